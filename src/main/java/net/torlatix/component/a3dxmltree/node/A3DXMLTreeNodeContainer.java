/*
 * Records, for one DOM Element, the tree nodes that wrap it in each tree panel, keyed by panel
 * UUID in insertion order. A3DXMLTreeNode stores an instance as the Element's user data, adds to
 * it when a node is built and removes from it when a node is unregistered.
 * getUniqueCreatedTreeNode reads it and answers only when a panel holds exactly one node.
 */
package net.torlatix.component.a3dxmltree.node;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.UUID;

/***************************************************************************************************************************/
public class A3DXMLTreeNodeContainer
{
    /***************************************************************************************************************************/
    private Map<UUID, Collection<A3DXMLTreeNode>> mapTreeNodes;

    /***************************************************************************************************************************/
    public A3DXMLTreeNodeContainer()
    {
    }

    /***************************************************************************************************************************/
    public A3DXMLTreeNodeContainer(UUID panelUuid, A3DXMLTreeNode node)
    {
        // The first node is registered at construction.
        addNode(panelUuid, node);
    }

    /***************************************************************************************************************************/
    @Override
    protected void finalize() throws Throwable
    {
        if (mapTreeNodes != null)
        {
            for (Map.Entry<UUID, Collection<A3DXMLTreeNode>> cEntry : mapTreeNodes.entrySet())
            {
                cEntry.getValue().clear();
            }

            mapTreeNodes.clear();
        }

        mapTreeNodes = null;
        super.finalize();
    }

    /***************************************************************************************************************************/
    /**
     * @return the mapTreeNodes
     */
    public Map<UUID, Collection<A3DXMLTreeNode>> getMapTreeNodes()
    {
        if (mapTreeNodes == null)
        {
            mapTreeNodes = Collections.synchronizedMap(new LinkedHashMap<UUID, Collection<A3DXMLTreeNode>>());
        }

        return mapTreeNodes;
    }

    /***************************************************************************************************************************/
    public void addNode(UUID panelUuid, A3DXMLTreeNode node)
    {
        // Each panel gets its own synchronized, insertion-ordered set on its first add.
        Collection<A3DXMLTreeNode> panelNodeCollection = getMapTreeNodes().get(panelUuid);

        if (panelNodeCollection == null)
        {
            panelNodeCollection = Collections.synchronizedCollection(new LinkedHashSet<A3DXMLTreeNode>());
            getMapTreeNodes().put(panelUuid, panelNodeCollection);
        }

        // Any entry wrapping the same XML node as the new one is removed first, so a rebuilt node
        // replaces its predecessor, e.g. re-adding a node for the same element leaves a single
        // entry, now last in order.
        if (!panelNodeCollection.isEmpty())
        {
            Collection<A3DXMLTreeNode> beWipedNodes = new HashSet<A3DXMLTreeNode>();

            for (A3DXMLTreeNode tNode : getMapTreeNodes().get(panelUuid))
            {
                if (tNode.getXMLNode().equals(node.getXMLNode()))
                {
                    beWipedNodes.add(tNode);
                }
            }

            panelNodeCollection.removeAll(beWipedNodes);
        }

        panelNodeCollection.add(node);
    }

    /***************************************************************************************************************************/
    public void removeNode(UUID panelUuid, A3DXMLTreeNode node)
    {
        Collection<A3DXMLTreeNode> tSet = getMapTreeNodes().get(panelUuid);

        if (tSet != null)
        {
            // An unknown panel or node is a no-op.
            tSet.remove(node);
        }
    }

    /***************************************************************************************************************************/
    public void clear(UUID panelUuid)
    {
        // A null UUID empties every panel's collection and then the map; any other UUID drops only
        // that panel's entry. With a null UUID and no map yet, the else branch allocates an empty
        // map and removes nothing.
        if (panelUuid == null && mapTreeNodes != null)
        {
            for (Collection<A3DXMLTreeNode> nodeCol : mapTreeNodes.values())
            {
                nodeCol.clear();
            }

            mapTreeNodes.clear();
        }
        else
        {
            getMapTreeNodes().remove(panelUuid);
        }
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // The map is allocated if needed, so an empty container prints {}.
        return getMapTreeNodes().toString();
    }

    /***************************************************************************************************************************/
}
