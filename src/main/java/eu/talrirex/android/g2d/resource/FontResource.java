package eu.talrirex.android.g2d.resource;

import eu.talrirex.android.g2d.texture.Font2;

/**
 * A font in one of two forms: a standalone texture given by image id, or a fragment of a texture
 * atlas. getType() tells the loader which form it is.
 */
public class FontResource extends Resource<Font2>{

    int imageResId = 0;
    TextureAtlasResource textureAtlasResource;
    String fragment;
    Font2 font;
    final FontMappingResource mFontMapping;

    /**
     * Create font resource. The font is texture based with a texture
     * already provided in resources. Resource ID is the image resource ID.
     *
     * @param mapping The mapping for this font.
     * @param imageResId Resource ID
     */
    public FontResource(FontMappingResource mapping, int imageResId) {
        super(imageResId);
        this.imageResId = imageResId;
        mFontMapping = mapping;
    }

    /**
     * Create font resource. The font is atlas based and uses a fragment of the atlas.
     *
     * @param mapping The mapping for this font.
     * @param texAtlasResource The texAtlasResource.
     * @param fragmentName The fragment name
     */
    public FontResource(FontMappingResource mapping, TextureAtlasResource texAtlasResource, String fragmentName) {
        // Atlas-based fonts have no resource id of their own, so -1 is passed. The image id is
        // taken from the atlas.
        super(-1);
        imageResId = texAtlasResource.getImageResId();
        this.textureAtlasResource = texAtlasResource;
        this.fragment = fragmentName;
        mFontMapping = mapping;
    }

    @Override
    public int getType() {
        // A non-null atlas means TYPE_FONT_ON_ATLAS, otherwise the font is TYPE_FONT_TEXTURED.
        return textureAtlasResource == null ? TYPE_FONT_TEXTURED : TYPE_FONT_ON_ATLAS;
    }

    @Override
    public Font2 getContent() {
        assertLoaded(true);
        return font;
    }

    public int getImageResId() {
        return imageResId;
    }

    public TextureAtlasResource getTextureAtlasResource() {
        return textureAtlasResource;
    }

    public String getFragment() {
        return fragment;
    }

    public FontMappingResource getFontMappingResource() {
        return mFontMapping;
    }


}
