package net.torlatix.jme_engine.jmeparsers.subprocess.container;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.torlatix.common.datautils.OdaPlanObjectLoader;
import net.torlatix.enginecore.interfaces.core.IEngineDataQuery;
import net.torlatix.enginecore.interfaces.core.IEngineDataQueryStoreEvent;
import net.torlatix.enginecore.interfaces.objects.IEngineGeneric;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.IEngineObjectType;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.objects.engobj.EngineObject;
import net.torlatix.enginecore.objects.engobjtype.EngineObjectType;
import net.torlatix.enginecore.objects.repres.EngineRepresentation;
import net.torlatix.enginecore.objects.represlod.EngineRepresentationLod;
import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.Base64Coder;

import org.w3c.dom.Document;

/**
 * Container to hold result of a parsing of a file.
 * It's a android like Asynchronous IEngineDataQuery : every results are stacked and should be queryied by interface methods.
 *
 */
public class A3DEngineProcessResult implements Serializable, IEngineDataQuery{
    private static final long serialVersionUID = 3943947444485423514L;
    /**
     * Possible status values for the parsing.
     */
    public enum A3DEngineParallelTaskStatus {
        /** When plugin is installed.*/
        INSTALLED, 
        /** When plugin install has failed.*/
        ERROR_INSTALL, 
        /** When parsing process has started.*/
        LAUNCHED, 
        /** When parsing process has failed.*/
        ERROR_PROCESS}
    /** 
     * Root node of the EngineParsing.
     */
    private IEngineObject rootEngineObject;
    /** 
    * Status of the OdaParsing.
    */ 
    private OdaPlanObjectLoader.OdaLoadingStatus odaParsingResult;
    /**
     * The store container of all objects (transient). 
     */
    private transient Map<UUID,IEngineGeneric> allHeapReferences;
    /**
     * The greatest scale of the plan in current defined unit. 
     */
    private float planScale;
    /** 
     * Chart scale.
     */
    private float chartScale;
    /**
     * Name of the plan.
     */
    private String planName;
    /**
     * The parsing status for the task.
     */
    private A3DEngineParallelTaskStatus frmwStatus;
    
    /**
     * Class constructor.
     */
    public A3DEngineProcessResult() {
        super();
        // Every new result starts as LAUNCHED; the ODA status stays null here unless a subclass
        // sets it.
        this.setFrmwStatus(A3DEngineParallelTaskStatus.LAUNCHED);
    }

    /**
     * Gets the heap reference stored.
     * @see IEngineGeneric
     * @return : Map<UUID,IEngineGeneric>
     */
    public Map<UUID,IEngineGeneric> getAllHeapReferences() {
        // The map is transient, so after deserialization it is null and gets recreated empty here;
        // a ConcurrentHashMap allows parser threads to insert in parallel, but rejects null keys,
        // so every stored object needs a UUID.
        if(allHeapReferences==null)allHeapReferences=new ConcurrentHashMap<UUID,IEngineGeneric>();
        return allHeapReferences;
    }

    /**
     * Set the heap reference store.
     * @see IEngineGeneric
     * @param allHeapReferences : Map<UUID,IEngineGeneric>
     */
    protected void setAllHeapReferences(Map<UUID,IEngineGeneric> allHeapReferences) {
        this.allHeapReferences = allHeapReferences;
    }

    /**
    * @return the rootEngineObject
    */
    public IEngineObject getRootEngineObject() {
        return rootEngineObject;
    }

    /**
    * @param rootEngineObject the rootEngineObject to set
    */
    public void setRootEngineObject(IEngineObject rootEngineObject) {
        this.rootEngineObject = rootEngineObject;
    }

    /**
    * @return the planScale
    */
    public float getPlanScale() {
        return planScale;
    }
    
    /**
    * @param planScale the planScale to set
    */
    public void setPlanScale(float planScale) {
        // Zero or negative scales are replaced with 1, so getPlanScale never returns a
        // non-positive value once set; e.g. setPlanScale(-2) stores 1.
        this.planScale = planScale>0?planScale:1;
    }
     
