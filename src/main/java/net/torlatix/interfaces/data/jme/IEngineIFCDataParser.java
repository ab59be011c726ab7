package net.torlatix.interfaces.data.jme;

import com.jme.scene.Node;
import com.jme.system.DisplaySystem;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.jme_engine.jmeparsers.objects.GraphSceneNodeTranslation;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;

/**
 * JME parser for IFC models read from an in-memory model.
 */
public interface IEngineIFCDataParser extends IEngineJmeDataParser {

	/**
	 * Both the parent node and the node are passed so the translation can be placed under its
	 * parent.
	 */
	GraphSceneNodeTranslation translateIfcSceneNode(GenericNode fatherGenericNode, GenericNode ifcGenericNode, Object3D object3D);

	Node getStateSceneRootNode(DisplaySystem display, Node rootNode, MemoryModel ifcModel);
	/**
	 * Hands a translated node to a worker that produces its geometry separately from translation.
	 */
	void submitGeometryWorker(GraphSceneNodeTranslation o3dTranslation);
}
