/*
 * Moves the joystick knob sprite on each update. While the shared JoystickInputController reports
 * a nonzero axis, the knob's translation is copied from the controller's drawX and drawY. Once
 * both axes read zero, the knob glides back toward translation (0, 0) by a fixed step per update
 * until it lands there. The two flags make a small state machine: the glide starts once per
 * release and stops when the knob is in place.
 */
package eu.talrirex.android.addons.input.joystick_static;

import android.util.FloatMath;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;

public class JoystickNodeController extends NodeController {

    private final Sprite _knobSprite;
    private JoystickInputController
            _joystickInputController;
    private final float _step;

    private boolean _stateReturning;
    private boolean _stateInPlace;

    public JoystickNodeController(Sprite knob, JoystickInputController joystickInputController, float step) {
        super();
        _knobSprite = knob;
        _joystickInputController = joystickInputController;
        _step = step;
    }

    @Override
    public void update(Planar node, long time) {

        // Both axes read zero after a release, and also after a touch exactly on the center,
        // because the controller then stores zero too.
        if (_joystickInputController.x != 0f || _joystickInputController.y != 0f) {
            // Knob follows the detected pointer, keeping it underneath it on the touching screen

            // Do nothing, just copy drawing parameters from controller
            _stateReturning = false;
            _knobSprite.setTranslation(_joystickInputController.drawX, _joystickInputController.drawY);
        } else {
            // Knob returns to starting place
            if (!_stateReturning) {
                // Clearing the in-place flag restarts the glide. While the knob rests in place and
                // the axes stay at zero, no further steps are computed.
                _stateReturning = true;
                _stateInPlace = false;
            }
        }


        if (_stateReturning && !_stateInPlace) {
            float currX = _knobSprite.getTranslationX();
            float currY = _knobSprite.getTranslationY();

            // moving with some speed towards target
            float targetX = 0f;
            float targetY = 0f;

            // The distance from current position to target
            float vectorX = targetX - currX;
            float vectorY = targetY - currY;


            // Squared lengths are compared so no square root is needed. Within one step the knob
            // snaps onto the target, so it never overshoots.
            if (vectorX * vectorX + vectorY * vectorY <= _step * _step) {
                // we have reached the target
                _knobSprite.setTranslation(targetX, targetY);
                _stateInPlace = true;
            } else {
                // we have not reached the target, move towards it with step size
                if (vectorX == 0) {
                    currY = currY + _step * Math.signum(vectorY);
                    _knobSprite.setTranslation(currX, currY);
                } else if (vectorY == 0) {
                    currX = currX + _step * Math.signum(vectorX);
                    _knobSprite.setTranslation(currX, currY);
                } else {

                    // gamma is the slope |dy/dx|, and step / sqrt(1 + gamma²) is the x share of a
                    // move of length step. For a vector (-30, -40) and a step of 10, gamma is 4/3,
                    // summand is 6 and the knob moves by (-6, -8).
                    float gamma = Math.abs(vectorY / vectorX);
                    float summand = _step / FloatMath.sqrt(1 + gamma * gamma);

                    currX = currX + summand * Math.signum(vectorX);
                    currY = currY + summand * gamma * Math.signum(vectorY);

                    _knobSprite.setTranslation(currX, currY);
                }
            }
        }
    }


    /**
     * No work is needed at draw time, because all movement happens in update.
     */
    @Override
    public void onBeforeDraw(Planar node, G2DView view) {

    }

    @Override
    public void onAfterDraw(Planar node, G2DView view) {

    }
}
