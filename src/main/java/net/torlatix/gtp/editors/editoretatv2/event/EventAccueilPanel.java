package net.torlatix.gtp.editors.editoretatv2.event;

import net.torlatix.gtp.editors.editoretatv2.dataType.EtatData;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatGroup;

/**
 * Interface permettant de faire état des différents changements qui ont eu lieu au niveau de la fenêtre d'accueil
 *
 */
public interface EventAccueilPanel
{
	/**
	 * Évènement déclenché lorsque vous souhaitez créer un nouveau état dans un groupe existant
	 *
	 * @param idGroup L'identifiant du groupe dans lequel créer le nouveau état, ou <code>-1</code> s'il n'y est pas
	 * inclus
	 */
	public void onNewEtat(int idGroup);

	/**
	 * Évènement déclenché lorsque l'utilisateur a demandé le chargement d'un état existant
	 *
	 * @param idGroup L'identifiant du groupe de l'état à charger ou <code>-1</code> si l'état n'est pas rattaché à un
	 * groupe
	 * @param etat      Les données concernant l'état à charger, si aucun état n'est séléctionné cette valeur est
	 *                  <code>null</code>
	 */
	public void onLoadEtat(int idGroup, EtatData etat);

	/**
	 * Évènement déclenché lorsque l'utilisateur a demandé à supprimer un état existant
	 *
	 * @param idGroup L'identifiant du groupe de l'état à supprimer ou <code>-1</code> si l'état n'est pas rattaché à un
	 * groupe
	 * @param etat      Les données concernant l'état à supprimer, si aucun état n'est séléctionné cette valeur est
	 *                  <code>null</code>
	 */
	public void onRemoveEtat(int idGroup, EtatData etat);

	/**
	 * Évènement déclenché lorsque l'utilisateur a demandé à renommer un état existant
	 *
	 * @param idGroup L'identifiant du groupe de l'état à renommer ou <code>-1</code> si l'état n'est pas rattaché à un
	 * groupe
	 * @param etat      Les données concernant l'état à renommer, si aucun état n'est séléctionné cette valeur est
	 *                  <code>null</code>
	 */
	public void onRenameEtat(int idGroup, EtatData etat);

	/**
	 * Évènement déclenché lorsque l'utilisateur a demandé à exécuter l'état sélectionné
	 *
	 * @param idGroup L'identifiant du groupe de l'état à éxécuter ou <code>-1</code> si l'état n'est pas rattaché à un
	 * groupe
	 * @param etat      Les données concernant l'état à éxécuter, si aucun état n'est séléctionné cette valeur est
	 *                  <code>null</code>
	 */
	public void onExecuteEtat(int idGroup, EtatData etat);

	/**
	 * Évènement déclenché lorsque l'utilisateur a demandé la création d'un groupe d'états
	 *
	 * @param idWorkspace Identifiant de l'espace de travail contenant le groupe
	 */
	public void onNewGroup(int idWorkspace);

	/**
	 * Évènement déclenché lorsque l'utilisateur a demandé la suppression d'un groupe d'états
	 *
	 * @param idWorkspace      Identifiant de l'espace de travail contenant le groupe (0 s'il n'y est pas rattaché)
	 * @param etatGroupToRemove Groupe à supprimer
	 */
	public void onRemoveGroup(int idWorkspace, EtatGroup etatGroupToRemove);

	/**
	 * Évènement déclenché lorsque l'utilisateur a demandé le renommage d'un groupe d'états
	 *
	 * @param idWorkspace      Identifiant de l'espace de travail contenant le groupe (0 s'il n'y est pas rattaché)
	 * @param etatGroupToRename Groupe dont il faut changer le nom
	 */
	public void onRenameGroup(int idWorkspace, EtatGroup etatGroupToRename);

	/**
	 * Évènement déclenché lorsque l'utilisateur a demandé d'éditer le commentaire associé à un état
	 *
	 * @param idGroup L'identifiant du groupe de l'état dont il faut éditer le commentaire ou <code>-1</code> si l'état
	 * n'est pas rattaché à un groupe
	 * @param etat      Les données concernant l'état à éditer, si aucun état n'est séléctionné cette valeur est
	 *                  <code>null</code>
	 */
	public void onEditComment(int idGroup, EtatData etat);
}
