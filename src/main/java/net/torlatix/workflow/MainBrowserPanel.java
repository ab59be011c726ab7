/*
 * Embeds a native web browser in a Swing panel, sets two cookies, then opens the configured
 * workflow URL. Instance fields are initialised in declaration order, so OPENSSO_URL is read first
 * and getDomain then derives the cookie domain from its host. The constructor opens the native
 * interface and builds the browser. It then queues a task on the event thread that writes the
 * session and amlb cookies for the URL's host before navigating. The amlb value is static, so
 * every instance shares it, and it is set through setAmlbCookieValue.
 */
package net.torlatix.workflow;

import chrriis.dj.nativeswing.NSComponentOptions;
import chrriis.dj.nativeswing.NSOption;
import chrriis.dj.nativeswing.NativeSwing;
import chrriis.dj.nativeswing.swtimpl.NativeInterface;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.torlatix.factory.Factory;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.utils.A3DProperties;

public class MainBrowserPanel extends JPanel {

	private static final long serialVersionUID = -642604242068103836L;

	private static final String TITLE = "Demande d'Intervention";

	private String OPENSSO_URL = A3DProperties.getMDPWorkflowProperty();

	/**
	 * This relies on OPENSSO_URL being assigned above it, since getDomain parses that URL through
	 * getHost.
	 */
	private String DOMAIN = getDomain();
	
	private String COOKIE_SESSION_NAME = Factory.getFacadeFactory().getUtilsFacade().readPropertyValue("com.iplanet.am.cookie.name");

	private String COOKIE_AMLB_NAME = "amlbcookie";

	private String COOKIE_SESSION_VALUE = AbstractExecutionImpl.getSsoIdSession();

	/**
	 * The queued browser task reads this when it runs, so setAmlbCookieValue must be called before
	 * then.
	 */
	private static String COOKIE_AMLB_VALUE = "";

	private JPanel mainPanel;

	private JWebBrowser webBrowser;

	public MainBrowserPanel() throws Exception {

		// Native Swing has to be initialised and its interface opened before initComponent creates
		// any JWebBrowser.
		initDJ();

		initComponent();
		initEvents();
	}

	private void initComponent() throws Exception {

		// constrainVisibility clips the native browser to the Swing area it occupies;
		// destroyOnFinalization releases the native peer when the component is finalized.
		NSOption[] options = {

		NSComponentOptions.constrainVisibility(), NSComponentOptions

		.destroyOnFinalization(), };

		webBrowser = new JWebBrowser(options);

		webBrowser.setButtonBarVisible(false);

		webBrowser.setMenuBarVisible(false);

		webBrowser.setLocationBarVisible(false);

		mainPanel = new JPanel(new BorderLayout());

		mainPanel.add(BorderLayout.CENTER, webBrowser);

		this.setLayout(new BorderLayout());

		this.add(BorderLayout.CENTER, mainPanel);

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				webBrowser.setButtonBarVisible(false);

				webBrowser.setMenuBarVisible(false);

				webBrowser.setLocationBarVisible(false);

				// For a host x.y.z the cookie reads NAME=VALUE; path=/; domain=.y.z, so browsers
				// send it to every host under y.z.
				String cookieSessionValues = COOKIE_SESSION_NAME + "="
						+ COOKIE_SESSION_VALUE + "; path=/; domain=." + DOMAIN + " ";

				JWebBrowser.setCookie("http://" + getHost(),
						cookieSessionValues);
				
				String cookieAmlbValues = COOKIE_AMLB_NAME + "="
						+ COOKIE_AMLB_VALUE + "; path=/; domain=." + DOMAIN + " ";

				JWebBrowser.setCookie("http://" + getHost(),
						cookieAmlbValues);
				
				// Navigation comes after both setCookie calls, so the first request already
				// carries the cookies.
				webBrowser.navigate(OPENSSO_URL);

			}

		});

	}

	private void initDJ() {
		try {
			NativeSwing.initialize();
			NativeInterface.open();
		} catch (Exception e) {
			// Failures are only printed; the constructor still goes on to build the browser.
			e.printStackTrace();
		}
	}

	public static void reload() {
	}

	public static void setAmlbCookieValue(String value) {
		COOKIE_AMLB_VALUE = value;
	}
	
	private String getHost() {

		String host = "";

		try {

			URL url = new URL(OPENSSO_URL);

			host = url.getHost();

		} catch (MalformedURLException e) {

			e.printStackTrace();

		}
		
		return host;
	}
	
	/**
	 * Keeps the last two dot-separated labels of the host, so x.y.z gives y.z. A single-label
	 * host, or the empty host returned for an unparsable URL, gives an empty string.
	 */
	private String getDomain() {
		StringBuffer domain = new StringBuffer();
		String host = getHost();

		String[] splittedHost = host.split("\\.");
		
		if (splittedHost.length > 1) {
			domain.append(splittedHost[splittedHost.length - 2]);
			domain.append(".");
			domain.append(splittedHost[splittedHost.length - 1]);

		}
		return domain.toString();
	}
	   
	private void initEvents() {
	}

	public String getTitre() {

		return TITLE;

	}

}
