package net.torlatix.component.a3dxmltree.component;

import com.jidesoft.combobox.ColorComboBox;
import com.jidesoft.combobox.FontComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import net.torlatix.component.a3dmultistatescheckbox.A3DStatesCheckboxFactory;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DHalfSelectionCheckbox;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DStatesCheckbox;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeTableEditorAllowedEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTree;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.tree.checkboxtree.QuadristateCheckbox;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

/**
 * 
 * The purpose of this class is to be the container which will stock all the nodes graphical components
 * which will be displayed in the tree. It&apos; possibly annotate / follow different behaviours depending on this one created with the good
 * class as parameter.
 * 
 *
 */
public class A3DXMLTreeGenericContainer extends JPanel implements ActionListener, ItemListener, MouseListener, CaretListener
{
    // variables final
    private static final long serialVersionUID = -8829872023333884140L;
    
    //variables statiques
    /**
     * This object logger
     */
    protected final static Logger logger = Logger.getLogger(A3DXMLTreeGenericContainer.class);
    

    // variables de la classe
    /**
     * The RowLabel for every node of the tree
     */
    protected JLabel rowLabel;

    /**
     * An object as A3DXMLTreeEditorEvent if relevant
     */
    private A3DXMLTreeEditorEvent a3dTreeEditorEvent;

    /**
     * An object as A3dXMLTreeTableEditorAllowedEvent if relevant
     */
    private A3DXMLTreeTableEditorAllowedEvent a3dEditorAllowedEvent;

    /**
     * This will be the type class of wished component for this container component (it will be extending Component)
     */
    protected Class<?> typeOfSwingObject;

    /**
     * Father tree node panel
     */
    private IA3DTree sourcePanel;

    /**
     * The current node
     */
    private A3DXMLTreeNode currentNode;

    /**
     * Source object passed to the edition allowed checks
     */
    private Object source;

    /**
     * Additional component
     */
    private Component additionalComponent;

    /**
     * Text of the text field as last let through, given back when an edit of it is refused
     */
    private String textBeforeEdit = "";

    // variables de la classe fin

    // Constructeurs
    public A3DXMLTreeGenericContainer()
    {
        super(new BorderLayout(2, 0));
        initiateLayout();
    }

    /**
     * Constructor
     * 
     * @param currentNode
     */
    public A3DXMLTreeGenericContainer(A3DXMLTreeNode currentNode)
    {
        this();
        initiateComponentWithNode(currentNode);
    }

    /**
     * Constructor
     * 
     * @param currentNode
     * @param typeOfSwingObject
     */
    public A3DXMLTreeGenericContainer(A3DXMLTreeNode currentNode, Class<?> typeOfSwingObject)
    {
        this();
        setTypeOfSwingObject(typeOfSwingObject);
        initiateComponentWithNode(currentNode);
        generateComponents(true);
    }

    // Constructeurs fin

    /**
     * removes all components stored.
     * DO NOT USE (maybe) any instance which is a part of this one.
     */
    public void clean()
    {
        removeAll();
        source = null;
        currentNode = null;
        sourcePanel = null;
        typeOfSwingObject = null;
        a3dEditorAllowedEvent = null;
        a3dTreeEditorEvent = null;
        rowLabel = null;
        additionalComponent = null;
    }

    /**
     * Finalize method
     */
    @Override
    protected void finalize() throws Throwable
    {
        clean();
        super.finalize();
    }

    /**
     * initiates layout
     */
    protected void initiateLayout()
    {
        setOpaque(false);
    }

    /**
     * Initiating component with node
     * 
     * @param currentNode
     */
    protected void initiateComponentWithNode(A3DXMLTreeNode currentNode)
    {
        setCurrentNode(currentNode);
        initiateComponentBase();
    }

    /**
     * Adds the row label to the container
     */
    private void initiateComponentBase()
    {
        add(getRowLabel());
    }

