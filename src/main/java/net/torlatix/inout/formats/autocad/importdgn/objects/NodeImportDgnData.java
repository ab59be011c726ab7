/*
 * Builds import nodes from a DGN drawing for one mapped object, either as a single node for a
 * whole level or as one node per closed room contour whose identifier is a text element placed
 * inside it. makeChildrenList reads the plan object through the importer's data source connector
 * and turns the elements of the mapped layer into closed polylines. It ranks them into first-level
 * contours, holes and contours nested in holes using winding-number tests, then creates a child
 * node for each first-level contour and for each contour inside its holes. Each child runs
 * recoverDataFromMemoryModel, which looks on the attribute level for a text whose bounding-box
 * midpoint falls inside its polyline and keeps that text as valueId, or marks the node as having
 * no id. getAttributeValue later serves valueId for the srcId tag and the other tags from
 * importedValues. Problems are reported through addLog, and several roots during a root update
 * raise a fatal error.
 */
package net.torlatix.inout.formats.autocad.importdgn.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.common.datautils.Point3D;
import net.torlatix.common.datautils.Polyline;
import net.torlatix.common.interfaces.IGeometryEntity;
import net.torlatix.common.interfaces.IOdaGeometry;
import net.torlatix.dgn.interfaces.IA3DDgLevelTableRecord;
import net.torlatix.dgn.interfaces.IOdaPlanObjectDGN;
import net.torlatix.dgn.interfaces.element.IA3DDgText2D;
import net.torlatix.dgn.interfaces.element.IA3DDgText3D;
import net.torlatix.dgn.interfaces.element.IA3DDgTextNode2D;
import net.torlatix.dgn.interfaces.element.IA3DDgTextNode3D;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.importcommon.NodeCommonData;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogErrorImportData;
import net.torlatix.inout.common.logs.objects.importdata.FatalErrorIntegration;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.autocad.common.IntegrationStringAutocad;
import net.torlatix.inout.formats.autocad.importdgn.ImportPlanObjectLoaderDgn;
import net.torlatix.inout.formats.autocad.importdgn.mapping.AttributeMappingDgn;
import net.torlatix.inout.formats.autocad.importdgn.mapping.MappingDgn;
import net.torlatix.inout.formats.autocad.importdgn.mapping.ObjectMappingDgn;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DOdaDynamicDisplayConnector;

/**
 * The type parameter is named IA3DDgElement, so inside this class that name means the type
 * variable and not the DGN element interface. Casts to it are unchecked, which is why setPolyline
 * further down is reached through the fully qualified interface name.
 */
public class NodeImportDgnData<IA3DDgElement> extends NodeCommonData<IA3DDgElement> {
    /**
     * Contour this node stands for. Only the six-argument constructor sets it, and
     * recoverDataFromMemoryModel searches for an id text only when it is non-null.
     */
    private Polyline associatedPolyline;
    /**
     * Tag of the mapping's ID attribute, set by recoverDataFromMemoryModel. getAttributeValue
     * compares the requested tag against it to decide whether to answer with valueId.
     */
    private String srcId = null;
    /**
     * Text read from the id element inside the contour. It stays null until exactly one candidate
     * text is found, and it feeds makeLocation and the missing-id report in makeChildrenList.
     */
    private String valueId = null;
    /**
     * Attribute values other than the id, keyed by tag and filled by setAttributeValue.
     */
    private Map<String, String> importedValues = new HashMap<String, String>();
    /**
     * Set to true when no id text was found for the contour. makeChildrenList neither keeps nor
     * links such nodes; the default is false.
     */
    private boolean isWithoutId;

    /**
     * Constructor for contour children. It records the polyline to search, the parent node and the
     * shared sibling collection held by the base class.
     */
    public NodeImportDgnData(IA3dMapper _mapper, IA3dDataImport<IA3DDgElement> _importer, ObjectMapping _objMap,
                             NodeImportDgnData<IA3DDgElement> _node, Collection<IGTPObject> listObj, Polyline polyline) {
        super(_mapper, _importer, _objMap);
        this.associatedPolyline = polyline;
        setFatherNode(_node);
        siblingList = listObj;
    }

    /**
     * Constructor with no parent, polyline or sibling collection; getNewNode uses it to build root
     * nodes.
     */
    public NodeImportDgnData(IA3dMapper _mapper, IA3dDataImport<IA3DDgElement> _importer, ObjectMapping _objMap) {
        super(_mapper, _importer, _objMap);
    }

    /**
     * Constructor for a child that has a parent but no polyline, as used for the NIVEAUALONE
     * method, where no contour search takes place.
     */
    public NodeImportDgnData(IA3dMapper _mapper, IA3dDataImport<IA3DDgElement> _importer, ObjectMapping _objMap,
                             NodeImportDgnData<IA3DDgElement> _node, Collection<IGTPObject> listObj) {
        super(_mapper, _importer, _objMap);
        setFatherNode(_node);
        siblingList = listObj;
    }

    /**
     * Factory used by the base class: each call yields a fresh parentless node bound to the given
     * mapper, importer and mapping.
     */
    @Override
    public INodeDataImport<IA3DDgElement> getNewNode(IA3dMapper _mapper,
                                                     IA3dDataImport<IA3DDgElement> _importer, ObjectMapping _objMap) {
        return new NodeImportDgnData<IA3DDgElement>(_mapper, _importer, _objMap);
    }

    /**
     * The id tag resolves to valueId, even while valueId is still null. Any other tag is looked up
     * in importedValues, and a tag never set gives null.
     */
    @Override
    public String getAttributeValue(String tagAttLevelID) {
        if (tagAttLevelID.compareTo(srcId) == 0)
            return valueId;
        return importedValues.get(tagAttLevelID);
    }

    /**
     * Table-shaped attributes are not read from this source, so every lookup here yields null.
     */
    @Override
    public String getAttributeValue(String tagAttTemplate, int line,
                                    String tagColumn) {
        return null;
    }

    /**
     * Matches the lookup above: no array attribute has any line, so the length is 0.
     */
    @Override
    public int getArrayAttributeLength(String tagAttTemplate) {
        return 0;
    }

    /**
     * Ignores null and a value made only of two double-quote characters. Such a value is not
     * stored, so an earlier value under the same tag stays in place.
     */
    public void setAttributeValue(String tag, String value) {
        if (value != null && value.compareToIgnoreCase(new String("\"\"")) != 0)
            importedValues.put(tag, value);
    }

