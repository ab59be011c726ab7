package net.torlatix.mn.graphics.configuration.colorpanel.createdialog;

import com.jidesoft.swing.CheckBoxList;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.Base64Coder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Text condition of a colour style: the attribute types of the object type whose values are
 * written as 3D texts on its objects. The condition's value is the setup read by the engine's text
 * layer, encoded in Base64: a GTP_OBJ_TEMPLATE element (OBJ_TEMPLATE_NUM_ID) holding one
 * GTP_ATT_TEMPLATE element (ATT_TEMPLATE_NUM_ID) per checked attribute type, drawn with the
 * default font.
 */
public class A3DEngineTextConditionPanel extends JPanel {

	private static final long serialVersionUID = -5103893913357001453L;

	static final String ROOT = "TEXT_CONDITION";
	static final String OBJ_TEMPLATE = "GTP_OBJ_TEMPLATE";
	static final String OBJ_TEMPLATE_NUM_ID = "OBJ_TEMPLATE_NUM_ID";
	static final String ATT_TEMPLATE = "GTP_ATT_TEMPLATE";
	static final String ATT_TEMPLATE_NUM_ID = "ATT_TEMPLATE_NUM_ID";

	private IGTPObjectType currentObjType;

	private final DefaultListModel listModel = new DefaultListModel();

	private final CheckBoxList attributeList = new CheckBoxList(listModel);

	/** ids of the attribute types to check, from a loaded configuration */
	private final List<String> checkedIds = new ArrayList<String>();

	public A3DEngineTextConditionPanel() {
		super(new BorderLayout());
		add(new JScrollPane(attributeList), BorderLayout.CENTER);
	}

	/**
	 * Only stores the type. The list is rebuilt by the next initData or loadConfiguration call.
	 */
	public void setCurrentObjType(IGTPObjectType currentObjType) {
		this.currentObjType = currentObjType;
	}

	/** Lists the attribute types of the current object type, checking those of the loaded configuration. */
	public void initData() {
		// The list and the check state are both cleared first, so indices checked for a previous
		// type never carry over to the new rows.
		listModel.clear();
		attributeList.getCheckBoxListSelectionModel().clearSelection();
		if (currentObjType != null && currentObjType.getComposition() != null) {
			for (List<IGTPAttributeType> attTypes : currentObjType.getComposition().values()) {
				for (IGTPAttributeType attType : attTypes) {
					// An attribute type present in several composition groups is listed once,
					// compared by equals.
					if (!listModel.contains(attType)) {
						listModel.addElement(attType);
					}
				}
			}
		}
		// Checks are matched by id. Ids from the configuration that no listed type carries are
		// ignored.
		for (int i = 0; i < listModel.size(); i++) {
			if (checkedIds.contains(((IGTPAttributeType) listModel.get(i)).getId())) {
				attributeList.getCheckBoxListSelectionModel().addSelectionInterval(i, i);
			}
		}
	}

	/** Reads a condition value (as getUserFinalChoices gives it) and checks its attribute types. */
	public void loadConfiguration(String conditionValue) {
		// A null value leaves every attribute type unchecked.
		checkedIds.clear();
		Document doc = (conditionValue != null) ? A3DXMLUtils.bytesToDoc(Base64Coder.decode(conditionValue)) : null;
		if (doc != null) {
			// Tags are searched in the whole document, so the OBJ_TEMPLATE_NUM_ID of the enclosing
			// element is never compared with the current type.
			NodeList atts = doc.getElementsByTagName(ATT_TEMPLATE);
			for (int i = 0; i < atts.getLength(); i++) {
				checkedIds.add(((Element) atts.item(i)).getAttribute(ATT_TEMPLATE_NUM_ID));
			}
		}
		// The loaded ids are applied to the current object type's list, so setCurrentObjType must
		// be called first.
		initData();
	}

	/** @return the condition value, or null when no attribute type is checked */
	public String getUserFinalChoices() {
		int[] checked = attributeList.getCheckBoxListSelectedIndices();
		if (currentObjType == null || checked == null || checked.length == 0) {
			return null;
		}
		// With ids "7" and "9" checked, the result is TEXT_CONDITION > GTP_OBJ_TEMPLATE (type id)
		// > two GTP_ATT_TEMPLATE elements with ATT_TEMPLATE_NUM_ID "7" and "9", in list order.
		Document doc = A3DXMLUtils.getDocument(ROOT);
		Element objNode = doc.createElement(OBJ_TEMPLATE);
		objNode.setAttribute(OBJ_TEMPLATE_NUM_ID, currentObjType.getId());
		for (int index : checked) {
			Element attNode = doc.createElement(ATT_TEMPLATE);
			attNode.setAttribute(ATT_TEMPLATE_NUM_ID, ((IGTPAttributeType) listModel.get(index)).getId());
			objNode.appendChild(attNode);
		}
		doc.getDocumentElement().appendChild(objNode);
		// The XML bytes are Base64 encoded, the reverse of what loadConfiguration decodes.
		return new String(Base64Coder.encode(A3DXMLUtils.docToBytes(doc)));
	}
}
