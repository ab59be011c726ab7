/*
 * Builds one row of a custom filter for a single attribute type shared by several object types.
 * The row has three parts: a label for the attribute, an operator picker filled from the attribute
 * type's operator list, and a value panel that AttValuePanel's factory makes for the attribute's
 * type. Choosing an operator in the picker's list records it as the current operator. Whenever the
 * value panel is replaced, registered observers get the old panel. getFilter and getVisibleFilter
 * combine object type, category, attribute, operator and value into a node for one object type id,
 * and setFilter parses a condition string back into operator and value.
 */
package net.torlatix.shared.graphics.customfiltereditor.singlefilters;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.gtp2.datautils.conditionparser.ConditionParser;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.AttOpValueNode;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.ExpressionNode;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.ExpressionTreeUtils;
import net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel.AbstractDefaultValuePanel;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpoperator.GTPOperator;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.conditioneditor.components.AttValuePanel;
import net.torlatix.shared.graphics.conditioneditor.components.FilteredEnumValuePanel;
import net.torlatix.shared.graphics.conditioneditor.components.OperatorComboChoicePane;
import net.torlatix.shared.graphics.customfiltereditor.interfaces.ISingleFilterPanel;
import net.torlatix.shared.graphics.customfiltereditor.interfaces.ISingleFilterPanelObserver;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Single filter component to allow to select an operator and a value for an
 * attribute (for multiple object types)
 * 
 */

public class MultipleObjectTypeSingleFilter implements ISingleFilterPanel {

	/**
	 * Object types keyed by id, filled from the constructor's list; a later type with the same id
	 * replaces an earlier one, and an id not in the map gives the node a null object type.
	 */
	private Map<String, IGTPObjectType> lstObjectType;
	private IGTPAttributeTypeCategory currentAttributeTypeCategory;
	private IGTPAttributeType currentAttributeType;
	/**
	 * Set only by manageOperatorSelected and cleared by resetOperator, so it stays null until an
	 * operator is selected in the list.
	 */
	private GTPOperator currentOperator;
	private JLabel attributeTypeLabel;
	private OperatorComboChoicePane operatorComboBox;
	/**
	 * Null when the factory has no panel for the attribute's type or after resetValue, which is
	 * why the methods below check it before use.
	 */
	private AbstractDefaultValuePanel valuePanel;
	/**
	 * Created on the first addObserver call; while it is null the notify loops are skipped, so the
	 * constructor's own createValuePanel notifies nobody.
	 */
	protected List<ISingleFilterPanelObserver> lstObservers;

	/**
	 * Constructor
	 * 
	 * @param objType
	 *            the list of object types to consider
	 * @param cat
	 *            the attribute type's parent category
	 * @param attType
	 *            the attType to display
	 */
	public MultipleObjectTypeSingleFilter(final List<IGTPObjectType> objType, final IGTPAttributeTypeCategory cat,
			final IGTPAttributeType attType) {
		initData(objType, cat, attType);
		initUI();
		// The listener must be registered before loadOperatorCombo, because that method's
		// selection of index 0 only becomes the current operator through this listener.
		initEvents();
		this.loadOperatorCombo(this.currentAttributeType);
		this.createValuePanel(this.currentAttributeType);
	}

	/**
	 * initialize the data
	 */
	private void initData(final List<IGTPObjectType> objType, final IGTPAttributeTypeCategory cat,
			final IGTPAttributeType attType) {
		this.lstObjectType = new HashMap<>();
		for (IGTPObjectType ot : objType)
			this.lstObjectType.put(ot.getId(), ot);
		this.currentAttributeType = attType;
		this.currentAttributeTypeCategory = cat;
	}

	/**
	 * initialize the UI panels
	 */
	private void initUI() {
		this.attributeTypeLabel = new JLabel(this.currentAttributeType.getName(),
				ImgResources.getImageIcon(this.currentAttributeType.getIcon()), JLabel.LEFT);
		this.currentOperator = null;
		this.valuePanel = null;
		this.operatorComboBox = new OperatorComboChoicePane();
		this.operatorComboBox.setMinimumSize(new Dimension(200, 25));
		// loadOperatorCombo casts the list model back to DefaultListModel, so an empty model of
		// that type has to be installed here.
		this.operatorComboBox.getListPanel().setModel(new DefaultListModel<GTPOperator>());
	}

