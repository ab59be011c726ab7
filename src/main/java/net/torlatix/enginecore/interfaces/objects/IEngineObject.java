package net.torlatix.enginecore.interfaces.objects;

import com.jme.math.TransformMatrix;

import java.util.Collection;
import java.util.UUID;

import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;

/**
 * Interface principal de notre moteur.
 * 
 * Permettra de créer des jeux exlusivement via les interfaces et de pouvoir
 * simplement redefinir la couche de stokage (XML => DataBase)
 */
public interface IEngineObject extends IEngineGeneric {

	/**
	 * Lance procédure de calculs pour les lods. (thread en fond)
	 */
	public boolean launchRepresentationsWorkers(boolean p_DeleteEngineObject);
	
	/**
	 * Crée les représentations pour un sourceRepresentation donné.
	 * 
	 * Exemple : L'objet a pour source un fichier 3DS, je veux créer
	 * une représentation JME et une représentation GeometryBufferJME
	 * 
	 * @param p_EngineRepresentationType
	 * @param p_EngineRepresentationSource
	 * @return
	 */
	public boolean createRepresentationWorker(IEngineRepresentationType p_EngineRepresentationType, IEngineRepresentationSource p_EngineRepresentationSource);
	
	/**
	 * Builds the filled area mesh for one source under the given representation type, next to the
	 * per-LOD representations built by the worker methods.
	 */
	public boolean createRepresentationAreaMesh(IEngineRepresentationType p_EngineRepresentationType, IEngineRepresentationSource p_EngineRepresentationSource);
	
	/**
	 * Crée les représentations pour un sourceRepresentation donné,
	 * une par type de représentation passé en paramètre.
	 * 
	 * @param p_EngineRepresentationType
	 * @param p_EngineRepresentationSource
	 * @return
	 */
	public boolean createRepresentationWorker(Collection<IEngineRepresentationType> p_EngineRepresentationType, IEngineRepresentationSource p_EngineRepresentationSource);
	
	/**
	 * Permet de nettoyer les workers
	 * @return
	 */
	public boolean cleanRepresentationWorkers();
	
	/**
	 * Fonction permettant d'obtenir les multiples matricesTransform d'un objet
	 * Itération pour les variations d'objet.
	 * @return
	 */
	public Collection<TransformMatrix> getTransformationMatrix();
	
	/**
	 * Utilisé pour récupérer le father id
	 * @return
	 */
	public Collection<UUID> getObjectFathers();
	
	/**
	 * Utilisé pour récupérer le EngineObjectType
	 * @return
	 */
	public UUID getEngineObjectType();

	/**
	 * Permet d'obtenir tous les enfants de l'Engine Objet
	 * @return retour une list
	 */
	public Collection<IEngineObject> getChildren();
	
	/**
	 * Permet d'obtenir toutes les représenations
	 * @return retour une collection de représentations
	 * @see IEngineRepresentation
	 */
	public Collection<IEngineRepresentation> getRepresentations();
	
	
	/**
	 * Clean toutes data déchargeable, donc clean source, clean lods
	 * @return retour l'ensemble des UUID libéré
	 */
	public Collection<UUID> cleanAllDataLinked();
	
	/**
	 * Check si l'objet inclus dans la représentation est un trou ou pas
	 * @return
	 */
	public boolean isHole();
	
	
	/**
	 * Permet de définir les enfants de l'Objet Engine.
	 * @param p_Children
	 */
	public void setEngineChildren(Collection<IEngineObject> p_Children);
	
	/**
	 * Permet d'ajouter un enfant dans la liste des enfants
	 */
	public void addEngineChildren(IEngineObject p_Child);
	
	/**
	 * Definir la matrice de transformation
	 * @param p_TransformMatrix
	 */
	public void setTransformationMatrix(Collection<TransformMatrix> p_TransformMatrix);
	
	/**
	 * Utilisé pour définir un EngineObjectType
	 * @param p_EngineObjectType
	 */
	public void setEngineObjectType(UUID p_EngineObjectType);
	
	/**
	 * Permet de donner l'id father à l'objet
	 * 
	 * @param p_UUIDFather
	 */
	public void setFather(UUID p_UUIDFather);
	
	/**
	 * Permet de donner la liste des id father à l'objet
	 * 
	 * @param p_UUIDFathers
	 */
	public void setFathers(Collection<UUID> p_UUIDFathers);
	
	/**
	 * Permet de définir toutes les représentations liées
	 * @param p_Representations
	 * @see IEngineRepresentation
	 */
	public void setEngineRepresentations(Collection<IEngineRepresentation> p_Representations);
	
	/**
	 * Permet d'ajouter une représentation dans la liste
	 */
	public void addEngineRepresentation(IEngineRepresentation p_Representation);
	
	/**
	 * Marks the object as a hole. isHole reads this flag back when the object's representation is
	 * built.
	 */
	public void setHole(boolean isHole);
}
