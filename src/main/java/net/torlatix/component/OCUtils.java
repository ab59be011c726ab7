package net.torlatix.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;

/**
* description : classe utilitaire regroupant diverses méthodes, dans cette classe, vous trouverez notamment des méthodes permettant de retourner le jpanel, jframe ou jdialog dans la hiérarchie de components à<br>
* partir du component appelant la méthode.
*/
public abstract class OCUtils {

				/**
				 * méthode retournant le JDialog dans la hiérarchie, à partir du component actuel.
				 **/
				public static JDialog getJDialog(final Component comp) {
								// Search starts at the parent, so a JDialog passed as comp is not
								// returned itself; null means no JDialog ancestor.
								Container container = comp.getParent();
								boolean arret = false;
								JDialog res = null;
								while (!arret) {
												if (container == null) {
																arret = true;
																continue;
												} else {
																if (container instanceof JDialog) {
																				res = (JDialog) container;
																				arret = true;
																				continue;
																} else {
																				container = container.getParent();
																}
												}
								}
								return res;
				}

				/**
				 * méthode retournant le JFrame dans la hiérarchie, à partir du component actuel.
				 **/
				public static JFrame getJFrame(final Component comp) {
								// Once DeskTopFrame.getDesk() is non-null, the desktop frame from
								// getThiss() is returned without walking the hierarchy; a null
								// comp also takes that branch.
								if (comp != null && DeskTopFrame.getDesk() == null) {
												JFrame res = null;
												Container container = comp.getParent();
												while (container != null) {
																if (container instanceof JFrame) {
																				res = (JFrame) container;
																				return res;
																} else {
																				container = container.getParent();
																}
												}
												return null;
								} else {
												return DeskTopFrame.getThiss();
								}
				}

				/**
				 * methode retournant le JPanel dans la hiérarchie, à partir du component actuel et en fonction du level demandé : <br>
				 * - le paramètre level correspond au niveau où l'on veut le jpanel<br>
				 * - si le jpanel demandé n'existe pas pour le niveau required, la méthode sera retourne null<br>
				 * exemple : <br>
				 * - dans un composant cart, si l'on demande le jpanel au niveau 2, cela retournera le jpanel "parent" du<br>
				 * niveau courant du component actuelle de 2 niveau de hiérarchie<br>
				 **/
				public static JPanel getJPanel(final Component comp, final int level) {
								// Level 1 is the direct parent. Every ancestor counts toward the
								// level, not only JPanels, so a level whose ancestor is not a
								// JPanel gives null.
								Container container = comp.getParent();
								int niv = 1;
								JPanel res = null;
								while (container != null) {
												if (container instanceof JPanel) {
																if (niv == level) {
																				res = (JPanel) container;
																				return res;
																}
												}
												container = container.getParent();
												niv++;
								}
								return null;
				}

				public static BufferedImage toBufferedImage(final String imageName) {
								Image image;
								// Wrapping the image in an ImageIcon waits for it to load, so the
								// width and height below are known. An unreadable file yields -1
								// and the BufferedImage constructor throws.
								image = new ImageIcon(Toolkit.getDefaultToolkit().getImage(imageName)).getImage();
								final BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
								final Graphics g = bufferedImage.createGraphics();
								// The background is filled white first, so transparent pixels come
								// out white in the RGB image, which has no alpha.
								g.setColor(Color.white);
								g.fillRect(0, 0, image.getWidth(null), image.getHeight(null));
								g.drawImage(image, 0, 0, null);
								g.dispose();
								return bufferedImage;
				}

				public static BufferedImage loadAnImageIntoBufferedImage(final URL imgURLName) {
								BufferedImage stampBufferedImage = null;

								try {

												// Any failure, including a null URL, makes the
												// method return null; ImageIO.read also returns null
												// for an unsupported format.
												stampBufferedImage = ImageIO.read(imgURLName);
								} catch (Exception e) {
												// image illisible : on retourne null
								}

								return stampBufferedImage;
				}

				public static String stripMetaTag(final String text) {
								final String textUpperCase = text.toUpperCase();
								final int indexHead = textUpperCase.indexOf("<HEAD ");
								final int indexMeta = textUpperCase.indexOf("<META ");
								final int indexBody = textUpperCase.indexOf("<BODY ");
								// Case-insensitive search. Each tag is matched only when followed
								// by a space, so "<HEAD>" or "<BODY>" is not found, and only the
								// first META tag is removed. A HEAD or BODY tag not found does
								// not bound the META tag.
								if (indexMeta != -1 && indexMeta > indexHead && (indexBody == -1 || indexMeta < indexBody)) {
												final int indexHeadEnd = textUpperCase.indexOf(">", indexMeta);
												// The slice starts at indexMeta - 1, so the
												// character just before "<META" is dropped as well;
												// a META tag at index 0 makes this throw.
												return text.substring(0, indexMeta - 1) + text.substring(indexHeadEnd + 1);
								}
								return text;
				}
}
