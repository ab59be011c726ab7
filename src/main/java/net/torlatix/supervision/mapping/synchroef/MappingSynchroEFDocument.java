/*
 * Converts between the mapping screen and an XML settings string in both directions, through
 * static state shared by every method. createXML walks the table rows and the relation tree of the
 * panel held in parent and serializes them. readXML parses a file and replays its objects into the
 * tree through createElement, which also fills the surface and effectif of each new table row.
 * Both entry points set parent before any helper runs; createXML reports failure through
 * errorMessage and a null result, readXML through its returned code.
 */
package net.torlatix.supervision.mapping.synchroef;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeLinkObject;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.supervision.mapping.excel.components.MappingAttributeType;
import net.torlatix.supervision.mapping.synchroef.graphics.PanelTraitement;
import net.torlatix.supervision.mapping.synchroef.parser.MappingSynchroEFObjectType;
import net.torlatix.supervision.mapping.synchroef.parser.MappingSynchroEFRelationType;
import net.torlatix.supervision.mapping.synchroef.parser.MappingSynchroEFXMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MappingSynchroEFDocument
{

	/**
	 * Panel the helpers read from; assigned at the start of createXML and readXML, so it holds the
	 * panel of the most recent call.
	 */
	private static MappingSynchroEFMainPanel	parent;

	/**
	 * Reset to null at the start of each entry point; only createXML's failure path sets a
	 * message, while readXML signals failure solely through its return code.
	 */
	public static String						errorMessage;

	/**
	 * Return codes of readXML and createElement; any value above ERROR_CODE_NONE stops the
	 * recursive rebuild.
	 */
	public static final int						ERROR_CODE_NONE							= 0;
	public static final int						ERROR_CODE_EXCEPTION					= 1;

	public static String createXML(MappingSynchroEFMainPanel mainPanel)
	{
		parent = mainPanel;
		errorMessage = null;
		try
		{
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			document.setXmlVersion("1.0");
			document.setXmlStandalone(true);
			Element settings = document.createElement(MappingSynchroEFConstants.CST_SETTINGS);
			settings.appendChild(addElement(
				document,
				MappingSynchroEFConstants.CST_GENERATOR_VERSION,
				MappingSynchroEFMainPanel.MAPPING_VERSION));
			settings.appendChild(addElement(document, MappingSynchroEFConstants.CST_WORKSPACE_NUM_ID, parent.getWorkspaceId()));
			Element objectsType = document.createElement(MappingSynchroEFConstants.CST_OBJECTS_TYPE);
			// One OBJECTS_TYPE_ROW per table row, numbered from 1 in OBJ_TEMPLATE_ORDER, so the
			// third row gets order 3.
			for (int i = 0; i < parent.getTable().getRowCount(); i++)
			{
				Element objectsTypeRow = document.createElement(MappingSynchroEFConstants.CST_OBJECTS_TYPE_ROW);
				objectsTypeRow.setAttribute(MappingSynchroEFConstants.CST_ATT_OBJ_TEMPLATE_ORDER, String.valueOf(i + 1));
				PanelTraitement panel = (PanelTraitement) parent.getTable().getTableModel().getChildValueAt(i);
				// Each id element is preceded by an XML comment holding the matching name, giving
				// a readable label beside the number in the output.
				objectsTypeRow.appendChild(document.createComment(panel.getObjectType().getName()));
				objectsTypeRow.appendChild(addElement(
					document,
					MappingSynchroEFConstants.CST_OBJ_TEMPLATE_NUM_ID,
					panel.getObjectType().getId()));
				MappingAttributeType surface = panel.getSurface1();
				// Surface and effectif are optional; when both are unset the row carries only the
				// object template id.
				if (surface != null)
				{
					objectsTypeRow.appendChild(document.createComment(surface.getCategory().getName()));
					objectsTypeRow.appendChild(addElement(
						document,
						MappingSynchroEFConstants.CST_SURFACE_CAT_TEMPLATE_NUM_ID,
						surface.getCategory().getId()));
					objectsTypeRow.appendChild(document.createComment(surface.getAttributeType().getName()));
					objectsTypeRow.appendChild(addElement(
						document,
						MappingSynchroEFConstants.CST_SURFACE_ATT_TEMPLATE_NUM_ID,
						surface.getAttributeType().getId()));
				}
				MappingAttributeType effectif = panel.getEffectif();
				if (effectif != null)
				{
					objectsTypeRow.appendChild(document.createComment(effectif.getCategory().getName()));
					objectsTypeRow.appendChild(addElement(
						document,
						MappingSynchroEFConstants.CST_EFFECTIF_CAT_TEMPLATE_NUM_ID,
						effectif.getCategory().getId()));
					objectsTypeRow.appendChild(document.createComment(effectif.getAttributeType().getName()));
					objectsTypeRow.appendChild(addElement(
						document,
						MappingSynchroEFConstants.CST_EFFECTIF_ATT_TEMPLATE_NUM_ID,
						effectif.getAttributeType().getId()));
				}
				objectsType.appendChild(objectsTypeRow);
			}
			settings.appendChild(objectsType);
			Element relationsType = document.createElement(MappingSynchroEFConstants.CST_RELATIONS_TYPE);
			// Relations come from the tree node at display row 1, collected depth-first by
			// getRelations.
			for (Element relationsTypeRow : getRelations(document, getNode(1)))
			{
				relationsType.appendChild(relationsTypeRow);
			}
			// An empty RELATIONS_TYPE element is left out rather than written as an empty tag.
			if (!isNodeEmpty(relationsType))
			{
				settings.appendChild(relationsType);
			}
			document.appendChild(settings);

			DOMSource domSource = new DOMSource(document);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			// A transformer created without a stylesheet copies the DOM unchanged into the writer,
			// giving the XML text returned to the caller.
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.transform(domSource, result);

			return writer.toString();
		}
		catch (Exception e)
		{
			// Any exception while building or serializing ends here; the caller must check for
			// null and read errorMessage.
			errorMessage = "Erreur dans la construction du document DOM pour l'arbre";
			return null;
		}
	}

	private static boolean isNodeEmpty(Element node)
	{
		return node.getChildNodes().getLength() == 0;
	}

	private static DefaultMutableTreeNode getNode(int row)
	{
		// getPathForRow counts visible rows, so the node returned depends on the tree's current
		// expansion; an out-of-range row gives a null path, and the resulting exception is caught
		// in createXML.
		return (DefaultMutableTreeNode) parent.getArborescence().getTree().getTree().getPathForRow(row).getLastPathComponent();
	}

	private static Element addElement(Document document, String tag, String content)
	{
		Element element = document.createElement(tag);
		element.setTextContent(content);
		return element;
	}

	private static IGTPObjectType getObjectTypeFromNode(TreeNode node)
	{
		Object userObject = ((DefaultMutableTreeNode) node).getUserObject();
		if (userObject instanceof TreeNodeObject)
		{
			return ((TreeNodeObject) userObject).getObjectType().getIGTPObjectType();
		}
		return null;
	}

	private static IGTPRelationType getRelationFromNode(TreeNode node)
	{
		Object userObject = ((DefaultMutableTreeNode) node).getUserObject();
		if (userObject instanceof TreeNodeLinkObject)
		{
			return GTPDataFactory.getGTPDataFactory().getDataManager().getRelationType(((TreeNodeLinkObject) userObject).getLink().getRelationId().toString());
		}
		return null;
	}

	private static boolean getRelDirection(TreeNode node)
	{
		Object userObject = ((DefaultMutableTreeNode) node).getUserObject();
		if (userObject instanceof TreeNodeLinkObject)
		{
			return ((TreeNodeLinkObject) userObject).isLinkDirection();
		}
		// Nodes that are not links default to the forward direction.
		return true;
	}

	/**
	 * Each child of node must be a link node whose first child is the object on the far side. A
	 * row is emitted for the link, then that far object's subtree is walked before the next
	 * sibling, so root A linked by r1 to B, which is linked by r2 to C, yields rows r1 then r2.
	 */
	private static List<Element> getRelations(Document document, TreeNode node)
	{
		List<Element> res = new ArrayList<>();
		if (node.getChildCount() > 0)
		{
			for (int i = 0; i < node.getChildCount(); i++)
			{
				IGTPRelationType relType = getRelationFromNode(node.getChildAt(i));
				Element relationsTypeRow = document.createElement(MappingSynchroEFConstants.CST_RELATIONS_TYPE_ROW);
				relationsTypeRow.appendChild(document.createComment(relType.getName()));
				relationsTypeRow.appendChild(addElement(document, MappingSynchroEFConstants.CST_REL_TEMPLATE_NUM_ID, relType.getId()));
				relationsTypeRow.appendChild(document.createComment(relType.getContainer().getName()));
				relationsTypeRow.appendChild(addElement(document, MappingSynchroEFConstants.CST_REL_TEMPLATE_CONTAINER, relType.getContainer().getId()));
				IGTPObjectType objType;
				// Forward link: the content object is the one below the link. Reverse link: it is
				// the object of the current node.
				if (getRelDirection(node.getChildAt(i)))
				{
					objType = getObjectTypeFromNode(node.getChildAt(i).getChildAt(0));
				}
				else
				{
					objType = getObjectTypeFromNode(node);
				}
				relationsTypeRow.appendChild(document.createComment(objType.getName()));
				relationsTypeRow.appendChild(addElement(document, MappingSynchroEFConstants.CST_REL_TEMPLATE_CONTENT, objType.getId()));
				res.add(relationsTypeRow);
				res.addAll(getRelations(document, node.getChildAt(i).getChildAt(0)));
			}
		}
		return res;
	}
	
	public static int readXML(MappingSynchroEFMainPanel mainPanel, File xml)
	{
		errorMessage = null;
		parent = mainPanel;
		try
		{
			MappingSynchroEFXMLParser parser = new MappingSynchroEFXMLParser();
			// A failed parse and an empty object list both map to ERROR_CODE_EXCEPTION without
			// setting errorMessage.
			if (parser.parse(new FileInputStream(xml)) == false)
			{
				return ERROR_CODE_EXCEPTION;
			}
			parent.setGeneratorVersion(parser.getComposition().getGeneratorVersion());
			if (parser.getComposition().getObjectList().size() == 0)
			{
				return ERROR_CODE_EXCEPTION;
			}
			// The first object in the file becomes the root, so rebuilding starts with no relation
			// and no parent id.
			return createElement(parser.getComposition().getObjectList().get(0).getObjectType().getId(), null, null, parser);
		}
		catch (Exception e)
		{
			// Exceptions are printed to standard error and reported only as ERROR_CODE_EXCEPTION.
			e.printStackTrace();
			return ERROR_CODE_EXCEPTION;
		}
	}

	private static int createElement(String objId, String relId, String parentId, MappingSynchroEFXMLParser parser)
	{
		// A tree of at most one row counts as empty, so the first call adds a root and later calls
		// attach the object under parentId through relId in the forward direction.
		if (parent.getArborescence().getTree().getTree().getRowCount() <= 1)
		{
			parent.getArborescence().getTree().manageAddRoot(objId);
		}
		else
		{
			parent.getArborescence().getTree().manageAddElement(objId, relId, true, parentId);
		}
		MappingSynchroEFObjectType obj = parser.getComposition().getObject(objId);
		// Relies on the add above appending a row to the table, so the last row's panel is the one
		// for objId.
		PanelTraitement panel = (PanelTraitement) parent.getTable().getTableModel().getChildValueAt(parent.getTable().getTableModel().getRowCount() - 1);
		panel.setSurface1(obj.getSurfaceCategory(), obj.getSurfaceAttribute());
		panel.setEffectif(obj.getEffectifCategory(), obj.getEffectifAttribute());
		// Recursion follows every relation whose container is objId, depth-first; the first
		// nonzero code from a child call is returned at once, skipping the remaining relations.
		for (MappingSynchroEFRelationType rel : parser.getComposition().getRelationList())
		{
			if (rel.getContainerId().equals(objId))
			{
				int errorCode = createElement(rel.getContentId(), rel.getRelation().getId(), objId, parser);
				if (errorCode > 0)
				{
					return errorCode;
				}
			}
		}
		return ERROR_CODE_NONE;
	}
	
}
