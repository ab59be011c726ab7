/*
 * Chooses the icon, label and tooltip for each node of the project tree from the node's user
 * object class and its type string. Each method runs its checks in order and a later match
 * overrides an earlier one. getIcon falls back to a generic document icon when nothing matched or
 * the extension map had no entry. The extension map is the same instance built by TreeProjects.
 */
package net.torlatix.client.gtp.utils.treeProjects;

import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.client.gtp.utils.objectsUtils.Projet;
import net.torlatix.client.gtp.utils.objectsUtils.RepertoireProjet;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.shared.ImgResources;

public class TreeProjectsCellRenderer extends A3DDefaultTreeCellRenderer
{
	private static final long serialVersionUID = 8314592622105108872L;
	
	/**
	 * Les extensions possibles pour les documents
	 */
	HashMap<String, ImageIcon> extensions;
	/**
	 * Tree variant: 2 gives read-only folders the plain folder icon, and 1 gives them the
	 * read-right icon.
	 */
	int type;
	
	public TreeProjectsCellRenderer (HashMap<String, ImageIcon> extensions, int type)
	{
		this.extensions = extensions;
		this.type = type;
	}
	
	/**
	 * Example: a TYPE_DOC_A_DEPOSER node holding "C:\tmp\plan.pdf" yields the extension "PDF" and
	 * its mapped icon. A name with no dot, or an unmapped extension, ends on the I_DOCUMENT
	 * fallback.
	 */
	public Icon getIcon(A3DTree tree, A3DTreeNode n, boolean selected, boolean expanded, boolean hasFocus) 
	{
		Icon ret = null;
		String nom = null;
		String ext = null;
		int indexAvantExt = -1;
		
		if(n.getUserObject() instanceof Projet)
			ret = icon(ImgResources.I_A3D);
		
		if(n.getType().equals(TypesNoeudTreeProject.TYPE_REP_PROJET_R) && n.getUserObject() instanceof RepertoireProjet)
		{
			// For any other tree variant the result stays null here and later falls back to the
			// document icon.
			if(type == 2)
				ret = icon(ImgResources.I_RIGHT_FOLDER);
			else if (type == 1)
				ret = icon(ImgResources.I_READING_RIGHT_16x16);
		}
		
		if(n.getType().equals(TypesNoeudTreeProject.TYPE_REP_PROJET_W) && n.getUserObject() instanceof RepertoireProjet)
			ret = icon(ImgResources.I_RIGHT_FOLDER);
		
		if(n.getType().equals(TypesNoeudTreeProject.TYPE_DOC_A_DEPOSER))
		{
			nom = (String)n.getUserObject();
			indexAvantExt = nom.lastIndexOf(".");
			
			if(indexAvantExt != -1)
				ext = nom.substring(indexAvantExt+1,nom.length()).toUpperCase();
			
			if(ext != null)
				ret = rechImg(ext);
		}
		
		// The stored extension is looked up as is, not upper-cased, so it only matches when the
		// data already holds it in upper case.
		if(n.getUserObject() instanceof Document&& (n.getType().equals(TypesNoeudTreeProject.TYPE_DOC_W) || n.getType().equals(TypesNoeudTreeProject.TYPE_DOC_R)))//document de la gtp
			ret = rechImg(((Document)n.getUserObject()).getExtDoc());
 
		if(ret == null)
			ret = new ImageIcon(getClass().getResource(ImgResources.I_DOCUMENT));
		
		return ret;
	}
	
	/**
	 * Returns null when no case matches. A Document shows its name plus a dot and the extension
	 * when one is set, so "plan" and "pdf" give "plan.pdf". A file to deposit shows only the text
	 * after the last backslash.
	 */
	public String getLabel(A3DTree tree, A3DTreeNode n)
	{
		String ret = null;
		StringBuffer s = null;
		String ext = null;
		int index = -1;
		
		if(n.getUserObject() instanceof Projet)
			ret = ((Projet)n.getUserObject()).toString();
		
		if(n.getUserObject() instanceof RepertoireProjet)
			ret = ((RepertoireProjet)n.getUserObject()).getIntitulleRepProj();
		
		if(n.getUserObject() instanceof Document)
		{
			s = new StringBuffer();
			s.append(((Document)n.getUserObject()).getIntitulleDoc());

			ext = ((Document)n.getUserObject()).getExtDoc();
			if(ext != null && !ext.equalsIgnoreCase(""))
				s.append("."+ext);
			
			ext = null;
			ret = s.toString();
		}
		
		if(n.getType().equals(TypesNoeudTreeProject.TYPE_DOC_A_DEPOSER))
		{
			if(n.getUserObject() instanceof String)
			{
				String s2 = (String)n.getUserObject();
				index = s2.lastIndexOf("\\");
				ret = s2;
				if(index != -1)
					ret = s2.substring(index+1,s2.length());	
			}
		}
		
		return ret;
	}
	
	/**
	 * Tooltips are longer than labels: a project shows its long label (getIntitulle), a document
	 * adds " (Version : 2)" unless the version is null or a single space, and a file to deposit
	 * shows its whole path.
	 */
	public String getToolTipText(A3DTree tree, A3DTreeNode n)
	{
		String ret = null;
		StringBuffer s = null;
		String ext = null;
		String vers = null;
		
		if(n.getUserObject() instanceof Projet)
			ret = ((Projet)n.getUserObject()).getIntitulle();

		if(n.getUserObject() instanceof RepertoireProjet)
			ret = ((RepertoireProjet)n.getUserObject()).getIntitulleRepProj();
		
		if(n.getUserObject() instanceof Document)
		{
			s = new StringBuffer();
			s.append(((Document)n.getUserObject()).getIntitulleDoc());
			
			ext = ((Document)n.getUserObject()).getExtDoc();
			if(ext != null && !ext.equalsIgnoreCase(""))
				s.append("."+ext);
			
			ext = null;
			vers = ((Document)n.getUserObject()).getVersionDoc();
			if(vers != null && !vers.equalsIgnoreCase(" "))
				s.append(" (Version : " + vers + ")");
			
			vers = null;
			ret = s.toString();
		}
		
		if(n.getType().equals(TypesNoeudTreeProject.TYPE_DOC_A_DEPOSER))
		{
			if(n.getUserObject() instanceof String)
				ret = (String)n.getUserObject();
		}
		
		return ret;
	}
	
	public ImageIcon icon(String imgFile)
	{
		return new ImageIcon(getClass().getResource(imgFile));
	}
	
	public ImageIcon rechImg(String ext)
	{
		if(extensions.containsKey(ext))
			return extensions.get(ext);
		
		return null;
	}
}
