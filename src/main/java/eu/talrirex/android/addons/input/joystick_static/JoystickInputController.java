package eu.talrirex.android.addons.input.joystick_static;

import eu.talrirex.android.g2d.input.BaseInputListener;
import eu.talrirex.android.g2d.input.InputKey;
import eu.talrirex.android.g2d.input.InputTouch;

/*
Controller of virtual Joystick. Tracks the touches that are inside joysticks circle area.
 */
public class JoystickInputController extends BaseInputListener {

    /**
     * Normalized deflection; each stays within -1..1 because only touches inside the circle set
     * it.
     */
    float x;
    float y;

    float drawX; // The current relative drawing position of the knob
    float drawY; //

    float circleX; // The static absolute coordingates of joysticks center
    float circleY; //

    float radius;
    float radius_sqr;


    @Override
    public boolean processKeyEvent(InputKey input) {
        // Ignore key events
        return false;
    }

    @Override
    public boolean processTouchEvent(InputTouch input) {

        // Zeroing both axes is what the knob controller reads as a release, starting the knob's
        // return to centre.
        if (input.p1.action == InputTouch.ACTION_RELEASED) {
            x = 0f;
            y = 0f;
            drawX = 0f;
            drawY = 0f;
        } else {
            float inpX = input.p1.x;
            float inpY = input.p1.y;

            // Squared distance avoids a square root; touches outside the circle leave the previous
            // values in place.
            if ((inpX - circleX) * (inpX - circleX) + (inpY - circleY) * (inpY - circleY) <= radius_sqr) {

                // Example: a touch 90 right of the centre with radius 180 gives x = 0.5 and drawX
                // = 90.
                x = (inpX - circleX) / radius;
                y = (inpY - circleY) / radius;
                drawX = inpX - circleX;
                drawY = inpY - circleY;
            }
        }

        // Always returns false, as processKeyEvent does.
        return false;
    }

    // Returns the absolute direction of joystick on the X-axis
    // Value range is -1 ... 0 ... 1
    public float getXAxis() {
        return x;
    }

    // Returns the absolute direction of joystick on the Y-axis
    // Value range is -1 ... 0 ... 1
    public float getYAxis() {
        return y;
    }
}
