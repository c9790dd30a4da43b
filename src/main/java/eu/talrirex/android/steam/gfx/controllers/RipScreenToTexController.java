/*
 * Captures the rendered screen into a scaled, grayscale texture once per request. setRip arms a
 * capture, and the next onAfterDraw reads the GL framebuffer into a bitmap. That bitmap is scaled
 * and desaturated to the configured size, and its pixels are handed to a TextureBufferResource
 * that is created on the first capture and registered with the resource manager. The listener then
 * receives the texture, and flags record that the capture is done.
 */
package eu.talrirex.android.steam.gfx.controllers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DException;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.resource.TextureBufferResource;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.g2d.texture.Texture2;
import eu.talrirex.android.g2d.util.BufferUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public class RipScreenToTexController extends NodeController {
	
	/**
	 * Size of the target texture in pixels, set independently of the screen size.
	 */
	private final int _ripWidth;
	private final int _ripHeight;
	/**
	 * Capture request; setRip sets it and it is cleared after one capture.
	 */
	private boolean _rip;
	
	/**
	 * True once a capture has finished, until the next setRip.
	 */
	private boolean _screenRiped;
	private TextureBufferResource _texBufferRes;
	private RipListener _listener;
	
	public RipScreenToTexController(int ripWidth,int ripHeight) {
		_ripWidth = ripWidth;
		_ripHeight = ripHeight;
	}
	
	@Override
	public void update(Planar planar, long updateTime) {
	}

	@Override
	public void onBeforeDraw(Planar planar, G2DView view) {
	}

	@Override
	public void onAfterDraw(Planar planar, G2DView view) {
		
		// This runs after the draw so the current frame is already in the framebuffer when it is
		// read.
		if (_rip) {
			
			GL10 gl = view.getGl();
			int wPx = view.getScreen().getWidthPixels();
			int hPx = view.getScreen().getHeightPixels();
			
			// The resource is created on the first capture and reused by later captures.
			if (_texBufferRes == null) {
				_texBufferRes = new TextureBufferResource(_ripWidth, _ripHeight);
				Context.getInstance().getResourceManager().add(_texBufferRes,false);
			}
			
			// Four bytes per pixel for GL_RGBA with GL_UNSIGNED_BYTE; for example, a 480x800
			// screen needs 1,536,000 bytes.
			ByteBuffer buffer = BufferUtils.createByteBuffer(wPx * hPx * 4);
			gl.glReadPixels(0, 0, wPx, hPx,
			                GL10.GL_RGBA,
			                GL10.GL_UNSIGNED_BYTE,
			                buffer);
			
			// Resets the position to 0 so copyPixelsFromBuffer reads from the first byte.
			buffer.rewind();
			
			Bitmap bitmapOrg = Bitmap.createBitmap(wPx, hPx, Bitmap.Config.ARGB_8888);
			bitmapOrg.copyPixelsFromBuffer(buffer);
			
			Bitmap bitmap = convertBitmap(bitmapOrg, _ripWidth, _ripHeight);
			
			// Sized for the target texture; for example, 128x128 needs 65,536 bytes.
			buffer = BufferUtils.createByteBuffer(_ripWidth * _ripHeight * 4);
			bitmap.copyPixelsToBuffer(buffer);
			
			// Rewinds after copyPixelsToBuffer has advanced the position, so the resource reads
			// the pixels from the start.
			buffer.position(0);
			
			_texBufferRes.setBuffer(buffer);
			
			if (_listener != null) {
				_listener.onRiped(_texBufferRes.getContent()); 
			}
			
			// Clearing the request limits each setRip to a single captured frame.
			_rip = false;
			_screenRiped = true;
		}
		
	}
	
    
    /**
     * Draws the original bitmap through a scale matrix, so it is stretched to exactly width by
     * height without keeping its aspect ratio; for example, 480x800 to 128x128 scales x by about
     * 0.267 and y by 0.16.
     */
    private Bitmap convertBitmap(Bitmap bitmapOrg,int width,int height) {
    	    	
    	Canvas canvas = new Canvas();
    	
    	Matrix matrix = new Matrix();
        
        matrix.setScale((float)width/bitmapOrg.getWidth(), 
        		       (float)height/bitmapOrg.getHeight());
        
        canvas.concat(matrix);
        
        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        
        // Clears to transparent so any area the drawing leaves uncovered stays empty.
        bitmap.eraseColor(0);

        Paint paint = new Paint();
        // Filtering smooths the downscaled pixels.
        paint.setFilterBitmap(true);
        paint.setDither(true);
        
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0); // 0 = black-and-white and 1 is the identity matrix (normal).
        
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(filter);

        canvas.setBitmap(bitmap);
        
        canvas.drawBitmap(bitmapOrg,0,0,paint);
        
        return bitmap;
    }
	
	
	/**
	 * Also clears _screenRiped, so isScreenRiped stays false until the next frame is captured.
	 */
	public void setRip(boolean rip) {
		_rip = rip;
		_screenRiped = false;
	}
	
	public boolean isRip() {
		return _rip;
	}
	
	public boolean isScreenRiped() {
		return _screenRiped;
	}
	
	/**
	 * Writes the bitmap as a PNG named after the current uptime and wraps any I/O error in a
	 * G2DException.
	 */
	private void save(Bitmap bitmap) {
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream("sdcard/"+ SystemClock.uptimeMillis() +".png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			throw new G2DException(e);
		} catch (IOException e) {
			throw new G2DException(e);
		}
	}
	
	/**
	 * Returns null until the first capture has created the resource.
	 */
	public Texture2 getTexture() {
		return _texBufferRes == null? null : _texBufferRes.getContent();
	}
	
	/**
	 * Releases the texture resource if one exists; the field itself stays set.
	 */
	public void release() {
		if (_texBufferRes != null) {
			_texBufferRes.release();
		}
	}
	
	public void setListener(RipListener pListener) {
		_listener = pListener;
	}
	
	/**
	 * Called from onAfterDraw right after the pixels are passed to the resource.
	 */
	public static interface RipListener {
		void onRiped(Texture2 texture);
	}
}
