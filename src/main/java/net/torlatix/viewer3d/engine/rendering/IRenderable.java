package net.torlatix.viewer3d.engine.rendering;

/**
 * An item drawn through OpenGL display lists: compiled once, then called by its list ids (0 for
 * a part that is absent).
 */
public interface IRenderable {

	/**
	 * False means compile must run before the list ids are used.
	 */
	public boolean isCompiled();

	/** The next render compiles the item again. */
	public void invalidate();

	public void compile(RenderingContext context);

	/**
	 * Releases what compile built; the item then reports itself as not compiled.
	 */
	public void uncompile(RenderingContext context);

	/** Id of the display list of the opaque part, 0 when there is none. */
	public int renderOpaque();

	/** Id of the display list of the transparent part, 0 when there is none. */
	public int renderTransparency();
}
