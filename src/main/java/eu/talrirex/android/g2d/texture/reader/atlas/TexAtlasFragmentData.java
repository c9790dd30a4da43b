package eu.talrirex.android.g2d.texture.reader.atlas;

/**
 * One atlas fragment in pixels, origin top-left, with the size of the atlas picture.
 */
public class TexAtlasFragmentData {
    public String name;
    public short x, y, width, height;
    public short picWidth, picHeight;
}
