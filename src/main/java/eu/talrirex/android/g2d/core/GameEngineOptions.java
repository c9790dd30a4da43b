/*
 * Holds window and background settings for the engine: orientation, full screen, title bar and a
 * grey RGB background. The orientation, full screen and title bar setters call checkLock, which
 * throws G2DException once lock() has run. GameEngine's constructor locks the options it receives,
 * so those three are fixed after the engine exists.
 */
package eu.talrirex.android.g2d.core;

/**
 * Game Engine Nustatymai
 * 
 */
public class GameEngineOptions {

	/**
	 * GameView matches only these two values; any other orientation makes it throw "Unsupported
	 * screen orientation".
	 */
	public static int OPT_SCREEN_ORIENTATION_LANDSCAPE	= 1;
	public static int OPT_SCREEN_ORIENTATION_PORTRAIT	= 2;

	protected int screenOrientation	= OPT_SCREEN_ORIENTATION_LANDSCAPE;
	protected boolean isFullScreen	= true;
	protected boolean isTitleBar	= false;
	/**
	 * Fonas - pilkas
	 */
	protected float _backgroundColorR = 0.5f;
	protected float _backgroundColorG = 0.5f;
	protected float _backgroundColorB = 0.5f;

	/**
	 * Jei lockinti, negalima keisti nustatymu
	 */
	private boolean _locked = false;

	public int getScreenOrientation() {
		return screenOrientation;
	}
	public void setScreenOrientation(int screenOrientation) {
		checkLock();
		this.screenOrientation = screenOrientation;
	}

	public boolean isFullScreen() {
		return isFullScreen;
	}

	public void setFullScreen(boolean fullScreen) {
		checkLock();
		isFullScreen = fullScreen;
	}

	public boolean isTitleBar() {
		return isTitleBar;
	}

	public void setTitleBar(boolean titleBar) {
		checkLock();
		isTitleBar = titleBar;
	}

	public void setBackgroundColor(float r, float g, float b) {
		_backgroundColorR = r;
		_backgroundColorG = g;
		_backgroundColorB = b;
	}

	public float getBackgroundColorR() {
		return _backgroundColorR;
	}

	public float getBackgroundColorG() {
		return _backgroundColorG;
	}

	public float getBackgroundColorB() {
		return _backgroundColorB;
	}

	private void checkLock() {
		if (_locked) {
			throw new G2DException(
					"You can not change this Game engine option. GameEngineOptions is lock now");
		}
	}
	/**
	 * Returns this so the caller can lock and store in one step; nothing here clears the flag.
	 */
	public GameEngineOptions lock() {
		_locked = true;
		return this;
	}
}
