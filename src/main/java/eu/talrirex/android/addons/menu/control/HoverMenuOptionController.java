/*
 * Fades a highlight sprite for a menu option in and out as the option's hover flag changes. update
 * runs a four-state machine (hidden, fading in, visible, fading out) and sets the time the current
 * fade ends. onBeforeDraw turns the time left into a fade value and writes it to the sprite's
 * colour config. The sprite is built on the first draw, so update needs a prior onBeforeDraw or it
 * reaches a null sprite.
 */
package eu.talrirex.android.addons.menu.control;

import android.os.SystemClock;

import eu.talrirex.android.addons.menu.MenuOption;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.g2d.scene2.render.ColorRenderConfig;
import eu.talrirex.android.g2d.scene2.render.TextureRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.texture.TextureAtlas2;

/**
 * Gradually shows the single menu options background when pointer hovers
 * it.
 *
 */
public class HoverMenuOptionController extends NodeController {

    private static int STATE_HIDDEN = 0,
            STATE_VISIBLE = 1,
            STATE_IN = 2,
            STATE_OUT = 3;

    private final long _fadeInTime;
    private final long _fadeOutTime;
    private TextureAtlas2.Fragment _texFragment;

    private int _state = STATE_HIDDEN;
    private long _finishTime;
    /**
     * Runs from 0 to 1 and is kept when a fade reverses, so the next fade starts from the level
     * already reached.
     */
    private float _fade;
    private boolean _initialised;
    private Sprite _hoverSprite;
    private ColorRenderConfig _colorRC;


    public HoverMenuOptionController(long fadeInTime, long fadeOutTime, TextureAtlas2.Fragment texFragment) {
        _fadeInTime = fadeInTime;
        _fadeOutTime = fadeOutTime;
        _texFragment = texFragment;
    }

    @Override
    public void update(Planar planar, long updateTime) {
        MenuOption option = (MenuOption) planar;

        if (option.isHovered() && (_state == STATE_HIDDEN || _state == STATE_OUT)) {
            _state = STATE_IN;
            // Shortens the fade-in by the part already shown: fadeInTime 400 and _fade 0.25 after
            // a cut-off fade-out put the finish 300 ms ahead.
            _finishTime = SystemClock.uptimeMillis() + (long) (_fadeInTime * (1 - _fade));
            _hoverSprite.setVisible(true);
        } else if (!option.isHovered() && (_state == STATE_VISIBLE || _state == STATE_IN)) {
            _state = STATE_OUT;
            // The fade-out lasts in proportion to the current level: _fade 0.5 with fadeOutTime
            // 400 gives 200 ms.
            _finishTime = SystemClock.uptimeMillis() + (long) (_fadeOutTime * _fade);
        } else if ((_state == STATE_IN || _state == STATE_OUT) && _finishTime < SystemClock.uptimeMillis()) {
            if (_state == STATE_IN) {
                _state = STATE_VISIBLE;
            } else if (_state == STATE_OUT) {
                _state = STATE_HIDDEN;
                _hoverSprite.setVisible(false);
            }
        }
    }

    @Override
    public void onBeforeDraw(Planar planar, G2DView view) {
        if (!_initialised) {
            initialise(planar);
        }
        boolean changeFade = false;
        // adapt alpha value if fading

        if (_state == STATE_VISIBLE && _fade < 1.0) {
            // Sets the fade to full once visible, since the last fade-in draw may have stopped
            // short of 1.
            _fade = 1.0f;
            changeFade = true;
        } else if (_state == STATE_IN) {
            // Not below 0, so a draw after the finish time ends the fade at 1.
            long left = Math.max(0, _finishTime - SystemClock.uptimeMillis());
            // Rises linearly: fadeInTime 400 with 100 ms left gives 300 / 400 = 0.75.
            _fade = (float) (_fadeInTime - left) / (float) _fadeInTime;
            changeFade = true;
        } else if (_state == STATE_OUT) {
            long left = Math.max(0, _finishTime - SystemClock.uptimeMillis());
            // Starts from left = fadeOutTime * _fade, so the fade-out continues from the current
            // level down to 0.
            _fade = (float) left / (float) _fadeOutTime;
            changeFade = true;
        }
        // The same value goes into all four channels, so the colour dims together with alpha.
        if (changeFade) _colorRC.setColor(_fade, _fade, _fade, _fade);
    }


    @Override
    public void onAfterDraw(Planar planar, G2DView view) {
    }


    private void initialise(Planar parent) {
        // Guards against adding a second sprite to the option.
        if (_initialised) throw new IllegalStateException("already initialised.");

        MenuOption option = (MenuOption) parent;
        // The sprite covers the option's full width and height from its origin.
        _hoverSprite = new Sprite(null, _texFragment, 0, 0, option.getWidth(), option.getHeight());
        _hoverSprite.setRenderConfig(new TextureRenderConfig(_texFragment.texture));
        _colorRC = new ColorRenderConfig(1, 1, 1, 1);
        _hoverSprite.setRenderConfig(_colorRC);

        // Inserted at child index 0, ahead of the option's other children.
        option.addChild(0, _hoverSprite);
        _hoverSprite.setVisible(false);

        option.updateRenderConfigs();
        _initialised = true;
    }
}
