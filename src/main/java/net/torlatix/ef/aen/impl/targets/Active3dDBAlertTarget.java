/*
 * Sends alerts and sensor values to the workspace store through the EF facade and turns the
 * replies into lists of Error objects. Alert lists are serialized to XML and created in the
 * workspace captured when the instance is built. Sensor values are hand-assembled into a ROWSET
 * document and submitted for checking. An empty returned list means no errors were reported.
 */
package net.torlatix.ef.aen.impl.targets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.torlatix.core.GMAOEFDataManager;
import net.torlatix.facade.EFFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DENXmlSerializerUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.brarevik.alert.data.Alert;
import net.brarevik.alert.handler.facades.AlertHandlerFacade;
import net.brarevik.core.data.sensor.SensorValue;
import net.brarevik.core.target.TargetHandlerFacade;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation for a3d of the Alert TARGET. Handle a3d alert creation.
 * 
 *
 */
public class Active3dDBAlertTarget implements TargetHandlerFacade,AlertHandlerFacade{
	/**
	 * Shared facade resolved once at class initialisation. Each instance reads the workspace id
	 * from it at construction, so an existing instance does not see a later change of the active
	 * workspace.
	 */
	protected static EFFacade efFacade = Factory.getFacadeFactory().getEFFacade();
	
	/**
	 * ID a3d of the workspace
	 */
	private final String workspaceId = efFacade.getActiveWorkspaceToSynchronize();
	
	/**
	 * Arguments are ignored; this target takes no configuration.
	 */
	@Override
	public void setArgs(List<String> args) {
	}

	/**
	 * The reply is expected to hold, in the first node's first child, the XML form of a list of
	 * strings; each string becomes one Error. A null or empty node list, or a first node with no
	 * child, yields an empty list.
	 */
	@Override
	public List<Error> createAlertList(List<Alert> alertList) {
		List<Error> listErrors = new ArrayList<Error>();
		// Object alertList to XML
		String alertValuesXML = A3DENXmlSerializerUtils
				.objectToXML(alertList, ArrayList.class);

		// Create all the alerts of the list in the workspace
		NodeList nodeList = Factory.getFacadeFactory()
					.getEFFacade()
					.a3dCreateAlerts(workspaceId,
							alertValuesXML);
		
		if (nodeList == null || nodeList.getLength() == 0) {
			return listErrors;
		}
	
		// Constuct alert error list
		List<String> tempList = null;

		if (nodeList.item(0).getFirstChild() != null){
			tempList = (List<String>) A3DENXmlSerializerUtils.xmlToObject(nodeList.item(0).getFirstChild().getTextContent());
		}

		if (tempList == null) {
			return listErrors;
		}

		for (String s : tempList) {		
			listErrors.add(new Error(s));
		}
		return listErrors;
	}

	@Override
	public List<Error> createSensorAlertList(Collection<SensorValue> values) {
		List<Error> listErrors = new ArrayList<Error>();
		// A null collection skips the facade call entirely and returns an empty list.
		if (values != null) {
			String interval = null;
			// Creation du rootSet du xml
			StringBuilder sb = new StringBuilder();
			sb.append("<ROWSET>");
			for (SensorValue sensorValue : values) {
				sb.append("<ROW>");

				// Converts the storage interval to its a3d identifier before it is written into
				// the INTERVAL tag.
				interval = GMAOEFDataManager.getEFDataManager()
						.getA3dIdFromStorageIntervalValue(sensorValue.getInterval());
				sb.append(A3DXMLUtils.buildTag("SENSOR_VALUE_ID", sensorValue
						.getId().toString()));
				sb.append(A3DXMLUtils.buildTag("SENSOR_VALUE", sensorValue.getValue()
						.toString()));
				sb.append(A3DXMLUtils.buildTag("SENSOR_ID", sensorValue.getSensorId()
						.toString()));
				// The pattern yields twelve digits, from year through minute, with no separators.
				sb.append(A3DXMLUtils.buildTag("SENSOR_VALUE_DATE",A3DDateUtils.formatDate(sensorValue.getBeginIntervalDate(),
								"yyyyMMddHHmm")));
				sb.append(A3DXMLUtils.buildTag("INTERVAL", interval));
				sb.append(A3DXMLUtils.buildTag("NB_CONSOLIDATED", sensorValue.getNbConsolidated().toString()));
				sb.append("</ROW>");
			}

			sb.append("</ROWSET>");
			

			// Check the imported sensor values; each returned node is an error message
			NodeList res = Factory.getFacadeFactory().getEFFacade().a3dCheckImportedSensorValue(sb.toString());
			
			// Walks from the first returned node along its sibling links rather than indexing the
			// node list; the text of each node reached becomes one Error.
			if (A3DUtils.nodeListNotNullOrEmpty(res)) {
				Node current = res.item(0);
				while (current != null) {
					listErrors.add(new Error(current.getTextContent()));
					current = current.getNextSibling();
				}
			}
		}
		return listErrors;	
	}

}
