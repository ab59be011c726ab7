/*
 * Wraps one shape representation node from the parsed model tree as a list of geometric items and
 * forwards every build, draw, flush and measure call to those items. The constructor creates the
 * items from the node's "Geometries" children, or from its "Items" children when the node is named
 * "TopologyRepresentation", and may fuse them into one item. A build pass (buildPolygonalObjects,
 * buildTriangleMeshes or buildListGeom2d) must run before meshes, polygonal objects or 2D lists
 * are read. That pass also registers the instance in a static node-to-representation map shared by
 * all instances. The computeVoids methods subtract the union of opening representations from this
 * one in world coordinates, map the result back to local coordinates and, except for the plain
 * Siggraph variant, keep only the first item.
 */
package net.torlatix.viewer3d.engine3d.objects.representation;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;

import javax.media.opengl.GL;
import javax.vecmath.Matrix4d;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianPoint;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcExtrudedAreaSolid;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcPolyline;
import net.torlatix.viewer3d.engine3d.objects.representation.mapped.IfcMappedItem;
import net.torlatix.viewer3d.engine3d.objects.texture.Texture;
import net.torlatix.viewer3d.engine3d.util.bool.BooleanModeller;
import net.torlatix.viewer3d.engine3d.util.bool.Solid;
import net.torlatix.viewer3d.engine3d.util.csg.CSGModellerV02;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.CSGTool;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.ConverterPolyObjSolid;
import net.torlatix.viewer3d.engine3d.util.tools.SimplifierFragmentation;
import net.torlatix.viewer3d.engine3d.util.tools.SimplifierFragmentationCasSimple;

public class IfcRepresentation {

	protected static int nbExtrusion = 0;


	/**
	 * Static switch read in the constructor. Only the value 0 makes a representation with two or
	 * more items, not all of them error items, merge them into a single
	 * IfcRepresentationItemFusion; with the default 1 the items stay separate.
	 */
	protected static int modeItems = 1;

	/**
	 * Static caches keyed by shape node, shared by all instances until flushMaps or
	 * resetMapShapesToNull. mapShapes is filled by the 3D build methods and mapShapes2d by
	 * buildListGeom2d, so getShapeInMap and getShapeInMap2d can return an already built
	 * representation for a node.
	 */
	protected static HashMap<Object, Object> mapShapes = new HashMap<Object, Object>();
	protected static HashMap<Object, Object> mapShapes2d = new HashMap<Object, Object>();

	/**
	 * Holds IfcRepresentationItem instances typed as Object. Every accessor casts each entry back,
	 * so any other type placed here through setItems fails with a ClassCastException on first use.
	 */
	ArrayList<Object> items = new ArrayList<Object>(1);

	public GenericNode gnShapeRep;
	/**
	 * Cache for getPolygonalObj. It is set by the first call that yields a non-null result and
	 * returned unchanged afterwards, so later changes to the items are not reflected.
	 */
	protected PolygonalObj objMapped;

	/**
	 * Initialised before the constructor body runs, so it holds the id obtained ahead of the three
	 * calls made there. The same id is passed to every item the constructor creates.
	 */
	protected int id = Scene.getCurrentId();
	protected String name;

	protected Object3D father;

	BoundingBox boundingBox;

	protected Canvas3D canvas3D;


	/**
	 * Copied from the first item after a 3D build pass and pushed to the owning object by
	 * setFatherDrawBackFace.
	 */
	protected boolean drawBackFace;


	public IfcRepresentation(GenericNode gnShapeRep, String name,  String gid, Object canvas) 
	{
		// The returned values are discarded; only whatever effect Scene.getCurrentId has on its
		// own state matters here.
		Scene.getCurrentId();
		Scene.getCurrentId();
		Scene.getCurrentId();
		// For name "Wall" and gid "42" this gives "Wall_Representation_42"; the items created
		// below still receive the unmodified name.
		this.name = name + "_" + "Representation" +"_"+gid;

		// A canvas of any other type leaves canvas3D null.
		if ( canvas instanceof Canvas3D)
		{
			canvas3D = (Canvas3D)canvas;
		}

		this.gnShapeRep = gnShapeRep;

		boundingBox = null;

		IfcRepresentationItem rep = null;

		// A null node yields a representation with no items. getPolygonalObj and
		// getCoordinateSystem then fail, because they read item 0.
		if (gnShapeRep == null)
		{
			return;
		}


		GenericNode gnGeometries = gnShapeRep.searchChild("Geometries");



		// When a "Geometries" child exists, the node name is not checked, so the "Items" branch is
		// reached only by topology nodes without such a child.
		if ( gnGeometries != null)
		{    
			for(int i=0; i<gnGeometries.getChilds().size(); i++)
			{
				GenericNode gnRepresentationItem =gnGeometries.getChild(i);

				if (gnRepresentationItem !=null)
				{ 

					rep = Representation.create(gnRepresentationItem, name, gid, canvas, id); 

					rep.setFather(this);
					items.add(rep);

				}
			}

			// The original list is handed to the fusion item and replaced, so after fusion items
			// holds exactly one entry, whose father is this representation.
			if ((modeItems==0) && (items.size()>1) && ( !allItemsError()))
			{
				ArrayList<Object> itemsBeforeFusion = items;
				items = null;
				items = new ArrayList<Object>();


				IfcRepresentationItemFusion repFusion = new IfcRepresentationItemFusion(name, this.id, this.canvas3D, null,itemsBeforeFusion);
				repFusion.setFather(this);
				items.add(repFusion);
			}
		}
		else if (gnShapeRep.getName().equals("TopologyRepresentation"))
		{
			GenericNode gnItems = gnShapeRep.searchChild("Items");

			if (gnItems != null) {
				for(int i=0; i<gnItems.getChilds().size(); i++)
				{
					GenericNode gnRepresentationItem =gnItems.getChild(i);

					if (gnRepresentationItem !=null)
					{
						rep = Representation.create(gnRepresentationItem, name, gid, canvas, id); 
						rep.setFather(this);
						items.add(rep);
					}
				}
			}
		}
	}

