package net.torlatix.viewer3d.engine.lod;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.vecmath.Vector3d;

import net.torlatix.viewer3d.engine.configuration.Settings;
import net.torlatix.viewer3d.engine.serialization.ISerializable;

/**
 * Manage all relevant informations and treatments for a multi levels of details
 */
public class LODAdapter implements ISerializable
{
	/**
	 * Manage the logs of the class
	 */
	private static Logger logger = Logger.getLogger( LODAdapter.class.getName( ) );
	
	/**
	 * Switch distances between each LOD // the distance values are not serialized
	 */
	private double[] switchDistances;
	
	/**
	 * Critic level of detail, the level of detail that is always activated by priority
	 */
	private LevelOfDetail criticLevel;
	
	/**
	 * Constructor for a specific number of LOD, critical level and geometry dimensions to define the switch distances
	 * 
	 * @param numberOfLevel Number of level of detail
	 * @param criticLevel Critic level of detail
	 * @param objectSize Geometry dimensions
	 */
	public LODAdapter( int numberOfLevel, LevelOfDetail criticLevel, Vector3d objectSize )
	{
		this.criticLevel = criticLevel;
		switchDistances = new double[numberOfLevel];
		if( objectSize != null )
		{
			updateSwitchDistances( objectSize );
		}
		logger.setLevel( Level.SEVERE );
	}
	
	/**
	 * Give the level of detail coresponding to a specific distance from the camera
	 * 
	 * @param distanceFromCamera Distance from the camera
	 * @return Level of detail coresponding
	 */
	public final LevelOfDetail getLevelOfDetail( double distanceFromCamera )
	{
		int index = 0;
		
		
		// Distances decrease with the index and the last is 0, so for any distance of 0 or more
		// the loop stops at the last entry; a negative distance would run past the array end.
		while( distanceFromCamera < switchDistances[index]	)
		{
			++index;
		}
		
		// The array index maps to the enum by ordinal, so LEVEL0 to LEVEL4 need to stay first and
		// in order.
		return LevelOfDetail.values( )[index];
	}
	
	/**
	 * Give the critic level of detail
	 * 
	 * @return Critic level of detail
	 * @see criticLevel
	 */
	public final LevelOfDetail getCriticLevel( )
	{
		return criticLevel;
	}
	
	/**
	 * Give the number of available LOD
	 * 
	 * @return Number of available LOD
	 */
	public final int getNumberOfLevel( )
	{
		return switchDistances.length;
	}
	
