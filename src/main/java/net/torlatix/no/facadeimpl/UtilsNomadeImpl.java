/*
 * Supplies Nomade-side utility services by way of JVM system properties and spatial object
 * settings. On construction it copies every entry of a3d.properties from the Nomade folder into
 * the system properties, and readPropertyValue reads them back from there, so file values are only
 * visible once an instance has been built. Spatial object types and relation types come from
 * SpatialObjectNomadeSettings, and execution goes to the static NomadeExecutionImpl accessor.
 */
package net.torlatix.no.facadeimpl;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import net.torlatix.adapter.UtilsFacadeAdapter;
import net.torlatix.no.utils.SpatialObjectNomadeSettings;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DNOConstants;

import org.apache.log4j.Logger;

public class UtilsNomadeImpl extends  UtilsFacadeAdapter {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(UtilsNomadeImpl.class); 

	
	
	public UtilsNomadeImpl()
	{
		// chargement des propriétés systèmes depuis le fichier a3d.properties
		loadA3dNomadePropertiesFile();
	}
	
	// importe les propriétés de a3d.properties dans les propriétés système
	private  void loadA3dNomadePropertiesFile() {
        // The folder constant is joined to the file name with no separator, so it must already end
        // with one.
        final File a3dProperties = new File(A3DNOConstants.NO_FOLDER_PATH + "a3d.properties");
        // A missing file only logs an error; construction still succeeds and no system property is
        // set.
        if(a3dProperties != null && a3dProperties.exists() && a3dProperties.isFile())
        {
           final Properties props = new Properties();
           try 
           {
               props.load(new FileInputStream(a3dProperties));
               final Iterator<Map.Entry<Object, Object>> propertyIt = props.entrySet().iterator();
        	   for (;propertyIt.hasNext(); ) 
               {
            	  final Map.Entry<Object, Object> entry = propertyIt.next();
                  // Entries overwrite any existing system property of the same name;
                  // Properties.load yields String keys and values, so the casts hold.
                  System.setProperty((String) entry.getKey(), (String) entry.getValue());
               }
           } catch (Exception e ) {
        	   // A failure part-way leaves the entries copied before it in place.
        	   logger.error("Erreur lors de l'import des propri\u00e9t\u00e9s A3D depuis a3d.properties",e );
           }
        }
        else
        {
        	logger.error("Impossible de trouver le fichier a3d.properties");        	
        }
	}
	
	@Override
	public NomadeExecutionImpl getExecutionImpl()
	{
		return NomadeExecutionImpl.getExecutionImpl();
	}



	/**
	 * Gives null for a name that was neither in the file nor set elsewhere.
	 */
	public String readPropertyValue(String propertyName) {
		return System.getProperty(propertyName);
	}
	
	// Retourne les types d'objets spatiaux, séparés par des virgules
	public String getEFSpatialObjectTypeList() {
		final Map<String, String>  spatialMap  = SpatialObjectNomadeSettings.getSpatialObjectTypeMap();
		String res = ""; 
		if(A3DUtils.mapNotNullOrEmpty(spatialMap))
		{
			// Joins the map values, not its keys: values "A" and "B" give "A,B"; otherwise the
			// result stays "".
			res = A3DUtils.join(spatialMap.values(), ",");
		}
		return res;
	}

	public String getEFSpatialObjectRelationType(String sonObjTypeId) {
		return SpatialObjectNomadeSettings.getRelationType(sonObjTypeId);
	}	
	
}
