package eu.talrirex.android.addons.input.joystick_static;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.render.TextureRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.texture.TextureAtlas2;

/**
 * Draws the joystick background and knob in the lower-left corner and gives the controller the
 * centre and radius of its touch area.
 */
public class JoystickGraphicsNode extends Node {

    // The joystick is drawn into a temporary square area on the OpenGl area.
    // This side of this square area is provisioned relative to min(width, height) of the screen
    private final static float PIC_FROM_BORDER = 0.05f; // (Fraction of min(width, height)) Gap between lover left screen corner and joystick
    private final static float PIC_BACK_SIZE = 0.4f;    // (Fraction of min(width, height)) Side of joystick background square
    private final static float PIC_KNOB_SIZE = 0.12f;   // (Fraction of min(width, height)) Side of joystick knob square
    private final static float INPUT_FROM_BORDER = 0.07f;  // (Fraction of min(width, height)) gap between lover left screen corner and joystick's input touches space (slightly less than joysticks border, visually)

    private final String _backName;
    private final String _knobName;
    private final TextureAtlas2 _texture;
    private JoystickInputController _joystickInputController;

    private boolean _initialized;

    public JoystickGraphicsNode(JoystickInputController joystickInputController, TextureAtlas2 texture, String backName, String knobName) {
        super("Joystick");
        _joystickInputController = joystickInputController;
        _texture = texture;
        _backName = backName;
        _knobName = knobName;
    }

    @Override
    public void onDraw(G2DView view) {
        // The screen size is only known through the view, so the first draw lays out the sprites
        // if initialize was not called before.
        if (!_initialized) {
            initialize(view);
        }
        super.onDraw(view);
    }

    public void initialize(G2DView view) {
        float w = view.getScreen().getWidth();
        float h = view.getScreen().getHeight();
        // Sizes use the shorter screen side, so the joystick keeps its proportions in either
        // orientation.
        if (w > h) {
            w = h;
        }

        float size = PIC_BACK_SIZE * w;
        // Example: with a shorter side of 1000 the background is 400 wide, centred at 50 + 200 =
        // 250 on both axes, and the knob is 120.
        float pos = PIC_FROM_BORDER * w + size / 2f;
        float size_knob = PIC_KNOB_SIZE * w;

        setLoadIdentity(true);
        Sprite _backgroundSprite = new Sprite("Joystick background", _texture.getFragment(_backName), pos, pos, size, size);
        Sprite _knobSprite = new Sprite("Joystick knob", _texture.getFragment(_knobName), pos, pos, size_knob, size_knob);
        addChild(_backgroundSprite);
        addChild(_knobSprite);

        // The input square is inset by the extra border gap on each side: (0.4 - 2 * 0.02) * 1000
        // = 360, so radius 180 and centre 70 + 180 = 250, the same centre as the background.
        size = (PIC_BACK_SIZE - 2 * (INPUT_FROM_BORDER - PIC_FROM_BORDER)) * w;
        pos = INPUT_FROM_BORDER*w;
        float cx = pos + size/2f;
        float cy = pos + size/2f;

        _joystickInputController.radius = size / 2f;
        _joystickInputController.radius_sqr = (size / 2f) * (size / 2f);
        _joystickInputController.circleX = cx;
        _joystickInputController.circleY = cy;

        _joystickInputController.drawX = _joystickInputController.circleX;
        _joystickInputController.drawY = _joystickInputController.circleY;

        // The knob returns to the center in steps of a fifth of the input radius
        JoystickNodeController _knobController = new JoystickNodeController(_knobSprite, _joystickInputController, size / 2f / 5f);
        // With a 180 input radius the return step is 36 units per update.
        _knobSprite.addController(_knobController);

        // Set after both sprites are added and before the node is marked initialized.
        setRenderConfig(new TextureRenderConfig(_texture));
        updateRenderConfigs();
        _initialized = true;
    }
}
