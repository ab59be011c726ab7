/*
 * Models one node of a tree of building objects that is drawn with OpenGL and exported to SVG, KML
 * and OFF. Each node holds child nodes, 3D and 2D representations, a local transform (translation
 * t, the 16-value matrix m and three scale factors), material colours and visibility flags.
 * createPlacement and createRepresentations fill a node from a parsed GenericNode. compileTree
 * then records display lists from each node's first representation, and the drawGLObjectRecursive
 * methods replay them depth-first. Setters that change appearance or transform clear the compiled
 * flag so the next compileTree rebuilds. The name search map, the counter and the axis flag are
 * static and shared by every node.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import java.awt.Color;
import java.io.FileWriter;
import java.nio.DoubleBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.media.opengl.GL;

import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.ThreadVoids;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcExtrudedAreaSolid;
import net.torlatix.viewer3d.engine3d.objects.representation.placement.IfcGridPlacement;
import net.torlatix.viewer3d.engine3d.objects.representation.placement.Placement;
import net.torlatix.viewer3d.engine3d.objects.representation.profile.IfcProfileDef;
import net.torlatix.viewer3d.engine3d.objects.texture.Texture;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.VoidsWithExtrusions;
import net.torlatix.viewer3d.ifc3d.awt.PaletteFrame;
import net.torlatix.viewer3d.ifc3d.awt.TableDialogEditColorElementFrame;
import net.torlatix.viewer3d.ifc3d.awt.TableDialogEditColorEquiFrame;
import net.torlatix.viewer3d.ifc3d.awt.TableDialogEditColorSpaceFrame;
import net.torlatix.viewer3d.kml.ExporterKML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents an IFCobject (node of the tree)
 * See Canvas3D for creation
 *
 */
public abstract class Object3D {


    /////////////////////////
    // Variables        ////
    /////////////////////////


    /////////////////////////////
    // Statics parameters   ////
    ////////////////////////////
    public static long tps = 0;

    protected static HashMap <Object,Object> mapOffset = new HashMap <Object,Object>();

    /**
     * offset
     */
    protected static int offset = 0;
    /**
     * incremented for each new object
     */
    public static int _counter = 1;



    //////////////////////////////////////
    // Needed for 3D parts Objects     //
    ///////////////////////////////////
    protected int id;
    /**
     * Used as the key of the static search map by addChild and the addRepresentation methods, and
     * compared with gid strings in isInListGID. getVoids resolves openings through
     * findObject3D(gid), so that lookup only finds a node whose name equals its gid.
     */
    protected String name;
    /**
     * Key for the per-label colour palettes of spaces and proxy elements in
     * updateColorAndSelection, and written as the SVG group id in createSVGRec.
     */
    private String label;

    //////////////////////////////////
    //Editing  Parameters           //
    /////////////////////////////////
    protected  ArrayList < Object> children;
    /**
     * Only index 0 is read by getBestRepresentation, so that first entry alone is compiled, drawn,
     * counted and exported. flush and flushIfcPart still walk every entry.
     */
    protected ArrayList <Object> representations;
    /**
     * May hold the very same IfcRepresentation instance as representations when
     * createRepresentations finds one node suited to both 3D and 2D. Index 0 feeds the 2D display
     * list built at representation id + 2.
     */
    protected ArrayList < Object > representations2D;

    ///// parameter to adjust the width of the lines /////
    protected int largeurLigne = 1;

    /**
     * Set by addChild and null for a node never added, such as a root. findStorey, findBuilding
     * and computeMatLocalToWorld follow this link upward. The node is not removed from an earlier
     * father's list when the link changes.
     */
    protected  Object3D father;

    /**
     * Per-object toggle set by Show/Hide, mostly from the palette in updateColorAndSelection. In
     * the drawGLObjectRecursive methods it hides only this node's own geometry; children are still
     * visited and drawn.
     */
    protected boolean visible = true;

    /**
     * True once compileTree has recorded this node's display lists. Every setter that changes
     * colour, transparency, selection or transform resets it, so the next compileTree rebuilds the
     * lists with the new values.
     */
    private boolean compiled = false;

    /**
     * Tree-visibility flag. In draw, a false value also stops recursion into the children. The
     * drawGLObjectRecursive methods only use it, together with visible, to skip this node's own
     * geometry, and drawGLObjectRecursiveForMap ignores it.
     */
    protected  boolean visibleNode = true;
    /**
     * When true, a fixed selection colour replaces the palette colour in drawObjProperties and
     * updateColorAndSelection. The 2D list is then built without the style colour so that this
     * material shows through.
     */
    protected boolean selected = false;

    protected boolean applyCurveFont = true; ///whether the curve font is applied when building the 2D display list
    protected boolean applyCurveWidth = true; ///whether the curve width is applied when building the 2D display list
    protected boolean applyStyleColour=true;


    /**
     * May be null, since the constructor checks for it. compileTree, removeChild, removeChildren,
     * getConteneur and the drawGLObjectRecursive methods dereference it without a check, so a
     * canvas must be set before they run.
     */
    protected Canvas3D canvas;


    ///////////////////////////
    //Geometry Parameters   ///
    //////////////////////////
    protected int polyMode = GL.GL_FILL;


    /////////////////////
    //Material Parameter/
    ////////////////////
    private boolean noBlending = true;
    /**
     * True selects two-sided lighting with face culling off; false draws front faces only, with
     * culling on. computeVoidsSiggraph forces it true after cutting openings.
     */
    private boolean drawBackFace = true;

    /////////////////////
    //3D Parameter     //
    /////////////////////
    protected static boolean repere = false;
    /**
     * Stays in [0,1] through setTransparency. draw compares it with 1.0 to decide whether the node
     * belongs to the opaque pass or the transparent pass, and createKMLRec writes it as the KML
     * alpha byte.
     */
    protected float alpha = 1.0f;

    /**
     * Kept apart from m: both draw and effectuerTransformation translate by t before multiplying
     * by m. getTranslation hands out this same object, so edits made through it skip the compiled
     * flag.
     */
    public Vec3 t = new Vec3(0.0, 0.0, 0.0);
    /**
     * Column-major 4x4 as passed to glMultMatrixd. Entries 0-2 hold the i axis, 4-6 the j (up)
     * axis and 8-10 the k (z) axis. The translation column 12-14 starts at zero because
     * translation lives in t.
     */
    private double[] m = { 1, 0, 0, 0,
                           0, 1, 0, 0,
                           0, 0, 1, 0,
                           0, 0, 0, 1 };

        /**
         * scale factor in X direction
         */
        public double scaleX = 1;
        /**
         * scale factor in Y direction
         */
        public double scaleY = 1;
        /**
         * scale factor in Z direction
         */
        public double scaleZ = 1;



        
        /**
         * World matrix: the father's world matrix times this node's coordinate system and scale.
         * Filled by computeMatLocalToWorld and read back by the children when they compute theirs.
         */
        Mat4 matLocalToWorld;

        /**
         * Null until computeBoundingBox runs; that method resets it and rebuilds it from this
         * node's representations and the children's boxes.
         */
        BoundingBox boundingBox;

    // coefficients for the light
    /**
     * rgba ambient
     */
    public float m_ambient[] = {1.0f, 1.0f, 1.0f, 1};

    /**
     * rgba diffuse
     */
    public float m_diffuse[] = {1.0f, 1.0f, 1.0f, 1.0f};

    /**
     * shininess (0->128)
     */
    public float m_shininess[] = {45};

    /**
     * specular rgba
     */
    public float m_specular[] = {0.0f, 0.0f, 0.0f, 1};

    /**
     * textured
     */
    Texture texture = null;


    /**
     * 0: no request, 1: not in the requested list, 2: in the requested list
     */
    protected int requete = 0;


    ////////////////////////////
    /// for the search
    ///////////////////////////
    private static HashMap <Object,Object> mapObject3D = new HashMap<Object,Object>();



    ////////////////////////////////
    /// Const of the class /////////
    ///////////////////////////////
    public Object3D(Canvas3D canvas,int id,String name) {
        // Counts nodes built across all instances. This class only ever increments it.
        _counter ++;
        this.canvas = canvas;
        this.id = id;
        Scene.getCurrentId();
        this.name = name;

        //Court children
        children = new ArrayList< Object>(0);
        representations = new ArrayList < Object>(0);
        representations2D = new ArrayList < Object>(0);

        boundingBox = null;

        // A node built without a canvas is never added to the canvas name list; setCanvas does not
        // add it later either.
        if (canvas != null) {
            canvas.addListName(this);
        }
    }

    /**
     * Nulls the material arrays. After this, setColor, setTransparency, draw and the export
     * methods fail with a NullPointerException on this node.
     */
    public void _clear(){
        m_ambient = null;
        m_diffuse = null;
        m_specular = null;


        
    }

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    /////////Méthodes/////////////////////////
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    public boolean isChild(Object3D o) {
        // Checks direct children only and matches on id, not identity, so a different node that
        // shares the id also counts. o must not be null.
        Iterator < Object >i = children.iterator();
        while(i.hasNext()) {
            Object3D tempObject = (Object3D) i.next();
            if(tempObject.getId() == o.getId())
                return true;
        }
        return false;
    }

        //////////////////////////////////////////
        /**
         * Look for any child or sub-child
         *
         * @param o OBject3D to find
         * @return true if it finds inside tree, otherwise false
         */
        public boolean isSubChild(Object3D o){
            Iterator < Object >i = children.iterator();
            boolean isContained = false;
            // The id is compared before any recursion. Every child is searched in turn, so a
            // descendant at any depth is found.
            if(this.id == o.getId()) return true;

            while(i.hasNext()) {
                Object3D tempObject = (Object3D) i.next();
                if(tempObject.isSubChild(o))
                    return true;
            }
            // isContained is never changed, so reaching this point means no descendant matched and
            // the result is false. Because the id test runs first, the method also returns true
            // when o is this node itself.
            return isContained;
        }

        ///////////////////////////////////////////
        ////////////////Gettters///////////////////
        ///////////////////////////////////////////
        /**
         * Gets the ambient colour in RGBA
         *
         * @return arrau[4] of floats that defines a RGBA colour
         */
        public float[] getAmbientColour(){
            return m_ambient;
        }

        /**
         * Gets the scale as a Vec3
         *
         * @return a Vec3 of doubles which defines the scales
         */
        public Vec3 getScale(){
            // Builds a new Vec3 on every call, so changing the result does not change the node's
            // scale; use setScale for that.
            return new Vec3(this.scaleX, this.scaleY, this.scaleZ);
        }

        /**
         * Gets boolean to apply or not a style to the derived child
         *
         * @return a boolean value
         */
        public boolean getApplyStyleColour(){
            return this.applyStyleColour;
        }

    /**
     * Subclasses override this. The string is handed to each IfcRepresentation built in
     * createRepresentations and written into KML folder names.
     */
    public String getType() {
        return "Objet3D";
    }

    public Canvas3D getCanvas() {
        return canvas;
    }

        /////////////////////////////////////////////////
        //////// Management of compiled displays list////
        /////////////////////////////////////////////////
        /**
         * Sets a canvas to the child
         *
         * @param can
         */
        public void setCanvas( Canvas3D can){
            this.canvas = can;
        }

