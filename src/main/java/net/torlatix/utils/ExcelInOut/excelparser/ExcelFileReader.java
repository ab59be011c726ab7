package net.torlatix.utils.ExcelInOut.excelparser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.UUID;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.utils.Conversion;
import net.torlatix.utils.ExcelInOut.excelparser.objects.ExcelFatherObject;
import net.torlatix.utils.ExcelInOut.excelparser.objects.ExcelImportObject;
import net.torlatix.utils.ExcelInOut.interfaces.ExcelFormatterException;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelFormatter;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelInOutObserver;
import net.torlatix.utils.ExcelInOut.utils.ExcelUtils;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ExcelWorksheet;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.FormattingClassFactory;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.MappingAttExcel;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ObjTemplateMapping;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.RelationListMapping;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.RelationTypeMapping;

/**
 * Reads an Excel file and builds the objects to import
 */
public abstract class ExcelFileReader extends ExcelFileParser
{
	/** Contains the number of the current object we are working on */
	protected int currentObjectIndex;
	/** A Map containing the object templates (key) and the corresponding imported Excel Objects (value) */
	protected Map<ObjTemplateMapping, List<ExcelImportObject>> createdObjectsMap;

	/**
	 * Default Constructor
	 * 
	 * @param observer observer
	 * @param userId userId
	 */
	public ExcelFileReader(IExcelInOutObserver observer, String userId)
	{
		super(observer, userId);
		isImportMode = true;
		createdObjectsMap = new LinkedHashMap<ObjTemplateMapping, List<ExcelImportObject>>();
	}

	/**
	 * Manages object Hierarchy
	 */
	@Override
	protected ERROR_CODES manageObjectHierarchy()
	{
		ERROR_CODES res = ERROR_CODES.NO_ERROR;
		/*Find and create the first object of the hierarchy, it's linked to the main Objtemplate*/
		res = createObjects(objMap.get(parser.getComposition().getFirstObjTemplateNumId()));

		// checkFirstObjectId runs only when the root was read without error; the root is read
		// before checkFirstObjectId runs.
		if (res == ERROR_CODES.NO_ERROR && (res = checkFirstObjectId()) == ERROR_CODES.NO_ERROR)
		{
			if (res != ERROR_CODES.NO_ERROR)
				return res;

			// Get all the objects and populate attributes
			for (ObjTemplateMapping objTemplate : objMap.values())
			{
				// Templates with a single id are skipped when they are the root; multi-id
				// templates are skipped when any of their ids is the root, so the root is never
				// read twice.
				if (!A3DStringUtils.stringNotNullOrEmpty(objTemplate.getId()))
				{
					if (A3DUtils.collectionNotNullOrEmpty(objTemplate.getIdList()))
					{
						// si la liste des ID des OT ne contient pas l'id de celui mis a la racine de la composition
						// alors on peut creer les objets
						boolean rdy = true;
						for (String id : objTemplate.getIdList())
						{
							if (id.equals(parser.getComposition().getFirstObjTemplateNumId()))
								rdy = false;
						}
						if (rdy)
						{
							res = createObjects(objTemplate);
							if (res != ERROR_CODES.NO_ERROR)
								return res;
						}
					}
				} else if (!objTemplate.getId().equals(parser.getComposition().getFirstObjTemplateNumId()))
				{
					res = createObjects(objTemplate);
					if (res != ERROR_CODES.NO_ERROR)
						return res;
				}
			}

			// Create links
			if (res == ERROR_CODES.NO_ERROR)
			{
				RelationListMapping relListMapping = parser.getComposition().getRelationList();
				// Each level links the objects found at the previous level, so only objects
				// reachable from the root through the relation chain get linked.
				res = createLinks(firstCreatedObjects, relListMapping);
				if (res == ERROR_CODES.NO_ERROR)
				{
					// Chech links
					res = checkLinks();
				}
			}
		}
		return res;
	}

	/**
	 * @return The success or error code of the check first object operation
	 */
	protected ERROR_CODES checkFirstObjectId()
	{
		return ERROR_CODES.NO_ERROR;
	}

	/**
	 * @return The success or error code of the check link operation
	 */
	private ERROR_CODES checkLinks()
	{
		// An object that declares a father but received neither a son nor a father link could not
		// be attached; the first one found stops the import with BAD_FATHER.
		for (List<ExcelImportObject> excelObjects : createdObjectsMap.values())
			for (ExcelImportObject excelObject : excelObjects)
				if (A3DUtils.collectionNotNullOrEmpty(excelObject.getLstFathers()) && !A3DUtils.mapNotNullOrEmpty(excelObject.getMapOfSonObjects()) && !A3DUtils.mapNotNullOrEmpty(excelObject.getMapOfFatherObjects()))
				{
					if (A3DStringUtils.stringNotNullOrEmpty(excelObject.getObjTemplateMapping().getId()))
					{
						excelLogger.addErrorLog("Impossible de lier l'objet " + GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(excelObject.getObjTemplateMapping().getId()).getName() + " ayant pour identifiant " + excelObject.getId() + " à l'objet ayant pour identifiant " + excelObject.getLstFatherUniqueId() + ". Ce dernier n'existe pas dans le fichier Excel ou bien aucune relation type ne permet de le lier.<br>" + excelObject.getVisibleFoundIdLocation(), null, true);
					} else
					{
						excelLogger.addErrorLog("Impossible de lier l'objet ayant pour identifiant " + excelObject.getId() + " à l'objet ayant pour identifiant " + excelObject.getLstFatherUniqueId() + ". Ce dernier n'existe pas dans le fichier Excel ou bien aucune relation type ne permet de le lier.<br>" + excelObject.getVisibleFoundIdLocation(), null, true);
					}
					return ERROR_CODES.BAD_FATHER;
				}
		return ERROR_CODES.NO_ERROR;
	}

	/**
	 * Saves the stuff and closes it
	 *
	 * @return success or failure
	 */
	@Override
	protected boolean end()
	{
		boolean res = true;
		appendActionGroupMsg("3. Sauvegarde des objets en base ... ");

		if (firstCreatedObjects != null)
		{
			List<IGTPObject> createdObjects = new ArrayList<IGTPObject>();
			// Saving starts from the root template objects, each of which saves its own hierarchy.
			res = saveObjectHierarchy(createdObjects, userId, false, activateNotif);
			if (res)
			{
				appendOkMsg("Ok<br>");
				// Files are attached only after a successful save, for templates that declare a
				// file attribute.
				for (Map.Entry<ObjTemplateMapping, List<ExcelImportObject>> entry : createdObjectsMap.entrySet())
				{
					if (entry.getKey().containsFile())
					{
						List<ExcelImportObject> lstExcelObject = entry.getValue();
						for (ExcelImportObject o : lstExcelObject)
							importFile(o);
					}
				}
			}

			// The opened Excel document is released whether saving succeeded or not.
			if (currentExcelDoc != null) currentExcelDoc.destroy();
		} else
			appendErrorMsg("Aucune donnée à créer.");

		// The progress bar is always set to full at the end, even when nothing was created or
		// saving failed.
		setProgressBarCurrentValue(100);

		return res;
	}

