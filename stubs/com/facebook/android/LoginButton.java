/*
 * Stand-in for the Facebook SDK's LoginButton: a plain Button whose word says what a tap does.
 * A tap without a session signs in through the stand-in Facebook; with one it signs out.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class LoginButton extends Button {

    private Activity mActivity;
    private Facebook mFb;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(final Activity activity, final Facebook fb) {
        mActivity = activity;
        mFb = fb;
        setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mFb.isSessionValid()) {
                    SessionEvents.onLogoutBegin();
                    // Signs out at once on the UI thread, whereas the SDK sample's button logs out
                    // through AsyncFacebookRunner in the background.
                    mFb.setAccessToken(null);
                    SessionStore.clear(mActivity);
                    SessionEvents.onLogoutFinish();
                    showWord();
                } else {
                    mFb.authorize(mActivity, new String[] {}, new BaseDialogListener() {
                        public void onComplete(Bundle values) {
                            SessionStore.save(mFb, mActivity);
                            SessionEvents.onLoginSuccess();
                            showWord();
                        }
                    });
                }
            }
        });
    }

    /** Shows the word once the screen is up, after the screen's own sign-in. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showWord();
    }

    private void showWord() {
        if (mFb != null) {
            setText(mFb.isSessionValid() ? "Log out" : "Log in");
        }
    }
}
