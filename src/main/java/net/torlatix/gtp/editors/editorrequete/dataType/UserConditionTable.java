package net.torlatix.gtp.editors.editorrequete.dataType;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * data type defining the list of user created criterias 
 */
public class UserConditionTable {
	/**
	 * Conditions are indexed twice, by type then id and by id alone; both maps share the same
	 * instance and one use counter.
	 */
	private static final Logger logger = Logger.getLogger(UserConditionTable.class);
	/**
	 * Map des criteres utilisateurs regroupes par type d'objet ou de liens
	 */
	protected TreeMap<String, Map<String, UserConditionData>> userByType = new TreeMap<String, Map<String, UserConditionData>>();
	
	protected TreeMap<String, UserConditionData> userByConditionId = new TreeMap<String, UserConditionData>();
	
	
	protected void addElement(UserConditionData userConditionData){
		// The counter is reset to 1 before insertion, so any prior count on the argument is
		// discarded.
		userConditionData.setUseCount(1);
		// tentative d'insertion
		Map<String, UserConditionData> listTmp = userByType.get(userConditionData.getType());
		if (listTmp==null) {
			listTmp = new HashMap<String, UserConditionData>();
			userByType.put(userConditionData.getType(), listTmp);
		}
		// If the id exists under this type, the stored instance is incremented; the id-only map
		// may increment it a second time below when it is the same object.
		if (listTmp.containsKey(userConditionData.getId())) {
			listTmp.get(userConditionData.getId()).incUseCount();
		} else {
			listTmp.put(userConditionData.getId(), userConditionData);
		}
		// An id already present under another type increments that other instance here instead of
		// storing the new one.
		if (!userByConditionId.containsKey(userConditionData.getId())) {
			userByConditionId.put(userConditionData.getId(), userConditionData);	
		} else {
			userByConditionId.get(userConditionData.getId()).incUseCount();
		}
	}
	
	
	/**
	 * add a new user defined criteria and increment the usage counter if the criteria already exists
	 * @param userConditionData
	 */
	public void addCondition(UserConditionData userConditionData) {
		// Sort the user added attribute per group
		if (userByType.get(userConditionData.getType())!=null) {
			int idObj = -1;
			// An id already known for this type just increments its counter; everything else goes
			// through addElement.
			if (userByType.get(userConditionData.getType()).containsKey(userConditionData.getId())) {
				idObj = 1;
			}
			if (idObj > 0) {
				userByType.get(userConditionData.getType()).get(userConditionData.getId()).incUseCount();
			} else {
				addElement(userConditionData);
			}
		} else {
			addElement(userConditionData);
		}
	}
	
	/**
	 * decrement the usage counter of the criteria and remove it when it is no longer used
	 * @param userConditionData
	 */
	public void removeCondition(UserConditionData userConditionData) {
		if (userConditionData!=null) {
			UserConditionData currentCondition = userByConditionId.get(userConditionData.getId());
			if (currentCondition!=null) {
				// Removal happens only once the counter drops to zero or below; an emptied type
				// group is removed too.
				if (currentCondition.decUseCount()<=0) {
					userByConditionId.remove(currentCondition.getId());
					Map<String, UserConditionData> listTmp = userByType.get(currentCondition.getType());
					// Throws if the stored type has no group in userByType.
					listTmp.remove(userConditionData.getId());
					if (listTmp.isEmpty()) {
						userByType.remove(currentCondition.getType());
					}
				}
			}
		}
	}
	
	public UserConditionData getElementById(String id) {
		return userByConditionId.get(id);
	}
	
	public Map<String, UserConditionData> getListForType(String type) {
		// Returns null for an unknown type, and the live map otherwise.
		return userByType.get(type);
	}

	/**
	 * suppress the user condition added from an XML tree
	 * @param objectNode
	 */
	public void removeUserCondition(Node objectNode) {
		XPathFactory fabrique = XPathFactory.newInstance();
		XPath xpath = fabrique.newXPath();
		try {
			// The leading .// searches only the descendants of objectNode; unknown idCondition values
			// resolve to null and are skipped by removeCondition.
			NodeList nodeList = (NodeList) xpath.evaluate(".//userCondition", objectNode, XPathConstants.NODESET);
			for (int iItem = 0; iItem != nodeList.getLength(); iItem++) {
				Element objElement = (Element) nodeList.item(iItem);
				UserConditionData data = getElementById( objElement.getAttribute("idCondition"));
				removeCondition(data);
			}
		} catch (XPathExpressionException e) {
			logger.error(e);
		}
	}

}
