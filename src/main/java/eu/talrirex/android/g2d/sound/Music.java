/*
 * Binds one raw music resource id to a shared MusicPlayer and MusicOptions, so several Music
 * objects take turns on one player; play and stop act only when options allow or the player holds
 * this id.
 */
package eu.talrirex.android.g2d.sound;

import android.util.Log;

public class Music {

	private final static String LOG_TAG = Music.class.getSimpleName();

	private final MusicPlayer _musicPlayer;
	private final int _musicId;
	private final MusicOptions _musicOptions;

	public Music(MusicPlayer musicPlayer, int musicId, MusicOptions musicOptions) {
		_musicPlayer = musicPlayer;
		_musicId = musicId;
		_musicOptions = musicOptions;
	}

	public void play() {
		play(true);
	}

	public void stop() {

		// Another Music may own the player now, and stopping would cut its track.
		if (_musicId == _musicPlayer.getResourceId()) {
			_musicPlayer.stop();
		} else
			Log
					.w(
							LOG_TAG,
							"Can't stop music! Music resource id and MediaPlayer music resource id do not match!");
	}

	public void play(boolean loop) {
		if (_musicOptions.isMusicEnabled()) {

			if (_musicPlayer.getResourceId() != _musicId) {
				_musicPlayer.setMusic(_musicId, loop);
				_musicPlayer.play();
			} else if (!_musicPlayer.isPlaying())
				_musicPlayer.play();
		}
	}

}
