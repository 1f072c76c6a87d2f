/*
 * WebView used by WebAuthDialog that requests focus on every touch before normal touch handling,
 * so its page fields can take typed input.
 */
package com.brivotor.lib.sns;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

class TouchWebView extends WebView
{

    final WebAuthDialog dialog;

    TouchWebView(WebAuthDialog webauthdialog, Context context)
    {
        super(context);
        dialog = webauthdialog;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        requestFocus();
        return super.onTouchEvent(motionevent);
    }
}
