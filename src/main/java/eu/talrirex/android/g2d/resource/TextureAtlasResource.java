/*
 * Resource pairing an atlas data resource id with the image resource id of its texture; getId
 * returns the atlas id. TextureResourceLoader decodes the image and reads the atlas data into
 * mTextureAtlas, and getContent loads it on demand through the manager.
 */
package eu.talrirex.android.g2d.resource;

import eu.talrirex.android.g2d.texture.TextureAtlas2;

public class TextureAtlasResource extends Resource<TextureAtlas2> {

    final int mAtlasId;
    final int mTextureId;

    TextureAtlas2 mTextureAtlas;

    public TextureAtlasResource(int atlasId, int textureId) {
        super(atlasId);
        mAtlasId = atlasId;
        mTextureId = textureId;
    }

    /**
     * Id of the image texture, which matches this atlas.
     * @return The image resource id.
     */
    public int getImageResId() {
        return mTextureId;
    }

    public int getAtlasId() {
        return mAtlasId;
    }

    @Override
    public int getType() {
        return Resource.TYPE_IMAGE_ATLAS;
    }

    @Override
    public TextureAtlas2 getContent() {
        assertLoaded(true);
        return mTextureAtlas;
    }


}
