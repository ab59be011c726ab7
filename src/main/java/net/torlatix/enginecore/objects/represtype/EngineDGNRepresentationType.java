package net.torlatix.enginecore.objects.represtype;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDGNRepresentationType;

import org.w3c.dom.Node;

/**
 * La classe <code>EngineDGNRepresentationType</code> faite pour la gestion des données 
 * qui sont attribuées aux représentations de type DGN.
 * 
 * @see IEngineDGNRepresentationType
 */
public class EngineDGNRepresentationType extends EngineRepresentationType implements IEngineDGNRepresentationType {

	private static final long serialVersionUID = -4548848085159953265L;

	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType#getFormat()
	 */
	@Override
	public String getFormat() {
		
		// Format code for plain DGN types; DGN level types return "DGNLAYER2D" instead.
		return "DGN2D";
	}
	
	/**
	 * Constructeur par défaut d'un type de fiche DGN
	 */
	public EngineDGNRepresentationType(Node xmlNode){

		try{

			// dataParser catches its own exceptions and returns false, so a bad node leaves a
			// half-filled object rather than failing construction.
			dataParser(xmlNode);
		
		} catch (Exception e) {
		
			e.printStackTrace();
			getLogger().error("Erreur pendant l'instanciation des données :" + e.getMessage());
		
		} finally{
		
			// The logger is cleared so the instance keeps no logger reference; getLogger()
			// recreates it on demand.
			logger = null;
		}		
	}
}
