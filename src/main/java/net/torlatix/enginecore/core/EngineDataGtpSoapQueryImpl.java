/*
 * Stores and loads 3D representation data (representation types, LOD levels with their meshes, and
 * object position matrices) through the MNFacade service, and rebuilds engine objects from what
 * comes back. Outgoing calls build a small ROOT XML settings document, Java-serialize the mesh or
 * matrix collection, Base64-encode it and pass both to the facade. Incoming NodeLists are walked
 * node by node, their Base64 payloads decoded and read back through a class allow-list filter, and
 * the resulting objects saved locally and mirrored through EngineDataFileQueryImpl.
 * getEngineObjects and getEngineObject group fetched LODs by representation type before wrapping
 * each group in a representation attached to a new engine object.
 */
package net.torlatix.enginecore.core;

import com.jme.math.TransformMatrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.datautils.EngineGtpDataUtils;
import net.torlatix.enginecore.datautils.container.EngineGtpDataContainer;
import net.torlatix.enginecore.interfaces.core.IEngineGtpLibraryQuery;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.facade.MNFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.Base64Coder;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Handed out through getInstance only, since the constructor is private and clone always throws.
 */
public class EngineDataGtpSoapQueryImpl implements IEngineGtpLibraryQuery {

    /** Objet Logger */
    private static final transient Logger logger = Logger.getLogger(EngineDataGtpSoapQueryImpl.class.getName());
    /** Classes écrites par createSerializabledMeshData (maillage, états de sauvegarde, couleur, volumes englobants), aucune autre */
    private static final ObjectInputFilter MESH_DATA_FILTER = ObjectInputFilter.Config.createFilter(
            "net.torlatix.enginecore.objects.mesh.*;net.torlatix.enginecore.objects.mesh.states.*;com.jme.bounding.*;com.jme.math.*;"
            + "com.jme.renderer.ColorRGBA;java.util.UUID;java.lang.Integer;java.lang.Number;!*");
    /** Classes écrites par createSerializableTransformMatrix (ensemble de matrices), aucune autre */
    private static final ObjectInputFilter TRANSFORM_MATRIX_FILTER = ObjectInputFilter.Config.createFilter(
            "java.util.HashSet;java.util.Map$Entry;com.jme.math.*;!*");
    /**
     * Fetched once per instance; every create, read, link and delete below goes through it, and a
     * null NodeList from it is treated as failure.
     */
    private final MNFacade mnFacadeImpl = Factory.getFacadeFactory().getMnFacade();

    /**
     * Shared instance, null until the first getInstance call.
     */
    private static IEngineGtpLibraryQuery pInstance = null;

    /** Initialise l'interface vers le moteur graphique */
    private EngineDataGtpSoapQueryImpl() {
    }

    /** Initialise l'interface vers le moteur graphique */
    public static IEngineGtpLibraryQuery getInstance() {
        // Lazy creation: the first call builds the instance, later calls return that same object.
        if (pInstance == null) {
            pInstance = new EngineDataGtpSoapQueryImpl();
        }
        return pInstance;
    }

