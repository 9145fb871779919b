/*
 * Plays a developing animation for the photo last written to the temporary file: the picture
 * slides down over a background and fades in from white. It then offers a dialog to close, save a
 * numbered copy that is registered with the media store, start the uploader activity or share the
 * file. onCreate prepares the bitmaps and the sounds, and starts a chain of handler ticks. Each
 * updateTimer call draws one frame and posts the next tick, until the fade completes and the
 * dialog opens. finish stops pending ticks and releases the bitmaps.
 */
package com.landeza.photobooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class development extends Activity{
	private static final String SAVE_FILE_PREFIX = "photobooth";
	private static final String EXT = ".jpg";
	
	/**
	 * Folder holding both the temporary photo and the saved copies; it already ends with a slash,
	 * so names are appended directly.
	 */
	public static String directoryApp = "/sdcard/photobooth/";
	
   	public static  String TAG = "PhotoBooth";
	public static  String BMP_TEMP_FILE = "photobooth.jpg";
	
	Bitmap bitmapBack;
	/**
	 * Untouched background; each frame copies it into bitmapBack, so earlier frames never show
	 * through.
	 */
	Bitmap bitmapBackBuffer;
	Bitmap bitmapPhoto;
	Bitmap scaledPhoto;
	Bitmap mWhiteBmp;
	ImageView mIv;

	SoundManager mSoundManager;
	SharedPreferences sp;
	
	Handler mHandlerTimer = new Handler();
	
	boolean mPlayDev = false;
	/**
	 * Bottom edge of the revealed strip in background pixels. It starts at 55, the strip's top, so
	 * nothing is visible at first.
	 */
	int mYPosition = 55;
	/**
	 * Alpha used for the photo over the white strip, raised by 3 each tick and capped at 255 in
	 * the last phase.
	 */
	int mTransparency = 0;
	boolean canSound = true;
      
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.developmentlayout);

        mSoundManager = new SoundManager(); 
        mSoundManager.initSounds(getBaseContext());  
        mSoundManager.addSound(1, R.raw.impression);
        mSoundManager.addSound(2, R.raw.ventil);

        mIv = (ImageView) findViewById(R.id.imageView1);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		canSound = sp.getBoolean("valuesound", true);
		
        // The background is decoded and made mutable twice: one copy stays pristine and the other
        // is drawn on.
        bitmapBackBuffer = BitmapFactory.decodeResource( getResources(), R.drawable.fonddev ).copy(Bitmap.Config.ARGB_8888, true); 
        bitmapBack = BitmapFactory.decodeResource( getResources(), R.drawable.fonddev ).copy( Bitmap.Config.ARGB_8888 , true); 
       	bitmapPhoto = BitmapFactory.decodeFile(directoryApp+BMP_TEMP_FILE);
       	// Fixed at 149x750 to match the white strip and the 149-pixel-wide target area, so every
       	// frame copies source pixels 1:1.
       	scaledPhoto = Bitmap.createScaledBitmap(bitmapPhoto, 149, 750, true ); 
	    bitmapPhoto.recycle();
   
		mWhiteBmp = Bitmap.createBitmap(149, 750, Bitmap.Config.ARGB_8888); 
		Canvas canvas = new Canvas(mWhiteBmp);
		// Opaque white fill, drawn under the photo so that a low alpha fades it in from white
		// rather than from the background.
		canvas.drawARGB(255,255,255,255); 
		
		if (canSound)
			mSoundManager.playSound(1);
		
    	AnimationPicture(0);	
    } 

	/**
	 * Stops the animation's ticks and frees bitmap memory before closing. The null checks cover
	 * fields that may never have been set.
	 */
	public void finish() {
		mHandlerTimer.removeCallbacksAndMessages(null);
    	if (bitmapPhoto != null )
			bitmapPhoto.recycle();
		if (bitmapBack != null )
			bitmapBack.recycle();
	    if (bitmapBackBuffer != null )
	    	bitmapBackBuffer.recycle();
	    if (scaledPhoto != null )
	    	scaledPhoto.recycle();
	    if (mWhiteBmp != null )
	    	mWhiteBmp.recycle();

		super.finish();
	}

        /**
         * Each list index maps to one action: 0 does nothing, 1 closes, 2 saves a copy, 3 opens
         * the uploader and 4 shares the temporary file. Any exception while the dialog is built is
         * only logged.
         */
        private void askAction() {
                          
                try {
                        new AlertDialog.Builder(this)
                                        .setTitle(getString(R.string.selectOption))
                                        .setItems(R.array.actionRecords, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                	switch(which){
                                                	case 0:														
                                                		break;
                                                	case 1:
                                                		finish();
                                                		break;
                                                	case 2:
                                                		String outSaveFile = GenerateOutName(directoryApp,SAVE_FILE_PREFIX,EXT);
                                                		// If copying fails, copyTheFile has already shown
                                                		// the error, and nothing is inserted into the media
                                                		// store.
                                                		if (!copyTheFile(directoryApp+BMP_TEMP_FILE, outSaveFile))
                                                			break;
                                                		ContentValues v = new ContentValues(5);
							                			v.put(MediaStore.Images.Media.DISPLAY_NAME, "ScreenShot" );
							                		    v.put(MediaStore.Images.Media.TITLE, "PhotoBooth");
							                		    v.put(MediaStore.Images.ImageColumns.DATA, outSaveFile);
							                		    // The size is read after copying, so it reflects the
							                		    // new file.
							                		    v.put(MediaStore.Images.Media.SIZE, new File(outSaveFile).length() );
                                                		v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg" );
                                                		getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,v);							               		    
							                		    Toast.makeText(development.this, getString(R.string.picSave)+"\n"+outSaveFile, Toast.LENGTH_LONG).show();  
							                			break;
                                                	case 3:
						                			Intent devIntent = new Intent(development.this, fbUploader.class);
						               				startActivity(devIntent);
                                                		break;
                                                	case 4:
                                                		StringBuffer strBody = new StringBuffer(getString(R.string.shareHi)+"\n\n");
            		                				    strBody.append(getString(R.string.shareSubject)+"\n\n");
            		                				    strBody.append(getString(R.string.shareBody));
            		                				    
                                                		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);  
                                                		emailIntent.setType("text/plain");     
                                                		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.shareSubject));  
                                                		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, strBody.toString()); 
                                                		// The attachment is the temporary file itself, not a
                                                		// saved copy.
                                                		Uri myUri = Uri.fromFile( new File ( directoryApp,  BMP_TEMP_FILE) );                                                     
                                                		emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, myUri);

                                                		startActivity(Intent.createChooser(emailIntent,  getString(R.string.share)));  			                		    
                                                		break;
                                                	default:
                                                		break;
                                                	} 
                                                }
                        }).create().show();
                } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                }
        }
	
	/**
	 * Copies in 1 KB chunks until read reports no more data. On an IOException it shows the
	 * message and returns false. The file may then be partly written.
	 */
	private boolean copyTheFile(String from, String to){
	        try {
	                File afile =new File(from);
	                File bfile =new File(to);
	 
	                // Both streams are closed when the block ends, also when a read or write throws.
	                try (InputStream inStream = new FileInputStream(afile);
	                        OutputStream outStream = new FileOutputStream(bfile)) {
	                        byte[] buffer = new byte[1024];
	 
	                        int length;
	                        while ( (length = inStream.read(buffer)) > 0){
	                                outStream.write(buffer, 0, length);
	                        }
	                }
	               
	                System.out.println("File is copied successful!");
	                return true;
	 
	        } catch (IOException e) {
	                e.printStackTrace();
	                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
	                return false;
	        }
	}
	
	/**
	 * Returns the first name in the sequence folder + prefix + "_" + number + extension that does
	 * not yet exist. The pattern pads to at least six digits: if photobooth_000001.jpg and
	 * photobooth_000002.jpg exist, the result ends in photobooth_000003.jpg.
	 */
	private String GenerateOutName(String inDirectory, String inName, String inExt){
		int iterator = 1;
		String s;
		String constructedName;
		
		constructedName = inDirectory;
		constructedName += inName;
		
		DecimalFormat formatter = new DecimalFormat("#######000000"); 
		s = formatter.format(iterator);
		constructedName += "_";
		constructedName += s;
		constructedName += inExt;
		
		File outFile  = new File(constructedName);
		boolean retour = outFile.exists();
		
		while(retour){
			iterator++;
			constructedName = inDirectory;
			constructedName += inName;
			s = formatter.format(iterator);
			constructedName += "_";
			constructedName += s;
			constructedName += inExt;
			
			outFile  = new File(constructedName);
			retour = outFile.exists();
		}
		
		return constructedName;	
	}
	
	public void clickPic( View view ){  
		askAction();
	}

	/**
	 * Starting from 55, the bottom edge reaches 820 on tick 51, with alpha 153. Alpha then keeps
	 * rising until tick 85 gives exactly 255, which ends the animation.
	 */
	void updateTimer()
	{
		mYPosition+=15;
		mTransparency+=3;
		
		// The next tick is only scheduled inside this block, so any exception stops the animation
		// and opens the action dialog at once.
		try {
			// mPlayDev keeps the second sound to a single play once the edge passes 300.
			if (mYPosition>300 && !mPlayDev){
				mPlayDev = true;
				if (canSound)
					mSoundManager.playSound(2);
			}
			
			// Slide phase: a strip of height mYPosition-55 taken from the bottom of the photo is
			// drawn at 55..mYPosition, so the photo seems to emerge downward. At mYPosition 70,
			// photo rows 735..750 fill background rows 55..70.
			if (mYPosition<814){ 			
				bitmapBack = bitmapBackBuffer.copy( Bitmap.Config.ARGB_8888 , true); 				
			    Rect  mSrcRect = new Rect(); 
			    Rect  mDestRect = new Rect(); 
	
			    mSrcRect.left = 0;
			    mSrcRect.right = 149;
			    mSrcRect.top = 750 - (mYPosition-55);
			    mSrcRect.bottom = 750;	    
			   
			    mDestRect.left = 165;
			    mDestRect.right = 314;
			    mDestRect.top = 55;
			    mDestRect.bottom = mYPosition;
			    
			    Canvas canvas = new Canvas(bitmapBack);    
			    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
				canvas.drawBitmap(mWhiteBmp, mSrcRect, mDestRect, paint);
				
			    paint.setAlpha(mTransparency);
				canvas.drawBitmap(scaledPhoto, mSrcRect, mDestRect, paint);
		          
			    mIv.setImageBitmap(bitmapBack);
				AnimationPicture(0);
			}else{
				bitmapBack = bitmapBackBuffer.copy( Bitmap.Config.ARGB_8888 , true); 				
			    Rect  mSrcRect = new Rect(); 
			    Rect  mDestRect = new Rect(); 
	
			    mSrcRect.left = 0;
			    mSrcRect.right = 149;
			    mSrcRect.top = 0;
			    mSrcRect.bottom = 750;	    
			   
			    mDestRect.left = 165;
			    mDestRect.right = 314;
			    mDestRect.top = 68;
			    mDestRect.bottom = 818;
			    
			    Canvas canvas = new Canvas(bitmapBack);    
			    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
				canvas.drawBitmap(mWhiteBmp, mSrcRect, mDestRect, paint);
				
			    // The cap keeps the value within the 0..255 range that setAlpha takes.
			    if (mTransparency>255)
			    	mTransparency=255;
			    paint.setAlpha(mTransparency);
				canvas.drawBitmap(scaledPhoto, mSrcRect, mDestRect, paint);
		          
			    mIv.setImageBitmap(bitmapBack);
			    
			    if (mTransparency<255){
					AnimationPicture(0);
			    }else{
					// The last frame is already on screen, so the source bitmaps are released
					// before the dialog opens.
					scaledPhoto.recycle();
					bitmapBackBuffer.recycle();
					askAction();
			    }    
		    }		
		} catch (Exception e) {        	
			askAction();
		}
	}
		
//  Animation	
	void AnimationPicture(int delay)
	{
		mHandlerTimer.postDelayed(new Runnable() {
	        public void run() {
	        	updateTimer();
	        }
	    }, 8);
	}
    
    
}
