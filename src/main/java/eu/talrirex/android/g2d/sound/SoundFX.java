package eu.talrirex.android.g2d.sound;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Simple class for representing a sound effect.
 */
public class SoundFX {

	private final SoundManager _soundManager;
	private final SoundPool _soundPool;
	private final int _soundId;
	private final SoundOptions _soundOptions;
	private final AudioManager _audioManager;
	/** The stream of the last play, which stop() ends. */
	private int _streamId;

	SoundFX(SoundManager soundManager, SoundPool soundPool, AudioManager audioManager,int soundId,
			SoundOptions soundOptions) {
		_soundManager = soundManager;
		_soundPool = soundPool;
		_audioManager = audioManager;
		_soundId = soundId;
		_soundOptions = soundOptions;
	}

	/**
	 * Volume as float in the range 0-1.
	 */
	public float getVolume() {
		float streamVolume = _audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxStreamVolume = _audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Example: 7 of a maximum of 15 gives about 0.47.
		return streamVolume / maxStreamVolume;
	}

	public int play() {
		// Loop 0 plays the sound once.
		return playLoop(0);
	}

	public int playLoop(int loop) {

		// Returned unchanged as 0 when sounds are disabled.
		int streamId = 0;

		if (_soundOptions.isSoundsEnabled()) {
			float volume = getVolume();
			// Uses the same volume on both channels, priority 1, and normal playback rate 1.0.
			streamId = _soundPool
					.play(_soundId, volume, volume, 1, loop, 1.0f);
			_streamId = streamId;

		}
		return streamId;
	}

	public void release() {
		_soundPool.unload(_soundId);
		// The manager's cache forgets the unloaded id, so the next load loads the resource again.
		_soundManager.forgetSound(_soundId);
	}

	public void stop() {
		_soundPool.stop(_streamId);
	}

}