	public void setFather(Object3D fath)
	{
		father = fath;
	}

	public void setItems(ArrayList<Object> list)
	{
		items = list;


	}

	public Canvas3D getCanvas()
	{

		return canvas3D;
	}

	public int getId()
	{

		return id;
	}

	public  boolean getDrawBackFace()
	{
		return drawBackFace;
	}


	/**
	 * Returns null when ind is at or beyond the size, including on an empty list; a negative index
	 * is passed on to ArrayList.get.
	 */
	public IfcRepresentationItem getItem(int ind)
	{
		if ( (items.size() >0) && ind<items.size()) {
			return (IfcRepresentationItem)items.get(ind);
		}
		else {
			return null;
		}
	}

	/**
	 * Unlike setItems, this sets the item's father to this representation before appending it.
	 */
	public void addItem(IfcRepresentationItem unItem)
	{
		unItem.setFather(this);
		items.add(unItem);
	}

	public ArrayList getItems()
	{
		return items;
	}

	public static int getModeItems()
	{
		return modeItems;
	}
	public Object3D getFather()
	{
		return father;
	}


	public String getName()
	{
		return name;
	}

	/**
	 * Builds each item's polygonal object in list order, copies the back-face flag of the first
	 * item, then registers this instance under gnShapeRep in mapShapes. With an empty list the
	 * flag keeps its previous value.
	 */
	public void buildPolygonalObjects()
	{

		for (int i =0; i<items.size();i++)
		{
			IfcRepresentationItem rep = (IfcRepresentationItem)items.get(i);

			rep.buildPolygonalObj();
		}

		if ( !items.isEmpty() )
		{
			drawBackFace = ((IfcRepresentationItem)items.get(0)).getDrawBackFace();
		}

		addToMap( gnShapeRep  );
	}

	/**
	 * Same sequence as buildPolygonalObjects, but it builds triangle meshes instead. Both passes
	 * register in the same map, so either one makes the node findable by getShapeInMap.
	 */
	public void buildTriangleMeshes()
	{
		IfcRepresentationItem rep;
		for (int i =0; i<items.size();i++)
		{
			rep = (IfcRepresentationItem)items.get(i);

			rep.buildTriangleMesh();
		}


		if ( !items.isEmpty() )
		{
			drawBackFace = ((IfcRepresentationItem)items.get(0)).getDrawBackFace();
		}

		addToMap( gnShapeRep );
	}


	public void addToMap(GenericNode gnShape)
	{
		mapShapes.put(gnShape,this);
	}

	public void addToMap2d(GenericNode gnShape)
	{
		mapShapes2d.put(gnShape,this);
	}

	/**
	 * Empties both static maps in place, whereas resetMapShapesToNull replaces them with two new
	 * empty maps.
	 */
	public static void flushMaps()
	{
		if ( mapShapes != null)
		{
			mapShapes.clear();
		}

		if ( mapShapes2d != null)
		{
			mapShapes2d.clear();
		}
	}

	public static void resetMapShapesToNull()
	{
		mapShapes= new HashMap<Object, Object>();
		mapShapes2d= new HashMap<Object, Object>();
	}

	public static IfcRepresentation getShapeInMap(GenericNode gnShape)
	{
		return (IfcRepresentation) mapShapes.get(gnShape);
	}



	public static IfcRepresentation getShapeInMap2d(GenericNode gnShape)
	{
		return (IfcRepresentation) mapShapes2d.get(gnShape);
	}

	/**
	 * father must have been set with setFather first, otherwise this throws a
	 * NullPointerException.
	 */
	public void setFatherDrawBackFace()
	{
		father.setDrawBackFace(drawBackFace);
	}

	/**
	 * Returns true for an empty list, because the loop only returns false on the first item that
	 * is not an IfcExtrudedAreaSolid.
	 */
	public boolean allExtruded(ArrayList<Object> listItem)
	{
		boolean res = true;
		for (int i = 0; i<listItem.size();i++)
		{
			IfcRepresentationItem item = (IfcRepresentationItem)listItem.get(i);
			if ( !(item instanceof IfcExtrudedAreaSolid) )
			{
				return false;
			}
		}
		return res;
	}
	/**
	 * With exactly one item, that item's own mesh is returned as is, possibly null. Otherwise the
	 * non-null meshes of all items are fused into a new mesh; for example, two meshes and one null
	 * give a fusion of two.
	 */
	public TriangleMesh getTriangleMesh()
	{
		TriangleMesh tm = null;
		if ( items.size() == 1)
		{

			tm = ((IfcRepresentationItem)items.get(0)).getTriangleMesh();
		}
		else
		{
			ArrayList<Object> listTrianglesMesh = new ArrayList<Object>();


			for (int i =0; i<items.size();i++)
			{
				tm = ((IfcRepresentationItem)items.get(i)).getTriangleMesh();
				if ( tm != null ) 
				{
					listTrianglesMesh.add(tm);
				}                                
			}

			tm = TriangleMesh.meshFusion(listTrianglesMesh);
		}
		return tm;
	}

	/**
	 * Combines every item's polygonal object into one object in representation coordinates. Each
	 * object is cloned, moved by its item's coordinate system fromLocal matrix and combined into
	 * the first non-null one. Throws if items is empty.
	 */
	public PolygonalObj getPolygonalObj()
	{
		if ( objMapped == null)	{


			// Item 0 seeds the result. If it has no polygonal object, po stays null and the first
			// later item that has one becomes the base in the else branch.
			IfcRepresentationItem cItemIni = (IfcRepresentationItem)items.get(0);
			CoordinateSystem cs =cItemIni.getCoordinateSystem();

			Mat4 fromLocal =cs.fromLocal();
			PolygonalObj po = cItemIni.getPolygonalObj();
			if ( po != null ) 
			{
				// The matrix and the later combine calls act on the clone, so the item's stored
				// object stays in its local frame.
				po = po.clone();
				po.applyMatrix(fromLocal);
			}
			for (int i =1; i<items.size();i++)
			{

				IfcRepresentationItem cItem = (IfcRepresentationItem)items.get(i);

				if ( po != null )
				{
					cs =cItem.getCoordinateSystem();
					fromLocal =cs.fromLocal();
					// An item without a polygonal object is skipped.
					PolygonalObj poCourant = cItem.getPolygonalObj();
					if ( poCourant != null )
					{
						poCourant = poCourant.clone();
						poCourant.applyMatrix(fromLocal);                                       

						po.combine(poCourant);     
					}
				}
				else
				{
					cs =cItem.getCoordinateSystem();
					fromLocal =cs.fromLocal();
					po = cItem.getPolygonalObj();

					if ( po != null )
					{
						po = po.clone();
						po.applyMatrix(fromLocal);
					}

				}                                
			}


			// A null result is not cached, so the whole loop reruns on the next call.
			objMapped = po;

		}
		return objMapped;
	}


