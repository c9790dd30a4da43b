package eu.talrirex.android.g2d.sound;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import eu.talrirex.android.g2d.core2.Context;

/**
 * Owns one SoundPool on the music stream and caches resource id to sound id, so each resource
 * loads once.
 */
public class SoundManager {

	private final static int MAX_CONCURRENT_SOUND_EFFECTS_STREAMS = 4;

	private final SoundOptions _soundOptions = new SoundOptions();

	private final SoundPool _soundPool;
	private final AudioManager _audioManager;
	private final Activity _context;
	private final SparseIntArray _soundsArray;

	/**
	 * Use the constructor without params! Creates instance of SoundManager with
	 * specified number of concurrent streams.
	 * 
	 * @param context
	 *            The activity.
	 * @param maxConcurrentStreams
	 *            Max concurrent streams.
	 */

	public SoundManager(Activity context, int maxConcurrentStreams) {
		_context = context;
		_soundPool = new SoundPool(maxConcurrentStreams,
				AudioManager.STREAM_MUSIC, 0);
		_audioManager = (AudioManager) _context
				.getSystemService(android.content.Context.AUDIO_SERVICE);
		// An initial capacity of 20; the array grows as needed.
		_soundsArray = new SparseIntArray(20);

		// Hardware volume keys then adjust the music stream, the same stream SoundFX scales its
		// volume from.
		_context.setVolumeControlStream(AudioManager.STREAM_MUSIC);

	}

	public SoundManager(int maxConcurrentStreams) {
		this(Context.getInstance().getActivity(), maxConcurrentStreams);
	}

	/**
	 * Creates a SoundManager with the default number of concurrent streams,
	 * using the activity of the current context.
	 */

	public SoundManager() {
		this(MAX_CONCURRENT_SOUND_EFFECTS_STREAMS);
	}

	/**
	 * Load a sound effect from the resources dir.
	 * 
	 * @param resource
	 *            The raw resource id.
	 * @return The sound effect.
	 */
	public SoundFX loadSound(int resource) {
		// -1 marks a resource that is not loaded yet.
		int soundId = _soundsArray.get(resource, -1);

		// each resource is loaded only once; its sound id is cached
		if (soundId == -1) {
			// SoundPool loads asynchronously, so playing right away may produce no sound until
			// loading ends.
			soundId = _soundPool.load(_context, resource, 1);
			_soundsArray.append(resource, soundId);
		}

		// Every call returns a new SoundFX with the same sound id, so releasing one unloads the
		// sound for all of them.
		return new SoundFX(this, _soundPool, _audioManager, soundId, _soundOptions);
	}

	void forgetSound(int soundId) {
		int index = _soundsArray.indexOfValue(soundId);
		if (index >= 0) {
			_soundsArray.removeAt(index);
		}
	}

	public void releaseSoundEffects() {
		int size = _soundsArray.size();
		for (int i = 0; i < size; i++) {
			int soundId = _soundsArray.valueAt(i);
			_soundPool.unload(soundId);
		}
		// Clearing the cache makes a later loadSound load the resource again.
		_soundsArray.clear();
	}

	public void releaseResources() {
		releaseSoundEffects();
		// Effects are unloaded before the pool is released; the pool cannot be used afterwards.
		_soundPool.release();
	}

	public void stop(int streamId) {
		// stops the stream identified by streamId
		_soundPool.stop(streamId);
	}

	/**
	 * @return the sound options
	 */
	public SoundOptions getSoundOptions() {
		return _soundOptions;
	}

}
