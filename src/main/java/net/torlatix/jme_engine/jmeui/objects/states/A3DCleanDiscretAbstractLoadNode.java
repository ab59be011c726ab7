/*
 * Keeps the cleaning step of a discrete LOD node as a swappable state object. The node calls
 * cleanLodMeshData on the state it holds. Stage one does the work and then installs stage two,
 * which does nothing.
 */
package net.torlatix.jme_engine.jmeui.objects.states;

import net.torlatix.jme_engine.jmeui.objects.A3DDiscretLodNode;

public abstract class A3DCleanDiscretAbstractLoadNode {
	
	protected A3DDiscretLodNode jmeNode = null;

	public A3DCleanDiscretAbstractLoadNode(A3DDiscretLodNode jmeNode) {
		setDiscretLodNode(jmeNode);
	}
	
	/**
	 * Drops the node reference. After this, stage one's cleanLodMeshData must not run, because it
	 * dereferences the node without a null check.
	 */
	public void clean() {
		jmeNode = null;
	}
	
	/**
	 * Maps stage 0 to stage one and stage 1 to stage two. A null node or any other stage value
	 * returns null.
	 */
	private static A3DCleanDiscretAbstractLoadNode createObjectState(int stage, A3DDiscretLodNode object) {
		A3DCleanDiscretAbstractLoadNode res = null;
		if (object != null) {
			switch(stage) {
				case 0:
					res = new A3DCleanDiscretAbstractLodNodeStage1(object);
					break;
				case 1:
					res = new A3DCleanDiscretAbstractLodNodeStage2(object);
					break;
			}
		}
		return res;
	}
	
	public static A3DCleanDiscretAbstractLoadNode createNodeStage1(A3DDiscretLodNode obj) {
		return createObjectState(0, obj);
	}
	
	public static A3DCleanDiscretAbstractLoadNode createNodeStage2(A3DDiscretLodNode obj) {
		return createObjectState(1, obj);
	}
	
	public abstract void cleanLodMeshData();
	
	protected void setDiscretLodNode(A3DDiscretLodNode jmeNode) {
		this.jmeNode = jmeNode;
	}
	
	protected A3DDiscretLodNode getDiscretLodNode() {
		return jmeNode;
	}
	
}