    /**
     * Inner method. This will construct a component: it will instantiate it only if needed
     * 
     * @param currClass
     * @return The component build
     */
    private Component invokeObjectConstruction(Class<?> currClass)
    {
        if (additionalComponent != null && additionalComponent.getClass().equals(currClass))
        {
            return additionalComponent;
        }
        try
        {
            if (currClass.equals(A3DStatesCheckbox.class))
            {
                additionalComponent = A3DStatesCheckboxFactory.createThreeStatesCheckbox();
            }
            else
            {
                if (currClass.equals(A3DSimpleCheckbox.class))
                {
                    additionalComponent = A3DStatesCheckboxFactory.createSimpleStatesCheckbox();
                }
                else
                {
                    if (currClass.equals(A3DHalfSelectionCheckbox.class))
                    {
                        additionalComponent = A3DStatesCheckboxFactory.createHalfSelectionCheckbox();
                    }
                    else
                    {
                        additionalComponent = (Component) currClass.newInstance();
                    }
                }

            }
            setAttributes(currClass, additionalComponent);
        }
        catch (Exception e)
        {
            logger.error("Erreur dans la génération Swing du composant", e);
        }
        return additionalComponent;
    }

    /**
     * This constructs the components graphically
     * 
     * @param additionalVisible
     *            Set to false if no additional component is wished to be set up
     */
    public void generateComponents(boolean additionalVisible)
    {
        removeAll();
        if (additionalVisible)
        {
            generateAdditionalComponentsOnly();
        }
        add(getRowLabel(), BorderLayout.CENTER);

    }

    /**
     * This will only generate a component
     */
    public void generateAdditionalComponentsOnly()
    {
        if (typeOfSwingObject != null)
        {
            Component nvComp = invokeObjectConstruction(typeOfSwingObject);
            if (nvComp != null)
            {
                add(nvComp, BorderLayout.BEFORE_LINE_BEGINS);
            }
        }
    }

    /**
     * Sets every components enabled/disabled
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        for (Component i : getComponents())
        {
            i.setEnabled(enabled);
        }
    }

    /**
     * Get the rowLabel
     * 
     * @return The row label
     */
    public JLabel getRowLabel()
    {
        if (rowLabel == null)
        {
            rowLabel = new JLabel();
            rowLabel.setOpaque(false);
            rowLabel.setHorizontalAlignment(JLabel.LEFT);
            Font fontValue;
            fontValue = UIManager.getFont("Tree.font");
            if (fontValue != null)
            {
                rowLabel.setFont(fontValue);
            }
        }
        return rowLabel;
    }

    /**
     * @return the currentNode
     */
    public A3DXMLTreeNode getCurrentNode()
    {
        return currentNode;
    }

    /**
     * @param currentNode
     *            the currentNode to set
     */
    public void setCurrentNode(A3DXMLTreeNode currentNode)
    {
        this.currentNode = currentNode;
    }

    /**
     * @return the a3dTreeEditorEvent
     */
    protected A3DXMLTreeEditorEvent getA3dTreeEditorEvent()
    {
        return a3dTreeEditorEvent;
    }

    /**
     * Method which will add the parent tree editor event
     * 
     * @param treeEditorEvent
     *            the a3dTreeEditorEvent to set
     */
    public void addA3dTreeEditorEvent(A3DXMLTreeEditorEvent treeEditorEvent)
    {
        this.a3dTreeEditorEvent = treeEditorEvent;
    }

    /**
     * @return the a3dEditorAllowedEvent
     */
    public A3DXMLTreeTableEditorAllowedEvent getA3dEditorAllowedEvent()
    {
        return a3dEditorAllowedEvent;
    }

    /**
     * Method which will set the component as an editorAllowedEvent Listener
     * 
     * @param a3dEditorAllowedEvent
     *            the a3dEditorAllowedEvent to set
     */
    public void addA3dTreeEditorAllowedEvent(A3DXMLTreeTableEditorAllowedEvent a3dEditorAllowedEvent)
    {
        this.a3dEditorAllowedEvent = a3dEditorAllowedEvent;
    }

    /**
     * @param typeOfSwingObject
     *            The type of class as additional object
     */
    public void setTypeOfSwingObject(Class<?> typeOfSwingObject)
    {
        this.typeOfSwingObject = typeOfSwingObject;
    }

    /**
     * Get source
     * 
     * @return the source
     */
    public Object getSource()
    {
        return source;
    }

    /**
     * Set source
     * 
     * @param source
     *            The source
     */
    public void setSource(Object source)
    {
        this.source = source;
    }

    /**
     * Obtains the source panel
     * 
     * @return the sourcePanel
     */
    public IA3DTree getSourcePanel()
    {
        return sourcePanel;
    }

