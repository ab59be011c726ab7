/*
 * A non-modal dialog that wraps the colour panel and applies its settings to the 3D scene when the
 * user confirms. The constructors build the UI, then register this dialog as the panel's listener,
 * then pass on the palette and style settings. The OK handler reads the colour table of the
 * selected scene graph and writes its entity colours into that graph's palettes and rendered
 * custom colours. It then clears and re-renders style colouring for that graph, or for all loaded
 * graphs. Cancel clears the style colouring and the panel's configuration for the selected graph.
 * Close only hides the dialog.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel;

import com.jidesoft.grid.SortableTableModel;
import com.jme.renderer.ColorRGBA;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.swing.JDialog;

import net.torlatix.interfaces.communication.IEngineValidationPanelEvent;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneJmePictoCreator;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DScenePickingCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DSceneRenderCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.states.scenetype.A3DEnginePictoState;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.A3DEngineColorHierachicalPanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.model.A3DEngineColorHierarchicalTableModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.interfaces.IA3DEngineColorPanelEvent;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.A3DEngineColorContainer;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.model.A3DEngineColorTableModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.typetablepanel.A3DAbstractColorTablePanel;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;

/**
 * Dialogue de configuration des couleurs
 * dans le contexte 3D de JME
 *
 *
 */
public class A3DEngineColorDialog extends JDialog implements IEngineValidationPanelEvent, IA3DEngineColorPanelEvent {

    private static final long serialVersionUID = 4913844122911538868L;
    /**
     * Created on first use by getColorPanel. Every access, including the calls made during
     * construction, goes through that getter so the field is never read while null.
     */
    private A3DEngineColorPanel colorPanel;

    /**
     * The order matters: the panel is built and wired before its palette activation flag is set.
     */
    public A3DEngineColorDialog(boolean paletteActivated) {
        super();

        this.initUI();
        this.initEvent();

        this.getColorPanel().setAutomaticPaletteActivation(paletteActivated);
    }

    /**
     * A null palette document or a null model leaves the panel's own defaults in place for that
     * part.
     */
    public A3DEngineColorDialog(Document xmlPalette, A3DEngineColorHierarchicalTableModel model, boolean paletteActivated) {
        super();

        this.initUI();
        this.initEvent();

        if (xmlPalette != null) {
            this.getColorPanel().setXmlPalette(xmlPalette);
        }

        if (model != null) {
            this.getColorPanel().setStyleDataModel(model);
        }

        this.getColorPanel().setAutomaticPaletteActivation(paletteActivated);
    }

