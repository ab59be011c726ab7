package net.torlatix.enginecore.objects.represtype;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDWGRepresentationType;

import org.w3c.dom.Node;

/**
 * La classe <code>EngineDWGRepresentationType</code> faite pour la gestion des données 
 * qui sont attribuées aux représentations de type DWG.
 * 
 * @see IEngineDWGRepresentationType
 */
public class EngineDWGRepresentationType extends EngineRepresentationType implements IEngineDWGRepresentationType {

	private static final long serialVersionUID = -94833400153457038L;

	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType#getFormat()
	 */
	@Override
	public String getFormat() {

		// Base DWG format code; the 2D and 3D subclasses replace it with their own codes.
		return "DWG";
	}
	/**
	 * Constructeur par défaut d'un type de fiche DWG
	 */
	public EngineDWGRepresentationType(Node xmlNode){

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
