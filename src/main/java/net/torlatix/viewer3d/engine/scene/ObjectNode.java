package net.torlatix.viewer3d.engine.scene;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.DoubleBuffer;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.vecmath.Matrix4d;

import net.torlatix.viewer3d.engine.appearance.IAppearance;
import net.torlatix.viewer3d.engine.appearance.material.Material;
import net.torlatix.viewer3d.engine.appearance.swapper.IMaterialSwapper;
import net.torlatix.viewer3d.engine.collision.Bounds;
import net.torlatix.viewer3d.engine.lod.LODAdapter;
import net.torlatix.viewer3d.engine.lod.LevelOfDetail;
import net.torlatix.viewer3d.engine.rendering.Renderer;
import net.torlatix.viewer3d.engine.rendering.RenderingBin;
import net.torlatix.viewer3d.engine.rendering.RenderingContext;
import net.torlatix.viewer3d.engine.representation.Representation;
import net.torlatix.viewer3d.engine.representation.RepresentationType;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;

/**
 * <p>ObjectNode is a representation of an object in the 3D universe.</p>
 * <p>An object can use multiple representations to be displayed (one per representation type and level of detail).</p>
 * <p>The appearance interface is used to access the appearance information (material, visibility, transparency etc.).</p>
 */
public class ObjectNode extends Node implements IAppearance, IRessource {

	/**
	 * Object log system
	 */
	private static Logger logger = Logger.getLogger(ObjectNode.class.getName());

	/**
	 * Name of the object
	 */
	private String name;
	
	/**
	 * Type of object
	 */
	private String type;

	/**
	 * Object 3D associated to the node
	 */
	private Object3D object3D;
	
	/**
	 * Matrix of localtransformation in OpenGL format (column-major)
	 */
	private DoubleBuffer wrappedlocalToWorldMatrix;
	
	/**
	 * List of children
	 */
	private List<ObjectNode> children;
	
	/**
	 * Flag notifying that subgraph was loaded
	 */
	private boolean subhierarchicalLoaded;
	
	/**
	 * Object visibility
	 */
	private boolean objectNodeVisible;
	
	/**
	 * Description table for representation (multiple representation for an object)
	 */
	private Representation[][] representationVector;
	
	/**
	 * Flags notifying which entries of the representation vector are loaded
	 */
	private boolean[][] loadedRepresentation;

	/**
	 * Adapter for LOD of node
	 */
	private LODAdapter adapter;
	
	/**
	 * Last using date of object for ressource manager
	 */
	private long lastUsingDate;
	
	/**
	 * Builds an object node
	 * @param name name of the object
	 * @param type type of object
	 * @param bound bounding box (or sphere, noted that bound must have a local transformation matrix relative to the parent object)
	 * @param transformation transformation matrix relative to the parent object
	 * @param adapter lod adapter for objet node
	 */
	public ObjectNode(String name, String type, Bounds bound, Matrix4d transformation, LODAdapter adapter){
		// The adapter is used without a null check below, so a null adapter throws a
		// NullPointerException.
		super(bound, transformation);
		// This sets the level on the logger shared by every ObjectNode, so each new instance
		// resets it to SEVERE.
		logger.setLevel(Level.SEVERE);
		
		this.name = name;
		this.type = type;
		
		// These repeat what the Node constructor already set; bounds may still be null here.
		parentNode = null;
		worldBounds = bound;
		children = new LinkedList<ObjectNode>();
		objectNodeVisible = true;
		subhierarchicalLoaded = false;
		this.adapter = adapter;
		lastUsingDate = System.currentTimeMillis();
		
		// This is a 16-double buffer for the column-major matrix; it must exist before
		// computeWorldTransformation fills it.
		wrappedlocalToWorldMatrix = DoubleBuffer.wrap(new double[16]);
		// The node has no parent yet, so the world matrix here is just parentToLocalMatrix.
		computeWorldTransformation();
		
		int numberOfLevel = adapter.getNumberOfLevel();
		// The table has one row per RepresentationType and one column per LOD level, for example 3
		// types and 4 levels give 3x4 slots, addressed by type.index and level.index.
		representationVector = new Representation[RepresentationType.values().length][numberOfLevel];
		loadedRepresentation = new boolean[RepresentationType.values().length][numberOfLevel];
		for(int indexType=0; indexType<RepresentationType.values().length; indexType++) {
			for(int indexLOD=0; indexLOD<numberOfLevel; indexLOD++) {
				loadedRepresentation[indexType][indexLOD]=false;
			}
		}
		
		//we must update the switch distance of adapter with the size of the object node (important if we use bound with a subhierarchicalgraph
		if(bound!=null){
			// Switch distances scale with the object's size, so they must be updated again
			// whenever the bounds change; setBounds does this too.
			adapter.updateSwitchDistances(bound.getSize());
		}
	}

	
	/**
	 * Constructor for an object node with a object 3D associated
	 * @param object3D
	 * @param bound
	 * @param transformation
	 * @param adapter
	 */
	public ObjectNode(Object3D object3D, Bounds bound, Matrix4d transformation, LODAdapter adapter){
		super(bound, transformation);
		logger.setLevel(Level.SEVERE);
		
		// A null object3D throws here before any state is set.
		this.name = object3D.getName();
		this.type = object3D.getType();
		this.object3D = object3D;
		
		parentNode = null;
		worldBounds = bound;
		children = new LinkedList<ObjectNode>();
		objectNodeVisible = true;
		subhierarchicalLoaded = false;
		this.adapter = adapter;
		lastUsingDate = System.currentTimeMillis();
		
		wrappedlocalToWorldMatrix = DoubleBuffer.wrap(new double[16]);
		computeWorldTransformation();
		
		int numberOfLevel = adapter.getNumberOfLevel();
		representationVector = new Representation[RepresentationType.values().length][numberOfLevel];
		loadedRepresentation = new boolean[RepresentationType.values().length][numberOfLevel];
		for(int indexType=0; indexType<RepresentationType.values().length; indexType++) {
			for(int indexLOD=0; indexLOD<numberOfLevel; indexLOD++) {
				loadedRepresentation[indexType][indexLOD]=false;
			}
		}
		
		//we must update the switch distance of adapter with the size of the object node (important if we use bound with a subhierarchicalgraph 
		if(bound!=null){
			adapter.updateSwitchDistances(bound.getSize());
		}
	}

