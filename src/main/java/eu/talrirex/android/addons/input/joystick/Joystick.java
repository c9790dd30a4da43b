/*
 * Reads two analog axes and one button state, and resets them.
 */
package eu.talrirex.android.addons.input.joystick;

/**
 * Joystick interface.
 */
public interface Joystick {

    float getXAxis();

    float getYAxis();

    boolean isButton1Down();

    void reset();
}
