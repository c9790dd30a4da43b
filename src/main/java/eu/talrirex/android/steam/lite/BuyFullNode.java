/*
 * Shows one sprite button, centered on the given point, and reports a tap to its Listener when a
 * touch is released inside the sprite's bounds. Touches are ignored while hidden or with no
 * listener set, and key events are never consumed.
 */
package eu.talrirex.android.steam.lite;

import android.view.MotionEvent;

import eu.talrirex.android.g2d.input.InputKey;
import eu.talrirex.android.g2d.input.InputListener;
import eu.talrirex.android.g2d.input.InputTouch;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.texture.TextureAtlas2;

public class BuyFullNode extends Node implements InputListener {

    private final float mX1;
    private final float mX2;
    private final float mY1;
    private final float mY2;

    private Listener mOnClickListener;
    private float mOffsetX;
    private float mOffsetY;

    public BuyFullNode(String name, float x, float y, float height, TextureAtlas2.Fragment buyFullFragment) {
        super(name, 1);

        // Width follows the fragment's aspect ratio: height 20 with a ratio of 2 gives width 40.
        float width = height * buyFullFragment.getRatio();

        Sprite sprite = new Sprite("BuyFull sprite", buyFullFragment, x, y, width, height);
        addChild(sprite);
        // Bounds are derived from the center: x = 100 with width 40 gives mX1 = 80 and mX2 = 120;
        // they never change after construction.
        mX1 = x - width / 2;
        mX2 = mX1 + width;
        mY1 = y - height / 2;
        mY2 = mY1 + height;
    }

    public void enableShake() {
        addController(new ShakeController());
    }

    @Override
    public boolean processKeyEvent(InputKey input) {
        return false;
    }

    @Override
    public boolean processTouchEvent(InputTouch input) {
        if (!isVisible()) {
            return false;
        }

        if (mOnClickListener == null) {
            return false;
        } else {
            // setOffset shifts the touch point before the bounds test, which moves the hit area by
            // the same amounts.
            float x = input.p1.x - mOffsetX;
            float y = input.p1.y - mOffsetY;

            switch (input.p1.action) {
                // Only the release is tested, so a press inside followed by a release outside does
                // not click, while one that starts outside and ends inside does.
                case MotionEvent.ACTION_UP:
                    if (y >= mY1 && y <= mY2) {
                        if (x >= mX1 && x <= mX2) {
                            mOnClickListener.onClick();
                            return true;
                        }
                    }

                    break;
            }
        }

        return false;
    }

    @Override
    public int getPriority() {
        return 10;
    }

    public void setOnClickListener(Listener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void hide() {
        setVisible(false);
    }

    public void show() {
        setVisible(true);
    }

    public void setOffset(float x, float y) {
        mOffsetX = x;
        mOffsetY = y;
    }

    public interface Listener {
        void onClick();
    }
}
