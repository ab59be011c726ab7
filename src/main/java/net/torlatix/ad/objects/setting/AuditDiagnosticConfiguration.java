package net.torlatix.ad.objects.setting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.setting.GMAOCommonConfiguration;
import net.torlatix.utils.GMAOUtils;

public class AuditDiagnosticConfiguration extends GMAOCommonConfiguration{

	protected Map<IGTPViewType, List<IGTPView>> campainViewMap;
	protected Map<IGTPViewType, List<IGTPView>> campainCoordinatorViewMap;
	// tab visit model.
	protected Map<IGTPObjectType, Map<IGTPEnumValue, String>> mapOfExcelModelFiles;
	
	// tab import and export file.
	protected Map<IGTPObjectType, Map<IGTPEnumValue, String>> mapOfImportMappingFiles;
	protected Map<IGTPObjectType, Map<IGTPEnumValue, String>> mapOfExportMappingFiles;
	
	@Override
	protected void init() {
		super.init();
		// The view maps are reset to null rather than emptied, because null is what makes the
		// getters below rebuild them lazily.
		campainViewMap = null;
		campainCoordinatorViewMap = null;
		mapOfExcelModelFiles = new HashMap<>();
		mapOfImportMappingFiles = new HashMap<>();
		mapOfExportMappingFiles = new HashMap<>();
	}

	@Override
	public boolean isAD() {
		return true;
	}

	@Override
	public boolean isADConfiguration() {
		return true;
	}

	@Override
	protected void manageUpdateObject() {
		super.manageUpdateObject();
		// Cached file paths are dropped whenever the configuration object is updated, so the next
		// getter call downloads the files again.
		mapOfExcelModelFiles.clear();
		mapOfImportMappingFiles.clear();
		mapOfExportMappingFiles.clear();
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		return "5";
	}

	@Override
	public String getXMLTag() {
		return "AUDIT_DIAGNOSTIC_SETTING";
	}

	public Map<IGTPViewType, List<IGTPView>> getCampainViewMap() {
		// Built on first use and kept until init runs again. manageUpdateObject does not reset
		// this map.
		if (campainViewMap == null){
			campainViewMap = getViewMapFromAttribute(getConfigurationCategoryA3DId(), "527");
		}
		return campainViewMap;
	}

	public Map<IGTPViewType, List<IGTPView>> getCampainCoordinatorViewMap() {
		if (campainCoordinatorViewMap == null){
			campainCoordinatorViewMap = getViewMapFromAttribute(getConfigurationCategoryA3DId(), "528");
		}
		return campainCoordinatorViewMap;
	}

