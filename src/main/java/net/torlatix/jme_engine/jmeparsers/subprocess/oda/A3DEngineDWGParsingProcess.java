/*
 * Loads a DWG or DXF plan through OdaPlanObjectLoader, limited to the analyzed layers. When
 * geometry building is on, it turns enabled layers and their enabled entities into unsaved engine
 * objects under one root. Each layer and entity gets both a 2D and a 3D representation worker over
 * a single shared representation source. parseFileToIengineModel runs these steps: load, translate
 * (translateOdaMemoryModel calling translateDwgSceneNode), record plan metadata, serialize
 * semantic data, then run workers in generateEngineDataFromPlanObject. Two lazily created maps,
 * from layer and from entity to GraphSceneNodeTranslation, link translation to worker generation
 * and are cleared afterwards.
 */
package net.torlatix.jme_engine.jmeparsers.subprocess.oda;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.torlatix.common.datautils.OdaPlanObjectLoader;
import net.torlatix.common.datautils.OdaPlanObjectLoader.OdaLoadingStatus;
import net.torlatix.common.interfaces.IOdaPlanObject;
import net.torlatix.dwgdxf.interfaces.IA3DDbLayer;
import net.torlatix.dwgdxf.interfaces.IOdaPlanObjectDWG;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbBlockRef;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;
import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.jme_engine.jmeparsers.objects.GraphSceneNodeTranslation;
import net.torlatix.jme_engine.jmeparsers.subprocess.container.A3DEngineOdaProcessResult;
import net.torlatix.jme_engine.jmeui.objects.A3DLayersUuidContainer;

public class A3DEngineDWGParsingProcess extends A3DEngineOdaParsingProcess {
    
    /**
     * Layer to translation node. The entry is added before that layer's entities are translated,
     * so it serves as their parent lookup.
     */
    private Map<IA3DDbLayer, GraphSceneNodeTranslation> mapLayerGSN;
    /**
     * Entity to translation node, covering both direct entities and block reference children.
     */
    private Map<IA3DDbEntity, GraphSceneNodeTranslation> mapEntityGSN;
    protected IOdaPlanObject loadedPlanObject;
    
    /**
     * pBuildGeom configures the superclass's geometry flag. pExtraParams becomes the analyzed
     * layers used to filter loading.
     */
    public A3DEngineDWGParsingProcess(String pExtraParams, String pBuildGeom){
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
            // Stored before the success check, so a failed load leaves its status in the returned
            // result.
            this.parsingResult.setOdaParsingResult(parsingStatus);

            if(parsingStatus == OdaLoadingStatus.SUCCESSFUL){
                IOdaPlanObjectDWG planDgn = (IOdaPlanObjectDWG)res.getcOdaPlanObject();
                this.getSemanticData().setPlanObject(planDgn);
                if(this.isGeomBuiltActivated()){
                    // The root must be on parsingResult before translateOdaMemoryModel runs,
                    // because each layer is attached to it there.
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
                // Workers run after semantic serialization. The UUID dictionary was filled during
                // translation.
                if(this.isGeomBuiltActivated()){
                    this.generateEngineDataFromPlanObject(this.parsingResult, planDgn);
                }
                res.clean();
            }
        }catch(Exception e){
            logger.fatal("Erreur dans la conversion du fichier DWG",e);
            this.parsingResult.setOdaParsingResult(OdaLoadingStatus.PARSING_ERRORS);
        }finally{
            res = null;
        }
        return this.parsingResult;
    }
    
