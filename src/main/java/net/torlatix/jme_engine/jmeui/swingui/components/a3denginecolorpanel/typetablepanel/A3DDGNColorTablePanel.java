/*
 * Builds a Swing palette editor that lists the dgn layers of a scene with one color each, so the
 * user can view or change those layer-color pairs. The scene-based constructors read the detected
 * layers and the active palette through initData, wrap the sorted entries in an
 * A3DEngineColorTableModel tagged with getTypePanel, and hand it to changeColorDataModel. The
 * other constructors take a prepared model or XML nodes instead. The editable flag given to the
 * base class decides three things: which toolbar buttons initToolBar creates, whether
 * getNorthPanel shows the palette check box, and whether manageColumns keeps or hides the first
 * table column.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.typetablepanel;

import com.jme.renderer.ColorRGBA;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.jme_engine.jmeui.objects.A3DLayersUuidContainer;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.A3DEngineButtonsPanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.object.A3DActionButton;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.A3DEngineColorContainer;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.model.A3DEngineColorTableModel;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.NodeList;

/**
 * Document palette editor for dgn documents.
 * It allows to customize layer-color relations.
 */
public class A3DDGNColorTablePanel extends A3DAbstractColorTablePanel
{
	/**
	 * Fixed serialization version for this panel, which is Serializable through JPanel.
	 */
	private static final long	serialVersionUID	= 1951153845254780840L;
    /**
	 * Initiate dgn palette editor
	 * with the layers and colors of the scene
	 * 
	 * @param jmeGraphCreatorPASSED - Jme Graph Creator object
	 */
	public A3DDGNColorTablePanel(ISceneJmeGraphCreator jmeGraphCreatorPASSED)
	{
		super();
		
		// initData fills this empty list with one entry per detected layer; the model is then
		// built from it and installed in a single step.
		List<A3DEngineColorContainer> lstElements = new ArrayList<A3DEngineColorContainer>();
		initData(jmeGraphCreatorPASSED, lstElements);
		A3DEngineColorTableModel dataModel = new A3DEngineColorTableModel(
				getTypePanel());
		dataModel.addAll(lstElements);
		changeColorDataModel(dataModel);
	}

	/**
	 * Initiate dgn palette editor
	 * with the layers and colors of the scene
	 * 
	 * @param jmeGraphCreatorPASSED - Jme Graph Creator object
	 * @param columnEditablePASSED - flag defining if editor table is to be editable or not 
	 */
	public A3DDGNColorTablePanel(ISceneJmeGraphCreator jmeGraphCreatorPASSED, boolean columnEditablePASSED)
	{
		// Same build as the one-argument constructor, except that the base class receives the
		// editable flag that later selects the buttons, the north-panel content and the visible
		// columns.
		super(columnEditablePASSED);
		
		List<A3DEngineColorContainer> lstElements = new ArrayList<A3DEngineColorContainer>();
		initData(jmeGraphCreatorPASSED, lstElements);
		A3DEngineColorTableModel dataModel = new A3DEngineColorTableModel(
				getTypePanel());
		dataModel.addAll(lstElements);
		changeColorDataModel(dataModel);
	}

	/**
	 * @param lstTypeNodePASSED - list of predefined entities
	 */
	public A3DDGNColorTablePanel(NodeList lstTypeNodePASSED)
	{
		//initiate editor in modifiable mode
		super(true);
		
		// Rows come from the given XML nodes rather than from a scene, so no layer detection or
		// palette lookup happens here.
		A3DEngineColorTableModel dataModel = new A3DEngineColorTableModel(
				getTypePanel(), lstTypeNodePASSED);
		changeColorDataModel(dataModel);
	}

	/**
	 * @param model - initializing model
	 */
	public A3DDGNColorTablePanel(A3DEngineColorTableModel model)
	{
		// The base class runs its no-argument constructor, and the caller's model is installed as
		// it is, without sorting or filtering.
		changeColorDataModel(model);
	}
	
