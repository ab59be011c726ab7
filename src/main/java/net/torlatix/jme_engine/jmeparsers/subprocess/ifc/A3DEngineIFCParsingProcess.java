/*
 * Converts an IFC file into a tree of engine objects and stores it in one static result.
 * parseFileToIengineModel creates the root engine object and passes the file and this parser to
 * the IFC scene-graph constructor. It then calls generateEngineDataFromIFC. translateIfcSceneNode
 * turns each IFC node and its drawable into an engine object with IFC 3D and 2D representation
 * workers. It attaches that object under its father's object or the root and records it in an
 * insertion-ordered map. generateEngineDataFromIFC walks that map in the same order, launches
 * workers, prints progress, releases geometry, and finally empties this map and the node/drawable
 * maps held statically by IFCJmeScenegraphConstructor.
 */
package net.torlatix.jme_engine.jmeparsers.subprocess.ifc;

import com.jme.scene.Node;
import com.jme.system.DisplaySystem;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import net.torlatix.common.datautils.OdaPlanObjectLoader.OdaLoadingStatus;
import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.interfaces.objects.represtype.active.IEngineWorkingRepresentationType;
import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.interfaces.data.jme.IEngineIFCDataParser;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;
import net.torlatix.jme_engine.jmeparsers.ifc.IFCJmeScenegraphConstructor;
import net.torlatix.jme_engine.jmeparsers.ifc.IFCSceneGraphConstructorV1;
import net.torlatix.jme_engine.jmeparsers.objects.GraphSceneNodeTranslation;
import net.torlatix.jme_engine.jmeparsers.subprocess.common.A3DEngineParsingProcess;
import net.torlatix.jme_engine.jmeparsers.subprocess.container.A3DEngineProcessResult;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.drawable.ObjetNonIdentifie;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItem;
import net.torlatix.viewer3d.engine3d.objects.representation.mapped.IfcMappedItem;

/**
 * Only file parsing, node translation, scale accessors and the root lookup have behaviour; the
 * display, Lambert, working-type and clean methods of the parser interface are empty or return
 * null.
 */
public class A3DEngineIFCParsingProcess extends A3DEngineParsingProcess  implements IEngineIFCDataParser{
	
	/**
	 * Holds each IFC node's translation, keyed by node, in the order translateIfcSceneNode
	 * recorded them; getMapGenNodeGSN creates it lazily and each generation pass sets it back to
	 * null.
	 */
	private Map<GenericNode, GraphSceneNodeTranslation> mapGenNodeGSN;
	
	/**
	 * Static, so all instances share one result; each constructor call replaces it, and the scale
	 * accessors and getRootEngineObject read the most recent one.
	 */
	public static A3DEngineProcessResult parsingResult;
	
	public A3DEngineIFCParsingProcess(final String pBuildGeom){
		super(pBuildGeom);
		// Both scales start at 1.0 until setScaleScene or setChartScale change them.
		parsingResult = new A3DEngineProcessResult();
		parsingResult.setPlanScale(1.0f);
		parsingResult.setChartScale(1.0f);
		// Sets a JVM-wide system property, so it affects any code that reads DATA_QUERY_PROP
		// afterwards, not only this instance.
		System.setProperty(A3DEngineConstants.DATA_QUERY_PROP, "ifc");
	}

	@Override
	public A3DEngineProcessResult parseFileToIengineModel(String pFileName) {
		
		try{
			// Status starts as SUCCESSFUL; generateEngineDataFromIFC runs its loop only while it
			// stays so, and any exception caught below sets it to PARSING_ERRORS.
			parsingResult.setOdaParsingResult(OdaLoadingStatus.SUCCESSFUL);
			parsingResult.setPlanName(new File(pFileName).getName());
        	// The root must exist before import, because translateIfcSceneNode uses
        	// getRootEngineObject() as the parent for nodes whose father has no recorded engine
        	// object.
        	IEngineObject rootEngine = EngineDataUtils.getInstance().createUnregistredEngineObject();
        	parsingResult.setRootEngineObject(rootEngine);
			
			IFCSceneGraphConstructorV1.importIfcFileIntoScene(pFileName, this);
			
			// Runs after import so that it walks every translation recorded by
			// translateIfcSceneNode.
			generateEngineDataFromIFC(parsingResult, pFileName);
			
		} catch (Exception e) {
			logger.fatal("Erreur dans la conversion du fichier DGN", e);
			parsingResult.setOdaParsingResult(OdaLoadingStatus.PARSING_ERRORS);
		}
		return parsingResult;
	}
	
	@Override
	public void submitGeometryWorker(final GraphSceneNodeTranslation nWorker) {
		
	}
	
	@Override
	public Node getStateSceneRootNode(final DisplaySystem display,
									  Node sceneNode,
			final MemoryModel memoryModel) {
		return null;
	}

	@Override
	public Node getStateSceneRootNode(final DisplaySystem display,
									  Node sceneNode,
									  A3DDynamicDisplayConnector dataConnector) {
		return null;
	}

