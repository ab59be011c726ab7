package net.torlatix.dwgdxf.datautils;

import java.util.Collection;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.IA3DDbBlockTableRecord;
import net.torlatix.dwgdxf.interfaces.IA3DDbLayer;
import net.torlatix.dwgdxf.interfaces.aec.IA3DAECDbEntity;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbAttribute;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbAttributeDefinition;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;
import net.torlatix.dwgdxf.objects.A3DDbBlockTableRecord;
import net.torlatix.dwgdxf.objects.A3DDbLayer;
import net.torlatix.dwgdxf.objects.aec.A3DAECDbEntity;
import net.torlatix.dwgdxf.objects.entity.A3DDbAttribute;
import net.torlatix.dwgdxf.objects.entity.A3DDbAttributeDefinition;

import org.apache.log4j.Logger;

/**
 *
 * <p>classe de gestion des différentes entités natives en cours de parcours de la bibliothèques Oda.
 * Cette classe va contrôler l'existance ou non, d'une instance dans un Map. Elle gère les instances
 * aecObject et dwgDxfObject. Cette classe utilise les factories de création d'instance.
 *
 */
public class A3D_DwgDxfDataManager {

    private static final Logger logger = Logger.getLogger(A3D_DwgDxfDataManager.class);
    /**
     * Lazily created without synchronisation, so two threads calling getInstance at once can each
     * build an instance.
     */
    private static A3D_DwgDxfDataManager pInstance;

    private DwgDxfOdaCore odaCore = null;

    private A3D_DwgDxfDataManager() {
    }

    public static A3D_DwgDxfDataManager getInstance() {
        if (pInstance == null) {
            pInstance = new A3D_DwgDxfDataManager();
        }
        return pInstance;
    }

    /**
     * Cloning is refused by logging a fatal error and returning null rather than throwing.
     */
    public Object clone() throws CloneNotSupportedException {
        logger.fatal("Clonage non supporté", new CloneNotSupportedException());
        return null;
    }


    /**
     * The core is fetched on first use so this manager and the core share the same maps.
     */
    public DwgDxfOdaCore getOdaCore(){
        if (odaCore == null)
            odaCore = DwgDxfOdaCore.getInstance();
        return odaCore;
    }

    /**
     * permet de stocker dans un Map les instances de type IA3DDbBlockTableRecord correspondant aux références
     * récupérées dans le DWG
     * @param pointerRef l'adresse du pointeur à récupérer
     * @return l'instance d'un IA3DDbBlockTableRecord correspondant
     */
    public IA3DDbBlockTableRecord getA3D_DbBlockTableRecord(long pointerRef) {
        IA3DDbBlockTableRecord res = null;
        // Zero and negative addresses are treated as no reference and give null without touching
        // the map.
        if (pointerRef > 0) {
            res = getOdaCore().getMapOfBlockTableRecord().get(new Long(pointerRef));
            if (res == null) {
                // One wrapper is kept per native address, so repeated lookups of the same address
                // return the same instance.
                res = new A3DDbBlockTableRecord(new InstancePointer(pointerRef));
                getOdaCore().getMapOfBlockTableRecord().put(new Long(pointerRef), res);
            }
        }
        return res;
    }

    /**
     * permet de stocker dans un Map les instances de type IA3DDbLayer correspondant aux références
     * récupérées dans le DWG
     * @param pointerRef l'adresse du pointeur à récupérer
     * @return l'instance d'un IA3DDbLayer correspondant
     */
    public IA3DDbLayer getA3D_DbLayer(long pointerRef) {
        IA3DDbLayer res = null;
        if (pointerRef > 0) {
            res = getOdaCore().getMapOfDbLayer().get(new Long(pointerRef));
            if (res == null) {
                res = new A3DDbLayer(new InstancePointer(pointerRef));
                getOdaCore().getMapOfDbLayer().put(new Long(pointerRef), res);
            }
        }
        return res;
    }

