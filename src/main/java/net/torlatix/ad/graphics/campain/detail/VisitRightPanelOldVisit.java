package net.torlatix.ad.graphics.campain.detail;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.torlatix.ad.graphics.campain.detail.Observers.IOldVisitObserver;
import net.torlatix.ad.objects.campain.AuditDiagnosticCampainPerimeter;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;

/**
 * 
 * Classe implémentant le panel de droite -> Anciennes visites
 *
 */
public class VisitRightPanelOldVisit extends JPanel {

	private static final long serialVersionUID = 2626792622492140807L;
	private OldVisitPanel oldVisit;
	
	private List<IOldVisitObserver> listObserver;

	/**
	 * Constructor
	 */
	public VisitRightPanelOldVisit() {
		super(new BorderLayout());
		// initGUI runs before initEvents, and both go through getOldVisit(), so they share one
		// OldVisitPanel instance.
		initGUI();
		initEvents();
	}
	
	/**
	 * Initialisation de l'interface graphique
	 */
	public void initGUI() {
		add(getOldVisit(), BorderLayout.CENTER);
		setBorder(BorderFactory.createTitledBorder("Anciennes visites"));
	}

	public void initEvents() {
		
		// One forwarding observer is attached once; observers added later through addObserver are
		// reached because the list is read on each event.
		getOldVisit().addObserver(new IOldVisitObserver() {
			
			public void onOldVisitAdded(Map<String,GMAOObject> map) {
				// The list is iterated directly, so an observer that adds or removes observers
				// during the callback would make the loop throw.
				for (IOldVisitObserver obs : getListObserver()) {
					obs.onOldVisitAdded(map);
				}
			}

			public void onOldVisitDeleted(GMAOObject visit) {
				for (IOldVisitObserver obs : getListObserver()) {
					obs.onOldVisitDeleted(visit);
				}
			};
		});	
	}
	
	/**
	 * Initialise la vue contenant l'interface graphique des anciennes visites
	 * relative a la selection de lieux.
	 * @return OldVisitPanel
	 */
	private OldVisitPanel getOldVisit() {
		if (oldVisit == null) {
			oldVisit = new OldVisitPanel();
		}
		return oldVisit;
	}

	/**
	 * Permet de mettre à jour les anciennes visites.
	 * @param currentBatiment
	 */
	public void updateBatimentOldVisitPanel(IGTPObject currentBatiment) {
		getOldVisit().updateBatimentOldVisitPanel(currentBatiment);
	}
	
	/**
	 * Permet de mettre à jour le type de visite actuellement selectionné.
	 * @param visitType
	 */
	public void updateVisiteType(IGTPEnumValue visitType) {
		getOldVisit().updateVisiteType(visitType);
	}
	
	/**
	 * Permet de retourner la liste des observers.
	 * @return List<IOldVisitObserver>, la liste des observers
	 */
	private List<IOldVisitObserver> getListObserver() {
		// Created lazily, so an empty list is returned instead of null and events with no
		// observers do nothing.
		if (listObserver == null) {
			listObserver = new ArrayList<IOldVisitObserver>();
		}
		return listObserver;
	}

	/**
	 * Permet de mettre à jour la table des anciennes visites.
	 * @param map
	 */
	public void updateOldVisitTable(Map <Set<IGTPObject>,AuditDiagnosticCampainPerimeter> map) {
		getOldVisit().updateOldVisitTable(map);
	}

	/**
	 * Permet de mettre à jour les champs en lecture seule
	 */
	public void updateReadOnlyField() {
		getOldVisit().updateReadOnlyField();
	}

	/**
	 * Permet de mettre à jour l'identifiant du campagne
	 */
	public void updateCampainId(String objectId) {
		getOldVisit().updateCampainId(objectId);
	}

	/**
	 * Permet d'activer ou de désactiver le panel des anciennes visites
	 * @param b
	 */
	public void enabledOldVisitPanel(boolean b) {
		getOldVisit().setEnabled(b);
		
	}

	/**
	 * Permet d'ajouter un observer pour ce panel
	 * @param obs
	 */
	public void addObserver(IOldVisitObserver obs) {
		getListObserver().add(obs);
	}
	
	/**
	 * Permet de supprimer un observer de la liste des observers
	 * pour ce panel.
	 */
	public void removeOserver(IOldVisitObserver obs) {
		// Removes only the first matching entry; an observer added twice stays registered once.
		getListObserver().remove(obs);
	}
}