    /**
     * Set the source panel
     * 
     * @param sourcePanel
     *            the sourcePanel to set
     */
    public void setSourcePanel(IA3DTree sourcePanel)
    {
        this.sourcePanel = sourcePanel;
    }

    /**
     * Method to change the row label and container foreground color.
     * 
     * @param bckColor
     */
    public void changeSelectionColor(Color bckColor)
    {
        getRowLabel().setForeground(bckColor);
        this.setForeground(bckColor);
    }

    /**
     * Method to change the container and row label background color.
     * 
     * @param bckColor
     */
    public void changeBackgroundContainerColor(Color bckColor)
    {
        this.setBackground(bckColor);
        getRowLabel().setBackground(bckColor);
    }

    // METHODS
    /**
     * Private hook for common parameters of monitored components; currently sets nothing.
     * 
     * @param objectToSet
     */
    private void setCommonParameters(JComponent objectToSet)
    {}

    /**
     * Method which will (re)set attributes for a given class but not instantiated one
     * 
     * @param nObj
     *            current object constructed to set as an A3DXMLTreeGenericContainer child
     * @param currClass
     *            class of base object
     * @return The component set
     */
    protected Component setAttributes(Class<?> currClass, Component nObj)
    {
        if (currClass.equals(A3DStatesCheckbox.class))
        {
            return setAttributes((A3DStatesCheckbox) nObj);
        }
        else
        {
            if (currClass.equals(A3DSimpleCheckbox.class))
            {
                return setAttributes((A3DSimpleCheckbox) nObj);
            }
            else
            {
                if (currClass.equals(A3DHalfSelectionCheckbox.class))
                {
                    return setAttributes((A3DHalfSelectionCheckbox) nObj);
                }
                else
                {
                    if (currClass.equals(QuadristateCheckbox.class))
                    {
                        return setAttributes((QuadristateCheckbox) nObj);
                    }
                    else
                    {
                        if (currClass.equals(JButton.class))
                        {
                            return setAttributes((JButton) nObj);
                        }
                        else
                        {
                            if (currClass.equals(ColorComboBox.class))
                            {
                                return setAttributes((ColorComboBox) nObj);
                            }
                            else
                            {
                                if (currClass.equals(FontComboBox.class))
                                {
                                    return setAttributes((FontComboBox) nObj);
                                }
                                else
                                {
                                    if (currClass.equals(JTextField.class))
                                    {
                                        return setAttributes((JTextField) nObj);
                                    }
                                    else
                                    {
                                        if (currClass.equals(JCheckBox.class))
                                        {
                                            return setAttributes((JCheckBox) nObj);
                                        }
                                        else
                                        {
                                            if (currClass.equals(JLabel.class))
                                            {
                                                return setAttributes((JLabel) nObj);
                                            }
                                        }

                                    }

                                }

                            }
                        }
                    }
                }
            }
        }
        return nObj;
    }

    /**
     * Method which will (re)set attributes for a given JButton.
     * 
     * @param objectToSet
     */
    protected JButton setAttributes(JButton objectToSet)
    {
        objectToSet.setText(Resources.getString("net.torlatix.component.a3dxmltree.component.edit"));
        objectToSet.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        objectToSet.addActionListener(this);
        return objectToSet;
    }

    /**
     * Method which will (re)set attributes for a given instantiated JComboBox.
     * 
     * @param objectToSet
     */
    protected JComboBox setAttributes(JComboBox objectToSet)
    {
        setCommonParameters(objectToSet);
        objectToSet.addActionListener(this);
        return objectToSet;
    }

