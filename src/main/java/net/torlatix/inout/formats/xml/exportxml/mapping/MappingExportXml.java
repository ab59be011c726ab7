package net.torlatix.inout.formats.xml.exportxml.mapping;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectsDuplicateSrc;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.fatal.ErrorMappingFolderMalformed;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorWrongDateFormat;
import net.torlatix.inout.common.mapping.Mapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Root of an XML export mapping: global flags, the date format and the object mappings keyed by
 * src tag.
 */
public class MappingExportXml extends Mapping {
	
	/** type d'export, "viewExport" par défaut */
	private String exportType;
	
	/** nombre de thread de travail actif */
	private int nbThread = 1;

	/** vaut true si l'export doit exporter l'A3DId */
	private boolean a3dId = false;
	
	/** vaut true si l'export doit exporter la date de modif */
	private boolean dateModif = false;
	
	/** vaut true si l'export doit exporter la date de création */
	private boolean dateCreation = false;

	/** vaut true si l'export doit exporter le statut */
	private boolean statut = false;
	
	/** vaut true si l'export doit ajouter la date de l'export dans le fichier */
	private boolean addDate = false;
	
	/** format à utiliser pour la date d'export */
	private String dateFormat = "";

	/** Map (Id Type, ObjectMapping) contenant tous les ObjectMapping indexés par Id de type. */
	private Map<String, ObjectMapping> objMappingMap;
	
	/**
	 * Constructeur
	 */
	public MappingExportXml() {
		super();
	}

	/**
	 * Constructeur
	 * @param managerLog 
	 */
	public MappingExportXml(ManagerLog managerLog) {
		super(managerLog);
	}	
	
	/** get.
	 * @return the exportType
	 */
	public String getExportType() {
		// An exportType that was never loaded reads as "viewExport".
		return exportType == null ? "viewExport" : exportType;
	}	
	
	/**  get.
	 * @return the nbThread
	 */
	public int getNbThread() {
		return nbThread;
	}

	/** 
	 * set.
	 * @param nbThread
	 */
	public void setNbThread(int nbThread) {
		// Values outside 1..16 are ignored and the previous value, 1 by default, is kept.
		if (nbThread > 0 && nbThread <= 16)
			this.nbThread = nbThread;
	}
	
	/**  get.
	 * @return the a3dId
	 */
	public boolean isA3dId() {
		return a3dId;
	}
	
	/** set.
	 * @param id the a3dId to set
	 */
	public void setA3dId(boolean id) {
		a3dId = id;
	}

	/**  get.
	 * @return the statut
	 */
	public boolean isStatut() {
		return statut;
	}
	
	/** set.
	 * @param b the statut to set
	 */
	public void setStatut(boolean b) {
		statut = b;
	}
	/**  get.
	 * @return the dateModif
	 */
	public boolean isDateModif() {
		return dateModif;
	}
	
	/** set.
	 * @param b the dateModif to set
	 */
	public void setDateModif(boolean b) {
		dateModif = b;
	}
	
	/**  get.
	 * @return the dateCreation
	 */
	public boolean isDateCreation() {
		return dateCreation;
	}
	
	/** set.
	 * @param b the dateCreation to set
	 */
	public void setDateCreation(boolean b) {
		dateCreation = b;
	}
		
	public ObjectMapping createObjectMapping(ManagerLog log, ObjectMapping objPere) {
		return new ObjectMappingExportXml(log, objPere, this);
	}
	
	public ObjectMapping createObjectMapping(ManagerLog log, int levelPere) {
		return new ObjectMappingExportXml(log, levelPere, this);
	}
	
	public ObjectMapping createObjectMapping(ManagerLog log) {
		return new ObjectMappingExportXml(log, this);
	}
	
	/**  get.
	 * @return the objMappingMap
	 */
	public Map<String, ObjectMapping> getObjMappingMap() {
		// Created lazily, so callers always get a map even before initObjTypeIdList.
		if (objMappingMap == null)
			objMappingMap = new HashMap<String, ObjectMapping>();
		return objMappingMap;
	}
	