	/**
	 * Define the switch distances considering that a width of 800 pixels is the targeted default resolution
	 * and that objects of about 20 pixels are large enough to be visible. The objectSize
	 * vector can follow any order of coordinate (X,Y,Z), so the 2 highest values are found by sorting
	 * them. Respectively, the critical switch distance is divided by an arbitrary factor of 0.7,
	 * FINER level is splited by a factor of 2 while SHARPER level is splited by a constant. These parameters allows to hide and display the LOD 
	 * in regard with the pixel perception  
	 * 
	 * @param objectSize Geometry dimensions
	 */
	public void updateSwitchDistances(Vector3d objectSize)
	{
		// Give the 2 maximum dimensions of the mesh
		double lengthX = objectSize.x;
		double lengthY = objectSize.y;
		double lengthZ = objectSize.z;
		// Maximum length in the space
		double l_max1 = 0.;
		// Medium length in the space
		double l_max2 = 0.;
		
		// Each branch keeps the largest and the middle dimension; the final else is only reached
		// when a coordinate is NaN, leaving both lengths at 0.
		if( lengthX >= lengthY && lengthY >= lengthZ )
		{
			l_max1 = lengthX;
			l_max2 = lengthY;
		}
		else if ( lengthX >= lengthZ && lengthZ >= lengthY )
		{
			l_max1 = lengthX;
			l_max2 = lengthZ;		
		}
		else if ( lengthY >= lengthX && lengthX >= lengthZ )
		{
			l_max1 = lengthY;
			l_max2 = lengthX;		
		}
		else if ( lengthY >= lengthZ && lengthZ >= lengthX )
		{
			l_max1 = lengthY;
			l_max2 = lengthZ;		
		}
		else if ( lengthZ >= lengthX && lengthX >= lengthY )
		{
			l_max1 = lengthZ;
			l_max2 = lengthX;		
		}
		else if ( lengthZ >= lengthY && lengthY >= lengthX )
		{
			l_max1 = lengthZ;
			l_max2 = lengthY;			
		}
		else 
		{
			logger.severe( "Problème lors du calcul des dimensions maximales de l'objet" );
		}
		
		// La longueur retenue est la moyenne des deux plus grandes dimensions
		double l = ( l_max2 + l_max1 ) * 0.5;
		
		// La résolution d'affichage conseillé de 800 px
		int resolutionScreenSize = Settings.DEFAULT_RESOLUTION_WIDTH;
		
		// Taille d'un pixel à l'écran en mètre
		double pixelSize = 0.00028222222222222223;
		
		// Dimension en largueur de l'écran parmi le nombre de pixel défini selon la résolution par défaut
		double a = pixelSize * resolutionScreenSize;
		
		// Angle de vision de 45 degrés
		double VS = Settings.FRUSTUM_FOV / 180.0 * Math.PI;
		
		// Calcul de la distance à l'écran correspondant à l'angle de vision
		double d =  a / Math.tan( VS * 0.5 );
		
		// Rapport entre la taille de l'objet et une taille apparente de 20 pixels
		double rapport = l / ( 20.0 * pixelSize );
		
		// Distance de bascule du niveau critique
		double minimumDistance = rapport * d / Settings.LOD_COEFFICIENT;
		
		// NONE has index -1 and cannot address the array, so LEVEL0 stands in during the
		// computation and NONE is restored at the end.
		boolean isDISABLE = false;
		
		// Sans niveau critique, le niveau 0 est utilisé le temps du calcul
		if(criticLevel == LevelOfDetail.NONE)
		{
			isDISABLE = true;
			criticLevel = LevelOfDetail.LEVEL0;
		}
		
		int numberOfSharperLevel = criticLevel.index;
		int numberOfFinerLevel = switchDistances.length - 1 - criticLevel.index;
		
		
		// L'idée, associer les niveaux en dessous du niveau critique selon un espacement constant,et 
		// associer les niveaux au dessus selon un espacement dont le facteur est divisé par deux
		double distanceCoeff = minimumDistance * ( 1 + numberOfSharperLevel ); 
		
		// Levels sharper than the critical one are spaced by a constant step; with critical index
		// 2 and minimum distance D they get 3D and 2D.
		for( int j = 0; j < numberOfSharperLevel; j++ )
		{
			switchDistances[j] = distanceCoeff;
			
			distanceCoeff = distanceCoeff - minimumDistance;
		}
		
		// Continuing the example, the critical level switches at D, the finer ones at D/2, D/4,
		// and so on.
		switchDistances[criticLevel.index] = 1.0 * minimumDistance;
		distanceCoeff = minimumDistance * 0.5;
		for( int j = 0; j < numberOfFinerLevel-1; j ++ )
		{
			switchDistances[criticLevel.index+1+j] = distanceCoeff;
			distanceCoeff = distanceCoeff*0.5;
		}
		// The finest level always switches at 0, which guarantees the lookup loop terminates.
		switchDistances[switchDistances.length - 1] = 0;
		
		
		if(isDISABLE)
		{
			criticLevel = LevelOfDetail.NONE;
		}
		
	}
		
	@Override
	public void serialize( DataOutputStream stream ) throws IOException
	{
		stream.writeInt( switchDistances.length );
		// Only the level count and critical index are written; the distances must be recomputed
		// after reading. NONE is written as -1.
		stream.writeInt( criticLevel.index );
	}

}
