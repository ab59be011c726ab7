package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels;

import java.util.Vector;

import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes.ISceneNodeControllerTreeNode;

/**
 * Default model for a scene graph tree JME-node
 */
public class A3DEngineBasicTreeModel extends A3DEngineCommonTreeModel {

	/**
	 * Constructor<br/>
	 * Add scene node type
	 * @param associatedScnCrt
	 */
	public A3DEngineBasicTreeModel(ISceneJmeGraphCreator associatedScnCrt){	
		// The superclass is built before the node type is registered.
		super(associatedScnCrt);
		
		// add scene node
		ISceneNodeControllerTreeNode spatial = new ISceneNodeControllerTreeNode();
		// The scene node type lists itself as its own allowed child, so scene nodes can nest to
		// any depth.
		Vector<IA3DTreeNode> spatialChildren = new Vector<IA3DTreeNode>();
		spatialChildren.add(spatial);
		addNodeType(spatial, spatialChildren);
	}
}
