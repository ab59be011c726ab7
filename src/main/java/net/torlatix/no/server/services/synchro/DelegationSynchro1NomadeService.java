package net.torlatix.no.server.services.synchro;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.no.facadeimpl.NomadeSynchronisationImpl;
import net.torlatix.no.utils.EnumTypeObject;
import net.torlatix.no.utils.synchronization.ObjectToSynchronize;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.utils.StringUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <b>DelegationSynchro1NomadeService class.</b>
 */
public class DelegationSynchro1NomadeService {
    // implementation service delegation

    private final NomadeSynchronisationImpl noSynchImp = new NomadeSynchronisationImpl();

    /**
     * Procedure d'insertion dans la table d'objets a synchroniser (CREATION).
     * 
     * @param objRefId id de l'objet a ajouter
     */
    public void traceInsertObjNomade(String objRefId) {
        // At most one creation row is added; if a row for this object is already tracked, nothing
        // changes.
        Response response = noSynchImp.getLineGtpObjMajNomade(objRefId);
        XMLElement xmlElement = (XMLElement) response.getElement("QueryNomade").getValue();
        Document doc = A3DXMLUtils.xmlElementToDocument(xmlElement);
        Node nodeDoc = doc.getElementsByTagName("REF_OBJ_ID").item(0);
        if (nodeDoc == null) {
            noSynchImp.insertTableGtpObjMajNomade(objRefId, "C");
        }
    }

    /**
     * Procedure de suppression dans la table d'objets a synchroniser des
     * lignes existantes pour une liste d'objets.
     * 
     * @param objNumIds id de l'objet a supprimer [<Numid1>,<Numid2>...]
     */
    private void deleteObjsNomade(String objNumIds) {
        // The ids come as one comma-separated string; null or empty input does nothing.
        String[] objIdList = null;
        if (A3DStringUtils.stringNotNullOrEmpty(objNumIds)) {
            objIdList = StringUtils.stringToArray(objNumIds, ",");
        }
        if (objIdList == null) {
            return;
        }
        for (int i = 0; i < objIdList.length; i++) {
            Response response = noSynchImp.getLineGtpObjMajNomade(objIdList[i]);
            XMLElement xmlElement = (XMLElement) response.getElement("QueryNomade").getValue();
            Document doc = A3DXMLUtils.xmlElementToDocument(xmlElement);
            Node nodeDoc = doc.getElementsByTagName("REF_OBJ_ID").item(0);
            // si l'element existe deja on le supprime
            if (nodeDoc != null) {
                // The row is deleted only if a lookup finds it first, which costs one query per
                // id.
                noSynchImp.deleteTableGtpObjMajNomade_001(objIdList[i]);
            }
        }
    }

    /**
     * Procedure d'insertion dans la table d'objets a synchroniser (TYPE_MODIF
     * a: D ou U) apres la suppression ou la mise a jour d'un contenu
     * (ou d'un contenant) a travers une relation.
     * 
     * @param objNumIds id de l'objet a inserer
     * @param typeModif type de la modification a faire sur l'objet.
     */
    private void insertObjsNomade(String objNumIds, String typeModif) {
        String[] objIdList = null;
        if (A3DStringUtils.stringNotNullOrEmpty(objNumIds)) {
            objIdList = StringUtils.stringToArray(objNumIds, ",");
        }
        if (objIdList == null) {
            return;
        }
        for (int i = 0; i < objIdList.length; i++) {
            noSynchImp.insertTableGtpObjMajNomade(objIdList[i], typeModif);
        }
    }

    /**
     * Plugin de suppression d'un objet (pour tous les types d'objets).
     * 
     * @param objId id de l'objet a supprimer
     * @param objType type d'objet
     */
    public void traceDeleteObjNomade(String objId, EnumTypeObject objType) {
        List<ObjectToSynchronize> rows = getGptObjMajLine(objId);
        if (A3DUtils.listNotNullOrEmpty(rows)) {
            boolean isCreationNo = false;
            for (ObjectToSynchronize row : rows) {
                // An object that is still pending creation is simply untracked, so the
                // synchronisation never sees it at all.
                if (row.isNew()) {
                    isCreationNo = true;
                    break;
                }
            }
            // objet cree puis supprime avant synchronisation : on retire la
            // ligne de creation au lieu d'ajouter une ligne de suppression
            if (isCreationNo) {
                noSynchImp.deleteTableGtpObjMajNomade_001(objId);
                return;
            }
            noSynchImp.insertGtpObjMajRow(objId, "D", objType.getName(),
                    objType.getOrder() + "");
        }
        else {
            // With no tracked row, a delete row is written that carries the object type and its
            // ordering value.
            noSynchImp.insertGtpObjMajRow(objId, "D", objType.getName(),
                    objType.getOrder() + "");
        }
    }

    /**
     * Fonction qui permet de recuperer les informations d'une ligne de la table
     * gtp_obj_maj_nomade.
     * 
     * @param objId object numId
     * @return Une liste d'objets de synchronisation
     */
    private List<ObjectToSynchronize> getGptObjMajLine(String objId) {
        List<ObjectToSynchronize> res = new ArrayList<ObjectToSynchronize>();
        Response response = noSynchImp.getLineGtpObjMajNomade(objId);
        XMLElement xmlElement = (XMLElement) response.getElement("QueryNomade").getValue();
        NodeList nodeList = A3DXMLUtils.convertXMLElementToNodeList(xmlElement);
        ObjectToSynchronize curObj = null;
        Map<String, String> mapNode = null;
        for (int i = 0; i < nodeList.getLength(); i++) {
            mapNode = A3DXMLUtils.getCurrentNodeLevelMap(nodeList.item(i));
            // TYPE_MODIF_OBJ may hold several codes separated by commas, so it is split into the
            // modification list.
            curObj = new ObjectToSynchronize(mapNode.get("REF_OBJ_ID"), A3DStringUtils
                    .stringToList(mapNode.get("TYPE_MODIF_OBJ"), ","),
                    mapNode.get("TYPE_OBJ"));
            curObj.setObjTypeNumId(mapNode.get("OBJ_TEMPLATE_NUM_ID"));
            res.add(curObj);
        }
        return res;
    }

