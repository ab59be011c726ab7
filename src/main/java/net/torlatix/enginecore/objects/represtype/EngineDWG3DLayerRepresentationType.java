package net.torlatix.enginecore.objects.represtype;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDWG3DLayerRepresentationType;

import org.w3c.dom.Node;

/**
 * La classe <code>EngineDWG3DLayerRepresentationType</code>.
 * 
 * @see IEngineDWG3DLayerRepresentationType
 */
public class EngineDWG3DLayerRepresentationType extends EngineDWGLayerRepresentationType implements IEngineDWG3DLayerRepresentationType {

	private static final long serialVersionUID = -8853513617767640511L;

	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType#getFormat()
	 */
	@Override
	public String getFormat() {

		// Overrides the parent's "DWGLAYER" so 3D layer types keep a format code of their own.
		return "DWGLAYER3D";
	}
	/**
	 * Constructeur par défaut d'un type de fiche DWG
	 */
	public EngineDWG3DLayerRepresentationType(Node xmlNode){
		
		// Parsing happens in the parent constructor, so this class adds no parsing steps of its
		// own.
		super(xmlNode);
	}
}
