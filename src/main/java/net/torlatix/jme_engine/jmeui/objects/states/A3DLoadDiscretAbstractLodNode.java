/*
 * Keeps the LOD-children loading step of a discrete LOD node as a swappable state object. The node
 * calls constructLodMeshData on the state it holds. Stage one builds the children and then
 * installs stage two, which does nothing.
 */
package net.torlatix.jme_engine.jmeui.objects.states;

import net.torlatix.jme_engine.jmeui.objects.A3DDiscretLodNode;

public abstract class A3DLoadDiscretAbstractLodNode {
	
	protected A3DDiscretLodNode jmeNode = null;

	public A3DLoadDiscretAbstractLodNode(A3DDiscretLodNode jmeNode) {
		setDiscretLodNode(jmeNode);
	}
	
	/**
	 * Drops the node reference. Stage one dereferences the node without a null check, so it must
	 * not run after this.
	 */
	public void clean() {
		jmeNode = null;
	}
	
	/**
	 * Maps stage 0 to stage one and stage 1 to stage two. A null node or any other stage value
	 * returns null.
	 */
	private static A3DLoadDiscretAbstractLodNode createObjectState(int stage, A3DDiscretLodNode object) {
		A3DLoadDiscretAbstractLodNode res = null;
		if (object != null) {
			switch(stage) {
				case 0:
					res = new A3DLoadDiscretAbstractLodNodeStage1(object);
					break;
				case 1:
					res = new A3DLoadDiscretAbstractLodNodeStage2(object);
					break;
			}
		}
		return res;
	}
	
	public static A3DLoadDiscretAbstractLodNode createNodeStage1(A3DDiscretLodNode obj) {
		return createObjectState(0, obj);
	}
	
	public static A3DLoadDiscretAbstractLodNode createNodeStage2(A3DDiscretLodNode obj) {
		return createObjectState(1, obj);
	}
	
	public abstract void constructLodMeshData();
	
	protected void setDiscretLodNode(A3DDiscretLodNode jmeNode) {
		this.jmeNode = jmeNode;
	}
	
	protected A3DDiscretLodNode getDiscretLodNode() {
		return jmeNode;
	}
	
}
