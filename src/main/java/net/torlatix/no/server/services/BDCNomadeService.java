package net.torlatix.no.server.services;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.bdc.conf.A3DKnowledgeNomadeConstants;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.constants.A3DBDCConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Knowledge base (rights) service of the nomade mode, registered in NomadeExecutionImpl.
 * The rights files were copied into the nomade BDC cache at the synchronisation; the login answer
 * names ("file") the archive of the user's contexts exported then, the other answers name none.
 */
public class BDCNomadeService extends AbstractNomadeService {

	/**
	 * Offline login: the user whose login and password are those of the request, read on the local
	 * base, in the ROWSET/ROW form the login manager reads (RETURN 1, the user's data and his
	 * contexts' archive, else RETURN 0).
	 */
	public Response getAuthDataAndUserCompressedKnowledge(Request request) throws Exception {
		String login = request.getElement("LOGIN").getStringValue();
		String password = request.getElement("PASSWORD").getStringValue();
		NodeList users = Factory.getFacadeFactory().getAuthFacade().getUserAuthentification_AUTHDBC103(login, password);
		Document doc = newRowset();
		// The ROW is added in both branches, so the reader always finds exactly one ROW and its
		// RETURN.
		Element row = doc.createElement("ROW");
		doc.getDocumentElement().appendChild(row);
		if (users != null && users.getLength() > 0) {
			addValue(row, "RETURN", "1");
			addValue(row, "USER_LOGIN", login);
			// Only the first user found is copied. Text nodes between columns are skipped, and
			// each column name becomes a tag after RETURN and USER_LOGIN.
			NodeList columns = users.item(0).getChildNodes();
			for (int i = 0; i < columns.getLength(); i++) {
				if (columns.item(i).getNodeType() == Node.ELEMENT_NODE) {
					addValue(row, columns.item(i).getNodeName(), columns.item(i).getTextContent());
				}
			}
			// the user's contexts, exported at the synchronisation (A3DKnowledgeNomadeManager) into
			// the work folder "company_user": the client extracts them into the nomade BDC cache
			File[] archives = new File(A3DKnowledgeNomadeConstants.WORK_FOLDER + A3DXMLUtils.tryToGetValue(users.item(0), "COMPANY_NUM_ID")
					+ "_" + A3DXMLUtils.tryToGetValue(users.item(0), "USER_NUM_ID")).listFiles();
			// listFiles gives null when the folder is missing or is not a directory, and then no
			// file entry is added. Its order is unspecified, so with several matching archives the
			// one named is not fixed.
			for (int i = 0; archives != null && i < archives.length; i++) {
				if (archives[i].getName().startsWith(A3DBDCConstants.CST_BDC_BDCKN)) {
					addValue(row, A3DBDCConstants.CST_BDC_XML_FILE, archives[i].getAbsolutePath());
					break;
				}
			}
		} else {
			addValue(row, "RETURN", "0");
		}
		return answer(request, doc);
	}

	/**
	 * Rights of the logged-in user: one row naming no archive.
	 */
	public Response getUserCompressedKnowledge(Request request) throws Exception {
		// This ROW has no RETURN and no file entry.
		Document doc = newRowset();
		doc.getDocumentElement().appendChild(doc.createElement("ROW"));
		return answer(request, doc);
	}

	private static Document newRowset() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.appendChild(doc.createElement("ROWSET"));
		return doc;
	}

	private static void addValue(Element row, String tag, String value) {
		Element elt = row.getOwnerDocument().createElement(tag);
		elt.setTextContent(value);
		row.appendChild(elt);
	}

	private static Response answer(Request request, Document doc) {
		// The response takes the request's name so the caller can match it.
		Response response = new Response(request.getName());
		response.addElement(new RElement("xml", doc));
		return response;
	}
}
