/*
 * Shows a brick's colour layer by mapping the atlas fragment for the brick's current colour.
 * redraw acts only while the brick is active: it reveals the sprite and remaps its texture when a
 * colour is set, and hides it for COLOR_NONE.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.sprite;

import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickConstants;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;

public class BrickColorSprite extends Sprite {


    private final IBrick mBrick;
    /**
     * -127 means no colour has been mapped yet, so a first real colour triggers a lookup.
     */
    private byte mLastColor = -127;

    public BrickColorSprite(IBrick brick, float width, float height) {
        super("ColorBrick", 0.0f, 0.0f, width, height);
        this.mBrick = brick;
        remapTextureCoords(mBrick.getColor());
    }

    public void redraw() {
        boolean isValid = mBrick.isActive();
        if(isValid) {
            byte color = mBrick.getColor();
            if (color != BrickConstants.COLOR_NONE) {
                if(!_isVisible) {
                    setVisible(true);
                }
                remapTextureCoords(color);
            } else
                setVisible(false);
        }
    }

    /**
     * Skips the atlas lookup when the colour is unchanged, and keeps the previous texture for
     * COLOR_NONE.
     */
    private void remapTextureCoords(byte brickColor) {
        if (mLastColor != brickColor
                && brickColor != BrickConstants.COLOR_NONE) {
            mLastColor = brickColor;
            setTextureCoords(getColorFragment(mLastColor));
        }
    }

    public IBrick getBrick() {
        return mBrick;
    }

    private TextureAtlas2.Fragment getColorFragment(byte color) {

        return Res.atlas.GAME_ELEMENTS.getContent().getFragment(BrickConstants.getColorFragmentName(color));
    }
}