    /**
     * Always returns true as written. Disabled layers get no engine object at all. Example: layers
     * [enabled with 3 entities, disabled, enabled but empty] give 2 layer objects and 1
     * layersDetected entry.
     */
    protected boolean translateOdaMemoryModel(A3DEngineOdaProcessResult parsingResult, IOdaPlanObject planObject){
        boolean res = true;
        IOdaPlanObjectDWG planDwg = (IOdaPlanObjectDWG)planObject;
        parsingResult.setPlanScale(planDwg.getScalePlan());
        EngineDataUtils dataUtils = EngineDataUtils.getInstance();
        GraphSceneNodeTranslation sgTranslated = null;
        IEngineObject engineObject = null;
        IEngineObject rootEngine = parsingResult.getRootEngineObject();
        
        // Two layer representation types, one for 2D and one for 3D, fetched once for all layers.
        IEngineRepresentationType dwg2dType = dataUtils.getDwg2dLayerRepresentationType();
        IEngineRepresentationType dwg3dType = dataUtils.getDwg3dLayerRepresentationType();
        IA3DDbLayer layer;
        IA3DDbEntity entity;
        // one engine object per enabled layer, with its entities as children
        int nbLayers = planDwg.getA3D_DbLayerVectorSize();
        for(int i=0;i<nbLayers;i++){
            layer = planDwg.getA3D_DbLayerByIndex(i);
            if(!layer.isEnabledLayer()){
                continue;
            }
            sgTranslated = new GraphSceneNodeTranslation();
            engineObject = dataUtils.createUnregistredEngineObject();
            engineObject.setName(layer.getLayerName());
            engineObject.setShouldBeStoredOnDisk(false);
            rootEngine.addEngineChildren(engineObject);
            // The root is saved after each layer is attached, and again once at the end.
            rootEngine.save();
            sgTranslated.setEngineObject(engineObject);
            // A single source, created with the 2D type, feeds both the 2D and the 3D worker of
            // the layer.
            IEngineRepresentationSource dwgEngineRepresSrc = dataUtils.createUnregistredDwgLayerRepresentationSrc(dwg2dType);
            dwgEngineRepresSrc.setSourceData(layer);
            engineObject.createRepresentationWorker(dwg2dType, dwgEngineRepresSrc);
            engineObject.createRepresentationWorker(dwg3dType, dwgEngineRepresSrc);
            // Must precede the entity loop, or translateDwgSceneNode would attach entities to the
            // root instead of this layer.
            this.getMapLayerGSN().put(layer, sgTranslated);
            int nbEntities = layer.getA3dEntityVectorSize();
            if(nbEntities>0){
                parsingResult.getLayersDetected().add(new A3DLayersUuidContainer(engineObject.getUUID(),layer.getLayerName()));
            }
            for(int j=0;j<nbEntities;j++){
                entity = layer.getA3dEntityByIndex(j);
                // disabled entities and entities owned by a block reference are not translated directly
                if(entity.isEnabledEntity() && !entity.getFatherIsBlockRef()){
                    this.translateDwgSceneNode(parsingResult, layer, entity, false);
                }
                // Any block reference has its enabled children translated under the same layer,
                // whether or not the reference itself was translated. Example: an enabled
                // top-level block with 2 enabled children and 1 disabled child yields 3 engine
                // objects. Children of a nested block are not expanded by this loop.
                if(entity instanceof IA3DDbBlockRef){
                    IA3DDbBlockRef bloc = (IA3DDbBlockRef)entity;
                    int nbEnts = bloc.getA3dEntityVectorSize();
                    for(int k=0;k<nbEnts;k++){
                        IA3DDbEntity blockEntity = bloc.getA3dEntityByIndex(k);
                        if(!blockEntity.isEnabledEntity()){
                            continue;
                        }
                        this.translateDwgSceneNode(parsingResult, layer, blockEntity, false);
                    }
                }
            }
        }
        // Final save of the root after all layers and entities are attached.
        rootEngine.save();
        return res;
    }

    /**
     * Creates an engine object for one entity, named by its toString, with 2D and 3D workers
     * sharing one source. It is attached under its layer's engine object, or under the root when
     * the layer is null or unmapped. layerMapped only sets the filled-mesh flag.
     */
    public GraphSceneNodeTranslation translateDwgSceneNode(A3DEngineOdaProcessResult parsingResult,
IA3DDbLayer fatherLayer,
IA3DDbEntity dbEntity,
boolean layerMapped) {
        GraphSceneNodeTranslation sgTranslated = new GraphSceneNodeTranslation();
        sgTranslated.setFilledMeshCreation(layerMapped);
        String name = dbEntity.toString();
        EngineDataUtils dataUtils = EngineDataUtils.getInstance();
        IEngineObject engineObject = dataUtils.createUnregistredEngineObject();
        engineObject.setName(name);
        engineObject.setShouldBeStoredOnDisk(false);
        // An entity without a polyline is marked as a hole.
        engineObject.setHole(dbEntity.getPolyline()==null);
        
        sgTranslated.setEngineObject(engineObject);
        IEngineRepresentationType dwg2dType = dataUtils.getDwg2dRepresentationType();
        IEngineRepresentationType dwg3dType = dataUtils.getDwg3dRepresentationType();
        IEngineRepresentationSource dwgEngineRepresSrc = dataUtils.createUnregistredDwgRepresentationSrc(dwg2dType);
        dwgEngineRepresSrc.setSourceData(dbEntity);
        engineObject.createRepresentationWorker(dwg2dType, dwgEngineRepresSrc);
        engineObject.createRepresentationWorker(dwg3dType, dwgEngineRepresSrc);
        
        IEngineObject myFather = parsingResult.getRootEngineObject();
        if(fatherLayer!=null){
            GraphSceneNodeTranslation fatherNodeTranslation = this.getMapLayerGSN().get(fatherLayer);
            if(fatherNodeTranslation!=null && fatherNodeTranslation.getEngineObject()!=null){
                myFather = fatherNodeTranslation.getEngineObject();
            }
        }
        myFather.addEngineChildren(engineObject);
        // The parent is saved after each child is added, so there is one save per translated
        // entity.
        myFather.save();
        // An entity translated twice keeps only its latest map entry, though both engine objects
        // remain under the parent.
        this.getMapEntityGSN().put(dbEntity, sgTranslated);
        // Links the entity's object UUID to its engine object's UUID in the semantic dictionary.
        this.getSemanticData().getDataDictionary().put(dbEntity.getObjectUuid(), engineObject.getUUID());
        return sgTranslated;
    }
    