	/**
	 * A single item's list is returned directly, so callers that modify it modify the item's own
	 * list. With several items, the unstyled entries of each are appended into a new list, and
	 * items without a list are skipped.
	 */
	public ListGeom2d getListGeom2d()
	{
		ListGeom2d listGeom2d = null;
		if ( items.size() == 1)
		{

			listGeom2d = ((IfcRepresentationItem)items.get(0)).getListGeom2d();
		}
		else
		{
			listGeom2d = new ListGeom2d();


			for (int i =0; i<items.size();i++)
			{
				ListGeom2d listCourante = (((IfcRepresentationItem)items.get(i)).getListGeom2d());
				if ( listCourante != null ) 
				{
					Utils.appendListToList(listCourante.getListWithoutStyle(), listGeom2d.getListWithoutStyle());
				}                                
			}

		}
		return listGeom2d;
	}

	/**
	 * Delegates to every item in list order, passing the requested transparency and the owning
	 * object; all drawing work is in each item's glDraw.
	 */
	public void createCompiledDisplayList(int transparenceDemandee, GL gl, Object3D obj)
	{

		for (int i =0; i<items.size();i++)
		{
			((IfcRepresentationItem)items.get(i)).glDraw(transparenceDemandee, gl,obj);

		}
	}


	public void createCompiledDisplayList2D(int transparenceDemandee, GL gl, boolean applyCurveFont, boolean applyCurveWidth, boolean applyCurveColour, Object3D obj)
	{

		for (int i =0; i<items.size();i++)
		{
			((IfcRepresentationItem)items.get(i)).glDraw2D(transparenceDemandee, gl,applyCurveFont, applyCurveWidth, applyCurveColour,obj);
		}
	}

	public void createCompiledDisplayList(GL gl, Texture texture)
	{
		for (int i =0; i<items.size();i++)
		{	        	
			((IfcRepresentationItem)items.get(i)).glDraw(gl,texture);
		}

	}


	/**
	 * Cuts all openings out of this representation in world coordinates. Each opening's mesh is
	 * copied, oriented counter-clockwise, passed to increaseXYZ and moved by its first item's
	 * local-to-world matrix, and the copies are united one by one. The union is then subtracted
	 * from this representation's world mesh, mapped back with the inverse of item 0's matrix and
	 * stored as item 0's mesh; the other items are dropped.
	 */
	public void computeVoidsGlobal(ArrayList listVoids)
	{
		if ( listVoids.size()==0)
		{
			return;
		}

		System.out.println("l'objet " + name+ " possède des ouvertures non placées par rapport à lui!");
		TriangleMesh currentOpening = null;
		TriangleMesh res = null;










		CoordinateSystem cs = new CoordinateSystem(new Vec3(0.0, 0.0, 0.0), new Vec3(0.0,0.0,1.0), new  Vec3(0.0,1.0,0.0));

		for(int i=0;i<listVoids.size();i++)
		{
			Object3D objOpening = (Object3D)listVoids.get(i);

			IfcRepresentation repOpening = objOpening.getBestRepresentation();

			if ( repOpening != null) 
			{
				// An opening with several items is first merged into one fusion item and its
				// meshes are rebuilt, so getTriangleMesh and getItem(0) below cover the whole
				// opening. The fusion item is given this representation's name, id and canvas,
				// with this representation as its father.
				if ( (repOpening.getItems().size()>1) && !repOpening.allItemsError() )
				{

					ArrayList<Object> itemsBeforeFusion = repOpening.getItems();
					repOpening.setItems( new ArrayList<Object>() );
					IfcRepresentationItemFusion repFusion = new IfcRepresentationItemFusion(name, this.id, this.canvas3D, null,itemsBeforeFusion);
					repFusion.setFather(this);
					repOpening.getItems().add(repFusion);

					repOpening.buildTriangleMeshes();

				}
				currentOpening =repOpening.getTriangleMesh();


				// Working on a duplicate keeps the opening's stored mesh in its own frame and
				// orientation.
				currentOpening = currentOpening.duplicate();

				currentOpening.orienterCCW();

				currentOpening.increaseXYZ();

				// Only item 0's matrix is used, which matches the single item left after the
				// fusion above.
				Mat4 matPassageMonde = repOpening.getItem(0).getMatLocalToWorld();



				currentOpening.localToWorld(matPassageMonde);



				// The first opening seeds the union and each later one is united with it. A failed
				// union is printed and leaves res as it was, so that opening is left out of the
				// cut.
				if ( i == 0)
				{

					res = currentOpening.duplicate();

				}
				else
				{
					try {
						CSGModellerV02 csgU2 = new CSGModellerV02(res,currentOpening);
						res =csgU2.getMesh(0);
					}
					catch (Exception e)
					{
						System.out.println("Probleme de l'operation d'union!");
						e.printStackTrace();
					}




				}





			}    
			else
			{
				System.out.println("Attention, on veut faire une operation booleenne avec un objet qui n'a pas de representation");
			}



		}

		try {


			TriangleMesh triangleShapeToOpen = this.getTriangleMesh();


			Mat4 matriceDePassage =  this.getItem(0).getMatLocalToWorld();
			triangleShapeToOpen = triangleShapeToOpen.duplicate();
			triangleShapeToOpen.localToWorld(matriceDePassage);



			
			// The static canvas receives both operands; it is then cleared and given only the
			// result.
			Scene.getCanvasStatic().addTM(triangleShapeToOpen);
			Scene.getCanvasStatic().addTM(res);



			
			// Mesh index 2 is read as the difference (shape minus openings), just as index 0 was
			// read as the union above.
			CSGModellerV02 csgDif = new CSGModellerV02(triangleShapeToOpen, res);
			TriangleMesh newTriangleMesh = csgDif.getMesh(2);


			Scene.getCanvasStatic().clearListTM();
			Scene.getCanvasStatic().addTM(newTriangleMesh);



			// Mat4 fields are numbered from 1 (m11..m44) and Matrix4d fields from 0 (m00..m33).
			// Both are copied row by row so that javax.vecmath can invert the matrix, and the
			// inverse is copied back the same way.
			Matrix4d matrice = new Matrix4d(
					matriceDePassage.m11,matriceDePassage.m12,matriceDePassage.m13,matriceDePassage.m14,
					matriceDePassage.m21,matriceDePassage.m22,matriceDePassage.m23,matriceDePassage.m24,
					matriceDePassage.m31,matriceDePassage.m32,matriceDePassage.m33,matriceDePassage.m34,
					matriceDePassage.m41,matriceDePassage.m42,matriceDePassage.m43,matriceDePassage.m44);

			matrice.invert();
			Mat4 matriceInverse = new Mat4(
					matrice.m00,matrice.m01,matrice.m02,matrice.m03,
					matrice.m10,matrice.m11,matrice.m12,matrice.m13,
					matrice.m20,matrice.m21,matrice.m22,matrice.m23,
					matrice.m30,matrice.m31,matrice.m32,matrice.m33);                   



			// Applying the inverse local-to-world matrix returns the world-space result to item
			// 0's local frame, the frame of the mesh it replaces.
			newTriangleMesh.localToWorld(matriceInverse);                      



			this.getItem(0).setTriangleMesh(newTriangleMesh);



			// The result was cut from the fused mesh of all items, so it already contains their
			// geometry; keeping the other items would draw that geometry again without the
			// openings.
			this.keepFirstItemOnly();

		}
		catch (Exception e)
		{

			System.out.println("Probleme de l'operation de difference!");
			e.printStackTrace();
		}




	}


