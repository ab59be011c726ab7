package net.torlatix.enginecore.interfaces.core;

import com.jme.math.TransformMatrix;

import java.util.Collection;

import net.torlatix.enginecore.datautils.container.EngineGtpDataContainer;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;

import org.w3c.dom.NodeList;

/**
 * Query side of the representation library: creates, edits, deletes and reads representation
 * types, LODs, object templates and saved instance positions. Mutators report success as a
 * boolean, and location calls return DOM NodeLists.
 */
public interface IEngineGtpLibraryQuery {
	
	// Add Representation Lod Information
	boolean createGtpRepresentationLod(IEngineRepresentationType p_EngineRepresentationType, IEngineRepresentationLod p_EngineRepresentationLod, boolean p_AddEngineSourceIfNoExists);
	// Add Representation Type Information
	boolean createGtpRepresentationType(IEngineRepresentationType p_EngineRepresentationType);
	// Link Representation Lod Information to an ObjectTemplate
	boolean linkGtpObjTemplateRepresLod(String p_ObjectTemplateId, Collection<String> p_RepresentationLodId);
	
	// Edit Representation Lod Information
	boolean updateGtpRepresentationLod(IEngineRepresentationType p_EngineRepresentationType, IEngineRepresentationLod p_EngineRepresentationLod, boolean p_RemoveLodLink);
	// Edit Representation Type Information
	boolean updateGtpRepresentationType(IEngineRepresentationType p_EngineRepresentationType);
	
	// Delete Representation Lod Information
	boolean deleteGtpRepresentationLod(IEngineRepresentationLod p_EngineRepresentationLod);
	// Remove Lods From ObjType
	boolean deleteGtpRepresentationLodFromObjType(String p_ObjectTypeId, boolean p_Recursive);
	// Delete Representation Type Information
	boolean deleteGtpRepresentationType(IEngineRepresentationType p_EngineRepresentationType);
	
    /**
	 * 
	 * @return A DOM NodeList
	 */
	NodeList saveGtpRepresentationLocations(String description, String objTemplateId, String projectId, IEngineObject p_EngineObject);
    
	/**
	 * 
	 * @param instanceId : if null get for all
	 * @return A DOM NodeList
	 * Based on Obj Instance Id
	 */
	NodeList deleteGtpRepresentationLocations(String instanceId);
	
	/**
	 * 
	 * @param cicObjectId : get for all objects based on this objectReference Value
	 * @return A DOM NodeList
	 * Based on Obj Instance Id
	 */
	NodeList deleteGtpRepresentationLocationsFromCicId(String cicObjectId);
	
	/**
	 * A l'utilisateur de retirer chaque entity de son objectLinksRoot
	 * 
	 * @param p_IdsType RepresentationId of Object
	 * @return
	 */
	Collection<EngineGtpDataContainer> getEngineObjects(Collection<EngineGtpDataContainer> p_ListCollector, Collection<String> p_IdsType);
	
	/**
	 * A l'utilisateur d'ajouter les posiiton et les links.
	 * ObjectSrc is couple (String RepresentionSRCType , String idLink)
	 * 
	 * @param p_ObjectSrc
	 * @return
	 */
	IEngineObject getEngineObject(Collection<String> p_ObjectSrc);
	
	/**
	 * Fonction de recupération des Objets
	 * ObjectSrc is couple (String RepresentionSRCType , String idLink)
	 * 
	 * @param p_ObjectSrc
	 * @param p_Transformation
	 * @return
	 */
	IEngineObject getEngineObject(Collection<String> p_ObjectSrc, Collection<TransformMatrix> p_Transformation);
	
	/**
	 * Fonction qui va recuperer un objet precis
	 * 
	 * @param p_ObjTemplateLodId entité de la familly des Obj_Template_Representation_Lod
	 * @return un IEngineRepresentationLod
	 */
	IEngineRepresentationLod getRepresentationLod(String p_ObjTemplateLodId);
	
	/**
	 * Fonction qui va recuperer un ensemble d'objet
	 * 
	 * @param p_ObjTemplateLodId entité de la familly des Obj_Template_Representation_Lod
	 * @return un IEngineRepresentationLod
	 */
	Collection<IEngineRepresentationLod> getRepresentationLods(Collection<String> p_ObjTemplateLodId);
	
	/**
	 * Fonction de recuperation d'un type de representation.
	 * Si ID est null, retourne une instance de Type_Representation
	 * Si ID est une entité de la familly des Obj_Template_Representation, retourne le source representation avec le bon Type
	 * 
	 * @param p_Id
	 * @return
	 */
	IEngineRepresentationType getRepresentationType(String p_Id);
	/**
	 * Fonction Utilitaire pour la réutilisation d'EngineComponent.
	 * Avec un nom, on peut obtenir immédiatement le type de représentation associé à ce nom
	 * @param p_Name
	 * @return
	 */
	IEngineRepresentationType getRepresentationTypeFromName(String p_Name);
	
	/**
	 * Fonction Utilitaire pour la réutilisation d'EngineComponent. (donc si p_Ids est null, on rend tous les type de source)
	 * Fonction de recuperation de plusieurs types de representations.
	 * Les types Ids doivent être de la familly des Type_Representation
	 * Renvois la liste si la list p_Ids est null ou vide
	 * 
	 * @param p_Ids Liste contenant les ids de type de représentation
	 * @return
	 */
	Collection<IEngineRepresentationType> getRepresentationTypes(Collection<String> p_Ids);
	
	/**
	 * 
	 * @param p_InstanceId : if null get for all
	 * @return the saved position
	 * Based on Obj Instance Id
	 */
	Collection<TransformMatrix> getTransformMatrix(String p_InstanceId, String p_ProjectId);
	
	/**
	 * 
	 * @param p_InstanceIds : Wanted position of those instances
	 * @return the saved position
	 * Based on Obj Instance Id
	 */
	Collection<TransformMatrix> getTransformMatrix(Collection<String> p_InstanceIds);
	
}
