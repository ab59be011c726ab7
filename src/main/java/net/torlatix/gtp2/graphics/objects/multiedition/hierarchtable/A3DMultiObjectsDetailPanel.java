/*
 * Detail panel that edits many objects of one type through a single form. initData loads the
 * edited objects' compositions, gathers per category the values of their attributes, and builds an
 * unregistered hollow object that carries only the common values. The lazily built properties
 * panel shows that hollow object and gets overlay notes on fields whose values differ or that are
 * driven by constraints. manageOk checks the fields, then hands the user's changes to the wrapper
 * and saves them. manageCancel rebuilds the form from the hollow object. The current wrapper is
 * always cast to A3DMultiObjectsEditionWrapper, and the panel reads the hollow object and the
 * category map from it.
 */
package net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.JOptionPane;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable.interfaces.IMultiObjectsUiEvents;
import net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable.wrapper.A3DMultiObjectsEditionWrapper;
import net.torlatix.gtp2.graphics.objects.multiedition.shared.A3DMultiEditionCategoryAttributs;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;

public class A3DMultiObjectsDetailPanel extends AbstractDetailedPanel {

	private static final long serialVersionUID = 5922494632223933610L;
	/**
	 * Stays null until getPropertiesPanel first builds it; always go through that getter.
	 */
	private A3DObjectPropertiesMainPanel propertiesPanel;
	private IMultiObjectsUiEvents uiObserver;
	/**
	 * Filled by initRights from the ALL_VALIDATE action right, then passed to the validation
	 * button in the constructor.
	 */
	private boolean validOk;

	public A3DMultiObjectsDetailPanel(IEngineGtpEngineEvent engineEvent,
			IMultiObjectsUiEvents multiObjectsUiEvents,
			IProgressBarPanelCommunication progressEvent, IObjectWrapper objWrapper,
			boolean isInCreation, boolean readOnly) {
		super(objWrapper, isInCreation, readOnly);
		// setProgressEvent goes through getPropertiesPanel, so the properties panel is built here
		// from whatever hollow object the wrapper holds at this point.
		setProgressEvent(progressEvent);
		setUiObserver(multiObjectsUiEvents);
		getPropertiesPanel().setEnginePanelEvent(engineEvent);
		// The validation button is enabled according to validOk, which stays false unless
		// initRights has set it.
		multiObjectsUiEvents.fireValidationButtonEnabled(this.validOk);
	}

