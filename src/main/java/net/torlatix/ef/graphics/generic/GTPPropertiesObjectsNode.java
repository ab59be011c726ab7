/*
 * Describes one entry of a properties-objects configuration. Each node wraps an object type, a
 * relation type group or a plain element name, and buildNode picks the subclass from the XML
 * element name. Nodes can be built from an XML element by createGTPPropertiesObjectNode or built
 * directly. Each node keeps a display name, the action codes split from a comma-separated string
 * and a cardinality, and can hold child nodes to form a tree. Static helpers map action codes to
 * French labels, from labels back to codes, and to icons. The data managers are fetched on first
 * use and cached in static fields shared by every node.
 */
package net.torlatix.ef.graphics.generic;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import net.torlatix.core.GMAODataManager;
import net.torlatix.core.GMAOEFDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public abstract class GTPPropertiesObjectsNode
{
	/**
	 * Element names that buildNode recognises; any other element name produces a string node whose
	 * object is that name.
	 */
	public static final String NODE_NAME_GTP_OBJ_TYPE = "ObjectType";
	public static final String NODE_NAME_GTP_REL_TYPE_GROUP = "RelationTypeGroup";

	/**
	 * Attribute names read from each XML element by createGTPPropertiesObjectNode; the "name" and
	 * "id" attributes are read through literal strings instead.
	 */
	public static final String ATT_NAME_IS_A3D = "isA3d";
	public static final String ATT_NAME_IS_DESC = "isDesc";
	public static final String ATT_NAME_ACTIONS = "actions";
	public static final String ATT_NAME_CARDINALITY = "cardinality";
	public static final String ATT_NAME_IS_CONTENT = "isContent";
	public static final String ATT_NAME_MULTIPLE_PARENT = "multipleParent";
	public static final String ATT_NAME_FILTERING_OT = "filterOT";
	public static final String ATT_NAME_SYNC_OT = "syncOT";

	/**
	 * Action codes as they appear in the comma-separated actions attribute; getActionLabel,
	 * getActionCode and getActionIcon map each one to a label or icon below.
	 */
	public static String ACTION_CODE_NEW = "new";
	public static String ACTION_CODE_EXISTING = "existing";
	public static String ACTION_CODE_DELETE_PROPERTY = "delete_prop";
	public static String ACTION_CODE_DELETE_OBJECT = "delete_obj";

	public static String ACTION_LABEL_NEW = "Nouveau";
	public static String ACTION_LABEL_EXISTING = "Existant";
	public static String ACTION_LABEL_DELETE_PROPERTY = "Délier l'objet";
	public static String ACTION_LABEL_DELETE_OBJECT = "Supprimer l'objet";

	/**
	 * Cardinality strings in min,max form; "0,N" is the default used when the configuration gives
	 * none.
	 */
	public static String CARDINALITY_ZERO_SINGLE = "0,1";
	public static String CARDINALITY_ONE_SINGLE = "1,1";
	public static String CARDINALITY_ZERO_MULTIPLE = "0,N";
	public static String CARDINALITY_ONE_MULTIPLE = "1,N";

	private static Logger logger = Logger.getLogger(GTPPropertiesObjects.class);

	/**
	 * The wrapped configuration object, typed by each subclass's getObject override: an object
	 * type, a relation type group or a String.
	 */
	protected Object object;
	/**
	 * Child nodes, created on first use by getSonList or addSon.
	 */
	private List<GTPPropertiesObjectsNode> propertiesObjectNodeSonList;
	private static IGTPDataManager gtpDataManager;
	private static GMAOEFDataManager efDataManager;

	private final String attNameValue;
	private GTPPropertiesObjects gtpPropertiesObjects;
	/**
	 * Action codes split from the constructor's actions string; stays null when no actions were
	 * given.
	 */
	private String[] actions;
	private String cardinality;

	/**
	 * The configuration owner is stored before any subclass constructor runs, so setObject can
	 * name its configuration file when it logs a null object.
	 */
	protected GTPPropertiesObjectsNode(String attNameValue, GTPPropertiesObjects gtpPropertiesObjects, String actions)
	{
		this.attNameValue = attNameValue;
		setGTPPropertiesObjects(gtpPropertiesObjects);
		// Splitting on commas keeps surrounding spaces: "new,existing" gives {"new","existing"},
		// but "new, existing" gives " existing", which matches no action code and so gets an empty
		// label and a null icon.
		if (actions != null)
			this.actions = actions.split(",");
	}

	public GTPPropertiesObjects getGTPPropertiesObjects()
	{
		return gtpPropertiesObjects;
	}

	public abstract Object getObject();

	/**
	 * Never returns null: the list is created empty on first access, so callers may add to it
	 * directly.
	 */
	public List<GTPPropertiesObjectsNode> getSonList()
	{
		if (propertiesObjectNodeSonList == null)
			propertiesObjectNodeSonList = new ArrayList<GTPPropertiesObjectsNode>();
		return propertiesObjectNodeSonList;
	}

	public String[] getActions()
	{
		return actions;
	}

	public String getAttNameValue()
	{
		return attNameValue;
	}

	public String getCardinality()
	{
		return cardinality;
	}

	protected void setCardinality(String cardinality)
	{
		this.cardinality = cardinality;
	}

	/**
	 * Unknown or null codes fall through every branch and return an empty string rather than null.
	 */
	public static String getActionLabel(String actionCode)
	{
		String labelAction = "";

		if (ACTION_CODE_NEW.equals(actionCode))
			labelAction = ACTION_LABEL_NEW;
		else if (ACTION_CODE_EXISTING.equals(actionCode))
			labelAction = ACTION_LABEL_EXISTING;
		else if (ACTION_CODE_DELETE_PROPERTY.equals(actionCode))
			labelAction = ACTION_LABEL_DELETE_PROPERTY;
		else if (ACTION_CODE_DELETE_OBJECT.equals(actionCode))
			labelAction = ACTION_LABEL_DELETE_OBJECT;

		return labelAction;
	}

	/**
	 * Inverse of getActionLabel, for when only the displayed label is known; an unmatched label
	 * also yields an empty string.
	 */
	public static String getActionCode(String actionLabel)
	{
		String actionCode = "";

		if (ACTION_LABEL_NEW.equals(actionLabel))
			actionCode = ACTION_CODE_NEW;
		else if (ACTION_LABEL_EXISTING.equals(actionLabel))
			actionCode = ACTION_CODE_EXISTING;
		else if (ACTION_LABEL_DELETE_PROPERTY.equals(actionLabel))
			actionCode = ACTION_CODE_DELETE_PROPERTY;
		else if (ACTION_LABEL_DELETE_OBJECT.equals(actionLabel))
			actionCode = ACTION_CODE_DELETE_OBJECT;

		return actionCode;
	}

	/**
	 * Returns null for an unknown code, so callers must allow for an action without an icon.
	 */
	public static Icon getActionIcon(String codeAction)
	{
		Icon iconAction = null;

		if (ACTION_CODE_NEW.equals(codeAction))
			iconAction = ImgResources.getImageIcon(ImgResources.F_ADD);
		else if (ACTION_CODE_EXISTING.equals(codeAction))
			iconAction = ImgResources.getImageIcon(ImgResources.F_EXISTING);
		else if (ACTION_CODE_DELETE_PROPERTY.equals(codeAction))
			iconAction = ImgResources.getImageIcon(ImgResources.F_UNLINK);
		else if (ACTION_CODE_DELETE_OBJECT.equals(codeAction))
			iconAction = ImgResources.getImageIcon(ImgResources.F_DELETE);
		return iconAction;
	}

	/**
	 * A null object is reported with the configuration file name but still stored, so getObject
	 * can later return null.
	 */
	protected void setObject(Object object)
	{
		if (object == null)
		{
			logger.error("GTPPropertiesObjects.setObject");
			logger
					.error("Affectation d'un élément type GTP NULL. Vérifier la configuration des propriétés objets d'un objet dans le fichier : "
									+ gtpPropertiesObjects.getFileNameConfig());
		}
		this.object = object;
	}

	protected void setGTPPropertiesObjects(GTPPropertiesObjects gtpPropertiesObjects)
	{
		this.gtpPropertiesObjects = gtpPropertiesObjects;
	}

	/**
	 * Builds an ObjectType node through buildNode with the non-A3D lookup, the fixed
	 * delete-property action and false for the remaining flags; a null cardinality becomes "0,N".
	 */
	public static GTPPropertiesObjectsNode createGTPPropertiesOTNode(GTPPropertiesObjects objProp, String name, String id, boolean isDesc,
			String cardinality, String actions)
	{
		if (cardinality == null)
			cardinality = CARDINALITY_ZERO_MULTIPLE;

		return buildNode(objProp, NODE_NAME_GTP_OBJ_TYPE, name, id, false, isDesc, ACTION_CODE_DELETE_PROPERTY, cardinality, false, false,
				false, false);
	}

	/****
	 * This method creates a GTPPropertiesObjectsNode object based on an XML
	 * node.
	 * 
	 * @param gtpObjectProperties
	 *            the properties objects configuration the node belongs to
	 * @param node
	 *            the XML node whose name and attributes describe the node
	 * @return The created node.
	 */
	protected static GTPPropertiesObjectsNode createGTPPropertiesObjectNode(GTPPropertiesObjects gtpObjectProperties, Node node)
	{
		// Defaults used when an attribute is absent: descending direction, multiple parents and
		// object-type filtering are on; the A3D lookup, content and sync flags are off;
		// cardinality is "0,N".
		String actions = null;
		String attNameValue = null;
		String attIdValue = null;
		boolean isA3d = false;
		boolean isDesc = true;
		String cardinality = CARDINALITY_ZERO_MULTIPLE;
		boolean multipleParent = true;
		boolean isContent = false;
		boolean filteringOT = true;
		boolean syncOT = false;
		NamedNodeMap attributes = node.getAttributes();
		String nodeName = node.getNodeName();
		Node attribute = attributes.getNamedItem("name");
		if (attribute != null)
			attNameValue = attribute.getNodeValue();
		attribute = attributes.getNamedItem("id");
		if (attribute != null)
			attIdValue = attribute.getNodeValue();
		attribute = attributes.getNamedItem(ATT_NAME_IS_A3D);
		// Boolean.valueOf is true only for "true" in any letter case, so a value such as "yes"
		// reads as false even where the default is true.
		if (attribute != null)
			isA3d = Boolean.valueOf(attribute.getNodeValue());
		attribute = attributes.getNamedItem(ATT_NAME_IS_DESC);
		if (attribute != null)
			isDesc = Boolean.valueOf(attribute.getNodeValue());
		attribute = attributes.getNamedItem(ATT_NAME_ACTIONS);
		if (attribute != null)
			actions = attribute.getNodeValue();
		attribute = attributes.getNamedItem(ATT_NAME_CARDINALITY);
		if (attribute != null)
			cardinality = attribute.getNodeValue();
		attribute = attributes.getNamedItem(ATT_NAME_IS_CONTENT);
		if (attribute != null)
			isContent = Boolean.valueOf(attribute.getNodeValue());
		attribute = attributes.getNamedItem(ATT_NAME_MULTIPLE_PARENT);
		if (attribute != null)
			multipleParent = Boolean.valueOf(attribute.getNodeValue());
		attribute = attributes.getNamedItem(ATT_NAME_FILTERING_OT);
		if (attribute != null)
			filteringOT = Boolean.valueOf(attribute.getNodeValue());
		attribute = attributes.getNamedItem(ATT_NAME_SYNC_OT);
		if (attribute != null)
			syncOT = Boolean.valueOf(attribute.getNodeValue());

		// Every attribute is passed on whatever the element name; buildNode keeps only those the
		// chosen subclass uses.
		return buildNode(gtpObjectProperties, nodeName, attNameValue, attIdValue, isA3d, isDesc, actions, cardinality, isContent,
				multipleParent, filteringOT, syncOT);
	}

	protected void addSon(GTPPropertiesObjectsNode son)
	{
		if (propertiesObjectNodeSonList == null)
			propertiesObjectNodeSonList = new ArrayList<GTPPropertiesObjectsNode>();

		propertiesObjectNodeSonList.add(son);
	}

	/**
	 * The manager is fetched on the first call and then cached statically for all nodes.
	 */
	private static IGTPDataManager getGtpDataManager()
	{
		if (gtpDataManager == null)
			gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();

		return gtpDataManager;
	}

	private static GMAOEFDataManager getEfDataManager()
	{
		if (efDataManager == null)
			efDataManager = GMAODataManager.getEFDataManager();

		return efDataManager;
	}

	/**
	 * nodeName must not be null, since equals is called on it. For A3D lookups the id is resolved
	 * within the current desktop workspace, so a workspace must be open; otherwise the lookup is
	 * by id alone. For example, an ObjectType element with isA3d false and id "X" becomes an OT
	 * node wrapping getObjectType("X").
	 */
	public static GTPPropertiesObjectsNode buildNode(GTPPropertiesObjects gtpObjectProperties, String nodeName, String attNameValue,
			String attIdValue, boolean isA3d, boolean isDesc, String actions, String cardinality, boolean isContent, boolean multipleParent,
			boolean filteringOT, boolean syncOT)
	{
		GTPPropertiesObjectsNode node = null;
		if (nodeName.equals(NODE_NAME_GTP_OBJ_TYPE))
		{
			IGTPObjectType gtpObjectType = isA3d ? getGtpDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), attIdValue)
					: getGtpDataManager().getObjectType(attIdValue);
			node = new GTPPropertiesObjectsNodeOT(attNameValue, gtpObjectProperties, gtpObjectType, actions, cardinality, isContent,
					multipleParent);
		}
		else if (nodeName.equals(NODE_NAME_GTP_REL_TYPE_GROUP))
		{
			IGTPRelationTypeGroup gtpRelationTypeGroup = isA3d ? getGtpDataManager().getA3DRelationTypeGroup(
					DeskTopFrame.getCurrentWorkspace().getId(), attIdValue) : getGtpDataManager().getRelationTypeGroup(attIdValue);
			node = new GTPPropertiesObjectsNodeRT(attNameValue, gtpObjectProperties, gtpRelationTypeGroup, isDesc, actions, cardinality,
					filteringOT, syncOT);
		}
		else
		// Autres propriétés : le nom du noeud sert d'objet
		{
			// The element name itself becomes the object, and no actions are set.
			node = new GTPPropertiesObjectsNodeString(attNameValue, gtpObjectProperties, nodeName);
		}

		return node;
	}
}
