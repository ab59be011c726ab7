/*
 * Stacks the visitor choice panel above the old-visit panel in a vertical split and merges their
 * events into one IVisitRightPanelObserver stream. Visitor events (objects chosen for a relation
 * type, the delete-visitor click) and old-visit additions are relayed with the same arguments.
 * Update methods dispatch to the sub-panel that owns each concern. The read-only methods differ in
 * which sub-panels they refresh, so the choice of method matters when rights change.
 */
package net.torlatix.ad.graphics.campain.detail;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import net.torlatix.ad.graphics.campain.detail.Observers.IOldVisitObserver;
import net.torlatix.ad.graphics.campain.detail.Observers.IVisitRightPanelObserver;
import net.torlatix.ad.graphics.campain.detail.Observers.IVisitRightPanelVisitorObserver;
import net.torlatix.ad.objects.campain.AuditDiagnosticCampainPerimeter;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;

public class VisitRightPanel extends JPanel {

	private static final long				 serialVersionUID	= 7446707711085137398L;

	private VisitRightPanelVisitor			 visitorPanel;
	private VisitRightPanelOldVisit			 oldVisitPanel;

	private List<IVisitRightPanelObserver>	 listObserver;

	//Constructeur
	public VisitRightPanel() {
		super(new BorderLayout());
		// On initialise les panels
		initGUI();
		// On initialise les liste d'events
		initEvents();
	}

	//Panel
	public void initGUI() {
		// No divider location is set, so the split uses the preferred size of the upper sub-panel.
		// Both sub-panels are created here through the lazy getters, before initEvents attaches to
		// them.
		add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, getRightPanelVisitor(), getRightPanelOldVisit()));
	}

	public void initEvents() {
		getRightPanelVisitor().addObserver(new IVisitRightPanelVisitorObserver() {

			@Override
			public void onIGTPObjectsChoosen(List<IGTPObject> selectedObjects, IGTPRelationTypeNode relationType) {
				if (!getListObserver().isEmpty()) {
					for (IVisitRightPanelObserver obs : getListObserver()) {
						obs.onIGTPObjectsChoosen(selectedObjects, relationType);
					}
				}
			}

			@Override
			public void onDeleteVisitorClicked() {
				// There is no emptiness check here. With no observers the loop simply runs zero
				// times, which behaves the same as the guarded loop above.
				for (IVisitRightPanelObserver obs : getListObserver()) {
					obs.onDeleteVisitorClicked();
				}
			}
		});
		getRightPanelOldVisit().addObserver(new IOldVisitObserver() {

			@Override
			public void onOldVisitAdded(Map<String, GMAOObject> oldVisits) {
				// Each observer receives the same map instance, keyed by String, so a change one
				// observer makes to it is seen by the observers notified after it.
				for (IVisitRightPanelObserver obs : getListObserver()) {
					obs.onOldVisitAdded(oldVisits);
				}
			}

			@Override
			public void onOldVisitDeleted(GMAOObject visit) {
			}
		});
	}

	//Getter
	private VisitRightPanelVisitor getRightPanelVisitor() {
		if (visitorPanel == null) {
			visitorPanel = new VisitRightPanelVisitor();
		}

		return visitorPanel;
	}

	private VisitRightPanelOldVisit getRightPanelOldVisit() {
		if (oldVisitPanel == null) {
			oldVisitPanel = new VisitRightPanelOldVisit();
		}
		return oldVisitPanel;
	}

	private List<IVisitRightPanelObserver> getListObserver() {
		if (listObserver == null) {
			listObserver = new ArrayList<IVisitRightPanelObserver>();
		}
		return listObserver;
	}

	public void updateVisitorbatiment(IGTPObject visitor, boolean enabled) {
		getRightPanelVisitor().updateVisitorbatiment(visitor, enabled);
	}

	public void updateBatimentOldVisitPanel(IGTPObject currentBatiment) {
		getRightPanelOldVisit().updateBatimentOldVisitPanel(currentBatiment);
	}

	public void updateVisiteType(IGTPEnumValue visitType) {
		getRightPanelOldVisit().updateVisiteType(visitType);
	}

	public void updateOldVisitTable(Map<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> mapPerimeter) {
		getRightPanelOldVisit().updateOldVisitTable(mapPerimeter);
	}

	/**
	 * Refreshes both parts: the visitor part with the given flag, and the old-visit part through
	 * its no-argument refresh.
	 */
	public void updateReadOnlyField(boolean enableVisitorEdition) {
		getRightPanelVisitor().updateReadOnlyField(enableVisitorEdition);
		getRightPanelOldVisit().updateReadOnlyField();
	}

	/**
	 * Only the old-visit part is refreshed; visitor editing is unchanged.
	 */
	public void updateVisitRightAcess() {
		getRightPanelOldVisit().updateReadOnlyField();

	}

	/**
	 * Only the visitor part is refreshed, and always with false, whatever the caller's rights.
	 */
	public void updateUserRightAcess() {
		getRightPanelVisitor().updateReadOnlyField(false);
	}

	public void updateCampainId(String objectId) {
		getRightPanelOldVisit().updateCampainId(objectId);
	}

	public void enabledOldVisitPanel(boolean enabled) {
		getRightPanelOldVisit().enabledOldVisitPanel(enabled);
	}

	/**
	 * The selected objects go to the visitor part, not to the old-visit part that receives the
	 * single-building update.
	 */
	public void updateBatimentOldVisitPanelMultipleSelection(List<IGTPObject> lstObj) {
		getRightPanelVisitor().updateBatimentOldVisitPanelMultipleSelection(lstObj);
	}

	public void updateMultipleSelection(boolean multipleSelection, boolean isVisitor) {
		getRightPanelVisitor().updateMultipleSelection(multipleSelection, isVisitor);
	}

	public void enabledVisitorPanel(boolean enabled) {
		getRightPanelVisitor().enabledVisitorPanel(enabled);
	}

	//Add and remove
	public void addObserver(IVisitRightPanelObserver obs) {
		// Observers are notified in the order added. The same observer added twice is notified
		// twice per event.
		getListObserver().add(obs);
	}

	public void removeObserver(IVisitRightPanelObserver obs) {
		getListObserver().remove(obs);
	}
}
