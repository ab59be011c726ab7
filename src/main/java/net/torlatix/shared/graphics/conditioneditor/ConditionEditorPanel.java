package net.torlatix.shared.graphics.conditioneditor;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.bdc.objects.base.ObjGenericItem;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.a3dxmllist.A3DXMLAttribListModel;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.datautils.conditionparser.ConditionParser;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.ExpressionNode;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.ExpressionTreeUtils;
import net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel.AbstractDefaultValuePanel;
import net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel.interfaces.IAbstractDefaultValuePanelObserver;
import net.torlatix.gtp2.graphics.objectstype.Utils;
import net.torlatix.gtp2.graphics.objectstype.objecttypecompositionpanel.ObjectTypeAttributeTypePanel;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpoperator.GTPOperator;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.conditioneditor.components.AttValuePanel;
import net.torlatix.shared.graphics.conditioneditor.components.FilteredEnumValuePanel;
import net.torlatix.shared.graphics.conditioneditor.components.ObjectTypeCompositionComboChoicePane;
import net.torlatix.shared.graphics.conditioneditor.components.ObjectTypeListComboChoicePane;
import net.torlatix.shared.graphics.conditioneditor.components.OperatorComboChoicePane;
import net.torlatix.shared.graphics.conditioneditor.interfaces.IConditionEnumValuePanel;
import net.torlatix.shared.graphics.conditioneditor.interfaces.IConditionPanelActionObserver;
import net.torlatix.shared.graphics.conditioneditor.interfaces.IConditionPanelObserver;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 
 * The condition editor panel containing :<br>
 * <li>different components necessary to fill the modification form</li>
 * <li>classes to initialize all components and link them to the related actions</li>
 * <li>classes to manage the validity condition (add, and, or, open..)</li>
 * <li>classes to notify the different observers that the validity condition has been modified</br>
 * 
 * 
 */
public class ConditionEditorPanel extends JPanel implements IConditionPanelActionObserver, IAbstractDefaultValuePanelObserver {

	private static final long serialVersionUID = 1L;

	/**
	 * Types of possible actions of the condition editor panel
	 */
	private enum ACTION {
		INIT,ADD, OR, AND, OPEN, CLOSE
	};

	/**
	 * The document containing the object types used to build the tree of the list of object types and the tree of attribute
	 * types
	 */
	private Document objectTypeDocument;

	/**
	 * The chosen object type
	 */
	private IGTPObjectType currentObjectType;

	/**
	 * The chosen attribute type category
	 */
	private IGTPAttributeTypeCategory currentAttributeTypeCategory;

	/**
	 * The chosen attribute type
	 */
	private IGTPAttributeType currentAttributeType;

	/**
	 * The chosen operator
	 */
	private GTPOperator currentOperator;

	/**
	 * The value entered/chosen to finish the condition
	 */
	private AbstractDefaultValuePanel valuePanel;

	/**
	 * Boolean indicating if selections in the attribute type tree must be ignored
	 */
	private boolean blockAttributeNodeSelected;

	/**
	 * The validity condition entered with the corresponding ids of the different attribute elements
	 */
	private String validityCondition = "";

	/**
	 * The validity condition displayed (HTML with the names of the different elements of the condition)
	 */
	private String visibleValidityCondition = "";

	/**
	 * List of the number of characters added to the condition by each action
	 */
	private List<Integer> nbCharAdded;


	/**
	 * List of the number of characters added to the condition display by each action
	 */
	private List<Integer> nbVisibleCharAdded;

	/**
	 * List of all previous actions in order to manage the display of the next possible actions
	 */
	private List<ACTION> actionHistory;

	/**
	 * Boolean indicating if an "AND" must be added before the next "add"
	 */
	private boolean mustAddAndOperator = false;

	/**
	 * Number of currently opened parathesis to manage validity stored in the condition
	 */
	private int nbOpenedParenthesis;

	/**
	 * The observers known by the condition editor panel
	 */
	protected List<IConditionPanelObserver> lstObservers;

	/**
	 * The current list model used to store and display objects
	 */
	private DefaultListModel defaultListModel;

	/**
	 * List of attribute types filtered by attubute type category by object type id
	 */
	private Map<String, Map<String, List<String>>> filterAttByCatMap;

	/**
	 * Boolean indicating if the filter keys are A3D IDs instead of IDs
	 */
	private boolean isA3dId;

	/**
	 * Indication if attributes should be shown or hidden with the composition filters
	 */
	private boolean hide;

	// GENERATED CODE


	private JLabel objectTypeLabel;

	private ObjectTypeListComboChoicePane objectTypeListCombo;

	private JLabel attTypeLabel;

	private JLabel label3;

	private JLabel label4;

	private ObjectTypeCompositionComboChoicePane attributeTypeCombo;

	private OperatorComboChoicePane operatorComboBox;

	private ConditionActionPanel conditionPanelToolbar;

	private JScrollPane scrollPane1;

	private JEditorPane ruleEditorPane;





	// END OF GENERATED CODE





	/**
	 * The constructor which initializes components, variables, UI and events of the condition editor panel
	 */
	public ConditionEditorPanel() {

		// The components must exist before initUI and initEvents use them.
		initComponents();

		initUI();
		initVariables();
		initEvents();

	}
	/**
	 * To properly destroy condition editor panel before being replaced
	 */
	public void destroyPanel(){

		// All children are removed and the undo lists are dropped. After this, actions that use
		// the lists cannot run.
		this.removeAll();

		currentObjectType = null;
		currentAttributeType = null;
		currentAttributeTypeCategory = null;
		currentOperator = null;
		valuePanel = null;

		if(nbCharAdded != null){
			nbCharAdded.clear();
		}
		nbCharAdded = null;

		if(nbVisibleCharAdded != null){
			nbVisibleCharAdded.clear();
		}
		nbVisibleCharAdded = null;

		if(actionHistory != null){
			actionHistory.clear();
		}
		actionHistory = null;
	}


