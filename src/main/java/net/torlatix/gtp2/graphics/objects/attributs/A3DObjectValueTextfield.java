package net.torlatix.gtp2.graphics.objects.attributs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.component.combochoicepane.A3DAutoClosePanel;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objects.attributs.custom.dialog.CustomUnitCICDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Row editor for a single-line text attribute value. The field is created lazily through
 * getA3dField().
 */
public class A3DObjectValueTextfield extends A3DObjectValue implements MouseListener {

    /**
     * Represents the A3DTextField component which contains the value of the attribute
     * instance
     */
    protected A3DTextField a3dField;

    /**
     * Default constructor
     *
     * @param containerPanel
     * @param object
     * @param currCat represents the current Category (used for constraints)
     * @param currentRow represents the row of the value itself
     * @param currAtt represents the attribute type linked to the attribute instance
     * @param currInst represents the current instance of the attribute
     * @param mapValue
     */
    public A3DObjectValueTextfield(final JPanel containerPanel, final IGTPObject object, final IGTPObjectType objectType,
            final IGTPAttributeTypeCategory currCat,
            final int currentRow, final IGTPAttributeType currAtt, final IGTPAttribute currInst,
            final Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
        super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);

        // The icon comes from the attribute type's own icon. The text icon is only a fallback when
        // the type is null.
        URL icon = getClass().getResource(currAtt != null ? currAtt.getIcon() : ImgResources.I_AT_TEXT);

        setAttributTypeHTMLName(icon);

        // Unlike the text-area editor, "necessary" comes straight from the attribute type and
        // takes no account of sequencing.
        getA3dField().setNecessary(getCurrentAttributeType().isNecessary());

        attValueToField(getCurrentAttribute());

        initGraphicField();

        // Edit state is applied before the constraint button and tooltip are set.
        setFieldEditable(attributeEditionAllowed);
        setConstraintCalculButton();
        setToolTipText();