	public void manageOk() {
		Map<String, Collection<String>> mapReason;
		// A non-empty map of invalid fields blocks the save and is shown in an error dialog that
		// names the object type.
		if (A3DUtils.mapNotNullOrEmpty(mapReason = getPropertiesPanel().checkInvalidFields())) {
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
					OCUtils.getJFrame(this), mapReason,
					"Impossible de sauver l'objet", "La modification en masse pour l'objet type "
							+ getPropertiesPanel().getObject().getTheObjectType().getName()
							+ " n'est pas terminée.");
		} else {
			final Map<IGTPAttribute, IGTPAttributeValue> allUserModifs = getPropertiesPanel()
					.getEnsModif();
			// With no user change nothing is saved, but the form is still closed and the toggle
			// state turned off below.
			if (A3DUtils.mapNotNullOrEmpty(allUserModifs)) {
				final A3DMultiObjectsEditionWrapper multiObjWrapper = (A3DMultiObjectsEditionWrapper) getCurrentWrapper();
				multiObjWrapper.setAllUserModifs(allUserModifs);
				// Evaluates to true here, since the emptiness check above has already passed.
				multiObjWrapper.setEditedWrapper(!allUserModifs.isEmpty());
				eventObjSave(multiObjWrapper);
			}
			// Close form
			eventCloseform();
			getUiObserver().fireToggleState(false);
		}
	}

	public void manageCancel(boolean askConfirmation) {
		// When askConfirmation is false no dialog is shown and the answer counts as yes.
		final int res = askConfirmation ? JOptionPane.showConfirmDialog(this,
				"Des modifications sont en cours pour les objets de type "
						+ getPropertiesPanel().getObject().getTheObjectType().getName()
						+ ".\nEtes-vous sûr de vouloir annuler ?",
				"Annulation des modifications de la fiche", JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE) : JOptionPane.YES_OPTION;
		if (res == JOptionPane.YES_OPTION) {
			// On yes, values and pending changes are cleared and the category panel is emptied, so
			// initalizeData rebuilds the fields on an empty panel from the same hollow object.
			getPropertiesPanel().resetAttributesValues();
			getPropertiesPanel().getEnsModif().clear();
			getPropertiesPanel().getPanneauDesCategories().removeAll();
			getPropertiesPanel().initalizeData(getPropertiesPanel().getObject(), null);
			setModified(false);
			final A3DMultiObjectsEditionWrapper multiObjWrapper = (A3DMultiObjectsEditionWrapper) getCurrentWrapper();
			// The wrapper's stored changes are dropped, so a later save does not reuse them.
			multiObjWrapper.setAllUserModifs(null);
			multiObjWrapper.setEditedWrapper(false);
			// Same order as in getPropertiesPanel: the fields are built first, then the overlays
			// are put on them.
			initiateOverlayInformation(multiObjWrapper);
			getUiObserver().fireToggleState(false);
			eventNewObjCanceled(multiObjWrapper);
		} else {
			// On no, the toggle state is kept on and the edits stay in place.
			getUiObserver().fireToggleState(true);
		}
	}

	@Override
	public void manageCancel() {
		// Confirmation is asked only when the panel holds pending modifications.
		manageCancel(!getPropertiesPanel().getEnsModif().isEmpty());
	}

	/**
	 * Overlays the field with the reason preventing it to be edited.
	 * 
	 * @param multiObjWrapper
	 */
	protected void initiateOverlayInformation(final A3DMultiObjectsEditionWrapper multiObjWrapper) {
		// Do not set overlay if only one object is edited
		if (multiObjWrapper.getEditedObjects().size() == 1) {
			return;
		}
		final Map<IGTPAttributeTypeCategory, A3DMultiEditionCategoryAttributs> foundCategories = multiObjWrapper
				.getAllAttributesPerCategories();
		// For each category, every field of the properties panel is scanned, and only fields of
		// that category whose attribute type has a common-attribute entry are handled.
		for (A3DMultiEditionCategoryAttributs multEditAttribs : foundCategories.values()) {
			IGTPAttributeTypeCategory cCat = null;
			IGTPAttributeType cAttTtype = null;
			for (A3DObjectValue cCreatedField : getPropertiesPanel().getMapOfFields().values()) {
				cCat = cCreatedField.getCurrCat();
				cAttTtype = cCreatedField.getCurrentAttributeType();
				if (cCat.equals(multEditAttribs.getCategory())
						&& multEditAttribs.getCommonAttributes().containsKey(cAttTtype)) {
					final IGTPObjectType oType = getPropertiesPanel().getObject()
							.getTheObjectType();
					final IGTPCalculConstraint calculConstraint = oType.getCalculConstraint(cCat,
							cAttTtype);
					// Only an automatic calculation constraint counts here; hasReporting is true
					// if a query or a report constraint exists for the attribute.
					final boolean hasContraint = (calculConstraint != null)
							&& calculConstraint.isAutomatic();
					final boolean hasReporting = (oType.getQueryConstraint(cCat, cAttTtype) != null)
							|| (oType.getReportConstraint(cCat, cAttTtype) != null);
					final IGTPAttributeType fAttType = cCreatedField.getCurrentAttributeType();
					final IGTPAttributeValue value = multEditAttribs.getCommonAttributes().get(
							fAttType);
					// nbOccur comes from the category holder's match counts for this attribute
					// type and may be null.
					final Integer nbOccur = multEditAttribs.getMatchTestsNumbers().get(fAttType);
					String msg = null;
					// Position of the overlay message
					int position = 7;
					// Free field: a note appears only when there is no common value and nbOccur is
					// at least 1, e.g. value null with nbOccur 2 gives the differing-values note,
					// or the array note for array attributes.
					if (!hasContraint && !hasReporting) {
						if ((value == null) && (nbOccur != null) && (nbOccur >= 1)) {
							msg = fAttType.isArray() ? "Impossible de comparer les valeurs sur l'attribut tableau"
									: "Les objets sélectionnés possèdent une valeur différente.";
						}
					} else {
						// Constrained or reported field: the constraint note is kept only when no
						// reporting constraint exists, and it is shown at position 3 instead of 7.
						msg = (!hasReporting) ? "La contrainte sera exécutée sur chaque objet sélectionné après validation."
								: null;
						// Put the message on the command button
						position = 3;
						if (hasContraint) {
							if (calculConstraint.isAutomatic()) {
								msg = msg;
							} else {
								msg = null; // Do no display any message
							}
						} else {
							msg = msg;
						}
						// The field is locked both now and after loading, and its value observer
						// is turned off, so the user cannot edit it.
						cCreatedField.setFieldEditable(false);
						cCreatedField.setFieldEditableAfterLoading(false);
						cCreatedField.setEnabledObjectValueObserver(false);
					}
					// Disable the calculation button when the constraint is not automatic
					if ((calculConstraint != null) && !calculConstraint.isAutomatic()) {
						cCreatedField.getCstCalcButton().setEnabled(false);
					}
					// Fields with no note get no overlay, for instance a field whose value is
					// common to all objects.
					if (msg != null) {
						cCreatedField.addOverlayText(msg, position);
					}
				}
			}
		}
	}

	@Override
	protected UUID initRights() {
		// The adviser for the container type becomes the current adviser, gets the wrapper's views
		// and context, and the UUID returned by the adviser center is handed back to the caller.
		final A3DMultiObjectsEditionWrapper multiObjWrapper = (A3DMultiObjectsEditionWrapper) getCurrentWrapper();
		final IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory
				.getBdcGtpAdviser(multiObjWrapper.getContainerType(), false);
		final UUID gtpUuid = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(
				a3dKnowledgeAdviser);
		a3dKnowledgeAdviser.setLstViews(getCurrentWrapper().getLstView());
		// The container type is passed as an ObjAction, so it has to be one for this cast to
		// succeed.
		a3dKnowledgeAdviser.updateCurrentContext((ObjAction) multiObjWrapper.getContainerType());
		// The validate right is read after the adviser context is updated, so it reflects that
		// context.
		this.validOk = GTPDataFactory.getGTPDataFactory().getActionManager()
				.isAllowed("ALL_VALIDATE");
		return gtpUuid;
	}

	/**
	 * Creates a map containing all commons attributs presents in the whole collection and which value may be compared
	 * within the whole selection.
	 * 
	 * @param multiObjWrapper
	 * @return A Map of A3DMultiEditionCategoryAttributs
	 */
	protected Map<IGTPAttributeTypeCategory, A3DMultiEditionCategoryAttributs> extractCategoriesData(
			A3DMultiObjectsEditionWrapper multiObjWrapper) {
		// Every category of the container type gets an entry, even when no edited object has an
		// attribute in it.
		final Map<IGTPAttributeTypeCategory, A3DMultiEditionCategoryAttributs> foundCategories = new HashMap<IGTPAttributeTypeCategory, A3DMultiEditionCategoryAttributs>();
		final List<IGTPAttributeTypeCategory> ensCatg = multiObjWrapper.getContainerType()
				.getLstAttributeTypeCategory();
		final Map<String, List<IGTPAttributeType>> ensCompo = multiObjWrapper.getContainerType()
				.getComposition();
		A3DMultiEditionCategoryAttributs multiEditAtttributs = null;
		for (IGTPObject cObject : multiObjWrapper.getEditedObjects()) {
			final Map<String, Map<String, IGTPAttribute>> ensInst = cObject.getComposition();
			for (IGTPAttributeTypeCategory cCategory : ensCatg) {
				multiEditAtttributs = foundCategories.get(cCategory);
				if (multiEditAtttributs == null) {
					multiEditAtttributs = new A3DMultiEditionCategoryAttributs(cCategory);
					foundCategories.put(cCategory, multiEditAtttributs);
				}
				// For each attribute type of the category, the object's instance is found by
				// identity of its attribute type; an object lacking the category or the attribute
				// adds nothing.
				for (IGTPAttributeType currAtt : ensCompo.get(cCategory.getId())) {
					Map<String, IGTPAttribute> ensAttInst = ensInst.get(cCategory.getId());
					IGTPAttribute currInst = null;
					if (ensAttInst != null) {
						for (Map.Entry<String, IGTPAttribute> tmpInst : ensAttInst.entrySet()) {
							if (tmpInst.getValue().getAttributeType() == currAtt) {
								currInst = tmpInst.getValue();
								break;
							}
						}
						if (currInst != null) {
							// The category holder receives the value of each object that holds the
							// attribute, one call per object.
							multiEditAtttributs.addAttibuteValue(currAtt, currInst.getValue());
						}
					}
				}
			}
		}
		return foundCategories;
	}

	/**
	 * Creates a specific unregistered object holding only the attributs (and only their values) with identical value
	 * accross the wole collection
	 * 
	 * @param type :the object associated type
	 * @param foundCategories :a map of categories and common attribute types found in the selected objects
	 * @return A unregistered object with its common attributs
	 */
	protected IGTPObject createHollowObject(IGTPObjectType type,
			Map<IGTPAttributeTypeCategory, A3DMultiEditionCategoryAttributs> foundCategories) {
		// Creation d'un objet vide qui va servir à contenir les valeurs identiques trouvées
		final IGTPObject hollowObject = GTPDataFactory.getGTPDataFactory()
				.createUnregisteredObject();
		// The type is set first, so the composition initiated next is built for it.
		hollowObject.setObjectType(type);
		hollowObject.initiateUnregisteredCompositionWoDefaultValue();
		IGTPAttributeTypeCategory category = null;
		for (A3DMultiEditionCategoryAttributs cCommonEntry : foundCategories.values()) {
			category = cCommonEntry.getCategory();// to avoid call each times the for structure on map;
			IGTPAttributeValue value = null;
			IGTPAttributeType valueType = null;
			for (Map.Entry<IGTPAttributeType, IGTPAttributeValue> cAttValue : cCommonEntry
					.getCommonAttributes().entrySet()) {
				valueType = cAttValue.getKey();// to avoid call each times the for structure on map;
				value = cAttValue.getValue();
				// Only non-null common values are copied; every other attribute of the hollow
				// object is left as the composition set it.
				if (value != null) { // There should always be a non null value but in case of ...
					final IGTPAttribute att = hollowObject.getAttribute(category.getId(),
							valueType.getId());
					// Attributes with no slot in the hollow object are skipped.
					if (att != null) {
						// A clone is set on the attribute rather than the common value itself.
						final IGTPAttributeValue val = value.clone();
						att.setValue(val);
					}
				}
			}
		}
		return hollowObject;
	}

	@Override
	protected void initData() {
		final A3DMultiObjectsEditionWrapper multiObjWrapper = (A3DMultiObjectsEditionWrapper) getCurrentWrapper();
		final Map<String, IGTPObject> editingMap = multiObjWrapper.getMapEditedObjects();
		final IGTPDataManager gtpManager = GTPDataFactory.getGTPDataFactory().getDataManager();
		// Loads the composition of the edited objects
		gtpManager.loadObjectMapComposition(editingMap);
		// J'extrais les attributs ainsi que leur valeur en iterant sur tous les objets a editer, ce premier parcours me
		// permet de compter ultérieurement le nombre d'occurences identiques a la valeur de vais trouver
		final Map<IGTPAttributeTypeCategory, A3DMultiEditionCategoryAttributs> foundCategories = extractCategoriesData(multiObjWrapper);
		// The category map is stored on the wrapper, where initiateOverlayInformation and
		// checkInvalidFields read it later.
		multiObjWrapper.setAllAttributesPerCategories(foundCategories);
		// Il faut ensuite créer mon objet final
		final IGTPObject hollowObject = createHollowObject(multiObjWrapper.getContainerType(),
				foundCategories);
		multiObjWrapper.setHollowObject(hollowObject);
		// The form is switched to editable creation mode whatever read-only flag the constructor
		// received.
		setReadOnly(false);
		setInCreation(true);
	}

	@Override
	protected Component createMainComponent() {
		return getPropertiesPanel();
	}

	@Override
	protected A3DToolTipPanel createInformationPanel() {
		return null;
	}

	@Override
	protected A3DValidationButtonsPanel createValidationPanel() {
		return null;
	}

	/**
	 * Checks if there are invalid attribute values, a value is invalid when it doesn't match the constraint informed by the value's type.
	 * 
	 * @return a Map which key is the kind of error and the value is the collection of meesge related to this kind and a detailed explanation.<br>
	 *         <ul>
	 *         <li>-22 An invalid value is found on a visible attribute</li>
	 *         <li>-83 An invalid value is found on a hidden attribute</li>
	 *         </ul>
	 */
	public Map<String, Collection<String>> checkInvalidFields() {
		// Property-change events are blocked during the scan and unblocked just before returning.
		getPropertiesPanel().setBlockPropertiesChanged(true);
		final Map<String, Collection<String>> err = new HashMap<String, Collection<String>>();
		final IGTPObjectType curOT = (getPropertiesPanel().getObject()).getTheObjectType();
		boolean visAtt = false;
		IGTPCalculConstraint constraint = null;
		A3DObjectValue currRow = null;
		for (Map.Entry<IGTPAttribute, A3DObjectValue> currRowEntry : getPropertiesPanel()
				.getMapOfFields().entrySet()) {
			currRow = currRowEntry.getValue();
			// Fields driven by an automatic constraint are not checked
			constraint = curOT.getCalculConstraint(currRow.getCurrCat(),
					currRow.getCurrentAttributeType());
			// contraintBad is true when the field is not driven by an automatic constraint; only
			// such fields are validated.
			final boolean contraintBad = (constraint == null) || !constraint.isAutomatic();
			if (contraintBad && !currRow.validateField()) {
				final A3DMultiObjectsEditionWrapper multiObjWrapper = (A3DMultiObjectsEditionWrapper) getCurrentWrapper();
				final A3DMultiEditionCategoryAttributs multEditAttribs = multiObjWrapper
						.getAllAttributesPerCategories().get(currRow.getCurrCat());
				final Integer nbOccur = multEditAttribs.getMatchTestsNumbers().get(
						currRow.getCurrentAttributeType());
				// A failing field is reported when its match count is at most 1, or when it is
				// higher and the user has typed a value; e.g. a count of 3 with an empty typed
				// value is not reported.
				if ((nbOccur.intValue() <= 1)
						|| ((nbOccur.intValue() > 1) && A3DStringUtils
								.stringNotNullOrEmpty(currRow.getUserWrittenValue()))) {
					// Visible attributes go under the key -22 and hidden ones under -83, one
					// category/attribute line per failing field.
					visAtt = curOT.isVisibleAttributeType(currRow.getCurrCat().getId(),
							currRow.getCurrentAttributeType());
					if (visAtt) {
						if (!err.containsKey("-22")) {
							err.put("-22", new ArrayList<String>());
						}
						err.get("-22").add(
								"Catégorie : " + currRow.getCurrCat()
										+ " / Attribut type : "
										+ currRow.getCurrentAttributeType());
					} else {
						if (!err.containsKey("-83")) {
							err.put("-83", new ArrayList<String>());
						}
						err.get("-83").add(
								"Catégorie : " + currRow.getCurrCat()
										+ " / Attribut type : "
										+ currRow.getCurrentAttributeType());
					}
				}
			}
		}
		// Unblock the properties change events
		getPropertiesPanel().setBlockPropertiesChanged(false);
		// Returns null rather than an empty map when no field failed.
		return A3DUtils.mapNotNullOrEmpty(err) ? err : null;
	}

	public A3DObjectPropertiesMainPanel getPropertiesPanel() {
		// On the first call the panel is built as an anonymous subclass: the composition is not
		// fully reset, validation goes to this class's checkInvalidFields, and a reset attribute
		// just drops its pending change.
		if (propertiesPanel == null) {
			propertiesPanel = new A3DObjectPropertiesMainPanel(
					(IProgressBarPanelCommunication) null) {
				private static final long serialVersionUID = -3962240082221605017L;

				/* (non-Javadoc)
				 * @see net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel#reinitializeComposition()
				 */
				@Override
				protected boolean reinitializeComposition() {
					// No complete reset of the composition
					return false;
				}

				/*
				 * (non-Javadoc)
				 * @see net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel#checkInvalidFields()
				 */
				@Override
				public Map<String, Collection<String>> checkInvalidFields() {
					return A3DMultiObjectsDetailPanel.this.checkInvalidFields();
				}

				@Override
				public boolean onPropertiesReset(IGTPAttribute attRef) {
					// Dropping the entry from the modification map means the reset attribute is no
					// longer saved by manageOk.
					getEnsModif().remove(attRef);
					return true;
				}
			};
			propertiesPanel.setOverrideNecAttribCheck(true);
			final A3DMultiObjectsEditionWrapper multiObjWrapper = (A3DMultiObjectsEditionWrapper) getCurrentWrapper();
			// The panel shows the hollow object, so the wrapper has to hold it already when this
			// first runs.
			propertiesPanel.initalizeData(multiObjWrapper.getHollowObject(), null);
			initiateOverlayInformation(multiObjWrapper);
			// Set state to modified
			propertiesPanel.addObserver(new IA3DObjectPropertiesMainPanelAdapter() {

				@Override
				public void onObjectModified() {
					// Any modification reported by the panel marks this detail panel as modified.
					setModified(true);
				}
			});
		}
		return propertiesPanel;
	}

	public void setProgressEvent(IProgressBarPanelCommunication progressEvent) {
		// Calling this also builds the properties panel if it does not exist yet.
		getPropertiesPanel().setProgressBarPanelCommunication(progressEvent);
	}

	/**
	 * @return uiObserver
	 */
	private IMultiObjectsUiEvents getUiObserver() {
		return uiObserver;
	}

	/**
	 * @param uiObserver
	 *            le uiObserver
	 */
	public void setUiObserver(IMultiObjectsUiEvents uiObserver) {
		this.uiObserver = uiObserver;
	}
}
