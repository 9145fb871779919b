/* Stand-in for the Facebook SDK's SessionStore: keeps the access token in the app's SharedPreferences. */
package com.facebook.android;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionStore {

    private static final String KEY = "facebook-session";
    private static final String TOKEN = "access_token";

    /**
     * Saves only the token; the SDK sample also saves the expiry time.
     */
    public static void save(Facebook session, Context context) {
        prefs(context).edit().putString(TOKEN, session.getAccessToken()).commit();
    }

    /** Gives the session the saved token, if any. */
    public static void restore(Facebook session, Context context) {
        session.setAccessToken(prefs(context).getString(TOKEN, null));
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }
}
