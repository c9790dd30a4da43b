/*
 * Holds the engine's startup settings: window orientation, full screen, title bar, tick rate,
 * background clear colour and the height of the visible area in scene units. lock() freezes the
 * settings whose setters call checkLock. The background colour and screen height setters do not
 * call checkLock, so they can still be changed after lock(). G2DView reads these values when it
 * sets up the window, the clear colour and the GL projection.
 */
package eu.talrirex.android.g2d.core2;

public class G2DOptions {

	public static int OPT_SCREEN_ORIENTATION_LANDSCAPE = 1;
	public static int OPT_SCREEN_ORIENTATION_PORTRAIT = 2;
	protected int screenOrientation = OPT_SCREEN_ORIENTATION_LANDSCAPE;
	protected boolean isFullScreen = true;
	protected boolean isTitleBar = false;
	protected float _backgroundColorR = 0.0f;
	protected float _backgroundColorG = 0.0f;
	protected float _backgroundColorB = 0.0f;
	
	private boolean _locked = false;
	
	protected int mFps = 20;
	/**
	 * G2DView uses this as the visible height in scene units; the visible width follows from the
	 * surface's aspect ratio.
	 */
	protected float mScreenHeight = 100f;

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

	public void setFullScreen(boolean isFullScreen) {
		checkLock();
		this.isFullScreen = isFullScreen;
	}

	public boolean isTitleBar() {
		return isTitleBar;
	}

	public void setTitleBar(boolean isTitleBar) {
		checkLock();
		this.isTitleBar = isTitleBar;
	}
	
	public void setBackgroundColor(float r,float g,float b) {
		this._backgroundColorR = r;
		this._backgroundColorG = g;
		this._backgroundColorB = b;
	}

	public float getBackgroundColorR() {
		return this._backgroundColorR;
	}
	public float getBackgroundColorG() {
		return this._backgroundColorG;
	}
	public float getBackgroundColorB() {
		return this._backgroundColorB;
	}

	private void checkLock() {
		if (_locked) {
			throw new eu.talrirex.android.g2d.core.G2DException("You can not change this Game engine option. GameEngineOptions is lock now");
		}
	}
	
	/**
	 * Returns this, so the call can be chained onto construction.
	 */
	public G2DOptions lock() {
		this._locked = true;
		return this;
	}

	public int getFps() {
		return mFps;
	}

	public void setFps(int fps) {
		checkLock();
		this.mFps = fps;
	}

	public void setScreenHeight(float screenHeight) {
		mScreenHeight = screenHeight;
	}
	
	
}
