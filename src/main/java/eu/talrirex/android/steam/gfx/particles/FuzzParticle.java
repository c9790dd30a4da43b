/*
 * Moves a particle that sways sideways in bursts, fades in and out, and dies once it leaves the
 * screen area. Each update first advances a three-phase horizontal acceleration cycle. It then
 * lets SimpleParticle perform its own update, and finally either kills the particle for being off
 * screen or sets its colour from frames lived and life left. reset clears the colour and phase
 * state so that a reused particle starts transparent.
 */
package eu.talrirex.android.steam.gfx.particles;

import eu.talrirex.android.g2d.effects.particles.SimpleParticle;
import eu.talrirex.android.g2d.scene2.render.ColorRenderConfig;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.g2d.util.RandomUtils;

/**
 * 
 * Particle that can fuzz around
 * 
 *
 */
public class FuzzParticle extends SimpleParticle {
    private static final int FADE_TIME = 15;

    /**
     * Registered as this particle's render config; all four channels carry the fade value.
     */
    private ColorRenderConfig colorRC = new ColorRenderConfig(1f, 1f, 1f, 1f);

    /**
     * Screen bounds passed in by the emitter; the particle dies beyond them.
     */
    private float _maxX, _maxY;
    private float _halfSize;

    /**
     * Updates counted since the last reset; drives the fade-in.
     */
    private int lives;
    private boolean isAccelerating = false;
    private boolean isRestoring = false;

    public FuzzParticle(String name, TextureAtlas2.Fragment texFragment, float maxX, float maxY) {
        super(name, texFragment);
        setRenderConfig(colorRC);
        _maxX = maxX;
        _maxY = maxY;
    }

    public FuzzParticle(String name, float maxX, float maxY) {
    	this(name, null, maxX, maxY);
    }

    @Override
    public void onParticleUpdate() {

        // At each lifeLeft multiple of 30 the phase advances: start a random sideways push scaled
        // by speed.y, then reverse it, then set it to zero, then repeat. The reversed phase undoes
        // roughly the sideways speed the first phase added.
        if ((lifeLeft % (2 * FADE_TIME)) == 0) {
            if (isAccelerating) {
                isAccelerating = false;
                isRestoring = true;
                acceleration.x *= -1;
            }
            else if (isRestoring) {
                acceleration.x = 0;
                isRestoring = false;
            }
            else {
                acceleration.x = speed.y * RandomUtils.nextFloatAroundZero() * 0.6f;
                isAccelerating = true;
            }
        }
        super.onParticleUpdate();

        // A margin of half the sprite size on every side lets the sprite leave the bounds 0..maxX
        // and 0..maxY completely before it dies.
        if(isVisible() && ((position.y > _maxY + _halfSize)
                || (position.x > _maxX + _halfSize)
                || (position.x < -_halfSize)
                || (position.y < -_halfSize) )) {
            die();
        }
        else {
            lives++;
            // Fade-in wins while lives is at most 15; lives 6 gives p 0.4. After that, lifeLeft
            // below 15 fades out, so lifeLeft 3 gives p 0.2.
            if (lives <= FADE_TIME) {
                float p = lives / (float) FADE_TIME;
                colorRC.setColor(p, p, p, p);
            } else
            if (lifeLeft < FADE_TIME) {
                float p = lifeLeft / (float) FADE_TIME;
                colorRC.setColor(p, p, p, p);
            }
         }
    }

    @Override
    public void setSize(float size) {
        super.setSize(size);
        // Kept in step with the size so the off-screen margin stays correct.
        _halfSize = size / 2;
    }

    @Override
    public void reset() {
        super.reset();
        // Starts fully transparent until the first update raises the colour.
        colorRC.setColor(0, 0, 0, 0);
        lives = 0;
        isAccelerating = false;
        isRestoring = false;
    }
}
