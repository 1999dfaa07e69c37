/*
 * Holds the context, text and duration until show(). show() posts the making and showing of the
 * Toast to the main looper, so background threads can call it. The resource overload resolves its
 * text at once, on the calling thread.
 */
package com.fenmeria.app.common.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * A toast that may be shown from any thread: the Toast is made and shown on the main thread.
 */
public class SafeToast {

    private final Context context;
    private final CharSequence text;
    private final int duration;

    private SafeToast(Context context, CharSequence text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    public static SafeToast makeText(Context context, CharSequence text, int duration) {
        return new SafeToast(context, text, duration);
    }

    public static SafeToast makeText(Context context, @StringRes int resId, int duration) {
        return new SafeToast(context, context.getText(resId), duration);
    }

    public void show() {
        // A new Handler is made for each call, and the toast appears after messages already queued
        // on the main thread, even when called from it.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, duration).show());
    }
}
