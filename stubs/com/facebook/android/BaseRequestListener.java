/* Stand-in for the Facebook SDK's BaseRequestListener: leaves onComplete to its subclasses. */
package com.facebook.android;

public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {
}
