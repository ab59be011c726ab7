/*
 * Holds the one shared client-side executor that sends a Request over SOAP to a server URL and
 * returns the Response. setServerAddress must set the base URL first. Before each send,
 * addSessionsInformationsToRequest rebuilds a session URL from that base and the stored session
 * id, and copies SSO and load-balancer cookies onto the request.
 * addTransactionInformationToRequest then attaches the thread's transaction id. The URLs and the
 * session id are static, so every caller shares them.
 */
package net.torlatix.impl.soapsender;

import java.net.MalformedURLException;
import java.net.URL;

import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.A3DMonitoringUtils;
import net.torlatix.shared.A3DTransactionUtils;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.communication.soap.Sender;
import net.torlatix.shared.communication.soap.URLSender;

import org.apache.log4j.Logger;

public class SoapSenderExecutionImpl extends AbstractExecutionImpl
{
	/**
	 * Lazily created single instance handed out by getSoapSenderExecutionImpl; the SoapSender
	 * facades reach it through getExecutionImpl.
	 */
	private static SoapSenderExecutionImpl soapSender = null;

	protected final static Logger logger = Logger.getLogger(SoapSenderExecutionImpl.class);
	protected final static boolean isDebugEnabled = logger.isDebugEnabled();

	protected final static String Lang = "FR";
	protected static URL URL_SERVER;
	/**
	 * Base URL plus the current ;jsessionid suffix, rebuilt by addSessionsInformationsToRequest
	 * before each send.
	 */
	protected static URL URL_SERVER_SESSION;

	public static SoapSenderExecutionImpl getSoapSenderExecutionImpl()
	{
		if (soapSender == null)
		{
			soapSender = new SoapSenderExecutionImpl();
		}
		return soapSender;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		throw new CloneNotSupportedException();
	}

	public void setServerAddress(String address)
	{
		address = address.replaceAll("proxysoap", "a3dservlet");
		if (logger.isDebugEnabled())
		{
			logger.debug("Adresse connection GTP architecture 2.0 = " + address);
		}
		try
		{
			URL_SERVER = new URL(address);
		}
		catch (MalformedURLException e)
		{
			logger.error(e);
			logger.error("URL de connection invalide = " + address);
		}
	}

	public URL getURL_SERVER()
	{
		return URL_SERVER;
	}

	protected Response sendRequest(Request request, String name)
	{
		logger.debug("Debut d'execution de la requete " + name);

		Sender man = new Sender();
		Long time = System.currentTimeMillis();

		// Must run before the next line, because it sets URL_SERVER_SESSION, which is null before
		// the first call.
		addSessionsInformationsToRequest(request);
		logger.debug(URL_SERVER_SESSION.toString());
		addTransactionInformationToRequest(request);
		request.setClientId(A3DMonitoringUtils.getClientUniqueId());
		Response response = man.sendRequestByURL(request, URL_SERVER_SESSION);

		// The id returned by the security check replaces the stored session id, so the next
		// request carries it in its URL.
		AbstractExecutionImpl.setJIdSession(securityManager.checkSecurity(response));

		time = System.currentTimeMillis() - time;

		logger.debug("Temps execution de la requete " + name + " = " + time + " ms.\n");
		return response;
	}

	protected Response executeRequest(Request req)
	{
		return sendRequest(req, "query " + req.getUserId());
	}

	protected Response executeService(Request req)
	{
		return sendRequest(req, req.getName());
	}

	@Override
	public void addSessionsInformationsToRequest(Request request)
	{
		String url = URL_SERVER.toString();
		URLSender.setUrlWithoutSession(url);
		if (getJIdSession() != null && !getJIdSession().equals(""))
		{
			url += ";jsessionid=" + getJIdSession();
		}

		try
		{
			URL_SERVER_SESSION = new URL(url);
			URLSender.setDefaultURL(url);
		}
		catch (MalformedURLException e)
		{
			logger.error(e);
			logger.error("URL de connection invalide = " + url);
		}

		if (getCookieSsoName() != null && !getCookieSsoName().equals(""))
		{
			request.setSsoCookieName(this.getCookieSsoName());
		}
		if (getSsoIdSession() != null && !getSsoIdSession().equals(""))
		{
			request.setSsoIdSession(this.getSsoIdSession());
		}
		if (getAmlbCookie() != null && !getAmlbCookie().equals(""))
		{
			request.setAmlbCookie(this.getAmlbCookie());
		}
	}

	protected void addTransactionInformationToRequest(Request request)
	{
		String txId = A3DTransactionUtils.getTransactionIdentificationClient(Thread.currentThread());
		// Only ids begun and not yet committed or rolled back through TransactionSoapSenderImpl
		// are in its map, so any other thread's id is not sent.
		if (TransactionSoapSenderImpl.existingTransaction(txId))
		{
			request.setTransactionId(txId);
		}
	}

}
