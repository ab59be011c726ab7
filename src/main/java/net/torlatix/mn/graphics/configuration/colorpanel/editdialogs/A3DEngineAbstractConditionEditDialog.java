/*
 * Base class for modal dialogs that edit one condition string bound to an object type. Subclasses
 * supply the editor component, load the stored value into it and turn its content back into a
 * string. The constructor stores the value and type, then runs initUI, which lays out the content
 * panel above the OK/Cancel panel and packs. It then runs initData, which adds the editor only
 * when the value is non-null. OK asks the subclass for a value and closes only when that value is
 * non-null; callers read the result through getConditionValue once the modal dialog returns.
 */
package net.torlatix.mn.graphics.configuration.colorpanel.editdialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public abstract class A3DEngineAbstractConditionEditDialog extends JDialog implements A3DValidationPanelEvent
{
    private static final long serialVersionUID = 943261318803665697L;
    private JPanel contentPanel;

    private String conditionValue;
    private IGTPObjectType objectType;

    private A3DValidationButtonsPanel a3dValidationButtonsPanel;

    /**
     * initData already calls the subclass hooks during this constructor, before subclass
     * constructor bodies run. Subclass editor fields must therefore stay without initializers, or
     * the editor built here would be replaced by null afterwards.
     */
    public A3DEngineAbstractConditionEditDialog(Frame owner, String value, IGTPObjectType objType)
    {
        super(owner);

        setConditionValue(value);
        setObjectType(objType);

        initUI();
        initData();

    }

    protected void initUI()
    {
        setTitle(Resources.getString("net.torlatix.mn.graphics.configuration.colorpanel.editdialogs.title"));
        setResizable(true);
        setModal(true);
        setPreferredSize(new Dimension(650, 500));
        setLayout(new GridBagLayout());
        add(getContentPanel(),
                A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 1, 1.0, 1.0));
        add(getA3dValidationButtonsPanel(),
                A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 2, 1.0, 0.0));

        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * With a null value no editor is created or added, so the content area stays empty and only
     * the buttons panel shows.
     */
    protected void initData()
    {
        if (getConditionValue() != null)
        {
            initComponent();

            getContentPanel()
                    .add(getEditorComponent(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0,
                            1, 1.0, 1.0));

        }

    }

    protected void initComponent()
    {
        if (getConditionValue() != null)
        {
            resetComponentData();
        }
    }

    protected abstract void resetComponentData();

    /**
     * Returns the index of the chosen option: 0 for "Oui", 1 for "Non", and
     * JOptionPane.CLOSED_OPTION (-1) when the box is closed. Subclasses accept only 0.
     */
    protected int confirmConditionEdited()
    {
        Object[] options = { "Oui", "Non" };
        String message = "<html>Vous allez modifier une condition.<br>Voulez-vous continuer?<br>";

        int confirmEdit = JOptionPane.showOptionDialog(DeskTopFrame.getThiss(), message, "\u00C9dition d'une condition",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                ImgResources.getImageIcon(ImgResources.I_WARNING), options, options[0]);

        return confirmEdit;
    }

    protected JPanel getContentPanel()
    {
        // Created on first call, so initUI and initData place components in the same panel.
        if (contentPanel == null)
        {
            contentPanel = new JPanel(new GridBagLayout());
        }

        return contentPanel;
    }

    public String getConditionValue()
    {
        return conditionValue;
    }

    public void setConditionValue(String conditionValue)
    {
        this.conditionValue = conditionValue;
    }

    public IGTPObjectType getObjectType()
    {
        return objectType;
    }

    public void setObjectType(IGTPObjectType objectType)
    {
        this.objectType = objectType;
    }

    protected A3DValidationButtonsPanel getA3dValidationButtonsPanel()
    {
        if (a3dValidationButtonsPanel == null)
        {
            a3dValidationButtonsPanel = new A3DValidationButtonsPanel();
            a3dValidationButtonsPanel.addMyA3DValidationPanelEvent(this);
        }

        return a3dValidationButtonsPanel;
    }

    protected abstract Component getEditorComponent();

    protected abstract String getEditorComponentValue();

    /**
     * A null from getEditorComponentValue means the content was refused or the user declined, so
     * the dialog stays open and conditionValue keeps its previous value.
     */
    @Override
    public void onOkButtonEvent()
    {
        String value = getEditorComponentValue();

        if (value != null)
        {
            setConditionValue(value);
            setVisible(false);
            dispose();
        }
    }

    /**
     * conditionValue is left as it was given to the constructor.
     */
    @Override
    public void onCancelButtonEvent()
    {
        setVisible(false);
        dispose();
    }
}
