package net.torlatix.utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileFilter;

public class SwingUtils {

	/**
	 * Each row is {description, extension}; only the first two entries of a row are read, and a
	 * row shorter than two throws ArrayIndexOutOfBoundsException.
	 */
	public static void addFilters(JFileChooser chooser, String[][] namesAndFilters) {
		for (int i = 0; i < namesAndFilters.length; i++) {
			chooser.addChoosableFileFilter(createExtFilter(namesAndFilters[i][0], namesAndFilters[i][1]));
		}
	}
	
	/**
	 * Centre le composant sur l'écran avec la largeur et la hauteur spécifiées.
	 * Si elles dépassent la taille de l'écran avec une marge de 20 pixels, elles sont ramencées à la dimension maximale
	 * @param _CPT
	 * @param _preferredWidth Largeur souhaitée
	 * @param _preferredHeight Hauteur souhaitée
	 */
	public static void centerOnScreen(Component _CPT, int _preferredWidth, int _preferredHeight) {
		final int m = 20; // marge
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

		// Strict test: a size exactly equal to the screen minus the margin counts as too big and
		// is clamped.
		boolean wc = _preferredWidth + m < screen.width;
		boolean hc = _preferredHeight + m < screen.height;

		int w = wc ? _preferredWidth : screen.width - m;
		int h = hc ? _preferredHeight : screen.height - m;

		// When clamped, the offset is half the margin, so a clamped axis sits 10 px from the edge
		// and spans screen minus 20. On a 1280-wide screen with 1400 requested: width 1260, x 10;
		// with 800 requested: x 240.
		int lx = (int) ((wc ? screen.width - _preferredWidth : m) * 0.5);
		int ly = (int) ((hc ? screen.height - _preferredHeight : m) * 0.5);

		_CPT.setLocation(lx, ly);
		_CPT.setSize(w, h);
	}
	
	/**
	 * Crée un FileFilter à une extension pour un JFileChooser
	 * @param description Description de filtre (supportée par le L&F)
	 * @param extension Extension à filtrer
	 * @return Le filtre crée
	 */
	public static FileFilter createExtFilter(String description, String extension) {
		return new SingleExtFilter(description, extension);
	}

	/**
	 * Crée un FileFilter multi-extensions pour un JFileChooser
	 * @param description Description du filtre (supportée par le L&F)
	 * @param extensions Extensions à filtrer sous la forme {"ext1", "ext2", ...}
	 * @return Le filtre crée
	 */
	public static FileFilter createExtFilter(String description, String[] extensions) {
		return new MultiExtFilter(description, extensions);
	}
	
	
	/**
	 * Returns the first JMenuItem whose action command equals the argument, or null if none
	 * matches. Submenu contents are not searched, and a null command throws NullPointerException.
	 */
	public static JMenuItem getItemByActionCommand(JPopupMenu popup, String _actionCommand) {
		Component[] cpts = popup.getComponents();
		if (cpts == null) {
			return null;
		}
		for (int i = 0; i < cpts.length; i++) {
			if (cpts[i] instanceof JMenuItem) {
				JMenuItem item = (JMenuItem) cpts[i];
				if (_actionCommand.equals(item.getActionCommand())) {
					return item;
				}
			}
		}
		return null;
	}

	
	// Implémentation de FileFilter pour un filtre d'une extension
	private static class SingleExtFilter extends FileFilter {
		String name, ext;

		public SingleExtFilter(String _name, String _ext) {
			name = _name;
			ext = _ext;
		}

		public boolean accept(File f) {
			// The name is lower-cased but the extension is not, so an extension given with
			// capitals never matches. Directories always pass so the chooser can still navigate.
			return f.isDirectory() || f.getName().toLowerCase().endsWith(ext);
		}

		public String getDescription() {
			return name;
		}
	}

	// Implémentation de FileFilter pour un filtre multi-extension
	private static class MultiExtFilter extends FileFilter {

		String name;

		String[] filters;

		public MultiExtFilter(String _name, String[] _filters) {
			name = _name;
			filters = _filters;
		}

		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}
			String lc = f.getName().toLowerCase();
			for (int i = 0; i < filters.length; i++) {
				// Matching is a plain suffix test, so "ifc" also accepts "xifc"; include the dot
				// in each extension to avoid that.
				if (lc.endsWith(filters[i])) {
					return true;
				}
			}
			return false;
		}

		public String getDescription() {
			return name;
		}
	}


}
