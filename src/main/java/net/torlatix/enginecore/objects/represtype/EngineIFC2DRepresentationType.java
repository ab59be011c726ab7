package net.torlatix.enginecore.objects.represtype;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineIFC2DRepresentationType;

import org.w3c.dom.Node;

/**
 * La classe <code>EngineIFC2DRepresentationType</code>.
 * 
 * @see IEngineIFC2DRepresentationType
 */
public class EngineIFC2DRepresentationType extends EngineIFCRepresentationType implements IEngineIFC2DRepresentationType {

	private static final long serialVersionUID = -4023916037174731283L;

	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType#getFormat()
	 */
	@Override
	public String getFormat() {

		// Overrides the parent's "IFC" so 2D IFC types keep a format code of their own.
		return "IFC2D";
	}
	/**
	 * Constructeur par défaut d'un type de fiche IFC2D
	 */
	public EngineIFC2DRepresentationType(Node xmlNode){
		
		// All XML parsing and error handling is inherited from EngineIFCRepresentationType.
		super(xmlNode);
	}
}
