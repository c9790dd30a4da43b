/*
 * Fades a node's ColorRenderConfig between two alpha values over a set time. fade records the
 * start time and duration, shows the owner and enables the controller. Each onBeforeDraw computes
 * the alpha linearly from the elapsed time and writes it to the config, scaling each enabled RGB
 * channel by that alpha. At the end it snaps to the target, disables itself, hides the owner if
 * the target is zero, and calls the listener.
 */
package eu.talrirex.android.steam.gfx.controllers;

import android.os.SystemClock;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.g2d.scene2.render.ColorRenderConfig;

public class FadeController extends NodeController {

    public static interface Listener {
        void onStop();
    }

    final float _from;
    final float _to;
    long _fromTime;
    long _time;
    private final ColorRenderConfig _crc;
    private float _defaultR;
    private float _defaultG;
    private float _defaultB;
    private Listener mListener;

    public FadeController(ColorRenderConfig crc, float from, float to) {
        this(crc, from, to, true, true, true);
    }

    public FadeController(ColorRenderConfig crc, float from, float to, boolean fadeR,
                          boolean fadeG, boolean fadeB) {
        setEnabled(false);
        _crc = crc;
        _from = from;
        _to = to;

        // An enabled channel follows the current alpha and a disabled one stays 0; with fadeG
        // false and alpha 0.5 the color becomes (0.5, 0, 0.5, 0.5).
        _defaultR = fadeR ? 1f : 0;
        _defaultG = fadeG ? 1f : 0;
        _defaultB = fadeB ? 1f : 0;
    }

    /**
     * The owner must already be set, because fade makes it visible through getOwner.
     */
    public void fade(long time) {
        _time = time;
        _fromTime = SystemClock.uptimeMillis();

        // Fade Planar
        getOwner().setVisible(true);

        setEnabled(true);
    }

    public void fade(long time, Planar planar) {
        // Sets the owner first so that fade(time) acts on this planar.
        setOwner(planar);
        fade(time);
    }

    @Override
    public void update(Planar planar, long updateTime) {
    }

    @Override
    public void onBeforeDraw(Planar planar, G2DView view) {

        long currentTime = SystemClock.uptimeMillis();

        // Example: from 0, to 1, _time 400, 100 ms elapsed gives interpol 0.25 and alpha 0.25.
        float interpol = (float) (currentTime - _fromTime) / (float) (_time);
        if (interpol > 1f) {
            interpol = 1f;
        }
        float currentAlpha = _from + ((_to - _from) * interpol);

        // The end test is strict, so the fade ends on the first frame after the duration. It snaps
        // to _to, disables itself, and notifies the listener last, which may start it again.
        if (currentTime > _fromTime + _time) {
            currentAlpha = _to;
            setEnabled(false);

            // Only an exact target of 0 hides the owner; any other end value leaves it visible.
            if (currentAlpha == 0f) {
                getOwner().setVisible(false);
            }
            if (mListener != null) {
                mListener.onStop();
            }
        }

        // This also runs on the finishing frame, so the snapped target color is written even
        // though the controller has just disabled itself.
        _crc.setColor(_defaultR * currentAlpha, _defaultG * currentAlpha, _defaultB * currentAlpha,
                currentAlpha);

    }

    @Override
    public void onAfterDraw(Planar planar, G2DView view) {
    }

    public ColorRenderConfig getColorRenderConfig() {
        return _crc;
    }

    public void setListener(Listener pListener) {
        mListener = pListener;
    }
}
