/*
 * Shows and edits the maximum length of text attributes: a label, an integer field with a minimum
 * of 1, and a check box on grid row 0, with vertical glue on row 1 below them. A check-box click
 * or a numeric key release writes the length into the constraint as a string, or clears it to
 * null, and then tells every observer whether the length check is on and, after a key release, the
 * new length. setConstraint fills the controls from a stored length, and setA3DAttributeType
 * disables them. Notifying observers happens in two helpers that do nothing when the observer list
 * is null or empty.
 */
package net.torlatix.gtp2.graphics.attributestype.constraintspanel;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JLabel;

import net.torlatix.component.A3DCheckBox;
import net.torlatix.component.a3dfield.textfield.A3DIntegerTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.interfaces.IAbstractConstraintPanelObserver;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/** Panneau de visualisation et de saisie des contraintes texte */
public class TextConstraintPanel extends AbstractFieldConstraintPanel
{

    private static final long serialVersionUID = 1L;

    private final String LABEL_MAX_SIZE = "Longueur maximale";

    protected A3DTextField maxSizeField;
    protected A3DCheckBox maxSizeCheck;
    protected JLabel maxSizeLabel;

    @Override
    protected void initGUI()
    {
        // The length row sits on row 0; the glue on row 1 has weighty 1.0, so it takes the extra
        // height and keeps the row at the top.
        super.initGUI();
        // ----------- FORMAT ------------------------------------------ //
        add(getMaxSizeLabel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 25, GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0, 0.0));
        add(getMaxSizeField(), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 15, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.1, 0.0));
        add(getMaxSizeCheck(), A3DUtils.createGridBagConstraint(2, 0, 0, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0, 0.0));
        add(Box.createGlue(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.VERTICAL, 0.0, 1.0));
    }

    @Override
    protected void initEvent()
    {
        // Clicking the box runs the enable/disable path; numeric key releases in the field re-read
        // the length and send it out.
        getMaxSizeCheck().addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                maxSizeCheckBoxActionPerformed();
            }
        });

        getMaxSizeField().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                if (isNumericKey(e))
                {
                    manageChangeMaxLength();
                }
            }
        });
    }

    protected A3DTextField getMaxSizeField()
    {
        if (maxSizeField == null)
        {
            maxSizeField = createField(5);
            ((A3DIntegerTextField) maxSizeField).setBorneMin(1);
        }
        return maxSizeField;
    }

    protected A3DCheckBox getMaxSizeCheck()
    {
        if (maxSizeCheck == null)
        {
            maxSizeCheck = new A3DCheckBox();
        }
        return maxSizeCheck;
    }

    protected JLabel getMaxSizeLabel()
    {
        if (maxSizeLabel == null)
            maxSizeLabel = new JLabel(LABEL_MAX_SIZE);
        return maxSizeLabel;
    }

    @Override
    public boolean isValidForSave()
    {
        // The result is true unless the field is enabled and fails its own check; while the field
        // is disabled, the length does not block saving.
        boolean res = true;
        if (getMaxSizeField().isEnabled())
        {
            res = getMaxSizeField().checkFieldValidity();
        }
        return res;
    }

    @Override
    protected void defineType()
    {
        this.type = "TXT";
    }

    @Override
    public boolean isTexteConstraint()
    {
        return true;
    }

    @Override
    public void setA3DAttributeType()
    {
        // Only the three length controls are disabled; the constraint's stored length is left
        // unchanged.
        getMaxSizeLabel().setEnabled(false);
        getMaxSizeField().setEnabled(false);
        getMaxSizeCheck().setEnabled(false);
    }

    @Override
    public void setConstraint(IGTPConstraint constraint)
    {
        super.setConstraint(constraint);
        // Only a non-empty stored length ticks the box, enables the field and shows the value; a
        // null or empty length leaves the controls as they were.
        if (this.constraint != null && A3DStringUtils.stringNotNullOrEmpty(this.constraint.getLength()))
        {
            maxSizeCheck.setSelected(true);
            maxSizeField.setEnabled(true);
            maxSizeField.setText(this.constraint.getLength());
        }
    }

    public void manageChangeMaxLength()
    {
        // Worked example: text " 40 " is trimmed to "40", so maxLength is 40 and activeVerif is
        // true; an empty or blank field gives "" and 0, which turns the check off. An invalid
        // field changes nothing.
        if (getMaxSizeField().checkFieldValidity())
        {
            int maxLength = 0;
            String maxSize = null;
            // récupère la valeur entrée
            maxSize = getMaxSizeField().getText();
            // longueur maximale saisie, 0 si vide
            maxSize = A3DStringUtils.stringNotNullOrEmpty(maxSize) ? maxSize.trim() : "";
            maxLength = A3DStringUtils.stringNotNullOrEmpty(maxSize) ? Integer.valueOf(maxSize).intValue() : 0;
            boolean activeVerif = maxLength > 0;
            // The trimmed string is stored first; then observers hear the on/off state before the
            // numeric length, which is 0 when the check is off.
            constraint.setLength(maxSize);
            updateObserversSetEnabledMaxLength(activeVerif);
            updateObserversSetMaxLength(maxLength);
        }
    }

    protected void maxSizeCheckBoxActionPerformed()
    {
        // If manageCheckBoxAction returns true, the length is stored only when the field is valid
        // and non-empty, but observers are told the check is on in either case; otherwise the
        // length is cleared to null and the check is reported off.
        if (manageCheckBoxAction(maxSizeCheck, maxSizeField))
        {
            // récupère la valeur entrée
            if (getMaxSizeField().checkFieldValidity() && A3DStringUtils.stringNotNullOrEmpty(getMaxSizeField().getText()))
                this.getConstraint().setLength(getMaxSizeField().getText());
            updateObserversSetEnabledMaxLength(true);
        }
        else
        {
            this.getConstraint().setLength(null);
            updateObserversSetEnabledMaxLength(false);
        }
    }

    protected void updateObserversSetMaxLength(int maxLength)
    {
        // notifie les abonnés
        if (A3DUtils.listNotNullOrEmpty(lstObserver))
        {
            for (IAbstractConstraintPanelObserver obs : lstObserver)
            {
                obs.onChangeMaxLength(maxLength);
            }
        }
    }

    protected void updateObserversSetEnabledMaxLength(boolean enabled)
    {
        // notifie les abonnés
        if (A3DUtils.listNotNullOrEmpty(lstObserver))
        {
            for (IAbstractConstraintPanelObserver obs : lstObserver)
            {
                // Each observer gets exactly one call: onEnableMaxLength when enabled is true,
                // onDisableMaxLength otherwise.
                if (enabled)
                {
                    obs.onEnableMaxLength();
                }
                else
                {
                    obs.onDisableMaxLength();
                }
            }
        }
    }

}
