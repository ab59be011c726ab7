/*
 * Condition dialog whose editor is a ConditionEditorPanel limited to the single object type given
 * to the dialog. The stored value is the validity condition text, loaded into the panel at start.
 * On OK that text is returned only when it is non-empty, passes checkValidity and is confirmed.
 */
package net.torlatix.mn.graphics.configuration.colorpanel.editdialogs;

import java.awt.Component;
import java.awt.Frame;
import java.util.Arrays;

import javax.swing.JOptionPane;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.graphics.conditioneditor.ConditionEditorPanel;

public class A3DEngineAttributesConditionsEditDialog extends A3DEngineAbstractConditionEditDialog
{
    private static final long serialVersionUID = 3638980357902988485L;
    private ConditionEditorPanel conditionEditorPanel;

    public A3DEngineAttributesConditionsEditDialog(Frame owner, String value, IGTPObjectType objType)
    {
        super(owner, value, objType);
    }

    @Override
    protected void resetComponentData()
    {
        if (getConditionValue() != null)
        {

            String conditionText = getConditionValue();
            ((ConditionEditorPanel) getEditorComponent()).setValidityCondition(conditionText);
        }
    }

    @Override
    protected Component getEditorComponent()
    {
        if (conditionEditorPanel == null)
        {
            conditionEditorPanel = new ConditionEditorPanel();
            // Arrays.asList of one element gives a one-entry list; a null object type gives a list
            // holding null.
            conditionEditorPanel.setObjectTypeList(Arrays.asList(getObjectType()));
        }
        return conditionEditorPanel;
    }

    @Override
    protected String getEditorComponentValue()
    {
        // Every path that does not return the text yields null, which keeps the dialog open. Empty
        // text shows a prompt, a failed checkValidity shows nothing here, and "Non" or closing the
        // confirmation also returns null.
        String conditionText = ((ConditionEditorPanel) getEditorComponent()).getValidityCondition();

        if (!A3DStringUtils.stringNotNullOrEmpty(conditionText))
        {
            JOptionPane.showMessageDialog(null, "Veuillez ajouter une condition.");
        } else if (((ConditionEditorPanel) getEditorComponent()).checkValidity())
        {
            int confirmEdit = confirmConditionEdited();
            if (confirmEdit == 0)
            {
               return conditionText;
            }

        }

        return null;
    }

}
