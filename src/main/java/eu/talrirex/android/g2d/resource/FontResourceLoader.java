/*
 * Loads and releases the three font resource kinds, choosing the work by the resource's type code.
 * Font mappings are read by a GFontMappingsReader created on first use. Textured fonts decode a
 * bitmap, wrap it in a Texture2 with GL id 0 and upload it, directly on the renderer thread or
 * through the view's GL action queue. Atlas fonts take a fragment from an atlas resource. Release
 * clears the mapping or deletes the texture's GL handle the same thread-aware way. Load sets the
 * resource's loaded flag, release clears it.
 */
package eu.talrirex.android.g2d.resource;

import android.app.Activity;
import android.graphics.Bitmap;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DException;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.texture.Font2;
import eu.talrirex.android.g2d.texture.GlTextureUtils;
import eu.talrirex.android.g2d.texture.Texture2;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.g2d.texture.reader.font.GFontMappingsReader;

public class FontResourceLoader extends ResourceLoader {

    private static final String LOG_TAG = FontResourceLoader.class.getSimpleName();

    /**
     * mActivity and mReader are filled on the first font mapping load and reused for every later
     * one.
     */
    private Activity mActivity;
    private GFontMappingsReader mReader;


    @Override
    public Resource loadResource(Resource res) {

        // Each case casts to the concrete class that returns that type code; any other code throws
        // before the loaded flag is set.
        switch (res.getType()) {
            case Resource.TYPE_FONT_MAPPING:
                loadFontMapping((FontMappingResource) res); break;
            case Resource.TYPE_FONT_TEXTURED:
                loadTexturedFont((FontResource) res); break;
            case Resource.TYPE_FONT_ON_ATLAS:
                loadAtlasFont((FontResource) res); break;
            default:
                throw new G2DException(LOG_TAG + " does not support resource type: " + res.getType());
        }
        // Setting the flag here keeps the next getContent call from starting another load through
        // assertLoaded.
        res.loaded = true;
        return res;
    }

    /**
     * Both getContent calls load on demand through their own managers, so loading this font can
     * first load its mapping and its atlas.
     */
    private void loadAtlasFont(FontResource resource) {

        // Find the fragment.
        final TextureAtlas2.Fragment frag =
                resource.getTextureAtlasResource().getContent().getFragment(resource.getFragment());

        // Create the font from the mapping and the fragment.
        resource.font = new Font2(resource.getFontMappingResource().getContent(), frag);
    }

    private void loadTexturedFont(FontResource resource) {

        final G2DView view = Context.getInstance().getView();
        int resId = resource.getImageResId();
        final Bitmap bmp = GlTextureUtils.loadBitmap(resId);


        // Create a new texture. Id will be set later when uploaded to gl.
        final Texture2 texture = new Texture2(0, resId, bmp.getWidth(), bmp.getHeight());
        resource.font = new Font2(resource.getFontMappingResource().getContent(), texture);


        // Upload texture to GL
        if(view.isCurrentThreadRenderer()) {
            pushTexToGl(texture, bmp);
        } else {
            view.queueGlAction(new Runnable() {
                public void run() {
                    pushTexToGl(texture, bmp);
                }
            });
        }
    }


    /**
     * The bitmap is recycled right after upload and cannot be reused; a later load decodes it
     * again from the image resource id.
     */
    private void pushTexToGl(Texture2 texture, Bitmap bitmap){
        int glTexId = GlTextureUtils.allocateGlTexture(texture);

        GlTextureUtils.loadGlTexture(glTexId, bitmap);
        bitmap.recycle();
    }


    private void loadFontMapping(FontMappingResource fontMapResource) {
        if(mActivity == null) mActivity = Context.getInstance().getActivity();
        if(mReader == null) mReader = new GFontMappingsReader(mActivity);

        // Reads by mId, the id given to the FontMappingResource constructor.
        fontMapResource.mFontMappings = mReader.readFontMappings(fontMapResource.mId);
    }

    @Override
    public Resource releaseResource(Resource res) {

        switch (res.getType()) {
            case Resource.TYPE_FONT_MAPPING:
                ((FontMappingResource)res).mFontMappings = null; break;
            case Resource.TYPE_FONT_TEXTURED:
                // releaseGLTexture captures the texture id before the texture's own release call
                // on the next line.
                releaseGLTexture(((FontResource)res).font.getTexture());
                ((FontResource)res).font.getTexture().release();
                break;
            case Resource.TYPE_FONT_ON_ATLAS: break; //@todo: Check atlas resource
            default:
                throw new G2DException(LOG_TAG + " does not support resource type: " + res.getType());
        }

        res.loaded = false;
        return res;
    }

    /**
     * With no view nothing is deleted in GL. On the renderer thread the GL texture is deleted at
     * once; otherwise the deletion is queued behind earlier GL actions, such as a still pending
     * upload.
     */
    private void releaseGLTexture(Texture2 texture) {
        final G2DView view = Context.getInstance().getView();
        if(view != null) {

            // A separate runnable per texture, so queued releases keep their own id.
            final ReleaseTextureRunnable releaseRunnable = new ReleaseTextureRunnable();
            releaseRunnable.textureId = texture.getId();
            releaseRunnable.texture = texture;
            if(view.isCurrentThreadRenderer()) {
                releaseRunnable.run();
            } else {
                view.queueGlAction(releaseRunnable);
            }
        }
    }

    private class ReleaseTextureRunnable implements Runnable{

        /**
         * Id read at release time; 0 when the upload had not run yet.
         */
        int textureId;
        Texture2 texture;

        public void run() {
            // Id 0: the upload was still queued at release; it has run by now and set the id.
            if (textureId == 0) {
                textureId = texture.getId();
                texture.release();
            }
            // Reached either directly on the renderer thread or from the view's GL queue.
            GlTextureUtils.unloadGlTexture(textureId);
        }
    }
}