    /**
    * @return the chartScale
    */
    public float getChartScale() {
        return this.chartScale;
    }
    
   /**
    * @param procScale the chartScale to set
    */
   public void setChartScale(float procScale) {
       // Unlike plan scale, any value, including zero or negative, is kept.
       this.chartScale = procScale;
   }
    
    /**
    * @param planName the planName to set
    */
    public void setPlanName(String planName) {
        this.planName = planName;
    }
    
    /**
    * @return the planName
    */
    public String getPlanName() {
        return planName;
    }
    
    /**
     * @return the odaParsingResult
     */
     public OdaPlanObjectLoader.OdaLoadingStatus getOdaParsingResult() {
         return odaParsingResult;
     }
     
     /**
     * @param odaParsingResult the odaParsingResult to set
     */
     public void setOdaParsingResult(OdaPlanObjectLoader.OdaLoadingStatus odaParsingResult) {
         this.odaParsingResult = odaParsingResult;
     }
     
     /**
     * @return the frmwStatus
     */
     public A3DEngineParallelTaskStatus getFrmwStatus() {
         return frmwStatus;
     }
    
    /**
     * @param frmwStatus the frmwStatus to set
     */
     public void setFrmwStatus(A3DEngineParallelTaskStatus frmwStatus) {
         this.frmwStatus = frmwStatus;
     }
    
    /**
     * Generate the serialized data for each object stored.
     * @param nObj the object to generate.
     */
    protected void generateSerializedData(IEngineGeneric nObj){
        ByteArrayOutputStream bos=null;
        ObjectOutputStream objStream=null;
        byte[] tabBytes = null;
        char[] tabEncoded=null;
        byte[] encBytes = null;
        String tmp=null;
        try{
            bos = new ByteArrayOutputStream();
            objStream=new ObjectOutputStream(bos);
            objStream.writeObject(nObj);
            try{
                // Must be closed or flushed before toByteArray, otherwise buffered serialization
                // data would be lost.
                objStream.close();
            }catch(Exception e){e.printStackTrace();}
            try{
                bos.close();
            }catch(Exception e){e.printStackTrace();}
            tabBytes=bos.toByteArray();
            tabEncoded=Base64Coder.encode(tabBytes);
            tmp=new String(tabEncoded);
            encBytes = A3DStringUtils.getBytes(tmp,"UTF-8");
            tmp=null;
            tabEncoded=null;
            String newVal=new String(encBytes);
            System.out.println();
            System.out.print(A3DEngineConstants.SER_DATA);
            System.out.print(newVal);
            System.out.println();
            newVal=null;
            encBytes = null;
            // Meshes are dropped from the heap right after being written, so later lookups of a
            // mesh UUID return null; other types stay cached for parent/child queries.
            if(nObj instanceof IEngineMesh){ //On Mesh, once serialized, clear from heap and remove references
                this.getAllHeapReferences().remove(nObj.getUUID());
                //Clean mesh.
                nObj.clean();
                nObj=null;
            }
        }
        catch(OutOfMemoryError err){
            System.out.println();
            err.printStackTrace();
            //We set that the result is NOK.
            this.storeOutOfMemoryError();
        }
        catch(Exception e){
            System.out.println();
            e.printStackTrace();
        }
        finally{
            bos=null;
            objStream=null;
        }
    }
    
    /** 
     * Use to handle out of memory errors.
     */
    protected void storeOutOfMemoryError(){
        // Clearing the heap frees memory but also discards every cached object, not only the
        // failing one.
        this.setOdaParsingResult(OdaPlanObjectLoader.OdaLoadingStatus.MEMORY_ISSUE);
        //We now clean the heap references.
        this.getAllHeapReferences().clear();
    }
    
