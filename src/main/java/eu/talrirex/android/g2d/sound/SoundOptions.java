package eu.talrirex.android.g2d.sound;

/**
 * One instance is shared by every SoundFX of a SoundManager, so toggling it affects all of them.
 */
public class SoundOptions {

	// init as true - Sounds on!
	private boolean _soundsEnabled = true;

	/**
	 * @return the _soundsEnabled
	 */
	public boolean isSoundsEnabled() {
		return _soundsEnabled;
	}

	/**
	 * @param soundsEnabled
	 *            the _soundsEnabled to set
	 */
	public void setSoundsEnabled(boolean soundsEnabled) {
		_soundsEnabled = soundsEnabled;
	}

}
