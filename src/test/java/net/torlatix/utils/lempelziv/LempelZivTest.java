/*
 * Checks that LempelZiv round-trips byte for byte for three inputs: a short text, 5000 seeded
 * random bytes and an empty array. It also checks the case where the input stream reports nothing
 * available. run wraps the bytes in data streams, calls the static compress or decompress method,
 * flushes and returns the bytes written.
 */
package net.torlatix.utils.lempelziv;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.Random;

import org.junit.Test;

/** The command's job: what it compresses, it decompresses, byte for byte. */
public class LempelZivTest {

	@Test
	public void decompressGivesBackWhatWasCompressed() throws Exception {
		byte[] binary = new byte[5000];
		// Seed 7 gives the same random bytes on every run.
		new Random(7).nextBytes(binary);
		for (byte[] data : new byte[][] { "Deux lignes\nde texte.\n".getBytes("UTF-8"), binary, new byte[0] }) {
			assertArrayEquals(data, run(run(data, false), true));
		}
	}

	@Test
	public void aPipeIsReadToItsEnd() throws Exception {
		byte[] data = "Un tube ne dit pas combien il lui reste.\n".getBytes("UTF-8");
		// Both directions read through the zero-available stream, so neither may decide the input
		// has ended from available() alone.
		assertArrayEquals(data, run(run(data, false, true), true, true));
	}

	private static byte[] run(byte[] data, boolean decompress) throws Exception {
		return run(data, decompress, false);
	}

	private static byte[] run(byte[] data, boolean decompress, boolean pipe) throws Exception {
		// A pipe whose writer has not delivered yet reports nothing available.
		InputStream in = !pipe ? new ByteArrayInputStream(data) : new FilterInputStream(new ByteArrayInputStream(data)) {
			@Override
			public int available() {
				return 0;
			}
		};
		DataInputStream input = new DataInputStream(in);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(bytes);
		if (decompress) {
			LempelZiv.lempelZivDecompress(input, output);
		} else {
			LempelZiv.lempelZivCompress(input, output);
		}
		// Flushing pushes anything still held in the stream chain into the array before
		// toByteArray copies it.
		output.flush();
		return bytes.toByteArray();
	}
}
