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
import net.torlatix.component.a3dxmltree.A3DXMLTreeTablePanel;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableRenderingConfiguration;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Tree-table version of the key tree; it fills and sorts keys the same way, with rendering
 * supplied by the configuration.
 */
public class A3DXMLTreeTableBdcKeys extends A3DXMLTreeTablePanel
{
	private static final long serialVersionUID = -2349569873684623833L;

	private A3DDerivedObjectsCore derObjCore = A3DDerivedObjectsCore.getA3DDerivedObjectsCore();
    
		
	//-------------------------------------------------------------------------------------
	// Constructeur
	//-------------------------------------------------------------------------------------
	/**
	 * Arborescence standard des clés héritée de la classe A3DXMLTreeTablePanel 
	 * @param renderingConfig
	 */
	public A3DXMLTreeTableBdcKeys(A3DXMLTreeTableRenderingConfiguration renderingConfig)
	{
		super(renderingConfig);
		
		initGui();
	}

	/**
	 * Arborescence standard des clés associant une racine de document, héritée de la classe A3DXMLTreeTablePanel 
	 * @param renderingConfig
	 * @param basedDoc
	 */
	public A3DXMLTreeTableBdcKeys(A3DXMLTreeTableRenderingConfiguration renderingConfig, Document basedDoc)
	{
		// Chains to the first constructor so the border is set before the document is attached.
		this(renderingConfig);
		
		this.setDocument(basedDoc);
	}
	
	
	//-------------------------------------------------------------------------------------
	// Initialisation de l'interface Graphique
	//-------------------------------------------------------------------------------------
	private void initGui()
	{
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));		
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
			// Every key is attached under the first child of the current document with the
			// "action" type.
			key.setRootNode(getDocument(), getDocument().getFirstChild(), "action");
		}
		
		Document mDoc = getDocument();
		
		// Root element children are ordered by their "name" attribute; the true flag is passed to
		// the comparator.
		A3DDOMUtil.sortChildNodes(getDocument().getFirstChild(), Node.ELEMENT_NODE, new A3DAttributeNodeComparator("name", true));

		// Setting the document again refreshes the view after the keys were added and sorted.
		setDocument(mDoc);
	}
	
	
	//-------------------------------------------------------------------------------------
	// Fonction de récupération de la chaine de caractères décrivant la racine de l'arbre
	//-------------------------------------------------------------------------------------
	/** @see net.torlatix.component.a3dxmltree.A3DXMLTreeTablePanel#getRootBaliseName() */
	protected String getRootBaliseName()
	{	
		return Resources.getString("net.torlatix.bdc.graphics.A3DXMLTreeBdcKeys") + Resources.getString("net.torlatix.component.a3dxmltree.checkAllNow");
	}
	
	
	//-------------------------------------------------------------------------------------
	// Fonction de récupération des icones
	//-------------------------------------------------------------------------------------
	
	/**
	 * Donne la colection des icones disponible pour la racine de l'arbre
	 * @see net.torlatix.component.a3dxmltree.A3DXMLTreeTablePanel#getMapIcons()
	 */
	protected Map<String, Icon> getMapIcons()
	{
		// mapIcons comes from the parent panel and is filled only once, on first call.
		if(mapIcons == null)
		{
			mapIcons = new HashMap<String, Icon>();
			
			// Les attributs sont case sensitive et les attributs pour les icones sont en majuscule !!!!!!!!
			mapIcons.put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_OBJECT_TYPE_16x16));
			
			// This icon comes from a class resource path; the others come from ImgResources.
			mapIcons.put("properties", new ImageIcon(this.getClass().getResource(ImgResources.F_VIEW_16x16)));
			
			mapIcons.put("action", ImgResources.getImageIcon(ImgResources.I_ACTION_16x16));
		}
		
		return mapIcons;
	}
	
}