	/**
	 * Same cutting as computeVoidsGlobal, but meshes are not moved to world space: coordinate
	 * systems are handed to CSGModellerV02 instead. The openings' meshes are not duplicated, so
	 * orienterCCW and increaseXYZ change the meshes stored in the openings' items.
	 */
	public void computeVoidsLocal(ArrayList listVoids)
	{
		if ( listVoids.size()==0)
		{
			return;
		}



		TriangleMesh currentOpening = null;
		TriangleMesh res = null;      

		CoordinateSystem cs = null;

		for(int i=0;i<listVoids.size();i++)
		{
			Object3D objOpening = (Object3D)listVoids.get(i);

			IfcRepresentation repOpening = objOpening.getBestRepresentation();

			if ( repOpening != null) 
			{
				if ( (repOpening.getItems().size()>1) && !repOpening.allItemsError() )
				{

					ArrayList<Object> itemsBeforeFusion = repOpening.getItems();
					repOpening.setItems( new ArrayList<Object>() );
					IfcRepresentationItemFusion repFusion = new IfcRepresentationItemFusion(name, this.id, this.canvas3D, null,itemsBeforeFusion);
					repFusion.setFather(this);
					repOpening.getItems().add(repFusion);

					repOpening.buildTriangleMeshes();

				}

				currentOpening =repOpening.getTriangleMesh();
				currentOpening.orienterCCW();
				currentOpening.increaseXYZ();


				// Relates the opening object's coordinate system to that of its first item through
				// CoordinateSystem.changeBase; the opening mesh is handed to the modeller with
				// this frame.
				cs = CoordinateSystem.changeBase(objOpening.getCoordinateSystem(), repOpening.getItem(0).getCoordinateSystem());

				if ( i == 0)
				{
					try
					{
						// The first opening is passed as both operands with the same cs to give
						// the first union result. Later unions pass res with a newly constructed
						// CoordinateSystem and the new opening with its own cs.
						CSGModellerV02 csgU =  new CSGModellerV02(currentOpening,currentOpening,cs,cs);
						res = csgU.getMesh(0);

					}
					catch (Exception e)
					{
						System.out.println("Probleme dans l'operation d'union!");
						e.printStackTrace();
					}

				}
				else
				{                                                          

					try {
						CSGModellerV02 csgU2 = new CSGModellerV02(res,currentOpening,new CoordinateSystem(),cs);
						res =csgU2.getMesh(0);
					}
					catch (Exception e)
					{
						System.out.println("Probleme de l'operation d'union!");
						e.printStackTrace();
					}


				}            


			}    
			else
			{
				System.out.println("Attention, on veut faire une operation booleenne avec un objet qui n'a pas de representation");
			}
		}


		try {
			TriangleMesh triangleShapeToOpen = this.getTriangleMesh();




			// This representation's mesh is given with item 0's coordinate system and the union
			// with a newly constructed one; the difference at index 2 is then mapped with item 0's
			// toLocal matrix.
			CSGModellerV02 csgDif = new CSGModellerV02(triangleShapeToOpen,res, this.getItem(0).getCoordinateSystem(),new CoordinateSystem());
			TriangleMesh newTriangleMesh = csgDif.getMesh(2);


			Mat4 matInv = this.getItem(0).getCoordinateSystem().toLocal();



			newTriangleMesh.localToWorld(matInv);








			((IfcRepresentationItem)items.get(0)).setTriangleMesh(newTriangleMesh);

			this.keepFirstItemOnly();
		}
		catch (Exception e)
		{
			System.out.println("Probleme de l'operation de difference!");
			e.printStackTrace();
		}

	}


