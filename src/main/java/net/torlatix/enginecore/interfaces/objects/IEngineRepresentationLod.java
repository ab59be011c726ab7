package net.torlatix.enginecore.interfaces.objects;

import java.util.UUID;

import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;

/**
 * Interface permettant d'accéder aux données d'un niveau de détail de représentation.
 */
public interface IEngineRepresentationLod extends IEngineGeneric {
	
	/**
	 * Permet d'avoir le niveau de détail lié à cet élément
	 * @return
	 */
	public Integer getLodLevel();
	
	/**
	 * Fonction permettant d'obtenir la représentation associé à cet objet
	 * @return
	 * @see IEngineMesh
	 */
	public IEngineMesh getMesh();
	
	/**
	 * Permet de récupérer le lien uuid de la mesh
	 * @return
	 */
	public UUID getLodMeshUuid();

	/**
	 * @param p_LodLevel définir le niveau du mesh de l'objet (pour évaluer le niveau de détail.
	 */
	public void setLodLevel(Integer p_LodLevel);
	
	/**
	 * @param p_LodMesh définir la mesh de l'objet
	 * @see IEngineMesh
	 */
	public void setLodMesh(IEngineMesh p_LodMesh);	
	
}
