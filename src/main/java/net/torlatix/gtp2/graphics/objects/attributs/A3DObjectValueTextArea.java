package net.torlatix.gtp2.graphics.objects.attributs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Map;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.a3dfield.textfield.A3DTextArea;
import net.torlatix.component.combochoicepane.A3DAutoClosePanel;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * Row editor for a text-area attribute value. The field is created lazily through getA3dField(),
 * so any method may run before the constructor body ends, including ones the superclass
 * constructor calls.
 */
public class A3DObjectValueTextArea extends A3DObjectValue implements MouseListener {

    /**
     * Represents the A3DTextArea component which contains the value of the attribute
     * instance
     */
    protected A3DTextArea a3dField;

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
    public A3DObjectValueTextArea(final JPanel containerPanel, final IGTPObject object, final IGTPObjectType objectType,
            final IGTPAttributeTypeCategory currCat,
            final int currentRow, final IGTPAttributeType currAtt, final IGTPAttribute currInst,
            final Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
        // Everything after super() reads the current attribute, type and category that the
        // superclass constructor stores, so this call must come first.
        super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);

        setAttributTypeHTMLName(getClass().getResource(ImgResources.pathImgAttributeType("TXT")));

        // The field is marked necessary only when mustBeFilled() is true. For a sequenced
        // attribute that is false, so an empty sequenced value is not flagged.
        getA3dField().setNecessary(mustBeFilled());

        // The stored value goes into the field before the validity check, so the first check
        // judges the loaded text rather than an empty area.
        attValueToField(getCurrentAttribute());
        getA3dField().checkFieldValidity();

        initGraphicField();

        // This must run before setFieldEditable(attributeEditionAllowed). When a sequence exists
        // it sets attributeEditionAllowed to false, so the following call leaves the field
        // read-only.
        setSequenceCalculButton();
        setFieldEditable(attributeEditionAllowed);

        setConstraintCalculButton();
        setToolTipText();

