package eu.talrirex.android.addons.input.joystick_static;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.texture.TextureAtlas2;

/**
 * Built at field init, so the graphics node made in the constructor gets this same controller
 * instance.
 */
public class Joystick {
    JoystickInputController _controller = new JoystickInputController();
    JoystickGraphicsNode _graphicsNode;

    /**
     * @param texture   Texture sheet the joystick textures from
     * @param backName  texture name for the background
     * @param knobName  texture name for the knob
     */
    public Joystick(TextureAtlas2 texture, String backName, String knobName) {
        _graphicsNode = new JoystickGraphicsNode(_controller, texture, backName, knobName);
    }

    public JoystickInputController getGameInputController() {
        return _controller;
    }

    public JoystickGraphicsNode getJoystickGraphicsNode() {
        return _graphicsNode;
    }

    /**
     * Lays out the sprites now instead of on the first draw; the node then skips its own lazy
     * initialization.
     */
    public void initializeGraphics(G2DView view) {
        _graphicsNode.initialize(view);
    }
}
