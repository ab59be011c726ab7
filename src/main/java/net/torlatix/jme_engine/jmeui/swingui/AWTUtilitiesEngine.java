package net.torlatix.jme_engine.jmeui.swingui;

import com.jme.renderer.ColorRGBA;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.imageio.ImageIO;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.A3dpaint;
import net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.outils.ImageFilter;
import net.torlatix.shared.A3DColorUtils;

import org.apache.log4j.Logger;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/**
 * Classe proposant des méthodes utilitaires pour le paint de l'engine swing
 * 
 */
public class AWTUtilitiesEngine {

	// Méthode du JDK setComponentMixingCutoutShape, résolue par réflexion
	private static Method componentMixingMethod;
	// Logger
	private static final Logger logger = Logger.getLogger(AWTUtilitiesEngine.class.getName());

	public static void setMixingCutoutShape(Component c, Shape s) {
		try {
			// Both errors are only printed: if the method cannot be resolved, the call fails on
			// null and the shape is not applied.
			getComponentMixingMethod().invoke(null, new Object[] { c, s });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static Method getComponentMixingMethod() {
		// Resolved on first use and then cached. A failed lookup leaves it null, so the next call
		// tries again.
		if (componentMixingMethod == null) {
			try {
				Class<?> awtUtilitiesClass = Class.forName("com.sun.awt.AWTUtilities");
				componentMixingMethod = awtUtilitiesClass.getMethod("setComponentMixingCutoutShape", new Class[]{
						java.awt.Component.class, java.awt.Shape.class});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return componentMixingMethod;
	}

	/**
	 * Returns the frame (if any) that represents the nearest ancestor of the
	 * engine panel
	 * 
	 * @return the AWT Frame that contains the engine panel
	 */
	public static Frame getOwnerFrame() {
		// Walks up from the panel's parent. It returns null when the panel has no parent, for
		// example while it is detached.
		Container parent = A3DEnginePanel.getFullUiInstance().getParent();
		while (parent != null) {
			if (parent instanceof JFrame) {
				return (JFrame) parent;
			}
			parent = parent.getParent();
		}
		return null;
	}

	/**
	 * Capture the image from the frame buffer and allow the user to save it to
	 * the desired location
	 * 
	 * @param canvasDimensionB4Layout the initial size of the canvas
	 */
	public static void createAndSaveScreenShot(Dimension canvasDimensionB4Layout) {
		BufferedImage img = createScreenShotImage(canvasDimensionB4Layout);

		JFileChooser save = new JFileChooser() {
			private static final long serialVersionUID = -4498865984506119049L;

			@Override
			public void approveSelection() {

				// voir si le fichier selectionne existe
				// si oui demander confirmation
				File f = getSelectedFile();
				// Names with no dot get ".jpg" added before the overwrite check, so the check
				// covers the file that will really be written. This must match the same rule
				// applied after the dialog closes.
				if (f.getName().indexOf(".") == -1) {
					f = new File(f.getAbsolutePath() + ".jpg");
				}
				if (f.exists() && getDialogType() == SAVE_DIALOG) {
					int result = JOptionPane.showConfirmDialog(this, "Le fichier \"" + f.getName() + "\" existe déjà.\n Voulez-vous le remplacer?",
							"Confirmer l'enregistrement", JOptionPane.YES_NO_CANCEL_OPTION);
					// Yes saves over the file. No returns and leaves the dialog open so another
					// name can be picked. Cancel closes the dialog without saving.
					switch (result) {
						case JOptionPane.YES_OPTION:
							super.approveSelection();
							return;
						case JOptionPane.NO_OPTION:
						case JOptionPane.CLOSED_OPTION:
							return;
						case JOptionPane.CANCEL_OPTION:
							super.cancelSelection();
							return;
                        default:
                            break;
                    }
				}
				super.approveSelection();
			}

		};
		FileFilter imagef = new ImageFilter("jpg");
		save.setFileFilter(imagef);

		// A null owner frame, when the panel is not inside a JFrame, still opens the dialog, just
		// with no parent.
		int ret = save.showSaveDialog(getOwnerFrame());

		if (ret == JFileChooser.APPROVE_OPTION) {
			File f = save.getSelectedFile();
			if (f.getName().indexOf(".") == -1) {
				f = new File(f.getAbsolutePath() + ".jpg");
			}

			OutputStream out = null;
			try {
				out = new BufferedOutputStream(new FileOutputStream(f));
				try {
					// The image is always written as JPEG, whatever extension the user typed.
					ImageIO.write(img, "jpeg", out);
				} catch (IOException ex) {
					logger.error("Erreur dans la sauvegarde de l'image", ex);
					ex.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				logger.error("Erreur dans la sauvegarde de l'image", e);
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException ex) {
					logger.error("Problème dans la fermeture du flux", ex);
					ex.printStackTrace();
				}
			}
		}

	}

	/**
	 * The screenshot is taken now, before the paint window opens, so the image reflects the
	 * current frame.
	 */
	public static void initAndOpenA3DPaint(Dimension canvasDimensionB4Layout) {
		BufferedImage img = createScreenShotImage(canvasDimensionB4Layout);
		new A3dpaint(img);
	}

	/**
	 * Should be called only if the engine is instanciated in SWING - Method
	 * that opens a color chooser to pick the renderer background color
	 */
	public static void openwinChooseBackgroundColor() {
		Color swingColor = JColorChooser.showDialog(A3DEnginePanel.getFullUiInstance(),
				"Choisir une couleur de fond personnalisée", A3DColorUtils.convertColorRGBAArrayToColor(A3DStandardCanvasGame.getInstance().getRendererBackgroundColor()
						.getColorArray()));
		if (swingColor != null) {
			// Swing channels run 0-255 and jME channels run 0-1, so 128 becomes about 0.502. Alpha
			// is always set to 0.8, whatever the chooser returns.
			ColorRGBA jmeColor = new ColorRGBA((float) swingColor.getRed() / 255f, (float) swingColor.getGreen() / 255f, (float) swingColor.getBlue() / 255f, 0.8f);
			A3DStandardCanvasGame.getInstance().changeRendererBackgroundColor(jmeColor);
		}
	}

	/**
	 * Captures the framebuffer and returns an instance of a BufferedImage
	 * representing the called canvas frame buffer
	 */
	public static BufferedImage createScreenShotImage(Dimension canvasDimensionB4Layout) {
		// Capture du frame buffer en un byte buffer total puis convertit en
		// int
		IntBuffer pixelBuf = createScreenShotByteBuffer().asIntBuffer();

		// Rendu en image
		BufferedImage img = new BufferedImage(2048, 2048, BufferedImage.TYPE_INT_RGB);

		for (int x = 0; x < 2048; x++) {
			for (int y = 0; y < 2048; y++) {
				// Row y of the image reads framebuffer row 2047 - y, since the GL origin is
				// bottom-left and the image origin is top-left. For x = 0, y = 0 the index is 2047
				// * 2048 = 4192256, the first pixel of the last row read.
				img.setRGB(x, y, pixelBuf.get(((2048 - (y + 1)) * 2048) + x));
			}
		}
		int maxWidth = (int) ((canvasDimensionB4Layout.getWidth() < 2048) ? canvasDimensionB4Layout.getWidth() : 2048);
		int maxHeight = (int) ((canvasDimensionB4Layout.getHeight() < 2048) ? canvasDimensionB4Layout.getHeight() : 2048);
		// The canvas is only drawn in the bottom-left of the 2048x2048 read, which is the bottom
		// of the flipped image. A canvas of 800x600 gives the subimage at (0, 1448) of size
		// 800x600. Sizes above 2048 are clamped to 2048.
		img = img.getSubimage(0, 2048 - maxHeight, maxWidth, maxHeight);
		return img;
	}

	/**
	 * Captures the framebuffer and returns it as a ByteBuffer of BGRA pixels
	 */
	public static ByteBuffer createScreenShotByteBuffer() {
		// Creates a byte buffer to read the frame buffer of the application
		ByteBuffer pixelBuf = ByteBuffer.allocateDirect(2048 * 2048 * 4).order(ByteOrder.nativeOrder());

		GL11.glReadPixels(0, 0, 2048, 2048, GL12.GL_BGRA, GL11.GL_UNSIGNED_BYTE, pixelBuf);
		return pixelBuf;
	}

}
