/*
 * Condition dialog built on an A3DEngineTextConditionPanel set to the dialog's object type. The
 * stored value is passed to loadConfiguration at start, and getUserFinalChoices supplies the
 * string saved on OK.
 */
package net.torlatix.mn.graphics.configuration.colorpanel.editdialogs;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JOptionPane;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mn.graphics.configuration.colorpanel.createdialog.A3DEngineTextConditionPanel;
import net.torlatix.shared.A3DStringUtils;

public class A3DEngineTxtConditionsDialog extends A3DEngineAbstractConditionEditDialog
{

    private static final long serialVersionUID = 3897068837714792876L;
    private A3DEngineTextConditionPanel txtConditionsPanel;

    public A3DEngineTxtConditionsDialog(Frame owner, String value, IGTPObjectType objType)
    {
        super(owner, value, objType);
    }

    @Override
    protected void resetComponentData()
    {
        if (getConditionValue() != null)
        {

            String conditionText = getConditionValue();
            ((A3DEngineTextConditionPanel) getEditorComponent()).loadConfiguration(conditionText);
        }
    }

    @Override
    protected Component getEditorComponent()
    {
        if (txtConditionsPanel == null)
        {
            // The object type is set before the panel's initData runs; both happen only once, on
            // the first request for the editor.
            txtConditionsPanel = new A3DEngineTextConditionPanel();
            txtConditionsPanel.setCurrentObjType(getObjectType());
            txtConditionsPanel.initData();
        }
        return txtConditionsPanel;
    }

    @Override
    protected String getEditorComponentValue()
    {
        // A null or empty result shows a prompt and returns null, so the dialog stays open.
        // Otherwise the text is returned only when the user picks "Oui" in the confirmation.
        String conditionText = ((A3DEngineTextConditionPanel) getEditorComponent()).getUserFinalChoices();

        if (!A3DStringUtils.stringNotNullOrEmpty(conditionText))
        {
            JOptionPane.showMessageDialog(null, "Veuillez ajouter une condition.");
        } else
        {
            int confirmConditionEdited = confirmConditionEdited();
            if (confirmConditionEdited == 0)
            {
                return conditionText;
            }
        }

        return null;
    }

}
