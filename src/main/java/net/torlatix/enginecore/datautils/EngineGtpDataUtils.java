/*
 * Builds the GTP-side data for engine objects: a small XML settings document, engine objects
 * fetched and saved through the shared EngineDataGtpSoapQueryImpl instance, and location records
 * saved or deleted there. It is a lazily created singleton over EngineDataUtils, so every caller
 * shares one instance and the set of representation-type names it has already checked. The four
 * overridden DWG representation-type getters ask the query service by name on the first call. They
 * create the superclass default remotely when the service has no such type, then record the name
 * so later calls skip the service and return the superclass value.
 */
package net.torlatix.enginecore.datautils;

import com.jme.math.TransformMatrix;

import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.enginecore.core.EngineDataGtpSoapQueryImpl;
import net.torlatix.enginecore.datautils.container.EngineGtpDataContainer;
import net.torlatix.enginecore.interfaces.core.IEngineGtpLibraryQuery;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EngineGtpDataUtils extends EngineDataUtils {

    /**
     * Names of representation types already resolved against the query service; read and filled
     * only through getDbReprsTypeLoaded, which creates it on first use.
     */
    private Collection<String> dbReprsTypeLoaded = null;
    /**
     * The one shared instance, left null until the first getInstance call creates it.
     */
    static private EngineGtpDataUtils pInst;

    /**
     * Protected, so outside this package and subclasses, getInstance is the only way to obtain an
     * instance.
     */
    protected EngineGtpDataUtils() {
        // Exists only to defeat instantiation.
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    static public EngineGtpDataUtils getInstance() {
        if (pInst == null) {
            pInst = new EngineGtpDataUtils();
        }
        return pInst;
    }

    // avoid cloning
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Always throws, so cloning cannot produce a second instance beside the singleton.
        throw new CloneNotSupportedException();
    }

    // requires the father and son ids of the node
    public Document buildXMLSettings(String fatherId, String sonId, String positionId) {
        // Produces ROOT > OBJ_POSITION with three id attributes, or null when building the
        // document throws, so callers must check for null. The position id is written only when
        // A3DStringUtils.stringNotNullOrEmpty accepts it, otherwise "-1": buildXMLSettings("7",
        // "12", "") gives OBJ_POSITION_NUM_ID="-1", OBJ_PARENT_NUM_ID="7", OBJ_NUM_ID="12".
        Document doc = null;
        try {
            // It's a factory pattern, this is specializer for a particular implementation.
            DocumentBuilderFactory docFac = DocumentBuilderFactory.newInstance();
            // Create our real object.
            DocumentBuilder docB = docFac.newDocumentBuilder();
            // Create a DOM XML new document
            doc = docB.newDocument();
            // Root node creation
            Element rootNode = doc.createElement("ROOT");

            // Create a node position element
            Element eltNode = doc.createElement("OBJ_POSITION");
            // set new attr to element eltn
            // Warning double null not allowed
            eltNode.setAttribute("OBJ_POSITION_NUM_ID", A3DStringUtils.stringNotNullOrEmpty(positionId) ? positionId : "-1");

            //-------------------attr setter----------------------------------
            eltNode.setAttribute("OBJ_PARENT_NUM_ID", fatherId);
            // Father and son ids are written as given, with no default like the one used for the
            // position id.
            eltNode.setAttribute("OBJ_NUM_ID", sonId);
            //-----------------end attr setter-------------------------------

            // APPEND ALL VALUES TO BUILDED ELEMENT
            // native append only acept element avalb method to do it
            rootNode.appendChild(eltNode);

            // append elt to root node
            doc.appendChild(rootNode);
        } catch (Exception e) {
            // Any failure discards the partly built document rather than returning it.
            doc = null;
            e.printStackTrace();
        }

        return doc;
    }

    /**
     * Fetches one engine object for the LOD ids, renames it, replaces its transform matrices with
     * those looked up for the position ids, then saves it. Returns its UUID, or null with nothing
     * saved when no object comes back.
     */
    public UUID getCicEngineGraphicalRepresentation(String cicName, Collection<String> engPositionsIds,
            Collection<String> engRepresLodIds) {
        IEngineGtpLibraryQuery libQuery = EngineDataGtpSoapQueryImpl.getInstance();
        IEngineObject reconstrucObj = libQuery.getEngineObject(engRepresLodIds);
        if (reconstrucObj != null) {
            reconstrucObj.setName(cicName);
            Collection<TransformMatrix> reconstrucMatrix = libQuery.getTransformMatrix(engPositionsIds);
            //Re-Setup transformation matrix to IEngineObject
            reconstrucObj.setTransformationMatrix(reconstrucMatrix);

            // Save the new entities at the local Cache
            reconstrucObj.save();
        }
        return reconstrucObj != null ? reconstrucObj.getUUID() : null;
    }

    //OJO this func, only accepts the father id!!!! and son id  
    public UUID getCicEngineGraphicalRepresentation(String cicName, String fatherID, String sonID,
            Collection<String> engRepresLodIds) {
        // Same steps as the position-id overload, except that the matrices are looked up from the
        // father and son id pair.
        IEngineGtpLibraryQuery libQuery = EngineDataGtpSoapQueryImpl.getInstance();
        IEngineObject reconstrucObj = libQuery.getEngineObject(engRepresLodIds);
        if (reconstrucObj != null) {
            reconstrucObj.setName(cicName);
            Collection<TransformMatrix> reconstrucMatrix = libQuery.getTransformMatrix(fatherID, sonID);
            //Re-Setup transformation matrix to IEngineObject
            reconstrucObj.setTransformationMatrix(reconstrucMatrix);

            // Save the new entities at the local Cache
            reconstrucObj.save();
        }
        return reconstrucObj != null ? reconstrucObj.getUUID() : null;
    }

    /**
     * The caller supplies the matrices, and they go straight into the object lookup. Only the name
     * is set afterwards, and unlike the other two variants there is no save call here.
     */
    public UUID getCicEngineGraphicalRepresentationWithMatrix(String cicName, Collection<String> engRepresLodIds,
            Collection<TransformMatrix> reconstrucMatrix) {
        IEngineGtpLibraryQuery libQuery = EngineDataGtpSoapQueryImpl.getInstance();
        IEngineObject reconstrucObj = libQuery.getEngineObject(engRepresLodIds, reconstrucMatrix);
        if (reconstrucObj != null) {
            reconstrucObj.setName(cicName);
        }

        return reconstrucObj != null ? reconstrucObj.getUUID() : null;
    }

    public Collection<EngineGtpDataContainer> getCicEngineGraphicalRepresentations(Collection<EngineGtpDataContainer> dataContainers,
            Collection<String> lstLodsIds) {
        // Returns null, not an empty collection, when A3DUtils.collectionNotNullOrEmpty rejects
        // either argument. In that case the service is not called.
        if (A3DUtils.collectionNotNullOrEmpty(dataContainers) && A3DUtils.collectionNotNullOrEmpty(lstLodsIds)) {
            return EngineDataGtpSoapQueryImpl.getInstance().getEngineObjects(dataContainers, lstLodsIds);
        } else {
            return null;
        }
    }

    /**
     * The UUID is resolved to an engine object through the inherited getIEngineObject before the
     * service call. The service's NodeList is returned unchanged.
     */
    public NodeList saveCicLocations(String positionId, String gtpFatherId, String gtpSonId, UUID engObjUuid) {
        NodeList res =
                EngineDataGtpSoapQueryImpl.getInstance().saveGtpRepresentationLocations(positionId, gtpFatherId, gtpSonId, getIEngineObject(engObjUuid));
        return res;
    }

    /**
     * Deletes the location records keyed by a position id.
     */
    public NodeList deleteCicLocations(String positionId) {
        NodeList res =
                EngineDataGtpSoapQueryImpl.getInstance().deleteGtpRepresentationLocations(positionId);
        return res;
    }

    /**
     * Deletes the location records keyed by a CIC id rather than a position id.
     */
    public NodeList deleteCicLocationsFromCicId(String cicId) {
        NodeList res =
                EngineDataGtpSoapQueryImpl.getInstance().deleteGtpRepresentationLocationsFromCicId(cicId);
        return res;
    }

    @Override
    public IEngineRepresentationType getDwg2dRepresentationType() {
        // Once "DWG2D" is recorded, the superclass value is returned without asking the service.
        // Otherwise the service type is used if found; if not, the superclass default is created
        // remotely and returned. So only the first call can return the service's own object.
        if (getDbReprsTypeLoaded().contains("DWG2D")) {
            return super.getDwg2dRepresentationType();
        }

        IEngineRepresentationType desRepresType = EngineDataGtpSoapQueryImpl.getInstance().getRepresentationTypeFromName("DWG2D");
        if (desRepresType == null) {
            desRepresType = super.getDwg2dRepresentationType();
            EngineDataGtpSoapQueryImpl.getInstance().createGtpRepresentationType(desRepresType);
        }
        // Reached only if neither service call throws; after a failure the name stays unrecorded
        // and the next call asks the service again.
        getDbReprsTypeLoaded().add("DWG2D");
        return desRepresType;
    }

    @Override
    public IEngineRepresentationType getDwg3dLayerRepresentationType() {
        // Same first-call lookup, create-if-absent and record pattern as the DWG2D getter, for
        // "DWGLAYER3D".
        if (getDbReprsTypeLoaded().contains("DWGLAYER3D")) {
            return super.getDwg3dLayerRepresentationType();
        }

        IEngineRepresentationType desRepresType = EngineDataGtpSoapQueryImpl.getInstance().getRepresentationTypeFromName("DWGLAYER3D");
        if (desRepresType == null) {
            desRepresType = super.getDwg3dLayerRepresentationType();
            EngineDataGtpSoapQueryImpl.getInstance().createGtpRepresentationType(desRepresType);
        }
        getDbReprsTypeLoaded().add("DWGLAYER3D");
        return desRepresType;
    }

    @Override
    public IEngineRepresentationType getDwg2dLayerRepresentationType() {
        // Same pattern for "DWGLAYER2D".
        if (getDbReprsTypeLoaded().contains("DWGLAYER2D")) {
            return super.getDwg2dLayerRepresentationType();
        }

        IEngineRepresentationType desRepresType = EngineDataGtpSoapQueryImpl.getInstance().getRepresentationTypeFromName("DWGLAYER2D");
        if (desRepresType == null) {
            desRepresType = super.getDwg2dLayerRepresentationType();
            EngineDataGtpSoapQueryImpl.getInstance().createGtpRepresentationType(desRepresType);
        }
        getDbReprsTypeLoaded().add("DWGLAYER2D");
        return desRepresType;
    }

    @Override
    public IEngineRepresentationType getDwg3dRepresentationType() {
        // Same pattern for "DWG3D".
        if (getDbReprsTypeLoaded().contains("DWG3D")) {
            return super.getDwg3dRepresentationType();
        }

        IEngineRepresentationType desRepresType = EngineDataGtpSoapQueryImpl.getInstance().getRepresentationTypeFromName("DWG3D");
        if (desRepresType == null) {
            desRepresType = super.getDwg3dRepresentationType();
            EngineDataGtpSoapQueryImpl.getInstance().createGtpRepresentationType(desRepresType);
        }
        getDbReprsTypeLoaded().add("DWG3D");
        return desRepresType;
    }

    /**
     * Creates the set on first use; being a HashSet, adding a name that is already present leaves
     * it unchanged.
     */
    private Collection<String> getDbReprsTypeLoaded() {
        if (dbReprsTypeLoaded == null) {
            dbReprsTypeLoaded = new HashSet<String>();
        }
        return dbReprsTypeLoaded;
    }
}
