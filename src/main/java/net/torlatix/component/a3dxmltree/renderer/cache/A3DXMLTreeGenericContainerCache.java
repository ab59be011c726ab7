package net.torlatix.component.a3dxmltree.renderer.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.torlatix.component.a3dxmltree.component.A3DXMLTreeGenericContainer;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;

import org.apache.log4j.Logger;

/**
 * Cache de genericContainer de chaque node de l'arbre
 *
 */
public class A3DXMLTreeGenericContainerCache
{
	/** Logger returnes to add specified any error or information needed for debugging */
	private final static Logger logger = Logger.getLogger(A3DXMLTreeGenericContainerCache.class.getName());
	
	/** Data cache static variable */
	private static A3DXMLTreeGenericContainerCache pDataCom = null;
	
	/** Cache associant les noeuds du document a leur genericContainer */
	private Map<UUID, Map<A3DXMLTreeNode, A3DXMLTreeGenericContainer>> nodesItemsMap;
	
	/**
	 * Private constructor
	 */
	private A3DXMLTreeGenericContainerCache() {}
	
	/**
	 * Call to get the static data com presents into this memory
	 * 
	 * @return : {@link A3DXMLTreeGenericContainerCache};
	 */
	public static synchronized A3DXMLTreeGenericContainerCache getInstance()
	{
		// Lazily created singleton; synchronized so two threads cannot create two instances.
		if(pDataCom == null) {
			pDataCom = new A3DXMLTreeGenericContainerCache();
		}
		return pDataCom;
	}
	
	/**
	 * Clone interdit
	 */
	public Object clone() throws CloneNotSupportedException
	{
		// Cloning would give a second instance with its own maps, so it is always refused.
		logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	
	/**
	 * Accesseur pour la map des noeuds et leur genericContainer
	 * @return {@link Map}, le cache des genericContainer de l'arbre
	 */
	public Map<UUID, Map<A3DXMLTreeNode, A3DXMLTreeGenericContainer>> getNodesItemsMap()
	{
		if (nodesItemsMap == null) {
			// Keyed by UUID, each value holding one node-to-container map; the wrapper does not
			// protect iteration or the inner maps.
			nodesItemsMap = Collections.synchronizedMap(new HashMap<UUID, Map<A3DXMLTreeNode,A3DXMLTreeGenericContainer>>());
		}
		return nodesItemsMap;
	}
	
}