	@Override
	public ManagerLog loadMapping() {
		if (this.loadRootNode()) {
			try {
				loadWorkspace(rootNode);
				XPath xpath = XPathFactory.newInstance().newXPath();
				NodeList objectList = (NodeList) xpath.evaluate("OBJECTS/OBJECT/.", rootNode, XPathConstants.NODESET);
				int lg = objectList.getLength();
	
				// The flags are read before the objects so that they are set while objects load.
				a3dId = loadBooleanAttribute(rootNode, "A3dId");
				dateCreation = loadBooleanAttribute(rootNode, "creationDate");
				dateModif = loadBooleanAttribute(rootNode, "modificationDate");
				statut = loadBooleanAttribute(rootNode, "statut");
				addDate = loadBooleanAttribute(rootNode, "addDate");
	
				// A non-numeric nbThread is ignored like an out-of-range one and the previous value
				// is kept.
				loadAdditionnalData(rootNode);
	
				ObjectMappingExportXml object = null;
				for (int i = 0; i < lg; i++) {
					object = (ObjectMappingExportXml)createObjectMapping(log);
					object.loadObjectMapping(objectList.item(i), "ROOT");
					// A duplicate src tag is logged and the later object dropped; the first one is
					// kept.
					if (objectTypeTable != null && objectTypeTable.containsKey(object.getSrcTag()))					
							log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectsDuplicateSrc(object, (RelationMapping)null));
					else 
						objectTypeTable.put(object.getSrcTag(), object);
	
				}
	
				//Date à afficher
				if(addDate) {
					// The pattern is formatted once to test it; only a pattern that works replaces
					// the empty default, and a bad one is logged at ROOT/dateFormat.
					String temp = A3DXMLUtils.tryToGetAttributeValue(rootNode, "dateFormat").trim();
					try {
						Date dateTemp = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat(temp);
						sdf.format(dateTemp);
						dateFormat = temp;
					}
					catch (Exception e) {
						log.getErrorLogManager().ajouterErreurMapping(new ErrorWrongDateFormat(e.toString(), "ROOT/dateFormat"));
						e.printStackTrace();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				logger.debug(InOutUtils.getTraceString(ex, new Date()));
				log.getErrorLogManager().ajouterErreurFatalMapping(new ErrorMappingFolderMalformed());
			}
		}
	
		return log;
	}

	@Override
	protected void loadAdditionnalData(Node node) {
		//exportType
		String temp = A3DXMLUtils.tryToGetAttributeValue(node, "exportType").trim();
		if (temp != null && !temp.equals("")) {
			exportType = temp;
		}
		//nbThread
		temp = A3DXMLUtils.tryToGetAttributeValue(node, "nbThread").trim();
		if (temp != null && !temp.equals("")) {
			try {
				setNbThread(Integer.parseInt(temp));
			} catch (NumberFormatException e) {
				logger.debug(InOutUtils.getTraceString(e, new Date()));
			}
		}
	}
	
	/** make list for export (recusivity for object export).
	 * 
	 */
	public void createListForExport() {
		for (ObjectMapping obj : objectTypeTable.values()) {
			obj.makeListForExport();
		}
	}
	
	public void initObjTypeIdList() {
		// Indexes every object mapping, contained ones included, by object type id; a later
		// mapping with the same type id replaces the earlier one.
		if (A3DUtils.mapNotNullOrEmpty(objectTypeTable)) {
			for (ObjectMapping objMap : objectTypeTable.values()) {
				if (objMap != null) {
					checkSonsMap(objMap);
				}				
			}
		}	
	}
	
	/**
	 * Recursion follows contained objects through relations; it ends only if no object contains
	 * itself through its relations.
	 */
	private void checkSonsMap(ObjectMapping objMap) {
		getObjMappingMap().put(objMap.getObjetTypeId(), objMap);
		
		Map<String, RelationMapping> relations = objMap.getRelations();
		if (A3DUtils.mapNotNullOrEmpty(relations)) {
			for (RelationMapping relMap : relations.values()) {
				if (relMap != null) {
					Collection<ObjectMapping> objList = relMap.getObjectsContained();
					if (A3DUtils.collectionNotNullOrEmpty(objList)) {
						for (ObjectMapping sonMap : objList) {
							checkSonsMap(sonMap);
						}
					}
				}				
			}
		}
	}

	/**  get.
	 * @return the addDate
	 */
	public boolean isAddDate() {
		return addDate;
	}

	/**  get.
	 * @return the dateFormat
	 */
	public String getDateFormat() {
		return dateFormat;
	}
	
}
