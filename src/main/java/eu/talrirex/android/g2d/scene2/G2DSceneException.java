/*
 * Unchecked exception the scene nodes throw on misuse, such as asking for a child they lack; each
 * constructor only forwards to RuntimeException.
 */
package eu.talrirex.android.g2d.scene2;

public class G2DSceneException extends RuntimeException {

	public G2DSceneException() {
		super();
	}

	public G2DSceneException(final String detailMessage) {
		super(detailMessage);
	}

	public G2DSceneException(final String detailMessage, final Throwable throwable) {
		super(detailMessage, throwable);
	}

	public G2DSceneException(final Throwable throwable) {
		super(throwable);
	}
}
