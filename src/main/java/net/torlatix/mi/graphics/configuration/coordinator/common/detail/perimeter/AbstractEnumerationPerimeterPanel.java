package net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.domain.AbstractDomainListPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.domain.DomainPanelContainer;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IAlreadyDonePlacesPanelObserver;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.shared.coordinator.perimeter.AbstractPerimeterPanel;
import net.torlatix.shared.rightmanager.RightManager;

import org.apache.commons.collections.CollectionUtils;

public abstract class AbstractEnumerationPerimeterPanel extends AbstractPerimeterPanel<Collection<IGTPEnumValue>> {
	private static final long serialVersionUID = -3943680063060402920L;

	private static final String TITLE_DOMAIN = "Domaines coordonnés";

	/**
	 * Place whose coverage the domain panel currently edits; it is null until the tree reports a
	 * selection, and while null, coverage edits and apply are ignored.
	 */
	private IGTPObject currentPlace = null;

	private JSplitPane splitPane1;
	private PlacesChoicePanel placesPanel;
	private JPanel panel1;
	private AbstractDomainListPanel domainPanel;
	private AlreadyDonePlacesPanel alreadyDonePlacesPanel;

	/**
	 * Place id to checked values; initData replaces the whole map, and manageCoverageChanged
	 * mutates the stored lists in place.
	 */
	private Map<String, List<IGTPEnumValue>> listOfDomains;
	private boolean haveDomainAccess;

	private DomainPanelContainer domainPanelContainer;

	/**
	 * The components must exist before initUI and initEvents, which use them, so initComponents
	 * runs first.
	 */
	public AbstractEnumerationPerimeterPanel() {
		super();
		initComponents();
		listOfDomains = new HashMap<String, List<IGTPEnumValue>>();
		currentPlace = null;
		initUI();
		initEvents();
	}

	@Override
	public void destroyPanel() {
		// Clears each value list before the map itself, then drops every child reference.
		super.destroyPanel();
		currentPlace = null;
		splitPane1 = null;
		placesPanel = null;
		panel1 = null;

		if (domainPanel != null) {
			domainPanel.destroyPanel();
		}
		domainPanel = null;
		if (alreadyDonePlacesPanel != null) {
			alreadyDonePlacesPanel.destroyPanel();
		}
		alreadyDonePlacesPanel = null;

		if (listOfDomains != null) {
			for (Map.Entry<String, List<IGTPEnumValue>> cEntry : listOfDomains.entrySet()) {
				cEntry.getValue().clear();
			}
			listOfDomains.clear();
		}
		listOfDomains = null;
	}

	/**
	 * Coverage controls stay disabled until a checked place is selected in the tree.
	 */
	private void initUI() {
		// A l'init seuls les panels lieux sont disponibles
		domainPanelContainer.setEnabled(false);
	}

	// Gestion des interractions

	private void initEvents() {
		placesPanel.addObserver(new ObjectChoiceAdapterObserver() {
			@Override
			public void onCheckBoxStateChanged(Set<? extends Object> lstSelectedObj) {
				// Unchecked cast: the elements are treated as IGTPObject later in
				// manageCheckedPlacesChanged.
				@SuppressWarnings("unchecked")
				Set<Object> lstCheckedObj = (Set<Object>) lstSelectedObj;
				AbstractEnumerationPerimeterPanel.this.manageCheckedPlacesChanged(lstCheckedObj);
			}

			@Override
			public void onObjectSelected(Object obj) {
				AbstractEnumerationPerimeterPanel.this.manageSelectedPlacesChanged((IGTPObject) obj);
			}


		});

		alreadyDonePlacesPanel.addObserver(new IAlreadyDonePlacesPanelObserver() {
			@Override
			public void onPlaceSelected(IGTPObject obj) {
				AbstractEnumerationPerimeterPanel.this.applyCoverage(obj);
			}
		});

		domainPanel.addObserver(new ObjectChoiceAdapterObserver() {
			@Override
			public void onCheckBoxStateChanged(Set<? extends Object> lstCheckedObj) {
				@SuppressWarnings("unchecked")
				Set<IGTPEnumValue> lstCheckedEnum = (Set<IGTPEnumValue>) lstCheckedObj;
				AbstractEnumerationPerimeterPanel.this.manageCoverageChanged(lstCheckedEnum);
			}
		});
	}

	// Gestion des évènements

