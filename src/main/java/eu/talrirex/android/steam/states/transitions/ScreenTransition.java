package eu.talrirex.android.steam.states.transitions;

import android.os.SystemClock;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.game.transitions.BaseStateTransition;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.render.BlendRenderConfig;
import eu.talrirex.android.g2d.scene2.render.TextureRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Rect;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.texture.TextureAtlas2;

/**
 * In case of a transition between two states a fade transition effect looks very good. This class,
 * when triggered, will display the desired texture and will draw an fade out effect to the screen
 */
public class ScreenTransition extends BaseStateTransition {

    private static final String LOG_TAG = ScreenTransition.class.getSimpleName();
    private final long mBlackoutTime;
    private final long mFadeTime;
    private final boolean mEnterTransaction;
    private final Node mLoadingScreen;
    Rect mRectangle;

    /**
     * This transition will fade the game to black. Showing an image until the game is loaded.
     *
     * @param screenTex          the texture to show before the fade out.
     * @param textureZoom        the scale of the texture relative to the screen height.
     * @param blackoutTime       the time needed to fade out to black
     * @param fadeTime           the time used to fade in from black.
     * @param isEnterTransaction flag to set if the transaction should be an 'enter' or 'leave' transaction
     */
    public ScreenTransition(TextureAtlas2.Fragment screenTex, float textureZoom, long blackoutTime, long fadeTime, boolean isEnterTransaction) {
        // Total run time covers both phases, e.g. 400 ms blackout and 600 ms fade give 1000 ms.
        super(blackoutTime + fadeTime, 2);

        mBlackoutTime = blackoutTime;
        mFadeTime = fadeTime;
        mEnterTransaction = isEnterTransaction;

        G2DView view = Context.getInstance().getView();
        float w = view.getScreen().getWidth();
        float h = view.getScreen().getHeight();

        mLoadingScreen = new Node(2);
        // Opaque black backdrop over the whole screen, so the area around the sprite stays black.
        mLoadingScreen.addChild(new Rect("BG", w / 2f, h / 2f, w, h, 0, 0, 0, 1.0f));
        // Height is textureZoom * screen height and width keeps the fragment ratio, e.g. a 1080
        // high screen with zoom 0.5 and ratio 2 gives a 1080 x 540 sprite, centred.
        Sprite loadingSprite = new Sprite("Loading screen", screenTex, w / 2f, h / 2f, textureZoom * h * screenTex.getRatio(), textureZoom * h);
        loadingSprite.setRenderConfig(new TextureRenderConfig(screenTex.getTexture()));
        // ONE/ZERO writes the sprite over what is behind it and ignores its alpha.
        loadingSprite.setRenderConfig(new BlendRenderConfig(BlendRenderConfig.FUNC_ONE, BlendRenderConfig.FUNC_ZERO));
        mLoadingScreen.addChild(loadingSprite);

        // Starts fully transparent; its alpha is driven by drawFadeout and drawFadeIn.
        mRectangle = new Rect("Fading FG", w / 2f, h / 2f, w, h, 0, 0, 0, 0);
        mRectangle.setRenderConfig(new TextureRenderConfig().setEnabled(false));
        mRectangle.setRenderConfig(new BlendRenderConfig(BlendRenderConfig.FUNC_SRC_ALPHA, BlendRenderConfig.FUNC_ONE_MINUS_SRC_ALPHA));

        // Enter transitions show the loading screen during the blackout and hide it for the
        // fade-in; leave transitions do the opposite.
        mLoadingScreen.setVisible(isEnterTransaction);

        addChild(mLoadingScreen);
        addChild(mRectangle);

        setRenderConfig(new BlendRenderConfig(BlendRenderConfig.FUNC_ONE, BlendRenderConfig.FUNC_ZERO));
        updateRenderConfigs();
    }

    /**
     * This transition will fade the game to black. Showing an image until the game is loaded.
     *
     * @param screenTex          the texture to show before the fade out.
     * @param blackoutTime       the time needed to fade out to black
     * @param fadeTime           the time used to fade in from black.
     * @param isEnterTransaction flag to set if the transaction should be an 'enter' or 'leave' transaction
     */
    public ScreenTransition(TextureAtlas2.Fragment screenTex, long blackoutTime, long fadeTime, boolean isEnterTransaction) {
        this(screenTex, 1.0f, blackoutTime, fadeTime, isEnterTransaction);
    }

    @Override
    protected void onStart(Node parent) {

    }

    @Override
    protected void onFinished(Node parent) {

    }

    @Override
    protected void onRelease(Node parent) {
        // Restores the visibility the constructor set, undoing the switch made in onUpdateDraw.
        mLoadingScreen.setVisible(mEnterTransaction);
    }

    @Override
    protected void onUpdateDraw(G2DView view) {
        if (isInProgress()) {
            long runTime = getRunningTime();
            long currentTime = SystemClock.uptimeMillis();

            // The first mBlackoutTime ms darken the screen; the rest clears it again.
            if (runTime <= mBlackoutTime) {
                drawFadeout(getStartTime(), currentTime);
            } else {
                // Switches visibility only once, at the first frame past the blackout.
                if (mLoadingScreen.isVisible() == mEnterTransaction) {
                    mLoadingScreen.setVisible(!mEnterTransaction);
                }

                // The fade-in is timed from the end of the blackout, not from the start.
                drawFadeIn(getStartTime() + mBlackoutTime, currentTime);
            }
        }
    }

    private float calculateInterpol(float oldAlpha, float newAlpha, float interpol) {
        return oldAlpha + (newAlpha - oldAlpha) * interpol;
    }

    protected void drawFadeout(long startTime, long currentTime) {
        // Fraction of the blackout elapsed, e.g. 250 ms into 500 ms gives 0.5 and alpha 0.5.
        float interpol = (float) (currentTime - startTime) / (float) mBlackoutTime;
        // Late frames can overshoot the phase, so the fraction is held at 1 to keep alpha in
        // range.
        if (interpol > 1.0f) {
            interpol = 1.0f;
        }

        float currentAlpha = calculateInterpol(0.0f, 1.0f, interpol);

        mRectangle.setColor(0, 0, 0, currentAlpha);
    }

    protected void drawFadeIn(long startTime, long currentTime) {
        float interpol = (float) (currentTime - startTime) / (float) mFadeTime;
        if (interpol > 1.0f) {
            interpol = 1.0f;
        }

        // Runs the other way, alpha 1 at the start of the phase and 0 at its end.
        float currentAlpha = calculateInterpol(1.0f, 0.0f, interpol);

        mRectangle.setColor(0, 0, 0, currentAlpha);
    }
}
