package net.torlatix.enginecore.objects.represtype;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDWG2DRepresentationType;

import org.w3c.dom.Node;

/**
 * La classe <code>EngineDWG2DRepresentationType</code> faite pour la gestion des données 
 * qui sont attribuées aux représentations de type DWG 2D.
 * 
 * @see IEngineDWG2DRepresentationType
 */
public class EngineDWG2DRepresentationType extends EngineDWGRepresentationType implements IEngineDWG2DRepresentationType {

	private static final long serialVersionUID = -959509248761198060L;

	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType#getFormat()
	 */
	@Override
	public String getFormat() {

		// Overrides the parent's "DWG" so 2D DWG types keep a format code of their own.
		return "DWG2D";
	}
	/**
	 * Constructeur par défaut d'un type de fiche DWG
	 */
	public EngineDWG2DRepresentationType(Node xmlNode){
		
		// All XML parsing and error handling is inherited from EngineDWGRepresentationType.
		super(xmlNode);
	}
}