	/**
	 * @return An html code describing the import
	 */
	@Override
	protected String generateHtmlStats()
	{
		StringBuilder res = new StringBuilder();

		if (A3DUtils.mapNotNullOrEmpty(createdObjectsMap))
		{
			res.append("<p align=\"center\"><br>");

			res.append("<b><u>Statistiques de l'import</u></b><br><br>");

			res.append("<table  border=\"1\" border-style=\"solid\" width=\"100%\">");
			res.append("<tr>");
			res.append("<th>");
			res.append("Objet type");
			res.append("</th>");
			res.append("<th>");
			res.append("Nb d'objets traités");
			res.append("</th>");
			res.append("<th>");
			res.append("Créations");
			res.append("</th>");
			res.append("<th>");
			res.append("Mises à jour");
			res.append("</th>");
			res.append("<th>");
			res.append("Rattachements");
			res.append("</th>");
			res.append("</tr>");

			Map<ObjTemplateMapping, Set<ExcelImportObject>> multipleInstancesFoundObject = new HashMap<ObjTemplateMapping, Set<ExcelImportObject>>();
			int totalNbTreated = 0;
			int totalNbCreated = 0;
			int totalNbModified = 0;
			int totalNbLinked = 0;

			ObjTemplateMapping objTmpMap = null;
			Set<ExcelImportObject> excLnkObjLst = null;
			Map<IGTPObjectType, Integer> nbLnkByTypeMap = new HashMap<IGTPObjectType, Integer>();
			for (Map.Entry<ObjTemplateMapping, List<ExcelImportObject>> entry : createdObjectsMap.entrySet())
			{
				objTmpMap = entry.getKey();
				List<ExcelImportObject> excImpObjLst = entry.getValue();
				int nbCreated = 0;
				int nbModified = 0;
				int nbLinked = 0;
				nbLnkByTypeMap.clear();

				totalNbTreated += excImpObjLst.size();

				if (excImpObjLst.size() > 0)
				{
					for (ExcelImportObject excelObject : excImpObjLst)
					{
						if (excelObject.hasBeenCreated())
							nbCreated++;
						else if (excelObject.hasBeenModified())
							nbModified++;

						if (A3DUtils.mapNotNullOrEmpty(excelObject.getMapOfFatherObjects()))
							for (Map.Entry<RelationTypeMapping, Set<ExcelImportObject>> etrFatherLnk : excelObject.getMapOfFatherObjects().entrySet())
							{
								excLnkObjLst = etrFatherLnk.getValue();
								if (A3DUtils.listNotNullOrEmpty(excLnkObjLst))
									for (ExcelImportObject lnk : excLnkObjLst)
										if (lnk != null && A3DStringUtils.stringNotNullOrEmpty(lnk.getObjTypeId()) && etrFatherLnk.getKey().getFatherId().equals(lnk.getObjTypeId()))
										{
											nbLinked++;
											if (!nbLnkByTypeMap.containsKey(lnk.getGTPObject().getTheObjectType()))
												nbLnkByTypeMap.put(lnk.getGTPObject().getTheObjectType(), 1);
											else
												nbLnkByTypeMap.put(lnk.getGTPObject().getTheObjectType(), nbLnkByTypeMap.get(lnk.getGTPObject().getTheObjectType()) + 1);
										}
							}

						if (A3DUtils.mapNotNullOrEmpty(excelObject.getMapOfSonObjects()))
							for (Map.Entry<RelationTypeMapping, Set<ExcelImportObject>> etrSonLnk : excelObject.getMapOfSonObjects().entrySet())
								if (etrSonLnk.getKey().getFatherId().equals(excelObject.getObjTypeId()))
								{
									excLnkObjLst = etrSonLnk.getValue();
									if (A3DUtils.listNotNullOrEmpty(excLnkObjLst))
									{
										for (ExcelImportObject lnk : excLnkObjLst)
										{
											nbLinked++;
											if (!nbLnkByTypeMap.containsKey(lnk.getGTPObject().getTheObjectType()))
												nbLnkByTypeMap.put(lnk.getGTPObject().getTheObjectType(), 1);
											else
												nbLnkByTypeMap.put(lnk.getGTPObject().getTheObjectType(), nbLnkByTypeMap.get(lnk.getGTPObject().getTheObjectType()) + 1);
										}
									}
								}

						if (excelObject.getFoundIdLocation().size() > 1 && !excelObject.getObjTemplateMapping().isDoNotImport())
						{
							if (!multipleInstancesFoundObject.containsKey(objTmpMap))
								multipleInstancesFoundObject.put(objTmpMap, new HashSet<ExcelImportObject>());
							multipleInstancesFoundObject.get(objTmpMap).add(excelObject);
						}
					}

					res.append("<tr>");
					res.append("<td>");
					if (A3DStringUtils.stringNotNullOrEmpty(objTmpMap.getId()))
						res.append(GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(objTmpMap.getId()).getName());
					else if (A3DUtils.collectionNotNullOrEmpty(objTmpMap.getIdList()))
					{
						String objTypeNameList = "";

						for (String id : objTmpMap.getIdList())
							objTypeNameList += GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(id).getName() + "<br/>";

						res.append(objTypeNameList);
					}
					res.append("</td>");
					res.append("<td>");
					res.append(entry.getValue().size());
					res.append("</td>");
					res.append("<td>");
					res.append(nbCreated);
					res.append("</td>");
					res.append("<td>");
					res.append(nbModified);
					res.append("</td>");
					res.append("<td>");
					if (A3DUtils.mapNotNullOrEmpty(nbLnkByTypeMap))
					{
						for (Map.Entry<IGTPObjectType, Integer> etrLnk : nbLnkByTypeMap.entrySet())
							res.append(etrLnk.getKey().getName() + " : " + etrLnk.getValue() + "<br/>");
					} else
						res.append("0");
					res.append("</td>");
					res.append("</tr>");
				}

				totalNbCreated += nbCreated;
				totalNbModified += nbModified;
				totalNbLinked += nbLinked;
			}

			res.append("<tr style=\"font-weight:bold\">");
			res.append("<td>");
			res.append("Total");
			res.append("</td>");
			res.append("<td>");
			res.append(totalNbTreated);
			res.append("</td>");
			res.append("<td>");
			res.append(totalNbCreated);
			res.append("</td>");
			res.append("<td>");
			res.append(totalNbModified);
			res.append("</td>");
			res.append("<td>");
			res.append(totalNbLinked);
			res.append("</td>");
			res.append("</tr>");

			res.append("</table>");

			res.append("<br/>");

			// Affichage des objets trouvés en multiples exemplaires
			if (multipleInstancesFoundObject.size() > 0)
			{
				res.append("<i><b>--- Information : les objets suivants ont été trouvés en multiples exemplaires dans le fichier Excel ---</b><br><br>");
				for (ObjTemplateMapping mapping : multipleInstancesFoundObject.keySet())
				{
					res.append("<b>----------------- ");
					res.append("Objets de type(s) : ");
					if (A3DStringUtils.stringNotNullOrEmpty(mapping.getId()))
						res.append(GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(mapping.getId()).getName());
					else if (A3DUtils.collectionNotNullOrEmpty(mapping.getIdList()))
					{
						for (String id : mapping.getIdList())
							res.append(GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(id).getName() + "<br/>");
					}
					res.append(" -----------------</b>");
					res.append("<br/>");
					res.append("<br/>");
					for (ExcelImportObject excelObject : multipleInstancesFoundObject.get(mapping))
					{
						res.append("L'objet ayant pour identifiant " + excelObject.getId() + " a été trouvé en " + excelObject.getFoundIdLocation().size() + " exemplaire(s)." + "<br/>");
						res.append(excelObject.getVisibleFoundIdLocation() + "<br/>");
					}
				}
			}
		}

		return res.toString();
	}

	/**
	 * Saves the current Object Hierarchy
	 *
	 * @param createdObjects
	 *        the list of created objects
	 * @param userId
	 *        the user id
	 * @param reinitCompo
	 *        clear the compo to save memory
	 *
	 * @return true if OK / false otherwise
	 */
	public boolean saveObjectHierarchy(List<IGTPObject> createdObjects, String userId, boolean reinitCompo, boolean activateNotif)
	{
		boolean res = true;
		ObjTemplateMapping firstObjTemplateMapping = parser.getComposition().getExcelTemplate().getObjTemplateMap().get(parser.getComposition().getFirstObjTemplateNumId());

		int nbObjectsToImport = 0;
		for (Map.Entry<ObjTemplateMapping, List<ExcelImportObject>> e : createdObjectsMap.entrySet())
			if (!e.getKey().isDoNotImport())
				nbObjectsToImport += e.getValue().size();

		// Saving fills 70 percent of the progress bar, split evenly among importable objects; e.g.
		// 35 objects give 2.0 per object. With no importable objects the division gives infinity.
		double increment = 70.0 / nbObjectsToImport;

		boolean first = true;
		// Only the first root object gets the starting value 20; the following ones pass -1.
		for (ExcelImportObject excelImportObject : createdObjectsMap.get(firstObjTemplateMapping))
		{
			// The first failing root hierarchy stops the save; roots already saved are not undone
			// here.
			if (!excelImportObject.saveObjectHierarchy(createdObjects, this.userId, false, increment, first ? 20 : -1, activateNotif))
			{
				res = false;
				break;
			}

			first = false;
		}

		return res;
	}

