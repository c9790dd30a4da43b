/*
 * Animates the knob sprite on each update: while the listener is active the sprite follows the
 * knob offset, and after release it moves back toward the joystick centre by a fixed step per
 * update until it arrives. Two flags track the return and whether the knob has reached the centre.
 */
package eu.talrirex.android.addons.input.joystick.floating;

import android.util.FloatMath;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;

class FloatingJoystickKnobController extends NodeController<Sprite> {
    private final FloatingJoystickInputListener _joystickInputController;
    private final float _step;
    private boolean _stateReturning;
    private boolean _stateInPlace;

    public FloatingJoystickKnobController(FloatingJoystickInputListener joystickInputController, float step) {
        _joystickInputController = joystickInputController;
        _step = step;
    }

    @Override
    public void update(Sprite node, long updateTime) {
        // Entering the return state clears the in-place flag, so each release starts a new return.
        if (!_joystickInputController.active) {
            if (!_stateReturning) {
                _stateReturning = true;
                _stateInPlace = false;
            }
        }
        else {
            _stateReturning = false;
            node.setTranslation(_joystickInputController.knobX, _joystickInputController.knobY);
        }
        if (_stateReturning) {
            if (!_stateInPlace) {
                float currX = node.getTranslationX();
                float currY = node.getTranslationY();
                float dx = 0 - currX;
                float dy = 0 - currY;
                // Within one step of the origin the knob snaps there, which ends the motion
                // without overshooting.
                if (dx * dx + dy * dy <= _step * _step) {
                    node.setTranslation(0, 0);
                    _stateInPlace = true;
                }
                else if (dx == 0) {
                    node.setTranslation(
                            currX,
                            currY + Math.signum(dy) * _step
                    );
                }
                else if (dy == 0) {
                    node.setTranslation(
                            currX + Math.signum(dx) * _step,
                            currY
                    );
                }
                else {
                    // Splits the step along the line to the origin: for dx -3, dy -4 and step 1,
                    // ratio is 4/3, ly is 0.6 and the move is (-0.6, -0.8), which has length 1.
                    float ratio = Math.abs(dy / dx);
                    float ly = _step / FloatMath.sqrt(1 + ratio * ratio);
                    node.setTranslation(
                            currX + Math.signum(dx) * ly,
                            currY + ratio * ly * Math.signum(dy)
                    );
                }
            }
        }
    }

    @Override
    public void onBeforeDraw(Sprite node, G2DView view) {

    }

    @Override
    public void onAfterDraw(Sprite node, G2DView view) {

    }
}
