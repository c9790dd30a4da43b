/*
 * Graphics hooks a game supplies; the engine queues init and release on the view's GL thread.
 */
package eu.talrirex.android.g2d.core;

/**
 * Zaidimo grafikos
 * 
 */
public interface GameGraphics {

	void onInitGraphics(GameView view);
	
	void onBeforeRenderFrame(GameView view);
	
	void onReleaseGraphics(GameView view);
}
