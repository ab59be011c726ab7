package net.torlatix.enginecore.objects.represtype;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDWGLayerRepresentationType;

import org.w3c.dom.Node;

/**
 * La classe <code>EngineDWGLayerRepresentationType</code> faite pour la gestion des données 
 * qui sont attribuées aux représentations de type calque DWG.
 * 
 * @see IEngineDWGLayerRepresentationType
 */
public class EngineDWGLayerRepresentationType extends EngineRepresentationType implements IEngineDWGLayerRepresentationType {

	private static final long serialVersionUID = -1573997662853907917L;

	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType#getFormat()
	 */
	@Override
	public String getFormat() {

		// Base layer format code; the 2D and 3D layer subclasses replace it with their own codes.
		return "DWGLAYER";
	}
	/**
	 * Constructeur par défaut d'un type de fiche DWG
	 */
	public EngineDWGLayerRepresentationType(Node xmlNode){

		try {
		
			// Any failure here is logged, not thrown, so callers always receive an instance.
			dataParser(xmlNode);	
			
		} catch (Exception e) {
		
			e.printStackTrace();
			getLogger().error("Erreur pendant l'instanciation des données :" + e.getMessage());
		
		} finally{
		
			// The logger is released after construction; getLogger() creates it again when next
			// needed.
			logger = null;
		}		
	}

}
