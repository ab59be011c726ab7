package net.torlatix.utils.ExcelInOut.excelparser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.utils.ExcelInOut.interfaces.ExcelFormatterException;
import net.torlatix.utils.ExcelInOut.interfaces.ExcelPictureException;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelFormatter;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelInOutObserver;
import net.torlatix.utils.ExcelInOut.utils.ExcelUtils;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ExcelWorksheet;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.MappingAttExcel;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ObjTemplateMapping;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.RelationListMapping;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.RelationTypeMapping;

public abstract class ExcelFileWriter extends ExcelFileParser {
	

	/**
	 * Map des différents objets gérés
	 */
	protected Map<ObjTemplateMapping,List<IGTPObject>> managedObjectsMap;
	
	/**
	 * Index de l'objet en cours par type
	 */
	protected Map<ObjTemplateMapping,Integer> currentObjectIndex;
	
	/**
	 * Map des lignes en cours lors du parsing des tables
	 */
	protected Map<MappingAttExcel,Integer> currentTabLineIndex;
	
	/**
	 * Map des paths de recherche rapide associés à un id d'objet
	 */
	protected Map<String, IGTPQuickSearchPath> quickSearchPathMap;
	
	public Map<String, IGTPQuickSearchPath> getQuickSearchPathMap(){
		if(quickSearchPathMap == null)
			quickSearchPathMap = new HashMap<String, IGTPQuickSearchPath>();
		return quickSearchPathMap;
	}

    /**
     * Constructeur par défaut
     * @param obs observer dans lequel écrire les logs
     * @param iUserId : user id à utiliser pour la création / modification des données
     */
    public ExcelFileWriter(IExcelInOutObserver obs, String iUserId) {
        super(obs, iUserId);
    }

	public Map<MappingAttExcel, Integer> getCurrentTabLineIndex() {
		if (currentTabLineIndex == null) {
			currentTabLineIndex = new HashMap<MappingAttExcel, Integer>();
		}
		return currentTabLineIndex;
	}

