package eu.talrirex.android.g2d.texture;

/**
 * A texture of the old engine. The TextureManager that made it registers and unloads it.
 */
public class Texture extends Texture2 {

    public Texture(TextureManager manager, int glTextureId, int resourceId, int width, int height) {
        super(glTextureId, resourceId, width, height);
    }
}
