/*
 * Swing panel that lets the user pick a loaded scene source from a combo box and shows, in a
 * tabbed pane, that source's color palette table and, when the source has a generation event, its
 * hierarchical style table. generateUI builds each source's panels once and stores them in maps
 * keyed by the source; selecting a source clears the tabs and re-adds the stored panels, while
 * pictogram states get only a placeholder tab and disabled buttons. Color table panels call back
 * through the setup and init events to replace their data model and write colors into the source's
 * active color manager. Style check boxes are mirrored into a per-source map of priority to style
 * name.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel;

import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jme.renderer.ColorRGBA;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.torlatix.interfaces.data.jme.IEngineJmeDataParser;
import net.torlatix.interfaces.scene.ISceneGraphCreator;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneJmePictoCreator;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DScenePickingCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.states.scenetype.A3DEnginePictoState;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.A3DEngineColorHierachicalPanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalStyleRow;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.model.A3DEngineColorHierarchicalTableModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.interfaces.IA3DEngineColorPanelEvent;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.interfaces.IA3DEngineColorTablePanelEvent;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.A3DEngineColorContainer;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.model.A3DEngineColorTableModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.typetablepanel.A3DAbstractColorTablePanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.typetablepanel.A3DEngineColorTablePanelFactory;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginesourcecombo.A3DEngineSourceComboChooser;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.A3DEngineSceneGraphTreePanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginevalidationpanel.A3DValidationButtonsPanel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Acts as the item listener of its own source combo and as the callback target of the color table
 * panels it builds from a client palette.
 */
public class A3DEngineColorPanel extends JPanel implements ItemListener, IA3DEngineColorTablePanelEvent {
	private static final long serialVersionUID = -57522732965050056L;
	private JPanel a3dSourcePanel; // composant contenant la selection de la source.
	private A3DEngineSourceComboChooser a3dEngineSourceComboChooser; // data source
	private JButton resetButton;

	private JideTabbedPane tabbedPane;// onglet.
	private A3DValidationButtonsPanel confirmSavePanel;
	/**
	 * One palette panel per source; the first panel stored for a source is kept, because later
	 * creations only add it when the key is absent.
	 */
	private Map<ISceneJmeGraphCreator, A3DAbstractColorTablePanel> colorTablePerSceneGraph; // palette de couleurs
	/**
	 * One style panel per source; unlike the palettes, a new panel replaces any earlier one for
	 * the same source.
	 */
	private Map<ISceneJmeGraphCreator, A3DEngineColorHierachicalPanel> hierTablePerSceneGraph; // tableau des styles par source.
	/**
	 * Each inner map is keyed by style priority, so two checked styles sharing a priority
	 * overwrite each other: checking priority 2 for "A" and then for "B" leaves only "B", and
	 * unchecking either row removes the entry for 2.
	 */
	private Map<ISceneJmeGraphCreator, Map<Integer, String>> activatedStyles; // stoque la priorité et le nom des styles activés

	/**
	 * Kept from the four-argument generateUI when non-null; resetSetupColors and
	 * onGetSetupColorsEvent read their palette from it.
	 */
	private Document xmlPalette;
	/**
	 * Template style model used by resetColorationUI to rebuild every source's style table; it
	 * must be set with setStyleDataModel first, or no style table is rebuilt.
	 */
	private A3DEngineColorHierarchicalTableModel styleDataModel;
	private IA3DEngineColorPanelEvent myIA3DEngineColorPanelEvent;
	private boolean columnEditable;
	/**
	 * Starts false, as Java initializes boolean fields; it is copied into a palette's check box
	 * each time a palette panel is created, so it must be set before generateUI to take effect.
	 */
	private boolean automaticPaletteActivation; // definit par défaut dans le composant

	/**
	 * The lazy getters create each sub-panel on first use, so initEvent finds the same instances
	 * that initUI placed.
	 */
	public A3DEngineColorPanel() {
		initUI();
		initEvent();
	}

