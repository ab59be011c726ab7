/*
 * Starts a StandInServer that answers specific.MdpInterfaceService.getAllCompaniesAndUsers with a
 * COMPANIES element and points the SOAP sender at it. The Mdp facade must then return an
 * XMLElement whose first child is COMPANY.
 */
package net.torlatix.impl.soapsender.specific;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import nanoxml.XMLElement;

import net.torlatix.factory.Factory;
import net.torlatix.impl.soapsender.SoapSenderExecutionImpl;
import net.torlatix.standin.server.StandInServer;

import org.junit.Test;

/**
 * The specific interface calls sent to the stand-in server.
 */
public class MdpSoapSenderImplTest {

	@Test
	public void companiesAndUsersComeBackFromTheServer() throws Exception {
		Properties settings = new Properties();
		settings.setProperty("server.port", "0");
		settings.setProperty("answer.all.call", "specific.MdpInterfaceService.getAllCompaniesAndUsers");
		// The answer holds one company with one user; only the first child's name is checked.
		settings.setProperty("answer.all.element.xml", "<COMPANIES><COMPANY ID=\"1\"><USER ID=\"3\"/></COMPANY></COMPANIES>");
		StandInServer server = new StandInServer(settings);
		server.start();
		try {
			SoapSenderExecutionImpl.getSoapSenderExecutionImpl().setServerAddress("http://localhost:" + server.getPort() + "/a3dservlet/a3dservlet");
			XMLElement companies = Factory.getFacadeFactory().getMdpFacade().getAllCompaniesAndUsers();
			assertEquals("COMPANY", ((XMLElement) companies.getChildren().get(0)).getName());
		} finally {
			// Stopping in finally frees the server even when the call or the assertion fails.
			server.stop();
		}
	}
}
