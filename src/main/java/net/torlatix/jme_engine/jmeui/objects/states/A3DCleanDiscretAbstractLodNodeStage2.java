/*
 * Final clean state, installed by stage one. From then on, every call leaves the node untouched.
 */
package net.torlatix.jme_engine.jmeui.objects.states;

import net.torlatix.jme_engine.jmeui.objects.A3DDiscretLodNode;

public class A3DCleanDiscretAbstractLodNodeStage2 extends A3DCleanDiscretAbstractLoadNode {

	public A3DCleanDiscretAbstractLodNodeStage2(A3DDiscretLodNode jmeNode) {
		super(jmeNode);
	}

	@Override
	public void cleanLodMeshData() {
		//No process to clean if got
	}

}
