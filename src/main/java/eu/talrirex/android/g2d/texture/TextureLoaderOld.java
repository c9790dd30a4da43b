/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package eu.talrirex.android.g2d.texture;

public class TextureLoaderOld {
}
