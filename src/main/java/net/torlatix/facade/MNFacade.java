package net.torlatix.facade;

import org.w3c.dom.NodeList;

/**
 * The <code>MNFacade</code> interface describes methods to be used to
 * access MN server functions.
 * These functions include :<BR>
 * - maintenance of objects - types, representations and positions<BR>
 */
public interface MNFacade {

    /**
     * Creates (or updates if the <code>sReprTypeName</code> already exist) an representation type with
     * <code>sReprTypeName</code> as its name.
     * @param sRepresTypeId Id of the representation type to be created or updated.
     * @param sReprTypeName Name of the representation type.
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR></MN>
     */
    NodeList createOrUpdateEngineRepresType(String sRepresTypeId, String sReprTypeName);

    /**
     * Creates (or updates if it already exists) an representation LOD from its settings and its
     * mesh data.
     * @param xmlSettings Settings of the representation LOD to be created or updated, as XML.
     * @param sRepresMeshData Mesh data of the representation LOD.
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR></MN>
     */
    NodeList createOrUpdateEngineRepresLod(String xmlSettings, String sRepresMeshData);

    /**
     * Creates (or updates if it already exists) an position from its settings and its
     * data.
     * @param xmlSettings Settings of the position to be created or updated, as XML.
     * @param sRepresData Data of the position.
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR></MN>
     */
    NodeList createOrUpdateEnginePosition(String xmlSettings, String sRepresData);

    /**
     * Deletes a representation's type.
     * @param sRepresTypeId Id of the representation type to delete.
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR></MN>
     */
    NodeList deleteEngineRepresType(String sRepresTypeId);

    /**
     * Deletes a representation's LOD.
     * @param sRepresLodId Id of the representation LOD to delete.
     * @return XML doc with root <MN><ENGINE_OBJREPRESLOD_ID>representation LOD Id deleted</ENGINE_OBJREPRESLOD_ID></MN>
     */
    NodeList deleteEngineRepresLod(String sRepresLodId);

    /**
     * Deletes a representation's LOD.
     * @param sObjTypeId Id of the object's type.
     * @param a3dId A3D id forming the couple with the object's type.
     * @return XML doc with root <MN><ENGINE_OBJREPRESTP_ID>object's type Id deleted</ENGINE_OBJREPRESTP_ID></MN>
     */
    NodeList deleteEngineRepresLodFromObjTempl(String sObjTypeId, String a3dId);

    /**
     * Deletes a reference object orientation & position object .
     * @param positionNumId Id of the position to delete.
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR></MN>
     */
    NodeList deleteEnginePosition(String positionNumId);

    /**
     * Deletes a reference object orientation & position object from ObjetId (CIC_ID).
     * @param cicId Id of the GTP object.
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR></MN>
     */
    NodeList deleteEnginePositionFromCicId(String cicId);

    /**
     * Get attributes of an representation's type.
     * @param sRepresTypeIds Id of the representation type.
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR><NAME>representation type's name</NAME></MN>
     */
    NodeList getEngineRepresType(String sRepresTypeIds);

    /**
     * Get an representation's type.
     * @param sRepresTypeFormatName name of the representation type.
     * @return XML doc with root <MN><ERROR>{operation outcome},representation type's id</ERROR></MN>
     */
    NodeList getEngineRepresTypeFromName(String sRepresTypeFormatName);

    /**
     * Get the representation's LOD name.
     * @param sRepresLodIds Id of the representation (LOD).
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR><NAME>representation LOD's name</NAME><COMMENT>representation LOD's comment</COMMENT></MN>
     */
    NodeList getEngineRepresLod(String sRepresLodIds);

    /**
     * Get the object's position name.
     * @param fatherId Id of the parent object.
     * @param sonId Id of the child object.
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR><NAME>position's name</NAME><COMMENT>position's comment</COMMENT></MN>
     */
    NodeList getEnginePosition(String fatherId, String sonId);

    /**
     * Get object's positions for a GTP object.
     * @param positionIds Ids of the positions.
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR><NO_POS>Position Id</NO_POS>... NO_POS ...</MN>
     */
    NodeList getEnginePositions(String positionIds);

    /**
     * Link an GTP object's template (couple [TreeElementId, ObjectId]) and a representation's LOD.
     * @param objTemplateNumId Id of the object's template.
     * @param sRepresLodIds Ids of the representation's LODs.
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR></MN>
     */
    NodeList linkGtpObjTemplateAndReprsLod(String objTemplateNumId, String sRepresLodIds);

}
