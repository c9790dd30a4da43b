/*
 * Base for emitters that create a system's particles once and, on each emitParticles call, revive
 * pooled ones. Each particle taken from the pool is reset, given its start values by initParticle,
 * and made alive.
 */
package eu.talrirex.android.g2d.effects.particles;

import eu.talrirex.android.g2d.util.ArrayQueue;

public abstract class ParticleEmitter<T extends Particle> {

    private int _maxEmit = 100;

    /**
     * Emit particles to capacity and maxEmit
     *
     * @return number of particles emitted.
     */
    public int emitParticles(ArrayQueue<T> particlesPool) {
        T p;
        int emitCount = 0;

        // Stops when the pool is empty or maxEmit particles were emitted; e.g. with 250 pooled and
        // the default 100, one call emits 100 and leaves 150 for later updates.
        while (true) {
            p = particlesPool.poll();
            if (p != null) {
                emitCount++;
                p.reset();
                initParticle(p);
                p.alive();
            } else {
                return emitCount;
            }
            if (emitCount >= _maxEmit) {
                return emitCount;
            }
        }
    }

    T createParticle(int particleNumber) {
        T p = onCreateParticle(particleNumber);

        if (p == null) {
            throw new NullPointerException("onCreateParticle() can not return null");
        }
        p.setVisible(false);
        return p;
    }

    public abstract T onCreateParticle(int number);

    public abstract void initParticle(T p);

    public void setMaxEmit(int maxEmit) {
        this._maxEmit = maxEmit;
    }

    public int getMaxEmit() {
        return _maxEmit;
    }
}