	private void initUI() {
		// Three rows: source chooser, tabbed pane, validation buttons; only the tabbed pane gets
		// BOTH fill and non-zero trailing weights, so it takes the extra space.
		setLayout(new GridBagLayout());
		add(getA3dSourcePanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.NORTH, 0.0, 0.0));
		add(getTabbedPane(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.BOTH,
				GridBagConstraints.CENTER, 1.0, 1.0));
		add(getConfirmSavePanel(), A3DUtils.createGridBagConstraint(0, 2, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.CENTER, 0.0, 0.0));
	}

	private void initEvent() {
		// A click on any of the three sub-panels calls updateUI on the scene-graph tree panel,
		// when the engine panel has one, and then on this panel.
		MouseAdapter adapter = new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				A3DEngineSceneGraphTreePanel engineTabbedPane = null;
				if ((engineTabbedPane = A3DEnginePanel.getInstance().getA3dSceneGraphPanel()) != null) {
					engineTabbedPane.updateUI();
				}
				updateUI();
			}
		};
		getA3dSourcePanel().addMouseListener(adapter);
		getTabbedPane().addMouseListener(adapter);
		getConfirmSavePanel().addMouseListener(adapter);
	}

	/**
	 * pour permettre la coloration totale de l'arbre (autremment dépendant du
	 * xml parsé)
	 * 
	 * @param sceneGraph
	 */
	public void generateUI(ISceneJmeGraphCreator sceneGraph) {
		// Gets the family of the parser's working representation type, which selects the palette
		// panel variant in the factory.
		String type = sceneGraph.getDataParser().getWorkingRepresentationType().getFamily();
		// The palette must be registered before the source is selected below, because a selection
		// change rebuilds the tabs from the per-source maps.
		createColorTablePanel(type, sceneGraph);
		getA3dEngineSourceComboChooser().addItem(sceneGraph);
		getA3dEngineSourceComboChooser().setSelectedItem(sceneGraph);
	}

	/**
	 * Builds the style table first and then the palette, either from the XML palette or from the
	 * scene alone, so that both are stored before the source is selected at the end.
	 */
	public void generateUI(ISceneJmeGraphCreator sceneGraph, Document xmlPalette,
			A3DEngineColorHierarchicalTableModel model, boolean columnEditable) {

		createColorHierachicalTable(sceneGraph, model);
		if (xmlPalette != null) {
			setXmlPalette(xmlPalette);

			// création du tableau de couleurs
			String type = sceneGraph.getDataParser().getWorkingRepresentationType().getFamily();
			createColorTablePanel(type, sceneGraph, xmlPalette, columnEditable);
		} else {
			// création de la palette en Edit
			generateUI(sceneGraph);
		}

		// The reset button joins the source panel only when a palette document or a style model
		// was given.
		if (xmlPalette != null || model != null) {
			getA3dSourcePanel().add(getResetButton(), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0,
					GridBagConstraints.BOTH, GridBagConstraints.WEST, 1.0, 1.0));
		}

		getA3dEngineSourceComboChooser().addItem(sceneGraph);
		getA3dEngineSourceComboChooser().setSelectedItem(sceneGraph);
	}

	/**
	 * Builds a palette panel from the scene's own content; pictogram states and null sources get
	 * no panel and null is returned.
	 */
	private A3DAbstractColorTablePanel createColorTablePanel(String type, ISceneJmeGraphCreator sceneGraph) {
		A3DAbstractColorTablePanel colorTable = null;
		// création du tableau de couleurs
		if (sceneGraph != null && !(sceneGraph instanceof A3DEnginePictoState)) {
			// The panel is created before the map check, so an already registered source keeps its
			// earlier panel and this new one is returned without being stored.
			colorTable = A3DEngineColorTablePanelFactory.getColorPanelFactory().createColorPanelFromScene(type,
					sceneGraph);

			if (!getColorTablePerSceneGraph().containsKey(sceneGraph))
				getColorTablePerSceneGraph().put(sceneGraph, colorTable);
			// Applies the automatic activation flag to the panel stored for the source, which may
			// be an earlier one.
			setPaletteActivated(isAutomaticPaletteActivation(), sceneGraph);
		}

		return colorTable;
	}

	/**
	 * Builds a client-side palette panel, registers this panel as its event listener, then
	 * overwrites entity descriptions with those found in the XML palette for the same
	 * representation family.
	 */
	private A3DAbstractColorTablePanel createColorTablePanel(String type, ISceneJmeGraphCreator sceneGraph,
			Document xmlPalette, boolean columnEditable) {
		A3DEngineColorTableModel paramModel;
		A3DAbstractColorTablePanel colorTable = null;
		// création du tableau de couleurs
		if (sceneGraph != null && !(sceneGraph instanceof A3DEnginePictoState)) {
			colorTable = A3DEngineColorTablePanelFactory.getColorPanelFactory().createColorPanelFromClient(type,
					sceneGraph, columnEditable);
			// Only panels built here get this callback, so only they can trigger
			// onGetSetupColorsEvent and onGetInitColorsEvent.
			colorTable.setMyIA3DEngineColorTablePanelEvent(this);
			if (!getColorTablePerSceneGraph().containsKey(sceneGraph))
				getColorTablePerSceneGraph().put(sceneGraph, colorTable);

			setPaletteActivated(isAutomaticPaletteActivation(), sceneGraph);
			NodeList lstTypeNode = A3DEngineColorTableModel.getNodeListPerType(type, xmlPalette);

			// A null or empty node list for this family leaves the source descriptions untouched.
			if (lstTypeNode != null && lstTypeNode.getLength() != 0) {
				paramModel = new A3DEngineColorTableModel(type, lstTypeNode);
				if (paramModel != null) {
					Map<String, A3DEngineColorContainer> containersMap = new HashMap<String, A3DEngineColorContainer>();
					// récupération des containers dans le xml
					for (A3DEngineColorContainer ctn : paramModel.getTableData()) {
						// Keyed by entity name, so when the XML holds the same name twice the last
						// container read wins.
						containersMap.put(ctn.getEntityName(), ctn);
					}

					// remplacement des descriptions dans les containers de la
					// source par ceux du xml.
					for (A3DEngineColorContainer ctn : colorTable.getColorTableModel().getTableData()) {
						if (containersMap.containsKey(ctn.getEntityName())) {
							String description = containersMap.get(ctn.getEntityName()).getEntityDescription();
							// A source container's description is replaced only when the XML one
							// is non-empty and differs ignoring case; for example a source "Wall"
							// with no description takes the XML text, whereas an XML description
							// that is empty or differs only in case changes nothing.
							if (A3DStringUtils.stringNotNullOrEmpty(description)
									&& !description.equalsIgnoreCase(ctn.getEntityDescription())) {
								ctn.setEntityDescription(description);
							}
						}
					}
				}
			}
		}

		return colorTable;

	}

	/**
	 * Does nothing unless the source, its generation event and the template model are all present;
	 * the source then gets a style panel over a row-by-row copy of the template, so each source
	 * has its own row objects and check states.
	 */
	public void createColorHierachicalTable(ISceneJmeGraphCreator sceneGraph,
			A3DEngineColorHierarchicalTableModel model) {

		if (sceneGraph != null && sceneGraph.getEngineGenerationEvent() != null && model != null) {
			A3DEngineColorHierachicalPanel colorHierarchicalPanel = new A3DEngineColorHierachicalPanel();
			A3DEngineColorHierarchicalTableModel cloneModel = new A3DEngineColorHierarchicalTableModel();
			// cloner le modèle des styles pour cette source
			for (A3DEngineColorHierarchicalStyleRow stlRow : model.getTableData())
				cloneModel.add(new A3DEngineColorHierarchicalStyleRow(stlRow.getStyleName(), stlRow.isChecked(), stlRow
						.getPriority(), stlRow.getHierarConditionTable()));

			Map<Integer, String> activatedStyle = new HashMap<Integer, String>();
			// An existing activated-style map is kept, so check states survive rebuilding unless
			// the caller removes the entry first, as resetColorationUI does.
			if (!getAcivatedStyles().containsKey(sceneGraph))
				getAcivatedStyles().put(sceneGraph, activatedStyle);
			colorHierarchicalPanel.changeColorDataModel(cloneModel);

			// The listener resolves the source from the combo's current selection, not from the
			// source this model was built for, and uses the event's first row to locate the
			// changed style row.
			cloneModel.addTableModelListener(new TableModelListener() {
				@Override
				public void tableChanged(TableModelEvent e) {
					if (e.getSource() != null && e.getSource() instanceof A3DEngineColorHierarchicalTableModel) {
						A3DEngineColorHierarchicalTableModel model = (A3DEngineColorHierarchicalTableModel) e
								.getSource();
						ISceneJmeGraphCreator sceneGraph = (ISceneJmeGraphCreator) getA3dEngineSourceComboChooser()
								.getSelectedItem();
						A3DEngineColorHierarchicalStyleRow row = model.getTableData().get(e.getFirstRow());
						if (row != null) {
							manageCheckBoxClic(sceneGraph, e.getFirstRow(), row);
						}
					}
				}
			});

			getHierTablePerSceneGraph().put(sceneGraph, colorHierarchicalPanel);
		}
	}

	/**
	 * Matches "ifc", "dwg" and "dgn" ignoring case, with "dgn" sharing the DWG icon; any other
	 * type yields null, and a null argument throws a NullPointerException.
	 */
	public static String getrepresentationTypeIconName(String representationType) {
		String icon = null;
		if (representationType.equalsIgnoreCase("ifc"))
			icon = ImgResources.F_IMPORT_IFC_GTPVIEW;
		else if (representationType.equalsIgnoreCase("dwg")) {
			icon = ImgResources.F_IMPORT_DWG;
		}else if (representationType.equalsIgnoreCase("dgn")) {
			icon = ImgResources.F_IMPORT_DWG;
		}
		return icon;
	}

	/**
	 * A checked row is stored under its priority, and an unchecked row is removed by the same
	 * priority. The map must already
	 * exist for the source, which createColorHierachicalTable ensures.
	 */
	private void manageCheckBoxClic(ISceneJmeGraphCreator sceneGraph, int row, A3DEngineColorHierarchicalStyleRow styleRow) {
		// A null source, such as an empty combo selection, leaves the style maps unchanged.
		if (sceneGraph != null) {
			if (styleRow.isChecked()) {
				getAcivatedStyles().get(sceneGraph).put(styleRow.getPriority(), styleRow.getStyleName());
			} else {
				getAcivatedStyles().get(sceneGraph).remove(styleRow.getPriority());
			}
		}
	}

	private void manageResetSetupEvent() {
		// The reset button delegates the reload of palettes and styles to the communication center
		// singleton.
		A3DJMEDataCommunicationCenter.getInstance().resetColorationSetup();
	}

	/**
	 * Runs on each selection change: it makes the selected source the canvas's active state, syncs
	 * the scene-graph tree panel's chooser, then rebuilds the tabs for that source.
	 */
	private void updateSourceComboChooser() {
		ISceneJmeGraphCreator ctrl = (ISceneJmeGraphCreator) getA3dEngineSourceComboChooser().getSelectedItem();
		if (ctrl != null) {
			A3DStandardCanvasGame.getInstance().setGameStateSelected(ctrl);
			A3DEnginePanel.getInstance().getA3dSceneGraphPanel().updateSourceComboChooser(ctrl);

			// Tabs are cleared first because addPaletteTab and addStylesTab only append.
			getTabbedPane().removeAll();

			// Pictogram states have no palette or styles, so they get a single placeholder tab
			// named after the data source and all three buttons are disabled.
			if (ctrl instanceof A3DEnginePictoState) {
				getConfirmSavePanel().setOKButtonEnabled(false);
				getConfirmSavePanel().setCancelButtonEnabled(false);
				getResetButton().setEnabled(false);
				JPanel panel = new JPanel(new GridBagLayout());
				panel.add(new JLabel("Coloration non disponible.", SwingConstants.CENTER), A3DUtils
						.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
								1.0, 1.0));
				getTabbedPane().addTab(
						ctrl.getDataSourceName(),
						panel);
			} else {

				getConfirmSavePanel().setOKButtonEnabled(true);
				getConfirmSavePanel().setCancelButtonEnabled(true);
				getResetButton().setEnabled(true);
				// The palette tab is added only when a palette panel is stored for the source; the
				// styles tab only when the source has a generation event.
				addPaletteTab(ctrl);
				if (ctrl.getEngineGenerationEvent() != null) {
					addStylesTab(ctrl);
				}
			}
		}
	}

	/**
	 * After removing the source from the combo, the canvas's currently selected state, not the
	 * next combo item, is reselected and its tabs are rebuilt; when the canvas has none, the tabs
	 * are left as they were.
	 */
	public void removeDataSourceItem(ISceneGraphCreator ctrl) {
		if (ctrl != null) {
			getA3dEngineSourceComboChooser().removeItem(ctrl);
			ISceneJmeGraphCreator sceneGraph = A3DStandardCanvasGame.getInstance().getGameStateSelected();
			if (sceneGraph != null) {
				getA3dEngineSourceComboChooser().setSelectedItem(sceneGraph);
				getTabbedPane().removeAll();
				addPaletteTab(sceneGraph);
				// création de l'onglet des styles
				if (sceneGraph.getEngineGenerationEvent() != null) {
					addStylesTab(sceneGraph);
				}
			}
		}
	}

	public void setDataSourceItem(ISceneJmeGraphCreator sceneGraph) {
		if (sceneGraph != null) {
			// Scans the combo with equals, so a source that was never added is silently ignored
			// and the button states stay unchanged.
			for (int i = 0; i < getA3dEngineSourceComboChooser().getItemCount(); i++) {
				if (getA3dEngineSourceComboChooser().getItemAt(i).equals(sceneGraph)) {
					getA3dEngineSourceComboChooser().setSelectedItem(sceneGraph);
					// changement des boutons si la scene sélectionnée est
					// PictoScene
					if (sceneGraph instanceof A3DEnginePictoState) {
						getConfirmSavePanel().setOKButtonEnabled(false);
						getConfirmSavePanel().setCancelButtonEnabled(false);
						getResetButton().setEnabled(false);
					} else {
						getConfirmSavePanel().setOKButtonEnabled(true);
						getConfirmSavePanel().setCancelButtonEnabled(true);
						getResetButton().setEnabled(true);
					}
					break;
				}
			}
		}
	}

	/**
	 * Only sources that have a palette panel are cleared: rendered custom colors go first, then
	 * the primary and auxiliary palettes are emptied, and when linked pictograms are active the
	 * pictogram state's rendered colors are cleared as well.
	 */
	public void clearColorationConfiguration(ISceneJmeGraphCreator sceneGraph) {
		if (sceneGraph != null && !(sceneGraph instanceof A3DEnginePictoState)
				&& getColorTablePerSceneGraph().containsKey(sceneGraph)) {
			A3DScenePickingCenter.getInstance().clearRenderedCustomColor(sceneGraph);

			A3DSceneRenderedColors customColors = sceneGraph.getPrimaryColorsManager();
			if (customColors != null) {
				customColors.getColorPalettes().clear();
			}
			customColors = sceneGraph.getAuxiliaryColorsManager();
			if (customColors != null) {
				customColors.getColorPalettes().clear();
			}
			if (sceneGraph.arePictoLinkedActivated()) {
				ISceneJmePictoCreator pictoState = A3DStandardCanvasGame.getInstance().getEnginePictoState();
				if (pictoState != null) {
					A3DScenePickingCenter.getInstance().clearRenderedCustomColor(pictoState);
				}
			}
		}
	}

	/**
	 * Rebuilds the source's palette from the XML palette: entities present in both take the XML
	 * color, and entities found only in the source keep their current container.
	 */
	public void resetSetupColors(ISceneJmeGraphCreator sceneGraph) {
		if (sceneGraph != null && !(sceneGraph instanceof A3DEnginePictoState)
				&& getColorTablePerSceneGraph().containsKey(sceneGraph)) {
			String type = sceneGraph.getDataParser().getWorkingRepresentationType().getFamily();
			A3DEngineColorTableModel xmlPaletteModel = new A3DEngineColorTableModel(type,
					A3DEngineColorTableModel.getNodeListPerType(type, getXmlPalette()));
			// An XML palette with no rows for this family shows an information dialog instead of
			// changing anything.
			if (xmlPaletteModel.getTableData().size() != 0) {
				// récupération du modele actuel.
				A3DEngineColorTableModel currentModel = getColorTablePerSceneGraph().get(sceneGraph).getColorTableModel();
				if (currentModel != null) {
					Map<String, A3DEngineColorContainer> entityNameMap = new HashMap<String, A3DEngineColorContainer>();
					// Etape 1 Building a map with key entity (as OtypeName //
					// Instance Name) & value CONTAINER
					for (A3DEngineColorContainer ctn : currentModel.getTableData()) {
						// Keyed by entity name; any entry still left after the loop below is a
						// source entity that has no XML counterpart.
						entityNameMap.put(ctn.getEntityName(), ctn);
					}

					// A source whose palette table has no rows is left unchanged, even when the
					// XML defines colors.
					if (currentModel.getTableData().size() != 0) {
						Collection<A3DEngineColorContainer> dataModelToAdd = new ArrayList<A3DEngineColorContainer>();
						A3DEngineColorTableModel modelToAdd = new A3DEngineColorTableModel(type);
						for (A3DEngineColorContainer ctn : xmlPaletteModel.getTableData()) {
							if (entityNameMap.containsKey(ctn.getEntityName())) {
								// Matched XML containers are marked modified and take the place of
								// the source containers with the same name.
								ctn.setModified(true);
								dataModelToAdd.add(ctn);
								// création de la couleur à partir des valeurs
								// contenu dans le tableau de couleurs du xml
								// source.
								float r = ((float) ctn.getEntityColor().getRed()) / 255f;
								float g = ((float) ctn.getEntityColor().getGreen()) / 255f;
								float b = ((float) ctn.getEntityColor().getBlue()) / 255f;
								float a = ((float) ctn.getEntityColor().getAlpha()) / 255f;
								ColorRGBA customColor = new ColorRGBA(r, g, b, a);

								// ajout de cette couleur au setup de coloration
								sceneGraph.getActiveColorsManager().getColorPalettes().put(ctn.getEntityName(), customColor);

								// Removing the name keeps the replaced source container out of the
								// remaining values added after the loop.
								entityNameMap.remove(ctn.getEntityName());
							}
						}

						// containers du xml puis containers restants de la source
						modelToAdd.addAll(dataModelToAdd);
						modelToAdd.addAll(entityNameMap.values());

						getColorTablePerSceneGraph().get(sceneGraph).changeColorDataModel(modelToAdd);
					}
				}
			} else {
				JOptionPane.showMessageDialog(
						this,
						"Palette " + type + " non paramétrée.",
						Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.title"),
						JOptionPane.INFORMATION_MESSAGE);
			}

		}
	}

	/**
	 * Clears the active color manager and puts the panel's initial model back in place; a
	 * pictogram state or a source without a palette panel is ignored.
	 */
	public void resetInitColors(ISceneJmeGraphCreator sceneGraph) {
		if (sceneGraph != null && !(sceneGraph instanceof A3DEnginePictoState)) {
			A3DAbstractColorTablePanel colorTablePanel = getColorTablePerSceneGraph().get(sceneGraph);
			if (colorTablePanel != null) {
				// clear des couleurs actives de la source
				sceneGraph.getActiveColorsManager().getColorPalettes().clear();

				// changement du modele.
				A3DEngineColorTableModel initModel = colorTablePanel.getInitDataModel(sceneGraph);
				colorTablePanel.changeColorDataModel(initModel);
			}
		}
	}

	/**
	 * reset la coloration de toutes les sources chargées puis réaffiche la
	 * source sélectionnée.
	 */
	public void resetColorationUI() {
		// Does nothing when the combo has no selection; otherwise every loaded state is reset, not
		// only the selected one.
		ISceneJmeGraphCreator curGraph = (ISceneJmeGraphCreator) getA3dEngineSourceComboChooser().getSelectedItem();
		if (curGraph != null) {
			List<ISceneJmeGraphCreator> allStates = A3DStandardCanvasGame.getInstance().getLoadedGameState();
			// Text styles are cleared once for all loaded states before each source is reset one
			// by one.
			A3DJMEDataCommunicationCenter.getInstance().clearTextStyle(allStates);
			for (ISceneJmeGraphCreator sceneGraph : allStates) {
				if (sceneGraph != null) {
					clearColorationConfiguration(sceneGraph);

					// The tabs are cleared for each state in turn, so after the loop they show
					// only the last state's tabs until the calls below rebuild them for the
					// remembered source.
					getTabbedPane().removeAll();
					resetInitColors(sceneGraph);

					addPaletteTab(sceneGraph);
					if (sceneGraph.getEngineGenerationEvent() != null) {
						// Both entries are dropped first because createColorHierachicalTable keeps
						// an existing activated-style map; removing it gives the source an empty
						// one.
						getAcivatedStyles().remove(sceneGraph);
						getHierTablePerSceneGraph().remove(sceneGraph);
						createColorHierachicalTable(sceneGraph, getStyleDataModel());

						addStylesTab(sceneGraph);
					}
				}
			}

			// Re-selects the source that was current at the start and then rebuilds its tabs
			// explicitly, whether or not the selection fires an item event.
			setDataSourceItem(curGraph);
			updateSourceComboChooser();
		}
	}

	/**
	 * Configuration du layout et ajout de la liste déroulante de selection des
	 * sources.
	 * 
	 * @return
	 */
	protected JPanel getA3dSourcePanel() {
		// Created lazily; the reset button may later be added to its second column by the
		// four-argument generateUI.
		if (a3dSourcePanel == null) {
			a3dSourcePanel = new JPanel(new GridBagLayout());
			a3dSourcePanel.add(getA3dEngineSourceComboChooser(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0,
					GridBagConstraints.BOTH, GridBagConstraints.EAST, 1.0, 1.0));
			a3dSourcePanel.setBorder(BorderFactory.createCompoundBorder(new JideTitledBorder(new PartialEtchedBorder(
					1, 1),
					Resources
							.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.A3DEngineSceneGraphTreePanel.dataSrc"),
					4, 1), BorderFactory.createEmptyBorder(6, 0, 6, 0)));
		}
		return a3dSourcePanel;
	}

	/**
	 * Liste deroulante des differentes Datasources
	 * 
	 * @return
	 */
	protected A3DEngineSourceComboChooser getA3dEngineSourceComboChooser() {
		if (a3dEngineSourceComboChooser == null) {
			a3dEngineSourceComboChooser = new A3DEngineSourceComboChooser();
			// This panel listens to its own combo, so every selection made with setSelectedItem
			// can rebuild the tabs through itemStateChanged.
			a3dEngineSourceComboChooser.addItemListener(this);
		}
		return a3dEngineSourceComboChooser;
	}

	public JButton getResetButton() {
		// Created once on first use; setDataSourceItem and updateSourceComboChooser may create it
		// even when it was never added to the source panel, only to toggle its enabled state.
		if (resetButton == null) {
			resetButton = new JButton("Recharger le paramétrage", ImgResources.getImageIcon(ImgResources.F_FIND_RESET));
			resetButton
					.setToolTipText("Recharge le paramétrage des styles et palettes de couleur et supprime la configuration de la coloration courante.");
			resetButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					manageResetSetupEvent();
				}
			});
		}
		return resetButton;
	}

	/**
	 * Boutons pour l'enregistrement des données ou annulation des modifications
	 * 
	 * @return
	 */
	protected A3DValidationButtonsPanel getConfirmSavePanel() {
		if (confirmSavePanel == null) {
			confirmSavePanel = new A3DValidationButtonsPanel();
			confirmSavePanel.setCancelButtonName(Resources
					.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.cancel"));
			confirmSavePanel.setOkButtonName(Resources
					.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.validate"));
			JButton closeButton = new JButton(
					Resources
							.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.close"),
					ImgResources.getImageIcon(ImgResources.F_CLOSE_SCENE));
			closeButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The close action needs a panel-event listener set through
					// setMyIA3DEngineColorPanelEvent; without one, the click throws a
					// NullPointerException.
					getMyIA3DEngineColorPanelEvent().onCloseColorPanelEvent();
				}
			});
			confirmSavePanel.addComponentInLastPosition(closeButton, false);
			confirmSavePanel.setEnabled(true);
		}
		return confirmSavePanel;
	}

	protected JideTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JideTabbedPane();
		}

		return tabbedPane;
	}

	public Map<ISceneJmeGraphCreator, A3DAbstractColorTablePanel> getColorTablePerSceneGraph() {
		if (colorTablePerSceneGraph == null) {
			colorTablePerSceneGraph = new HashMap<ISceneJmeGraphCreator, A3DAbstractColorTablePanel>();
		}

		return colorTablePerSceneGraph;
	}

	public Map<ISceneJmeGraphCreator, A3DEngineColorHierachicalPanel> getHierTablePerSceneGraph() {
		if (hierTablePerSceneGraph == null) {
			hierTablePerSceneGraph = new HashMap<ISceneJmeGraphCreator, A3DEngineColorHierachicalPanel>();
		}
		return hierTablePerSceneGraph;
	}

	/**
	 * Returns true when no palette panel exists for the source, for a null source, or when the map
	 * is empty; otherwise it reflects the panel's check box.
	 */
	public boolean isPaletteActivated(ISceneJmeGraphCreator sceneGraph) {
		boolean activated = true;
		if (A3DUtils.mapNotNullOrEmpty(getColorTablePerSceneGraph()) && sceneGraph != null
				&& getColorTablePerSceneGraph().get(sceneGraph) != null) {
			activated = getColorTablePerSceneGraph().get(sceneGraph).getPaletteCheckBox().isSelected();
		}
		return activated;
	}

	/**
	 * activation de la palette de la source donnée.
	 * 
	 * @param activated
	 */
	public void setPaletteActivated(boolean activated, ISceneJmeGraphCreator sceneGraph) {
		// Sources without a registered palette panel are ignored, which is why
		// createColorTablePanel stores the panel before calling this.
		if (!getColorTablePerSceneGraph().isEmpty() && getColorTablePerSceneGraph().containsKey(sceneGraph))
			getColorTablePerSceneGraph().get(sceneGraph).getPaletteCheckBox().setSelected(activated);
	}

	public void setAutomaticPaletteActivation(boolean activated) {
		automaticPaletteActivation = activated;
	}

	public boolean isAutomaticPaletteActivation() {
		return automaticPaletteActivation;
	}

	public boolean isColumnEditable() {
		return columnEditable;
	}

	public void setColumnEditable(boolean columnEditable) {
		this.columnEditable = columnEditable;
	}

	public Document getXmlPalette() {
		return xmlPalette;
	}

	public void setXmlPalette(Document xmlPalette) {
		this.xmlPalette = xmlPalette;
	}

	public A3DEngineColorHierarchicalTableModel getStyleDataModel() {
		return styleDataModel;
	}

	public void setStyleDataModel(A3DEngineColorHierarchicalTableModel styleDataModel) {
		this.styleDataModel = styleDataModel;
	}

	/**
	 * Created on first access, so callers always get a map, though a source's inner map exists
	 * only after createColorHierachicalTable ran for it.
	 */
	public Map<ISceneJmeGraphCreator, Map<Integer, String>> getAcivatedStyles() {
		if (activatedStyles == null) {
			activatedStyles = new HashMap<ISceneJmeGraphCreator, Map<Integer, String>>();
		}
		return activatedStyles;
	}

	public IA3DEngineColorPanelEvent getMyIA3DEngineColorPanelEvent() {
		return myIA3DEngineColorPanelEvent;
	}

	public void setMyIA3DEngineColorPanelEvent(IA3DEngineColorPanelEvent myIA3DEngineColorPanelEvent) {
		this.myIA3DEngineColorPanelEvent = myIA3DEngineColorPanelEvent;
	}

	/**
	 * Adds the palette tab to the tab pane. A source with no palette panel or no data parser gets
	 * no tab.
	 */
	public void addPaletteTab(ISceneJmeGraphCreator sceneGraph) {
		// The tab icon comes from the representation family; families other than IFC, DWG or DGN
		// give a null icon name.
		if (sceneGraph != null) {
			A3DAbstractColorTablePanel colorTable = getColorTablePerSceneGraph().get(sceneGraph);
			if (colorTable != null) {
				IEngineJmeDataParser dataParser = sceneGraph.getDataParser();
				if (dataParser != null) {
					String type = dataParser.getWorkingRepresentationType().getFamily();
					getTabbedPane()
							.addTab(Resources
									.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.colorPalette"),
									ImgResources.getImageIcon(A3DEngineColorPanel.getrepresentationTypeIconName(type)),
									colorTable);
				}
			}
		}
	}

	public void addStylesTab(ISceneJmeGraphCreator sceneGraph) {
		if (sceneGraph != null) {
			Component comp = null;
			A3DEngineColorHierachicalPanel hierTable = getHierTablePerSceneGraph().get(sceneGraph);
			// An existing style panel has all its rows collapsed each time it is shown again.
			if (hierTable != null) {
				hierTable.getColorHierarchicalTable().collapseAllRows();
				comp = hierTable;
			} else {
				// Without a style panel, a message tab is shown in its place, so a source with a
				// generation event always gets a styles tab.
				JPanel panel = new JPanel(new GridBagLayout());
				panel.add(
						new JLabel(
								"Le paramétrage des styles de coloration est vide. Veuillez contacter votre administrateur.",
								SwingConstants.CENTER), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0,
								GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0, 1.0));
				comp = panel;
			}
			getTabbedPane().addTab(
					Resources
							.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.style"),
					ImgResources.getImageIcon(ImgResources.F_STYLE_CHOICE), comp);
		}
	}

	@Override
	public void onGetSetupColorsEvent() {
		// si le xml est chargé
		if (getXmlPalette() != null && !getColorTablePerSceneGraph().isEmpty()) {
			ISceneJmeGraphCreator curGraph = (ISceneJmeGraphCreator) getA3dEngineSourceComboChooser()
					.getSelectedItem();
			resetSetupColors(curGraph);
		}
	}

	@Override
	public void onGetInitColorsEvent() {
		// Resets the combo's selected source; resetInitColors ignores it when no palette panel is
		// stored for that source.
		if (!getColorTablePerSceneGraph().isEmpty()) {
			ISceneJmeGraphCreator curGraph = (ISceneJmeGraphCreator) getA3dEngineSourceComboChooser()
					.getSelectedItem();
			resetInitColors(curGraph);
		}
	}

	@Override
	public void onReinitColorsEvent() {
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// The DESELECTED event fired for the previous item is ignored, so one selection change
		// rebuilds the tabs once.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			updateSourceComboChooser();
		}
	}
}