	/**
	 * Siggraph variant working on polygonal objects. Only item 0 of each opening is used, extruded
	 * area solids among them are collected for fragmentation, and the openings are united with
	 * CSGTool operation 0. OpenItem then cuts every item of this representation, and all items are
	 * kept.
	 */
	public void computeVoidsGlobalSiggraph(ArrayList<Object> listVoids)
	{
		if ( listVoids.size()==0)
		{
			return;
		}


		ArrayList<IfcRepresentationItem> listEAS = new ArrayList<IfcRepresentationItem>(listVoids.size());
		PolygonalObj objB =null;
		Object3D objOpening = (Object3D)listVoids.get(0);

		IfcRepresentation repOpening = objOpening.getBestRepresentation();
		IfcRepresentationItem itemOpening = repOpening.getItem(0);

		if ( itemOpening instanceof IfcExtrudedAreaSolid)
		{
			listEAS.add(itemOpening);
		}

		objB = itemOpening.getPolygonalObj();

		// Polygonal objects of an IfcMappedItem are used without cloning, so applyMatrix and
		// orienterCCW change that item's stored object; all other objects are cloned first.
		objB = (itemOpening instanceof IfcMappedItem) ? objB : objB.clone();
		objB.applyMatrix(repOpening.getItem(0).getMatLocalToWorld());






		objB.orienterCCW();
		PolygonalObj unionDesOuv= objB;


		// Openings whose best representation is null or has no items are skipped.
		for(int i=1;i<listVoids.size();i++)
		{
			objOpening = (Object3D)listVoids.get(i);

			repOpening = objOpening.getBestRepresentation();

			if ( (repOpening != null) && (repOpening.getItems().size()> 0)) 
			{
				itemOpening = repOpening.getItem(0);
				if ( itemOpening instanceof IfcExtrudedAreaSolid)
				{
					listEAS.add(itemOpening);
				}

				objB = itemOpening.getPolygonalObj();

				objB = (itemOpening instanceof IfcMappedItem) ? objB : objB.clone();
				objB.applyMatrix(itemOpening.getMatLocalToWorld());                                         
				objB.orienterCCW();
				CSGTool csg = new CSGTool(unionDesOuv,objB);
				unionDesOuv = csg.applyOperation2(0);
			}

		}               

		IfcRepresentationItem itemToOpen = null;
		for (int i=0; i<getItems().size(); i++)
		{
			itemToOpen =  getItem(i) ; 
			// Every item is cut against the same union and fragmented along the same list of
			// extruded solids.
			OpenItem(itemToOpen, unionDesOuv, listEAS);       	
		}
	}

	/**
	 * Moves the item to world space, fragments it along the extruded openings, subtracts the
	 * union, then maps the result back using the item's own matrix. The result replaces the
	 * item's polygonal object and its 2D geometry is rebuilt.
	 */
	public void OpenItem(IfcRepresentationItem itemToOpen, PolygonalObj unionDesOuv, ArrayList<IfcRepresentationItem> listEAS ) 
	{         
		PolygonalObj objA = itemToOpen.getPolygonalObj();               
		if (objA == null)
		{
			return;
		}        
		objA = objA.clone();
		objA.applyMatrix(itemToOpen.getMatLocalToWorld());

		// Splits objA along the collected extruded area solids before the difference, which is
		// operation 2 below.
		objA = SimplifierFragmentation.fragmenterPolyObjParListEAS(objA,listEAS);
		CSGTool csg = new CSGTool(objA,unionDesOuv);
		objA = csg.applyOperation2(2);

		// The same item's matrix is inverted, so the result returns to the frame the item's object
		// was in before the cut.
		Mat4 matriceDePassage =  itemToOpen.getMatLocalToWorld();

		Matrix4d matrice = new Matrix4d(
				matriceDePassage.m11,matriceDePassage.m12,matriceDePassage.m13,matriceDePassage.m14,
				matriceDePassage.m21,matriceDePassage.m22,matriceDePassage.m23,matriceDePassage.m24,
				matriceDePassage.m31,matriceDePassage.m32,matriceDePassage.m33,matriceDePassage.m34,
				matriceDePassage.m41,matriceDePassage.m42,matriceDePassage.m43,matriceDePassage.m44);

		matrice.invert();
		Mat4 matriceInverse = new Mat4(
				matrice.m00,matrice.m01,matrice.m02,matrice.m03,
				matrice.m10,matrice.m11,matrice.m12,matrice.m13,
				matrice.m20,matrice.m21,matrice.m22,matrice.m23,
				matrice.m30,matrice.m31,matrice.m32,matrice.m33);                   



		objA.applyMatrix(matriceInverse);

		itemToOpen.setPolyObj(objA);                 
		itemToOpen.buildListGeom2d();

	}


