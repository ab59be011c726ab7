package net.torlatix.shared.communication.soap;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.apache.log4j.Logger;

/**
 * this class sends SOAP packets via HTTP
 */
public class URLSender implements SOAPSender {
  private static final Logger logger = Logger.getLogger(URLSender.class);
  // default URL
  private static String DEFAULT_URL = "http://localhost:80/proxysoap/proxysoap";
  // url without the session id
  private static String URL_WHITOUT_SESSION;
  
  private SOAPConnection conn;
  private URL url;
  
  /**
   * default constructor
   * @param url the URL
   */
  public URLSender(URL url) {
    setURL(url);
  }

  /**
   * by default, setURL using default url
   */
  public URLSender() {
    setURL(DEFAULT_URL);
  }

  /**
   * overrided method
   */
  @Override
  protected void finalize() throws Throwable {
    url = null;
    conn = null;
    super.finalize();
  }

  /**
   * set DEFAULT URL
   * 
   * @param urlPath the URL
   * @return true, if setting succeeded
   */
  public static boolean setDefaultURL(String urlPath) {
    DEFAULT_URL = urlPath;
    return true;
  }

  /**
   * use default URL
   */
  public void useDefaultURL() {
    setURL(getDefaultURL());
  }

  /**
   * get default URL
   * 
   * @return the URL
   */
  public static String getDefaultURL() {
    return DEFAULT_URL;
  }

  /**
   * get url without the session id
   * @return the URL
   */
  public static String getUrlWithoutSession() {
    return URL_WHITOUT_SESSION;
  }

  /**
   * set url without the session id
   * @param url the URL
   */
  public static void setUrlWithoutSession(String url) {
    URL_WHITOUT_SESSION = url;
  }
  /**
   * set URL for current instance
   * 
   * @param u the URL
   */
  public void setURL(URL u) {
    url = u;
  }
  
  /**
   * set URL for current instance, with filter on parameter
   * 
   * @param urlPath
   * @return
   */
  public boolean setURL(String urlPath) {
    URL u;
    try {
      u = new URL(urlPath);
      setURL(u);
      return true;
    } catch (MalformedURLException e) {
      // On a bad path the instance silently falls back to DEFAULT_URL but still returns false.
      url = null;
      if (url == null) {
        try {
          u = new URL(DEFAULT_URL);
          setURL(u);
        } catch (MalformedURLException e1) {
          // Nothing to do here
        }
      }
    }
    return false;
  }

  /**
   * get the url of this instance
   * 
   * @return the URL
   */
  public URL getURL() {
    return url;
  }
  
  /**
   * create the SOAP connection
   */
  private void connectToServer() {
    try {
      SOAPConnectionFactory fac = SOAPConnectionFactory.newInstance();
      conn = fac.createConnection();
    } catch (SOAPException e) {
      System.err.println("Unable to create a SOAP connection [" + e.getMessage() + "]");
    }
  }
  
  /**
   * send an SOAP message and wait for response
   * @param in the SOAP message to send
   * @return the response
   */
  @Override
  public SOAPMessage sendRecieve(SOAPMessage in) {
    String url = "Pas d'Url d\u00E9finie";
    try {
      // Only used for the log message; getURL() returning null throws NullPointerException here.
      url = getURL().toURI().toString();
    } catch (URISyntaxException e1) {
      //Nothing to do here
    }
    // A new SOAPConnection is opened and closed for each message.
    connectToServer();
    // process send
    SOAPMessage out = null;
    try {
      in.saveChanges();
      long time = System.currentTimeMillis();
      // If connectToServer() failed, conn is null or the previous closed connection.
      out =  conn.call(in, getURL());
      logger.debug("Temps envoie/reception requete = " + (System.currentTimeMillis() - time) + " ms.");
    } catch (SOAPException e) {
      parseException(e.getLocalizedMessage());
      logger.fatal(e.getLocalizedMessage());
      logger.fatal("L'envoi du message a \u00E9chou\u00E9. V\u00E9rifier que le serveur d'application est d\u00E9marr\u00E9 : "+url);
      out = null;
    }
    closeConnection();
    return out;
  }
  
  private void closeConnection() {
    try {
      this.conn.close();
    } catch (SOAPException e) {
      //Nothing to do here
    }
  }
  
  private void parseException (String errorMessage) {
    if (errorMessage != null && 
        errorMessage.contains("Invalid Content-Type:text/html")) {
      // the server answered with an HTML page
      Sender.responseCodeWhenNullSoapMessage = 108;
    }
  }
}