	protected void applyCoverage(IGTPObject selectedPlace) {
		// Copies the chosen place's values onto the current place; nothing happens if the chosen
		// place has no entry or no place is current. The new ArrayList keeps the two places
		// independent: applying A=[x,y] to B gives B its own [x,y], so later edits on B leave A
		// unchanged.
		if (listOfDomains.get(selectedPlace.getId()) != null) {
			if (currentPlace != null) {
				domainPanel.setSelection(listOfDomains.get(selectedPlace.getId()));
				// On modifie la liste de couverture de la place courante pour ne plus être liée à celle où on a appliqué la
				// couverture
				listOfDomains.put(currentPlace.getId(), new ArrayList<IGTPEnumValue>(listOfDomains.get(selectedPlace.getId())));
				sendObjectModified();
			}
		}
	}

	/**
	 * The first edit for a place creates its empty list; afterwards the list contents are replaced
	 * with the checked values rather than the list being swapped.
	 */
	protected void manageCoverageChanged(Set<IGTPEnumValue> lstCheckedValues) {
		if (currentPlace != null) {
			if (!listOfDomains.containsKey(currentPlace.getId())) {
				listOfDomains.put(currentPlace.getId(), new ArrayList<IGTPEnumValue>());
			}
			List<IGTPEnumValue> currentCoverage = listOfDomains.get(currentPlace.getId());

			currentCoverage.clear();
			currentCoverage.addAll(lstCheckedValues);

			sendObjectModified();
		}
	}

	/**
	 * currentPlace follows the tree selection even for an unchecked place, but coverage is enabled
	 * only when that place is in the checked map.
	 */
	protected void manageSelectedPlacesChanged(IGTPObject obj) {
		if (obj != null) {
			currentPlace = obj;

			// Le lieu en cours est géré dans la liste
			if (getMapOfCheckedPlaces().containsKey(obj.getId())) {

				if (currentPlace != null) {

					if (!listOfDomains.containsKey(currentPlace.getId())) {
						listOfDomains.put(currentPlace.getId(), new ArrayList<IGTPEnumValue>());
					}
					List<IGTPEnumValue> currentCoverage = listOfDomains.get(currentPlace.getId());

					domainPanel.setSelection(currentCoverage);

					enableCoverage(true);
					domainPanelContainer.checkBox();
				} else {
					enableCoverage(false);
				}
			} else {
				// Le lieu courant n'est pas géré dans la liste
				enableCoverage(false);

			}
		} else {
			// Aucun lieu sélectionné
			enableCoverage(false);
		}
	}

	/**
	 * The container, the domain list and the apply panel are toggled together.
	 */
	private void enableCoverage(boolean enable) {
		domainPanelContainer.setEnabled(enable);
		domainPanel.setEnabled(enable);
		alreadyDonePlacesPanel.setEnabled(enable);
	}

	/**
	 * Rebuilds the checked map from the full set. Re-running the selection logic disables coverage
	 * if the current place was just unchecked. Coverage lists of unchecked places stay in
	 * listOfDomains, but getPerimeterMap skips them.
	 */
	protected void manageCheckedPlacesChanged(Set<Object> lstCheckedObj) {
		getMapOfCheckedPlaces().clear();
		for (Object item : lstCheckedObj) {
			IGTPObject gtpObject = (IGTPObject) item;
			getMapOfCheckedPlaces().put(gtpObject.getId(), gtpObject);
		}

		if (currentPlace != null) {
			manageSelectedPlacesChanged(currentPlace);
		}

		fillAlreadyDonePlacesCombo();

		sendObjectModified();
	}

	// Données...

	/**
	 * Remplissage de la liste déroulante des couvertures déjà renseignées
	 */
	protected void fillAlreadyDonePlacesCombo() {
		alreadyDonePlacesPanel.fillAlreadyDonePlacesCombo(getMapOfCheckedPlaces().values());
	}

	@Override
	public void initData(Coordinator c) {
		// The checked places must be set before initRights, which checks rights on their ids.
		setMapOfCheckedPlaces(placesPanel.initData(c));
		listOfDomains = domainPanelContainer.initData(c);
		initRights();

		// Without both rights, the tree selection, the domain update and the combo are left
		// unfilled.
		if (havePerimeterAccess()) {
			placesPanel.setSelection(getMapOfCheckedPlaces(), getSearchedObjPathByViewMap());

			// Mise à jour des domaines pour le lieu sélectionné dans l'arbre
			manageSelectedPlacesChanged(placesPanel.getSelectedObject());
			fillAlreadyDonePlacesCombo();
			splitPane1.setDividerLocation(400);
		}
	}

	protected void initRights() {
		// Rights are computed once per instance; later initData calls reuse the first result.
		if (!rightsLoaded) {
			rightsLoaded = true;
			this.havePlacesAccess = checkReachableObjects(getMapOfCheckedPlaces().keySet(), getSpatialViewMap());
			this.haveDomainAccess = checkDomainRights();
		}

	}

