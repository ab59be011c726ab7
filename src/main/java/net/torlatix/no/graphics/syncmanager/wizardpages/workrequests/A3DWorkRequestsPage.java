/*
 * Wizard page showing work requests in tabs: an ongoing tab always, and a received tab only when
 * the received panel reports that the user coordinates the places. Both panels are created lazily,
 * and each is set as the other's DT observer, so a check in one can reach the other. The received
 * panel takes its places from getCheckedFilteredPlaces, which narrows the stored desired places to
 * the coordinated ones.
 */
package net.torlatix.no.graphics.syncmanager.wizardpages.workrequests;

import com.jidesoft.swing.JideTabbedPane;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.no.graphics.syncmanager.wizardpages.A3DNomadeAbstractPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.workrequests.ongoing.OnGoingWorkRequestsSyncPanel;
import net.torlatix.no.graphics.syncmanager.wizardpages.workrequests.received.ReceivedWorkRequestsSyncPanel;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class A3DWorkRequestsPage extends A3DNomadeAbstractPage {
	
	private static final long	serialVersionUID	= 5523396188424276701L;
	
	private JideTabbedPane syncWorkTabbedPane;
	private OnGoingWorkRequestsSyncPanel            onGoingWorkRequests;
	private ReceivedWorkRequestsSyncPanel           receivedWorkRequests;
	
	private List<IGTPObject> desiredPlaces;
	
	public A3DWorkRequestsPage() {
		super(
				NomadeSyncPageType.WORK_REQUESTS
				, Resources.getString("net.torlatix.no.graphics.syncmanager.pages.maintenance.title")
				, ImgResources.I_TRAVAUX_PROGRAMMATION
				);
	}//--------------------------------------------------------- Constructeur

	public JComponent createWizardContent() {
		return getSyncWorkTabbedPane();
	}//------------------------------------------------------------------------
	
	@Override
	public void setupWizardButtons() {
		super.setupWizardButtons();
		// BACK and NEXT get event 3301 on every showing, whatever the page contains.
		fireButtonEvent(3301, "BACK");
		fireButtonEvent(3301, "NEXT");
		fireButtonEvent(3300, "FINISH");
	}//------------------------------------------------------------------------
	
	private JideTabbedPane getSyncWorkTabbedPane() {
		if (syncWorkTabbedPane == null) {
			syncWorkTabbedPane = new JideTabbedPane();
		}
		return syncWorkTabbedPane;
	}//------------------------------------------------------------------------
	
	/**
	 * Rebuilds the tabs from scratch each time, so it can be called again after the coordinator
	 * state changes; when present, the received tab comes first.
	 */
	public void toggleReceivedPanel() {
		getSyncWorkTabbedPane().removeAll();
		boolean enbl = getReceivedWorkRequests().isTpCoordinatorOnPlaces();
		if (enbl) {
			getSyncWorkTabbedPane().addTab(Resources.getString("net.torlatix.no.graphics.syncmanager.pages.maintenance.received")
					, ImgResources.getImageIcon(ImgResources.F_DOWN_16x16)
					, getReceivedWorkRequests());
		}
		
		getSyncWorkTabbedPane().addTab(Resources.getString("net.torlatix.no.graphics.syncmanager.pages.maintenance.ongoing")
				, ImgResources.getImageIcon(ImgResources.F_UP_16x16)
				, getOnGoingWorkRequests());
	}//------------------------------------------------------------------------

	/**
	 * Read only by getCheckedFilteredPlaces; nothing in this class hands it to the ongoing panel,
	 * which keeps its own list.
	 */
	public void setDesiredPlaces(List<IGTPObject> desiredPlaces) {
		this.desiredPlaces = desiredPlaces;
	}//------------------------------------------------------------------------
	
	public List<IGTPObject> getDesiredPlaces() {
		return desiredPlaces;
	}//------------------------------------------------------------------------
	
	/**
	 * The field is assigned before getReceivedWorkRequests runs. That call builds the received
	 * panel and asks back for this one, finding it already set instead of recursing. Calling
	 * either getter first therefore wires both panels to each other.
	 */
	public OnGoingWorkRequestsSyncPanel getOnGoingWorkRequests() {
		if (onGoingWorkRequests == null) {
			onGoingWorkRequests = new OnGoingWorkRequestsSyncPanel();
			onGoingWorkRequests.setDtObserver(getReceivedWorkRequests());
		}
		return onGoingWorkRequests;
	}// -------------------------------------------------------------------------

	/**
	 * With a null or empty map, the stored list itself is returned, possibly null. Otherwise a
	 * copy keeps only places found among the map's values; for example, desired [A, B, C] with
	 * values {A, C} gives [A, C].
	 */
	protected List<IGTPObject> getCheckedFilteredPlaces(Map<String, IGTPObject> coordinatedPlaceMap) {
		
		if(!A3DUtils.mapNotNullOrEmpty(coordinatedPlaceMap)) {
			return getDesiredPlaces();
		} else {
			
			List<IGTPObject> lstOrgPlaces = getDesiredPlaces();
			
			if (lstOrgPlaces != null && coordinatedPlaceMap != null) {
				
				List<IGTPObject> tmp = new ArrayList<IGTPObject>(lstOrgPlaces);
				lstOrgPlaces = new ArrayList<IGTPObject>(lstOrgPlaces);
				for (IGTPObject cObj : tmp) {
					if(!coordinatedPlaceMap.containsValue(cObj)) {
						// Only the returned copy is reduced; the stored desired places stay
						// whole.
						lstOrgPlaces.remove(cObj);
					}
				}
				
				tmp.clear();
			}
			
			return lstOrgPlaces;
			
		}
		
	}// -------------------------------------------------------------------------

	public ReceivedWorkRequestsSyncPanel getReceivedWorkRequests() {
		if (receivedWorkRequests == null) {
			

			receivedWorkRequests = new ReceivedWorkRequestsSyncPanel(){						
				private static final long	serialVersionUID	= 3599536046406195866L;

				@Override
				protected List<IGTPObject> getFilteredPlaces() {
					
					return A3DWorkRequestsPage.this.getCheckedFilteredPlaces(coordinatedPlaceMap);
					
				}
			};

			receivedWorkRequests.setDtObserver(getOnGoingWorkRequests());
			
		}// endif receivedWorkRequests == null
		
		return receivedWorkRequests;
	}// -------------------------------------------------------------------------
	
}//==================================================== FIN DE LA CLASSE ====
