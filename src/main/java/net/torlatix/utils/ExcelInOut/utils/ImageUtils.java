package net.torlatix.utils.ExcelInOut.utils;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Images des cellules Excel : lecture depuis des octets ou un fichier, conversion en image RVB
 * (JPG, sans transparence) et enregistrement.
 */
public class ImageUtils {

	/** Extensions reconnues comme images, sans le point */
	private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp"};

	private ImageUtils() {
	}

	/**
	 * @param extension extension de fichier, avec ou sans point, par exemple ".PNG"
	 * @return vrai si l'extension est celle d'une image
	 */
	public static boolean isImageExtension(String extension) {
		if (extension == null)
			return false;
		// Only one leading dot is removed, so ".PNG" becomes "PNG" and matches "png" in any case,
		// while "..png" does not match.
		String ext = extension.startsWith(".") ? extension.substring(1) : extension;
		for (String current : IMAGE_EXTENSIONS) {
			if (current.equalsIgnoreCase(ext))
				return true;
		}
		return false;
	}

	/**
	 * @return l'image codée dans les octets, complètement chargée
	 */
	public static Image getImageFromByteArray(byte[] bytes) {
		// Toolkit.createImage loads the data asynchronously. Wrapping it in an ImageIcon waits
		// until loading ends, so width and height are known on return.
		return new ImageIcon(Toolkit.getDefaultToolkit().createImage(bytes)).getImage();
	}

	/**
	 * @return l'image dessinée dans une image RVB de même taille, nulle si l'image n'a pas de taille
	 */
	public static BufferedImage toBufferedImage(Image image) {
		// An image that is already RGB is returned itself, not copied.
		if (image instanceof BufferedImage && ((BufferedImage) image).getType() == BufferedImage.TYPE_INT_RGB)
			return (BufferedImage) image;
		// A width or height of -1 means the size is not known.
		if (image == null || image.getWidth(null) <= 0 || image.getHeight(null) <= 0)
			return null;
		BufferedImage res = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = res.createGraphics();
		// TYPE_INT_RGB has no alpha channel, so transparent pixels come out white against this
		// background.
		g.drawImage(image, 0, 0, java.awt.Color.WHITE, null);
		g.dispose();
		return res;
	}

	/**
	 * Lit un fichier image et le convertit en image RVB, enregistrable en JPG.
	 * @return nulle si le fichier n'est pas une image lisible
	 */
	public static BufferedImage convertImageToJPG(String filePath) throws IOException {
		BufferedImage read = ImageIO.read(new File(filePath));
		// ImageIO.read gives null when no installed reader recognizes the file.
		return (read != null) ? toBufferedImage(read) : null;
	}

	public static void save(String filePath, BufferedImage image, String format) throws IOException {
		ImageIO.write(image, format, new File(filePath));
	}
}