    /**
     * Method which will (re)set attributes for a given instantiated JCheckBox.
     * 
     * @param objectToSet
     */
    protected JCheckBox setAttributes(JCheckBox objectToSet)
    {
        objectToSet.setIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY));
        objectToSet.setSelectedIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));
        objectToSet.setDisabledSelectedIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));
        objectToSet.addItemListener(this);
        return objectToSet;
    }

    /**
     * Method which will (re)set common attributes for a A3DStatesCheckbox class
     * 
     * @param objectToSet
     *            The object to set
     */
    private void commonStatesCheckboxProperties(A3DStatesCheckbox objectToSet)
    {
        objectToSet.addMouseListener(this);
    }

    /**
     * Method which will (re)set attributes for a given instantiated A3DStatesCheckbox.
     * 
     * @param objectToSet
     */
    protected A3DStatesCheckbox setAttributes(A3DStatesCheckbox objectToSet)
    {
        commonStatesCheckboxProperties(objectToSet);
        return objectToSet;
    }

    /**
     * Method which will (re)set attributes for a given instantiated A3DSimpleCheckbox.
     * 
     * @param objectToSet
     */
    protected A3DStatesCheckbox setAttributes(A3DSimpleCheckbox objectToSet)
    {
        commonStatesCheckboxProperties(objectToSet);
        return objectToSet;
    }

    /**
     * Method which will (re)set attributes for a given instantiated A3DHalfSelectionCheckbox.
     * 
     * @param objectToSet
     */
    protected A3DHalfSelectionCheckbox setAttributes(A3DHalfSelectionCheckbox objectToSet)
    {
        commonStatesCheckboxProperties(objectToSet);
        return objectToSet;
    }

    /**
     * Method which will (re)set attributes for a given instantiated QuadristateCheckbox.
     * 
     * @param objectToSet
     */
    protected QuadristateCheckbox setAttributes(QuadristateCheckbox objectToSet)
    {
        objectToSet.addItemListener(this);
        return objectToSet;
    }

    /**
     * Method which will (re)set attributes for a given instantiated JTextField.
     * 
     * @param objectToSet
     */
    protected JTextField setAttributes(JTextField objectToSet)
    {
        setCommonParameters(objectToSet);
        textBeforeEdit = objectToSet.getText();
        objectToSet.addCaretListener(this);
        return objectToSet;
    }

    /**
     * JLabel specific settings.
     * 
     * @param objectToSet
     *            The JLabel to set.
     * @return The JLabel set
     */
    protected JLabel setAttributes(JLabel objectToSet)
    {
        setCommonParameters(objectToSet);
        return objectToSet;
    }

    /**
     * Method which will (re)set attributes for a given instantiated ColorComboBox.
     * 
     * @param objectToSet
     */
    protected ColorComboBox setAttributes(ColorComboBox objectToSet)
    {
        setCommonParameters(objectToSet);
        objectToSet.addActionListener(this);
        objectToSet.setStretchToFit(true);
        return objectToSet;
    }

    /**
     * Method which will (re)set attributes for a given instantiated FontComboBox.
     * 
     * @param objectToSet
     */
    protected FontComboBox setAttributes(FontComboBox objectToSet)
    {
        setCommonParameters(objectToSet);
        objectToSet.addActionListener(this);
        objectToSet.setStretchToFit(true);
        return objectToSet;
    }

    /**
     * Method which will find a component in the component list.
     * 
     * @param desiredClass
     *            Class of component to find in object.
     * @return The desired component. <strong>null</strong> if nothing was found.
     */
    public Component findComponent(Class<?> desiredClass)
    {
        Component[] ensCmp = this.getComponents();
        Component currCmp = null;
        boolean trouve = false;

        for (int i = 0; i < ensCmp.length && !trouve; i++)
        {
            currCmp = ensCmp[i];
            if (currCmp != this.getRowLabel() && currCmp.getClass().equals(desiredClass))
            {
                trouve = true;
            }
        }
        return trouve ? // returns
                currCmp // if all is fine
                : null; // else
    }

    /**
     * Launches event related to simpleStateCheckbox checking with A3dTreeEditorAllowedEvent and A3dTreeEditorEvent.
     * 
     * @param stChk
     *            The checkbox used to launch Event
     */
    protected void launchEvent(A3DSimpleCheckbox stChk)
    {
        int currentState = stChk.getState();
        stChk.changeState();
        boolean validated = false;

        // A3dEditorAllowedEvent check
        if (getA3dEditorAllowedEvent() != null)
        {
            validated = getA3dEditorAllowedEvent().isEditionAllowed(getSource(), stChk.getState());
            // If user do not want it so
            if (!validated)
            {
                // tries to edit over it.
                int testState = -1;
                boolean ok = false;
                while (!ok && !validated)
                {
                    stChk.changeState();
                    testState = stChk.getState();
                    ok = currentState == testState;
                    if (!ok)
                    {
                        validated = getA3dEditorAllowedEvent().isEditionAllowed(getSource(), testState);
                    }
                }
            }
        }
        else
        {
            validated = true;
        }
        if (!validated)
        {
            // Give back the user its data
            stChk.setState(currentState);
            // And tell him you disagree
            getA3dEditorAllowedEvent().notifyEditionForbidden(getSourcePanel());
        }
        else
        // All is fine: editing allowed
        if (getA3dTreeEditorEvent() != null)
        // Trigger listener
        {
            int validatedValue = getA3dTreeEditorEvent().onCheckboxStateChanged(getCurrentNode(), stChk.getState());
            if (validatedValue != stChk.getState())
            // if state is different, has to trigger it
            {
                stChk.setState(validatedValue);
            }
        }
    }

    /**
     * Launches event related to stateCheckbox checking with A3dTreeEditorAllowedEvent and A3dTreeEditorEvent.
     * 
     * @param stChk
     *            The checkbox used to launch Event
     */
    protected void launchEvent(A3DStatesCheckbox stChk)
    {
        int currentState = stChk.getState();
        stChk.changeState();
        boolean validated = false;

        // A3dEditorAllowedEvent check
        if (getA3dEditorAllowedEvent() != null)
        {
            validated = getA3dEditorAllowedEvent().isEditionAllowed(getSource(), stChk.getState());
            // If user do not want it so
            if (!validated)
            {
                // tries to edit over it.
                int testState = -1;
                boolean ok = false;
                while (!ok && !validated)
                {
                    stChk.changeState();
                    testState = stChk.getState();
                    ok = currentState == testState;
                    if (!ok)
                    {
                        validated = getA3dEditorAllowedEvent().isEditionAllowed(getSource(), testState);
                    }
                }
            }
        }
        else
        {
            validated = true;
        }
        if (!validated)
        {
            // Give back the user its data
            stChk.setState(currentState);
            // And tell him you disagree
            getA3dEditorAllowedEvent().notifyEditionForbidden(getSourcePanel());
        }
        else
        // All is fine: editing allowed
        if (getA3dTreeEditorEvent() != null)
        {
            if (getA3dTreeEditorEvent() != null)
            {
                int validatedValue = getA3dTreeEditorEvent().onCheckboxStateChanged(getCurrentNode(), stChk.getState());
                if (validatedValue != stChk.getState())
                // if state is different, has to trigger it
                {
                    stChk.setState(validatedValue);
                }
            }

        }

    }

    /**
     * Launches event related to halfSelectionCheckbox checking with A3dTreeEditorAllowedEvent and A3dTreeEditorEvent.
     * 
     * @param stChk
     *            The checkbox used to launch Event
     */
    protected void launchEvent(A3DHalfSelectionCheckbox stChk)
    {
        int currentState = stChk.getState();
        stChk.changeState();
        boolean validated = false;

        // A3dEditorAllowedEvent check
        if (getA3dEditorAllowedEvent() != null)
        {
            validated = getA3dEditorAllowedEvent().isEditionAllowed(getSource(), stChk.getState());
            // If user do not want it so
            if (!validated)
            {
                // tries to edit over it.
                int testState = -1;
                boolean ok = false;
                while (!ok && !validated)
                {
                    stChk.changeState();
                    testState = stChk.getState();
                    ok = currentState == testState;
                    if (!ok)
                    {
                        validated = getA3dEditorAllowedEvent().isEditionAllowed(getSource(), testState);
                    }
                }
            }
        }
        else
        {
            validated = true;
        }
        if (!validated)
        {
            // Give back the user its data
            stChk.setState(currentState);
            // And tell him you disagree
            getA3dEditorAllowedEvent().notifyEditionForbidden(getSourcePanel());
        }
        else
        // All is fine: editing allowed
        if (getA3dTreeEditorEvent() != null)
        {
            int validatedValue = getA3dTreeEditorEvent().onCheckboxStateChanged(getCurrentNode(), stChk.getState());
            if (validatedValue != stChk.getState())
            // if state is different, has to trigger it
            {
                stChk.setState(validatedValue);
            }
        }
    }

    /**
     * Launches event related to JCheckBox checking with A3dTreeEditorAllowedEvent and A3dTreeEditorEvent.
     * 
     * @param stChk
     *            The checkbox used to launch Event
     */
    protected void launchEvent(JCheckBox stChk)
    {
        // The item event comes once the box is toggled: the user's data is the other state
        boolean selected = !stChk.isSelected();
        boolean validated = false;
        // A3dEditorAllowedEvent check
        if (getA3dEditorAllowedEvent() != null)
        {
            validated = getA3dEditorAllowedEvent().isEditionAllowed(getSource(), stChk);
        }
        else
        {
            validated = true;
        }
        if (!validated)
        {
            // Give back the user its data, without asking again for that change
            stChk.removeItemListener(this);
            stChk.setSelected(selected);
            stChk.addItemListener(this);
        }
        else
        // All is fine: editing allowed
        if (getA3dTreeEditorEvent() != null)
        {
            int resVlue = getA3dTreeEditorEvent().onCheckboxStateChanged(getCurrentNode(), stChk.isSelected());
            boolean resVlueBool = resVlue == (Integer.valueOf("1")).intValue();
            if (resVlueBool != stChk.isSelected())
            // if state is different, has to trigger it
            {
                stChk.setSelected(resVlueBool);
            }

        }
    }

    /**
     * Launches event related to JButton checking with A3dTreeEditorAllowedEvent and A3dTreeEditorEvent.
     * 
     * @param stChk
     */
    protected void launchEvent(JButton stChk)
    {
        boolean validator = getA3dEditorAllowedEvent() != null;
        if (validator && getA3dEditorAllowedEvent().isEditionAllowed(getSource(), stChk) || !validator)
        // A3dEditorAllowedEvent check Validates or A3dEditorAllowedEvent not registered for
        // the source
        {
            // All is fine: editing allowed
            if (getA3dTreeEditorEvent() != null)
            {
                getA3dTreeEditorEvent().onButtonActivated(getCurrentNode(), stChk.getActionCommand());
            }
        }
    }

    /**
     * Launches event related to JComboBox (ex: Choices) use with A3dTreeEditorAllowedEvent and A3dTreeEditorEvent.
     * 
     * @param stChk
     */
    protected void launchEvent(JComboBox stChk)
    {
        Object selectedItem = stChk.getSelectedItem();
        boolean validated = false;
        // A3dEditorAllowedEvent check
        if (getA3dEditorAllowedEvent() != null)
        {
            validated = getA3dEditorAllowedEvent().isEditionAllowed(getSource(), stChk);
        }
        else
        {
            validated = true;
        }
        if (!validated)
        {
            // Give back the user its data
            stChk.setSelectedItem(selectedItem);
        }
        else
        // All is fine: editing allowed
        if (getA3dTreeEditorEvent() != null)
        {
            Object selValue = getA3dTreeEditorEvent().onComboboxItemChanged(getCurrentNode(), stChk.getSelectedItem());
            if (selValue != null && selValue != selectedItem)
            {
                stChk.setSelectedItem(selValue);
            }

        }
    }

    /**
     * Launches event related to JTextField edition use with A3dTreeEditorAllowedEvent and A3dTreeEditorEvent.
     * 
     * @param stChk
     */
    protected void launchEvent(final JTextField stChk)
    {
        String selectedItem = stChk.getText();
        boolean validated = false;
        // A3dEditorAllowedEvent check
        if (getA3dEditorAllowedEvent() != null)
        {
            validated = getA3dEditorAllowedEvent().isEditionAllowed(getSource(), stChk);
        }
        else
        {
            validated = true;
        }
        if (!validated)
        {
            // Give back the user its data, the text before the edit, once the edit is done and
            // without asking again for that change
            final String previousText = textBeforeEdit;
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    stChk.removeCaretListener(A3DXMLTreeGenericContainer.this);
                    stChk.setText(previousText);
                    stChk.addCaretListener(A3DXMLTreeGenericContainer.this);
                }
            });
        }
        else
        // All is fine: editing allowed
        if (getA3dTreeEditorEvent() != null)
        {
            String editStg = getA3dTreeEditorEvent().onTextEdited(getCurrentNode(), stChk.getText());
            if (editStg != null && !editStg.equals(selectedItem))
            {
                stChk.setText(editStg);
            }

        }
        if (validated)
        {
            textBeforeEdit = stChk.getText();
        }
    }

    /**
     * Launches event related to FontComboBox use with A3dTreeEditorAllowedEvent and A3dTreeEditorEvent.
     * 
     * @param stChk
     */
    protected void launchEvent(FontComboBox stChk)
    {
        Font selectedItem = stChk.getSelectedFont();
        boolean validated = false;
        // A3dEditorAllowedEvent check
        if (getA3dEditorAllowedEvent() != null)
        {
            validated = getA3dEditorAllowedEvent().isEditionAllowed(getSource(), stChk);
        }
        else
        {
            validated = true;
        }
        stChk.setEnabled(validated);
        stChk.setEditable(validated);
        if (validated)
        // All is fine: editing allowed
        if (getA3dTreeEditorEvent() != null)
        {
            getA3dTreeEditorEvent().onFontEdited(getCurrentNode(), selectedItem);
        }
    }

    /**
     * Launches event related to ColorComboBox use with A3dTreeEditorAllowedEvent and A3dTreeEditorEvent.
     * 
     * @param stChk
     */
    protected void launchEvent(ColorComboBox stChk)
    {
        Color selectedItem = stChk.getSelectedColor();
        boolean validated = false;
        // A3dEditorAllowedEvent check
        if (getA3dEditorAllowedEvent() != null)
        {
            validated = getA3dEditorAllowedEvent().isEditionAllowed(getSource(), stChk);
        }
        else
        {
            validated = true;
        }
        stChk.setEnabled(validated);
        stChk.setEditable(validated);
        if (validated)
        // All is fine: editing allowed
        if (getA3dTreeEditorEvent() != null)
        {
            getA3dTreeEditorEvent().onColorEdited(getCurrentNode(), selectedItem);
        }

    }

    /**
     * Method which dispatches the event of the given source component
     * 
     * @param source
     */
    public void launch(Object source)
    {
        // Checkbox condition: stop if the change is refused
        if (getA3dTreeEditorEvent() != null && !getA3dTreeEditorEvent().onCheckBoxStateWillChange(getCurrentNode()))
        {
            return;
        }

        Class<? extends Object> currClass = source.getClass();
        // Triggers for A3dCheckboxes
        if (currClass.equals(A3DStatesCheckbox.class))
        {
            launchEvent((A3DStatesCheckbox) source);
        }
        else
        {
            if (currClass.equals(A3DSimpleCheckbox.class))
            {
                launchEvent((A3DSimpleCheckbox) source);
            }
            else
            {
                if (currClass.equals(A3DHalfSelectionCheckbox.class))
                {
                    launchEvent((A3DHalfSelectionCheckbox) source);
                }
                else
                {
                    if (currClass.equals(QuadristateCheckbox.class))
                    {
                        launchEvent((QuadristateCheckbox) source);
                    }
                    else
                    {
                        // Triggers for JButtons
                        if (currClass.equals(JButton.class))
                        {
                            launchEvent((JButton) source);
                        }
                        else
                        {
                            // Triggers for combo boxes
                            if (currClass.equals(ColorComboBox.class))
                            {
                                launchEvent((ColorComboBox) source);
                            }
                            else
                            {
                                if (currClass.equals(FontComboBox.class))
                                {
                                    launchEvent((FontComboBox) source);
                                }
                                else
                                {
                                    if (currClass.equals(JTextField.class))
                                    {
                                        launchEvent((JTextField) source);
                                    }
                                    else
                                        if (currClass.equals(JCheckBox.class))
                                        {
                                            launchEvent((JCheckBox) source);
                                        }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * listeners
     * 
     * @param e
     */
    public void actionPerformed(ActionEvent e)
    {
        launch(e.getSource());
    }

    /**
     * listeners
     * 
     * @param e
     */
    public void itemStateChanged(ItemEvent e)
    {
        launch(e.getSource());
    }

    /**
     * listeners
     * 
     * @param e
     */
    public void caretUpdate(CaretEvent e)
    {
        launch(e.getSource());
    }

    /**
     * listeners
     * 
     * @param e
     */
    public void mouseClicked(MouseEvent e)
    {}

    /**
     * listeners
     * 
     * @param e
     */
    public void mousePressed(MouseEvent e)
    {}

    /**
     * listeners
     * 
     * @param e
     */
    public void mouseReleased(MouseEvent e)
    {
        launch(e.getSource());
    }

    /**
     * listeners
     * 
     * @param e
     */
    public void mouseEntered(MouseEvent e)
    {}

    /**
     * listeners
     * 
     * @param e
     */
    public void mouseExited(MouseEvent e)
    {}
}
