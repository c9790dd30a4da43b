package eu.talrirex.android.g2d.texture;

import eu.talrirex.android.g2d.core2.G2DException;

import java.util.TreeMap;

/**
 * Fragments are created here by createFragment and normalized by this atlas's own picture size.
 * Duplicate names are rejected.
 */
public class TextureAtlas2 extends Texture2 {
    int atlasResId;
    private TreeMap<String, Fragment> mFragments = new TreeMap<String, Fragment>();

    public TextureAtlas2(int textureId, int atlasResourceId, int imageResourceId, int sizeX, int sizeY) {
        super(textureId, imageResourceId, sizeX, sizeY);
        atlasResId = atlasResourceId;
    }

    /**
     * An unknown name throws rather than returning null.
     */
    public Fragment getFragment(String name) {
        Fragment fragment = mFragments.get(name);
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
     * Reports the atlas data id. Use getImageResId for the image resource.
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
        public final Texture2 texture;
        public final float u1, v1, u2, v2;

        Fragment(String name, Texture2 texture, float u1, float v1, float u2, float v2) {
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
            // A zero v span, for example a fragment of height 0, yields Infinity or NaN.
            return texture.getRatio() * ((u2 - u1) / (v2 - v1));
        }

        /**
         * @param u float in range [0 .. 1]. Means position of the vertex in u inside of the texture.
         * @return The real position in the texture of the vertex provided. The position is relative to the texture.
         */
        public float relativeU(float u) {
            // No clamping, so u outside [0, 1] maps outside the fragment.
            return u1 + (u2 - u1) * u;
        }

        /**
         * @param v float in range [0 .. 1]. Means position of the vertex in v inside of the texture.
         * @return The real position in the texture of the vertex provided. The position is relative to the texture.
         */
        public float relativeV(float v) {
            return v1 + (v2 - v1) * v;
        }

        public Texture2 getTexture() {
            return texture;
        }
    }

    public Fragment createFragment(String name, short x, short y, short width, short height) {
        // Unlike TextureAtlas.addFragment, a second fragment with the same name throws instead of
        // replacing the first.
        if (mFragments.get(name) != null)
            throw new G2DException("Fragment by name [" + name + "] already added.");

        // The sums are computed in int, so short operands cannot overflow. For example, a 512-wide
        // atlas with x=128 and width=64 gives u1=0.25 and u2=0.375.
        Fragment fragment = new Fragment(name, this,
                (float) x / (float) mPicWidth,
                (float) y / (float) mPicHeight,
                (float) (x + width) / (float) mPicWidth,
                (float) (y + height) / (float) mPicHeight);

        mFragments.put(name, fragment);
        return fragment;
    }
}
