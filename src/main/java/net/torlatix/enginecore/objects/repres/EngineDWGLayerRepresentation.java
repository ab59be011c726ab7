package net.torlatix.enginecore.objects.repres;

import com.jme.math.Quaternion;
import com.jme.math.TransformMatrix;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineDWGLayerRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineDwgLayerRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDWGLayerRepresentationType;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.objects.mesh.EngineDwgLayerMesh;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Node;

/**
 * Classe de représentation d'un calque DWG au sein de la scène 3D
 */
public abstract class EngineDWGLayerRepresentation extends EngineRepresentation
	implements
		IEngineDWGLayerRepresentation
{
	/**
	 * ID de sérialisation
	 */
	private static final long	serialVersionUID	= 6866526710326991687L;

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
	public EngineDWGLayerRepresentation(final Node xmlNode,
			final IEngineRepresentationType representationType,
			final IEngineRepresentationSource representationSrc,
			final Map<Integer, IEngineRepresentationLod> representationLods)
	{
		super(xmlNode, representationType, representationSrc, representationLods);
	}

	/**
	 * Retourne le mode de génération : 2D, 3D ou les deux
	 * <P>
	 * 
	 * @return la valeur correspondant au mode de génération
	 */
	protected abstract int getGenerationMode();

	/**
	 * Retourne la matrice de transformation des coordonnées de la représentation de l'objet,
	 * utilisée en interne par le moteur
	 * <P>
	 * 
	 * @return Matrice de transformation des coordonnées de la représentation de l'objet
	 */
	public TransformMatrix getTransformationMatrix()
	{
		// Built lazily and cached; the first quaternion is -90 degrees about X, the second 180
		// degrees about Z, combined with mult.
		if (engineTransformMatrix == null)
		{
			engineTransformMatrix = new TransformMatrix();

			// -90° autour de l'axe X et 180° autour de l'axe Z
			engineTransformMatrix.setRotationQuaternion(new Quaternion(
					(float) Math.sin(-Math.PI / 4), 0, 0, (float) Math.cos(-Math.PI / 4))
					.mult(new Quaternion(0, 0, (float) Math.sin(Math.PI / 2), (float) Math
							.cos(Math.PI / 2))));

		}
		return engineTransformMatrix;
	}

	/**
	 * Génère la définition de la représentation du niveau de détail de la représentation au
	 * niveau1: la boite englobante
	 * <P>
	 * 
	 * @param highestMesh
	 *            Mesh de niveau 0 utilisé en source de traitement
	 * @return la définition de la représentation du niveau de détail de la représentation
	 */
	@Override
	protected Map<IEngineRepresentationLod, IEngineMesh> generateLod1(
			final IEngineMesh highestMesh)
	{
		final Map<IEngineRepresentationLod, IEngineMesh> res = new HashMap<IEngineRepresentationLod, IEngineMesh>();

		IEngineRepresentationLod replod1 = null;
		try
		{
			// Without a source mesh no bounding box is made and the map comes back empty.
			if (highestMesh != null)
			{
				// création du mesh dérivé de traitement d'optimisation seulement s'il n'y a
				// pas d'erreur
				// lors de sa création
				final IEngineMesh lod1;
				lod1 = EngineDataUtils.getInstance().createUnregistredBoundingMesh(highestMesh);
				// Unlike the DGN level version, an empty bounding mesh is dropped here.
				if (lod1.getMeshData() != null)

				{
					replod1 = EngineDataUtils.getInstance().createUnregistredRepresentationLod(
							lod1);
					replod1.setLodLevel(0);
					res.put(replod1, lod1);
				}

			}
		}
		catch (final Exception e)
		{
			getLogger().error("Erreur dans la création des représentations", e);
		}
		finally
		{
			// Cleared after every call, whether it failed or not, as in the other generators.
			logger = null;
		}

		return res;
	}

	/**
	 * Génère la définition de la représentation du niveau de détail de la représentation au
	 * niveau2: les mesh lignes
	 * <P>
	 * 
	 * @param highestMesh
	 *            Mesh de niveau 0 utilisé en source de traitement
	 * @return la définition de la représentation du niveau de détail de la représentation
	 */
	@Override
	protected Map<IEngineRepresentationLod, IEngineMesh> generateLod2(
			final IEngineMesh highestMesh)
	{
		final Map<IEngineRepresentationLod, IEngineMesh> res = new HashMap<IEngineRepresentationLod, IEngineMesh>();

		IEngineRepresentationLod replod2 = null;
		try
		{
			// création d'un mesh au niveau 2 alimenté par les lignes de la geometry d'un DWG
			final IEngineMesh lod2;
			// Level 2 is built from the DWG primitive and the generation mode of the subclass;
			// highestMesh is unused.
			lod2 = EngineDataUtils.getInstance().createUnregistredMesh(getDwgType());
			// L'objet EngineDwgLayerMesh est spécifique à chaque type d'élément donc il faut
			// faire un cast.
			((EngineDwgLayerMesh) lod2).transformDwgEntity(getDwgRepresentationSource()
					.getDwgPrimitive(), getGenerationMode());

			setElementType(Resources
					.getString("net.torlatix.enginecore.objects.mesh.EngineOdaMesh.layer"));

			if (lod2.getMeshData() != null)// create a representation if mesh has any data to
											// add to the scene.
			{
				replod2 = EngineDataUtils.getInstance().createUnregistredRepresentationLod(
						lod2);
				// Level 1 here; lod1 uses level 0.
				replod2.setLodLevel(1);
				res.put(replod2, lod2);
			}
		}
		catch (final Exception e)
		{
			getLogger().error("Erreur dans la création des représentations", e);
		}
		finally
		{
			logger = null;
		}
		return res;
	}

	/**
	 * Pas de niveau 3 pour un calque DWG
	 * <P>
	 * 
	 * @return null
	 */
	protected Map<IEngineRepresentationLod, IEngineMesh> generateLod3()
	{
		// Callers get null, not an empty map, for this level.
		return null;
	}

	/**
	 * Retourne le représentation type associé
	 * 
	 * @return le représentation type associé
	 */
	public IEngineDWGLayerRepresentationType getDwgType()
	{
		return (IEngineDWGLayerRepresentationType) super.getType();
	}

	/**
	 * Retourne la source de représentation associée
	 * 
	 * @return la source de représentation associée
	 */
	public IEngineDwgLayerRepresentationSource getDwgRepresentationSource()
	{
		// The source handed to the constructor must implement IEngineDwgLayerRepresentationSource,
		// or this cast throws.
		return (IEngineDwgLayerRepresentationSource) super.getRepresentationSource();
	}

}