	/**
	 * Variant that cuts only item 0. It fragments item 0 with SimplifierFragmentationCasSimple
	 * against the opening objects, orients all operands clockwise, uses CSGTool.applyOperation
	 * instead of applyOperation2, and finally keeps only item 0.
	 */
	public void computeVoidsGlobalSiggraphAFaire(ArrayList<Object3D> listVoids)
	{
		if ( listVoids.size()==0)
		{
			return;
		}


		IfcRepresentationItem itemToOpen = null;

		itemToOpen =  getItem(0) ;

		PolygonalObj objA = itemToOpen.getPolygonalObj();               

		if (objA == null)
		{
			return;
		}        
		objA = (itemToOpen instanceof IfcMappedItem) ? objA : objA.clone();
		objA.applyMatrix(itemToOpen.getMatLocalToWorld());

		SimplifierFragmentationCasSimple sfcs = new SimplifierFragmentationCasSimple();
		objA = sfcs.fragmenterPolyObjParListEASCasSimple(objA,listVoids);


		if (listVoids.size()>0)
		{





			PolygonalObj objB =null;
			Object3D objOpening = listVoids.get(0);

			IfcRepresentation repOpening = objOpening.getBestRepresentation();
			IfcRepresentationItem itemOpening = repOpening.getItem(0);


			objB = itemOpening.getPolygonalObj();

			objB = (itemOpening instanceof IfcMappedItem) ? objB : objB.clone();
			objB.applyMatrix(repOpening.getItem(0).getMatLocalToWorld());






			objB.orienterCW();
			PolygonalObj unionDesOuv= objB;


			for(int i=1;i<listVoids.size();i++)
			{
				objOpening = listVoids.get(i);

				repOpening = objOpening.getBestRepresentation();

				if ( (repOpening != null) ) 
				{
					itemOpening = repOpening.getItem(0);


					objB = itemOpening.getPolygonalObj();

					objB = (itemOpening instanceof IfcMappedItem) ? objB : objB.clone();
					objB.applyMatrix(itemOpening.getMatLocalToWorld());                                         
					objB.orienterCW();
					CSGTool csg = new CSGTool(unionDesOuv,objB);
					unionDesOuv = csg.applyOperation(0);
				}

			}               
			objA.orienterCW();

			BoundingBox bbObjA;


			double centreX = 0.0; 
			double centreY = 0.0; 
			double centreZ = 0.0;

			// Both operands are shifted so that the minimum corner of objA's bounding box lands at
			// the origin before the difference, and they are shifted back afterwards. For a
			// minimum of (10, 5, 0), the shift is (-10, -5, 0) and then (+10, +5, 0). Without a
			// bounding box, both shifts are zero.
			bbObjA = objA.getBoundingBox();
			if ( bbObjA != null)
			{
				centreX = bbObjA.minx; 
				centreY = bbObjA.miny; 
				centreZ = bbObjA.minz; 

				Mat4 matTranslation = new Mat4(1.0,0.0,0.0,(-centreX),    0.0,1.0,0.0,(-centreY),    0.0,0.0,1.0,(-centreZ),    0.0,0.0,0.0,1.0);
				objA.applyMatrix(matTranslation);    

				unionDesOuv.applyMatrix(matTranslation);    
			}

			CSGTool csg = new CSGTool(objA,unionDesOuv);
			objA = csg.applyOperation(2);

			// invertSens is applied to the operation result before it is shifted back.
			objA.invertSens();


			Mat4 matTranslation = new Mat4(1.0,0.0,0.0,centreX  ,    0.0,1.0,0.0,centreY,    0.0,0.0,1.0,centreZ,    0.0,0.0,0.0,1.0);
			objA.applyMatrix(matTranslation);    


		}


		// The inverse of item 0's local-to-world matrix brings the world-space result into item
		// 0's frame before it replaces item 0's polygonal object.
		Mat4 matriceDePassage =  getItem(0).getMatLocalToWorld();

		Matrix4d matrice = new Matrix4d(
				matriceDePassage.m11,matriceDePassage.m12,matriceDePassage.m13,matriceDePassage.m14,
				matriceDePassage.m21,matriceDePassage.m22,matriceDePassage.m23,matriceDePassage.m24,
				matriceDePassage.m31,matriceDePassage.m32,matriceDePassage.m33,matriceDePassage.m34,
				matriceDePassage.m41,matriceDePassage.m42,matriceDePassage.m43,matriceDePassage.m44);

		matrice.invert();
		Mat4 matriceInverse = new Mat4(
				matrice.m00,matrice.m01,matrice.m02,matrice.m03,
				matrice.m10,matrice.m11,matrice.m12,matrice.m13,
				matrice.m20,matrice.m21,matrice.m22,matrice.m23,
				matrice.m30,matrice.m31,matrice.m32,matrice.m33);                   



		objA.applyMatrix(matriceInverse);

		itemToOpen.setPolyObj(objA);                 
		itemToOpen.buildListGeom2d();        
		this.keepFirstItemOnly();

	}


	public void deleteItemsTriangleMesh()
	{
		for (int i=0; i<items.size(); i++) {
			((IfcRepresentationItem)items.get(i)).deleteTriangleMesh();
		}

	}

	/**
	 * Removes entries from the end down to index 1, so the remaining indices stay valid; with zero
	 * or one item nothing happens.
	 */
	public void keepFirstItemOnly()
	{
		for (int i=items.size()-1; i>0; i--) {
			items.remove(i);        
		}
	}


	public void flushTriangleMesh()
	{
		for (int i=0; i<items.size(); i++) {
			((IfcRepresentationItem)items.get(i)).flushTriangleMesh();
		}
	}

	public void flushListGeom2D()
	{
		for (int i=0; i<items.size(); i++) {
			((IfcRepresentationItem)items.get(i)).flushListGeom2D();
		}
	}



	/**
	 * Besides flushing the items' IFC parts, this drops gnShapeRep, so later build passes register
	 * under a null key in the static maps.
	 */
	public void flushIfcPart()
	{
		for (int i=0; i<items.size(); i++) {
			((IfcRepresentationItem)items.get(i)).flushIfcPart();
		}
		gnShapeRep = null;
	}

	/**
	 * flushIfcPart runs first and nulls gnShapeRep. The items stay in the list after their own
	 * flush, while name, father, bounding box and canvas are cleared.
	 */
	public void flush()
	{
		flushIfcPart();
		flushTriangleMesh();
		flushListGeom2D();
		for (int i=0; i<items.size(); i++) {
			((IfcRepresentationItem)items.get(i)).flush();
		}
		name = null;        
		father = null;  
		boundingBox = null;        
		canvas3D = null;

	}

	public void simplify()
	{
		IfcRepresentationItem rep;
		for (int i =0; i<items.size();i++)
		{
			rep = (IfcRepresentationItem)items.get(i);
			rep.simplify();
		}

	}

	/**
	 * Reads item 0 only, so it throws on an empty list.
	 */
	public CoordinateSystem getCoordinateSystem()
	{
		return ((IfcRepresentationItem)items.get(0)).getCoordinateSystem();
	}


	/**
	 * Each call goes through getTriangleMesh, which fuses the meshes again when there are several
	 * items. A missing mesh or missing faces give 0.
	 */
	public int countFaces()
	{
		int res = 0;
		TriangleMesh tm = this.getTriangleMesh();
		if (tm != null )
		{
			if ( tm.getFaces() != null)
			{
				res = tm.getFaces().length;
			}
		}
		return res;
	}

