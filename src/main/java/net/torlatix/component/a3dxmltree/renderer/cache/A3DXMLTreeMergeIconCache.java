package net.torlatix.component.a3dxmltree.renderer.cache;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.bdc.objects.base.ObjGenericItem;
import net.torlatix.component.a3dxmltree.renderer.A3DXMLTreeMergeIcon;
import net.torlatix.gtp2.graphics.cic.treeview.graphicalnodes.GraphicalNodes;
import net.torlatix.objects.GMAOObject;

import org.apache.log4j.Logger;

/**
 * Cache des merge icone
 *
 */
public class A3DXMLTreeMergeIconCache
{
	/** Logger returnes to add specified any error or information needed for debugging */
	private final static Logger logger = Logger.getLogger(A3DXMLTreeMergeIconCache.class.getName());
	
	/** Data cache static variable */
	private static A3DXMLTreeMergeIconCache pDataCom = null;

	/** Mappage entre une instance de ObjGenericItem et une icône fusionnée associée */
	private Map<ObjGenericItem, A3DXMLTreeMergeIcon> genericItemsMap;
	
	/** Mappage entre une instance de GMAOObject et une icône fusionnée associée */
	private Map<GMAOObject, A3DXMLTreeMergeIcon> gmaoItemsMap;
	
	/** Mappage entre une instance de GraphicalNodes et une icône fusionnée associée */
	private Map<GraphicalNodes, A3DXMLTreeMergeIcon> graphicalNodesItemsMap;
	
	/**
	 * Private constructor
	 */
	private A3DXMLTreeMergeIconCache() {}
	
	/**
	 * Call to get the static data com presents into this memory
	 * 
	 * @return : {@link A3DXMLTreeMergeIconCache};
	 */
	public static synchronized A3DXMLTreeMergeIconCache getInstance()
	{
		if(pDataCom == null) {
			pDataCom = new A3DXMLTreeMergeIconCache();
		}
		return pDataCom;
	}
	
	/**
	 * Clone interdit
	 */
	public Object clone() throws CloneNotSupportedException
	{
		logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}

	/**
	 * Getter pour l'icone créé/generee lié à un objet
	 * @param cObj : {@link Object}, l'objet métier pour lequel l'icone est souhaitée
	 * @return {@link A3DXMLTreeMergeIcon} : l'icône fusionnée associée à l'élément
	 */
	public A3DXMLTreeMergeIcon getCreatedIcon(Object cObj)
	{
		// A null object has no icon; the caller gets null.
		if (cObj == null) {
			return null;
		}
		A3DXMLTreeMergeIcon res = null;
		if (cObj instanceof ObjGenericItem) {
			ObjGenericItem ctobj = (ObjGenericItem) cObj;
			Map<String, String> lstString = ctobj.getSetIcons();
			// An object with no icon links gets no merged icon and nothing is cached for it.
			if (!lstString.isEmpty()) {
				// Lookup relies on the object's equals and hashCode; a key whose hash changes
				// after insertion is no longer found.
				res = getGenericItemsMap().get(cObj);
				if (res == null) {
					// First sight of the object: build from its current link values and keep it.
					res = generateMergedIcon(lstString.values());
					getGenericItemsMap().put(ctobj, res);
				} else {
					// Cached icon is refreshed from the current links so the same instance
					// reflects changes to the object's icon set.
					res.addIconLinks(lstString.values());
				}
			}
		} else if (cObj instanceof GMAOObject) {
			GMAOObject ctobj = (GMAOObject) cObj;
			Map<String, String> lstString = ctobj.getSetIcons();
			if (!lstString.isEmpty()) {
				res = getGmaoItemsMap().get(cObj);
				if (res == null) {
					res = generateMergedIcon(lstString.values());
					getGmaoItemsMap().put(ctobj, res);
				} else {
					res.addIconLinks(lstString.values());
				}
			}
		} else if (cObj instanceof GraphicalNodes) {
			GraphicalNodes ctobj = (GraphicalNodes) cObj;
			Map<String, String> lstString = ctobj.getSetIcons();
			if (!lstString.isEmpty()) {
				res = getGraphicalNodesItemsMap().get(cObj);
				if (res == null) {
					res = generateMergedIcon(lstString.values());
					getGraphicalNodesItemsMap().put(ctobj, res);
				} else {
					res.addIconLinks(lstString.values());
				}
			}
		} else {
			// Other types are not cached and always get null.
			if (logger.isDebugEnabled()) {
				logger.debug("Le cache des icônes pour le type " + cObj.getClass());
			}
		}
		return res;
	}
	
	/**
	 * Methode de generation d'une nouvelle merge icone
	 * @param lstUrls : {@link Collection< String >}, les urls necessaires a la creation de l'icone
	 * @return {@link A3DXMLTreeMergeIcon}, la merge icone generée
	 */
	private A3DXMLTreeMergeIcon generateMergedIcon(Collection<String> lstUrls) {
		// Icons laid left to right with a 2 px gap, top-aligned horizontally and vertically
		// centred.
		return new A3DXMLTreeMergeIcon(A3DXMLTreeMergeIcon.Axis.X_AXIS, 2, A3DXMLTreeMergeIcon.LEFT, A3DXMLTreeMergeIcon.CENTER, lstUrls);
	}
	
	/**
	 * Accesseur pour la map des ObjGenericItem/merge icones
	 * @return {@link Map}, le cache des merge icone de l'arbre
	 */
	public Map<ObjGenericItem, A3DXMLTreeMergeIcon> getGenericItemsMap()
	{
		if (genericItemsMap == null) {
			// Entries are never removed here, so cached objects and icons stay reachable for the
			// singleton's lifetime.
			genericItemsMap = Collections.synchronizedMap(new HashMap<ObjGenericItem, A3DXMLTreeMergeIcon>());
		}
		return genericItemsMap;
	}

	/**
	 * Accesseur pour la map des GMAOObject/merge icones
	 * @return {@link Map}, le cache des merge icone de l'arbre
	 */
	public Map<GMAOObject, A3DXMLTreeMergeIcon> getGmaoItemsMap()
	{
		if (gmaoItemsMap == null) {
			gmaoItemsMap = Collections.synchronizedMap(new HashMap<GMAOObject, A3DXMLTreeMergeIcon>());
		}
		return gmaoItemsMap;
	}

	/**
	 * Accesseur pour la map des GraphicalNodes/merge icones
	 * @return {@link Map}, le cache des merge icone de l'arbre
	 */
	public Map<GraphicalNodes, A3DXMLTreeMergeIcon> getGraphicalNodesItemsMap()
	{
		if (graphicalNodesItemsMap == null) {
			graphicalNodesItemsMap = Collections.synchronizedMap(new HashMap<GraphicalNodes, A3DXMLTreeMergeIcon>());
		}
		return graphicalNodesItemsMap;
	}

}
