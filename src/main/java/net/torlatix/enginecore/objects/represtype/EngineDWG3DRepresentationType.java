package net.torlatix.enginecore.objects.represtype;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDWG3DRepresentationType;

import org.w3c.dom.Node;

/**
 * La classe <code>EngineDWG3DRepresentationType</code> faite pour la gestion des données 
 * qui sont attribuées aux représentations de type DWG 3D.
 * 
 * @see IEngineDWG3DRepresentationType
 */
public class EngineDWG3DRepresentationType extends EngineDWGRepresentationType implements IEngineDWG3DRepresentationType {

	private static final long serialVersionUID = -2200578134650140162L;

	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType#getFormat()
	 */
	@Override
	public String getFormat() {

		// Overrides the parent's "DWG" so 3D DWG types keep a format code of their own.
		return "DWG3D";
	}
	/**
	 * Constructeur par défaut d'un type de fiche DWG
	 */
	public EngineDWG3DRepresentationType(Node xmlNode){
		
		// All XML parsing and error handling is inherited from EngineDWGRepresentationType.
		super(xmlNode);
	}
}
