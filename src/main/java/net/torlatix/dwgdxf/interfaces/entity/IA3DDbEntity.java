/*
 * Base of every drawing entity: a UUID, 2D and 3D geometry, a type name, an enabled flag, and
 * whether its parent is a block reference. It also has calls that fill the bounding box and the
 * entity data, a call that releases references, and a polyline that can be set.
 */
package net.torlatix.dwgdxf.interfaces.entity;

import java.io.Serializable;
import java.util.UUID;

import net.torlatix.common.datautils.Polyline;
import net.torlatix.common.interfaces.IGeometryEntity;

public interface IA3DDbEntity extends Serializable {

	public UUID getObjectUuid();
	
	public IGeometryEntity getGeometryEntity2D();
	
	public IGeometryEntity getGeometryEntity3D();
	
	public String getEntityType();
	
	public boolean isEnabledEntity();
	
	public boolean getFatherIsBlockRef();
	
	public void setEnabledEntity(boolean flt);
	
	public void fillGeomBBox();
	
	public void fillEntity();
	
	public void cleanReferences();
	
	public Polyline getPolyline();
	
	public void setPolyline(Polyline pline);
	
	
	
	
    
}
