/*
 * Edits a free-text default value in a bordered multi-line area and passes each edit to the base
 * panel's common change handling. Every caret update compares the area's full text with oldValue.
 * When they differ, text that passes validation becomes the new oldValue and is reported as the
 * default value, and the current text is reported as a value change whether it is valid or not.
 */
package net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import net.torlatix.component.a3dfield.textfield.A3DTextArea;
import net.torlatix.component.combochoicepane.A3DComboTreeChoicePane;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.shared.A3DStringUtils;

public class TextAreaDefaultValuePanel extends AbstractDefaultValuePanel {
    
    private static final long serialVersionUID = 6702135725442006099L;

    /**
     * Built on first use by getTextArea, never directly.
     */
    protected A3DTextArea textArea;
    /**
     * The last text accepted as the default value. It is set to empty in initGUI before the base
     * initialization runs, so the first comparison has a non-null value.
     */
    protected String oldValue;

    /** INIT method **/
    @Override
    public void initGUI() {
        this.oldValue = new String("");
        super.initGUI();
    }

    @Override
    public void initEvent() {
        getTextArea().addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent e) {
                manageDefaultValueChange();
            }
        });
    }

    /** GET and IS method **/
    protected A3DTextArea getTextArea() {
        // The first call creates the area, gives it a black border and adds it to this panel.
        // Later calls return the same area, so it is added only once.
        if (this.textArea == null) {
            this.textArea = A3DTextArea.createA3DTextArea(this);
            this.textArea.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            add(this.textArea);
        }
        return this.textArea;
    }

    /** MANAGE method **/
    protected void manageDefaultValueChange() {
        // Unchanged text, such as a caret move with no edit, reports nothing.
        if (!getTextArea().getAllText().equals(this.oldValue)) {
            if (getTextArea().checkFieldValidity()) {
                this.oldValue = getTextArea().getText();
                manageCommonDefaultValueChange(this.oldValue);
            }
            // Sent even for invalid text, so observers see edits that have not yet become the
            // default value.
            manageCommonValueChange(getTextArea().getText());
        }
    }

    @Override
    public void setNecessary(boolean necessary) {
        getTextArea().setNecessary(necessary);
        getTextArea().checkFieldValidity();
    }

    @Override
    public void collapseGlassPane() {
        getTextArea().collapseGlassPane();
    }

    @Override
    public boolean isText() {
        return true;
    }

    @Override
    public boolean isValidForSave() {
        return getTextArea().checkFieldValidity();
    }

    /** CONSTRUCT method **/
    @Override
    protected void defineType() {
        this.type = "TXT";
    }

    @Override
    public String getDefaultValue() {
        return getTextArea().getAllText();
    }

    @Override
    public void setConstraint(IGTPConstraint constraint) {
        // Only the length of the constraint applies here. A missing length keeps the current
        // limit, and a non-numeric length makes Integer.valueOf throw.
        if (A3DStringUtils.stringNotNullOrEmpty(constraint.getLength()))
            setMaxLength(Integer.valueOf(constraint.getLength()));
    }

    @Override
    public void setDefaultValue(String defaultValue) {
        // oldValue is updated before the area so that a caret event raised by setText can find no
        // difference and report nothing.
        this.oldValue = defaultValue;
        getTextArea().setText(defaultValue);
        getTextArea().checkFieldValidity();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getTextArea().setEditable(enabled);
        // Only disabling changes the border colour. Enabling leaves whatever border is already
        // set.
        if (!enabled) {
            getTextArea().setBorder(BorderFactory.createLineBorder(A3DComboTreeChoicePane.disabledColor));
        }
    }

    @Override
    public void setMaxLength(int maxLength) {
        getTextArea().setMaxSize(maxLength);
    }

    @Override
    public void enableVerification() {
        getTextArea().enableVerif();
    }

    @Override
    public void disableVerification() {
        getTextArea().disableVerif();
    }
}
