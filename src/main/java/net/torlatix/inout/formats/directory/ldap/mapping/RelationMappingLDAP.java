/*
 * Relation mapping for LDAP imports whose nested objects are ObjectMappingLDAP instances, each
 * built with the given parent object and attached to that parent's mapping.
 */
package net.torlatix.inout.formats.directory.ldap.mapping;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;

public class RelationMappingLDAP extends RelationMapping {
    public RelationMappingLDAP(ManagerLog log) {
        super(log);
    }

	/**
	 * @see net.torlatix.inout.common.mapping.RelationMapping#createObjectMapping(net.torlatix.inout.common.logs.manager.ManagerLog, net.torlatix.inout.common.mapping.ObjectMapping)
	 */
	@Override
	public ObjectMapping createObjectMapping(ManagerLog log, ObjectMapping objPere) {
		// objPere must not be null, because its mapping is read here.
		return new ObjectMappingLDAP(log, objPere, objPere.getMapping());
	}
}