    /** 
     * Use to handle common errors.
     */
    protected void storeCommonError(){
        this.setOdaParsingResult(OdaPlanObjectLoader.OdaLoadingStatus.PARSING_ERRORS);
        //We now clean the heap references.
        this.getAllHeapReferences().clear();
    }
    
    /* 
     * Currently no implementation needed.
     */
    public void shutdownCacheManager() {}
    
    /*
     * Currently no implementation needed.
     */
    public void cleanCacheData(Collection<UUID> lstUuids) {}
    
    /*
     * Store the data on heap.
     */
    public IEngineObjectType insertEngineObjectType(IEngineObjectType nObj) {
        // Stored before serializing so the object is reachable during writeObject and for later
        // cache lookups.
        this.getAllHeapReferences().put(nObj.getUUID(), nObj);
        this.generateSerializedData(nObj);
        return nObj;
    }

    /* 
     * No implementation needed.
     */
    public boolean deleteEngineObjectType(IEngineObjectType nObj) {return false;}

    /* 
     * Asynchronous
     */
    public IEngineObjectType updateEngineObjectType(IEngineObjectType nObj) {
        // Update is the same as insert: the map entry is replaced and the object is emitted again,
        // so a reader receives a second copy with the same UUID.
        return this.insertEngineObjectType(nObj);
    }
    
    /* 
     * No implementation. Asynchronous pattern principle. 
     */
    public Collection<IEngineObjectType> getEngineObjectType(Document xmlParams) {
        // Queries return null, not an empty collection; results are only available through the
        // serialized output.
        return null;
    }

    /**
     * Store on this Heap and serialize.
     */ 
    public IEngineObject insertEngineObject(IEngineObject nObj) {
        // A later insert with the same UUID overwrites the cached entry and emits a new line.
        this.getAllHeapReferences().put(nObj.getUUID(), nObj);
        //Serialize the data in the phase of construction...
        this.generateSerializedData(nObj);
        return nObj;
    }

    /*
     * No delete implementation needed on this mode of parsering process.
     */
    public boolean deleteEngineObject(IEngineObject nObj) {return false;}

    /* 
     * Asynchronous implementation.
     */
    public IEngineObject updateEngineObject(IEngineObject nObj) {
        return this.insertEngineObject(nObj);
    }

    /*
     * No Implementation. Asynchronous pattern.
     */
    public Collection<IEngineObject> getEngineObject(Document xmlParams) {
        return null;
    }

    /**
     * Get the Object from the cache reserved for this instance.
     * @param cUuid UUID of the object to get back.
     * @return The Object stored.
     */
    public IEngineObject getEngineFromCache(UUID cUuid) {
        //Retrieve Serialized data.
       return (IEngineObject) this.getAllHeapReferences().get(cUuid);
    }

    /* 
     * Asynchronous pattern implementation.
     */
    public IEngineRepresentationType insertEngineRepresentationType(IEngineRepresentationType nObj) {
        this.getAllHeapReferences().put(nObj.getUUID(), nObj);
        this.generateSerializedData(nObj);
        return nObj;
    }

    /*
     * No delete needed as the pattern is asynchronous.
     */
    public boolean deleteEngineRepresentationType(IEngineRepresentationType nObj) {return false;}

    /* 
     * Asynchronous pattern implementation.
     */
    public IEngineRepresentationType updateEngineRepresentationType(IEngineRepresentationType nObj) {
        return this.insertEngineRepresentationType(nObj);
    }
    
    /*
     * No Implementation. Asynchronous pattern.
     */
    public Collection<IEngineRepresentationType> getEngineRepresentationType(Document xmlParams) {
        return null;
    }
    
    /*
     * Reading operation on Heap cache zone.
     */
    public IEngineRepresentationType getEngineRepresentationTypeFromCache(UUID cUuid) {
        return (IEngineRepresentationType) this.getAllHeapReferences().get(cUuid);
    }
    
    /*
     * Store on this Heap and serialize.
     */
    public IEngineRepresentation insertEngineRepresentation(IEngineRepresentation nObj) {
        this.getAllHeapReferences().put(nObj.getUUID(), nObj);
        //Serialize the data in the phase of construction...
        this.generateSerializedData(nObj);
        return nObj;
    }

