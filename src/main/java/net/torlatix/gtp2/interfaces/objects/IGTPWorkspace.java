package net.torlatix.gtp2.interfaces.objects;

import java.util.Date;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.workspace.IGTPWorkspaceAttributeTypeCategoryMapObserver;
import net.torlatix.gtp2.interfaces.observers.workspace.IGTPWorkspaceObjectTypeCategoryMapObserver;
import net.torlatix.gtp2.interfaces.observers.workspace.IGTPWorkspaceObserver;
import net.torlatix.gtp2.interfaces.observers.workspace.IGTPWorkspaceUnitCategoryMapObserver;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Interface d'un espace de travail GTP.
 */
public interface IGTPWorkspace
{
	/**
	 * Retourne l'identifiant de l'espace de travail.
	 * @return L'identifiant de l'espace de travail.
	 */
	public String getId();

	/**
	 * Retourne le nom de l'espace de travail.
	 * @return Le nom de l'espace de travail.
	 */
	public String getName();
	
	/**
	 * Retourne le nom court de l'espace de travail.
	 * @return Le nom court de l'espace de travail.
	 */
	public String getShortName();
	
	/**
	 * Retourne la date de création de l'espace de travail.
	 * @return La date de création de l'espace de travail.
	 */
	public Date getCreationDate();

	/**
	 * Retourne le noeud xml racine de l'espace de travail.
	 * @param docOwner
	 * @param rootNode
	 * @return Le noeud xml racine de l'espace de travail.
	 */
	public Document getRootNode(Document docOwner, Node rootNode);

	/**
	 * Affecte le nom de l'espace de travail.
	 * @param name Le nom de l'espace
	 */
	public void setName(String name);
	
	/**
	 * Retourne la liste des types d'attributs contenus dans l'espace de travail.
	 * @return List.
	 */
	public List<IGTPAttributeType> getLstAttributeType();
	
	/**
	 * Retourne la liste des types de vue contenu dans l'espace de travail.
	 * @return List.
	 */
	public List<IGTPViewType> getLstViewType();

	/**
	 * @return List
	 */
	public List<IGTPView> getLstView();
	
	/**
	 * @param lstViewType
	 * @return List
	 */
	public List<IGTPView> getLstViewTypeViewList(List<IGTPViewType> lstViewType);
	
	/**
	 * @param idRelationTypeGroup
	 * @return IGTPRelationTypeGroup
	 */
	public IGTPRelationTypeGroup getRelationTypeGroup(String idRelationTypeGroup);
	
	/**
	 * @param relationTypeId
	 * @return IGTPRelationType
	 */
	public IGTPRelationType getRelationType(String relationTypeId);
		
	/**
	 * @return List
	 */
	public List<IGTPObjectType> getLstObjectType(); 
	
	/**
	 * @param objectTypeId
	 * @return IGTPObjectType
	 */
	public IGTPObjectType getObjectType(String objectTypeId);
	
	/**
	 * @return List
	 */
	public List<IGTPAttributeTypeCategory> getLstAttributeTypeCategory();
	
	/**
	 * @return List
	 */
	public List<IGTPObjectTypeCategory> getLstObjectTypeCategory();
	
	/**
	 * @return List
	 */
	public List<IGTPRelationTypeGroup> getLstRelationTypeGroup();
	
	/**
	 * @return List
	 */
	public List<IGTPRequestGroup> getLstRequestGroup();  
	
	/**
	 * @return List
	 */
	public List<IGTPRequest> getLstRequest(); 
	
	/**
	 * @param requestId
	 * @return IGTPRequest
	 */
	public IGTPRequest getRequest(String requestId);
	
	/**
	 * @return List
	 */
	public List<IGTPRequest> getLstRequestWithoutGroup(); 
	
	/**
	 * @return List
	 */
	public List<IGTPEReport> getLstEReport(); 
	
	/**
	 * @return List
	 */
	public List<IGTPEReport> getLstEReportWithoutGroup(); 
	
	/**
	 * @return List
	 */
	public List<IGTPEReportGroup> getLstEReportGroup();  
	
	/**
	 * @param requestGroup
	 * @return boolean
	 */
	public boolean addNewRequestGroup(IGTPRequestGroup requestGroup);  
	
