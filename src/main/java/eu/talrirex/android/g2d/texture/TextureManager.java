package eu.talrirex.android.g2d.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.util.SparseArray;

import eu.talrirex.android.g2d.core.G2DException;
import eu.talrirex.android.g2d.texture.reader.atlas.TextureAtlasReader;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * This class manages the loading of textures to openGL. It serves to load
 * textures and to get loaded textures.
 */
@Deprecated
public class TextureManager {
    private static final String LOG_TAG = TextureManager.class.getSimpleName();
    /**
     * Shared by every decode in this class. RGB_565 drops alpha and uses 16 bits per pixel. The
     * field is public and mutable, so changes affect all later loads.
     */
    public static final BitmapFactory.Options sBitmapOptions;

    static {
        sBitmapOptions = new BitmapFactory.Options();
        sBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        sBitmapOptions.inDither = false;
        // With scaling on, the bitmap would be resized for screen density, and the stored width
        // and height would no longer match the image. If the field is missing, the failure is
        // ignored.
        try {
            // Disable density scaling if the field is available
            Field inScaleField = BitmapFactory.Options.class.getField("inScaled");
            inScaleField.setBoolean(sBitmapOptions, false);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
    }

    private Context mContext;
    private GL10 mGl;
    /**
     * Every loaded texture is keyed here by GL id.
     */
    private SparseArray<Texture> mTexturesById = new SparseArray<Texture>(10);
    /**
     * Only textures registered by resource are keyed here. Atlases are keyed by their atlas data
     * id.
     */
    private SparseArray<Texture> mTexturesByRes = new SparseArray<Texture>(10);
    private TextureAtlasReader mTextureAtlasReader;
    /**
     * A one-element scratch array shared by allocation and unloading, so those calls must not
     * overlap.
     */
    private final int[] _textureHandler = new int[1];

    public TextureManager(Context contex, GL10 gl) {
        if (contex == null || gl == null) {
            final String err = "Context and GL can not be null";
            Log.e(LOG_TAG, err);
            throw new G2DException(err);
        } else {
            mContext = contex;
            mGl = gl;
        }
    }

    /**
     * This method loads a texture with the provided resourceId into OpenGL
     *
     * @param resourceId The Android resourceId associated to the texture image.
     * @return The OpenGL id handler to the texture.
     */
    private int internalLoadTextureFromResource(int resourceId) {
        final Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId, sBitmapOptions);
        final int tex = internalLoadTextureFromBitmap(bitmap);
        // Safe to recycle once uploaded, because texImage2D copies the pixels into GL.
        bitmap.recycle();
        return tex;
    }

    private int internalLoadTextureFromBitmap(Bitmap bitmap) {
        // Allocation leaves the new texture bound, so the upload on the next line targets it.
        int textureId = internalAllocateTexture();

        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // Throws on any pending GL error, including one left by an earlier call.
        checkGLError();

        return textureId;
    }

    // Generates a new OpenGL texture, binds it and sets the default filtering and wrapping
    private int internalAllocateTexture() {
        int textureId;
        mGl.glGenTextures(1, _textureHandler, 0);
        textureId = _textureHandler[0];

        mGl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        // Linear filtering without mipmaps. Clamping keeps edge texels from blending with the
        // opposite side.
        mGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        mGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        mGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        mGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        return textureId;
    }

    /**
     * Loads the resource int OpenGl as a texture using its resourceId.
     *
     * @param resourceId       the android resource referencing a texture image.
     * @param registerResource true if the resourceId is to be use to retrieve the texture later. False to do not register it.
     * @return The internal texture data structure with the OpenGL id + a reference to this manager.
     */
    public Texture loadTexture(int resourceId, boolean registerResource) {
        // The duplicate check runs before decoding, so a rejected call uploads nothing.
        if (registerResource && getTextureByResourceId(resourceId) != null)
            throw new G2DException("Resource already loaded as texture. ResourceId=" + resourceId);

        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId, sBitmapOptions);
        int texId = internalLoadTextureFromBitmap(bitmap);

        // The size is taken from the bitmap before it is recycled.
        Texture texture = new Texture(this, texId, resourceId, bitmap.getWidth(), bitmap.getHeight());
        bitmap.recycle();

