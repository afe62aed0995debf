/*
 * Holds the callback type through which CustomEdittext reports which side icon was tapped.
 */
package com.welvetor.appmaster.mainactivity;

public class DrawableClick {

    public interface DrawableClickListener {

        enum DrawablePosition { LEFT, RIGHT }

        void onClick(DrawablePosition target);
    }
}
