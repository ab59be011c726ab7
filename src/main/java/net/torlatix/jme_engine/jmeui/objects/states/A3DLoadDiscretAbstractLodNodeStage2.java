/*
 * Final load state, installed by stage one. From then on, every call leaves the node untouched.
 */
package net.torlatix.jme_engine.jmeui.objects.states;

import net.torlatix.jme_engine.jmeui.objects.A3DDiscretLodNode;

public class A3DLoadDiscretAbstractLodNodeStage2 extends A3DLoadDiscretAbstractLodNode {

	public A3DLoadDiscretAbstractLodNodeStage2(A3DDiscretLodNode jmeNode) {
		super(jmeNode);
	}

	@Override
	public void constructLodMeshData() {
		//No process to create if got
	}

}
