package net.torlatix.enginecore.objects.represtype;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineIFCRepresentationType;

import org.w3c.dom.Node;

/**
 * La classe <code>EngineIFCRepresentationType</code> faite pour la gestion des données 
 * qui sont attribuées aux représentations de type IFC.
 * 
 * @see IEngineIFCRepresentationType
 */
public class EngineIFCRepresentationType extends EngineRepresentationType implements IEngineIFCRepresentationType {

	/** Le UID de la classe */
	private static final long serialVersionUID = -2275799121981127817L;

	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType#getFormat()
	 */
	@Override
	public String getFormat() {

		// Base IFC format code; the 2D and 3D subclasses replace it with their own codes.
		return "IFC";
	}
	/**
	 * Constructeur par défaut d'un type de fiche IFC
	 */
	public EngineIFCRepresentationType(Node xmlNode){

		try{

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
