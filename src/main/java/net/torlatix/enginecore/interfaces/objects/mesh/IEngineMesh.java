package net.torlatix.enginecore.interfaces.objects.mesh;

import com.jme.renderer.ColorRGBA;
import com.jme.scene.Spatial;

import net.torlatix.enginecore.interfaces.objects.IEngineGeneric;

/**
 * Interface générique pour tous les types de mesh 3D.
 */
public interface IEngineMesh extends IEngineGeneric {
	/**
	 * Fonction GET mesh
	 * @return
	 * @see Spatial
	 */
	public Spatial getMeshData();
	
	/**
	 * Fonction permettant d'assigner un nouveau mesh
	 * @param p_MeshData
	 * @see Spatial
	 */
	public void setMeshData(Spatial p_MeshData);
	
	/**
	 * Fonction permettant de savoir si la couleur est plus transparente qu'un seuil donné
	 * @return
	 */
	public boolean isBlendColorTransparent();

	/**
	 * Fonction permettant d'obtenir la couleur de base du mesh
	 * @return
	 * @see ColorRGBA
	 */
	public ColorRGBA getMeshColor();
	
	/**
	 * Fonction permettant de définir la couleur du mesh
	 * @param p_Color couleur du mesh
	 * @see ColorRGBA
	 */
	public void setMeshColor(ColorRGBA p_Color);

	/**
	 * Fonction qui garantie l'intégrité des intances OpenGL
	 * TODO: crée une interface pour un resultat de mise à jour global
	 */
	public boolean isOkMesh();
	
	/**
	 * Fonction pour appliquer des stratégies d'optimisation de stockage et d'utilisation mémoire
	 * NOTE: on pourrait enregistrer ce data sous forme de blob...
	 */
	public void optimizeMeshDataStorage();
	
}
