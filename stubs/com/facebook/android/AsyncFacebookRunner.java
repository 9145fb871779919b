/*
 * Stand-in for the Facebook SDK's AsyncFacebookRunner: runs a request against the stand-in server
 * in Facebook off the UI thread and hands the reply to the listener.
 */
package com.facebook.android;

import android.os.Bundle;

public class AsyncFacebookRunner {

    private final Facebook mFacebook;

    public interface RequestListener {
        /** Called on the request's own thread. */
        void onComplete(String response, Object state);
    }

    public AsyncFacebookRunner(Facebook facebook) {
        mFacebook = facebook;
    }

    public void request(String graphPath, RequestListener listener) {
        request(graphPath, new Bundle(), "GET", listener, null);
    }

    public void request(final String graphPath, final Bundle params, final String httpMethod,
            final RequestListener listener, final Object state) {
        new Thread() {
            @Override
            public void run() {
                // Exceptions are not caught here. The SDK instead reports them to listener methods
                // such as onIOException.
                listener.onComplete(mFacebook.request(graphPath, params, httpMethod), state);
            }
        }.start();
    }
}
