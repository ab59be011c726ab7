/*
 * Exposes configuration values and generic database requests to callers of the utility facade.
 * Most getters read a named property through the abstract readPropertyValue, which a concrete
 * subclass must supply, and some fall back to fixed defaults when the value is null or empty. The
 * other methods put their arguments into a string map and pass it with a request id to the
 * inherited executionImpl, returning the resulting DOM nodes unchanged.
 */
package net.torlatix.adapter;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.facade.UtilsFacade;
import net.torlatix.shared.A3DStringUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class UtilsFacadeAdapter extends FacadeAdapter implements UtilsFacade {

  private static final long serialVersionUID = -4552002309645912631L;

  /**
   * Sole source of property values for the getters below except
   * getA3dDirectoryServerConfiguration; a null or empty result from it is what triggers each
   * getter's default.
   */
  public abstract String readPropertyValue(String property);

  public String getCharsetTransform() {
    return readPropertyValue("bdcTransformCharset");
  }

  public int getCompressionSize() {
    String tmp = readPropertyValue("compressSize");
    // Yields -1 when the property is null or empty; a non-numeric value such as "10k" makes
    // Integer.valueOf throw NumberFormatException.
    return (A3DStringUtils.stringNotNullOrEmpty(tmp)) ? Integer.valueOf(tmp).intValue() : -1;
  }

  public String getAttachmentDirProperty() {
    return readPropertyValue("attachmentDirectory");
  }

  public String getA3DClientJNLPProperty() {
    return readPropertyValue("a3dClientJnlpUrl");
  }

  public String getFromMailProperty() {
    return readPropertyValue("mail.from");
  }

  public String getHostMailProperty() {
    return readPropertyValue("mail.host");
  }

  public String getSmtpTimeoutProperty() {
    String stg = readPropertyValue("mail.smtp.timeout");
    // The default comes back as a string, so callers parse "15000" themselves; the connection
    // timeout below works the same way with "30000".
    return (A3DStringUtils.stringNotNullOrEmpty(stg)) ? stg : "15000";
  }

  public String getSmtpConnectionTimeoutProperty() {
    String stg = readPropertyValue("mail.smtp.connectiontimeout");
    return (A3DStringUtils.stringNotNullOrEmpty(stg)) ? stg : "30000";
  }

  public String getStoreMailProtocolProperty() {
    return readPropertyValue("mail.store.protocol");
  }

  public String getTransportMailProtocolProperty() {
    return readPropertyValue("mail.transport.protocol");
  }

  public String getUserMailProperty() {
    return readPropertyValue("mail.user");
  }

  public String getGedLightLinkProperty() {
    return readPropertyValue("a3dGedLightUrl");
  }

  public NodeList getAllGTPParameters(String workspaceId) {
    HashMap<String, String> param = new HashMap<String, String>();
    param.put("WORKSPACE_ID", workspaceId);
    return executionImpl.executeRequestWithoutTag("GTP.63", param);
  }

  public Node saveParameters(String workspaceId, String id, String xml) {
    HashMap<String, String> param = new HashMap<String, String>();
    param.put("WORKSPACE_ID", workspaceId);
    param.put("PARAM_ID", id);
    param.put("XML", xml);
    // Only the first node of the response list is returned; DOM item(0) gives null when the list
    // is empty.
    return executionImpl.executeRequestWithoutTag("GTP.64", param).item(0);
  }

  public String getApplicationAuthenticationTypeProperty() {
    return readPropertyValue("applicationAuthenticationType");
  }

  public String getA3dDirectoryServerConfiguration() {
    // Reads a JVM system property rather than calling readPropertyValue, so it is null unless the
    // property was set on the running process.
    return System.getProperty("a3d.conf.directory");
  }

  public int getMaxCellResultSize() {
    String tmp = readPropertyValue("maxCellResultSize");
    // The default 2000000 applies when the property is missing or empty; non-numeric text throws
    // as in getCompressionSize.
    return (A3DStringUtils.stringNotNullOrEmpty(tmp)) ? Integer.valueOf(tmp).intValue() : 2000000;
  }

  public String getNomadeA3dPropertiesFile(String userRecupDoc) {
    return null;
  }

  /**
   * The five generic query methods differ only in request id: the SQL text goes straight under
   * SQL_QUERY and the whole NodeList is returned.
   */
  public NodeList executeGTPGenericQuery(String sqlQuery) {
    Map<String, String> param = new HashMap<String, String>();
    param.put("SQL_QUERY", sqlQuery);
    return executionImpl.executeRequestWithoutTag("90000", param);
  }

  public NodeList executeAENGenericQuery(String sqlQuery) {
    Map<String, String> param = new HashMap<String, String>();
    param.put("SQL_QUERY", sqlQuery);
    return executionImpl.executeRequestWithoutTag("90003", param);
  }

  public NodeList executeGEDGenericQuery(String sqlQuery) {
    Map<String, String> param = new HashMap<String, String>();
    param.put("SQL_QUERY", sqlQuery);
    return executionImpl.executeRequestWithoutTag("90002", param);
  }

  public NodeList executeBDCGenericQuery(String sqlQuery) {
    Map<String, String> param = new HashMap<String, String>();
    param.put("SQL_QUERY", sqlQuery);
    return executionImpl.executeRequestWithoutTag("90001", param);
  }

  public NodeList executeAUTHGenericQuery(String sqlQuery) {
    Map<String, String> param = new HashMap<String, String>();
    param.put("SQL_QUERY", sqlQuery);
    return executionImpl.executeRequestWithoutTag("90004", param);
  }

}
