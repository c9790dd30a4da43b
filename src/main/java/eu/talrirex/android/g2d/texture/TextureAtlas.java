package eu.talrirex.android.g2d.texture;

import eu.talrirex.android.g2d.texture.reader.atlas.TexAtlasFragmentData;

import java.util.TreeMap;

/**
 * An atlas is keyed by its atlas data resource, not by its image. Fragments are kept by name.
 */
public class TextureAtlas extends Texture {
    int atlasResId;
    private TreeMap<String, Fragment> _fragments = new TreeMap<String, TextureAtlas.Fragment>();

    public TextureAtlas(TextureManager manager, int textureId, int atlasResourceId, int imageResourceId, int sizeX, int sizeY) {
        super(manager, textureId, imageResourceId, sizeX, sizeY);
        atlasResId = atlasResourceId;
    }

    /**
     * UVs are normalized by the picture size stored in the atlas record, not by this texture's
     * bitmap size. For example, x=64, width=32, pw=256 gives u1=0.25 and u2=0.375. A repeated name
     * replaces the earlier fragment.
     */
    public void addFragment(TexAtlasFragmentData frData) {
        final short ph = frData.picHeight;
        final short pw = frData.picWidth;
        final String name = frData.name;
        final Fragment fragment = new Fragment(
                name, this,
                (float) frData.x / pw,
                (float) frData.y / ph,
                (float) (frData.x + frData.width) / pw,
                (float) (frData.y + frData.height) / ph);
        _fragments.put(name, fragment);
    }

    /**
     * An unknown name throws rather than returning null.
     */
    public Fragment getFragment(String name) {
        Fragment fragment = _fragments.get(name);
        if (fragment == null) {
            throw new IllegalArgumentException("Texture fragment with name '" + name + "' not found.");
        }
        return fragment;
    }

    /**
     * This method is used to get the resource id of the atlas texture.
     *
     * @return The resourceId of the atlas data resource.
     */
    public int getAtlasResId() {
        return atlasResId;
    }

    /**
     * This method is used to get the resource id of the image texture associated
     * whit this atlas.
     */
    public int getImageResId() {
        return super.getResourceId();
    }

    /**
     * Registration by resource id therefore uses the atlas data id, which is the key
     * loadTextureAtlas checks for duplicates.
     */
    @Override
    public int getResourceId() {
        return getAtlasResId();
    }


    /*---------------------------*/
    /*----- Inner Classes -------*/
    /*-------------------------- */
    public final class Fragment {
        public final String name;
        public final Texture texture;
        public final float u1, v1, u2, v2;

        Fragment(String name, Texture texture, float u1, float v1, float u2, float v2) {
            this.name = name;
            this.texture = texture;
            this.u1 = u1;
            this.v1 = v1;
            this.u2 = u2;
            this.v2 = v2;
        }

        public String getName() {
            return name;
        }

        public float getRatio() {
            // The texture ratio scaled by the fragment's UV span. For example, a 2.0 texture with
            // a u span of 0.25 and a v span of 0.5 gives 1.0. A zero v span gives Infinity or NaN.
            return texture.getRatio() * ((u2 - u1) / (v2 - v1));
        }

        /**
         * @param u float in range [0 .. 1]. Means position of the vertex in u inside of the texture.
         * @return The real position in the texture of the vertex provided. The position is relative to the texture.
         */
        public float relativeU(float u) {
            // Linear mapping, where 0 gives u1 and 1 gives u2. Values outside [0, 1] are not
            // clamped and reach past the fragment.
            return u1 + (u2 - u1) * u;
        }

        /**
         * @param v float in range [0 .. 1]. Means position of the vertex in v inside of the texture.
         * @return The real position in the texture of the vertex provided. The position is relative to the texture.
         */
        public float relativeV(float v) {
            return v1 + (v2 - v1) * v;
        }
    }
}
