/*
 * A WebView subclass that adds nothing: both constructors pass their arguments straight to
 * WebView.
 */
package com.welvetor.appmaster.mainactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
