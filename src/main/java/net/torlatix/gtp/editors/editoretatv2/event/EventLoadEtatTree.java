package net.torlatix.gtp.editors.editoretatv2.event;

import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

import net.torlatix.gtp.editors.editoretatv2.dataType.EtatData;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatGroup;

/**
 * Callbacks fired by the state tree for right clicks and for selection changes.
 */
public interface EventLoadEtatTree
{

	/**
	 * Évènement déclenché lorsque l'utilisateur clique droit sur un nœud de groupe
	 *
	 * @param e     Les informations sur l'évènement
	 * @param tnSrc Le nœud de l'arbre sur lequel l'utilisateur a cliqué
	 * @param group Le groupe sur lequel l'utilisateur a cliqué
	 */
	public void rightClickOnGroup(
		MouseEvent e,
		DefaultMutableTreeNode tnSrc,
		EtatGroup group);

	/**
	 * Évènement déclenché lorsque l'utilisateur clique droit sur un nœud d'état
	 *
	 * @param e     Les informations sur l'évènement
	 * @param tnSrc Le nœud de l'arbre sur lequel l'utilisateur a cliqué
	 * @param etat  L'état sur lequel l'utilisateur a cliqué
	 */
	public void rightClickOnEtat(
		MouseEvent e,
		DefaultMutableTreeNode tnSrc,
		EtatData etat);

	/**
	 * Évènement déclenché lorsqu'un état est séléctionné dans l'arbre, comprend lorsque la sélection est étendue à
	 * plusieurs états mais son originalité vient du fait que l'état passé en paramètre n'est pas forcément une
	 * composante de cette sélection étendue (simplement le premier état de cette sélection)
	 *
	 * @param etat L'état nouvellement sélectionné
	 */
	public void onSelectEtat(EtatData etat);

	/**
	 * Évènement déclenché lors de la sélection d'un groupe d'état
	 *
	 * @param group Le groupe d'états nouvellement sélectionné
	 */
	public void onSelectGroup(EtatGroup group);

	/**
	 * Évènement déclenché lors de la déséléction de tous les éléments de l'arbre (c'est-à-dire qu'aucun état ni aucun
	 * groupe d'état n'est sélectionné alors que cela l'était auparavant)
	 */
	public void onUnselect();
}
