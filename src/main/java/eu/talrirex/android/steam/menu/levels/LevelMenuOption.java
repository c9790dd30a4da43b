/*
 * Represents one level as a touchable menu option whose sprites are built once, on first draw or
 * when LevelsMenu lays out the grid. The level's locked, cleared and star state at that moment
 * decides which background and star sprites exist. A select sprite, if one is given, is shown
 * spinning while the option is selected. Touch bounds come from the option's translation at
 * initialisation. processTouch hovers on press or move inside those bounds; on release it makes
 * this the only selected option of its LevelsMenu and clicks it.
 */
package eu.talrirex.android.steam.menu.levels;

import android.os.SystemClock;

import eu.talrirex.android.addons.menu.MenuOption;
import eu.talrirex.android.addons.menu.OnClickMenuOptionListener;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.input.InputTouch;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.steam.levels.Level;

public class LevelMenuOption extends MenuOption {
    /**
     * Milliseconds per full turn of the select sprite.
     */
    private static long ROTATE_SPEED = 1500;

    public final Level _level;
    public final int _levelNumber;
    private final TextureAtlas2.Fragment _iconTexFragment;
    private final TextureAtlas2.Fragment _selectTexFragment;
    private final TextureAtlas2.Fragment _backgroundLvlCompletedFragment;
    private final TextureAtlas2.Fragment _backgroundActiveFragment;
    private final TextureAtlas2.Fragment mStar1Fragment, mStar2Fragment, mStar3Fragment;
    Sprite _selectSprite;
    private boolean _initialised, _selected;
    private float _boundX1, _boundX2, _boundY1, _boundY2;

    /**
     * Gives the locked look, without a background, when set before the graphics are built; only
     * initialiseGraphics reads it.
     */
    private boolean mForcedLock;

    public LevelMenuOption(Level level, OnClickMenuOptionListener onClickListener, TextureAtlas2.Fragment iconTexFragment, TextureAtlas2.Fragment backgroundLvlCompletedTexFragment,
                           TextureAtlas2.Fragment backgroundActiveTexFragment, TextureAtlas2.Fragment selectTexFragment, TextureAtlas2.Fragment star1, TextureAtlas2.Fragment star2, TextureAtlas2.Fragment star3,
                           float width, float height,
                           float topBorder, float rightBorder, float bottomBorder, float leftBorder, int levelNumber) {
        super(level.getName(), 4, onClickListener, width, height, topBorder, rightBorder, bottomBorder, leftBorder);
        this._level = level;
        this._levelNumber = levelNumber;

        this._iconTexFragment = iconTexFragment;
        this._selectTexFragment = selectTexFragment;
        this._backgroundLvlCompletedFragment = backgroundLvlCompletedTexFragment;
        this._backgroundActiveFragment = backgroundActiveTexFragment;
        this.mStar1Fragment = star1;
        this.mStar2Fragment = star2;
        this.mStar3Fragment = star3;
    }

    public void setForcedLock(boolean forcedLock) {
        mForcedLock = forcedLock;
    }

    @Override
    public void onBeforeDraw(G2DView view) {
        // LevelsMenu usually initialises the option during layout, and this guard keeps a second
        // call from throwing.
        if (!_initialised) {
            initialiseGraphics(view);
        }

        if (_selectSprite != null) {
            _selectSprite.setVisible(_selected);
            if (_selected) {
                // Maps the uptime within one 1500 ms cycle to degrees, e.g. uptime 10750 gives
                // 10750 % 1500 = 250, times 360 / 1500 = 60 degrees.
                float angle = (SystemClock.uptimeMillis() % ROTATE_SPEED) * 360f / ROTATE_SPEED;
                _selectSprite.setRotate(angle);
            }
        }

        super.onBeforeDraw(view);
    }

    public void initialiseGraphics(G2DView view) {
        if (_initialised) {
            throw new IllegalStateException("Menu option's graphics is already initialised.");
        }

        // The background exists only for a level that is unlocked and not force-locked, and the
        // completed or active look is chosen once, here.
        if (!_level.isLocked() && !mForcedLock) {
            Sprite back = new Sprite("BG", _level.isCleared() ? _backgroundLvlCompletedFragment : _backgroundActiveFragment, 0, 0, _width * 1.4f, _height * 1.4f);
            this.addChild(back);
        }

        Sprite icon = new Sprite("Icon", _iconTexFragment, 0, 0, _width, _height);
        this.addChild(icon);

        Sprite starsSprite = null;
        // An uncleared level counts as 0 stars, and any count outside 1 to 3 adds no star sprite.
        switch (_level.isCleared() ? _level.getStars() : 0) {
            case 1:
                starsSprite = new Sprite("Stars1", mStar1Fragment, 0, -3, _width * 1.1f, _height * 1.1f);
                break;
            case 2:
                starsSprite = new Sprite("Stars2", mStar2Fragment, 0, -3, _width * 1.1f, _height * 1.1f);
                break;
            case 3:
                starsSprite = new Sprite("Stars3", mStar3Fragment, 0, -2.5f, _width * 1.2f, _height * 1.2f);
                break;
        }

        if (starsSprite != null) {
            this.addChild(starsSprite);
        }

        if (_selectTexFragment != null) {
            // Scaled to 1.5 times the option size, larger than both the icon and the background.
            _selectSprite = new Sprite("Select", _selectTexFragment, 0, 0, _width * 1.5f, _height * 1.5f);
            this.addChild(_selectSprite);
        }

        // The bounds use the current translation, so the option must already be positioned;
        // LevelsMenu sets the translation before calling this.
        calculateBounds();

        _initialised = true;
    }

    void calculateBounds() {
        float x = getTranslationX();
        float y = getTranslationY();

        // Horizontally the translation is the centre and vertically the bottom edge. For example,
        // x 30, width 20 and side borders 5 give 15 to 45; y 0, height 20 and top and bottom
        // borders 5 give 0 to 30.
        _boundX1 = x - _width / 2 - _leftBorder;
        _boundX2 = x + _width / 2 + _rightBorder;
        _boundY1 = y;
        _boundY2 = y + _height + _topBorder + _bottomBorder;
    }

    @Override
    public void processTouch(int action, float x, float y) {
        // x and y arrive relative to the row's b0x/b0y corner, as LevelsMenu passes them.
        if (x >= _boundX1 && x <= _boundX2 && y >= _boundY1 && y <= _boundY2) {

            // actions 1 and 2 hover the option, action 3 selects and clicks it
            if (action == InputTouch.ACTION_MOVED || action == InputTouch.ACTION_PRESSED) {
                // Hover fires once on entry, not on each move inside the bounds.
                if (!_hovered && _onHoverListener != null) {
                    _onHoverListener.onHover(this);
                }
                _hovered = true;
            } else if (action == InputTouch.ACTION_RELEASED) {
                ((LevelsMenu) getMenu()).deselect();
                this.setSelected(true);
                click();
                _hovered = false;
            }
        } else {
            // Hover-out fires only for an option that was hovered.
            if (_hovered && _onHoverOutListener != null) {
                _onHoverOutListener.onHoverOut(this);
            }
            _hovered = false;
        }
    }

    public boolean isSelected() {
        return _selected;
    }

    public void setSelected(boolean selected) {
        this._selected = selected;
    }
}