	/**
	 * initialize the event listeners
	 */
	private void initEvents() {
		this.operatorComboBox.getListPanel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(final ListSelectionEvent e) {
				GTPOperator op = ((GTPOperator) ((JList) e.getSource()).getSelectedValue());
				// Clearing the selection fires an event with no selected value; null is ignored,
				// so the operator text is not overwritten.
				if (op != null)
					MultipleObjectTypeSingleFilter.this.manageOperatorSelected(op);
			}
		});
	}

	/**
	 * Manages the operator combo's selection change event
	 */
	protected void manageOperatorSelected(GTPOperator op) {
		this.operatorComboBox.collapseGlassPane();
		this.currentOperator = op;
		// The operator name is HTML-escaped, so characters such as < or & in it show literally
		// inside the HTML label.
		this.operatorComboBox.setText(
				"<html><body><font color=\"#2f5d9d\">" + StringEscapeUtils.escapeHtml(op.toString()) + "</font></body></html>");
	}

	/**
	 * Resets the operator and value
	 */
	protected void resetFields() {
		resetOperator();
		resetValue();
	}

	/**
	 * Resets the operator
	 */
	protected void resetOperator() {
		this.operatorComboBox.setIcon(null);
		this.operatorComboBox.setText("");
		this.currentOperator = null;
	}

	/**
	 * Resets the value
	 */
	protected void resetValue() {
		// Observers receive the removed panel; getValuePanel already returns null when they are
		// called.
		JPanel oldPanel = this.valuePanel;
		this.valuePanel = null;
		if (this.lstObservers != null)
			for (ISingleFilterPanelObserver obs : this.lstObservers)
				obs.onValuePanelChanged(this, oldPanel);
	}

	/**
	 * Creates the value panel based on the given attribute type
	 * 
	 * @param attType
	 */
	protected void createValuePanel(final IGTPAttributeType attType) {
		// The old panel is kept so observers can replace it with the new one in their layout.
		JPanel oldValuePanel = this.valuePanel;
		this.valuePanel = AttValuePanel.createDefaultValueFactoryPanel(attType.getType());
		if (this.valuePanel != null && attType != null) {
			String defaultValue = attType.getDefaultValue();
			this.valuePanel.setAttributeType(attType);
			if (attType.getConstraint() != null)
				this.valuePanel.setConstraint(attType.getConstraint());
			this.valuePanel.setDefaultValue(defaultValue);
		}

		// Observers are notified even when the factory returned no panel, so they can drop the old
		// one.
		if (this.lstObservers != null)
			for (ISingleFilterPanelObserver obs : this.lstObservers)
				obs.onValuePanelChanged(this, oldValuePanel);
	}

	/**
	 * Fills the operator combo boxe's model based on the given attribute type.
	 * 
	 * @param attType
	 */
	protected void loadOperatorCombo(final IGTPAttributeType attType) {
		this.operatorComboBox.setIcon(null);
		this.operatorComboBox.setText("");
		// Raises the minimum width from the 200 set in initUI to 500 once operators are loaded.
		this.operatorComboBox.setMinimumSize(new Dimension(500, 25));
		@SuppressWarnings("unchecked")
		DefaultListModel<GTPOperator> currModel = (DefaultListModel<GTPOperator>) this.operatorComboBox.getListPanel()
				.getModel();
		// Clearing first keeps repeated calls from adding the same operators twice.
		currModel.clear();
		for (GTPOperator op : attType.getOperatorList())
			currModel.addElement(op);
		// An attribute type with no operators leaves nothing selected and the current operator
		// unchanged.
		if (currModel.size() > 0)
			this.operatorComboBox.getListPanel().setSelectedIndex(0);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clearFilter() {
		if (this.valuePanel != null)
			this.valuePanel.clearValue();
	}

	/**
	 * Sets the GTPOperator for the filter
	 */
	public void setOperator(final GTPOperator op) {
		// Selecting a value fires the list listener, which makes it current; JList clears the
		// selection for a value not in the list, and the listener ignores that.
		this.operatorComboBox.getListPanel().setSelectedValue(op, false);
	}

	/**
	 * Sets the filter's value for the filter
	 */
	public void setValue(final String value) {
		if (this.valuePanel != null)
			this.valuePanel.setValue(value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JPanel getOperandPanel() {
		// A new wrapper is built on each call; Swing lets a component have only one parent, so
		// adding the same label here takes it out of any earlier wrapper.
		JPanel pan = new JPanel(new BorderLayout());
		pan.add(this.attributeTypeLabel, BorderLayout.CENTER);
		return pan;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JPanel getOperatorPanel() {
		return this.operatorComboBox;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JPanel getValuePanel() {
		return this.valuePanel;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setContainer(final JPanel panel) {
		this.operatorComboBox.setContainerPanel(panel);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isValidForSave() {
		// Like clearFilter and setValue, a missing value panel is skipped: there is no value to check.
		return this.valuePanel == null || this.valuePanel.isValidForSave();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addObserver(final ISingleFilterPanelObserver obs) {
		if (this.lstObservers == null)
			this.lstObservers = new ArrayList<>();
		if (!this.lstObservers.contains(obs))
			this.lstObservers.add(obs);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeObserver(final ISingleFilterPanelObserver obs) {
		if (this.lstObservers != null)
			this.lstObservers.remove(obs);
	}

	/**
	 * Without an object type id no node can be built, so this filter gives no text.
	 */
	@Override
	public String getVisibleFilter() {
		return null;
	}

	/**
	 * Returns null for an empty id, a missing value panel or an empty value. For the operator
	 * named "contient (tous)", the value panel, cast to FilteredEnumValuePanel, is switched to
	 * "contient" while the node is built and back to "contient (tous)" afterwards, so the panel
	 * ends as it started.
	 */
	@Override
	public String getVisibleFilter(String idOT) {
		String res = null;
		if (A3DStringUtils.stringNotNullOrEmpty(idOT) && this.valuePanel != null) {
			if (this.currentOperator.getName().equals("contient (tous)")) {
				((FilteredEnumValuePanel) this.valuePanel).changeContainToAllValues(this.currentAttributeType, "contient");
			}
			if (A3DStringUtils.stringNotNullOrEmpty(this.valuePanel.getValue())) {
				AttOpValueNode node = new AttOpValueNode(this.lstObjectType.get(idOT), this.currentAttributeTypeCategory,
						this.currentAttributeType, this.currentOperator, this.valuePanel.getValue());
				// Display text comes from getVisibleValidityCondition, while getFilter uses the
				// node's own expression.
				res = ExpressionTreeUtils.getVisibleValidityCondition(node);
			}
			if (this.currentOperator.getName().equals("contient (tous)")) {
				((FilteredEnumValuePanel) this.valuePanel).changeContainToAllValues(this.currentAttributeType,
						"contient (tous)");
			}
		}
		return res;
	}

	@Override
	public String getFilter() {
		return null;
	}

	/**
	 * Same steps and null cases as getVisibleFilter(idOT), but returns the node's expression.
	 */
	@Override
	public String getFilter(String idOT) {
		String res = null;
		if (A3DStringUtils.stringNotNullOrEmpty(idOT) && this.valuePanel != null) {
			if (this.currentOperator.getName().equals("contient (tous)")) {
				((FilteredEnumValuePanel) this.valuePanel).changeContainToAllValues(this.currentAttributeType, "contient");
			}
			if (A3DStringUtils.stringNotNullOrEmpty(this.valuePanel.getValue())) {
				AttOpValueNode node = new AttOpValueNode(this.lstObjectType.get(idOT), this.currentAttributeTypeCategory,
						this.currentAttributeType, this.currentOperator, this.valuePanel.getValue());
				res = node.getExpression();
			}			
			if (this.currentOperator.getName().equals("contient (tous)")) {
				((FilteredEnumValuePanel) this.valuePanel).changeContainToAllValues(this.currentAttributeType,
						"contient (tous)");
			}
		}
		return res;
	}

	/**
	 * Returns true for null or empty input after only clearing the value. Otherwise the string
	 * must parse into one attribute-operator-value node, and any exception, including the cast
	 * failing on another kind of tree, prints the stack trace and returns false.
	 */
	@Override
	public boolean setFilter(String filter) {
		// RAZ
		this.clearFilter();
		if (A3DStringUtils.stringNotNullOrEmpty(filter)) {
			ConditionParser parser = new ConditionParser(filter);
			try {
				this.resetFields();
				// setSelectedValue does nothing when the value equals the one already selected.
				// Without clearing the selection, a filter with the same operator would not fire
				// the listener and would leave currentOperator null after resetOperator.
				this.operatorComboBox.getListPanel().clearSelection();
				parser.parse();
				ExpressionNode expressionTree = parser.getExpressionTree();
				AttOpValueNode node = (AttOpValueNode) expressionTree;
				this.setOperator(node.getOperator());
				// The value panel is rebuilt for this row's attribute type, not for an attribute
				// in the parsed node, and observers are told twice: once by resetFields and once
				// here.
				this.createValuePanel(this.currentAttributeType);
				this.setValue(node.getValue());
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
}
