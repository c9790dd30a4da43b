/*
 * Loads and releases SoundMusicResource objects with the MusicPlayer given at construction; any
 * other resource type throws G2DException. Loading stores the player's Music object in the
 * resource and sets its loaded flag, and release returns unloaded resources unchanged.
 */
package eu.talrirex.android.g2d.resource;

import eu.talrirex.android.g2d.core.G2DException;
import eu.talrirex.android.g2d.sound.MusicPlayer;

public class MusicResourceLoader extends ResourceLoader {

    private static final String LOG_TAG = MusicResourceLoader.class.getSimpleName();

    MusicPlayer _musicPlayer;

    public MusicResourceLoader(MusicPlayer musicPlayer) {
        _musicPlayer = musicPlayer;
    }

    @Override
    public Resource loadResource(Resource res) {
        switch (res.getType()) {
            case Resource.TYPE_SOUND_MUSIC:
                loadMusic((SoundMusicResource) res);
                res.loaded = true;
                break;
            default:
                throw new G2DException(LOG_TAG + " does not support resource type: " + res.getType());
        }

        return res;
    }

    private void loadMusic(SoundMusicResource musicResource) {
        // Passes the id the resource was constructed with straight to MusicPlayer.loadMusic.
        musicResource._music = _musicPlayer.loadMusic(musicResource.getId());
    }

    @Override
    public Resource releaseResource(Resource res) {

        // An unloaded resource is returned as it is, with no type check.
        if (!res.isLoaded()) {
            return res;
        }

        switch (res.getType()) {
            case Resource.TYPE_SOUND_MUSIC:
                res.release();
                res.loaded = false;
                break;
            default:
                throw new G2DException(LOG_TAG + " does not support resource type: " + res.getType());
        }

        return res;
    }
}
