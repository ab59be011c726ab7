/*
 * Reads a shortcut file into memory, follows its flags past the optional ID list to the link info
 * block, and joins the local base path with the suffix into getRealFilename.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.hack;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads the target of a Windows shortcut (.lnk file, Shell Link binary format): the local base
 * path of its link info, followed by the common path suffix.
 */
public class LnkParser {

	private static final int HAS_LINK_TARGET_ID_LIST = 0x01;
	private static final int HAS_LINK_INFO = 0x02;
	private static final int VOLUME_ID_AND_LOCAL_BASE_PATH = 0x01;
	private static final int HEADER_SIZE = 0x4C;

	private final String realFilename;

	public LnkParser(File lnkFile) throws IOException {
		byte[] link = Files.readAllBytes(lnkFile.toPath());
		// Rejects a file shorter than the header before any read, so the offset reads below stay
		// inside the array.
		if (link.length < HEADER_SIZE || readInt(link, 0) != HEADER_SIZE) {
			throw new IOException("Not a shortcut file: " + lnkFile);
		}
		int flags = readInt(link, 0x14);
		int pos = HEADER_SIZE;
		if ((flags & HAS_LINK_TARGET_ID_LIST) != 0) {
			// Skips the 2-byte size field plus the list itself. For example, a size of 0x20 moves
			// pos from 76 to 110.
			pos += 2 + readShort(link, pos);
		}
		if ((flags & HAS_LINK_INFO) == 0) {
			throw new IOException("Shortcut without link info: " + lnkFile);
		}
		int infoFlags = readInt(link, pos + 8);
		if ((infoFlags & VOLUME_ID_AND_LOCAL_BASE_PATH) == 0) {
			throw new IOException("Shortcut without local path: " + lnkFile);
		}
		// Both strings sit at offsets stored in the link info and counted from its start at pos.
		String basePath = readString(link, pos + readInt(link, pos + 16));
		String suffix = readString(link, pos + readInt(link, pos + 24));
		// Adds a separator only when it is needed. For example, "C:\Data" and "x.dwg" become
		// "C:\Data\x.dwg".
		if (suffix.length() > 0 && !basePath.endsWith("\\")) {
			basePath = basePath + "\\";
		}
		realFilename = basePath + suffix;
	}

	public String getRealFilename() {
		return realFilename;
	}

	private static int readShort(byte[] data, int offset) {
		// Little-endian. Bytes 0x34, 0x12 give 0x1234.
		return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
	}

	private static int readInt(byte[] data, int offset) {
		return readShort(data, offset) | readShort(data, offset + 2) << 16;
	}

	/** A zero terminated string in the system code page. */
	private static String readString(byte[] data, int offset) {
		int end = offset;
		// Stops at the first zero byte or at the end of the array, whichever comes first.
		while (end < data.length && data[end] != 0) {
			end++;
		}
		return new String(data, offset, end - offset);
	}
}