        // Throws if another texture already holds this GL id.
        registerTextureById(texture);
        if (registerResource)
            registerTextureByResourceId(texture);

        return texture;
    }

    /**
     * Loads the resource int OpenGl as a texture using its resourceId. This method is like call "loadTexture(resourceId, true)"
     * If you don't want the resource to be accessible through the texture manager then call: "loadTexture(resourceId, false)"
     *
     * @param resourceId the android resource referencing a texture image.
     * @return The internal texture data structure with the OpenGL id + a reference to this manager.
     */
    public Texture loadTexture(int resourceId) {
        return loadTexture(resourceId, true);
    }

    public TextureAtlas loadTextureAtlas(int atlasResId, int imageResId, boolean registerResource) {
        // Checks the atlas data id, not the image id, so one image may back several atlases.
        if (registerResource && getTextureByResourceId(atlasResId) != null)
            throw new G2DException("Resource already loaded as textureAtlas. Atlas resourceId=" + atlasResId);

        final Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), imageResId, sBitmapOptions);
        final int texId = internalLoadTextureFromBitmap(bitmap);

        TextureAtlas texAtlas = new TextureAtlas(this, texId, atlasResId, imageResId, bitmap.getWidth(), bitmap.getHeight());
        bitmap.recycle();

        //Read fragments from the atlas resource
        final TextureAtlasReader textureAtlasReader = getTextureAtlasReader();
        textureAtlasReader.setResource(atlasResId);
        textureAtlasReader.readData(texAtlas);
        textureAtlasReader.closeResource();

        registerTextureById(texAtlas);
        if (registerResource)
            registerTextureByResourceId(texAtlas);

        return texAtlas;
    }

    /**
     * Loads a texture from a resourceId and returns the associated Android Bitmap object.
     *
     * @param resourceId The resourceId of the file image to load
     * @return The loaded bitmap.
     */
    public Bitmap decodeBitmap(int resourceId) {
        // Uses the same shared options. The caller owns the returned bitmap and must recycle it.
        return BitmapFactory.decodeResource(mContext.getResources(), resourceId, sBitmapOptions);
    }


    /**
     * This is a helper method for {@link "loadTextureAtlas"}.<br>
     * This method performs the following operations:
     * <li> Loads a new texture in {@code GL_TEXTURE_2D} with data from the image resource id passed.
     * <li> Setups the created texture using the default texture settings (filters, etc.).
     * <li> Reads data from the atlas resource passed to generate the fragments of the texture.
     * <li> Registers the atlas by its atlas resource id.
     *
     * @param atlasResId The resource id of the atlas data file.
     * @param imageResId The resource id of the atlas image.
     * @return An instance of <code>TextureAtlas</code> representing the loaded
     * atlas texture.
     * @see TextureManager#loadTexture(int, boolean)
     */
    public TextureAtlas loadTextureAtlas(int atlasResId, int imageResId) {
        return loadTextureAtlas(atlasResId, imageResId, true);
    }

    private TextureAtlasReader getTextureAtlasReader() {
        if (mTextureAtlasReader == null)
            mTextureAtlasReader = new TextureAtlasReader(mContext);
        return mTextureAtlasReader;
    }

    /**
     * Loads a texture with the ColorBuffer provided.
     *
     * @param byteBuffer The ByteBuffer with the texture image to be loaded in OpenGl as a texture.
     * @param picWidth   The picture width of the image in the ByteBuffer.
     * @param picHeight  The picture height of the image in the ByteBuffer.
     * @return The internal representation of the texture after being loaded to openGL.
     */
    public Texture loadTextureFromBuffer(ByteBuffer byteBuffer, int picWidth, int picHeight) {
        final int texId = internalLoadTextureFromBuffer(byteBuffer, picWidth, picHeight);
        // A resource id of -1 marks a buffer-loaded texture. registerTextureByResourceId rejects
        // it, so it is reachable only by GL id.
        final Texture texture = new Texture(this, texId, -1, picWidth, picHeight);
        registerTextureById(texture);
        return texture;
    }

    private int internalLoadTextureFromBuffer(ByteBuffer byteBuffer, int picWidth, int picHeight) {
        int textureId = internalAllocateTexture();
        // The buffer must hold picWidth*picHeight*4 RGBA bytes, for example 8192 for 64x32. Unlike
        // the bitmap path, no GL error check follows.
        mGl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, picWidth, picHeight, 0, GL10.GL_RGBA,
                GL10.GL_UNSIGNED_BYTE, byteBuffer);
        return textureId;
    }

    /**
     * Updates the content of the provided texture with the ByteBuffer provided.
     *
     * @param texture    The texture to be updated.
     * @param byteBuffer The color data of the texture.
     */
    public void reloadTextureFromBuffer(Texture texture, ByteBuffer byteBuffer) {
        internalReloadTextureFromBuffer(texture.getId(), byteBuffer, texture.getWidth(),
                texture.getHeight());
    }

    private void internalReloadTextureFromBuffer(int textureId, ByteBuffer byteBuffer, int picWidth,
                                                 int picHeight) {
        // Bind to the texture in OpenGL
        mGl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        // Overwrites the whole texture from the origin using the stored size, so the buffer must
        // match it. The texture is left bound.
        mGl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, picWidth, picHeight, GL10.GL_RGBA,
                GL10.GL_UNSIGNED_BYTE, byteBuffer);
    }

    private void checkGLError() {
        int error = mGl.glGetError();
        if (error != GL10.GL_NO_ERROR) {
            Log.e(LOG_TAG, "Texture Load GLError: " + error);
            throw new AndroidRuntimeException("GL ERROR: " + error + " MSG: " + GLU.gluErrorString(error));
        }
    }

    /**
     * Puts the texture provided into the texture list in this manager so it can
     * be retrieved using {@code getTextureById(int)} method.
     */
    public void registerTextureById(Texture texture) {
        final int id = texture.getId();
        // Duplicate GL ids throw instead of overwriting the existing entry.
        if (mTexturesById.get(id) != null)
            throw new G2DException("Texture already registered by Id. Id=" + id);

        mTexturesById.append(id, texture);
    }

    /**
     * Registers the texture provide by its resourceId so it can be retrieve
     * later using {@code getTextureByResourceId} method.
     * <p/>
     * The texture must have a resourceId; otherwise a G2DException is thrown.
     *
     * @param texture The texture to be registered in the manager as resource
     *                texture.
     */
    public void registerTextureByResourceId(Texture texture) {
        final int resId = texture.getResourceId();
        // -1 comes from buffer-loaded textures. 0 is rejected as well.
        if (resId == -1 || resId == 0)
            throw new G2DException("Can not register texture with no resourceId. ResId=" + resId);

        if (mTexturesByRes.get(resId) != null)
            throw new G2DException("Texture already registered by ResId. ResId=" + resId);

        mTexturesByRes.append(resId, texture);
        // This flag tells unloadTexture to also drop the by-resource entry.
        texture.registeredResource = true;
    }

    /**
     * This method removes the provided texture from openGL and from internal
     * texture list of this manager.
     * <p/>
     *
     * @param texture The texture to be removed.
     */
    public void unloadTexture(Texture texture) {
        final int id = texture.getId();
        mTexturesById.delete(id);

        if (texture.registeredResource)
            mTexturesByRes.delete(texture.getResourceId());

        _textureHandler[0] = id;
        // Reuses the shared scratch array to pass the single id.
        mGl.glDeleteTextures(1, _textureHandler, 0);
    }

    /**
     * Retrieves a texture that has been registered using the resourceId as key.
     *
     * @param resourceId The id of the resource associated to the texture to be retrieved.
     * @return The perfect texture match or null if not found.
     */
    public Texture getTextureByResourceId(int resourceId) {
        // Returns null if nothing was registered under this id.
        return mTexturesByRes.get(resourceId);
    }

    /**
     * Retrieves a texture that has been registered using it's OpenGL Id as key.
     *
     * @param textureId The OpenGl id of the texture to be retrieved.
     */
    public Texture getTextureById(int textureId) {
        return mTexturesById.get(textureId);
    }
}
