/*
 * Relation mapping for DWG import whose only specialisation is creating contained objects as
 * ObjectMappingDwg.
 */
package net.torlatix.inout.formats.autocad.importdwg.mapping;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;

/**
 * Relation mapping for DWG, defined in a mapping that load to DWG importation
 *
 */
public class RelationMappingDwg extends RelationMapping {

    public RelationMappingDwg(ManagerLog log) {
        super(log);
    }

    public RelationMappingDwg(String tag, String TypeId, String type, ManagerLog log) {
        super(tag, TypeId, type, log);
    }

    /**
     * Child objects reuse the father's mapping and level, so they share its calque parameter list.
     */
    public ObjectMapping createObjectMapping(ManagerLog log, ObjectMapping objPere) {
        return new ObjectMappingDwg(log, objPere, objPere.getMapping());
    }
}
