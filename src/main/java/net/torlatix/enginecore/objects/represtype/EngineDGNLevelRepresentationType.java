package net.torlatix.enginecore.objects.represtype;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDGNLevelRepresentationType;

import org.w3c.dom.Node;

/**
 * La classe <code>EngineDGNLevelRepresentationType</code>.
 * 
 * @see IEngineDGNLevelRepresentationType
 */
public class EngineDGNLevelRepresentationType extends EngineRepresentationType implements IEngineDGNLevelRepresentationType {

	/** Le UID de la classe */
	private static final long serialVersionUID = 6417907558288776081L;

	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType#getFormat()
	 */
	@Override
	public String getFormat() {

		// Format code that tells DGN level types apart from plain DGN types, which return "DGN2D".
		return "DGNLAYER2D";
	}
	/**
	 * Constructeur par défaut d'un type de fiche DGN
	 */
	public EngineDGNLevelRepresentationType(Node xmlNode){

		try {

			// The implicit super() has already set isStoredOnDisk to true and marked the object
			// modified before parsing starts.
			dataParser(xmlNode);
		
		} catch (Exception e) {
		
			e.printStackTrace();
			getLogger().error("Erreur pendant l'instanciation des données :" + e.getMessage());
		
		} finally{
		
			// The logger is dropped after construction and rebuilt lazily by getLogger() when next
			// needed.
			logger = null;
		}		
	}
}