	/**
	 * @param request
	 * @return boolean
	 */
	public boolean addNewRequest(IGTPRequest request);       
	
	/**
	 * @param eReportGroup
	 * @return boolean
	 */
	public boolean addNewEReportGroup(IGTPEReportGroup eReportGroup);
	
	/**
	 * @param eReport
	 * @return boolean
	 */
	public boolean addNewEReport(IGTPEReport eReport);
	
	/**
	 * @param objectType
	 * @return boolean
	 */
	public boolean addNewObjectType(IGTPObjectType objectType);
	
	/**
	 * @param otCategory
	 * @return boolean
	 */
	public boolean addNewObjectTypeCategory(IGTPObjectTypeCategory otCategory);
	
	/**
	 * @param attributeTypeCategory
	 * @return boolean
	 */
	public boolean addNewAttributeTypeCategory(IGTPAttributeTypeCategory attributeTypeCategory);
	
	/**
	 * @param viewType
	 * @return boolean
	 */
	public boolean addNewViewType(IGTPViewType viewType);
	
	/**
	 * Export de la liste des types d'attribut en xml dans le fichier de nom filePath. 
	 * @param filePath Le chemin du fichier dans lequel écrire la liste des types d'attributs.
	 * @return true si l'export a fonctionné, false sinon.
	 */
	public boolean exportAttributeTypeList(String filePath); 
	
	/**
	 * Suppression de l'espace de travail. 
	 *  @return boolean
	 */
	public boolean delete(); 
	
	/**
	 * Enregistre l'espace de travail courant pour l'utilisateur userId. 
	 *  @return String
	 */
	public String save(String userId); 
	
	/**
	 * @param lstOTId
	 * @return List
	 */
	public List<IGTPAttributeType> getAttributeTypeListForType (List<String> lstOTId); 
	
	/**
	 * @param relationTypeGroup
	 * @return boolean
	 */
	public boolean addNewRelationTypeGroup (IGTPRelationTypeGroup relationTypeGroup);
	
	/**
	 * @param attributeType
	 * @return boolean
	 */
	public boolean addNewAttributeType(IGTPAttributeType attributeType);

	/**
	 * @param view
	 * @return boolean
	 */
	public boolean addNewView(IGTPView view);

	/**
	 * @param unit
	 * @return boolean
	 */
	public boolean addNewUnit(IGTPUnit unit);

	/**
	 * @param unitCat
	 * @return boolean
	 */
	public boolean addNewUnitCategory(IGTPUnitCategory unitCat);

	/**
	 * Retourne les catégories d'unités.
	 * @return Map.
	 */
	public Map<String, IGTPUnitCategory> getMapUnitCategory();

	/**
	 * @return List
	 */
	public List<IGTPUnit> getLstUnit();

	/**
	 * @param attributeType
	 * @return List
	 */
	public List<IGTPAttributeTypeCategory> getAttributeTypeCategoryList(IGTPAttributeType attributeType);
	
	/**
	 * Ajout de l'observer à la liste des observers sur les catégories.
	 * @param inObserver L'observer à rajouter à la liste.
	 * @return true si l'ajout a bien été effectué, false si l'observer se trouve déjà dans la liste.
	 */
	public boolean addAttributeTypeCategoryMapObserver(IGTPWorkspaceAttributeTypeCategoryMapObserver inObserver);

    /**
     * Suppression de l'observer à la liste des observers sur les catégories.
     * @param inObserver l'observer à supprimer de la liste.
     * @return true si l'élément peut être enlevé, false s'il est absent de la liste.
     */
    public boolean removeAttributeTypeCategoryMapObserver(IGTPWorkspaceAttributeTypeCategoryMapObserver inObserver);

	/**
     * Ajout de l'observer à la liste des observers sur les unités. Certains évènements provoqueront une notification de l'observer. 
     * @param inObserver L'observer à rajouter à la liste.
     * @return true si l'ajout a bien été effectué, false si l'observer se trouve déjà dans la liste.
     */
    public boolean addUnitCategoryMapObserver(IGTPWorkspaceUnitCategoryMapObserver inObserver);

