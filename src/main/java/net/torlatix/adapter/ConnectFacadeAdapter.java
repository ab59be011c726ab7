/*
 * Probes a remote service through the shared executionImpl with a round trip, file sending and
 * receiving, a database check, version validation and a keep-alive. Each method runs one named
 * service and reduces its Response to a boolean, an int or a String, keeping no state between
 * calls.
 */
package net.torlatix.adapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.facade.ConnectFacade;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.constants.A3DConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public abstract class ConnectFacadeAdapter extends FacadeAdapter implements
		ConnectFacade {

	private static final long serialVersionUID = -5114072668616253700L;

	@Override
	public boolean connectTest() {
		// True whenever the reply carries any return message, even an empty one; the return code
		// is not checked here.
		return (executionImpl.executeService("ConnectService.connectTest", null)
				.getReturnMessage() != null);
	}

	@Override
	public boolean sendFileTest() {
		File f = null;
		try {
			// If creating or writing the temp file throws IOException, the method returns false
			// before any service call is made.
			f = File.createTempFile("a3dcheckfilesending.", ".tmp");
			FileOutputStream out = new FileOutputStream(f);
			out.write("ACTIVe3D-LAB : Check File Sending Functionnality\narchitecture 2.0"
					.getBytes());
			out.close();
		} catch (IOException e) {
			return false;
		}
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("attfile", f);
		Response res = executionImpl.executeService("ConnectService.sendTest",
				param);

		// The temp file is deleted as soon as the call returns, before the reply is inspected, so
		// it goes whatever the outcome.
		f.delete();
		// On regarde simplement le message retour.
		if (res.getReturnCode() == 0) {
			String rm = res.getReturnMessage();
			if (rm == null || !rm.startsWith("OK"))
				return false;
			else
				return true;
		}
		return false;
	}

	@Override
	public boolean receiveFileTest() {
		Response res = executionImpl.executeService(
				"ConnectService.receiveTest", null);

		// Interpretation de la reponse.
		if (res.getReturnCode() == 0) {
			RElement elt = res.getElement("attfile");
			if (elt != null) {
				RFile rf = elt.getRFileValue();
				File f = rf.getFile();
				// A received file counts only if it exists on disk and holds at least one byte.
				if (f != null && f.exists()) {
					if (f.length() != 0)
						return true;
				}
			}
		}
		// Every failure path reaches this point, so the return code and message are logged before
		// false is returned.
		logger.error("MESSAGE RETOUR=>" + res.getReturnCode() + " "
				+ res.getReturnMessage());
		// On retourne false dans tous les autres cas.
		return false;
	}

	@Override
	public int dBTest() {
		int ret = 1;
		executionImpl.reset();
		Response res = executionImpl.executeService("ConnectService.dBTest",
				null);
		// A null reply or code 12 gives -210 and code 10 gives -211; if none of these applies and
		// element 0 is absent, ret keeps its initial 1.
		if (res == null)
			ret = -210;
		else if (res.getReturnCode() == 10)
			ret = -211;
		else if (res.getReturnCode() == 12)
			ret = -210;
		else if (res.getElementAt(0) != null) {
			Document doc = null;
			Object tmp = res.getElementAt(0).getValue();
			// The payload may be a DOM Document or a nanoxml XMLElement, which is converted to a
			// Document; any other type gives 0.
			if (tmp instanceof Document)
				doc = (Document) tmp;
			else if (tmp instanceof XMLElement) {
				doc = A3DXMLUtils.xmlElementToDocument((XMLElement) tmp);
			} else
				ret = 0;
			if (doc != null) {
				// get value from RES tag
				String code = A3DXMLUtils.tryToGetValueFromCurrentNode(
						doc.getFirstChild(), "RES");
				if (A3DStringUtils.stringNotNullOrEmpty(code)) {
					ret = A3DStringUtils.toInteger(code, 0);
				} else { // else get value from ROW tag
					List<Node> listNode = A3DXMLUtils.getNodeList(doc,
							"ROWSET");
					if (listNode != null && listNode.size() > 0) {
						code = A3DXMLUtils.tryToGetValue(listNode.get(0), "ROW");
						if (code.equals("OK"))
							ret = 1;
						else { // else get value from RES tag
							code = A3DXMLUtils.tryToGetValue(listNode.get(0)
									.getFirstChild(), "RES");
							if (A3DStringUtils.stringNotNullOrEmpty(code)) {
								ret = A3DStringUtils.toInteger(code, 0);
							}
						}
					} else {
						ret = 0;
					}
				}
			}
		}
		return ret;
	}

	@Override
	public String validVersion(String version) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("VERSION", version);
		return executionImpl.executeService("ConnectService.validVersion",
				param).getReturnMessage();
	}

	@Override
	public void ImAlive() {
		executionImpl.executeService(A3DConstants.CST_IM_ALIVE_REQUEST_NAME,
				null);
	}
}
