/*
 * Resource for one image texture, whose id is the image resource id; TextureResourceLoader decodes
 * that image into mTexture, and getContent starts the load through the manager when needed.
 */
package eu.talrirex.android.g2d.resource;

import eu.talrirex.android.g2d.texture.Texture2;

public class TextureResource extends Resource<Texture2> {

    Texture2 mTexture;

    public TextureResource(int id) {
        super(id);
    }

    public int getImageResId() {
        return mId;
    }

    @Override
    public int getType() {
        return Resource.TYPE_IMAGE_TEXTURE;
    }

    @Override
    public Texture2 getContent() {
        assertLoaded(true);
        return mTexture;
    }


}
