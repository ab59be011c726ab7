package net.torlatix.enginecore.objects.repres;

import java.util.Map;

import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineDWG2DLayerRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDWG2DLayerRepresentationType;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;

import org.w3c.dom.Node;

/**
 * Classe de représentation d'un calque DWG 2D au sein de la scène 3D
 */
public class EngineDWG2DLayerRepresentation extends EngineDWGLayerRepresentation
	implements
		IEngineDWG2DLayerRepresentation
{
	/** ID de sérialisation */
	private static final long	serialVersionUID	= -5592907439130023960L;

	/**
	 * Constructeur de la classe
	 * 
	 * @param xmlNode
	 *            Noeud XML de définition de la représentation
	 * @param representationType
	 *            Classification de la représentation
	 * @param representationSrc
	 *            Source de données de la représentation
	 * @param representationLods
	 *            Définition des niveaux de précision pré-définis de la représentation
	 */
	public EngineDWG2DLayerRepresentation(final Node xmlNode,
			final IEngineRepresentationType representationType,
			final IEngineRepresentationSource representationSrc,
			final Map<Integer, IEngineRepresentationLod> representationLods)
	{
		super(xmlNode, representationType, representationSrc, representationLods);
	}

	/**
	 * Retourne la valeur du flag pour sélectionner la 2D seulement
	 * 
	 * @return le mode de génération 2D
	 */
	protected int getGenerationMode()
	{
		// Mode 0 selects 2D only, as passed to transformDwgEntity by the parent; the 3D layer
		// class returns 1.
		return 0;
	}

	/**
	 * Retourne le représentation type associé
	 * 
	 * @return le représentation type associé
	 */
	public IEngineDWG2DLayerRepresentationType getDwg2DType()
	{
		// The type handed to the constructor must implement IEngineDWG2DLayerRepresentationType,
		// or this cast throws.
		return (IEngineDWG2DLayerRepresentationType) super.getType();
	}

}