    /*
     * No delete implementation needed on this mode of parsering process.
     */
    public boolean deleteEngineRepresentation(IEngineRepresentation nObj) {return false;}

    /*
     * Asynchronous pattern
     */
    public IEngineRepresentation updateEngineRepresentation(IEngineRepresentation nObj) {
        return this.insertEngineRepresentation(nObj);
    }

    /*
     * No Implementation. Asynchronous pattern.
     */
    public Collection<IEngineRepresentation> getEngineRepresentation(Document xmlParams) {
        return null;
    }

    /*
     * Asynchronous pattern.
     */
    public IEngineRepresentationSource insertEngineRepresentationSource(IEngineRepresentationSource nObj) {
        // Representation sources are neither cached nor emitted.
        return nObj;
    }
    
    /*
     * Asynchronous patter. No delete needed.
     */
    public boolean deleteEngineRepresentationSource(IEngineRepresentationSource nObj) {return false;}
    
    /*
     * Asynchronous pattern.
     */
    public IEngineRepresentationSource updateEngineRepresentationSource(IEngineRepresentationSource nObj) {
        return this.insertEngineRepresentationSource(nObj);
    }

    /*
     * Asynchronous patter. No read needed.
     */
    public Collection<IEngineRepresentationSource> getEngineRepresentationSource(Document xmlParams) {
        return null;
    }

    /*
     * Store on this Heap and serialize.
     */
    public IEngineRepresentationLod insertEngineRepresentationLOD(IEngineRepresentationLod nObj) {
        this.getAllHeapReferences().put(nObj.getUUID(), nObj);
        //Serialize the data in the phase of construction...
        this.generateSerializedData(nObj);
        return nObj;
    }
    
    /*
     * No delete implementation needed on this mode of parsering process.
     */
    public boolean deleteEngineRepresentationLOD(IEngineRepresentationLod nObj) {return false;}

    /*
     * Asynchronous pattern
     */
    public IEngineRepresentationLod updateEngineRepresentationLOD(IEngineRepresentationLod nObj) {
        return this.insertEngineRepresentationLOD(nObj);
    }

    /*
     * No Implementation. Asynchronous pattern. 
     */
    public Collection<IEngineRepresentationLod> getEngineRepresentationLOD(Document xmlParams) {
        return null;
    }

    /*
     * Store on this Heap and serialize.
     */
    public IEngineMesh insertEngineRepresentationMesh(IEngineMesh nObj) {
        // The mesh is put in the heap and then immediately removed by generateSerializedData, so
        // getIEngineMeshFromDrive normally finds nothing for it afterwards.
        this.getAllHeapReferences().put(nObj.getUUID(), nObj);
        //Serialize the data in the phase of construction...
        this.generateSerializedData(nObj);
        return nObj;
    }
    
    /*
     * No delete implementation needed on this mode of parsering process.
     */
    public boolean deleteEngineRepresentationMesh(IEngineMesh nObj) {return false;}

    /*
     * Asynchronous pattern
     */
    public IEngineMesh updateEngineRepresentationMesh(IEngineMesh nObj) {
        return this.insertEngineRepresentationMesh(nObj);
    }

    /*
     * No Implementation. Asynchronous pattern. 
     */
    public Collection<IEngineMesh> getEngineRepresentationMesh(Document xmlParams) {
        return null;
    }

    /*
     * No implemention.
     */
    public void registerCacheUUIDEvent(IEngineDataQueryStoreEvent nListener) {}

    /*
     * No implemention.
     */
    public void unregisterCacheUUIDEvent(IEngineDataQueryStoreEvent pListener) {}

