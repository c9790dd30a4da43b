package eu.talrirex.android.g2d.sound;

public class MusicOptions {

	/**
	 * Off by default, so Music.play does nothing until this is enabled.
	 */
	private boolean _musicEnabled = false;

	/**
	 * @return the _musicEnabled
	 */
	public boolean isMusicEnabled() {
		return _musicEnabled;
	}

	/**
	 * @param enabled
	 *            the _musicEnabled to set
	 */
	public void setMusicEnabled(boolean enabled) {
		_musicEnabled = enabled;
	}

}