	/**
	 * The parent's world matrix must be current before this runs, because children read
	 * parentNode.localToWorldMatrix directly.
	 */
	@Override
	protected final void computeWorldTransformation() {
		if(parentNode != null) {
			// world = parentWorld * parentToLocal; the order matters because matrix multiplication
			// is not commutative.
			localToWorldMatrix.set(parentNode.localToWorldMatrix);
			localToWorldMatrix.mul(parentToLocalMatrix);
		} else
			localToWorldMatrix.set(parentToLocalMatrix);
					
		// The transpose goes into the buffer: index = column*4 + row, so m01 lands at 4 and the
		// translation m03, m13, m23 at 12 to 14, as OpenGL's column-major layout expects.
		wrappedlocalToWorldMatrix.put(0, localToWorldMatrix.m00);
		wrappedlocalToWorldMatrix.put(1, localToWorldMatrix.m10);
		wrappedlocalToWorldMatrix.put(2, localToWorldMatrix.m20);
		wrappedlocalToWorldMatrix.put(3, localToWorldMatrix.m30);
		wrappedlocalToWorldMatrix.put(4, localToWorldMatrix.m01);
		wrappedlocalToWorldMatrix.put(5, localToWorldMatrix.m11);
		wrappedlocalToWorldMatrix.put(6, localToWorldMatrix.m21);
		wrappedlocalToWorldMatrix.put(7, localToWorldMatrix.m31);
		wrappedlocalToWorldMatrix.put(8, localToWorldMatrix.m02);
		wrappedlocalToWorldMatrix.put(9, localToWorldMatrix.m12);
		wrappedlocalToWorldMatrix.put(10, localToWorldMatrix.m22);
		wrappedlocalToWorldMatrix.put(11, localToWorldMatrix.m32);
		wrappedlocalToWorldMatrix.put(12, localToWorldMatrix.m03);
		wrappedlocalToWorldMatrix.put(13, localToWorldMatrix.m13);
		wrappedlocalToWorldMatrix.put(14, localToWorldMatrix.m23);
		wrappedlocalToWorldMatrix.put(15, localToWorldMatrix.m33);
		
		// The pass recurses through the whole subtree, so its cost grows with the size of the
		// subgraph.
		for(int index=0; index<children.size(); index++)
			children.get(index).computeWorldTransformation();
	}
	
	
	/**
	 * Don't compute bounds on object3D, bounds at creation of objectnode are relative to object3D (no transformation)
	 */
	protected void computeWorldBounds(){
		
	}
	
	/**
	 * <p>Gets the object name</p>
	 * @return name of the object
	 */
	public final String getName(){
		return name;
	}
	
	
	/**
	 * Get type of object
	 * @return type of object
	 */
	public final String getType(){
		return type;
	}
	
	/**
	 * <p>Gets an object3D associated to this object node</p>
	 * @return null if unknow
	 */
	public Object3D getObject3D(){
		return object3D;
	}
	
	
	/**
	 * <p>Gets the LOD adapter for this object node</p>
	 * @return current LOD adapter (LODAdapter)
	 */
	public final LODAdapter getLODAdapter() {
		return adapter;
	}
	
