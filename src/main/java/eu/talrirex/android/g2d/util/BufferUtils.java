package eu.talrirex.android.g2d.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Direct buffers in native byte order, as GL needs them. Sizes are element counts.
 */
public class BufferUtils {

	public static ByteBuffer createByteBuffer(int size) {
		return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
	}

	public static FloatBuffer createFloatBuffer(int size) {
		return createByteBuffer(size * 4).asFloatBuffer();
	}

	public static ShortBuffer createShortBuffer(int size) {
		return createByteBuffer(size * 2).asShortBuffer();
	}
}