	/**
	 * To initialize variables of the condition editor panel
	 */
	private void initVariables() {

		currentObjectType = null;
		currentAttributeType = null;
		currentAttributeTypeCategory = null;
		currentOperator = null;
		valuePanel = null;
		validityCondition = "";
		visibleValidityCondition = "";
		nbOpenedParenthesis = 0;
		mustAddAndOperator = false;

		nbCharAdded = new ArrayList<Integer>();
		nbVisibleCharAdded = new ArrayList<Integer>();
		actionHistory = new ArrayList<ACTION>();

		blockAttributeNodeSelected = false;

	}

	/**
	 * To initialize the UI by redefining components html renderer and custom models
	 */
	private void initUI() {


		objectTypeListCombo.setContainerPanel(this);
		attributeTypeCombo.setContainerPanel(this);
		operatorComboBox.setContainerPanel(this);


		// The rule display cannot take focus. It is changed only through the toolbar actions.
		ruleEditorPane.setFocusable(false);

		objectTypeListCombo.getListPanel().setModel(new A3DXMLAttribListModel());

		operatorComboBox.getListPanel().setModel(new DefaultListModel());

		// Every action starts disabled until an attribute type has been chosen.
		conditionPanelToolbar.setAddEnabled(false);
		conditionPanelToolbar.setOpeningParenthesisButton(false);
		conditionPanelToolbar.setAndEnabled(false);
		conditionPanelToolbar.setOrEnabled(false);
		conditionPanelToolbar.setClosingParenthesisButton(false);
		conditionPanelToolbar.setCancelEnabled(false);


	}