	/**
	 * <p>Gets number of children</p>
	 * @return number of children of object node
	 */
	public final int numChildren() {
		return children.size();
	}
	
	/**
	 * <p>Gets information to know if subgraph was loaded</p> 
	 * @return <code>true</code> if hierarchical subgraph was loaded
	 */
	public final boolean isSubgraphLoaded() {
		return subhierarchicalLoaded;
	}
	
	/**
	 * <p>Sets the status for subgraph</p>
	 * @param loaded <code>true</code> if loaded, else <code>false</code>
	 */
	public final void setSubGraphLoaded(boolean loaded) {
		subhierarchicalLoaded = loaded;
	}
	
	/**
	 * Switch distances are recomputed only for non-null bounds; null bounds keep the old
	 * distances.
	 */
	@Override
	public final void setBounds(Bounds bound){
		super.setBounds(bound);
		if(bound!=null){
			adapter.updateSwitchDistances(bound.getSize());
		}
	}
	
	/**
	 * <p>Gets the iterator on children nodes of node</p>
	 * @return iterator on the children (empty if node doesn't have any children)
	 */
	public final Iterator<ObjectNode> getChildren(){

		return children.iterator();
	}

	/**
	 * <p>Gets children collection for objectnode</p>
	 * @return collection of children (empty if node doesn't have any children)
	 */
	public final Collection<ObjectNode> getChildrenCollection(){
		// This returns the live list, so changes made through it skip the parent link and matrix
		// updates done by addChild.
		return children;
	}
	
	/**
	 * <p>Gets a child node from index</p>
	 * @param index index of children
	 * @return children at index or <code>null</code> if not found
	 */
	public ObjectNode getChild(int index){
		ObjectNode child = null;
		// A negative index is not caught here and makes the list throw IndexOutOfBoundsException.
		if(index<children.size()){
			child = children.get(index);
		}
		return child;
	}
	
	/**
	 * <p>Gets the number of children for an object node</p>
	 * @return an integer of nodes' number attached as a child
	 */
	public final int getNumberOfChildren(){
		return children.size();
	}
	
	/**
	 * <p>Adds a representation</p>
	 * @param type type of representation added
	 * @param level level of representation added
	 * @param representation representation to add <code>null</code> to remove one
	 */
	public final void addRepresentation(RepresentationType type, LevelOfDetail level, Representation representation) {
		// The loaded flag is kept in step with whether the slot holds a representation.
		if(representation != null)
			loadedRepresentation[type.index][level.index]=true;
		else
			loadedRepresentation[type.index][level.index]=false;
		
		representationVector[type.index][level.index] = representation;
	}

	
	/**
	 * remove all representation of a type from an object node
	 * @param type type of representation removed
	 */
	public final void detachAllRepresentation(RepresentationType type) {
		for(int index=0; index<representationVector[type.index].length; index++){
			loadedRepresentation[type.index][index]=false;
			representationVector[type.index][index]=null;
		}
	}
	
	/**
	 * <p>Is representation loaded ?</p>
	 * @param type type of representation used to test
	 * @param lod level on representation used for test
	 * @return <code>true</code> if a representation was found with the type given and LOD else <code>false</code>
	 */
	public final boolean isRepresentationLoaded(RepresentationType type, LevelOfDetail lod) {
		return loadedRepresentation[type.index][lod.index];
	}
	
	/**
	 * <p>Gets a reprensentation from type and LOD</p>
	 * @param type type of representation used to get
	 * @param lod level on representation used for test
	 * @return representation found or <code>null</code> if not found
	 */
	public final Representation getReprensentation(RepresentationType type, LevelOfDetail lod){
		return representationVector[type.index][lod.index];
	}
	
	
	/**
	 * <p>Sets if a representation is loaded or not (doesn't detach the representation)</p>
	 * @param type type of representation used to set as loaded
	 * @param lod level on representation used to set as loaded
	 */
	public final void setRepresentationLoaded(RepresentationType type, boolean loaded, LevelOfDetail lod){
		// This flag can differ from the slot content; render draws only when the flag is true and
		// the slot is non-null.
		loadedRepresentation[type.index][lod.index]=loaded;
	}
	
	

