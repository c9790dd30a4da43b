package eu.talrirex.android.g2d.texture;

/**
 * Holds a GL texture id, a resource id and the picture size in pixels. Nothing in this class makes
 * a GL call.
 */
public class Texture2 {
    boolean registeredResource = false;

    int mGlTextureId = 0;
    int _resourceId = 0;
    int mPicWidth, mPicHeight;

    public Texture2(int glTextureId, int resourceId, int width, int height) {
        mGlTextureId = glTextureId;
        _resourceId = resourceId;
        mPicWidth = width;
        mPicHeight = height;
    }

    public void release() {
        // Only the ids and the flag are reset, and width and height are kept. No GL texture is
        // deleted here.
        if (mGlTextureId != 0) {
            mGlTextureId = 0;
            _resourceId = 0;
            registeredResource = false;
        }
    }

    public int getId() {
        return mGlTextureId;
    }

    /**
     * This method is used to get the resourceId of the texture. This is only
     * usable if the texture was loaded form a resource.
     *
     * @return The resourceId of the texture grapic resource or the atlas in the case of
     * a TextureAtlas.
     */
    public int getResourceId() {
        return _resourceId;
    }

    /**
     * @return The width/height ratio of the texture.
     */
    public float getRatio() {
        // Float division, so a zero height gives Infinity or NaN instead of throwing. For example,
        // 256x128 gives 2.0.
        return (float) mPicWidth / (float) mPicHeight;
    }

    public int getWidth() {
        return mPicWidth;
    }

    public int getHeight() {
        return mPicHeight;
    }
}