    private void initUI() {
        // Non-modal, so the rest of the application stays usable while the dialog is open.
        this.setModal(false);

        this.setContentPane(this.getColorPanel());
        this.setPreferredSize(new Dimension(500, 600));
        this.setTitle(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.title"));
        this.setIconImage(ImgResources.getImageIcon(ImgResources.DESK_A3D_16x16).getImage());
        // The pack call comes after the preferred size is set, so the window opens at 500 by 600.
        this.pack();
    }

    private void initEvent() {
        // Routes the panel's OK and Cancel buttons to onOkButtonEvent and onCancelButtonEvent, and
        // its close event to onCloseColorPanelEvent.
        this.getColorPanel().getConfirmSavePanel().addMyA3DValidationPanelEvent(this);
        this.getColorPanel().setMyIA3DEngineColorPanelEvent(this);
    }

    public void generateColorPanel(ISceneJmeGraphCreator sceneGraphCreator) {
        this.getColorPanel().generateUI(sceneGraphCreator);
    }

    public void generateColorPanel(ISceneJmeGraphCreator sceneGraphCreator, Document xmlPalette, A3DEngineColorHierarchicalTableModel model, boolean columnEditable) {
        this.getColorPanel().generateUI(sceneGraphCreator, xmlPalette, model, columnEditable);
    }

    /**
     * Chooses the update by the panel's type string, ignoring case. Any type other than ifc, dwg
     * or dgn applies nothing.
     */
    private void validateColor(String type, ISceneJmeGraphCreator sceneGraph, A3DAbstractColorTablePanel colorPanel) {
        if (type.equalsIgnoreCase("ifc")) {
            this.validateColorIFC(sceneGraph, colorPanel);
        } else if (type.equalsIgnoreCase("dwg")) {
            this.validateColorDWG(sceneGraph, colorPanel);
        } else if (type.equalsIgnoreCase("dgn")) {
            this.validateColorDGN(sceneGraph, colorPanel);
        }
    }

    /**
     * Applies the IFC colour table by matching the entity names in the table against the names the
     * scene graph knows for each engine UUID. Rows with the same entity name collapse into one map
     * entry, and the last row wins. For each match, a modified row writes its colour into both the
     * primary and the auxiliary palettes. An unmodified row clears that object's rendered custom
     * colour and, if it is an initial colour, removes its name from both palettes.
     */
    private void validateColorIFC(ISceneJmeGraphCreator sceneGraph, A3DAbstractColorTablePanel colorPanel) {
        if (colorPanel.getQuickTableFilterField().getTableModel() != null) {
            // Unwraps the sortable wrapper to reach the underlying model's rows, so all rows are
            // used even when a filter or a sort hides or reorders some of them.
            Collection<A3DEngineColorContainer> ctnList = ((A3DEngineColorTableModel) ((SortableTableModel) colorPanel.getQuickTableFilterField().getTableModel()).getActualModel()).getTableData();
            Map<String, A3DEngineColorContainer> customColorContainerMap = new HashMap<String, A3DEngineColorContainer>();
            Map<ISceneJmeGraphCreator, Collection<UUID>> paletteColoration = new HashMap<ISceneJmeGraphCreator, Collection<UUID>>();


            for (A3DEngineColorContainer ctn : ctnList) {
                customColorContainerMap.put(ctn.getEntityName(), ctn);
            }

            // With an empty table, nothing is applied, and neither the palette rendering nor the
            // selection clearing runs.
            if (customColorContainerMap.size() != 0) {
                paletteColoration.put(sceneGraph, new ArrayList<UUID>());

                for (Map.Entry<UUID, String> engineUuid : sceneGraph.getKnownEngineUuids().entrySet()) {
                    if (engineUuid.getValue() != null && customColorContainerMap.keySet().contains(engineUuid.getValue())) {
                        A3DEngineColorContainer currentCtn = customColorContainerMap.get(engineUuid.getValue());

                        // Converts 0 to 255 components into the 0 to 1 range of ColorRGBA. For
                        // example, (255, 128, 0, 255) becomes (1.0, about 0.502, 0.0, 1.0).
                        float r = currentCtn.getEntityColor().getRed() / 255f;
                        float g = currentCtn.getEntityColor().getGreen() / 255f;
                        float b = currentCtn.getEntityColor().getBlue() / 255f;
                        float a = currentCtn.getEntityColor().getAlpha() / 255f;

                        ColorRGBA customColor = new ColorRGBA(r, g, b, a);

                        if (currentCtn.isModified()) {
                            A3DSceneRenderedColors customColors = sceneGraph.getPrimaryColorsManager();
                            // Either colour manager may be absent, and each is updated only when
                            // present.
                            if (customColors != null) {
                                customColors.getColorPalettes().put(currentCtn.getEntityName(), customColor);
                            }

                            customColors = sceneGraph.getAuxiliaryColorsManager();
                            if (customColors != null) {
                                customColors.getColorPalettes().put(currentCtn.getEntityName(), customColor);
                            }
                        } else {
                            Collection<UUID> uuid = new ArrayList<UUID>();
                            uuid.add(engineUuid.getKey());

                            A3DScenePickingCenter.getInstance().clearRenderedCustomColor(sceneGraph, uuid);

                            if (currentCtn.isInitColor()) {
                                A3DSceneRenderedColors customColors = sceneGraph.getPrimaryColorsManager();
                                if (customColors != null) {
                                    customColors.getColorPalettes().remove(currentCtn.getEntityName());
                                }

                                customColors = sceneGraph.getAuxiliaryColorsManager();
                                if (customColors != null) {
                                    customColors.getColorPalettes().remove(currentCtn.getEntityName());
                                }
                            }
                        }

                        // An object is queued for palette rendering only when the palette is
                        // active and the active colour manager still has an entry for the name.
                        // The object's UUID is then collected so the whole batch can be rendered
                        // in one call after the loop.
                        if (this.getColorPanel().isPaletteActivated(sceneGraph) &&
                                sceneGraph.getActiveColorsManager().getColorPalettes().get(currentCtn.getEntityName()) != null) {

                            A3DSceneRenderCenter.getInstance().addCustomColorAssociated(sceneGraph, engineUuid.getKey(), customColor);

                            paletteColoration.get(sceneGraph).add(engineUuid.getKey());
                        }
                    }
                }

                if (this.getColorPanel().isPaletteActivated(sceneGraph)) {
                    // A single render call receives every UUID gathered for this graph.
                    A3DJMEDataCommunicationCenter.getInstance().renderColorPaletteConfiguration(paletteColoration);
                }

                // Clears the rendered selection once the colours are applied.
                A3DScenePickingCenter.getInstance().clearRenderedSelection(sceneGraph);
            }
        }
    }

    /**
     * Applies the DWG colour table by matching each loaded scene controller's parent node name
     * against the entity names in the table. Controllers without a parent are skipped. The palette
     * writes and removals follow the same rules as the IFC path, but the colours are keyed on each
     * controller's engine object UUID.
     */
    private void validateColorDWG(ISceneJmeGraphCreator sceneGraph, A3DAbstractColorTablePanel colorPanel) {
        if (colorPanel.getQuickTableFilterField().getTableModel() != null) {
            Collection<A3DEngineColorContainer> ctnList = ((A3DEngineColorTableModel) ((SortableTableModel) colorPanel.getQuickTableFilterField().getTableModel()).getActualModel()).getTableData();
            Map<String, A3DEngineColorContainer> customColorContainerMap = new HashMap<String, A3DEngineColorContainer>();
            Map<ISceneJmeGraphCreator, Collection<UUID>> paletteColoration = new HashMap<ISceneJmeGraphCreator, Collection<UUID>>();

            for (A3DEngineColorContainer ctn : ctnList) {
                customColorContainerMap.put(ctn.getEntityName(), ctn);
            }

            if (customColorContainerMap.size() != 0) {
                paletteColoration.put(sceneGraph, new ArrayList<UUID>());

                for (ISceneNodeController scnNode : sceneGraph.getLoadedSceneControllers()) {
                    if (scnNode.getParent() != null && customColorContainerMap.keySet().contains(scnNode.getParent().getName())) {
                        A3DEngineColorContainer currentCtn = customColorContainerMap.get(scnNode.getParent().getName());

                        float r = currentCtn.getEntityColor().getRed() / 255f;
                        float g = currentCtn.getEntityColor().getGreen() / 255f;
                        float b = currentCtn.getEntityColor().getBlue() / 255f;
                        float a = currentCtn.getEntityColor().getAlpha() / 255f;

                        ColorRGBA customColor = new ColorRGBA(r, g, b, a);

                        if (currentCtn.isModified()) {
                            A3DSceneRenderedColors customColors = sceneGraph.getPrimaryColorsManager();
                            if (customColors != null) {
                                customColors.getColorPalettes().put(currentCtn.getEntityName(), customColor);
                            }

                            customColors = sceneGraph.getAuxiliaryColorsManager();
                            if (customColors != null) {
                                customColors.getColorPalettes().put(currentCtn.getEntityName(), customColor);
                            }
                        } else {
                            Collection<UUID> uuid = new ArrayList<UUID>();
                            uuid.add(scnNode.getEngineObjectUuid());

                            A3DScenePickingCenter.getInstance().clearRenderedCustomColor(sceneGraph, uuid);

                            if (currentCtn.isInitColor()) {
                                A3DSceneRenderedColors customColors = sceneGraph.getPrimaryColorsManager();
                                if (customColors != null) {
                                    customColors.getColorPalettes().remove(currentCtn.getEntityName());
                                }

                                customColors = sceneGraph.getAuxiliaryColorsManager();
                                if (customColors != null) {
                                    customColors.getColorPalettes().remove(currentCtn.getEntityName());
                                }
                            }
                        }

                        if (this.getColorPanel().isPaletteActivated(sceneGraph) &&
                                sceneGraph.getActiveColorsManager().getColorPalettes().get(currentCtn.getEntityName()) != null) {
                            
                            A3DSceneRenderCenter.getInstance().addCustomColorAssociated(sceneGraph, scnNode.getEngineObjectUuid(), customColor);

                            paletteColoration.get(sceneGraph).add(scnNode.getEngineObjectUuid());
                        }
                    }
                }
            }

            // Unlike the IFC path, this runs even when the table is empty. In that case the map
            // passed to the render call has no entry, and the selection is still cleared.
            if (this.getColorPanel().isPaletteActivated(sceneGraph)) {
                A3DJMEDataCommunicationCenter.getInstance().renderColorPaletteConfiguration(paletteColoration);
            }

            A3DScenePickingCenter.getInstance().clearRenderedSelection(sceneGraph);
        }
    }

    /**
     * DGN files are handled exactly like DWG files.
     */
    private void validateColorDGN(ISceneJmeGraphCreator sceneGraph, A3DAbstractColorTablePanel colorPanel) {
        this.validateColorDWG(sceneGraph, colorPanel);
    }

    /**
     * The lazy creation is not synchronized. The first call happens in the constructor through
     * initUI, so later calls get the same instance.
     */
    public A3DEngineColorPanel getColorPanel() {
        if (this.colorPanel == null) {
            this.colorPanel = new A3DEngineColorPanel();

        }

        return colorPanel;
    }

    /**
     * Traitement du bouton Ok du panel
     */
    public void onOkButtonEvent() {
        // The dialog stays hidden while the updates run and is shown again at the end. If any call
        // in between throws, the exception skips the final setVisible(true) and the dialog remains
        // hidden.
        this.setVisible(false);

        if (!this.getColorPanel().getColorTablePerSceneGraph().isEmpty()) {
            ISceneJmeGraphCreator curGraph = (ISceneJmeGraphCreator) this.getColorPanel().getA3dEngineSourceComboChooser().getSelectedItem();

            // The picto state is excluded from both the colour table update and the style update.
            if (curGraph != null && !(curGraph instanceof A3DEnginePictoState)) {
                A3DAbstractColorTablePanel colorTable = this.getColorPanel().getColorTablePerSceneGraph().get(curGraph);

                this.validateColor(colorTable.getTypePanel(), curGraph, colorTable);

                // When the palette is inactive for this graph, all custom colours rendered for the
                // graph are cleared after the table has been applied.
                if (!this.getColorPanel().isPaletteActivated(curGraph)) {
                    A3DScenePickingCenter.getInstance().clearRenderedCustomColor(curGraph);
                }
            }
        }

        // The style part runs only when the selected graph has a hierarchical style table.
        if (!this.getColorPanel().getHierTablePerSceneGraph().isEmpty()) {
            ISceneJmeGraphCreator curGraph = (ISceneJmeGraphCreator) this.getColorPanel().getA3dEngineSourceComboChooser().getSelectedItem();

            if (curGraph != null && !(curGraph instanceof A3DEnginePictoState) && this.getColorPanel().getHierTablePerSceneGraph().containsKey(curGraph)) {
                boolean massiveColoration = this.getColorPanel().getHierTablePerSceneGraph().get(curGraph).getAllStylesCheckBox().isSelected();
                Collection<ISceneJmeGraphCreator> listStates = new ArrayList<ISceneJmeGraphCreator>();
                
                listStates.add(curGraph);
                
                // When the all-styles box is checked, every loaded game state is added once,
                // without duplicates, so the clear calls reach all of them.
                if (massiveColoration) {
                    for (ISceneJmeGraphCreator sceneGraph : A3DStandardCanvasGame.getInstance().getLoadedGameState()) {
                        if (!listStates.contains(sceneGraph)) {
                            listStates.add(sceneGraph);
                        }
                    }
                }

                // This checks the picto link on the game state currently selected in the canvas,
                // which may differ from the graph chosen in the combo box.
                if (A3DStandardCanvasGame.getInstance().getGameStateSelected().arePictoLinkedActivated()) {
                    ISceneJmePictoCreator pictoState = A3DStandardCanvasGame.getInstance().getEnginePictoState();
                    
                    listStates.add(pictoState);
                }
                
                // Existing style colouring and text styles are cleared before the new
                // configuration is rendered, so styles that were removed do not linger.
                A3DJMEDataCommunicationCenter.getInstance().clearStyleColoration(listStates);
                A3DJMEDataCommunicationCenter.getInstance().clearTextStyle(listStates);

                A3DJMEDataCommunicationCenter.getInstance().renderStylesConfiguration(curGraph, massiveColoration);
            }
        }

        this.setVisible(true);
    }

    /**
     * Traitement du bouton Cancel du panel
     */
    public void onCancelButtonEvent() {
        // Cancel does anything only when at least one colour table exists. Otherwise the style
        // colouring and the panel configuration are left untouched.
        if (!this.getColorPanel().getColorTablePerSceneGraph().isEmpty()) {
            ISceneJmeGraphCreator curGraph = (ISceneJmeGraphCreator) this.getColorPanel().getA3dEngineSourceComboChooser().getSelectedItem();
            Collection<ISceneJmeGraphCreator> listStates = new ArrayList<ISceneJmeGraphCreator>();
            
            listStates.add(curGraph);
            
            if (this.getColorPanel().getHierTablePerSceneGraph().containsKey(curGraph)) {
                boolean massiveColoration = this.getColorPanel().getHierTablePerSceneGraph().get(curGraph).getAllStylesCheckBox().isSelected();

                if (massiveColoration) {
                    for (ISceneJmeGraphCreator sceneGraph : A3DStandardCanvasGame.getInstance().getLoadedGameState()) {
                        // Unlike the OK path, the all-styles case here skips loaded states that
                        // have no engine generation event.
                        if (!listStates.contains(sceneGraph) && sceneGraph.getEngineGenerationEvent() != null) {
                            listStates.add(sceneGraph);
                        }
                    }
                }

                A3DJMEDataCommunicationCenter.getInstance().clearStyleColoration(listStates);
            }
            
            // Resets the panel's colouring configuration for the selected graph after the style
            // colouring has been cleared.
            this.getColorPanel().clearColorationConfiguration(curGraph);
        }
    }

    /**
     * Traitement de la fermeture du panel hors conexte Ok ou Cancel
     */
    public void onCloseColorPanelEvent() {
        // Only hides the dialog. No colour or style setting is applied or reverted.
        this.setVisible(false);
    }
}
