/* Stand-in for the Facebook SDK's BaseDialogListener: leaves only onComplete to its subclasses. */
package com.facebook.android;

public abstract class BaseDialogListener implements Facebook.DialogListener {

    public void onFacebookError(FacebookError e) {
    }

    public void onError(DialogError e) {
    }

    public void onCancel() {
    }
}
