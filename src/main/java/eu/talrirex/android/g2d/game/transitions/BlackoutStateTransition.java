/*
 * Draws a screen-sized black rectangle as the transition's only child and sets its alpha on each
 * frame. The base class decides when the transition ends; this class only sets the colour at
 * start, on each frame and at the end.
 */
package eu.talrirex.android.g2d.game.transitions;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.render.BlendRenderConfig;
import eu.talrirex.android.g2d.scene2.render.TextureRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Rect;

/**
 * Covers the screen with black whose alpha runs linearly from fromAlpha to toAlpha over the
 * duration, e.g. 0 to 1 fades the screen out.
 */
public class BlackoutStateTransition extends BaseStateTransition {

    private final float mFromAlpha;
    private final float mToAlpha;
    private final Rect mRect;

    public BlackoutStateTransition(float fromAlpha, float toAlpha, long duration) {
        super(duration, 1);
        mFromAlpha = fromAlpha;
        mToAlpha = toAlpha;

        G2DView.Screen screen = Context.getInstance().getView().getScreen();
        float w = screen.getWidth();
        float h = screen.getHeight();
        // Centred at half the screen size with the full width and height, in scene units, so it
        // covers the whole screen.
        mRect = new Rect("Blackout", w / 2f, h / 2f, w, h, 0, 0, 0, fromAlpha);
        mRect.setRenderConfig(new TextureRenderConfig().setEnabled(false));
        // Texturing is off so the plain colour is drawn, and source-alpha blending lets the scene
        // show through the black.
        mRect.setRenderConfig(new BlendRenderConfig(BlendRenderConfig.FUNC_SRC_ALPHA, BlendRenderConfig.FUNC_ONE_MINUS_SRC_ALPHA));
        addChild(mRect);
    }

    @Override
    protected void onStart(Node parent) {
        mRect.setColor(0, 0, 0, mFromAlpha);
    }

    @Override
    protected void onFinished(Node parent) {
        mRect.setColor(0, 0, 0, mToAlpha);
    }

    @Override
    protected void onRelease(Node parent) {
    }

    @Override
    protected void onUpdateDraw(G2DView view) {
        // The flag is still set on the finishing frame and the percent is capped at 1, so alpha
        // ends exactly at toAlpha; e.g. 0 to 1 over 500 ms gives 0.5 at 250 ms.
        if (isInProgress()) {
            mRect.setColor(0, 0, 0, mFromAlpha + (mToAlpha - mFromAlpha) * getCompletedPercent());
        }
    }
}