	/**
	 * Charge la map de quick search paths dont les clefs correspondent 
	 * aux ids des derniers objets des quick search paths récupérés
	 * 
	 * @param objTypeId id du type d'objet
	 * @param viewTypeId id du view type
	 */
	protected void loadQuickSearchPathMap(String objTypeId, String viewTypeId){
		// on charge les quick search paths uniquement si l'id du type d'objet et l'id du view type ne sont pas nuls
		if(A3DStringUtils.stringsNotNullOrEmpty(objTypeId, viewTypeId)){
			// recherche du view type selon l'id passé
			IGTPViewType viewType = GTPDataFactory.getGTPDataFactory().getDataManager().getViewType(viewTypeId);
			if(viewType != null){
				// recherche de la liste des quick search paths 
				IGTPQuickSearchManager quickPathManager = GTPDataFactory.getGTPDataFactory().getDataManager().executeFilteredQuickSearch(
						viewType, 
						objTypeId, 
						null,null,
						-1,
						-1, 
						0,
						null);
				// on crée la map de quick search paths 
				if( quickPathManager != null && A3DUtils.collectionNotNullOrEmpty(quickPathManager.getPathList())){
					for(IGTPQuickSearchPath quickSrchPth : quickPathManager.getPathList()){
						if(quickSrchPth != null){
							// Paths with no last object node, or with an empty id, are skipped.
							if(quickSrchPth.getLastObjectNode() != null && A3DStringUtils.stringNotNullOrEmpty(quickSrchPth.getLastObjectNode().getId())){					
								getQuickSearchPathMap().put(quickSrchPth.getLastObjectNode().getId(), quickSrchPth);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Récupère le quick search path passé amputé de son dernier nœud. 
	 * On ne garde que les objets présents dans ce quick search path (on exclut les attributs)
	 * 
	 * @param quickSearchPath à transformer
	 * @return String le quick search path désiré
	 */
	protected String getQuickSearchPathWithoutLastNode(IGTPQuickSearchPath quickSearchPath){
		// initialisation du résultat
		String path = null;
		// on ne va pas traiter le dernier élément 
		if(quickSearchPath != null){
			// The bound of size()-1 leaves out the last node, which is the object itself. Only
			// "OBJ" nodes are joined with ">". For example, the nodes A(OBJ), x(attribute),
			// B(OBJ), C give "A>B". If there are no earlier object nodes, the result is null.
			for(int i = 0; i < quickSearchPath.getPathNodeList().size() - 1; i++){
				// récupération du nœud en cours
				IGTPQuickSearchPathNode pathNode = quickSearchPath.getPathNodeList().get(i);
				// getType() is called directly here, so every non-null node must have a non-null
				// type.
				if(pathNode != null && pathNode.getType().equals("OBJ")){
					if(!A3DStringUtils.stringNotNullOrEmpty(path))
						path = pathNode.getName();
					else
						path+= ">" + pathNode.getName();
				}
			}
		}
		// A null result means no ancestor object was found. The caller then writes nothing for the
		// quick search column.
		return path;
	}
	
	/**
	 * Initialise les liens de relations à parcourir
	 * @return NO_ERROR si aucune erreur n'est survenue, autre sinon
	 */
	@Override
	protected ERROR_CODES manageObjectHierarchy()  {
		// code de retour initialisé à l'absence d'erreur
		ERROR_CODES res = ERROR_CODES.NO_ERROR;
		
		// objet correspondant au niveau de départ
		List<IGTPObject> lstObjects = new ArrayList<IGTPObject>();
        // si l'on décrit la racine de départ par une relation dans le fichier xml
		// alors on ajoute les objets de départ spécifiés 
		if(firstObject != null) {
			// A single start object set by the relation takes precedence over the start object
			// list.
			lstObjects.add(firstObject);
		}
		// sinon on utilise directement les objets de départ spécifiés
		else {
			
			if(!A3DUtils.collectionNotNullOrEmpty(getFirstObjectList()))	{
				// An export with no start object fails before any data is initialised.
				excelLogger.addErrorLog("Aucun objet de départ n'est spécifié pour l'export", null, true);
				return ERROR_CODES.INVALID_OBJECT_FOR_IMPORT;
			}
			lstObjects.addAll(getFirstObjectList());
		}
		
        // dans le cas de l'export
        // on initialise toutes les données
        initData();
        
        RelationListMapping relListMapping = parser.getComposition().getRelationList();
        
        // on gère l'arborescence objet par objet    
        res = manageObject(lstObjects, relListMapping, null);

		return res;
	}
    
    private void initData()
    {
        // init de la map des objets gérés
        managedObjectsMap = new HashMap<ObjTemplateMapping, List<IGTPObject>>();
        // init de l'index des objets à charger par type
        currentObjectIndex = new HashMap<ObjTemplateMapping,Integer>();
        for (ObjTemplateMapping objTemplateMapping : objMap.values()) {
            // on initialise l'index sur l'objet en cours de chargement pour cet ObjTemplateMapping
            currentObjectIndex.put(objTemplateMapping, -1);
            // on initialise la feuille en cours de lecture
            objTemplateMapping.initNextSheet();
        }
    }
	
	/**
	 * Ecriture finale du fichier Excel.
	 */
	@Override
	protected boolean end() {
        // on écrit le fichier Excel dans le fichier de destination
        appendActionGroupMsg("3. Ecriture finale du fichier excel ... ");
        
		File f = new File(excelFileName);
		
		try {
			// The file is written with format code 11 for the document writer.
			currentExcelDoc.write(f.getAbsolutePath(), (short) 11);
		} catch (Exception e) {
			excelLogger.addErrorLog("Erreur lors de l'écriture du fichier Excel.", e, true);
            return false;
		} finally {
            //on release le fichier Excel
            currentExcelDoc.releaseLock();
            currentExcelDoc.destroy();
			
            f = null;
            // The progress bar is set to 100 in the finally block, so it reaches 100 even when the
            // write fails.
            setProgressBarCurrentValue(100);
			
		}
		appendOkMsg("Ok<br>");
        
        setProgressBarCurrentValue(100);
        return true;
	}

	/**
	 * Début de la fonction itérative de parcours de l'arbre des objets
	 * 
	 * Ajout de chaque objet en cours dans les feuilles, puis appel de la fonction d'écriture des objets enfants
	 */
	private ERROR_CODES manageObject(List<IGTPObject> lstObjects, RelationListMapping relTypeList, IGTPObject parent) {
		// si la liste d'objets n'est pas nulle et non vide
		if(A3DUtils.collectionNotNullOrEmpty(lstObjects))	{		
			// on va exporter tous ces objets en premier lieu
            ERROR_CODES res = writeObjects(lstObjects, parent);
            if(res != ERROR_CODES.NO_ERROR) {
                return res;
            }
			// si la liste des relations à parcourir n'est pas nulle et non vide
			if(relTypeList != null && A3DUtils.collectionNotNullOrEmpty(relTypeList.getLstRel()))	{
									
				// on parcourt chaque objet en cours
				for(IGTPObject obj : lstObjects) {
					
					// liste des objets à considérer, recherchés au moyen des relations
					List<IGTPObject> objToExport = new ArrayList<IGTPObject>();
					
					// on parcourt les relations en cours
					for(RelationTypeMapping relTypeMapping : relTypeList.getLstRel()) {
									
						// on récupère le type de relation
						IGTPRelationType relType = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationType(relTypeMapping.getRelationTypeNumId());
						
						// si l'action à effectuer est un down
						if(relTypeMapping.isDown())	{
							// si le type d'objet en cours correspond au container de la relation spécifiée
							if(relType.getContainer().getId().equals(obj.getTheObjectType().getId()))
							{
								// Descending is done only if at least one content type of the
								// relation is a type handled by objMap.
								Set<String> tmpSet = relType.getContentMap().keySet();
								tmpSet.retainAll(objMap.keySet());
						    	if(A3DUtils.collectionNotNullOrEmpty(tmpSet))
								{									
									IGTPRelation rel = obj.getContainerRelation(GTPDataFactory.getGTPDataFactory().getDataManager().getRelationType(relTypeMapping.getRelationTypeNumId()));
									if(rel != null)	{
										if(A3DUtils.mapNotNullOrEmpty(rel.getContentMap())) {
											Map<String, IGTPObject> contentMap = rel.getContentMap();
											for(IGTPObject contentObj : contentMap.values())
											{
												// Child objects whose type has no template are not
												// followed. This means they are neither written nor
												// searched further down.
												if(objMap.containsKey(contentObj.getTheObjectType().getId()))
												{
													objToExport.add(contentObj);
												}
											}
										}
									}
								}
							}
						}
						// sinon on remonte vers les containers des relations de l'objet
						else {
							
							// si le contenu de la relation en cours contient le type d'objet actuel
							if(relType.getContentMap().containsKey(obj.getTheObjectType().getId())) {
								
								// Ascending requires the current object type to be a content type
								// of the relation and at least one content type to be handled by
								// objMap.
								Set<String> tmpSet = relType.getContentMap().keySet();
								tmpSet.retainAll(objMap.keySet());
						    	if(A3DUtils.collectionNotNullOrEmpty(tmpSet)) 
								{
									// on récupère la liste des objets avec laquelle continuer la recherche d'enfants
									// on recherche dans les relations définies pour cet objet, par type de relation
									Map<String, IGTPRelation> relMap = obj.getContentRelationMap(relType);
									if(A3DUtils.mapNotNullOrEmpty(relMap))	{
										// puis pour chaque objet trouvé 
										for(IGTPRelation rel : relMap.values())	{
											// si le container n'est pas null et que son type est compris dans la liste
											// des types d'objets gérés
											if(rel.getContainer() != null && objMap.containsKey(rel.getContainer().getTheObjectType().getId()))
											{
												// on l'ajoute
												objToExport.add(rel.getContainer());
											}
										}
									}
								}
							}
						}
					}
					
					// on continue récursivement
					res = manageObject(objToExport,relTypeList.getNextRel(),obj);
					if(res != ERROR_CODES.NO_ERROR) {
						return res;
					}
							
				}		
			}
		}
		return ERROR_CODES.NO_ERROR;
	}
	
	/**
	 * Ecriture des objets dans les feuilles correspondantes
	 * @param lstObjects
	 * @param parent
	 * @return 0 si pas d'erreur, autre sinon
	 */
	private ERROR_CODES writeObjects(List<IGTPObject> lstObjects, IGTPObject parent)	{
		// erreur à retourner
		ERROR_CODES res = ERROR_CODES.NO_ERROR;
		
		if(A3DUtils.collectionNotNullOrEmpty(lstObjects))
		{
			for(IGTPObject obj : lstObjects) {
				// on vérifie que l'objet existe bien
				if(obj != null) {
                    // récupération de l'ObjTemplateMapping correspondant au type d'objet
					ObjTemplateMapping objTemplate = objMap.get(obj.getTheObjectType().getId());
					// si l'objet est trouvé
					if(objTemplate != null) {
						// on exporte l'objet sauf s'il est archivé alors que seuls les objets actifs sont à exporter
						if(!objTemplate.isExportActiveOnly() || (objTemplate.isExportActiveOnly() && !obj.isArchived()))
						{
							// on cherche à savoir si nous sommes encore dans les limites du nombre d'objets autorisés
							// ou si nous n'avons pas atteint la limite d'objets 
							// ou si nous n'avons pas de prochaine feuille
							if(goToNextObject(objTemplate)){
								// on n'écrit pas l'objet s'il faut ne pas l'exporter                            
								if(!objTemplate.isDoNotExport()) {
									res = writeObject(obj,parent);
								}
								// on vérifie s'il n'y a pas d'erreur
								if(res != ERROR_CODES.NO_ERROR) {
									return res;
								}
							} else {
								// le nombre d'objet maximal a été atteint
								excelLogger.addErrorLog("Le nombre maximum d'objets (" + currentObjectIndex.get(objTemplate) + ") de type "
										+ obj.getTheObjectType().getName() + " a été écrit", null, true);
								return ERROR_CODES.MAX_NB_OBJ_REACHED;
							}
						}
					}
				}
			}
		}
		
		return ERROR_CODES.NO_ERROR;
	}
	
	/**
	 * Ecriture d'un objet dans sa feuille correspondante
	 * @param obj l'objet à écrire
	 * @param parent l'objet parent de l'objet à écrire, si obj est une branche. null sinon
	 * @return 0 si pas d'erreur, autre sinon
	 */
	private ERROR_CODES writeObject(IGTPObject obj, IGTPObject parent) {
		// erreur à retourner
		ERROR_CODES res = ERROR_CODES.NO_ERROR;	
		// récupération de l'ObjTemplateMapping correspondant au type d'objet
		ObjTemplateMapping objTemplate = objMap.get(obj.getTheObjectType().getId());
		// traitement d'une feuille spécifique
		// récupération de la feuille en cours de traitement
		// observation si l'objet doit être écrit sur plusieurs feuilles
		List<ExcelWorksheet> lstSheet = new ArrayList<ExcelWorksheet>();
		// si l'objet ne doit pas être issu d'une autre feuille
		if(!objTemplate.isNewObjectOnNewWorksheet()) {
			// The sheets are listed with the id sheet first, so the object id is written before
			// its other sheets.
			lstSheet.addAll(objTemplate.getWorkSheetListWithIdFirst());
		} else {
            // With one new sheet per overflow, the object is written only on the sheet selected by
            // goToNextObject.
            lstSheet.add(objTemplate.getCurrentSheet());
		}
		
		Iterator<ExcelWorksheet> it = lstSheet.iterator();
		ExcelWorksheet sheet = null;
		if(it.hasNext())
		{
			sheet = it.next();
		}
		// Sheets are processed in order and the loop stops at the first error, so any later sheets
		// stay unwritten for this object.
		while(sheet != null && res == ERROR_CODES.NO_ERROR)	{
			res = manageMappingAttExcelList(sheet,obj,parent);
			if(res != ERROR_CODES.NO_ERROR)	{
				break;
			}
			
			if(it.hasNext())	{
				sheet = it.next();
			}
			else
			{
				sheet = null;
			}
		}
		
		// on réinitialise la feuille suivante pour l'objet en cours
		if(!objTemplate.isNewObjectOnNewWorksheet())
		{
			// After an object has been written across all of its sheets, the sheet cursor is reset
			// so that the next object starts again from the first sheet.
			objTemplate.resetNextSheet();
		}
		
		return res;
	}
    
	/**
	 * Fonction déterminant la valeur du prochain indice d'objet à traiter 
	 */
    private boolean goToNextObject(ObjTemplateMapping objTemplate)
    {
        // si un nombre maximal d'objets par feuille est défini
        if(objTemplate.getMaxObjPerWorksheet() != 0) {
             // si le nombre d'objet maximal a été atteint
            if(currentObjectIndex.get(objTemplate) >= (objTemplate.getMaxObjPerWorksheet()-1)) {
				// si l'objet ne doit pas être issu d'une autre feuille
				if(!objTemplate.isNewObjectOnNewWorksheet()) {
                    // Without one new sheet per object overflow, a full sheet ends the export; the
                    // caller reports MAX_NB_OBJ_REACHED.
                    return false;
                }
				// s'il existe une autre feuille pour l'objet
				else if(objTemplate.getNextSheet() != null) {
                    // The switch to the next sheet restarts the index at 0, so the object is
                    // written at the first position of the new sheet. getNextSheet is expected to
                    // advance the current sheet.
                    currentObjectIndex.put(objTemplate, 0);
                } else {
                    return false;
                }
            } else {
                currentObjectIndex.put(objTemplate, currentObjectIndex.get(objTemplate)+1);
            }
        }
        else
        {
            // With no maximum per sheet, the index only grows, so every object gets its own step
            // offset.
            currentObjectIndex.put(objTemplate, currentObjectIndex.get(objTemplate)+1);
            if(objTemplate.isUnique())
            {
            	// A unique template accepts only the first object, at index 0. Any later object
            	// returns false and stops the export with MAX_NB_OBJ_REACHED.
            	return currentObjectIndex.get(objTemplate).equals(0);
            }
        }

        return true;
    }

	private void goToNextLine(MappingAttExcel mappingAttTabExcel, int nbLine)	{
		if(mappingAttTabExcel != null) {
			if(getCurrentTabLineIndex().containsKey(mappingAttTabExcel)) {
				Integer line = getCurrentTabLineIndex().get(mappingAttTabExcel);
				// Table lines add up across objects. For example, 3 rows and then 2 rows for the
				// same mapping put the next object at line 5.
				getCurrentTabLineIndex().put(mappingAttTabExcel, line+nbLine);
			} else {
				getCurrentTabLineIndex().put(mappingAttTabExcel, nbLine);
			}
		}
	}

	/**
	 * Retourne un MappingAttExcel permettant d'identifier (de manière unique) l'objet, 
	 * ou null si non trouvé
	 */
	protected MappingAttExcel getIdMappingAttExcelFromObject(IGTPObject object) {
		// Id spécifique
		MappingAttExcel objectIdMappingAttExcel = null;
		// vérification sur l'objet et son type
		if(object != null && object.getTheObjectType() != null) {
			// récupération du type d'objet
			ObjTemplateMapping objTemplate = objMap.get(object.getTheObjectType().getId());
			// obtention de la première feuille
			if(objTemplate != null) {
				List<ExcelWorksheet> sheetList = objTemplate.getWorkSheetListWithIdFirst();
				// The id mapping is always looked for on the first sheet, which is the sheet
				// returned first by getWorkSheetListWithIdFirst.
				if(A3DUtils.collectionNotNullOrEmpty(sheetList) && sheetList.get(0) != null) {
					// on va récupérer le mappage de type id
					objectIdMappingAttExcel = sheetList.get(0).getMappingWithId();
				}
			}
		}
		return objectIdMappingAttExcel;
	}

	/**
	 * Retourne l'IGTPAttribute correspondant au mappage d'id de l'objet passé, 
	 * ou null si non trouvé
	 */
	protected IGTPAttribute getIdAttributeFromObject(IGTPObject object, MappingAttExcel objectIdMappingAttExcel) {
		// identifiant de l'objet
		IGTPAttribute objectIdAtt = null;
		// vérifications sur l'objet et son id
		if(object != null && objectIdMappingAttExcel != null && !objectIdMappingAttExcel.isInternalId() &&
            !objectIdMappingAttExcel.isFatherId() && !objectIdMappingAttExcel.isQuickSearchPath())
		{
			// composition de l'objet
			Map<String, Map<String, IGTPAttribute>> objectCompositionMap = null;
			// categorie de l'attribut en cours
			Map<String, IGTPAttribute> objectCategoryCompositionMap = null;
			// affectation des valeurs
			objectCompositionMap = object.getComposition();
			// If the category is missing, this gives null, and findAttributeWithId receives null.
			objectCategoryCompositionMap = objectCompositionMap.get(objectIdMappingAttExcel.getAttCatId());
			// recherche de l'attribut d'id
			objectIdAtt = findAttributeWithId(objectCategoryCompositionMap, objectIdMappingAttExcel.getAttNumId());
		}
		return objectIdAtt;
	}

	/**
	 * Fonction d'exportation de la liste d'attributs à exporter
	 * @param curSheet feuille en cours
	 * @param currObject objet en cours
	 * @param parent objet parent de l'objet en cours, ou null
	 * 
	 * @return 0 si aucune erreur n'est survenue, autre sinon
	 */
	protected ERROR_CODES manageMappingAttExcelList(ExcelWorksheet curSheet, IGTPObject currObject, IGTPObject parent) {
		// message d'erreur initialisé
		ERROR_CODES res = ERROR_CODES.NO_ERROR;
		// objets servant à la récupération des valeurs des attributs
		Map<String, Map<String, IGTPAttribute>> objCompositionMap = null;
		Map<String, IGTPAttribute> categoryCompositionMap = null;
		
		// récupération de la liste des mappings
		List<MappingAttExcel> mappingAttExcelList = curSheet.getMappingAttExcelList();
		// récupération du composition 
		objCompositionMap = currObject.getComposition();
		// on récupère l'index de la colonne à traiter
		int colIndex = -1;

		Map<MappingAttExcel,Integer> mapNbLinesToRead = new HashMap<MappingAttExcel, Integer>();
		
		// parcours des tous les mappings de la feuille
		for(MappingAttExcel currMappingAttExcel : mappingAttExcelList) {
            
			if(currMappingAttExcel.isInternalId()){
				try {
					// An internal id is written from the object id itself, at the current index of
					// its type.
					if(!writeValue(currMappingAttExcel, currentObjectIndex.get(objMap.get(currObject.getTheObjectType().getId())), curSheet, null, currObject, currObject.getId())){
                        return ERROR_CODES.EXCEL_FILE_WRITING_ERROR;
                    }
				} catch (ExcelPictureException e) {
					// Picture errors only log a warning and the export continues. Formatter errors
					// stop it.
					excelLogger.addWarningLog(e.getMessage(), true);
				} catch (ExcelFormatterException e1) {
					excelLogger.addErrorLog(e1.getMessage(), e1, true);
                    return ERROR_CODES.EXCEL_FILE_WRITING_ERROR;
				}
				// Progress is capped so that it stays below 100 until end() completes.
				if(progressCurrentValue<=95)setProgressBarCurrentValue(progressCurrentValue+1);
            }
            // si l'attribut est le père
            else if(currMappingAttExcel.isFatherId()){
            	
            	// A father column is written only when a parent exists. Objects at the root leave
            	// it empty.
            	if(parent!=null && parent.getTheObjectType() != null) {
            		// Id spécifique du père
        			MappingAttExcel fatherIdMappingAttExcel = null;
        			// Id spécifique du père
        			IGTPAttribute fatherIdAtt = null;
        			// Id spécifique du père
        			String fatherId = null;
        			// récupération du type d'objet
        			ObjTemplateMapping objTemplate = objMap.get(parent.getTheObjectType().getId());
        			// obtention de la première feuille
        			if(objTemplate != null) {
        				List<ExcelWorksheet> sheetList = objTemplate.getWorkSheetListWithIdFirst();
        				if(A3DUtils.collectionNotNullOrEmpty(sheetList) && sheetList.get(0) != null) {
        					// on va récupérer le mappage de type id
        					fatherIdMappingAttExcel = sheetList.get(0).getMappingWithId();
        				}
        				
    					// on va chercher l'Id dans un autre attribut
    					if(fatherIdMappingAttExcel != null){
    	    				// si c'est un id interne, on va l'écrire dans la colonne
    	    				if(fatherIdMappingAttExcel.isInternalId()){
    	    					// If the parent is identified by its internal id, that id is
    	    					// written as a string instead of an attribute.
    	    					fatherId = parent.getId();
    	    				}
    	    				// si c'est un id de type Father, on n'a rien à faire
    	    				else if(!fatherIdMappingAttExcel.isFatherId()){
    	    					// composition de l'objet
    	    					Map<String, Map<String,IGTPAttribute>> fatherCompositionMap = null;
    	    					// categorie de l'attribut en cours
    	    					Map<String,IGTPAttribute> fatherCategoryCompositionMap = null;
    	    					// affectation des valeurs  	    					
    	    					fatherCompositionMap = parent.getComposition();
    	    					// composition pour le père
    	    					fatherCategoryCompositionMap = fatherCompositionMap.get(fatherIdMappingAttExcel.getAttCatId());
    	    					// recherche de l'attribut d'id
    	    					fatherIdAtt = findAttributeWithId(fatherCategoryCompositionMap,fatherIdMappingAttExcel.getAttNumId());
    	    				}
    					}
            		}
        			
    				try {
    					if(!writeValue(currMappingAttExcel, currentObjectIndex.get(objMap.get(currObject.getTheObjectType().getId())), curSheet, fatherIdAtt, currObject, fatherId)){
                            return ERROR_CODES.EXCEL_FILE_WRITING_ERROR;
                        }
    				} catch (ExcelPictureException e) {
    					excelLogger.addWarningLog(e.getMessage(), true);
    				} catch (ExcelFormatterException e1) {
    					excelLogger.addErrorLog(e1.getMessage(), e1, true);
                        return ERROR_CODES.EXCEL_FILE_WRITING_ERROR;
    				}
    				
    				if(progressCurrentValue<=95)setProgressBarCurrentValue(progressCurrentValue+1);
            	}
            }
            
            // si on a un quick search path à récuperer
            else if(currMappingAttExcel.isQuickSearchPath()){
            	// on initialise le view type en cours
            	String viewTypeId = currMappingAttExcel.getQuickSearchViewType();
            	// si l'view type id n'est pas nul
            	if(A3DStringUtils.stringNotNullOrEmpty(viewTypeId)){
            		// recherche du view type selon l'id passé
        			IGTPViewType viewType = GTPDataFactory.getGTPDataFactory().getDataManager().getViewType(viewTypeId);
        			if(viewType != null){
            			// on initialise la liste d'objets contenant l'id de l'objet en cours
            			Collection<String> objIdList = new ArrayList<String>();
            			// The quick search is restricted to the current object, and only the first
            			// path returned is used.
            			objIdList.add(currObject.getId());
            			// recherche de la liste des quick search paths 
        				IGTPQuickSearchManager quickPathManager = GTPDataFactory.getGTPDataFactory().getDataManager().executeFilteredQuickSearch(
        						viewType, 
        						currObject.getObjectTypeId(), 
        						null,null,
        						-1,
        						-1, 
        						0,
        						objIdList);
	            		// on crée la map de quick search paths 
	        			if( quickPathManager != null && A3DUtils.collectionNotNullOrEmpty(quickPathManager.getPathList())){
	        				// pour le premier quick search path trouvé
	        				String quickSrchPath = getQuickSearchPathWithoutLastNode(quickPathManager.getPathList().iterator().next());
	        				if(quickSrchPath != null){
	        		            try {
                                    if(!writeValue(currMappingAttExcel, currentObjectIndex.get(objMap.get(currObject.getTheObjectType().getId())), curSheet, null, currObject, quickSrchPath)){
                                        return ERROR_CODES.EXCEL_FILE_WRITING_ERROR;
                                    }
		            			} catch (ExcelPictureException e) {
		            				excelLogger.addWarningLog(e.getMessage(), true);
		            			} catch (ExcelFormatterException e1) {
		            				excelLogger.addErrorLog(e1.getMessage(), e1, true);
                                    return ERROR_CODES.EXCEL_FILE_WRITING_ERROR;
                                }
			            		if(progressCurrentValue<=95)setProgressBarCurrentValue(progressCurrentValue+1);
			            	}
				    	}
        			}
            	}
            }
            else {
	            categoryCompositionMap = objCompositionMap.get(currMappingAttExcel.getAttCatId());
	            // récupération de l'attribut
	            IGTPAttribute currAtt = findAttributeWithId(categoryCompositionMap,currMappingAttExcel.getAttNumId());
	            // si l'attribut a été trouvé
	            if(currAtt != null) {
	
	            	// si le mapping courant n'a pas de fils
	            	if(currMappingAttExcel.getMappingAttTabExcelList().isEmpty()){
	            		// on écrit sa valeur            		
	            		try {
                            if(!writeValue(currMappingAttExcel, currentObjectIndex.get(objMap.get(currObject.getTheObjectType().getId())), curSheet, currAtt, currObject, null)){
                                return ERROR_CODES.EXCEL_FILE_WRITING_ERROR;
                            }
	        			} catch (ExcelPictureException e1) {
	        				excelLogger.addWarningLog(e1.getMessage(), true);
	        				
	        			} catch (ExcelFormatterException e1) {
	        				excelLogger.addErrorLog(e1.getMessage(), e1, true);
                            return ERROR_CODES.EXCEL_FILE_WRITING_ERROR;
                        }
	            		if(progressCurrentValue<=95)setProgressBarCurrentValue(progressCurrentValue+1);
	            	}
	            	// sinon on va parcourir ses fils pour déterminer le nombre de lignes à parcourir
	            	else {
	            		// A mapping that has child mappings is a table. Its id and columns are
	            		// written once per value row.
	            		mapNbLinesToRead.put(currMappingAttExcel,0);
	            		//on crée la liste des fils de l'attribut en cours
		        		List<MappingAttExcel> mappingAttExcelTabList = currMappingAttExcel.getMappingAttTabExcelList();
						try {
							int lineIndex = 0;
							// récupération de l'index de la ligne en cours
							if(getCurrentTabLineIndex().containsKey(currMappingAttExcel)) {
								// The start line comes from the lines accumulated by earlier
								// objects for this table mapping, and is 0 for the first object.
								lineIndex = getCurrentTabLineIndex().get(currMappingAttExcel);
							}
        					// on récupère le type d'id spécifique correspondant à la feuille en cours
        					MappingAttExcel idMappingAttExcel = getIdMappingAttExcelFromObject(currObject);
        					// Récupération de l'id et de son attribut
        					if(idMappingAttExcel != null){
        						IGTPAttribute idAtt = getIdAttributeFromObject(currObject, idMappingAttExcel);
        						// écriture d'autant de fois l'id qu'on a de lignes de valeurs
        						if(idAtt != null && currAtt.getValue()!=null){
        			        		// The object id is repeated on every row of the table, so each
        			        		// row can be linked back to its object.
        			        		for(int line = 0; line<currAtt.getValue().getRowCount(); line++){
	        		                    try {
                                            if(!writeValue(currMappingAttExcel, lineIndex, curSheet, idAtt, currObject, line, null)){
	        		                        	return ERROR_CODES.EXCEL_FILE_WRITING_ERROR;
	        		                        }
	        		        			} catch (ExcelPictureException e1) {
	        		        				excelLogger.addWarningLog(e1.getMessage(), true);
	        		        			} catch (ExcelFormatterException e1) {
	        		        				excelLogger.addErrorLog(e1.getMessage(), e1, true);
                                            return ERROR_CODES.EXCEL_FILE_WRITING_ERROR;
                                        }
        			        		}
        						}
        					}
        					
        	        		// pour chaque ligne de valeurs on parcourt les colonnes postérieures qui ont des paramètres de mappage
	        				for(MappingAttExcel currMappingAttTabExcel : mappingAttExcelTabList) {	
	        					colIndex = -1;
	        					// on recherche l'index de la colonne à lire
	        		    		// on récupère la map des colonnes
	        		    		if(currAtt.getNewValue().getColumnCount() > 0) {
		        		    		// on parcourt toute la map des colonnes pour trouver l'indice correspondant à l'identifiant du type d'attribut
		        		    		Map<Integer, IGTPAttributeType> tmpMap = currAtt.getNewValue().getLstColumn();
		        		    		for( Integer col : tmpMap.keySet()) {
		        		    			// si l'id correspond à l'id en cours
		        		    			if(tmpMap.get(col).getId().equals(currMappingAttTabExcel.getAttNumId()))
		        		    			{
		        		    				colIndex = col; break;
		        		    			}
		        		    		}
	        		    		}
	        		    		// colIndex is reset for each child mapping. If no column
	        		    		// matches, nothing is written for this child.
	        		    		if(colIndex!=-1 && currAtt.getValue()!=null){
	        		    			for(int line = 0; line<currAtt.getValue().getRowCount(); line++){
				            			// Rows that are too short for the column are skipped
				            			// rather than treated as an error.
				            			if(currAtt.getValue().getRow(line)!=null && colIndex < currAtt.getValue().getRow(line).size())
			                            {
		        		                    try {			                            
			                                    if(!writeValue(currMappingAttTabExcel, lineIndex, curSheet, currAtt.getValue().getRow(line).get(colIndex), currObject, line, null)){
	        			                        	return ERROR_CODES.EXCEL_FILE_WRITING_ERROR;
	        			                        }
	        				            	} catch (ExcelPictureException e1) {
	        				            		excelLogger.addWarningLog(e1.getMessage(), true);
	        				            	} catch (ExcelFormatterException e1) {
	        				            		excelLogger.addErrorLog(e1.getMessage(), e1, true);
                                                return ERROR_CODES.EXCEL_FILE_WRITING_ERROR;
                                            }
			                            }
			                        }
	        					}
	        				}

	        				// The line offset advances by the row count after all columns have
	        				// been written, so the next object starts below this table.
	        				if(currAtt.getValue()!=null) {
	        					goToNextLine(currMappingAttExcel, currAtt.getValue().getRowCount());
	        				}
	
	        		    } catch (NumberFormatException e) {
							// A NumberFormatException is logged only to the console. The remaining
							// mappings are still processed and the error code is returned at the
							// end.
							res = ERROR_CODES.INTERNAL_ERROR;
							e.printStackTrace();
						}
	                }
	        	}
	            else {
	                excelLogger.addErrorLog("Erreur de mappage : l'objet type " + currObject.getTheObjectType().getName()
	                    + " ne possède pas d'attribut ayant pour identifiant " + currMappingAttExcel.getAttNumId()
	                    + " dans la catégorie ayant pour identifiant " + currMappingAttExcel.getAttCatId(), null, true);
	                // A mapped attribute that is missing on the object stops the export of this
	                // object at once.
	                return ERROR_CODES.ATT_NOT_FOUND;
	            }
            }
        } 
		
		return res;
	}
    
    protected boolean writeValue(MappingAttExcel currMappingAttExcel, int objTemplateIndex, ExcelWorksheet curSheet, IGTPAttribute currAtt, IGTPObject currObj, String value) throws ExcelFormatterException, ExcelPictureException
    {
    	// Single values always go to table row 0, so only the sheet step shifts them.
    	return writeValue(currMappingAttExcel, objTemplateIndex, curSheet, currAtt, currObj, 0, value);
    }
    
    protected boolean writeValue(MappingAttExcel currMappingAttExcel, int objTemplateIndex, ExcelWorksheet curSheet, IGTPAttribute currAtt, IGTPObject currObj, int tabLine, String value) throws ExcelFormatterException, ExcelPictureException
    {
        // The target column is the mapped base column, shifted by one sheet column step per object
        // already placed and by one mapping column step per table row. For example, base column 3
        // with a sheet step of 2, object index 4 and table row 1 with a mapping step of 0 gives 3
        // + 2*4 + 1*0 = 11.
        int col = ExcelUtils.getExcelColumnNumber(currMappingAttExcel.getCol())
                +(curSheet.getColIncrement()*objTemplateIndex) + (tabLine * currMappingAttExcel.getColIncrement());
        		
        // The row uses the same rule as the column. For example, base row 5 with a sheet step of
        // 10, object index 2 and table row 3 with a mapping step of 1 gives 5 + 20 + 3 = 28.
        int row = currMappingAttExcel.getRow()
                +(curSheet.getRowIncrement()*objTemplateIndex) + (tabLine * currMappingAttExcel.getRowIncrement());
        
        // The bounds are shifted exactly like the start cell, so the formatter receives a range
        // that moves together with the object and the table row.
        int colMax = ExcelUtils.getExcelColumnNumber(currMappingAttExcel.getColMax())
                +(curSheet.getColIncrement()*objTemplateIndex) + (tabLine * currMappingAttExcel.getColIncrement());
        
        int rowMax = currMappingAttExcel.getRowMax()
                +(curSheet.getRowIncrement()*objTemplateIndex) + (tabLine * currMappingAttExcel.getRowIncrement());
        
        int sheetNumber = curSheet.getSheetNumber();
        // When the sheet has a name, that name takes precedence over the configured sheet number
        // and is resolved against the current document.
        if(A3DStringUtils.stringNotNullOrEmpty(curSheet.getSheetName()))
        {
        	sheetNumber = currentExcelDoc.getSheetNumberFromSheetName(curSheet.getSheetName(), true);
        }

        //Formatage
        IExcelFormatter excelFormatter = currMappingAttExcel.getFormatFunction().getFormatter() ;
        // A missing formatter is reported as a write failure. The caller turns this into
        // EXCEL_FILE_WRITING_ERROR and stops the export.
        if(excelFormatter != null){
        	excelFormatter.setValue(userId, currentExcelDoc, sheetNumber, row, col, currObj, currAtt, rowMax, colMax, value);
        } else {
			excelLogger.addErrorLog("Impossible de trouver la classe de formattage de données : " + currMappingAttExcel.getFormatFunction().getFormatClass(), null, true);
			return false;
        }
        return true;
    }

	@Override
	protected String getParseMessage() {
		return "Export des données dans le fichier Excel ... ";
	}

	@Override
	protected String getType() {
		return "export";
	}

	@Override
	protected String generateHtmlStats() {
		return "";
	}
	
	@Override
	protected void cleanMemory(){
		// on vide la map des quick search paths
		if(getQuickSearchPathMap() != null){
			for(IGTPQuickSearchPath path : this.getQuickSearchPathMap().values()) {
				if(path != null) {
					path.clean();
				}
				path = null;
			}
			getQuickSearchPathMap().clear();
		}
		// The field is set to null after clearing, so the next call to the getter creates a new
		// empty map.
		quickSearchPathMap = null;
		
		super.cleanMemory();
	}
}
