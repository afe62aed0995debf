/*
 * Checks each released touch on the field to see whether its x position falls over the right
 * compound drawable, then over the left. A hit is reported to the listener and consumed; any other
 * touch goes to AppCompatEditText as usual.
 */
package com.welvetor.appmaster.mainactivity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that reports a touch released on its left or right compound drawable.
 */
public class CustomEdittext extends AppCompatEditText {

    private DrawableClick.DrawableClickListener drawableClickListener;

    public CustomEdittext(Context context) {
        super(context);
    }

    public CustomEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(DrawableClick.DrawableClickListener listener) {
        drawableClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && drawableClickListener != null) {
            // getCompoundDrawables returns left, top, right and bottom, so index 0 is the left
            // icon and index 2 is the right one.
            Drawable left = getCompoundDrawables()[0];
            Drawable right = getCompoundDrawables()[2];
            int x = (int) event.getX();
            // The right zone is the icon's width plus the right padding, measured in from the
            // view's right edge. For example, a 300 px field with 20 px of padding and a 48 px
            // icon counts x from 300 − 20 − 48 = 232 upward.
            if (right != null && x >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                drawableClickListener.onClick(DrawableClick.DrawableClickListener.DrawablePosition.RIGHT);
                // Right is tested first, so where both zones overlap on a narrow field, the right
                // icon wins.
                return true;
            }
            if (left != null && x <= getPaddingLeft() + left.getBounds().width()) {
                drawableClickListener.onClick(DrawableClick.DrawableClickListener.DrawablePosition.LEFT);
                return true;
            }
        }
        // With no listener, on any other action, or for a touch outside both zones, the event is
        // handled normally.
        return super.onTouchEvent(event);
    }
}