	@Override
	public GraphSceneNodeTranslation translateIfcSceneNode(GenericNode fatherGenericNode, GenericNode ifcGenericNode, Object3D ifcObject) {
		// The bounding box is computed first because an unidentified object without one is
		// dropped, and returning null records nothing in any map.
		ifcObject.computeBoundingBox();
		if(ifcObject instanceof ObjetNonIdentifie){
			if(ifcObject.getBoundingBox() == null){
				logger.error("Object non identifié - aucune boîte monde - DROP");
				return null;
			}
		}
		
		GraphSceneNodeTranslation sgTranslated = new GraphSceneNodeTranslation();

        // A null node gives the name "null".
        String name = String.valueOf(ifcGenericNode);

        EngineDataUtils dataUtils = EngineDataUtils.getInstance();
    	// création de l'Engine Object
    	IEngineObject engineObject = dataUtils.createUnregistredEngineObject();
    	engineObject.setName(name);
    	// Affectation dans le worker
    	sgTranslated.setEngineObject(engineObject);
    	// Types de représentation cibles (IFC 3D et 2D)
    	Collection<IEngineRepresentationType> targetTypes = new HashSet<IEngineRepresentationType>();
    	targetTypes.add(dataUtils.getIfc3dRepresentationType());
    	targetTypes.add(dataUtils.getIfc2dRepresentationType());
    	
		// With a null node, the returned translation still holds an engine object, but nothing
		// attaches or records it, so generateEngineDataFromIFC never launches its workers.
		if(ifcGenericNode != null){
			// Association des objets 3d et du nœud ifc
			getMapOfIfcPerNode().put(ifcGenericNode, ifcObject);
			getMapOfNodePerIfc().put(ifcObject, ifcGenericNode);
			
			// Création d'une source de représentation IFC depuis le nœud
	    	IEngineRepresentationSource ifcEngineRepresSrc = dataUtils.createUnregistredIfcRepresentationSrc();
	    	ifcEngineRepresSrc.setSourceData(ifcGenericNode);
	    	// Création et initialisation des géométries de la représentation
	    	engineObject.createRepresentationWorker(targetTypes, ifcEngineRepresSrc);

            // The father is looked up in mapGenNodeGSN, so it is found only if it was translated
            // earlier; if it is missing or has no engine object, the child goes under the root.
            IEngineObject myFather = getRootEngineObject();
			if (fatherGenericNode != null){
				GraphSceneNodeTranslation fatherNodeTranslation = getMapGenNodeGSN().get(fatherGenericNode);
				if (fatherNodeTranslation != null && fatherNodeTranslation.getEngineObject() != null){
					myFather = fatherNodeTranslation.getEngineObject();
				}
			}
			myFather.addEngineChildren(engineObject);
			// Only nodes passed with no father node are saved here; a child whose father lookup
			// fell back to the root is attached but not saved.
			if (fatherGenericNode == null){
				myFather.save();
			}
			
			// The entry is recorded after the parent link, so later children can find it as their
			// father.
			getMapGenNodeGSN().put(ifcGenericNode, sgTranslated);    	
		}
		return sgTranslated;
	}

