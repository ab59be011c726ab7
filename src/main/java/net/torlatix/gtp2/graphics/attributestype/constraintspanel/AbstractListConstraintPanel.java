/*
 * Abstract Swing panel for editing a constraint's list of enumerated values: a combo box of
 * enumeration domains picks the value type, a typed text field feeds the list, and side buttons
 * modify, delete and reorder entries. Components are built lazily by their getters; initGUI lays
 * them out through getListPanel, and initEvent routes list, combo, button and key events to
 * abstract handlers that subclasses implement. setConstraint loads the constraint's enum values
 * into listEnumValue and the list model, and changing the domain swaps the text field and notifies
 * observers with the current list.
 */
package net.torlatix.gtp2.graphics.attributestype.constraintspanel;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.attributestype.AttributeTypeList;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.interfaces.IAbstractConstraintPanelObserver;
import net.torlatix.gtp2.graphics.shared.interfaces.IGTPNameInputDialogObserver;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPDomain;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.A3DGTPUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public abstract class AbstractListConstraintPanel extends AbstractConstraintPanel implements IGTPNameInputDialogObserver {

    private static final long serialVersionUID = 5847138397868021524L;

    /* Messages */

    protected final String MSG_EMPTY_LIST = "Veuillez ajouter une valeur.";
    protected final String ERR_ENUMVAL_EXISTING = "La valeur est déjà présente dans la liste.";
    protected final String ERR_ENUMVAL_NOT_VALID = "Vous devez saisir une valeur valide.";
    protected final String ERR_ENUMVAL_EMPTY = "Vous devez saisir une valeur.";
    protected final String ERR_ENUMVAL_NOT_SELECT = "Vous devez sélectionner une valeur.";
    private final String TYPE_LIST_LABEL = "Choix du type de données";
    protected final String ERR_DELETE_A3D_ENUM_VAL = "Vous ne pouvez supprimer une valeur énumérée ACTIVe3D.";

    private final int BUTTON_MARGE_BOTTOM = 2;

    /* GUI */

    // Panel
    protected JPanel buttonPanel;

    // Bouton
    protected JButton addButton;
    protected JButton deleteButton;
    protected JButton modifyButton;
    protected JButton upButton;
    protected JButton downButton;

    protected JPanel listPanel;

    // Liste type de données
    protected JComboBox typeList;
    protected JLabel typeListLabel;

    // Texte valeur
    protected A3DTextField valueField;

    // Liste des énumérés
    protected DefaultListModel valuesListModel;
    protected JScrollPane valuesListScroll;
    protected AttributeTypeList valuesList;

    /**
     * Taken from the constraint in setConstraint and null before then; isInEnumList and
     * updateObserver tolerate null, but regenerateOrders requires it to be set.
     */
    protected List<IGTPEnumValue> listEnumValue;


    @Override
    protected void initGUI() {
        super.initGUI();
        // The list panel fills the first of two equal-width cells.
        setLayout(new GridLayout(1, 2));
        add(getListPanel());
    }

    /**
     * Rows: label (0), domain combo (1), value field with the add button beside it (2), scrolled
     * value list with the side buttons beside it (3).
     */
    protected JPanel getListPanel() {
        if (listPanel == null) {
            listPanel = new JPanel(new GridBagLayout());
            listPanel.add(getTypeListLabel(), A3DUtils.createGridBagConstraint(0, 0, 5, 10, 5, 10, 2, 0.5, 0));
            listPanel.add(getTypeList(), A3DUtils.createGridBagConstraint(0, 1, 0, 10, 5, 10, 2, 0.5, 0));
            listPanel.add(getValueField(), A3DUtils.createGridBagConstraint(0, 2, 0, 10, 5, 10, 2, 0.5, 0));
            listPanel.add(getAddButton(), A3DUtils.createGridBagConstraint(1, 2, 0, 0, 0, 0));
            // Assigned here directly because refreshList uses the field without its getter, so the
            // panel must be built before any refresh.
            valuesListModel = new DefaultListModel();
            getValuesListScroll().setViewportView(getValuesList());
            listPanel.add(getValuesListScroll(), A3DUtils.createGridBagConstraint(0, 3, 0, 10, 5, 10, 1, 0.5, 1));
            listPanel.add(getButtonPanel(), A3DUtils.createGridBagConstraint(1, 3, 0, 0, 0, 0, 0, 0, 0));
        }
        return listPanel;
    }

    protected JPanel getButtonPanel() {
        if (this.buttonPanel == null) {
            this.buttonPanel = new JPanel();
            this.buttonPanel.setLayout(new GridBagLayout());
            this.buttonPanel.add(getModifyButton(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, BUTTON_MARGE_BOTTOM, 0));
            this.buttonPanel.add(getDeleteButton(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, BUTTON_MARGE_BOTTOM, 0));
            this.buttonPanel.add(getUpButton(), A3DUtils.createGridBagConstraint(0, 2, 0, 0, BUTTON_MARGE_BOTTOM, 0));
            this.buttonPanel.add(getDownButton(), A3DUtils.createGridBagConstraint(0, 3, 0, 0, BUTTON_MARGE_BOTTOM, 0));
        }
        return this.buttonPanel;
    }

    protected JButton getAddButton() {
        if (addButton == null) {
            addButton = createButton("Ajouter", ImgResources.F_ADD);
            // Starts disabled; setEnabledComponents and setEnabledPanelButton never touch it, so
            // only subclasses change its state.
            addButton.setEnabled(false);
        }
        return addButton;
    }

    protected JButton getDeleteButton() {
        if (deleteButton == null) {
            deleteButton = createButton("Supprimer", ImgResources.F_DELETE);
        }
        return deleteButton;
    }

    protected JButton getModifyButton() {
        if (modifyButton == null) {
            modifyButton = createButton("Modifier", ImgResources.F_EDIT);
        }
        return modifyButton;
    }

    protected JButton getDownButton() {
        if (downButton == null) {
            downButton = createButton("Descendre", ImgResources.F_DOWN);
        }
        return downButton;
    }

    protected JButton getUpButton() {
        if (upButton == null) {
            upButton = createButton("Monter", ImgResources.F_UP);
        }
        return upButton;
    }

    /**
     * Fills the combo only from the enumeration domain map, then preselects "TXT" through
     * selectTypeComboBox, which reads the typeList field and so needs it assigned first.
     */
    protected JComboBox getTypeList() {
        if (typeList == null) {
            typeList = new JComboBox();
            Map<String, IGTPDomain> domains = GTPDataFactory.getGTPDataFactory().getDataManager().getEnumerationDomainMap();
            if (!domains.isEmpty()) {
                for (IGTPDomain domain : domains.values()) {
                    typeList.addItem(domain);
                }
            }
            selectTypeComboBox("TXT");
        }
        return typeList;
    }

    protected AttributeTypeList getValuesList() {
        if (valuesList == null) {
            valuesList = new AttributeTypeList("Veuillez ajouter une valeur.", 0);
        }
        return valuesList;
    }

    protected DefaultListModel getValuesListModel() {
        if (valuesListModel == null) {
            valuesListModel = new DefaultListModel();
        }
        return valuesListModel;
    }

    protected A3DTextField getValueField() {
        if (valueField == null) {
            valueField = A3DTextField.createA3DStringTextField();
        }
        return valueField;
    }

    protected JLabel getTypeListLabel() {
        if (typeListLabel == null) {
            typeListLabel = new JLabel(TYPE_LIST_LABEL);
        }
        return typeListLabel;
    }

    protected JScrollPane getValuesListScroll() {
        if (valuesListScroll == null) {
            valuesListScroll = new JScrollPane();
        }
        return valuesListScroll;
    }

    @Override
    protected void initEvent() {

        initEventValueTextfield();

        // Double-click edits the clicked value; setFixedAttributType removes this listener along
        // with the list's other mouse listeners.
        getValuesList().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    modifyButtonActionPerformed();
                }
            }
        });

        getValuesList().addListSelectionListener(new ListSelectionListener() {
           
            @Override
            public void valueChanged(ListSelectionEvent e) {
                manageListSelectionItem();
            }
           
        });
       
        getTypeList().addActionListener(new ActionListener() {
           
            @Override
            public void actionPerformed(ActionEvent e) {
                manageTypeListValueChange();
            }
        });
       
        // A null event tells the handler the add came from the button rather than a key release.
        getAddButton().addActionListener(new ActionListener() {
           
            @Override
            public void actionPerformed(ActionEvent e) {
                addButtonActionPerformed(null);
            }
        });
       
        getModifyButton().addActionListener(new ActionListener() {
           
            @Override
            public void actionPerformed(ActionEvent e) {
                modifyButtonActionPerformed();
            }
        });
       
        getDeleteButton().addActionListener(new ActionListener() {
           
            @Override
            public void actionPerformed(ActionEvent e) {
                deleteButtonActionPerformed();
            }
        });
       
        getUpButton().addActionListener(new ActionListener() {
           
            @Override
            public void actionPerformed(ActionEvent e) {
                upButtonActionPerformed();
            }
        });
       
        getDownButton().addActionListener(new ActionListener() {
           
            @Override
            public void actionPerformed(ActionEvent e) {
                downButtonActionPerformed();
            }
        });
    }

    /**
     * Attaches to whichever field valueField holds now; manageTypeListValueChange calls this again
     * for each replacement field, since the old listener leaves with the old field.
     */
    protected void initEventValueTextfield() {
        getValueField().addKeyListener(new KeyAdapter() {

            private boolean isCopyFromClipboard;
            private String initialValue;

            @Override
            public void keyPressed(KeyEvent e) {
                // keyPressed runs before the key's character is inserted, so this is the text
                // before the keystroke.
                initialValue = valueField.getText();
                if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_V) {
                    isCopyFromClipboard = true;
                } else {
                    isCopyFromClipboard = false;
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
                // Multi-line paste handling only applies when the field was empty before Ctrl+V;
                // every other key release goes straight to addButtonActionPerformed, so subclasses
                // must filter by key code.
                if (isCopyFromClipboard && !A3DStringUtils.stringNotNullOrEmpty(initialValue)) {
                    String value = getCopiedValueFromClipboard();
                    // Splits on "\n" only, so "a\nb\nc" yields three values; with "\r\n" line ends
                    // each value but the last keeps a trailing "\r".
                    String values[] = value.split("\n");
                    // A single-line paste makes no call, leaving the pasted text in the field for
                    // the user to confirm.
                    if (values.length > 1) {
                        // Forces the key code to VK_ENTER so each line is handled as if Enter had
                        // been pressed, e.g. "a", "b", "c" are added one after another before the
                        // field is cleared.
                        e.setKeyCode(java.awt.event.KeyEvent.VK_ENTER);
                        for (int i = 0; i < values.length; i++) {
                            valueField.setText(values[i]);
                            addButtonActionPerformed(e);
                        }
                        valueField.setText("");
                        isCopyFromClipboard = false;
                        initialValue = "";
                    }
                } else {
                    // Also reached after a paste that did not start in an empty field, with the
                    // real key event.
                    addButtonActionPerformed(e);
                }
            }

            /**
             * Return a string from the clipboard
             */
            private String getCopiedValueFromClipboard() {
                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                // Yields "" when the clipboard is empty or its content cannot be read as a string.
                Transferable clipData = clipboard.getContents(clipboard);
                if (clipData != null) {
                    try {
                        return (String)(clipData.getTransferData(DataFlavor.stringFlavor));
                    } catch (Exception exc) {
                        exc.printStackTrace();
                        return "";
                    }
                }
                return "";
            }
        });
    }

    /**
     * Empty hook run on every selection change of the value list.
     */
    protected void manageListSelectionItem() {
    }

    protected abstract void addButtonActionPerformed(KeyEvent event);

    protected abstract void modifyButtonActionPerformed();

    protected abstract void deleteButtonActionPerformed();

    protected abstract void upButtonActionPerformed();

    protected abstract void downButtonActionPerformed();

    /**
     * Needs a selected domain; when it has a type, the value field is replaced with one accepting
     * that type, then observers are told in every case.
     */
    protected void manageTypeListValueChange() {
        IGTPDomain domain = (IGTPDomain) getTypeList().getSelectedItem();
        if (A3DStringUtils.stringNotNullOrEmpty(domain.getType())) {
            // Removes by reference, so valueField must be the field currently in the panel.
            getListPanel().remove(valueField);

            // Codes 5 and 10 from getTypeAsInt select integer and real fields; any other code
            // falls back to a string field.
            switch (A3DGTPUtils.getTypeAsInt(domain.getType())) {
                case 5:
                    valueField = A3DTextField.createA3DIntegerTextField();
                    break;
                case 10:
                    valueField = A3DTextField.createA3DRealTextField();
                    break;
                default:
                    valueField = A3DTextField.createA3DStringTextField();
                    break;
            }
            // Records the chosen domain type on the constraint so it stays in step with the field.
            constraint.setEnumType(domain.getType());
            // Same constraints as in getListPanel, so the new field takes the old one's slot.
            getListPanel().add(valueField, A3DUtils.createGridBagConstraint(0, 2, 0, 10, 5, 10, 2, 0.5, 0));
            initEventValueTextfield();
            revalidate();
            repaint();
        }

        updateObserver(listEnumValue);
    }

    /**
     * The superclass stores the constraint; if initEvent has already run and selectTypeComboBox
     * changes the selection, the combo fires manageTypeListValueChange before the list is
     * refreshed.
     */
    @Override
    public void setConstraint(IGTPConstraint constraint) {
        super.setConstraint(constraint);
        listEnumValue = this.constraint.getLstEnumValue();
        String domainCode = this.constraint.getEnumType();
        if (A3DStringUtils.stringNotNullOrEmpty(domainCode)) {
            selectTypeComboBox(domainCode);
        }
        refreshList();
    }

    /**
     * Returns A3DGTPUtils static int value representing the type of
     * the selected item
     */
    protected int getTypeListSelected() {
        // Returns the same integer codes used by the switch in manageTypeListValueChange.
        return A3DGTPUtils.getTypeAsInt(((IGTPDomain) getTypeList().getSelectedItem()).getType());
    }

    @Override
    public void setA3DAttributeType() {
        // Locks only the domain choice; values stay editable.
        getTypeListLabel().setEnabled(false);
        getTypeList().setEnabled(false);
    }

    /**
     * Full read-only mode: inputs, buttons and list are disabled and greyed.
     */
    @Override
    public void setFixedAttributType() {
        setEnabledComponents(false);
        getTypeListLabel().setEnabled(false);
        getTypeList().setEnabled(false);
        getValuesList().setEnabled(false);
        getValuesList().setForeground(java.awt.Color.GRAY);
        // Removes every mouse listener on the list, including the double-click edit handler.
        for (MouseListener ml : getValuesList().getMouseListeners()) {
            getValuesList().removeMouseListener(ml);
        }
    }

    /**
     * lstObserver comes from the superclass; null means nobody is notified.
     */
    protected void updateObserver(List<IGTPEnumValue> listEnumValues) {
        if (lstObserver != null) {
            for (IAbstractConstraintPanelObserver obs : lstObserver) {
                obs.onListChange(listEnumValues);
            }
        }
    }

    /**
     * Leaves the add button and the value list unchanged.
     */
    protected void setEnabledComponents(boolean enabled) {
        getValueField().setEnabled(enabled);
        getTypeList().setEnabled(enabled);
        setEnabledPanelButton(enabled);
    }

    protected void setEnabledPanelButton(boolean enabled) {
        getModifyButton().setEnabled(enabled);
        getDeleteButton().setEnabled(enabled);
        getUpButton().setEnabled(enabled);
        getDownButton().setEnabled(enabled);
    }

    /**
     * Case-sensitive exact match on getValue, so a list holding "Red" answers false for "red"; a
     * null list answers false.
     */
    protected boolean isInEnumList(String enumValue) {
        if (listEnumValue != null) {
            for (IGTPEnumValue enumVal : listEnumValue) {
                if (enumVal.getValue().equals(enumValue))
                    return true;
            }
        }
        return false;
    }

    /**
     * Always clears the model; when listEnumValue is null or empty it stops there and the combo's
     * enabled state is left unchanged.
     */
    protected void refreshList() {
        valuesListModel.clear();
        if (A3DUtils.listNotNullOrEmpty(listEnumValue)) {
            for (IGTPEnumValue value : listEnumValue) {
                valuesListModel.addElement(value);
            }
            valuesList.setModel(valuesListModel);
            // Inside the non-empty branch this is always false, so the domain can no longer be
            // changed once values exist.
            typeList.setEnabled(listEnumValue.isEmpty());
        }
    }
   
    /**
     * Builds a 20x20 icon-only button with 2-pixel margins; the icon path must resolve as a
     * classpath resource relative to this class.
     */
    protected JButton createButton(String tooltip, String icon) {
        JButton res;
        res = new JButton();
        res.setToolTipText(tooltip);
        res.setIcon(new ImageIcon(getClass().getResource(icon)));
        res.setMargin(new Insets(2, 2, 2, 2));
        Dimension d = new Dimension(20, 20);
        res.setMaximumSize(d);
        res.setMinimumSize(d);
        res.setPreferredSize(d);
        return res;
    }

    /**
     * Select the element in the combo box with the code of the typeList.
     * 
     * @param domainCode
     */
    protected void selectTypeComboBox(String domainCode) {
        // Looks the code up in the full domain map rather than the enumeration map; a null or
        // empty code leaves the selection as it is.
        if (A3DStringUtils.stringNotNullOrEmpty(domainCode)) {
            Map<String, IGTPDomain> domains = GTPDataFactory.getGTPDataFactory().getDataManager().getDomainMap();
            typeList.setSelectedItem(domains.get(domainCode));
        }
    }

    /**
     * Regenerate the orders of the enum values in the list.
     */
    protected void regenerateOrders() {
        // Numbers the values by list position as strings starting at "1", so three values get "1",
        // "2", "3".
        int order = 1;
        for (IGTPEnumValue currentEnumValue : listEnumValue) {
            currentEnumValue.setOrder(order + "");
            order++;
        }
    }

    @Override
    public boolean onOkClicked(String value) {
        // Always answers false here.
        return false;
    }

}
