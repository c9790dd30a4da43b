package eu.talrirex.android.g2d.core;

import eu.talrirex.android.g2d.input.InputManager;

/**
 * onStart runs on a background task thread; updateGame runs on the main loop thread.
 */
public interface Game {

	void onStart();
	
	void onFinish();
	
	InputManager getInputManager();

	GameGraphics getGraphics();
	
	/**
	 * Metodas, kuris iskvieciamas main loop cikle
	 */
	void updateGame();
	
	String getName();
}
