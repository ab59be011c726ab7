package net.torlatix.bdc.graphics;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import net.torlatix.bdc.datautils.A3DDerivedObjectsCore;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.derived.BDCKey;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Tree of keys built from actions; each key is hung under the document's first child and then
 * sorted by name.
 */
public class A3DXMLTreeBdcKeys extends A3DXMLTreePanel
{
	private static final long serialVersionUID = 4357824215444451136L;

	/**
	 * Shared derived-object core, fetched once per instance and used to turn actions into keys.
	 */
	private A3DDerivedObjectsCore derObjCore = A3DDerivedObjectsCore.getA3DDerivedObjectsCore();
    
	/** Collection de cles et de leur icone associée à la racine du graphe */
	protected Map<String, Icon> mapIcons = null;

	
	//-------------------------------------------------------------------------------------
	// Constructeur
	//-------------------------------------------------------------------------------------
	/**
	 * Construction d'un arbre ayant une apparence d'arborescence standard
	 */
	public A3DXMLTreeBdcKeys()
	{
		super();
		// Icons are set here, so even the no-argument constructor gets the renderer map before any
		// document is loaded.
		initGui();
	}

	/**
	 * Construction d'un arbre ayant une apparence d'arborescence standard et utilisant le document basedDoc comme base architecturale
	 * @param basedDoc
	 */
	public A3DXMLTreeBdcKeys(Document basedDoc)
	{
		// Chains to the default constructor so the GUI is set up before the document is attached.
		this();
		
		this.setDocument(basedDoc);
	}
	
	
	//-------------------------------------------------------------------------------------
	// Initialisation de l'interface Graphique
	//-------------------------------------------------------------------------------------
	private void initGui()
	{
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		
		setRendererMap(getMapIcons());
		
		getJXMLTree().setExpandsSelectedPaths(true);
	}
	
	
	//-------------------------------------------------------------------------------------
	// Fonction de chargement des clés à partir d'une liste d'actions
	//-------------------------------------------------------------------------------------
	/**
	 * Chargement des clés pour le jeu donné en parametre
	 * @param srcActions Jeu d'actions à transformer en cles
	 */
	public void loadBdcKeys(Collection<ObjAction> srcActions)
	{
		for(ObjAction cAction : srcActions)
		{
			BDCKey key = derObjCore.getKey(cAction);
			
			// Each key adds its nodes under the document's first child with the "action" type,
			// which matches the icon key below.
			key.setRootNode(getDocument(), getDocument().getFirstChild(), "action");
		}
		
		Document mDoc = getDocument();
		
		// Sorts the element children of the root on "name", case-insensitively given the true
		// flag; other node types are ignored.
		A3DDOMUtil.sortChildNodes(getDocument().getFirstChild(), Node.ELEMENT_NODE, new A3DAttributeNodeComparator("name", true));

		// The same document is set again so the tree view shows the added and sorted nodes.
		setDocument(mDoc);
	}
	
	
	//-------------------------------------------------------------------------------------
	// Fonction de rafraichissement global de la vue
	//-------------------------------------------------------------------------------------
	/** Force le rafraichissement global de l'arbre */
	public void setDefaultRendererMap()
	{
		setRendererMap(getMapIcons());
	}
	
	
	//-------------------------------------------------------------------------------------
	// Fonction de récupération de la chaine de caractères décrivant la racine de l'arbre
	//-------------------------------------------------------------------------------------
	/** @see net.torlatix.component.a3dxmltree.A3DXMLTreePanel#getRootBaliseName() */
	protected String getRootBaliseName()
	{	
		return Resources.getString("net.torlatix.bdc.graphics.A3DXMLTreeBdcKeys") + Resources.getString("net.torlatix.component.a3dxmltree.checkAllNow");
	}
	
	
	//-------------------------------------------------------------------------------------
	// Fonction de récupération des icones
	//-------------------------------------------------------------------------------------
	
	/**
	 * Donne la colection des icones disponible pour la racine de l'arbre
	 */
	protected Map<String, Icon> getMapIcons()
	{
		if(mapIcons == null)
		{
			// Built once and reused; the keys must match the node type names exactly, case
			// included.
			mapIcons = new HashMap<String, Icon>();
			
			// Les attributs sont case sensitive et les attributs pour les icones sont en majuscule !!!!!!!!
			mapIcons.put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_OBJECT_TYPE_16x16));
			
			// Loaded through the class resource path rather than ImgResources.getImageIcon.
			mapIcons.put("properties", new ImageIcon(this.getClass().getResource(ImgResources.F_VIEW_16x16)));
			
			mapIcons.put("action", ImgResources.getImageIcon(ImgResources.I_ACTION_16x16));
		}
		
		return mapIcons;
	}
	
}