	/**
	 * <p>Method used to render a particular representation.</p>
	 * <p>The representation is compiled if needed and added to the opaque and/or transparent rendering queues.</p>
	 * @param renderingContext rendering context used to compile the representation
	 * @param type type of representation to render
	 * @param lod level of detail to render
	 * @param queue rendering queues receiving the rendering bin
	 */
	public void render(RenderingContext renderingContext, RepresentationType type, LevelOfDetail lod, Renderer.RenderingQueues queue ){
		// A new bin is created for every call, even when nothing is drawn.
		RenderingBin bin = new RenderingBin();
		
		int indexType = type.index;
		Representation representation = representationVector[indexType][lod.index];
		
		// Nothing is drawn and the using date is left unchanged when the node is hidden, the flag
		// is false or the slot is empty.
		if(!objectNodeVisible || !loadedRepresentation[indexType][lod.index] || representation==null) {
			return;
		}

		if(!representation.isCompiled()) {
			representation.compile(renderingContext);
		}
		// The node and the representation both get the rendering time, which is what IRessource
		// callers read as their last use.
		lastUsingDate = renderingContext.renderingTime;
		representation.setUsingDate(renderingContext.renderingTime);
		
		bin.opaqueIDList = representation.renderOpaque();
		bin.transparentIDList = representation.renderTransparency();
		// The bin holds a reference to the live buffer, not a copy, so a later matrix update
		// changes what the queued bin points to.
		bin.transformation = wrappedlocalToWorldMatrix;
		bin.node = this;
		
		// An ID of 0 means there is nothing to draw for that pass, so the bin joins only the
		// queues that have a non-zero list.
		if ( (bin.opaqueIDList!=0) )
				queue.opaqueRenderingQueue.add(bin);
		if ( (bin.transparentIDList!=0) )
			queue.transparentRenderingQueue.add(bin);
	}


	/**
	 * <p>Detaches all children from an node </p>
	 */
	public void detachAllChildren(){
		Iterator<ObjectNode> iterator = children.iterator();
		while(iterator.hasNext()) {
			// Parent links are cleared before the list is emptied; world matrices of the detached
			// children are not recomputed.
			iterator.next().parentNode = null;
		}

		children.clear();
		// Detaching the children also marks the subgraph as not loaded, so it can be requested
		// again.
		subhierarchicalLoaded=false;
	}

	/**
	 * <p>Adds children for an object</p>
	 * @param children
	 */
	public void addChildren(ObjectNode[] children) {
		// A null array is ignored, but a null element in it throws once it has been added to the
		// list.
		if(children != null) {
			for(int index=0; index<children.length; index++) {
				this.children.add(children[index]);
				// The parent must be set before computeWorldTransformation, or the child computes
				// as a root.
				children[index].parentNode = this;
				children[index].computeWorldTransformation();
			}
		}
	}


	/**
	 * <p>Add a child for the current object</p>
	 * @param child
	 */
	public void addChild(ObjectNode child) {
		if(child != null) {
			children.add(child);
			child.parentNode = this;
			child.computeWorldTransformation();
		}
	}
	

	/**
	 * One object can have many material for representation
	 * @return always <code>null</code>
	 */
	public final Material getMaterial(){
		return null;
	}
	
	/**
	 * One object can have many transparency parameter for each representation
	 * @return always 0.0
	 */
	public final double getTransparency(){
		return 0.0;

	}
	
	@Override
	public final boolean getVisiblity() {
		return objectNodeVisible;
	}

	@Override
	public void setMaterial(IMaterialSwapper materialSwapper, Material material) {
		// Every representation that is present gets the material and is invalidated, so it will be
		// compiled again in render.
		for(int indexType=0; indexType < representationVector.length; indexType++) {
			for(int indexLOD=0;indexLOD < representationVector[indexType].length; indexLOD++) {
				if(representationVector[indexType][indexLOD]!=null) {
					representationVector[indexType][indexLOD].setMaterial(materialSwapper, material);
					representationVector[indexType][indexLOD].invalidate();
				}
			}
		}
	}
	
	@Override
	public final void setVisibility(boolean visible) {
		objectNodeVisible=visible;
	}
	
	/**
	 * <p>Invalide all the representation of an object</p> 
	 */
	public void invalidateAllRepresentation(){
		for(int indexType=0; indexType < RepresentationType.values().length; indexType++) {
			for(int indexLOD=0;indexLOD < representationVector[indexType].length; indexLOD++) {
				if(representationVector[indexType][indexLOD]!=null) {
					representationVector[indexType][indexLOD].invalidate();
				}
			}
		}
	}

	@Override
	public final void setUsingDate(long usingDate) {
		lastUsingDate = usingDate;
	}

	@Override
	public final long getUsingDate() {
		return lastUsingDate;
	}
	
	/**
	 * Serializes the node (name, type, transformation, bounds and LOD adapter)
	 * @param outputStream stream of data
	 * @throws IOException occurs during transferring
	 */
	public void serialize(DataOutputStream outputStream) throws IOException {
		// Each string is written as its length in chars followed by writeChars, at 2 bytes per
		// char; a null name or type throws.
		outputStream.writeInt(name.length());
		outputStream.writeChars(name);

		outputStream.writeInt(type.length());
		outputStream.writeChars(type);
		
		// The stream order is name, type, the Node data (matrix and bounds), then the adapter.
		super.serialize(outputStream);
		adapter.serialize(outputStream);
	}
}