	/**
	 * Import the file
	 *
	 * @param excelObject
	 *        The currently read Excel object
	 * @return
	 */
	protected ERROR_CODES importFile(ExcelImportObject excelObject)
	{
		// A file is attached only when the template names both the category and the attribute that
		// receive it.
		if (excelObject.getObjTemplateMapping().containsFile() && (A3DStringUtils.stringNotNullOrEmpty(excelObject.getObjTemplateMapping().getFileCatId()) && A3DStringUtils.stringNotNullOrEmpty(excelObject.getObjTemplateMapping().getFileAttId())))
		{
			Map<String, IGTPAttribute> categoryCompositionMap;
			Map<String, Map<String, IGTPAttribute>> objCompositionMap = excelObject.getGTPObject().getComposition();
			categoryCompositionMap = objCompositionMap.get(excelObject.getObjTemplateMapping().getFileCatId());

			IGTPAttribute currAtt = findAttributeWithId(categoryCompositionMap, excelObject.getObjTemplateMapping().getFileAttId());

			if (currAtt == null)
			{
				excelLogger.addErrorLog("Impossible de trouver l'attribut pour dépôt du fichier de diagnostic", null, true);
				return ERROR_CODES.INTERNAL_ERROR;
			}

			// Upload du fichier de diagnostique
			List<Observer> observers = new ArrayList<Observer>();
			// The file uploaded is the Excel file being imported, stored in the target attribute
			// with its absolute path as name and path.
			File file = new File(excelFileName);
			String idDoc = GTPDataFactory.getGTPDataFactory().getDataManager().uploadFile(userId, A3DFileUtils.getExtension(file), file, observers);
			// When the upload returns no document id the attribute is left unchanged and no error
			// is reported.
			if (idDoc != null)
			{
				IGTPAttributeValue attValue = currAtt.getNewValue();
				if (!attValue.setFileId(idDoc))
				{
					excelLogger.addErrorLog("Impossible de sauvegarder le fichier diagnostic", null, true);
					return ERROR_CODES.INTERNAL_ERROR;
				}
				attValue.setFileName(file.getAbsolutePath());
				attValue.setFilePath(file.getAbsolutePath());
				attValue.setIsGedFile(false);
				currAtt.setValue(attValue);
				currAtt.setModified(true);
			}
		}

		return ERROR_CODES.NO_ERROR;
	}

	/**
	 * Links the read objects following the given relation list, then the next ones recursively
	 *
	 * @param excelObjects
	 *        The currently read Excel objects
	 * @param relListMapping
	 *        The relation list to apply
	 * @return
	 */
	private ERROR_CODES createLinks(List<ExcelImportObject> excelObjects, RelationListMapping relListMapping)
	{
		ERROR_CODES res = ERROR_CODES.NO_ERROR;
		// The recursion ends when a level yields no objects or the relation list has no next
		// level.
		if (A3DUtils.collectionNotNullOrEmpty(excelObjects) && relListMapping != null)
		{
			List<ExcelImportObject> newExcelObjects = new ArrayList<ExcelImportObject>();
			/*Get The excelObjectId from the first Object*/
			for (ExcelImportObject excelObject : excelObjects)
			{
				/*Find the first relation with the excelObjectId*/
				String containerId = null;

				for (RelationTypeMapping relTypeMapping : relListMapping.getLstRel())
				{
					List<String> contents = new ArrayList<String>();
					containerId = null;
					IGTPRelationType relType = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationType(relTypeMapping.getRelationTypeNumId());
					if (relType != null)
					{
						// For a downward relation the current object must be the container;
						// candidate contents are the content types that have a template and, when
						// a son list is given, appear in it.
						if (relTypeMapping.isDown())
						{
							/*If the curr excelObject is the father of the corresponding objectType*/
							if (A3DStringUtils.stringNotNullOrEmpty(excelObject.getObjTemplateMapping().getId()))
							{
								if (relType.getContainer().getId().equals(excelObject.getObjTemplateMapping().getId()))
									containerId = relType.getContainer().getId();
							} else if (A3DUtils.collectionNotNullOrEmpty(excelObject.getObjTemplateMapping().getIdList()))
							{
								for (String id : excelObject.getObjTemplateMapping().getIdList())
									if (relType.getContainer().getId().equals(id))
									{
										containerId = relType.getContainer().getId();
										break;
									}
							}

							for (IGTPObjectType ot : relType.getContentMap().values())
								if (objMap.containsKey(ot.getId()) && (!A3DUtils.listNotNullOrEmpty(relTypeMapping.getSonList()) || (A3DUtils.listNotNullOrEmpty(relTypeMapping.getSonList())) && relTypeMapping.getSonList().contains(ot)))
									contents.add(ot.getId());

						} else
						{
							IGTPObjectType containerObjType = null;
							/*If the curr excelObject is a son of the corresponding objectType*/
							if (A3DStringUtils.stringNotNullOrEmpty(excelObject.getObjTemplateMapping().getId()))
							{
								containerObjType = relType.getContentMap().get(excelObject.getObjTemplateMapping().getId());
								/*Container is the curr object*/
								containerId = containerObjType != null && objMap.containsKey(containerObjType.getId()) ? containerObjType.getId() : null;
							} else if (A3DUtils.collectionNotNullOrEmpty(excelObject.getObjTemplateMapping().getIdList()))
							{
								for (String id : excelObject.getObjTemplateMapping().getIdList())
								{
									containerObjType = relType.getContentMap().get(id);
									/*Container is the curr object*/
									containerId = containerObjType != null && objMap.containsKey(containerObjType.getId()) ? containerObjType.getId() : null;
									// The ids of a multi-id template are tried until one matches
									// for the upward case.
									if (containerId != null)
										break;
								}
							}
							if (objMap.containsKey(relType.getContainer().getId())) contents.add(relType.getContainer().getId());
						}

						// Objects are linked when their declared father unique ids contain the
						// current object's unique internal id; linked objects form the next level.
						if (A3DStringUtils.stringNotNullOrEmpty(containerId) && A3DUtils.collectionNotNullOrEmpty(contents))
						{
							for (Map.Entry<ObjTemplateMapping, List<ExcelImportObject>> entry : createdObjectsMap.entrySet())
							{
								ObjTemplateMapping crtObjTemplate = entry.getKey();
								Collection<String> idList = new ArrayList<String>();

								if (A3DStringUtils.stringNotNullOrEmpty(crtObjTemplate.getId()))
									idList.add(crtObjTemplate.getId());
								else if (A3DUtils.collectionNotNullOrEmpty(crtObjTemplate.getIdList()))
									idList.addAll(crtObjTemplate.getIdList());

								for (String id : idList)
								{
									if (contents.contains(id) && A3DUtils.collectionNotNullOrEmpty(entry.getValue()))
										for (ExcelImportObject tmpObject : entry.getValue())
											if (tmpObject.getLstFatherUniqueId().contains(excelObject.getUniqueInternalId()))
											{
												excelObject.addSonOrFather(relTypeMapping, tmpObject);
												newExcelObjects.add(tmpObject);
											}
								}
							}
						}
					}
				}
			}

			res = createLinks(newExcelObjects, relListMapping.getNextRel());
		}
		return res;
	}

