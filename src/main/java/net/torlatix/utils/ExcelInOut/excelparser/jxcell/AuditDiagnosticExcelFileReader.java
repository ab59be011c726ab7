/*
 * Reads an audit or diagnostic Excel import with JXCell, adding to the base reader a visit, the
 * visitor's account, a concerned object and a workspace id. When a mapping template matches the
 * workspace's PRT object type, createExcelImportObject builds a PRTExcelImportObject from those
 * values; any other template goes to the parent's type dispatch. setPRTObjects has to run before
 * import objects are created, otherwise the PRT import objects receive null for all three.
 * checkFirstObjectId then checks that the internal id written in the file matches the object the
 * import is anchored on.
 */
package net.torlatix.utils.ExcelInOut.excelparser.jxcell;

import java.util.Map;

import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.utils.ExcelInOut.excelparser.ExcelFileParser;
import net.torlatix.utils.ExcelInOut.excelparser.objects.ExcelImportObject;
import net.torlatix.utils.ExcelInOut.excelparser.objects.gmao.ad.PRTExcelImportObject;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelInOutObserver;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.MappingAttExcel;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ObjTemplateMapping;

public class AuditDiagnosticExcelFileReader extends JXCellFileReader {

	private Visit visit;
	private UserAccount visitorAccount;
	private IGTPObject concernedObject;
	
	protected String workspaceId;
	
	public AuditDiagnosticExcelFileReader(IExcelInOutObserver observer, String userId, String workspaceId) {
		super(observer, userId);
		this.workspaceId = workspaceId;
	}

	public void setPRTObjects(Visit visit, UserAccount visitorAccount, IGTPObject concernedObject) {
		this.visit = visit;
		this.visitorAccount = visitorAccount;
		this.concernedObject = concernedObject;
	}

	/**
	 * The template id is compared with the id of the workspace's object type for
	 * A3D_OBJ_PRT_A3D_ID, looked up again on every call. A null or empty template id skips the
	 * comparison and goes to the parent.
	 */
	@Override
	protected ExcelImportObject createExcelImportObject(ObjTemplateMapping objTemplate) {
		//Type d'objet A3D 489 : objet d'import PRT rattaché à la visite
		if (A3DStringUtils.stringNotNullOrEmpty(objTemplate.getId()) &&
				objTemplate.getId().equals(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(workspaceId, A3DFixedConstants.A3D_OBJ_PRT_A3D_ID).getId()))
			return new PRTExcelImportObject(objTemplate, excelLogger, visit, visitorAccount, concernedObject, workspaceId);
		else return super.createExcelImportObject(objTemplate);
	}

	/**
	 * Returns NO_ERROR when firstObject is null or no entry fails the check. An empty
	 * firstCreatedObjects list logs a visible error and returns BAD_FIRST_OBJ_ID. Only the first
	 * created import object is examined.
	 */
	@Override
	protected ExcelFileParser.ERROR_CODES checkFirstObjectId() {
		ExcelFileParser.ERROR_CODES res = ExcelFileParser.ERROR_CODES.NO_ERROR;
		
		if (firstObject != null) {
			if (A3DUtils.collectionNotNullOrEmpty(firstCreatedObjects)) {
				ExcelImportObject firstImportObj = firstCreatedObjects.get(0);
				//Vérification de l'identifiant de l'objet
				if (firstImportObj != null) {
					for (Map.Entry<MappingAttExcel,Object> mappingAttEntry : firstImportObj.getMapAttributeImportValue().entrySet()) {
						MappingAttExcel mappingAtt = mappingAttEntry.getKey();
						if (mappingAtt != null && mappingAtt.isInternalId() && mappingAttEntry.getValue() != null) {
							IGTPObject fileObj = null;
							// Internal-id values are cast to Long, so a value of any other type
							// throws ClassCastException here.
							String fileObjId = Long.toString((Long)mappingAttEntry.getValue());
							if (A3DStringUtils.stringNotNullOrEmpty(fileObjId))
								fileObj = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(fileObjId);
							else fileObjId = "";
				
							// Fails when the id is not found in the data store or points to
							// another object. For example, with firstObject id 1200 and 1300 in
							// the file, both ids are logged and the scan stops at that first
							// mismatch.
							if (fileObj == null || !firstObject.getId().equals(fileObj.getId())) {
								excelLogger.addErrorLog("Erreur dans le fichier Excel : l'objet \"" + firstObject.getName() + "\" correspondant au lieu de la visite possède un identifiant technique "
										+ "(ID=" + firstObject.getId() + ") différent de celui renseigné dans le fichier Excel (ID=" + fileObjId + ").", null, true);
								return ExcelFileParser.ERROR_CODES.BAD_FIRST_OBJ_ID;
							}
						}
					}
				}
			} else {
				excelLogger.addErrorLog("Erreur dans le fichier Excel : aucune donnée à créer/mettre à jour.", null, true);
				return ExcelFileParser.ERROR_CODES.BAD_FIRST_OBJ_ID;
			}
		}

		return res;
	}

}
