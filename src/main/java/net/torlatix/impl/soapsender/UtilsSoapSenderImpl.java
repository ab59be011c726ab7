/*
 * Reads server-side settings by calling UtilsService operations through the shared SOAP executor.
 * Each method puts its argument in a parameter map, sends it under a service name and returns the
 * string value of one response element.
 */
package net.torlatix.impl.soapsender;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.adapter.UtilsFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.communication.request.RElement;

public class UtilsSoapSenderImpl extends UtilsFacadeAdapter
{

	private static final long serialVersionUID = 833955260899032806L;

	public AbstractExecutionImpl getExecutionImpl()
	{
		return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
	}

	public String readPropertyValue(final String propertyName)
	{
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("PROPERTY_NAME", propertyName);
		RElement relt = executionImpl.executeService("UtilsService.readPropertyValue", param).getElement(
				"PROPERTY_VALUE");
		// Returns null when the response has no PROPERTY_VALUE element, unlike the methods below,
		// which return an empty string.
		return relt != null ? relt.getStringValue() : null;
	}

	public String getEFSpatialObjectTypeList()
	{
		final Map<String, Object> param = new HashMap<String, Object>();
		RElement spatialObjectSetting = executionImpl.executeService("UtilsService.getEFSpatialObjectSetting", param)
				.getElement("RES");
		// An absent RES element gives an empty string rather than null.
		return spatialObjectSetting != null ? spatialObjectSetting.getStringValue() : "";
	}

	public String getEFSpatialObjectRelationType(final String sonId)
	{
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("OBJ_TEMPLATE_NUM_ID", sonId);
		RElement relationTypeId = executionImpl.executeService("UtilsService.getEFSpatialObjectRelationType", param)
				.getElement("RES");
		return relationTypeId != null ? relationTypeId.getStringValue() : "";
	}
	
	public String getNomadeA3dPropertiesFile(String userRecupDoc) {
		final Map<String, Object> param = new HashMap<String, Object>();
		// The argument is sent under the attachmentDirectory key; the RES string is returned, or
		// an empty string if the element is absent.
		param.put("attachmentDirectory", userRecupDoc);
		RElement nomadeProperties = executionImpl.executeService("UtilsService.getA3dPropertyFile", param)
				.getElement("RES");
		return nomadeProperties != null ? nomadeProperties.getStringValue() : "";
	}
	
}
