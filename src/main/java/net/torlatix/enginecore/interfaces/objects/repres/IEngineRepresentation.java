package net.torlatix.enginecore.interfaces.objects.repres;

import com.jme.math.TransformMatrix;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import net.torlatix.enginecore.interfaces.objects.IEngineGeneric;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.objects.engobj.workers.EngineDataSrcTranslator;

/**
 * Interface permettant l'accés aux Représentations liées au objets.
 *  
 * EngineRepresentation must contain all basic information about the source typing
 * Format source could be .dwg .3ds or .jme
 * If the source's format is a text or xml ( .dwg .3ds ) and if the source does'nt have all information,
 * Part the information in a XML.
 * 
 */
public interface IEngineRepresentation extends IEngineGeneric
{
	/**
	 * Fonction GET Type of this EngineRepresentation
	 * @see IEngineRepresentationType
	 * 
	 * @return
	 */
	IEngineRepresentationType getType();

	/**
	 * UUID of the representation type. It can serve as a link to the type when only the identifier
	 * is stored and the type object itself is not at hand.
	 */
	UUID getTypeUUID();
	
	/**
	 * Fonction GET of the format of data
	 * @return
	 */
	String getTypeFormat();

	/**
	 * Function permetting to get the type of the object (static, transitable, walkable)
	 * @return
	 */
	public String getElementType();

	/**
	 * Source the representation was built from. The LODs and the filled area mesh are derived from
	 * it through the data translator.
	 */
	public IEngineRepresentationSource getRepresentationSource();
	
	/**
	 * Fonction permettant de convertir une source en texture, geométrie ou autres
	 *
	 * @return
	 */
	public EngineDataSrcTranslator getRepresentationDataTranslator();
	
	/**
	 * Fonction permettant d'obtenir les differents niveaux de representation
	 * @return
	 * @see IEngineRepresentationLod
	 */
	public Map<Integer, IEngineRepresentationLod> getRepresentationLods();
	
	/**
	 * Fonction permettant d'obtenir une matrice de transformation
	 * @return
	 * @see TransformMatrix
	 */
	public TransformMatrix getTransformationMatrix();

	/**
	 * Fonction permettant d'obtenir la filled aree mesh
	 * 
	 * @return
	 */
	public IEngineMesh getFilledAreaMesh();

	/**
	 * Fonction permettant d'obtenir l'uuid de la filled mesh
	 * 
	 * @return
	 */
	public UUID getFilledAreaMeshUUID();
	
	/**
	 * Clean toutes data déchargeable, donc clean source, clean lods
	 * @return retour l'ensemble des UUID libéré
	 */
	public Collection<UUID> cleanAllDataLinked();
	
	/**
	 * Libére la positon en mémoire des source, lod en restant conscient que
	 * les données peuvent être sauvegardée sur disque.
	 */
	public void cleanDataSourceReference();
	
	/**
	 * Fonction permettant de définir le contenu de l'object ( static, transitable, walkable )
	 * 
	 * @param p_ElementType
	 */
	public void setElementType(String p_ElementType);

	/**
	 * Fonction permettant de définir la ou les représentation(s).
	 * @param p_RepresentationLods
	 */
	public void setRepresentationLods(Map<Integer, IEngineRepresentationLod> p_RepresentationLods);

	/**
	 * Ajoute à la liste des engineRepresentationLods
	 * @param p_Level
	 * @param p_RepresentationLod
	 */
	public void addRepresentationLods(Integer p_Level, IEngineRepresentationLod p_RepresentationLod);

	/**
	 * Replaces the filled area mesh. getFilledAreaMeshUUID is the link back to this mesh for
	 * storage.
	 */
	public void setFilledAreaMesh(IEngineMesh p_FilledAreaMesh);

	/**
	 * Set des Src du représentation
	 * @param p_RepresentationSrc
	 */
	public void setRepresentationSrc(IEngineRepresentationSource p_RepresentationSrc);

	/**
	 * Sets the translator that converts the source into geometry or textures. It must be in place
	 * before LODs are generated from the source.
	 */
	public void setRepresentationTranslator(EngineDataSrcTranslator representationTranslator);
	
	/**
	 * Fonction permettant de définir le type de représentation d'une le representation.
	 * @see IEngineRepresentationType
	 * @param p_Type
	 */
	public void setRepresentationType(IEngineRepresentationType p_Type);
	
	/**
	 * Fonction permettant de définir le type de représentation d'une le representation d'un point de vue
	 * Weak Reference
	 * @see IEngineRepresentationType
	 * @param p_Type
	 */
	public void setWeakRefRepresentationType(IEngineRepresentationType p_Type);
	
	/**
	 * Fonction permettant de definir la matrice de transformation
	 * @see TransformMatrix
	 * @param p_TransformationMatrix
	 */
	public void setTransformationMatrix(TransformMatrix p_TransformationMatrix);
	
	/**
	 * Crée les différents niveaux de détail de la représentation
	 */
	public boolean createRepresentationLods(boolean p_DeleteEngineObject);

	/**
	 * Crée la mesh de surface remplie de la représentation
	 * @param object
	 * @param p_WallRepresentation
	 */
	public IEngineMesh createRepresentationFilledAreaMesh(Object object, IEngineMesh p_WallRepresentation);

	/**
	 * Tells whether createRepresentationLods has already produced LODs, so callers can avoid
	 * generating them twice.
	 */
	public boolean hasGeneratedLods();
	
	/**
	 * Tells whether the LOD map holds a single level, in which case the same mesh serves every
	 * distance.
	 */
	public boolean hasUniqueLodLevel();

}
