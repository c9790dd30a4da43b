package eu.talrirex.android.g2d.resource;

import eu.talrirex.android.g2d.texture.Texture2;

import java.nio.ByteBuffer;

/**
 * Provides permanent Texture backed by a memory buffer.
 */
public class TextureBufferResource extends Resource<Texture2> {

    /**
     * Pixel data waiting for upload. The loader uploads it and then sets this field to null.
     */
    ByteBuffer mBuffer;

    Texture2 mTexture;

    private final int mWidth;

    private final int mHeight;

    /**
     *
     * @param width Width of this buffer in pixel
     * @param height Height of this buffer in pixel
     */
    public TextureBufferResource(int width, int height) {
        // Has no resource id of its own, so -1 is passed.
        super(-1);
        mWidth = width;
        mHeight = height;
    }

    @Override
    public int getType() {
        return Resource.TYPE_IMAGE_BUFFER;
    }

	/**
	* TextureBufferResource returns any time the same {@link eu.talrirex.android.g2d.texture.Texture2} object.
	* It just reloads its content on reloading it, so that objects can use the texture instance as permanent
    * texture and just set with {@link TextureBufferResource#setBuffer}.
    *
    * @return The permanent texture object
	*/
    public Texture2 getContent() {
        assertLoaded(true);    // Loads the buffer if not loaded.
        return mTexture;
    }

    /**
     * Set the buffer representing the image content of this texture.
     *
     * @param buffer The byte buffer representing the texture
     */
    public void setBuffer(ByteBuffer buffer) {
        // Clearing loaded makes the next getContent() upload this buffer into the same Texture2. A
        // buffer must be set before the first getContent(), or the loader throws.
        mBuffer = buffer;
        loaded = false;
    }

    /**
     * Get the width of this buffer in pixel.
     *
     * @return Width
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * Get the height of this buffer in pixel.
     *
     * @return Height
     */
    public int getHeight() {
        return mHeight;
    }
}
