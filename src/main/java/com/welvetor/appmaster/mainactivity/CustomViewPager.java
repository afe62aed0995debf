package com.welvetor.appmaster.mainactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;

/**
 * In full screen the page gets every touch and swiping does not change tabs. In the overview a
 * sideways swipe changes tabs, a tap calls onLayoutClick and an upward or downward swipe of the
 * current page posts a WebDeleteEvent.
 */
public class CustomViewPager extends ViewPager {

    public interface OnLayoutClickListener {
        void onLayoutClick();
    }

    private OnLayoutClickListener onLayoutClickListener;
    private boolean fullScreen = true;
    private boolean verticalDrag;
    private float downX, downY;
    private final int touchSlop;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setOnLayoutClickListener(OnLayoutClickListener listener) {
        onLayoutClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (fullScreen) {
            return super.dispatchTouchEvent(event);
        }
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                verticalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!verticalDrag && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // The page stops taking this gesture, which is now the tab's own.
                    verticalDrag = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (verticalDrag) {
                    verticalDrag = false;
                    EventBus.getDefault().post(new WebDeleteEvent((int) dy));
                    return true;
                }
                boolean handled = super.dispatchTouchEvent(event);
                if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop && onLayoutClickListener != null) {
                    // Posted after the page's own click (the tab's X), so that click runs first.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onLayoutClickListener.onLayoutClick();
                        }
                    });
                }
                return handled;
        }
        return verticalDrag || super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !fullScreen && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !fullScreen && super.onTouchEvent(event);
    }
}