	/**
	 * Parses the file to generate imported objects
	 *
	 * @param objTemplate
	 *        The objTemplate to treat
	 * @return
	 */
	private ERROR_CODES createObjects(ObjTemplateMapping objTemplate)
	{
		ERROR_CODES res = ERROR_CODES.NO_ERROR;

		// Sheet iteration and the object index are reset for every template, so each template is
		// read from its first sheet and first object.
		objTemplate.initNextSheet();

		currentObjectIndex = -1;

		try
		{
			// Objects are read until goToNextObject finds no more; the first error stops the loop
			// and is returned.
			do
			{
				if (!goToNextObject(objTemplate))
					return res;
				// Any error other than NO_ERROR ends reading for this template and is passed up.
				res = createObject(objTemplate);
			} while (res == ERROR_CODES.NO_ERROR);
		} catch (ExcelFormatterException e)
		{
			excelLogger.addErrorLog(e.getMessage(), e, true);
			return ERROR_CODES.EXCEL_FILE_READING_ERROR;
		}
		return res;
	}

	/**
	 * Creates the Excel import object for the given template
	 *
	 * @param objTemplate
	 *        The objTemplate to treat
	 * @return the new import object
	 */
	protected abstract ExcelImportObject createExcelImportObject(ObjTemplateMapping objTemplate);

	/**
	 * Parses the file to generate the current Object
	 *
	 * @param objTemplate
	 *        The objTemplate to treat
	 * @return The success or error code of the operation
	 */
	private ERROR_CODES createObject(ObjTemplateMapping objTemplate)
	{
		ERROR_CODES res = ERROR_CODES.NO_ERROR;
		ExcelImportObject object = createExcelImportObject(objTemplate);

		// managing mapping of sheet attributes
		// NB if isNewObjectOnNewWorksheet is false, we read all worksheets
		List<ExcelWorksheet> lstSheet = new ArrayList<ExcelWorksheet>();

		// Objects not spread over sheets gather attributes from all of the template's sheets,
		// starting with the sheet holding the id; otherwise only the current sheet is read.
		if (!objTemplate.isNewObjectOnNewWorksheet())
		{
			lstSheet.addAll(objTemplate.getWorkSheetListWithIdFirst());
			object.setMappingAttExcelId(getMappingWithId(null, objTemplate));
		} else
		{
			lstSheet.add(objTemplate.getCurrentSheet());
			object.setMappingAttExcelId(getMappingWithId(objTemplate.getCurrentSheet(), objTemplate));
		}

		Iterator<ExcelWorksheet> it = lstSheet.iterator();
		ExcelWorksheet sheet = null;

		if (it.hasNext())
			sheet = it.next();

		while ((sheet != null) && (res == ERROR_CODES.NO_ERROR))
		{
			res = manageMappingAttExcelList(object, sheet);
			if (res == ERROR_CODES.NO_ERROR)
			{
				// fathers already set on the object are not read again
				if (!A3DUtils.collectionNotNullOrEmpty(object.getLstFathers()))
				{
					// the object reads cells containing the father ID
					res = fillFatherValue(object, sheet);
					if (res == ERROR_CODES.NO_ERROR)
						res = fillFatherUniqueId(object, sheet);
				}

				if (it.hasNext())
					sheet = it.next();
				else
					sheet = null;
			}
		}

		// Only objects read without error are registered.
		if (res == ERROR_CODES.NO_ERROR)
			registerCreatedObject(object);

		// reload properly the worksheets
		if (!objTemplate.isNewObjectOnNewWorksheet())
		{
			objTemplate.resetNextSheet();
			objTemplate.initNextSheet();
		}

		return res;
	}

	/**
	 * Reads to cell containing the father unique ID
	 *
	 * @param object
	 *        The currently read object
	 * @param currentSheet
	 *        The current excel sheet
	 * @return
	 */
	private ERROR_CODES fillFatherUniqueId(ExcelImportObject object, ExcelWorksheet currentSheet)
	{
		ERROR_CODES res = ERROR_CODES.NO_ERROR;
		// The root template has no father; only the other templates read one.
		if (!A3DStringUtils.stringNotNullOrEmpty(object.getObjTemplateMapping().getId()) || !object.getObjTemplateMapping().getId().equals(parser.getComposition().getFirstObjTemplateNumId()))
		{
			Object readValue = null;
			Integer objTemplateCount = currentObjectIndex;

			// When no unique father cell is mapped, the father unique id is built from the chain
			// of already registered fathers.
			if (object.getObjTemplateMapping().getUniqueFatherCol() != null && object.getObjTemplateMapping().getUniqueFatherRow() != -1)
			{
				// Position is the mapped cell plus increment × object index; e.g. row 5 with row
				// increment 2 for object 3 gives row 11.
				int col = ExcelUtils.getExcelColumnNumber(object.getObjTemplateMapping().getUniqueFatherCol()) + (object.getObjTemplateMapping().getUniqueFatherColIncrement() * objTemplateCount);
				int row = object.getObjTemplateMapping().getUniqueFatherRow() + (object.getObjTemplateMapping().getUniqueFatherRowIncrement() * objTemplateCount);
				int sheetNumber = -1;

				String fatherSheetName = object.getObjTemplateMapping().getUniqueFatherSheetName();

				// With no father sheet named, the father cell is read on the current sheet.
				if (fatherSheetName == null || fatherSheetName.isEmpty())
					fatherSheetName = currentSheet.getSheetName();

				if (A3DStringUtils.stringNotNullOrEmpty(fatherSheetName))
				{
					sheetNumber = currentExcelDoc.getSheetNumberFromSheetName(fatherSheetName, true);

					// If the sheet is not found, no father id is added and no error is returned.
					if (sheetNumber != -1)
					{
						IExcelFormatter excelFormatter = object.getObjTemplateMapping().getFormatFunction().getFormatter();
						if (excelFormatter == null)
						{
							excelLogger.addErrorLog("Impossible de trouver la classe de formattage de données : " + object.getObjTemplateMapping().getFormatFunction().getFormatClass(), null, true);
							res = ERROR_CODES.INTERNAL_ERROR;
							return res;
						}
						try
						{
							readValue = excelFormatter.readValue(currentExcelDoc, sheetNumber, row, col, object.getObjTemplateMapping().getFatherType(), -1, -1);
						} catch (ExcelFormatterException e)
						{
							excelLogger.addErrorLog(e.getMessage() + "<br>" + object.getVisibleFoundIdLocation(), e, true);
							return ERROR_CODES.BAD_FATHER;
						}

						// An empty father value is an error; readValue must not return null here,
						// since toString is called on it.
						if (A3DStringUtils.stringNotNullOrEmpty(readValue.toString()))
							object.addFatherUniqueId(readValue);
						else
						{
							excelLogger.addErrorLog("Valeur nulle trouvée dans le fichier Excel à la cellule " + ExcelUtils.getExcelColumn(col) + row + " dans l'onglet " + fatherSheetName, null, true);
							return ERROR_CODES.BAD_FATHER;
						}
					}
				}
			} else
				object.addFatherUniqueId(buildAutomaticFatherUniqueId(object));
		}
		return res;
	}

	/**
	 * Builds the object's unique id
	 *
	 * @param object
	 *        The current object
	 * @return The father's unique ID
	 */
	private String buildAutomaticFatherUniqueId(ExcelImportObject object)
	{
		String res = "";

		// The result is the ancestors' ids concatenated, root first; an object with no father, or
		// whose father is not registered, gives an empty string.
		for (Map.Entry<ObjTemplateMapping, List<ExcelImportObject>> entry : createdObjectsMap.entrySet())
			if (A3DUtils.collectionNotNullOrEmpty(entry.getValue()))
				for (ExcelImportObject tmpObject : entry.getValue())
					if (A3DUtils.collectionNotNullOrEmpty(object.getLstFathers()) && (object.getLstFathers().iterator().next().equals(tmpObject) || object.getLstFathers().iterator().next().getFatherIdValue().equals(tmpObject.getUniqueInternalId())))
					{
						res = buildAutomaticFatherUniqueId(tmpObject) + object.getLstFathers().iterator().next().getFatherIdValue();
						break;
					}
		return res;
	}