    /**
     * permet de stocker dans un Map les instances de type IA3DDbEntity correspondant aux références
     * récupérées dans le DWG
     * @param pointerRef l'adresse du pointeur à récupérer
     * @return l'instance d'un IA3DDbEntity correspondant
     */
    public IA3DDbEntity getA3D_DbEntity(long pointerRef, int type) {
        // The type code is used only when the address is not cached yet; a cached entry is
        // returned whatever type is passed.
        IA3DDbEntity res = null;
        if (pointerRef > 0) {
            // The get then put is not atomic; concurrent first lookups of one address can create
            // and store two wrappers, the last one winning.
            res = getOdaCore().getMapOfDbEntity().get(new Long(pointerRef));
            if (res == null) {
                // If the factory returns null for an unknown type, null is stored under this
                // address and every later call returns null for it.
                res = A3D_DbEntityFactory.createEntity(type, new InstancePointer(pointerRef));
                getOdaCore().getMapOfDbEntity().put(new Long(pointerRef), res);
            }
        }
        return res;
    }

    /**
     * permet de stocker dans un Map les instances de type IA3DDbAttribute correspondant aux références
     * récupérées dans le DWG
     * @param pointerRef l'adresse du pointeur à récupérer
     * @return l'instance d'un IA3DDbAttribute correspondant
     */
    public IA3DDbAttribute getA3D_DbAttribute(long pointerRef) {
        IA3DDbAttribute res = null;
        if (pointerRef > 0) {
            // Attributes, attribute definitions and AEC entities share the entity map, so a cached
            // object of another kind at this address causes a ClassCastException.
            res = (IA3DDbAttribute) getOdaCore().getMapOfDbEntity().get(new Long(pointerRef));
            if (res == null) {
                res = new A3DDbAttribute(new InstancePointer(pointerRef));
                getOdaCore().getMapOfDbEntity().put(new Long(pointerRef), res);
            }
        }
        return res;
    }

    /**
     * permet de stocker dans un Map les instances de type IA3DDbAttributeDefinition correspondant aux
     * références récupérées dans le DWG
     * @param pointerRef l'adresse du pointeur à récupérer
     * @return l'instance d'un IA3DDbAttributeDefinition correspondant
     */
    public IA3DDbAttributeDefinition getA3D_DbAttributeDefinition(long pointerRef) {
        IA3DDbAttributeDefinition res = null;
        if (pointerRef > 0) {
            res = (IA3DDbAttributeDefinition) getOdaCore().getMapOfDbEntity().get(new Long(pointerRef));
            if (res == null) {
                res = new A3DDbAttributeDefinition(new InstancePointer(pointerRef));
                getOdaCore().getMapOfDbEntity().put(new Long(pointerRef), res);
            }
        }
        return res;
    }

    /**
     * permet de stocker dans un Map les instances de type IA3DAECDbEntity correspondant aux
     * références récupérées dans le DWG
     * @param pointerRef l'adresse du pointeur à récupérer
     * @return l'instance d'un IA3DAECDbEntity correspondant
     */
    public IA3DAECDbEntity getA3D_AECDbEntity(long pointerRef) {
        IA3DAECDbEntity res = null;
        if (pointerRef > 0) {
            res = (IA3DAECDbEntity) getOdaCore().getMapOfDbEntity().get(new Long(pointerRef));
            if (res == null) {
                res = new A3DAECDbEntity(new InstancePointer(pointerRef));
                getOdaCore().getMapOfDbEntity().put(new Long(pointerRef), res);
            }
        }
        return res;
    }


    /**
     * Each address is removed from all three maps, since one address may have been cached as
     * entity, layer or block record.
     */
    public void cleanMemoryReferences(Collection<Long> allReferences){
        for (Long cAdr : allReferences) {
            IA3DDbEntity cObj =  getOdaCore().getMapOfDbEntity().remove(cAdr);
            // cleanReferences runs only on wrappers that were actually cached; unknown addresses
            // are skipped silently.
            if (cObj != null)
                cObj.cleanReferences();
            cObj = null;
            IA3DDbLayer cLevel =  getOdaCore().getMapOfDbLayer().remove(cAdr);
            if (cLevel != null)
                cLevel.cleanReferences();
            cLevel = null;
            IA3DDbBlockTableRecord cDef =  getOdaCore().getMapOfBlockTableRecord().remove(cAdr);
            if (cDef != null)
                cDef.cleanReferences();
            cDef = null;
        }
    }
    
}