        getA3dField().setName(getDefaultName() + ".area");
        // The inner text component can be null here, so it is named only when it exists.
        if (getA3dField().getTextField() != null) {
            getA3dField().getTextField().setName(getDefaultName() + ".txt");
        }
    }

    /**
     * Initiate the graphic interface of the object value
     *
     * <br>
     * Add:
     * <ul>
     * <li>the text area field</li>
     * <li>the possible unit label</li>
     * </ul>
     */
    protected void initGraphicField() {
        // The text area is added before the unit label so the unit sits to its right in the same
        // row.
        addComponentIntoRow(getA3dField(), true);
        // add unit name
        if (getCurrentAttributeType().getUnit() != null) {
            GridBagConstraints nCst2 = new GridBagConstraints();
            nCst2.anchor = GridBagConstraints.WEST;
            nCst2.fill = GridBagConstraints.NONE;
            nCst2.insets = new Insets(0, LEFT_X_SPACE, 0, RIGHT_X_SPACE);
            addComponentIntoRow(new JLabel(getCurrentAttributeType().getUnit().getName()), nCst2, false);
        }

        // The length constraint is parsed with Integer.valueOf. A non-numeric length throws
        // NumberFormatException during construction. Without a length, no maximum size is set.
        if (A3DStringUtils.stringNotNullOrEmpty(getCurrentAttributeType().getConstraint().getLength())) {
            getA3dField().setMaxSize(Integer.valueOf(getCurrentAttributeType().getConstraint().getLength()));
        }
    }

    /**
     * Tries to write the attribute value in the corresponding text area
     *
     * @param attribut represent the attribute to write in the text area
     */
    protected void attValueToField(final IGTPAttribute attribut) {
        // With no attribute or no value, the field keeps its current text and the stored attribute
        // value is left unchanged.
        if (attribut != null && attribut.getValue() != null) {
            getA3dField().setText(attribut.getValue().getVisibleAttributeValue());
            // The caret goes back to 0 so a long value is shown from its start, not from its end.
            getA3dField().getTextField().setCaretPosition(0);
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
        // If the field is invalid, or no attribute or new value exists, res stays null. The stored
        // attribute value is then cleared to null as well.
        IGTPAttributeValue res = null;
        // We try to transfer value if and only if the field is valid
        if (getA3dField().checkFieldValidity()) {
            if (getCurrentAttribute() != null) {
                res = getCurrentAttribute().getNewValue();
                if (res != null) {
                    // getAllText() is used rather than getText(), so the value is read from the
                    // area as a whole.
                    res.setValue(getA3dField().getAllText());
                }
            }
        }
        setAttributeValue(res);
        return res;
    }

    /**
     * Allow the programmer to set programmaticaly an object value.
     */
    @Override
    public void setUserValue(final IGTPAttributeValue attValue) {
        // A null value or null visible text empties the field. The value is still stored and
        // forwarded to the listener as given, null included.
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
        // This does nothing when no properties listener is registered. getNewValue() is not
        // null-checked here, unlike in fieldToAttValue().
        if (getA3dObjectPropertiesXfer() != null) {
            IGTPAttributeValue res = getCurrentAttribute().getNewValue();
            res.setValue(nValue);
            getA3dObjectPropertiesXfer().onPropertiesChanged(getCurrentAttribute(), res);
        }
    }

    /**
     * Generate textual help for catched objectType
     *
     * @return String containing the textual help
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
     * Allow you to get back the user written value
     *
     * @return String
     */
    @Override
    public String getUserWrittenValue() {
        // This reads the inner text component directly and skips the lazy getter's null guard on
        // it.
        return getA3dField().getTextField().getText();
    }

    /**
     * Allow you to turn-off the field edition
     *
     * @param editable allow to set obect value editable or no
     */
    @Override
    public void setFieldEditable(final boolean editable) {
        isEditable = editable;

        // The disabled colour is rebuilt from its RGB, so the field gets a plain Color instead of
        // the look-and-feel's UIResource instance.
        if (!isEditable) {
            getA3dField().setBackground(
                    new Color(UIManager.getColor("EnumFieldPane.disabled").getRGB()));
        } else {
            getA3dField().setBackground(Color.WHITE);
        }
        getA3dField().setEditable(editable);
        getA3dField().setEnabled(editable);
        // The inner text component is enabled separately because toggling the outer area alone
        // does not reach it.
        getA3dField().getTextField().setEnabled(editable);
        getA3dField().setEditable(editable);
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

    /**
     * Initiate the field properties
     */
    protected void initiateFieldProperties() {
        // Editability starts from the attribute's edit permission. The constructor's
        // setFieldEditable call then sets the final state.
        a3dField.setEditable(isAttributeEditionAllowed());
        a3dField.setPreferredSize(new Dimension(150, 20));

        restoreDefaultBorder();

        a3dField.setForeground(new Color(47, 93, 157));
        a3dField.setFont(a3dField.getTextField().getFont().deriveFont(Font.BOLD));
        // ///////////////////////////////////////////////
        // I/ Adds EVENT listeners to manage the user action
        // ///////////////////////////////////////////////
        a3dField.getTextField().addMouseListener(this);
        a3dField.getTextField().addCaretListener(this);
        a3dField.addCaretListener(this);
        a3dField.getTextField().addFocusListener(this);
    }

    /**
     * Allow you to have easy access to the field whithout a null pointer problem because
     * the field is not set
     *
     * @return A3DTextArea
     */
    protected A3DTextArea getA3dField() {
        // The first call creates and configures the area. Later calls return the same instance, so
        // the listeners are registered only once.
        if (a3dField == null) {
            a3dField = A3DTextArea.createA3DTextArea(containerPanel);
            initiateFieldProperties();
        }
        return a3dField;
    }

    /**
     * Add the specified compoent in the component collection to manage if it is possible
     * to do it overable
     *
     * @param genComponent
     */
    @Override
    protected JComponent generateOverlayableComponent(final JComponent genComponent) {
        JComponent res = genComponent;

        // Only this row's own area uses the area's label overlay container. Any other component
        // gets the superclass overlay handling.
        if (genComponent.equals(getA3dField())) {
            getOverlayableContainers().put(res, getA3dField().getLabelOverlayContainer());
        } else {
            res = super.generateOverlayableComponent(genComponent);
        }
        return res;
    }

    /**
     * Allow you to remove all componentoverlay
     */
    @Override
    public void removeOverlayComponents() {
        getA3dField().removeOverlayComponents();
    }

    // /////////////////////////////////
    // OBSERVER PART
    // /////////////////////////////////
    @Override
    public void update(final Observable o, final Object arg) {
        attValueToField(getCurrentAttribute());
    }

    /**
     * The glass pane is collapsed before the validity check so the field is closed when it is
     * revalidated.
     */
    @Override
    public void manageComponentFocusLost() {
        getA3dField().collapseGlassPane();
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
            // Clicking clears the field only when it is editable and shows the localized
            // placeholder text, compared ignoring case.
            if ((getA3dField().getText() != null)
                    && getA3dField().getText().equalsIgnoreCase(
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
     * Sets the appropriate html tool tip to the field
     */
    protected void setToolTipText() {
        // This reads a3dField directly, so it relies on getA3dField() having already created the
        // area. The constructor guarantees that.
        a3dField.getTextField().setToolTipText(buildTooltipText());
    }

    @Override
    public void cleanInvalidField() {
        // Invalid text is discarded entirely, never trimmed.
        if (!getA3dField().checkFieldValidity()) {
            getA3dField().setText("");
        }
    }

    @Override
    public boolean validateField() {
        // A sequenced attribute always passes validation because its value comes from the
        // sequence, not from user input.
        if (getObjectType().isSequenced(getCurrCat(), getCurrentAttributeType())) {
            return true;
        } else {
            return super.validateField();
        }
    }

    @Override
    public boolean mustBeFilled() {
        if (getObjectType().isSequenced(getCurrCat(), getCurrentAttributeType())) {
            return false;
        } else {
            return super.mustBeFilled();
        }
    }

    /**
     * If the field attribute is linked to a dynamic field, we add a edit sequence button
     * to be able to create/specify a sequence
     */
    protected void setSequenceCalculButton() {
        // we need to manage GMAO sequences
        IGTPObjectTypeSequence sequence = getObjectType().getSequence(getCurrCat(), currentAttributeType);
        // When a sequence exists, the value is no longer typed. Verification is turned off,
        // editing is locked, and a sequence button is added to the row.
        if (sequence != null) {
            getA3dField().disableVerif();
            cstCalcButton = new JButton(ImgResources.getImageIcon(ImgResources.F_EDIT_SEQ_22x22));
            cstCalcButton.setContentAreaFilled(false);
            attributeEditionAllowed = false;
            setFieldEditable(false);
            cstCalcButton.setFocusable(false);
            cstCalcButton.setBorder(BorderFactory.createEmptyBorder());
            cstCalcButton.setPreferredSize(new Dimension(24, 22));
            cstCalcButton
                    .setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
                            "Attribut li\u00e9 \u00e0 une s\u00e9quence",
                            "S\u00e9quence",
                            getClass().getResource(ImgResources.F_EDIT_SEQ_22x22).toString()));
            // The button is placed after the area in the same row, with line spacing above and
            // below and a right margin.
            GridBagConstraints nCst = A3DUtils.createGridBagConstraint(0, 0, LINE_SPACE, 0, LINE_SPACE, RIGHT_X_SPACE);
            nCst.anchor = GridBagConstraints.WEST;
            nCst.fill = GridBagConstraints.NONE;
            addComponentIntoRow(cstCalcButton, nCst, false);
        }
    }

}
