/*
 * Panel with a translucent background band whose graphics are built lazily on the first draw after
 * it starts showing. Screen size is needed for this, and it is only available from the view.
 * Touches whose y falls inside the band trigger the click listener. Input ordering uses a settable
 * priority.
 */
package eu.talrirex.android.steam.menu.levels.panel;

import android.opengl.GLES20;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.input.InputKey;
import eu.talrirex.android.g2d.input.InputListener;
import eu.talrirex.android.g2d.input.InputTouch;
import eu.talrirex.android.g2d.scene2.render.BlendRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Rect;
import eu.talrirex.android.g2d.texture.TextureAtlas2;

public abstract class SimplePanel extends Panel implements InputListener {

    protected float _height;
    /**
     * Margins equal to 3% of screen width and height. They stay 0 until initialiseGraphics runs.
     */
    protected float _offsetX, _offsetY;
    protected OnClickPanelListener<SimplePanel> _onClickListener;
    private boolean _graphicsInitialised;
    private final TextureAtlas2.Fragment _background;
    private int mPriority = 10;

    protected SimplePanel(String name, int maxChilds, float height, TextureAtlas2.Fragment background) {
        super(name, maxChilds);
        _background = background;
        _height = height;
    }

    /**
     * If called during transit out, the panel switches straight to transit in. Calling it while
     * already active changes nothing.
     */
    public void show() {
        if (getState() != STATE_ACTIVE) {
            setVisible(true);
            setState(STATE_TRASIT_IN);
        }
    }

    /**
     * Only moves the panel into transit out. Making it invisible and reaching STATE_DISABLED is
     * left to other code.
     */
    public void hide() {
        if (getState() != STATE_DISABLED) {
            setState(STATE_TRASIT_OUT);
        }
    }

    @Override
    public void onBeforeDraw(G2DView view) {
        // Graphics are built once, and only when the state is anything other than STATE_DISABLED.
        // A panel that is never shown never allocates its background.
        if (!_graphicsInitialised) {
            int s = getState();
            if (s == STATE_TRASIT_IN || s == STATE_ACTIVE || s == STATE_TRASIT_OUT) {
                initialiseGraphics(view);
                _graphicsInitialised = true;
            }
        }
        super.onBeforeDraw(view);
    }

    protected void initialiseGraphics(G2DView view) {
        float sw = view.getScreen().getWidth();
        float sh = view.getScreen().getHeight();

        // Example with sw = 1000, sh = 600 and _height = 200: the rect is centred at (500, 130)
        // and is 940 wide, leaving a 30-unit margin on each side.
        Rect rect = new Rect("BGround", sw / 2, _height / 2 + 0.03f * sh, sw - 2 * sw * 0.03f, _height,
                0.5f,0.5f,0.8f,0.8f);

        _offsetX = 0.03f * sw;
        _offsetY = 0.03f * sh;

        // Standard alpha blending, so the background's alpha lets content behind it show through.
        rect.setRenderConfig(new BlendRenderConfig()
                .setFunctions(GLES20.GL_SRC_ALPHA,
                        GLES20.GL_ONE_MINUS_SRC_ALPHA)
                .setEnabled(true));

        // Inserted at index 0, ahead of any children already added.
        addChild(0,rect);
    }

    public float getOffsetX() {
        return _offsetX;
    }

    public float getOffsetY() {
        return _offsetY;
    }

    public float getHeight() {
        return _height;
    }

    @Override
    public boolean processKeyEvent(InputKey input) {
        return false;
    }

    @Override
    public boolean processTouchEvent(InputTouch input) {

        if (_graphicsInitialised && _onClickListener != null) {
            // Example with _offsetY = 18 and _height = 200: p1.y = 100 gives 82, which counts as a
            // click. p1.y = 10 gives -8, which is ignored.
            float y = input.p1.y - _offsetY;
            // Only a press counts, with y in [0, _height] after the offset. The x position is
            // not checked, and a click consumes the event.
            if (y <= _height && y >= 0 && input.p1.action == InputTouch.ACTION_PRESSED) {
                _onClickListener.onClick(this);
                return true;
            }
        }

        return false;
    }

    public OnClickPanelListener getOnClickListener() {
        return _onClickListener;
    }

    public void setOnClickListener(OnClickPanelListener onClickListener) {
        _onClickListener = onClickListener;
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }
}
