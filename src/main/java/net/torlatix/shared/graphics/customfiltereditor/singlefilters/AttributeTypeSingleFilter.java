/*
 * Edits one filter row for a single object type: the user picks an attribute from a tree of that
 * type's composition, then an operator, then a value, and the row turns these into a condition
 * expression string. Picking an attribute node drives the rest: it stores the attribute and its
 * category, builds a new value panel, and refills the operator list. Refilling auto-selects the
 * first operator, which then sets the value panel's selection mode. Observers get the old panel
 * each time the value panel is replaced or cleared, and setFilter replays a parsed expression
 * through the same selection code.
 */
package net.torlatix.shared.graphics.customfiltereditor.singlefilters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.objects.base.ObjGenericItem;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.datautils.conditionparser.ConditionParser;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.AttOpValueNode;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.ExpressionNode;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.ExpressionTreeUtils;
import net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel.AbstractDefaultValuePanel;
import net.torlatix.gtp2.graphics.objectstype.Utils;
import net.torlatix.gtp2.graphics.objectstype.objecttypecompositionpanel.ObjectTypeAttributeTypePanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpoperator.GTPOperator;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.graphics.conditioneditor.components.AttValuePanel;
import net.torlatix.shared.graphics.conditioneditor.components.FilteredEnumValuePanel;
import net.torlatix.shared.graphics.conditioneditor.components.ObjectTypeCompositionComboChoicePane;
import net.torlatix.shared.graphics.conditioneditor.components.OperatorComboChoicePane;
import net.torlatix.shared.graphics.conditioneditor.interfaces.IConditionEnumValuePanel;
import net.torlatix.shared.graphics.customfiltereditor.interfaces.ISingleFilterPanel;
import net.torlatix.shared.graphics.customfiltereditor.interfaces.ISingleFilterPanelObserver;

import org.apache.commons.lang.StringEscapeUtils;

public class AttributeTypeSingleFilter implements ISingleFilterPanel {

    /**
     * Set once in the constructor; its composition fills the attribute tree and it is passed into
     * every AttOpValueNode built here.
     */
    private IGTPObjectType currentObjectType;
    /**
     * Set together with currentAttributeType from the selected node's parent; both are null until
     * an attribute is chosen and again after resetAttributeType.
     */
    private IGTPAttributeTypeCategory currentAttributeTypeCategory;
    private IGTPAttributeType currentAttributeType;
    /**
     * Checked by the tree listener; while true, node selections are ignored.
     */
    private boolean blockAttributeNodeSelected;

    /**
     * Operator last chosen in the list; it stays null until the first attribute selection
     * auto-selects an operator.
     */
    private GTPOperator currentOperator;

    private ObjectTypeCompositionComboChoicePane attributeTypeCombo;
    private OperatorComboChoicePane operatorComboBox;
    /**
     * Replaced on each new attribute. It is null after resetValue, or when the factory returns no
     * panel for the attribute's type.
     */
    private AbstractDefaultValuePanel valuePanel;

    /**
     * Created lazily by addObserver; while null, panel changes notify nobody.
     */
    protected List<ISingleFilterPanelObserver> lstObservers;

    /**
     * When true, the attribute combo is disabled and new value panels get setNecessary(true); with
     * no value panel, isValidForSave then returns false.
     */
    private boolean necessary;

    /**
     * Creates a filter on the attributes of the given object type
     */
    public AttributeTypeSingleFilter(IGTPObjectType objType) {
        // initVariables must run first because initEvents and loadObjectTypeComposition
        // dereference the combos it creates.
        initVariables(objType);
        initEvents();
        loadObjectTypeComposition(objType);
    }

    @Override
    public void addObserver(ISingleFilterPanelObserver obs) {
        if (lstObservers == null) {
            lstObservers = new ArrayList<ISingleFilterPanelObserver>();
        }

        // Adding the same observer twice has no effect, so each observer is notified once per
        // panel change.
        if (!lstObservers.contains(obs)) {
            lstObservers.add(obs);
        }
    }

    @Override
    public void removeObserver(ISingleFilterPanelObserver obs) {
        // Does nothing when no observer was ever added.
        if (lstObservers != null) {
            lstObservers.remove(obs);
        }
    }

