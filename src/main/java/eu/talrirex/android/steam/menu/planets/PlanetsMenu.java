/*
 * Horizontal menu showing one planet option at a time, with left and right arrow sprites for
 * stepping through the options. Graphics are built lazily on the first draw while the menu is
 * transitioning in, active or transitioning out; the option layout and the arrow hit boxes are
 * fixed at that point. A press inside an active arrow's box moves the selected index, notifies the
 * listener, then updates arrow visibility and option visibility. The selected option is the one
 * whose selected flag is set; the first option is chosen when none is.
 */
package eu.talrirex.android.steam.menu.planets;

import eu.talrirex.android.addons.menu.AbstractSimpleMenu;
import eu.talrirex.android.addons.menu.Menu;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.input.InputKey;
import eu.talrirex.android.g2d.input.InputTouch;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.render.TextureRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.texture.TextureAtlas2;

/**
 * PlanetsMenu
 */
public class PlanetsMenu extends AbstractSimpleMenu<PlanetMenuOption> {

    /**
     * Marked when graphics are ready and children are added. Initiated in onBeforeDraw()
     */
    private boolean _graphicsInitialised;

    /**
     * The index the arrows act on; it stays -1 until the graphics are built.
     */
    private int mSelected = -1;
    private TextureAtlas2.Fragment mArrowFragment;
    private Sprite mArrowRight, mArrowLeft;
    private OnClickListener mListener;
    /**
     * Arrow hit boxes in screen coordinates, fixed when the graphics are built.
     */
    private float mAreaLX1, mAreaLX2, mAreaRX1, mAreaRX2, mAreaY1, mAreaY2;
    private boolean mArrowRActive, mArrowLActive;
    /**
     * Mirrors options.size() after each addMenuOption; every loop here uses this count.
     */
    private int mSize;

    private float _offsetY;

    /**
     * Basic constructor.
     *
     * @param name Name of the node
     * @param maxOptions Maximum number of options that this menu can manage.
     */
    public PlanetsMenu(String name, int maxOptions, TextureAtlas2.Fragment arrowFragment) {
        super(name, maxOptions + 1);
        mArrowFragment = arrowFragment;
    }

    @Override public void onBeforeDraw(G2DView v) {

        int state = getState();

        if (!_graphicsInitialised && (state == STATE_TRASIT_IN || state == STATE_ACTIVE || state == STATE_TRASIT_OUT)) {
            // Initialise graphics if not initialised but just if menu is in needed states
            initialiseGraphics(v);
        }

        super.onBeforeDraw(v);
    }

    /**
     * Create graphical representation of the menu. Read options and add children.
     */
    private void initialiseGraphics(G2DView v) {
        if (_graphicsInitialised) {
            throw new IllegalStateException("Menu graphics already initialised.");
        }

        float yCenter = (v.getScreen().getHeight() / 2) + _offsetY;
        float vWidth = v.getScreen().getWidth();
        float hVWidth = vWidth / 2;

        Node arrowsNode = newNode();
        // Arrow centres sit 12 units in from each screen edge, relative to the menu origin, which
        // is moved to the screen centre below.
        float xCenterLeft = -hVWidth + 6 + 6;
        float xCenterRight = hVWidth - 6 - 6;
        float arrSize = 12;
        mArrowRight = new Sprite("ArrowR", mArrowFragment, 0, 0, arrSize, arrSize);
        mArrowRight.setTranslation(xCenterRight, 0);
        arrowsNode.addChild(mArrowRight);
        mArrowLeft = new Sprite("ArrowL", mArrowFragment, 0, 0, arrSize, arrSize);
        // The same fragment, mirrored horizontally, serves as the left arrow.
        mArrowLeft.setTranslation(xCenterLeft, 0).setScaleX(-1);
        arrowsNode.addChild(mArrowLeft);
        arrowsNode.setRenderConfig(new TextureRenderConfig(mArrowFragment.texture));

        // Boxes are 12 units tall around the centre line and 28.8 units wide around each arrow; on
        // a 200-wide screen the left box spans x -2.4 to 26.4 and the right box 173.6 to 202.4.
        mAreaY1 = yCenter - 6;
        mAreaY2 = mAreaY1 + arrSize;
        mAreaLX1 = hVWidth + xCenterLeft - (arrSize * 1.2f);
        mAreaLX2 = hVWidth + xCenterLeft + (arrSize * 1.2f);
        mAreaRX1 = hVWidth + xCenterRight - (arrSize * 1.2f);
        mAreaRX2 = hVWidth + xCenterRight + (arrSize * 1.2f);

        // Also marks option 0 as selected when none is.
        mSelected = getSelectedIndex();

        // Add menu options:
        for (int i = 0; i < mSize; i++) {
            PlanetMenuOption meOpt = options.get(i);
            meOpt.initialiseGraphics(v);
            // Only the selected option is shown.
            meOpt.setVisible((i == mSelected));
            addChild(meOpt);
        }

        setTranslation(v.getScreen().getWidth() / 2, (v.getScreen().getHeight() / 2) + _offsetY);

        updateRenderConfigs();
        // Sets the arrows' visibility and active flags from mSelected; this needs the arrow
        // sprites created above.
        fixArrows();
        _graphicsInitialised = true;
    }

