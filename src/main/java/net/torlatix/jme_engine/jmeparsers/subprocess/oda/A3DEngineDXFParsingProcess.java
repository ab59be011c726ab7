package net.torlatix.jme_engine.jmeparsers.subprocess.oda;

import net.torlatix.common.interfaces.IOdaPlanObject;
import net.torlatix.dwgdxf.interfaces.IA3DDbLayer;
import net.torlatix.dwgdxf.interfaces.IOdaPlanObjectDXF;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;
import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.jme_engine.jmeparsers.objects.GraphSceneNodeTranslation;
import net.torlatix.jme_engine.jmeparsers.subprocess.container.A3DEngineOdaProcessResult;
import net.torlatix.jme_engine.jmeui.objects.A3DLayersUuidContainer;

/**
 * Reads DXF plans as layer engine objects under the root, each holding one engine object per
 * enabled entity.
 */
public class A3DEngineDXFParsingProcess extends A3DEngineDWGParsingProcess{

    /**
     * Passes the extra params to the parent and also reads them as a comma separated list of
     * layers to analyse.
     */
    public A3DEngineDXFParsingProcess(String pExtraParams, String pBuildGeom){
        super(pExtraParams, pBuildGeom);
        setAnalyzedLayers(pExtraParams);
    }

    @Override
    protected boolean translateOdaMemoryModel(A3DEngineOdaProcessResult parsingResult, IOdaPlanObject planObject){

        boolean res = true;

        // Get dxf plan
        IOdaPlanObjectDXF planDxf = (IOdaPlanObjectDXF)planObject;

        // Update plan scale
        parsingResult.setPlanScale(planDxf.getScalePlan());

        // Some references for later
        EngineDataUtils dataUtils = EngineDataUtils.getInstance();
        IEngineObject engineObject;
        GraphSceneNodeTranslation sgTranslated = null;
        IEngineObject rootEngine = parsingResult.getRootEngineObject();

        // Layer representation types
        IEngineRepresentationType dxf2dType = dataUtils.getDwg2dLayerRepresentationType();
        // Both variables hold the same Dwg2d layer type, so the two workers created below share
        // one type and one source.
        IEngineRepresentationType dxf3dType = dataUtils.getDwg2dLayerRepresentationType();

        // Loop through dxf plan layers
        IA3DDbLayer layer;
        // Layers are walked in plan index order; disabled layers get no engine object and their
        // entities are skipped too.
        for (int i = 0; i < planDxf.getA3D_DbLayerVectorSize(); i++) {

            // Get layer i
            layer = planDxf.getA3D_DbLayerByIndex(i);

            // Only if layer is enabled
            if(layer.isEnabledLayer()){

                // Make a new graph scene node translation
                sgTranslated = new GraphSceneNodeTranslation();

                // Create the layer engine object and attach it to the root
                engineObject = dataUtils.createUnregistredEngineObject();
                engineObject.setName(layer.getLayerName());
                // Layer objects are kept in memory only and never written to disk.
                engineObject.setShouldBeStoredOnDisk(false);
                rootEngine.addEngineChildren(engineObject);
                // The root is saved after each layer is attached, then once more after all layers.
                rootEngine.save();
                // The layer node must be in the layer map before its entities are translated, or
                // they attach to the root instead.
                sgTranslated.setEngineObject(engineObject);

                // TODO 2D VS 3D
                // Create a representation worker for the layer (one by type)
               IEngineRepresentationSource dwgEngineRepresSrc = dataUtils.createUnregistredDwgLayerRepresentationSrc(dxf2dType);
               dwgEngineRepresSrc.setSourceData(layer);
               engineObject.createRepresentationWorker(dxf2dType, dwgEngineRepresSrc);
               engineObject.createRepresentationWorker(dxf3dType, dwgEngineRepresSrc);

                // Keep tracks of those layers
                getMapLayerGSN().put(layer, sgTranslated);

                // Remember the layer analyzed (has content ?)
                int nbEntities = layer.getA3dEntityVectorSize();
                // Only layers with at least one entity, enabled or not, are reported as detected;
                // empty layers still get an engine object.
                if(nbEntities > 0){
                    parsingResult.getLayersDetected().add(new A3DLayersUuidContainer(
                            engineObject.getUUID(),
                            layer.getLayerName()));
                }

                // Loop through DWG entities of this layer
                for(int j = 0; j < nbEntities; j++){

                    // Get the j entity to translate
                    IA3DDbEntity entity = layer.getA3dEntityByIndex(j);

                    // Only if entity is enabled
                    if(entity.isEnabledEntity()){

                        // Translate the dxf plan entity
                        translateDwgSceneNode(parsingResult, layer, entity, false);
                    }
                }
            }// End if enabled layer
        }// End for each layer

        // Save root engine
        rootEngine.save();

        // Return success
        return res;
    }

    /**
     * Builds one engine object per entity, attaches it under its layer's object when that layer
     * was mapped, else under the root, and records it in the entity map.
     */
    @Override
    public GraphSceneNodeTranslation translateDwgSceneNode(A3DEngineOdaProcessResult parsingResult, IA3DDbLayer fatherLayer, IA3DDbEntity dbEntity, boolean layerMapped){

        // Create this scene node and set information
        GraphSceneNodeTranslation sgTranslated = new GraphSceneNodeTranslation();
        // layerMapped is passed in as false for entities reached from layers in this class.
        sgTranslated.setFilledMeshCreation(layerMapped);

        // Use the entity description as name
        String name = dbEntity.toString();

        // Create this engine object
        final EngineDataUtils dataUtils = EngineDataUtils.getInstance();
        IEngineObject engineObject = dataUtils.createUnregistredEngineObject();
        engineObject.setName(name);
        engineObject.setShouldBeStoredOnDisk(false);
        // An entity with no polyline is flagged as a hole.
        engineObject.setHole(dbEntity.getPolyline() == null);
        sgTranslated.setEngineObject(engineObject);

        // Create a representation worker for this entity
        IEngineRepresentationType dwg2dType = dataUtils.getDwg2dRepresentationType();
        IEngineRepresentationSource dwgEngineRepresSrc = dataUtils.createUnregistredDwgRepresentationSrc(dwg2dType);
        dwgEngineRepresSrc.setSourceData(dbEntity);
        engineObject.createRepresentationWorker(dwg2dType, dwgEngineRepresSrc);

        // Get father
        IEngineObject myFather = parsingResult.getRootEngineObject();
        // A null layer, or a layer missing from the map, sends the entity straight to the root
        // object.
        if (fatherLayer != null) {

            // Get cached tranlation father
            GraphSceneNodeTranslation fatherNodeTranslation =
                    getMapLayerGSN().get(
                            fatherLayer);

            // Update father if exists
            if (fatherNodeTranslation != null &&
                    fatherNodeTranslation.getEngineObject() != null) {
                
                myFather = fatherNodeTranslation.getEngineObject();
            }
        }

        // Attach item to its father and save
        myFather.addEngineChildren(engineObject);
        // The father is saved once per entity, so a layer with n entities is saved n times.
        myFather.save();

        // Save this node translated for latter use
        getMapEntityGSN().put(dbEntity, sgTranslated);

        // Return translated scene node
        return sgTranslated;
    }

}
