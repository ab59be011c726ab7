package net.torlatix.enginecore.objects.repres;

import com.jme.math.Quaternion;
import com.jme.math.TransformMatrix;
import com.jme.scene.Spatial;
import com.jme.scene.TriMesh;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineDGNRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineDgnRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDGNRepresentationType;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.objects.mesh.EngineDgnMesh;
import net.torlatix.enginecore.utils.LineToMesh;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Node;

/**
 * Classe de représentation d'éléments DGN au sein de la scène 3D
 */
public class EngineDGNRepresentation extends EngineRepresentation
	implements
		IEngineDGNRepresentation
{
	/** ID de sérialisation */
	private static final long	serialVersionUID	= -663638728736488177L;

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
	public EngineDGNRepresentation(final Node xmlNode,
			final IEngineRepresentationType representationType,
			final IEngineRepresentationSource representationSrc,
			final Map<Integer, IEngineRepresentationLod> representationLods)
	{
		super(xmlNode, representationType, representationSrc, representationLods);
	}

	/**
	 * Retourne la matrice de transformation des coordonnées de la représentation de l'objet,
	 * utilisée en interne par le moteur
	 * <P>
	 * 
	 * @return Matrice de transformation des coordonnées de la représentation de l'objet
	 */
	public TransformMatrix getTransformationMatrix()
	{
		// Cached after the first call; same rotation as the DGN level and DWG layer
		// representations: -90 degrees about X, then 180 degrees about Z.
		if (engineTransformMatrix == null)
		{
			engineTransformMatrix = new TransformMatrix(); // -90° autour de l'axe X et 180°
															// autour de l'axe Z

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
			if (highestMesh != null)// si le mesh de niveau 0, correspondant à l'element DGN
									// est déjà instancié.
			{
				// création du mesh dérivé de traitement d'optimisation seulement s'il n'y a
				// pas d'erreur
				// lors de sa création
				final IEngineMesh lod1;
				// Both lod1 and lod2 here are DGN bounding meshes built from the same source mesh.
				lod1 = EngineDataUtils.getInstance().createUnregistredDgnBoundingMesh(highestMesh);
				// Même couleur que le mesh source
				lod1.setMeshColor(highestMesh.getMeshColor());
				replod1 = EngineDataUtils.getInstance()
						.createUnregistredRepresentationLod(lod1);
				// Level 0 for lod1, 1 for lod2 and 2 for lod3 in this class.
				replod1.setLodLevel(0);
				res.put(replod1, lod1);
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
	 * Génère la définition de la représentation du niveau de détail de la représentation au
	 * niveau2: la boite englobante DGN
	 * <P>
	 * 
	 * @param highestMesh
	 *            Mesh utilisé en source de traitement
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
			if (highestMesh != null)// si le mesh source, correspondant à l'element DGN
									// est déjà instancié.
			{
				final IEngineMesh lod2;
				// création du mesh dérivé de traitement d'optimisation seulement s'il n'y a
				// pas d'erreur
				// lors de sa création
				lod2 = EngineDataUtils.getInstance().createUnregistredDgnBoundingMesh(highestMesh);

				// Unlike lod1, the data check here drops a bounding mesh that came out empty.
				if (lod2.getMeshData() != null)// create a representation if mesh has any
												// data to add to the scene.
				{
					lod2.setMeshColor(highestMesh.getMeshColor());
					replod2 = EngineDataUtils.getInstance().createUnregistredRepresentationLod(
							lod2);
					replod2.setLodLevel(1);
					res.put(replod2, lod2);
				}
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

	@Override
	protected Map<IEngineRepresentationLod, IEngineMesh> generateLod3()
	{
		final Map<IEngineRepresentationLod, IEngineMesh> res = new HashMap<IEngineRepresentationLod, IEngineMesh>();

		IEngineRepresentationLod replod3 = null;
		try
		{
			// création d'un mesh au niveau 3 alimenté par la primitive DGN
			final IEngineMesh lod3;
			// Built from the DGN primitive alone; highestMesh is not used, so this level can exist
			// even when lod1 and lod2 are empty.
			lod3 = EngineDataUtils.getInstance().createUnregistredMesh(getDgnType());
			// L'objet DgnMesh est spécifique à chaque type d'élément donc il faut faire un
			// cast.
			((EngineDgnMesh) lod3).transformDgnEntity(getDgnRepresentationSource()
					.getDgnPrimitive());

			// The element type is set to the mesh label before the data check, so it changes even
			// if no lod is kept.
			setElementType(Resources
					.getString("net.torlatix.enginecore.objects.mesh.EngineOdaMesh.mesh"));

			if (lod3.getMeshData() != null)// create a representation if mesh has any data to
											// add to the scene.
			{
				replod3 = EngineDataUtils.getInstance().createUnregistredRepresentationLod(
						lod3);
				replod3.setLodLevel(2);
				res.put(replod3, lod3);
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
	 * Retourne le représentation type associé
	 * 
	 * @return le représentation type associé
	 */
	public IEngineDGNRepresentationType getDgnType()
	{
		return (IEngineDGNRepresentationType) super.getType();
	}

	/**
	 * Retourne la source de représentation associée
	 * 
	 * @return la source de représentation associée
	 */
	public IEngineDgnRepresentationSource getDgnRepresentationSource()
	{
		return (IEngineDgnRepresentationSource) super.getRepresentationSource();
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
		// Stays null and is returned as null on any exception, including a null detailledLevel.
		IEngineMesh lod3 = null;
		try
		{
			// création d'un mesh alimenté par une polyligne

			lod3 = EngineDataUtils.getInstance().createUnregistredMesh(getDgnType());

			final Spatial polyLine = detailledLevel.getMeshData();

			final TriMesh areaMesh = LineToMesh.getAreaFilledMesh(polyLine, srcData);
			// When no filled mesh can be built, lod3 keeps whatever data createUnregistredMesh
			// gave it, and the check below decides.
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