    /**
     * Same filter as setAttributeValue. A null or quoted-empty id keeps the previous valueId
     * rather than clearing it.
     */
    public void setValueId(String _valueId) {
        if (_valueId != null && _valueId.compareToIgnoreCase(new String("\"\"")) != 0)
            valueId = _valueId;
    }

    public String getValueId() {
        return valueId;
    }

    /**
     * Accepts any value, null included, with no filtering.
     */
    public void setSrcId(String _valueId) {
        srcId = _valueId;
    }

    public String getSrcId() {
        return srcId;
    }

    public void setWithoutId(boolean _isWithoutId) {
        isWithoutId = _isWithoutId;
    }

    public boolean getWithoutId() {
        return isWithoutId;
    }

    /**
     * The three accessors cast the inherited mapping, mapper and importer to their DGN types. A
     * different subclass would throw ClassCastException here.
     */
    protected ObjectMappingDgn getObjectMappingDgn() {
        return ((ObjectMappingDgn) objMap);
    }

    protected MappingDgn getMappingDgn() {
        return ((MappingDgn) mapper);
    }

    protected ImportPlanObjectLoaderDgn<IA3DDgElement> getImportPlanObjectLoaderDgn() {
        return ((ImportPlanObjectLoaderDgn<IA3DDgElement>) importer);
    }

    /**
     * Builds the location text used in every log line of this node. Ancestor tags come first,
     * outermost first, followed by this node's tag and id. Example: a node tagged PIECE with id
     * attribute NUM and value 12, whose parent ETAGE has value E1 and sits under a root, gives
     * "ETAGE(E1):PIECE:NUM=12".
     */
    @Override
    public String makeLocation() {
        String location = "";

        // With no source tag on the mapping, the location is the empty string and no ancestor is
        // visited.
        if (objMap.getSrcTag() != null) {
            location = objMap.getSrcTag();
            if (getValueId() != null) {
                location += ":" + objMap.getAttributeID().getSrcTag() + "=" + getValueId();
            }
            String addLoc = "";
            // Assumes every ancestor is a NodeImportDgnData, since it reads their valueId field
            // directly.
            NodeImportDgnData<IA3DDgElement> pere = (NodeImportDgnData<IA3DDgElement>) fatherNode;
            while (pere != null) {
                // An ancestor with no parent of its own is the root and is left out of the path.
                if (pere.fatherNode != null) {
                    String tag = pere.getObjMap().getSrcTag() + "(" + pere.valueId + ")";
                    // The tag is prepended, so after the walk the outermost non-root ancestor
                    // stands first.
                    addLoc = tag + ":" + addLoc;
                }
                pere = (NodeImportDgnData<IA3DDgElement>) pere.fatherNode;
            }
            location = addLoc + location;
        }
        return location;
    }

