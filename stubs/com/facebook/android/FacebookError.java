/* Stand-in for the Facebook SDK's FacebookError: an error object in a server's reply. */
package com.facebook.android;

/**
 * Holds only a message; the SDK's version also has an error type and code.
 */
public class FacebookError extends RuntimeException {

    public FacebookError(String message) {
        super(message);
    }
}