	/**
	 * Reads to cell containing the father ID
	 *
	 * @param object
	 *        The currently read object
	 * @param currentSheet
	 *        The current excel sheet
	 * @return
	 */
	private ERROR_CODES fillFatherValue(ExcelImportObject object, ExcelWorksheet currentSheet)
	{
		ERROR_CODES res = ERROR_CODES.NO_ERROR;

		if (!A3DStringUtils.stringNotNullOrEmpty(object.getObjTemplateMapping().getId()) || !object.getObjTemplateMapping().getId().equals(parser.getComposition().getFirstObjTemplateNumId()))
		{
			Object readValue = null;
			Integer objTemplateCount = currentObjectIndex;

			// Unlike the unique father id, a missing father cell mapping is an error for non-root
			// templates.
			if (object.getObjTemplateMapping().getFatherCol() != null && object.getObjTemplateMapping().getFatherRow() != -1)
			{
				int col = ExcelUtils.getExcelColumnNumber(object.getObjTemplateMapping().getFatherCol()) + (object.getObjTemplateMapping().getFatherColIncrement() * objTemplateCount);
				int row = object.getObjTemplateMapping().getFatherRow() + (object.getObjTemplateMapping().getFatherRowIncrement() * objTemplateCount);
				int sheetNumber = -1;
				String fatherSheetName = object.getObjTemplateMapping().getFatherSheetName();

				if (fatherSheetName == null || fatherSheetName.isEmpty())
					fatherSheetName = currentSheet.getSheetName();

				if (A3DStringUtils.stringNotNullOrEmpty(fatherSheetName))
				{
					sheetNumber = currentExcelDoc.getSheetNumberFromSheetName(fatherSheetName, true);

					if (sheetNumber != -1)
					{
						IExcelFormatter excelFormatter = object.getObjTemplateMapping().getFormatFunction().getFormatter();
						if (excelFormatter == null)
						{
							excelLogger.addErrorLog("Impossible de trouver la classe de formattage de données : " + object.getObjTemplateMapping().getFormatFunction().getFormatClass(), null, true);
							res = ERROR_CODES.INTERNAL_ERROR;
							return res;
						}
						try
						{
							readValue = excelFormatter.readValue(currentExcelDoc, sheetNumber, row, col, object.getObjTemplateMapping().getFatherType(), -1, -1);
						} catch (ExcelFormatterException e)
						{
							excelLogger.addErrorLog(e.getMessage(), e, true);
							return ERROR_CODES.BAD_FATHER;
						}

						// The father is stored with its cell column, row and sheet, so failures
						// can later point to the cell.
						if (A3DStringUtils.stringNotNullOrEmpty(readValue.toString()))
							object.addFather(readValue, ExcelUtils.getExcelColumn(col), String.valueOf(row), fatherSheetName);
						else
						{
							excelLogger.addErrorLog("Valeur nulle trouvée dans le fichier Excel à la cellule " + ExcelUtils.getExcelColumn(col) + row + " dans l'onglet " + fatherSheetName, null, true);
							return ERROR_CODES.BAD_FATHER;
						}
					}
				}
			} else
			{
				if (A3DStringUtils.stringNotNullOrEmpty(object.getObjTemplateMapping().getId()))
					excelLogger.addErrorLog("La cellule contenant l'identifiant du père de l'objet type " + GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(object.getObjTemplateMapping().getId()).getName() + " n'est pas renseignée dans le fichier de mappage.<br>" + object.getVisibleFoundIdLocation(), null, true);
				else if (A3DUtils.collectionNotNullOrEmpty(object.getObjTemplateMapping().getIdList()))
				{
					String idList = object.getObjTemplateMapping().getIdList().toString().replace("[", "").replace("]", "");
					excelLogger.addErrorLog("La cellule contenant l'identifiant du père de l'objet type d'identifiant(s) " + idList + " n'est pas renseignée dans le fichier de mappage.<br>" + object.getVisibleFoundIdLocation(), null, true);
				}

				res = ERROR_CODES.INTERNAL_ERROR;
				return res;
			}
		}
		return res;
	}

	/**
	 * @param mappingWithId:
	 *        the id mapping of the object type mapping
	 * @return is not internal id : the real id type, if is internal id : 9999
	 */
	private int getIdType(MappingAttExcel mappingWithId)
	{
		if (mappingWithId != null)
		{
			if (mappingWithId.isInternalId())
				return 9999;

			IGTPAttributeType attType = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(mappingWithId.getAttNumId());
			return attType.getTypeAsInt();
		}
		return -1;
	}

	/**
	 * @param value:
	 *        the value of the id
	 * @param valueType:
	 *        the type of id value (text, number...)
	 * @return true if the value is a usable id
	 */
	private boolean isValidId(Object value, int valueType)
	{
		// An id is rejected when null, empty or "0"; for type codes 5 and 10 any text that parses
		// to zero (e.g. "0.0") is rejected as well.
		return !(value == null || value.toString().isEmpty() || value.toString().equals("0") || ((valueType == 5 || valueType == 10) && Conversion.parseStringToDouble(value.toString()) == 0.0));
	}

	/**
	 * @param sheet
	 *        the sheet to look in, or null to use the first worksheet of the template
	 * @param objTemplate
	 *
	 * @return the mapping holding the id of the current object
	 */
	private MappingAttExcel getMappingWithId(ExcelWorksheet sheet, ObjTemplateMapping objTemplate)
	{
		MappingAttExcel attMapping = null;

		if (sheet != null)
			attMapping = sheet.getMappingWithId();
		else
			attMapping = objTemplate.getWorkSheetListWithIdFirst().get(0).getMappingWithId();

		return attMapping;
	}

