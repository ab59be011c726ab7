package net.torlatix.viewer3d.engine.modeler;

import net.torlatix.viewer3d.engine.lod.LevelOfDetail;

/**
 * Bins of conversion from IFC Representation level to engine Level Of Detail
 */
public class ConversionBin
{
	/**
	 * LevelOfRepresentation based on the IFC
	 */
	public LevelOfRepresentation representationLevel;
	
	/**
	 * LevelOfDetail based on the engine
	 */
	public LevelOfDetail detailLevel;
	
	/**
	 * Constructor for a specific LOR conversion into the LOD
	 * 
	 * @param representationLevel Representation level
	 * @param detailLevel Detail level
	 */
	public ConversionBin( LevelOfRepresentation representationLevel, LevelOfDetail detailLevel )
	{
		// The array is only stored; several bins may share the same detail level.
		this.representationLevel = representationLevel;
		this.detailLevel = detailLevel;
	}
}
