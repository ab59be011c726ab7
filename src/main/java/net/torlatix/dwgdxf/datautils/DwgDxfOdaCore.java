/*
 * Holds three shared lookup maps that tie a native pointer value, as a Long key, to the wrapper
 * object already built for it: block table records, layers and entities. Each map is created empty
 * on first request and then reused, so all users of the single instance share them.
 */
package net.torlatix.dwgdxf.datautils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.dwgdxf.interfaces.IA3DDbBlockTableRecord;
import net.torlatix.dwgdxf.interfaces.IA3DDbLayer;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;

import org.apache.log4j.Logger;

/**
 *
 * <p>classe s'occupant de la gestion des collections permettant de référencer les instances déjà existantes.
 *
 */
public class DwgDxfOdaCore {

    private static final Logger logger = Logger.getLogger(DwgDxfOdaCore.class);
    private static DwgDxfOdaCore pInstance;
    private Map<Long, IA3DDbBlockTableRecord> mapOfBlockTableRecord = null;
    private Map<Long, IA3DDbLayer> mapOfDbLayer = null;
    private Map<Long, IA3DDbEntity> mapOfDbEntity = null;

    private DwgDxfOdaCore() {
    }

    /**
     * Protected, so only code in this package reaches the instance; it is created on the first
     * call.
     */
    protected static DwgDxfOdaCore getInstance() {
        if (pInstance == null) {
            pInstance = new DwgDxfOdaCore();
        }
        return pInstance;
    }

    public Object clone() throws CloneNotSupportedException {
        logger.fatal("Clonage non supporté", new CloneNotSupportedException());
        return null;
    }
    
    public Map<Long, IA3DDbBlockTableRecord> getMapOfBlockTableRecord() {
        if (mapOfBlockTableRecord == null) {
            // The synchronized wrapper serializes each single get, put or remove call.
            mapOfBlockTableRecord = Collections.synchronizedMap(new HashMap<Long, IA3DDbBlockTableRecord>());
        }
        return mapOfBlockTableRecord;
    }

    public Map<Long, IA3DDbLayer> getMapOfDbLayer() {
        if (mapOfDbLayer == null) {
            mapOfDbLayer = Collections.synchronizedMap(new HashMap<Long, IA3DDbLayer>());
        }
        return mapOfDbLayer;
    }

    /**
     * One map serves entities, attributes, attribute definitions and AEC entities alike, so a
     * pointer key maps to one wrapper whatever its type.
     */
    public Map<Long, IA3DDbEntity> getMapOfDbEntity() {
        if (mapOfDbEntity == null) {
            mapOfDbEntity = Collections.synchronizedMap(new HashMap<Long, IA3DDbEntity>());
        }
        return mapOfDbEntity;
    }

}
