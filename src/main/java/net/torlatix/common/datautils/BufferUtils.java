package net.torlatix.common.datautils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Direct buffers in the platform's byte order, as native code and the renderer read them.
 */
public class BufferUtils {

	/** A direct buffer of size floats, all 0. */
	public static FloatBuffer allocateFloatBuffer(int size) {
		// Four bytes per float. Above 536870911 elements, size * 4 overflows int, and
		// allocateDirect throws IllegalArgumentException for the negative byte count.
		return ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/** A direct buffer of size ints, all 0. */
	public static IntBuffer allocateIntBuffer(int size) {
		// Same four-byte element size and overflow limit as allocateFloatBuffer.
		return ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
	}
}
