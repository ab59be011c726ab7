/*
 * Builds a door whose geometry comes either from the model's own representations or from a
 * parametric door style. The constructor reads Height and Width from the node, then
 * loadParamDoorStyle looks for an IFCDOORSTYLE among the object's properties.
 * createRepresentations picks the inherited path or createRepresentationsParam, which fills
 * missing dimensions from the enclosing opening's bounding box before asking the style for 3D and
 * 2D representations.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import java.util.Vector;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation;
import net.torlatix.viewer3d.engine3d.objects.representation.style.door.IfcDoorStyle;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;

public class IfcDoor extends IfcBuildingElement {

	/**
	 * -1 marks a dimension the node did not give; createRepresentationsParam then derives it from
	 * the parent opening.
	 */
	double overallHeight =-1;
	double overallWidth =-1;
	IfcDoorStyle doorStyle = null;
	
	public IfcDoor(Canvas3D canvas, int id, String name, GenericNode gn) {
		super(canvas, id, name);
		Attribute gnHeight = gn.searchAttribute("Height");
		if (gnHeight != null){
			String _height = (String) gnHeight.getValue();
			// A "$" value leaves the field at -1; any other text must parse as a double or
			// parseDouble throws.
			if (!_height.equals("$"))
			overallHeight =Double.parseDouble(_height);
		}
		Attribute gnWidth = gn.searchAttribute("Width");
		if (gnWidth != null){
			String _width = (String) gnWidth.getValue();
			if (!_width.equals("$"))
			overallWidth =Double.parseDouble(_width);
		}
		loadParamDoorStyle();
	}
	
	public void loadParamDoorStyle(){
		Vector<?> v = Scene.getInstance().getMemoryModel().searchPropertiesOfObject(name);
		if (v != null){
			for (int i = 0; i < v.size();i++){
				GenericNode gnProperty = (GenericNode) v.get(i);
				// If several properties are IFCDOORSTYLE the last one wins; an already registered
				// style object is reused, otherwise a new one is built from the node.
				if (gnProperty !=null && gnProperty.getNameIfc().equals("IFCDOORSTYLE")){
					Object o = Scene.getIfcObjInMapGN(gnProperty);
					if (o != null){
						doorStyle = (IfcDoorStyle) o;
					}
					else{
						doorStyle = new IfcDoorStyle(gnProperty);
					}
				}
			}
		}
	}
	
    public String getType() {return Messages.getString("TableDialogEditColorElementPanel.DOOR");}
    
	public void createRepresentations (GenericNode gn) {
		GenericNode gnReps = gn.searchChild ("Representations");
		if (gnReps != null) {
				//if gnReps AND doorstyle
				if (doorStyle != null){
					//if gnReps AND doorstyle AND precedence = true
					if (doorStyle.getPrecedence())
						createRepresentationsParam(gn);
					//if gnReps AND doorstyle AND precedence = false
					else 
						super.createRepresentations(gn);					
				}
				//if gnReps AND NOT doorstyle
				else
					super.createRepresentations(gn);	
		}
		//if NOT gnReps
		else{
			//if NOT gnReps AND doorstyle
			if (doorStyle != null)
				createRepresentationsParam(gn);
		}
	}
	
	public void createRepresentationsParam(GenericNode gn) {
		//compute overallHeight with bb
		if (overallHeight == -1){
			if (father != null && father instanceof IfcOpeningElement){
				IfcOpeningElement opening = (IfcOpeningElement) father;
				// The matrix and bounding box are computed here, and the width branch below reads
				// that same box.
				opening.computeMatLocalToWorld();
				opening.computeBoundingBox();
				BoundingBox bb = opening.getBoundingBox();
				overallHeight = Math.abs(bb.maxy-bb.miny) / Scene.getUnit();
			}
		}
		if (overallWidth == -1){
				if (father != null && father instanceof IfcOpeningElement){
					IfcOpeningElement opening = (IfcOpeningElement) father;
					BoundingBox bb = opening.getBoundingBox();
					double xDim = Math.abs(bb.maxx - bb.minx)/Scene.getUnit();
					double zDim = Math.abs(bb.maxz - bb.minz)/Scene.getUnit();
					// Width takes the larger horizontal extent: an x extent of 0.9 and z extent of
					// 0.2 with unit 1 give 0.9.
					overallWidth = Math.max(xDim, zDim);
				}
			}
		// doorStyle is non-null here because createRepresentations only calls this method when a
		// style was found.
		IfcRepresentation rep = doorStyle.createRepresentationParam(gn, overallHeight, overallWidth, canvas, id);
		if (rep !=null){	
			addRepresentation(rep);
			rep.buildPolygonalObjects ();	
			rep.setFatherDrawBackFace();
		}
		IfcRepresentation rep2D = doorStyle.createRepresentationParam2D(gn, overallHeight, overallWidth, canvas, id);
		if (rep2D !=null){
				addRepresentation2D(rep2D);		
				rep2D.buildListGeom2d();
		}
	}
	
}
