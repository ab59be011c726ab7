/*
 * Wraps a BatimentHierarchicalTable in a titled panel and relays its selection events to
 * registered IVisitBatimentLeftObserver listeners, replacing each table wrapper with the GTP
 * object of its place. The update and selection methods pass straight through to the table, so
 * callers drive the table only through this panel. The constructor lays out the table before
 * wiring events, and both steps reach the same table instance through the lazy getter.
 */
package net.torlatix.ad.graphics.campain.detail;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import net.torlatix.ad.graphics.campain.detail.Observers.IBatimentHierachicalTableObserver;
import net.torlatix.ad.graphics.campain.detail.Observers.IVisitBatimentLeftObserver;
import net.torlatix.ad.graphics.campain.table.BatimentHierarchicalTable;
import net.torlatix.ad.graphics.campain.table.model.BatimentVisitorOldVisitWrapper;
import net.torlatix.ad.objects.campain.AuditDiagnosticCampainPerimeter;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public class VisitBatimentLeftPanel extends JPanel {

	private static final long						serialVersionUID	= -1823292631866354320L;
	/**
	 * Created on first access by getListObserver, so it is never null inside this class. Observers
	 * are notified in the order they were added.
	 */
	private List<IVisitBatimentLeftObserver>		listObserver;

	// Panel
	private BatimentHierarchicalTable			listBatiment;

	//Constructeur
	public VisitBatimentLeftPanel() {
		super(new BorderLayout());
		// On initialise les panels
		initGUI();
		// On initialise les liste d'events
		initEvents();
	}

	//Panel
	public void initGUI() {
		//liste batiment
		add(getBatimentPanel(), BorderLayout.CENTER);
		setBorder(BorderFactory.createTitledBorder("Lieux"));
	}

	public void initEvents() {
		// Registers one adapter on the table. Calling initEvents again would add a second adapter,
		// and every event would then reach the observers twice.
		getBatimentPanel().addObserver(new IBatimentHierachicalTableObserver() {

			@Override
			public void onValueChanged(BatimentVisitorOldVisitWrapper value) {
				if (!getListObserver().isEmpty()) {
					for (IVisitBatimentLeftObserver obs : getListObserver()) {
						// A null wrapper is forwarded as a null value instead of being unwrapped.
						if (value != null) {
							obs.onValueChanged(value.getPlace().getGTPObject());
						} else {
							obs.onValueChanged(null);
						}
					}
				}
			}

			@Override
			public void onMultipleValueChanged(List<BatimentVisitorOldVisitWrapper> lstWrapper) {
				if (!getListObserver().isEmpty()) {
					for (IVisitBatimentLeftObserver obs : getListObserver()) {
						if (lstWrapper != null) {
							// A new list is built for each observer, so no two observers share a
							// list. With two wrappers and three observers, three lists of two
							// objects each are built.
							List<IGTPObject> lstObj = new ArrayList<IGTPObject>();
							for (BatimentVisitorOldVisitWrapper wrapper : lstWrapper) {
								lstObj.add(wrapper.getPlace().getGTPObject());
							}
							obs.onMultipleValueChanged(lstObj);
						} else {
							obs.onMultipleValueChanged(null);
						}
					}
				}
			}
		});
	}

	public void setSelection() {
		getBatimentPanel().setSelection();
	}

	public void updateBatimentVisitList(Map<IGTPObject, List<IGTPViewNode>> mapViewNodes, Map<IGTPObject, IGTPObject> mapParent,
			Map<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> mapPerimeter, boolean multipleSelection) {
		getBatimentPanel().updateBatimentVisitList(mapViewNodes, mapParent, mapPerimeter, multipleSelection);
	}

	public void updateSelection() {
		getBatimentPanel().updateSelection();
	}

	public void initializeNoSelection(boolean b) {
		getBatimentPanel().initializeNoSelection(b);
	}

	//getter
	private BatimentHierarchicalTable getBatimentPanel() {
		if (listBatiment == null) {
			listBatiment = new BatimentHierarchicalTable();
			// Set once, when the table is first created. It lets several disjoint rows be selected
			// at the same time, which is what feeds the multiple-value path above.
			listBatiment.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		return listBatiment;
	}

	private List<IVisitBatimentLeftObserver> getListObserver() {
		if (listObserver == null) {
			listObserver = new ArrayList<IVisitBatimentLeftObserver>();
		}
		return listObserver;
	}

	public void updatePlaceSelectionAfterLoading() {
		getBatimentPanel().updatePlaceSelectionAfterLoading();
	}

	public void addObserver(IVisitBatimentLeftObserver obs) {
		getListObserver().add(obs);
	}

	public void removeObserver(IVisitBatimentLeftObserver obs) {
		getListObserver().remove(obs);
	}
}