    /**
     * Only the root node applies this rule, and only when the importer updates a root object. In
     * that case more than one child is an error: a fatal error is handed to the error log manager
     * and false is returned. Example: three contours found during a root update give false, and
     * makeChildrenList then returns null.
     */
    private boolean checkObjRootForUpdate(List<INodeDataImport<IA3DDgElement>> tempList) {
        if ((fatherNode == null) && (importer.isUpdateObjRoot()) && tempList != null && tempList.size() > 1) {
            FatalErrorIntegration<IA3DDgElement> erreurFatal = new FatalErrorIntegration<IA3DDgElement>();
            erreurFatal.addLog(new IntegrationLineLog("", "Le fichier de données comporte plusieurs noeud racine alors que l'on effectue une mise à jour d'objet racine", IntegrationLineLog.ERROR, null, null));
            ((ManagerLogErrorImportData) importer.getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(erreurFatal);
            return false;
        }
        return true;
    }

    /**
     * Builds this node's children for the given mapping, dispatching on the mapping's node method.
     * NIVEAUALONE gives one child. The four text-based methods give one child per identified
     * contour, after ranking the layer's closed polylines. Other methods give no child. The list
     * stays null when no child is created.
     */
    @Override
    protected List<INodeDataImport<IA3DDgElement>> makeChildrenList(ObjectMapping obj,
                                                                    ActionMapping actionMap, Collection<IGTPObject> listObj) {
        List<INodeDataImport<IA3DDgElement>> tempList = null;
        ObjectMappingDgn objDgn = (ObjectMappingDgn) obj;
        // Reaches the DGN plan object through the importer's connector. The cast through Object
        // lets the compiler accept the conversion to the connector class. The code assumes the
        // connector is of that class.
        IOdaPlanObjectDGN mcsPlanObjectDgn = (IOdaPlanObjectDGN) ((A3DOdaDynamicDisplayConnector) (Object) getImportPlanObjectLoaderDgn()
                .getDataSourceConnector()).getSemanticResult().getPlanObject();
        // One child covers the whole level; its recoverDataFromMemoryModel only sets srcId.
        if (objDgn.getMethodNode().compareTo("NIVEAUALONE") == 0) {
            NodeImportDgnData<IA3DDgElement> tempNode = new NodeImportDgnData<IA3DDgElement>(mapper,
                    importer, obj, this, listObj);
            tempNode.recoverDataFromMemoryModel();
            if (tempList == null)
                tempList = new ArrayList<INodeDataImport<IA3DDgElement>>();
            tempList.add(tempNode);

        } else if (objDgn.getMethodNode().compareTo("PIECETEXT2D") == 0 || objDgn.getMethodNode().compareTo("PIECETEXT3D") == 0
                || objDgn.getMethodNode().compareTo("PIECETEXTNODE2D") == 0 || objDgn.getMethodNode().compareTo("PIECETEXTNODE3D") == 0) {
            // on vérifie que l'on a bien le calque avec les attributs
            // que cherche le mapping
            // 1. On va vérifier les niveaux que l'on peut avoir et on va directement chercher les Niveaux qui correspondent aux attributs

            if (!"".equals(objDgn.getCalque())) {
                // An empty layer name skips the contour search entirely. An unknown layer name is
                // logged as a warning further down.
                IA3DDgLevelTableRecord a3dLevel = mcsPlanObjectDgn.getA3D_DgLevelTableRecordByName(objDgn.getCalque());

                if (a3dLevel != null) {
                    // A layer with no elements yields no children and no log.
                    int sizeLevel = a3dLevel.getA3dElementVectorSize();
                    if (sizeLevel != 0) {
                        /// RECUPERER LES POLYLIGNES

                        List<Polyline> contourList = new ArrayList<Polyline>();
                        // Maps each kept polyline back to the element it came from, so that nodes
                        // can later be linked to their source elements.
                        Map<Polyline, IA3DDgElement> a3dElemPolyMap = new HashMap<Polyline, IA3DDgElement>();

                        for (int i = 0; i < sizeLevel; i++) {
                            // Elements without 2D geometry are logged as a warning and skipped.
                            IGeometryEntity geomEntContour = a3dLevel.getA3dElementByIndex(i).getGeometryEntity2D();
                            if (geomEntContour == null) {
                                this.addLog(new IntegrationLineLog(this.makeLocation(), IntegrationStringAutocad.getWarningInLayer(objDgn.getCalque()), IntegrationLineLog.WARNING,
                                        null, null));

                            } else {
                                // Only loop list 0 of the geometry is read. An element whose list
                                // is empty is skipped without a log.
                                int nbLoop = geomEntContour.getListElemGeomSize(0);
                                if (nbLoop != 0) {
                                    /*** Construire le contour de l'élément et vérifier qu'il est fermé ***/
                                    Polyline polyGeom = new Polyline();
                                    // An element may be made of several vertex lists. They are
                                    // joined into one polyline, which is kept only if each list
                                    // starts where the previous one ended and the last point
                                    // returns to the first, within 1e-10 in x and y. z is never
                                    // compared.
                                    boolean geomIsClosedPolylineTest = true;
                                    Point3D pointStart = null;
                                    Point3D pointEnd = null;
                                    // Boucle sur les listes contour
                                    for (int j = 0; j < nbLoop; j++) {
                                        IOdaGeometry geometry = geomEntContour.getListElemGeomByIndex(0, j);
                                        for (int k = 0; k < geometry.getVertexCount(); k++) {
                                            // Builds each vertex from the geometry's parallel x, y
                                            // and z arrays at index k.
                                            Point3D p3D = new Point3D(geometry.getX()[k], geometry.getY()[k], geometry.getZ()[k]);

                                            /* Enregistrer les points extrêmes des polylignes gérées pour vérifier si elles sont fermées */
                                            if (pointStart == null) {
                                                pointStart = new Point3D(p3D.x, p3D.y, p3D.z);
                                            }

                                            /*
                                                Vérifier la continuité des polylignes : le premier point d'une liste de sommets
                                                doit être le dernier point de la liste précédente.
                                                 */
                                            if (k == 0 && polyGeom.sizeList() != 0) {
                                                // Continuity check at the first vertex of every list
                                                // after the first. Example: a list ending at (5,0)
                                                // followed by one starting at (5,0) continues, while
                                                // one starting at (5,1) clears the flag and leaves
                                                // both loops.
                                                Point3D pointRef = polyGeom.getPointByIndex(polyGeom.sizeList() - 1);
                                                if ((Math.abs(p3D.x - pointRef.x) > 1e-10) || (Math.abs(p3D.y - pointRef.y) > 1e-10)) {
                                                    geomIsClosedPolylineTest = false;
                                                    break;
                                                }
                                            }
                                            polyGeom.addPoint(p3D);

                                            // The end point is recorded only at the last vertex of
                                            // the last list, so it exists only when every list was
                                            // walked through.
                                            if (j == (nbLoop - 1) && k == (geometry.getVertexCount() - 1) && pointEnd == null) {
                                                pointEnd = new Point3D(p3D.x, p3D.y, p3D.z);
                                            }
                                        }
                                        /* Si le contour n'est finalement pas un contour fermé il est abandonné = aucun contour ne sera créé pour cette liste */
                                        if (!geomIsClosedPolylineTest)
                                            break;
                                    }
                                    // Reached with the flag still set only when no continuity
                                    // break occurred. Example: (0,0),(1,0),(1,1),(0,1),(0,0) is
                                    // closed; without the final (0,0), the end (0,1) differs from
                                    // the start and the polyline is dropped.
                                    if (geomIsClosedPolylineTest &&
                                            ((Math.abs(pointEnd.x - pointStart.x) > 1e-10) || (Math.abs(pointEnd.y - pointStart.y) > 1e-10))
                                            ) {
                                        geomIsClosedPolylineTest = false;
                                    }
                                    polyGeom.setIsClosed(geomIsClosedPolylineTest);
                                    // Open polylines are dropped here without any log, so they
                                    // never take part in the ranking below.
                                    if (geomIsClosedPolylineTest) {
                                        contourList.add(polyGeom);
                                        a3dElemPolyMap.put(polyGeom, (IA3DDgElement) a3dLevel.getA3dElementByIndex(i));
                                    }
                                }
                            }
                        }
                        /*
                            On analyse en premier les éléments de 1er niveau (contours qui ne sont jamais à l'intérieur
                            d'un autre contour).
                            Une fois ces éléments de premier niveau identifiés, ce sera à partir d'eux qu'on va aller chercher ceux de deuxième niveau.
                            Ceux-la peuvent contenir les éléments de troisieme niveau (les trous contenus dans un contour par ex).
                             */
                        // 0. Trier les contours selon leur niveau de position dans la hiérarchie

                        for (int i = 0; i < contourList.size(); i++) {
                            // A contour is first level when no other contour holds all of its
                            // vertices, where a winding number of 0 means the point is outside.
                            // dejahisto becomes true only when the last vertex is reached without
                            // a miss. Example: for square A containing square B, B is fully inside
                            // A and is not marked, while A is marked FIRSTLEVEL.
                            Polyline polyGeom = contourList.get(i);
                            boolean dejahisto = false;
                            for (int blocATester = 0; blocATester < contourList.size(); blocATester++) {
                                if (i != blocATester && !dejahisto) {
                                    Polyline polyGeomATester = contourList.get(blocATester);
                                    int j = 0;
                                    while (j < polyGeom.sizeList() && !dejahisto) {
                                        if (polyGeomATester.windingNumberPoly(polyGeom.getPointByIndex(j)) == 0) {
                                            dejahisto = false;
                                            break;
                                        } else {
                                            if (j == polyGeom.sizeList() - 1)
                                                dejahisto = true;
                                        }
                                        j++;
                                    }
                                }
                            }
                            if (!dejahisto)
                                polyGeom.setPosition(Polyline.placeHier.FIRSTLEVEL);
                        }
                        // Moves first-level contours into geomList. After a removal the index is
                        // not advanced, because the next element has shifted into position i.
                        List<Polyline> geomList = new ArrayList<Polyline>();
                        for (int i = 0; i < contourList.size(); ) {
                            Polyline polyGeom = contourList.get(i);
                            if (polyGeom.isFirstLevel()) {
                                geomList.add(polyGeom);
                                contourList.remove(i);
                            } else {
                                i++;
                            }
                        }
                        // 1. Rattacher chaque contour restant aux contours restants qui l'entourent. Le reste est à traiter au deuxieme passage.
                        /**
                          On ne réalise le traitement que si la polyligne courante n'est pas de premier niveau, et si elle est fermée (cad contour)
                         */
                        for (int i = 0; i < contourList.size(); ) {
                            Polyline polyGeomParent = contourList.get(i);
                            if (polyGeomParent.getIsClosed()) {
                                List<Polyline> geomContenue = new ArrayList<Polyline>();
                                for (int j = 0; j < contourList.size(); j++) {
                                    if (i != j) {
                                        Polyline polyGeomEnfant = contourList.get(j);
                                        // on vérifie que tous les sommets de la géométrie courante sont inclus dans l'autre géométrie.
                                        boolean dejahisto = false;
                                        int z = 0;
                                        while (z < polyGeomParent.sizeList() && !dejahisto) {
                                            if (polyGeomEnfant.windingNumberPoly(polyGeomParent.getPointByIndex(z)) == 0) {
                                                dejahisto = false;
                                                break;
                                            } else {
                                                if (z == polyGeomParent.sizeList() - 1)
                                                    dejahisto = true;
                                            }
                                            z++;
                                        }
                                        if (dejahisto) {
                                            geomContenue.add(polyGeomEnfant);
                                        }
                                    }
                                }
                                /** La liste geomContenue contient les géométries qui entourent la géométrie courante
                                 */
                                if (geomContenue.size() == 0)  // c'est un trou
                                {
                                    // The contour is not first level, so some contour encloses it,
                                    // and since none of the remaining ones does, that encloser is
                                    // first level. It is marked HOLE and attached in step 2.
                                    i++;
                                    polyGeomParent.setPosition(Polyline.placeHier.HOLE);

                                } else if (geomContenue.size() == 1) {
                                    // Exactly one remaining contour surrounds it, so it sits
                                    // inside a hole. It is attached to that hole and marked
                                    // SECONDLEVEL, which step 2 then skips.
                                    Polyline polyGeom = geomContenue.get(0);
                                    polyGeom.addPolyline(polyGeomParent);
                                    polyGeomParent.setPosition(Polyline.placeHier.SECONDLEVEL);
                                    i++;

                                } else if (geomContenue.size() == 2) {
                                    // With two enclosing contours, the one inside the other is the
                                    // nearer parent. If all vertices of the first lie inside the
                                    // second, the first receives the contour and marks it HOLE,
                                    // which leaves it open to step 2. If instead the second lies
                                    // inside the first, the second receives it as HOLESUB, which
                                    // step 2 skips.
                                    boolean etat = false;
                                    int blocATester = 0;
                                    while (blocATester < geomContenue.get(0).sizeList() && !etat) {
                                        if (geomContenue.get(1).windingNumberPoly(geomContenue.get(0).getPointByIndex(blocATester)) == 0) {
                                            etat = false;
                                            break;
                                        } else {
                                            if (blocATester == geomContenue.get(0).sizeList() - 1)
                                                etat = true;
                                        }
                                        blocATester++;
                                    }
                                    if (etat) {
                                        geomContenue.get(0).addPolyline(polyGeomParent);
                                        polyGeomParent.setPosition(Polyline.placeHier.HOLE);
                                    } else {
                                        etat = false;
                                        blocATester = 0;
                                        while (blocATester < geomContenue.get(1).sizeList() && !etat) {
                                            if (geomContenue.get(0).windingNumberPoly(geomContenue.get(1).getPointByIndex(blocATester)) == 0) {
                                                etat = false;
                                                break;
                                            } else {
                                                if (blocATester == geomContenue.get(1).sizeList() - 1)
                                                    etat = true;
                                            }
                                            blocATester++;
                                        }
                                        if (etat) {
                                            geomContenue.get(1).addPolyline(polyGeomParent);
                                            polyGeomParent.setPosition(Polyline.placeHier.HOLESUB);
                                        } else {
                                            // on évite cette géométrie et un affichage d'erreur est produit.
                                            for (int z = 0; z < geomContenue.size(); z++) {
                                                // When neither encloser lies inside the other, both
                                                // are flagged as holding a parasite geometry, and
                                                // the contour is attached nowhere in this pass.
                                                geomContenue.get(z).setHasParasiteGeomInside(true);
                                            }
                                        }
                                    }
                                    i++;
                                } else if (geomContenue.size() > 2) // erreur de géométrie
                                {
                                    // More than two enclosers: all of them are flagged. The
                                    // contour is removed without advancing i, so the next element
                                    // is examined at the same index.
                                    for (int z = 0; z < geomContenue.size(); z++) {
                                        geomContenue.get(z).setHasParasiteGeomInside(true);
                                    }
                                    contourList.remove(i);
                                }
                            }
                        }

                        // 2. Pour celles qui n'ont pas encore été traitées : on charge les géométries de premier niveau qui les contiennent.
                        /**
                         on va dire que P est parent de E si tous les points de E sont dans P.
                         On ne réalise le traitement que si la polyligne enfant n'a pas déjà été traité au premier passage
                         aucune condition à remplir concernant la fermeture de la polyligne parent.
                         */
                        for (int i = 0; i < contourList.size(); i++) {
                            Polyline polyGeomEnfant = contourList.get(i);
                            List<Polyline> geomContenant = new ArrayList<Polyline>();
                            // Only contours not placed in step 1 are matched against the
                            // first-level contours. A contour is attached only when exactly one of
                            // them holds all of its vertices. Several holders are flagged as
                            // parasite, and with none the contour gets no node.
                            if (!polyGeomEnfant.isSecondLevel() && !polyGeomEnfant.isHoleSub()) {
                                // on vérifie dans les sommets de la géométrie enfant que ces derniers sont inclus dans le cadre du parent.
                                for (int j = 0; j < geomList.size(); j++) {
                                    Polyline polyGeomParent = geomList.get(j);
                                    boolean dejahisto = false;
                                    int z = 0;
                                    while (z < polyGeomEnfant.sizeList() && !dejahisto) {
                                        if (polyGeomParent.windingNumberPoly(polyGeomEnfant.getPointByIndex(z)) == 0) {
                                            dejahisto = false;
                                            break;
                                        } else {
                                            if (z == polyGeomEnfant.sizeList() - 1)
                                                dejahisto = true;
                                        }
                                        z++;
                                    }
                                    if (dejahisto)
                                        geomContenant.add(polyGeomParent);
                                }
                                // je ne rattache la géométrie que dans le cas où il y a un seul parent
                                if (geomContenant.size() == 1)
                                    (geomContenant.get(0)).addPolyline(polyGeomEnfant);
                                else if (geomContenant.size() > 1) {
                                    for (int z = 0; z < geomContenant.size(); z++) {
                                        geomContenant.get(z).setHasParasiteGeomInside(true);
                                    }
                                }
                            }
                        }
                        // 3. Créer un noeud par géométrie de premier niveau et par géométrie contenue dans ses trous
                        contourList.clear();
                        // Counts the nodes that obtained an id, so it can be compared later with
                        // the number of elements on the attribute level.
                        int nbMatch = 0;
                        for (int i = 0; i < geomList.size(); i++) {
                            Polyline geomFRSImport = geomList.get(i);
                            // Each first-level contour becomes a node whose
                            // recoverDataFromMemoryModel looks for its id text inside the contour
                            // and outside its holes.
                            NodeImportDgnData<IA3DDgElement> tempNode = new NodeImportDgnData<IA3DDgElement>(
                                    mapper, importer, obj, this, listObj, geomFRSImport);
                            tempNode.recoverDataFromMemoryModel();
                            if (tempList == null) {
                                tempList = new ArrayList<INodeDataImport<IA3DDgElement>>();
                            }
                            // A node without id is neither kept nor linked. The contours inside
                            // its holes are still visited by the loop below.
                            if (!tempNode.getWithoutId()) {
                                nbMatch++;
                                tempList.add(tempNode);
                                // Lier les objets entre eux
                                ((net.torlatix.dgn.interfaces.element.IA3DDgElement) a3dElemPolyMap.get(geomFRSImport)).setPolyline(geomFRSImport);
                                importer.addNodeDateImportSourceLink(tempNode, a3dElemPolyMap.get(geomFRSImport));
                                // Also links the node to the element of each hole attached to the
                                // contour.
                                for (int z = 0; z < geomFRSImport.sizeLineList(); z++) {
                                    importer.addNodeDateImportSourceLink(tempNode, a3dElemPolyMap.get(geomFRSImport.getLineByIndex(z)));
                                }
                            }
                            // parcourir les trous de la géométrie pour créer les noeuds des géométries qu'ils contiennent
                            for (int j = 0; j < geomFRSImport.sizeLineList(); j++) {
                                Polyline poly1 = geomFRSImport.getLineByIndex(j);
                                for (int z = 0; z < poly1.sizeLineList(); z++) {
                                    Polyline poly2 = poly1.getLineByIndex(z);
                                    NodeImportDgnData<IA3DDgElement> tempNode2 = new NodeImportDgnData<IA3DDgElement>(
                                            mapper, importer, obj, this, listObj, poly2);
                                    tempNode2.recoverDataFromMemoryModel();
                                    if (!tempNode2.getWithoutId()) {
                                        nbMatch++;
                                        tempList.add(tempNode2);
                                        // Lier les objets entre eux
                                        ((net.torlatix.dgn.interfaces.element.IA3DDgElement) a3dElemPolyMap.get(poly2)).setPolyline(poly2);
                                        importer.addNodeDateImportSourceLink(tempNode2, a3dElemPolyMap.get(poly2));
                                        for (int k = 0; k < poly2.sizeLineList(); k++) {
                                            importer.addNodeDateImportSourceLink(tempNode2, a3dElemPolyMap.get(poly2.getLineByIndex(k)));
                                        }
                                    }
                                }
                            }
                        }

                        // The ID attribute mapping names the level that holds the id texts. Its
                        // element count is what nbMatch is measured against.
                        String tagLayer = ((AttributeMappingDgn) objDgn.getAttributeID()).getLevel();
                        IA3DDgLevelTableRecord a3dLevelAtt = mcsPlanObjectDgn.getA3D_DgLevelTableRecordByName(tagLayer);

                        if (a3dLevelAtt != null) {
                            int sizeLevelAtt = a3dLevelAtt.getA3dElementVectorSize();
                            // Runs only when the attribute level holds more elements than nodes
                            // got an id. Example: texts 1 to 5 with nodes matched to 1, 2 and 4
                            // give nbMatch 3, then a warning with count 2 and the list "3, 5".
                            if (sizeLevelAtt > nbMatch) {
                                List<String> idRefList = new ArrayList<String>();
                                if (objDgn.getMethodNode().compareTo("PIECETEXT2D") == 0 || objDgn.getMethodNode().compareTo("PIECETEXT3D") == 0
                                        || objDgn.getMethodNode().compareTo("PIECETEXTNODE2D") == 0 || objDgn.getMethodNode().compareTo("PIECETEXTNODE3D") == 0) {
                                    IA3DDgLevelTableRecord a3dLevel3 = mcsPlanObjectDgn.getA3D_DgLevelTableRecordByName(tagLayer);
                                    if (a3dLevel3 != null) {
                                        for (int i = 0; i < a3dLevel3.getA3dElementVectorSize(); i++) {
                                            IA3DDgElement a3dElemAtt = (IA3DDgElement) a3dLevel3.getA3dElementByIndex(i);
                                            // The text is read by runtime type rather than by the
                                            // mapping method, so any of the four text kinds counts
                                            // as a reference id.
                                            idRefList.add(getTextFromDgTextElementByType(a3dElemAtt));
                                        }
                                    } else {
                                        this.addLog(new IntegrationLineLog(this.makeLocation(), IntegrationStringAutocad.getUnknownLayer(tagLayer), IntegrationLineLog.ERROR, null, null));
                                    }
                                }
                                List<String> listMatch = new ArrayList<String>();
                                if (tempList != null)
                                for (INodeDataImport<IA3DDgElement> node_ : tempList) {
                                    NodeImportDgnData<IA3DDgElement> node = (NodeImportDgnData<IA3DDgElement>) node_;
                                    // A node kept with several candidate texts has a null valueId,
                                    // so it contributes null to the matched list.
                                    listMatch.add(node.valueId);
                                }

                                String idRefManquant = null;
                                int nbManquant = 0;
                                for (int z = 0; z < idRefList.size(); z++) {
                                    // Membership uses String equality, so ids that differ only in
                                    // case or spacing count as missing.
                                    if (listMatch.contains(idRefList.get(z)) == false) {
                                        nbManquant++;
                                        if (idRefManquant == null)
                                            idRefManquant = idRefList.get(z);
                                        else
                                            idRefManquant += ", " + idRefList.get(z);
                                    }
                                }
                                this.addLog(new IntegrationLineLog(this.makeLocation(), IntegrationStringAutocad.getNbMatchMissing(nbManquant, idRefManquant), IntegrationLineLog.WARNING, null, null));

                            }
                        } else {
                            // An attribute level name that does not resolve is logged as an error
                            // against this node.
                            this.addLog(new IntegrationLineLog(this.makeLocation(), IntegrationStringAutocad.getUnknownLayer(tagLayer), IntegrationLineLog.ERROR, null, null));
                        }
                    }
                } else {
                    this.addLog(new IntegrationLineLog(this.makeLocation(), IntegrationStringAutocad.getUnknownLayer(objDgn.getCalque()), IntegrationLineLog.WARNING, null, null));
                }
            }
        }
        // When no child was built, the null list passes the check and null is returned as well.
        if (checkObjRootForUpdate(tempList))  // retourne toujours false en cas d'erreur
            return tempList;
        else
            return null;
    }

    /**
     * Fills srcId and, for contour nodes, valueId or the no-id flag from the drawing held in
     * memory. The search runs only for the GEOMCONTOUR2D match method with an associated polyline;
     * in every other case only srcId is set and isWithoutId keeps its value.
     */
    protected void recoverDataFromMemoryModel() {
        if (getObjectMappingDgn().getMethodNode().compareTo("NIVEAUALONE") == 0) {
            this.setSrcId(getObjectMappingDgn().getAttributeID().getSrcTag());
        } else if (getObjectMappingDgn().getMethodNode().compareTo("PIECETEXT2D") == 0 || getObjectMappingDgn().getMethodNode().compareTo("PIECETEXT3D") == 0
                || getObjectMappingDgn().getMethodNode().compareTo("PIECETEXTNODE2D") == 0 || getObjectMappingDgn().getMethodNode().compareTo("PIECETEXTNODE3D") == 0) {
            /**
             * Dans le cas du contour de pièce y compris les sous
             * objets, on utilise la source ID comme identifiant
             */
            this.setSrcId(getObjectMappingDgn().getAttributeID().getSrcTag());

            AttributeMappingDgn attMapDgnId = (AttributeMappingDgn) getObjectMappingDgn().getAttributeID();

            // Et on doit trouver le bon layer à lire.
            IOdaPlanObjectDGN mcsPlanObjectDgn = (IOdaPlanObjectDGN) ((A3DOdaDynamicDisplayConnector) (Object) getImportPlanObjectLoaderDgn()
                    .getDataSourceConnector()).getSemanticResult().getPlanObject();

            // On va vérifier les niveaux que l'on peut avoir et on va directement chercher les Niveaux qui correspondent aux attributs
            if (attMapDgnId.getMatchMethod().compareTo("GEOMCONTOUR2D") == 0) {
                // Root nodes and NIVEAUALONE children have no polyline, so they skip the search.
                if (associatedPolyline != null) {
                    // Lorsqu'on fait l'associatePolyline alors le hasParasite et les trous sont gérés

                    IA3DDgLevelTableRecord a3dLevel = mcsPlanObjectDgn.getA3D_DgLevelTableRecordByName(attMapDgnId.getLevel());
                    List<IA3DDgElement> bestEntityAtt2DArray = new ArrayList<IA3DDgElement>();
                    int j = 0;
                    // A missing attribute level counts as zero elements, which leads to the "bloc
                    // not found" error and the no-id flag below.
                    int nbAtt = a3dLevel != null ? a3dLevel.getA3dElementVectorSize() : 0;
                    while (j < nbAtt) {
                        IA3DDgElement a3dItemEntity = (IA3DDgElement) a3dLevel.getA3dElementByIndex(j);
                        // Yields null, after a log, when the element's runtime type does not match
                        // the mapping method; such elements are skipped.
                        IGeometryEntity geom_ = getGeometryFromDgTextElement(a3dItemEntity);
                        if (geom_ != null) {
                            if (geom_.getBBox() != null) {
                                // The test point is the midpoint of bounding-box entries 0 and 3
                                // for x and 1 and 4 for y. Example: a box (2,4,0,6,8,0) gives the
                                // point (4,6).
                                double x = (geom_.getBBox()[0] + geom_.getBBox()[3]) / 2;
                                double y = (geom_.getBBox()[1] + geom_.getBBox()[4]) / 2;
                                Point3D p1 = new Point3D(x, y);
                                // A text inside the contour is a candidate. The scan stops at the
                                // first candidate that lies in none of the holes, while texts
                                // lying in holes are kept and scanning goes on. Example: T1 in a
                                // hole and then T2 in the room body gives [T1, T2], and the scan
                                // stops at T2.
                                if (this.associatedPolyline.windingNumberPoly(p1) != 0) {
                                    bestEntityAtt2DArray.add(a3dItemEntity);
                                    boolean dansTrou = false;
                                    for (int k = 0; k < associatedPolyline.sizeLineList() && !dansTrou; ++k) {
                                        dansTrou = associatedPolyline.getLineByIndex(k).windingNumberPoly(p1) != 0;
                                    }
                                    if (!dansTrou)
                                        break;
                                }
                            }
                        }
                        ++j;
                    }

                    if (bestEntityAtt2DArray.size() != 0) {
                        /**
                         * Ce qui suit n'a plus de sens puisqu'on ne peut
                         * plus avoir 2 textes dans notre contour, par
                         * contre si j'ai un texte inclus dans un trou...
                         * si je veux continuer à l'enlever de la liste qui
                         * me sert à construire mes géométries alors il
                         * faut aussi que je fasse le checking du hasParasitGeom
                         */
                        /** test pour voir si il n'y a pas un autre bloc contour que je n'avais pas associé dedans
                         *
                         */
                        String sRacine = null;
                        List<IA3DDgElement> a3dtc_array = new ArrayList<IA3DDgElement>();
                        List<Polyline> hole_array = new ArrayList<Polyline>();
                        int i = 0;
                        // Takes out of the candidates every text lying in a hole and keeps it in
                        // a3dtc_array. The index is not advanced after a removal.
                        while (i < bestEntityAtt2DArray.size()) {
                            boolean texteRetire = false;
                            IA3DDgElement a3dCont = bestEntityAtt2DArray.get(i);
                            IGeometryEntity geom_ = getGeometryFromDgTextElement(a3dCont);
                            if (geom_ != null) {
                                if (geom_.getBBox() != null) {
                                    double x = (geom_.getBBox()[0] + geom_.getBBox()[3]) / 2;
                                    double y = (geom_.getBBox()[1] + geom_.getBBox()[4]) / 2;
                                    Point3D p1 = new Point3D(x, y);
                                    for (int k = 0; k < associatedPolyline.sizeLineList(); ++k) {
                                        Polyline conte = associatedPolyline.getLineByIndex(k);
                                        if (conte.windingNumberPoly(p1) != 0) {
                                            bestEntityAtt2DArray.remove(i);
                                            texteRetire = true;
                                            a3dtc_array.add(a3dCont);
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!texteRetire) {
                                ++i;
                            }
                        }

                        // Collects the contours nested inside this contour's holes, which have
                        // nodes of their own.
                        for (int x = 0; x < associatedPolyline.sizeLineList(); ++x) {
                            Polyline hole1 = associatedPolyline.getLineByIndex(x);
                            for (int y = 0; y < hole1.sizeLineList(); ++y) {
                                hole_array.add(hole1.getLineByIndex(y));
                            }
                        }

                        // A text in a hole that is not inside one of those nested contours belongs
                        // to no node, so its text is gathered for an error. Texts inside nested
                        // contours are left to the nested nodes.
                        for (int x = 0; x < a3dtc_array.size(); ++x) {
                            IA3DDgElement a3dCont = a3dtc_array.get(x);
                            IGeometryEntity geom_ = getGeometryFromDgTextElement(a3dCont);
                            double xr = (geom_.getBBox()[0] + geom_.getBBox()[3]) / 2;
                            double yr = (geom_.getBBox()[1] + geom_.getBBox()[4]) / 2;
                            Point3D pr = new Point3D(xr, yr);
                            boolean inclus = false;
                            for (int u = 0; u < hole_array.size(); ++u) {
                                Polyline conte = hole_array.get(u);
                                if (conte.windingNumberPoly(pr) != 0) {
                                    inclus = true;
                                    break;
                                }
                            }
                            if (!inclus) {
                                if (sRacine == null)
                                    sRacine = getTextFromDgTextElement(a3dtc_array.get(x));
                                else
                                    sRacine += "," + getTextFromDgTextElement(a3dtc_array.get(x));
                            }
                        }

                        // Every candidate sat in a hole, so no id is available for this contour.
                        if (bestEntityAtt2DArray.size() == 0) {
                            this.addLog(new IntegrationLineLog(this.makeLocation(), IntegrationStringAutocad.getErrorBlocNotFound(this.srcId), IntegrationLineLog.ERROR, null, null));
                            this.setWithoutId(true);
                        } else {
                            this.setWithoutId(false);
                            // With several remaining candidates, the node is kept without a
                            // valueId and an error lists their texts.
                            if (bestEntityAtt2DArray.size() > 1) {
                                String idBlocContours = null;
                                for (int k = 0; k < bestEntityAtt2DArray.size(); ++k) {
                                    IA3DDgElement a3dItemEntity = bestEntityAtt2DArray.get(k);
                                    if (a3dItemEntity != null) {
                                        if (idBlocContours == null)
                                            idBlocContours = getTextFromDgTextElement(a3dItemEntity);
                                        else
                                            idBlocContours += "," + getTextFromDgTextElement(a3dItemEntity);
                                    } else {
                                        this.addLog(new IntegrationLineLog(this.makeLocation(), "Bloc recherché manquant dans la source.", IntegrationLineLog.ERROR, null, null));
                                    }
                                }
                                this.addLog(new IntegrationLineLog(this.makeLocation(), IntegrationStringAutocad.getErrorNodeHasFoundMultipleBloc(idBlocContours), IntegrationLineLog.ERROR, null, null));
                            } else {
                                IA3DDgElement a3dItemEntity = bestEntityAtt2DArray.get(0);
                                // Exactly one candidate: its text becomes the id, subject to the
                                // null and quoted-empty filter of setValueId.
                                this.setValueId(getTextFromDgTextElement(a3dItemEntity));
                            }
                        }
                        // Stray texts in holes are reported even when an id was found.
                        if (sRacine != null) {
                            this.addLog(new IntegrationLineLog(this.makeLocation(), IntegrationStringAutocad.getErrorNumberInHole(sRacine), IntegrationLineLog.ERROR, null, null));
                        }
                    } else {
                        // No text midpoint fell inside the contour.
                        this.addLog(new IntegrationLineLog(this.makeLocation(), IntegrationStringAutocad.getErrorBlocNotFound(this.srcId), IntegrationLineLog.ERROR, null, null));
                        this.setWithoutId(true);
                    }
                    // The parasite flag comes from the ranking steps in makeChildrenList.
                    if (associatedPolyline.getHasParasiteGeomInside()) {
                        this.addLog(new IntegrationLineLog(this.makeLocation(), "Une géométrie parasite a été détectée dans cette pièce.", IntegrationLineLog.ERROR, null, null));
                    }
                }
            }
        }
    }

    /**
     * Returns the 2D geometry of a text element only when the mapping method names the element's
     * runtime type. For text nodes, it returns the node's own geometry and only when the node
     * holds exactly one element. Every other path ends in the generic wrong-type log and null, so
     * a text node with too many texts is logged twice.
     */
    private IGeometryEntity getGeometryFromDgTextElement(IA3DDgElement ia3dDgElement) {
        if (getObjectMappingDgn().getMethodNode().compareTo("PIECETEXT2D") == 0 && ia3dDgElement instanceof IA3DDgText2D) {
            IA3DDgText2D a3dText2D = (IA3DDgText2D) ia3dDgElement;
            if (a3dText2D != null) {
                return a3dText2D.getGeometryEntity2D();
            }
        } else if (getObjectMappingDgn().getMethodNode().compareTo("PIECETEXT3D") == 0 && ia3dDgElement instanceof IA3DDgText3D) {
            IA3DDgText3D a3dText3D = (IA3DDgText3D) ia3dDgElement;
            if (a3dText3D != null) {
                return a3dText3D.getGeometryEntity2D();
            }
        } else if (getObjectMappingDgn().getMethodNode().compareTo("PIECETEXTNODE2D") == 0 && ia3dDgElement instanceof IA3DDgTextNode2D) {
            IA3DDgTextNode2D a3dTextNode2D = (IA3DDgTextNode2D) ia3dDgElement;
            if (a3dTextNode2D != null) {
                if (a3dTextNode2D.getA3dElementVectorSize() == 1) {
                    // Assumes the single child of a 2D text node is a 2D text; otherwise the cast
                    // throws ClassCastException.
                    IA3DDgText2D a3dText2D = (IA3DDgText2D) a3dTextNode2D.getA3dElementByIndex(0);
                    if (a3dText2D != null) {
                        return a3dTextNode2D.getGeometryEntity2D();
                    }
                } else {
                    this.addLog(new IntegrationLineLog(this.makeLocation(), "Trop de textes dans le conteneur.", IntegrationLineLog.ERROR, null, null));
                }
            }
        } else if (getObjectMappingDgn().getMethodNode().compareTo("PIECETEXTNODE3D") == 0 && ia3dDgElement instanceof IA3DDgTextNode3D) {
            IA3DDgTextNode3D a3dTextNode3D = (IA3DDgTextNode3D) ia3dDgElement;
            if (a3dTextNode3D != null) {
                if (a3dTextNode3D.getA3dElementVectorSize() == 1) {
                    // Same assumption for 3D text nodes and their single child.
                    IA3DDgText3D a3dText3D = (IA3DDgText3D) a3dTextNode3D.getA3dElementByIndex(0);
                    if (a3dText3D != null) {
                        return a3dTextNode3D.getGeometryEntity2D();
                    }
                } else {
                    this.addLog(new IntegrationLineLog(this.makeLocation(), "Trop de textes dans le conteneur.", IntegrationLineLog.ERROR, null, null));
                }
            }
        }
        // Reached by every path that did not return, including type mismatches between the element
        // and the mapping method.
        this.addLog(new IntegrationLineLog(this.makeLocation(), "La source de données n'est pas du bon type, les informations ne peuvent pas être extraites.", IntegrationLineLog.ERROR,
                null, null));
        return null;

    }

    /**
     * Same selection as getGeometryFromDgTextElement but returns the text, taken from the single
     * inner text for text nodes. No separate message is logged for a node with several texts, only
     * the generic one.
     */
    private String getTextFromDgTextElement(IA3DDgElement ia3dDgElement) {
        if (getObjectMappingDgn().getMethodNode().compareTo("PIECETEXT2D") == 0 && ia3dDgElement instanceof IA3DDgText2D) {
            IA3DDgText2D a3dText2D = (IA3DDgText2D) ia3dDgElement;
            if (a3dText2D != null) {
                return a3dText2D.getText();
            }
        } else if (getObjectMappingDgn().getMethodNode().compareTo("PIECETEXT3D") == 0 && ia3dDgElement instanceof IA3DDgText3D) {
            IA3DDgText3D a3dText3D = (IA3DDgText3D) ia3dDgElement;
            if (a3dText3D != null) {
                return a3dText3D.getText();
            }
        } else if (getObjectMappingDgn().getMethodNode().compareTo("PIECETEXTNODE2D") == 0 && ia3dDgElement instanceof IA3DDgTextNode2D) {
            IA3DDgTextNode2D a3dTextNode2D = (IA3DDgTextNode2D) ia3dDgElement;
            if (a3dTextNode2D != null) {
                if (a3dTextNode2D.getA3dElementVectorSize() == 1) {
                    IA3DDgText2D a3dText2D = (IA3DDgText2D) a3dTextNode2D.getA3dElementByIndex(0);
                    if (a3dText2D != null) {
                        return a3dText2D.getText();
                    }
                }
            }
        } else if (getObjectMappingDgn().getMethodNode().compareTo("PIECETEXTNODE3D") == 0 && ia3dDgElement instanceof IA3DDgTextNode3D) {
            IA3DDgTextNode3D a3dTextNode3D = (IA3DDgTextNode3D) ia3dDgElement;
            if (a3dTextNode3D != null) {
                if (a3dTextNode3D.getA3dElementVectorSize() == 1) {
                    IA3DDgText3D a3dText3D = (IA3DDgText3D) a3dTextNode3D.getA3dElementByIndex(0);
                    if (a3dText3D != null) {
                        return a3dText3D.getText();
                    }
                }
            }
        }
        this.addLog(new IntegrationLineLog(this.makeLocation(), "La source de données n'est pas du bon type, les informations ne peuvent pas être extraites.", IntegrationLineLog.ERROR,
                null, null));
        return null;
    }

    /**
     * Picks the text by the element's runtime type alone, ignoring the mapping method.
     * makeChildrenList uses it to list every id present on the attribute level.
     */
    private String getTextFromDgTextElementByType(IA3DDgElement ia3dDgElement) {

        if (ia3dDgElement instanceof IA3DDgText2D) {
            IA3DDgText2D a3dText2D = (IA3DDgText2D) ia3dDgElement;
            if (a3dText2D != null) {
                return a3dText2D.getText();
            }
        } else if (ia3dDgElement instanceof IA3DDgText3D) {
            IA3DDgText3D a3dText3D = (IA3DDgText3D) ia3dDgElement;
            if (a3dText3D != null) {
                return a3dText3D.getText();
            }
        } else if (ia3dDgElement instanceof IA3DDgTextNode2D) {
            IA3DDgTextNode2D a3dTextNode2D = (IA3DDgTextNode2D) ia3dDgElement;
            if (a3dTextNode2D != null) {
                // A 2D text node is read only when it holds exactly one element, which is expected
                // to be a 2D text.
                if (a3dTextNode2D.getA3dElementVectorSize() == 1) {
                    IA3DDgText2D a3dText2D = (IA3DDgText2D) a3dTextNode2D.getA3dElementByIndex(0);
                    if (a3dText2D != null) {
                        return a3dText2D.getText();
                    }
                }
            }
        } else if (ia3dDgElement instanceof IA3DDgTextNode3D) {
            IA3DDgTextNode3D a3dTextNode3D = (IA3DDgTextNode3D) ia3dDgElement;
            if (a3dTextNode3D != null) {
                // A 3D text node likewise needs exactly one element, expected to be a 3D text.
                if (a3dTextNode3D.getA3dElementVectorSize() == 1) {
                    IA3DDgText3D a3dText3D = (IA3DDgText3D) a3dTextNode3D.getA3dElementByIndex(0);
                    if (a3dText3D != null) {
                        return a3dText3D.getText();
                    }
                }
            }
        }
        // Any other element type, or a text node without exactly one text, is logged as an error
        // and gives null.
        this.addLog(new IntegrationLineLog(this.makeLocation(), "La source de données n'est pas du bon type, les informations ne peuvent pas être extraites.", IntegrationLineLog.ERROR,
                null, null));
        return null;
    }
}
