package net.torlatix.gtp.model.view;

import java.util.Enumeration;
import java.util.Hashtable;

import net.torlatix.gtp.model.ObjetType;

/**
 * <p>Conteneur de IdNode / NodeForView</p>
 * 
 */
public class NodeDatas {
	private Hashtable<Object, Object> nodeDatas = null;
	
	public NodeDatas() {
		super();
	}
	
	protected void finalize() throws Throwable {
		if( nodeDatas != null ) nodeDatas.clear();
		nodeDatas = null;
		super.finalize();
	}
	
	/**
	 * Ajoute un NodeForView
	 * @param nfv
	 */
	public void add(NodeForView nfv, String idViewType){
		if( nodeDatas == null)
			nodeDatas = new Hashtable<Object, Object>(1);
		
		// Keys concatenate node id and view type id, so one node can be stored once per view type,
		// e.g. "12" + "3" gives "123".
		nodeDatas.put(nfv.getId() + idViewType, nfv);
	}
	
	/**
	 * Supprime les nodes "en dessous" de celui passé en paramètre
	 * @param nfv
	 */
	private void clearDescent(NodeForView nfv, String idViewType){
		if( nfv == null ) return;
		
		//supprime le node en cours 
		nodeDatas.remove(nfv.getId() + idViewType);

		//descend récursivement sur les fils
		for(int i = 0; i < nfv.sizeChildren(); i++){
			// Children are removed from the table before the child list is cleared below, since
			// clearing first would leave them unreachable.
			this.clearDescent(nfv.getChild(i), idViewType);
		}
		
		//vide les fils
		nfv.removeChildren();
	}
	
	/**
	 * Indique la présence ou non d'une clé
	 * @param idNode
	 * @return
	 */
	public boolean containsKey(String idNode, String idViewType){
		if( nodeDatas == null) return false;
		return nodeDatas.containsKey(idNode + idViewType);
	}
	
	/**
	 * Retourne le NodeForView 
	 * @param idNode
	 * @return
	 */
	public NodeForView get(String idNode, String idViewType){
		if( nodeDatas == null ) return null;
		return (NodeForView) nodeDatas.get(idNode + idViewType);
	}
	
	/**
	 * Suite ŕ la suppression d'un objet type, il faut MAJ de l'arbre
	 * @param ot
	 */
	public void majBecauseOfDeletingObjetType(ObjetType ot){
		if( nodeDatas == null ) return;
		Enumeration<?> e = nodeDatas.elements();
		while( e.hasMoreElements() ){
			NodeForView nfv = (NodeForView) e.nextElement();
			Object o = nfv.getObject();

			if( o instanceof ObjetType ){
				if( o == ot ){
					// The entry is removed by value, since its key carries the view type suffix
					// that add() appends.
					nodeDatas.values().remove(nfv);
					nfv.getViewType().majBecauseOfDeletingNodeForView(nfv);
				}
			}
		}
	}
	
	/**
	 * Supprime uniquement un NodeForView
	 * @param nfv
	 */
	public void remove(NodeForView nfv, String idViewType){
		if( nodeDatas != null )
			nodeDatas.remove(nfv.getId() + idViewType);
	}
	
	/**
	 * Supprime la dépendance en fils du nfv parent entre le fils passé en paramètre de celui ci
	 * et supprime toutes les dépendances des enfants avec leurs parent et les enfants de ceux ci
	 * @param parent
	 * @param child
	 */
	public void removeChild(NodeForView parent, NodeForView child, String idViewType){
		if( nodeDatas == null ) return;
		
		//supprime d'abord la connection parent / enfant
		parent.removeChild(child);
		
		//supprime les enfants et va vers leurs enfants de leurs enfants etc
		this.clearDescent(child, idViewType);
	}
}
