/*
 * Resource holding a FontMappings value that FontResourceLoader reads from this resource's id into
 * mFontMappings. getContent loads it on demand through the owning ResourceManager before returning
 * it.
 */
package eu.talrirex.android.g2d.resource;

import eu.talrirex.android.g2d.texture.FontMappings;

public class FontMappingResource extends Resource<FontMappings> {

    FontMappings mFontMappings;

    public FontMappingResource(int gFontResourceId) {
        super(gFontResourceId);
    }

    @Override
    public int getType() {
        return TYPE_FONT_MAPPING;
    }

    /**
     *
     * @return the {@link eu.talrirex.android.g2d.texture.FontMappings}
     */
    public FontMappings getContent() {
        assertLoaded(true);
        return mFontMappings;
    }


}
