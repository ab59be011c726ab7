package net.torlatix.enginecore.objects.represtype;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDWG2DLayerRepresentationType;

import org.w3c.dom.Node;

/**
 * La classe <code>EngineDWG2DLayerRepresentationType</code>.
 * 
 * @see IEngineDWG2DLayerRepresentationType
 */
public class EngineDWG2DLayerRepresentationType extends EngineDWGLayerRepresentationType implements IEngineDWG2DLayerRepresentationType {

	private static final long serialVersionUID = -8853513617767640511L;

	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType#getFormat()
	 */
	@Override
	public String getFormat() {

		// Overrides the parent's "DWGLAYER" so 2D layer types keep a format code of their own.
		return "DWGLAYER2D";
	}
	/**
	 * Constructeur par défaut d'un type de fiche DWG
	 */
	public EngineDWG2DLayerRepresentationType(Node xmlNode){
		
		// Parsing happens in the parent constructor, so this class adds no parsing steps of its
		// own.
		super(xmlNode);
	}
}
