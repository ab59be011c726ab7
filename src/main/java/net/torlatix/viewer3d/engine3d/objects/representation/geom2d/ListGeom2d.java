/*
 * Holds the 2D geometries of one item in two lists: the plain geometries and a styled list that
 * buildWithStyle derives from them with line patterns. When there is no pattern, the styled list
 * is aliased to the plain list, so the transform and append methods check for that shared
 * reference before touching the styled list. Drawing chooses one list per call, while selection,
 * bounds, SVG export and the geometric queries read only the plain list. A cached BoundingBox is
 * computed lazily by getBounds and reset to null by every method that adds or moves geometry.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geom2d;

import java.util.ArrayList;

import javax.media.opengl.GL;

import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.style.ListPresStyleAss;
import net.torlatix.viewer3d.engine3d.objects.representation.style.PatternList;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.CreateurLigneStyle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ListGeom2d
{
	/**
	 * Cached union of the plain geometries' boxes; null means not yet computed or stale, and add,
	 * applyMatrix, localToFather and translaterXZ set it back to null.
	 */
	BoundingBox bounds = null;
	
	//Cette liste contient toutes les geom2d sans style.
	ArrayList<Geom2d> listWithoutStyle;
	//Cette liste contient toutes les geom2d ayant une style associé.
	ArrayList<Geom2d> listWithStyle;

	/**
	 * Style association: glDraw2D reads its colour and width, and buildWithStyle reads its pattern
	 * list.
	 */
	ListPresStyleAss listPresStyleAss;
	
	public ListGeom2d()
	{
		listWithoutStyle = new ArrayList<Geom2d>(1);
		listWithStyle = new ArrayList<Geom2d>(1);
	}
	
	/**
	 * Unlike add, this constructor does not reject a null geometry.
	 */
	public ListGeom2d(Geom2d geom) 
	{
		listWithoutStyle = new ArrayList<Geom2d>(1);
		listWithStyle = new ArrayList<Geom2d>(1);
		listWithoutStyle.add(geom);
	}
	
	public void setListWithStyle(ArrayList<Geom2d> _list)
	{
		listWithStyle = _list;
	}
	
	public void setListWithoutStyle(ArrayList<Geom2d> _list)
	{
		listWithoutStyle = _list;
	}

	public ArrayList<Geom2d> getListWithStyle()
	{ 
		return listWithStyle; 
	}
	
	public ArrayList<Geom2d> getListWithoutStyle() 
	{ 
		return listWithoutStyle; 
	}
	
	/**
	 * Every element must be a Polygone and every contour a Contour, or the casts throw
	 * ClassCastException; each contour becomes one Geom2d, holes included, and add drops a null
	 * result.
	 */
	public static ListGeom2d createFromListPolygons(ArrayList<?> listPolygons)
	{
		ListGeom2d newListGeom = new ListGeom2d();
		for (int i=0; i<listPolygons.size(); i++){
			Polygone poly = (Polygone)listPolygons.get(i);
			ArrayList<Object> listContours = poly.getListContours();
			for (int j=0; j<listContours.size(); j++){
			//en cas de trou, tous les contours ont des points dans des sens opposés!
			Contour contour = (Contour)listContours.get(j);
				Geom2d geom2d = Geom2d.createFromContour(contour);		
				newListGeom.add(geom2d);
			}
		}
		return newListGeom;
	}
	
	/**
	 * applyCurveFont chooses the list to draw: the styled list when true, the plain list when
	 * false; colour and width are applied once beforehand, and only when a style is set.
	 */
	public void glDraw2D(int transparenceDemandee, GL gl, boolean applyCurveFont, boolean applyCurveWidth, boolean applyCurveColour)
	{
		//On applique les params de style OpenGL que s'il y a une ListPresStyleAss
		if(listPresStyleAss != null){
			if(applyCurveColour)		listPresStyleAss.applyColour(gl);
			if(applyCurveWidth)			listPresStyleAss.applyWidth(gl);	
		}
		
		if(applyCurveFont){
			for (int i=0; i<listWithStyle.size(); i++){
				Geom2d geomCourante = listWithStyle.get(i);
				geomCourante.glDraw2D(gl);
			}
		}
		else{
			for (int i=0; i<listWithoutStyle.size(); i++){
				Geom2d geomCourante = listWithoutStyle.get(i);
				geomCourante.glDraw2D(gl);
			}
		}
	}
	
	
	/**
	 * Picking always uses the plain geometry, whatever list is drawn.
	 */
	public void glDrawModeSelection(GL gl)
	{
		for (int i=0; i<listWithoutStyle.size(); i++){
			Geom2d geomCourante = listWithoutStyle.get(i);
			geomCourante.glDrawModeSelection(gl);
		}
	}
	
	public void add(Geom2d g) 
	{
		if (g == null) return;
		listWithoutStyle.add(g);
		bounds = null;
	}
	
	/**
	 * When the two lists are aliased, the styled append is skipped: otherwise every appended
	 * geometry would land twice in the one shared list.
	 */
	public void add(ListGeom2d lg2d) 
	{
		if(lg2d.getListWithoutStyle() != null){
			Utils.appendListToList(lg2d.getListWithoutStyle(), listWithoutStyle);
		}
		if(lg2d.getListWithStyle() != null && listWithStyle != listWithoutStyle){
			Utils.appendListToList(lg2d.getListWithStyle(), listWithStyle);
		}
		bounds = null;
	}
	
	//on utilise juste la liste listWithoutStyle
	public boolean atLeastOnePoint()
	{
		// Returns true at the first non-null geometry that has a point; an empty list, or one
		// holding only nulls or pointless geometries, gives false.
		boolean res = false;
		for (int i=0; i<listWithoutStyle.size(); i++){
			Geom2d geomCourante = listWithoutStyle.get(i);
			if(geomCourante != null && geomCourante.atLeastOnePoint()) 	
				return true;
		}
		return res;
	}
	
	//on utilise juste la liste listWithoutStyle
	public synchronized BoundingBox getBounds()
	{
	    // Stays null after findBounds when the plain list is empty or its first geometry has no
	    // box, so callers must handle a null result.
	    if(bounds == null)	
	    	findBounds();
	    return bounds;
	}

	//on utilise juste la liste listWithoutStyle
	private synchronized void findBounds()
	{
		if(listWithoutStyle.isEmpty()) 	
			return;
		
		// The first geometry seeds the result; if its box is null, the whole result stays null
		// even when later geometries have boxes, while later null boxes are simply skipped.
		bounds = listWithoutStyle.get(0).getBounds();
		if(bounds == null){
			System.out.println("On ne trouve pas de boundingBox pour ListGeom2d[0]");
			return;
		}
		for (int i=1; i<listWithoutStyle.size(); i++){
			BoundingBox bbCourante = listWithoutStyle.get(i).getBounds();
			if(bbCourante != null){
				bounds = bounds.merge(bbCourante);
			}
		}
	}
	
	/**
	 * Each non-null geometry is cloned into fresh lists and nulls are dropped; an aliased pair
	 * becomes two independent lists, and the style and cached bounds are not copied, so the
	 * clone's style is null.
	 */
	@Override
	public ListGeom2d clone()
	{
		ListGeom2d listRes = new ListGeom2d();
		ArrayList<Geom2d> newListWithoutStyle = new ArrayList<Geom2d>(listWithoutStyle.size());
		ArrayList<Geom2d> newListWithStyle = new ArrayList<Geom2d>(listWithStyle.size());

		Geom2d cGeom = null;
		for (int i=0; i<listWithoutStyle.size(); i++){
			cGeom = listWithoutStyle.get(i);
			if(cGeom != null){
				newListWithoutStyle.add(cGeom.clone());
			}
		}
		for (int i=0; i<listWithStyle.size(); i++){
			cGeom = listWithStyle.get(i);
			if(cGeom != null){
				newListWithStyle.add(listWithStyle.get(i).clone());
			}
		}

		listRes.setListWithoutStyle(newListWithoutStyle);
		listRes.setListWithStyle(newListWithStyle);
		return listRes;
	}
	
	public void applyMatrix(Mat4 mat)
	{
		Geom2d cGeom = null;
		for (int i=0; i<listWithoutStyle.size(); i++){
			cGeom = listWithoutStyle.get(i);
			if(cGeom != null){
				cGeom.applyMatrix(mat);
			}
		}
		// The alias test sits in the loop condition, so a shared list is transformed once, not
		// twice.
		for (int i=0; listWithStyle != listWithoutStyle && i<listWithStyle.size(); i++){
			cGeom = listWithStyle.get(i);
			if(cGeom != null){
				cGeom.applyMatrix(mat);
			}
		}
		bounds = null;
	}

	public void localToFather(CoordinateSystem cs)
	{
		// Unlike applyMatrix, there is no null check on elements here.
		for (int i=0; i<listWithoutStyle.size(); i++){
			listWithoutStyle.get(i).localToFather(cs);
		}
		for (int i=0; listWithStyle != listWithoutStyle && i<listWithStyle.size(); i++){
			listWithStyle.get(i).localToFather(cs);
		}
		bounds = null;
	}
	
	//les 3 méthodes qui suivent servent au gestion de lignes de styles
	public void setStyle(ListPresStyleAss _listPresStyleAss)
	{
		listPresStyleAss = _listPresStyleAss;
		// The styled list is rebuilt at once from the new style.
		buildWithStyle();
	}

	public ListPresStyleAss getStyle()
	{
		return listPresStyleAss;
	}	

	public void setStyleWithoutBuildingStyle(ListPresStyleAss _listPresStyleAss)
	{
		// Keeps the current styled list as it is; IfcAnnotationFillArea uses this for hatching
		// lists it has already built.
		listPresStyleAss = _listPresStyleAss;
	}
		
	/**
	 * With no style or no pattern, both fields point to the same list. Later changes to one list
	 * then show in the other; applyMatrix, localToFather and translaterXZ transform the shared
	 * list only once.
	 */
	public void buildWithStyle()
	{
		if(listPresStyleAss == null || listPresStyleAss.getPatternList() == null){
			listWithStyle = listWithoutStyle;
		}
		else{
			PatternList listDesPattern = listPresStyleAss.getPatternList();
			CreateurLigneStyle cls = new CreateurLigneStyle(listWithoutStyle, listDesPattern, null, null);
			// The styled list is whatever CreateurLigneStyle produces from the plain geometries
			// and the pattern list.
			listWithStyle = cls.getListWithStyle();
		}
	}
	
	/**
	 * Flushes each geometry and leaves both fields null; when aliased, the first block clears the
	 * shared list, so the second loop runs over zero elements and flushes nothing twice.
	 */
	public void flush()
	{
		if(listWithoutStyle != null){
			for(int i=0; i<listWithoutStyle.size(); i++) {
				listWithoutStyle.get(i).flush();
			}
			listWithoutStyle.clear();
			listWithoutStyle = null;
		}
		if(listWithStyle != null){
			for (int i=0; i<listWithStyle.size(); i++){
				listWithStyle.get(i).flush();
			}
			listWithStyle.clear();
			listWithStyle = null;
		}
	}

	public void setFirstGeom2dClosed() 
	{
		if(!listWithoutStyle.isEmpty()){
			Geom2d geom2d = listWithoutStyle.get(0);
			// Only the first plain geometry is marked closed.
			geom2d.setCloseGeom(true);
		}
	}

	public String getStringPtsXZ() 
	{
		String res = new String();
		for (int i=0; i<listWithoutStyle.size(); i++){
			// Each geometry's text is preceded by a space, so a non-empty result starts with one
			// and an empty list gives "".
			res = res + " " + listWithoutStyle.get(i).getStringPtsXZ();
		}
		return res;
	}

	public void translaterXZ(double transX, double transZ)
	{
		if(listWithoutStyle != null){
			Geom2d cGeom = null;
			for (int i=0; i<listWithoutStyle.size(); i++){
				cGeom = listWithoutStyle.get(i);
				if(cGeom != null){
					cGeom.translaterXZ(transX, transZ);
				}
			}
		}
		if(listWithStyle != null && listWithStyle != listWithoutStyle){
			Geom2d cGeom = null;
			for (int i=0; i<listWithStyle.size(); i++){
				cGeom = listWithStyle.get(i);
				if(cGeom != null){
					cGeom.translaterXZ(transX, transZ);
				}
			}
		}

		bounds = null;
	}
	
	/*
	<g inkscape:groupmode="layer" inkscape:label="Outer" id="Outer"> 
	    <polyline points="150 259 150 240 210 240 210 113.5 335 113.5 335 180 390 180 390 280 335 280 335 360 255 360 255 240 200 240 200 259 150 259" id="polySlab0" fill="#aaaaaa" stroke="black" stroke-width="0.7143" />
	    <polyline points="0 325 250 325" id="polyline1" fill="#aaaaaa" stroke="black" stroke-width="0.7143" />
	</g>
	*/
	public Element getSVG(Document doc, String svgNS, String colorHexa)
	{
		// One child element per plain geometry, in list order; the styled list is not exported.
		Element g = doc.createElementNS(svgNS, "g");
		for (int i=0; i<listWithoutStyle.size(); i++){
			Element eltPolyline = listWithoutStyle.get(i).getSVG(doc, svgNS, colorHexa);
			g.appendChild(eltPolyline);
		}
		return g;
	}

	public boolean contientGeom2dAvecPoints(Vec3 pt0, Vec3 pt1)
	{
		boolean contient = false;
		for (int i=0; i<listWithoutStyle.size(); i++){
			Geom2d geomCourante = listWithoutStyle.get(i);
			// Only two-point geometries count, and Vec3 equality decides membership, so the
			// segment matches in either point order.
			if(	(geomCourante != null && geomCourante.getListPts().size()==2)	 ){
				if(geomCourante.getListPts().contains(pt0) && geomCourante.getListPts().contains(pt1))
					return true;
			}
		}
		return contient;
	}

	/**
	 * Returns the horizontal segments at the highest level, reading the first two points of each
	 * geometry, so each must have at least two points. Example: y=2.0 sets the level to 2.0;
	 * y=2.005 is within 0.01 and joins it; y=3.0 is more than 0.01 higher, so it clears the list
	 * and starts the level again.
	 */
	public ArrayList<Geom2d> trouverSegmentsHorizontauxOnMaxPlan()
	{
		ArrayList<Geom2d> listG2DAHauteurMax = new ArrayList<Geom2d>();
		double hauteurRef = -999999999;
		
		for(int i=0; i<listWithoutStyle.size(); i++){
			Geom2d g2d = listWithoutStyle.get(i);
			if(g2d == null)
				continue;
			Vec3 pt1 = (Vec3)(g2d.getListPts().get(0));
			Vec3 pt2 = (Vec3)(g2d.getListPts().get(1));
			if( Math.abs(pt1.y - pt2.y) < 0.001 ){
				double hauteurCourante = pt1.y;
				if( (hauteurCourante - hauteurRef) > 0.01 ){
					hauteurRef = hauteurCourante;
					listG2DAHauteurMax.clear();
				}
				if(Math.abs(pt1.y-hauteurRef) < 0.01)
					listG2DAHauteurMax.add(g2d);
			}
		}
		return listG2DAHauteurMax;
	}

}
