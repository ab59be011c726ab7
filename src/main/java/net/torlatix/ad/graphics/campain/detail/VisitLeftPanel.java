/*
 * Stacks the building panel above the quick-search tree panel in a vertical split and gives one
 * facade over both. Place selection events from the building panel are relayed unchanged to this
 * panel's IVisitLeftPanelObserver listeners; the tree panel gets no listener here. Update calls
 * are routed by purpose: building list, selection and loading calls go to the upper panel, and
 * quick-search tree calls go to the lower one. Both child panels are created lazily, on first use
 * in initGUI.
 */
package net.torlatix.ad.graphics.campain.detail;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import net.torlatix.ad.graphics.campain.detail.Observers.IVisitBatimentLeftObserver;
import net.torlatix.ad.graphics.campain.detail.Observers.IVisitLeftPanelObserver;
import net.torlatix.ad.objects.campain.AuditDiagnosticCampainPerimeter;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public class VisitLeftPanel extends JPanel {

	private static final long				serialVersionUID	= 1051956491292872266L;

	private VisitTreeLeftPanel				visitTreePanel;
	private VisitBatimentLeftPanel			visitBatimentPanel;

	private List<IVisitLeftPanelObserver>	listObserver;

	//Constructeur
	public VisitLeftPanel() {
		super(new BorderLayout());
		// On initialise les panels
		initGUI();
		// On initialise les liste d'events
		initEvents();
	}

	//Panel
	public void initGUI() {
		//liste batiment et arbre
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, getVisitBatimentLeftpanel(), getVisitTreeLeftPanel());
		// Places the divider 300 pixels from the top, giving the building list that height when
		// the split is first shown.
		splitPane.setDividerLocation(300);
		add(splitPane);
	}

	public void initEvents() {
		// Only the building panel is listened to. The relay passes on the same object or list
		// reference it receives, without copying it.
		getVisitBatimentLeftpanel().addObserver(new IVisitBatimentLeftObserver() {

			@Override
			public void onValueChanged(Object value) {
				if (!getListObservers().isEmpty()) {
					for (IVisitLeftPanelObserver obs : getListObservers()) {
						obs.onValueChanged(value);
					}
				}
			}

			@Override
			public void onMultipleValueChanged(List<IGTPObject> lstObj) {
				if (!getListObservers().isEmpty()) {
					for (IVisitLeftPanelObserver obs : getListObservers()) {
						obs.onMultipleValueChanged(lstObj);
					}
				}
			}
		});
	}

	//Getter
	private VisitTreeLeftPanel getVisitTreeLeftPanel() {
		if (visitTreePanel == null) {
			visitTreePanel = new VisitTreeLeftPanel();
		}
		return visitTreePanel;
	}

	private VisitBatimentLeftPanel getVisitBatimentLeftpanel() {
		if (visitBatimentPanel == null) {
			visitBatimentPanel = new VisitBatimentLeftPanel();
		}
		return visitBatimentPanel;
	}

	private List<IVisitLeftPanelObserver> getListObservers() {
		if (listObserver == null) {
			listObserver = new ArrayList<IVisitLeftPanelObserver>();
		}
		return listObserver;
	}

	public void updateBatimentVisitList(Map<IGTPObject, List<IGTPViewNode>> mapViewNodes, Map<IGTPObject, IGTPObject> mapParent,
			Map<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> mapPerimeter, boolean multipleSelection) {
		getVisitBatimentLeftpanel().updateBatimentVisitList(mapViewNodes, mapParent, mapPerimeter, multipleSelection);
	}

	/**
	 * The tree is filled from a map of each selected building to its view nodes. This panel only
	 * delegates and keeps no reference to the map.
	 */
	public void updateQuickSearchTree(Map<IGTPObject, List<IGTPViewNode>> mapBatimentSelected) {
		getVisitTreeLeftPanel().updateQuickSearchTree(mapBatimentSelected);
	}

	public void updateSelection() {
		getVisitBatimentLeftpanel().updateSelection();
	}

	public void updatePlaceSelectionAfterLoading() {
		getVisitBatimentLeftpanel().updatePlaceSelectionAfterLoading();
	}

	public void setSelection() {
		getVisitBatimentLeftpanel().setSelection();
	}

	public void updateQuickSearchTreeMultipleSelection(Map<IGTPObject, List<IGTPViewNode>> mapViewNodes) {
		getVisitTreeLeftPanel().updateQuickSearchTreeMultipleSelection(mapViewNodes);
	}

	/**
	 * The flag is passed unchanged to the building table, which decides how to apply it.
	 */
	public void initializeNoSelection(boolean b) {
		getVisitBatimentLeftpanel().initializeNoSelection(b);
	}

	//Add and remove
	public void addObserver(IVisitLeftPanelObserver obs) {
		getListObservers().add(obs);
	}

	public void removeObserver(IVisitLeftPanelObserver obs) {
		// Removes only the first registration of the observer. An observer added twice still gets
		// each event once afterwards.
		getListObservers().remove(obs);
	}

}
