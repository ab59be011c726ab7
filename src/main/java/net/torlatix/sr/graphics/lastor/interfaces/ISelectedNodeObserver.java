package net.torlatix.sr.graphics.lastor.interfaces;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;

/**
 * Interface d'un observeur d'un noeud selecté
 * 
 * 
 */
public interface ISelectedNodeObserver
{
	
	/**
	 * Informe l'observeur qu'un noeud à était selectionné
	 * @param selectedNode Node qui a été selectionné
	 */
	public void onSelectedNode(A3DXMLTreeNode selectedNode);
}
