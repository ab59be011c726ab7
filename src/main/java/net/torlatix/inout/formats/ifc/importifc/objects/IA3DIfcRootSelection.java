package net.torlatix.inout.formats.ifc.importifc.objects;

import java.util.Collection;

/**
 * @param <IFCWayObject> type de l'objet à afficher lors de la sélection
 * 
 * Interface qui définit comment utiliser une boite de dialogue pour choisir un
 *      noeud à l'aide de ses attributs de données.
 */
public interface IA3DIfcRootSelection<IFCWayObject> {
	
	/**
	 * Défini la liste des noeuds à afficher dans la boite de dialogue
	 * 
	 * @param rootList {@link Collection} : Liste des noeud à afficher
	 * 
	 */
	public void setAvaibleRootList(Collection<IFCWayObject> rootList);
	
	/**
	 * Réccupére le noeud choisi via la boite de dialogue, Null sinon.
	 * 
	 * @return {@link IFCWayObject} sélectionné
	 */
	public IFCWayObject getUserRootSelection();
	
	
	/**
	 * Affiche la boite de dialogue de sélection.
	 * 
	 * @param visible {@link Boolean} 
	 */
	public void showSelectionDialog(boolean visible);
	
	
	
	/**
	 * Rénitialisation complète des données chargées
	 */
	public void cleanLoadedData();

}
