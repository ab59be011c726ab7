/*
 * Root mapping for IFC import: all three object-mapping factories create an ObjectMappingIfc and
 * pass this mapping along, so each object mapping can reach it through getMappingIfc. No extra
 * data is read from the mapping node.
 */
package net.torlatix.inout.formats.ifc.importifc.mapping;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.mapping.Mapping;
import net.torlatix.inout.common.mapping.ObjectMapping;

import org.w3c.dom.Node;

public class MappingIfc extends Mapping {

	@Override
	public ObjectMapping createObjectMapping(ManagerLog log, ObjectMapping objPere) {
		return new ObjectMappingIfc(log,objPere,this);
	}

	@Override
	public ObjectMapping createObjectMapping(ManagerLog log, int levelPere) {
		return new ObjectMappingIfc(log,levelPere,this);
	}

	@Override
	public ObjectMapping createObjectMapping(ManagerLog log) {
		return new ObjectMappingIfc(log,this);
	}

	@Override
	protected void loadAdditionnalData(Node node) {

	}

}
