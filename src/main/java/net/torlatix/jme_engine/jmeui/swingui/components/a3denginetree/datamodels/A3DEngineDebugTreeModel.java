/*
 * Builds a tree model for the scene's full render graph by registering tree-node handlers and, for
 * each, the ordered list of handlers that supply its children. The common model's getChild and
 * getIndexOfChild walk these lists in order, so each list fixes how child kinds are laid out under
 * a parent. The same render-state, controller and spatial handler instances are shared between
 * lists, so one handler serves every parent kind that lists it.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels;

import java.util.Vector;

import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes.ControllerTreeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes.LightStateTreeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes.LightTreeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes.PassNodeStateRenderStateTreeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes.PassNodeStateTreeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes.PassNodeTreeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes.RenderStateTreeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes.SpatialTreeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes.TextureStateTreeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes.TextureTreeNode;

/**
 * 
* Ce model d'arborescence doit construire un arbre complet du graphe de rendu
* de la scène en cours.
* 
*/
public class A3DEngineDebugTreeModel extends A3DEngineCommonTreeModel {

	/**
	* CONSTRUCTEUR
	* @param associatedScnCrt
	*/
	public A3DEngineDebugTreeModel(ISceneJmeGraphCreator associatedScnCrt) {
		super(associatedScnCrt);
		SpatialTreeNode spatial;
		RenderStateTreeNode renderstate;
		ControllerTreeNode controller;

		Vector<IA3DTreeNode> spatialChildren;

		spatial = new SpatialTreeNode();
		renderstate = new RenderStateTreeNode();
		controller = new ControllerTreeNode();

		// Order here sets each child's index: a spatial with 1 render state, 0 controllers and 3
		// child spatials gets the render state at index 0 and the spatials at 1 to 3.
		spatialChildren = new Vector<IA3DTreeNode>();
		spatialChildren.add(renderstate);
		spatialChildren.add(controller);
		spatialChildren.add(spatial);

		this.addNodeType(spatial, spatialChildren);
		// The empty list makes getChildCount return 0 for render states and controllers, so isLeaf
		// treats them as leaves.
		this.addNodeType(renderstate, new Vector<IA3DTreeNode>());
		this.addNodeType(controller, new Vector<IA3DTreeNode>());
		
		LightStateTreeNode lightState;
		LightTreeNode light;

		Vector<IA3DTreeNode> lightStateChildren;

		lightState = new LightStateTreeNode();
		light = new LightTreeNode();

		lightStateChildren = new Vector<IA3DTreeNode>();
		lightStateChildren.add(light);

		this.addNodeType(lightState, lightStateChildren);
		this.addNodeType(light, new Vector<IA3DTreeNode>());
		
		TextureStateTreeNode textureState;
		TextureTreeNode texture;
		Vector<IA3DTreeNode> textureStateChildren;
		
		textureState = new TextureStateTreeNode();
		texture = new TextureTreeNode();
		
		textureStateChildren = new Vector<IA3DTreeNode>();
		textureStateChildren.add(texture);
		
		this.addNodeType(textureState, textureStateChildren);
		this.addNodeType(texture, new Vector<IA3DTreeNode>());
		
		PassNodeTreeNode passNode;
		PassNodeStateTreeNode passNodeState;
		Vector<IA3DTreeNode> passNodeChildren;
		
		passNode = new PassNodeTreeNode();
		passNodeState = new PassNodeStateTreeNode();
		
		passNodeChildren = new Vector<IA3DTreeNode>();
		// Same first three kinds as a spatial, with pass-node states added after the spatial
		// children, so those take the highest indices.
		passNodeChildren.add(renderstate);
		passNodeChildren.add(controller);
		passNodeChildren.add(spatial);
		passNodeChildren.add(passNodeState);
		
		this.addNodeType(passNode, passNodeChildren);
		
		PassNodeStateRenderStateTreeNode passNodeStateRenderState;
		Vector<IA3DTreeNode> passNodeStateChildren;
		
		passNodeStateRenderState = new PassNodeStateRenderStateTreeNode();
		
		passNodeStateChildren = new Vector<IA3DTreeNode>();
		passNodeStateChildren.add(passNodeStateRenderState);
		
		// Registration is keyed by the handler's node class, so registering another handler for
		// the same class would replace this entry.
		this.addNodeType(passNodeState, passNodeStateChildren);
	}

}
