/*
 * Builds a window either from its explicit representations or parametrically from a window style.
 * The constructor reads the optional Height and Width attributes, where "$" or a missing attribute
 * leaves -1, and then looks up the style among the object's properties. Because of this order,
 * windowStyle is already set when createRepresentations chooses its path. The parametric path
 * fills any missing dimension from the bounding box of a parent opening, divided by the scene
 * unit. It then asks the style for a 3D representation and a separate 2D one and registers each on
 * this object.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import java.util.Vector;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation;
import net.torlatix.viewer3d.engine3d.objects.representation.style.window.IfcWindowStyle;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;

public class IfcWindow extends IfcBuildingElement {

    /**
     * A value of -1 means the size is unknown; createRepresentationsParam replaces it from the
     * parent opening when it can.
     */
    double overallHeight = -1;
    double overallWidth = -1;
    IfcWindowStyle windowStyle = null;

    public IfcWindow(Canvas3D canvas, int id, String name, GenericNode gn) {

        super(canvas, id, name);

        // Height (optional)
        Attribute gnHeight = gn.searchAttribute("Height");
        // A present value other than "$" goes to Double.parseDouble, so non-numeric text throws
        // NumberFormatException out of the constructor.
        if(gnHeight != null) {
        	String _height = (String) gnHeight.getValue();
 
        	// "$" : valeur non renseignee
        	if (!_height.equals("$")) {
        		this.overallHeight = Double.parseDouble(_height);
        	}
        }
        
        // Width (optional)
        Attribute gnWidth = gn.searchAttribute("Width");
        if(gnWidth != null) {
        	String _width = (String) gnWidth.getValue();
        	if (!_width.equals("$")) {
        		this.overallWidth = Double.parseDouble(_width);
        	}
        }

        loadParamWindowStyle();
    }

    public void loadParamWindowStyle() {

            // Properties are looked up by this object's name. A null result leaves windowStyle
            // null.
            Vector<?> v = Scene.getInstance().getMemoryModel().searchPropertiesOfObject(this.name);

            GenericNode gnProperty;
            Object oProperty;
            if (v != null) {
	            // If several IFCWINDOWSTYLE properties are found, the last one wins.
	            for (int i=0 ; i<v.size() ; i++) {
	                    gnProperty = (GenericNode) v.get(i);

	                    if ( (gnProperty != null) && (gnProperty.getNameIfc().equals("IFCWINDOWSTYLE"))) {
	                            // An already-built style object from the scene map is reused;
	                            // otherwise a new IfcWindowStyle is built from the node.
	                            oProperty = Scene.getIfcObjInMapGN(gnProperty);
	                            if (oProperty != null) {
	                                    this.windowStyle = (IfcWindowStyle) oProperty;
	                            }
	                            else {
	                                    this.windowStyle = new IfcWindowStyle(gnProperty);
	                            }
	                    }
	            }
            }
    }

    /**
     * Fonction qui retourne le type de fenetre
     * @return String
     */
    public String getType() {
            return Messages.getString("TableDialogEditColorElementPanel.WINDOW");
    }

    /**
     * Creation des representations de l'objet
     * (creation des IfcRepresentation en fonction des IfcLabel indiques)
     *
     * @param gn
     */
    public void createRepresentations(GenericNode gn) {
        //Representation IFC2X sous representation item
        GenericNode gnReps = gn.searchChild("Representations");
        // With Representations and a style that has precedence, the parametric path runs; with
        // Representations otherwise, the inherited builder runs. Without Representations, the
        // parametric path runs only if a style exists, so a window with neither gets no
        // representation.
        if(gnReps != null) {

        	if (this.windowStyle != null) {
                if (this.windowStyle.getPrecedence() == true) {
                        createRepresentationsParam(gn);
                }
                else {
                        super.createRepresentations(gn);
                }

            }
        	else {
                super.createRepresentations(gn);
            }
        }
        // parametric execution
        else {
            if (this.windowStyle != null) {
                createRepresentationsParam(gn);
        }
    }
    }

    /**
     * Creation des representations de la fenetre ou porte
     */
    public void createRepresentationsParam(GenericNode gn) {

        // recuperation des caracteristiques de l'objet (fenetre ou porte)
        // si elles ne sont pas presentes en attributs -> on les deduit de la boite englobante de l'ouverture parente
        if ( (this.overallHeight == -1) && (this.father != null) && (this.father instanceof IfcOpeningElement)) {
            IfcOpeningElement opening = (IfcOpeningElement) this.father;

            // utile pour les fenetres
            opening.computeMatLocalToWorld();
            opening.computeBoundingBox();
            BoundingBox bb = opening.getBoundingBox();
            this.overallHeight = Math.abs(bb.maxy - bb.miny) / Scene.getUnit();
        }

        if ( (this.overallWidth == -1) && (this.father != null) && (this.father instanceof IfcOpeningElement)) {
            IfcOpeningElement opening = (IfcOpeningElement) this.father;
            // This reads the opening's box as it currently stands; it is not recomputed here.
            BoundingBox bb = opening.getBoundingBox();

            double xDim = Math.abs(bb.maxx - bb.minx) / Scene.getUnit();
            double zDim = Math.abs(bb.maxz - bb.minz) / Scene.getUnit();
            // The larger horizontal extent is taken as the width, whichever axis the opening lies
            // along. For example, x 1.2 and z 0.2 give 1.2.
            this.overallWidth = Math.max(xDim, zDim);
        }

        // creation de la representation parametree
        IfcRepresentation rep = this.windowStyle.createRepresentationParam(gn, this.overallHeight, this.overallWidth, this.canvas, this.id);
        if (rep != null) {
            // The representation is registered before its polygons are built and the back-face
            // setting is passed to this object.
            addRepresentation(rep);
            rep.buildPolygonalObjects();
            rep.setFatherDrawBackFace();

        }

        // creation de la representation 2D
	IfcRepresentation rep2D = this.windowStyle.createRepresentationParam2D(gn, this.overallHeight, this.overallWidth, this.canvas, this.id);
	// The 2D representation is built independently, so a null 3D result does not stop it.
	if (rep2D != null) {
		addRepresentation2D(rep2D);
		rep2D.buildListGeom2d();
	}

    }

}