    /*
     * Reading operation on Heap cache zone.
     */
    public Collection<IEngineObject> getEngineObject(IEngineObjectType father) {
        // The cast requires the concrete EngineObjectType; any other implementation throws
        // ClassCastException.
        EngineObjectType engObj=(EngineObjectType)father;
        Collection<IEngineObject> lstObj=new  HashSet<IEngineObject>();
       for(UUID cUid:engObj.getUuidEngineObjects()){
            IEngineObject drvObj=this.getEngineFromCache(cUid);
            // UUIDs absent from the heap, for example already emitted meshes or ones cleared after
            // an error, are silently skipped.
            if(drvObj!=null) lstObj.add(drvObj);
        }
        return lstObj;
    }

    /*
    * Reading operation on Heap cache zone.
    */ 
    public Collection<IEngineObject> getEngineObject(IEngineObject father) {
        // Requires the concrete EngineObject class; children missing from the heap are skipped.
        EngineObject engObj=(EngineObject)father;
        Collection<IEngineObject> lstObj=new HashSet<IEngineObject>();
        for(UUID cUid:engObj.getUuidChildren()){
            IEngineObject drvObj=this.getEngineFromCache(cUid);
            if(drvObj!=null) lstObj.add(drvObj);
        }
        return lstObj;
    }

    /**
     * Reading operation on Heap cache zone.
     */
    public Collection<IEngineRepresentation> getEngineRepresentation(IEngineObject father) {
        EngineObject engObj=(EngineObject)father;
        Collection<IEngineRepresentation> lstObj=new HashSet<IEngineRepresentation>();
        for(UUID cUid:engObj.getUuidRepresentations()){
            // Only representations still cached are returned; the set may be smaller than the UUID
            // list.
            IEngineRepresentation drvObj=this.getIEngineRepresentationFromDrive(cUid);
            if(drvObj!=null) lstObj.add(drvObj);
        }
        return lstObj;
    }

    /**
     * Reading operation on Heap cache zone.
     */
    public Collection<IEngineRepresentationLod> getEngineRepresentationLod(IEngineRepresentation father) {
        EngineRepresentation engObj=(EngineRepresentation)father;
        Collection<IEngineRepresentationLod> lstObj=new HashSet<IEngineRepresentationLod>();
        // Only the map values are used; the Integer keys, one per LOD entry, are ignored and the
        // set has no order.
        for(Map.Entry<Integer,UUID> cUid:engObj.getUuidRepresentationLod().entrySet()){
            IEngineRepresentationLod drvObj=this.getIEngineRepresentationLodFromDrive(cUid.getValue());
            if(drvObj!=null) lstObj.add(drvObj);
        }
        return lstObj;
    }

    /**
     * Reading operation on Heap cache zone.
     */
    public IEngineMesh getEngineMesh(IEngineRepresentationLod lod) {
        EngineRepresentationLod engObj=(EngineRepresentationLod)lod;
        // Returns null for meshes already emitted, since they are removed from the heap once
        // serialized.
        return this.getIEngineMeshFromDrive(engObj.getLodMeshUuid());
    }
    
    /**
     * Reading operation on Heap cache zone.
     * @param filledAreaMeshUUID The UUID of the object to get back 
     * 
     */
    public IEngineMesh getIEngineMeshFromDrive(UUID filledAreaMeshUUID) {
        //Retrieve Serialized data.
        return (IEngineMesh) this.getAllHeapReferences().get(filledAreaMeshUUID); 
    }
    
    /**
   *  
   * @param cId UUID of the Object to get back
   * @return The engine object stored in cache.
   */
    public IEngineRepresentationLod getIEngineRepresentationLodFromDrive(UUID cId) {
        //Retrieve Serialized data.
         return (IEngineRepresentationLod) this.getAllHeapReferences().get(cId);
    }
    

    /**
    *  
    * @param cId UUID of the Object to get back
    * @return The engine object stored in cache.
    */
    public IEngineRepresentation getIEngineRepresentationFromDrive(UUID cId) {
       //Retrieve Serialized data.
       return (IEngineRepresentation) this.getAllHeapReferences().get(cId);
    }
}
