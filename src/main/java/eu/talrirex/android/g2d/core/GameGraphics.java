package eu.talrirex.android.g2d.core;

/**
 * Zaidimo grafikos
 * 
 */
public interface GameGraphics {

	/**
	 * Init and release are called on the GL thread under the view lock.
	 */
	void onInitGraphics(GameView view);
	
	void onBeforeRenderFrame(GameView gl);
	
	void onReleaseGraphics(GameView view);
}
