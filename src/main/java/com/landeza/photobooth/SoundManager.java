/*
 * initSounds must run before addSound and playSound, because it creates the pool and the index map
 * they share. The pool mixes at most four streams and plays on the music stream.
 */
package com.landeza.photobooth;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays the app's short raw sounds. Each sound is loaded once under an index of the caller's
 * choosing, and playSound plays the one stored under that index.
 */
public class SoundManager {
	SoundPool mSoundPool;
	private SparseIntArray mSoundPoolMap;
	private Context mContext;

	public void initSounds(Context theContext) {
		mContext = theContext;
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new SparseIntArray();
	}

	public void addSound(int index, int soundId) {
		mSoundPoolMap.put(index, mSoundPool.load(mContext, soundId, 1));
	}

	public void playSound(int index) {
		// An index that was never added maps to 0, which plays nothing. Any other index plays
		// once, at full volume, with no loop.
		mSoundPool.play(mSoundPoolMap.get(index), 1f, 1f, 1, 0, 1f);
	}
}
