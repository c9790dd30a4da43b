/*
 * Bundles a touch input listener with the scene node that draws it, and answers the Joystick axes
 * and button from that listener. Both objects share one listener, so the touches it handles move
 * the drawn knob and feed the getters. The caller registers getGameInputListener with input
 * handling, adds getJoystickGraphicsNode to the scene and calls initializeGraphics before the
 * node's first draw.
 */
package eu.talrirex.android.addons.input.joystick.floating;

import eu.talrirex.android.addons.input.joystick.Joystick;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.texture.TextureAtlas2;

public class FloatingJoystick implements Joystick {
    FloatingJoystickInputListener mInputListener;
    FloatingJoystickGraphicsNode _graphicsNode;

    public FloatingJoystick(float size, float x, float y, float width, float height,
                            float opacity, boolean button) {
        // A threshold of 0 makes any deflection count, since the listener compares the squared
        // distance against zero.
        this(size, x, y, width, height, opacity, 0, button);
    }

    public FloatingJoystick(float size, float x, float y, float width, float height,
                            float opacity, float inputThreshold, boolean button) {
        mInputListener = new FloatingJoystickInputListener(size, x, y, width, height, inputThreshold, button);
        _graphicsNode = new FloatingJoystickGraphicsNode(mInputListener, size, opacity, button);
    }

    public FloatingJoystickInputListener getGameInputListener() {
        return mInputListener;
    }

    public FloatingJoystickGraphicsNode getJoystickGraphicsNode() {
        return _graphicsNode;
    }

    /**
     * Initialize all textures needed
     *
     * @param tAtlas Atlas containing the textures
     * @param tJoystickBack FragName of joystick background
     * @param tJoystickKnob FragName of joystick knob
     */
    public void initializeGraphics(G2DView view, TextureAtlas2 tAtlas, String tJoystickBack, String tJoystickKnob, String tBtn1) {
        // Must run before the node is drawn, because the node throws G2DException otherwise.
        _graphicsNode.initialize(view, tAtlas, tJoystickBack, tJoystickKnob, tBtn1);
    }

    @Override
    public float getXAxis() {
        return mInputListener.getXAxis();
    }

    @Override
    public float getYAxis() {
        return mInputListener.getYAxis();
    }

    @Override
    public boolean isButton1Down() {
        return mInputListener.isButton1Down();
    }

    @Override
    public void reset() {
        mInputListener.reset();
    }
}