    private void initVariables(IGTPObjectType objType) {
        this.currentObjectType = objType;
        this.currentAttributeType = null;
        this.currentAttributeTypeCategory = null;
        this.currentOperator = null;
        this.valuePanel = null;
        this.blockAttributeNodeSelected = false;

        this.attributeTypeCombo = new ObjectTypeCompositionComboChoicePane();
        this.operatorComboBox = new OperatorComboChoicePane();
        // An empty DefaultListModel is installed because loadOperatorCombo casts the list model to
        // DefaultListModel and refills it.
        operatorComboBox.getListPanel().setModel(new DefaultListModel<GTPOperator>());
    }

    private void initEvents() {
        attributeTypeCombo.setXmlTreeEventAdapater(new A3DXMLTreeEventAdapter() {

            @Override
            public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {
                if (!blockAttributeNodeSelected) {
                    manageAttributeTypeNodeSelected(selectedItem);
                }
            }
        });

        // Clic operateur
        operatorComboBox.getListPanel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // A null value, such as when the selection is emptied, is skipped, so
                // currentOperator keeps its last value.
                GTPOperator op = (GTPOperator) ((JList) e.getSource()).getSelectedValue();
                if (op != null) {
                    manageOperatorSelected(op);
                }
            }
        });
    }

    /**
     * Reset attribute type, operator and value
     */
    protected void resetFields() {
        // Reset attribute type
        resetAttributeType();

        // Reset operator
        resetOperator();

        // Reset value
        resetValue();
    }

    /**
     * Obtient le noeud contenant le TBO correspondant au noeud de l'arbre
     */
    protected IObjGTPCore getCoreNode(A3DXMLTreeNode node) {
        // Returns null when the node, its user data or its matched object is missing.
        IObjGTPCore res = null;
        if (node != null) {
            if (node.getUserData() != null) {
                ObjGenericItemObsCont obj = node.getUserData();
                if (obj.getMatchedObject() != null) {
                    res = (IObjGTPCore) obj.getMatchedObject();
                }
            }
        }
        return res;
    }

    /**
     * Manage AttributeType Node Selected
     */
    protected void manageAttributeTypeNodeSelected(Object node) {
        A3DXMLTreeNode treeNode = (A3DXMLTreeNode) node;
        IObjGTPCore coreNode = getCoreNode(treeNode);

        // Only attribute nodes are acted on; category or other nodes leave the state unchanged and
        // the glass pane open.
        if (coreNode != null) {
            if (coreNode instanceof IGTPAttributeTypeNode) {
                // Choosing the attribute that is already current skips the rebuild, keeping the
                // operator and the entered value; the pane still collapses below.
                if (!((IGTPAttributeTypeNode) coreNode).getContenu().equals(currentAttributeType)) {

                    currentAttributeType = (IGTPAttributeType) ((IGTPAttributeTypeNode) coreNode).getContenu();
                    A3DXMLTreeNode catNode = (A3DXMLTreeNode) treeNode.getParent();
                    // The category comes from the tree node's parent, so an attribute node is
                    // expected to sit directly under its category node.
                    currentAttributeTypeCategory = (IGTPAttributeTypeCategory) ((IGTPCategoryNode) Utils.getUserData(catNode)).getContenu();

                    String selection = ((IGTPAttributeTypeNode) coreNode).getContenu().getName();
                    // The name is HTML-escaped so characters such as < or & show literally in the
                    // coloured label.
                    selection = "<html><body><font color=\"#2f5d9d\">" + StringEscapeUtils.escapeHtml(selection) + "</font></body></html>";
                    ObjGenericItemObsCont ctn = treeNode.getUserData();
                    if (ctn.getMatchedObject() != null) {
                        Map<String, String> lstString = ((ObjGenericItem) ctn.getMatchedObject()).getSetIcons();

                        // Icon key "1" is read from the item's icon map; when it is absent or
                        // empty, the label keeps whatever icon it had before.
                        if (lstString.get("1") != null) {
                            String iconUrl = lstString.get("1");
                            if (A3DStringUtils.stringNotNullOrEmpty(iconUrl)) {
                                // The icon path is resolved as a resource relative to this class.
                                Icon icon = new ImageIcon(getClass().getResource(iconUrl));
                                attributeTypeCombo.setIcon(icon);
                            }
                        }
                    }
                    attributeTypeCombo.setText(selection);

                    // Charge value panel, before the operator list: selecting the first operator
                    // applies its selection mode to this new panel
                    createValuePanel(currentAttributeType);

                    // Charge operator list
                    loadOperatorCombo(currentAttributeType);
                }
                attributeTypeCombo.collapseGlassPane();
            }
        }
    }

    protected void manageOperatorSelected(GTPOperator op) {
        operatorComboBox.collapseGlassPane();
        currentOperator = op;
        operatorComboBox.setText("<html><body><font color=\"#2f5d9d\">" + StringEscapeUtils.escapeHtml(op.toString()) + "</font></body></html>");
        changeSelectionValue(op);
    }

    /**
     * Adjusts the enumeration value panel's selection mode to the operator. Example: an
     * enumeration panel with an operator containing "contient" is switched to
     * MULTIPLE_INTERVAL_SELECTION. Later, an operator without it switches the panel back to
     * SINGLE_SELECTION and clears the choice if two or more values were picked. Non-enumeration
     * panels are left alone.
     */
    private void changeSelectionValue(GTPOperator op) {
        int multipleSelection = 0;
        int singleSelection = 0;

        if (valuePanel != null) {
            if (valuePanel instanceof IConditionEnumValuePanel) {

                // If neither flag below is set, both modes stay 0, which equals
                // ListSelectionModel.SINGLE_SELECTION.
                if (valuePanel.isEnumeration()) {
                    multipleSelection = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
                    singleSelection = ListSelectionModel.SINGLE_SELECTION;
                }

                // Filtered enumerations use their own selection mode values
                if (valuePanel.isFilterEnumeration()) {
                    // This check runs after the enumeration check, so when both flags are true
                    // these values win.
                    multipleSelection = 4;
                    singleSelection = 1;
                }

                // A substring test, so every operator whose name includes "contient", such as
                // "contient (tous)", gets multiple selection.
                if (op.getName().contains("contient")) {
                    ((IConditionEnumValuePanel) valuePanel).changeSelectionModel(multipleSelection);

                    if (valuePanel instanceof FilteredEnumValuePanel) {
                        ((FilteredEnumValuePanel) valuePanel).changeContainToAllValues(currentAttributeType, op.getName());
                    }

                } else {
                    // The panel is only downgraded when it is currently in the multiple mode; a
                    // selection of zero or one value is kept.
                    if (((IConditionEnumValuePanel) valuePanel).getSelectionMode() == multipleSelection) {
                        ((IConditionEnumValuePanel) valuePanel).changeSelectionModel(singleSelection);
                        if (((IConditionEnumValuePanel) valuePanel).getNbSelectedValues() > 1) {
                            ((IConditionEnumValuePanel) valuePanel).clearSelection();
                        }
                    }
                }

            }
        }
    }

    /**
     * Reset attribute type node
     */
    protected void resetAttributeType() {
        // Only the label and attribute fields are cleared; the tree's own selection is not
        // touched.
        attributeTypeCombo.setIcon(null);
        attributeTypeCombo.setText("");

        currentAttributeType = null;
        currentAttributeTypeCategory = null;
    }

    /**
     * Reset operator
     */
    protected void resetOperator() {

        operatorComboBox.setIcon(null);
        operatorComboBox.setText("");
        currentOperator = null;

    }

    /**
     * Reset operator value
     */
    protected void resetValue() {
        // Observers receive the old panel while getValuePanel already returns null.
        JPanel oldPanel = valuePanel;
        valuePanel = null;
        if (lstObservers != null) {
            for (ISingleFilterPanelObserver obs : lstObservers) {
                obs.onValuePanelChanged(this, oldPanel);
            }
        }
    }

    /**
     *
     * Charge la composition d'un objectType
     */
    protected void loadObjectTypeComposition(IGTPObjectType objType) {
        // The combo's tree panel is cast to ObjectTypeAttributeTypePanel, the type whose
        // loadAttributeType fills the tree.
        ObjectTypeAttributeTypePanel compositionPanel = (ObjectTypeAttributeTypePanel) attributeTypeCombo.getGlassEnumPane().getTreePanel();

        // Filtre attribut ne possédant pas d'opérateur
        Map<String, List<IGTPAttributeType>> mapAttributeType = objType.getComposition();
        // Keeps only attributes with a non-null operator list. For example, a category with three
        // attributes, one lacking operators, shows two; a category with none is left out.
        // loadOperatorCombo iterates that list for any attribute picked from the tree.
        Map<String, List<IGTPAttributeType>> mapFilteredAttributeType = new HashMap<String, List<IGTPAttributeType>>();
        // A null composition loads an empty map, so the tree shows no attributes.
        if (mapAttributeType != null) {
            for (Map.Entry<String, List<IGTPAttributeType>> currentCat : mapAttributeType.entrySet()) {
                for (IGTPAttributeType att : currentCat.getValue()) {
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
    }

    /**
     * Create value panel
     */
    protected void createValuePanel(IGTPAttributeType attType) {
        // The previous panel is kept so observers can remove it after the new one is built.
        JPanel oldValuePanel = valuePanel;
        valuePanel = AttValuePanel.createDefaultValueFactoryPanel(attType.getType());
        if (valuePanel != null) {
            // Only a true flag is forwarded; otherwise the panel keeps its factory default.
            if (necessary) {
                valuePanel.setNecessary(necessary);
            }
            if (attType != null) {
                String defaultValue = attType.getDefaultValue();

                valuePanel.setAttributeType(attType);

                if (attType.getConstraint() != null) {
                    valuePanel.setConstraint(attType.getConstraint());
                }

                // Set default value
                valuePanel.setDefaultValue(defaultValue);
            }
        }

        // Observers are notified even when the factory returned null, so the old panel is still
        // handed over.
        if (lstObservers != null) {
            for (ISingleFilterPanelObserver obs : lstObservers) {
                obs.onValuePanelChanged(this, oldValuePanel);
            }
        }

    }

    protected void loadOperatorCombo(IGTPAttributeType attType) {
        operatorComboBox.setIcon(null);
        operatorComboBox.setText("");
        // Labels are cleared first so the combo shows nothing if the new list is empty.
        DefaultListModel currModel = (DefaultListModel) operatorComboBox.getListPanel().getModel();
        currModel.clear();

        for (GTPOperator op : attType.getOperatorList()) {
            currModel.addElement(op);
        }
        // Selecting index 0 fires the list listener, so manageOperatorSelected runs for the first
        // operator. With an empty list, no event fires and currentOperator still holds the
        // previous attribute's operator.
        if (currModel.size() > 0) {
            operatorComboBox.getListPanel().setSelectedIndex(0);
        }
    }

    @Override
    public void clearFilter() {
        if (valuePanel != null) {
            // Only the value is cleared; the attribute and operator stay selected.
            valuePanel.clearValue();
            valuePanel.isValidForSave();
        }
    }

    @Override
    public String getVisibleFilter() {
        String res = null;
        if (valuePanel != null) {
            // An empty value gives null, so an unfilled row contributes no visible filter.
            if (A3DStringUtils.stringNotNullOrEmpty(valuePanel.getValue())) {
                AttOpValueNode node = new AttOpValueNode(currentObjectType, currentAttributeTypeCategory, currentAttributeType, currentOperator,
                        valuePanel.getValue());
                res = ExpressionTreeUtils.getVisibleValidityCondition(node);
            }

        }
        return res;
    }

    @Override
    public String getFilter() {
        String res = null;
        if (valuePanel != null) {

            // For "contient (tous)", the panel is switched to "contient" mode while the value is
            // read. The lines below then restore "contient (tous)", so the expression uses the
            // "contient" form of the value while the editor's display is unchanged.
            if (currentOperator.getName().equals("contient (tous)")) {
                ((FilteredEnumValuePanel) valuePanel).changeContainToAllValues(currentAttributeType, "contient");
            }

            if (A3DStringUtils.stringNotNullOrEmpty(valuePanel.getValue())) {
                AttOpValueNode node = new AttOpValueNode(currentObjectType, currentAttributeTypeCategory, currentAttributeType, currentOperator,
                        valuePanel.getValue());
                // getExpression gives the stored expression form, while getVisibleFilter formats
                // the same node for display.
                res = node.getExpression();
            }

            if (currentOperator.getName().equals("contient (tous)")) {
                ((FilteredEnumValuePanel) valuePanel).changeContainToAllValues(currentAttributeType, "contient (tous)");
            }

        }
        return res;
    }

    @Override
    public boolean setFilter(String filter) {
        // The value is cleared even when the filter is empty, and an empty or null filter still
        // returns true.
        this.clearFilter();

        if (A3DStringUtils.stringNotNullOrEmpty(filter)) {
            ConditionParser parser = new ConditionParser(filter);
            try {
                // Fields are reset before parsing, so a parse failure leaves the row empty and
                // returns false.
                resetFields();
                parser.parse();
                ExpressionNode expressionTree = parser.getExpressionTree();
                // Only a single attribute-operator-value node is accepted; any other tree type
                // throws ClassCastException, caught below as a failure.
                AttOpValueNode node = (AttOpValueNode) expressionTree;
                // The order matters: the attribute builds the value panel and operator list, the
                // operator then sets the panel's selection mode, and the value goes into that new
                // panel.
                this.setAttributeType(node.getAttTypeCategory(), node.getAttType());
                this.setOperator(node.getOperator());
                this.setValue(node.getValue());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public void setAttributeType(IGTPAttributeTypeCategory cat, IGTPAttributeType attType) {

        // Trouve le noeud
        Set<A3DXMLTreeNode> catNodes = attributeTypeCombo.getGlassEnumPane().getTreePanel().getMapOfNodeType()
                .get("GTP_ATT_TEMPLATE_CATEGORY");
        A3DXMLTreeNode catNode = null;
        A3DXMLTreeNode attNode = null;

        // Recherche Categorie
        for (A3DXMLTreeNode currCatNode : catNodes) {
            // Category nodes are matched by equality of their content object with cat, taking the
            // first match.
            if (currCatNode.getUserData().getContentObject().equals(cat)) {
                catNode = currCatNode;
                break;
            }
        }
        if (catNode != null) {
            // The attribute is searched first among "GTP_ATT_TEMPLATE" children and only then
            // among "GTP_ATT_TEMPLATE_VISIBLE" ones.
            Set<A3DXMLTreeNode> attNodes = catNode.getMapOfNodeType().get("GTP_ATT_TEMPLATE");

            // Recherche template
            if (attNodes != null) {
                for (A3DXMLTreeNode currAttNode : attNodes) {
                    if (currAttNode.getUserData().getContentObject().equals(attType)) {
                        attNode = currAttNode;
                        break;
                    }
                }
            }

            // Recherche parmi les templates visibles
            if (attNode == null) {
                attNodes = catNode.getMapOfNodeType().get("GTP_ATT_TEMPLATE_VISIBLE");

                if (attNodes != null) {
                    for (A3DXMLTreeNode currAttNode : attNodes) {
                        if (currAttNode.getUserData().getContentObject().equals(attType)) {
                            attNode = currAttNode;
                            break;
                        }
                    }
                }
            }
        }

        // When no matching node is found, the row keeps its reset state.
        if (attNode != null) {
            // Selection du noeud dans l'arbre
            TreePath nodePath = new TreePath(attNode.getPath());
            attributeTypeCombo.getGlassEnumPane().getTreePanel().getJXMLTree().setSelectionPath(nodePath);
            // The handler is also called directly. If the tree's selection event already ran it,
            // this second call sees the same attribute and only collapses the pane.
            manageAttributeTypeNodeSelected(attNode);
        }

    }

    public void setOperator(GTPOperator op) {
        // If op already equals the selection, no event fires and the earlier handling stands. If
        // op is not in the list, the selection is cleared and the listener skips the null, so
        // currentOperator keeps the auto-selected first operator.
        operatorComboBox.getListPanel().setSelectedValue(op, false);
    }

    public void setValue(String value) {
        if (valuePanel != null) {
            // The value is dropped when no value panel exists, for example before any attribute is
            // selected.
            valuePanel.setValue(value);
        }
    }

    @Override
    public JPanel getOperandPanel() {
        return attributeTypeCombo;
    }

    @Override
    public JPanel getOperatorPanel() {
        return operatorComboBox;
    }

    @Override
    public JPanel getValuePanel() {
        // May be null until an attribute with a supported type is chosen.
        return valuePanel;
    }

    public void setNecessary(boolean necessary) {
        this.necessary = necessary;
        // Only the attribute combo is disabled, so the operator and value stay editable on a
        // necessary row.
        this.getOperandPanel().setEnabled(!necessary);
        if (this.getValuePanel() != null) {
            ((AbstractDefaultValuePanel) this.getValuePanel()).setNecessary(necessary);
        }
    }

    @Override
    public void setContainer(JPanel panel) {
        // Both combos get the same container panel.
        attributeTypeCombo.setContainerPanel(panel);
        operatorComboBox.setContainerPanel(panel);
    }

    @Override
    public boolean isValidForSave() {
        if (valuePanel == null) {
            // A row with no value panel passes only when it is not necessary.
            return !necessary;
        }
        return valuePanel.isValidForSave();
    }

    @Override
    public String getFilter(String idOT) {
        // The object type id is ignored; the result depends only on this row's state.
        return getFilter();
    }

    @Override
    public String getVisibleFilter(String idOT) {
        return getVisibleFilter();
    }

}
