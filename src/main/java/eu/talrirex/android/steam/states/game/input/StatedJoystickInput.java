/*
 * Turns an analog joystick's two axes and first button into on or off states for the four D-pad
 * directions and D-pad center. update samples the stick and stores those states in flags, and
 * isKeyDown reports them by key code, so a query shows the stick as of the last update call.
 * update needs a joystick, given either to the constructor or to setJoystick.
 */
package eu.talrirex.android.steam.states.game.input;

import android.view.KeyEvent;

import eu.talrirex.android.addons.input.joystick.Joystick;

public class StatedJoystickInput implements IInputListenerStateHolder {
	private static final float DEFAULT_SENSITIVITY = 0.7f;
	// compensation of mid stick position, left of dead zone
	private final float xAxisCompensator = -0.15f;
	// internal positive sensitivity
	private float sensPositive;
	// internal negative sensitivity
	private float sensNegative;

	private boolean left = false;
	private boolean right = false;
	private boolean up = false;
	private boolean down = false;
	private boolean jump = false;

	private Joystick joystick;

	public StatedJoystickInput() {
		setSensitivity(DEFAULT_SENSITIVITY);
	}

	public StatedJoystickInput(Joystick joystick) {
		this();
		this.joystick = joystick;
	}


	/**
	 * Update joystick state.
	 */
	@Override
	public void update() {
		float joyX = joystick.getXAxis();
		float joyY = joystick.getYAxis();
		// A positive X is shifted before both the axis choice and the threshold test. With the
		// default thresholds, X=0.4 becomes 0.25, which does not count as right.
		if (joyX > 0) {
			joyX += xAxisCompensator;
		}
		// Only the axis with the larger magnitude can register, so a diagonal resolves to a single
		// direction. Equal magnitudes take the vertical branch.
		if (Math.abs(joyX) > Math.abs(joyY)) {
			up = false;
			down = false;
			right = joyX > sensPositive;
			left = joyX < sensNegative;
		} else {
			right = false;
			left = false;
			up = joyY > sensPositive;
			down = joyY < sensNegative;
		}
		jump = joystick.isButton1Down();
	}

	/**
	 * Set the stick sensitivity (dead zone).
	 */
	public void setSensitivity(float sensitivity) {
		// The threshold is 1 minus sensitivity, mirrored for negative values. The default of 0.7
		// gives +0.3 and -0.3, and a higher sensitivity shortens the travel the stick needs.
		sensPositive = 1f - sensitivity;
		sensNegative = -1f * sensPositive;
	}

	@Override
	public boolean isKeyDown(int keyCode) {
		boolean pressed = false;
		switch (keyCode) {
			// Key codes not listed here leave pressed false.
			case KeyEvent.KEYCODE_DPAD_DOWN:
				pressed = down;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				pressed = left;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				pressed = right;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				pressed = up;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				pressed = jump;
				break;
		}
		return (pressed);
	}

	public void setJoystick(Joystick joystick) {
		this.joystick = joystick;
	}
}
