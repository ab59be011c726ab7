/*
 * Picks the icon shown for each node of a document tree from the node's type string and user
 * object. The constructor fills an extension-to-icon map once from the server's list of document
 * extensions. getIcon then chooses a project, directory, reading-right or document icon, and for
 * document nodes looks up the map through rechImg. Any case that yields no icon falls back to the
 * generic document image, so getIcon never returns null.
 */
package net.torlatix.client.ged.VisualProjet;

import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.shared.ImgResources;

public class A3DTreeCellRenderer extends A3DDefaultTreeCellRenderer {

	private static final long serialVersionUID = 2837204988210822410L;

	/**
	 * Keys are upper-cased extensions. The map is filled once during construction and only read
	 * afterwards.
	 */
	HashMap<String, ImageIcon> extensions;
	
	
	public A3DTreeCellRenderer() {
		super();
		
		initExtensionsPossibles();
	}
	



	public Icon getIcon(A3DTree tree,
			A3DTreeNode node, boolean selected, boolean expanded, boolean hasFocus) {
	
		Icon ret = null;
		
		if (node.getType().equals("REP")) {
			// A folder directly under the node whose value is "racine" is drawn as a project. The
			// parent's user object must be a Node, or the cast throws.
			if(((Node)((A3DDefaultTreeNode)(node.getParent())).getUserObject()).getValue().equals("racine"))
				ret = icon(ImgResources.I_PROJECT_16x16);
			else
				ret = icon(ImgResources.I_DIRECTORY_16x16);
		}

		if (node.getType().equals("REPC")) {
			if(((Node)((A3DDefaultTreeNode)(node.getParent())).getUserObject()).getValue().equals("racine"))
				ret = icon(ImgResources.I_PROJECT_16x16);
			else
				ret = icon(ImgResources.I_READING_RIGHT_16x16);
		}
		
		// A document whose extension has no map entry gets null from rechImg, then ends with the
		// generic document icon below.
		if (node.getType().equals("DOC") || node.getType().equals("DOCC"))
		{   
		    String ext = ((Node)node.getUserObject()).getTypeDoc();
		    if(ext!=null)  ret =  rechImg(ext);
		    else ret = icon(ImgResources.I_DOCUMENT);
		}
		
		if(ret == null)	ret = new ImageIcon(getClass().getResource(ImgResources.I_DOCUMENT));
			
		return ret;
		
	}
	
	public ImageIcon icon(String imgFile)
	{
		return new ImageIcon(getClass().getResource(imgFile));
	}
	
	
	
	
	private void initExtensionsPossibles()
	{
		extensions = new HashMap<String, ImageIcon>();
		
		try {  
          
		    // Each row's first child holds one extension, and rows without children are skipped.
		    // Any exception ends the loop silently, leaving the map with only the entries read
		    // before it, possibly none.
		    XMLElement resXMLElem = GedDataManager.recupextlogodoc();
          
		    Enumeration<?> enumeration = resXMLElem.enumerateChildren();
		    if(enumeration.hasMoreElements())
		    {
			    String ext;
			    ImageIcon extIcon; 
			    while(enumeration.hasMoreElements())
			    {	
			        XMLElement row = (XMLElement)enumeration.nextElement();
			        Enumeration<?> childEnum = row.enumerateChildren();
			        if(childEnum.hasMoreElements()) 
			        {
				        ext = ((XMLElement)childEnum.nextElement()).getContent().toUpperCase();
                       
				        extIcon = new ImageIcon(getClass().getResource(ImgResources.pathImgFile(ext)));
					    extensions.put(ext, extIcon);
					    ext = null;
					    extIcon = null;
				    }
				    row = null;
				    childEnum = null;
			    }
			}
			resXMLElem = null;
			enumeration = null;
		} catch (Exception e) {
		}
	}
	
	/**
	 * The lookup is exact and case-sensitive, so an extension matches only in the upper-case form
	 * used as the key. A miss returns null.
	 */
	public ImageIcon rechImg(String ext)
	{
		if(extensions.containsKey(ext))
		{
			return extensions.get(ext);
		}
		else return null;
	}
}
