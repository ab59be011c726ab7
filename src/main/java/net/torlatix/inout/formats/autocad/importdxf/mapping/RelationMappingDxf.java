/*
 * Relation mapping for DXF whose target object mappings are built as ObjectMappingDxf.
 */
package net.torlatix.inout.formats.autocad.importdxf.mapping;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;

public class RelationMappingDxf extends RelationMapping
{

	public RelationMappingDxf(ManagerLog log)
	{
		super(log);
	}

	public RelationMappingDxf(String tag, String TypeId, String type, ManagerLog log)
	{
		super(tag, TypeId, type, log);
	}

	@Override
	public ObjectMapping createObjectMapping(ManagerLog log, ObjectMapping objPere)
	{
		// The new object mapping takes the parent's level and shares the parent's Mapping.
		return new ObjectMappingDxf(log, objPere, objPere.getMapping());
	}
}
