/*
 * Supplies labels, icons and colours for tree nodes that hold either a File or a Document. File
 * names and icons come from the FileSystemView of the tree's ShellA3DTreeViewModel. Documents show
 * their title plus extension, and nodes of type "DOC_A_DEPOSER" get a dark blue label. Background,
 * fonts and tooltips are returned as null.
 */
package net.torlatix.client.ged.utils.treeSelection.a3DTree;

import java.awt.Color;
import java.awt.Font;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;

import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeCellRenderer;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.shared.ImgResources;

public class ShellA3DTreeViewCellRenderer extends A3DTreeCellRenderer {

	private static final long serialVersionUID = -7895075882155278989L;

	public String getDisplayText(A3DTree tree, A3DTreeNode node) {
		// The cast requires the tree's model to be a ShellA3DTreeViewModel, otherwise it throws
		// ClassCastException.
		FileSystemView fsv= ((ShellA3DTreeViewModel)tree.getModel()).getFileSystemView();
		if(node.getUserObject() instanceof File){
			File file = (File)node.getUserObject();
			return fsv.getSystemDisplayName(file);
		}
		else{
			// Document nodes get empty display text here, unlike in getLabel.
			return "";
		}
	}

	@Override
	public Icon getIcon(A3DTree tree, A3DTreeNode node, boolean selected, boolean expanded, boolean hasFocus) {
		FileSystemView fsv= ((ShellA3DTreeViewModel)tree.getModel()).getFileSystemView();

		if(node.getUserObject() instanceof File){
			File file = (File)node.getUserObject();
			return fsv.getSystemIcon(file);
		}
		else{
			// Every non-File node, Document or not, uses the bundled document image, loaded as a
			// class resource.
			return new ImageIcon(this.getClass().getResource(ImgResources.I_DOCUMENT));
		}
	}

	@Override
	public String getLabel(A3DTree tree, A3DTreeNode node) {
		FileSystemView fsv= ((ShellA3DTreeViewModel)tree.getModel()).getFileSystemView();
		if(node.getUserObject() instanceof File){
			File file = (File)node.getUserObject();
			return fsv.getSystemDisplayName(file);
		}
		else if(node.getUserObject() instanceof Document){
			// Title "Contrat" with extension "pdf" gives "Contrat.pdf". A null or empty extension
			// gives just "Contrat".
			StringBuffer s =new StringBuffer();
			s.append(((Document)node.getUserObject()).getIntitulleDoc());
			String ext = ((Document)node.getUserObject()).getExtDoc();
			if(ext!=null && !ext.equalsIgnoreCase("")){
				s.append("."+ext);
			}
			return s.toString();
		}
		else{
			return "";
		}		
	}

	@Override
	public Color getLabelBackgroundColor(A3DTree tree, A3DTreeNode node, boolean selected, boolean expanded, boolean hasFocus) {
		return null;
	}	
	
	@Override
	public Color getLabelColor(A3DTree tree, A3DTreeNode node, boolean selected, boolean expanded, boolean hasFocus) {
		// MyA3DTreeWillExpandListener keeps this type when it expands a node, so the colour stays
		// after the node is reloaded.
		if(node.getType().equals("DOC_A_DEPOSER")){
			return Color.blue.darker();
		}
		else{
			return null;
		}	
	}
	@Override
	public Font getLabelFont(A3DTree tree, A3DTreeNode node, boolean selected, boolean expanded, boolean hasFocus) {
		return null;
	}
	
	@Override
	public String getToolTipText(A3DTree tree, A3DTreeNode node) {
		return null;
	}
	@Override
	public String getType(A3DTree tree, A3DTreeNode node) {
		if(node.getUserObject() instanceof File){
			File file = (File)node.getUserObject();
			// Any node that is not a File also reports "Fichier".
			return file.isDirectory()?"Répertoire":"Fichier";
		}
		else{
			return "Fichier";
		}
		
	}
	@Override
	public Color getTypeColor(A3DTree tree, A3DTreeNode node, boolean selected, boolean expanded, boolean hasFocus) {
	    return null;
	}
	@Override
	public Font getTypeFont(A3DTree tree, A3DTreeNode node, boolean selected, boolean expanded, boolean hasFocus) {
	    return null;
	}

	/**
	 * Intentionally does nothing, so no tooltip is shown.
	 */
	public void showToolTipText(A3DTree tree, A3DTreeNode node) {

	}

}