	@Override
	protected abstract Map<IGTPViewType, List<IGTPView>> getSpatialViewMap();

	private boolean checkDomainRights() {
		// Checks the right on the subclass's attribute type in the current workspace.
		return RightManager.getInstance().getAttributTypeRightAccess(DeskTopFrame.getCurrentWorkspace().getId(), getDomainA3DAttributTypeId(), null, true);
	}

	@Override
	public Map<Set<IGTPObject>, Collection<IGTPEnumValue>> getPerimeterMap() {
		Map<Set<IGTPObject>, Collection<IGTPEnumValue>> normalizedMapOfCoverage = new HashMap<Set<IGTPObject>, Collection<IGTPEnumValue>>();
		for (Map.Entry<String, List<IGTPEnumValue>> entrySet : listOfDomains.entrySet()) {
			Set<IGTPObject> currentListOfPlaces = null;
			// Recherche d'une liste de place qui contiennent la même liste de valeurs
			for (Map.Entry<Set<IGTPObject>, Collection<IGTPEnumValue>> entryCoverageMap : normalizedMapOfCoverage.entrySet()) {
				// Only the first matching group receives the place, because of the break.
				if (CollectionUtils.isEqualCollection(entryCoverageMap.getValue(), entrySet.getValue())) {
					// Rajout de la place à la liste existante du domaine s'il elle est gérée et existe
					if (getMapOfCheckedPlaces().get(entrySet.getKey()) != null) {
						currentListOfPlaces = entryCoverageMap.getKey();
						currentListOfPlaces.add(getMapOfCheckedPlaces().get(entrySet.getKey()));
						break;
					}
				}
			}
			// Aucune liste contenant la même liste de valeurs
			if (currentListOfPlaces == null) {
				// Ajout d'une nouvelle liste si le lieu est géré
				if (getMapOfCheckedPlaces().get(entrySet.getKey()) != null) {
					currentListOfPlaces = new HashSet<IGTPObject>();
					currentListOfPlaces.add(getMapOfCheckedPlaces().get(entrySet.getKey()));
					normalizedMapOfCoverage.put(currentListOfPlaces, entrySet.getValue());
				}
			}
		}

		return normalizedMapOfCoverage;
	}

	@Override
	public boolean checkValidity() {
		boolean valid = true;

		return valid;
	}

	// Getters

	public boolean haveDomainAccess() {
		return haveDomainAccess;
	}

	/**
	 * Set by initRights; false until it runs.
	 */
	public boolean havePlacesAccess() {
		return havePlacesAccess;
	}

	// Getters abstraits

	protected abstract AbstractDomainListPanel getDomainPanel();

	protected abstract PlacesChoicePanel getPlacesChoicesPanel();

	protected abstract String getDomainA3DAttributTypeId();

	// Composition graphique

	private void initComponents() {

		// Initialisation

		splitPane1 = new JSplitPane();
		// These abstract getters run from the superclass constructor, before any field initializer
		// of the subclass has run.
		placesPanel = getPlacesChoicesPanel();
		panel1 = new JPanel();
		domainPanel = getDomainPanel();
		alreadyDonePlacesPanel = new AlreadyDonePlacesPanel();
		// The container, not domainPanel itself, is added to the layout and carries the enabled
		// state set in initUI.
		domainPanelContainer = new DomainPanelContainer(domainPanel);

		// ======== this ========
		setLayout(new BorderLayout());

		// ---- placesPanel ----
		placesPanel.setBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), "Lieux coordonnés"));
		splitPane1.setLeftComponent(placesPanel);

		// ======== panel1 ========
		panel1.setLayout(new BorderLayout());

		// The title comes from the overridable getTitleDomain.
		domainPanel.setBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), getTitleDomain()));
		panel1.add(domainPanelContainer, BorderLayout.CENTER);
		panel1.add(alreadyDonePlacesPanel, BorderLayout.NORTH);
		splitPane1.setRightComponent(panel1);

		add(splitPane1, BorderLayout.CENTER);
	}

	protected String getTitleDomain() {
		return TITLE_DOMAIN;
	}

	@Override
	public void setEditable(boolean b) {
		// Toggles only the places and domain panels reached through the abstract getters; the
		// apply panel is not touched.
		if (getPlacesChoicesPanel() != null) {
			// A traiter globalement au niveau des panels qui extends la classe
			getPlacesChoicesPanel().setEnabled(b);
		}
		if (getDomainPanel() != null) {
			// A traiter globalement au niveau des panels qui extends la classe
			getDomainPanel().setEnabled(b);
		}

	}

	@Override
	public boolean havePerimeterAccess() {
		// This stays false until initRights has run.
		return havePlacesAccess && haveDomainAccess;
	}
}
