/*
 * First load state: builds LOD child subtrees for an activated node from the children of its
 * linked engine object. It then switches the node to stage two, so the build happens at most once.
 */
package net.torlatix.jme_engine.jmeui.objects.states;

import com.jme.scene.Node;
import com.jme.scene.Spatial;

import java.util.Collection;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.jme_engine.jmeui.objects.A3DDiscretLodNode;
import net.torlatix.jme_engine.jmeui.objects.A3DStandardNode;
import net.torlatix.shared.A3DUtils;

public class A3DLoadDiscretAbstractLodNodeStage1 extends A3DLoadDiscretAbstractLodNode {
	

	public A3DLoadDiscretAbstractLodNodeStage1(A3DDiscretLodNode jmeNode) {
		super(jmeNode);
	}

	@Override
	public void constructLodMeshData() {
		// If the node is inactive, or no engine object matches its UUID, the state stays in stage
		// one and the next call retries.
		if (getDiscretLodNode().isActivated()) {
			A3DDiscretLodNode dscNode = getDiscretLodNode();
			IEngineObject associatedObject = EngineDataUtils.getInstance().getIEngineObject(dscNode.getEngineObjectUuid());
			if(associatedObject != null) {
				// When a children list exists, the build attaches under its last child, otherwise
				// under the node itself. Only an A3DStandardNode target gets children.
				Spatial lastNode = dscNode.getChildren() != null ? dscNode.getChild(dscNode.getQuantity() - 1) : dscNode;
				if(lastNode instanceof A3DStandardNode) {
					A3DStandardNode stdNode = (A3DStandardNode)lastNode;
					//Dynamically create children tree after found something to create from
					Collection<Node> crSons = dscNode.getGraphCreator().createChildrenLodNodes(stdNode, dscNode.isRootNode() ? null : dscNode.getChild(0).getWorldBound(), associatedObject.getChildren());
					if(A3DUtils.collectionNotNullOrEmpty(crSons)) {
						//Store created children subTrees
						stdNode.attachChilds(crSons);
						dscNode.getChildrenSubTrees().addAll(crSons);
						dscNode.updateModelBound();
						dscNode.updateWorldBound(true);
						dscNode.getGraphCreator().fireSceneGraphHasChanged();
					}
				}
				//Set as loaded if found something or not to load
				changeStateToStage2(); 
			}
		}
	}
	
	private void changeStateToStage2() {
		A3DLoadDiscretAbstractLodNode tmp = A3DLoadDiscretAbstractLodNode.createNodeStage2(getDiscretLodNode());
		getDiscretLodNode().setLodState(tmp);
	}
}
