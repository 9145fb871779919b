/* Stand-in for the Facebook SDK's SessionEvents: tells the registered listeners of log-ins and log-outs. */
package com.facebook.android;

import java.util.ArrayList;
import java.util.List;

public class SessionEvents {

    /**
     * Listeners can only be added here; the SDK sample also has remove methods and onLoginError.
     */
    private static final List<AuthListener> mAuthListeners = new ArrayList<AuthListener>();
    private static final List<LogoutListener> mLogoutListeners = new ArrayList<LogoutListener>();

    public interface AuthListener {
        void onAuthSucceed();

        void onAuthFail(String error);
    }

    public interface LogoutListener {
        void onLogoutBegin();

        void onLogoutFinish();
    }

    public static void addAuthListener(AuthListener listener) {
        mAuthListeners.add(listener);
    }

    public static void addLogoutListener(LogoutListener listener) {
        mLogoutListeners.add(listener);
    }

    public static void onLoginSuccess() {
        for (AuthListener listener : mAuthListeners) {
            listener.onAuthSucceed();
        }
    }

    static void onLogoutBegin() {
        for (LogoutListener listener : mLogoutListeners) {
            listener.onLogoutBegin();
        }
    }

    static void onLogoutFinish() {
        for (LogoutListener listener : mLogoutListeners) {
            listener.onLogoutFinish();
        }
    }
}
