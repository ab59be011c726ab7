package net.torlatix.client.admin.share.treeprojet;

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
import net.torlatix.utils.Node;

/**
 * Cette class permet de rendre en renderer l'arbre de projets
 * 
 */

public class A3DTreeCellRenderer extends A3DDefaultTreeCellRenderer
{
	private static final long serialVersionUID = -4420603518233335224L;
	/**
	 * Shared by every renderer instance; filled once by the first constructor call, then only
	 * read.
	 */
	private static HashMap<String, ImageIcon> extensions;

	// /////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	// /////////////////////////////////////////////////////////////////

	/**
	 * Ce constructeur s'occupe d'appeler la fonction qui rempli la hashtable
	 * extensions qui comporte comme cl&eacute; l'extension du fichier est comme
	 * valeur une icone.
	 */
	public A3DTreeCellRenderer()
	{
		// A failed load still leaves an empty map, so later instances never retry the lookup.
		if (extensions == null)
		{
			initExtensionsPossibles();
		}
	}

	// /////////////////////////////////////////////////////////////////
	// OVERRIDEN METHODS
	// /////////////////////////////////////////////////////////////////
	/**
	 * C'est cette m&eacute;thode qui choisi l'ic&ocirc;ne &agrave; donner au
	 * node en fonction de son type.
	 * 
	 * @param tree
	 *            Arbre de projet.
	 * @param n
	 *            Node pour lequel on cherche une ic&ocirc;ne.
	 * @param selected
	 *            Indique si le noeud est s&eacute;lectionn&eacute;.
	 * @param expanded
	 *            Indique si le noeud est &eacute;tendu
	 * @param hasFocus
	 *            Indique si le noeud a le focus.
	 * @return Icon L'ic&ocirc;ne qui repr&eacute;sente le noeud.
	 */
	@Override
	public Icon getIcon(A3DTree tree, A3DTreeNode n, boolean selected, boolean expanded, boolean hasFocus)
	{
		Icon ret = null;
		// Directories whose parent carries the "racine" user object are top-level projects and get
		// the project icon; all other directories get the plain folder icon.
		if (n.getType().equals("REP"))
		{
			if (n.getParent() instanceof A3DDefaultTreeNode)
			{
				if (((A3DDefaultTreeNode) n.getParent()).getUserObject() instanceof Node)
				{
					if (((Node) ((A3DDefaultTreeNode) n.getParent()).getUserObject()).getValue().equals("racine"))
					{
						ret = icon(ImgResources.I_PROJECT_16x16);
					}
					else
					{
						ret = icon(ImgResources.I_DIRECTORY_16x16);
					}
				}
				else
				{
					ret = icon(ImgResources.I_DIRECTORY_16x16);
				}
			}
			else
			{
				ret = icon(ImgResources.I_DIRECTORY_16x16);
			}
		}
		if (n.getType().equals("ROOT"))
		{
			// Unlike the "REP" branch, this cast assumes the parent is an A3DDefaultTreeNode
			// holding a Node, and throws otherwise.
			if (((Node) ((A3DDefaultTreeNode) n.getParent()).getUserObject()).getValue().equals("racine"))
			{
				ret = icon(ImgResources.I_PROJECT_16x16);
			}
			else
			{
				ret = icon(ImgResources.I_DIRECTORY_16x16);
			}
		}
		if (n.getType().equals("REP@"))
		{
			ret = new ImageIcon(getClass().getClassLoader().getResource(
					"net/torlatix/client/admin/share/treeprojet/icons/view_16.gif"));
		}
		if (n.getType().equals("REPC"))
		{
			if (((Node) ((A3DDefaultTreeNode) n.getParent()).getUserObject()).getValue().equals("racine"))
			{
				ret = icon(ImgResources.I_PROJECT_16x16);
			}
			else
			{
				ret = icon(ImgResources.I_READING_RIGHT_16x16);
			}
		}
		if (n.getType().equals("REPC2"))
		{
			if (((Node) ((A3DDefaultTreeNode) n.getParent()).getUserObject()).getValue().equals("racine"))
			{
				ret = icon(ImgResources.I_PROJECT_16x16);
			}
			else
			{
				ret = icon(ImgResources.I_WRITING_RIGHT_16x16);
			}
		}
		if (n.getType().equals("DOC") || n.getType().equals("DOCC") || n.getType().equals("DOCC2"))
		{
			// Keys in the map are upper-cased, so an extension in another case finds no icon here
			// and falls through to the default below.
			String ext = ((Node) n.getUserObject()).getTypeDoc();
			if (ext != null)
			{
				ret = rechImg(ext);
			}
			else
			{
				ret = icon(ImgResources.I_DOCUMENT);
			}
		}
		// Covers unknown node types and extensions with no entry in the map.
		if (ret == null)
		{
			ret = new ImageIcon(getClass().getResource(ImgResources.I_DOCUMENT));
		}
		return ret;
	}

	/**
	 * Permet de cr&eacute;er une ic&ocirc;ne &agrave; partir d'une *.gif et de
	 * retourner cette m&ecirc;me ic&ocirc;ne.
	 * 
	 * @param imgFile
	 *            Ic&ocirc;ne &agrave; charger.
	 * @return ImageIcon Ic&ocirc;ne.
	 */
	public ImageIcon icon(String imgFile)
	{
		return new ImageIcon(getClass().getResource(imgFile));
	}

	/**
	 * Cette fonction remplie la hashtable extensions avec comme cl&eacute; les
	 * extensions possibles de fichiers et comme valeur l'ic&ocirc;ne qui lui
	 * est associ&eacute;.
	 */
	private void initExtensionsPossibles()
	{
		// Created before the try so the map is never null, even if the server call or an icon load
		// fails.
		extensions = new HashMap<String, ImageIcon>();
		try
		{
			XMLElement resXMLElem = GedDataManager.recupextlogodoc();
			@SuppressWarnings("unchecked")
			Enumeration<XMLElement> enumeration = resXMLElem.enumerateChildren();
			if (enumeration.hasMoreElements())
			{
				while (enumeration.hasMoreElements())
				{
					XMLElement row = enumeration.nextElement();
					@SuppressWarnings("unchecked")
					Enumeration<XMLElement> childrenOfRow = row.enumerateChildren();
					if (childrenOfRow.hasMoreElements())
					{
						// Only the first child of each row is read, as the extension; the key is
						// upper-cased.
						String ext = childrenOfRow.nextElement().getContent().toUpperCase();
						// A missing image makes getResource return null, and the exception this
						// raises ends the whole loop; extensions already put stay in the map.
						ImageIcon ic = new ImageIcon(getClass().getResource(ImgResources.pathImgFile(ext)));
						extensions.put(ext, ic);
						ext = null;
						ic = null;
					}
					row = null;
					childrenOfRow = null;
				}
			}
			resXMLElem = null;
			enumeration = null;
		}
		catch (Exception e)
		{
			// Les extensions non chargées sont ignorées
		}
	}

	/**
	 * Permet de rechercher l'ic&ocirc;ne li&eacute;e &agrave; une extension de
	 * fichier.
	 * 
	 * @param ext
	 *            Extension de fichier.
	 * @return ImageIcon Ic&ocirc;ne.
	 */
	public ImageIcon rechImg(String ext)
	{
		// Returns null for unknown extensions; getIcon then substitutes the generic document icon.
		if (extensions.containsKey(ext))
		{
			return extensions.get(ext);
		}
		else
		{
			return null;
		}
	}
}
