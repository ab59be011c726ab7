package net.torlatix.common.interfaces;

import java.io.Serializable;

import net.torlatix.common.datautils.LineBuffers;
import net.torlatix.common.datautils.TriMeshBuffers;

/**
 * Interface describing a basic Oda Geometry mapping.
 */
public interface IGeometryEntity extends Serializable {
	/**
	 * Returns the bounding box of the entity.
	 * 
	 * @return
	 *           [ minX, minY, minZ, width, height, depth ] on success, otherwise null.
	 */
	public double[] getBBox();

	/**
	 * Disposes the GeometryEntity and all depending resources.
	 */
	public void destroy();

	/**
	 * Creates TriMesh buffers using direct byte buffers.
	 * 
	 * @param nbVertex
	 *           The number of vertex.
	 * @param nbFaces
	 *           The number of faces.
	 * @return
	 *         A maximum size TriMeshBuffer object. Null if instance is being
	 *         destroyed.
	 */
	public TriMeshBuffers createTriMeshBuffers(int nbVertex, int nbFaces);

	/**
	 * Creates Line buffers using direct byte buffers.
	 * 
	 * @param nbVertex
	 *           The number of vertex.
	 * @param nbLines
	 *           The number of line segments.
	 * @return
	 *         A maximum size LineBuffer object. Null if instance is being
	 *         destroyed.
	 */
	public LineBuffers createLineBuffers(int nbVertex, int nbLines);

	/**
	 * Creates TriMesh buffers using non direct byte buffers.
	 * 
	 * @param nbVertex
	 *           The number of vertex.
	 * @param nbFaces
	 *           The number of faces.
	 * @return
	 *         A maximum size TriMeshBuffer object. Null if instance is being
	 *         destroyed.
	 */
	public TriMeshBuffers createNonDirectTriMeshBuffers(int nbVertex,
			                                              int nbFaces);

	/**
	 * Creates Line buffers using non direct byte buffers.
	 * 
	 * @param nbVertex
	 *           The number of vertex.
	 * @param nbLines
	 *           The number of line segments.
	 * @return
	 *         A maximum size LineBuffer object. Null if instance is being
	 *         destroyed.
	 */
	public LineBuffers createNonDirectLineBuffers(int nbVertex, int nbLines);

	/**
	 * Checks if a collection entity object is a OdGiTriangleArray or a
	 * OdGiPolyline.
	 * 
	 * @param index
	 *           of the entity stream.
	 * @return
	 *         True when OdGiTriangleArray false otherwise.
	 */
	public boolean getIsTriMeshListElemByIndex(int index);

	/**
	 * Checks if a collection entity representative object is a OdGiTriangleArray
	 * or a OdGiPolyline.
	 * 
	 * @param index
	 *           of the entity stream.
	 * @return
	 *         True when OdGiTriangleArray false otherwise.
	 */
	public boolean getIsTriMeshListElemReprByIndex(int index);

	/**
	 * Returns size() * 2 of the main list.
	 * 
	 * @return
	 *         The size of the main list.
	 */
	public int getListElemSize();

	/**
	 * Returns size() of the represenative main list.
	 * 
	 * @return
	 *         The size of the represenative main list.
	 */
	public int getListElemReprSize();

	/**
	 * Returns size() of a list.
	 * 
	 * @param index
	 *           The main list index.
	 * @return The size of the <code>_ListElemsGeometries</code> list.
	 */
	public int getListElemGeomSize(int index);

	/**
	 * Returns size() of a list.
	 * 
	 * @param index
	 *           The main list index.
	 * @return The size of the <code>_ListElemsReprGeometries</code> list.
	 */
	public int getListElemReprGeomSize(int index);

	/**
	 * Returns size() of the main line geometrie list.
	 * 
	 * @return The size of the <b>All</b> Line List.
	 */
	public int getListGeomForLineSize();

	/**
	 * Returns an IOdaGeometry instance on the index specified.
	 * 
	 * @param index
	 *           of the requested element.
	 * @return The entity IOdaGeometry instance. Null if index out of bounds.
	 */
	public IOdaGeometry getListGeomForLineByIndex(int index);

	/**
	 * Returns an IOdaGeometry instance on the index specified.
	 * 
	 * @param index
	 *           of the requested element.
	 * @param nElem
	 *           of the requested element.
	 * @return
	 *         The entity IOdaGeometry instance. Null if index out of bounds.
	 */
	public IOdaGeometry getListElemGeomByIndex(int index, int nElem);

	/**
	 * Returns an IOdaGeometry instance on the index specified.
	 * 
	 * @param index
	 *           of the requested element.
	 * @param nElem
	 *           of the requested element.
	 * @return
	 *         The entity IOdaGeometry instance. Null if index out of bounds.
	 */
	public IOdaGeometry getListElemReprGeomByIndex(int index, int nElem);

	/**
	 * Calls for the fillBBox method of the IOdaGeometryEntity instance.
	 */
	public void fillBBox();

	/**
	 * Calls for the fillListGeomForLine method of the IOdaGeometryEntity
	 * instance.
	 */
	public void fillListGeomForLine();

	/**
	 * Calls for all fill methods of the IOdaGeometryEntity instance.
	 */
	public void fillListElemGeom();

	/**
	 * Cleans the projekts internal reference memory.
	 */
	public void cleanReferences();
}
