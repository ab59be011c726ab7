package net.torlatix.dgn.interfaces.element;

import java.io.Serializable;
import java.util.UUID;

import net.torlatix.common.datautils.Polyline;
import net.torlatix.common.interfaces.IGeometryEntity;

/**
 * Common view of a DGN element, serializable so element graphs can be passed as a whole.
 */
public interface IA3DDgElement extends Serializable {
	
	public UUID getObjectUuid();
	
	/**
	 * Returns an entity corresponding to the geometry of the element if any, null otherwise
	 * @return a GeometryEntity 2D
	 */
	public IGeometryEntity getGeometryEntity2D();
	
	/**
	 * @return the id of the type of element
	 */
	public String getElementType();
	
	/**
	 * Computes and stores the element's geometric bounding box.
	 */
	public void fillGeomBBox();
	
	/**
	 * Loads the element's data so it stays readable through this interface.
	 */
	public void fillElement();
	
	/**
	 * Drops cached data and child references so the element's graph can be released.
	 */
	public void cleanReferences();	
	
	public Polyline getPolyline();
	public void setPolyline(Polyline polyline);
}
