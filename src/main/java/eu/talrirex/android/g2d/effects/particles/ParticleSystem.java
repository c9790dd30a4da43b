/*
 * A scene node that owns a fixed set of particles. The constructor has the emitter create
 * maxParticles of them, links each back to this system, and adds each as a hidden child and to the
 * pool of available particles. While started, each update lets the emitter revive particles from
 * the pool, and dying particles return themselves through returnParticle, so the pool refills as
 * particles die.
 */
package eu.talrirex.android.g2d.effects.particles;

import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.util.ArrayQueue;

public class ParticleSystem extends Node {

    private final int _maxParticles;
    ParticleEmitter _emitter;
    private boolean _running;
    private final ArrayQueue<Particle> _availableParticles;

    /**
     * @param emitter the emitter assigned to this system. must not be null.
     */
    public ParticleSystem(String name, int maxParticles,
                          ParticleEmitter emitter) {
        super("Particle System: " + name, maxParticles);

        _emitter = emitter;
        _maxParticles = maxParticles;
        _availableParticles = new ArrayQueue<Particle>(_maxParticles);

        Particle p;
        for (int i = 0; i < _maxParticles; i++) {
            p = _emitter.createParticle(i);
            p.setParticleSystem(this);
            _availableParticles.add(p);
            addChild(p);
        }
    }

    @Override
    public void update(long updateTime) {
        super.update(updateTime);
        // The size check skips the emitter call while every particle is in flight.
        if (_running && _availableParticles.size() > 0) {
            _emitter.emitParticles(_availableParticles);
        }
    }

    /**
     * return a particle back into the pool.
     */
    void returnParticle(Particle particle) {
        _availableParticles.add(particle);
    }

    public void start() {
        this._running = true;
    }

    public void stop() {
        this._running = false;
    }
}
