package net.torlatix.jme_engine.jmeui.swingui.components.a3denginedatasourcemanager;

import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

import net.torlatix.interfaces.scene.ISceneGraphCreator;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DScenePickingCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DSceneRenderCenter;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.objects.A3DLayersUuidContainer;
import net.torlatix.jme_engine.jmeui.states.scenetype.A3DEnginePictoState;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginedatasourcemanager.interfaces.IA3DEngineDataSourceLayerEvent;
import net.torlatix.jme_engine.jmeui.swingui.components.a3dlayersetup.A3DLayerSetupPanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3dlayersetup.A3DLayerSetupTable;
import net.torlatix.jme_engine.jmeui.swingui.components.a3dlayersetup.datamodel.A3DLayerSetupDataModel;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.shared.lang.Resources;

/**
 * This Panel contain all controls needed to manage picking and rendering of a gamingEngine.<br>
 * A representing table and miscellous actions states are displayed to easily manipulate the current data source.
 */
public class A3DEngineDataSourceManagPanel extends JPanel implements ItemListener, ActionListener, IA3DEngineDataSourceLayerEvent {

    private static final long serialVersionUID = -8471007548362105638L;

    private JComboBox scaleCombobox;

    private JComboBox avaibleRepresentation;

    private JCheckBox activationCheckBox;
    
    private JCheckBox pictoCheckBox;
    
    private JCheckBox textCheckBox;

    private A3DLayerSetupPanel layerSetupPanel;

    /**
     * This table is used as a cache of previously setup
     */
    private Map<ISceneJmeGraphCreator, A3DLayerSetupDataModel> loadedSetupTables;

    private ISceneJmeGraphCreator currentScnGrphCreator;

    /** linked control visibility */
    private boolean pictoCtrlReg = false;
    private boolean txtCtrlReg = false;

    /**
     * Initialize layout manager.
     */
    public A3DEngineDataSourceManagPanel() {
        // The layout is built before the scale units are loaded. Adding items fires item events to
        // this listener, but no graph creator is set yet, so manageScaleUnitChanged does nothing
        // during construction.
        super(new GridBagLayout());
        generateLightLayout();

        // init scale units
        loadScaleValues();
    }

    /**
     * Build the layerSetup table for provided data source.<br>
     * If a layerSetup has been previously loaded, this previously loaded one will be edited back.
     * 
     * @param scnGrphCreator
     * @return the layer setup panel
     */
    private A3DLayerSetupPanel getLayerSetupTable(final ISceneJmeGraphCreator scnGrphCreator) {
        // build UI
        A3DLayerSetupPanel res = getLayerSetupPanel();

        // test if a previous layerSetup tableModel has been loaded
        A3DLayerSetupDataModel tableModel = getLoadedSetupTables().get(scnGrphCreator);

        // Each graph creator gets its layer model built once, from the layers detected at that
        // time. Later visits reuse the cached model, so any row edits survive switching between
        // data sources until clearLayerTable removes the entry.
        if (tableModel == null) {
            tableModel = new A3DLayerSetupDataModel();
            tableModel.addAll(scnGrphCreator.getLayersDetected());
            getLoadedSetupTables().put(scnGrphCreator, tableModel);
        }

        // connect tables together
        res.changeLayerModel(tableModel);

        // make default sorting by layers names
        res.getLayerTable().sortColumn(0);

        // return ui
        return res;
    }

    public void generateLightLayout() {
        // Every layout reuses the same lazily created controls, so the panel is emptied first to
        // avoid adding a control twice under conflicting constraints.
        removeAll();

        // Active checkBox
        add(getActivationCheckBox(), A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1D, 0D));
        add(getPictoCheckBox(), A3DUtils.createGridBagConstraint(0, 1, 5, 5, 5, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1D, 0D));
        add(getTextCheckBox(), A3DUtils.createGridBagConstraint(1, 1, 5, 5, 5, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1D, 0D));

        // scaleUnit Combobox
        add(getScaleCombobox(),
            A3DUtils.createGridBagConstraint(0, 2, 0, 5, 5, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1D, 0D,
                    2, 1));

        // representation Combobox
        add(getAvaibleRepresentation(),
            A3DUtils.createGridBagConstraint(0, 3, 0, 5, 0, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1D, 0D,
                    2, 1));

