package eu.talrirex.android.g2d.texture;

import android.util.SparseArray;

/**
 * Glyph definitions and kerning of a font, in font-size units (line height 1). UVs are 0..1 of the
 * font image, or of the atlas when made for an atlas font by Font2.
 */
public class FontMappings {
    private final SparseArray<CharDef> mCharDefs = new SparseArray<CharDef>();
    /**
     * Keyed by first char in the high and second char in the low 16 bits.
     */
    private final SparseArray<Float> mKernings;

    public FontMappings() {
        mKernings = new SparseArray<Float>();
    }

    /**
     * A copy with every glyph's UVs mapped into the fragment. The kerning table is shared.
     */
    FontMappings(FontMappings mappings, TextureAtlas2.Fragment fragment) {
        mKernings = mappings.mKernings;
        for (int i = 0; i < mappings.mCharDefs.size(); i++) {
            final CharDef src = mappings.mCharDefs.valueAt(i);
            final CharDef def = new CharDef();
            def.xoffset = src.xoffset;
            def.yoffset = src.yoffset;
            def.width = src.width;
            def.height = src.height;
            def.xadvance = src.xadvance;
            def.u1 = fragment.relativeU(src.u1);
            def.v1 = fragment.relativeV(src.v1);
            def.u2 = fragment.relativeU(src.u2);
            def.v2 = fragment.relativeV(src.v2);
            mCharDefs.append(mappings.mCharDefs.keyAt(i), def);
        }
    }

    public void addCharDefinition(int charId, CharDef def) {
        mCharDefs.put(charId, def);
    }

    public void addKerning(int first, int second, float amount) {
        mKernings.put(kerningKey(first, second), amount);
    }

    /**
     * @return The glyph of the char, or null if the font has none.
     */
    public CharDef getCharDefinition(char c) {
        return mCharDefs.get(c);
    }

    /**
     * @return The extra x advance between the two chars, 0 for a pair without kerning.
     */
    public float getKerning(short first, short second) {
        return mKernings.get(kerningKey(first, second), 0f);
    }

    private static int kerningKey(int first, int second) {
        return (first << 16) | (second & 0xFFFF);
    }

    /**
     * One glyph: yoffset is measured down from the top of the line, v1 is the top edge in the
     * image.
     */
    public static class CharDef {
        public float xoffset, yoffset, width, height, xadvance;
        public float u1, v1, u2, v2;
    }
}
