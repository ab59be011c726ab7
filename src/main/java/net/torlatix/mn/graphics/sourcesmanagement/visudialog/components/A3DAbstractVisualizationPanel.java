/*
 * Lays out a two-pane split, with a source table supplied by the subclass on the left and a
 * mapping-file table on the right, and reacts to their events. Checking a source filters the
 * mapping table to that object type and those sources and enables it, while merely selecting a
 * source or clearing the selection leaves it disabled. Checking a mapping links it to the
 * currently checked sources. After each event the panel recomputes whether both sides hold a
 * choice and tells the dialog observer whether OK may be enabled.
 */
package net.torlatix.mn.graphics.sourcesmanagement.visudialog.components;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.Color;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.A3DChoiceMappingFilesHierarchTable;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.A3DIGTPObjectTypeHierarchTable;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.A3DIGTPViewNodeHierarchTable;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.interfaces.IMappingMapEvent;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.interfaces.IMappingSourceEvent;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.EngineQuickSearchMapping;
import net.torlatix.mn.graphics.sourcesmanagement.visudialog.interfaces.A3DEngineVisualizationDialogEvent;

/**
 * Finestra permettant de choisir les fichier de mappage 
 * selon un type de donnee (sous type de donnée) ainsi que
 * la source de données.
 */
public abstract class A3DAbstractVisualizationPanel extends JideSplitPane implements IMappingMapEvent, IMappingSourceEvent{

	private static final long serialVersionUID = 1704400052543629339L;

	public static enum VisualizationExitCode {
		FINISHED, ABORTED
	}

	private A3DChoiceMappingFilesHierarchTable choiceMapFileTable;

	protected VisualizationExitCode exitState;
	protected A3DEngineVisualizationDialogEvent dialogValidationObs;

	public A3DAbstractVisualizationPanel(A3DEngineVisualizationDialogEvent dialogValidationObs) {
		this.dialogValidationObs = dialogValidationObs;

		// Both generateLeftPanel and getChoiceMapFileTable run here, before any subclass field
		// initializers, so subclass getters must build their tables lazily.
		add(generateLeftPanel(), "flexible");
		add(getChoiceMapFileTable(), "vary");
		setShowGripper(true);
		setOneTouchExpandable(true);
		// The divider at index 0 only exists once both panes are added, so this must follow the
		// two add calls.
		getDividerAt(0).setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

		getChoiceMapFileTable().setEnabled(false);
		
		// Defaults to ABORTED so a dialog closed without pressing OK reports an aborted choice.
		exitState = VisualizationExitCode.ABORTED;
	}
	
	protected abstract JComponent generateLeftPanel();
	
	protected abstract A3DIGTPObjectTypeHierarchTable getMappingHierarchicalTable();

	@Override
	public void fireSourceChecked(IGTPObjectType cObjectType, Collection<String> sourceNames) {
		getChoiceMapFileTable().filterDataModel(cObjectType, sourceNames);
		getChoiceMapFileTable().setEnabled(true);

		toggleOkEnabledButton();
	}

	@Override
	public void fireSourceSelected(IGTPObjectType cObjectType, Collection<String> sourceNames) {
		getChoiceMapFileTable().filterDataModel(cObjectType, sourceNames);
		getChoiceMapFileTable().setEnabled(false);

		toggleOkEnabledButton();
	}

	@Override
	public void fireSourcesSelectionCleared() {
		getChoiceMapFileTable().cleanAll();
		getChoiceMapFileTable().setEnabled(false);

		toggleOkEnabledButton();
	}

	@Override
	public void fireMapChecked(DocumentMapFileContainer mapDocContainer) {
		A3DIGTPViewNodeHierarchTable viewNodeHirarchTble = getMappingHierarchicalTable().getCurrentViewNodeHierarchTble();
		
		if (viewNodeHirarchTble != null){		
			// Every source container checked in the current view-node table gets this map
			// container as its link; with no current table nothing is linked, but the OK state is
			// still refreshed.
			Collection<DocumentMapFileContainer> lstSrcChecked= viewNodeHirarchTble.getMapContainerFromComponent((viewNodeHirarchTble.getCurrentCheckBoxList()));
			for (DocumentMapFileContainer cSrc : lstSrcChecked)
				cSrc.setLinkedContainer(mapDocContainer);
		}

		toggleOkEnabledButton();
	}	

	/**
	 * Builds a new map on each call with both keys always present: SOURCES_PAGE from the left
	 * table's chosen sources and MAPPING_PAGE from the right table's selected maps.
	 */
	public Map<IEngineDataParsingCenter.VisualizationPageType, Collection<DocumentMapFileContainer>> getUserFinalChoice(){
		Map<IEngineDataParsingCenter.VisualizationPageType, Collection<DocumentMapFileContainer>> res = new HashMap<IEngineDataParsingCenter.VisualizationPageType, Collection<DocumentMapFileContainer>>();
		res.put(IEngineDataParsingCenter.VisualizationPageType.SOURCES_PAGE, getMappingHierarchicalTable().getChoosenSourcesData());
		res.put(IEngineDataParsingCenter.VisualizationPageType.MAPPING_PAGE, getChoiceMapFileTable().getFinalMapContainerSelected());

		return res;
	}
	
	/**
	 * Each table receives the nodes before its initData runs, the mapping-file table first, then
	 * the left table.
	 */
	public void setLstFoundNodes(Collection<EngineQuickSearchMapping> lstFoundNodes){
		getChoiceMapFileTable().setLstFoundNodes(lstFoundNodes);
		getChoiceMapFileTable().initData();		
		
		getMappingHierarchicalTable().setLstFoundNodes(lstFoundNodes);
		getMappingHierarchicalTable().initData();
	}

	protected void toggleOkEnabledButton(){
		if (dialogValidationObs != null){
			// Both collections must be non-empty: for example two checked sources and no selected
			// map give srcOk true and mapOk false, so OK is disabled. Since getUserFinalChoice
			// always puts both keys, containsKey is always true here.
			boolean srcOk = getUserFinalChoice().containsKey(IEngineDataParsingCenter.VisualizationPageType.SOURCES_PAGE) && !getUserFinalChoice().get(IEngineDataParsingCenter.VisualizationPageType.SOURCES_PAGE).isEmpty();
			boolean mapOk = getUserFinalChoice().containsKey(IEngineDataParsingCenter.VisualizationPageType.MAPPING_PAGE) && !getUserFinalChoice().get(IEngineDataParsingCenter.VisualizationPageType.MAPPING_PAGE).isEmpty();
			dialogValidationObs.toggleOkEnabledButton(srcOk && mapOk);
		}
	}

	public VisualizationExitCode getExitState(){
		return exitState;
	}
	
	public void setExitState(VisualizationExitCode exitState){
		this.exitState = exitState;
	}
	
	protected A3DChoiceMappingFilesHierarchTable getChoiceMapFileTable(){
		if (choiceMapFileTable == null){
			choiceMapFileTable = new A3DChoiceMappingFilesHierarchTable(this);
			choiceMapFileTable.setBorder(BorderFactory.createCompoundBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), "Liste des fichiers de mappage", 4, 1),
					BorderFactory.createEmptyBorder(6, 0, 6, 0)));
		}
		
		return choiceMapFileTable;
	}
}
