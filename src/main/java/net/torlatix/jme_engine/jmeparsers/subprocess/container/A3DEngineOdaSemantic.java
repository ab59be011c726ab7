package net.torlatix.jme_engine.jmeparsers.subprocess.container;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.torlatix.common.interfaces.IOdaPlanObject;

/**
 * Component that stores additionnal Oda data parsed and linked to the engine heap.  
 *
 */
public class A3DEngineOdaSemantic implements Serializable{
    private static final long serialVersionUID = 5969998621361332998L;
    /** Oda plan object model with mappings.*/
    private IOdaPlanObject planObject;
    /** Dictionnary (Key=Uuid of Engine Object, Value=Oda Parent Entity LevelUuid). 
     * Oda = Level ---> Entities (N ---> N).
     * Engine = Current Object --> Ancestor (1 ---> N) choose ancestor A3DLevels (Current Object has multiple parents).
     * */
    private Map<UUID,UUID> dataDictionary;
    
    
    /**
     * Get rid of resource used by this instance. Useful during a garbage collector process.
     */
    protected void finalize() throws Throwable{
        // Clears the map contents as well as the reference, so other holders of the same map also
        // see it emptied.
        if(dataDictionary!=null) dataDictionary.clear();
        dataDictionary=null;
        planObject=null;
        super.finalize();
    }
    
    /**
     * Remove all references and cyclical references.
     */
    public void clean(){
         //Clean links, references, OdaMappings.
        if(planObject!=null){
            // Only the plan object links are released; the data dictionary is left intact by
            // clean.
            planObject.cleanReferences();
            planObject.cleanOdaMapping();
        }
    }
    
    /**
     * Get the dictionnary of data. 
     * @return Dictionnary (Key=Uuid of Engine Object, Value=Oda Parent Entity LevelUuid). Oda = Level ---> Entities (N ---> N) Engine = Current Object --> Ancestor (1 ---> N) choose ancestor A3DLevels (Current Object has multiple parents). 
     */
    public Map<UUID , UUID> getDataDictionary(){
        // Lazily created so callers can always put entries without a null check.
        if(dataDictionary==null) dataDictionary=new HashMap<UUID, UUID>();
        return dataDictionary;
    }
    
    /** 
     * Get the planModel linked to the engine heap.
     * @return Oda plan object model with mappings.
     */
    public IOdaPlanObject getPlanObject() {
        return planObject;
    }

    /** 
     * Store the OdaPlanObject to the engine heap.
     */
    public void setPlanObject(IOdaPlanObject planObject) {
        this.planObject = planObject;
    }
}
