/*
 * Loads and releases sound effect resources through the SoundManager given at construction; any
 * type other than TYPE_SOUND_FX throws G2DException. Loading stores the SoundFX in the resource
 * and sets loaded; release calls the effect's own release and clears the flag.
 */
package eu.talrirex.android.g2d.resource;

import eu.talrirex.android.g2d.core.G2DException;
import eu.talrirex.android.g2d.sound.SoundManager;

/**
 * Loads sound effects.
 */
public class SoundResourceLoader extends ResourceLoader {

    private static final String LOG_TAG = SoundResourceLoader.class.getSimpleName();

    SoundManager _soundManager;

    public SoundResourceLoader(SoundManager soundManager) {
        _soundManager = soundManager;
    }

    @Override
    public Resource loadResource(Resource res) {

        switch (res.getType()) {
            case Resource.TYPE_SOUND_FX:
                loadSoundFX((SoundFxResource) res);
                break;
            default:
                throw new G2DException(LOG_TAG + " does not support resource type: " + res.getType());
        }
        // Set after the switch, so a wrong type or a failing loadSound leaves the resource marked
        // unloaded.
        res.loaded = true;
        return res;
    }


    private void loadSoundFX(SoundFxResource soundFxResource) {
        soundFxResource._soundFX = _soundManager.loadSound(soundFxResource.getId());
    }

    @Override
    public Resource releaseResource(Resource res) {

        // A resource that was never loaded has no SoundFX to release, so it is returned unchanged.
        if (!res.isLoaded()) {
            return res;
        }

        switch (res.getType()) {
            case Resource.TYPE_SOUND_FX:
                ((SoundFxResource) res)._soundFX.release();
                res.loaded = false;
                break;
            default:
                throw new G2DException(LOG_TAG + " does not support resource type: " + res.getType());
        }

        return res;
    }
}
