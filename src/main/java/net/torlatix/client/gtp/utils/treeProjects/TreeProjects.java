/*
 * Builds a Swing tree of the connected user's projects, where each project starts as a collapsed
 * node with one TYPE_DEP placeholder child. TreeProjectsWillExpandListener replaces that
 * placeholder with real content when the node is first expanded. The constructor loads the
 * extension-to-icon map, hands it to the cell renderer, then reads the project list once into
 * vProjets and builds the root from it. Filtering with gardeProjets and rebuilding with
 * reloadTreeProj both rework the same root node from that cached list, without querying the data
 * manager again. rechNoeudA3DTree collects every node of a given type anywhere in the tree.
 */
package net.torlatix.client.gtp.utils.treeProjects;

import java.awt.Color;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.gtp.utils.objectsUtils.Projet;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;

public class TreeProjects extends A3DTree 
{
	private static final long serialVersionUID = -4630353775809241482L;
	
	String droitTree;
	int typeTree;
	/**
	 * Id of the connected user, taken once at construction and used for both the project query and
	 * the expand listener.
	 */
	int idPersConnect;
	/**
	 * Stays null only if initProjets never ran; ajoutFilsRacine and gardeProjets return early in
	 * that case.
	 */
	Vector<Projet> vProjets = null;
	/**
	 * Les extensions possibles pour les documents
	 */
	public HashMap<String, ImageIcon> extensions = null;
	
	public TreeProjects(String droit, int type) 
	{
		droitTree = droit;
		typeTree = type;
		idPersConnect = DeskTopFrame.deskTopManager.getA3DUserId();
		
		// Must run before the renderer is created. The renderer keeps a reference to this map, and
		// a later call would assign a new map that the renderer never sees.
		initExtensionsPossibles();
		super.addTreeWillExpandListener(new TreeProjectsWillExpandListener(this, idPersConnect, droit));
		
		super.showToolTipText(true);
		TreeProjectsCellRenderer renderer = new TreeProjectsCellRenderer(extensions, type);
		super.setCellRenderer(renderer);
		
		//R => Rouge
		if(type == 1)
			renderer.setColorForType(TypesNoeudTreeProject.TYPE_DOC_R, Color.red.darker());
		//A déposer => Bleu
		renderer.setColorForType(TypesNoeudTreeProject.TYPE_DOC_A_DEPOSER, Color.blue.darker());
		
		// The literal "ROOT" equals TypesNoeudTreeProject.TYPE_ROOT, so
		// rechNoeudA3DTree(TYPE_ROOT) returns this node.
		A3DDefaultTreeNode racine = new A3DDefaultTreeNode("PROJETS", "ROOT");
		initProjets();
		ajoutFilsRacine(racine);
		
		super.setRootNode(racine);
		super.setSelectionMode(0);
		// Hiding the root makes the projects appear as the top level of the tree.
		super.setRootVisible(false);
		
		racine = null;
		renderer = null;
	}
	
	/**
	 * Appends one project node per cached project, in list order. Each node gets a TYPE_DEP
	 * placeholder child so it shows an expand handle; the expand listener loads the real children
	 * and then drops the placeholder.
	 */
	private void ajoutFilsRacine(A3DDefaultTreeNode racine)
	{
		Projet p = null;
		A3DDefaultTreeNode projetTreeNode = null;
		A3DDefaultTreeNode tmp = null;
		
		if(vProjets == null)
			return;
		
		for(int i = 0; i< vProjets.size(); i++)
		{
			p= vProjets.elementAt(i);
			 projetTreeNode = new A3DDefaultTreeNode(p, TypesNoeudTreeProject.TYPE_PROJET);
			 tmp = new A3DDefaultTreeNode("", TypesNoeudTreeProject.TYPE_DEP);			    
			 projetTreeNode.add(tmp);
			 racine.add(projetTreeNode);
			 
			 projetTreeNode = null;
			 p = null;
			 tmp = null;
		}
	}
	
	/**
	 * Keeps only the projects whose short label contains the search text, ignoring case: "ab"
	 * keeps a project labelled "xAbc" because both sides are upper-cased. An empty string restores
	 * the full list, and a null argument throws NullPointerException at the equals call.
	 */
	public void gardeProjets(String sARech)
	{
		Projet p = null;
		A3DDefaultTreeNode projetTreeNode = null;
		A3DDefaultTreeNode tmp = null;
		
		if (sARech.equals(""))
		{
			reloadTreeProj();
			return;
		}
		else
		{
			A3DDefaultTreeNode racine = (A3DDefaultTreeNode)super.getRootNode();
			// Children are cleared before the null check, so with no project list the filtered
			// tree is left empty.
			racine.removeAllChildren();
			
			if(vProjets == null)
				return;
			
			for(int i=0; i < vProjets.size(); i++)
			{
				p = vProjets.elementAt(i);
				
				if(p.getLibCourt().toUpperCase().indexOf(sARech.toUpperCase()) != -1)
				{
					 projetTreeNode = new A3DDefaultTreeNode(p, TypesNoeudTreeProject.TYPE_PROJET);
					 tmp = new A3DDefaultTreeNode("", TypesNoeudTreeProject.TYPE_DEP);			    
					 projetTreeNode.add(tmp);
					 racine.add(projetTreeNode);
					 
					 projetTreeNode = null;
					 p = null;
					 tmp = null;
				}
			}
			
			// Reinstalls the same root after its children were replaced. Any folders loaded under
			// the old project nodes are lost, and matching projects get fresh placeholders.
			setRootNode(racine);		
		}		
	}
	