        /**
         * Sets for the current child to be compiled of not
         * @param b 'true' for compiling, otherwise 'false'
         */
        public void setCompiled(boolean b){
            compiled = b;
    }

        /**
         * Sets (recursively) to be compiled or not
         *
         * @param b true means compiled, otherwise it's set to false
         */
        public void setCompiledRec(boolean b){
            // Setting false on a subtree makes the next compileTree rebuild every display list
            // beneath this node, not just this one.
            this.compiled = b;
            for (int i=0; i < children.size();i++){
                Object3D tempObject = (Object3D) children.get(i);
                tempObject.setCompiledRec(b);
            }
        }


    /**
     * Find an Object
     * @param name of the object to find
     * @return Object if it exists else null
     */
    public Object3D findObject3D(String name){
        // Reads the static map, so the result does not depend on which node it is called on. Keys
        // are names as they were when inserted: setName does not re-key, and a later insert under
        // the same name replaces the earlier node.
        return (Object3D)mapObject3D.get(name);
    }

    /**
     * Add a child
     * @param o om new child
     */
    public void addChild(Object3D o){
        // The child is registered in the shared search map before it is linked, so findObject3D
        // can reach it from anywhere in the tree. Two children with the same name both stay in the
        // list, but only the last one is findable by name.
        mapObject3D.put(o.getName(), o);
        o.father = this;
        children.add(o);
    }

    /**
     * Add a IfcRepresentation to the 2D List
     * @param rep IfcRepresentation to add
     */
    public void addRepresentation2D(IfcRepresentation rep){
        // Registers this node, not the representation, under its own name. This makes a node that
        // was never passed to addChild, such as a root, findable as soon as it gets geometry.
        mapObject3D.put(this.name, this);
        rep.setFather(this);
        representations2D.add(rep);
    }

    /**
     * Add a IfcRepresentation to the 3D List
     * @param rep IfcRepresentation to add
     */
    public void addRepresentation(IfcRepresentation rep){
        mapObject3D.put(this.name, this);
        rep.setFather(this);
        representations.add(rep);
    }

    /**
     * Remove a child
     *
     * @param name name of the object to remove
     * @return true if the object is well removed
     */
    public boolean removeChild(String name){
        // The map entry is dropped before the search, so a name that matches no child is still
        // removed from the map. Only the first matching child is removed, and the immediate return
        // keeps the list edit from disturbing the iterator.
        Iterator < Object >i = children.iterator();
        mapObject3D.remove(name);
        while(i.hasNext()) {
            Object3D tempObject = (Object3D) i.next();
            if(tempObject.getName().equals(name)) {
                canvas.removeListName(tempObject);
                children.remove(tempObject);
                return true;
            }
        }
        return false;
    }

    /**
     * Remove all of the children
     */
    public void removeChildren() {
        // Takes each direct child off the canvas name list but leaves its entry in the static
        // search map, and does not visit grandchildren.
        Iterator < Object >i = children.iterator();
         while(i.hasNext()) {
            Object3D tempObject = (Object3D) i.next();
            canvas.removeListName(tempObject);
            }
        children.clear();

    }

    /**
     * Child getter
     *
     * @return ArrayList of all of the children of this node
     */
    public ArrayList getChildren(){
        return children;
    }
    
    /**
     * Gets a 'my child', with its index
     *
     * @param index : as a parameter
     * @return an object to be retrieved
     */
    public Object3D getChild(int index){
        return (Object3D) children.get(index);
    }
    
    /**
     * Searches the branch of the first child for an object with the given name.
     * Nothing is removed.
     *
     * @param name name of the object
     * @return true if it is found
     */
    public boolean removeTreeChild(String name){
        Iterator < Object >i = children.iterator();
        if(i.hasNext()) {
            Object3D tempObject = (Object3D) i.next();
            if(tempObject.getName().equals(name)) {
                return true;
            }
            return tempObject.removeTreeChild(name);
        }
        return false;
    }

    /////////////////////////////////////////////////
    ///////Toggling Methods/////////////////////////
    // --------------------------------------------------/
        /**
         * Turn the current Child view to visible
         */
        public void Show(){
        visible = true;
    }

        /**
         * Turn the current Child view to invisible
         */
        public void Hide(){
        visible = false;
    }

        /**
         * Turns into visible mode the node of current Child
         */
        public void ShowNode(){
        visibleNode = true;
    }

        /**
         * Get and set if the children are visible or not
         *
         * @param b turn to true or false the children
         */
        public  void showNodeRec(boolean b){
            // Applies the same flag to the whole subtree. With false, draw stops at this node and
            // does not descend.
            this.visibleNode = b;
            for (int i=0; i < children.size();i++){
                Object3D tempObject = (Object3D) children.get(i);
                tempObject.showNodeRec(b);
            }
        }

        /**
         * Turns into invisible mode the node of current Child
         */
        public void HideNode(){
            this.visibleNode = false;
        }

        /**
         * Returns if it is visible or not
         *
         * @return true if the current child is visible, otherwise false
         */
        public boolean isVisible(){
            return visible;
        }

        /**
         * Returns 'true' if the current _node_ is visible, otherwise return 'false'.
         * @return a boolean value to determine if it's visible or not
         */
        public boolean isVisibleNode(){
        return visibleNode;
    }


        ////////////////////////////////////////
        ////////Simple accessors///////////////
        ///////////////////////////////////////
        /**
         * Set a name for the current child
         *
         * @param name  name of the current child
         */
        public void setName(String name){
            this.name = name;
        }

        /**
         * Get the name of the current child
         *
         * @return name
         */
        public String getName() {
            return name;
        }

        /**
         * Get if the current child is visible or not
         *
         * @return true if visible
         */
        public boolean getVisible() {
            return visible;
        }

        /**
         * Get if the current node is visible or not
         *
         * @return true if the node is visible
         */
        public boolean getVisibleNode() {
            return visibleNode;
        }

        /**
         * Set to visible or not the current child
         *
         * @param visible visible of not the current object
         */
        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        /**
         * Sets if the current element selected or not
         *
         * @param value selected or not
         */
        public void setSelected(boolean value){
            // Selection colour is baked into the display lists by compileTree, so the node must be
            // recompiled before the change shows.
            this.selected = value;
            compiled = false;
        }

        /**
         * Returns 'true' if this is selected, otherwise 'false'
         * @return al boolean value sepcifying if it's its selected or not
         */
        public boolean isSelected(){
            return this.selected;
        }


        /**
         * Returns the identification of the current child
         *
         * @return id nummber of the element
         */
        public int getId() {
            return id;
        }

        /**
         * Returns the Object3D of the current object
         *
         * @return its father
         */
        public Object3D getFather() {
            return father;
        }

        /**
         * Sets a Object3D to the current child
         * @param obj an Object3D
         */
        public void setFather(Object3D obj) {
        father = obj;
    }


        /**
         * Returns a list with |n| representations
         *
         * @return ArrayList of representations
         */
        public ArrayList getRepresentations() {
        return representations;
    }

        /**
         * Set the colour of the current child
         *
         * @param red red part of the colour
         * @param green green part of the colour
         * @param blue blue part of the colour
         */
        public void setColor(float red, float green, float blue) {
        // Writes the same RGB into the diffuse and ambient arrays and leaves alpha alone. Callers
        // pass components in 0..1; the palette code divides 0..255 colour values by 255 first.
        m_diffuse[0] = red; m_ambient[0] = red;
        m_diffuse[1] = green; m_ambient[1] = green;
        m_diffuse[2] = blue; m_ambient[2] = blue;
        compiled = false;
    }
       
        /**
         * Sets the label
         *
         * @param string the new label
         */
        public void setLabel(String string) {
        label = string;
    }

        /**
         * Returns the label
         *
         * @return label name as a String
         */
        public String getLabel() {
        return label;
    }


        /**
         * Sets how transparent this object is, to the currrent child
         *
         * @param transparency float 1.0 <---> 0.0
         */
        public void setTransparency(float transparency) {
        // Worked values: 0.5 turns blending on and sets alpha to 0.5; 1.3 turns blending off and
        // clamps alpha to 1. A negative value matches neither branch, so alpha keeps its previous
        // value, and that value is still copied into all three material arrays.
        if (transparency < 1.0f && transparency >= 0.0f){
            noBlending = false;
            alpha = transparency;
        }
        if (transparency >= 1.0f){
            noBlending = true;
            alpha = 1.0f;
        }
        m_ambient[3] = alpha;
        m_diffuse[3] = alpha;
        m_specular[3] = alpha;
        compiled = false;
    }

    public float getTransparency() {
        return alpha;
    }

        //////////////////////////////////////////////////
        //////// POSITION ///////////////////////////////
        //////////////////////////////////////////////////
        /**
         * Sets the translation position of the current child
         *
         * @param x position in X
         * @param y position in Y
         * @param z position in Z
         */
        public void setTranslation(double x,double y,double z) {
        // Changes t in place, so any caller holding the Vec3 from getTranslation sees the new
        // values.
        t.x = x;t.y = y;t.z = z;
        compiled = false;
    }

    public Vec3 getTranslation(){
        return this.t;
    }


