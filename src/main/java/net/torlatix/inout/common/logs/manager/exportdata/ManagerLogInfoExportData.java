package net.torlatix.inout.common.logs.manager.exportdata;

import java.util.HashMap;

import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Permet de charger toutes les informations récoltées durant l'export
 */
public class ManagerLogInfoExportData {

	private IGTPWorkspace workspace;
	
	/**
	 * Per object type id, both the count of exported objects and the type name looked up once when
	 * that type is first seen.
	 */
	private final HashMap<String,Integer> mapNbObject; 
	private final HashMap<String,String> mapObjectName; 
	private final Logger logger = Logger.getLogger(ManagerLogInfoExportData.class );

	/**
	 * Constructeur de la classe
	 * <br> Initialise les maps, qui sont utilisées pour enregistrer le nombre d'objets d'un même type exportés
	 */
	public ManagerLogInfoExportData() {
		logger.setLevel(Level.ALL);
		mapNbObject = new HashMap<String,Integer>();
		mapObjectName = new HashMap<String,String>();
		// A workspace must be set before the first addObject of a new type, or getObjectTypeName
		// throws a NullPointerException.
		workspace = null;
	}
	
	/**
	 * Ajoute un objet de type donné à la liste   
	 * @param idObjectType
	 */
	public void addObject(String idObjectType){
		
		Integer temp = null;
		
		// A missing or zero count starts a new entry at 1 and resolves its name; otherwise the
		// count goes up by one.
		if ((( temp = mapNbObject.get(idObjectType) ) != null) && (temp != 0) ) {
			int NbTemp = temp + 1;
			mapNbObject.put(idObjectType, NbTemp);
		}else{			
			
			String ObjectTypeName = getObjectTypeName(idObjectType);
			
			mapNbObject.put(idObjectType, 1);
			mapObjectName.put(idObjectType, ObjectTypeName);
		}
	}

	public void setWorkspace(IGTPWorkspace workspace) {
		this.workspace = workspace;
	}

	private String getObjectTypeName(String idObjectType) {
		// A type unknown to the workspace gets a null name, which listInfo prints as "null".
		return ((workspace.getObjectType(idObjectType) == null ? null : workspace.getObjectType(idObjectType).getName()));
	}

	/**
	 * Imprime une ligne à 50 caractères
	 */
	public void printLineLog50(){
		String line = "";
		for(int i=0;i<50;i++) {
			line += "-";
		}
		logger.info(line);
	}

	/**
	 * Liste les informations récoltées durant l'export
	 * 
	 */
	public void listInfo(){
		
		logger.info("");
		logger.info("Liste des informations : ");

		// HashMap order, so types are listed in no fixed order.
		for(String ObjectTypeId : mapNbObject.keySet()) {
			logger.info("Nombre d'objets de type "+ mapObjectName.get(ObjectTypeId) +" exportés : " + mapNbObject.get(ObjectTypeId));			
		}
		
		logger.info("");
		
	}

	/**
	 * Retourne le nombre d'objet exportés
	 */
	public int getNbObjExport(){
		
		int result = 0;
		
		for (Integer toAdd : mapNbObject.values()) {
			// Sum over all types: 3 walls and 2 doors give 5.
			result += toAdd != null ? toAdd : 0;
		}
		
		return result;
	}
}