	/*
	 * Fills the list with one entry per detected layer, colored from the
	 * active palette when the layer has a color there, white otherwise.
	 */
	private void initData(ISceneJmeGraphCreator jmeGraphCreatorPASSED,
			List<A3DEngineColorContainer> lstElements)
	{
		// Names already in the incoming list are reserved and are not added again; both
		// constructors pass an empty list, so nothing is reserved there.
		Map<String, A3DEngineColorContainer> reservedTypes = new HashMap<String, A3DEngineColorContainer>();
		for (A3DEngineColorContainer ctn : lstElements)
		{
			reservedTypes.put(ctn.getEntityName(), ctn);
		}

		// Local copy of the active palette, keyed by layer name, that is read for every layer in
		// the loop below.
		Map<String, ColorRGBA> customTypes = new HashMap<String, ColorRGBA>();
		
		A3DSceneRenderedColors colorsManager=jmeGraphCreatorPASSED.getActiveColorsManager();
		Map<String, ColorRGBA> colorPalettes = colorsManager.getColorPalettes();
		
		
		for (Map.Entry<String, ColorRGBA> colorEntry : colorPalettes.entrySet())
		{
			customTypes.put(colorEntry.getKey(), colorEntry.getValue());
		}

		for (A3DLayersUuidContainer layer: jmeGraphCreatorPASSED.getLayersDetected())
		{
			A3DEngineColorContainer containerToAdd = null;
			// Example: a layer listed in the palette with ColorRGBA(1, 0, 0, 1) becomes an opaque
			// red entry; a layer missing from the palette falls to the white branch.
			if (customTypes.containsKey(layer.getLayerName()))
			{
				// The float Color constructor accepts only components from 0 to 1, so a palette
				// value outside that range throws IllegalArgumentException here.
				containerToAdd = new A3DEngineColorContainer(
						getTypePanel(), layer.getLayerName(), "",
						new Color(
								customTypes.get(layer.getLayerName()).r,
								customTypes.get(layer.getLayerName()).g,
								customTypes.get(layer.getLayerName()).b,
								customTypes.get(layer.getLayerName()).a),
						false);
			} else
			{
				containerToAdd = new A3DEngineColorContainer(
						getTypePanel(), layer.getLayerName(), "",
						new Color(1.0f, 1.0f, 1.0f, 1.0f), false);
			}

			// reservedTypes is not updated inside the loop, so two detected layers with the same
			// name both get an entry.
			if (containerToAdd != null && !reservedTypes.containsKey(layer.getLayerName()))
			{
				lstElements.add(containerToAdd);
			}
		}

		// Sorting uses the entries' natural order from their compareTo, not the order in which
		// layers were detected.
		Collections.sort(lstElements);
	}

	/**
	 * Builds a fresh model in which every detected layer is opaque white, ignoring the active
	 * palette, so the table can be reset to defaults.
	 */
	@Override
	public A3DEngineColorTableModel getInitDataModel(ISceneJmeGraphCreator jmeGraphCreatorPASSED)
	{
		A3DEngineColorTableModel model = new A3DEngineColorTableModel(
				getTypePanel());
		List<A3DEngineColorContainer> lstElements = new ArrayList<A3DEngineColorContainer>();


		for (A3DLayersUuidContainer layer : jmeGraphCreatorPASSED.getLayersDetected())
		{
			A3DEngineColorContainer containerToAdd=
					new A3DEngineColorContainer(
					getTypePanel(), layer.getLayerName(), "",
					new Color(1.0f, 1.0f, 1.0f, 1.0f), false);
			lstElements.add(containerToAdd);
			
			
		}
		
		Collections.sort(lstElements);
		
		// A scene with no detected layers yields a model with no rows.
		if (A3DUtils.collectionNotNullOrEmpty(lstElements))
		{
			model.addAll(lstElements);
		}

		return model;
	}

	/**
	 * Type key shared by this panel's model and every entry it creates; it is a constant, so it is
	 * valid even when called from the constructors.
	 */
	@Override
	public String getTypePanel()
	{
		return "dgn";
	}

