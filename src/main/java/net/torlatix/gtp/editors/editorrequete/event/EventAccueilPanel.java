package net.torlatix.gtp.editors.editorrequete.event;

import net.torlatix.gtp.editors.editorrequete.dataType.RequestData;
import net.torlatix.gtp.editors.editorrequete.dataType.RequestGroup;

/**
 * Callbacks from the home panel; every action carries the id of the group the request or subgroup
 * belongs to, so the listener can locate it without searching.
 */
public interface EventAccueilPanel {
    /**
     * Ajout d'une requete dans un groupe
     * @param groupId
     */
    void onNewRequest(int groupId);

    /**
     * Ouverture d'une requete
     *
     * @param groupId
     * @param request
     */
    void onLoadRequest(int groupId, RequestData request);

    /**
     * Suppression d'une requete a partir de la liste de requetes
     *
     * @param groupId
     * @param request
     */
    void onRemoveRequest(int groupId, RequestData request);

    /**
     * Renommer une requete
     *
     * @param groupId
     * @param request
     */
    void onRenameRequest(int groupId, RequestData request);

    /**
     * Execution d'une requete sans affichage
     *
     * @param groupId
     * @param request
     */
    void onExecuteRequest(int groupId, RequestData request);

    /**
     * Creation d'un nouveau groupe ou d'une sous catégorie de requetes
     *
     * @param groupId
     */
    void onNewGroup(int groupId);

    /**
     * Modification du nom d'un groupe/sous catégorie
     * @param groupId
     * @param rq
     */
    void onRenameGroup(int groupId, RequestGroup rq);

    /**
     * Suppression d'un groupe/sous catégorie
     * @param groupId
     * @param rq
     */
    void onRemoveGroup(int groupId, RequestGroup rq);

    /**
     * Edite le commentaire d'une requete
     *
     * @param groupId
     * @param rq
     */
    void onEditComment(int groupId, RequestData rq);
}
