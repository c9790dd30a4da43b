/*
 * Loads and releases three image resource kinds: textures decoded from an image resource, atlases
 * that also read fragment data from an atlas resource, and textures filled from a caller-set
 * ByteBuffer. Each load creates a Texture2 with GL id 0 and uploads it through GlTextureUtils,
 * directly on the renderer thread or queued on the view's GL action queue, where allocation gives
 * it its real id. Release deletes the GL texture the same way and copes with an upload that is
 * still queued. Both public methods are synchronized, so loads and releases on one loader never
 * interleave, although queued GL work runs later.
 */
package eu.talrirex.android.g2d.resource;

import android.graphics.Bitmap;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DException;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.texture.GlTextureUtils;
import eu.talrirex.android.g2d.texture.Texture2;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.g2d.texture.reader.atlas.TextureAtlasReader2;

import java.nio.ByteBuffer;

public class TextureResourceLoader extends ResourceLoader {

    private static final String LOG_TAG = TextureResourceLoader.class.getSimpleName();

    /**
     * Created on the first atlas load and reused; each load points it at a new atlas resource and
     * closes it afterwards.
     */
    private TextureAtlasReader2 mTextureAtlasReader;

    @Override
    public synchronized Resource loadResource(Resource res) {

        switch (res.getType()) {
            case Resource.TYPE_IMAGE_TEXTURE:
                loadTexture((TextureResource) res);
                break;
            case Resource.TYPE_IMAGE_BUFFER:
                loadTextureBuffer((TextureBufferResource) res);
                break;
            case Resource.TYPE_IMAGE_ATLAS:
                loadTextureAtlas((TextureAtlasResource) res);
                break;
            default:
                throw new G2DException(LOG_TAG + " does not support resource type: " + res.getType());
        }

        // Set before any queued upload has run, so the content object is usable at once while its
        // GL id stays 0 until the renderer thread uploads it.
        res.loaded = true;

        return res;
    }

    /**
     * The first load creates the Texture2 kept for the resource's whole life; later loads, for
     * example after setBuffer cleared the loaded flag, upload into that same object, so holders of
     * the texture see new content without fetching it again.
     */
    private void loadTextureBuffer(final TextureBufferResource resource) {

        final ByteBuffer buffer = resource.mBuffer;

        // Each load consumes the buffer (the field is nulled below), so every reload needs a new
        // setBuffer call first.
        if(buffer == null) {
            throw new G2DException("TextureBufferResource has no buffer set. Set buffer before loading.");
        }

        final G2DView view = Context.getInstance().getView();
        final int w = resource.getWidth(); // image width
        final int h = resource.getHeight(); // image height

        if(resource.mTexture == null) {
            // Initially set texture, but without Gl Texture ID.
            // When uploaded to GL, the GlId is set afterwards.
            final Texture2 texture = new Texture2(0, 0, w, h); // textureId is uploaded later
            resource.mTexture = texture;

            //@todo check padded size

            if (view.isCurrentThreadRenderer()) {
                pushBufferToGl(texture, buffer, w, h);
            } else {
                view.queueGlAction(new Runnable() {
                    public void run() {
                        pushBufferToGl(texture, buffer, w, h);
                    }
                });
            }

        } else {
            final Texture2 texture = resource.mTexture;
            if (view.isCurrentThreadRenderer()) {
                repushBufferToGl(texture, buffer, w, h);
            } else {
                view.queueGlAction(new Runnable() {
                    public void run() {
                        repushBufferToGl(texture, buffer, w, h);
                    }
                });
            }
        }

        // The queued runnables hold their own reference to the buffer, so clearing the field does
        // not affect a pending upload.
        resource.mBuffer = null; // Release the usage to allow JVM GC buffer.


    }

    /**
     * Unlike pushTexToGl nothing is recycled here; the buffer is left to the garbage collector
     * once no upload refers to it.
     */
    private void pushBufferToGl(Texture2 texture, ByteBuffer buffer, int w, int h) {
        int glTexId = GlTextureUtils.allocateGlTexture(texture);
        GlTextureUtils.loadGlTexture(glTexId, buffer, w, h);

    }


