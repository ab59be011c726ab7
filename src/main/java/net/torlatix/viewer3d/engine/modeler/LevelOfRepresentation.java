package net.torlatix.viewer3d.engine.modeler;

/**
 * Manage the different level of representation (LOR)
 */
public enum LevelOfRepresentation
{
	/**
	 * Bits are distinct powers of two so that several levels fit in one int mask.
	 */
	POINT(0, 1), 
	BOUND(1, 2), 
	SIMPLE(2, 4), 
	COMPLEX(3, 8);

	/**
	 * Index of the LOR
	 */
	public final int index;
	
	/**
	 * Bit representation of the LOR
	 */
	public final int bit;
	
	/**
	 * LOR index to disable the LOR
	 */
	public final static int DISABLE_LEVEL = -1;
	
	/**
	 * LOR constructor considering its index and its bit representation
	 * 
	 * @param index Index of the LOR
	 * @param bit Bit representation of the LOR
	 */
	private LevelOfRepresentation(  int index, int bit )
	{
		this.index = index;
		this.bit = bit;
	}

	/**
	 * Give the index of the LOR
	 * 
	 * @return Index of the LOR
	 * @see index
	 */
	public int getIndex( )
	{
		return index;
	}

	/**
	 * Give the bit representation of the LOR
	 * 
	 * @return Bit representation of the LOR
	 * @see bit
	 */
	public int getActivatingBit( )
	{
		return bit;
	}

	/**
	 * Extract all activated LOR from an initial LOR set
	 * 
	 * @param bits LOR set
	 * @return Array of activated LOR
	 */
	static public LevelOfRepresentation[] getActivatedLevel( int bits )
	{
		int index = 0;
		int numberOfActivatedLevel = 0;
		// First pass counts set bits so the result array has exact length; bits other than the
		// four levels are ignored.
		if( ( LevelOfRepresentation.POINT.bit & bits ) != 0 )
			numberOfActivatedLevel++;
		if( ( LevelOfRepresentation.BOUND.bit & bits ) != 0 )
			numberOfActivatedLevel++;
		if( ( LevelOfRepresentation.SIMPLE.bit & bits ) != 0 )
			numberOfActivatedLevel++;
		if( ( LevelOfRepresentation.COMPLEX.bit & bits ) != 0 )
			numberOfActivatedLevel++;

		LevelOfRepresentation[] activatedLevel = new LevelOfRepresentation[numberOfActivatedLevel];

		// Results come out in ascending order, e.g. a mask of 10 gives BOUND then COMPLEX; a mask
		// of 0 gives an empty array.
		if( ( LevelOfRepresentation.POINT.bit & bits ) != 0 )
			activatedLevel[index++] = LevelOfRepresentation.POINT;
		if( ( LevelOfRepresentation.BOUND.bit & bits ) != 0 )
			activatedLevel[index++] = LevelOfRepresentation.BOUND;
		if( ( LevelOfRepresentation.SIMPLE.bit & bits ) != 0 )
			activatedLevel[index++] = LevelOfRepresentation.SIMPLE;
		if( ( LevelOfRepresentation.COMPLEX.bit & bits ) != 0 )
			activatedLevel[index++] = LevelOfRepresentation.COMPLEX;

		return activatedLevel;
	}
}
