/*
 * Top-level visit selection panel: a horizontal split with the place selection on the left and the
 * visitor and old-visit choice on the right, under a titled border. It merges the events of both
 * sides into one IVisitPanelObserver stream, so a controller needs to observe only this panel. In
 * the other direction, its update methods forward each command to the side that owns the data:
 * place lists, selection and the quick-search tree go left; visitor, visit type, old visits,
 * rights and campaign id go right. The constructor runs initGUI before initEvents, so the
 * listeners attach to the child instances already laid out.
 */
package net.torlatix.ad.graphics.campain.detail;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import net.torlatix.ad.graphics.campain.detail.Observers.IVisitLeftPanelObserver;
import net.torlatix.ad.graphics.campain.detail.Observers.IVisitPanelObserver;
import net.torlatix.ad.graphics.campain.detail.Observers.IVisitRightPanelObserver;
import net.torlatix.ad.objects.campain.AuditDiagnosticCampainPerimeter;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;

public class VisitPanel extends JPanel {

	private static final long			 serialVersionUID	= -2588840799405258576L;

	private VisitLeftPanel				 leftPanel;
	private VisitRightPanel				 rightPanel;
	private List<IVisitPanelObserver>	 listObserver;

	//Constructeur
	public VisitPanel() {
		super(new BorderLayout());
		// On initialise les panels
		initGUI();
		// On initialise les liste d'events
		initEvents();
	}

