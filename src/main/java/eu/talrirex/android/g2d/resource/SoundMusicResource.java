package eu.talrirex.android.g2d.resource;

import eu.talrirex.android.g2d.sound.Music;

/**
 * Music resource, loaded by MusicResourceLoader.
 */
public class SoundMusicResource extends Resource<Music> {

    Music _music;

    public SoundMusicResource(int id) {
        super(id);
    }

    @Override
    public int getType() {
        return Resource.TYPE_SOUND_MUSIC;
    }

    @Override
    public Music getContent() {
        assertLoaded(true);
        return _music;
    }

    /**
     * Play this music.
     *
     * @param loop Play this music looping.
     */
    public void play(boolean loop) {
        // Goes through getContent(), so the music is loaded on first play if needed.
        getContent().play(loop);
    }

    /**
     * Play this music looping.
     */
    public void play() {
        // The no-argument play loops, unlike SoundFxResource.play(), which passes 0.
        play(true);
    }

    /**
     *  Stop this music.
     */
    public void stop() {
        getContent().stop();
    }

}