    /**
     * Plugin de modification de l'etat d'une liste d'objets (pour tous les
     * types d'objets).
     * 
     * @param objRefIds tableau id des objet [<ObjetRefId1>,<ObjetRefId2>...]
     * @param typeModif type de modification [C,U,D]
     */
    public void traceChangeStatusObjNomade(String objRefIds, String typeModif) {
        String[] objIdList = null;
        if (A3DStringUtils.stringNotNullOrEmpty(objRefIds)) {
            objIdList = StringUtils.stringToArray(objRefIds, ",");
        }
        if (objIdList == null) {
            return;
        }
        for (int i = 0; i < objIdList.length; i++) {
            // si l'element existe deja on le supprime avant de le reinserer
            noSynchImp.deleteTableGtpObjMajNomade_002(objIdList[i]);
            noSynchImp.insertTableGtpObjMajNomade(objIdList[i], typeModif);
        }
    }

    /**
     * Plugin de modification d'un objet (pour tous les types d'objets).
     * 
     * @param objRefId id de l'objet a mettre a jour
     */
    public void traceUpdateObjNomade(String objRefId) {
        Response response = noSynchImp.getLineGtpObjMajNomade(objRefId);
        XMLElement xmlElement = (XMLElement) response.getElement("QueryNomade").getValue();
        Document doc = A3DXMLUtils.xmlElementToDocument(xmlElement);
        Node nodeDoc = doc.getElementsByTagName("REF_OBJ_ID").item(0);
        if (nodeDoc == null) {
            noSynchImp.insertTableGtpObjMajNomade(objRefId, "U");
        }
        else {
            String objType = doc.getElementsByTagName("TYPE_MODIF_OBJ").item(0)
                    .getTextContent();
            // A row pending C or U is left as it is: creation already covers the later change, and
            // U is already set.
            if (!objType.equals("C") && !objType.equals("U")) {
                noSynchImp.updateTableGtpObjMajNomade(objRefId, "U");
            }
        }
    }

    // Plugins de link ou unlink entre deux objets avec une relation
    public void traceLinkUnlinkRelNomade(String conteneurId, String relationTypeId,
            String contenuId, String typeModif, boolean link) {
        Response response = noSynchImp.getLineGtpRelMajNomade(conteneurId,
                relationTypeId, contenuId);
        XMLElement xmlElement = (XMLElement) response.getElement("QueryNomade").getValue();
        Document doc = A3DXMLUtils.xmlElementToDocument(xmlElement);
        Node nodeDoc = doc.getElementsByTagName("RELATION_ID").item(0);
        // true pour insertion
        if (nodeDoc == null && link) {
            noSynchImp.insertTableGtpRelMajNomade(conteneurId, relationTypeId,
                    contenuId, typeModif);
        }
        // false pour suppression
        if (nodeDoc != null && !link) {
            noSynchImp.deleteTableGtpRelMajNomade(conteneurId, relationTypeId, contenuId);
        }
    }

    /**
     * Plugin permettant d'effacer une ligne dans la table des relations a
     * synchronises (pour tous les types de relation).
     * 
     * @param ObjRefId id ed'objet de la ligne a modifier
     */
    public void traceDeleteRelNomade(String ObjRefId) {
        noSynchImp.deleteTableGtpRelMajNomade(ObjRefId);
    }

    public Map<String, Map<String, Collection<String>>> getAllRelationContentOrContainer(
            String objId) {
        return noSynchImp.getAllRelationContentOrContainer(objId);
    }

    // begin grachic
    public void traceGrachicUpdate(String fatherId, String sonId, String positionId) {
        List<ObjectToSynchronize> rows = getGptObjMajLine(sonId);
        boolean update = false;
        if (A3DUtils.listNotNullOrEmpty(rows)) {
            for (ObjectToSynchronize row : rows) {
                if (row.getModifList().contains("UG")) {
                    update = true;
                    break;
                }
            }
        }
        // Any pending graphic delete is dropped before the update is recorded, so DG and UG never
        // coexist for the same object.
        noSynchImp.deleteGtpObjMajRow(sonId, "DG");
        if (update) {
            noSynchImp.updateTableGtpObjMajNomade(sonId, "UG");
        }
        else {
            noSynchImp.insertGtpObjMajRow(sonId, "UG", EnumTypeObject.TYPE_GTP.getName(),
                    EnumTypeObject.TYPE_GTP.getOrder() + "");
        }
    }

    public void traceGrachicDeleteCic(String cicId) {
        // This mirrors the update case: a pending UG is dropped, then a DG row is added.
        noSynchImp.deleteGtpObjMajRow(cicId, "UG");
        noSynchImp.insertGtpObjMajRow(cicId, "DG", EnumTypeObject.TYPE_GTP.getName(),
                EnumTypeObject.TYPE_GTP.getOrder() + "");
    }

    public void traceGrachicDeletePosition(String positionId) {
        String objId = noSynchImp.getEngObjNumId(positionId);
        // If no object is found for the position, nothing is traced.
        if (A3DStringUtils.stringNotNullOrEmpty(objId)) {
            traceGrachicDeleteCic(objId);
        }
    }
}