    /**
     * Refuses copying so the shared instance cannot be duplicated; it logs an error and always
     * throws.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
        throw new CloneNotSupportedException();
    }

    /*************************************************************************************************************************
     ********************************************** Méthodes internes ********************************************************    
     *************************************************************************************************************************/
    /**
     * Création d'un document xml représentant les paramètres du LOD à inserer en base
     *
     * @param sReprType Type de représentation associée
     * @param nLod Niveau de répresentation de l'objet 3D
     * @param knownId TRUE si l'ID est connu à intégrer
     * @param a3dStandard TRUE si c'est un standard A3D
     * @return Document XML
     */
    protected Document createXmlSettings(IEngineRepresentationType sReprType, IEngineRepresentationLod nLod, boolean knownId,
            boolean a3dStandard) {
        // Builds ROOT > ENGINE_REPRS_LOD with the LOD level, type id and standard flag as
        // attributes. Example: level 2, type id 7, a3dStandard true give REPRS_LOD_LEVEL="2",
        // REPRS_TYPE_NUM_ID="7", REPRS_LOD_A3D_NUM_ID="1". Any exception, including one from a
        // null argument, yields null, which both callers treat as failure.
        Document doc = null;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element rootNode = doc.createElement("ROOT");
            Element eltNode = doc.createElement("ENGINE_REPRS_LOD");
            // Create calls pass false and leave out the LOD id; update calls pass true so the
            // stored row is identified by nLod.getId().
            if (knownId) {
                eltNode.setAttribute("REPRS_LOD_NUM_ID", String.valueOf(nLod.getId()));
            }
            eltNode.setAttribute("REPRS_LOD_LEVEL", String.valueOf(nLod.getLodLevel()));
            eltNode.setAttribute("REPRS_TYPE_NUM_ID", String.valueOf(sReprType.getId()));
            // The boolean goes out as "1" or "0", the same convention
            // deleteGtpRepresentationLodFromObjType uses.
            eltNode.setAttribute("REPRS_LOD_A3D_NUM_ID", a3dStandard ? "1" : "0");
            rootNode.appendChild(eltNode);
            doc.appendChild(rootNode);
        } catch (Exception e) {
            // Reset so a half-built document is never returned.
            doc = null;
            e.printStackTrace();
            logger.error("Erreur dans la création du XML des paramètres", e);
        }
        return doc;
    }

    /**
     * Création d'un document xml représentant les positions de l'objet
     *
     * @param positionId Position de l'objet en cours de création
     * @param fatherId Id de l'objet père
     * @param sonId Id de l'objet lié au parent
     * @return Document XML
     */
    protected Document createXmlSettings(String positionId, String fatherId, String sonId) {
        // Builds ROOT > OBJ_POSITION holding the position id with its parent and child object ids;
        // any exception yields null.
        Document doc = null;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element rootNode = doc.createElement("ROOT");
            Element eltNode = doc.createElement("OBJ_POSITION");

            // A null or empty positionId is written as "-1": positionId "" gives
            // OBJ_POSITION_NUM_ID="-1", while "12" is kept as "12".
            eltNode.setAttribute("OBJ_POSITION_NUM_ID", A3DStringUtils.stringNotNullOrEmpty(positionId) ? positionId : "-1");
            eltNode.setAttribute("OBJ_PARENT_NUM_ID", fatherId);
            eltNode.setAttribute("OBJ_NUM_ID", sonId);
            rootNode.appendChild(eltNode);
            doc.appendChild(rootNode);
        } catch (Exception e) {
            doc = null;
            e.printStackTrace();
            logger.error("Erreur dans la création du XML des paramètres", e);
        }
        return doc;
    }

    /**
     * Crée un MeshDatas sérialisé et encodé
     *
     * @param nMesh Instance à intégrer
     * @return Contenu sérialisé et encodé
     */
    protected String createSerializabledMeshData(IEngineMesh nMesh) {
        // Java-serializes the whole mesh object graph and Base64-encodes the bytes into text that
        // can travel in a service call. Returns null if any step throws, for example on a
        // non-serializable field somewhere in the graph; callers pass the result on unchecked.
        String res = null;
        ByteArrayOutputStream bos = null;
        ObjectOutputStream objStream = null;
        try {
            // Sérialisation des données
            bos = new ByteArrayOutputStream();
            objStream = new ObjectOutputStream(bos);
            objStream.writeObject(nMesh);
            // The object stream is closed before toByteArray so its buffered block data is flushed
            // into bos; reading bos earlier could give a truncated stream.
            objStream.close();
            bos.close();
            // Encodage
            char[] tabEncoded = Base64Coder.encode(bos.toByteArray());
            String tmp = new String(tabEncoded);
            // The Base64 text is passed through A3DStringUtils.getBytes with UTF-8 and turned back
            // into a String using the platform default charset.
            String newVal = new String(A3DStringUtils.getBytes(tmp, "UTF-8"));
            res = newVal;
            bos = null;
            objStream = null;
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("Erreur durant la sérialisation de l'objet", e);
            bos = null;
            objStream = null;
        }

        return res;
    }

    /**
     * Crée une collection de TransformationMatrix sérialisé et encodé
     *
     * @param nMatrix Instance à intégrer
     * @return Contenu sérialisé et encodé
     */
    protected String createSerializableTransformMatrix(Collection<TransformMatrix> nMatrix) {
        // Same encoding as createSerializabledMeshData, applied to the collection itself, so the
        // concrete collection class is part of the payload and must pass TRANSFORM_MATRIX_FILTER
        // when it is read back by extractTransformMatrix or getEngineObjects.
        String res = null;
        ByteArrayOutputStream bos = null;
        ObjectOutputStream objStream = null;
        try {
            // Sérialisation des données
            bos = new ByteArrayOutputStream();
            objStream = new ObjectOutputStream(bos);
            objStream.writeObject(nMatrix);
            objStream.close();
            bos.close();
            // Encodage
            char[] tabEncoded = Base64Coder.encode(bos.toByteArray());
            String tmp = new String(tabEncoded);
            String newVal = new String(A3DStringUtils.getBytes(tmp, "UTF-8"));
            res = newVal;
            bos = null;
            objStream = null;
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("Erreur durant la sérialisation de l'objet", e);
            bos = null;
            objStream = null;
        }

        return res;
    }

    /**
     * Extrait le LOD à partir du XML et l'enregistre
     *
     * @param cNode Document XML à lire
     * @return Instance du LOD, null si les données du maillage n'ont pu être extraites
     */
    protected IEngineRepresentationLod extractRepresentationLod(Node cNode) {
        // Decodes the mesh carried by the node, saves it, wraps it in a new LOD whose remaining
        // fields are parsed from the same node, and saves that LOD. No mesh element, several of
        // them, empty text, a Base64 error, a filter rejection or a failed cast all leave
        // engineMesh null, so nothing is saved and null is returned.
        IEngineRepresentationLod resLod = null;
        EngineDataUtils mnDataUtils = EngineDataUtils.getInstance();
        IEngineMesh engineMesh = null;


        // getElementsByTagName searches all descendants of the node, not only its direct children.
        NodeList meshNodeList = ((Element) cNode).getElementsByTagName("REPRS_LOD_MESH_DATA");
        // Exactly one match is required; a node holding two mesh elements is handled like one
        // holding none.
        if (meshNodeList != null && meshNodeList.getLength() == 1) {
            String stgB64 = meshNodeList.item(0).getTextContent();
            if (A3DStringUtils.stringNotNullOrEmpty(stgB64)) {
                try {
                    ByteArrayInputStream zin = new ByteArrayInputStream(Base64Coder.decode(stgB64));
                    ObjectInputStream osIn = new ObjectInputStream(zin);
                    // The filter is set before readObject, which the stream requires; it checks
                    // every class in the stored graph, not only the top-level object.
                    osIn.setObjectInputFilter(MESH_DATA_FILTER);
                    // A payload whose top object is not an IEngineMesh fails this cast and is
                    // caught like any other read error.
                    engineMesh = (IEngineMesh) osIn.readObject();
                } catch (Exception e) {
                    engineMesh = null;
                    e.printStackTrace();
                    logger.error("Impossible d'extraire les données sérialisées", e);
                }
            }
        }
        if (engineMesh != null) {
            // Order matters: the mesh is saved before the LOD built around it, and dataParser
            // fills the LOD from cNode before the LOD's own save.
            engineMesh.save();
            resLod = mnDataUtils.createUnregistredRepresentationLod(engineMesh);
            resLod.dataParser(cNode);
            resLod.save();
        }

        return resLod;
    }

    /**
     * Extrait la matrice à partir du xml.
     *
     * @param cNode Document XML à lire
     * @return Matrice de déplacement
     */
    protected Collection<TransformMatrix> extractTransformMatrix(Node cNode) {
        // Follows the same steps as extractRepresentationLod for a single OBJ_TRSFRM_DATA element,
        // read under TRANSFORM_MATRIX_FILTER; nothing is saved here and any failure returns null.
        Collection<TransformMatrix> res = null;
        NodeList meshNodeList = ((Element) cNode).getElementsByTagName("OBJ_TRSFRM_DATA");
        if (meshNodeList != null && meshNodeList.getLength() == 1) {
            String stgB64 = meshNodeList.item(0).getTextContent();
            if (A3DStringUtils.stringNotNullOrEmpty(stgB64)) {
                try {
                    ByteArrayInputStream zin = new ByteArrayInputStream(Base64Coder.decode(stgB64));
                    ObjectInputStream osIn = new ObjectInputStream(zin);
                    osIn.setObjectInputFilter(TRANSFORM_MATRIX_FILTER);
                    // The cast only checks that the object is a Collection; the element types are
                    // bounded by the filter, not by the generic type.
                    res = (Collection<TransformMatrix>) osIn.readObject();
                } catch (Exception e) {
                    res = null;
                    e.printStackTrace();
                    logger.error("Impossible d'extraire les données sérialisées", e);
                }
            }
        }

        return res;
    }

    /**
     * Extrait un type de repésentation à partir du XML
     *
     * @param cNode Document XML à lire
     * @return Type de représentation, null si le format est absent
     */
    protected IEngineRepresentationType extractRepresentationType(Node cNode) {
        // Takes REPRS_TYPE_FORMAT as the type's name, gets the type for that name from
        // EngineDataUtils, overwrites its fields from the node and mirrors it to the file store.
        // DOM getAttribute returns an empty string for a missing attribute, so a node without a
        // format gives null.
        IEngineRepresentationType nReprsType = null;

        String repName = ((Element) cNode).getAttribute("REPRS_TYPE_FORMAT");
        if (A3DStringUtils.stringNotNullOrEmpty(repName)) {
            nReprsType = EngineDataUtils.getInstance().getRepresentationType(repName);
            nReprsType.dataParser(cNode);
            EngineDataFileQueryImpl.getInstance().updateEngineRepresentationType(nReprsType);
        }
        return nReprsType;
    }

    /*************************************************************************************************************************
     ********************************************** Implémentation des méthodes - Public *************************************    
     *************************************************************************************************************************/
    @Override
    public boolean createGtpRepresentationLod(IEngineRepresentationType sReprType, IEngineRepresentationLod nLod,
            boolean a3dStandard) {
        // Create path: the settings carry no LOD id, and the first reply node is parsed back into
        // nLod so it takes on the stored fields before being mirrored to the file store. A null
        // document skips the service call and returns false, as does a reply with no first item.
        boolean resSql = true;

        Document doc = createXmlSettings(sReprType, nLod, false, a3dStandard);
        resSql = doc != null;

        // Serialization runs even when doc is null; its result is only used inside the branch
        // below.
        String serMeshData = createSerializabledMeshData(nLod.getMesh());
        if (resSql) {
            NodeList res = mnFacadeImpl.createOrUpdateEngineRepresLod(A3DXMLUtils.printObjDescription(doc), serMeshData);
            if (res != null && res.item(0) != null) {
                // The return value becomes dataParser's result, and the file store update runs
                // whatever that result is.
                resSql = nLod.dataParser(res.item(0));
                EngineDataFileQueryImpl.getInstance().updateEngineRepresentationLOD(nLod);
            } else {
                resSql = false;
            }
        }
        return resSql;
    }

    @Override
    public boolean createGtpRepresentationType(IEngineRepresentationType sReprType) {
        // Sends a null id with the format only; on a non-empty reply the first node is parsed into
        // sReprType and mirrored, and dataParser's result is returned, otherwise false.
        boolean resSql = true;
        NodeList res = mnFacadeImpl.createOrUpdateEngineRepresType(null, sReprType.getFormat());

        if (res != null && res.item(0) != null) {
            resSql = sReprType.dataParser(res.item(0));
            EngineDataFileQueryImpl.getInstance().updateEngineRepresentationType(sReprType);
        } else {
            resSql = false;
        }
        return resSql;
    }

    @Override
    public boolean linkGtpObjTemplateRepresLod(String objTemplateNumId, Collection<String> sRepresLodIds) {
        // The LOD ids are joined into a single string by A3DUtils.collectionToString; success
        // means only that the facade returned a non-null NodeList.
        NodeList res = mnFacadeImpl.linkGtpObjTemplateAndReprsLod(
                objTemplateNumId, A3DUtils.collectionToString(sRepresLodIds));
        return res != null;
    }

    @Override
    public NodeList saveGtpRepresentationLocations(String positionId, String fatherId, String sonId, IEngineObject gtpEngObj) {
        // The settings come from EngineGtpDataUtils.buildXMLSettings, whose argument order
        // (father, son, position) differs from this method's (position, father, son). The object's
        // matrix collection is serialized and sent alongside, and the raw reply is returned, or
        // null when no document could be built.
        NodeList resSql = null;
        Document doc = EngineGtpDataUtils.getInstance().buildXMLSettings(fatherId, sonId, positionId);
        String serMeshData = createSerializableTransformMatrix(gtpEngObj.getTransformationMatrix());

        if (doc != null) {
            resSql = mnFacadeImpl.createOrUpdateEnginePosition(A3DXMLUtils.printObjDescription(doc), serMeshData);
        }
        return resSql;
    }

    @Override
    public NodeList deleteGtpRepresentationLocations(String positionId) {
        // Thin pass-through; the raw reply is returned and null means the service gave none.
        return mnFacadeImpl.deleteEnginePosition(positionId);
    }

    @Override
    public NodeList deleteGtpRepresentationLocationsFromCicId(String cicId) {
        // Thin pass-through keyed by cicId instead of a position id.
        return mnFacadeImpl.deleteEnginePositionFromCicId(cicId);
    }

    @Override
    public boolean updateGtpRepresentationLod(IEngineRepresentationType sReprType, IEngineRepresentationLod nLod,
            boolean a3dStandard) {
        // Update path: the settings carry nLod's id. Unlike the create path the reply is not
        // parsed back into nLod; any non-null reply counts as success and triggers the file store
        // mirror.
        boolean resSql = true;

        Document doc = createXmlSettings(sReprType, nLod, true, a3dStandard);
        resSql = doc != null;

        String serMeshData = createSerializabledMeshData(nLod.getMesh());
        if (resSql) {
            NodeList res = mnFacadeImpl.createOrUpdateEngineRepresLod(A3DXMLUtils.printObjDescription(doc), serMeshData);
            if (res != null) {
                EngineDataFileQueryImpl.getInstance().updateEngineRepresentationLOD(nLod);
            } else {
                resSql = false;
            }
        }
        return resSql;
    }

    @Override
    public boolean updateGtpRepresentationType(IEngineRepresentationType sReprType) {
        // Sends the type's id as text, for example id 7 as "7", where createGtpRepresentationType
        // sends null; the reply itself is not parsed.
        NodeList res = mnFacadeImpl.createOrUpdateEngineRepresType(String.valueOf(sReprType.getId()), sReprType.getFormat());
        return res != null;
    }

    @Override
    public boolean deleteGtpRepresentationLod(IEngineRepresentationLod sRepresLod) {
        // The file store delete runs whatever the service returns, so the local copy is removed
        // even when false is returned.
        NodeList res = mnFacadeImpl.deleteEngineRepresLod(String.valueOf(sRepresLod.getId()));
        EngineDataFileQueryImpl.getInstance().deleteEngineRepresentationLOD(sRepresLod);
        return res != null;
    }

    @Override
    public boolean deleteGtpRepresentationLodFromObjType(String objTypeId, boolean a3dStandard) {
        // a3dStandard goes out as "1" or "0", matching the REPRS_LOD_A3D_NUM_ID flag written by
        // createXmlSettings.
        NodeList res = mnFacadeImpl.deleteEngineRepresLodFromObjTempl(objTypeId, a3dStandard ? "1" : "0");
        return res != null;
    }

    @Override
    public boolean deleteGtpRepresentationType(IEngineRepresentationType sReprType) {
        // As with LODs, the local type is removed regardless of the service reply.
        NodeList res = mnFacadeImpl.deleteEngineRepresType(String.valueOf(sReprType.getId()));
        EngineDataFileQueryImpl.getInstance().deleteEngineRepresentationType(sReprType);
        return res != null;
    }

    @Override
    public Collection<EngineGtpDataContainer> getEngineObjects(Collection<EngineGtpDataContainer> lstData, Collection<String> lstLodsIds) {
        // Fetches every requested LOD in one call, then builds one engine object per container
        // from the LODs that container lists. With no reply, lstData is returned untouched and no
        // UUIDs are set.
        NodeList res = mnFacadeImpl.getEngineRepresLod(A3DUtils.collectionToString(lstLodsIds));
        if (res == null) {
            return lstData;
        }

        Map<IEngineRepresentationType, Collection<IEngineRepresentationLod>> mapLodsPerType
                = new HashMap<IEngineRepresentationType, Collection<IEngineRepresentationLod>>();
        Map<String, Collection<IEngineRepresentationLod>> mapLodsPerTypeID
                = new HashMap<String, Collection<IEngineRepresentationLod>>();
        Map<String, IEngineRepresentationLod> parsedEngineLods = new HashMap<String, IEngineRepresentationLod>();

        // First pass: each reply node with a REPRS_TYPE_NUM_ID becomes a LOD (saved by
        // extractRepresentationLod), indexed by its REPRS_LOD_NUM_ID and grouped under its type
        // id; nodes without a type id are skipped entirely.
        for (int i = 0; i < res.getLength(); i++) {
            Node fNode = res.item(i);
            String typeId = ((Element) fNode).getAttribute("REPRS_TYPE_NUM_ID");
            if (A3DStringUtils.stringNotNullOrEmpty(typeId)) {

                IEngineRepresentationLod resLod = extractRepresentationLod(fNode);
                String lodId = ((Element) fNode).getAttribute("REPRS_LOD_NUM_ID");

                parsedEngineLods.put(lodId, resLod);

                Collection<IEngineRepresentationLod> typeLods = mapLodsPerTypeID.get(typeId);
                if (typeLods == null) {
                    typeLods = new HashSet<IEngineRepresentationLod>();
                    mapLodsPerTypeID.put(typeId, typeLods);
                }
                typeLods.add(resLod);
            }
        }
        if (!mapLodsPerTypeID.isEmpty()) {
            // On inscrit les types d'objets dans le système
            Collection<IEngineRepresentationType> allTypes = getRepresentationTypes(mapLodsPerTypeID.keySet());
            for (IEngineRepresentationType cDlType : allTypes) {
                mapLodsPerType.put(cDlType, mapLodsPerTypeID.get(cDlType.getId().toString()));
            }
            // The id-keyed map is no longer read once the type-keyed map is filled.
            mapLodsPerTypeID.clear();
            // Information par défaut à l'objet résultat
            if (!mapLodsPerType.isEmpty() && !parsedEngineLods.isEmpty()) {
                // Si les lods ont pu être crées et intègres le système

                IEngineObject cEng = null;
                Map<IEngineRepresentationType, Collection<IEngineRepresentationLod>> associatedLodMap = null;
                // Second pass, one new engine object per container: each listed LOD id is looked
                // up among the parsed LODs and filed under the type whose group contains it; ids
                // the service did not return are ignored. Each type group then becomes one
                // representation, attached only if its save succeeds.
                for (EngineGtpDataContainer dataCtn : lstData) {
                    associatedLodMap = new HashMap<IEngineRepresentationType, Collection<IEngineRepresentationLod>>();
                    cEng = EngineDataUtils.getInstance().createUnregistredEngineObject();
                    cEng.setName(dataCtn.getName());
                    for (String cEngLodId : dataCtn.getReprsIds()) {
                        IEngineRepresentationLod cLod = parsedEngineLods.get(cEngLodId);
                        if (cLod != null) {
                            for (Map.Entry<IEngineRepresentationType, Collection<IEngineRepresentationLod>> cEntry : mapLodsPerType.entrySet()) {
                                if (cEntry.getValue().contains(cLod)) {
                                    Collection<IEngineRepresentationLod> lstLods = associatedLodMap.get(cEntry.getKey());
                                    if (lstLods == null) {
                                        lstLods = new HashSet<IEngineRepresentationLod>();
                                        associatedLodMap.put(cEntry.getKey(), lstLods);
                                    }
                                    lstLods.add(cLod);
                                    // Stops at the first matching type, so a LOD is attached under
                                    // one type only.
                                    break;
                                }
                            }
                        }
                    }
                    for (Map.Entry<IEngineRepresentationType, Collection<IEngineRepresentationLod>> cLoadedEntry : associatedLodMap.entrySet()) {
                        IEngineRepresentation resRep = EngineDataUtils.getInstance().createUnregistredRepresentation(cLoadedEntry.getKey());
                        for (IEngineRepresentationLod cLod : cLoadedEntry.getValue()) {
                            // Each LOD is registered under its own LOD level.
                            resRep.addRepresentationLods(cLod.getLodLevel(), cLod);
                        }
                        if (resRep.save()) {
                            cEng.addEngineRepresentation(resRep);
                        }
                    }
                    // Chargement des informations
                    if (A3DStringUtils.stringNotNullOrEmpty(dataCtn.getPositionMatrix())) {
                        try {
                            ByteArrayInputStream zin = new ByteArrayInputStream(Base64Coder.decode(dataCtn.getPositionMatrix()));
                            ObjectInputStream osIn = new ObjectInputStream(zin);
                            osIn.setObjectInputFilter(TRANSFORM_MATRIX_FILTER);

                            Collection<TransformMatrix> deplcMatrix = (Collection<TransformMatrix>) osIn.readObject();
                            cEng.setTransformationMatrix(deplcMatrix);
                        } catch (Exception e) {
                            res = null;
                            e.printStackTrace();
                            logger.error("Impossible d'extraire les données sérialisées", e);
                        }
                    }
                    // Sauvegarde du produit en base
                    cEng.save();
                    dataCtn.setGeneratedUuid(cEng.getUUID());
                }
            }
        }
        return lstData;
    }

    @Override
    public IEngineObject getEngineObject(Collection<String> sRepresLodIds) {
        // Builds a single engine object from all the given LODs; null or empty ids return null
        // without a service call.
        if (!A3DUtils.collectionNotNullOrEmpty(sRepresLodIds)) {
            return null;
        }
        IEngineObject resEng = null;
        NodeList res = mnFacadeImpl.getEngineRepresLod(A3DUtils.collectionToString(sRepresLodIds));
        if (res != null) {
            // Types are deduplicated by format: the first type instance seen for a format becomes
            // the key for every later LOD of that format, so grouping does not depend on how the
            // type instances compare.
            Map<String, IEngineRepresentationType> localMap = new HashMap<String, IEngineRepresentationType>();
            Map<IEngineRepresentationType, Collection<IEngineRepresentationLod>> mapLodsPerType
                    = new HashMap<IEngineRepresentationType, Collection<IEngineRepresentationLod>>();
            for (int i = 0; i < res.getLength(); i++) {
                Node fNode = res.item(i);
                // The LOD is extracted, and so saved, before the type id is checked, so a node
                // without a type id still has its mesh and LOD saved but is left out of the
                // object.
                IEngineRepresentationLod resLod = extractRepresentationLod(fNode);

                String typeId = ((Element) fNode).getAttribute("REPRS_TYPE_NUM_ID");
                if (resLod != null && A3DStringUtils.stringNotNullOrEmpty(typeId)) {
                    // One service call per reply node to fetch its type.
                    IEngineRepresentationType resType = getRepresentationType(typeId);

                    if (!localMap.containsKey(resType.getFormat())) {
                        localMap.put(resType.getFormat(), resType);
                    } else {
                        resType = localMap.get(resType.getFormat());
                    }

                    Collection<IEngineRepresentationLod> typeLods = mapLodsPerType.get(resType);
                    if (typeLods == null) {
                        typeLods = new HashSet<IEngineRepresentationLod>();
                        mapLodsPerType.put(resType, typeLods);
                    }
                    typeLods.add(resLod);
                }
            }
            if (!mapLodsPerType.isEmpty()) {
                // Si les lods ont pu être crées et intègres le système
                // Information par défaut à l'objet résultat
                resEng = EngineDataUtils.getInstance().createUnregistredEngineObject();
                for (Map.Entry<IEngineRepresentationType, Collection<IEngineRepresentationLod>> cEntry : mapLodsPerType.entrySet()) {
                    IEngineRepresentation resRep = EngineDataUtils.getInstance().createUnregistredRepresentation(cEntry.getKey());
                    for (IEngineRepresentationLod cLod : cEntry.getValue()) {
                        resRep.addRepresentationLods(cLod.getLodLevel(), cLod);
                    }
                    if (resRep.save()) {
                        resEng.addEngineRepresentation(resRep);
                    }
                }
                // The object is returned only if its own save succeeds; representations whose save
                // failed are left out of it. With no grouped LOD, resEng stays null.
                return resEng.save() ? resEng : null;
            }
        }
        return resEng;
    }

    @Override
    public IEngineObject getEngineObject(Collection<String> sRepresLodIds, Collection<TransformMatrix> sRepresMatrix) {
        // Builds the object through the single-argument overload, which has already saved it, then
        // sets the matrices and saves again; a null from that overload is returned as is.
        IEngineObject res = getEngineObject(sRepresLodIds);
        if (res != null) {
            res.setTransformationMatrix(sRepresMatrix);
            res.save();
        }
        return res;
    }

    @Override
    public IEngineRepresentationLod getRepresentationLod(String sRepresLodId) {
        IEngineRepresentationLod resLod = null;
        // The id is sent unchanged; exactly one reply node is required, otherwise null is
        // returned.
        NodeList res = mnFacadeImpl.getEngineRepresLod(sRepresLodId);
        if (res != null && res.getLength() == 1) {
            resLod = extractRepresentationLod(res.item(0));
        }
        return resLod;
    }

    @Override
    public Collection<IEngineRepresentationLod> getRepresentationLods(Collection<String> sRepresLodIds) {
        if (!A3DUtils.collectionNotNullOrEmpty(sRepresLodIds)) {
            return null;
        }
        // Collects only LODs that extract successfully, saving each one; a null reply gives an
        // empty set, while a null or empty id list gives null.
        Collection<IEngineRepresentationLod> resLods = new HashSet<IEngineRepresentationLod>();
        NodeList res = mnFacadeImpl.getEngineRepresLod(A3DUtils.collectionToString(sRepresLodIds));
        if (res != null) {
            for (int i = 0; i < res.getLength(); i++) {
                IEngineRepresentationLod resLod = extractRepresentationLod(res.item(i));
                if (resLod != null) {
                    resLods.add(resLod);
                }
            }
        }
        return resLods;
    }

    @Override
    public IEngineRepresentationType getRepresentationType(String sRepresTypeId) {
        IEngineRepresentationType nReprsType = null;
        // Exactly one reply node is required; extraction also updates the file store copy.
        NodeList res = mnFacadeImpl.getEngineRepresType(sRepresTypeId);
        if (res != null && res.getLength() == 1) {
            nReprsType = extractRepresentationType(res.item(0));
        }
        return nReprsType;
    }

    @Override
    public IEngineRepresentationType getRepresentationTypeFromName(String sRepresTypeName) {
        IEngineRepresentationType nReprsType = null;
        // Unlike extractRepresentationType, the type is picked by the caller's name rather than
        // the node's REPRS_TYPE_FORMAT; only the first reply node is parsed and any further ones
        // are ignored.
        NodeList res = mnFacadeImpl.getEngineRepresTypeFromName(sRepresTypeName);
        if (res != null && res.item(0) != null) {
            nReprsType = EngineDataUtils.getInstance().getRepresentationType(sRepresTypeName);
            nReprsType.dataParser(res.item(0));
            EngineDataFileQueryImpl.getInstance().updateEngineRepresentationType(nReprsType);
        }
        return nReprsType;
    }

    @Override
    public Collection<IEngineRepresentationType> getRepresentationTypes(Collection<String> sRepresTypeIds) {
        // Same null and empty conventions as getRepresentationLods; types whose node lacks a
        // format are dropped. getEngineObjects relies on this to resolve its type ids in a single
        // call.
        if (!A3DUtils.collectionNotNullOrEmpty(sRepresTypeIds)) {
            return null;
        }
        Collection<IEngineRepresentationType> resTypes = new HashSet<IEngineRepresentationType>();
        NodeList res = mnFacadeImpl.getEngineRepresType(A3DUtils.collectionToString(sRepresTypeIds));
        if (res != null) {
            for (int i = 0; i < res.getLength(); i++) {
                IEngineRepresentationType resType = extractRepresentationType(res.item(i));
                if (resType != null) {
                    resTypes.add(resType);
                }
            }
        }
        return resTypes;
    }

    @Override
    public Collection<TransformMatrix> getTransformMatrix(String fatherID, String sonID) {
        Collection<TransformMatrix> resMatrix = null;
        // Looks up the single position linking a parent and a child; no match or several matches
        // give null.
        NodeList res = mnFacadeImpl.getEnginePosition(fatherID, sonID);
        if (res != null && res.getLength() == 1) {
            resMatrix = extractTransformMatrix(res.item(0));
        } 
        return resMatrix;
    }

    @Override
    public Collection<TransformMatrix> getTransformMatrix(Collection<String> positionsIds) {
        if (!A3DUtils.collectionNotNullOrEmpty(positionsIds)) {
            return null;
        }
        // Merges the matrices of every position into one set, so matrices that are equal under
        // TransformMatrix's equals collapse into one; positions whose collection is null or empty
        // add nothing.
        Collection<TransformMatrix> resMatrix = new HashSet<TransformMatrix>();
        NodeList res = mnFacadeImpl.getEnginePositions(A3DUtils.collectionToString(positionsIds));
        if (res != null) {
            Collection<TransformMatrix> tmp;
            for (int i = 0; i < res.getLength(); i++) {
                tmp = extractTransformMatrix(res.item(i));
                if (A3DUtils.collectionNotNullOrEmpty(tmp)) {
                    resMatrix.addAll(tmp);
                }
            }
        }
        return resMatrix;
    }
}
