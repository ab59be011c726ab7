package net.torlatix.enginecore.objects.repres;

import com.jme.scene.Spatial;
import com.jme.scene.TriMesh;

import java.util.Map;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineDWG2DRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDWG2DRepresentationType;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.utils.LineToMesh;

import org.w3c.dom.Node;

/**
 * Classe de représentation d'éléments DWG 2D au sein de la scène 3D
 */
public class EngineDWG2DRepresentation extends EngineDWGRepresentation
	implements
		IEngineDWG2DRepresentation
{

	/**
	 * ID de sérialisation
	 */
	private static final long	serialVersionUID	= -2430604609465092343L;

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
	public EngineDWG2DRepresentation(final Node xmlNode,
			final IEngineRepresentationType representationType,
			final IEngineRepresentationSource representationSrc,
			final Map<Integer, IEngineRepresentationLod> representationLods)
	{
		super(xmlNode, representationType, representationSrc, representationLods);
	}

	/**
	 * Retourne la valeur du flag pour sélectionner la 2D pure
	 * 
	 * @return le mode de génération 2D
	 */
	protected int getGenerationMode()
	{
		// Mode 0 is the 2D value; the 3D class returns 1.
		return 0;
	}

	/**
	 * Retourne le représentation type associé
	 * 
	 * @return le représentation type associé
	 */
	public IEngineDWG2DRepresentationType getDwg2DType()
	{
		// The type handed to the constructor must implement IEngineDWG2DRepresentationType, or
		// this cast throws.
		return (IEngineDWG2DRepresentationType) super.getType();
	}

	/**
	 * Crée le mesh de surface remplie à partir de la polyligne du niveau détaillé
	 * 
	 * @param srcData
	 *            données source de la surface
	 * @param detailledLevel
	 *            mesh détaillé contenant la polyligne
	 * @return le mesh créé, ou null en cas d'erreur
	 */
	public IEngineMesh createRepresentationFilledAreaMesh(final Object srcData,
			final IEngineMesh detailledLevel)
	{
		// The method returns null on any failure; when no data is produced it returns the mesh
		// without saving it.
		IEngineMesh lod3 = null;
		try
		{
			// création d'un mesh alimenté par une polyligne
			lod3 = EngineDataUtils.getInstance().createUnregistredMesh(getDwg2DType());

			final Spatial polyLine = detailledLevel.getMeshData();

			// The filled area is derived from the spatial of the detailed level; a null
			// detailledLevel throws here and yields null.
			final TriMesh areaMesh = LineToMesh.getAreaFilledMesh(polyLine, srcData);
			if (areaMesh != null)
			{
				lod3.setMeshData(areaMesh);
			}

			if (lod3.getMeshData() != null)
			{
				// Save the mesh inside the mesh list.
				lod3.save();
				setFilledAreaMesh(lod3);
			}
		}
		catch (final Exception e)
		{
			getLogger().error("Erreur pendant le traitement du zonage", e);
			lod3 = null;
		}
		finally
		{
			logger = null;
		}
		return lod3;
	}

}
