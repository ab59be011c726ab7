package net.torlatix.jme_engine.jmeui.objects.spatial;

/**
 * The A3DEngineSharedLine is the line counterpart of A3DEngineSharedMesh: it uses the vertex,
 * color and index data of a target line under its own transform.
 */
public class A3DEngineSharedLine extends A3DEngineLine {
	private static final long serialVersionUID = -2315094455620349310L;

	private A3DEngineLine target;

	/**
	 * Constructor :
	 * @param target the line whose data is shared
	 */
	public A3DEngineSharedLine(A3DEngineLine target) {
		// A null target throws NullPointerException here, before setTarget runs.
		super(target.getName());
		setTarget(target);
	}

	/**
	 * Copy of another shared line: both share the same target.
	 * @param sharedLine
	 */
	public A3DEngineSharedLine(A3DEngineSharedLine sharedLine) {
		this(sharedLine.getTarget());
	}

	public A3DEngineLine getTarget() {
		return target;
	}

	/**
	 * Shares the target's buffers, mode and width.
	 */
	public void setTarget(A3DEngineLine target) {
		this.target = target;
		// Texture coordinates are not taken from the target.
		reconstruct(target.getVertexBuffer(), target.getNormalBuffer(), target.getColorBuffer(), null);
		setIndexBuffer(target.getIndexBuffer());
		setMode(target.getMode());
		setLineWidth(target.getLineWidth());
		if (target.getModelBound() != null) {
			// The bound is cloned so the two lines never share one bound object. Without a target
			// bound, the previous bound is kept.
			setModelBound(target.getModelBound().clone(null));
		}
	}
}
