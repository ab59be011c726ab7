/*
 * Builds report group objects from the state group XML fetched for a workspace. getGroupList
 * converts that XML to a NodeList and turns each node into a group with nodeToIGTPStateGroup,
 * skipping groups equal to one already added. Any exception is logged and the method returns null,
 * while a null NodeList yields an empty list.
 */
package net.torlatix.gtp.editors.editoretatv2.dataType;

import java.util.ArrayList;
import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GtpDataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.gtp2.objects.gtpreportgroup.GTPEReportGroup;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UtilsEditeurEtat {
	private static final Logger logger = Logger.getLogger(UtilsEditeurEtat.class);
	
    public static List<IGTPEReportGroup> getGroupList(Integer workspaceId) {
    	try {
    		List<IGTPEReportGroup> groupList = new ArrayList<IGTPEReportGroup>();

    		XMLElement result = GtpDataManager.getStateGroups(workspaceId);

    		NodeList list = A3DXMLUtils.convertXMLElementToNodeList(result);

    		if (list != null) {
    			// Walks the sibling chain of the first item rather than indexing the NodeList, so
    			// the groups are the first node and the siblings that follow it.
    			for (Node current = list.item(0); current != null; current = current.getNextSibling() ) {
    				IGTPEReportGroup currentGroup = nodeToIGTPStateGroup(current);
    				if (!groupList.contains(currentGroup))
    					groupList.add(currentGroup);
    			}
    		}

    		return groupList;
    	} catch (Exception e) {
    		logger.error(e);
    		return null;
    	}
    }
    
	/**
	 * Creates an unregistered group from the factory and casts it to the concrete class, so
	 * initiateNodeParser can fill its fields from the node.
	 */
	public static IGTPEReportGroup nodeToIGTPStateGroup(Node node){
		GTPEReportGroup obj = (GTPEReportGroup)GTPDataFactory.getGTPDataFactory().createUnregisteredEReportGroup();
		obj.initiateNodeParser(node);
		return obj;
	}
}
