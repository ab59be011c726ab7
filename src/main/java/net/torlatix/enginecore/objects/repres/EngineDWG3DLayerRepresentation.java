package net.torlatix.enginecore.objects.repres;

import java.util.Map;

import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineDWG3DLayerRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDWG3DLayerRepresentationType;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;

import org.w3c.dom.Node;

/**
 * Classe de représentation d'un calque DWG 3D au sein de la scène 3D
 */
public class EngineDWG3DLayerRepresentation extends EngineDWGLayerRepresentation
	implements
		IEngineDWG3DLayerRepresentation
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
	public EngineDWG3DLayerRepresentation(final Node xmlNode,
			final IEngineRepresentationType representationType,
			final IEngineRepresentationSource representationSrc,
			final Map<Integer, IEngineRepresentationLod> representationLods)
	{
		super(xmlNode, representationType, representationSrc, representationLods);
	}

	/**
	 * Retourne la valeur du flag pour sélectionner la 3D seulement
	 * 
	 * @return le mode de génération 3D
	 */
	protected int getGenerationMode()
	{
		// Mode 1 selects 3D only; the 2D layer class returns 0.
		return 1;
	}

	/**
	 * Retourne le représentation type associé
	 * 
	 * @return le représentation type associé
	 */
	public IEngineDWG3DLayerRepresentationType getDwg3DType()
	{
		// The type handed to the constructor must implement IEngineDWG3DLayerRepresentationType,
		// or this cast throws.
		return (IEngineDWG3DLayerRepresentationType) super.getType();
	}

}