	/**
	 * @param objTemplate
	 * @return true if there can be more objects, false otherwise
	 * @throws ExcelFormatterException
	 */
	private boolean goToNextObject(ObjTemplateMapping objTemplate) throws ExcelFormatterException
	{
		// With a per-sheet maximum, objects are counted per worksheet: index 0 to max-1, then
		// either the next sheet starting again at 0 or the end of reading when a template does not
		// spread objects over several sheets.
		if (objTemplate.getMaxObjPerWorksheet() != 0)
		{
			// limited number of objects per worksheet
			if (currentObjectIndex >= objTemplate.getMaxObjPerWorksheet() - 1)
			{
				if (!objTemplate.isNewObjectOnNewWorksheet())
					return false;
				objTemplate.getNextSheet();
				currentObjectIndex = 0;
			} else
				currentObjectIndex++;

			ExcelWorksheet sheet = objTemplate.getCurrentSheet();
			if (sheet == null)
				return false;

			MappingAttExcel attMapping = sheet.getMappingWithId();

			// read the id cell of the current object
			while (!(isValidId(readValue(attMapping, currentObjectIndex, sheet, getIdType(attMapping)), getIdType(attMapping))))
			{
				// try next object if current object is not valid
				if (currentObjectIndex < objTemplate.getMaxObjPerWorksheet() - 1)
				{
					currentObjectIndex++;

				} else
				{
					// try next sheet if limit is max ObjPerWorksheet

					if (objTemplate.isNewObjectOnNewWorksheet())
					{
						objTemplate.getNextSheet();
						currentObjectIndex = 0;
						sheet = objTemplate.getCurrentSheet();
					} else
						return false;

					if (sheet == null)
						return false;
					attMapping = sheet.getMappingWithId();
				}
			}
		} else
		{
			// handle multiple objects
			ExcelWorksheet sheet = objTemplate.getCurrentSheet();
			if (sheet == null)
				return false;
			currentObjectIndex++;

			// A unique template yields exactly one object: only the first call, with index 0,
			// returns true.
			if (objTemplate.isUnique())
			{
				return (currentObjectIndex == 0);
			}

			MappingAttExcel attMapping = null;
			attMapping = getMappingWithId(sheet, objTemplate);

			if (attMapping == null)
			{
				if (A3DStringUtils.stringNotNullOrEmpty(objTemplate.getId()))
					throw new ExcelFormatterException("Erreur de mappage : aucun attribut identifiant pour l'objet type " + GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(objTemplate.getId()) + " dans l'onglet " + sheet.getSheetName());
				else if (A3DUtils.collectionNotNullOrEmpty(objTemplate.getIdList()))
				{
					String idList = objTemplate.getIdList().toString().replace("[", "").replace("]", "");
					throw new ExcelFormatterException("Erreur de mappage : aucun attribut identifiant pour l'objet type d'identifiant(s) " + idList + " dans l'onglet " + sheet.getSheetName());
				}
			}
			// read the id cell of the current object
			while (!(isValidId(readValue(attMapping, currentObjectIndex, sheet, getIdType(attMapping)), getIdType(attMapping))))
			{
				// try next object if current object is not valid
				if (objTemplate.isNewObjectOnNewWorksheet())
				{
					sheet = objTemplate.getNextSheet();
					currentObjectIndex = 0;
					if (sheet == null)
						return false;
					attMapping = getMappingWithId(sheet, objTemplate);

					if (attMapping == null)
					{
						if (A3DStringUtils.stringNotNullOrEmpty(objTemplate.getId()))
							throw new ExcelFormatterException("Erreur de mappage : aucun attribut identifiant pour l'objet type " + GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(objTemplate.getId()) + " dans l'onglet " + sheet.getSheetName());
						else if (A3DUtils.collectionNotNullOrEmpty(objTemplate.getIdList()))
						{
							String idList = objTemplate.getIdList().toString().replace("[", "").replace("]", "");
							throw new ExcelFormatterException("Erreur de mappage : aucun attribut identifiant pour l'objet type d'identifiant(s) " + idList + " dans l'onglet " + sheet.getSheetName());
						}
					}
				} else
					return false;
			}
		}

		return true;
	}

	/**
	 * Read the value for given parameters
	 *
	 * @param currMappingAttExcel
	 * @param objTemplate
	 * @param curSheet
	 * @param currAttType
	 *
	 * @return the read value
	 *
	 * @throws ExcelFormatterException
	 */
	protected Object readValue(MappingAttExcel currMappingAttExcel, ObjTemplateMapping objTemplate, ExcelWorksheet curSheet, int currAttType) throws ExcelFormatterException
	{
		Integer objTemplateCount = currentObjectIndex;
		return readValue(currMappingAttExcel, objTemplateCount, curSheet, currAttType, 0);

	}

	/**
	 * reads values from excel
	 *
	 * @param currMappingAttExcel
	 * @param objTemplateCount
	 * @param curSheet
	 * @param currAttType
	 * @return
	 * @throws ExcelFormatterException
	 */
	protected Object readValue(MappingAttExcel currMappingAttExcel, int objTemplateCount, ExcelWorksheet curSheet, int currAttType) throws ExcelFormatterException
	{
		return readValue(currMappingAttExcel, objTemplateCount, curSheet, currAttType, 0);
	}

	/**
	 * reads values from excel
	 *
	 * @param currMappingAttExcel
	 * @param objTemplateCount
	 * @param curSheet
	 * @param currAttType
	 * @param tabLine
	 * @return
	 * @throws ExcelFormatterException
	 */
	protected Object readValue(MappingAttExcel currMappingAttExcel, int objTemplateCount, ExcelWorksheet curSheet, int currAttType, int tabLine) throws ExcelFormatterException
	{
		// Object is the first column column + (curr column_incrementation * object index) + (tab incrementation * attribute in tab index)
		// Object is the first row + (curr row_incrementation * object index) + (tab incrementation * attribute in tab index)

		Object res = null;

		// Cell position is base cell + sheet step × object index + tab step × tab line; e.g. col
		// "B" (2) with sheet col step 3, object 2, tab line 1 and tab col step 1 gives column 2 +
		// 6 + 1 = 9.
		int col = ExcelUtils.getExcelColumnNumber(currMappingAttExcel.getCol()) + (curSheet.getColIncrement() * objTemplateCount) + (tabLine * currMappingAttExcel.getColIncrement());
		int row = currMappingAttExcel.getRow() + (curSheet.getRowIncrement() * objTemplateCount) + (tabLine * currMappingAttExcel.getRowIncrement());
		int colMax = ExcelUtils.getExcelColumnNumber(currMappingAttExcel.getColMax()) + (curSheet.getColIncrement() * objTemplateCount) + (tabLine * currMappingAttExcel.getColIncrement());
		int rowMax = currMappingAttExcel.getRowMax() + (curSheet.getRowIncrement() * objTemplateCount) + (tabLine * currMappingAttExcel.getRowIncrement());

		// A cell is read only for the very first object and line, or when the increments actually
		// move the cell; a zero increment for a later object leaves the same cell, and null is
		// returned instead of reading that cell again.
		if ((objTemplateCount <= 0 && tabLine <= 0) || ((ExcelUtils.getExcelColumnNumber(currMappingAttExcel.getCol())) != col) || (currMappingAttExcel.getRow()) != row)
		{
			int sheetNumber = curSheet.getSheetNumber();
			if (A3DStringUtils.stringNotNullOrEmpty(curSheet.getSheetName()))
				sheetNumber = currentExcelDoc.getSheetNumberFromSheetName(curSheet.getSheetName(), true);

			if (sheetNumber == -1)
				throw new ExcelFormatterException("Erreur, l'onglet " + curSheet.getSheetName() + " n'existe pas dans le fichier Excel.");
			else
			{
				IExcelFormatter excelFormatter = null;

				// With no format function the default formatter is used.
				if (currMappingAttExcel.getFormatFunction() != null)
					excelFormatter = currMappingAttExcel.getFormatFunction().getFormatter();
				else
					excelFormatter = FormattingClassFactory.getFormatter(null);

				if (excelFormatter == null)
					throw new ExcelFormatterException("Impossible de trouver la classe de formattage de données : " + currMappingAttExcel.getFormatFunction().getFormatClass());

				res = excelFormatter.readValue(currentExcelDoc, sheetNumber, row, col, currAttType, rowMax, colMax);
			}
		}

		return res;
	}

	/**
	 * Reads the id of the object given with the excel doc currently opened
	 *
	 * @param wantedSheet
	 * @param objTemplate
	 * @return the ID of the object on the current row
	 * @throws ExcelFormatterException
	 */
	protected String readUniqueId(ExcelWorksheet wantedSheet, ObjTemplateMapping objTemplate) throws ExcelFormatterException
	{
		Object res = null;
		Integer objTemplateCount = currentObjectIndex;
		ExcelWorksheet curSheet = objTemplate.getInternalIdSheet(wantedSheet);

		// Object is the first column column + (curr column_incrementation * object index)
		// Object is the first row + (curr row_incrementation * object index)
		int col = ExcelUtils.getExcelColumnNumber(objTemplate.getInternalIdCol(curSheet)) + (curSheet.getColIncrement() * objTemplateCount);
		int row = objTemplate.getInternalIdRow(curSheet) + (curSheet.getRowIncrement() * objTemplateCount);

		// Same rule as in readValue: a later object whose increments are zero would land on the
		// first object's cell, so nothing is read and null is returned; row or column -1 means no
		// internal id cell is mapped.
		if (row != -1 && col != -1 && (objTemplateCount <= 0 || ((ExcelUtils.getExcelColumnNumber(objTemplate.getInternalIdCol(curSheet))) != col) || (objTemplate.getInternalIdRow(curSheet)) != row))
		{
			int sheetNumber = curSheet.getSheetNumber();
			if (A3DStringUtils.stringNotNullOrEmpty(curSheet.getSheetName()))
				sheetNumber = currentExcelDoc.getSheetNumberFromSheetName(curSheet.getSheetName(), true);

			if (sheetNumber == -1)
			{
				excelLogger.addErrorLog("Erreur, mauvais numéro de feuille de calcul : " + sheetNumber + ":" + curSheet.getSheetName(), null, true);
			} else
			{
				IExcelFormatter excelFormatter = FormattingClassFactory.getFormatter(null);
				if (excelFormatter != null)
					res = excelFormatter.readValue(currentExcelDoc, sheetNumber, row, col, 11, -1, -1);
				else
				{
					excelLogger.addErrorLog("Impossible de trouver la classe de formattage de données par défaut.", null, true);
				}
			}
		}
		return (res != null) ? res.toString() : null;
	}