        /**
         * Sets the scale
         *
         * @param scaleX in X
         * @param scaleY in Y
         * @param scaleZ in Z
         */
        public void setScale( double scaleX, double scaleY,double scaleZ) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.scaleZ = scaleZ;
        compiled = false;
    }

        /**
         * Sets fill mode to the current child
         */
        public void setPolygoneModeFill(){
        polyMode = GL.GL_FILL;
        compiled = false;
    }

    /**
     * Set the mode as : GL_line
     */
    public void setPolygoneModeLine(){
         polyMode = GL.GL_LINE;
         compiled = false;
    }

    /**
     * For each of the current children and for the children's children, it sets all of them into GL_line mode.
     */
    public void setAllPolygoneModeLine() {
        polyMode = GL.GL_LINE;
        for(int i = 0; i < children.size(); i++) {
            Object3D tempObject = (Object3D) children.get(i);
            tempObject.setAllPolygoneModeLine();
        }
     }

    /**
     * Sets a matrix m4
     *
     * @param m4
     */
    public void setMatrice(double []m4){
        // Stores the caller's array itself, so later edits to that array change this node's
        // transform without clearing compiled. setM behaves the same way.
        this.m = m4;
        compiled = false;
    }

        /**
         * Gets the Up Direction in a vector
         *
         * @return a Vec3 elements
         */
        public Vec3 getUpDirection() {
		// Reads the second column of m, the j axis that setVj and setUpDirection write.
		return new Vec3(m[4], m[5], m[6]);
    }

        /**
         * Sets the up direction in a vector
         *
         * @param v a vector 3D
         */
        public void setUpDirection(Vec3 v) {
        m[4] = v.x;
        m[5] = v.y;
        m[6] = v.z;
        compiled = false;
    }

        /**
         * Returns the 'z' direction
         *
         * @return a vector Vec3 for the direction
         */
        public Vec3 getZDirection() {
        return new Vec3(m[8], m[9], m[10]);
    }

    public void setZDirection(Vec3 v) {
        m[8] = v.x;
        m[9] = v.y;
        m[10] = v.z;
        compiled = false;
    }

    public CoordinateSystem getCoordinateSystem() {
        return new CoordinateSystem(t,getZDirection(),getUpDirection());
    }

        /**
         * Set a coordinate system
         *
         * @param cs a 3D coordinate system
         */
        public void setCoordinateSystem(CoordinateSystem cs) {
        // Builds the axes as i = up × z, j = up and k = z, without re-orthogonalising. Example: up
        // (0,1,0) and z (0,0,1) give i = (1,0,0). The origin object itself becomes t, so it is
        // shared with the CoordinateSystem.
        t = cs.getOrigin();
        Vec3 v = new Vec3(cs.getUpDirection().x, cs.getUpDirection().y, cs.getUpDirection().z);
        setVi(v.cross(cs.getZDirection()));
        setVj(cs.getUpDirection());
        setVk(cs.getZDirection());

        compiled = false;
    }

        /**
         * sets vector i
         *
         * @param v
         */
        public void setVi(Vec3 v){
            m[0] = v.x; m[1] = v.y; m[2] = v.z;
            compiled = false;
        }

        /**
         * Returns the vector i
         * @return Vec3 direction
         */
        public Vec3 getVi(){
            return new Vec3(m[0], m[1], m[2]);
        }

        /**
         * Sets direction j
         *
         * @param v vector direction
         */
        public void setVj(Vec3 v){
        m[4] = v.x; m[5] = v.y; m[6] = v.z;
        compiled = false;
        }

        /**
         * Gets direction j
         *
         * @return the vector with the direction of j
         */
        public Vec3 getVj(){
            return new Vec3(m[4], m[5], m[6]);
        }

        /**
         * Sets direction k
         *
         * @param v vector
         */
        public void setVk(Vec3 v){
       m[8] = v.x; m[9] = v.y; m[10] = v.z;
        compiled = false;
    }

        /**
         * Returns the matrix of 16 values
         *
         * @return a aray of double
         */
        public double[] getM(){
            return m;
        }

        /**
         * Sets a new matrix to the current one
         * @param _m matrix as an array of doubles
         */
        public void setM(double []_m){
            m = _m;
            compiled = false;
        }

        /**
         * Returns whether the backface is drawn
         *
         * @return 'true' or 'false'
         */
        public boolean isDrawBackFace(){
            return drawBackFace;
        }

        /**
         * Sets if it drawn or not the backface
         * @param b as 'true' or 'false'
         */
        public void setDrawBackFace(boolean b){
        drawBackFace = b;
        compiled = false;
    }

    public Vec3 getVk() {
        return new Vec3(m[8], m[9], m[10]);
    }

    ///////////////////////// end of accessors on the position /////////


    /**
     * clears the search map
     */
    public static void flushMap(){
        // Empties the search shared by all nodes, so findObject3D returns null everywhere until
        // nodes are added again.
        mapObject3D.clear();
    }

    /** Used for the textures
     */
    public void setTexture(Texture _tex) {
        texture = _tex;
    }

    /**
     * cleans all the objects of this object3D
     */
    public void flush(){
        // Drops every reference this node holds and flushes its representations. Children are
        // detached but not flushed themselves. Afterwards the node cannot be drawn, transformed or
        // searched: most methods would hit null fields.
        name = null;
        label = null;
        father = null;
        canvas = null;

        t = null;
        m = null;

        m_ambient = null;
        m_diffuse = null;
        m_specular = null;

        boundingBox = null;
        matLocalToWorld = null;
        IfcRepresentation rep;

        if (representations != null){
            for (int i=0; i<representations.size(); i++){
                rep = ((IfcRepresentation)representations.get(i));
                if (rep != null)
                    rep.flush();
            }
            representations.clear();
        representations = null;
        }

        if (representations2D != null){
            for (int i=0; i<representations2D.size(); i++){
                rep = ((IfcRepresentation)representations2D.get(i));
                if (rep != null)
                    rep.flush();
            }
            representations2D.clear();
        representations2D = null;

        }

        if (children != null){
            children.clear();
        children = null;
        }
        

    }

    //////////////////////////////////////////////
    // fonctions statiques
    //////////////////////////////////////////////

    public static void showRepere(){
        // Static, so the axis marks drawn by afficherRepere turn on for every node at once.
        repere = true;
    }

    public static void hideRepere(){
        repere = false;
    }
    
    public  static boolean isShowingRepere(){
        return repere;
    }
    
    /**
     * Empty hook for subclasses; draw calls it after setting up material and polygon state.
     */
    public void glDraw(GL gl){

    }

    public void createTree(A3DDefaultTreeNode node){

        // Mirrors the Object3D tree into the UI tree, one node per object in child order, each
        // labelled with the object's name.
        A3DDefaultTreeNode n = new A3DDefaultTreeNode(name,"String");
        node.add(n);

        for (int i=0; i < children.size();i++){
            Object3D tempObject = (Object3D) children.get(i);
            tempObject.createTree(n);
        }
    }

    ///////////////////////////////////
    // Display Functions           ///
    ///////////////////////////////////

    public synchronized void draw(GL gl, boolean transparentObjectDraw){

        // Each node's geometry is drawn in only one pass: opaque nodes (alpha 1) when
        // transparentObjectDraw is false, translucent ones when it is true. Children are visited
        // in both passes, inside this node's pushed matrix, so they inherit its transform.
        gl.glLoadName(id);
    
        gl.glPushMatrix();

        // Vertices are scaled first, then multiplied by m, then moved by t, because OpenGL applies
        // the last matrix call to vertices first.
        gl.glTranslated(t.x, t.y, t.z);  // translation

        gl.glMultMatrixd( DoubleBuffer.wrap(m) ); // local matrix

        if ((scaleX != 1) ||  (scaleY != 1) || (scaleZ != 1))
            gl.glScaled(scaleX, scaleY, scaleZ);


            if(((alpha == 1.0f) && (transparentObjectDraw == false)) ||      ///compute object without blending / transparent
              ((alpha < 1.0f) && (transparentObjectDraw == true))){


                // Translucent nodes have noBlending false, which stops them writing depth so
                // objects behind them stay visible. Depth writes are switched back on before the
                // children are drawn.
                gl.glDepthMask(noBlending);               //control the writing in the z-buffer

                if(visible == true && visibleNode == true) {

                    if( drawBackFace == true ){
                        gl.glDisable(GL.GL_CULL_FACE);    // enable to see the face backside
                        gl.glLightModeli(GL.GL_LIGHT_MODEL_TWO_SIDE,GL.GL_TRUE);

                        gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_AMBIENT , java.nio.FloatBuffer.wrap(m_ambient));
                        gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_DIFFUSE, java.nio.FloatBuffer.wrap(m_diffuse));
                        gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_SPECULAR,java.nio.FloatBuffer.wrap(m_specular));
                        gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_SHININESS, java.nio.FloatBuffer.wrap(new float[]{0}));

                        gl.glPolygonMode(GL.GL_FRONT_AND_BACK, polyMode);
                        gl.glShadeModel(GL.GL_SMOOTH);
                    }else{
                        gl.glEnable(GL.GL_CULL_FACE);     //disabled to see the face backside
                        gl.glLightModeli(GL.GL_LIGHT_MODEL_TWO_SIDE,GL.GL_FALSE);

                        gl.glMaterialfv(GL.GL_FRONT,GL.GL_AMBIENT , java.nio.FloatBuffer.wrap(m_ambient));
                        gl.glMaterialfv(GL.GL_FRONT, GL.GL_DIFFUSE, java.nio.FloatBuffer.wrap(m_diffuse));
                        gl.glMaterialfv(GL.GL_FRONT,GL.GL_SPECULAR,java.nio.FloatBuffer.wrap(m_specular));
                        gl.glMaterialfv(GL.GL_FRONT,GL.GL_SHININESS, java.nio.FloatBuffer.wrap(new float[]{0}));

                        gl.glPolygonMode(GL.GL_FRONT, polyMode);
                        gl.glShadeModel(GL.GL_SMOOTH);
                    }

                    /////////////////////////////////////// DRAW//////////////////////////////////////////
                    
                    this.glDraw(gl);

                    ///////////////////////////////////////////////////////////////////////////////////////
                    
                }
                gl.glDepthMask(true);
            }
        
            if(visibleNode == true){

                //////////////////////////////////////////
                // recursion on the children
                /////////////////////////////////////////
                Object[] o = children.toArray();
                for(int i=0; i < o.length; i++) {

                    ((Object3D)o[i]).draw(gl,transparentObjectDraw);
                }
            }


        //////////////////////////////////////////
        // get back to a coordinate system directly under
        /////////////////////////////////////////
        gl.glPopMatrix();
    }

    
    public synchronized void compileTree(GL gl){
        
        // requete 1 marks a node dimmed by selectIfInListGIDRec, so palette colours are not
        // reapplied over that dimming. requete 2 marks a requested node, forced to full opacity
        // after the palette update. The lists are built after these colour changes so they capture
        // them.
        if(compiled == false){

            if(requete != 1){
                this.updateColorAndSelection(canvas.getViewer3DPanel().getPaletteFrame());
            }
            
            if (requete == 2) {
                setTransparency(1);

            }

            createCompiledDisplayList(gl);
            createCompiledDisplayList2D(gl);
            setCompiled(true);
        }
        // Children are visited even when this node is already compiled, so a stale descendant
        // still gets rebuilt.
        for (int i=0; i<children.size(); i++){
            Object3D tempObject = (Object3D) children.get(i);
            tempObject.compileTree(gl);
        }
        
    }


    public synchronized void createCompiledDisplayList(GL gl){
        
        // The geometry is recorded twice: mode 0 at the representation id is called in the opaque
        // pass, and mode 1 at id + 1 in the transparent pass. With the 2D list at id + 2, ids of
        // different representations must stay at least 3 apart or their lists overwrite each
        // other.
        IfcRepresentation rep = this.getBestRepresentation();

        if (rep != null){

            gl.glNewList(rep.getId(),GL.GL_COMPILE);
                rep.createCompiledDisplayList(0,gl,this); // construction of the real geometry
            gl.glEndList();

            gl.glNewList(rep.getId()+1,GL.GL_COMPILE);
                rep.createCompiledDisplayList(1,gl,this); // construction of the real geometry
            gl.glEndList();

        }
        
    }


    public synchronized void createCompiledDisplayList2D(GL gl){
        // The 2D list at representation id + 2 also records this node's material through
        // drawObjProperties2D, so colour or selection changes need a recompile to show.
        IfcRepresentation rep = this.getBestRepresentation2D();

        if (rep != null){
            gl.glNewList(rep.getId()+2,GL.GL_COMPILE);
                drawObjProperties2D(gl);

                if(isSelected() == true) {
                    rep.createCompiledDisplayList2D(0,gl,applyCurveFont,applyCurveWidth,false,this); // construction de la geométrie sans style
                }
                else{
                    rep.createCompiledDisplayList2D(0,gl,applyCurveFont,applyCurveWidth,applyStyleColour,this); // construction de la geométrie
                }

            gl.glEndList();
        }
    }

    /**
     * Replays the lists that compileTree recorded, so compileTree must have run with the current
     * GL context first. Picking names differ by pass: the opaque pass loads id and the transparent
     * pass loads id + 1. Children are drawn inside this node's matrix and whether or not it is
     * visible.
     */
    public synchronized void drawGLObjectRecursive(GL gl, boolean transparentObjectDraw){
        
        this.changement();

        gl.glPushMatrix();


        ////////////////////////////////////////////////////////////
        // Apply the local transformation unless the coordinates are already in world space
        ////////////////////////////////////
        
        if( (canvas.getScene3D().getCoordInWorld() == false) || (canvas.getScene3D().getEndBuild() == false ) ) this.effectuerTransformation(gl);

        if( visible &&
            visibleNode   ) {

            IfcRepresentation rep = this.getBestRepresentation();

            if (rep != null){
                if( transparentObjectDraw == false){

                    gl.glLoadName(id);
                       
                    this.afficherRepere(gl);

                    gl.glCallList(rep.getId());  //display without the transparency items
                }
                else{
                    gl.glLoadName(id+1);

                    this.afficherRepere(gl);

                    gl.glCallList(rep.getId()+1);  //display without the opaque items too
                }
            }
        }     
        for (int i=0; i<children.size(); i++){
            Object3D tempObject = (Object3D) children.get(i);
            tempObject.drawGLObjectRecursive(gl,transparentObjectDraw);
        }
        gl.glPopMatrix();
        
    }


  

    
    /**
     * Emits geometry only in the opaque pass. A call with transparentObjectDraw true just walks
     * the tree, pushing and popping matrices.
     */
    public synchronized  void drawGLObjectRecursive2D(GL gl, boolean transparentObjectDraw){
        this.changement();

        gl.glPushMatrix();
        
        if( (canvas.getScene3D().getCoordInWorld() == false) || (canvas.getScene3D().getEndBuild() == false ) ) this.effectuerTransformation(gl);

        if( visible &&
            visibleNode ) {

            IfcRepresentation rep = this.getBestRepresentation2D();

            if (rep != null){
                if(transparentObjectDraw == false){
                    
                    gl.glLoadName(id);
                    this.afficherRepere(gl);
                    
                    gl.glCallList(rep.getId()+2);

                }
            }
        }
        
        for (int i=0; i<children.size(); i++){
            Object3D tempObject = (Object3D) children.get(i);
            tempObject.drawGLObjectRecursive2D(gl,transparentObjectDraw);
        }
        gl.glPopMatrix();
    }


   
    /**
     * Same as drawGLObjectRecursive except that only visible is checked, so nodes hidden with
     * HideNode still appear.
     */
    public synchronized void drawGLObjectRecursiveForMap(GL gl, boolean transparentObjectDraw){
        
        this.changement();
       
        gl.glPushMatrix();

        if( (canvas.getScene3D().getCoordInWorld() == false) || (canvas.getScene3D().getEndBuild() == false ) ) this.effectuerTransformation(gl);

        if( visible ) {
            IfcRepresentation rep = this.getBestRepresentation();

            if (rep != null){
                if( transparentObjectDraw == false){
                    

                    gl.glLoadName(id);
                    this.afficherRepere(gl);
                    gl.glCallList(rep.getId());  //display without the transparency items
                }
                else{
                    gl.glLoadName(id+1);
                    this.afficherRepere(gl);
                    gl.glCallList(rep.getId()+1);  //display without the opaque items too
                }
            }
        }
        
        for (int i=0; i<children.size(); i++){
            Object3D tempObject = (Object3D) children.get(i);
            tempObject.drawGLObjectRecursiveForMap(gl,transparentObjectDraw);
        }
        gl.glPopMatrix();
       
    }

    /**
     * Here "best" is simply the first entry. The result is null when the list is empty, and every
     * caller checks for that.
     */
    public IfcRepresentation getBestRepresentation2D() {
        if(representations2D.size() != 0){

            return (IfcRepresentation)representations2D.get(0);
        }
        return null;
    }

    public IfcRepresentation getBestRepresentation() {
         if(representations.size() != 0){
            return (IfcRepresentation)representations.get(0);
        }
        return null;
    }


    /**
     * Draws x, y and z axes from the local origin in red, green and blue, each 1/Scene.getUnit()
     * long. For example, a unit of 0.5 gives axes 2 long. Colour material is enabled only while
     * the axes are drawn, so glColor3f takes effect.
     */
    public void afficherRepere(GL gl){

        if (repere){

            gl.glEnable(GL.GL_COLOR_MATERIAL);
            gl.glLineWidth(1f); //to see the repere

            gl.glBegin(GL.GL_LINES);
                gl.glColor3f(1f,0.0f,0.0f);
                gl.glVertex3f(0.0f,0.0f,0.0f);
                gl.glVertex3f(1/Scene.getUnit(),0.0f,0.0f);
                gl.glColor3f(0.0f,1f,0.0f);
                gl.glVertex3f(0.0f,0.0f,0.0f);
                gl.glVertex3f(0.0f,1/Scene.getUnit(),0.0f);
                gl.glColor3f(0.0f,0.0f,1f);
                gl.glVertex3f(0.0f,0.0f,0.0f);
                gl.glVertex3f(0.0f,0.0f,1/Scene.getUnit());
            gl.glEnd();


            gl.glLineWidth(1f); //to see the repere

            gl.glDisable(GL.GL_COLOR_MATERIAL);
        }
    }

    /**
     * Same order as draw (translate, multiply by m, scale), but each step is skipped when it would
     * have no effect.
     */
    public void effectuerTransformation(GL gl){

        if( (t.x != 0) || (t.y != 0) || (t.z != 0) ) gl.glTranslated(t.x, t.y, t.z);
        
        if( !this.identityMatrix() )  gl.glMultMatrixd( DoubleBuffer.wrap(m) );
        
        if ((scaleX != 1) ||  (scaleY != 1) || (scaleZ != 1))  gl.glScaled(scaleX, scaleY, scaleZ);


    }
    
    public void drawObjProperties(GL gl){

       // A selected node uses the fixed selection colour for ambient and diffuse while keeping its
       // own specular and shininess. Unlike draw, both branches pass m_shininess.
       if(isSelected() == true) {

            float []couleurAUtiliser = {0.85490196078f, 0.16078431372f, 0.30196078431f, 1};


            if( drawBackFace == true ){
                       gl.glDisable(GL.GL_CULL_FACE);    ///to see the face backside
                       gl.glLightModeli(GL.GL_LIGHT_MODEL_TWO_SIDE,GL.GL_TRUE);

                       gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_AMBIENT , java.nio.FloatBuffer.wrap(couleurAUtiliser));
                       gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_DIFFUSE, java.nio.FloatBuffer.wrap(couleurAUtiliser));
                       gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_SPECULAR,java.nio.FloatBuffer.wrap(m_specular));
                       gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_SHININESS, java.nio.FloatBuffer.wrap(m_shininess));

                       gl.glPolygonMode(GL.GL_FRONT_AND_BACK, polyMode);
                       
                   }
                   else{
                       gl.glEnable(GL.GL_CULL_FACE);     ///disabled to see the face backside
                       gl.glLightModeli(GL.GL_LIGHT_MODEL_TWO_SIDE,GL.GL_FALSE);

                       gl.glMaterialfv(GL.GL_FRONT,GL.GL_AMBIENT , java.nio.FloatBuffer.wrap(couleurAUtiliser));
                       gl.glMaterialfv(GL.GL_FRONT, GL.GL_DIFFUSE, java.nio.FloatBuffer.wrap(couleurAUtiliser));
                       gl.glMaterialfv(GL.GL_FRONT,GL.GL_SPECULAR,java.nio.FloatBuffer.wrap(m_specular));
                       gl.glMaterialfv(GL.GL_FRONT,GL.GL_SHININESS, java.nio.FloatBuffer.wrap(m_shininess));

                       gl.glPolygonMode(GL.GL_FRONT, polyMode);
                      
                   }
                  
            }
        else {

                   if( drawBackFace == true ){
                       gl.glDisable(GL.GL_CULL_FACE);    ///to see the face backside
                       gl.glLightModeli(GL.GL_LIGHT_MODEL_TWO_SIDE,GL.GL_TRUE);

                       gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_AMBIENT , java.nio.FloatBuffer.wrap(m_ambient));
                       gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_DIFFUSE, java.nio.FloatBuffer.wrap(m_diffuse));
                       gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_SPECULAR,java.nio.FloatBuffer.wrap(m_specular));
                       gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_SHININESS, java.nio.FloatBuffer.wrap(m_shininess));

                       gl.glPolygonMode(GL.GL_FRONT_AND_BACK, polyMode);
                      
                   }
                   else{
                       gl.glEnable(GL.GL_CULL_FACE);     ///disabled to see the face backside
                       gl.glLightModeli(GL.GL_LIGHT_MODEL_TWO_SIDE,GL.GL_FALSE);

                       gl.glMaterialfv(GL.GL_FRONT,GL.GL_AMBIENT , java.nio.FloatBuffer.wrap(m_ambient));
                       gl.glMaterialfv(GL.GL_FRONT, GL.GL_DIFFUSE, java.nio.FloatBuffer.wrap(m_diffuse));
                       gl.glMaterialfv(GL.GL_FRONT,GL.GL_SPECULAR,java.nio.FloatBuffer.wrap(m_specular));
                       gl.glMaterialfv(GL.GL_FRONT,GL.GL_SHININESS, java.nio.FloatBuffer.wrap(m_shininess));

                       gl.glPolygonMode(GL.GL_FRONT, polyMode);
                      
                   }
              }       
    }

    
