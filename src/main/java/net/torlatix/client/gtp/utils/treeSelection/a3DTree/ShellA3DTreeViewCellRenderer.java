/*
 * Renders nodes of a tree whose model is a ShellA3DTreeViewModel, since every text and icon
 * callback casts the tree's model to that type to reach its FileSystemView. File nodes get the
 * system display name and system icon. Document nodes get their title joined to their extension.
 * Every non-File node gets the I_DOCUMENT resource icon. Background, font, tooltip and type
 * styling all return null.
 */
package net.torlatix.client.gtp.utils.treeSelection.a3DTree;

import java.awt.Color;
import java.awt.Font;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;

import net.torlatix.client.ged.utils.treeSelection.a3DTree.ShellA3DTreeViewModel;
import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeCellRenderer;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.shared.ImgResources;

/**
 * Renders files with their system name and icon, and documents with their
 * title and extension.
 */
public class ShellA3DTreeViewCellRenderer extends A3DTreeCellRenderer {

	private static final long serialVersionUID = 111808377006690612L;

	/**
	 * Only File nodes get text here; Document and any other nodes yield an empty string, unlike
	 * getLabel.
	 */
	public String getDisplayText(A3DTree tree, A3DTreeNode n) {

		FileSystemView fsv = ((ShellA3DTreeViewModel) tree.getModel())
				.getFileSystemView();

		if (n.getUserObject() instanceof File) {

			File file = (File) n.getUserObject();
			return fsv.getSystemDisplayName(file);
		}

		return "";
	}

	public Icon getIcon(A3DTree tree, A3DTreeNode n, boolean selected,
			boolean expanded, boolean hasFocus) {

		FileSystemView fsv = ((ShellA3DTreeViewModel) tree.getModel())
				.getFileSystemView();

		// Any node that does not hold a File, Document nodes included, gets a new ImageIcon built
		// from the I_DOCUMENT resource on each call.
		if (n.getUserObject() instanceof File) {

			File file = (File) n.getUserObject();
			return fsv.getSystemIcon(file);
		} else
			return new ImageIcon(getClass().getResource(
					ImgResources.I_DOCUMENT));

	}

	public String getLabel(A3DTree tree, A3DTreeNode n) {

		FileSystemView fsv = ((ShellA3DTreeViewModel) tree.getModel())
				.getFileSystemView();

		if (n.getUserObject() instanceof File) {

			File file = (File) n.getUserObject();
			return fsv.getSystemDisplayName(file);
		}

		if (n.getUserObject() instanceof Document) {

			// Builds "title.ext": a title "rapport" with extension "pdf" gives "rapport.pdf",
			// while a null or empty extension gives just "rapport" with no trailing dot.
			StringBuffer s = new StringBuffer();
			s.append(((Document) n.getUserObject()).getIntitulleDoc());
			String ext = ((Document) n.getUserObject()).getExtDoc();
			if (ext != null && !ext.equalsIgnoreCase("")) {
				s.append("." + ext);
			}
			return s.toString();
		}

		return "";
	}

	public Color getLabelBackgroundColor(A3DTree tree, A3DTreeNode n,
			boolean selected, boolean expanded, boolean hasFocus) {
		return null;
	}

	public Color getLabelColor(A3DTree tree, A3DTreeNode n, boolean selected,
			boolean expanded, boolean hasFocus) {
		// Nodes typed "DOC_A_DEPOSER" are drawn in a darker blue; every other type returns null.
		if (n.getType().equals("DOC_A_DEPOSER")) {
			return Color.blue.darker();
		}
		return null;
	}

	public Font getLabelFont(A3DTree tree, A3DTreeNode n, boolean selected,
			boolean expanded, boolean hasFocus) {
		return null;
	}

	public String getToolTipText(A3DTree tree, A3DTreeNode n) {
		return null;
	}

	public String getType(A3DTree tree, A3DTreeNode n) {

		// Only File nodes can be reported as "Répertoire"; everything else, documents included, is
		// "Fichier".
		if (n.getUserObject() instanceof File) {

			File file = (File) n.getUserObject();
			return file.isDirectory() ? "Répertoire" : "Fichier";
		}
		return "Fichier";
	}

	public Color getTypeColor(A3DTree tree, A3DTreeNode n, boolean selected,
			boolean expanded, boolean hasFocus) {
		return null;
	}

	public Font getTypeFont(A3DTree tree, A3DTreeNode n, boolean selected,
			boolean expanded, boolean hasFocus) {
		return null;
	}

	public void showToolTipText(A3DTree tree, A3DTreeNode n) {

	}

}
