/*
 * Item that merges several source items into one mesh and one 2D list. buildTriangleMesh first
 * builds each source's mesh in father coordinates. When every source is an extruded area solid,
 * the meshes are united one by one with CSG; otherwise they are joined with meshFusion.
 * buildListGeom2d gathers the sources' 2D lists and then drops the sources, so it must run after
 * buildTriangleMesh and only once. flush releases any sources still held.
 */
package net.torlatix.viewer3d.engine3d.objects.representation;

import java.util.ArrayList;
import java.util.StringTokenizer;

import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcExtrudedAreaSolid;
import net.torlatix.viewer3d.engine3d.util.csg.CSGModellerV02;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;

public class IfcRepresentationItemFusion extends IfcRepresentationItem {
	ArrayList<Object> itemsBeforeFusion;

	public IfcRepresentationItemFusion(String nom, int ident, Object canv, TriangleMesh tm, ArrayList<Object> _itemsBeforeFusion){
		super();
		System.out.println("ON A CREE UN ITEM FUSION => une ouverture a plusieurs items!!!");
		if (name.equals("Item"))
			name = "Item_";
		else{
			StringTokenizer st = new StringTokenizer(nom,"_");
			String valueName = st.nextToken();
			st.nextToken();
			String gid = st.nextToken();
			name = valueName+"_"+"ItemFusion"+"_"+gid;
			
		}

		setCanvas(canv);

		id = ident;
		triangleMesh = tm;
		itemsBeforeFusion = _itemsBeforeFusion;
		drawBackFace = true;
	}

	/**
	 * A null or empty source list leaves the mesh passed to the constructor in place. A failed
	 * union keeps the previous result, so that source item is left out.
	 */
	public void buildTriangleMesh(){
		if ((itemsBeforeFusion != null) && (!itemsBeforeFusion.isEmpty())) {
			boolean allExtruded = allExtruded(itemsBeforeFusion);
			ArrayList<Object> listTrianglesMesh = new ArrayList<Object>();
			TriangleMesh resUnion = null;
			IfcRepresentationItem item = (IfcRepresentationItem) itemsBeforeFusion.get(0);
			item.buildTriangleMesh();
			item.localToFatherTM();
			
			if (allExtruded == false)
				listTrianglesMesh.add(item.getTriangleMesh());
			else
				resUnion = item.getTriangleMesh();
			for ( int i = 1; i < itemsBeforeFusion.size(); i++){
				item = (IfcRepresentationItem) itemsBeforeFusion.get(i);
				item.buildTriangleMesh();
				item.localToFatherTM();
				TriangleMesh tm ;
				if (allExtruded == true){
					tm = item.getTriangleMesh();
					try {
						CSGModellerV02 csgU2 = new CSGModellerV02(resUnion,tm, new CoordinateSystem(),new CoordinateSystem());
						resUnion = csgU2.getMesh(0);
					}
					catch (Exception e){
						System.out.println("Probleme de l'operation d'union d'une ouverture : IfcRepresentationItemFusion!");
						e.printStackTrace();
					}
				}
				else{
					listTrianglesMesh.add(item.getTriangleMesh());
				}
			}
			if (allExtruded == false){
				triangleMesh = TriangleMesh.meshFusion(listTrianglesMesh);
			}
			else{
				triangleMesh = resUnion;
			}
		}

	}

	/**
	 * An empty list yields true; the loop returns false at the first item that is not an extruded
	 * solid.
	 */
	public boolean allExtruded(ArrayList<Object> listItem) {
		boolean res = true;

		for (int i = 0 ; i < listItem.size();  i++){
			IfcRepresentationItem item = (IfcRepresentationItem) listItem.get(i);
			if ((item instanceof IfcExtrudedAreaSolid) == false)
				return false;
		}
		return res;
	}
	/**
	 * Each source's 2D list is cloned and moved into father coordinates through the source's own
	 * placement, without scale. It is then appended without its style, and this item's styles are
	 * applied to the whole list.
	 */
	public void buildListGeom2d(){
		listGeom2d = new ListGeom2d();
		for (int i =0; i < itemsBeforeFusion.size(); i++){
			IfcRepresentationItem rep = (IfcRepresentationItem)itemsBeforeFusion.get(i);
			rep.buildListGeom2d();
			ListGeom2d listCourante = rep.getListGeom2d();
			CoordinateSystem cs = rep.getCoordinateSystem();
			Mat4 fromLocal =(cs.fromLocal());
			ListGeom2d listCouranteInFatherCS = listCourante.clone();
			listCouranteInFatherCS.applyMatrix(fromLocal);
			if (listCouranteInFatherCS != null)
				Utils.appendListToList(listCouranteInFatherCS.getListWithoutStyle(),listGeom2d.getListWithoutStyle());
		}
		listGeom2d.setStyle(listPresStyleAss);
		itemsBeforeFusion.clear();
		itemsBeforeFusion = null;
	}
	/**
	 * Each source item still held is flushed in full before the source list is dropped.
	 */
	public void flush(){
		super.flush();
		if (itemsBeforeFusion != null){
			for (int i =0; i < itemsBeforeFusion.size(); i++){
				IfcRepresentationItem item = (IfcRepresentationItem)itemsBeforeFusion.get(i);
				item.flushIfcPart();
				item.flushTriangleMesh();
				item.flushListGeom2D();
				item.flush();
			}
			itemsBeforeFusion.clear();
			itemsBeforeFusion = null;
		}
	}
}
