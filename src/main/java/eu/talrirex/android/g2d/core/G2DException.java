/*
 * Unchecked engine error, thrown for example on a second engine or changing locked options.
 */
package eu.talrirex.android.g2d.core;

import android.util.AndroidRuntimeException;

public class G2DException extends AndroidRuntimeException {

	public G2DException() {
	}

	public G2DException(String name) {
		super(name);
	}

	public G2DException(Exception cause) {
		super(cause);
	}
}