	/**
	 * Editable mode gets add, delete and palette-reset buttons; read-only mode gets buttons for
	 * the setup colors and the initial colors. Each button takes its label and tooltip from
	 * resource keys, the same icon for both image slots, and a handler name.
	 */
	@Override
	protected void initToolBar()
	{
		A3DEngineButtonsPanel panel = getButtonsPanel();
		if (areColumnsEditable())
		{
			addButton = new A3DActionButton(
					Resources
							.getString("net.torlatix.jme_engine.jmeui.swingui.components."
									+ "a3denginecolorpanel.typetablepanel.buttonadd"),
							ImgResources.F_ADD,
							ImgResources.F_ADD,
					Resources
							.getString("net.torlatix.jme_engine.jmeui.swingui.components."
									+ "a3denginecolorpanel.typetablepanel.tooltipadd"),
					"onAddColorEntity", null, null);

			deleteButton = new A3DActionButton(
					Resources
							.getString("net.torlatix.jme_engine.jmeui.swingui.components."
									+ "a3denginecolorpanel.typetablepanel.buttondelete"),
							ImgResources.F_DELETE,
							ImgResources.F_DELETE,
					Resources
							.getString("net.torlatix.jme_engine.jmeui.swingui.components."
									+ "a3denginecolorpanel.typetablepanel.tooltipdelete"),
					"onDeleteColorEntity", null, null);

			reinitPaletteButton = new A3DActionButton(
					Resources
							.getString("net.torlatix.jme_engine.jmeui.swingui.components."
									+ "a3denginecolorpanel.typetablepanel.dgn.buttonreinit"),
							ImgResources.F_FIND_RESET,
							ImgResources.F_FIND_RESET,
					Resources
							.getString("net.torlatix.jme_engine.jmeui.swingui.components."
									+ "a3denginecolorpanel.typetablepanel.dgn.tooltipreinit"),
					"onReinitPalette", null, null);

			// add buttons
			panel.addNewActionButton(addButton);
			panel.addNewActionButton(deleteButton);
			panel.addNewActionButton(reinitPaletteButton);
			// The delete button starts disabled; its Swing component is looked up in the buttons
			// panel's map after the button has been added.
			getButtonsPanel().getMapOfInitiateButtons().get(
					deleteButton).setEnabled(false);
		} else
		{
			setupColorsButton = new A3DActionButton(
					Resources
							.getString("net.torlatix.jme_engine.jmeui.swingui.components."
									+ "a3denginecolorpanel.typetablepanel.buttonsetupcolors"),
							ImgResources.F_EXEC_22,
							ImgResources.F_EXEC_22,
					Resources
							.getString("net.torlatix.jme_engine.jmeui.swingui.components."
									+ "a3denginecolorpanel.typetablepanel.tooltipsetupcolors"),
					"onGetSetupColors", null, null);

			initColorsButton = new A3DActionButton(
					Resources
							.getString("net.torlatix.jme_engine.jmeui.swingui.components."
									+ "a3denginecolorpanel.typetablepanel.buttoninitcolors"),
							ImgResources.F_REFRESH,
							ImgResources.F_REFRESH,
					Resources
							.getString("net.torlatix.jme_engine.jmeui.swingui.components."
									+ "a3denginecolorpanel.typetablepanel.tooltipinitcolors"),
					"onGetInitColors", null, null);

			// add buttons
			panel.addNewActionButton(setupColorsButton);
			panel.addNewActionButton(initColorsButton);
		}
	}

	@Override
	protected JPanel getNorthPanel()
	{
		// Built once and cached in northPanel, so later calls return the same panel without adding
		// its components again.
		if (northPanel == null)
		{
			northPanel = new JPanel(new GridBagLayout());
			northPanel.add(getButtonsPanel(), A3DUtils
					.createGridBagConstraint(0, 0, 5, 0, 0, 0,
							2, 1.0f, 0.0f));
			// The palette check box appears only in read-only mode; the quick filter field is
			// added in both modes.
			if (!areColumnsEditable())
			{
				northPanel.add(getPaletteCheckBox(), A3DUtils
						.createGridBagConstraint(1, 0, 0, 0, 0, 0,
								2, 1.0f, 0.0f));
			}
			
			northPanel.add(getQuickTableFilterField(), A3DUtils
					.createGridBagConstraint(0, 1, 0, 0, 0, 0,
							2, 1.0f, 0.0f,2,2));

		}

		return northPanel;

	}

	@Override
	protected void manageColumns()
	{

		// columns names and descriptions
		String columnName = Resources
				.getString("net.torlatix.jme_engine.jmeui.swingui.components."
						+ "a3denginecolorpanel.table.model.name.dwg");
		String columnDescription = Resources
				.getString("net.torlatix.jme_engine.jmeui.swingui.components."
						+ "a3denginecolorpanel.table.model.description.dwg");

		if (areColumnsEditable())
		{
			// In editable mode column 0 is pinned at 40 pixels: min, max and preferred width are
			// equal, and resizing is off.
			getColorTable().getColumnModel().getColumn(0).setResizable(false);
			getColorTable().getColumnModel().getColumn(0).setMinWidth(40);
			getColorTable().getColumnModel().getColumn(0).setMaxWidth(40);
			getColorTable().getColumnModel().getColumn(0).setPreferredWidth(40);
			getColorTable().getColumnModel().getColumn(1).setHeaderValue(
					columnName);
			getColorTable().getColumnModel().getColumn(2).setHeaderValue(
					columnDescription);
		} else

		{
			// JTable.removeColumn only drops the column from the view, so the model keeps its data
			// while the view indices shift left by one.
			getColorTable().removeColumn(
					getColorTable().getColumnModel().getColumn(0));
			// Example: with model columns 0, 1 and 2, hiding column 0 leaves model columns 1 and 2
			// at view indices 0 and 1, so the headers go on 0 and 1 here.
			getColorTable().getColumnModel().getColumn(0).setHeaderValue(
					columnName);
			getColorTable().getColumnModel().getColumn(1).setHeaderValue(
					columnDescription);
		}
	}
	
	@Override
	protected void initUI()
	{
		super.initUI();
		// The check column is turned on only after the base UI setup has run.
		setCheckColumnVisible(true);
	}

}
