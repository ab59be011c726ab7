/*
 * Loads a DGN file through OdaPlanObjectLoader, limited to the analyzed layers. When geometry
 * building is on, it turns the file's level and element tree into unsaved engine objects under one
 * root. parseFileToIengineModel sets the order of steps: load the file, then translate levels and
 * their elements (translateOdaMemoryModel calls translateDgnSceneNode). It then records the
 * bounding box, shift and name, serializes semantic data, and runs the representation workers
 * (generateEngineDataFromPlanObject). The shared state is two lazily created maps from level and
 * from element to GraphSceneNodeTranslation. Translation fills them, worker generation consumes
 * them, and afterwards they are cleared and nulled.
 */
package net.torlatix.jme_engine.jmeparsers.subprocess.oda;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.torlatix.common.datautils.OdaPlanObjectLoader;
import net.torlatix.common.datautils.OdaPlanObjectLoader.OdaLoadingStatus;
import net.torlatix.common.interfaces.IOdaPlanObject;
import net.torlatix.dgn.interfaces.IA3DDgLevelTableRecord;
import net.torlatix.dgn.interfaces.IOdaPlanObjectDGN;
import net.torlatix.dgn.interfaces.element.IA3DDgElement;
import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.jme_engine.jmeparsers.objects.GraphSceneNodeTranslation;
import net.torlatix.jme_engine.jmeparsers.subprocess.container.A3DEngineOdaProcessResult;
import net.torlatix.jme_engine.jmeui.objects.A3DLayersUuidContainer;

public class A3DEngineDGNParsingProcess extends A3DEngineOdaParsingProcess {
    
    /**
     * Level to translation node. Filled per level before that level's elements are translated, so
     * translateDgnSceneNode can find the parent engine object here.
     */
    private Map<IA3DDgLevelTableRecord, GraphSceneNodeTranslation> mapLayerGSN;
    /**
     * Element to translation node. Each entry is later run by generateEngineDataFromPlanObject.
     */
    private Map<IA3DDgElement, GraphSceneNodeTranslation> mapElementGSN;
    protected IOdaPlanObject loadedPlanObject;
    
    /**
     * pBuildGeom goes to the superclass, which decides isGeomBuiltActivated. pExtraParams becomes
     * the analyzed layers passed to the loader.
     */
    public A3DEngineDGNParsingProcess(String pExtraParams, String pBuildGeom){
        super(pBuildGeom);
        this.setAnalyzedLayers(pExtraParams);
    }
    
    @Override
    public A3DEngineOdaProcessResult parseFileToIengineModel(String pFileName) {
        OdaPlanObjectLoader res = null;
        try{
            res = new OdaPlanObjectLoader();
            res.setOdaCurrentFile(new File(pFileName));
            
            OdaLoadingStatus parsingStatus = res.launchPlanObjectCreation(this.getAnalyzedLayers());
            // The loader's own status is stored first, so a failed load is still visible to
            // callers even though nothing else runs.
            this.parsingResult.setOdaParsingResult(parsingStatus);

            if(parsingStatus == OdaLoadingStatus.SUCCESSFUL){
                IOdaPlanObjectDGN planDgn = (IOdaPlanObjectDGN)res.getcOdaPlanObject();
                this.getSemanticData().setPlanObject(planDgn);
                if(this.isGeomBuiltActivated()){
                    // The root must be set on parsingResult before translateOdaMemoryModel runs,
                    // since that method attaches every level to getRootEngineObject().
                    IEngineObject rootEngine = EngineDataUtils.getInstance().createUnregistredEngineObject();
                    rootEngine.setShouldBeStoredOnDisk(false);
                    this.parsingResult.setRootEngineObject(rootEngine);
                    this.translateOdaMemoryModel(this.parsingResult, planDgn);
                    double[] odaBbox = planDgn.getBBox2D();
                    this.parsingResult.setBbox(odaBbox);
                    this.parsingResult.setShiftPlan(planDgn.getShift());
                    this.parsingResult.setPlanName(planDgn.getSourceName().toLowerCase());
                }
                // generate semantic data
                this.generateSerializedData(this.getSemanticData(), A3DEngineConstants.SER_SEMANTIC);
                // Workers run only after semantic serialization. The element-to-engine UUID
                // dictionary was filled during translation above.
                if(this.isGeomBuiltActivated()){
                    this.generateEngineDataFromPlanObject(this.parsingResult, planDgn);
                }
                res.clean();
            }
        }catch(Exception e){
            logger.fatal("Erreur dans la conversion du fichier DGN",e);
            this.parsingResult.setOdaParsingResult(OdaLoadingStatus.PARSING_ERRORS);
        }finally{
            res = null;
        }
        return this.parsingResult;
    }
    