    /**
     * Set vertical offset of the menu.
     * <p/>
     * Top<br> +<br> .<br> .<br> 0 - Center<br> .<br> .<br> -<br> Bottom
     *
     * @param offsetY Vertical offset from menu center.
     */
    public void setOffsetY(float offsetY) {
        _offsetY = offsetY;
    }

    @Override public Menu addMenuOption(PlanetMenuOption option) {
        Menu menu = super.addMenuOption(option);
        mSize = options.size();
        return menu;
    }

    /**
     * Process a key event
     *
     * @param key instance
     * @return true if the key event has been processed, either accepted or rejected
     */
    @Override public boolean processKeyEvent(InputKey key) {
        // Not used here...
        return false;
    }

    /**
     * Process touch event.
     *
     * @param i input touch
     * @return true if the touch event has been processed
     */
    @Override public boolean processTouchEvent(InputTouch i) {
        // Touch event (a press)
        if (i.p1.action == InputTouch.ACTION_PRESSED) {
            float x = i.p1.x;
            float y = i.p1.y;
            // Only presses inside the arrows' row are considered, and the left box is tested
            // before the right.
            if (y < mAreaY1 || y > mAreaY2) {
                return false;
            }
            if (mArrowLActive && x >= mAreaLX1 && x <= mAreaLX2) {
                clickedLeft();
                return true;
            } else if (mArrowRActive && x >= mAreaRX1 && x <= mAreaRX2) {
                clickedRight();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first option with its selected flag set; if none is set, option 0 becomes
     * selected as a side effect, and -1 means no options.
     */
    public int getSelectedIndex() {
        for (int i = 0; i < mSize; i++) {
            PlanetMenuOption meOpt = options.get(i);
            if (meOpt.selected) {
                return i;
            }
        }
        if (mSize > 0) {
            options.get(0).selected = true;
            return 0;
        }
        return -1;
    }

    public PlanetMenuOption getSelectedOption() {
        int selected = getSelectedIndex();
        return selected > -1 ? options.get(selected) : null;
    }

    /**
     * Leaves exactly the option at sel selected and visible; an out-of-range sel hides all
     * options.
     */
    public void setSelected(int sel) {
        for (int i = 0; i < mSize; i++) {
            PlanetMenuOption meOpt = options.get(i);
            meOpt.selected = i == sel;
            meOpt.setVisible(i == sel);
        }
    }

    private void fixArrows() {
        // With 3 options and index 0 selected, the left arrow is hidden and inactive while the
        // right one is shown.
        mArrowLeft.setVisible((mArrowLActive = mSelected > 0));
        mArrowRight.setVisible((mArrowRActive = mSelected < mSize - 1));
    }

    private void fixSelected() {
        // Brings the options' selected flags and visibility into line with mSelected after an
        // arrow press.
        if (mSelected != getSelectedIndex()) {
            setSelected(mSelected);
        }
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    private void clickedLeft() {
        if (mArrowLActive) {
            // The post-decrement keeps the old index in pre; from 2, pre is 2 and mSelected
            // becomes 1, and the listener runs before the arrows and options are updated.
            int pre = mSelected--;
            if (mListener != null) {
                mListener.onClickLeftArrow(pre, mSelected);
            }

            fixArrows();
            fixSelected();
        }
    }

    private void clickedRight() {
        if (mArrowRActive) {
            // The post-increment keeps the old index in pre; from 0, pre is 0 and mSelected
            // becomes 1.
            int pre = mSelected++;
            if (mListener != null) {
                mListener.onClickRightArrow(pre, mSelected);
            }

            fixArrows();
            fixSelected();
        }
    }

    public Sprite getArrowRight() {
        return mArrowRight;
    }

    public Sprite getArrowLeft() {
        return mArrowLeft;
    }

    /**
     * Returns the current listener so that another object can wrap it and set the wrapper back.
     */
    public OnClickListener getClickListener() {
        return mListener;
    }

    public static interface OnClickListener {
        public void onClickRightArrow(int preIndex, int nextIndex);

        public void onClickLeftArrow(int preIndex, int nextIndex);
    }
}