        getA3dField().setName(getDefaultName());
    }

    /**
     * Initiate the graphic interface of the object value
     *
     * <br>
     * Add:
     * <ul>
     * <li>the text field</li>
     * <li>the possible unit label</li>
     * </ul>
     */
    protected void initGraphicField() {
        addComponentIntoRow(getA3dField(), true);

        // add unit name (particular with CIC)
        if (getObjectType().isCIC() && (A3DStringUtils.stringNotNullOrEmpty(getCurrentAttributeType().getA3DId()))
                && (getCurrentAttributeType().getA3DId().equals("143"))
                && (A3DStringUtils.stringNotNullOrEmpty(getCurrCat().getA3DId()))
                && (getCurrCat().getA3DId().equals("7"))) {

            GMAOObject obj = GMAODataManager.getDataManager().getGMAOObject(getObjectType().getCICId());
            // If the CIC object cannot be loaded, or it is not a CIC, no unit label is added at
            // all.
            if (obj != null && obj.isCIC()) {
                CIC cic = (CIC) obj;
                String unitId = null;
                String unitName = "";
                if (A3DStringUtils.stringNotNullOrEmpty(unitId = cic.getUnit())) {
                    // The enum value for the unit id is used without a null check. An unknown unit
                    // id throws here.
                    IGTPEnumValue enumVal = GTPDataFactory.getGTPDataFactory().getDataManager().getEnumValue(unitId);
                    unitName = enumVal.getName();
                }

                JLabel lab = new JLabel(unitName);
                GridBagConstraints nCst2 = new GridBagConstraints();
                nCst2.anchor = GridBagConstraints.WEST;
                nCst2.fill = GridBagConstraints.NONE;
                nCst2.insets = new Insets(0, LEFT_X_SPACE, 0, RIGHT_X_SPACE);
                addComponentIntoRow(lab, nCst2, false);

                Map<String, GMAOObject> specialisationMap = null;
                // The specialisation tooltip and icon are built only when the CIC has
                // specialisations.
                if (A3DUtils.mapNotNullOrEmpty(specialisationMap = cic.getAllSpecialisationMap())) {
                    // construction du nouveau tooltip (on lui passe aussi le nom du
                    // cic)
                    StringBuilder sb = new StringBuilder();
                    final String cicName = cic.getName();

                    sb.append("<html><body><table><tr><td><b>Sp\u00e9cialisations</b></td><td><b>Unit\u00e9s</b></td></tr>");
                    NodeList lstNode = GMAODataManager.getDataManager().getSpecialisationUnitAttributesList(
                            new ArrayList<String>(specialisationMap.keySet()));
                    Node currentNode = null;
                    String name;
                    String unit = null, u = null;
                    // gestion du cas où l'unité n'est pas commun
                    boolean difUnit = false;

                    // This walks the sibling nodes from the first list item, reading a name "N"
                    // and a unit "U" from each. An empty node list gives a table with only its
                    // header row.
                    for (currentNode = lstNode.item(0); currentNode != null; currentNode = currentNode
                            .getNextSibling()) {
                        // Each node's unit is compared with the previous node's unit. Example:
                        // units "m", "m", "kg" set difUnit at the third node. An empty previous
                        // unit is never compared.
                        if (!difUnit && A3DStringUtils.stringNotNullOrEmpty(u)
                                && !u.equals(A3DXMLUtils.tryToGetValue(currentNode, "U"))) {
                            difUnit = true;
                        }
                        name = A3DXMLUtils.tryToGetValue(currentNode, "N");
                        unit = A3DXMLUtils.tryToGetValue(currentNode, "U");
                        u = unit;

                        // Name and unit are concatenated into the HTML without escaping.
                        sb.append("<tr><td>" + name + "</td><td>" + unit + "</td></tr>");
                    }
                    sb.append("</table></body></html>");

                    // si les spécialisations ont des unités différentes, on ajoute
                    // une icône affichant leurs unités
                    if (difUnit) {
                        final JLabel labIcon = new JLabel(ImgResources
                                .getImageIcon(ImgResources.I_INFORMATION_16x16));
                        labIcon.setToolTipText("Cliquer pour visualiser les unit\u00e9s des sp\u00e9cialisations du CIC");
                        nCst2.insets = new Insets(0, 3, 0, RIGHT_X_SPACE);
                        addComponentIntoRow(labIcon, nCst2, false);
                        labIcon.addMouseListener(new MouseAdapter() {
                            // The table text and CIC name are captured once here, so later clicks
                            // show a fixed snapshot.
                            String txt = sb.toString();
                            String name = cicName;

                            @Override
                            public void mouseClicked(final MouseEvent e) {
                                JLabel l = (JLabel) e.getComponent();
                                CustomUnitCICDialog.showCustomUnitCICDialog(OCUtils.getJDialog(l), name, txt);
                            }
                        });
                    }
                }
            }
        } else {
            if (getCurrentAttributeType().getUnit() != null) {
                GridBagConstraints nCst2 = new GridBagConstraints();
                nCst2.anchor = GridBagConstraints.WEST;
                nCst2.fill = GridBagConstraints.NONE;
                nCst2.insets = new Insets(0, LEFT_X_SPACE, 0, RIGHT_X_SPACE);
                addComponentIntoRow(new JLabel(getCurrentAttributeType().getUnit().getName()), nCst2, false);
            }

        }

        // The length constraint is parsed with Integer.valueOf. A non-numeric length throws during
        // construction.
        if (A3DStringUtils.stringNotNullOrEmpty(getCurrentAttributeType().getConstraint().getLength())) {
            getA3dField().setMaxSize(Integer.valueOf(getCurrentAttributeType().getConstraint().getLength()));
        }
    }

    /**
     * Tries to write the attribute value in the corresponding text field
     *
     * @param attribut represent the attribute to write in the text field
     */
    protected void attValueToField(final IGTPAttribute attribut) {
        if (attribut != null && attribut.getValue() != null) {
            // The field shows the attribute's formatted value, while the text area shows the
            // visible value.
            getA3dField().setText(attribut.getFormattedValue());
            setAttributeValue(attribut.getValue());
        }
    }

    /**
     * Transfer the attributeInstance value into the field for displaying
     */
    @Override
    public void attValueToField() {
        attValueToField(getCurrentAttribute());
    }

    /**
     * Defines the AttValue linked to the attribute instance with the field value
     */
    @Override
    protected IGTPAttributeValue fieldToAttValue() {
        // Unlike the text-area editor, an invalid field returns null without touching the stored
        // attribute value.
        IGTPAttributeValue res = null;
        // We try to transfer value if and only if the field is valid
        if (getA3dField().checkFieldValidity()) {
            if (getCurrentAttribute() != null) {
                res = getCurrentAttribute().getNewValue();
                if (res != null) {
                    res.setValue(getA3dField().getText());
                }
            }
            setAttributeValue(res);
        }
        return res;
    }

    /**
     * Allow the programmer to set programmaticaly an object value.
     */
    @Override
    public void setUserValue(final IGTPAttributeValue attValue) {
        getA3dField().setText((attValue != null) && (attValue.getVisibleAttributeValue() != null) ?
                attValue.getVisibleAttributeValue() : "");
        setAttributeValue(attValue);
        if (getA3dObjectPropertiesXfer() != null) {
            getA3dObjectPropertiesXfer().onPropertiesChanged(getCurrentAttribute(), attValue);
        }
    }

    /**
     * Transfer the new value to the GMAOObject
     *
     * @param nValue represents the new value to transfer in the GMAOObject
     */
    protected void transferNewValue(final String nValue) {
        if (getA3dObjectPropertiesXfer() != null) {
            // getNewValue() is not null-checked. It runs only when a properties listener is
            // registered.
            IGTPAttributeValue res = getCurrentAttribute().getNewValue();
            res.setValue(nValue);
            getA3dObjectPropertiesXfer().onPropertiesChanged(getCurrentAttribute(), res);
        }
    }

    /**
     * Generate textuals help for catched objectType
     *
     * @return String containing the textuals help
     */
    @Override
    protected String generateConstraintsHelp() {
        StringBuilder nStgBld = new StringBuilder();
        nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpGenStart"));
        nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpTxt"));
        nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpGenEnd"));

        return nStgBld.toString();
    }

    /**
     * Allow you to turn-off the field edition
     *
     * @param editable allow to set obect value editable or no
     */
    @Override
    public void setFieldEditable(final boolean editable) {
        // Only the field's own editable and enabled states are set here. The background colour is
        // left unchanged.
        getA3dField().setEditable(editable);
        getA3dField().setEnabled(editable);
        isEditable = editable;
    }

    /**
     * Initiate the field properties
     */
    protected void initiateFieldProperties() {
        a3dField.setEditable(isAttributeEditionAllowed());
        a3dField.setFocusable(true);
        a3dField.setPreferredSize(new Dimension(150, 20));

        restoreDefaultBorder();

        a3dField.setForeground(new Color(47, 93, 157));
        a3dField.setFont(a3dField.getFont().deriveFont(Font.BOLD));
        // ///////////////////////////////////////////////
        // I/ Adds EVENT listeners to manage the user action
        // ///////////////////////////////////////////////
        a3dField.addMouseListener(this);
        a3dField.addCaretListener(this);
        a3dField.addFocusListener(this);
    }

    /**
     * Allow you to have easy access to the field whithout a null pointer problem because
     * the field is not set
     *
     * @return A3DTextField
     */
    protected A3DTextField getA3dField() {
        if (a3dField == null) {
            // The field is created once and configured once. Listeners are registered on the field
            // itself, since it has no inner component.
            a3dField = A3DTextField.createA3DStringTextField();
            initiateFieldProperties();
        }
        return a3dField;
    }

    /**
     * Allow you to get back the user written value
     *
     * @return String
     */
    @Override
    public String getUserWrittenValue() {
        // This reads a3dField without the lazy getter. That works only after construction has
        // created the field.
        return a3dField.getText();
    }

    /**
     * Define properties of objectValue to display it as a focus gained one
     */
    @Override
    public void defineFocusBorder() {
        a3dField.setBorder(BorderFactory.createEtchedBorder(A3DAutoClosePanel.FOCUS_GAINED_BORDER, Color.DARK_GRAY));
    }

    /**
     * Define properties of objectValue to redraw it as a default view
     */
    @Override
    public void restoreDefaultBorder() {
        a3dField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    }

    // /////////////////////////////////
    // OBSERVER PART
    // /////////////////////////////////
    @Override
    public void update(final Observable o, final Object arg) {
        attValueToField(getCurrentAttribute());
    }

    @Override
    public void manageComponentFocusLost() {
        getA3dField().checkFieldValidity();
    }

    // /////////////////////////////////
    // END OBSERVER PART
    // /////////////////////////////////

    // /////////////////////////////////
    // MOUSELISTENER INTERFACE
    // /////////////////////////////////

    /**
     * Empty cell if it matches "attValue"
     */
    @Override
    public void mouseClicked(final MouseEvent e) {
        if (isEditable) {
            // getText() is not null-checked here, unlike in the text-area editor. A match with the
            // placeholder, ignoring case, empties the field.
            if (getA3dField().getText().equalsIgnoreCase(
                    Resources.getString("net.torlatix.gtp2.graphics.objects.attValue"))) {
                getA3dField().setText("");
            }
        }
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
        if (isEditable && (getA3dRollOverEvent() != null)) {
            getA3dRollOverEvent().onComponentRollOver(generateConstraintsHelp());
        }
    }

    @Override
    public void mouseExited(final MouseEvent e) {}

    @Override
    public void mousePressed(final MouseEvent e) {}

    @Override
    public void mouseReleased(final MouseEvent e) {}

    // //////////////////////////////
    // END MOUSELISTENER INTERFACE
    // //////////////////////////////

    @Override
    public void disableFieldEdition() {
        setFieldEditable(false);
    }

    /*
     * Sets the apropriate html tool tip to the field
     */
    protected void setToolTipText() {
        a3dField.setToolTipText(buildTooltipText());
    }

    @Override
    public void cleanInvalidField() {
        // An invalid value is discarded as a whole, never truncated.
        if (!getA3dField().checkFieldValidity()) {
            getA3dField().setText("");
        }

    }

}
