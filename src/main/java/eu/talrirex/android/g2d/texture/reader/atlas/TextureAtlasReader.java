/*
 * Reads the same descriptor lines as its base class, but turns each one into a
 * TexAtlasFragmentData that the old engine's atlas stores.
 */
package eu.talrirex.android.g2d.texture.reader.atlas;

import android.content.Context;

import eu.talrirex.android.g2d.texture.TextureAtlas;

/**
 * The old engine's atlas reader: same descriptor format as TextureAtlasReader2.
 */
public class TextureAtlasReader extends TextureAtlasReader2 {

    public TextureAtlasReader(Context context) {
        super(context);
    }

    public void readData(TextureAtlas atlas) {
        String[] f;
        while ((f = readFragment()) != null) {
            final TexAtlasFragmentData data = new TexAtlasFragmentData();
            data.name = f[0];
            // A line with fewer than five fields, or a value that is not a number in short range,
            // throws here.
            data.x = Short.parseShort(f[1]);
            data.y = Short.parseShort(f[2]);
            data.width = Short.parseShort(f[3]);
            data.height = Short.parseShort(f[4]);
            // The picture size is taken from the atlas and cast to short.
            data.picWidth = (short) atlas.getWidth();
            data.picHeight = (short) atlas.getHeight();
            atlas.addFragment(data);
        }
    }
}
