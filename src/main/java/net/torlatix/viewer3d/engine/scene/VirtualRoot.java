package net.torlatix.viewer3d.engine.scene;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Gestion des objets racines de la modélisation.
 * Un objet racine peut être associé à un ou plusieurs objets de base 
 * dans la modélisation.
 *
 */
public class VirtualRoot 
{
	/**
	 * Liste des noeuds de placement dans le monde 3D.
	 */
	List <RootNode>placementNodes;
	
	/**
	 * Liste unifiée et ordonnée des noeuds enfants des noeuds de placement.
	 */
	List <ObjectNode>objectNodes;
	
	public VirtualRoot ()
	{
		// Roots and their children are kept in parallel lists. objectNodes is what callers see as
		// the scene roots.
		this.placementNodes = new LinkedList<RootNode>();
		this.objectNodes = new LinkedList<ObjectNode>();
	}
	
	public void addRoot (RootNode root)
	{
		this.placementNodes.add(root);
		
		Iterator<ObjectNode> iteratorObjectNode = root.getChildren();
		
		while (iteratorObjectNode.hasNext())
		{
			// The children are copied when the root is added. Children attached to the root later
			// are not listed.
			this.objectNodes.add(iteratorObjectNode.next());
		}
	}
	
	public void removeRoot (RootNode root)
	{
		Iterator<ObjectNode> iteratorObjectNode = root.getChildren();
		
		while (iteratorObjectNode.hasNext())
		{
			// Each child is removed by equals, one occurrence at a time, so a duplicate added by
			// two roots keeps one copy.
			this.objectNodes.remove(iteratorObjectNode.next());
		}
		
		this.placementNodes.remove(root);
	}
	
	public Iterator<ObjectNode> getRootNodes ()
	{
		return this.objectNodes.iterator();
	}
}
