package net.torlatix.enginecore.objects.represtype;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineIFC3DRepresentationType;

import org.w3c.dom.Node;

/**
 * La classe <code>EngineIFC3DRepresentationType</code>.
 * 
 * @see IEngineIFC3DRepresentationType
 */
public class EngineIFC3DRepresentationType extends EngineIFCRepresentationType implements IEngineIFC3DRepresentationType {

	private static final long serialVersionUID = -4023916037174731283L;

	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType#getFormat()
	 */
	@Override
	public String getFormat() {

		// Overrides the parent's "IFC" so 3D IFC types keep a format code of their own.
		return "IFC3D";
	}
	/**
	 * Constructeur par défaut d'un type de fiche IFC3D
	 */
	public EngineIFC3DRepresentationType(Node xmlNode){
		
		// All XML parsing and error handling is inherited from EngineIFCRepresentationType.
		super(xmlNode);
	}
}
