/*
 * Fades the joystick node out over 500 ms after the listener goes inactive, and restores the
 * configured opacity when it becomes active again, all from onBeforeDraw. It reads the volatile
 * active flag each frame and drives one ColorRenderConfig that the node renders with.
 */
package eu.talrirex.android.addons.input.joystick.floating;

import android.os.SystemClock;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.render.ColorRenderConfig;

class FloatingJoystickFadeController extends NodeController<Node> {
    private static long FADE_TIME = 500;
    private final FloatingJoystickInputListener _joystickInputController;
    private boolean _stateReady;
    private boolean _stateFadeout;
    private long _startTime;
    private final float _opacity;
    private boolean _initialised;
    private ColorRenderConfig _crc;

    FloatingJoystickFadeController(float opacity, FloatingJoystickInputListener joystickInputController) {
        _joystickInputController = joystickInputController;
        _opacity = opacity;
        _crc = new ColorRenderConfig(_opacity, _opacity, _opacity, _opacity);
    }

    @Override
    public void update(Node planar, long updateTime) {

    }

    @Override
    public void onBeforeDraw(Node planar, G2DView view) {
        // The color config is attached on the first draw rather than in the constructor, so later
        // setAll calls change what this node renders.
        if (!_initialised) {
            planar.setRenderConfig(_crc);
            planar.updateRenderConfigs();
            _initialised = true;
        }
        if (_joystickInputController.active && !_stateReady) {
            _crc.setAll(_opacity);
            _stateReady = true;
            _stateFadeout = false;
        }
        if (!_joystickInputController.active && _stateReady) {
            _stateFadeout = true;
            _startTime = SystemClock.uptimeMillis();
            _stateReady = false;
        }
        if (_stateFadeout) {
            // The fade is linear: 250 ms after release interp is 0.5, so alpha is half the
            // opacity, and at 500 ms the fade ends.
            float interp = (float) (SystemClock.uptimeMillis() - _startTime) / FADE_TIME;
            if (interp < 1.0f) {
                float alpha = (1.0f - interp) * _opacity;
                _crc.setAll(alpha);
            } else {
                _stateFadeout = false;
            }
        }
        // Once the fade has ended and no touch is active, the node skips its frame until the next
        // activation.
        if (!_stateReady && !_stateFadeout) {
            planar.skipFrame();
        }
    }

    @Override
    public void onAfterDraw(Node planar, G2DView view) {

    }
}
