/*
 * First clean state: clears the node's children and notifies the graph creator that the scene
 * changed. It then installs stage two on the node, so the cleanup runs only once.
 */
package net.torlatix.jme_engine.jmeui.objects.states;

import net.torlatix.jme_engine.jmeui.objects.A3DDiscretLodNode;

public class A3DCleanDiscretAbstractLodNodeStage1 extends A3DCleanDiscretAbstractLoadNode {
	

	public A3DCleanDiscretAbstractLodNodeStage1(A3DDiscretLodNode jmeNode) {
		super(jmeNode);
	}

	@Override
	public void cleanLodMeshData() {
		getDiscretLodNode().cleanChildren();
		getDiscretLodNode().getGraphCreator().fireSceneGraphHasChanged();
		changeStateToStage2();
	}
	
	private void changeStateToStage2() {
		A3DCleanDiscretAbstractLoadNode tmp = A3DCleanDiscretAbstractLoadNode.createNodeStage2(getDiscretLodNode());
		getDiscretLodNode().setCleanState(tmp);
	}
}
