/*
 * Builds the Swing side panel that lists the scene-graph data sources (ISceneJmeGraphCreator) and
 * shows the selected one as a checkbox tree, with a layer-manager tab beside it. Choosing a source
 * in the combo saves the tree's name and type filters for the source being left and restores the
 * stored tree model version, filters and type values for the new one. Three per-source maps hold
 * that state, all keyed by the creator. Selection events from the 3D view arrive through the
 * communication and picking centers and are mirrored in the tree, switching the combo to the
 * owning source when needed. Tree selections are sent back out as engine selection events.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree;

import com.jidesoft.filter.Filter;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.swing.PartialSide;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.Node;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.interfaces.communication.IEngineSelectionEvent;
import net.torlatix.interfaces.scene.ISceneGraphCreator;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DScenePickingCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DSceneRenderCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DSceneRenderCenter.SelectionMode;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors.RenderedColorMode;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.objects.A3DSharedNode;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.A3DEngineButtonsPanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginedatasourcemanager.A3DEngineDataSourceManagPanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginesourcecombo.A3DEngineSourceComboChooser;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.A3DEngineCommonTreeModel.TreeModelVersion;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.A3DEngineFilterableTableModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.A3DEngineTreeTableModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.row.A3DEngineExpandableRow;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.filter.A3DEngineTreeFilter;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeSelectionEvent;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.jtree.A3DEngineCheckBoxSceneTree;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class A3DEngineSceneGraphTreePanel
    extends JPanel
    implements ItemListener,IEngineSelectionEvent,IA3DTreeSelectionEvent
{

    private static final long serialVersionUID  = -587645199427002263L;

    private JTabbedPane sceneGraphsTabbedPane;
 
    private A3DEngineDataSourceManagPanel a3dManagerPanel;
    private JScrollPane sceneTreeScrollPane;
    private A3DEngineCheckBoxSceneTree a3dEngineCheckBoxSceneTree;

    private A3DEngineButtonsPanel buttonsPanel;
    
    private A3DActionButtonsAdapterEvent myA3DActionButtonsAdapterEvent;

    private JPanel a3dSourcePanel;

    private JideButton a3dDeleteSourceButton;
    
    private A3DEngineSourceComboChooser a3dEngineSourceComboChooser;

    // TODO : - CheckThreadSafe ?
    private Map<ISceneJmeGraphCreator, TreeModelVersion> mapSourceModel;
    /**
     * Per-source filters saved by retrieveNameFilter: key 1 holds the name-column filters and key
     * 2 the type filter, both restored in updateSourceComboChooser.
     */
    private Map<ISceneJmeGraphCreator, Map<Integer,List<Filter<Object>>>> lstFilter;
    /**
     * Per-source copy of the tree's type values, saved and restored together with lstFilter.
     */
    private Map<ISceneJmeGraphCreator, List<String>> lstTypeFilter;
    
     /** Used for graph scene refresh timestamp management. */
    private Long lastUpdateTime = 0L;

    
    public A3DEngineSceneGraphTreePanel()
    {
        // Component creation is lazy and chained: the source panel creates the combo and delete
        // button, and the tabbed pane then creates the manager panel, tree, scroll pane and
        // buttons panel.
        super(new BorderLayout());
        this.add(this.getA3dSourcePanel(),BorderLayout.NORTH);
        this.add(this.getSceneGraphsTabbedPane(),BorderLayout.CENTER) ;
        
        // Everything starts disabled until registerDataSource adds a first source.
        this.getA3dEngineSourceComboChooser().setEnabled(false);
        this.getA3dEngineCheckBoxSceneTree().setEnabled(false);
        this.getA3dButtonsPanel().setEnabled(false);
        this.getA3dManagerPanel().setEnabled(false);
        
        this.getA3dEngineCheckBoxSceneTree().addObserver(new IA3DEngineCheckBoxSceneTreeObserver()
        {

            @Override
            public void onCheck(List<A3DEngineExpandableRow> paramCheckedItems)
            {
                 // The select/remove/add buttons act on checked rows, so they are enabled only
                 // while at least one row is checked.
                 A3DEngineSceneGraphTreePanel.this.getA3dButtonsPanel().setEnabled(
                    !paramCheckedItems.isEmpty());
            }
        
            
        });
        
        // Registration with both singletons is what routes 3D-view selection events and tree
        // selection events into the fire* methods below.
        A3DJMEDataCommunicationCenter.getInstance().registerSelectionObserver(this);
        A3DScenePickingCenter.getInstance().registerTreeSelectionObs(this);
       
    }

    public void registerDataSource(final ISceneJmeGraphCreator nGameState,
        final TreeModelVersion treeMode)
    {

        // Stores the tree model version before the combo selection changes, because
        // setSceneTreeModel reads this map for the selected source.
        this.getMapSourceModel().put(nGameState, treeMode);
        this.getA3dEngineSourceComboChooser().addItem(nGameState);
        this.getA3dEngineSourceComboChooser().setSelectedItem(nGameState);
        this.getA3dEngineSourceComboChooser().setEnabled(true);
        this.getA3dEngineCheckBoxSceneTree().setEnabled(true);
        this.getA3dManagerPanel().setEnabled(true);
        
    }
    
    /**
     * Removes every trace of a source (combo entry, stored model version, filters, type values,
     * manager layers, tree content), then picks another source or, if none is left, resets the
     * panel to its empty, disabled state.
     */
    public void unregisterDataSource(final ISceneGraphCreator nGameState)
    {
        
        this.getA3dEngineSourceComboChooser().removeItem(nGameState);
        this.getMapSourceModel().remove(nGameState);
        this.getLstFilter().remove(nGameState);
        this.getTypeValues().remove(nGameState);
        // The manager tab is brought to the front and its current creator cleared before its layer
        // table for this source is emptied.
        this.getSceneGraphsTabbedPane().setSelectedComponent(this.getA3dManagerPanel());
        this.getA3dManagerPanel().setCurrentScnGrphCreator(null);
        this.getA3dManagerPanel().clearLayerTable(nGameState);
        this.getA3dEngineCheckBoxSceneTree().clean(nGameState);
      

        if (this.getA3dEngineSourceComboChooser().getItemCount() > 0)
        {

            // With several sources left the second entry (index 1) is chosen, otherwise the only
            // one at index 0; with three remaining, index 1 is selected.
            if (this.getA3dEngineSourceComboChooser().getItemCount() > 1)
            {
                this.getA3dEngineSourceComboChooser().setSelectedIndex(1);
            }
            else
            {
                this.getA3dEngineSourceComboChooser().setSelectedIndex(0);
            }

        }
        else
        {
            this.getA3dEngineCheckBoxSceneTree().setEnabled(false);
            // An empty tree model replaces the removed source's rows so the disabled tree shows
            // nothing stale.
            this.getA3dEngineCheckBoxSceneTree().setModel(new A3DEngineTreeTableModel(null));
            this.getA3dManagerPanel().setEnabled(false);
            this.getA3dManagerPanel().generateLightLayout();
        }
        this.updateSourceComboChooser();
    }
    
    /**
     * Applies the combo's current source to the canvas, tree and manager panel; a source flagged
     * as being deleted is skipped entirely, so the canvas keeps its previous selected state.
     */
    private void updateSourceComboChooser()
    {
        ISceneJmeGraphCreator ctrl  = (ISceneJmeGraphCreator)this.getA3dEngineSourceComboChooser().getSelectedItem();

        if(ctrl != null && ctrl.isBeingDeleted())
        {
            return;
        }
    

        // The canvas is told even when ctrl is null, so with an empty combo it gets no selected
        // source.
        A3DStandardCanvasGame.getInstance().setGameStateSelected(ctrl);
        if (ctrl != null)
        {

            // Must run before setSceneTreeModel: it saves the filters of the source the tree still
            // shows, so reversing the order would file the outgoing filters under the wrong
            // source.
            this.retrieveNameFilter();

            this.getA3dEngineCheckBoxSceneTree().setSceneTreeModel(ctrl,
                this.getMapSourceModel().get(ctrl));
            
            // Both lookups return null for a source that was never left before, since
            // retrieveNameFilter only stores state for a source when moving away from it.
            this.getA3dEngineCheckBoxSceneTree().setTypeValues(this.getTypeValues().get(ctrl));
            this.getA3dEngineCheckBoxSceneTree().setFilter(this.getLstFilter().get(ctrl));

            this.getA3dManagerPanel().setCurrentScnGrphCreator(ctrl);
            this.getA3dManagerPanel().generateHeavyLayout(ctrl);

            // Deleting is offered only for sources the canvas currently has loaded.
            this.getA3dDeleteSourceButton().setEnabled(
                A3DStandardCanvasGame.getInstance().getLoadedGameState().contains(ctrl));

            A3DJMEDataCommunicationCenter.getInstance().reLoadColorDialog();
            A3DEnginePanel.getInstance().getA3dSceneGraphPanel().updateUI();

        }
    }

    /**
     * Selects ctrl only if an equal entry is already in the combo; a null or unknown source leaves
     * the selection unchanged.
     */
    public void updateSourceComboChooser(ISceneJmeGraphCreator ctrl)
    {
        if (ctrl != null)
        {
            for (int i = 0; i < this.getA3dEngineSourceComboChooser().getItemCount(); ++i)
            {
                if (this.getA3dEngineSourceComboChooser().getItemAt(i).equals(ctrl))
                {
                    this.getA3dEngineSourceComboChooser().setSelectedItem(ctrl);
                    break;
                }
            }
        }
    }
    
    /**
     * Synchronized so concurrent callers read and move lastUpdateTime one at a time; the model
     * refresh itself is posted to the Swing event thread, so this may be called from any thread.
     */
    public synchronized void updateTreeSceneGraph()
    {
        boolean canLaunch = true;

        Long cTime = System.currentTimeMillis();
        // The first call after construction always runs because lastUpdateTime starts at 0; later
        // calls run only when at least SCN_GRAPH_UPDATE ms have passed since the last refresh.
        if(this.lastUpdateTime > 0)
        {
            canLaunch = ((cTime - this.lastUpdateTime) >= A3DEngineConstants.SCN_GRAPH_UPDATE);
        }
        
        if(canLaunch)
        {
            // Only a refresh that runs moves the timestamp, so with a 500 ms interval and calls
            // every 300 ms, every second call runs.
            this.lastUpdateTime = cTime;
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    A3DEngineSceneGraphTreePanel.this.getA3dEngineCheckBoxSceneTree().
                        callTreeModelChanged(null);
                }
            });
        }
     
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // The combo fires DESELECTED for the old item and SELECTED for the new one; reacting only
        // to SELECTED refreshes once per switch.
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            this.updateSourceComboChooser();
        }
    }
    
    /**
     * Clears the rendered selection in every source listed in the combo, not just the selected
     * one, then clears the tree's selection.
     */
    @Override
    public void fireCleanSelection()
    {
        
        A3DEngineCheckBoxSceneTree tree = this.getA3dEngineCheckBoxSceneTree();
        ComboBoxModel cmbModel = this.getA3dEngineSourceComboChooser().getModel();
        
        for(int i = 0 ; i < cmbModel.getSize() ; i++)
        {
            final ISceneJmeGraphCreator ctrl = (ISceneJmeGraphCreator)cmbModel.getElementAt(i);  
            A3DScenePickingCenter.getInstance().clearRenderedSelection(ctrl);
        }
        
         tree.clearSelectionObject();
    }

    /**
     * Multi-object selection from the 3D view: switches tree and render center to multiple mode,
     * searches each source for the uuids, shows the owning source in the tree and selects the
     * nodes there.
     */
    @Override
    public void fireSceneHasEngineObjectSelected(Collection<UUID> uuids,boolean clearCurrentSelection,final RenderedColorMode colorMode)
    {
        A3DScenePickingCenter ctr = A3DScenePickingCenter.getInstance();
        A3DEngineCheckBoxSceneTree tree = this.getA3dEngineCheckBoxSceneTree();
        tree.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        A3DSceneRenderCenter.getInstance().setCurrentMode(SelectionMode.MULTIPLE);
        ComboBoxModel cmbModel = this.getA3dEngineSourceComboChooser().getModel();
        ISceneJmeGraphCreator oldGraph = (ISceneJmeGraphCreator)cmbModel.getSelectedItem();
        boolean scnGraphChanged = false;
        for(int i = 0 ; i < cmbModel.getSize() ; i++)
        {
            ISceneJmeGraphCreator ctrl = (ISceneJmeGraphCreator)cmbModel.getElementAt(i);
            if(clearCurrentSelection)
            {
                // With clearCurrentSelection set, every source's colored selection is cleared
                // before any new selection is applied.
                ctr.clearColoredSelection(ctrl);
            }
            
             ISceneNodeController scnNode = null;

             for(UUID cuUID : uuids)
             {
                     scnNode = ctrl.findLoadedNodeController(cuUID);
                     if(scnNode != null)
                     {
                         // Reassigned for each found node, so after the loop it reflects only the
                         // last found node's source compared with the source selected on entry.
                         scnGraphChanged = !oldGraph.equals(ctrl);
                         if(scnGraphChanged)
                         {
                             this.setComboSelection(cmbModel,tree,ctrl);
                         }
                        // The whole uuid collection is passed each time, so nodes from this source
                        // are selected in the tree model together.
                        tree.getA3DEngineCommonTreeModel().selectGraphSceneNodes(tree,null,uuids,colorMode);
                     }
             }

        }
        if(scnGraphChanged)
        {
            // Puts the combo and tree back on the source that was selected when the event arrived.
            this.setComboSelection(cmbModel,tree,oldGraph);
        }

    }

    /**
     * Single-object variant: uses single selection mode and looks up one uuid per source. Unlike
     * the collection variant, the earlier source is not reselected afterwards, so the combo stays
     * on the last source that holds the uuid.
     */
    @Override
    public void fireSceneHasEngineObjectSelected(final UUID uuid,boolean clearCurrentSelection,final RenderedColorMode colorMode)
    {

        A3DScenePickingCenter ctr = A3DScenePickingCenter.getInstance();
        A3DEngineCheckBoxSceneTree tree = this.getA3dEngineCheckBoxSceneTree();
        tree.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        ComboBoxModel cmbModel = this.getA3dEngineSourceComboChooser().getModel();
        ISceneJmeGraphCreator oldGraph = (ISceneJmeGraphCreator)cmbModel.getSelectedItem();
        boolean scnGraphChanged = false;
        for(int i = 0 ; i < cmbModel.getSize() ; i++)
        {
            ISceneJmeGraphCreator ctrl = (ISceneJmeGraphCreator)cmbModel.getElementAt(i);
            if(clearCurrentSelection)
            {
                ctr.clearColoredSelection(ctrl);
            }
            
            ISceneNodeController scnNode = null;

            scnNode = ctrl.findLoadedNodeController(uuid);
            if(scnNode != null)
            {
                scnGraphChanged = !oldGraph.equals(ctrl);
                if(scnGraphChanged)
                {
                    this.setComboSelection(cmbModel,tree,ctrl);
                }
                tree.getA3DEngineCommonTreeModel().selectGraphSceneNodes(tree,null, uuid, colorMode);
            }
             
        }
      
    }

    /**
     * Removes the custom color of the given uuids in every source, optionally clears each rendered
     * selection, and reselects the uuids in SELECTION color mode source by source before returning
     * the combo to the source selected on entry.
     */
    @Override
    public void fireSceneHasEngineObjectCustomClearSelected(final Collection<UUID> uuids,
        boolean clearCurrentSelection,ColorRGBA oldColor)
    {
        A3DScenePickingCenter ctr = A3DScenePickingCenter.getInstance();
        A3DEngineCheckBoxSceneTree tree = this.getA3dEngineCheckBoxSceneTree();
        tree.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        A3DSceneRenderCenter.getInstance().setCurrentMode(SelectionMode.MULTIPLE);

        ComboBoxModel cmbModel = this.getA3dEngineSourceComboChooser().getModel();
        ISceneJmeGraphCreator oldGraph = (ISceneJmeGraphCreator)cmbModel.getSelectedItem();

        for(int i = 0 ; i < cmbModel.getSize() ; i++)
        {
            ISceneJmeGraphCreator ctrl = (ISceneJmeGraphCreator)cmbModel.getElementAt(i);
            ctr.clearRenderedCustomColor(ctrl, uuids);
            if(clearCurrentSelection)
            {
                ctr.clearRenderedSelection(ctrl);
            }

            // Each source is loaded into the tree in turn, because selectGraphSceneNodes works on
            // the tree model of the currently shown source.
            this.setComboSelection(cmbModel,tree,ctrl);
            tree.getA3DEngineCommonTreeModel().selectGraphSceneNodes(tree, null,uuids, RenderedColorMode.SELECTION);
        }
        this.setComboSelection(cmbModel,tree,oldGraph);
    }
    
    /**
     * Single-uuid form of the method above; the uuid is wrapped in a one-element set because
     * clearRenderedCustomColor takes a collection.
     */
    @Override
    public void fireSceneHasEngineObjectCustomClearSelected(final UUID uuid,boolean clearCurrentSelection,ColorRGBA oldColor)
    {
        A3DScenePickingCenter ctr = A3DScenePickingCenter.getInstance();
        A3DEngineCheckBoxSceneTree tree = this.getA3dEngineCheckBoxSceneTree();
        tree.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        ComboBoxModel cmbModel = this.getA3dEngineSourceComboChooser().getModel();
        ISceneJmeGraphCreator oldGraph = (ISceneJmeGraphCreator)cmbModel.getSelectedItem();
        Collection<UUID> tmp = new HashSet<>();
        tmp.add(uuid);
        for(int i = 0 ; i < cmbModel.getSize() ; i++)
        {
            ISceneJmeGraphCreator ctrl = (ISceneJmeGraphCreator)cmbModel.getElementAt(i);
            ctr.clearRenderedCustomColor(ctrl, tmp);
            if(clearCurrentSelection)
            {
                ctr.clearRenderedSelection(ctrl);
            }
            
            this.setComboSelection(cmbModel,tree,ctrl);
            tree.getA3DEngineCommonTreeModel().selectGraphSceneNodes(tree, null,uuid, RenderedColorMode.SELECTION);
        }
        this.setComboSelection(cmbModel,tree,oldGraph);
    }

    /**
     * Handles a selection made in the tree: matches the tree's selection mode to the render
     * center's mode, selects the object in the tree model, then forwards the object's engine uuid
     * to external listeners.
     */
    @Override
    public void fireTreeSelectionEvent(Object object)
    {
    
        A3DEngineCheckBoxSceneTree tree = this.getA3dEngineCheckBoxSceneTree();
        A3DSceneRenderCenter renderState = A3DSceneRenderCenter.getInstance();
        
        if(renderState.getCurrentMode().equals(SelectionMode.MULTIPLE))
        {
            tree.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
        else
        {
            tree.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
            
        tree.getA3DEngineCommonTreeModel().selectGraphSceneObjects(tree,null,object);
        
        /** Propagate the selection to the external listeners. */

        ISceneNodeController sceneNode = (ISceneNodeController) object;
        
        UUID sceneNodeUUID  = sceneNode.getEngineObjectUuid();

        // A node without its own uuid inherits one only from the ancestor exactly three levels up,
        // and only if that ancestor is an A3DSharedNode. For node N under P under G under S, S's
        // uuid is used; a chain shorter than three levels or a different type leaves the uuid null
        // and nothing is propagated.
        if (sceneNodeUUID == null && sceneNode.getParent() != null)
        {
            Node current = sceneNode.getParent();
            if (current.getParent() != null)
            {
                current = current.getParent();
                if (current.getParent() != null)
                {
                    current = current.getParent();
                    if (current instanceof A3DSharedNode)
                    {
                        sceneNodeUUID = ((A3DSharedNode) current).getEngineObjectUuid();
                    }
                }

            }

        }

        if (sceneNode != null && sceneNodeUUID != null)
        {
            A3DJMEDataCommunicationCenter.getInstance().callExternalEngineSelectionEvent(sceneNodeUUID, true);
        }

    
    }
    
    /**
     * Changes the combo model selection and loads the stored tree model version for ctrl; for a
     * source missing from mapSourceModel the version passed is null.
     */
    protected void setComboSelection(ComboBoxModel cmbModel,final A3DEngineCheckBoxSceneTree tree,final ISceneJmeGraphCreator ctrl)
    {
        cmbModel.setSelectedItem(ctrl);
        tree.setSceneTreeModel(ctrl,this.getMapSourceModel().get(ctrl));     
    }
    
    //
    // -- Setters / Getters.
    //

    private JScrollPane getSceneTreeScrollPane()
    {
        if(this.sceneTreeScrollPane == null)
        {
            // The scroll pane wraps the tree, so creating it also creates the tree.
            this.sceneTreeScrollPane = new JScrollPane(this.getA3dEngineCheckBoxSceneTree());
        }
    
        return this.sceneTreeScrollPane;
    }

    public Map<ISceneJmeGraphCreator, TreeModelVersion> getMapSourceModel()
    {
        if(this.mapSourceModel == null)
        {
            this.mapSourceModel = new HashMap<>();
        }
        return this.mapSourceModel;
    }
    
    protected A3DEngineCheckBoxSceneTree getA3dEngineCheckBoxSceneTree()
    {

        if (this.a3dEngineCheckBoxSceneTree == null)
        {
            this.a3dEngineCheckBoxSceneTree = new A3DEngineCheckBoxSceneTree();
            // Creating the tree also creates the manager panel, which receives the tree's
            // data-source layer events.
            this.a3dEngineCheckBoxSceneTree.setDateSourceLayerObserver(this.getA3dManagerPanel());
        }
        return this.a3dEngineCheckBoxSceneTree;

    }

    protected JPanel getA3dSourcePanel()
    {
        
        if(this.a3dSourcePanel == null)
        {
            this.a3dSourcePanel = new JPanel(new GridBagLayout());
            // The combo takes all spare width (weightx 1.0) while the delete button in column 1
            // keeps its own width.
            this.a3dSourcePanel.add(this.getA3dEngineSourceComboChooser(),
                A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0,
                GridBagConstraints.BOTH, GridBagConstraints.WEST, 1.0, 1.0));
            this.a3dSourcePanel.add(this.getA3dDeleteSourceButton(),
                A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0,
                GridBagConstraints.VERTICAL, GridBagConstraints.WEST, 0.0, 1.0));
            
            this.a3dSourcePanel.setBorder(BorderFactory.createCompoundBorder(new JideTitledBorder(
                new PartialEtchedBorder(PartialEtchedBorder.LOWERED, PartialSide.NORTH),
                Resources
                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.A3DEngineSceneGraphTreePanel.dataSrc"),
                TitledBorder.LEADING, TitledBorder.TOP), BorderFactory.createEmptyBorder(6, 0, 6, 0)));
        
            
        }

        return this.a3dSourcePanel ;
    }

    protected A3DEngineButtonsPanel getA3dButtonsPanel()
    {
        if(this.buttonsPanel == null)
        {
            this.buttonsPanel = new A3DEngineButtonsPanel();
            
            // The strings "onSelectNode", "onRemoveNode" and "onAddNode" match the method names of
            // the adapter built in getMyA3DActionButtonsAdapterEvent.
            this.buttonsPanel.addNewActionButton("", ImgResources.F_VALIDATE,
                ImgResources.F_VALIDATE,
                Resources
                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.selectButton"), "onSelectNode",
                null, null);
            this.buttonsPanel.addNewActionButton("", ImgResources.F_MINUS,
                ImgResources.F_MINUS,
                Resources
                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.removeButton"), "onRemoveNode",
                null, null);
            this.buttonsPanel.addNewActionButton("", ImgResources.F_ADD,
                ImgResources.F_ADD,
                Resources
                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.addButton"), "onAddNode",
                null, null);
            
        }
        // Runs on every call to this getter, not only when the panel is first created; the adapter
        // passed is always the same cached instance.
        this.buttonsPanel.addMyA3DActionButtonsEvent(this.getMyA3DActionButtonsAdapterEvent());
        return this.buttonsPanel;
    }

    
    protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapterEvent()
    {
        
        if(this.myA3DActionButtonsAdapterEvent == null)
        {
            // Each button callback is forwarded to the tree, which acts on its checked rows.
            this.myA3DActionButtonsAdapterEvent = new A3DActionButtonsAdapterEvent()
            {

                @Override
                public void onAddNode()
                {
                    A3DEngineSceneGraphTreePanel.this.manageAddNode();
                }

                @Override
                public void onRemoveNode()
                {
                    A3DEngineSceneGraphTreePanel.this.manageRemoveNode();
                }

                @Override
                public void onSelectNode()
                {
                    A3DEngineSceneGraphTreePanel.this.manageSelectNode();                    
                }
            
            };
        
        }
        
        return this.myA3DActionButtonsAdapterEvent;

    }
    
    private void manageSelectNode()
    {
        this.getA3dEngineCheckBoxSceneTree().selectObjects();
    }

    private void manageRemoveNode()
    {
        this.getA3dEngineCheckBoxSceneTree().removeObjects();
    }

    private void manageAddNode()
    {
        this.getA3dEngineCheckBoxSceneTree().addObjects();
    }

    protected JideButton getA3dDeleteSourceButton()
    {
        if(this.a3dDeleteSourceButton == null)
        {
            this.a3dDeleteSourceButton = new JideButton(ImgResources
                .getImageIcon(ImgResources.F_DELETE_16x16));
            this.a3dDeleteSourceButton.setButtonStyle(JideButton.TOOLBAR_STYLE);
            
            this.a3dDeleteSourceButton.addActionListener(new ActionListener()
            {

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Only the selected source can be deleted; with an empty combo the click does
                    // nothing.
                    ISceneGraphCreator currentSceneGraph  = (ISceneGraphCreator)A3DEngineSceneGraphTreePanel.this.getA3dEngineSourceComboChooser().getSelectedItem();
                    
                    if(currentSceneGraph != null)
                    {
                        int confirm = JOptionPane.showConfirmDialog(null,"Etes-vous s\u00fbr de vouloir supprimer le plan \""
                            + currentSceneGraph.getDataSourceName() + "\" ?","Suppression d'une source de donn\u00e9es", JOptionPane.YES_NO_OPTION);
                       // Only a YES answer unloads the source from the canvas; NO or closing the
                       // dialog leaves it loaded.
                       if(confirm == JOptionPane.YES_OPTION)
                       {
                           A3DStandardCanvasGame.getInstance().unloadGameState(currentSceneGraph);
                       }
                    }
                }
            });
            
        }
        return this.a3dDeleteSourceButton;
    }

    protected A3DEngineSourceComboChooser getA3dEngineSourceComboChooser()
    {

        if (this.a3dEngineSourceComboChooser == null)
        {
            this.a3dEngineSourceComboChooser = new A3DEngineSourceComboChooser();
            // Registering this panel as item listener makes every combo selection change run
            // itemStateChanged.
            this.a3dEngineSourceComboChooser.addItemListener(this);
        }
        return this.a3dEngineSourceComboChooser;
    }

    public A3DEngineDataSourceManagPanel getA3dManagerPanel()
    {
        if(this.a3dManagerPanel == null)
        {
            this.a3dManagerPanel = new A3DEngineDataSourceManagPanel();
        }
        return this.a3dManagerPanel; 
    }

    protected JTabbedPane getSceneGraphsTabbedPane()
    {
        if(this.sceneGraphsTabbedPane == null)
        {
            this.sceneGraphsTabbedPane = new JTabbedPane();
            
            // Tab order is manager first, scene graph second; unregisterDataSource later brings
            // the manager tab back to the front.
            this.sceneGraphsTabbedPane.addTab(Resources
                .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.A3DEngineSceneGraphTreePanel.manager"),this.getA3dManagerPanel());
            this.sceneGraphsTabbedPane.addTab(Resources
                .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.A3DEngineSceneGraphTreePanel.scnGraph"), this.getSceneGraphPanel());
            this.sceneGraphsTabbedPane.setBorder(BorderFactory.createCompoundBorder(new JideTitledBorder(
                new PartialEtchedBorder(PartialEtchedBorder.LOWERED, PartialSide.NORTH),
                Resources
                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.A3DEngineSceneGraphTreePanel.setUp"),
                TitledBorder.LEADING, TitledBorder.TOP), BorderFactory.createEmptyBorder(6, 0, 6, 0)));
            
          
        }
        
        return this.sceneGraphsTabbedPane;

    }
    
    /**
     * Builds a new panel on each call; it is only called inside the lazy branch of
     * getSceneGraphsTabbedPane, so one instance ends up in the tab.
     */
    private JPanel getSceneGraphPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(this.getSceneTreeScrollPane(),BorderLayout.CENTER);
        panel.add(this.getA3dButtonsPanel(),BorderLayout.NORTH);
       
        return panel;
    }
    
    private Map<ISceneJmeGraphCreator, Map<Integer,List<Filter<Object>>>> getLstFilter()
    {
        if(this.lstFilter == null)
        {
            this.lstFilter = new HashMap<>();
        }
        return this.lstFilter;
    }
    
    private Map<ISceneJmeGraphCreator, List<String>> getTypeValues()
    {
        if(this.lstTypeFilter == null)
        {
            this.lstTypeFilter = new HashMap<>();
        }
        return this.lstTypeFilter;
    }

    /**
     * Saves the tree's current filters and type values under the tree's current graph creator;
     * nothing is saved while the tree has no filterable model.
     */
    private void retrieveNameFilter()
    {
        A3DEngineFilterableTableModel currentModel = this.getA3dEngineCheckBoxSceneTree().
            getA3DEngineFilterableModel();

        if(currentModel != null)
        {
            // Column 1 holds the name filters, column 2 the type filters.
            Filter<Object>[] currentFilterColumnName = A3DUtils.uncheckedCast(currentModel.getFilters(1)) ;
            List<Filter<Object>> currentlistFilterColumnName = new ArrayList<>();
            
            for(Filter<Object> filter : currentFilterColumnName)
            {
                // A3DEngineTreeFilter instances are left out, so only the other filters on the
                // name column are stored and restored.
                if(!(filter instanceof A3DEngineTreeFilter))
                {
                    currentlistFilterColumnName.add(filter);
                }
            }
    
            List<Filter<Object>> currentlistFilterType = new ArrayList<>();
            Map<Integer,List<Filter<Object>>> tmpMap = this.getLstFilter().get(this.getA3dEngineCheckBoxSceneTree().getGraphCreator());
           
            
            // Key 2 always gets a one-element list holding the tree's current type filter.
            currentlistFilterType.add(this.getA3dEngineCheckBoxSceneTree().getCurrentTypeFilter());
            
            List<String> tmpListValues  = new ArrayList<>();
            // Copied into a new list so the stored values are a separate list from the one the
            // tree returned.
            tmpListValues.addAll(this.getA3dEngineCheckBoxSceneTree().getTypeValues());
            this.getTypeValues().put(this.getA3dEngineCheckBoxSceneTree().getGraphCreator(), tmpListValues);
            
            // An existing inner map for this source is reused; its entries for keys 1 and 2 are
            // overwritten by the puts below.
            if(tmpMap == null)
            {
                tmpMap = new HashMap<>();
            }
            
            tmpMap.put(1, currentlistFilterColumnName);
            tmpMap.put(2, currentlistFilterType);
           
            this.getLstFilter().put(this.getA3dEngineCheckBoxSceneTree().getGraphCreator(), tmpMap);
        }
    }


}
