package com.welvetor.appmaster.mainactivity;

/**
 * Posted on the EventBus when the current tab is swiped up or down in the overview. viewTop is
 * how far it was dragged; its sign is the direction.
 */
public class WebDeleteEvent {

    private final int viewTop;

    public WebDeleteEvent(int viewTop) {
        this.viewTop = viewTop;
    }

    public int getViewTop() {
        return viewTop;
    }
}