public void drawObjProperties2D(GL gl){

       // The selected branch leaves culling and the light model as they already are. The
       // unselected branch always turns culling off and two-sided lighting on, whatever
       // drawBackFace holds.
       if(isSelected() == true) {

            float []couleurAUtiliser = {0.85490196078f, 0.16078431372f, 0.30196078431f, 1};

            // material parameters
            gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_AMBIENT , java.nio.FloatBuffer.wrap(couleurAUtiliser));
            gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_DIFFUSE, java.nio.FloatBuffer.wrap(couleurAUtiliser));
            gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_SPECULAR,java.nio.FloatBuffer.wrap(m_specular));
            gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_SHININESS, java.nio.FloatBuffer.wrap(m_shininess));


            gl.glPolygonMode(GL.GL_FRONT_AND_BACK, polyMode);
            
            }else{

                gl.glDisable(GL.GL_CULL_FACE);     ///disabled to see the face backside
   gl.glLightModeli(GL.GL_LIGHT_MODEL_TWO_SIDE,GL.GL_TRUE);

   gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_AMBIENT , java.nio.FloatBuffer.wrap(m_ambient));
   gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_DIFFUSE, java.nio.FloatBuffer.wrap(m_diffuse));
   gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_SPECULAR,java.nio.FloatBuffer.wrap(m_specular));
   gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_SHININESS, java.nio.FloatBuffer.wrap(m_shininess));

   gl.glPolygonMode(GL.GL_FRONT_AND_BACK, polyMode);

            }
    }


    /**
     * Caches the last applied back-face state on the canvas so the GL calls run only when a node
     * differs from the previous one drawn.
     */
    public void applyDrawBackFace(GL gl) {
           if(this.drawBackFace != canvas.current_drawBackFace){
                if( this.drawBackFace == true){
                    gl.glDisable(GL.GL_CULL_FACE);    ///to see the face backside
                    gl.glLightModeli(GL.GL_LIGHT_MODEL_TWO_SIDE,GL.GL_TRUE);
                    gl.glPolygonMode(GL.GL_FRONT_AND_BACK, polyMode);
                }
                else{
                    gl.glEnable(GL.GL_CULL_FACE);     ///disabled to see the face backside
                    gl.glLightModeli(GL.GL_LIGHT_MODEL_TWO_SIDE,GL.GL_FALSE);
                   gl.glPolygonMode(GL.GL_FRONT, polyMode);
                }
                canvas.current_drawBackFace = this.drawBackFace;
            }
        }

    public void applyAmbient(GL gl) 
    {
           // Compares array references, not contents. setColor and setTransparency change the same
           // array in place, so after such a change the cached state still matches and the new
           // values are not sent. The other apply methods compare the same way.
           if(this.m_ambient != canvas.current_m_ambient){
                gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_AMBIENT , java.nio.FloatBuffer.wrap(m_ambient));
                canvas.current_m_ambient = this.m_ambient;
            }
    }

     public void applyDiffuse(GL gl) 
    {
           if(this.m_diffuse != canvas.current_m_diffuse){
               gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_DIFFUSE, java.nio.FloatBuffer.wrap(m_diffuse));
                canvas.current_m_diffuse = this.m_diffuse;
            }
    }

      public void applySpecular(GL gl) 
    {
           if(this.m_specular != canvas.current_m_specular){
                gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_SPECULAR,java.nio.FloatBuffer.wrap(m_specular));
                canvas.current_m_specular = this.m_specular;
            }
    }

       public void applyShininess(GL gl) 
    {
           if(this.m_shininess != canvas.current_m_shininess){
                gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_SHININESS, java.nio.FloatBuffer.wrap(m_shininess));
                canvas.current_m_shininess = this.m_shininess;
            }
    }

    /////////////////////////////////////////////////
    //////////////////Tools Functions///////////////
    ////////////////////////////////////////////////
    public boolean identityMatrix(){
        // Exact floating-point comparison: any tiny rounding left in m counts as non-identity,
        // which only costs an extra glMultMatrixd.
        return ((m[0] == 1) && m[1] == 0 && m[2] == 0 && m[3] == 0 &&
                m[4] == 0 && m[5] == 1 && m[6] == 0 && m[7] == 0 &&
                m[8] == 0 && m[9] == 0 && m[10] == 1 && m[11] == 0 &&
                m[12] == 0 && m[13] == 0 && m[14] == 0 && m[15] == 1);
     }


    public boolean changement(){
        // returns true if there is any transformation (translation, matrix or scale)
        if( (t.x == 0) && (t.y == 0) && (t.z == 0) ){
            if(this.identityMatrix() == false){
                return true;
            }

            else{
               
                if ((scaleX != 1) ||  (scaleY != 1) || (scaleZ != 1)) {
                    return true;
                }
                
            }
        }
        else{
            
            return true;
        }
        return false;
    }

    
    /**
     * Counts only the first 3D representation and returns 0 when there is none; children are not
     * included.
     */
    public int countFaces(){
        IfcRepresentation rep = this.getBestRepresentation();

        if (rep != null)
            return rep.countFaces();
        return 0;
    }

    
    public int countVertices(){
        IfcRepresentation rep = this.getBestRepresentation();

        if (rep != null)
            return rep.countVertices();
        return 0;
    }

    /**
     * Returns the vertex count of the best representation
     *
     * @return number of vertices
     */
    public int countObjects(){
        IfcRepresentation rep = this.getBestRepresentation();

        if (rep != null)
            return rep.countVertices();
        return 0;
    }

    /**
     * Verifies if the current child has a shape
     *
     * @return true if has a shape, otherwise false
     */
    public boolean hasShape(){
        // True only when the first 3D representation exists and currently holds a triangle mesh,
        // so the answer becomes false after flushTriangleMesh.
        boolean res = false;
        IfcRepresentation rep= this.getBestRepresentation();
        if (rep != null){
            if (rep.getTriangleMesh() != null)
                res = true;
        }
        return res;
    }

    public int findOffset(String nameShape){

        // Only the text before the first underscore counts: "Slab_3" gives "Slab" and returns -5,
        // and an unlisted prefix returns 0. An empty name makes nextToken throw
        // NoSuchElementException.
        StringTokenizer st = new StringTokenizer(nameShape,"_"); // décomposition selon le "_"

        String type = st.nextToken();

        if(type.equals("Wall")) {

            return 5;
        }
        if(type.equals("Space")) {
            return -2;
        }
        if(type.equals("Slab")) {
            return -5;
        }
        if(type.equals("Stair")) {
            return -7;
        }

        return 0;
    }


    public void computeVoidsSiggraph(MemoryModel memoryModel, Scene scene){
        if (canvas != null){

            // The three overlay lines show progress from the static counters in ThreadVoids, which
            // this method and computeVoids advance by the number of openings they process.
            canvas.getTextOverlay2D("calculating").setSentence("Calculating: OpeningElement");
            canvas.getTextOverlay2D("gid").setSentence("Nom : " + name);
           canvas.getTextOverlay2D("number").setSentence("Number "+ ThreadVoids.nbVoidsDone +" of "+ ThreadVoids.nbVoids );
        }
        
        IfcRepresentation rep = this.getBestRepresentation(); // représentation 3D

        if (rep != null){
            ArrayList listVoids = this.getVoids(memoryModel,name,scene);

            // A building element part also subtracts its father's openings, either alone when it
            // has none of its own or appended to its own list.
            if(this instanceof IfcBuildingElementPart) {

                if(listVoids == null) {
                    listVoids = getVoids(memoryModel,father.getName(),scene);
                }
                else{
                    ArrayList fatherVoids = getVoids(memoryModel,father.getName(),scene);
                    if (fatherVoids != null)
                        listVoids.addAll(fatherVoids);
                }
                
            }

            if(listVoids != null){

                rep.computeVoidsGlobalSiggraph(listVoids);
                ThreadVoids.nbVoidsDone += listVoids.size();
                this.drawBackFace  = true;

            }  
        }

        for (int i=0; i < children.size(); i++){
            Object3D tempObject = (Object3D) children.get(i);
            tempObject.computeVoidsSiggraph(memoryModel,scene);
        }

    }

    public void computeVoids(MemoryModel memoryModel, Scene scene){

        if (canvas != null){

            canvas.getTextOverlay2D("calculating").setSentence("Calculating: OpeningElement");
            canvas.getTextOverlay2D("gid").setSentence("Nom : " + name);
            canvas.getTextOverlay2D("number").setSentence("Number "+ ThreadVoids.nbVoidsDone +" of "+ ThreadVoids.nbVoids);
        }

        IfcRepresentation rep = this.getBestRepresentation(); // 3D representation

        if (rep != null){

            ArrayList <Object> listVoids = this.getVoids(memoryModel,name,scene);

            if (listVoids != null){

                // Picks one of three cuts. A first item with no profile voids and existing
                // polygons, with every opening a single simple extrusion, goes to
                // VoidsWithExtrusions. When every opening is a child of this node, the local cut
                // is used; otherwise the global cut.
                if( ( rep.firstItemEASProfileWithVoids() == false ) && ( rep.getItem(0).getPolygons() != null ) && allExtruded( listVoids ) ){
                    
                    new VoidsWithExtrusions(this,listVoids,canvas);
                    
                }else if(openingsOfObjectAreInChildren( listVoids ) ) {

                    rep.computeVoidsLocal( listVoids );

                } else {
                    rep.computeVoidsGlobal( listVoids );
                }

                ThreadVoids.nbVoidsDone += listVoids.size();
            }
        }

        for (int i=0; i < children.size(); i++){
            Object3D tempObject = (Object3D) children.get(i);
            tempObject.computeVoids(memoryModel,scene);
        }
    }

    /**
     * An empty list gives true, and openings without a representation are skipped. The result is
     * false as soon as one opening's first item is not an extrusion, it has more than one item, or
     * its profile has voids.
     */
    public boolean allExtruded(ArrayList listVoids){

        boolean res=true;
        if (listVoids==null) return false;



        Object3D objOpening ;
        IfcRepresentation repOpening;

        for (int i=0; i<listVoids.size();i++){

            objOpening = (Object3D) listVoids.get(i);
            repOpening = objOpening.getBestRepresentation();

            if (repOpening != null){
                if (repOpening.getItem(0) instanceof IfcExtrudedAreaSolid == false)
                    return false;

                if (repOpening.getItems().size()>1) return false;
                if (repOpening.getItem(0) instanceof IfcExtrudedAreaSolid == true){
                    IfcExtrudedAreaSolid eas = (IfcExtrudedAreaSolid) repOpening.getItem(0);
                    IfcProfileDef prof = eas.getProfileDef();
                    if (prof.getWithVoids()==true ) return false;
                }
            }
        }

        return res;
    }

  

    /**
     * Every entry is cast to IfcOpeningElement, so a list holding other types throws
     * ClassCastException. An empty list gives false.
     */
    public boolean oneRecess(ArrayList listVoids){

        boolean res = false;
        if (listVoids==null) return false;

        IfcOpeningElement objOpening ;
        int type;

        for (int i=0; i<listVoids.size();i++){

            objOpening = (IfcOpeningElement) listVoids.get(i);
            type = objOpening.getTypeOuv();
            if (type == 1){ // type 1: recess
                return true;
            }
        }
        return res;
    }

        /**
         * Only walls are checked. Extrusion directions are compared in world space after
         * normalising, and the dot product must lie within 0.001 of 1. Example: wall (0,0,1) and
         * opening (0,0,1) give 1, so true; an opening along (0,0,-1) gives -1 and does not count.
         */
        public boolean oneVerticalExtrusionInWall( ArrayList<?> listVoids){

        boolean res = false;
        if (listVoids==null) return false;
        if ( (this instanceof IfcWall == false) && (this instanceof IfcWallStandardCase == false) ) return false;

        Vec3 extDirObj= null;
        IfcExtrudedAreaSolid easObj;
        IfcRepresentation repObj = this.getBestRepresentation();

         if ( repObj != null ){
             if ( repObj.getItem(0) instanceof IfcExtrudedAreaSolid){

                 easObj = (IfcExtrudedAreaSolid) repObj.getItem(0);
                 extDirObj = easObj.getExtrudedDirection();
                 Mat4 matLocalToWorldObj = easObj.getMatLocalToWorld();
                 extDirObj = matLocalToWorldObj.timesDirection(extDirObj);
                 extDirObj.normalize();

             }else{
                 extDirObj = new Vec3 (0,0,1);
             }
         }else{
             return res;
         }

        IfcOpeningElement objOpening ;
        IfcRepresentation repOpening ;
        IfcExtrudedAreaSolid easOpening;

        for (int i=0; i<listVoids.size();i++){

            objOpening = (IfcOpeningElement) listVoids.get(i);
            repOpening = objOpening.getBestRepresentation();
            if (repOpening != null){

                // Assumes each opening's first item is an IfcExtrudedAreaSolid; any other item
                // type throws ClassCastException.
                easOpening = (IfcExtrudedAreaSolid) repOpening.getItem(0);
                Vec3 extDirOpening = easOpening.getExtrudedDirection();
                Mat4 matLocalToWorldOpening = easOpening.getMatLocalToWorld();
                extDirOpening = matLocalToWorldOpening.timesDirection(extDirOpening);
                extDirOpening.normalize();

                double prodScal = extDirObj.dot(extDirOpening);
                System.out.println("prod scal ouv vertical = "+prodScal);
                if (  Math.abs(1 - prodScal) < 0.001 ){
                    return true;


                }
            }
        }

        return res;
    }

    /**
     * Tests every pair once by bounding box, so n openings cost n(n-1)/2 checks. A list of zero or
     * one opening gives false. listVoids must not be null, and each representation's bounding box
     * must already be computed.
     */
    public boolean intersectingVoids( ArrayList<?> listVoids){

        boolean intersecting = false;

        IfcOpeningElement objOpening ;
        IfcOpeningElement objOpeningSuiv ;
        IfcRepresentation repOpening ;
        IfcRepresentation repOpeningSuiv ;

        for (int i=0; i<listVoids.size()-1;i++){

            objOpening = (IfcOpeningElement) listVoids.get(i);
            repOpening = objOpening.getBestRepresentation();
            if (repOpening != null){
                BoundingBox bbCourante = repOpening.getBoundingBox();
                for (int j=i+1; j<listVoids.size();j++){

                    objOpeningSuiv = (IfcOpeningElement) listVoids.get(j);
                    repOpeningSuiv = objOpeningSuiv.getBestRepresentation();

                    if (repOpeningSuiv != null){

                        BoundingBox bbSuiv = repOpeningSuiv.getBoundingBox();
                        if ( bbCourante.intersects( bbSuiv ) ){
                            System.out.println("BB des ouv s'intersecte");
                            return true;
                        }
                    }

                }

            }

        }
        return intersecting;
    }

    /** Test if the openings associated with this object are partitionned by the object (i.e the openings are in the children of the object).
     * This can avoid some computation.
     * @param listVoids whose objects are of type IfcOpeningElement
     * @return true if all the openings are in the children of the object.
     */
    public boolean openingsOfObjectAreInChildren( ArrayList<?> listVoids){
        // Compares the father reference, not the name. An empty list gives true, which sends
        // computeVoids to the local cut.
        boolean res = true;

        Object3D objOpening;

        for (int i=0; i<listVoids.size();i++){

            objOpening = (Object3D) listVoids.get(i);

            if(this != objOpening.getFather()){
                return false;

            }

        }

        return res;
    }

    /**
     * Collects the openings of an object
     *
     * @param memoryModel memoryModel to be getting the voids
     * @param nomGid GID name of the object
     * @param scene Scene holding the opening objects
     * @return a list of voids for this node, or null if there are none
     */
    public ArrayList getVoids(MemoryModel memoryModel, String nomGid,Scene scene){

        // Returns null rather than an empty list when the model lists no openings. When openings
        // are listed but none resolves to a scene node, the list is non-null but empty. Openings
        // without a gid or without a matching node are skipped with a console message.
        ArrayList listVoids = null;
        String gidCurrentElt = null;

        Vector vOpenings = memoryModel.searchOpeningOfObject(nomGid);

        if ( vOpenings.size() > 0 ){ // There are the openings of the element
            listVoids = new ArrayList();
        }

        for (int i=0; i<vOpenings.size();i++){ // we go through the list and for each opening, we get back the gid

            gidCurrentElt = ((GenericNode)vOpenings.get(i)).searchAttributeValue("Gid");
        
            if (gidCurrentElt != null){

                IfcOpeningElement ifcOpeningElement = (IfcOpeningElement)scene.getRootScene().findObject3D(gidCurrentElt);

                if ( ifcOpeningElement != null ){
                    listVoids.add(ifcOpeningElement);
                }
                else{
                    System.out.println("L'ifcOpeningElement n'a pas été retrouvé à partir de son gid : "+gidCurrentElt);
                }
            }else{
                System.out.println("Le gid de l'ouverture n'a pas été retrouvé dans ses attributs");
            }
        }
        return listVoids;
    }


    /**
     * Verify if this object is void
     * @return true if the element is void, otherwise false
     */
    public boolean isVoid(){

        boolean res = false;
        IfcRepresentation rep = this.getBestRepresentation();

        if (rep != null){
            // Only the part of the representation name before the first underscore is compared
            // with the localized opening-element label.
            StringTokenizer st = new StringTokenizer(rep.getName(),"_"); // décomposition selon le "_"

            String valueName = st.nextToken();

            if(valueName.equals(Messages.getString("TableDialogEditColorElementPanel.OPENINGELEMENT"))) {
                res = true;
            }
        }

        return res;
    }

    /**
     * Gets the number of voids for this element
     *
     * @return the number of voids
     */
    public int getNbVoids(){

        // Counts this node plus all descendants whose representation names mark them as openings,
        // using isVoid on each.
        int res=0;
        if ( this.isVoid() ){
            res ++;
        }
        for(int i=0; i < children.size(); i++) {
            Object3D tempObject = (Object3D) children.get(i);
            res += tempObject.getNbVoids();
        }

        return res;

    }

    /**
     * flush triangleMesh
     */
    public void flushTriangleMesh(){
        // Frees only the first representation's mesh on each node, while flushIfcPart walks every
        // representation.
        IfcRepresentation rep = this.getBestRepresentation();
        if (rep != null)
            rep.flushTriangleMesh();

        Object3D tempObject;
        for(int i=0; i < children.size(); i++) {
            tempObject = (Object3D) children.get(i);
            tempObject.flushTriangleMesh();
        }
    }

    /**
     * flush IfcParts
     */
    public void flushIfcPart(){

        IfcRepresentation rep;
        
        for (int i=0; i<representations.size(); i++){
            rep = ((IfcRepresentation)representations.get(i));
            if (rep != null)
                rep.flushIfcPart();
        }

        Object3D tempObject;
        for(int i=0; i < children.size(); i++) {
            tempObject = (Object3D) children.get(i);
            tempObject.flushIfcPart();
        }
    }

    public void simplify(){

        IfcRepresentation rep = this.getBestRepresentation();
        // A failure on one node is printed and the walk goes on, so the remaining subtree is still
        // simplified.
        if (rep != null)try {
            rep.simplify();
        } catch (Exception ex) {
            System.out.println("Probleme dans la simplification");
            ex.printStackTrace();

        }
        Object3D tempObject;
        for(int i=0; i < children.size(); i++) {
            tempObject = (Object3D) children.get(i);
            tempObject.simplify();
        }
    }

    public synchronized void drawBounds(GL gl){

        IfcRepresentation rep = this.getBestRepresentation();
        if (rep != null)
            rep.drawBounds(gl);

        Object3D tempObject;
        for(int i=0; i < children.size(); i++) {
            tempObject = (Object3D) children.get(i);
            tempObject.drawBounds(gl);
        }

        // Every representation draws its bounds, but a node's merged box is outlined only when the
        // node is named "root".
        if (boundingBox != null){
            if (this.name.equals("root") )
                boundingBox.glDraw(gl,GL.GL_LINE_LOOP);
        }

        
    }
    
 
    public Mat4 getMatLocalToWorld(){
        return matLocalToWorld;
    }

    /**
     * Returns a new float copy of m, so changing it leaves the node untouched.
     */
    public float []getLocalMatrix(){
        float []res = new float[m.length];

        for (int i=0; i<m.length; i++){
            res[i] = (float)m[i];
        }
        return res;
    }

    public void setMatLocalToWorld(Mat4 m){
        this.matLocalToWorld = m;
    }

    public void computeMatLocalToWorld(){

            // world = father world × (coordinate system × scale). This needs a father whose matrix
            // is already computed, so calls run top-down and the node must be attached with
            // addChild first. The representations and children are then updated from the new
            // matrix.
            Mat4 mat = getCoordinateSystem().fromLocal();
            Vec3 vecScale = getScale();
            Mat4 matScale = Mat4.scale(vecScale.x,vecScale.y,vecScale.z);
            Mat4 matRes = mat.times(matScale);
            Mat4 matPere = father.getMatLocalToWorld();
       
            matLocalToWorld = matPere.times(matRes);

            IfcRepresentation rep = this.getBestRepresentation();

            if (rep != null){
                rep.computeMatLocalToWorld();
            }

            IfcRepresentation rep2d = this.getBestRepresentation2D();

            if (rep2d != null){
                rep2d.computeMatLocalToWorld();
            }

            for (int i=0; i<children.size(); i++){
                Object3D tempObject = (Object3D) children.get(i);
                tempObject.computeMatLocalToWorld();
            }
    }

    /**
     * Converts the first representation's meshes on every node; the draw methods then skip local
     * transforms once the scene reports coordinates in world space and the build as ended.
     */
    public void putTriangleMeshesInWorldCS(){
        IfcRepresentation rep = this.getBestRepresentation();
        if (rep != null){
            rep.putTriangleMeshesInWorldCS();
        }
        Object3D tempObject;
            
                for(int i=0; i < children.size(); i++) {
                    tempObject = (Object3D) children.get(i);
                    tempObject.putTriangleMeshesInWorldCS();
                }

    }

    public synchronized void computeBoundingBox(){
        // The box is reset so a node with no geometry and no boxed children ends up with null
        // rather than a stale box. Children are computed before being read, so boxes fill
        // bottom-up.
        boundingBox = null;

        IfcRepresentation rep = this.getBestRepresentation();
        if (rep != null){
            rep.computeBoundingBox();
        }

        IfcRepresentation rep2d = this.getBestRepresentation2D();
        if (rep2d != null){
            rep2d.computeBoundingBox();
        }

        Object3D tempObject;
            
        for(int i=0; i < children.size(); i++) {
            tempObject = (Object3D) children.get(i);
            tempObject.computeBoundingBox();
        }

        if (rep != null){
            BoundingBox bbShape = rep.getBoundingBox();
            if (bbShape != null){
                boundingBox = new BoundingBox(bbShape.minx,
                                                bbShape.maxx,
                                                bbShape.miny,
                                                bbShape.maxy,
                                                bbShape.minz,
                                                bbShape.maxz);
            }
        }
        // The 3D box is merged with the 2D box when both exist; otherwise whichever one exists is
        // copied.
        if (rep2d != null){
            BoundingBox bb2d = rep2d.getBoundingBox();
            if (bb2d != null){
                if (boundingBox != null){
                    boundingBox = boundingBox.merge(bb2d);
                }else{
                    boundingBox = new BoundingBox(bb2d.minx,
                                                bb2d.maxx,
                                                bb2d.miny,
                                                bb2d.maxy,
                                                bb2d.minz,
                                                bb2d.maxz);
                }
            }
        }


        // Seeds the box from the first child that has one when the node has no geometry of its
        // own. Example: children with boxes null, B1, B2 seed from B1, and the next loop merges in
        // B1 and B2.
        if (boundingBox == null){
            boolean arret = false;
            int cpt = 0;
            while ( arret == false){

                if (cpt >= children.size()){
                    arret = true;
                }else{
                    Object3D child = (Object3D) children.get(cpt);
                    BoundingBox bbObj = child.getBoundingBox();

                    if (bbObj != null){
                        arret = true;
                        boundingBox = new BoundingBox(bbObj.minx,
                                                bbObj.maxx,
                                                bbObj.miny,
                                                bbObj.maxy,
                                                bbObj.minz,
                                                bbObj.maxz);
                    }else{
                        cpt ++;
                    }
                }

            }
        }
        
        if (boundingBox != null){
            for(int i=0; i < children.size(); i++) {
                BoundingBox bbTmp = ((Object3D) children.get(i)).getBoundingBox();
                if (bbTmp != null){
                    boundingBox = boundingBox.merge(bbTmp);
                }
            }

        }
    }


    public synchronized BoundingBox getBoundingBox(){
        return boundingBox;
    }


    /**
     * Writes this node's first representation before its children's, so the OFF output follows a
     * depth-first pre-order.
     */
    public void exportOff(FileWriter fichier){

        IfcRepresentation rep = this.getBestRepresentation();

        if (rep != null)
            rep.exportOff(fichier);

        Object3D tempObject;
        for(int i=0; i < children.size(); i++) {
            tempObject = (Object3D) children.get(i);
            tempObject.exportOff(fichier);
        }
    }



    /**
     * The walk begins at this node, so a storey returns itself. It stops at an ObjetRoot with
     * null; a father chain that ends before reaching either type makes getFather return null and
     * the next test throws.
     */
    public Object3D findStorey(){
        Object3D res=null;
        Object3D objetCourant=this;
        boolean arret = false;

        while( !arret ){

            if(objetCourant instanceof ObjetRoot) {
                arret = true;
            }

            else if(objetCourant instanceof IfcBuildingStorey) {
                arret = true;
                res = objetCourant;
            }
            else{
                objetCourant = objetCourant.getFather();
            }
        }
        return res;
    }

    public Object3D findBuilding(){
        Object3D res=null;
        Object3D objetCourant=this;
        boolean arret = false;

        while( !arret ){

            if(objetCourant instanceof ObjetRoot) {
                arret = true;
            }
            else if(objetCourant instanceof IfcBuilding) {
                arret = true;
                res = objetCourant;
            }
            else{
                objetCourant = objetCourant.getFather();
            }
        }
        return res;
    }
    
    /**
     * Falls back from storey to building to the scene root, so the result is only null if the
     * scene has no root.
     */
    public Object3D getConteneur(){
        Object3D conteneur = null;
        conteneur = findStorey();
        if(conteneur == null){
            conteneur = findBuilding();
        }
        if(conteneur == null) {
            conteneur = canvas.getScene3D().getRootScene();
        }
        return conteneur;
    }


    /**
     * A hidden node adds none of its own 2D geometry, but its children are still visited. Geometry
     * is appended in world coordinates and without style.
     */
    public void addListGeom2dInWorldCS(ArrayList <Object> listGeom2dInWorldCS){
       if( visible &&
            visibleNode   ) {
        
            IfcRepresentation rep = this.getBestRepresentation2D(); // only the objects 2D
            ListGeom2d listGeom2d;
            if (rep != null){
           
                listGeom2d = rep.computeListGeom2dInWorldCS();
                if (listGeom2d != null){
                    Utils.appendListToList(listGeom2d.getListWithoutStyle(), listGeom2dInWorldCS);
                }
            }
        }
        

        for(int i=0; i < children.size(); i++) {
            Object3D tempObject = (Object3D) children.get(i);
            tempObject.addListGeom2dInWorldCS(listGeom2dInWorldCS);
        }
    }


    public void createPlacement(GenericNode gn){
        GenericNode gnPlacement;

        // om cherche le placement
        for(int i=0; i < gn.getChilds().size() ; i++) {
            gnPlacement = gn.getChild(i);
            try{
                if (gnPlacement.getName().equals("Placement")){
                    // cas particulier pour le site
                    if ( gn.getNameIfc().equals("IFCSITE") ){
                        Placement.initSitePlacement(gnPlacement);
                    }else{
                        Placement.initPlacement(this, gnPlacement);
                    }
                }
                if (gnPlacement.getName().equals("GridPlacement")){
                    IfcGridPlacement gridPlacement = new IfcGridPlacement(gnPlacement);
                    CoordinateSystem csGrid = gridPlacement.computeCoordinateSystem();
                    this.setCoordinateSystem(csGrid);
                }
            }catch(Exception e){

            }
        }
        // Runs even when no placement was found, so the father must already be set or
        // computeMatLocalToWorld fails.
        computeMatLocalToWorld();
    }



    public void createRepresentations(GenericNode gn){
        GenericNode gnReps;
        GenericNode gnChild;
        GenericNode gnChild2d;

        
            
            for(int i=0; i < gn.getChilds().size(); i++) {
                gnReps = gn.getChild(i);
                try {
                    if ( gnReps != null) {
                        if (gnReps.getName() != null ){
                            if (gnReps.getName().equals("Representations")){
                           // om cherche la meilleure représentation
                                gnChild = Utils.getBestRepresentationNode(gnReps);
                                // The representation is attached before its polygonal objects are
                                // built, so its father link already exists while it builds.
                                IfcRepresentation rep = new IfcRepresentation(gnChild,this.getType(),this.name,this.canvas);
                                this.addRepresentation(rep);
                                rep.buildPolygonalObjects();
                                rep.setFatherDrawBackFace();
                            // cherche la meilleure représentation 2D
                                gnChild2d = Utils.getBestRepresentationNode2D(gnReps);
                                IfcRepresentation rep2D = null;

                                // The same node chosen for 3D and 2D yields one shared instance,
                                // so its 2D geometry list is built on the very object used for 3D.
                                if (gnChild == gnChild2d){
                                    rep2D = rep;
                                }else{
                                    rep2D = new IfcRepresentation(gnChild2d,this.getType(),this.name,this.canvas);
                                }
                                this.addRepresentation2D(rep2D);
                                rep2D.buildListGeom2d();
                                

                            }
                        }
                    }
                } catch (Exception e) {
                    System.out.println("Erreur dans Object3d.createRepresentations");
                    e.printStackTrace();

                }
            }
    }

    public void updateColorAndSelection( TableDialogEditColorElementFrame colorChooserElt, TableDialogEditColorSpaceFrame colorSpaceChooserElt, TableDialogEditColorEquiFrame colorEquiChooserElt ){
        IfcRepresentation rep = this.getBestRepresentation();
        if (rep == null) return;
        // The element type is the text before the first underscore of the representation name. It
        // picks the row in the element palette, and any palette failure is silently ignored.
        StringTokenizer st = new StringTokenizer(rep.getName(),"_"); // décomposition selon le "_"
        String type = st.nextToken();


        try{

            Color c = colorChooserElt.getColor(type);
            float f = colorChooserElt.getTransparency(type);
            boolean v = colorChooserElt.isVisible(type);

            if(isSelected() == false) {
                this.setColor(c.getRed()/255f, c.getGreen()/255f, c.getBlue()/255f);
                this.setTransparency(f);
            }

            else{
                this.setColor(0.85490196078f, 0.16078431372f, 0.30196078431f);
                this.setTransparency(1);

            }

            // visibility
            if(v == false) {
                Hide();
            }
            else Show();
           
           
        }catch(Exception e){
           
        }

        // Spaces and proxy elements are then recoloured from their own palettes keyed by label,
        // overriding the element colour. A transparency of -1 leaves the earlier value. The
        // element-level visibility is checked last, so hiding the type hides every label.
        if(type.equals(Messages.getString("TableDialogEditColorElementPanel.SPACE"))) {

            try{

                String label = this.getLabel();

                Color c = colorSpaceChooserElt.getColor(label);
               
                float f = colorSpaceChooserElt.getTransparency(label);
               
                boolean v = colorSpaceChooserElt.isVisible(label);

                if(isSelected() == false) {
                   
                    this.setColor(c.getRed()/255f, c.getGreen()/255f, c.getBlue()/255f);
                   
                }

                if( (f != -1) && ( this.isSelected() == false ) ) {
                   
                    this.setTransparency(f);
                }
                // visibility
                if(v == false) {
                    Hide();
                }
                else Show();

                v = colorChooserElt.isVisible(type);
                if(v == false) {
                    Hide();
                } else Show();
            } catch(NullPointerException ex){ }
        }

        if(type.equals(Messages.getString("TableDialogEditColorElementPanel.BUILDINGELEMENTPROXY"))) {

            try{
                String label = this.getLabel();
                Color c = colorEquiChooserElt.getColor(label);
                float f = colorEquiChooserElt.getTransparency(label);
                boolean v = colorEquiChooserElt.isVisible(label);

                if(isSelected() == false) {

                    this.setColor(c.getRed()/255f, c.getGreen()/255f, c.getBlue()/255f);
                }

                if( (f != -1) && ( this.isSelected() == false ) ) {
                    this.setTransparency(f);
                }
                // visibility
                if(v == false) {
                    Hide();
                }
                else Show();
                v = colorChooserElt.isVisible(type);
                if(v == false) {
                    Hide();
                } else Show();
            } catch(NullPointerException ex){ }
        }      
        try{
            // The second name token, if present, is checked against the bounding-box entry. A name
            // without a second token throws NoSuchElementException, which is printed.
            type = st.nextToken();

            if(type.equals(Messages.getString("TableDialogEditColorElementPanel.BOUNDINGBOXY"))) {

                Color c = colorChooserElt.getColor(type);
                float f = colorChooserElt.getTransparency(type);
                boolean v = colorChooserElt.isVisible(type);

                // setting material parameters

                this.setColor(c.getRed()/255f, c.getGreen()/255f, c.getBlue()/255f);

                if(( f != -1) && ( this.isSelected() == false ) ) {
                    this.setTransparency(f);
                }

                // visibility
                if(v == false) {
                    Hide();
                } else Show();
                v = colorChooserElt.isVisible(type);
                if(v == false) {
                    Hide();
                }
                else Show();
            }
        }catch(Exception e){

            e.printStackTrace();
        }
        
    }




    /**
     * Palette 0 is keyed by element type, palette 1 by space label and palette 2 by proxy label.
     * Setters run only when a value differs, because each setter clears compiled and this method
     * runs inside compileTree.
     */
    public void updateColorAndSelection( PaletteFrame paletteFrame ){
        IfcRepresentation rep = this.getBestRepresentation();
        if (rep == null) return;
        StringTokenizer st = new StringTokenizer(rep.getName(),"_"); // décomposition selon le "_"
        String type = st.nextToken();


        try{

            Color c = paletteFrame.getPalette(0).getColor(type);
           
            float f = paletteFrame.getPalette(0).getTransparency(type);
           
            boolean v = paletteFrame.getPalette(0).isVisible(type);

            float r,g,b;
                r = c.getRed()/255f;
                g = c.getGreen()/255f;
                b = c.getBlue()/255f;


            if(isSelected() == false) {
                // Exact float comparison against the stored diffuse colour; an unchanged palette
                // entry leaves the compiled state as it is.
                if( ( m_diffuse[0] != r) || ( m_diffuse[1] != g) || ( m_diffuse[2] != b) ) this.setColor(r, g, b);
                if ( getTransparency() != f ) this.setTransparency(f);
            }
            else{
                r = 0.85490196078f;
                g = 0.16078431372f;
                b = 0.30196078431f;
                f = 1;

                if( ( m_diffuse[0] != r) || ( m_diffuse[1] != g) || ( m_diffuse[2] != b) ) this.setColor(r, g, b);
                if ( getTransparency() != f ) this.setTransparency(f);
            }

            // visibility
            if(v == false) {
                Hide();
            }
            else Show();


        }catch(Exception e){

        }

        if(type.equals(Messages.getString("TableDialogEditColorElementPanel.SPACE"))) {

            try{

                String label = this.getLabel();

                Color c = paletteFrame.getPalette(1).getColor(label);

                float f = paletteFrame.getPalette(1).getTransparency(label);

                boolean v = paletteFrame.getPalette(1).isVisible(label);

                float r,g,b;
                r = c.getRed()/255f;
                g = c.getGreen()/255f;
                b = c.getBlue()/255f;


                if(isSelected() == false) {
                    if( ( m_diffuse[0] != r) || ( m_diffuse[1] != g) || ( m_diffuse[2] != b) ) this.setColor(r, g, b);
                }

                if( (f != -1) && ( this.isSelected() == false ) ) {
                     if ( getTransparency() != f ) this.setTransparency(f);
                }
                // visibility
                if(v == false) {
                    Hide();
                }
                else Show();

                // The element-type visibility from palette 0 is applied after the label
                // visibility, so a hidden type hides the node whatever its label says.
                v = paletteFrame.getPalette(0).isVisible(type);
                if(v == false) {
                    Hide();
                } else Show();
            } catch(NullPointerException ex){}
        }

        if(type.equals(Messages.getString("TableDialogEditColorElementPanel.BUILDINGELEMENTPROXY"))) {

            try{
                String label = this.getLabel();

                Color c = paletteFrame.getPalette(2).getColor(label);

                float f = paletteFrame.getPalette(2).getTransparency(label);

                boolean v = paletteFrame.getPalette(2).isVisible(label);

                float r,g,b;
                r = c.getRed()/255f;
                g = c.getGreen()/255f;
                b = c.getBlue()/255f;

                if(isSelected() == false) {

                    if( ( m_diffuse[0] != r) || ( m_diffuse[1] != g) || ( m_diffuse[2] != b) ) this.setColor(r, g, b);
                }

                if( (f != -1) && ( this.isSelected() == false ) ) {
                    if ( getTransparency() != f ) this.setTransparency(f);
                }
                // visibility
                if(v == false) {
                    Hide();
                }
                else Show();
                v = paletteFrame.getPalette(0).isVisible(type);
                if(v == false) {
                    Hide();
                } else Show();
            } catch(NullPointerException ex){}
        }

    }

    public void selectIfInListGIDRec( ArrayList<?> listGID ){

        
        // Requested nodes get requete 2 and are left for compileTree to make opaque. All other
        // nodes get requete 1 and half transparency, and compileTree does not restore their
        // palette colours until reinitRequest.
        if (isInListGID( listGID )){
            requete = 2;
        }else{
            this.setColor(255f, 255f, 255f);
            this.setTransparency(0.5f);
            requete = 1;
        }
        Object3D tempObject;
           
        for(int i=0; i < children.size(); i++) {
            tempObject = (Object3D) children.get(i);
            tempObject.selectIfInListGIDRec(listGID);
        }

    }

    /**
     * Clears the request state on the whole subtree, so the next compileTree applies palette
     * colours again.
     */
    public void reinitRequest(){

        requete =0;
        Object3D tempObject;

        for(int i=0; i < children.size(); i++) {
            tempObject = (Object3D) children.get(i);
            tempObject.reinitRequest();
        }
    }


    
    public boolean isInListGID(ArrayList <?> listGID){
        
        // Exact, case-sensitive comparison of this node's name with each string; a null list gives
        // false and an empty list false.
        if (listGID == null) return false;
            
            boolean res = false;
            String gidCourant ;

            for (int i=0; i< listGID.size(); i++) {

                gidCourant = (String) listGID.get(i);
                if( this.name.equals(gidCourant) ) {
                    return true;
                }
            }
        
        return res;
    }

    public void setColorByList( Color col, ArrayList<String> listGID){
        // Only this node's membership adds it to the scene's selected objects; the children are
        // handled by selectIfInListGIDRec.
        if ( this.isInListGID(listGID) == true ){
            canvas.getScene3D().addListSelectedObj(this, true);
        }
        Object3D tempObject;
        for(int i=0; i < children.size(); i++) {
            tempObject = (Object3D) children.get(i);
            tempObject.selectIfInListGIDRec(listGID);
        }
    }

    public void setApplyCurveFontRec( boolean val ){
        applyCurveFont  = val;
        Object3D tempObject;
        for(int i=0; i < children.size(); i++) {
            tempObject = (Object3D) children.get(i);
            tempObject.setApplyCurveFontRec(val);
        }
    }

    public void setApplyCurveWidthRec( boolean val ){
            applyCurveWidth  = val;
            Object3D tempObject;
            for(int i=0; i < children.size(); i++) {
                tempObject = (Object3D) children.get(i);
                tempObject.setApplyCurveWidthRec(val);
            }
    }



    public void setApplyStyleColourRec( boolean val ){
            applyStyleColour  = val;
            Object3D tempObject;
            for(int i=0; i < children.size(); i++) {
                tempObject = (Object3D) children.get(i);
                tempObject.setApplyStyleColourRec(val);
            }
    }



    /**
     * Clears compiled on every node in the subtree, so the next compileTree recompiles all of them
     * with the selection colour.
     */
    public void setSelectedRec( boolean val ){
            selected  = val;
            compiled = false;
            Object3D tempObject;
            for(int i=0; i < children.size(); i++) {
                tempObject = (Object3D) children.get(i);
                tempObject.setSelectedRec(val);
            }
    }



    public void createSVGRec(Document doc,String svgNS, Element elementSVGPere,double translationX, double translationZ){
        Element elementGroupe;

        // Buildings and storeys create no group of their own: their geometry and children go
        // straight into the parent element, and the id attribute is set on that parent.
        if ( (this instanceof IfcBuilding == true)  || (this instanceof IfcBuildingStorey == true) ){
            elementGroupe = elementSVGPere;
        }else{
            elementGroupe = doc.createElementNS(svgNS, "g");
        }
        elementGroupe.setAttributeNS(null, "id", label);
       

        if( visible &&
            visibleNode   ) {
            IfcRepresentation rep = this.getBestRepresentation2D(); // only the objects 2D
            ListGeom2d listGeom2d;
            if (rep != null){

                listGeom2d = rep.computeListGeom2dInWorldCS();

                if (listGeom2d != null){

                    listGeom2d.translaterXZ(translationX, translationZ);

                    // Each channel becomes two hex digits: 0.5 × 255 = 127.5 truncates to 127,
                    // giving "7f", and 0.02 gives 5, padded to "05".
                    String hexred = Integer.toHexString((int) (this.getAmbientColour()[0]*255));
                    if (hexred.length()<2) hexred = "0"+hexred;
                    String hexgreen = Integer.toHexString((int) (this.getAmbientColour()[1]*255));
                    if (hexgreen.length()<2) hexgreen = "0"+hexgreen;
                    String hexblue = Integer.toHexString((int) (this.getAmbientColour()[2]*255));
                    if (hexblue.length()<2) hexblue = "0"+hexblue;
                    String colorHexa = hexred+hexgreen+hexblue;

                    Element elementGraphique = listGeom2d.getSVG(doc,svgNS,colorHexa);

                    elementGroupe.appendChild(elementGraphique);
                 
                }
            }
        }

        for(int i=0; i < children.size(); i++) {
            Object3D tempObject = (Object3D) children.get(i);
            tempObject.createSVGRec(doc,svgNS,elementGroupe,translationX,translationZ);
        }

        
        // Only nodes that created their own group append it, so buildings and storeys are not
        // added twice.
        if ( (this instanceof IfcBuilding == false )  && (this instanceof IfcBuildingStorey == false)  ){
            elementSVGPere.appendChild(elementGroupe);
        }
    }

    public Element createKMLRec(Document document, ExporterKML eKML){

          Element eltFolder = document.createElement("Folder");

          Element eltName = document.createElement("name");
          eltName.appendChild(document.createTextNode(this.getType()+" : "+name));
          eltFolder.appendChild(eltName);

       if( visible &&
            visibleNode   ) {
            
            IfcRepresentation rep = this.getBestRepresentation();
            
            if (rep != null){
               
                PolygonalObj polyObj = rep.getPolygonalObj();
                
                if (polyObj != null){
                    
                    // A copy is moved to world space so the stored polygonal object stays in local
                    // coordinates.
                    PolygonalObj polyObjMonde = polyObj.clone();
                    polyObjMonde.applyMatrix(rep.getItem(0).getMatLocalToWorld());
                    String hexTransp = Integer.toHexString((int) (this.getTransparency()*255));
                    if (hexTransp.length()<2) hexTransp = "0"+hexTransp;
                    String hexred = Integer.toHexString((int) (this.getAmbientColour()[0]*255));
                    if (hexred.length()<2) hexred = "0"+hexred;
                    String hexgreen = Integer.toHexString((int) (this.getAmbientColour()[1]*255));
                    if (hexgreen.length()<2) hexgreen = "0"+hexgreen;
                    String hexblue = Integer.toHexString((int) (this.getAmbientColour()[2]*255));
                    if (hexblue.length()<2) hexblue = "0"+hexblue;
                    // KML orders the colour as alpha, blue, green, red. Example: alpha 1 with pure
                    // red ambient gives "ff" + "00" + "00" + "ff" = "ff0000ff".
                    String color = hexTransp+hexblue+hexgreen+ hexred;
                   
                    
                    Element elementGraphique = polyObjMonde.getKML(document,color,eKML);
                    
                    eltFolder.appendChild(elementGraphique);
                }
            }            
        }

        // Every child gets its own folder, even when hidden or without geometry, so the KML tree
        // matches the object tree.
        for(int i=0; i < children.size(); i++) {
            Object3D tempObject = (Object3D) children.get(i);
            Element eltFils = tempObject.createKMLRec(document,eKML);
            eltFolder.appendChild(eltFils);
        }
        return eltFolder;
    }

}