	public int countVertices()
	{
		int res = 0;
		TriangleMesh tm = this.getTriangleMesh();
		if (tm != null)
		{
			res = tm.getVertices().length;
		}
		return res;
	}

	public void computeMatLocalToWorld()
	{
		IfcRepresentationItem rep;
		for (int i =0; i<items.size(); i++)
		{
			rep = (IfcRepresentationItem)items.get(i);
			rep.computeMatLocalToWorld();
		}
	}




	/**
	 * Draws each item's bounds, then this representation's merged box if computeBoundingBox has
	 * produced one.
	 */
	public void drawBounds (GL gl) 
	{
		for (int i=0; i<items.size(); i++)
		{
			IfcRepresentationItem rep = (IfcRepresentationItem)items.get(i);
			rep.drawBounds(gl);
		}

		if (boundingBox != null)
		{
			boundingBox.glDraw(gl, 1);
		}
	}


	public void putTriangleMeshesInWorldCS ()
	{
		for (int i=0; i<items.size(); i++)
		{
			IfcRepresentationItem rep = (IfcRepresentationItem)items.get(i);
			rep.putTriangleMeshInWorldCS();
		}


	}

	/**
	 * Each item computes its own box first. The result is a new box copied from item 0's box, then
	 * merged with each later item's box. If item 0 has no box, the result stays null whatever the
	 * other items hold.
	 */
	public void computeBoundingBox()
	{
		this.boundingBox = null;

		for (int i=0; i<items.size(); i++)
		{
			IfcRepresentationItem rep = (IfcRepresentationItem)items.get(i);

			rep.computeBoundingBox();
		}

		if ( items.size()> 0 )
		{
			BoundingBox bbRep;
			bbRep = ((IfcRepresentationItem)items.get(0)).getBoundingBox();
			if ( bbRep != null)
			{
				this.boundingBox = new BoundingBox(bbRep. minx , bbRep.maxx , bbRep.miny , bbRep.maxy , bbRep.minz , bbRep.maxz);
			}
		}

		for (int i=1; i<items.size(); i++)
		{
			if (this.boundingBox != null )
			{
				IfcRepresentationItem rep = (IfcRepresentationItem)items.get(i);

				this.boundingBox = this.boundingBox.merge( rep.getBoundingBox());

			}
		}


	}

	/**
	 * Unlike computeBoundingBox, this works from the polygonal objects. Each item's box is
	 * transformed by its coordinate system's fromLocal matrix with transformAndOutset and merged,
	 * giving a box in representation coordinates. If item 0 yields no box, later items are ignored
	 * and null is returned.
	 */
	public BoundingBox getBoundingBoxLocal()
	{     
		BoundingBox bbLocal = null;

		if ( items.size()>0)
		{ 
			PolygonalObj polyObjCourant =  ((IfcRepresentationItem)items.get(0)).getPolygonalObj();
			if ( polyObjCourant != null )
			{
				bbLocal = polyObjCourant.getBoundingBox();
				if ( bbLocal != null )
				{
					Mat4 fromLocal = ((IfcRepresentationItem)items.get(0)).getCoordinateSystem().fromLocal();
					bbLocal = bbLocal.transformAndOutset(fromLocal);
				}
				else
				{
					System.out.println("pas de BB local");
				}
			}				
			for ( int i= 1; i<items.size();i++)
			{      
				if ( bbLocal != null )
				{ 
					IfcRepresentationItem rep = (IfcRepresentationItem)items.get(i);
					polyObjCourant = rep.getPolygonalObj();
					if ( polyObjCourant != null )
					{
						BoundingBox bbTmp = polyObjCourant.getBoundingBox();
						if ( bbTmp != null )
						{
							Mat4 fromLocal = rep.getCoordinateSystem().fromLocal();
							bbTmp = bbTmp.transformAndOutset(fromLocal);
							bbLocal = bbLocal.merge(bbTmp);
						}
					}
				}
			}
		}
		return bbLocal;
	}

	public BoundingBox getBoundingBox()
	{
		return boundingBox;
	}



	/**
	 * Returns true for an empty list, because the loop only returns false on the first item that
	 * is not an error item.
	 */
	public boolean allItemsError()
	{
		boolean res = true;
		for (int i=0; i<items.size(); i++)
		{
			IfcRepresentationItem rep = (IfcRepresentationItem)items.get(i);
			if (  !( rep instanceof IfcRepresentationItemError)    )
			{
				return false;
			}
		}

		return res;
	}

	/**
	 * Writes a comment line holding the name before the mesh. If that write fails, the error is
	 * printed and the mesh is still exported; nothing is written when there is no mesh.
	 */
	public void exportOff( FileWriter fichier)
	{
		TriangleMesh tm = getTriangleMesh();
		if (tm != null)
		{
			try{fichier.write("# Identifiant objet : " + name + "\n");}
			catch( Exception e) {System.out.println("Impossible d'ecrire le nom de l'objet dans le fichier : " + name);        e.printStackTrace();}

			tm.exportOff( fichier);
		}              
	}        

	/**
	 * When every item is a point, the points are replaced by one polyline through them in list
	 * order. For example, three IfcCartesianPoint items become one polyline with three vertices,
	 * and the list size drops to 1. Otherwise each item builds its own 2D list. Either way, this
	 * instance is registered under gnShapeRep in mapShapes2d.
	 */
	public void buildListGeom2d()
	{		



		if (this.allItemsPoints() )
		{
			IfcPolyline polyline = new IfcPolyline(null);
			Vec3 pt;
			Vec3 point[] = new Vec3[items.size()];
			for (int i=0; i<items.size(); i++)
			{
				IfcCartesianPoint cp = (IfcCartesianPoint)items.get(i);
				pt = cp.getCoordinates();
				point[i] = pt;
			}
			polyline.setPoints(point);
			polyline.setFather(this);
			polyline.setCanvas(this.canvas3D);


			polyline.buildListGeom2d();


			items.clear();
			items.add(polyline);
		}
		else
		{
			for (int i=0; i<items.size(); i++)
			{
				IfcRepresentationItem rep = (IfcRepresentationItem)items.get(i);
				rep.buildListGeom2d();
			}
		}

		addToMap2d( gnShapeRep  );


	} 

