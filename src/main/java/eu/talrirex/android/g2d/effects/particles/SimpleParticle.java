/*
 * A particle with step-wise motion: each tick adds acceleration to speed and speed to position.
 * Drawing shows a position extrapolated between ticks. update records the tick time, and
 * onBeforeDraw scales speed by the fraction of a loop tick elapsed since then, adds it to
 * position, and applies the result as translation and size as scale.
 */
package eu.talrirex.android.g2d.effects.particles;

import android.os.SystemClock;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.g2d.util.math.Vector2f;

public class SimpleParticle extends Particle {
    public Vector2f speed = new Vector2f();
    public Vector2f acceleration = new Vector2f();
    public float size;

    private Vector2f positionDelta = new Vector2f();
    private Vector2f positionInterpolated = new Vector2f();

    private long mUpdateTime;
    /**
     * Loop tick length, read from the engine once per particle when it is constructed; it is the
     * divisor in getInterpolation.
     */
    private int mTickTime = Context.getInstance().getEngine().getLoopTickLengh();

    public SimpleParticle(String name, TextureAtlas2.Fragment texFragment) {
        super(name, texFragment);
    }

    public SimpleParticle(String name) {
        this(name, null);
    }

    @Override
    public void onParticleUpdate() {
        speed.add(acceleration);
        position.add(speed);
    }

    @Override
    public void reset() {
        speed.set(0, 0);
        acceleration.set(0, 0);
        size = 1f;
    }

    public void initParticle(float px, float py, float sx, float sy, float ax,
                             float ay, float s, long life) {
        position.set(px, py);
        speed.set(sx, sy);
        acceleration.set(ax, ay);
        size = s;
        lifeLeft = life;
    }

    @Override
    public void onBeforeDraw(G2DView view) {
        super.onBeforeDraw(view);
        positionDelta.set(speed).mult(getInterpolation());
        positionInterpolated.set(position).add(positionDelta);
        setTranslation(positionInterpolated);
        setScale(size);
    }


    public void setSpeed(float sx, float sy) {
        speed.set(sx, sy);
    }

    public void setSize(float s) {
        size = s;
    }

    @Override
    protected void update(long updateTime) {
        super.update(updateTime);
        mUpdateTime = updateTime;
    }

    private float getInterpolation() {
        long currentTime = SystemClock.uptimeMillis();
        // Fraction of a tick since the last update, clamped to 0..1.4; e.g. with a tick of 20 and
        // 30 elapsed, 1.5 is cut to 1.4, so the drawn position runs at most 1.4 speed steps ahead
        // of the simulated one.
        float interpolation = ((float) (currentTime - mUpdateTime)) / mTickTime;
        if (interpolation < 0) {
            interpolation = 0;
        }
        if (interpolation > 1.4f) {
            interpolation = 1.4f;
        }
        return interpolation;
    }
}
