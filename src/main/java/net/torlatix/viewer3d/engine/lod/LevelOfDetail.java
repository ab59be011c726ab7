package net.torlatix.viewer3d.engine.lod;

/**
 * Manage the different level of detail (LOD)
 */
public enum LevelOfDetail
{
	/**
	 * Index equals the ordinal and bit is 1 shifted left by the index, so levels can be combined
	 * as a bitmask.
	 */
	LEVEL0(0, 1), 
	LEVEL1(1, 2), 
	LEVEL2(2, 4), 
	LEVEL3(3, 8), 
	LEVEL4(4, 16),
	/**
	 * NONE has no index in the switch-distance arrays and no bit, so it never appears in a mask.
	 */
	NONE(-1, 0),;

	/**
	 * Index of the LOD
	 */
	public final int index;
	/**
	 * Bit representation of the LOD
	 */
	public final int bit;
	
	/**
	 * LOD index to disable the LOD
	 */
	public final static int DISABLE_LEVEL = -1;
	
	/**
	 * LOD constructor considering its index and its bit representation
	 * 
	 * @param index Index of the LOD
	 * @param bit Bit representation of the LOD
	 */
	private LevelOfDetail(  int index, int bit )
	{
		this.index = index;
		this.bit = bit;
	}
	
	/**
	 * Give the index of the LOD
	 * 
	 * @return Index of the LOD
	 * @see index
	 */
	public final int getIndex( )
	{
		return index;
	}
	
	/**
	 * Give the bit representation of the LOD
	 * 
	 * @return Bit representation of the LOD
	 * @see bit
	 */
	public final int getActivatingBit( )
	{
		return bit;
	}

	/**
	 * Give the next finer LOD regarding to the current LOD
	 * 
	 * @return Next finer LOD
	 */
	public final LevelOfDetail finerLevel( )
	{
		switch( LevelOfDetail.this )
		{
			case LEVEL0:
				return LevelOfDetail.LEVEL1;
			case LEVEL1:
				return LevelOfDetail.LEVEL2;
			case LEVEL2:
				return LevelOfDetail.LEVEL3;
			case LEVEL3:
				return LevelOfDetail.LEVEL4;
			case LEVEL4:
				// LEVEL4 is the finest level and returns itself; NONE falls to the default and
				// returns null.
				return LevelOfDetail.LEVEL4;
			default:
				return null;
		}
	}
	
	/**
	 * Give the next sharper LOD regarding to the current LOD
	 * 
	 * @return Next sharper LOD
	 */
	public final LevelOfDetail sharperLevel( )
	{
		switch( LevelOfDetail.this )
		{
			case LEVEL0:
				// LEVEL0 is the sharpest level and returns itself; NONE returns null.
				return LevelOfDetail.LEVEL0;
			case LEVEL1:
				return LevelOfDetail.LEVEL0;
			case LEVEL2:
				return LevelOfDetail.LEVEL1;
			case LEVEL3:
				return LevelOfDetail.LEVEL2;
			case LEVEL4:
				return LevelOfDetail.LEVEL3;
			default:
				return null;
		}
	}
}