    /**
     * Always returns true as written. Every level gets an engine object, but only levels with
     * elements are added to layersDetected. Example: three levels holding 0, 2 and 5 elements give
     * 3 level objects, 7 element objects and 2 layersDetected entries.
     */
    protected boolean translateOdaMemoryModel(A3DEngineOdaProcessResult parsingResult,
IOdaPlanObject planObject){
        boolean res = true;
        IOdaPlanObjectDGN planDgn = (IOdaPlanObjectDGN)planObject;
        parsingResult.setPlanScale(planDgn.getScalePlan());
        EngineDataUtils dataUtils = EngineDataUtils.getInstance();
        GraphSceneNodeTranslation sgTranslated = null;
        IEngineObject engineObject = null;
        IEngineObject rootEngine = parsingResult.getRootEngineObject();
        
        // One level representation type is fetched once and shared by all levels. Each level still
        // gets its own representation source.
        IEngineRepresentationType dgnType = dataUtils.getDgnLevelRepresentationType();
        IA3DDgLevelTableRecord level;
        IA3DDgElement entity;
        // one engine object per level, with its elements as children
        int nbLevels = planDgn.getA3D_DgLevelTableRecordVectorSize();
        for(int i=0;i<nbLevels;i++){
            level = planDgn.getA3D_DgLevelTableRecordByIndex(i);
            sgTranslated = new GraphSceneNodeTranslation();
            engineObject = dataUtils.createUnregistredEngineObject();
            engineObject.setName(level.getLevelName());
            engineObject.setShouldBeStoredOnDisk(false);
            rootEngine.addEngineChildren(engineObject);
            sgTranslated.setEngineObject(engineObject);
            IEngineRepresentationSource dgnEngineRepresSrc = dataUtils.createUnregistredDgnLevelRepresentationSrc(dgnType);
            dgnEngineRepresSrc.setSourceData(level);
            engineObject.createRepresentationWorker(dgnType, dgnEngineRepresSrc);
            // The map entry must exist before the element loop below. Otherwise
            // translateDgnSceneNode finds no parent and attaches the elements to the root.
            this.getMapLayerGSN().put(level, sgTranslated);
            int nbElmts = level.getA3dElementVectorSize();
            if(nbElmts>0){
                parsingResult.getLayersDetected().add(new A3DLayersUuidContainer(engineObject.getUUID(),level.getLevelName()));
            }
            for(int j=0;j<nbElmts;j++){
                entity = level.getA3dElementByIndex(j);
                // Always false here, so no element is created with filled mesh creation.
                boolean filledMesh = false;
                this.translateDgnSceneNode(parsingResult, level, entity, filledMesh);
            }
        }
        // The root is saved once, after every level and element has been attached.
        rootEngine.save();
        return res;
    }

    /**
     * Builds one engine object for an element, named by its toString, with a DGN representation
     * worker over the element. It is attached under its level's engine object, or under the root
     * when fatherLayer is null or not yet mapped. layerMapped only sets the filled-mesh flag.
     */
    public GraphSceneNodeTranslation translateDgnSceneNode(A3DEngineOdaProcessResult parsingResult,
IA3DDgLevelTableRecord fatherLayer,
IA3DDgElement dgElement,
boolean layerMapped) {
        GraphSceneNodeTranslation sgTranslated = new GraphSceneNodeTranslation();
        sgTranslated.setFilledMeshCreation(layerMapped);
        String name = dgElement.toString();
        EngineDataUtils dataUtils = EngineDataUtils.getInstance();
        IEngineObject engineObject = dataUtils.createUnregistredEngineObject();
        engineObject.setName(name);
        engineObject.setShouldBeStoredOnDisk(false);
        // An element without a polyline is marked as a hole.
        engineObject.setHole(dgElement.getPolyline()==null);
        
        sgTranslated.setEngineObject(engineObject);
        IEngineRepresentationType dgnType = dataUtils.getDgnRepresentationType();
        IEngineRepresentationSource dgnEngineRepresSrc = dataUtils.createUnregistredDgnRepresentationSrc(dgnType);
        dgnEngineRepresSrc.setSourceData(dgElement);
        engineObject.createRepresentationWorker(dgnType, dgnEngineRepresSrc);
        
        IEngineObject myFather = parsingResult.getRootEngineObject();
        if(fatherLayer!=null){
            GraphSceneNodeTranslation fatherNodeTranslation = this.getMapLayerGSN().get(fatherLayer);
            if(fatherNodeTranslation!=null && fatherNodeTranslation.getEngineObject()!=null){
                myFather = fatherNodeTranslation.getEngineObject();
            }
        }
        myFather.addEngineChildren(engineObject);
        // Putting the same element again replaces its map entry, so only the latest translation
        // runs workers. Both engine objects stay attached to the parent.
        this.getMapElementGSN().put(dgElement, sgTranslated);
        // Links the element's object UUID to the new engine object's UUID in the semantic
        // dictionary.
        this.getSemanticData().getDataDictionary().put(dgElement.getObjectUuid(), engineObject.getUUID());
        return sgTranslated;
    }
    
