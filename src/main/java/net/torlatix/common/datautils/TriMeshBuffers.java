/*
 * Holds triangle-mesh data: coordinate, normal, color and texture float buffers, an int buffer, a
 * bounding box and a corrupted flag. Each bulk operation forwards the same java.nio call to the
 * five buffers in a fixed order. All five must be non-null first, or a NullPointerException stops
 * the call partway with the earlier buffers already changed. eraseBufferData clears the buffers
 * and then drops every reference, so the bulk operations fail until new buffers are set.
 */
package net.torlatix.common.datautils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class TriMeshBuffers extends AbstractOdaBuffers
{
	private transient FloatBuffer	coords_vert					= null;
	private transient FloatBuffer	normls_vert					= null;
	private transient FloatBuffer	colors_vert					= null;
	private transient FloatBuffer	textrs_vert					= null;
	/**
	 * The int buffer goes through every bulk operation together with the float buffers.
	 */
	private transient IntBuffer		coords_idx					= null;
	private transient double[]		odaBbox						= null;
	private transient boolean		isCorrupted					= false;


	public  void eraseBufferData()
	{
		// Clear needs all five buffers, so calling this a second time throws.
		clear();
		coords_vert 				= null;
		normls_vert 				= null;
		colors_vert 				= null;
		textrs_vert 				= null;
		coords_idx					= null;
	}

	public void clear()
	{
		// Resets position, limit and mark only; the buffer contents stay in place.
		coords_vert.clear();
		normls_vert.clear();
		colors_vert.clear();
		textrs_vert.clear();
		coords_idx.clear();
	}

	public void compact()
	{
		// Copies the remaining elements to the start of each buffer; a read-only buffer throws
		// ReadOnlyBufferException.
		coords_vert.compact();
		normls_vert.compact();
		colors_vert.compact();
		textrs_vert.compact();
		coords_idx.compact();
	}

	public void flip()
	{
		// Switches each buffer from writing to reading: limit becomes the position and position
		// becomes 0.
		coords_vert.flip();
		normls_vert.flip();
		colors_vert.flip();
		textrs_vert.flip();
		coords_idx.flip();
	}

	public void rewind()
	{
		coords_vert.rewind();
		normls_vert.rewind();
		colors_vert.rewind();
		textrs_vert.rewind();
		coords_idx.rewind();
	}

	public void reset()
	{
		// Throws InvalidMarkException for any buffer on which no mark was set.
		coords_vert.reset();
		normls_vert.reset();
		colors_vert.reset();
		textrs_vert.reset();
		coords_idx.reset();
	}

	/**
	 * The array is stored as given, not copied, so later changes by the caller show through
	 * getOdaBbox.
	 */
	public void setOdaBbox(double[] bbox)
	{ this.odaBbox = bbox; }

	public void setIsCorrupted(boolean isCorr)
	{ this.isCorrupted = isCorr; }

	public void setCoordsVert(FloatBuffer buf)
	{ this.coords_vert = buf; }

	public void setNormlsVert(FloatBuffer buf)
	{ this.normls_vert = buf; }

	public void setColorsVert(FloatBuffer buf)
	{ this.colors_vert = buf; }

	public void setTextrsVert(FloatBuffer buf)
	{ this.textrs_vert = buf; }

	public void setCoordsIdx(IntBuffer buf)
	{ this.coords_idx = buf; }

	public double[] getOdaBbox()
	{ return this.odaBbox; }

	public FloatBuffer getCoordsVert()
	{ return this.coords_vert; }

	public FloatBuffer getNormlsVert()
	{ return this.normls_vert; }

	public FloatBuffer getColorsVert()
	{ return this.colors_vert; }

	public FloatBuffer getTextrsVert()
	{ return this.textrs_vert; }

	public IntBuffer getCoordsIdx()
	{ return this.coords_idx; }

	public boolean getIsCorrupted()
	{ return this.isCorrupted; }

}