	/**
	 * Reads doc and fills the object with required attributes and values
	 *
	 * @param excelObject
	 * @param sheet
	 * @return ERROR_CODES.NO_ERROR if no error, an error code otherwise
	 */
	protected ERROR_CODES manageMappingAttExcelList(ExcelImportObject excelObject, ExcelWorksheet sheet)
	{
		ERROR_CODES res = ERROR_CODES.NO_ERROR;
		int colIndex = -1;
		ObjTemplateMapping currObjTemplateMapping = excelObject.getObjTemplateMapping();
		Map<MappingAttExcel, Object> mapAttributeImportValue = new LinkedHashMap<MappingAttExcel, Object>();
		Map<MappingAttExcel, ArrayList<Object>> mapTabAttributeImportValue = new LinkedHashMap<MappingAttExcel, ArrayList<Object>>();
		Map<MappingAttExcel, Integer> mapNbLinesToRead = new HashMap<MappingAttExcel, Integer>();
		try
		{
			// get the uniqueInternalId
			fillObjectUniqueId(excelObject, sheet, currObjTemplateMapping);
		} catch (ExcelFormatterException e)
		{
			excelLogger.addErrorLog(e.getMessage() + "<br>" + excelObject.getVisibleFoundIdLocation(), e, true);
			return ERROR_CODES.EXCEL_FILE_READING_ERROR;
		}

		for (MappingAttExcel mappingAttExcel : sheet.getMappingAttExcelList())
		{
			int typeOfAttType = -1;
			IGTPAttributeType attType = null;

			if (mappingAttExcel.isInternalId())
				typeOfAttType = 9999;
			else
			{
				attType = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(mappingAttExcel.getAttNumId());
				typeOfAttType = attType.getTypeAsInt();
			}

			if (typeOfAttType != -1)
			{
				// a classic attribute mapping

				if (mappingAttExcel.getMappingAttTabExcelList().isEmpty())
				{
					// the current mappingAttExcel is a single attribute (not tab)

					Object value;
					try
					{
						value = readValue(mappingAttExcel, currObjTemplateMapping, sheet, typeOfAttType);
					} catch (ExcelFormatterException e)
					{
						excelLogger.addErrorLog(e.getMessage() + "<br>" + excelObject.getVisibleFoundIdLocation(), e, true);
						return ERROR_CODES.EXCEL_FILE_READING_ERROR;
					}

					// in any case
					if (mappingAttExcel.isId() || mappingAttExcel.isAttributeNotNullForImport())
					{
						// Id and mandatory attributes use the same zero and empty checks as
						// isValidId; failing them rejects the whole object.
						if (value == null || value.toString().isEmpty() || value.toString().equals("0") || ((typeOfAttType == 5 || typeOfAttType == 10) && Conversion.parseStringToDouble(value.toString()) == 0.0))
						{
							appendErrorMsg("La valeur lue à la cellule " + getCurrentColumn(mappingAttExcel, currObjTemplateMapping, sheet, typeOfAttType, 0) + getCurrentRow(mappingAttExcel, currObjTemplateMapping, sheet, typeOfAttType, 0) + " de l'onglet " + sheet.getSheetName() + " est nulle ou vide.");
							return ERROR_CODES.INVALID_OBJECT_FOR_IMPORT;
						}

						// The value "A3D_CREATE" in an internal id cell marks an object to be
						// created; the random id set here is replaced by the cell value on the
						// next statement, but the forced creation flag stays.
						if (mappingAttExcel.isInternalId() && value.equals("A3D_CREATE"))
						{
							excelObject.setId(UUID.randomUUID().toString());
							excelObject.setForceCreation(true);
						}

						// we have a valid id, we store it
						excelObject.setId(value.toString());
						// Each cell where the id was found is recorded; more than one location
						// later reports the object as found several times.
						excelObject.addIdLocation(getCurrentColumn(mappingAttExcel, currObjTemplateMapping, sheet, typeOfAttType, 0), getCurrentRow(mappingAttExcel, currObjTemplateMapping, sheet, typeOfAttType, 0), sheet.getSheetName());
					}

					mapAttributeImportValue.put(mappingAttExcel, value);

				} else if (attType != null)
				{
					// the mappingAttExcel attribute belongs to a tab

					mapNbLinesToRead.put(mappingAttExcel, 0);
					Set<Integer> linesToRead = null;
					try
					{
						linesToRead = getTabLinesToRead(excelObject, sheet, mappingAttExcel, attType);
						// The line count is recorded before reading the tab, so a failure still
						// leaves 0 for this mapping.
						mapNbLinesToRead.put(mappingAttExcel, linesToRead.size());
					} catch (ExcelFormatterException e)
					{
						excelLogger.addErrorLog(e.getMessage() + "<br>" + excelObject.getVisibleFoundIdLocation(), e, true);
						return ERROR_CODES.EXCEL_FILE_READING_ERROR;
					}

					// iterate on attributes in the tab
					List<MappingAttExcel> mappingAttExcelTabList = mappingAttExcel.getMappingAttTabExcelList();
					for (MappingAttExcel currMappingAttTabExcel : mappingAttExcelTabList)
					{
						colIndex = -1;
						// search the attribute column position in the array
						if (attType.getConstraint().getLstColumn().size() > 0)
						{
							List<IGTPAttributeType> tmpList = attType.getConstraint().getLstColumn();
							int col = 0;
							for (IGTPAttributeType att : tmpList)
							{
								if (att.getId().equals(currMappingAttTabExcel.getAttNumId()))
								{
									colIndex = col;
									break;
								}
								col++;
							}
						}

						// attributes not found in the tab are skipped
						if (colIndex != -1)
						{
							Object value = null;
							ArrayList<Object> currValueList = new ArrayList<Object>();
							currMappingAttTabExcel.setDestColumn(colIndex);

							// read the value at the given position
							for (Integer line : linesToRead)
							{
								try
								{
									// A tab with a fixed cell ignores the object index; otherwise
									// lines are read relative to the current object's position.
									if (mappingAttExcel.getRow() != -1 && A3DStringUtils.stringNotNullOrEmpty(mappingAttExcel.getCol()))
										value = readValue(currMappingAttTabExcel, 0, sheet, attType.getConstraint().getLstColumn().get(colIndex).getTypeAsInt(), line);
									else
										value = readValue(currMappingAttTabExcel, currentObjectIndex, sheet, attType.getConstraint().getLstColumn().get(colIndex).getTypeAsInt(), line);

									currValueList.add(value);
								} catch (ExcelFormatterException e)
								{
									excelLogger.addErrorLog(e.getMessage() + "<br>" + excelObject.getVisibleFoundIdLocation(), e, true);
									return ERROR_CODES.EXCEL_FILE_READING_ERROR;
								}
							}

							mapTabAttributeImportValue.put(currMappingAttTabExcel, currValueList);
							// The tab mapping keeps only the last value read, in the plain
							// attribute map.
							mapAttributeImportValue.put(mappingAttExcel, value);
						}
					}
					excelObject.addMapTabAttributeImportValue(mappingAttExcel, mapTabAttributeImportValue);
				}
			}
		}

		excelObject.addMapAttributeImportValue(mapAttributeImportValue);
		excelObject.addMapNbLinesToRead(mapNbLinesToRead);
		return res;
	}