        // add glue
        add(Box.createGlue(), new GridBagConstraints(0, 4, 1, 1, 0D, 1D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    public void generatePictoLayout() {
        removeAll();

        // Active checkBox
        add(getActivationCheckBox(), A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1D, 0D));

        // add glue
        add(Box.createGlue(), new GridBagConstraints(0, 1, 1, 1, 0D, 1D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Build the layout for the provided data source and init controls from its state.
     * 
     * @param scnGrphCreator
     */
    public void generateHeavyLayout(ISceneJmeGraphCreator scnGrphCreator) {
        removeAll();

        // Picto states only get the activation checkbox; the picto, text, scale and representation
        // controls are not shown for them.
        if (scnGrphCreator instanceof A3DEnginePictoState) {
            generatePictoLayout();
        }

        // test avaibility of layerSetup
        else if (scnGrphCreator.hasLayerSetupAvaible()) {

            // Active checkBox
            add(getActivationCheckBox(), A3DUtils.createGridBagConstraint(0, 0, 5, 2, 5, 2, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1D, 0D));
            add(getPictoCheckBox(), A3DUtils.createGridBagConstraint(0, 1, 5, 2, 5, 2, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1D, 0D));
            add(getTextCheckBox(), A3DUtils.createGridBagConstraint(1, 1, 5, 2, 5, 2, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1D, 0D));
            add(getAvaibleRepresentation(), A3DUtils.createGridBagConstraint(0, 2, 5, 2, 5, 2, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1D, 0D));
            add(getScaleCombobox(), A3DUtils.createGridBagConstraint(1, 2, 5, 2, 5, 2, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1D, 0D));

            // layer setup
            add(getLayerSetupTable(scnGrphCreator),
                A3DUtils.createGridBagConstraint(0, 3, 0, 5, 2, 5, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1D, 1D,
                        2, 1));
        }

        // if no layer setup available switch to light layout
        else {
            // When there is no layer setup, this falls back to the light layout, so the layer
            // table is not added.
            generateLightLayout();
        }

        {
            // init selected state
            getActivationCheckBox().removeActionListener(this);
            getActivationCheckBox().setSelected(scnGrphCreator.isActive());
            getActivationCheckBox().addActionListener(this);
        }

        // init selected state
        {
            // This creates the layer setup panel if it does not exist yet, even when the light or
            // picto layout was chosen, so the toggle state is always kept in sync.
            getLayerSetupPanel().getToggleAllStates().removeActionListener(this);
            getLayerSetupPanel().getToggleAllStates().setSelected(scnGrphCreator.areAllLayersActive());
            getLayerSetupPanel().getToggleAllStates().addActionListener(this);
        }

        // init scale unit
        {
            // setSelectedItem fires an item event. Without detaching the listener, opening a data
            // source would call setScale and clear its rendered selection.
            getScaleCombobox().removeItemListener(this);
            getScaleCombobox().setSelectedItem(A3DConstants.EngineUnits.getUnitFromFloat(scnGrphCreator.getScale()));
            getScaleCombobox().addItemListener(this);
        }

        // init avaible representation
        {
            // removeAllItems and addItem change the selection and fire item events. The listener
            // stays off until the active type has been selected, so loading never switches the
            // representation.
            getAvaibleRepresentation().removeItemListener(this);

            getAvaibleRepresentation().removeAllItems();
            java.util.List<String> lstFormats = scnGrphCreator.getDataParser().getWorkingRepresentationType().getLstAvaibleType();
            for (String cFormat : lstFormats) {
                getAvaibleRepresentation().addItem(cFormat);
            }

            getAvaibleRepresentation().setSelectedItem(scnGrphCreator.getDataParser().getWorkingRepresentationType().getActiveRepresentationType());
            // The combo is only usable when there is a real choice, meaning at least two
            // representation types. It is disabled for zero or one.
            getAvaibleRepresentation().setEnabled(lstFormats.size() > 1);

            getAvaibleRepresentation().addItemListener(this);
        }

        getActivationCheckBox().setEnabled(true);
        getScaleCombobox().setEnabled(true);
        
        // The linked picto and text boxes can only be used while the graph itself is active, the
        // same rule manageActivationChanged applies.
        getPictoCheckBox().setEnabled(scnGrphCreator.isActive());
        getTextCheckBox().setEnabled(scnGrphCreator.isActive());
        
        getPictoCheckBox().setSelected(scnGrphCreator.arePictoLinkedActivated());
        getTextCheckBox().setSelected(scnGrphCreator.areTextLinkedActivated());  
    }

    /**
     * Manage itemEvent for {@link JComboBox} in the interface.
     * 
     * @param e
     */
    @Override
    public void itemStateChanged(final ItemEvent e) {
        // Only SELECTED events are handled. A selection change also fires a DESELECTED event for
        // the old item, and handling that would apply the change twice.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (e.getSource().equals(getScaleCombobox())) {
                manageScaleUnitChanged();
            } else if (e.getSource().equals(getAvaibleRepresentation())) {
                manageRepresentationChanged();
            }
        }
    }

    /**
     * Manage action on the interface.
     * 
     * @param e
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        if (e.getSource().equals(getActivationCheckBox())) {
            manageActivationChanged();
        } else if (e.getSource().equals(getLayerSetupPanel().getToggleAllStates())) {
            manageLayersActivationChanged();
        }else if (e.getSource().equals(getPictoCheckBox())) {
            // User clicks always pass true, so the linked picto state fires its events.
            managePictoActivationChanged(true);
        }else if (e.getSource().equals(getTextCheckBox())) {
            manageTextActivationChanged();
        }
    }

    /**
     * {@inheritDoc}
     * @see net.torlatix.jme_engine.jmeui.swingui.components.a3denginedatasourcemanager.interfaces.IA3DEngineDataSourceLayerEvent#fireAllSceneNodeControllerStateChanged(boolean)
     */
    @Override
    public void fireAllSceneNodeControllerStateChanged(final boolean activated) {
        // set all toggle to all layers state set to activated
        getLayerSetupPanel().getToggleAllStates().setSelected(activated);
        // The toggle state is always mirrored, but layer objects are only changed when this data
        // source has a layer setup.
        if(getCurrentScnGrphCreator().hasLayerSetupAvaible()) {
            manageLayersActivationChanged();
        }
    }
    
    /**
     * {@inheritDoc}
     * @see net.torlatix.jme_engine.jmeui.swingui.components.a3denginedatasourcemanager.interfaces.IA3DEngineDataSourceLayerEvent#fireSceneNodeControllerStateChanged(java.util.Collection, boolean)
     */
    @Override
    public void fireSceneNodeControllerStateChanged(final Collection<ISceneNodeController> scnCtrollers, final boolean activated) {
       if(getCurrentScnGrphCreator().hasLayerSetupAvaible()) {
           A3DLayerSetupTable table = getLayerSetupPanel().getLayerTable();
           // The filter field's model is the one whose row data is indexed after view rows have
           // been mapped back to actual rows.
           A3DLayerSetupDataModel tableModel = (A3DLayerSetupDataModel) getLayerSetupPanel().getQuickTableFilterField().getTableModel();
           for (ISceneNodeController cContrll : scnCtrollers) {
               manageRowChecked(table, tableModel, cContrll.getEngineObjectUuid(), activated);
           }
       }
    }

    /**
     * {@inheritDoc}
     * @see net.torlatix.jme_engine.jmeui.swingui.components.a3denginedatasourcemanager.interfaces.IA3DEngineDataSourceLayerEvent#fireSceneNodeControllerStateChanged(net.torlatix.interfaces.scene.ISceneNodeController, boolean)
     */
    @Override
    public void fireSceneNodeControllerStateChanged(final ISceneNodeController scnCtroller, final boolean activated) {
        if(getCurrentScnGrphCreator().hasLayerSetupAvaible()) {
            manageRowChecked(getLayerSetupPanel().getLayerTable(),
                             (A3DLayerSetupDataModel)getLayerSetupPanel().getQuickTableFilterField().getTableModel(),
                             scnCtroller.getEngineObjectUuid(),
                             activated);
        }
    }

    private void loadScaleValues() {
        for (A3DConstants.EngineUnits unit : A3DConstants.EngineUnits.values()) {
            getScaleCombobox().addItem(unit);
        }
    }

    private void manageScaleUnitChanged() {
        A3DConstants.EngineUnits selItem = (A3DConstants.EngineUnits) getScaleCombobox().getSelectedItem();
        ISceneJmeGraphCreator cGraph = getCurrentScnGrphCreator();

        // Nothing happens when no data source is current or nothing is selected.
        if (cGraph != null && selItem != null) {
            // clear rendered selection
            A3DSceneRenderCenter.getInstance().clearRenderedSelection(cGraph);
            // set scale
            cGraph.setScale(selItem);
        }
    }

    private void manageRepresentationChanged() {
        ISceneJmeGraphCreator scnGraph = getCurrentScnGrphCreator();

        if (scnGraph != null) {
            // clear rendered selection
            A3DSceneRenderCenter.getInstance().clearRenderedSelection(scnGraph);

            // The selected rendering strings come from the parser's own list, as loaded in
            // generateHeavyLayout. Colour mapping, lights and LOD children are rebuilt after the
            // switch, so they follow the new representation.
            scnGraph.getDataParser().getWorkingRepresentationType().switchWorkingRepresentationType((String) getAvaibleRepresentation().getSelectedItem());

            scnGraph.resetCurrentColorSpatialMapping();

            scnGraph.switchConfiguredLights();

            scnGraph.resetLodNodesChildren();
        }
    }

    private void manageActivationChanged() {
        // manage activation on current scene graph
        ISceneJmeGraphCreator scnGraph = getCurrentScnGrphCreator();
        if (scnGraph != null) {
            boolean checked = getActivationCheckBox().isSelected();
            scnGraph.setActive(checked);

            // clear picking center and action previously picked
            if (!checked) {
                A3DScenePickingCenter picker = A3DScenePickingCenter.getInstance();
                picker.clearRenderedSelection(scnGraph);

                // unchecked linked states
                getPictoCheckBox().setSelected(checked);
                managePictoActivationChanged(true);
                getTextCheckBox().setSelected(checked);
                manageTextActivationChanged();
            }
            
            // enabled or disabled linked states
            getPictoCheckBox().setEnabled(checked);
            getTextCheckBox().setEnabled(checked);
        }
    }
    
    private void managePictoActivationChanged(boolean callEvents) {
        ISceneJmeGraphCreator scnGraph = getCurrentScnGrphCreator();
        if (scnGraph != null) {
            boolean checked = getPictoCheckBox().isSelected();
            
            // Only unchecking clears the shared picto state's rendered selection. Checking just
            // toggles the link.
            if(!checked) {
                // clear picto linked state rendered selection
                A3DScenePickingCenter.getInstance().clearRenderedSelection(A3DStandardCanvasGame.getInstance().getEnginePictoState());
            }
            
            scnGraph.toggleLinkedPictoState(checked, callEvents);
        }
    }
    
    private void manageTextActivationChanged() {
        ISceneJmeGraphCreator scnGraph = getCurrentScnGrphCreator();
        if (scnGraph != null) {
            boolean checked = getTextCheckBox().isSelected();
            
            if(!checked) {
                // clear text linked state rendered selection
                A3DScenePickingCenter.getInstance().clearRenderedSelection(A3DStandardCanvasGame.getInstance().getEngineTextState());
            }
            
            // Text changes always fire events, unlike picto changes, which can be silenced by the
            // caller.
            scnGraph.toggleLinkedTextState(getTextCheckBox().isSelected(), true);
        }
    }

    /**
     * This needs a current graph creator; unlike the other handlers, it has no null check.
     */
    private void manageLayersActivationChanged() {
        boolean isSel = getLayerSetupPanel().getToggleAllStates().isSelected();
        ISceneJmeGraphCreator scnGraph = getCurrentScnGrphCreator();

        scnGraph.setAllLayersState(isSel);

        // update txt according to the state
        getLayerSetupPanel().getToggleAllStates().setText(isSel ? Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginedatasourcemanager.deselectAll") : Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginedatasourcemanager.selectAll"));

        // manage each model
        java.util.List<A3DLayersUuidContainer> allCtn = ((A3DLayerSetupDataModel) getLayerSetupPanel().getQuickTableFilterField().getTableModel()).getTableData();
        // Every row in the model is updated, including rows hidden by the filter. Each layer UUID
        // is moved into or out of the graph's deactivated set to match the toggle.
        for (A3DLayersUuidContainer ctn : allCtn) {
            ctn.setLayerEnabled(isSel);
            if (isSel) {
                scnGraph.removeDeactivatedEngineObject(ctn.getEngineLayerUuid());
            } else {
                scnGraph.addDeactivatedEngineObject(ctn.getEngineLayerUuid());
            }
        }
        
        // The selection is cleared only after all layers have been deactivated.
        if(!isSel) {
            // first of all, clear current selection before to display all root / children nodes
            A3DScenePickingCenter.getInstance().clearRenderedSelection(scnGraph);
        }

        // repaint layer setup
        getLayerSetupPanel().getLayerTable().repaint();
    }

    /**
     * Look for the row that owns provided engine object {@link UUID} and applies the provided state to it.<br>
     * If the row is found {@link #manageRowChecked(A3DLayersUuidContainer)} is called.
     * 
     * @param table
     *            : table to use for row selection
     * @param tableModel
     * @param engUuid
     * @param state
     */
    private void manageRowChecked(final A3DLayerSetupTable table, final A3DLayerSetupDataModel tableModel, UUID engUuid, final boolean state) {
        // get current row
        A3DLayersUuidContainer temp = null;
        List<A3DLayersUuidContainer> tableData = tableModel.getTableData();
        for (int i = 0; i < tableData.size(); i++) {
            // The loop index is an index in the table data, so rows hidden by the sort and
            // filter wrappers are searched too. Only the first row with a matching UUID is
            // updated.
            temp = tableData.get(i);
            if (temp.getEngineLayerUuid().equals(engUuid)) {
                // manage check state now
                temp.setLayerEnabled(state);
                manageRowChecked(temp);
                break;
            }
        }
    }

    /**
     * Manage display of the current graph.
     * 
     * @param rowContainer
     *            : current layer engine object
     */
    private void manageRowChecked(A3DLayersUuidContainer rowContainer) {
        // apply to engine
        if (rowContainer.isLayerEnabled()) {
            // Enabling a single row leaves the select-all toggle as it is. Disabling one turns the
            // toggle off, because not all layers are active any more.
            getCurrentScnGrphCreator().removeDeactivatedEngineObject(rowContainer.getEngineLayerUuid());
        } else {
            getCurrentScnGrphCreator().addDeactivatedEngineObject(rowContainer.getEngineLayerUuid());

            // set all layers to off
            getLayerSetupPanel().getToggleAllStates().setSelected(false);
            getCurrentScnGrphCreator().setAllLayersState(false);
        }
    }

    /**
     * Look for current layer setup table selected row and call {@link #manageRowChecked(A3DLayersUuidContainer)}
     */
    private void manageRowChecked() {

        // get table
        A3DLayerSetupTable table = getLayerSetupPanel().getLayerTable();

        // tableModel
        A3DLayerSetupDataModel tableModel = (A3DLayerSetupDataModel) getLayerSetupPanel().getQuickTableFilterField().getTableModel();

        // get current row
        A3DLayersUuidContainer rowContainer = tableModel.getTableData().get(TableModelWrapperUtils.getActualRowAt(table.getModel(), table.getSelectedRow()));

        // apply to engine
        manageRowChecked(rowContainer);
    }

    /**
     * Remove and clean the cached layer setup model of the provided graph.
     * 
     * @param cGrph
     */
    public void clearLayerTable(final ISceneGraphCreator cGrph) {
        // manage only if input layer setup panel is built yet
        if (layerSetupPanel != null && cGrph.hasLayerSetupAvaible()) {

            // The cached model is dropped and cleaned, so the next heavy layout for this creator
            // rebuilds it from the detected layers.
            A3DLayerSetupDataModel oldModel = getLoadedSetupTables().remove(cGrph);
            if (oldModel != null) {
                oldModel.clean();

            }
            oldModel = null;
        }
    }

    /**
     * Provides CheckBox that enables / disables a 3D scene in the virtual world.
     * 
     * @return {@link JCheckBox}
     */
    private JCheckBox getActivationCheckBox() {
        if (activationCheckBox == null) {
            activationCheckBox = new JCheckBox();
            // Controls start disabled until a data source is loaded by generateHeavyLayout or
            // setEnabled.
            activationCheckBox.setEnabled(false);
            activationCheckBox.addActionListener(this);
            activationCheckBox.setText(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginedatasourcemanager.graphActivated"));
        }
        return activationCheckBox;
    }
    
    /**
     * Provides CheckBox that enables / disables pictoState.
     * 
     * @return {@link JCheckBox}
     */
    private JCheckBox getPictoCheckBox() {
        if (pictoCheckBox == null) {
            pictoCheckBox = new JCheckBox();
            pictoCheckBox.setEnabled(false);
            pictoCheckBox.addActionListener(this);
            pictoCheckBox.setText(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginedatasourcemanager.pictoActivated"));
        }
        return pictoCheckBox;
    }
    
    /**
     * Provides CheckBox that enables / disables textState.
     * 
     * @return {@link JCheckBox}
     */
    private JCheckBox getTextCheckBox() {
        if (textCheckBox == null) {
            textCheckBox = new JCheckBox();
            textCheckBox.setEnabled(false);
            textCheckBox.addActionListener(this);
            textCheckBox.setText(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginedatasourcemanager.textActivated"));
        }
        return textCheckBox;
    }

    /**
     * Provides ComboBox that contain scale factor used
     * 
     * @return {@link JComboBox}
     */
    @SuppressWarnings("unchecked")
    private JComboBox getScaleCombobox() {
        if (scaleCombobox == null) {
            scaleCombobox = new JComboBox();
            scaleCombobox.setEnabled(false);
            scaleCombobox.addItemListener(this);

            // create border
            scaleCombobox.setBorder(BorderFactory.createCompoundBorder(
                    new JideTitledBorder(new PartialEtchedBorder(1, 1), Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginedatasourcemanager.scaleUnit"), 4, 1),
                    BorderFactory.createEmptyBorder(6, 0, 6, 0)));

            // change display format
            scaleCombobox.setRenderer(new DefaultListCellRenderer() {
                private static final long serialVersionUID = -7283440961941669096L;

                @Override
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    // Each unit is shown with its multiplier, in the form "<unit> (x<factor>)".
                    label.setText(label.getText() + " (x" + A3DConstants.EngineUnits.getFloatFromUnit((A3DConstants.EngineUnits) value) + ")");
                    return label;
                }
            });
        }
        return scaleCombobox;
    }

    /**
     * Provides ComboBox that contain geometry representation mode.
     * 
     * @return {@link JComboBox}
     */
    @SuppressWarnings("unchecked")
    private JComboBox getAvaibleRepresentation() {
        if (avaibleRepresentation == null) {
            avaibleRepresentation = new JComboBox();
            avaibleRepresentation.setEnabled(false);
            avaibleRepresentation.addItemListener(this);

            // create border
            avaibleRepresentation.setBorder(BorderFactory.createCompoundBorder(
                    new JideTitledBorder(new PartialEtchedBorder(1, 1), Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginedatasourcemanager.reprsAvble"), 4, 1),
                    BorderFactory.createEmptyBorder(6, 0, 6, 0)));

            // change display format
            avaibleRepresentation.setRenderer(new DefaultListCellRenderer() {
                private static final long serialVersionUID = -645088757564225231L;

                @Override
                public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected,
                        final boolean cellHasFocus) {
                    JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                    // update txt
                    String valueTxt = label.getText();
                    // Any representation name containing "2D" or "3D" is shortened to just that
                    // tag. If a name contains both, "3D" wins because it is checked last.
                    valueTxt = valueTxt.contains("2D") ? "2D" : valueTxt;
                    valueTxt = valueTxt.contains("3D") ? "3D" : valueTxt;
                    label.setText(valueTxt);

                    return label;
                }
            });
        }
        return avaibleRepresentation;
    }

    /**
     * Provides layers table that will commit all checks to the engine.
     * 
     * @return {@link JPanel}
     */
    private A3DLayerSetupPanel getLayerSetupPanel() {
        if (layerSetupPanel == null) {
            layerSetupPanel = new A3DLayerSetupPanel();

            // A committed cell edit, such as toggling a layer's checkbox, is applied to the engine
            // through the selected row.
            layerSetupPanel.getLayerTable().addCellEditorListener(new JideCellEditorAdapter() {

                @Override
                public void editingStopped(ChangeEvent arg0) {
                    // manage cell edition ended : apply selected row state
                    manageRowChecked();
                }
            });

            // manage select all
            layerSetupPanel.getToggleAllStates().addActionListener(this);
        }

        return layerSetupPanel;
    }

    /**
     * @return Returns the loadedSetupTables : layers shown into the layerSetupTable.
     */
    private Map<ISceneJmeGraphCreator, A3DLayerSetupDataModel> getLoadedSetupTables() {
        if (loadedSetupTables == null) {
            loadedSetupTables = new HashMap<ISceneJmeGraphCreator, A3DLayerSetupDataModel>();
        }
        return loadedSetupTables;
    }

    /**
     * @return Returns the currentScnGrphCreator.
     */
    public ISceneJmeGraphCreator getCurrentScnGrphCreator() {
        return currentScnGrphCreator;
    }

    /**
     * @param currentScnGrphCreator
     *            The currentScnGrphCreator to set.
     */
    public void setCurrentScnGrphCreator(ISceneJmeGraphCreator currentScnGrphCreator) {
        this.currentScnGrphCreator = currentScnGrphCreator;
    }

    /**
     * @param pictoCtrlReg the pictoCtrlReg to set
     */
    public void setPictoCtrlReg(boolean pictoCtrlReg) {
        this.pictoCtrlReg = pictoCtrlReg;
        
        // Registering or unregistering a linked control immediately shows or hides its checkbox.
        setPictoActivationCheckBoxEnabled(pictoCtrlReg);
    }
    /**
     * @param txtCtrlReg the txtCtrlReg to set
     */
    public void setTxtCtrlReg(boolean txtCtrlReg) {
        this.txtCtrlReg = txtCtrlReg;
        
        setTextActivationCheckBoxEnabled(txtCtrlReg);
    }

    /**
     * @param enabled the enabled state to set
     */
    public void setPictoActivationCheckBoxEnabled(boolean enabled) {
        // set enabled only when control has to be enabled
        getPictoCheckBox().setVisible(this.pictoCtrlReg ? enabled : false);
        getPictoCheckBox().setEnabled(this.pictoCtrlReg ? enabled : false);
    }
    /**
     * @param enabled the enabled state to set
     */
    public void setTextActivationCheckBoxEnabled(boolean enabled) {
        // set enabled only when control has to be enabled
        getTextCheckBox().setVisible(this.txtCtrlReg ? enabled : false);
        getTextCheckBox().setEnabled(this.txtCtrlReg ? enabled : false);
    }
    
    /**
     * @param checked the checked state to set
     * @param callEvents if state is at true, if true events will be fired to manage the display when activeted and not deactivated : else no treatment is made
     */
    public void setPictoActivationCheckBoxChecked(boolean checked, boolean callEvents) {
        boolean previousState = getPictoCheckBox().isSelected();
        // Nothing happens if the state does not change. Handlers run only when the box becomes
        // checked and callEvents is true, so unchecking never clears the rendered selection from
        // here.
        if(previousState != checked) {
            getPictoCheckBox().setSelected(checked);
            if(checked && callEvents) {
                // Here callEvents is always true, so false is passed on and the linked picto state
                // is toggled without firing its own events.
                managePictoActivationChanged(!callEvents);
            }
        }
    }
    /**
     * @param checked the checked state to set
     * @param callEvents if state is at true, if true events will be fired to manage the display when activeted and not deactivated : else no treatment is made
     */
    public void setTextActivationCheckBoxChecked(boolean checked, boolean callEvents) {
        boolean previousState = getTextCheckBox().isSelected();
        if(previousState != checked) {
            getTextCheckBox().setSelected(checked);
            if(checked && callEvents) {
                // Unlike the picto variant, the text handler always fires events once it is
                // called.
                manageTextActivationChanged();
            }
        }
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // set enabled only when controls has to be enabled
        setPictoActivationCheckBoxEnabled(enabled);
        setTextActivationCheckBoxEnabled(enabled);
        
        getAvaibleRepresentation().setEnabled(enabled);
        getActivationCheckBox().setEnabled(enabled);
        getScaleCombobox().setEnabled(enabled);

        // Enabling the panel also creates the layer setup panel if it does not exist yet.
        getLayerSetupPanel().setEnabled(enabled);
    }
    
    public boolean isPictoCheckBoxSelected() {
        return getPictoCheckBox().isSelected();
    }
}