	/**
	 * To initialize the events (notably list selection listeners) of the condition editor panel
	 */
	private void initEvents() {


		objectTypeListCombo.getListPanel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				A3DXMLTreeNode node = (A3DXMLTreeNode) ((JList) e.getSource()).getSelectedValue();

				if (node != null) {

					manageObjectTypeNodeSelected(node);

				}
			}
		});

		attributeTypeCombo.setXmlTreeEventAdapater(new A3DXMLTreeEventAdapter() {
			@Override
			public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {

				// Selections fired while a composition is being loaded are ignored.
				if(!blockAttributeNodeSelected){
					manageAttributeTypeNodeSelected(selectedItem);
				}

			};
		});

		operatorComboBox.getListPanel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				GTPOperator op = (GTPOperator) ((JList) e.getSource()).getSelectedValue();

				if (op != null) {
					manageOperatorSelected(op);
				}
			}
		});

		conditionPanelToolbar.addObserver(this);
	}

	/**
	 * Initializes the tree of attribute types when the object type is selected
	 * 
	 * @param node
	 *            chosen object type in the list of object types
	 */
	protected void manageObjectTypeNodeSelected(A3DXMLTreeNode node) {

		IGTPObjectType objType = (IGTPObjectType) getCoreNode(node);

		if (objType != null) {


			String selection = objType.getName();
			selection = "<html><body><font color=\"#2f5d9d\">" + StringEscapeUtils.escapeHtml(selection) + "</font></body></html>";


			// Reselecting the same object type keeps the attribute, operator and value already
			// chosen.
			if (!objType.equals(currentObjectType)) {

				// Clears the fields only if the selected object type changed
				resetFields();

				currentObjectType = objType;

				// Sets the currently selected element in the combo
				objectTypeListCombo.setText(selection);

				Element valElt = node.getElement();
				String possUrl = valElt.getAttribute("icon_url");
				// The icon is cleared first, then set only when icon_url resolves to a resource.
				objectTypeListCombo.setIcon(null);
				if (A3DStringUtils.stringNotNullOrEmpty(possUrl) && getClass().getResource(possUrl) != null) {
					// The icon path is resolved as a classpath resource relative to this class.
					Icon icon = new ImageIcon(getClass().getResource(possUrl));
					objectTypeListCombo.setIcon(icon);
				}

				objectTypeListCombo.setText(selection);

				// Loading a new composition rebuilds the attribute tree, which may fire selection
				// events. Those events are ignored until the flag is cleared at the end of this
				// method.
				blockAttributeNodeSelected = true;
				loadObjectTypeComposition(objType);


			}
		}


		objectTypeListCombo.collapseGlassPane();

		blockAttributeNodeSelected = false;

	}



	/**
	 * Manages change of attribute type panel : initializes all fields (icons, value, ...) corresponding to the attribute type
	 * 
	 * @param node
	 *            = chosen attribute type in the list of attribute types
	 */
	protected void manageAttributeTypeNodeSelected(Object node) {


		A3DXMLTreeNode treeNode = (A3DXMLTreeNode) node;
		IObjGTPCore coreNode = getCoreNode(treeNode);


		if (coreNode != null && coreNode instanceof IGTPAttributeTypeNode) {


			// Nothing is rebuilt when the same attribute type is chosen again, so the value
			// already entered is kept.
			if (!((IGTPAttributeTypeNode) coreNode).getContenu().equals(currentAttributeType)) {

				currentAttributeType = (IGTPAttributeType) ((IGTPAttributeTypeNode) coreNode).getContenu();
				// The attribute's category is read from the parent node in the attribute tree, so
				// attribute nodes are expected to sit directly under category nodes.
				A3DXMLTreeNode catNode = (A3DXMLTreeNode) treeNode.getParent();
				currentAttributeTypeCategory = (IGTPAttributeTypeCategory) ((IGTPCategoryNode) Utils.getUserData(catNode)).getContenu();


				String selection = ((IGTPAttributeTypeNode) coreNode).getContenu().getName();
				selection = "<html><body><font color=\"#2f5d9d\">" + StringEscapeUtils.escapeHtml(selection) + "</font></body></html>";

				ObjGenericItemObsCont ctn = treeNode.getUserData();

				if (ctn.getMatchedObject() != null) {

					Map<String, String> lstString = ((ObjGenericItem) ctn.getMatchedObject()).getSetIcons();

					// Only the icon stored under key "1" is shown.
					if (lstString.get("1") != null) {

						String iconUrl = lstString.get("1");

						if (A3DStringUtils.stringNotNullOrEmpty(iconUrl)) {

							Icon icon = new ImageIcon(getClass().getResource(iconUrl));
							attributeTypeCombo.setIcon(icon);

						}
					}
				}

				attributeTypeCombo.setText(selection);


				// The value panel is created before the operator list is loaded, so selecting the
				// first operator applies its selection mode to the new value panel.
				createValuePanel(currentAttributeType);
				loadOperatorCombo(currentAttributeType);


				// Add is enabled only when the default value just set already passes validation.
				// Otherwise onForceChangeValue enables it later.
				if (valuePanel.isValidForSave()) {
					conditionPanelToolbar.setAddEnabled(true);
				}


				conditionPanelToolbar.setOpeningParenthesisButton(true);
			}

			attributeTypeCombo.collapseGlassPane();


		}
		else {

			// A selection that is not an attribute type, such as a category node or null, clears
			// attribute, operator and value.
			resetFields();
		}


	}

	/**
	 * Chnages selected operator in the dedicated combo list and initializes available values with compatible values
	 * 
	 * @param op
	 *            chosen operator in operator combo list
	 */
	protected void manageOperatorSelected(GTPOperator op) {


		operatorComboBox.collapseGlassPane();

		currentOperator = op;

		operatorComboBox.setText("<html><body><font color=\"#2f5d9d\">" + StringEscapeUtils.escapeHtml(op.toString())
				+ "</font></body></html>");


		changeSelectionValue(op);

	}

	/**
	 * Change the model of selection according to the selected operator (EQ => single, CONTAIN => multiple)
	 * 
	 * @param op
	 *            the chosen operator
	 */
	private void changeSelectionValue(GTPOperator op) {

		if (valuePanel != null && valuePanel instanceof IConditionEnumValuePanel) {

			// Both modes stay 0 when the panel is neither an enumeration nor a filtered
			// enumeration.
			int multipleSelection = 0;
			int singleSelection = 0;

			if (valuePanel.isEnumeration()) {

				multipleSelection = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
				singleSelection = ListSelectionModel.SINGLE_SELECTION;

			}

			if (valuePanel.isFilterEnumeration()) {

				// Filtered enumerations use mode 4 for multiple selection instead of a standard
				// ListSelectionModel constant.
				multipleSelection = 4;
				singleSelection = ListSelectionModel.SINGLE_INTERVAL_SELECTION;

			}

			// Operators whose name contains "contient" allow several values. Any other operator
			// goes back to single selection and drops multiple selections.
			if (op.getName().contains("contient")) {

				( (IConditionEnumValuePanel) valuePanel).changeSelectionModel(multipleSelection);

				if(valuePanel instanceof FilteredEnumValuePanel ){

					((FilteredEnumValuePanel)valuePanel).changeContainToAllValues(currentAttributeType,op.getName());

				}

			}
			else {

				// The single-selection mode is restored only when the panel is currently in this
				// panel's multiple mode.
				if ((( (IConditionEnumValuePanel) valuePanel).getSelectionMode() == multipleSelection)) {

					( (IConditionEnumValuePanel) valuePanel).changeSelectionModel(singleSelection);
					if ( ( (IConditionEnumValuePanel) valuePanel).getNbSelectedValues() > 1) {
						((IConditionEnumValuePanel) valuePanel).clearSelection();
					}
				}
			}
		}

	}

	/**
	 * Does nothing : the modifications of the default value are ignored
	 * 
	 * @param defaultValue
	 *            the new default value
	 * 
	 */
	public void onChangeDefaultValue(String defaultValue) {

	}

	/**
	 * Does nothing : the modifications of the value are ignored
	 * 
	 * @param value
	 *            the new value
	 * 
	 */
	public void onChangeValue(String value) {

	}

	/**
	 * Manages the forced changement of the value of the attribute type : activation/desactivation of the "Add" button to
	 * allow adding the condition to the rule
	 * 
	 * @param value
	 *            the new value
	 * 
	 */
	public void onForceChangeValue(String value) {

		// enabling of the "add" button if the value is valid
		conditionPanelToolbar.setAddEnabled(valuePanel.isValidForSave());
	}

	/**
	 * Manages the click on the "add to rule" button
	 * 
	 */
	public void onAddClicked() {



		// Add does nothing unless the category, attribute, operator and a valid value are all set.
		if (currentAttributeTypeCategory != null && currentAttributeType != null && currentOperator != null && valuePanel != null
				&& valuePanel.isValidForSave()) {


			String oldText = visibleValidityCondition;
			String oldValidityCondition = validityCondition;

			int lastActionIndex = actionHistory.size();

			// addition of and operator in the rule if necessary
			if (mustAddAndOperator || (lastActionIndex != 0
					&& (actionHistory.get(lastActionIndex - 1) != ACTION.AND && actionHistory.get(lastActionIndex - 1) != ACTION.OR && actionHistory
							.get(lastActionIndex - 1) != ACTION.OPEN))) {

				validityCondition = validityCondition + " ET ";
				visibleValidityCondition = visibleValidityCondition + " ET ";

			}

			mustAddAndOperator = false;


			// For "contient (tous)", the value panel is switched to plain "contient" while its
			// value is read. It is switched back after the condition text is built.
			if(currentOperator.getName().equals("contient (tous)")){

				((FilteredEnumValuePanel)valuePanel).changeContainToAllValues(currentAttributeType,"contient");

			}

			// builds the visible validity condition by adding the names of the different elements of the condition with the html
			// formatting
			visibleValidityCondition = visibleValidityCondition
			+ ExpressionTreeUtils.buildVisibleValidityCondition(currentObjectType.getName(), currentAttributeTypeCategory
					.getName(), currentAttributeType.getName(), currentOperator.toStringToFormula(), valuePanel
					.getDefaultValue());


			// builds the real validity condition by adding the ids of the different elements of the condition
			validityCondition = validityCondition + "A3D_OT_" + currentObjectType.getId();
			validityCondition = validityCondition + ".";

			validityCondition = validityCondition + "A3D_CAT_" + currentAttributeTypeCategory.getId();
			validityCondition = validityCondition + ".";

			validityCondition = validityCondition + "A3D_AT_" + currentAttributeType.getId();
			validityCondition = validityCondition + " ";
			validityCondition = validityCondition + currentOperator.toStringToFormula();
			validityCondition = validityCondition + " ";
			// the value is wrapped in a CDATA section
			validityCondition = validityCondition + "<![CDATA[" + valuePanel.getValue() + "]]>";

			if(currentOperator.getName().equals("contient (tous)")){

				((FilteredEnumValuePanel)valuePanel).changeContainToAllValues(currentAttributeType,"contient (tous)");

			}

			// stores the number of characters added to the condition
			nbCharAdded.add(validityCondition.length() - oldValidityCondition.length());
			nbVisibleCharAdded.add(visibleValidityCondition.length() - oldText.length());

			// writes the visible validity condition in the condition editor of the panel
			ruleEditorPane.setText(ExpressionTreeUtils.completeMissingHtmlBodyTags(visibleValidityCondition));

			// stores the added action
			actionHistory.add(ACTION.ADD);

			// manages the enabling/desabling of the action buttons (add, and, or, etc)
			manageActionVisibility(actionHistory.get(actionHistory.size() - 1));

			onValidityConditionModified();

		}


	}

	/**
	 * Manages the click on the "AND" button
	 * 
	 */
	public void onAndClicked() {

		String oldText = visibleValidityCondition;
		String oldValidityCondition = validityCondition;

		visibleValidityCondition = visibleValidityCondition + " ET ";
		validityCondition = validityCondition + " ET ";

		// writes the visible validity condition in the condition editor of the panel
		ruleEditorPane.setText(ExpressionTreeUtils.completeMissingHtmlBodyTags(visibleValidityCondition));

		// Stores the added action
		actionHistory.add(ACTION.AND);

		// stores the number of characters added to the rule editor
		nbCharAdded.add(validityCondition.length() - oldValidityCondition.length());
		nbVisibleCharAdded.add(visibleValidityCondition.length() - oldText.length());

		mustAddAndOperator = false;

		// manages the enabling/desabling of the action buttons (add, and, or, etc)
		manageActionVisibility(actionHistory.get(actionHistory.size() - 1));

		onValidityConditionModified();

	}

	/**
	 * Manages the clock on the "OR" button
	 * 
	 */
	public void onOrClicked() {

		String oldText = visibleValidityCondition;
		String oldValidityCondition = validityCondition;

		visibleValidityCondition = visibleValidityCondition + " OU ";
		validityCondition = validityCondition + " OU ";

		// writes the visible validity condition in the condition editor of the panel
		ruleEditorPane.setText(ExpressionTreeUtils.completeMissingHtmlBodyTags(visibleValidityCondition));

		// Stores the added action
		actionHistory.add(ACTION.OR);

		// stores the number of characters added to the rule editor
		nbCharAdded.add(validityCondition.length() - oldValidityCondition.length());
		nbVisibleCharAdded.add(visibleValidityCondition.length() - oldText.length());

		mustAddAndOperator = false;

		// manages the enabling/desabling of the action buttons (add, and, or, etc)
		manageActionVisibility(actionHistory.get(actionHistory.size() - 1));

		onValidityConditionModified();
	}

	public void onCopyConditionButton() {

		// The whole content is selected so that getSelectedText copies the plain text shown,
		// without the HTML markup.
		ruleEditorPane.setSelectionStart(0);
		ruleEditorPane.setSelectionEnd(ruleEditorPane.getText().length());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(ruleEditorPane.getSelectedText()), null);

	}

	/**
	 * Manages the click on the "open parenthesis" and "closing parenthesis" buttons
	 * 
	 * @param opening
	 *            boolean indicating if the add parenthesis added is an opening parenthesis
	 */
	public void onParenthesisClicked(boolean opening) {

		String oldText = visibleValidityCondition;
		String oldValidityCondition = validityCondition;

		// manage the new validity condition and the visible validity condition depending on the parenthesis type
		if (opening) {

			validityCondition = validityCondition + " (";
			visibleValidityCondition = visibleValidityCondition + " (";

			nbOpenedParenthesis++;

		}
		else {

			validityCondition = validityCondition + " )";
			// The stored text gets " )" but the display gets ") ". Both are 2 characters, yet each
			// string records its own length, so undo stays correct even though the layouts differ.
			visibleValidityCondition = visibleValidityCondition + ") ";

			// A closing click never drives the counter below zero. The toolbar normally allows
			// closing only while the counter is positive.
			if (nbOpenedParenthesis > 0) {
				nbOpenedParenthesis--;
			}
		}

		// writes the visible validity condition in the condition editor of the panel
		ruleEditorPane.setText(ExpressionTreeUtils.completeMissingHtmlBodyTags(visibleValidityCondition));

		// stores the number of characters added to the rule editor
		nbCharAdded.add(validityCondition.length() - oldValidityCondition.length());
		nbVisibleCharAdded.add(visibleValidityCondition.length() - oldText.length());

		// Stores the added action
		actionHistory.add(opening ? ACTION.OPEN : ACTION.CLOSE);

		// manages the enabling/desabling of the action buttons (add, and, or, etc)
		manageActionVisibility(actionHistory.get(actionHistory.size() - 1));

		onValidityConditionModified();

	}

	/**
	 * Manages the click on the "Clear" button
	 * */
	public void onClear() {

		// Clearing an already empty condition does nothing: no button changes and no notification
		// is sent.
		if (A3DStringUtils.stringNotNullOrEmpty(validityCondition)) {

			clearCondition();

			conditionPanelToolbar.setAndEnabled(false);
			conditionPanelToolbar.setOrEnabled(false);
			conditionPanelToolbar.setClosingParenthesisButton(false);
			conditionPanelToolbar.setCancelEnabled(false);


			// add button is enabled if all required fields of the condition are filled correctly (including value if necessary)
			boolean addBt = currentObjectType != null && currentAttributeTypeCategory != null && currentAttributeType != null
			&& currentOperator != null && (valuePanel == null || valuePanel.isValidForSave());

			conditionPanelToolbar.setAddEnabled(addBt);
			conditionPanelToolbar.setOpeningParenthesisButton(true);


			onValidityConditionModified();
		}


	}


	/**
	 * clears the condition (added by a clear button action or to clear the condition before setting a a pre-existing condition
	 * from the database)
	 * */
	public void clearCondition() {

		// clears the variables related to the condition
		validityCondition = "";
		visibleValidityCondition = "";
		this.nbOpenedParenthesis = 0;
		mustAddAndOperator = false;

		// The lists are replaced rather than cleared, so the three undo lists always restart empty
		// together.
		nbCharAdded = new ArrayList<Integer>();
		nbVisibleCharAdded = new ArrayList<Integer>();
		actionHistory = new ArrayList<ACTION>();

		blockAttributeNodeSelected = false;

		// clears the visible validity condition of the rule editor
		ruleEditorPane.setText("");

	}

	/**
	 * To notify the observers that the validity condition has been modified
	 * */
	private void onValidityConditionModified() {

		if (A3DUtils.listNotNullOrEmpty(lstObservers)) {
			for (IConditionPanelObserver obs : lstObservers) {
				obs.onValidityConditionModified();
			}
		}

	}

	/**
	 * Manages the visibility, the enabling and the disabling of the buttons, depending on the last action added to the rule
	 * */
	private void manageActionVisibility(ACTION lastAction) {

		// add button is enabled if all required fields of the condition are filled correctly (including value if necessary)
		boolean addBt = currentObjectType != null && currentAttributeTypeCategory != null && currentAttributeType != null
		&& currentOperator != null && (valuePanel == null || valuePanel.isValidForSave());


		boolean opening = lastAction == ACTION.OPEN;

		// A null last action means the history has just been emptied by cancel. "ET"/"OU" are
		// offered only if loaded text remains.
		if (lastAction == null) {

			conditionPanelToolbar.setAddEnabled(true);

			conditionPanelToolbar.setOpeningParenthesisButton(!A3DStringUtils.stringNotNullOrEmpty(validityCondition));

			conditionPanelToolbar.setAndEnabled(A3DStringUtils.stringNotNullOrEmpty(validityCondition));
			conditionPanelToolbar.setOrEnabled(A3DStringUtils.stringNotNullOrEmpty(validityCondition));
			conditionPanelToolbar.setClosingParenthesisButton(false);
			conditionPanelToolbar.setCancelEnabled(false);


		}
		else {

			switch (lastAction) {

			case ADD:

				conditionPanelToolbar.setOpeningParenthesisButton(false);

				conditionPanelToolbar.setAndEnabled(true);
				conditionPanelToolbar.setOrEnabled(true);
				// Close is offered only while a parenthesis is still open.
				conditionPanelToolbar.setClosingParenthesisButton(nbOpenedParenthesis > 0);
				conditionPanelToolbar.setCancelEnabled(true);
				break;

			case AND:

			case OR:

				conditionPanelToolbar.setOpeningParenthesisButton(true);

				conditionPanelToolbar.setAndEnabled(false);
				conditionPanelToolbar.setOrEnabled(false);
				conditionPanelToolbar.setClosingParenthesisButton(false);
				conditionPanelToolbar.setCancelEnabled(true);
				break;

			case OPEN:

			case CLOSE:

				// After "(" only a new term or another "(" may follow. After ")" the expression
				// may be joined with ET/OU or closed again.
				conditionPanelToolbar.setOpeningParenthesisButton(opening);

				conditionPanelToolbar.setAndEnabled(!opening);
				conditionPanelToolbar.setOrEnabled(!opening);
				conditionPanelToolbar.setClosingParenthesisButton(!opening && nbOpenedParenthesis > 0);
				conditionPanelToolbar.setCancelEnabled(true);
				break;

			default:

				conditionPanelToolbar.setOpeningParenthesisButton(true);

				conditionPanelToolbar.setAndEnabled(false);
				conditionPanelToolbar.setOrEnabled(false);
				conditionPanelToolbar.setClosingParenthesisButton(false);
				conditionPanelToolbar.setCancelEnabled(false);
				break;
			}

		}

		conditionPanelToolbar.setAddEnabled(addBt);

	}

	/**
	 * Manages the clock on the "cancel last action" button
	 * */
	public void onCancel() {

		// nothing to cancel when the history is empty
		if (actionHistory.size() > 0) {

			int lastHistoryIndex = actionHistory.size() - 1;
			int lastCharAddedIndex = nbCharAdded.size() - 1;
			int lastVisibleCharAddedIndex = nbVisibleCharAdded.size() - 1;

			// Undo relies on nbCharAdded, nbVisibleCharAdded and actionHistory growing in step:
			// every action appends exactly one entry to each list. Trimming the string by the last
			// recorded length removes exactly what that action appended. Example: an "ET" click
			// appends " ET " (4 chars), so 4 is recorded and undo cuts the last 4 characters.
			validityCondition = validityCondition.substring(0, validityCondition.length() - nbCharAdded.get(lastCharAddedIndex));
			visibleValidityCondition = visibleValidityCondition.substring(0, visibleValidityCondition.length()
					- nbVisibleCharAdded.get(lastVisibleCharAddedIndex));

			ruleEditorPane.setText(ExpressionTreeUtils.completeMissingHtmlBodyTags(visibleValidityCondition));

			// Undoing an OPEN gives back the parenthesis it opened. Undoing a CLOSE reopens one,
			// so the counter stays equal to the open parentheses left in the text.
			if (actionHistory.get(lastHistoryIndex) == ACTION.OPEN && nbOpenedParenthesis > 0) {
				this.nbOpenedParenthesis--;
			}
			else {
				if (actionHistory.get(lastHistoryIndex) == ACTION.CLOSE) {
					this.nbOpenedParenthesis++;
				}
			}

			actionHistory.remove(lastHistoryIndex);
			nbCharAdded.remove(lastCharAddedIndex);
			nbVisibleCharAdded.remove(lastVisibleCharAddedIndex);

			// With the history empty, the text may still hold a condition loaded by
			// setValidityCondition, which records no action. In that case the next ADD must be
			// joined to it with an "ET".
			if (actionHistory.size() == 0) {

				conditionPanelToolbar.setCancelEnabled(false);
				this.manageActionVisibility(null);
				if (A3DStringUtils.stringNotNullOrEmpty(validityCondition)) {
					mustAddAndOperator = true;
				}

			}
			else {
				manageActionVisibility(actionHistory.get(actionHistory.size() - 1));
			}

			onValidityConditionModified();
		}

	}

	/**
	 * Adds an observer notified when the validity condition is modified
	 * 
	 * @param obs
	 */
	public void addObserver(IConditionPanelObserver obs) {

		if (lstObservers == null) {
			lstObservers = new ArrayList<IConditionPanelObserver>();
		}

		if (!lstObservers.contains(obs)) {
			lstObservers.add(obs);
		}
	}

	/**
	 * Removes an observer
	 * 
	 * @param obs
	 */
	public void removeObserver(IConditionPanelObserver obs) {

		if (lstObservers != null) {
			lstObservers.remove(obs);
		}
	}

	/**
	 * Returns the core node contained in a A3DXMLTreeNode
	 * 
	 * @param node
	 *            the node
	 * @return the corresponding core node
	 */
	protected IObjGTPCore getCoreNode(A3DXMLTreeNode node) {
		IObjGTPCore res = null;

		if (node != null && node.getUserData() != null) {
			ObjGenericItemObsCont obj = node.getUserData();
			if (obj.getMatchedObject() != null) {
				res = (IObjGTPCore) obj.getMatchedObject();
			}
		}
		return res;
	}

	/**
	 * Resets all the fields of the panel when a new object type is chosen
	 * 
	 */
	protected void resetFields() {

		resetAttributeType();
		resetOperator();
		resetValue();

	}

	/**
	 * Loads atribute types associated to the selected object type (with the filters linked to the object type)
	 * 
	 * @param objType
	 *            the selected object type
	 */
	protected void loadObjectTypeComposition(IGTPObjectType objType) {

		ObjectTypeAttributeTypePanel compositionPanel = (ObjectTypeAttributeTypePanel) attributeTypeCombo.getGlassEnumPane()
		.getTreePanel();

		Map<String, List<IGTPAttributeType>> mapAttributeType = objType.getComposition();

		Map<String, List<IGTPAttributeType>> mapFilteredAttributeType = new HashMap<String, List<IGTPAttributeType>>();

		boolean filtered = false;

		if (A3DUtils.mapNotNullOrEmpty(mapAttributeType)) {

			// Filter keys are A3D ids or plain ids depending on isA3dId, and the same kind is used
			// for object, category and attribute keys.
			String keyObj = isA3dId ? objType.getA3DId() : objType.getId(), keyCat = "", keyAtt = "";

			// Filtering applies only when the filter map has a non-null entry for this object
			// type.
			filtered = (getFilterAttByCatMap().containsKey(keyObj) && getFilterAttByCatMap().get(keyObj) != null);

			IGTPAttributeTypeCategory curCat = null;
			IGTPDataManager dm = GTPDataFactory.getGTPDataFactory().getDataManager();

			for (Map.Entry<String, List<IGTPAttributeType>> currentCat : mapAttributeType.entrySet()) {

				// Composition keys are category ids looked up through the data manager.
				curCat = dm.getAttributeTypeCategory(currentCat.getKey());
				keyCat = isA3dId ? curCat.getA3DId() : curCat.getId();

				if (filtered && isFilteredCat(keyObj, keyCat)) {
					continue;
				}

				for (IGTPAttributeType att : currentCat.getValue()) {

					keyAtt = isA3dId ? att.getA3DId() : att.getId();

					if (filtered && isFilteredAtt(keyObj, keyCat, keyAtt)) {
						continue;
					}

					// Attributes with no operator list are left out, since no condition can be
					// built on them.
					if (att.getOperatorList() != null) {

						if (mapFilteredAttributeType.get(currentCat.getKey()) == null) {
							mapFilteredAttributeType.put(currentCat.getKey(), new ArrayList<IGTPAttributeType>());
						}

						mapFilteredAttributeType.get(currentCat.getKey()).add(att);

					}
				}
			}
		}

		compositionPanel.loadAttributeType(objType, mapFilteredAttributeType);

		// The quick filter field of the attribute tree is hidden in this editor.
		compositionPanel.getQuickFilteredField().setVisible(false);

	}

	private boolean isFilteredCat(String keyObj, String keyCat) {

		// With hide set, listed categories are removed. Without it, only listed categories are
		// kept.
		boolean res = hide ? getFilterAttByCatMap().get(keyObj).containsKey(keyCat) : !(getFilterAttByCatMap().get(keyObj)
				.containsKey(keyCat));

		return keyCat != null && res;

	}

	private boolean isFilteredAtt(String keyObj, String keyCat, String keyAtt) {

		if (isFilteredCat(keyObj, keyCat)) {
			return true;
		}

		if (!A3DStringUtils.stringNotNullOrEmpty(keyCat) && !A3DStringUtils.stringNotNullOrEmpty(keyAtt)
				&& (!getFilterAttByCatMap().containsKey(keyObj) || !getFilterAttByCatMap().get(keyObj).containsKey(keyCat))) {
			// With both keys empty and no entry for the category, the attribute is dropped in show
			// mode and kept in hide mode.
			return !hide;
		}
		if (!getFilterAttByCatMap().get(keyObj).containsKey(keyCat)) {
			return !hide;
		}
		// With hide set, listed attributes are removed. Otherwise, only listed attributes are
		// kept.
		return keyAtt != null && hide ? getFilterAttByCatMap().get(keyObj).get(keyCat).contains(keyAtt)
				: !getFilterAttByCatMap().get(keyObj).get(keyCat).contains(keyAtt);

	}

	/**
	 * To create the correct default value panel according to the selected attribute type
	 * 
	 * @param attType
	 *            the selected attribute type
	 */
	protected void createValuePanel(IGTPAttributeType attType) {

		// The previous value panel is detached and unobserved first, so stale callbacks cannot
		// change the Add button.
		if (valuePanel != null) {
			valuePanel.removeObserver(this);
			remove(valuePanel);
		}

		valuePanel = AttValuePanel.createDefaultValueFactoryPanel(attType.getType());

		if (valuePanel != null) {

			// The value editor occupies grid cell (3,3), spanning two columns, under the "Valeur"
			// label.
			add(valuePanel, new GridBagConstraints(3, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 2, 10), 0, 0));

			if (attType != null) {

				String defaultValue = attType.getDefaultValue();
				valuePanel.setAttributeType(attType);
				if (attType.getConstraint() != null) {
					valuePanel.setConstraint(attType.getConstraint());
				}
				valuePanel.addObserver(this);
				// The observer is registered before the default value is set, so that setting the
				// value can notify this panel.
				valuePanel.setDefaultValue(defaultValue);

			}
		}
	}

	/**
	 * To create cor from the attribute type list the available operators for the selected attribute type
	 * 
	 * @param attType
	 *            the selected attribute type
	 */
	protected void loadOperatorCombo(IGTPAttributeType attType) {


		operatorComboBox.setIcon(null);
		operatorComboBox.setText("");

		DefaultListModel currModel = (DefaultListModel) operatorComboBox.getListPanel().getModel();
		currModel.clear();

		for (GTPOperator op : attType.getOperatorList()) {
			currModel.addElement(op);
		}

		// The first operator is selected automatically, which triggers manageOperatorSelected.
		if (currModel.size() > 0) {
			operatorComboBox.getListPanel().setSelectedIndex(0);
		}

	}

	/**
	 * Reset the attribute type and fields linked to it (selected node of the tree, current category, ...)
	 * */
	protected void resetAttributeType() {

		attributeTypeCombo.setIcon(null);
		attributeTypeCombo.setText("");

		currentAttributeType = null;
		currentAttributeTypeCategory = null;

	}

	/**
	 * Reset the operator and fields linked to it (operator combobox selection, ...)
	 * */
	protected void resetOperator() {

		operatorComboBox.setIcon(null);
		operatorComboBox.setText("");

		((DefaultListModel) operatorComboBox.getListPanel().getModel()).clear();
		currentOperator = null;
	}

	/**
	 * Reset the value panel to remove it from the condition editor panel
	 * */
	protected void resetValue() {

		// The panel is removed from the layout, but valuePanel is still referenced, so later
		// checks still see it.
		if (valuePanel != null) {
			remove(valuePanel);
		}
	}

	/**
	 * Gets the document of object types used to initialize list and tree models of object types and attribute types
	 * 
	 * @return this document
	 */
	protected Document getDocument() {

		if (objectTypeDocument == null) {

			try {
				// The document is created lazily under a single ROOT element. On failure the error
				// is printed and null is returned.
				objectTypeDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				objectTypeDocument.appendChild(objectTypeDocument.createElement("ROOT"));

			}
			catch (Exception exception) {
				exception.printStackTrace();
			}

		}

		return objectTypeDocument;

	}

	/**
	 * Initializes the list model of object types with the correct elements and without any filters
	 * 
	 * @param objList
	 *            the object type list
	 */
	public void setObjectTypeList(List<IGTPObjectType> objList) {

		setObjectTypeListWithFilteredAtt(objList, null, false, false);

		// With no filters, a null selection resets the attribute, operator and value fields.
		manageAttributeTypeNodeSelected(null);

	}

	/**
	 * Initializes the list model of object types with the correct elements and with filters eventually given
	 * 
	 * @param objLst
	 *            the object type list
	 * @param filterAttByCatMap
	 *            the map of attribute types filtered by attribute type category by object types
	 * @param isA3dId
	 *            boolean indicating if the filter keys are A3D IDs
	 * @param hide
	 *            boolean indicating if the filtered attributes should be hidden or shown
	 */
	public void setObjectTypeListWithFilteredAtt(List<IGTPObjectType> objLst,
			Map<String, Map<String, List<String>>> filterAttByCatMap, boolean isA3dId, boolean hide) {

		this.filterAttByCatMap = filterAttByCatMap;
		this.isA3dId = isA3dId;
		this.hide = hide;

		getDefaultListModel().clear();

		for (IGTPObjectType objType : objLst) {

			// Each object type node is appended under ROOT before its element is added to the list
			// model.
			objType.getRootNode(getDocument(), getDocument().getFirstChild());

			Element element = objType.getRootNode(getDocument());

			getDefaultListModel().addElement(element);

		}

		// With zero or one object type, the object type chooser is hidden. With exactly one, it is
		// selected at once and its attributes are loaded.
		if (getDefaultListModel().size() <= 1) {

			objectTypeLabel.setVisible(false);
			objectTypeListCombo.setVisible(false);

			if (getDefaultListModel().size() == 1) {

				currentObjectType = objLst.get(0);

				// Tree events are ignored while the composition is loaded, as in
				// manageObjectTypeNodeSelected.
				blockAttributeNodeSelected = true;
				loadObjectTypeComposition(currentObjectType);
				// if there is only one object type associated, change the title of the attribute types panel to give the name of
				// the object type
				attTypeLabel.setText("Attribut Type de " + currentObjectType.getName());

				blockAttributeNodeSelected = false;
			}

		}

	}

	/**
	 * To set the validity condition in the condition editor panel with the possibility to add/modify conditions inside
	 * 
	 * @param condition
	 *            the condition to set
	 */
	public boolean setValidityCondition(String condition) {

		boolean res = true;

		// Add is offered only when a full term (object type, category, attribute and operator) is
		// already chosen.
		boolean activateButtons = currentObjectType != null && currentAttributeTypeCategory != null && currentAttributeType != null
		&& currentOperator != null;

		// clears an invalid value
		if (valuePanel != null && !valuePanel.isValidForSave()) {
			valuePanel.clearValue();
		}

		if (A3DStringUtils.stringNotNullOrEmpty(condition)) {

			ConditionParser parser = new ConditionParser(condition);
			ExpressionNode expressionTree;
			try {

				// The old text and history are cleared before parsing. If parsing throws, the
				// panel is left empty and the method returns false.
				clearCondition();

				parser.parse();
				expressionTree = parser.getExpressionTree();
				// The raw condition is stored as given, while the display text is rebuilt from the
				// parsed tree.
				this.validityCondition = condition;

				// builds the validity condition for display with attribute names
				this.visibleValidityCondition = ExpressionTreeUtils.getVisibleValidityCondition(expressionTree);



				// writes the visible validity condition in the condition editor of the panel
				ruleEditorPane.setText(ExpressionTreeUtils.completeMissingHtmlBodyTags(visibleValidityCondition));



				// activates or desactivates next actions
				conditionPanelToolbar.setAddEnabled(activateButtons);
				conditionPanelToolbar.setOpeningParenthesisButton(false);
				conditionPanelToolbar.setAndEnabled(A3DStringUtils.stringNotNullOrEmpty(validityCondition));
				conditionPanelToolbar.setOrEnabled(A3DStringUtils.stringNotNullOrEmpty(validityCondition));
				conditionPanelToolbar.setClosingParenthesisButton(false);
				conditionPanelToolbar.setCancelEnabled(false);

				// A loaded condition has no action history. This flag makes the next ADD prepend
				// "ET", and the history stays empty, so cancel cannot step into the loaded text.
				this.mustAddAndOperator = true;

				onValidityConditionModified();


			}
			catch (Exception e) {
				e.printStackTrace();
				res = false;
			}

		}
		else {
			// activates or desactivates next actions
			conditionPanelToolbar.setAddEnabled(activateButtons);

			conditionPanelToolbar.setOpeningParenthesisButton(activateButtons);

			conditionPanelToolbar.setClosingParenthesisButton(false);
			conditionPanelToolbar.setAndEnabled(false);
			conditionPanelToolbar.setOrEnabled(false);
			conditionPanelToolbar.setCancelEnabled(false);

		}

		return res;

	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		this.attributeTypeCombo.setVisible(enabled);

		this.operatorComboBox.setVisible(enabled);

		this.conditionPanelToolbar.setVisible(enabled);

		if (this.valuePanel != null) {

			this.valuePanel.setVisible(enabled);
		}

		DefaultListModel currModel = (DefaultListModel) objectTypeListCombo.getListPanel().getModel();
		// The object type chooser reappears only when there are at least two object types to pick
		// from.
		if (enabled && currModel.size() > 1) {
			objectTypeLabel.setVisible(true);
			objectTypeListCombo.setVisible(true);
		}
		else {
			if (!enabled) {
				objectTypeLabel.setVisible(false);
				objectTypeListCombo.setVisible(false);
			}
		}

		attTypeLabel.setVisible(enabled);
		label3.setVisible(enabled);
		label4.setVisible(enabled);

	}

	public ConditionActionPanel getConditionEditorPanel() {
		return conditionPanelToolbar;
	}

	private DefaultListModel getDefaultListModel() {
		if (defaultListModel == null) {
			// The model is cached from the list set up in initUI and is expected to be a
			// DefaultListModel.
			defaultListModel = (DefaultListModel) objectTypeListCombo.getListPanel().getModel();
		}
		return defaultListModel;
	}

	/**
	 * To get the validity condition
	 * 
	 * @return the validity condition
	 */
	public String getValidityCondition() {
		return validityCondition;
	}

	private Map<String, Map<String, List<String>>> getFilterAttByCatMap() {


		// A missing filter map is replaced by an empty one, so lookups never fail on null.
		if(filterAttByCatMap==null){

			filterAttByCatMap = new HashMap<String, Map<String,List<String>>>();
		}

		return filterAttByCatMap;
	}

	/**
	 * Checks the validity condition of the panel
	 * 
	 * @return TRUE if the validity condition respects the formalism of the condition parser
	 */
	public boolean checkValidity() {
		ConditionParser parser;
		String msg = null;
		boolean res = true;

		try {
			// The stored id form of the condition is parsed. A parser failure shows its message
			// and returns false.
			parser = new ConditionParser(this.validityCondition);
			parser.parse();
		}
		catch (Exception e) {
			msg = e.getMessage();
			res = false;
		}

		if (!res) {

			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), msg);
		}
		return res;

	}

	/**
	 * To initialize all components of the panel
	 * */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
		objectTypeLabel = new JLabel();
		objectTypeListCombo = new ObjectTypeListComboChoicePane();
		attTypeLabel = new JLabel();
		label3 = new JLabel();
		label4 = new JLabel();
		attributeTypeCombo = new ObjectTypeCompositionComboChoicePane();
		operatorComboBox = new OperatorComboChoicePane();
		conditionPanelToolbar = new ConditionActionPanel();
		scrollPane1 = new JScrollPane();
		ruleEditorPane = new JEditorPane();

		// ======== this ========
		setLayout(new GridBagLayout());
		((GridBagLayout)getLayout()).columnWidths = new int[] {90, 130, 60, 131, 23, 0};
		((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 113, 0, 0};
		((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 1.0, 0.0, 1.0E-4};
		((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 1.0E-4};

		// ---- objectTypeLabel ----
		objectTypeLabel.setText("Objet Type");
		add(objectTypeLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 2, 10), 0, 0));

		// ---- objectTypeListCombo ----
		add(objectTypeListCombo, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 2, 10), 0, 0));

		// ---- attTypeLabel ----
		attTypeLabel.setText("Attribut Type");
		add(attTypeLabel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 2, 10), 0, 0));

		// ---- label3 ----
		label3.setText("Op\u00e9rateur");
		add(label3, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 2, 10), 0, 0));

		// ---- label4 ----
		label4.setText("Valeur");
		add(label4, new GridBagConstraints(3, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));

		// ---- attributeTypeCombo ----
		add(attributeTypeCombo, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 2, 10), 0, 0));

		// ---- operatorComboBox ----
		add(operatorComboBox, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 2, 10), 0, 0));
		add(conditionPanelToolbar, new GridBagConstraints(0, 4, 5, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));

		// ======== scrollPane1 ========
		{
			scrollPane1.setViewportBorder(new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED,
					1), "Condition de validit\u00e9"));

			// ---- ruleEditorPane ----
			ruleEditorPane.setEditable(false);
			ruleEditorPane.setContentType("text/html");
			ruleEditorPane.setFont(new Font("Courier New", Font.PLAIN, 12));
			ruleEditorPane.setPreferredSize(new Dimension(300, 200));
			scrollPane1.getViewport().setPreferredSize(new Dimension(300, 200));
			scrollPane1.setViewportView(ruleEditorPane);
		}
		add(scrollPane1, new GridBagConstraints(0, 5, 5, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));
		// JFormDesigner - End of component initialization //GEN-END:initComponents
	}
}
