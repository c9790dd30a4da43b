package eu.talrirex.android.g2d.core.render;

import android.app.Activity;
import android.opengl.GLSurfaceView;

/**
 * The old engine's GL surface. Focusable in touch mode, so key events reach it after touches.
 */
public class GameSurfaceView extends GLSurfaceView {

	public GameSurfaceView(Activity activity) {
		super(activity);
		setFocusableInTouchMode(true);
	}
}
