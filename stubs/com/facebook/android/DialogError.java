/* Stand-in for the Facebook SDK's DialogError: an error of the sign-in dialog. */
package com.facebook.android;

/**
 * Has no message, code or URL, unlike the SDK's.
 */
public class DialogError extends Exception {
}