    /**
     * Runs workers for all entities, then all layers, with a shared counter i. Each step prints a
     * blank line and then SER_PROGRESS "i,maxSize" to standard output. Example: 12 entities and 2
     * layers give maxSize 14.
     */
    protected void generateEngineDataFromPlanObject(A3DEngineOdaProcessResult parsingResult, IOdaPlanObject planObject){
        GraphSceneNodeTranslation cGrSc;
        try{
            int nbFailedWorkers = 0;
            if(parsingResult.getOdaParsingResult() == OdaLoadingStatus.SUCCESSFUL){
                int i = 0;
                int maxSize = this.getMapEntityGSN().size() + this.getMapLayerGSN().size();
                for(Iterator<GraphSceneNodeTranslation> itGrSc = this.getMapEntityGSN().values().iterator();itGrSc.hasNext() ;){
                    cGrSc = itGrSc.next();
                    // we test the status if a previous loop changed it
                    if(parsingResult.getOdaParsingResult() == OdaLoadingStatus.SUCCESSFUL){
                        // After the status leaves SUCCESSFUL the loop keeps iterating but skips
                        // each entry, so i stops advancing.
                        cGrSc.launchEngineWorkers();
                        System.out.println();
                        System.out.println(A3DEngineConstants.SER_PROGRESS+i+","+maxSize);
                        cGrSc.destroyUUIDReference();
                        i++;
                    }
                }
                // Level progress continues the counter from the entity loop.
                for(Iterator<GraphSceneNodeTranslation> itGrSc = this.getMapLayerGSN().values().iterator();itGrSc.hasNext() ;){
                    cGrSc = itGrSc.next();
                    // we test the status if a previous loop changed it
                    if(parsingResult.getOdaParsingResult() == OdaLoadingStatus.SUCCESSFUL){
                        cGrSc.launchEngineWorkers();
                        System.out.println();
                        System.out.println(A3DEngineConstants.SER_PROGRESS+i+","+maxSize);
                        cGrSc.destroyUUIDReference();
                        i++;
                    }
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
            // Always runs. The maps are emptied by cleanParser and then nulled, so the getters
            // rebuild empty ones on next use.
            this.cleanParser();
            this.mapEntityGSN = null;
            this.mapLayerGSN = null;
            System.gc();
        }
    }
    
    /**
     * Destroys the UUID reference of every translation still held in both maps, then clears them.
     */
    protected void cleanParser(){
        GraphSceneNodeTranslation cGrSc;
        for(Iterator<GraphSceneNodeTranslation> itGrSc = this.getMapLayerGSN().values().iterator();itGrSc.hasNext();){
            cGrSc = itGrSc.next();
            cGrSc.destroyUUIDReference();
        }
        for(Iterator<GraphSceneNodeTranslation> itGrSc = this.getMapEntityGSN().values().iterator();itGrSc.hasNext();){
            cGrSc = itGrSc.next();
            cGrSc.destroyUUIDReference();
        }
        this.getMapLayerGSN().clear();
        this.getMapEntityGSN().clear();
    }
    
    /**
     * Lazily creates the map, so it never returns null. It is protected, so subclasses see the
     * same instance.
     */
    protected Map<IA3DDbEntity, GraphSceneNodeTranslation> getMapEntityGSN() {
        if(this.mapEntityGSN == null){
            this.mapEntityGSN = new HashMap<IA3DDbEntity, GraphSceneNodeTranslation>();
        }
        return this.mapEntityGSN;
    }
    
    protected Map<IA3DDbLayer, GraphSceneNodeTranslation> getMapLayerGSN() {
        if(this.mapLayerGSN == null){
            this.mapLayerGSN = new HashMap<IA3DDbLayer, GraphSceneNodeTranslation>();
        }
        return this.mapLayerGSN;
    }
    
}
