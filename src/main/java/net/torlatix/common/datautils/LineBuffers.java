/*
 * Holds per-vertex coordinate, normal and color float buffers for line geometry, together with a
 * bounding box and connected and corrupted flags. Each bulk operation forwards the same java.nio
 * call to the three buffers in a fixed order, so all three must be set first, or a
 * NullPointerException stops it partway with the earlier buffers already changed. After
 * eraseBufferData the bulk operations fail until new buffers are set again.
 */
package net.torlatix.common.datautils;

import java.nio.FloatBuffer;

public class LineBuffers extends AbstractOdaBuffers
{
	/**
	 * Transient fields are skipped by Java serialization, so a deserialized instance has null
	 * buffers and false flags.
	 */
	private transient FloatBuffer	coords_vert					= null;
	private transient FloatBuffer	normls_vert					= null;
	private transient FloatBuffer	colors_vert					= null;

	private transient double[]		odaBbox						= null;
	private transient boolean		isConnected					= false;
	private transient boolean		isCorrupted					= false;

	public  void eraseBufferData()
	{
		// Clear runs before the references are dropped, and it throws if any buffer is already
		// null, for example on a second call.
		clear();
		coords_vert 				= null;
		normls_vert 				= null;
		colors_vert 				= null;
	}

	public void clear()
	{
		coords_vert.clear();
		normls_vert.clear();
		colors_vert.clear();
	}

	public void compact()
	{
		coords_vert.compact();
		normls_vert.compact();
		colors_vert.compact();
	}

	public void flip()
	{
		// Switches each buffer from writing to reading: limit becomes the current position and
		// position becomes 0.
		coords_vert.flip();
		normls_vert.flip();
		colors_vert.flip();
	}

	public void rewind()
	{
		coords_vert.rewind();
		normls_vert.rewind();
		colors_vert.rewind();
	}

	public void reset()
	{
		// Throws InvalidMarkException for any buffer on which no mark was set.
		coords_vert.reset();
		normls_vert.reset();
		colors_vert.reset();
	}

	/**
	 * The array is stored as given, so later changes by the caller show through getOdaBbox.
	 */
	public void setOdaBbox(double[] bbox)
	{ this.odaBbox = bbox; }

	public void setIsCorrupted(boolean isCorr)
	{ isCorrupted = isCorr; }

	public void setCoordsVert(FloatBuffer buf)
	{ this.coords_vert = buf; }

	public void setNormlsVert(FloatBuffer buf)
	{ this.normls_vert = buf; }

	public void setColorsVert(FloatBuffer buf)
	{ this.colors_vert = buf; }

	public void setIsConnected(boolean isCon)
	{ this.isConnected = isCon; }


	public double[] getOdaBbox()
	{ return this.odaBbox; }

	public FloatBuffer getCoordsVert()
	{ return this.coords_vert; }

	public FloatBuffer getNormlsVert()
	{ return this.normls_vert; }

	public FloatBuffer getColorsVert()
	{ return this.colors_vert; }

	public boolean getIsConnected()
	{ return this.isConnected; }

	public boolean getIsCorrupted()
	{ return this.isCorrupted; }
}
