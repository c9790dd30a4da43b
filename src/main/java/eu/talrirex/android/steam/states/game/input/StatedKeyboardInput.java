package eu.talrirex.android.steam.states.game.input;

import eu.talrirex.android.g2d.input.InputKey;
import eu.talrirex.android.g2d.input.InputListener;
import eu.talrirex.android.g2d.input.InputTouch;

/**
 * Tracks at most two held keys; a third press is dropped until one of them is released.
 */
public class StatedKeyboardInput implements InputListener, IInputListenerStateHolder {
	private static final String LOG_TAG = StatedKeyboardInput.class.getSimpleName();

	/**
	 * Maximum number of simultaneously pressed keys.
	 */
	private final int MAX_KEY_STATES = 2;

	/**
	 * Marker for an unset keyDown.
	 */
	private final int KEY_NONE = Integer.MIN_VALUE;

	/**
	 * Keeps track of pressed keys.
	 */
	private final int[] keyStates = new int[MAX_KEY_STATES];
	// last emitted KEY-Code
	private int lastKeyDown = KEY_NONE;

	private int mPriority = 10;

	public StatedKeyboardInput() {
		resetKeyStates();
	}

	@Override
	public void update() {

	}

	public void resetKeyStates() {
		for (int idx = 0; idx < MAX_KEY_STATES; idx++) {
			// -1 marks a free slot, unlike KEY_NONE, which is used only for lastKeyDown.
			keyStates[idx] = -1;
		}
	}

	@Override
	public boolean processKeyEvent(InputKey input) {
		// action 1 = key down, 2 = key up
		if (input.action == InputKey.ACTION_DOWN) {
			setKeyDown(input.keyCode);
		} else if (input.action == InputKey.ACTION_UP) {
			setKeyUp(input.keyCode);
		}
		// Never consumes the event; it only records key state.
		return false;
	}

	@Override
	public boolean processTouchEvent(InputTouch event) {
		return false;
	}

	@Override
	public int getPriority() {
		return mPriority;
	}

	public void setPriority(int priority) {
		mPriority = priority;
	}

	/**
	 * Find index of a given key press.
	 *
	 * @param keyCode KeyCode event number.
	 * @return Found key index
	 */
	private int findKeyPos(int keyCode) {
		for (int idx = 0; idx < MAX_KEY_STATES; idx++) {
			if (keyStates[idx] == keyCode) {
				return idx;
			}
		}
		return -1;
	}

	private void setKeyDown(int keyCode) {
		// ignore same keys like flipping
		if (keyCode != lastKeyDown) {
			// Repeated down events for the same key are skipped until a key-up clears lastKeyDown.
			int keyPos = findKeyPos(keyCode);
			if (keyPos == -1) {
				// no entry in the keyStates, empty pos found ?
				for (int idx = 0; idx < MAX_KEY_STATES; idx++) {
					if (keyStates[idx] == -1) {
						keyStates[idx] = keyCode;
						// backup that key
						lastKeyDown = keyCode;
						return;
					}
				}
				// Keystates full
				return;
			} else {
				// pressed key exists in array, no change needed
				return;
			}
		}
	}

	private void setKeyUp(int keyCode) {
		int keyPos = findKeyPos(keyCode);
		// If the key is found, reset state of key
		if (keyPos != -1) {
			keyStates[keyPos] = -1;
		}

		// Any key-up clears this, even for an untracked key, so the next down of any key is
		// handled again.
		lastKeyDown = KEY_NONE;
	}

	@Override
	public boolean isKeyDown(int keyCode) {
		for (int idx = 0; idx < MAX_KEY_STATES; idx++) {
			if (keyStates[idx] == keyCode) {
				return true;
			}
		}
		return false;
	}
}
