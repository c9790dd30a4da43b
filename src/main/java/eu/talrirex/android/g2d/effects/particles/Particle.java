/*
 * A sprite whose life is counted in update ticks: each update of a live particle decrements
 * lifeLeft, and when it reaches zero the particle hides itself, marks itself dead and hands itself
 * back to its ParticleSystem's pool. Otherwise the subclass hook onParticleUpdate advances it.
 * alive() makes it visible and live again once the emitter has reset and initialised it.
 */
package eu.talrirex.android.g2d.effects.particles;

import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.g2d.util.math.Vector2f;

public abstract class Particle extends Sprite {
    public Vector2f position;
    public long lifeLeft;
    protected volatile boolean _dead;
    private ParticleSystem _system;

    public Particle(String name, TextureAtlas2.Fragment texFragment) {
        super(name, texFragment, 0, 0, 1, 1);
        position = new Vector2f();
        setVisible(false);
    }

    public Particle() {
        this(null, null);
    }

    @Override
    protected void update(long updateTime) {
        if (!_dead) {
            super.update(updateTime);

            // Example: after setLife(3), ticks one and two run onParticleUpdate with lifeLeft at 2
            // and 1, and tick three reaches 0 and calls die().
            lifeLeft--;
            if (lifeLeft == 0) {
                die();
            } else {
                onParticleUpdate();
            }
        }
    }

    public abstract void onParticleUpdate();

    public abstract void reset();

    public void die() {
        setVisible(false);
        _dead = true;
        _system.returnParticle(this);
    }

    public void alive() {
        setVisible(true);
        _dead = false;
    }

    void setParticleSystem(ParticleSystem system) {
        _system = system;
    }


    public void setPosition(float px, float py) {
        position.set(px, py);
    }

    public void setLife(long l) {
        lifeLeft = l;
    }
}