	//Panel
	public void initGUI() {
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, getLeftPanel(), getRightPanel());
		// The left side starts 400 pixels wide.
		splitPane.setDividerLocation(400);
		add(splitPane);
		setBorder(BorderFactory.createTitledBorder("Choix du visiteur et des anciennes visites"));
	}

	public void initEvents() {
		// Right-side events are passed on with the same arguments: old visits added, objects
		// chosen for a relation type, and the delete-visitor click.
		getRightPanel().addObserver(new IVisitRightPanelObserver() {

			@Override
			public void onOldVisitAdded(Map<String, GMAOObject> oldVisits) {
				if (!getListObserver().isEmpty()) {
					for (IVisitPanelObserver obs : getListObserver()) {
						obs.onOldVisitAdded(oldVisits);
					}
				}
			}

			@Override
			public void onOldVisitDeleted(GMAOObject visit) {
			}

			@Override
			public void onIGTPObjectsChoosen(List<IGTPObject> selectedObjects, IGTPRelationTypeNode relationType) {
				if (!getListObserver().isEmpty()) {
					for (IVisitPanelObserver obs : getListObserver()) {
						obs.onIGTPObjectsChoosen(selectedObjects, relationType);
					}
				}
			}

			@Override
			public void onDeleteVisitorClicked() {
				if (!getListObserver().isEmpty()) {
					for (IVisitPanelObserver obs : getListObserver()) {
						obs.onDeleteVisitorClicked();
					}
				}
			}
		});

		// Left-side events are passed on unchanged: single and multiple place selection changes,
		// including the null values the building panel can send.
		getLeftPanel().addObserver(new IVisitLeftPanelObserver() {

			@Override
			public void onValueChanged(Object value) {
				if (!getListObserver().isEmpty()) {
					for (IVisitPanelObserver obs : getListObserver()) {
						obs.onValueChanged(value);
					}
				}
			}

			@Override
			public void onMultipleValueChanged(List<IGTPObject> lstObj) {
				if (!getListObserver().isEmpty()) {
					for (IVisitPanelObserver obs : getListObserver()) {
						obs.onMultipleValueChanged(lstObj);
					}
				}
			}
		});
	}

	public void setSelection() {
		getLeftPanel().setSelection();
	}

	//Getter
	private VisitLeftPanel getLeftPanel() {
		if (leftPanel == null) {
			leftPanel = new VisitLeftPanel();
		}
		return leftPanel;
	}

	private VisitRightPanel getRightPanel() {
		if (rightPanel == null) {
			rightPanel = new VisitRightPanel();
		}
		return rightPanel;
	}

	private List<IVisitPanelObserver> getListObserver() {
		if (listObserver == null) {
			listObserver = new ArrayList<IVisitPanelObserver>();
		}
		return listObserver;
	}

	/**
	 * The visitor and its enabled flag end up in the visitor part of the right side.
	 */
	public void updateVisitorbatiment(IGTPObject visitor, boolean enabled) {
		getRightPanel().updateVisitorbatiment(visitor, enabled);
	}

	public void updateBatimentVisitList(Map<IGTPObject, List<IGTPViewNode>> mapViewNodes, Map<IGTPObject, IGTPObject> mapParent,
			Map<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> mapPerimeter, boolean multipleSelection) {
		getLeftPanel().updateBatimentVisitList(mapViewNodes, mapParent, mapPerimeter, multipleSelection);
	}

	public void updateQuickSearchTree(Map<IGTPObject, List<IGTPViewNode>> mapBatimentSelected) {
		getLeftPanel().updateQuickSearchTree(mapBatimentSelected);
	}

	public void updateBatimentOldVisitPanel(IGTPObject currentBatiment) {
		getRightPanel().updateBatimentOldVisitPanel(currentBatiment);
	}

	public void updateVisiteType(IGTPEnumValue visitType) {
		getRightPanel().updateVisiteType(visitType);
	}

	public void updateOldVisitTable(Map<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> mapPerimeter) {
		getRightPanel().updateOldVisitTable(mapPerimeter);
	}

	public void updateSelection() {
		getLeftPanel().updateSelection();
	}

	/**
	 * This passes the caller's flag. The right panel then refreshes both its visitor part and its
	 * old-visit part.
	 */
	public void updateReadOnlyField(boolean enableVisitorEdition) {
		getRightPanel().updateReadOnlyField(enableVisitorEdition);
	}

	/**
	 * Refreshes only the old-visit part's read-only state. The visitor part is left as it is.
	 */
	public void updateVisitRightAcess() {
		getRightPanel().updateVisitRightAcess();

	}

	/**
	 * Delegates to the right panel's updateUserRightAcess. That method calls the visitor part's
	 * updateReadOnlyField with false and leaves the old-visit part untouched.
	 */
	public void updateUserRightAccess() {
		getRightPanel().updateUserRightAcess();
	}

	public void updateCampainId(String objectId) {
		getRightPanel().updateCampainId(objectId);
	}

	public void enabledOldVisitPanel(boolean enabled) {
		getRightPanel().enabledOldVisitPanel(enabled);
	}

	public void updateQuickSearchTreeMultipleSelection(Map<IGTPObject, List<IGTPViewNode>> mapViewNodes) {
		getLeftPanel().updateQuickSearchTreeMultipleSelection(mapViewNodes);
	}

	/**
	 * The right panel hands this list to its visitor part, not to its old-visit part.
	 */
	public void updateBatimentOldVisitPanelMultipleSelection(List<IGTPObject> lstObj) {
		getRightPanel().updateBatimentOldVisitPanelMultipleSelection(lstObj);
	}

	public void updatePlaceSelectionAfterLoading() {
		getLeftPanel().updatePlaceSelectionAfterLoading();
	}

	/**
	 * Both flags reach the visitor part unchanged.
	 */
	public void updateMultipleSelection(boolean multipleSelection, boolean isVisitor) {
		getRightPanel().updateMultipleSelection(multipleSelection, isVisitor);
	}

	public void enabledVisitorPanel(boolean enabled) {
		getRightPanel().enabledVisitorPanel(enabled);
	}

	public void initializeNoSelection(boolean b) {
		getLeftPanel().initializeNoSelection(b);
	}

	//Add and remove
	public void addObserver(IVisitPanelObserver obs) {
		getListObserver().add(obs);
	}

	/**
	 * Removes one registration of the observer. If it was added twice, it keeps receiving each
	 * event once.
	 */
	public void removeObserver(IVisitPanelObserver obs) {
		getListObserver().remove(obs);
	}
}
