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
     * Creates (or updates if the <code>typeName</code> already exist) an representation type with
     * <code>typeName</code> as its name.
     * @param typeId Id of the representation type to be created or updated.
     * @param typeName Name of the representation type.
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR></MN>
     */
    NodeList createOrUpdateEngineRepresType(String typeId, String typeName);

    /**
     * Creates (or updates if the <code>lodName</code> already exist) an representation LOD with
     * <code>lodName</code> as its name.
     * @param lodId Id of the representation LOD to be created or updated.
     * @param lodName Name of the representation LOD.
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR></MN>
     */
    NodeList createOrUpdateEngineRepresLod(String lodId, String lodName);

    /**
     * Creates (or updates if the <code>posName</code> already exist) an position with
     * <code>posName</code> as its name.
     * @param posId Id of the position to be created or updated.
     * @param posName Name of the position.
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR></MN>
     */
    NodeList createOrUpdateEnginePosition(String posId, String posName);

    /**
     * Deletes a representation's type.
     * @param typeId Id of the representation type to delete.
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR></MN>
     */
    NodeList deleteEngineRepresType(String typeId);

    /**
     * Deletes a representation's LOD.
     * @param lodId Id of the representation LOD to delete.
     * @return XML doc with root <MN><ENGINE_OBJREPRESLOD_ID>representation LOD Id deleted</ENGINE_OBJREPRESLOD_ID></MN>
     */
    NodeList deleteEngineRepresLod(String lodId);

    /**
     * Deletes a representation's LOD.
     * @param lodId Id of the representation LOD to delete.
     * @param objId Id of the object's type to form the couple with LOD.
     * @return XML doc with root <MN><ENGINE_OBJREPRESTP_ID>object's type Id deleted</ENGINE_OBJREPRESTP_ID></MN>
     */
    NodeList deleteEngineRepresLodFromObjTempl(String lodId, String objId);

    /**
     * Deletes a reference object orientation & position object .
     * @param posId Id of the position to delete.
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR></MN>
     */
    NodeList deleteEnginePosition(String posId);

    /**
     * Deletes a reference object orientation & position object from ObjetId (CIC_ID).
     * @param objId Id of the GTP object.
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR></MN>
     */
    NodeList deleteEnginePositionFromCicId(String objId);

    /**
     * Get attributes of an representation's type.
     * @param typeId Id of the representation type.
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR><NAME>representation type's name</NAME></MN>
     */
    NodeList getEngineRepresType(String typeId);

    /**
     * Get an representation's type.
     * @param typeName name of the representation type.
     * @return XML doc with root <MN><ERROR>{operation outcome},representation type's id</ERROR></MN>
     */
    NodeList getEngineRepresTypeFromName(String typeName);

    /**
     * Get the representation's LOD name.
     * @param lodId Id of the representation (LOD).
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR><NAME>representation LOD's name</NAME><COMMENT>representation LOD's comment</COMMENT></MN>
     */
    NodeList getEngineRepresLod(String lodId);

    /**
     * Get the object's position name.
     * @param posId Id of the object's position.
     * @param langId Language in which position's name is returned.
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR><NAME>position's name</NAME><COMMENT>position's comment</COMMENT></MN>
     */
    NodeList getEnginePosition(String posId, String langId);

    /**
     * Get object's positions for a GTP object.
     * @param objId Object's Id (CIC_ID).
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR><NO_POS>Position Id</NO_POS>... NO_POS ...</MN>
     */
    NodeList getEnginePositions(String objId);

    /**
     * Link an GTP object's template (couple [TreeElementId, ObjectId]) and a representation's LOD.
     * @param number Representation's number under which representation exists in MN.
     * @param lodId Representation's LOD.
     * @return XML doc with root <MN><ERROR>operation outcome</ERROR></MN>
     */
    NodeList linkGtpObjTemplateAndReprsLod(String number, String lodId);

}
