/*
 * Mapping whose factory overloads always build ObjectMappingDxf, so every object mapping created
 * through it uses the DXF attribute loading, whether it is given a parent object, a parent level
 * or neither.
 */
package net.torlatix.inout.formats.autocad.importdxf.mapping;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.mapping.Mapping;
import net.torlatix.inout.common.mapping.ObjectMapping;

public class MappingDxf extends Mapping
{
	public MappingDxf()
	{
		super();
	}

	@Override
	public ObjectMapping createObjectMapping(ManagerLog log, ObjectMapping objPere)
	{
		return new ObjectMappingDxf(log, objPere, this);
	}

	@Override
	public ObjectMapping createObjectMapping(ManagerLog log, int levelPere)
	{
		return new ObjectMappingDxf(log, levelPere, this);
	}

	@Override
	public ObjectMapping createObjectMapping(ManagerLog log)
	{
		return new ObjectMappingDxf(log, this);
	}
}
