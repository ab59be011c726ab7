package net.torlatix.no.core.manager;

import java.io.File;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.no.core.interfaces.INomadeOtherManager;
import net.torlatix.no.facadeimpl.GtpNomadeImpl;
import net.torlatix.no.facadeimpl.NomadeRapatriementImpl;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.constants.A3DNOConstants;

import org.apache.log4j.Logger;

/**
 * Lazy singleton; creation is not synchronised, so two threads calling at the same time could each
 * build an instance.
 */
public class OtherNomadeManager implements INomadeOtherManager {

	private static final Logger logger = Logger.getLogger(OtherNomadeManager.class);

	private static OtherNomadeManager noManager = null;

	private GtpNomadeImpl gtpNoImpl = null;

	private NomadeRapatriementImpl noRapatImpl = null;

	public static OtherNomadeManager getOtherNomadeManager() {
		if (noManager == null) {
			logger.debug("Initialisation du Nomade Manager");
			noManager = new OtherNomadeManager();
		}
		return noManager;
	}

	@Override
	public boolean checkLocalData() {
		// Construction des fichiers à checker
		File noDir = new File(A3DNOConstants.NO_FOLDER_PATH);
		// The local data is only considered present if both the nomade folder and this H2 database
		// file exist.
		File bddFile = new File(A3DNOConstants.NO_BDD_FOLDER_PATH + "A3D_NOMADE_MINDEF.h2.db");

		boolean existLocalData = noDir.exists() && bddFile.exists();

		return existLocalData;
	}

	@Override
	public Map<String, String> getAvailableDynamicVisualizationFiles(String idObj) {
		// Keys are file ids for type "fichier" and URLs for type "url"; rows of any other type are
		// skipped, and a later row with the same key overwrites the earlier one.
		Map<String, String> objFiles = new HashMap<String, String>();

		// Selection des fichiers disponibles
		Response response = getGtpNoImpl().getAvailableDynamicVisualizationFiles_001(idObj);

		// Construction du XMLElement
		XMLElement xmlElement = (XMLElement) response.getElement("QueryNomade").getValue();
		Enumeration<XMLElement> enumObjects = xmlElement.enumerateChildren();

		// Parcours du XMLElement
		while (enumObjects.hasMoreElements()) {
			// Recuperation du type
			XMLElement objElement = enumObjects.nextElement();
			String fileType = A3DXMLUtils.getXMLElementValue(objElement, "ROW/FILE_TYPE");

			// Séparation des éléments file et url
			String fileName = "";
			// Calling equals on fileType throws if the FILE_TYPE value is missing and null comes
			// back.
			if (fileType.equals("fichier")) {
				fileName = A3DXMLUtils.getXMLElementValue(objElement, "ROW/FILE_NAME");
				String fileId = A3DXMLUtils.getXMLElementValue(objElement, "ROW/FILE_ID");
				objFiles.put(fileId, fileName);

			} else if (fileType.equals("url")) {
				fileName = A3DXMLUtils.getXMLElementValue(objElement, "ROW/FILE_LOCAL_PATH");
				String fileUrl = A3DXMLUtils.getXMLElementValue(objElement, "ROW/FILE_URL");
				objFiles.put(fileUrl, fileName);
			}
		}

		return objFiles;
	}

	@Override
	public Map<String, File> getDynamicVisualizationFiles(Collection<String> srcFileLst) {
		Map<String, File> objFiles = new HashMap<String, File>();

		// A null list gives an empty map rather than an error.
		if (srcFileLst != null) {
			// On récupère l'iterator de la liste
			Iterator<String> iterFileLst = srcFileLst.iterator();

			// On parcourt la liste des fichiers
			while (iterFileLst.hasNext()) {
				// Recuperation de la source de fichier
				String idObj = iterFileLst.next();

				// File Name + File
				String fileLocalPath = null;
				File file = null;

				Response response = null;
				XMLElement xmlElement = null;
				Enumeration<XMLElement> enumObjects = null;

				// Recherche le type de fichier
				if (idObj.contains("http://") || idObj.contains("https://")) {

					// Recherche du fichier dans la BDD A3D
					response = getGtpNoImpl().getAvailableDynamicVisualizationFiles_002(idObj);
					xmlElement = (XMLElement) response.getElement("QueryNomade").getValue();
					enumObjects = xmlElement.enumerateChildren();
					if (enumObjects.hasMoreElements()) {
						// Only the first row found is used; the local A3D table is searched before
						// the nomade URL map.
						fileLocalPath = A3DXMLUtils.getXMLElementValue(enumObjects.nextElement(), "ROW/FILE_LOCAL_PATH");

					} else {
						// Recherche du fichier dans la BDD Nomade
						response = getNoRapatImpl().getFromNoUrlMap(idObj);
						xmlElement = (XMLElement) response.getElement("QueryNomade").getValue();
						enumObjects = xmlElement.enumerateChildren();
						if (enumObjects.hasMoreElements()) {
							fileLocalPath = A3DXMLUtils.getXMLElementValue(enumObjects.nextElement(), "ROW/URL_LOCAL_PATH");
						}
					}
					// If neither lookup finds a row, fileLocalPath stays null and the URL is
					// left out of the result map.
					if (fileLocalPath != null) {
						file = new File(fileLocalPath);
						objFiles.put(idObj, file);
					}

				} else {

					// Recherche du nom du fichier dans la table ged_document de
					// la base nomade
					response = getNoRapatImpl().getDocNameGED(idObj);
					xmlElement = (XMLElement) response.getElement("QueryNomade").getValue();
					enumObjects = xmlElement.enumerateChildren();
					// Document ids with no GED row are left out of the result map.
					if (enumObjects.hasMoreElements()) {

						String fileName = A3DXMLUtils.getXMLElementValue(enumObjects.nextElement(), "ROW/DOCUMENT_NAME");

						// Recherche du fichier dans le dossier temporaire
						fileLocalPath = A3DNOConstants.NO_FILES_TEMP_FOLDER_PATH + fileName;
						file = new File(fileLocalPath);
						// Reuses a file already in the temporary folder; otherwise it is rebuilt
						// from the GED content. This uses the field directly, and that field is
						// only set once getNoRapatImpl has been called, as it is in the
						// getDocNameGED call above.
						if (!file.exists()) {
							file = noRapatImpl.getDocContentGED(fileLocalPath, idObj);
						}

						// null when the file could not be written from the GED content
						if (file != null) {
							objFiles.put(idObj, file);
						}
					}

				}
			}
		}

		return objFiles;

	}

	/**
	 * Permet de retourner l'objet gtpNoImpl
	 * 
	 * @return le gtpNoImpl
	 */
	public GtpNomadeImpl getGtpNoImpl() {

		if (gtpNoImpl == null) {
			gtpNoImpl = new GtpNomadeImpl();
		}

		return gtpNoImpl;
	}

	/**
	 * Permet de retourner l'objet noRapatImpl
	 * 
	 * @return le noRapatImpl
	 */
	public NomadeRapatriementImpl getNoRapatImpl() {

		if (noRapatImpl == null) {
			noRapatImpl = new NomadeRapatriementImpl();
		}

		return noRapatImpl;
	}
}
