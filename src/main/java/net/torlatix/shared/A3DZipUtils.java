package net.torlatix.shared;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * Compression of the data that the client and the server exchange (deflated, then written in
 * Base64), and zip archives of files.
 */
public class A3DZipUtils {

	private static final Logger logger = Logger.getLogger(A3DZipUtils.class);

	private static final String CHARSET = "UTF-8";

	private static final int BUFFER_SIZE = 8192;

	/*
	 * Data
	 */

	public static byte[] compressByteArray(byte[] data) {
		// A default Deflater writes the zlib format, header and checksum, which the default
		// Inflater of uncompressByteArray expects.
		Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, data.length / 2));
		byte[] buffer = new byte[BUFFER_SIZE];
		// deflate may give fewer bytes than the buffer holds, or none; the loop runs until all the
		// input has come out.
		while (!deflater.finished()) {
			out.write(buffer, 0, deflater.deflate(buffer));
		}
		// end frees the deflater's native memory at once rather than at garbage collection.
		deflater.end();
		return out.toByteArray();
	}

	/**
	 * The data that compressByteArray compressed; null when data is not compressed data.
	 */
	public static byte[] uncompressByteArray(byte[] data) {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
		byte[] buffer = new byte[BUFFER_SIZE];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buffer);
				// No output while more input or a dictionary is wanted means truncated data or a
				// preset dictionary; the loop stops and gives what was inflated so far instead of
				// spinning.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (DataFormatException e) {
			logger.error("Donnees compressees non valides", e);
			return null;
		} finally {
			inflater.end();
		}
	}

	/**
	 * The text compressed and written in Base64, its characters read in UTF-8.
	 */
	public static String compressString(String text) {
		if (text == null) {
			return null;
		}
		// unzip reads these UTF-8 bytes back as sent only when charsetTransform is above 0: "1"
		// reads UTF-8, "0" the platform's charset.
		return new String(Base64Coder.encode(compressByteArray(A3DStringUtils.getBytes(text, CHARSET))));
	}

	/**
	 * The bytes of a compressed Base64 text.
	 */
	public static byte[] unzipByteArray(String zipped, String charsetTransform) {
		if (zipped == null) {
			return null;
		}
		return uncompressByteArray(Base64Coder.decode(zipped));
	}

	/**
	 * The text of a compressed Base64 text; charsetTransform above 0 reads its characters in
	 * UTF-8, else in the platform's charset.
	 */
	public static String unzip(String zipped, String charsetTransform) {
		byte[] bytes = unzipByteArray(zipped, charsetTransform);
		if (bytes == null) {
			return null;
		}
		boolean utf8 = A3DStringUtils.toInteger(charsetTransform).intValue() > 0;
		try {
			return utf8 ? new String(bytes, CHARSET) : new String(bytes);
		} catch (IOException e) {
			// UnsupportedEncodingException is an IOException; every Java platform supports UTF-8.
			return new String(bytes);
		}
	}

	/*
	 * Files
	 */

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		int n;
		// On a ZipInputStream, read gives -1 at the end of the current entry, so one call copies a
		// single entry.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
	}

	/**
	 * A zip archive at zipPath holding the file at sourcePath; null when it can't be written.
	 */
	public static File zip(String sourcePath, String zipPath) {
		File source = new File(sourcePath);
		File res = new File(zipPath);
		ZipOutputStream out = null;
		FileInputStream in = null;
		try {
			out = new ZipOutputStream(new FileOutputStream(res));
			out.putNextEntry(new ZipEntry(source.getName()));
			in = new FileInputStream(source);
			copy(in, out);
			out.closeEntry();
			// The finally block closes out, which writes the archive's directory, before the file
			// reaches the caller.
			return res;
		} catch (IOException e) {
			logger.error("Erreur de compression de " + sourcePath, e);
			return null;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * Extracts every file of the archive into the folder destDir; gives the files written.
	 */
	public static Collection<File> unZip(File zipFile, String destDir) {
		Collection<File> res = new ArrayList<File>();
		ZipInputStream in = null;
		try {
			File dir = new File(destDir);
			// The separator is added so that a sibling folder such as "out2" doesn't pass as being
			// inside "out".
			String dirPath = dir.getCanonicalPath() + File.separator;
			in = new ZipInputStream(new FileInputStream(zipFile));
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(dir, entry.getName());
				// an entry may not be written outside the folder
				if (!file.getCanonicalPath().startsWith(dirPath)) {
					// Such entries, "../x" for one, are skipped without being reported.
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					OutputStream out = new FileOutputStream(file);
					try {
						copy(in, out);
					} finally {
						out.close();
					}
					// Only files are listed, not folders; an existing file of the same name is
					// overwritten.
					res.add(file);
				}
			}
		} catch (IOException e) {
			// After a failure the files written so far are still returned.
			logger.error("Erreur de decompression de " + zipFile, e);
		} finally {
			close(in);
		}
		return res;
	}

	/**
	 * The first file of the archive, extracted beside it; null when there is none.
	 */
	public static File unzip(File zipFile) {
		if (zipFile == null) {
			return null;
		}
		String dir = zipFile.getAbsoluteFile().getParent();
		Collection<File> files = unZip(zipFile, dir);
		// The first file in the archive's order; the other entries are extracted too.
		return files.isEmpty() ? null : files.iterator().next();
	}

	/**
	 * Writes the first file of the archive at sourcePath to destinationPath.
	 */
	public static void unZipFile(String sourcePath, String destinationPath) {
		ZipInputStream in = null;
		OutputStream out = null;
		try {
			in = new ZipInputStream(new FileInputStream(sourcePath));
			ZipEntry entry = in.getNextEntry();
			// Folder entries are skipped, so a file is written; with none, destinationPath is not
			// created.
			while (entry != null && entry.isDirectory()) {
				entry = in.getNextEntry();
			}
			if (entry != null) {
				out = new FileOutputStream(destinationPath);
				copy(in, out);
			}
		} catch (IOException e) {
			logger.error("Erreur de decompression de " + sourcePath, e);
		} finally {
			close(in);
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
	}
}
