/*
 * Wraps one Android MediaPlayer that holds one raw resource at a time and records its id, so Music
 * objects can share it. setMusic resets, loads and prepares the player before play; stop prepares
 * again so a later play restarts the track. Most state errors are logged, not thrown; only an
 * IOException while loading becomes a G2DException.
 */
package eu.talrirex.android.g2d.sound;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DException;

import java.io.IOException;

public class MusicPlayer {

	private final static String LOG_TAG = MusicPlayer.class.getSimpleName();

	final MusicOptions _musicOptions = new MusicOptions();

	/**
	 * Zero means nothing is loaded; isMusicSet and Music.play rely on this.
	 */
	int _resourceId = 0;

	final MediaPlayer _mediaPlayer;
	final Activity _context;

	public MusicPlayer(Activity context) {
		_context = context;
		_mediaPlayer = new MediaPlayer();
		_mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				Log.e(LOG_TAG, "Error in media player");
				// Returning true marks the error handled, so the completion listener is not also
				// called.
				return true;
			}
		});
	}

	public MusicPlayer() {
		this(Context.getInstance().getActivity());
	}

	public Music loadMusic(int resource) {
		return new Music(this, resource, _musicOptions);
	}

	public void setMusic(int resourceId) {
		setMusic(resourceId, true);
	}

	public void setMusic(int resourceId, boolean loop) {
		try {
			_mediaPlayer.reset();
		} catch (IllegalStateException e) {
			Log.w(LOG_TAG, e);
		}

		AssetFileDescriptor afd = _context.getResources().openRawResourceFd(
				resourceId);
		try {
			_mediaPlayer.setDataSource(afd.getFileDescriptor(), afd
					.getStartOffset(), afd.getLength());
			afd.close();

			_mediaPlayer.prepare();
			_mediaPlayer.setLooping(loop);
			// Set only once prepare succeeds; on an IllegalStateException the previous id stays
			// recorded.
			_resourceId = resourceId;
		} catch (IOException e) {
			throw new G2DException(e);
		} catch (IllegalStateException e) {
			Log.w(LOG_TAG, e);
		}
	}

	public void play() {
		try {
			_mediaPlayer.start();
		} catch (IllegalStateException e) {
			Log.w(LOG_TAG, e);
		}
	}

	public void stop() {
		try {
			_mediaPlayer.stop();
			// A stopped MediaPlayer must be prepared again before start works, so play can resume
			// after stop.
			prepare();
		} catch (IllegalStateException e) {
			Log.w(LOG_TAG, e);
		}
	}

	public void pause() {
		try {
			_mediaPlayer.pause();
		} catch (IllegalStateException e) {
			Log.w(LOG_TAG, e);
		}
	}

	public void prepare() {
		try {
			_mediaPlayer.prepare();
		} catch (IOException e) {
			Log.w(LOG_TAG, e);
		}
	}

	public boolean isMusicSet() {
		return _resourceId != 0;
	}

	public void release() {
		_mediaPlayer.release();
		_resourceId = 0;
	}

	public boolean isPlaying() {
		return _mediaPlayer.isPlaying();
	}

	public boolean isLooping() {
		return _mediaPlayer.isLooping();
	}

	public int getResourceId() {
		return _resourceId;
	}

	public MusicOptions getMusicOptions() {
		return _musicOptions;
	}

}