    protected void generateEngineDataFromIFC(A3DEngineProcessResult parsingResult, String fileName) {

        try {
            int nbFailedWorkers = 0;

            // If import failed, the loop is skipped, but the finally block still releases all
            // shared state.
            if (parsingResult.getOdaParsingResult() == OdaLoadingStatus.SUCCESSFUL) {

                int i = 0;
                int maxSize = getMapGenNodeGSN().size();
                GenericNode cKey = null;
                Object3D cDrawable = null;
                // Iterates in translation order, because the map is a LinkedHashMap.
                for (Map.Entry<GenericNode, GraphSceneNodeTranslation> cGrSc : getMapGenNodeGSN().entrySet()) {
                    if (parsingResult.getOdaParsingResult() == OdaLoadingStatus.SUCCESSFUL) {

                        cGrSc.getValue().launchEngineWorkers();
                        System.out.println();

                        // The index is printed before it is incremented, so with 4 entries the
                        // progress lines run "0,4" through "3,4".
                        System.out.println(A3DEngineConstants.SER_PROGRESS + i + "," + maxSize);
                        System.out.println();
                        boolean canClean = true;
                        cKey = cGrSc.getKey();
                        cDrawable = getMapOfIfcPerNode().get(cKey);

                        if (cDrawable != null) {
                            IfcRepresentation cRepres = cDrawable.getBestRepresentation();
                            if (cRepres != null) {
                                IfcRepresentationItem cItemIni = cRepres.getItem(0);
                                // A drawable whose best representation starts with a mapped item
                                // is not flushed here and stays in both maps; the finally block
                                // flushes it once the loop ends.
                                if (cItemIni != null && cItemIni instanceof IfcMappedItem) {
                                    canClean = false;
                                }
                            }
                            if (canClean) {
                                cDrawable.flush();
                                getMapOfNodePerIfc().remove(cDrawable);
                                getMapOfIfcPerNode().remove(cKey);
                            }
                        }
                        // If there is no drawable for the key, canClean stays true and only the
                        // node is flushed.
                        if (canClean) {
                            cKey.flush();
                        }
                        // Every processed entry drops its UUID reference, whether it was cleaned
                        // or not.
                        cGrSc.getValue().destroyUUIDReference();
                        ++i;
                    } else {
                        // Stops at the first entry where the status is no longer SUCCESSFUL.
                        break;
                    }
                }
                logger.debug("Nombre de workers invalidés pendant l'exécution du parsing : " + nbFailedWorkers);
            }

        } catch (Exception e) {
            logger.fatal("Erreur dans la conversion du fichier IFC", e);
            parsingResult.setOdaParsingResult(OdaLoadingStatus.PARSING_ERRORS);
            // Both error paths also clear the heap references held by the result.
            parsingResult.getAllHeapReferences().clear();
        } catch (OutOfMemoryError err) {
            logger.fatal("Erreur fatale dans la conversion du fichier IFC", err);
            parsingResult.setOdaParsingResult(OdaLoadingStatus.MEMORY_ISSUE);
            parsingResult.getAllHeapReferences().clear();
        } finally {
            // Runs on success and on failure. It releases the constructor's state, then flushes
            // every pair still in the shared maps, including mapped-item drawables kept by the
            // loop and entries not reached after a break.
            IFCSceneGraphConstructorV1.clean();
            for (Map.Entry<GenericNode, Object3D> matEntry : getMapOfIfcPerNode().entrySet()) {
                matEntry.getKey().flush();
                matEntry.getValue().flush();
            }
            getMapOfIfcPerNode().clear();
            for (Map.Entry<Object3D, GenericNode> matEntry : getMapOfNodePerIfc().entrySet()) {
                matEntry.getKey().flush();
                matEntry.getValue().flush();
            }
            getMapOfNodePerIfc().clear();
            cleanParser();
            // Setting the map to null makes getMapGenNodeGSN build a fresh one on the next
            // translation.
            mapGenNodeGSN = null;
            System.gc();
        }
    }

    protected void cleanParser() {
        // Drops UUID references again for every remaining translation, including ones the loop
        // already released, then empties the map.
        for(GraphSceneNodeTranslation cGrSc : getMapGenNodeGSN().values()){
            cGrSc.destroyUUIDReference();
        }
        getMapGenNodeGSN().clear();

        // These are the same static maps returned by getMapOfIfcPerNode and getMapOfNodePerIfc.
        IFCJmeScenegraphConstructor.getMapOfIfcPerNode().clear();
        IFCJmeScenegraphConstructor.getMapOfNodePerIfc().clear();
    }

    /**
     * Both maps live statically in IFCJmeScenegraphConstructor, so they are shared with it and
     * across all parser instances.
     */
    public static Map<GenericNode, Object3D> getMapOfIfcPerNode() {
		return IFCJmeScenegraphConstructor.getMapOfIfcPerNode();
	}
	
	public static Map<Object3D, GenericNode> getMapOfNodePerIfc() {
		return IFCJmeScenegraphConstructor.getMapOfNodePerIfc();
	}

	private Map<GenericNode, GraphSceneNodeTranslation> getMapGenNodeGSN() {
		if (mapGenNodeGSN == null){
			// The synchronized wrapper keeps LinkedHashMap insertion order, and that order sets
			// the processing order in generateEngineDataFromIFC.
			mapGenNodeGSN = Collections.synchronizedMap(new LinkedHashMap<GenericNode, GraphSceneNodeTranslation>());
		}
		return mapGenNodeGSN;
	}

	@Override
	public Node getStateSceneRootNode(DisplaySystem display, Node sceneNode, String fileName) {
		return null;
	}

	@Override
	public float getScaleScene() {
		// Returns 1.0 unless it was changed after the latest constructor call.
		return parsingResult.getPlanScale();
	}

	@Override
	public void setScaleScene(float nScale) {
		parsingResult.setPlanScale(nScale);
	}

	@Override
	public float getChartScale() {
		return parsingResult.getChartScale();
	}

	@Override
	public void setChartScale(float nScale) {
		parsingResult.setChartScale(nScale);
	}

	@Override
	public IEngineWorkingRepresentationType getWorkingRepresentationType() {
		// No working representation type is provided.
		return null;
	}

	@Override
	public IEngineObject getRootEngineObject() {
		// Reads the static result, so it returns the root created by the latest
		// parseFileToIengineModel call.
		return parsingResult.getRootEngineObject();
	}

	@Override
	public void clean() {

	}

	@Override
	public void setLambertCoordinates(float[] lambertArray) {

	}

	@Override
	public float[] getLambertCoordinates() {
		// No Lambert coordinates are kept; the setter above ignores its argument.
		return null;
	}

	@Override
	public void setDataDisplayConnector(A3DDynamicDisplayConnector dataDisplayConnector) {

	}
}
