/*
 * Gives lazy access to one music player and one sound manager; each is created on its first
 * request, and later calls return the same object.
 */
package eu.talrirex.android.g2d.core2;

import eu.talrirex.android.g2d.sound.MusicPlayer;
import eu.talrirex.android.g2d.sound.SoundManager;

public class G2DSound {
	MusicPlayer mMusicPlayer;
	SoundManager mSoundsManager;
	
	public MusicPlayer getMusicPlayer() {
		if (mMusicPlayer == null)
			mMusicPlayer = new MusicPlayer();
		return mMusicPlayer;
	}

	public SoundManager getSoundsManager() {
		if (mSoundsManager == null)
			mSoundsManager = new SoundManager();
		return mSoundsManager;
	}
	
}