    /**
     * A texture released since its last load has lost its GL texture, so it is allocated again.
     */
    private void repushBufferToGl(Texture2 texture, ByteBuffer buffer, int w, int h) {
        if (texture.getId() == 0) {
            pushBufferToGl(texture, buffer, w, h);
        } else {
            // The existing GL id is reused, so no second GL texture is allocated.
            GlTextureUtils.reloadGlTexture(texture.getId(), buffer, w, h);
        }
    }


    /**
     * The bitmap size sets the atlas dimensions, and the reader fills fragment data into the same
     * TextureAtlas2 object before the upload is run or queued.
     */
    private void loadTextureAtlas(TextureAtlasResource resource) {
        final G2DView view = Context.getInstance().getView();
        int resImgId = resource.getImageResId();
        int resAtlasId = resource.getAtlasId();
        final Bitmap bmp = GlTextureUtils.loadBitmap(resImgId);

        final TextureAtlas2 texture = new TextureAtlas2(0, resImgId, resAtlasId, bmp.getWidth(), bmp.getHeight()); // textureId is uploaded later

        // Set the texture to the resource.
        resource.mTextureAtlas = texture;

        // Read the atlas data containing the infos about the texture atlas.
        final TextureAtlasReader2 textureAtlasReader = getTextureAtlasReader();
        // setResource, readData and closeResource must run in this order on the shared reader;
        // since loadResource is synchronized, two atlas loads on this loader cannot interleave on
        // it.
        textureAtlasReader.setResource(resAtlasId);
        textureAtlasReader.readData(texture);
        textureAtlasReader.closeResource();

        // Upload texture to GL
        if (view.isCurrentThreadRenderer()) {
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
     * The bitmap is recycled by pushTexToGl after upload, so each later load decodes the image
     * again.
     */
    private void loadTexture(TextureResource resource) {
        final G2DView view = Context.getInstance().getView();
        int resId = resource.getImageResId();
        final Bitmap bmp = GlTextureUtils.loadBitmap(resId);

        // Create a new texture. Id will be set later when uploaded to gl.
        final Texture2 texture = new Texture2(0, resId, bmp.getWidth(), bmp.getHeight());
        resource.mTexture = texture;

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

    @Override
    public synchronized Resource releaseResource(Resource res) {
        // An unloaded resource has no texture to free, so repeated release calls return early
        // here.
        if(!res.isLoaded()) {
            return res;
        }

        switch (res.getType()) {
            case Resource.TYPE_IMAGE_TEXTURE:
                // releaseGLTexture captures the texture id before the texture's own release call
                // on the next line; the same order holds in each case.
                releaseGLTexture(((TextureResource)res).mTexture);
                ((TextureResource)res).mTexture.release();
                break;
            case Resource.TYPE_IMAGE_ATLAS:
                releaseGLTexture(((TextureAtlasResource)res).mTextureAtlas);
                ((TextureAtlasResource)res).mTextureAtlas.release();
                break;
            case Resource.TYPE_IMAGE_BUFFER:
                releaseGLTexture(((TextureBufferResource)res).mTexture);
                ((TextureBufferResource)res).mTexture.release();
                ((TextureBufferResource)res).mBuffer = null;
                break;
            default:
                throw new G2DException(LOG_TAG + " does not support resource type: " + res.getType());
        }

        res.loaded = false;
        return res;

    }


    /**
     * With no view nothing is deleted in GL. On the renderer thread the deletion runs at once;
     * otherwise it is queued behind earlier GL actions, such as a pending upload of the same
     * texture.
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

    /**
     * The bitmap is recycled right after upload and must not be used again.
     */
    private void pushTexToGl(Texture2 texture, Bitmap bitmap){
        int glTexId = GlTextureUtils.allocateGlTexture(texture);

        GlTextureUtils.loadGlTexture(glTexId, bitmap);
        bitmap.recycle();
    }

    /**
     * Built on first use with the activity from the shared Context.
     */
    private TextureAtlasReader2 getTextureAtlasReader() {
        if(mTextureAtlasReader == null) {
            mTextureAtlasReader = new TextureAtlasReader2(Context.getInstance().getActivity());
        }

        return mTextureAtlasReader;
    }


}
