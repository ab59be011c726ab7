package net.torlatix.viewer3d.engine.tool;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.torlatix.viewer3d.engine.appearance.material.Material;
import net.torlatix.viewer3d.engine.representation.LineObject;
import net.torlatix.viewer3d.engine.representation.PolygonalObject;

/**
 * Class composed exclusively of static methods that create geometric
 * objects.
 * 
 */
public class GeometricTools
{

    /**
     * Creates a solid arrow.
     * 
     * @param material the arrow's material
     * @param drawBackFace the back face of the arrow needs to be drawn ?
     * @param bodyLength the body length of the arrow
     * @param bodyWidth the body width of the arrow
     * @param bodyHeight the body height of the arrow
     * @param arrowLength the tip length of the arrow
     * @param arrowWidth the tip width of the arrow
     * @param arrowHeight the tip height of the arrow
     */
    public static PolygonalObject createArrow( final Material material, final boolean drawBackFace, final double bodyLength, final double bodyWidth,
            final double bodyHeight, final double arrowLength, final double arrowWidth, final double arrowHeight )
    {

        // Ten faces: six quads for the body box and the tip base, then four triangles for the tip
        // sides; 13 vertices in all.
        final PolygonalObject polygonalItem = new PolygonalObject( material, drawBackFace, new int[] { 4, 4, 4, 4, 4, 4, 3, 3, 3, 3 }, 13 );

        // The body is centred on x and z with its base at y = 0 and its top at y = bodyHeight.
        final Point3d point0 = new Point3d( -bodyLength / 2, 0, bodyWidth / 2 );
        final Point3d point1 = new Point3d( -bodyLength / 2, 0, -bodyWidth / 2 );
        final Point3d point2 = new Point3d( bodyLength / 2, 0, -bodyWidth / 2 );
        final Point3d point3 = new Point3d( bodyLength / 2, 0, bodyWidth / 2 );

        final Point3d point4 = new Point3d( -bodyLength / 2, bodyHeight, bodyWidth / 2 );
        final Point3d point5 = new Point3d( -bodyLength / 2, bodyHeight, -bodyWidth / 2 );
        final Point3d point6 = new Point3d( bodyLength / 2, bodyHeight, -bodyWidth / 2 );
        final Point3d point7 = new Point3d( bodyLength / 2, bodyHeight, bodyWidth / 2 );

        // The tip base lies on the body's top plane at y = bodyHeight.
        final Point3d point8 = new Point3d( -arrowLength / 2, bodyHeight, arrowWidth / 2 );
        final Point3d point9 = new Point3d( -arrowLength / 2, bodyHeight, -arrowWidth / 2 );
        final Point3d point10 = new Point3d( arrowLength / 2, bodyHeight, -arrowWidth / 2 );
        final Point3d point11 = new Point3d( arrowLength / 2, bodyHeight, arrowWidth / 2 );

        // The apex is above the centre, bodyHeight + arrowHeight above the base.
        final Point3d point12 = new Point3d( 0, bodyHeight + arrowHeight, 0 );

        // Add the vertices
        polygonalItem.addVertex( 0, point0 );
        polygonalItem.addVertex( 1, point1 );
        polygonalItem.addVertex( 2, point2 );
        polygonalItem.addVertex( 3, point3 );
        polygonalItem.addVertex( 4, point4 );
        polygonalItem.addVertex( 5, point5 );
        polygonalItem.addVertex( 6, point6 );
        polygonalItem.addVertex( 7, point7 );
        polygonalItem.addVertex( 8, point8 );
        polygonalItem.addVertex( 9, point9 );
        polygonalItem.addVertex( 10, point10 );
        polygonalItem.addVertex( 11, point11 );
        polygonalItem.addVertex( 12, point12 );

        // Face i here must match the normal given to face i below.
        polygonalItem.addVertexToOutline( 0, new int[] { 0, 1, 2, 3 } );
        polygonalItem.addVertexToOutline( 1, new int[] { 0, 4, 5, 1 } );
        polygonalItem.addVertexToOutline( 2, new int[] { 1, 5, 6, 2 } );
        polygonalItem.addVertexToOutline( 3, new int[] { 2, 6, 7, 3 } );
        polygonalItem.addVertexToOutline( 4, new int[] { 3, 7, 4, 0 } );
        // The tip base shares the y of the body top, so it faces down at -y to close the tip from
        // below.
        polygonalItem.addVertexToOutline( 5, new int[] { 8, 9, 10, 11 } );
        polygonalItem.addVertexToOutline( 6, new int[] { 8, 12, 9 } );
        polygonalItem.addVertexToOutline( 7, new int[] { 9, 12, 10 } );
        polygonalItem.addVertexToOutline( 8, new int[] { 10, 12, 11 } );
        polygonalItem.addVertexToOutline( 9, new int[] { 11, 12, 8 } );

        final Vector3d vector8 = new Vector3d( point8 );
        final Vector3d vector9 = new Vector3d( point9 );
        final Vector3d vector10 = new Vector3d( point10 );
        final Vector3d vector11 = new Vector3d( point11 );

        // The edge vectors run from the apex to each tip base corner.
        vector8.sub( point12 );
        vector9.sub( point12 );
        vector10.sub( point12 );
        vector11.sub( point12 );

        final Vector3d normal6 = new Vector3d();
        final Vector3d normal7 = new Vector3d();
        final Vector3d normal8 = new Vector3d();
        final Vector3d normal9 = new Vector3d();

        // Each side normal is the cross product of two apex edges taken in the order that points
        // it outward. These normals are not normalised, so their length grows with the tip size.
        normal6.cross( vector9, vector8 );
        normal7.cross( vector10, vector9 );
        normal8.cross( vector11, vector10 );
        normal9.cross( vector8, vector11 );

        // Add the normals
        polygonalItem.addNormalToOutline( 0, new Vector3d( 0, -1, 0 ) );
        polygonalItem.addNormalToOutline( 1, new Vector3d( -1, 0, 0 ) );
        polygonalItem.addNormalToOutline( 2, new Vector3d( 0, 0, -1 ) );
        polygonalItem.addNormalToOutline( 3, new Vector3d( 1, 0, 0 ) );
        polygonalItem.addNormalToOutline( 4, new Vector3d( 0, 0, 1 ) );
        polygonalItem.addNormalToOutline( 5, new Vector3d( 0, -1, 0 ) );
        polygonalItem.addNormalToOutline( 6, normal6 );
        polygonalItem.addNormalToOutline( 7, normal7 );
        polygonalItem.addNormalToOutline( 8, normal8 );
        polygonalItem.addNormalToOutline( 9, normal9 );

        return polygonalItem;
    }