    /**
     * Runs workers for all elements, then all levels, with one shared counter. Each step prints a
     * blank line, then SER_PROGRESS followed by "i,maxSize" on standard output. Example: 7
     * elements and 3 levels give maxSize 10 and progress lines with i from 0 to 9.
     */
    protected void generateEngineDataFromPlanObject(A3DEngineOdaProcessResult parsingResult, IOdaPlanObject planObject){
        GraphSceneNodeTranslation cGrSc;
        try{
            int nbFailedWorkers = 0;
            // If the status is not SUCCESSFUL no worker runs, but the finally block still clears
            // both maps.
            if(parsingResult.getOdaParsingResult() == OdaLoadingStatus.SUCCESSFUL){
                int i = 0;
                int maxSize = this.getMapElementGSN().size() + this.getMapLayerGSN().size();
                for(Map.Entry<IA3DDgElement,GraphSceneNodeTranslation> cGrScEntry : this.getMapElementGSN().entrySet()){
                    // we test the status if a previous loop changed it
                    if(parsingResult.getOdaParsingResult() != OdaLoadingStatus.SUCCESSFUL){
                        break;
                    }
                    cGrSc = cGrScEntry.getValue();
                    cGrSc.launchEngineWorkers();
                    System.out.println();
                    System.out.println(A3DEngineConstants.SER_PROGRESS+i+","+maxSize);
                    // The translation's UUID reference and the element's references are dropped
                    // right after its workers run, one entry at a time.
                    cGrSc.destroyUUIDReference();
                    cGrScEntry.getKey().cleanReferences();
                    i++;
                }
                // The counter i carries on from the element loop, so level progress starts where
                // element progress stopped.
                for(Map.Entry<IA3DDgLevelTableRecord,GraphSceneNodeTranslation> cGrScEntry : this.getMapLayerGSN().entrySet()){
                    // we test the status if a previous loop changed it
                    if(parsingResult.getOdaParsingResult() != OdaLoadingStatus.SUCCESSFUL){
                        break;
                    }
                    cGrSc = cGrScEntry.getValue();
                    cGrSc.launchEngineWorkers();
                    System.out.println();
                    System.out.println(A3DEngineConstants.SER_PROGRESS+i+","+maxSize);
                    cGrSc.destroyUUIDReference();
                    cGrScEntry.getKey().cleanReferences();
                    i++;
                }
            }
        }catch(Exception e){
                logger.fatal("Erreur dans la conversion du fichier DGN",e);
                parsingResult.setOdaParsingResult(OdaLoadingStatus.PARSING_ERRORS);
                parsingResult.getAllHeapReferences().clear();
        }catch(OutOfMemoryError err){
                logger.fatal("Mémoire insuffisante",err);
                parsingResult.setOdaParsingResult(OdaLoadingStatus.MEMORY_ISSUE);
                parsingResult.getAllHeapReferences().clear();
        }finally{
            // Always runs. Nulling the fields after cleanParser means a later getter call starts
            // from fresh empty maps.
            this.cleanParser();
            this.mapElementGSN = null;
            this.mapLayerGSN = null;
            System.gc();
        }
    }
    
    /**
     * Calls destroyUUIDReference on every remaining translation in both maps, including ones
     * already handled in the worker loops, then empties the maps.
     */
    protected void cleanParser(){
        GraphSceneNodeTranslation cGrSc;
        for(Iterator<GraphSceneNodeTranslation> itGrSc = this.getMapLayerGSN().values().iterator();itGrSc.hasNext();){
            cGrSc = itGrSc.next();
            cGrSc.destroyUUIDReference();
        }
        for(Iterator<GraphSceneNodeTranslation> itGrSc = this.getMapElementGSN().values().iterator();itGrSc.hasNext();){
            cGrSc = itGrSc.next();
            cGrSc.destroyUUIDReference();
        }
        this.getMapLayerGSN().clear();
        this.getMapElementGSN().clear();
    }
    
    /**
     * Lazily creates the map, so callers never receive null, even after the field was nulled.
     */
    private Map<IA3DDgElement, GraphSceneNodeTranslation> getMapElementGSN() {
        if(this.mapElementGSN == null){
            this.mapElementGSN = new HashMap<IA3DDgElement, GraphSceneNodeTranslation>();
        }
        return this.mapElementGSN;
    }
    
    private Map<IA3DDgLevelTableRecord, GraphSceneNodeTranslation> getMapLayerGSN() {
        if(this.mapLayerGSN == null){
            this.mapLayerGSN = new HashMap<IA3DDgLevelTableRecord, GraphSceneNodeTranslation>();
        }
        return this.mapLayerGSN;
    }
}
