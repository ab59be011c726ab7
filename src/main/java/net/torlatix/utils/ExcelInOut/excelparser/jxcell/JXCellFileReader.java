/*
 * Reads an Excel file through JXCell for the generic import. getOrCreateDocument opens the
 * workbook named by excelFileName on its first call and returns that same document after that.
 * createExcelImportObject turns each mapping template into an import object: the template's object
 * type is resolved and its A3D type code picks a specialised class, and anything else becomes a
 * plain ExcelImportObject. Subclasses such as the audit reader override it to add their own types
 * before falling back here.
 */
package net.torlatix.utils.ExcelInOut.excelparser.jxcell;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DGMAOUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.utils.ExcelInOut.excelparser.ExcelFileReader;
import net.torlatix.utils.ExcelInOut.excelparser.objects.ExcelImportObject;
import net.torlatix.utils.ExcelInOut.excelparser.objects.gmao.cw.ContactExcelImportObject;
import net.torlatix.utils.ExcelInOut.excelparser.objects.gmao.cw.ContractExcelImportObject;
import net.torlatix.utils.ExcelInOut.excelparser.objects.gmao.cw.ProviderExcelImportObject;
import net.torlatix.utils.ExcelInOut.excelparser.objects.gmao.ef.CountingPointExcelImportObject;
import net.torlatix.utils.ExcelInOut.excelparser.objects.gmao.ef.DeleveryPointExcelImportObject;
import net.torlatix.utils.ExcelInOut.excelparser.objects.gmao.ef.VirtualCountingPointExcelImportObject;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelDocument;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelInOutObserver;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ObjTemplateMapping;

/**
 * La classe représente l'objet de parsing d'un fichier Excel en lecture.
 */
public class JXCellFileReader  extends ExcelFileReader {

	/**
	 * Constructeur de la classe
	 * 
	 * @param observer L'observateur d'import/export de classe
	 */
	public JXCellFileReader(IExcelInOutObserver observer, String userId) {
		super(observer, userId);
	}

	@Override
	protected IExcelDocument getOrCreateDocument() throws Exception {
		// excelFileName has to be set before the first call. The document is assigned before read
		// runs, so it stays non-null even if read throws, and later calls return it without
		// reading again.
		if (currentExcelDoc == null) {
			JXCellDocument tmpDoc = new JXCellDocument();
			currentExcelDoc = (IExcelDocument)tmpDoc;
			currentExcelDoc.read(excelFileName);
		}

		return currentExcelDoc;
	}
	
	/**
	 * Permet de retourner l'objet d'import correspondant
	 * 
	 * @param objTemplate Le template de mapping correspondant
	 * @return Un ExcelImportObject
	 */
	@Override
	protected ExcelImportObject createExcelImportObject(ObjTemplateMapping objTemplate) {
		if (A3DStringUtils.stringNotNullOrEmpty(objTemplate.getId())) {
			// The template id is an object type id. That type's A3D id is converted to an int so
			// it can be matched against the fixed constants below.
			IGTPObjectType objectType = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(objTemplate.getId());
			if (objectType != null && A3DStringUtils.stringNotNullOrEmpty(objectType.getA3DId())) {
				switch (A3DGMAOUtils.getA3DTypeAsInt(objectType.getA3DId())) {
					case A3DFixedConstants.INT_OBJ_EF_COUNTING_POINT_A3D_ID:
						return new CountingPointExcelImportObject(objTemplate, excelLogger);
					case A3DFixedConstants.INT_OBJ_PROVIDER_A3D_ID:
						return new ProviderExcelImportObject(objTemplate, excelLogger);
					case A3DFixedConstants.INT_OBJ_CONTACT_A3D_ID:
						return new ContactExcelImportObject(objTemplate, excelLogger);
					case A3DFixedConstants.INT_OBJ_CONTRACT_A3D_ID:
						return new ContractExcelImportObject(objTemplate, excelLogger);
					case A3DFixedConstants.INT_OBJ_DELIVER_POINT_A3D_ID:
						return new DeleveryPointExcelImportObject(objTemplate, excelLogger);
					case A3DFixedConstants.INT_OBJ_EF_VIRTUAL_COUNTING_POINT_A3D_ID:
						return new VirtualCountingPointExcelImportObject(objTemplate, excelLogger);
				}
			}
		}

		// Reached when the template id is empty, the type is unknown, its A3D id is empty, or the
		// code matches none of the six cases.
		return new ExcelImportObject(objTemplate, excelLogger);
	}

}
