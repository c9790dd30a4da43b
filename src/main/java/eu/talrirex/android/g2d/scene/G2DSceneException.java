/*
 * Unchecked exception thrown by the scene graph, for example when a child to remove is missing or
 * the root node's parent is requested.
 */
package eu.talrirex.android.g2d.scene;

public class G2DSceneException extends RuntimeException {
	public G2DSceneException() {

	}

	public G2DSceneException(String message) {
		super(message);

	}

	public G2DSceneException(String message, Throwable cause) {
		super(message, cause);

	}

	public G2DSceneException(Throwable cause) {
		super(cause);

	}

}
