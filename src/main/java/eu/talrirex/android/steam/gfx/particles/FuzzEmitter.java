/*
 * Spawns particles across the whole screen and gives each a random drift, life and size. The
 * particle system calls onCreateParticle to build each FuzzParticle and initParticle to launch or
 * relaunch it. initParticle picks a random position and life, then chooses one of three speed
 * patterns using a counter shared by all launches, and derives the sprite size from the resulting
 * speed. Screen width and height are read once, when the emitter is constructed.
 */
package eu.talrirex.android.steam.gfx.particles;

import android.os.SystemClock;
import android.util.FloatMath;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.effects.particles.ParticleEmitter;
import eu.talrirex.android.g2d.texture.TextureAtlas2;

import java.util.Random;

/**
 * 
 * Particle Emitter that makes particles fuzz around.
 * 
 */
public class FuzzEmitter extends ParticleEmitter<FuzzParticle> {
    /**
     * Seeded from uptime, so each run draws a different sequence.
     */
    private final Random mRandom = new Random(SystemClock.uptimeMillis());
    /**
     * Read at construction, so Context must already hold a view with a screen when the emitter is
     * created.
     */
    private final float mWidth = Context.getInstance().getView().getScreen().getWidth();
    private final float mHeight = Context.getInstance().getView().getScreen().getHeight();
    private final float _halfWidth = mWidth / 2;
    private final float _halfHeight = mHeight / 2;

    /**
     * Number of particles launched so far; count % 10 selects the pattern, giving case 1 for 7 of
     * every 10 launches, case 2 for 2 and case 3 for 1.
     */
    private int count;
    private final TextureAtlas2.Fragment _fragment;

    public FuzzEmitter(TextureAtlas2.Fragment fragment) {
        super();
        setMaxEmit(1);
    	_fragment = fragment;
    }
    
    public FuzzEmitter() {
    	this(null);
    }

    @Override
    public FuzzParticle onCreateParticle(final int particleNumber) {
        return new FuzzParticle("P" + particleNumber, _fragment, mWidth, mHeight);
    }

    @Override
    public void initParticle(FuzzParticle particle) {
        float px = mRandom.nextFloat() * mWidth;
        float py = mRandom.nextFloat() * mHeight;

        // sigX is -1 if px is on the left half of screen +1 otherwise
        float sigX = Math.signum(px - _halfWidth);
        // sigY is -1 if py is on the top half of screen +1 otherwise
        float sigY = Math.signum(py - _halfHeight);
        
        particle.setPosition(px, py);
        // Life is drawn from 100 to 299.
        particle.setLife(mRandom.nextInt(200) + 100);

        float sx, sy;
        int mod = count % 10;
        if (mod < 7) { // Case 1
            // Speed lies in [1,2) x mHeight x 0.001; sx is a random share of it within plus or
            // minus speed/2.
            float speed = (mRandom.nextFloat() + 1) * mHeight * 0.001f;

            sx = (mRandom.nextFloat() - 0.5f) * speed;

            sy = speed;
            // Only particles in the upper-y half can flip, with a 10% chance, making sy negative.
            if ((sigY > 0) && (mRandom.nextFloat() < 0.1f)) {
                sy = -sigY * speed;
            }
        } else if (mod < 9) { // Case 2
            // Multiplying by -sigY points vertical motion back toward the middle row; when sigY is
            // 0 the speed is zero.
            float speed = (mRandom.nextFloat() + 1) * mHeight * -0.003f  * sigY;
            sx = (mRandom.nextFloat() - 0.5f) * speed;
            sy = speed;
        } else {              // Case 3
            // Both axes point toward the screen centre, with larger factors than the other cases.
            sx = (mRandom.nextFloat() + 1) * mHeight * -0.005f  * sigX;
            sy = (mRandom.nextFloat() + 1) * mHeight * -0.008f  * sigY;
        }
        particle.setSpeed(sx, sy);

        // Size grows with the fourth root of the speed magnitude. Example: mHeight 800 and case 1
        // with speed 0.8 and sx 0 give sqrt(sqrt(0.64)) ≈ 0.946, so size ≈ 75.7.
        float s = FloatMath.sqrt(FloatMath.sqrt(sx*sx + sy*sy));
        float size = mHeight * s * 0.1f;
        particle.setSize(size);
        particle.setVisible(true);
        // Advanced after every launch, so consecutive particles step through the 10-slot pattern
        // cycle.
        count++;
    }
}
