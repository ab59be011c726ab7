/*
 * Adds a decimal-scale row to the numeric constraint panel for real-valued attributes: a label, an
 * integer field with a minimum of 0, and a check box. Releasing a numeric key in the field or
 * clicking the box updates the constraint's scale, or clears it to null, and then calls
 * onChangeScale or onDisableScale on every registered observer. setConstraint copies a stored
 * scale back into these controls, and setA3DAttributeType disables them. The min and max bound
 * fields limit each other: each new value becomes the other field's double bound.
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
import net.torlatix.component.a3dfield.textfield.A3DRealTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.interfaces.IAbstractConstraintPanelObserver;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class RealConstraintPanel extends NumericConstraintAbstractPanel
{

    private static final long serialVersionUID = 1L;

    private final String LABEL_SCALE = "Nombre de décimales";

    /**
     * Built lazily by the getters below; changeScale and manageChangeScale read these fields
     * directly, so they rely on initGUI having created them first.
     */
    protected A3DTextField scaleField;
    protected A3DCheckBox scaleCheck;
    protected JLabel scaleLabel;

    @Override
    protected void initGUI()
    {
        // The base layout is built first; the scale row goes on grid row 3, and the glue on row 4
        // with weighty 1.0 takes the spare height so the rows stay at the top.
        super.initGUI();
        // ----------- FORMAT ------------------------------------------ //
        add(getScaleLabel(), A3DUtils.createGridBagConstraint(0, 3, 0, 0, 5, 25, GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0, 0.0));
        add(getScaleField(), A3DUtils.createGridBagConstraint(1, 3, 0, 0, 5, 15, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.1, 0.0));
        add(getScaleCheck(), A3DUtils.createGridBagConstraint(2, 3, 0, 0, 5, 0, GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0, 0.0));
        add(Box.createGlue(), A3DUtils.createGridBagConstraint(0, 4, 0, 0, 0, 0, GridBagConstraints.VERTICAL, 0.0, 1.0));
    }

    @Override
    protected void initEvent()
    {
        // The base listeners stay registered; the two below only add the scale-specific handlers.
        super.initEvent();
        getScaleCheck().addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                numberDecimalCheckBoxActionPerformed();
            }
        });

        getScaleField().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                // Only keys accepted by isNumericKey send the field text to the constraint and the
                // observers.
                if (isNumericKey(e))
                {
                    manageChangeScale();
                }
            }
        });
    }

    protected A3DTextField getScaleField()
    {
        if (scaleField == null)
        {
            // A minimum of 0 allows a scale of zero decimals; the cast needs createField to have
            // returned an integer field, or it throws ClassCastException.
            scaleField = createField(5);
            ((A3DIntegerTextField) scaleField).setBorneMin(0);
        }
        return scaleField;
    }

    protected A3DCheckBox getScaleCheck()
    {
        if (scaleCheck == null)
        {
            scaleCheck = new A3DCheckBox();
        }
        return scaleCheck;
    }

    protected JLabel getScaleLabel()
    {
        if (scaleLabel == null)
        {
            scaleLabel = new JLabel(LABEL_SCALE);
        }
        return scaleLabel;
    }

    @Override
    public boolean isValidForSave()
    {
        boolean res = true;
        // The initial true is overwritten: the result is the base check, and-ed with the scale
        // field's validity only while that field is enabled, so a disabled scale field does not
        // block saving.
        res = super.isValidForSave();
        if (getScaleField().isEnabled())
        {
            res = res && getScaleField().checkFieldValidity();
        }
        return res;
    }

    @Override
    public boolean isFloatConstraint()
    {
        return true;
    }

    @Override
    public void setConstraint(IGTPConstraint constraint)
    {
        super.setConstraint(constraint);
        // Only a non-empty stored scale is pushed into the controls; otherwise the box and field
        // keep their current state.
        if (this.constraint != null && A3DStringUtils.stringNotNullOrEmpty(this.constraint.getScale()))
        {
            changeScale(this.constraint.getScale());
        }
    }

    /**
     * Ticks the box when the scale is non-empty and unticks it otherwise, but in both cases it
     * enables the field and writes the text into it.
     */
    public void changeScale(String scale)
    {
        if (A3DStringUtils.stringNotNullOrEmpty(scale))
        {
            scaleCheck.setSelected(true);
        }
        else
        {
            scaleCheck.setSelected(false);
        }
        scaleField.setEnabled(true);
        scaleField.setText(scale);
    }

    @Override
    public void setA3DAttributeType()
    {
        // After the base handling, the three scale controls are disabled.
        super.setA3DAttributeType();
        getScaleField().setEnabled(false);
        getScaleLabel().setEnabled(false);
        getScaleCheck().setEnabled(false);
    }

    protected void manageChangeScale()
    {
        // Nothing happens while the field fails its validity check; otherwise the raw text is
        // stored as the constraint's scale before each observer receives the same string.
        if (getScaleField().checkFieldValidity())
        {
            String scale = scaleField.getText();
            constraint.setScale(scale);
            // notifie les abonnés
            if (lstObserver != null)
            {
                for (IAbstractConstraintPanelObserver obs : lstObserver)
                {
                    obs.onChangeScale(scale);
                }
            }
        }
    }

    protected void numberDecimalCheckBoxActionPerformed()
    {
        // When manageCheckBoxAction returns true, the current text goes through manageChangeScale;
        // otherwise the scale is reset to null and each observer gets onDisableScale instead of a
        // value.
        if (manageCheckBoxAction(getScaleCheck(), getScaleField()))
        {
            manageChangeScale();
        }
        else
        {
            this.getConstraint().setScale(null);
            if (lstObserver != null)
            {
                for (IAbstractConstraintPanelObserver obs : lstObserver)
                {
                    obs.onDisableScale();
                }
            }
        }
    }

    @Override
    protected void defineType()
    {
        this.type = "REA";

    }

    @Override
    protected A3DTextField getBorneMaxField()
    {
        // Both bound fields are created lazily with createField(10), so the casts in the two
        // methods below get the same instance each time.
        if (borneMaxField == null)
        {
            borneMaxField = createField(10);
        }
        return borneMaxField;
    }

    @Override
    protected A3DTextField getBorneMinField()
    {
        if (borneMinField == null)
        {
            borneMinField = createField(10);
        }
        return borneMinField;
    }

    @Override
    protected void changeBorneMaxToMinField(String max)
    {
        // A new maximum becomes the min field's upper bound, e.g. max "12.5" caps the minimum at
        // 12.5; empty input leaves the bound as it was, and a non-numeric string makes
        // Double.valueOf throw NumberFormatException.
        if (A3DStringUtils.stringNotNullOrEmpty(max))
            ((A3DRealTextField) getBorneMinField()).setBorneMax(Double.valueOf(max));

    }

    @Override
    protected void changeBorneMinToMaxField(String min)
    {
        // The mirror case: a new minimum becomes the max field's lower bound, e.g. "3" keeps the
        // maximum at 3 or above.
        if (A3DStringUtils.stringNotNullOrEmpty(min))
            ((A3DRealTextField) getBorneMaxField()).setBorneMin(Double.valueOf(min));
    }
}
