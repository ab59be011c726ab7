package net.torlatix.viewer3d.engine.modeler;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine.lod.LevelOfDetail;

/**
 * Manage all relevant informations of the IfcFileLoader
 */
public class IfcFileLoaderSettings
{
	/**
	 * Defined here and not read in this class.
	 */
	public final static double PROXIMITY_PRECISION = 0.005;
	
	/**
	 * Only instance of the class (static)
	 */
	private static IfcFileLoaderSettings instance;
	
	/**
	 * Mapping to convert the IFC LOR into the engine LOD according to the IFC object type
	 */
	private Map<String, ConversionBin[]> conversionRepresentationMap;
	
	/**
	 * Mapping to explain the critical LOD according to the IFC object type
	 */
	private Map<String, LevelOfDetail> criticRepresentationMap;
	
	/**
	 * Constructor of the class that init important parameters
	 */
	private IfcFileLoaderSettings()
	{
		super();
		conversionRepresentationMap = new HashMap<String, ConversionBin[]>( );
		criticRepresentationMap = new HashMap<String, LevelOfDetail>( );
		initializationActivatingRepresentation( );
	}
	
	/**
	 * Give the instance of the singleton class
	 * 
	 * @return Instance
	 */
	public static IfcFileLoaderSettings getInstance( )
	{
		// Lazy creation without synchronization; simultaneous first calls from two threads can
		// build two instances.
		if( instance == null )
		{
			instance = new IfcFileLoaderSettings( );
		}
		return instance;
	}
	
	/**
	 * Destroy the singleton to flush all its data (prevent obsolete)
	 */
	public static void flushInstance( )
	{
		// The next getInstance call rebuilds the default mappings, discarding any entries added
		// with setMappingRepresentation.
		instance = null;
	}

	/**
	 * Add an entry into the conversion map
	 * 
	 * @param entity Entity to find in the mapping
	 * @param representationLevel Critical LOD to keep
	 * @param detailLevel Preferable conversion
	 * @see conversionRepresentationMap
	 * @see criticRepresentationMap
	 */
	public void setMappingRepresentation( String entity, LevelOfDetail representationLevel, ConversionBin[] detailLevel )
	{
		// A repeated entity overwrites both of its previous entries.
		conversionRepresentationMap.put( entity, detailLevel );
		criticRepresentationMap.put( entity, representationLevel );
	}
	
	/**
	 * Give the conversion mapping according to the entity to convert
	 * 
	 * @param entity Entity to find in the mapping
	 * @return Array of conversion bins
	 * @see conversionRepresentationMap
	 */
	public ConversionBin[] getMappingRepresentation( String entity )
	{
		ConversionBin[] detailLevel = null;
		detailLevel = conversionRepresentationMap.get( entity );
		if( detailLevel == null )
		{
			// Unknown entities fall back to the "default" entry; null is returned only if that
			// entry was removed.
			detailLevel = conversionRepresentationMap.get( "default" );
		}
		return detailLevel;
	}

	/**
	 * Give the critical LOD according to the entity to convert
	 * 
	 * @param entity Entity to find in the mapping
	 * @return Critical LOD to keep
	 * @see criticRepresentationMap
	 */
	public LevelOfDetail getCriticRepresentation( String entity )
	{	
		LevelOfDetail representationLevel = null;
		representationLevel = criticRepresentationMap.get( entity );
		if( representationLevel == null )
		{
			// Same fallback to "default" as the conversion lookup.
			representationLevel = criticRepresentationMap.get( "default" );
		}
		return representationLevel;
	}

	/**
	 * Initialization of the different LOD entries
	 */
	private void initializationActivatingRepresentation( )
	{
		ConversionBin PointLvl0 = new ConversionBin( LevelOfRepresentation.POINT, LevelOfDetail.LEVEL0 );
		ConversionBin BoundLvl0 = new ConversionBin( LevelOfRepresentation.BOUND, LevelOfDetail.LEVEL0 );
		ConversionBin BoundLvl1 = new ConversionBin( LevelOfRepresentation.BOUND, LevelOfDetail.LEVEL1 );
		ConversionBin SimpleLvl1 = new ConversionBin( LevelOfRepresentation.SIMPLE, LevelOfDetail.LEVEL1 );
		ConversionBin SimpleLvl2 = new ConversionBin( LevelOfRepresentation.SIMPLE, LevelOfDetail.LEVEL2 );
		ConversionBin ComplexLvl2 = new ConversionBin( LevelOfRepresentation.COMPLEX, LevelOfDetail.LEVEL2 );
		ConversionBin ComplexLvl3 = new ConversionBin( LevelOfRepresentation.COMPLEX, LevelOfDetail.LEVEL3 );
		
		// Must be registered, since both lookups rely on it as the fallback.
		setMappingRepresentation( "default", LevelOfDetail.LEVEL0, new ConversionBin[] { BoundLvl0, SimpleLvl1, ComplexLvl2 } );
		setMappingRepresentation( "Projet IFC", LevelOfDetail.LEVEL1, new ConversionBin[] { PointLvl0 , BoundLvl1 , SimpleLvl2 } );
		// Keys come from localized messages, so lookups must use the same localized entity names.
		setMappingRepresentation( Messages.getString("TableDialogEditColorElementPanel.SITE"), LevelOfDetail.LEVEL1, new ConversionBin[] { PointLvl0 , BoundLvl1 , SimpleLvl2 ,ComplexLvl3} );
		setMappingRepresentation( Messages.getString("TableDialogEditColorElementPanel.BUILDING"), LevelOfDetail.LEVEL1, new ConversionBin[] { PointLvl0 , BoundLvl1 , SimpleLvl2 } );
		setMappingRepresentation( Messages.getString("TableDialogEditColorElementPanel.OPENINGELEMENT"), LevelOfDetail.LEVEL0, new ConversionBin[] { BoundLvl0 , SimpleLvl1 , ComplexLvl2 } );
    }
}
