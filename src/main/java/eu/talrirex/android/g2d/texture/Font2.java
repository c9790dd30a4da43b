package eu.talrirex.android.g2d.texture;

/**
 * A font: glyph mappings bound to the texture that holds the glyph image.
 */
public class Font2 {
    private final FontMappings mMappings;
    private final Texture2 mTexture;

    public Font2(FontMappings mappings, Texture2 texture) {
        mMappings = mappings;
        mTexture = texture;
    }

    /**
     * The glyph image is the atlas fragment, so the font gets its own copy of the mappings with
     * UVs inside the fragment (the given mappings may be shared by other fonts).
     */
    public Font2(FontMappings mappings, TextureAtlas2.Fragment fragment) {
        this(new FontMappings(mappings, fragment), fragment.getTexture());
    }

    public Texture2 getTexture() {
        return mTexture;
    }

    public FontMappings.CharDef getCharDefinition(char c) {
        return mMappings.getCharDefinition(c);
    }

    public float getKerning(short first, short second) {
        return mMappings.getKerning(first, second);
    }
}