	/**
	 *
	 * @param visitType type de session la fiche permet de d'acceder aux objets que lion peut lier
	 * ces objets sont defini selon leur type.
	 * @return la liste des type d'objets disponible sinon une liste vide.
	 */
	public Map<String, IGTPObjectType> getVisitableObjectTypeMap(IGTPEnumValue visitType) {
		// Never returns null. A null visit type, a missing table or no matching row all give an
		// empty map.
		Map<String, IGTPObjectType> res = new HashMap();
		if (visitType != null) {
			IGTPAttributeValue tabVal = getA3DAttributeValue(getConfigurationCategoryA3DId(), "530");
			if (tabVal != null && tabVal.getRowCount() > 0) {
				IGTPAttributeType tmp = getA3DAttributeType("518");
				int colVisitType = tabVal.getColumnIndex(tmp);
				tmp = getA3DAttributeType("532");
				int colObjType = tabVal.getColumnIndex(tmp);
				IGTPAttributeValue tmpVal = null;
				List<IGTPAttribute> row = null;
				for (int i = 0; i < tabVal.getRowCount(); i++) {
					row = tabVal.getRow(i);
					tmpVal = row.get(colVisitType).getValue();
					// Rows are matched on the first enum value only, by reference. If several rows
					// name the same object type id, they collapse into a single map entry.
					if (tmpVal != null && tmpVal.getLstEnumValue().get(0) == visitType) {
						tmpVal = row.get(colObjType).getValue();
						res.put(tmpVal.getValue(), coreAccess.getObjectType(tmpVal.getValue()));
					}
				}
			}
		}
		return res;
	}
	/**
	 * @param visitType type de session la fiche permet de d'acceder aux objets que lion peut lier
	 * ces objets sont defini selon leur type.
	 * @param objType
	 * @return la valeur de la colonne demandee pour la ligne correspondante sinon null.
	 */
	private IGTPAttributeValue getModelTabAttValue(IGTPEnumValue visitType, IGTPObjectType objType, String attTypeA3dId) {
		if (visitType != null && objType != null) {

			IGTPAttributeValue tabVal = getA3DAttributeValue(getConfigurationCategoryA3DId(), "530");
			if (tabVal != null && tabVal.getRowCount() > 0) {

				IGTPAttributeType tmp = getA3DAttributeType("518");
				int colVisitType = tabVal.getColumnIndex(tmp);

				tmp = getA3DAttributeType("532");
				int colObjType = tabVal.getColumnIndex(tmp);

				tmp = getA3DAttributeType(attTypeA3dId);
				int exportMappingFileColIndex = tabVal.getColumnIndex(tmp);

				IGTPAttributeValue tmpVal = null;
				List<IGTPAttribute> row = null;
				for (int i = 0; i < tabVal.getRowCount(); i++) {
					row = tabVal.getRow(i);
					tmpVal = row.get(colVisitType).getValue();
					// Only the first enum value of the visit-type cell is compared, and it is
					// compared by reference. A row whose cell has an empty enum list fails here
					// with an exception rather than being skipped.
					if (tmpVal != null && tmpVal.getLstEnumValue().get(0) == visitType) {
						tmpVal = row.get(colObjType).getValue();
						// The first row matching both visit type and object type wins, so any
						// duplicate rows further down the table are ignored.
						if (tmpVal.getValue().equals(objType.getId())) {
							return row.get(exportMappingFileColIndex).getValue();
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * 
	 * @param visitType type de session la fiche permet de d'acceder aux objets que lion peut lier
	 * ces objets sont defini selon leur type.
	 * @param objType
	 * @param userId
	 * @return le chemin complet du modèle attaché aux paramétrage si il existe sinon null.
	 */
	public String getMappingExportFilePath(IGTPEnumValue visitType, IGTPObjectType objType, String userId) {
		String res = null;
		// Paths are cached per object type and then per visit type. A lookup that finds no file
		// stores nothing, so the table is queried again on every later call for the same pair.
		if (!mapOfExportMappingFiles.containsKey(objType) || !mapOfExportMappingFiles.get(objType).containsKey(visitType)) {
			IGTPAttributeValue exportFileAttValue = getModelTabAttValue(visitType, objType, "543");
			if (exportFileAttValue != null) {
				// The file is downloaded once per cache miss. Until manageUpdateObject clears the
				// maps, later calls return this same local path without checking the file again.
				String path = GMAOUtils.downloadFile(userId, exportFileAttValue.getFileId(), "export", ".xml");
				if (!mapOfExportMappingFiles.containsKey(objType)) {
					mapOfExportMappingFiles.put(objType, new HashMap());
				}
				mapOfExportMappingFiles.get(objType).put(visitType, path);
			}
		}
		if (mapOfExportMappingFiles.containsKey(objType)) {
			if (mapOfExportMappingFiles.get(objType).containsKey(visitType)) {
				res = mapOfExportMappingFiles.get(objType).get(visitType);
			}
		}
		return res;
	}

	/**
	 * 
	 * @param visitType type de session la fiche permet de d'acceder aux objets que lion peut lier
	 * ces objets sont defini selon leur type.
	 * @param objType
	 * @param userId
	 * @return le chemin complet du modèle attaché au paramétrage si il existe sinon null.
	 */
	public String getMappingImportFilePath(IGTPEnumValue visitType, IGTPObjectType objType, String userId) {
		String res = null;
		// Same caching rule as the export path, using column 542 and an "import" prefix.
		if (!mapOfImportMappingFiles.containsKey(objType) || !mapOfImportMappingFiles.get(objType).containsKey(visitType)) {
			IGTPAttributeValue exportFileAttValue = getModelTabAttValue(visitType, objType, "542");
			if (exportFileAttValue != null) {
				String path = GMAOUtils.downloadFile(userId, exportFileAttValue.getFileId(), "import", ".xml");
				if (!mapOfImportMappingFiles.containsKey(objType)) {
					mapOfImportMappingFiles.put(objType, new HashMap());
				}
				mapOfImportMappingFiles.get(objType).put(visitType, path);
			}
		}

		if (mapOfImportMappingFiles.containsKey(objType)) {
			if (mapOfImportMappingFiles.get(objType).containsKey(visitType)) {
				res = mapOfImportMappingFiles.get(objType).get(visitType);
			}
		}
		return res;
	}



	/**
	 * 
	 * @param visitType type de session la fiche permet de d'acceder aux objets que lion peut lier
	 * ces objets sont defini selon leur type.
	 * @param objType
	 * @param userId
	 * @return le chemin complet du modèle attaché aux paramétrage si il existe sinon null.
	 */
	public String getVisitModelFilePath(IGTPEnumValue visitType, IGTPObjectType objType, String userId) {
		String res = null;
		// Same caching rule as the export path: a miss is not remembered, and a hit is kept until
		// manageUpdateObject.
		if (!mapOfExcelModelFiles.containsKey(objType) || !mapOfExcelModelFiles.get(objType).containsKey(visitType)) {
			IGTPAttributeValue exportFileAttValue = getModelTabAttValue(visitType, objType, "531");
			if (exportFileAttValue != null) {
				String path = GMAOUtils.downloadFile(userId, exportFileAttValue.getFileId(), "visit", ".xls");
				if (!mapOfExcelModelFiles.containsKey(objType)) {
					mapOfExcelModelFiles.put(objType, new HashMap());
				}
				mapOfExcelModelFiles.get(objType).put(visitType, path);
			}
		}

		if (mapOfExcelModelFiles.containsKey(objType)) {
			if (mapOfExcelModelFiles.get(objType).containsKey(visitType)) {
				res = mapOfExcelModelFiles.get(objType).get(visitType);
			}
		}
		return res;
	}

	/**
	 * @return true si le téléchargement du fichier de visite est autorisé (true par défaut).
	 */
	public boolean isVisitFileDownloadAllowed() {
		// Download is allowed when the attribute is absent or has no value. Only an explicit false
		// forbids it.
		boolean res = true;
		IGTPAttributeValue val = getObjectAttributeValue("5", "756");
		if (val != null) {
			res = val.getBooleanValue();
		}
		return res;
	}
}
