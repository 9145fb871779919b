/*
 * Stand-in for the Facebook SDK's Facebook class and Facebook's sign-in and Graph servers, which
 * can't be had here. Sign-in is plain: authorize grants a session at once. The request method
 * plays the server on this machine: photos.upload stores the picture in a local folder.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {

    /** Folder the stand-in server stores uploads in; java.io.tmpdir when the property is unset. */
    public static final String UPLOAD_DIR_PROPERTY = "facebook.upload.dir";

    private String mAccessToken;

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    /**
     * appId is ignored here, while the SDK's constructor throws on a null one.
     */
    public Facebook(String appId) {
    }

    /** Grants a session at once: the token already held, or a new one. */
    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        if (mAccessToken == null) {
            mAccessToken = UUID.randomUUID().toString();
        }
        Bundle values = new Bundle();
        values.putString("access_token", mAccessToken);
        listener.onComplete(values);
    }

    /** No sign-in activity is ever started, so nothing is pending here. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    /**
     * No expiry is checked here, unlike the SDK, which also compares the token's expiry time.
     */
    public boolean isSessionValid() {
        return mAccessToken != null;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String token) {
        mAccessToken = token;
    }

    /** Answers a request as the server would, with a JSON reply. Blocks: call it off the UI thread. */
    public String request(String graphPath, Bundle params, String httpMethod) {
        // Never throws: every failure becomes an error reply, whereas the SDK's request throws
        // IOException.
        try {
            if (!isSessionValid()) {
                return error("An active access token must be used");
            }
            if (graphPath != null || !"photos.upload".equals(params.getString("method"))) {
                return error("Unsupported request");
            }
            byte[] picture = params.getByteArray("picture");
            if (picture == null) {
                return error("No picture was sent");
            }
            File dir = new File(System.getProperty(UPLOAD_DIR_PROPERTY, System.getProperty("java.io.tmpdir")));
            File file = File.createTempFile("upload", ".jpg", dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(picture);
            }
            String src = file.toURI().toString();
            return new JSONObject().put("caption", params.getString("caption")).put("src", src)
                    .put("link", src).put("src_big", src).put("src_small", src).toString();
        } catch (IOException | JSONException e) {
            return error(e.getMessage());
        }
    }

    private static String error(String message) {
        try {
            return new JSONObject().put("error", new JSONObject().put("message", message)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
