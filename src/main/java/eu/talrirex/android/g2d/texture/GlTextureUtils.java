package eu.talrirex.android.g2d.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import eu.talrirex.android.g2d.core2.Context;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * GL texture calls of the core2 engine. All but loadBitmap must run on the render thread, as they
 * use the GL of the Context's view.
 */
public class GlTextureUtils {
    private static final BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();

    static {
        sBitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Keeps the image size, so that atlas pixel coordinates match it.
        sBitmapOptions.inScaled = false;
    }

    private static final int[] sTextureHandler = new int[1];

    private static GL10 gl() {
        return Context.getInstance().getView().getGl();
    }

    /**
     * Generates a GL texture, binds it, sets linear filtering and edge clamping and stores the id in
     * the texture.
     *
     * @return The GL texture id.
     */
    public static int allocateGlTexture(Texture2 texture) {
        final GL10 gl = gl();
        gl.glGenTextures(1, sTextureHandler, 0);
        final int textureId = sTextureHandler[0];

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        texture.mGlTextureId = textureId;
        return textureId;
    }

    public static void loadGlTexture(int textureId, Bitmap bitmap) {
        gl().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    /**
     * @param buffer RGBA bytes, width * height * 4 of them.
     */
    public static void loadGlTexture(int textureId, ByteBuffer buffer, int width, int height) {
        final GL10 gl = gl();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA,
                GL10.GL_UNSIGNED_BYTE, buffer);
    }

    /**
     * Overwrites the whole texture, which must have been loaded with the same size.
     */
    public static void reloadGlTexture(int textureId, ByteBuffer buffer, int width, int height) {
        final GL10 gl = gl();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, width, height, GL10.GL_RGBA,
                GL10.GL_UNSIGNED_BYTE, buffer);
    }

    public static void unloadGlTexture(int textureId) {
        sTextureHandler[0] = textureId;
        gl().glDeleteTextures(1, sTextureHandler, 0);
    }

    /**
     * Decodes an image resource unscaled as ARGB_8888. The caller recycles the bitmap.
     */
    public static Bitmap loadBitmap(int resId) {
        return BitmapFactory.decodeResource(Context.getInstance().getActivity().getResources(), resId, sBitmapOptions);
    }
}