	/**
	 * Reads the given excel sheet and retrieves the unique Id thanks to the given MappingAtExcelTab and fillit to the object
	 *
	 * @param excelObject
	 * @param currSheet
	 * @param objTemplate
	 * @throws ExcelFormatterException
	 */
	private void fillObjectUniqueId(ExcelImportObject excelObject, ExcelWorksheet currSheet, ObjTemplateMapping objTemplate) throws ExcelFormatterException
	{
		String uniqueId = readUniqueId(currSheet, objTemplate);

		if (uniqueId != null)
			excelObject.setUniqueInternalId(uniqueId);
	}

	/**
	 * @param excelObject
	 * @param sheet
	 * @param mappingAttExcel
	 * @param attType
	 * @return the tab lines to read for the given object
	 * @throws ExcelFormatterException
	 */
	private Set<Integer> getTabLinesToRead(ExcelImportObject excelObject, ExcelWorksheet sheet, MappingAttExcel mappingAttExcel, IGTPAttributeType attType) throws ExcelFormatterException
	{
		Set<Integer> res = new LinkedHashSet<Integer>();

		// A tab with a fixed cell is shared by all objects: lines are scanned until an empty cell,
		// and only lines whose key equals this object's unique internal id are kept.
		if (mappingAttExcel.getRow() != -1 && A3DStringUtils.stringNotNullOrEmpty(mappingAttExcel.getCol()))
		{
			// the tab contains only one line

			int line = 0;
			Object value = readValue(mappingAttExcel, 0, sheet, 11, line);
			while (value != null && !value.toString().isEmpty())
			{
				if (value.equals(excelObject.getUniqueInternalId()))
					res.add(line);
				line++;
				value = readValue(mappingAttExcel, 0, sheet, 11, line);
			}

		} else
		{
			// The tab contains multiple lines, read only the considered ones

			// iterate on attributes in the tab
			List<MappingAttExcel> mappingAttExcelTabList = mappingAttExcel.getMappingAttTabExcelList();
			int colIndex = -1;
			for (MappingAttExcel currMappingAttTabExcel : mappingAttExcelTabList)
			{
				colIndex = -1;
				// search the attribute column position in the array
				if (attType.getConstraint().getLstColumn().size() > 0)
				{
					List<IGTPAttributeType> tmpList = attType.getConstraint().getLstColumn();
					int col = 0;
					for (IGTPAttributeType att : tmpList)
					{
						if (att.getId().equals(currMappingAttTabExcel.getAttNumId()))
						{
							colIndex = col;
							break;
						}
						col++;
					}
				}

				if (colIndex != -1)
				{
					currMappingAttTabExcel.setDestColumn(colIndex);

					// read the value at the given position
					int line = 0;
					ArrayList<Object> currValueList = new ArrayList<Object>();
					Object value = readValue(currMappingAttTabExcel, currentObjectIndex, sheet, attType.getConstraint().getLstColumn().get(colIndex).getTypeAsInt(), line);
					// For a per-object tab, consecutive non-empty cells of the id column are
					// counted; lines are numbered 0, 1, 2…, one per value found.
					while (currMappingAttTabExcel.isId() && value != null && !value.toString().isEmpty())
					{
						currValueList.add(value);
						if (currMappingAttTabExcel.isId())
							res.add(line);
						line++;
						value = readValue(currMappingAttTabExcel, currentObjectIndex, sheet, attType.getConstraint().getLstColumn().get(colIndex).getTypeAsInt(), line);
					}
				}
			}
		}

		return res;
	}

	/**
	 * Registers the current CreatedObject in a HashMap of created object to resolve relationships
	 *
	 * @param excelObject
	 */
	protected void registerCreatedObject(ExcelImportObject excelObject)
	{
		if (createdObjectsMap == null)
			createdObjectsMap = new HashMap<ObjTemplateMapping, List<ExcelImportObject>>();

		// Objects are grouped by template, keeping insertion order since the map is a
		// LinkedHashMap.
		if (createdObjectsMap.get(excelObject.getObjTemplateMapping()) == null)
			createdObjectsMap.put(excelObject.getObjTemplateMapping(), new ArrayList<ExcelImportObject>());

		boolean register = true;
		// A second object with the same unique internal id is merged into the first one: its id
		// locations, fathers and father unique ids are added to the existing object, and it is not
		// registered itself.
		for (ExcelImportObject obj : createdObjectsMap.get(excelObject.getObjTemplateMapping()))
			if (obj.getUniqueInternalId().equals(excelObject.getUniqueInternalId()))
			{
				obj.getFoundIdLocation().addAll(excelObject.getFoundIdLocation());

				if (A3DUtils.collectionNotNullOrEmpty(excelObject.getLstFathers()))
					for (ExcelFatherObject fatherObject : excelObject.getLstFathers())
						obj.addFather(fatherObject);

				if (A3DUtils.collectionNotNullOrEmpty(excelObject.getLstFatherUniqueId()))
					for (Object fatherUniqueId : excelObject.getLstFatherUniqueId())
						obj.addFatherUniqueId(fatherUniqueId);

				register = false;
				break;
			}

		if (register)
		{
			// we store the objects  created by the associated OT
			if (firstCreatedObjects == null)
				firstCreatedObjects = new ArrayList<ExcelImportObject>();

			//we put the associated excelObject in the firstCreatedObjects list only if it's the first object file in the compoTemplate
			if (A3DStringUtils.stringNotNullOrEmpty(excelObject.getObjTemplateMapping().getId()) && excelObject.getObjTemplateMapping().getId().equals(parser.getComposition().getFirstObjTemplateNumId()))
			{
				firstCreatedObjects.add(excelObject);
				excelObject.setGTPObject(firstObject);
			}
			createdObjectsMap.get(excelObject.getObjTemplateMapping()).add(excelObject);
		}
	}

	/**
	 * Returns the col name associated to the given cell
	 *
	 * @param currMappingAttExcel
	 * @param currObjTemplate
	 * @param curSheet
	 * @param currAttType
	 * @param tabLine
	 * @return
	 */
	protected String getCurrentColumn(MappingAttExcel currMappingAttExcel, ObjTemplateMapping currObjTemplate, ExcelWorksheet curSheet, int currAttType, int tabLine)
	{
		Integer objTemplateCount = currentObjectIndex;
		// Same column formula as readValue, used to name the cell in messages; e.g. column 2
		// becomes "B".
		int col = ExcelUtils.getExcelColumnNumber(currMappingAttExcel.getCol()) + (curSheet.getColIncrement() * objTemplateCount) + (tabLine * currMappingAttExcel.getColIncrement());
		return ExcelUtils.getExcelColumn(col);
	}

	/**
	 * Returns the row associated to the given cell
	 *
	 * @param currMappingAttExcel
	 * @param currObjTemplate
	 * @param curSheet
	 * @param currAttType
	 * @param tabLine
	 * @return
	 */
	protected String getCurrentRow(MappingAttExcel currMappingAttExcel, ObjTemplateMapping currObjTemplate, ExcelWorksheet curSheet, int currAttType, int tabLine)
	{
		Integer objTemplateCount = currentObjectIndex;
		int row = currMappingAttExcel.getRow() + (curSheet.getRowIncrement() * objTemplateCount) + (tabLine * currMappingAttExcel.getRowIncrement());
		return String.valueOf(row);
	}

	/**
	 * @return the type of the Parser
	 */
	@Override
	protected String getType()
	{
		return "import";
	}

	/**
	 * @return a message to use to parse the file
	 */
	@Override
	protected String getParseMessage()
	{
		return "Import du fichier Excel ... ";
	}
}