    /**
     * Create a solid box with a normal per face.
     * 
     * @param material the box's material
     * @param lowerPoint the point of the lower corner of the box
     * @param upperPoint the point of the upper corner of the box
     */
    public static PolygonalObject createSolidBox( final Material material, final Point3d lowerPoint, final Point3d upperPoint )
    {

        // Create a polygonal object and add all the necessary points
        final PolygonalObject item = new PolygonalObject( material, false, new int[] { 4, 4, 4, 4, 4, 4 }, 8 );

        // Vertices 0 to 3 are the lower y face and 4 to 7 the upper y face, listed in the same x,z
        // order so vertex i+4 lies above vertex i.
        item.addVertex( 0, new Point3d( lowerPoint.x, lowerPoint.y, lowerPoint.z ) );
        item.addVertex( 1, new Point3d( upperPoint.x, lowerPoint.y, lowerPoint.z ) );
        item.addVertex( 2, new Point3d( upperPoint.x, lowerPoint.y, upperPoint.z ) );
        item.addVertex( 3, new Point3d( lowerPoint.x, lowerPoint.y, upperPoint.z ) );

        item.addVertex( 4, new Point3d( lowerPoint.x, upperPoint.y, lowerPoint.z ) );
        item.addVertex( 5, new Point3d( upperPoint.x, upperPoint.y, lowerPoint.z ) );
        item.addVertex( 6, new Point3d( upperPoint.x, upperPoint.y, upperPoint.z ) );
        item.addVertex( 7, new Point3d( lowerPoint.x, upperPoint.y, upperPoint.z ) );

        // Faces and normals share indices, so both lists must be reordered together.
        item.addVertexToOutline( 0, new int[] { 0, 1, 2, 3 } );
        item.addVertexToOutline( 1, new int[] { 0, 4, 5, 1 } );
        item.addVertexToOutline( 2, new int[] { 1, 5, 6, 2 } );
        item.addVertexToOutline( 3, new int[] { 2, 6, 7, 3 } );
        item.addVertexToOutline( 4, new int[] { 0, 3, 7, 4 } );
        item.addVertexToOutline( 5, new int[] { 7, 6, 5, 4 } );

        item.addNormalToOutline( 0, new Vector3d( 0, -1, 0 ) );
        item.addNormalToOutline( 1, new Vector3d( 0, 0, -1 ) );
        item.addNormalToOutline( 2, new Vector3d( 1, 0, 0 ) );
        item.addNormalToOutline( 3, new Vector3d( 0, 0, 1 ) );
        item.addNormalToOutline( 4, new Vector3d( -1, 0, 0 ) );
        item.addNormalToOutline( 5, new Vector3d( 0, 1, 0 ) );

        return item;
    }

    /**
     * Create a wire box.
     * 
     * @param material the box's material
     * @param lowerPoint the point of the lower corner of the box
     * @param upperPoint the point of the upper corner of the box
     */
    public static LineObject createWireBox( final Material material, final Point3d lowerPoint, final Point3d upperPoint )
    {

        // Create a line object and add all the necessary points
        final LineObject item = new LineObject( material, 0, 8, 12 );

        item.addVertex( 0, new Point3d( lowerPoint.x, lowerPoint.y, lowerPoint.z ) );
        item.addVertex( 1, new Point3d( upperPoint.x, lowerPoint.y, lowerPoint.z ) );
        item.addVertex( 2, new Point3d( upperPoint.x, lowerPoint.y, upperPoint.z ) );
        item.addVertex( 3, new Point3d( lowerPoint.x, lowerPoint.y, upperPoint.z ) );

        item.addVertex( 4, new Point3d( lowerPoint.x, upperPoint.y, lowerPoint.z ) );
        item.addVertex( 5, new Point3d( upperPoint.x, upperPoint.y, lowerPoint.z ) );
        item.addVertex( 6, new Point3d( upperPoint.x, upperPoint.y, upperPoint.z ) );
        item.addVertex( 7, new Point3d( lowerPoint.x, upperPoint.y, upperPoint.z ) );

        // The lower ring, the upper ring, then the four vertical edges that join vertex i to i+4.
        item.addIndexedLine( 0, 1 );
        item.addIndexedLine( 1, 2 );
        item.addIndexedLine( 2, 3 );
        item.addIndexedLine( 3, 0 );

        item.addIndexedLine( 4, 5 );
        item.addIndexedLine( 5, 6 );
        item.addIndexedLine( 6, 7 );
        item.addIndexedLine( 7, 4 );

        item.addIndexedLine( 0, 4 );
        item.addIndexedLine( 1, 5 );
        item.addIndexedLine( 2, 6 );
        item.addIndexedLine( 3, 7 );

        return item;
    }
}
