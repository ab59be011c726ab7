package net.torlatix.shared;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * A stream whose text, written in the charset given, is read back as UTF-8 bytes, whatever the
 * platform's charset is.
 */
public class A3DInputStreamConverter extends InputStream {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final Reader reader;

	/**
	 * Bytes of the last chunk not yet handed out; pos is the next one to give.
	 */
	private byte[] pending = new byte[0];

	private int pos = 0;

	public A3DInputStreamConverter(InputStream in, String charset) throws UnsupportedEncodingException {
		this.reader = new InputStreamReader(in, charset);
	}

	@Override
	public int read() throws IOException {
		// A loop, not an if: a read of zero chars leaves pending empty, and another chunk is read.
		while (pos >= pending.length) {
			char[] chars = new char[1024];
			// One slot is left free, so a high surrogate at the end can be paired with its low
			// half in the same chunk.
			int n = reader.read(chars, 0, chars.length - 1);
			if (n < 0) {
				return -1;
			}
			// a surrogate pair cut at the end is completed before encoding
			if (n > 0 && Character.isHighSurrogate(chars[n - 1])) {
				int next = reader.read();
				// At the end of the stream a lone high surrogate is encoded as it is, which UTF-8
				// turns into '?'.
				if (next >= 0) {
					chars[n++] = (char) next;
				}
			}
			pending = new String(chars, 0, n).getBytes(UTF8);
			pos = 0;
		}
		// The mask gives 0..255; without it the byte 0xFF would come back as -1 and read as end of
		// stream.
		return pending[pos++] & 0xFF;
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}
}
