/*
 * Declares access to configuration values, mostly Strings read through named getters or through
 * readPropertyValue with a key, with getCompressionSize and getMaxCellResultSize returning an int.
 * It also reads and saves parameters for a workspace and runs commands given as text through
 * several executors, each answering with a DOM NodeList.
 */
package net.torlatix.facade;

import org.w3c.dom.NodeList;

public interface UtilsFacade
{

	public abstract String readPropertyValue(String key);

	public abstract String getAttachmentDirProperty();

	public abstract String getStoreMailProtocolProperty();

	public abstract String getTransportMailProtocolProperty();

	public abstract String getHostMailProperty();

	public abstract String getSmtpTimeoutProperty();

	public abstract String getSmtpConnectionTimeoutProperty();

	public abstract String getUserMailProperty();

	public abstract String getFromMailProperty();

	public abstract String getA3DClientJNLPProperty();

	public abstract String getGedLightLinkProperty();

	/**
	 * Returns all parameters for one workspace as a NodeList; saveParameters below writes them
	 * back with the same workspace id.
	 */
	public abstract org.w3c.dom.NodeList getAllGTPParameters(String workspaceId);

	/**
	 * The parameters come as one XML String, sent with the workspace and parameter ids.
	 */
	public abstract org.w3c.dom.Node saveParameters(String workspaceId, String id, String xml);

	public abstract String getApplicationAuthenticationTypeProperty();

	public abstract String getCharsetTransform();

	public abstract int getCompressionSize();

	public abstract String getA3dDirectoryServerConfiguration();

	public abstract String getEFSpatialObjectTypeList();

	public abstract String getEFSpatialObjectRelationType(String sourceObjectType);

	public abstract int getMaxCellResultSize();


	/**
	 * Each executor takes its whole command as one String and returns a NodeList; they differ only
	 * by name, so which one is called decides where the command goes.
	 */
	public abstract org.w3c.dom.NodeList executeGTPGenericQuery(String GTPScript);

	public abstract org.w3c.dom.NodeList executeAENGenericQuery(String authBdSqlCommand);

	public abstract NodeList executeGEDGenericQuery(String sqlScript);


	public abstract NodeList executeBDCGenericQuery(String sqlCmd);

	public abstract NodeList executeAUTHGenericQuery(String authSqlCmd);

	/**
	 * The argument is the user's document retrieval folder.
	 */
	public abstract String getNomadeA3dPropertiesFile(String userRecupDoc);
}
