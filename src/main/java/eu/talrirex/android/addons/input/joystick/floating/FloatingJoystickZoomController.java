/*
 * Enlarges the joystick group from scale 1 toward 1.3 over 500 ms after the listener goes
 * inactive, and resets the scale to 1 on the next activation. Its timing runs in onBeforeDraw,
 * with a start time kept apart from the fade controller's own.
 */
package eu.talrirex.android.addons.input.joystick.floating;

import android.os.SystemClock;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.NodeController;

class FloatingJoystickZoomController extends NodeController<Node> {
    private static long FADE_TIME = 500;
    private static float ZOOM = 1.3f;
    private final FloatingJoystickInputListener _joystickInputController;
    private boolean _stateReady;
    private boolean _stateFadeout;
    private long _startTime;

    FloatingJoystickZoomController(FloatingJoystickInputListener joystickInputController) {
        _joystickInputController = joystickInputController;
    }

    @Override
    public void update(Node planar, long updateTime) {
    }

    @Override
    public void onBeforeDraw(Node planar, G2DView view) {
        if (_joystickInputController.active && !_stateReady) {
            planar.setScale(1);
            _stateReady = true;
            _stateFadeout = false;
        }
        if (!_joystickInputController.active && _stateReady) {
            _stateFadeout = true;
            _startTime = SystemClock.uptimeMillis();
            _stateReady = false;
        }
        if (_stateFadeout) {
            // The zoom is linear: 250 ms after release the scale is 1 + 0.3 × 0.5 = 1.15.
            float interp = (float) (SystemClock.uptimeMillis() - _startTime) / FADE_TIME;
            if (interp < 1.0f) {
                planar.setScale(1.0f + (ZOOM - 1.0f) * interp);
            }
            else {
                // After 500 ms the last scale set stays until the next activation.
                _stateFadeout = false;
            }
        }
    }

    @Override
    public void onAfterDraw(Node planar, G2DView view) {

    }
}