	/**
	 * Loads the projects of the connected user (GedDataManager.recupprojet): per row the project's
	 * id, long label and short label, in that order. On a failure the list keeps the projects read
	 * so far.
	 */
	private void initProjets()
	{
		vProjets = new Vector<Projet>();
		try
		{
			Enumeration<?> enumeration = GedDataManager.recupprojet(idPersConnect).enumerateChildren();
			while (enumeration.hasMoreElements())
			{
				Enumeration<?> enum2 = ((XMLElement) enumeration.nextElement()).enumerateChildren();
				// Rows with no children are skipped. A row with fewer than three children, or a
				// non-numeric id, throws and ends the loop.
				if (enum2.hasMoreElements())
					vProjets.addElement(new Projet(Integer.parseInt(((XMLElement) enum2.nextElement()).getContent()),
							((XMLElement) enum2.nextElement()).getContent(), ((XMLElement) enum2.nextElement()).getContent()));
			}
		}
		catch (Exception e1)
		{
		}
	}
	
	/**
	 * Loads an image from the classpath, resolved relative to this class.
	 */
	public ImageIcon icon(String imgFile)
	{
		return new ImageIcon(getClass().getResource(imgFile));
	}
	
	/**
	 * Fills the extension map from the data manager's rows. The first column of each row is
	 * upper-cased and used as the key, and its icon is found through ImgResources.pathImgFile. Any
	 * exception stops the loop, and the map keeps the entries added so far.
	 */
	private void initExtensionsPossibles()
	{
		extensions = new HashMap<String, ImageIcon>();
		ImageIcon ic = null;
		String ext = null;
		XMLElement resXMLElem = null;
		Enumeration<?> enumeration = null;
		Enumeration<?> enum2 = null;
		XMLElement row = null;
		
		try
		{
			resXMLElem = GedDataManager.recupextlogodoc();
			
			enumeration = resXMLElem.enumerateChildren();
			if (enumeration.hasMoreElements())
			{
				while (enumeration.hasMoreElements())
				{
					row  = (XMLElement) enumeration.nextElement();
					enum2 = row.enumerateChildren();
					if (enum2.hasMoreElements()) 
					{
						ext = ((XMLElement) enum2.nextElement()).getContent().toUpperCase();
						
						ic = new ImageIcon(getClass().getResource(ImgResources.pathImgFile(ext)));
						extensions.put(ext, ic);
						ext = null;
						ic = null;
					}
					
					row = null;
					enum2 = null;
				}
			}

			resXMLElem = null;
			enumeration = null;
		}
		catch (Exception e1) 
		{
		}	
	}
	
	/**
	 * Lookup is case-sensitive against the upper-cased keys, so "pdf" returns null while "PDF" can
	 * match.
	 */
	public ImageIcon rechImg(String ext)
	{
		if(extensions.containsKey(ext))
			return extensions.get(ext);
		
		return null;
	}
	
	/**
	 * The root is tested here because the recursive helper only tests children. Results come in
	 * pre-order: the root first, then each child followed by its descendants.
	 */
	public Vector<A3DDefaultTreeNode> rechNoeudA3DTree(String type)  
	{
		Vector<A3DDefaultTreeNode> ret =  new Vector<A3DDefaultTreeNode>();
		A3DDefaultTreeNode r = (A3DDefaultTreeNode)super.getRootNode();
		
		if(r.getType().equals(type))
			ret.addElement(r);
		
		return rechNoeudA3DTreeRec(r, type, ret);
	}
	
	/**
	 * Depth-first walk that appends matches to the same vector it was given and returns that
	 * vector.
	 */
	private Vector<A3DDefaultTreeNode> rechNoeudA3DTreeRec(A3DDefaultTreeNode n, String type, Vector<A3DDefaultTreeNode> ret)  
	{
		Enumeration<?> e = n.children();
		A3DDefaultTreeNode tn = null;
		
		while(e.hasMoreElements())
		{
			tn = (A3DDefaultTreeNode)e.nextElement();
			
			if(tn.getType().equals(type))
				ret.addElement(tn);
			
			ret = rechNoeudA3DTreeRec(tn, type, ret);
			
			tn = null;
		}
		
		return ret;
	}
	
	/**
	 * Rebuilds the full project level from the cached list without calling the data manager,
	 * discarding any loaded or filtered content.
	 */
	public void reloadTreeProj ()
	{
		A3DDefaultTreeNode racine = (A3DDefaultTreeNode)getRootNode();
		racine.removeAllChildren();
		ajoutFilsRacine(racine);
		setRootNode(racine);
	}
}