	/**
	 * An empty list gives false, which keeps buildListGeom2d from replacing an empty list with a
	 * polyline that has no points.
	 */
	public boolean allItemsPoints()
	{
		if (items.isEmpty())
		{
			return false;
		}
		boolean res = true;
		for (int i=0; i<items.size(); i++)
		{

			if (  !( items.get(i) instanceof IfcCartesianPoint )    )
			{

				return false;
			}
		}
		return res;
	}

	/**
	 * Returns a new list on each call, holding the unstyled entries of every item's world-space 2D
	 * list. Items returning null contribute nothing, and an empty item list gives an empty result.
	 */
	public ListGeom2d computeListGeom2dInWorldCS()
	{
		ListGeom2d l_geom2dMondeFusion = new ListGeom2d();

		IfcRepresentationItem rep;
		for (int i =0; i<items.size();i++)
		{
			rep = (IfcRepresentationItem)items.get(i);

			ListGeom2d l_geom2dMondeCourant = rep.computeNewListGeom2dInWorldCS();

			if (l_geom2dMondeCourant != null)
			{
				Utils.appendListToList(l_geom2dMondeCourant.getListWithoutStyle(), l_geom2dMondeFusion.getListWithoutStyle());
			}

		}

		return l_geom2dMondeFusion;
	}

	/**
	 * True only when item 0 is an extruded area solid whose profile definition reports voids.
	 */
	public boolean firstItemEASProfileWithVoids()
	{
		if (   (items != null)     && !items.isEmpty()       )
		{
			IfcRepresentationItem item = (IfcRepresentationItem)items.get(0);
			if ( item instanceof IfcExtrudedAreaSolid)
			{
				IfcExtrudedAreaSolid eas = (IfcExtrudedAreaSolid)item;
				return eas.getProfileDef().getWithVoids();
			}
		}
		return false;
	}


	/**
	 * Variant using BooleanModeller on Solid instances. Each opening's item 0 is cloned (mapped
	 * items excepted), moved to world space, oriented counter-clockwise and converted to a Solid,
	 * and the solids are united. The union is subtracted from item 0 of this representation and
	 * the result is converted back. It is returned to item 0's frame with the inverse matrix,
	 * replaces item 0's polygonal object, and the other items are dropped.
	 */
	public void computeVoidsGlobalUnBBoolean(ArrayList<Object> listVoids)
	{






		if ( listVoids.size()==0)
		{
			return;
		}
		PolygonalObj objB =null;
		Object3D objOpening = (Object3D)listVoids.get(0);

		IfcRepresentation repOpening = objOpening.getBestRepresentation();
		IfcRepresentationItem firstItem = repOpening.getItem(0);

		objB = firstItem.getPolygonalObj();


		objB = (firstItem instanceof IfcMappedItem) ? objB : objB.clone();
		objB.applyMatrix(firstItem.getMatLocalToWorld());
		objB.orienterCCW();
		Solid unionDesOuv = ConverterPolyObjSolid.convertPolyObjInSolid(objB);


		for(int i=1;i<listVoids.size();i++)
		{
			objOpening = (Object3D)listVoids.get(i);
			repOpening = objOpening.getBestRepresentation();
			if ( repOpening != null) 
			{
				firstItem = repOpening.getItem(0);
				objB = firstItem.getPolygonalObj();
				objB = (firstItem instanceof IfcMappedItem) ? objB : objB.clone();
				objB.applyMatrix(firstItem.getMatLocalToWorld());
				objB.orienterCCW();
				Solid sB = ConverterPolyObjSolid.convertPolyObjInSolid(objB);
				BooleanModeller bm = new BooleanModeller(unionDesOuv,sB);
				unionDesOuv = bm.getUnion();

			}
		}
		IfcRepresentationItem itemToOpen = this.getItem(0);
		PolygonalObj objA = itemToOpen.getPolygonalObj();
		if (objA == null)
		{
			// Returning here leaves the representation unchanged, even though the union of the
			// openings has already been computed.
			return;
		}
		objA = (itemToOpen instanceof IfcMappedItem) ? objA : objA.clone();
		objA.applyMatrix(this.getItem(0).getMatLocalToWorld());
		objA.orienterCCW();
		Solid sA = ConverterPolyObjSolid.convertPolyObjInSolid(objA);

		BooleanModeller bm = new BooleanModeller(sA,unionDesOuv);

		Solid s3 = bm.getDifference();

		objA = ConverterPolyObjSolid.convertSolidInPolyObj(s3);


		Mat4 matriceDePassage =  this.getItem(0).getMatLocalToWorld();

		Matrix4d matrice = new Matrix4d(
				matriceDePassage.m11,matriceDePassage.m12,matriceDePassage.m13,matriceDePassage.m14,
				matriceDePassage.m21,matriceDePassage.m22,matriceDePassage.m23,matriceDePassage.m24,
				matriceDePassage.m31,matriceDePassage.m32,matriceDePassage.m33,matriceDePassage.m34,
				matriceDePassage.m41,matriceDePassage.m42,matriceDePassage.m43,matriceDePassage.m44);

		matrice.invert();
		Mat4 matriceInverse = new Mat4(
				matrice.m00,matrice.m01,matrice.m02,matrice.m03,
				matrice.m10,matrice.m11,matrice.m12,matrice.m13,
				matrice.m20,matrice.m21,matrice.m22,matrice.m23,
				matrice.m30,matrice.m31,matrice.m32,matrice.m33);                   



		objA.applyMatrix(matriceInverse);



		itemToOpen.setPolyObj(objA);                 
		itemToOpen.buildListGeom2d();        

		this.keepFirstItemOnly();
	}



}
