/*
 * Logs the user into Facebook with the publish_stream permission and uploads a saved bitmap as a
 * JPEG photo with a fixed caption. onCreate builds the Facebook object and an AsyncFacebookRunner
 * around it, restores any stored session, registers auth and logout listeners that show or hide
 * the upload button, and starts authorization right away. A tap on the upload button decodes the
 * temp file, compresses it and hands a photos.upload request to the async runner.
 * SampleUploadListener then checks the response off the UI thread and either closes the screen or
 * re-enables the button through showUploadFailed.
 */
package com.landeza.photobooth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseDialogListener;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.LoginButton;
import com.facebook.android.SessionEvents;
import com.facebook.android.SessionStore;
import com.facebook.android.Util;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class fbUploader extends Activity {

	/**
	 * Passed to the Facebook constructor in onCreate to identify the application.
	 */
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

    private Button mUploadButton;
    private TextView mText;       
    private Facebook mFacebook;
    /**
     * Built around mFacebook, so every request it sends uses that object's session.
     */
    private AsyncFacebookRunner mAsyncRunner;
    private LoginButton mLoginButton;
    /**
     * Starts empty and is filled only from the access_token in the authorize callback's bundle.
     */
    String mToken = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
        if (APP_ID == null) {
            Util.showAlert(this, "Warning", "Facebook Applicaton ID must be " +
                "specified before running this example: see Example.java");
        }
        setContentView(R.layout.fblayout);
        
        mLoginButton = (LoginButton) findViewById(R.id.login);
        mText = (TextView) findViewById(R.id.txt);
        mUploadButton = (Button) findViewById(R.id.uploadButton);
        
        mFacebook = new Facebook(APP_ID);
        mAsyncRunner = new AsyncFacebookRunner(mFacebook);
        
        // Loads any saved session before the login button is set up and before the visibility
        // check at the end of onCreate reads isSessionValid.
        SessionStore.restore(mFacebook, this);
        // These listeners keep the status text and the upload button's visibility in step with
        // login and logout.
        SessionEvents.addAuthListener(new SampleAuthListener());
        SessionEvents.addLogoutListener(new SampleLogoutListener());
        mLoginButton.init(this, mFacebook);
                		
			// Runs on every onCreate and asks for publish_stream. The result comes back through
			// onActivityResult, which forwards it to authorizeCallback. Only onComplete acts;
			// errors and a cancel leave the screen unchanged.
			mFacebook.authorize(this, new String[] { "publish_stream" }, new Facebook.DialogListener() {
				
				@Override
				public void onFacebookError(FacebookError e) {
				}
				
				@Override
				public void onError(DialogError dialogError) {
				}
				
				@Override
				public void onComplete(Bundle values) {
					// Keeps the token, then reports the login so the registered auth listener can
					// show the upload button.
					mToken = values.getString("access_token");
					SessionEvents.onLoginSuccess();
				}
				
				@Override
				public void onCancel() {
				}
			});

        mUploadButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
			public void onClick(final View v) {            	                
            	// Disabling first keeps repeated taps from sending the same photo twice. A failed
            	// upload enables the button again.
            	mUploadButton.setEnabled(false);            	
                mText.setText("Uploading...");

                // The "method" key selects the photos.upload call, which is why the request below
                // passes a null graph path.
                Bundle params = new Bundle();
                params.putString("method", "photos.upload");
                params.putString("caption", "Uploaded by 'PhotoBooth Vintage' for Android");

                try {
                    // The path is the app directory and the temp file name joined with no
                    // separator added here. decodeFile returns null for a missing or unreadable
                    // file. The null then makes compress throw, and the catch reports "no photo".
                    Bitmap bi = BitmapFactory.decodeFile(development.directoryApp + development.BMP_TEMP_FILE);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();


                    // Quality 100 gives the largest JPEG. The bytes are copied into the bundle
                    // before recycle frees the bitmap's pixels.
                    bi.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] data = baos.toByteArray();
                    params.putByteArray("picture", data);
                    bi.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                    showUploadFailed("no photo");
                    return;
                }

                // The request runs off the UI thread and reports to SampleUploadListener. The
                // button stays disabled until that listener reports a failure.
                mAsyncRunner.request(null, params, "POST", new SampleUploadListener(), null);             
            }
        });

        // Shown only for a valid restored session; SampleAuthListener shows it later if login
        // happens during this visit.
        mUploadButton.setVisibility(mFacebook.isSessionValid() ? 
            View.VISIBLE : 
            View.INVISIBLE);
    }

    /** Shows why the upload failed and enables the button again, so the user can retry. */
    void showUploadFailed(final String error) {
        // Posting to the UI thread is required because SampleUploadListener calls this from a
        // background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mText.setText("Upload failed: " + error);
                mUploadButton.setEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forward, the login activity's result never reaches the authorize listener
        // set up in onCreate.
        mFacebook.authorizeCallback(requestCode, resultCode, data);
    }  
    
    /**
     * Reacts to login events with a status message; a success also reveals the upload button.
     */
    public class SampleAuthListener implements SessionEvents.AuthListener {

		public void onAuthSucceed() {
            mText.setText("You have logged in! ");
            mUploadButton.setVisibility(View.VISIBLE);
        }

        public void onAuthFail(String error) {
            mText.setText("Login Failed: " + error);
        }
    }

    /**
     * Hides the upload button once logout finishes, so no upload is attempted without a session.
     */
    public class SampleLogoutListener implements SessionEvents.LogoutListener {
        public void onLogoutBegin() {
            mText.setText("Logging out...");
        }
        
        public void onLogoutFinish() {
            mText.setText("You have logged out! ");
            mUploadButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Logs the post response and closes the screen before parsing it. "<empty>" remains the
     * message when the response has no "message" field or fails to parse.
     */
    public class WallPostRequestListener extends BaseRequestListener {
        public void onComplete(final String response, final Object state) {
            Log.d("Facebook-fbUploader", "Got response: " + response);
            String message = "<empty>";
            fbUploader.this.finish();
            try {
                JSONObject json = Util.parseJson(response);
                message = json.getString("message");
            } catch (JSONException e) {
                Log.w("Facebook-fbUploader", "JSON Error in response");
            } catch (FacebookError e) {
                Log.w("Facebook-fbUploader", "Facebook Error: " + e.getMessage());
            }
            final String text = "Your Wall Post: " + message;
            // The text update is posted to the UI thread because onComplete runs in the
            // background.
            fbUploader.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mText.setText(text);
                }
            });
        }
    }
    
    public class WallPostDeleteListener extends BaseRequestListener {
        public void onComplete(final String response, final Object state) {
            // Only a body that is exactly "true" counts as a deletion; anything else is only
            // logged.
            if (response.equals("true")) {
                Log.d("Facebook-fbUploader", "Successfully deleted wall post");
                fbUploader.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mText.setText("Deleted Wall Post");
                    }
                });
            } else {
                Log.d("Facebook-fbUploader", "Could not delete wall post");
            }
        }
    }
    
    public class SampleDialogListener extends BaseDialogListener {
        public void onComplete(Bundle values) {
            // A missing post_id means the dialog ended without posting. When the id is present,
            // the post is fetched and its response goes to WallPostRequestListener.
            final String postId = values.getString("post_id");
            if (postId != null) {
                Log.d("Facebook-fbUploader", "Dialog Success! post_id=" + postId);
                mAsyncRunner.request(postId, new WallPostRequestListener());
            } else {
                Log.d("Facebook-fbUploader", "No wall post made");
            }
        }
    }

    public class SampleRequestListener extends BaseRequestListener {
        public void onComplete(final String response, final Object state) {
            try {
                // process the response here: (executed in background thread)
                Log.d("Facebook-fbUploader", "Response: " + response.toString());
                // A response without "name" throws JSONException, so no greeting is shown.
                JSONObject json = Util.parseJson(response);
                final String name = json.getString("name");                    	                    
                
                fbUploader.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mText.setText("Hello there, " + name + "!");
                    }
                });
            } catch (JSONException e) {
                Log.w("Facebook-fbUploader", "JSON Error in response");
            } catch (FacebookError e) {
                Log.w("Facebook-fbUploader", "Facebook Error: " + e.getMessage());
            }
        }
    }
    
    public class SampleUploadListener extends BaseRequestListener {

        public void onComplete(final String response, final Object state) {
            try {
                // process the response here: (executed in background thread)
                Log.d("Facebook-fbUploader", "Response: " + response.toString());
                // A FacebookError thrown here carries the server's error text on to
                // showUploadFailed.
                JSONObject json = Util.parseJson(response);
                // Each getString throws JSONException when its key is absent. The success text and
                // finish() are therefore reached only when src, link, src_big and src_small are
                // all present. Otherwise the error is logged and shown, and the screen stays open.
                json.getString("src");
                json.getString("link");
                json.getString("src_big");
                json.getString("src_small");                                     
                
                // Setting the text and finishing happen together on the UI thread, so the success
                // text is set just as the screen closes.
                fbUploader.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mText.setText("uploaded!");        
                        fbUploader.this.finish(); 
                    }
                });
            } catch (JSONException e) {
                Log.w("Facebook-fbUploader", "JSON Error in response");
                // Both failure paths re-enable the button, so the user can retry the upload.
                showUploadFailed("JSON Error in response");
            } catch (FacebookError e) {
                Log.w("Facebook-fbUploader", "Facebook Error: " + e.getMessage());
                showUploadFailed(e.getMessage());
            }
        }
    }
}
