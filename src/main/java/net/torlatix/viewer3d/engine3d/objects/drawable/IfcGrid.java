/*
 * Holds a building grid as three lists of axes (U, V and the optional W) and draws them in OpenGL.
 * createRepresentations must run first: it turns each child of the UAxes, VAxes and WAxes nodes
 * into an IfcGridAxis. createCompiledDisplayList then compiles the object properties and every
 * axis into one display list named by the object id, and drawGLObjectRecursive replays that list
 * during the opaque or the transparent pass before recursing into children. Palette updates can
 * change colour, transparency and visibility at any time, and those settings apply to the next
 * compiled draw.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import java.awt.Color;
import java.util.ArrayList;

import javax.media.opengl.GL;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItemFusion;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcGridAxis;
import net.torlatix.viewer3d.ifc3d.awt.PaletteFrame;

public class IfcGrid extends Object3D {

    /**
     * Each list holds only IfcGridAxis instances, since drawListeUnAxe casts every element to that
     * type.
     */
    ArrayList<Object> uAxes;
    ArrayList<Object> vAxes;
    ArrayList<Object> wAxes;

    public IfcGrid(Canvas3D canvas, int id, String name) {
        super(canvas, id, name);

        this.uAxes = new ArrayList<Object>(1);
        this.vAxes = new ArrayList<Object>(1);
        // Vide s'il n'y a que 2D
        this.wAxes = new ArrayList<Object>(0);
    }

    /**
     * Creation des listes d'axes de la grille a partir des noeuds
     * UAxes, VAxes et WAxes
     * 
     * @param gn
     */
    public void createRepresentations(GenericNode gn) {
        GenericNode gnUnAxe;
        // Children are matched by exact name and any other child is ignored; a second node with
        // the same name appends to the same list.
        for (int i = 0; i < gn.getChilds().size(); i++) {
            gnUnAxe = gn.getChild(i);
            // The try sits inside the loop, so a failure on one axis node is swallowed and the
            // remaining nodes are still read. Axes added before the failure stay in their list.
            try {
                if (gnUnAxe.getName().equals("UAxes")) {
                    createListeUnAxe(this.uAxes, gnUnAxe);
                } else if (gnUnAxe.getName().equals("VAxes")) {
                    createListeUnAxe(this.vAxes, gnUnAxe);
                } else if (gnUnAxe.getName().equals("WAxes")) {
                    createListeUnAxe(this.wAxes, gnUnAxe);
                }
            } catch (Exception exc) {
            }
        }
    }

    /**
     * creation d'une des listes d'axes avec gnUnAxe
     * 
     * @param listUnAxe
     * @param gnUnAxe
     */
    protected void createListeUnAxe(ArrayList<Object> listUnAxe, GenericNode gnUnAxe) {
        GenericNode gnGridAxis;
        IfcGridAxis ifcGridAxis;
        // Every child becomes one axis, in node order, which is the order drawListeUnAxe later
        // draws them in.
        for (int i = 0; i < gnUnAxe.getChilds().size(); i++) {
            gnGridAxis = gnUnAxe.getChild(i);
            ifcGridAxis = new IfcGridAxis(gnGridAxis);
            listUnAxe.add(ifcGridAxis);
        }
    }

    public IfcRepresentationItemFusion buildItemFusion() {
        // Always returns null, so a grid never supplies a fused representation item.
        return null;
    }

    /**
     * Creation de la display list de l'objet
     * 
     * @param gl
     */
    public synchronized void createCompiledDisplayList(GL gl) {
        // The list is named by this.id, and drawGLObjectRecursive replays it with
        // glCallList(this.id), so both must use the same id. The properties are recorded before
        // the axes so that their state applies to the axes drawn after them.
        gl.glNewList(this.id, GL.GL_COMPILE);
        drawObjProperties(gl);
        // dessin des axes
        drawListeUnAxe(this.uAxes, gl);
        drawListeUnAxe(this.vAxes, gl);
        drawListeUnAxe(this.wAxes, gl);
        gl.glEndList();
    }

    /**
     * The 2D display list is the same as the 3D one.
     */
    public synchronized void createCompiledDisplayList2D(GL gl) {
        createCompiledDisplayList(gl);
    }

    public synchronized void drawGLObjectRecursive(GL gl, boolean transparentObjectDraw) {
        changement();
        gl.glPushMatrix();
        // The local transformation is skipped only when coordinates are already in world space and
        // the build has ended. If either flag is false, it is applied.
        if (!this.canvas.getScene3D().getCoordInWorld() || !this.canvas.getScene3D().getEndBuild()) {
            effectuerTransformation(gl);
        }
        // An object with alpha exactly 1.0 draws only in the opaque pass, and one with alpha below
        // 1.0 draws only in the transparent pass. For example, alpha 0.5 with
        // transparentObjectDraw false is skipped.
        if ((this.visible) && (this.visibleNode) && (((this.alpha == 1.0f) && (!transparentObjectDraw)) || ((this.alpha < 1.0f) && transparentObjectDraw))) {
            afficherRepere(gl);
            // Sets the pick name to the same id as the display list, so selection reports this
            // object.
            gl.glLoadName(this.id);
            gl.glCallList(this.id);
        }
        // Children are visited even when this object is hidden or skipped in this pass. They are
        // drawn inside the pushed matrix, so they inherit this object's transformation.
        for (int i = 0; i < this.children.size(); i++) {
            ((Object3D) this.children.get(i)).drawGLObjectRecursive(gl, transparentObjectDraw);
        }
        // Matches the glPushMatrix above, so siblings drawn afterwards do not see this object's
        // transformation.
        gl.glPopMatrix();
    }

    public synchronized void drawGLObjectRecursive2D(GL gl, boolean transparentObjectDraw) {
        drawGLObjectRecursive(gl, transparentObjectDraw);
    }

    /**
     * Dessin de la liste des axes
     * 
     * @param listUnAxe
     * @param gl
     */
    private void drawListeUnAxe(ArrayList listUnAxe, GL gl) {
        IfcGridAxis gridAxis;

        for (int i = 0; i < listUnAxe.size(); i++) {
            gridAxis = (IfcGridAxis) listUnAxe.get(i);
            gridAxis.glDraw(gl);
        }
    }

    /**
     * Addition des representation de l'objet en geom2D dans la liste fournie
     */
    public void addListGeom2dInWorldCS(ArrayList listGeom2dInWorldCS) {
        // Visibility gates only this object's own geometry; children are still visited below and
        // make their own checks.
        if ( (this.visible) && (this.visibleNode)) {
            //representation
            IfcRepresentation rep = getBestRepresentation2D();
            // A missing 2D representation or geometry list simply adds nothing.
            if (rep != null) {
                ListGeom2d listGeom2d = rep.computeListGeom2dInWorldCS();
                if (listGeom2d != null) {
                    Utils.appendListToList(listGeom2d.getListWithoutStyle(), listGeom2dInWorldCS);
                }
            }
        }

        //childrens
        for (int i=0 ; i<this.children.size() ; i++) {
            ( (Object3D) this.children.get(i) ).addListGeom2dInWorldCS(listGeom2dInWorldCS);
        }
    }

    /**
     * Mise a jour de la couleur de l'objet et de son etat selectionne en fonction
     * de la palette fournie en parametre.
     * 
     * @param paletteFrame
     *            :
     */
    public void updateColorAndSelection(PaletteFrame paletteFrame) {
        // The localized type label is the key used to look up colour, transparency and visibility
        // in palette 0.
        String type = getType();

        // Any exception, for example when getColor returns null and c.getRed throws, ends the
        // update silently and leaves the current colour and visibility in place.
        try {
            Color c = paletteFrame.getPalette(0).getColor(type);
            float f = paletteFrame.getPalette(0).getTransparency(type);
            boolean v = paletteFrame.getPalette(0).isVisible(type);

            // Scales 0 to 255 channels into the 0 to 1 range used by m_diffuse; for example 255
            // gives 1.0 and 128 gives about 0.502.
            float r = c.getRed() / 255f;
            float g = c.getGreen() / 255f;
            float b = c.getBlue() / 255f;

            if (!isSelected()) {
            	// setColor and setTransparency are called only when the value actually differs
            	// from the current one.
            	if((m_diffuse[0] != r) || (m_diffuse[1] != g) || (m_diffuse[2] != b))
            		setColor(r, g, b);
            	if(getTransparency() != f) 
            		setTransparency(f);
            }
            // cet element est selectionne
            else {
                // A selected object ignores the palette colour and uses this fixed highlight,
                // fully opaque. For example, 0xDA is 218, giving r of about 0.855.
                r = 0xDA / 255f;
                g = 0x29 / 255f;
                b = 0x4D / 255f;
                f = 1f;

                if((m_diffuse[0] != r) || (m_diffuse[1] != g) || (m_diffuse[2] != b))
                	setColor(r, g, b);
                if(getTransparency() != f) 
                	setTransparency(f);
            }
            
            // Palette visibility applies whether or not the object is selected, so a selected
            // object whose type is hidden is still hidden.
            if (!v) {
            	Hide();
            }
            else {
            	Show();
            }            

        } catch (Exception ex) {
        }
    }

    public String getType() {
        return Messages.getString("TableDialogEditColorElementPanel.GRID");
    }
}
