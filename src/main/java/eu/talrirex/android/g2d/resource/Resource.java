package eu.talrirex.android.g2d.resource;

import eu.talrirex.android.g2d.core.G2DException;

/**
 *
 * Base class of any resource. This class represents an image, font, or other content
 * that must be loaded into the memory. Loading and unloading of resources are done by the
 * responsible ResourceManager.
 *
 */
public abstract class Resource<T> {

    /**
     * Image TYPE
     */
    public static final int TYPE_IMAGE = 10;

    /**
     * Image Texture TYPE
     */
    public static final int TYPE_IMAGE_TEXTURE = 11;

    /**
     * Image Atlas TYPE
     */
    public static final int TYPE_IMAGE_ATLAS = 12;

    /**
     * Memory buffer backed Image.
     */
    public static final int TYPE_IMAGE_BUFFER = 13;

    /**
     * Font TYPE
     */
    public static final int TYPE_FONT = 20;

    /**
     * Font Mapping TYPE (Font without binding to a texture an/or atlas.
     */
    public static final int TYPE_FONT_MAPPING = 21;

    /**
     * Textured font TYPE. Font, which is textures based, where the texture is
     * referenced by id. Texture is not part of an atlas.
     */
    public static final int TYPE_FONT_TEXTURED = 22;

    /**
     * Font that refers to an atlas.
     */
    public static final int TYPE_FONT_ON_ATLAS = 23;

    /**
     * Sound TYPE
     */
    public static final int TYPE_SOUND = 30;

    /**
     * FX Sound TYPE
     */
    public static final int TYPE_SOUND_FX = 31;

    /**
     * Music TYPE
     */
    public static final int TYPE_SOUND_MUSIC = 32;

    /**
     * Id handed to loaders. Resources without an id of their own, such as atlas fonts and texture
     * buffers, use -1.
     */
    protected int mId;

    protected Resource(int id) {
        mId = id;
    }

    /**
     * Set and cleared by the loaders. getContent() implementations use it through assertLoaded to
     * decide whether to load.
     */
    protected boolean loaded;

    /**
     * Checks if this resource is already loaded.
     *
     * @return True, if this resource is already loaded.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Set by ResourceManager when the resource is added and cleared when it is released. Null
     * means the resource is not managed.
     */
    private ResourceManager _manager;

    public abstract int getType();



    /**
     * The Id of this resource. Used by the ResourceLoader/Reader to identify it.
     *
     * @return The id of this resource.
     */
    public int getId() {
        return mId;
    }

    /**
     * Resource contents. This might be an Image, Music, ... depending on the type
     * of this resource.
     *
     * @return The content of this resource.
     */
    public abstract T getContent();

    /**
     * Will release the resource contents from the memory. If this resource
     * was not added to any {@link eu.talrirex.android.g2d.resource.ResourceManager}
     * nothing happens.
     */
    public void release() {
        release(false);
    }


    /**
     * Will release the resource contents from the memory.
     *
     * @param checkAdded If set to true, an exception is thrown if this resource was
     *                   not added to a {@link eu.talrirex.android.g2d.resource.ResourceManager},
     *                   otherwise to nothing, and just return silently.
     */
    public void release(boolean checkAdded) {
        // The manager removes this resource from its store and asks the type's loader to free the
        // contents.
        if(_manager != null) {
            _manager.release(this);
        } else {
            if(checkAdded) {
                throw new G2DException("This resource already released or not added to ResourceManager.");
            }
        }
    }

    /**
     * Sets the Resource Manager for this resource. Resources added
     * or removed to a resource manager is done by the Resourcemanager
     * it self.
     *
     * @param manager The manager responsible for this resource.
     */
    void setManager(ResourceManager manager) {
        _manager = manager;
    }


    /**
     * Asserts that this resource type must be loaded. e.g. for
     * image file, they must be re-read again if the bitmap in memory
     * was dropped.
     *
     * @param loadResource If set to true, this method will load the resource
     *                     if not already loaded. If set to false, this is funtion
     *                     just throws an exception.
     *
     *
     * @return True, if this resource is loaded.
     */
    protected boolean assertLoaded(boolean loadResource) {
        // If already loaded, returns without touching the manager. This method never returns
        // false; every failure is an exception.
        if(!loaded) {
            if(!loadResource) {
                throw new G2DException("Resource not loaded yet!");
            }
            if(_manager == null) {
                throw new G2DException("Resource not added to ResourceManager");
            }
            _manager.loadResource(this); // this will set the loaded flag
        }
        return true;
    }


    /**
     * Asserts that this resource type must be loaded. e.g. for
     * image file, they must be re-read again if the bitmap in memory
     * was dropped.
     */
    protected void assertLoaded() {
        // Throws if not loaded and never loads.
        assertLoaded(false);
    }

}
