/*
 * Singleton entry point for the MinDef nomenclature import. initiateImportNomenclatureProcess
 * stores the nomenclature properties file in an instance field and then runs the generic import
 * process. The inherited hooks limit format lookup to A3dSupportedImportFormatsMinDef and pass the
 * file's canonical path to the ImporterNomenclature. If initImporter runs before a properties path
 * has been set, the null field makes it throw internally, log the error and return false.
 */
package net.torlatix.inout.specifics.mindef.xml.importnomenclature;

import java.io.File;
import java.util.Date;

import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.connectors.A3dInOutImpl;
import net.torlatix.inout.common.interfaces.IA3dSupportedFormats;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.specifics.mindef.xml.importnomenclature.importer.ImporterNomenclature;

import org.apache.log4j.Logger;

public class A3dInOutMinDefImpl extends A3dInOutImpl {
	
	/** Logger */
	private final Logger logger = Logger.getLogger(A3dInOutMinDefImpl.class);
	private static A3dInOutMinDefImpl pInstance;
	private File nomenclatureProperties = null;
	/**
	 * Singleton
	 */
	public static A3dInOutMinDefImpl getInstance(){
		// The instance is created lazily on the first call, and it keeps its
		// nomenclatureProperties from one import to the next.
		if(pInstance == null) {
			pInstance = new A3dInOutMinDefImpl();
		}
		return pInstance;
	}

	public String initiateImportNomenclatureProcess(String mappDataPath, String sourceDataPath, String userId, boolean useLogger, String log4j, String level, String nomenclatureProperties){
		this.nomenclatureProperties = new File(nomenclatureProperties);
		
		// The remaining arguments of the generic process are fixed to null or false here.
		return super.initiateImportProcess(mappDataPath,sourceDataPath,userId, useLogger, log4j, level, null,false,false,null);
	}


	@Override
	protected <T> boolean initImporter(IA3dDataImport<T> importer, File sourceData, String userId){
		// The parent's boolean result is ignored; the return value depends only on passing the
		// nomenclature path.
		super.initImporter(importer, sourceData, userId);
		// The cast assumes the importer is an ImporterNomenclature, as NOM_FORMAT declares. Any
		// exception here, including a failed cast or a missing properties path, is printed and
		// logged, and the method returns false.
		try {
			((ImporterNomenclature)currentImporter).setNomenclaturesPath(nomenclatureProperties.getCanonicalPath());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(InOutUtils.getTraceString(e, new Date()), e);
			return false;
		}
	}
	
	@Override
	protected void initImportFoundFormat(String format){
		// Only MinDef formats are searched; an unknown format leaves foundFormat null.
		foundFormat = null;
		// For example, format "nom" sets foundFormat to NOM_FORMAT, while any other string leaves
		// it null.
		for(IA3dSupportedFormats cEnum:A3dSupportedImportFormatsMinDef.values()) {
			if(cEnum.getType().equals(format)) {
				foundFormat = cEnum;
				break;
			}
		}
	}

}
