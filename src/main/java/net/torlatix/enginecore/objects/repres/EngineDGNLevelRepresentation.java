package net.torlatix.enginecore.objects.repres;

import com.jme.math.Quaternion;
import com.jme.math.TransformMatrix;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineDGNLevelRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineDgnLevelRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDGNLevelRepresentationType;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.objects.mesh.EngineDgnLevelMesh;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Node;

/**
 * Classe de représentation d'un niveau DGN au sein de la scène 3D
 */
public class EngineDGNLevelRepresentation extends EngineRepresentation
	implements
		IEngineDGNLevelRepresentation
{
	/** ID de sérialisation */
	private static final long	serialVersionUID	= -86503999847742756L;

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
	public EngineDGNLevelRepresentation(final Node xmlNode,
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
		// The matrix is built once and cached in the inherited field, so later calls return the
		// same instance; resetting the field to null forces a rebuild.
		if (engineTransformMatrix == null)
		{
			// Quaternion (sin(-pi/4),0,0,cos(-pi/4)) is a rotation of -90 degrees about X, and
			// (0,0,sin(pi/2),cos(pi/2)) is 180 degrees about Z; the X rotation is the left operand
			// of mult.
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
	 * Retourne le représentation type associé
	 * 
	 * @return le représentation type associé
	 */
	public IEngineDGNLevelRepresentationType getDgnType()
	{
		// The cast holds only while the type handed to the constructor implements
		// IEngineDGNLevelRepresentationType; any other type throws ClassCastException here.
		return (IEngineDGNLevelRepresentationType) super.getType();
	}

	/**
	 * Retourne la source de représentation associée
	 * 
	 * @return la source de représentation associée
	 */
	public IEngineDgnLevelRepresentationSource getDgnRepresentationSource()
	{
		// The source handed to the constructor must implement IEngineDgnLevelRepresentationSource,
		// or this cast throws.
		return (IEngineDgnLevelRepresentationSource) super.getRepresentationSource();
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

		// A null highestMesh gives an empty map rather than an exception, so callers always
		// receive a non-null map.
		IEngineRepresentationLod replod1 = null;
		try
		{
			if (highestMesh != null)
			{
				// création du mesh dérivé de traitement d'optimisation seulement s'il n'y a
				// pas d'erreur
				// lors de sa création
				final IEngineMesh lod1;
				lod1 = EngineDataUtils.getInstance().createUnregistredBoundingMesh(highestMesh);
				replod1 = EngineDataUtils.getInstance().createUnregistredRepresentationLod(
						lod1);
				// This lod is marked with level 0 although the method is named generateLod1; the
				// levels in this class run 0, 1 for lod1, lod2.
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
			// The logger field is cleared after every generation, whether it succeeded or not, so
			// the next getLogger call must supply a fresh one.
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
			// création d'un mesh au niveau 2 alimenté par les lignes de la geometry d'un
			// element DGN
			final IEngineMesh lod3;
			// Unlike lod1, this does not need highestMesh; it is built directly from the DGN
			// primitive of the representation source.
			lod3 = EngineDataUtils.getInstance().createUnregistredMesh(getDgnType());
			// L'objet EngineDgnLevelMesh est spécifique à chaque type d'élément donc il faut
			// faire un cast.
			((EngineDgnLevelMesh) lod3).transformDgnEntity(getDgnRepresentationSource()
					.getDgnPrimitive());

			// The element type is set even when the mesh turns out empty and no lod is added.
			setElementType(Resources
					.getString("net.torlatix.enginecore.objects.mesh.EngineOdaMesh.layer"));

			// A mesh without data is left out, so the returned map may be empty.
			if (lod3.getMeshData() != null)// create a representation if mesh has any data to
											// add to the scene.
			{
				replod2 = EngineDataUtils.getInstance().createUnregistredRepresentationLod(
						lod3);
				replod2.setLodLevel(1);
				res.put(replod2, lod3);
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
	 * There is no third level for a DGN level; callers must handle a null map here, unlike the
	 * empty maps of the other generators.
	 */
	protected Map<IEngineRepresentationLod, IEngineMesh> generateLod3()
	{
		return null;
	}

}
