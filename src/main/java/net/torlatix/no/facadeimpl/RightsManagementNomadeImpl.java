/*
 * Asks BDCNomadeService for the user's compressed knowledge and returns the ROWSET/ROW nodes of
 * the response's "xml" element. When loginStep is false the xml and destination path are sent as
 * they are. When it is true, the login and password are first read from the xml and sent along
 * with it to a method that also fetches authentication data. Any exception, a null response or a
 * missing "xml" element gives null.
 */
package net.torlatix.no.facadeimpl;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.adapter.RightsManagementFacadeAdapter;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class RightsManagementNomadeImpl extends RightsManagementFacadeAdapter {

	private static final long serialVersionUID = 1L;

	@Override
	public NomadeExecutionImpl getExecutionImpl() {

		return NomadeExecutionImpl.getExecutionImpl();
	}
	
	public NodeList getUserCompressedKnowledge(boolean loginStep, String xml, String destinationPath, java.util.Observer thObserver) {
	    try {
			List<Observer> lstObs = new ArrayList<Observer>();
			lstObs.add(thObserver);
			Response response = null;
			if (loginStep != true) {
				// The request name has the "Class.method" form that
				// NomadeExecutionImpl.execService resolves.
				Request reqAuth = new Request("", "BDCNomadeService.getUserCompressedKnowledge");
				reqAuth.addElement(new RElement("xml", xml));
				reqAuth.addElement(new RElement("DOC_DEST_PATH", destinationPath));
				response = getExecutionImpl().executeService(reqAuth);
			} else {
				// credentials are read from the login and password elements of the xml
				DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
				// With this feature set, a document that contains a DOCTYPE makes parse throw, and
				// the catch below returns null.
				fact.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				DocumentBuilder db = fact.newDocumentBuilder();
				Document document = db.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
				NodeList logLst = A3DXMLUtils.getAllMatchingElements(document, "login");
				NodeList passLst = A3DXMLUtils.getAllMatchingElements(document, "password");
				// item(0) is null when the element is missing, so getTextContent throws and the
				// method returns null; the xml must contain both login and password.
				String login = logLst.item(0).getTextContent();
				String password = passLst.item(0).getTextContent();
				Request reqAuth = new Request("", "BDCNomadeService.getAuthDataAndUserCompressedKnowledge");
				reqAuth.addElement(new RElement("xml", xml));
				reqAuth.addElement(new RElement("DOC_DEST_PATH", destinationPath));
				reqAuth.addElement(new RElement("LOGIN", login));
				reqAuth.addElement(new RElement("PASSWORD", password));
				response = getExecutionImpl().executeService(reqAuth);
			}
			// execService gives null when the service call fails, which ends here.
			if (response == null) {
				return null;
			}
			RElement xmlRElt = response.getElement("xml");
			return xmlRElt != null ? A3DXMLUtils.convertNodeToNodeList(response.getElement("xml").getDocumentValue(), "ROWSET", "ROW") : null;
	    
	    } catch (Exception e) {
	    	logger.error(e.toString());
	    	e.printStackTrace();
	    	return null;
	    }
	   
	}
}
