/*
 * Draws a floating joystick and an optional button, placing the joystick where the touch started
 * and the knob at its offset. initialize builds the sprites and attaches three controllers that
 * read the shared listener: a knob controller for the spring-back, a fade controller on this node
 * and a zoom controller on the joystick group. onBeforeDraw then copies the listener positions
 * each frame, and release tears the sprites down so that initialize can rebuild them.
 */
package eu.talrirex.android.addons.input.joystick.floating;

import eu.talrirex.android.g2d.core2.G2DException;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.render.TextureRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.texture.TextureAtlas2;

public class FloatingJoystickGraphicsNode extends Node {
    private final float mSize;
    private final float mOpacity;
    private FloatingJoystickInputListener mJoystickInputController;
    private Node mJoystickNode;
    private Node mButtonsNode;
    private Sprite mBackgroundSprite;
    private Sprite mKnobSprite;
    private Sprite mBtnSprite;
    private boolean mInitialized;
    private boolean mIsButton;
    /**
     * Knob edge length as a fraction of the background size.
     */
    private static final float PIC_KNOB_SIZE = 0.45f;

    public FloatingJoystickGraphicsNode(FloatingJoystickInputListener joystickInputController, float size,
                                        float opacity, boolean button) {
        super("Joystick");
        mJoystickInputController = joystickInputController;
        mSize = size;
        mOpacity = opacity;
        mIsButton = button;
    }

    @Override
    public void onBeforeDraw(G2DView view) {
        if (!mInitialized)
            throw new G2DException("Please initialise Joystick by running initialize()");

        // Positions are copied only while active, so after release the joystick stays where it was
        // while it fades and the knob returns.
        if (mJoystickInputController.active) {
            mJoystickNode.setTranslation(mJoystickInputController.posX, mJoystickInputController.posY);
            mKnobSprite.setTranslation(mJoystickInputController.knobX, mJoystickInputController.knobY);
        }
        super.onBeforeDraw(view);
    }

    public void initialize(G2DView view, TextureAtlas2 tAtlas, String tJoystickBack, String tJoystickKnob,
                           String tBtn1) {
        if (!mInitialized) {
            // With a size of 200 the knob is 90 units across.
            float knobSize = mSize * PIC_KNOB_SIZE;
            setLoadIdentity(true);
            mBackgroundSprite = new Sprite("Joystick background", tAtlas.getFragment(tJoystickBack),
                    0, 0, mSize, mSize);
            mKnobSprite = new Sprite("Joystick knob", tAtlas.getFragment(tJoystickKnob),
                    0, 0, knobSize, knobSize);

            if (mIsButton) {
                final float mBtnSize = mSize * 0.70f;
                final G2DView.Screen screen = view.getScreen();
                // The margin is 5% of the shorter screen side plus half the button size; on a 1280
                // by 720 screen with size 200 the button is 140, the margin is 36 + 70 = 106, and
                // the position is (1174, 106).
                final float fromBorder = 0.05f * (screen.getWidth() > screen.getHeight() ? screen.getHeight()
                        : screen.getWidth()) + mBtnSize / 2F;
                mBtnSprite = new Sprite("Joystick button", tAtlas.getFragment(tBtn1), screen.getWidth() - fromBorder,
                        fromBorder, mBtnSize, mBtnSize);
            }

            // Background and knob share one parent node, so translating that node moves both, and
            // the knob offset stays relative to the joystick centre.
            mJoystickNode = newNode();
            mJoystickNode.addChild(mBackgroundSprite);
            mJoystickNode.addChild(mKnobSprite);

            if (mIsButton) {
                mButtonsNode = newNode();
                mButtonsNode.addChild(mBtnSprite);
            }

            {
                // The knob returns by one eighth of the size per update, so from the rim at half
                // the size it needs four steps.
                FloatingJoystickKnobController knobController = new FloatingJoystickKnobController(mJoystickInputController, mSize / 8.0f);
                mKnobSprite.addController(knobController);
            }
            {
                FloatingJoystickZoomController joystickZoomController = new FloatingJoystickZoomController(mJoystickInputController);
                FloatingJoystickFadeController joystickFadeController = new FloatingJoystickFadeController(mOpacity, mJoystickInputController);

                addController(joystickFadeController);
                mJoystickNode.addController(joystickZoomController);
            }
            setRenderConfig(new TextureRenderConfig(tAtlas));
            updateRenderConfigs();
        }
        mInitialized = true;
    }

    @Override
    public void release(G2DView view) {
        super.release(view);
        removeAllChilds();
        mJoystickNode = null;
        mButtonsNode = null;
        mBackgroundSprite = null;
        mBtnSprite = null;
        mKnobSprite = null;
        // Cleared so that a later initialize builds fresh sprites and controllers.
        mInitialized = false;
    }
}
