/*
 * Reads an outer boundary curve and any inner boundary curves from an IFC node. buildListGeom2d
 * builds every curve's geometry and passes the first geometry of each boundary to
 * CreateurHachureStyle, which fills listGeom2d with hatching. glDraw2D draws the hatching in the
 * fill colour, then the outer outline in the curve colour, then each inner boundary.
 * buildListGeom2d must run before glDraw2D, because only it sets lg2dOuter.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.ArrayList;

import javax.media.opengl.GL;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.style.curve.IfcCurveStyle;
import net.torlatix.viewer3d.engine3d.objects.representation.style.fill.IfcFillAreaStyle;
import net.torlatix.viewer3d.engine3d.util.tools.CreateurHachureStyle;

public class IfcAnnotationFillArea extends IfcGeometricRepresentationItem
{
	IfcCurve outerBoundary;
	ArrayList<IfcCurve> innerBoundaries;
	/**
	 * Set only by buildListGeom2d and read by glDraw2D; computeBoundingBox uses a local variable
	 * of the same name instead.
	 */
	ListGeom2d lg2dOuter;

	public IfcAnnotationFillArea(GenericNode gn, String name, String gid, Object canv, int id) 
	{
		super(gn); 
		this.name = name+"_"+"AnnotationFillArea"+"_"+gid;
		this.setCanvas(canv);
		this.id = id;
		
		innerBoundaries = new ArrayList<IfcCurve>(1);
		// Child 0 is always taken as the outer boundary.
		outerBoundary = IfcCurve.create(gn.getChild(0));

		//s'il n'y a qu'un outerBoundary il n'y a pas de noeud InnerBoundaries
		GenericNode gnInner = gn.searchChild("InnerBoundaries");
		if(gnInner != null){
			for (int i=0; i<gnInner.getChilds().size(); i++){
				GenericNode gnUneCourbeInterne = gnInner.getChild(i);
				IfcCurve uneCourbe = IfcCurve.create(gnUneCourbeInterne);
				innerBoundaries.add(uneCourbe);
			}
		}
		
	}

	/**
	 * Sans maillage, la boite englobante est celle du contour externe.
	 */
	@Override
	public void computeBoundingBox()
	{
		// The mesh box is used only when there is a transform and at least one face; otherwise the
		// outer boundary's box is used, and only if matLocalToWorld exists, before both are moved
		// to world space below.
		boundingBox = null;
		
		if(triangleMesh != null && matLocalToWorld != null && triangleMesh.getFaces().length > 0){
			boundingBox = triangleMesh.getBounds();
		}
		else if(outerBoundary != null){
			ListGeom2d lg2dOuter = outerBoundary.getListGeom2d();
			if(lg2dOuter != null && lg2dOuter.atLeastOnePoint()){
				if(matLocalToWorld != null){
					boundingBox = lg2dOuter.getBounds();
				}
			}
		}

		if(boundingBox != null){
			boundingBox = boundingBox.transformAndOutset(matLocalToWorld);
		}
	}
	

	
	@Override
	public void buildListGeom2d()
	{
		outerBoundary.buildListGeom2d();
		for(int i=0; i<innerBoundaries.size(); i++){
			IfcCurve uneCourbe = innerBoundaries.get(i);
			uneCourbe.buildListGeom2d();
		}
		
		lg2dOuter = outerBoundary.getListGeom2d();
		
		// && binds tighter than ||: the style is replaced when none is set, or when it is empty
		// and this item's style is not; a non-empty existing style is kept.
		if(lg2dOuter.getStyle() == null || lg2dOuter.getStyle().isEmpty() && !listPresStyleAss.isEmpty()){
			lg2dOuter.setStyle(listPresStyleAss);
		}
		
		ArrayList<?> listWithoutStyleOuter = lg2dOuter.getListWithoutStyle();
		// Without outer geometry no hatching is built, and listGeom2d keeps its previous value.
		if(listWithoutStyleOuter == null || listWithoutStyleOuter.isEmpty())
			return;
		
		// Only the first geometry of each boundary serves as its contour; inner boundaries with no
		// geometry are skipped.
		Geom2d g2dContourExterne = (Geom2d)listWithoutStyleOuter.get(0);
		ArrayList<Object> listPtsOuter = g2dContourExterne.getListPts();
		ArrayList<Object> list_listPtsInternes = new ArrayList<Object>(1);

		for(int i=0; i<innerBoundaries.size(); i++){
			IfcCurve uneCourbe = innerBoundaries.get(i);
			ListGeom2d lg2dInner = uneCourbe.getListGeom2d();
			ArrayList<?> listWithoutStyleInner = lg2dInner.getListWithoutStyle();
			if(listWithoutStyleInner == null || listWithoutStyleInner.isEmpty())
				continue;
			Geom2d g2dContourInterne = (Geom2d)listWithoutStyleInner.get(0);
			ArrayList<?> listPtsInternes = g2dContourInterne.getListPts();
			list_listPtsInternes.add(listPtsInternes);
		}
		
		CreateurHachureStyle chs = new CreateurHachureStyle(listPtsOuter, list_listPtsInternes, listPresStyleAss);
		chs.createAllHachuresStyle();
		listGeom2d = chs.getListGeom2d();
		// Unlike setStyle, this does not rebuild the styled list, so the lists made by
		// CreateurHachureStyle stay as built.
		listGeom2d.setStyleWithoutBuildingStyle(listPresStyleAss);		
	}

	@Override
	public void glDraw2D(int transparenceDemandee, GL gl, boolean applyCurveFont, boolean applyCurveWidth, boolean applyCurveColour, Object3D obj)
	{
		// Hatching is drawn only when a fill area style exists; the fill colour is applied here
		// and false is passed for the colour flag.
		if(listGeom2d != null && listGeom2d.getStyle() != null && listGeom2d.getStyle().getFillAreaStyle() != null){
			IfcFillAreaStyle fillAreaStyle = listGeom2d.getStyle().getFillAreaStyle();
			if(fillAreaStyle != null && applyCurveColour)
				fillAreaStyle.applyColour(gl);
			super.glDraw2D(transparenceDemandee,gl,applyCurveFont,applyCurveWidth,false,obj);
		}
		else{
			System.out.println("Pas de style?");
		}

		// lg2dOuter and its style must be non-null here. Passing false below stops ListGeom2d from
		// applying its own colour over this curve colour.
		IfcCurveStyle curveStyle = lg2dOuter.getStyle().getCurveStyle();
		if(applyCurveColour && curveStyle != null)
			curveStyle.applyColour(gl);
		
		lg2dOuter.glDraw2D(transparenceDemandee, gl, applyCurveFont, applyCurveWidth, false);

		for(int i=0; i<innerBoundaries.size(); i++){
			IfcCurve uneCourbe = innerBoundaries.get(i);
			ListGeom2d lg2dInner = uneCourbe.getListGeom2d();
			// Inner boundaries apply their own style colour through ListGeom2d.
			lg2dInner.glDraw2D(transparenceDemandee, gl, applyCurveFont, applyCurveWidth, applyCurveColour);
		}
	}
	
}
