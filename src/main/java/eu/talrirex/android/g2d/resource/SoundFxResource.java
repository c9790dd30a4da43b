package eu.talrirex.android.g2d.resource;

import eu.talrirex.android.g2d.sound.SoundFX;

/**
 * Sound effect resource, loaded by SoundResourceLoader through SoundManager.
 */
public class SoundFxResource extends Resource<SoundFX> {

    SoundFX _soundFX;

    public SoundFxResource(int id) {
        super(id);
    }

    @Override
    public int getType() {
        return Resource.TYPE_SOUND_FX;
    }

    @Override
    public SoundFX getContent() {
        assertLoaded(true);
        return _soundFX;
    }

    /**
     * Play this sound.
     *
     * @param loop Loop value passed to the sound.
     */
    public void play(int loop) {
        // getContent() loads the sound on first use, so playing may trigger loading.
        getContent().playLoop(loop);
    }

    /**
     * Play this sound with a loop value of 0.
     */
    public void play() {
        play(0);
    }

    /**
     *  Stop this sound.
     */
    public void stop() {
        getContent().stop();
    }
}