    /**
     * Suppression de l'observer à la liste des observers sur les unités. Certains évènements provoqueront une notification de l'observer. 
     * @param inObserver l'observer à supprimer de la liste.
     * @return true si l'élément peut être enlevé, false s'il est absent de la liste.
     */
    public boolean removeUnitCategoryMapObserver(IGTPWorkspaceUnitCategoryMapObserver inObserver);
    
    /**
     * Ajout de l'observer à la liste des observers sur les objecttypes. Certains évènements provoqueront une notification de l'observer. 
     * @param inObserver L'observer à rajouter à la liste.
     * @return true si l'ajout a bien été effectué, false si l'observer se trouve déjà dans la liste.
     */
    public boolean addObserver(IGTPWorkspaceObserver inObserver);
    
    /**
     * Suppression de l'observer à la liste des observers sur les objecttypes. Certains évènements provoqueront une notification de l'observer. 
     * @param inObserver l'observer à supprimer de la liste.
     * @return true si l'élément peut être enlevé, false s'il est absent de la liste.
     */
    public boolean removeObserver(IGTPWorkspaceObserver inObserver);

    /**
     * Ajout de l'observer à la liste des observers sur les objectTypes. Certains évènements provoqueront une notification de l'observer. 
     * @param inObserver L'observer à rajouter à la liste.
     * @return true si l'ajout a bien été effectué, false si l'observer se trouve déjà dans la liste.
     */
    public boolean addObjectTypeCategoryMapObserver(IGTPWorkspaceObjectTypeCategoryMapObserver inObserver);

    /**
     * Suppression de l'observer à la liste des observers sur les objectTypes. Certains évènements provoqueront une notification de l'observer. 
     * @param inObserver l'observer à supprimer de la liste.
     * @return true si l'élément peut être enlevé, false s'il est absent de la liste.
     */
    public boolean removeObjectTypeCategoryMapObserver(IGTPWorkspaceObjectTypeCategoryMapObserver inObserver);

    /**
     * @param a3dId Identifiant de la vue souhaitée.
     * @return IGTPView recherchée ou null si non trouvé.
     */
    public IGTPView getA3DView(String a3dId);

    /**
     * @param a3dId Identifiant de la categorie des types d'attributs souhaitée.
     * @return IGTPAttributeTypeCategory recherchée ou null si non trouvée.
     */
    public IGTPAttributeTypeCategory getA3DAttributeTypeCategory(String a3dId);

    /**
     * @param a3dId Identifiant de la categorie des types d'objets souhaitée.
     * @return IGTPObjectTypeCategory recherchée ou null si non trouvée.
     */
    public IGTPObjectTypeCategory getA3DObjectTypeCategory(String a3dId);

    /**
     * @param a3dId Identifiant du type d'attribut souhaité.
     * @return IGTPAttributeType recherché ou null si non trouvé.
     */
    public IGTPAttributeType getA3DAttributeType(String a3dId);

	/**
	 * Looks up an attribute type by its display name rather than its id; names are not shown to be
	 * unique, so a caller should not assume a single match exists for a given name.
	 */
	public IGTPAttributeType getAttributeTypeWithName(String attName);

	/**
	 * Name-based counterpart of getObjectType(String); prefer the id lookup when an id is at hand,
	 * since the name lookup cannot tell apart object types that share a name.
	 */
	public IGTPObjectType getObjectTypeWithName(String objName);

	/**
	 * Name-based lookup of an attribute type category, complementing getA3DAttributeTypeCategory
	 * which searches by the A3D id instead.
	 */
	public IGTPAttributeTypeCategory getAttributeTypeCategoryWithName(String catName);

	/**
	 * Force le chargement de la map des représentations moteur des types d'objets.
	 */
	public void loadObjectTypeMapEngineRepresentationMap();

    /**
     * Prépare les {@link IGTPRelationType} afin d'avoir un accès rapide depuis {@link IGTPRelationType#getId()}.
     */
    public void loadRelationTypeMap();

    /**
     * Prépare les {@link IGTPRelationType} et ses attributs en relation de manière optimisée depuis
     * {@link IGTPRelationType#getId()}.
     */
    public void loadRelationTypeContentMap();

	/**
	 * Fonction permettant de recalculer les caches.
	 * Celle-ci est a appler lorsqu'une modification est faite et qu'on veut recalculer les maps.
	 */
	public void finalizeCacheRebuilt();
}
