package net.torlatix.no.server.services;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.no.facadeimpl.NomadeExecutionImpl;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

import org.apache.log4j.Logger;

/**
 * Dépôt (GTP 1089) et récupération des fichiers GED sur la base locale : le contenu est stocké
 * en BLOB dans ged_document, sous un noeud 'DOC' de ged_node.
 */
public class DelegationGTP1089NomadeService {

	protected static Logger logger = Logger.getLogger(DelegationGTP1089NomadeService.class);

	/**
	 * Opération GED et noeud père locaux sous lesquels sont rangés les documents déposés hors
	 * connexion (la base nomade ne reçoit pas l'arborescence GED du serveur).
	 */
	private static final String NO_GED_OPERATION_ID = "0";
	private static final String NO_GED_PARENT_NODE_ID = "0";

	protected static NomadeFacade nomadeFacade;

	static {
		// The facade is fetched once, when the class loads, and all instances share it.
		nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();
	}

	/**
	 * Stores the file as a new document and answers a ROWSET whose ROW carries DOC_NUM_ID. When the
	 * file can't be read or a row can't be written, the ROWSET has no ROW.
	 */
	public Response uploadFile(String userId, String extension, File file, List<Observer> observers) {
		XMLElement xmlRowSet = A3DXMLUtils.createXMLElement("ROWSET", null);

		// nouveau noeud : suivant du plus grand de l'opération, en dernière position sous le père
		String idNode = String.valueOf(nextValue(nomadeFacade.uploadFile_1089_1(NO_GED_OPERATION_ID)));
		// The position is the largest one under the parent plus one, which puts the node last.
		String posNode = String.valueOf(nextValue(nomadeFacade.uploadFile_1089_2(NO_GED_OPERATION_ID, NO_GED_PARENT_NODE_ID)));
		List<Object> params = new ArrayList<Object>();
		// The document id is the table's MAX plus one: 41 gives 42, and an empty table gives 1.
		String idDoc = String.valueOf(nextValue(NomadeExecutionImpl.getExecutionImpl().executeRequest(
				"SELECT MAX(document_num_id) as RES FROM ged_document", params, "ROWSET", "ROW")));

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			// The later steps run only when both inserts report at least one row. The document
			// insert is not tried unless the node insert succeeded.
			if (nomadeFacade.uploadFile_1089_3(NO_GED_OPERATION_ID, idNode, NO_GED_PARENT_NODE_ID, file.getName(), posNode) > 0
					&& nomadeFacade.uploadFile_1089_4(idDoc, userId, NO_GED_OPERATION_ID, idNode, extension, file.getName(), fis,
							String.valueOf(file.length())) > 0) {
				nomadeFacade.uploadFile_1089_5(idDoc);
				nomadeFacade.uploadFile_1089_6(idNode, NO_GED_OPERATION_ID);
				// Only here is the ROWSET replaced, by the row read back for idDoc. Any other path
				// answers the ROWSET with no ROW.
				xmlRowSet = (XMLElement) nomadeFacade.uploadFile_1089_8(idDoc).getElement("QueryNomade").getValue();
			}
		} catch (IOException e) {
			logger.error("Impossible de lire le fichier " + file, e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
				}
			}
		}

		Response result = new Response("uploadFile_GTP1089");
		result.addElement(new RElement("QueryNomade", xmlRowSet));
		return result;
	}

	/**
	 * Writes the document's content to dstPath + fileName (plain concatenation, as the callers read
	 * it back); nothing is written for an unknown document. Answers an empty ROWSET.
	 */
	public Response downloadFile(String userId, String idDoc, String fileName, String dstPath) {
		Response response = nomadeFacade.downloadFile(idDoc);
		RElement content = (response != null) ? response.getElement("QueryNomade") : null;
		// document absent : le contenu lu est une chaîne vide et non un flux
		if (content != null && content.getValue() instanceof InputStream) {
			try {
				// The path is plain concatenation, so dstPath must already end with a separator.
				A3DFileUtils.copy((InputStream) content.getValue(), new FileOutputStream(dstPath + fileName), 8192);
			} catch (IOException e) {
				logger.error("Impossible d'écrire le fichier " + dstPath + fileName, e);
			}
		}

		Response result = new Response("downloadFile_GTP1089");
		// The answer is always an empty ROWSET, so it cannot tell a written file from a skipped or
		// failed one.
		result.addElement(new RElement("QueryNomade", A3DXMLUtils.createXMLElement("ROWSET", null)));
		return result;
	}

	/**
	 * RES of the first ROW plus one; 1 when RES is null (MAX over no row).
	 */
	private long nextValue(Response response) {
		XMLElement xml = (XMLElement) response.getElement("QueryNomade").getValue();
		String res = A3DXMLUtils.getXMLElementValue(xml, "ROWSET/ROW/RES");
		// RES must be integer text, or Long.parseLong throws NumberFormatException.
		return A3DStringUtils.stringNotNullOrEmpty(res) ? Long.parseLong(res) + 1 : 1;
	}
}
