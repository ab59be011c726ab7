package net.torlatix.utils.lempelziv;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import org.junit.Test;

/** The command's job: what it compresses, it decompresses, byte for byte. */
public class LempelZivTest {

	@Test
	public void decompressGivesBackWhatWasCompressed() throws Exception {
		byte[] binary = new byte[5000];
		new Random(7).nextBytes(binary);
		for (byte[] data : new byte[][] { "Deux lignes\nde texte.\n".getBytes("UTF-8"), binary, new byte[0] }) {
			assertArrayEquals(data, run(run(data, false), true));
		}
	}

	private static byte[] run(byte[] data, boolean decompress) throws Exception {
		DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(bytes);
		if (decompress) {
			LempelZiv.lempelZivDecompress(input, output);
		} else {
			LempelZiv.lempelZivCompress(input, output);
		}
		output.flush();
		return bytes.toByteArray();
	}
}
