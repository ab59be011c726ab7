/*
 * Builds a Swing panel that shows the form of one current object on top and, below it, a split
 * between a relation tree and an optional custom graphic, with OK and Cancel buttons at the
 * bottom. The data model calls onCurrentGTPObjectChange, which clears all pending state, rebuilds
 * the tree and the form, and shows the panel only when the object's type id matches the model's
 * form type. Tree actions (add, open, link, unlink, delete) record pending work in shared maps and
 * lists keyed by object and relation type, and each of them marks the panel modified, which
 * enables both buttons. OK converts the current object and the pending relation map into a GMAO
 * object and saves it; Cancel deletes what was created during the session, resets edited dialogs
 * and then clears the whole panel through reInitGui. Drift and invoice objects get extra field
 * observers, wired only after their form has been built.
 */
package net.torlatix.ef.graphics.generic;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.countingpoint.dialog.CreateConsumptionDialog;
import net.torlatix.ef.graphics.countingpoint.dialog.DeleteConsumptionDialog;
import net.torlatix.ef.graphics.countingpoint.dialog.ExportConsumptionDialog;
import net.torlatix.ef.graphics.countingpoint.dialog.PersonalizeGraphConsumptionDialog;
import net.torlatix.ef.graphics.generic.converter.factory.GTPToGMAOConverter;
import net.torlatix.ef.graphics.generic.mainpanel.dialog.A3DObjectPropertiesDialogEF;
import net.torlatix.ef.graphics.generic.mainpanel.dialog.observer.IA3DObjectPropertiesDialogEFObserver;
import net.torlatix.ef.objects.setting.EFClimaticSite;
import net.torlatix.ef.objects.setting.EFInvoice;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.attributs.custom.drift.A3DObjectFormulaDriftField;
import net.torlatix.gtp2.graphics.objects.attributs.interfaces.adapter.IA3DObjectValueAdapter;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Panel de propriétés d'objet
 * 
 */
public class A3DObjectPropertiesObjectsPanel extends JPanel implements IA3DObjectPropertiesObjectsPanelDataModelObserver {

	private static final long serialVersionUID = 3899997881759312009L;

	// Chaines utilisés dans le panel
	protected static String MSG_SAVE_OK = "L'objet a été correctement sauvegardé.";

	/**
	 * Set to true while the form is rebuilt or a tree node is removed by code, so that
	 * manageObjectModified and updatePersonalizedComponent ignore the events those changes fire.
	 */
	private boolean blockModificationEvent;

	/** Droit de modification */
	protected boolean haveRightModify;

	// Composants
	private JSplitPane splitPane;
	/**
	 * Horizontal split with the relation tree on the left and the personalized graphic on the
	 * right; it is the lower half of splitPane.
	 */
	private JSplitPane propertiesObjectsSplitPane;
	private A3DPropertiesObjectsPanel propertiesObjectsPanel;
	private JPanel objectPropertiesPanel;
	/** Formulaire de l'objet courant */
	private A3DObjectPropertiesMainPanel mainObjectForm;
	/** Panel de boutons de validation */
	private A3DValidationButtonsPanel validationButtonPanel;
	/** Contenu spécifique de la fenêtre */
	private IEFPersonalizedGraphic personalizedGraphic;

	// Objets métiers
	private A3DObjectPropertiesObjectsPanelDataModel dataModel;
	/**
	 * Forwards OK, Cancel, modification and reinitialisation events to the observers registered
	 * through addObserver.
	 */
	protected A3DObjectPropertiesObjectsPanelObservable observable;
	
	// Flags
	private boolean isModified;
	/** Flag indiquant si c'est un ajout ou une modification */
	protected boolean isNew;

	/** Objet courrant */
	private GMAOObject curGmaoObj;

	/** Conteneur du formulaire de l'objet courant */
	private JPanel objectFormContainer;
	// Maps des containers de A3DObjectPropertiesDialog indexés par l'objet
	private Map<IGTPObject, A3DObjectPropertiesDialogEF> objectFormByNewObject;
	/**
	 * Dialogs of invalid objects whose edits were validated, moved here from
	 * objectFormByOpenedObject by manageValidateModification; Cancel calls resetInitialValues on
	 * each of them.
	 */
	private Map<IGTPObject, A3DObjectPropertiesDialogEF> objectFormByModifiedObject;
	/**
	 * manageOpenObject stores a new dialog here when its object is not valid, and in
	 * objectFormByNewObject otherwise, so reopening the same object shows the same dialog
	 * instance.
	 */
	private Map<IGTPObject, A3DObjectPropertiesDialogEF> objectFormByOpenedObject;

	/** Liste des objets liés par le parent */
	private List<IGTPObject> linkedObjectByParent;
	/** Liste des objets déliés par le parent */
	private List<IGTPObject> unlinkedObjectByParent;
	/** Objets supprimés indexés par leur identifiant */
	private Map<String, IGTPObject> deletedObjectMap;

	/** Listener sur le formulaire de l'objet courant */
	private IA3DObjectPropertiesMainPanelAdapter objectPropertiesMainPanelAdapter;

	/** Listener pour le panel de boutons de validation */
	protected A3DValidationPanelEvent validationPanelEvent;

	/** Map des vues de l'objet */
	protected Map<IGTPViewType, List<IGTPView>> currentViewMap;

	/** Panel contenant le PropertiesObjectsPanel */
	private JPanel propertiesContainerPanel;

	/**
	 * Return value of manageOpenObject: set to true before a dialog is shown and set to false by
	 * the dialog's onCancelCreation callback; manageAddNewObject records the relation only if it
	 * is still true on return.
	 */
	private boolean isInCreation;

	/**
	 * Pending relations as parent object, then relation type, then related objects; seeded from
	 * the tree in onCurrentGTPObjectChange, changed by addObject and removeObject, and handed to
	 * GTPToGMAOConverter on save.
	 */
	private Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> objectByRelType;

	/**
	 * Like the other lazy getters here, it creates the collection on first use, so clearAllMap and
	 * the tree handlers can run before any object has been loaded.
	 */
	protected Map<IGTPObject, A3DObjectPropertiesDialogEF> getObjectFormByNewObject() {
		if (objectFormByNewObject == null) {
			objectFormByNewObject = new HashMap<IGTPObject, A3DObjectPropertiesDialogEF>();
		}
		return objectFormByNewObject;
	}

	protected List<IGTPObject> getObjectLinkedByParent() {
		if (linkedObjectByParent == null) {
			linkedObjectByParent = new ArrayList<IGTPObject>();
		}
		return linkedObjectByParent;
	}

	protected List<IGTPObject> getObjectUnlinkedByParent() {
		if (unlinkedObjectByParent == null) {
			unlinkedObjectByParent = new ArrayList<IGTPObject>();
		}
		return unlinkedObjectByParent;
	}

	protected Map<IGTPObject, A3DObjectPropertiesDialogEF> getObjectFormByModifiedObject() {
		if (objectFormByModifiedObject == null) {
			objectFormByModifiedObject = new HashMap<IGTPObject, A3DObjectPropertiesDialogEF>();
		}
		return objectFormByModifiedObject;
	}

	protected Map<IGTPObject, A3DObjectPropertiesDialogEF> getObjectFormByOpenedObject() {
		if (objectFormByOpenedObject == null) {
			objectFormByOpenedObject = new HashMap<IGTPObject, A3DObjectPropertiesDialogEF>();
		}
		return objectFormByOpenedObject;
	}

	protected Map<String, IGTPObject> getDeletedObjectMap() {
		if (deletedObjectMap == null) {
			deletedObjectMap = new HashMap<String, IGTPObject>();
		}
		return deletedObjectMap;
	}

	/**
	 * Created once and reused; it routes the validation panel's Cancel button to
	 * manageCancelObjectForm and its OK button to manageOkObjectForm.
	 */
	protected A3DValidationPanelEvent getValidationPanelEvent() {
		if (validationPanelEvent == null) {
			validationPanelEvent = new A3DValidationPanelEvent() {
				@Override
				public void onCancelButtonEvent() {
					manageCancelObjectForm();
				}

				@Override
				public void onOkButtonEvent() {
					manageOkObjectForm();
				}
			};
		}
		return validationPanelEvent;
	}

	/**
	 * Reports each field edit to manageObjectModified; it is attached to the default form and,
	 * when the user may modify, to every form rebuilt by initializeObjectProperties.
	 */
	private IA3DObjectPropertiesMainPanelAdapter getObjectPropertiesMainPanelAdapter() {
		if (objectPropertiesMainPanelAdapter == null) {
			objectPropertiesMainPanelAdapter = new IA3DObjectPropertiesMainPanelAdapter() {
				@Override
				public void onObjectModified() {
					manageObjectModified();
				}
			};
		}
		return objectPropertiesMainPanelAdapter;
	}

	public Map<IGTPViewType, List<IGTPView>> getCurrentViewMap() {
		if (currentViewMap == null) {
			currentViewMap = new HashMap<IGTPViewType, List<IGTPView>>();
		}
		return currentViewMap;
	}

	/**
	 * Gives the tree panel the same map instance, so both panels see the same views;
	 * onCurrentGTPObjectChange later hands this map to the type's adviser.
	 */
	public void setCurrentViewMap(Map<IGTPViewType, List<IGTPView>> currentViewMap) {
		this.currentViewMap = currentViewMap;
		getPropertiesObjectsPanel().setCurrentViewMap(currentViewMap);
	}

	/**
	 * Crée un nouveau panel de propriétés d'objet.
	 */
	public A3DObjectPropertiesObjectsPanel() {
		super();
		// init runs first so that the data model, its observer link and the observable exist
		// before initGui builds the child panels, which receive this panel as their owner.
		init();
		initGui();
	}

	/** Initialise les variables */
	private void init() {
		isModified = false;
		isNew = false;
		blockModificationEvent = false;
		dataModel = new A3DObjectPropertiesObjectsPanelDataModel();
		// Registering this panel is what makes the data model call onCurrentGTPObjectChange when
		// its current object changes.
		dataModel.addObserver(this);
		observable = new A3DObjectPropertiesObjectsPanelObservable();
	}

	/**
	 * Initialise la fenêtre.
	 */
	protected void initGui() {
		// The split pane fills the centre and the validation buttons sit below it, outside the
		// split, so they stay visible whatever the divider position.
		this.setLayout(new BorderLayout());
		this.add(getComponentPane(), BorderLayout.CENTER);
		this.add(getValidationButtonPanel(), BorderLayout.SOUTH);
	}

	/**
	 * @return Le composant spécifique.
	 */
	private IEFPersonalizedGraphic getIEFPersonalizedGraphic() {
		return personalizedGraphic;
	}

	/**
	 * @return datamodel associé à la fenêtre de propriétés.
	 */
	public A3DObjectPropertiesObjectsPanelDataModel getDataModel() {
		return dataModel;
	}

	/**
	 * @return the componentPane
	 */
	protected JSplitPane getComponentPane() {
		// In a vertical split the left component is the top and the right one the bottom, so the
		// form sits above the tree and graphic; the divider starts at half the desktop frame
		// height, e.g. a frame 801 pixels high gives 400.5, truncated to 400 by the cast.
		if (this.splitPane == null) {
			this.splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			this.splitPane.setRightComponent(getPropertiesObjectsSplitPane());
			this.splitPane.setLeftComponent(getObjectPropertiesPanel());
			this.splitPane.setDividerLocation((int) (DeskTopFrame.getInstance().getHeight() * 0.5));
		}
		return this.splitPane;
	}

	/** @return le splitPane entre l'arbre d'objet et la partie spécifique */
	private JSplitPane getPropertiesObjectsSplitPane() {
		if (propertiesObjectsSplitPane == null) {
			propertiesObjectsSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			propertiesObjectsSplitPane.setDividerLocation(0.5);
			propertiesObjectsSplitPane.setLeftComponent(getPropertiesContainerPanel());
			// Hides the whole panel, not only the split, while its parts are first built;
			// onCurrentGTPObjectChange calls setVisible(true) once an object is loaded.
			this.setVisible(false);
		}
		return propertiesObjectsSplitPane;
	}

	protected A3DPropertiesObjectsPanel getPropertiesObjectsPanel() {
		if (this.propertiesObjectsPanel == null) {
			this.propertiesObjectsPanel = new A3DPropertiesObjectsPanel(this);
			// A minimum width of 200 pixels keeps the divider from squeezing the tree to nothing.
			this.propertiesObjectsPanel.setMinimumSize(new Dimension(200, 0));
		}
		return this.propertiesObjectsPanel;
	}

	private JPanel getPropertiesContainerPanel() {
		if (propertiesContainerPanel == null) {
			propertiesContainerPanel = new JPanel(new BorderLayout());
			propertiesContainerPanel.add(getPropertiesObjectsPanel(), BorderLayout.CENTER);
		}
		return propertiesContainerPanel;
	}
	
	protected void managePersonalizeGraph(){
		// The graphic is redrawn from the dialog's selections only when the user did not cancel
		// it.
		PersonalizeGraphConsumptionDialog.showDialog(OCUtils.getJFrame(this), getGMAOObject());
		if(!PersonalizeGraphConsumptionDialog.getInstance().isCanceled()){
			manageRefreshConsumptionValue();
		}
	}
	
	protected void manageExportConsumptionValue() {
	    if( ExportConsumptionDialog.showDialog(OCUtils.getJFrame(this), getGMAOObject())){
	    }

	}
	
	protected void manageRefreshConsumptionValue(){
		
		// When the personalization dialog holds a selected consumption list, the graphic is
		// redrawn with that list, the period value and the begin and end dates; otherwise it is
		// redrawn from the form's object alone. A personalized graphic must have been set, since
		// its getter is dereferenced without a check.
		if(PersonalizeGraphConsumptionDialog.getInstance() != null && PersonalizeGraphConsumptionDialog.getInstance().getListConsumptionSelected() != null){
			getIEFPersonalizedGraphic().updateGraphic(getGMAOObject().getObject(), 
					PersonalizeGraphConsumptionDialog.getInstance().getListConsumptionSelected(), 
					PersonalizeGraphConsumptionDialog.getInstance().getPeriod().getValue(), 
					PersonalizeGraphConsumptionDialog.getInstance().getBeginDate(), 
					PersonalizeGraphConsumptionDialog.getInstance().getEndDate());
		}else{
			getIEFPersonalizedGraphic().updateGraphic(mainObjectForm.getObject());
		}
	}
	
	protected void manageCreateConsumptionValue() {
		// The graphic is refreshed only when the creation dialog returns true; the delete handler
		// below follows the same rule.
		if(CreateConsumptionDialog.createConsumptionDialog(OCUtils.getJFrame(this), getGMAOObject())){
			manageRefreshConsumptionValue();
		}
	}
	
	protected void manageDeleteConsumptionValue() {
		if(DeleteConsumptionDialog.showDialog(OCUtils.getJFrame(this), getGMAOObject())){
			manageRefreshConsumptionValue();
		}
	}

	/**
	 * @return le panel qui contient le conteneur du formulaire de l'objet.
	 */
	private JPanel getObjectPropertiesPanel() {
		if (objectPropertiesPanel == null) {
			objectPropertiesPanel = new JPanel(new BorderLayout());
			objectPropertiesPanel.add(getObjectFormContainer(), BorderLayout.CENTER);
		}
		return objectPropertiesPanel;
	}

	private JPanel getObjectFormContainer() {
		if (objectFormContainer == null) {
			objectFormContainer = new JPanel(new BorderLayout());
		}
		return objectFormContainer;
	}

	/**
	 * @return le panel qui contient le formulaire de l'objet
	 */
	protected A3DObjectPropertiesMainPanel getMainObjectForm() {
		// Builds the default form and attaches the modification listener;
		// initializeObjectProperties replaces this instance for each object loaded.
		if (mainObjectForm == null) {
			// Crée le formulaire de l'objet
			mainObjectForm = new A3DObjectPropertiesMainPanel();
			// Ajoute le listener sur le formulaire
			mainObjectForm.addObserver(getObjectPropertiesMainPanelAdapter());
		}
		return mainObjectForm;
	}

	/**
	 * @return the validationButtonPanel
	 */
	protected A3DValidationButtonsPanel getValidationButtonPanel() {
		if (this.validationButtonPanel == null) {
			// The buttons start hidden and disabled; setObjectPropertiesLabel shows them once an
			// object is loaded, and setModified(true) enables them after the first change.
			validationButtonPanel = new A3DValidationButtonsPanel();
			validationButtonPanel.addMyA3DValidationPanelEvent(getValidationPanelEvent());
			validationButtonPanel.setVisible(false);
			validationButtonPanel.setOKButtonEnabled(false);
			validationButtonPanel.setCancelButtonEnabled(false);
		}
		return validationButtonPanel;
	}

	/**
	 * Permet de spécifier le composant qui doit s'afficher en dessous des
	 * propriétés.
	 * 
	 * @param personalizedGraphic
	 */
	public void setPersonalizedComponent(IEFPersonalizedGraphic personalizedGraphic) {
		this.personalizedGraphic = personalizedGraphic;
		// Makes the lower split visible again, because onCurrentGTPObjectChange may have hidden
		// it, then puts the graphic on its right side at the midpoint.
		getPropertiesObjectsSplitPane().setVisible(true);
		getPropertiesObjectsSplitPane().setRightComponent(personalizedGraphic.getGraphic());
		getPropertiesObjectsSplitPane().setDividerLocation(.5);
	}

	/**
	 * @param haveRightModify
	 *            the haveRightModify to set
	 */
	public void setHaveRightModify(boolean haveRightModify) {
		this.haveRightModify = haveRightModify;
		// Without modify rights the current form is rebuilt in override-rights mode, without the
		// modification observer, and the tree is disabled; passing true only stores the flag, and
		// the tree is re-enabled on the next object load.
		if (!haveRightModify) {
			this.getMainObjectForm().setOverrideRights(true);
			initializeObjectProperties(getMainObjectForm().getObject());
			getPropertiesObjectsPanel().setIA3DTreePanelEnabled(false);
		}
	}

	/**
	 * @return <code>Vrai</code> si l'interface contient un graphique spécifique,
	 *         <code>Faux</code> sinon.
	 */
	protected boolean haveIEFPersonalizedGraphic() {
		return (getIEFPersonalizedGraphic() != null);
	}

	/**
	 * Ajoute un observer.
	 * 
	 * @param observer
	 */
	public void addObserver(IA3DObjectPropertiesObjectsPanelObserver observer) {
		observable.addObserver(observer);
	}

	/** Réinitialise le GUI */
	public void reInitGui() {
		// Hides the panel and clears the form, the pending maps, the tree, the border and the
		// graphic; isModified becomes false without any event, since setModified notifies only on
		// true.
		this.setVisible(false);
		this.setModified(false);
		this.getObjectFormContainer().removeAll();
		clearAllMap();
		this.getMainObjectForm().getPanneauDesCategories().removeAll();
		this.getPropertiesObjectsPanel().reInitGui();
		setBorder(null);
		this.getValidationButtonPanel().setVisible(false);
		if (haveIEFPersonalizedGraphic()) {
			getIEFPersonalizedGraphic().initialize();
		}
	}

	/**
	 * Initialise les informations de l'objet passé en paramètre en conservant
	 * les modifications en cours du formulaire.
	 * 
	 * @param gtpObject
	 */
	private void initializeObjectProperties(IGTPObject gtpObject) {
		// Rebuilds the form for gtpObject and copies the previous form's pending modification map
		// into the new one, so unsaved edits survive the rebuild, for instance when rights change;
		// a null object leaves the form untouched.
		if (gtpObject != null) {
			// Events fired while the new form loads its data must not mark the panel modified or
			// redraw the graphic.
			blockModificationEvent = true;
			this.getObjectFormContainer().removeAll();

			Map<IGTPAttribute, IGTPAttributeValue> ensModif = null;
			if (mainObjectForm != null) {
				ensModif = mainObjectForm.getEnsModif();
			}
			mainObjectForm = null;

			IGTPObjectType objType = gtpObject.getTheObjectType();
			// Makes the adviser for the object's type current before the new form is built and
			// reads its data.
			IA3DBdcGtpAdviser adviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(objType, true);
			A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(adviser);

			mainObjectForm = new A3DObjectPropertiesMainPanel();
			if (ensModif != null) {
				mainObjectForm.getEnsModif().putAll(ensModif);
			}
			// Only a modifiable form reports edits; otherwise its rights are overridden and no
			// observer is attached.
			if (haveRightModify) {
				mainObjectForm.addObserver(getObjectPropertiesMainPanelAdapter());
			} else {
				mainObjectForm.setOverrideRights(true);
			}
			mainObjectForm.initalizeData(gtpObject, null);
			getObjectFormContainer().add(mainObjectForm, BorderLayout.CENTER);
			blockModificationEvent = false;
		}
	}

	/**
	 * Indique si le panneau est adapté au type d'objet de l'instance de
	 * IGTPObject.
	 * 
	 * @param currentGtpObject
	 * @return <i>true</i> si le type d'objet est le même, <i>false</i> sinon
	 */
	public boolean isTheGoodType(IGTPObject currentGtpObject) {
		// Types are compared by id, not by instance; a null object never matches.
		boolean isTheGoodType = false;
		if (currentGtpObject != null) {
			IGTPObjectType currentObjectType = currentGtpObject.getTheObjectType();
			IGTPObjectType formObjectType = dataModel.getFormObjectType();
			isTheGoodType = currentObjectType.getId().equals(formObjectType.getId());
		}
		return isTheGoodType;
	}

	/** Permet de gérer l'annulation de l'objet courant */
	protected void manageCancelObjectForm() {
		// For an object in creation, the current object itself is deleted; otherwise each object
		// created from the tree during the session is deleted, every validated dialog is reset,
		// and temporary invoice amounts are cleared. Errors from all deletions are merged into one
		// map and shown together.
		String userId = DeskTopFrame.getDeskTopManager().getUserId();
		Map<String, Collection<String>> globalErr = new HashMap<String, Collection<String>>();
		Map<String, Collection<String>> err = null;
		// Cas de la création de l'objet
		if (isNew) {
			if (A3DUtils.mapNotNullOrEmpty(err = getGMAOObject().delete(userId))) {
				globalErr.putAll(err);
			}
		} else {
			// Suppression des nouveaux objets
			for (IGTPObject obj : getObjectFormByNewObject().keySet()) {
				// Null keys in the new-object map are skipped rather than deleted.
				if (obj != null) {
					err = obj.delete(userId, false);
					if (A3DUtils.mapNotNullOrEmpty(err)) {
						globalErr.putAll(err);
					}
				}
			}

			for (Map.Entry<IGTPObject, A3DObjectPropertiesDialogEF> entryModif : getObjectFormByModifiedObject().entrySet()) {
				entryModif.getValue().resetInitialValues();
			}
			
			// The invoice field observer stores the amounts loaded with the form as temporary HT
			// and TTC values once they are edited; clearing them here drops those pending amounts
			// for a budget-linked invoice.
			if(getGMAOObject().isEFInvoice() && ((EFInvoice)getGMAOObject()).isLinkToBudget()) {
			    ((EFInvoice)getGMAOObject()).setAmountHT_Tmp(null);
                ((EFInvoice)getGMAOObject()).setAmountTTC_Tmp(null);
			}
		}

		// With any deletion error the panel is left as it is, so nothing is reset and observers
		// are not told about the cancel.
		if (A3DUtils.mapNotNullOrEmpty(globalErr)) {
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), globalErr, "Suppression impossible",
					"Impossible de supprimer l'objet " + getGMAOObject().getName());
		} else {
			reInitGui();
			// Order matters: reInitGui clears curGmaoObj through clearAllMap when isNew is set, so
			// getGMAOObject is only evaluated for an existing object, and observers get null for a
			// cancelled creation.
			observable.notifyCancelButtonEvent(!isNew ? getGMAOObject().getObject() : null, isNew);
		}
	}

	/**
	 * Efface toutes les map qui possèdent des objets du type de l'objet
	 * courant.
	 */
	private void clearAllMap() {
		// Clearing on every object change means pending relations, dialogs, links and deletions
		// never carry over from one object to the next.
		getObjectByRelType().clear();
		getObjectFormByOpenedObject().clear();
		getObjectFormByNewObject().clear();
		getObjectFormByModifiedObject().clear();
		getObjectLinkedByParent().clear();
		getObjectUnlinkedByParent().clear();
		getDeletedObjectMap().clear();
		// Only a new object's reference is dropped; an existing object stays current after the
		// reset.
		if (isNew) {
			curGmaoObj = null;
		}
	}

	/** Permet de gérer la sauvegarde de l'objet courant */
	protected void manageOkObjectForm() {
		// A drift object must pass the form's own check and also have at least one of its two
		// drift fields filled, as isEFDriftSavable checks.
		boolean isSavable = getMainObjectForm().checkIfObjectIsSavable();
		if (isSavable && getGMAOObject().isEFDrift()) {
			isSavable = isEFDriftSavable();	
		}
		if (isSavable) {
			// The saved object is built from the form's object plus the pending relation map, so
			// tree links and removals are saved together with the fields.
			GMAOObject obj = GTPToGMAOConverter.buildGMAObject(getGMAOObject().getObject(), getObjectByRelType());
			
			Map<String, Collection<String>> err = null;
			// On error, blocking errors are handled first, then the dialog is shown and the form's
			// attribute values are reset; the message puts the name and a space only when the name
			// is non-empty, giving "L'objet A n'est pas sauvegardable." or "L'objet n'est pas
			// sauvegardable.".
			if (A3DUtils.mapNotNullOrEmpty(err = obj.save(DeskTopFrame.getDeskTopManager().getUserId(), false, true,true,true))) {
				manageErrorDuringSave(err);
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err, "Sauvegarde impossible",
						"L'objet " + ((A3DStringUtils.stringNotNullOrEmpty(obj.getName())) ?  (obj.getName() + " ") : "") + "n'est pas sauvegardable.");			
				getMainObjectForm().resetAttributesValues();
			}else {
				// l'objet n'est plus en création
				obj.getObject().setIsInCreation(false);
				if(obj.isEFInvoice() && ((EFInvoice)obj).isLinkToBudget()) {
				    Budget bud = ((EFInvoice)obj).getBudgetLinkedTmp();
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "La facture est maintenant associée à une enveloppe budgétaire : "+bud.getLibelle());
				}
				getValidationButtonPanel().setOKButtonEnabled(false);
				getValidationButtonPanel().setCancelButtonEnabled(false);
				observable.notifyOkButtonEvent(getGMAOObject().getObject(), isNew);
				// Rechargement de l'objet existant
				if (!isNew) {
					// Reloading an existing object goes through onCurrentGTPObjectChange, which
					// clears the pending maps and rebuilds the tree and form from the saved state;
					// it also reassigns isNew, which the next lines then override.
					onCurrentGTPObjectChange(getGMAOObject().getObject());
				}

				setModified(false);
				isNew = false;
				
				// Boite de dialogue d'information
				showConfirmMessageDialog();
			}
		}
	}

	/**
	 * Gère les éventuelles erreurs bloquantes lors de la sauvegarde.
	 */
	private void manageErrorDuringSave(Map<String, Collection<String>> err) {
		// Only the error key "-132" triggers a reinitialisation notification; any other error just
		// falls through to the error dialog shown by the caller.
		if (err.containsKey("-132")) {
			observable.notifyReinitialisationEvent(getGMAOObject().getObject());
		}
	}
	
	
	
	
	/**
	 * Returns true when relativeValue or fixedValue holds a non-empty value, e.g. relative empty
	 * and fixed "12" gives true. Both fields are set only by manageIsEFDrift, so while they are
	 * null the check fails and a message is shown.
	 */
	private boolean isEFDriftSavable(){
		boolean isSavable = false;
		
		if (relativeValue != null){
			if (A3DStringUtils.stringNotNullOrEmpty(relativeValue.getAttributeValue().getValue())) {
				isSavable = true;
			}
		}
		
		if (fixedValue != null){
			if (A3DStringUtils.stringNotNullOrEmpty(fixedValue.getAttributeValue().getValue())) {
				isSavable = true;
			}
		}
		
		if (!isSavable ){
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),"Sauvegarde impossible","\nAu moins une dérive doit être renseignée. ", 280,120);
		}
		
		return isSavable;
	}
	

	/**
	 * Affiche une boite de dialogue affichant un message de confirmation de
	 * sauvegarde.
	 * Peut être sur-chargée par des panels plus spécifiques du logiciel.
	 */
	protected void showConfirmMessageDialog() {
		// Subclasses can override this to change or suppress the confirmation.
		A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), MSG_SAVE_OK);
	}

	/**
	 * Affiche les boutons de validation, actifs si l'objet est en création.
	 * 
	 * @param gtpObject
	 */
	private void setObjectPropertiesLabel(IGTPObject gtpObject) {
		// OK and Cancel are enabled only for an object still in creation; for an existing object
		// they stay disabled until setModified(true).
		if (gtpObject != null) {
			this.getValidationButtonPanel().setVisible(true);
			this.getValidationButtonPanel().setOKButtonEnabled(gtpObject.isInCreation());
			this.getValidationButtonPanel().setCancelButtonEnabled(gtpObject.isInCreation());
		}
	}

	/**
	 * Met à jour le composant spécifique.
	 * 
	 * @param gtpObject
	 */
	private void updatePersonalizedComponent(IGTPObject gtpObject) {
		// Skipped while events are blocked, for example during the node removal in
		// manageCancelCreation, and when no graphic is set.
		if (!blockModificationEvent && haveIEFPersonalizedGraphic()) {
			getIEFPersonalizedGraphic().updateGraphic(gtpObject);
		}
	}
	
	/**
	 * Gère la création d'un nouvel objet
	 * @param parent
	 * @param relType
	 * @param newObj
	 */
	public void manageAddNewObject(IGTPObject parent, IGTPRelationType relType, IGTPObject newObj) {
		// The relation to the parent is recorded only when the new object's dialog did not report
		// a cancelled creation.
		if (manageOpenObject(newObj, false)) {
			addObject(parent, relType, newObj);
		}
	}
	
	/**
	 * Gère la liaison d'un objet
	 * @param parent
	 * @param relType
	 * @param linkedObj
	 */
	public void manageLinkObject(IGTPObject parent, IGTPRelationType relType, IGTPObject linkedObj) {
		// The linked list keeps no duplicates, but the relation is added again (addObject ignores
		// duplicates) and the panel is marked modified every time.
		if (!getObjectLinkedByParent().contains(linkedObj)) {
			getObjectLinkedByParent().add(linkedObj);
		}
		addObject(parent, relType, linkedObj);
		setModified(true);
	}

	/**
	 * Gère la supression d'un objet. Si l'objet n'est pas dans la base, s'assure que l'objet ne figure pas
	 * dans la map d'objet à ajouter.
	 * @param parent
	 * @param relType
	 * @param deletedObj
	 */
	public void manageDeleteObject(IGTPObject parent, IGTPRelationType relType, IGTPObject deletedObj) {
		// A valid object is deleted at once, through its GMAO wrapper when the data manager has
		// one and directly otherwise, and its relation is removed only if deletion reports no
		// errors. Any other object is recorded by id in deletedObjectMap and its relation removed;
		// a second call with the same id only marks the panel modified.
		if (deletedObj.isValid()) {
			GMAOObject obj = GMAODataManager.getDataManager().getGMAOObject(deletedObj);

			if (getObjectFormByNewObject().containsKey(deletedObj)) {
				getObjectFormByNewObject().remove(deletedObj);
			}
			String userId = DeskTopFrame.getDeskTopManager().getUserId();
			Map<String, Collection<String>> err = (obj != null) ? obj.delete(userId) : deletedObj.delete(userId, false);
			if (A3DUtils.mapNotNullOrEmpty(err)) {
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err, "Suppression impossible",
						"Erreur lors de la supprression de l'objet " + ((obj != null) ? obj.getName() : deletedObj.getName()) + ".");
			} else {
				removeObject(parent, relType, deletedObj);
			}
		} else {
			if (!getDeletedObjectMap().containsKey(deletedObj.getId())) {
				getDeletedObjectMap().put(deletedObj.getId(), deletedObj);
				removeObject(parent, relType, deletedObj);
			}
		}
		setModified(true);
	}
	
	/**
	 * Supprime l'objet des objets à sauvegarder
	 * @param parent
	 * @param relType
	 * @param obj
	 */
	private void removeObject(IGTPObject parent, IGTPRelationType relType, IGTPObject obj) {
		// Does nothing when any argument is null or the parent, type and object path is absent;
		// emptied lists and inner maps are kept.
		if (parent != null && relType != null && obj != null) {
			if (getObjectByRelType().containsKey(parent)
					&& getObjectByRelType().get(parent).containsKey(relType)
					&& getObjectByRelType().get(parent).get(relType).contains(obj)) {
				getObjectByRelType().get(parent).get(relType).remove(obj);
			}
		}
	}

	/**
	 * Ajoute l'objet dans les objets à sauvegarder
	 * @param parent
	 * @param relType
	 * @param obj
	 */
	private void addObject(IGTPObject parent, IGTPRelationType relType, IGTPObject obj) {
		// Creates the inner map and list on demand and ignores duplicates, e.g. adding X under
		// parent P and type R twice leaves the list [X].
		if (parent != null && relType != null && obj != null) {
			if (!getObjectByRelType().containsKey(parent)) {
				getObjectByRelType().put(parent, new HashMap<IGTPRelationType, List<IGTPObject>>());
			}
			if (!getObjectByRelType().get(parent).containsKey(relType)) {
				getObjectByRelType().get(parent).put(relType, new ArrayList<IGTPObject>());
			}
			if (!getObjectByRelType().get(parent).get(relType).contains(obj)) {
				getObjectByRelType().get(parent).get(relType).add(obj);
			}
		}
	}

	/**
	 * Gère la déliaison d'un objet.
	 * @param parent
	 * @param relType
	 * @param unlinkedObj
	 */
	public void manageUnlinkObject(IGTPObject parent, IGTPRelationType relType, IGTPObject unlinkedObj) {
		// The object moves from the linked to the unlinked list and its relation is removed; a
		// climatic site parent also unlinks its perimeter. A second unlink of the same object only
		// logs to standard error, yet still marks the panel modified.
		if (!getObjectUnlinkedByParent().contains(unlinkedObj)) {
			if (getObjectLinkedByParent().contains(unlinkedObj)) {
				getObjectLinkedByParent().remove(unlinkedObj);
			}
			getObjectUnlinkedByParent().add(unlinkedObj);
			
			//Suppression de la liaison entre les 2 objets
			removeObject(parent, relType, unlinkedObj);
			
			GMAOObject gmaoParent = GMAODataManager.getDataManager().getGMAOObject(parent);
			if(gmaoParent != null && gmaoParent.isEFClimaticSite()) {
			    ((EFClimaticSite)gmaoParent).unlinkPerimeter(unlinkedObj);
			}
		} else {
			System.err.println("Tentative de déliement d'un objet déjà supprimé : " + unlinkedObj.getId() + " , " + unlinkedObj.getName());
		}
		setModified(true);
	}

	/**
	 * Gère l'évènement de sélection d'objet dans l'arbre des propriétés des
	 * objets.
	 * 
	 * @param selectedObj
	 */
	public void manageNodeSelected(IGTPObject selectedObj) {
		// A tree selection redraws the graphic only while the current object is a climatic zone.
		if (curGmaoObj != null && curGmaoObj.isEFClimaticZone()) {
			updatePersonalizedComponent(selectedObj);
		}
	}

	/** Gère l'affichage de la fiche de l'objet donné */
	public boolean manageOpenObject(IGTPObject obj, boolean readOnly) {
		// curGmaoObj must be set, as its id is read without a check; opening the current object
		// itself shows nothing and returns true. An existing dialog is looked up in the opened,
		// modified and new maps in that order; a new one gets observers for validation and
		// cancellation and is stored by the object's validity.
		isInCreation=true;
		if (!obj.getId().equals(curGmaoObj.getObjectId())) {
			A3DObjectPropertiesDialogEF dlg = null;
			if (getObjectFormByOpenedObject().containsKey(obj)) {
				dlg = getObjectFormByOpenedObject().get(obj);
			} else if (getObjectFormByModifiedObject().containsKey(obj)) {
				dlg = getObjectFormByModifiedObject().get(obj);
			} else if (getObjectFormByNewObject().containsKey(obj)) {
				dlg = getObjectFormByNewObject().get(obj);
			} else {
				dlg = new A3DObjectPropertiesDialogEF(OCUtils.getJFrame(this), true, obj.getName(), obj, obj.isValid(), readOnly);
				dlg.addObserver(new IA3DObjectPropertiesDialogEFObserver() {
					@Override
					public void onValidateModification(IGTPObject obj) {
						manageValidateModification(obj);
					}
					@Override
					public void onCancelCreation(IGTPObject obj) {
						manageCancelCreation(obj);
						isInCreation=false;
					}
				});
				if (!obj.isValid()) {
					getObjectFormByOpenedObject().put(obj, dlg);
				} else {
					getObjectFormByNewObject().put(obj, dlg);
				}
			}
			dlg.setLocationRelativeTo(DeskTopFrame.getInstance());
			dlg.setVisible(true);
		}
		return isInCreation;
	}

	/**
	 * Gère la modification de la fiche de l'objet donné. Déplace la fiche de
	 * l'objet de la map des fiches ouvertes vers la map des fiches de
	 * modification d'objet.
	 * 
	 * @param obj
	 */
	private void manageValidateModification(IGTPObject obj) {
		// Only invalid objects held in the opened map move to the modified map, which is the map
		// Cancel resets.
		if (!obj.isValid() && getObjectFormByOpenedObject().containsKey(obj)) {
			A3DObjectPropertiesDialogEF dlg = getObjectFormByOpenedObject().get(obj);		
			getObjectFormByModifiedObject().put(obj, dlg);		
			getObjectFormByOpenedObject().remove(obj);
		}
		setModified(true);
		// mise à jour du nom de l'objet
		A3DXMLTreeNode node = getPropertiesObjectsPanel().getSelectedNode();
		// The selected node's content is updated only if it wraps a PropertiesObjectsA3dXmlNode;
		// the tree is then told that the node's name changed.
		ObjGenericItemObsCont obsCont = (node != null) ? node.getUserData() : null;
		if (obsCont != null && obsCont.getContentObject() instanceof PropertiesObjectsA3dXmlNode) {
			((PropertiesObjectsA3dXmlNode) obsCont.getContentObject()).updateXmlNameAttribute();
		}
		// Changement du nom dans l'arbre
		getPropertiesObjectsPanel().nodeNameChanged(getPropertiesObjectsPanel().getSelectedNode());
	}

	/**
	 * Définit si une modification a été effectuée dans cette fenêtre.
	 * 
	 * @param isModified
	 */
	protected void setModified(boolean isModified) {
		// Passing false only stores the flag; passing true enables both buttons and notifies
		// observers with a null argument.
		this.isModified = isModified;
		if (this.isModified) {
			getValidationButtonPanel().setOKButtonEnabled(true);
			getValidationButtonPanel().setCancelButtonEnabled(true);
			observable.notifyModificationEvent(null);
		}
	}

	/**
	 * Gère le cas où l'utilisateur souhaite annuler la création d'un objet
	 * en supprimant l'objet puis en réinitialisant les composants graphiques.
	 * 
	 * @param obj
	 */
	private void manageCancelCreation(IGTPObject obj) {
		// Runs only when isDeletable reports no errors; otherwise nothing happens and the object
		// stays in the new-object map. The deletion result is not checked, and the node removal
		// runs with events blocked so it does not redraw the graphic.
		Map<String, Collection<String>> err = null;
		if (!A3DUtils.mapNotNullOrEmpty(err = obj.isDeletable())) {
			if (haveIEFPersonalizedGraphic()) {
				getIEFPersonalizedGraphic().initialize();
			}
			getObjectFormByNewObject().remove(obj);
			obj.delete(DeskTopFrame.getDeskTopManager().getUserId(), false);
			blockModificationEvent = true;
			getPropertiesObjectsPanel().manageDeleteXmlNode(null);
			blockModificationEvent = false;
		}
	}

	/**
	 * @return the curGmaoObj
	 */
	public GMAOObject getGMAOObject() {
		return curGmaoObj;
	}

	/**
	 * Gère l'évènement de modification d'objet.
	 */
	protected void manageObjectModified() {
		// Form edits count only outside programmatic rebuilds.
		if (!blockModificationEvent) {
			setModified(true);
		}
	}
	
	private void setObjectByRelType(Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> objectByRelType) {
		// A null or empty map resets the field to null, and the getter recreates an empty map;
		// otherwise only the outer map is copied, so the inner maps and lists remain shared with
		// the tree panel's map.
		if (!A3DUtils.mapNotNullOrEmpty(objectByRelType)) {
			this.objectByRelType = null;
		} else {
			this.objectByRelType = new HashMap<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>>(objectByRelType);
		}
	}
	
	public Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> getObjectByRelType() {
		if (objectByRelType == null) {
			objectByRelType = new HashMap<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>>();
		}
		return objectByRelType;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCurrentGTPObjectChange(IGTPObject gtpObject) {
		// A null object is ignored. The order is: set the border title, switch the adviser, clear
		// pending state, check the type, rebuild the tree, buttons and form, wire the drift or
		// invoice fields, refresh the graphic, then show the panel and restore the adviser.
		if (gtpObject != null) {
			String ot = gtpObject.getTheObjectType().getName();
			// The title uses the object's name or, when it is empty, its type name, e.g. an
			// unnamed object of type "Room" gives "Fiche objet de : Room (Room)".
			String title = "Fiche objet de : " + ((A3DStringUtils.stringNotNullOrEmpty(gtpObject.getName()))?  gtpObject.getName() : ot) + " (" + ot + ")";
			setBorder(BorderFactory.createCompoundBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1),  title, 4, 1), BorderFactory.createEmptyBorder(6,0,0,0)));
			// Active l'adviser du type de l'objet en gardant l'UUID du précédent pour le restaurer à la fin
			IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(gtpObject.getTheObjectType(), true);
			// Both exits of this method restore the adviser saved here, so the type's adviser
			// stays current only while this object is being loaded.
			UUID savedAdviserUUID = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
			// Initialise les vues à null
			a3dKnowledgeAdviser.setLstViews(null);
			// Nettoyage des maps de fiches et d'objets
			clearAllMap();
			// Vérifie si le bon type d'objet est chargé dans la fenêtre
			if (!isTheGoodType(gtpObject)) {
				// On a type mismatch the panel is reset and stays hidden.
				reInitGui();
				A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(savedAdviserUUID);
				return;
			}
			// Réinsert les vues afin de le travailler
			a3dKnowledgeAdviser.setLstViews(getCurrentViewMap());
			// Vérifie s'il s'agit d'un nouvel objet ou non
			isNew = gtpObject.isValid();
			curGmaoObj = GMAODataManager.getDataManager().getGMAOObject(gtpObject);
			boolean refreshRel = true;
			// An existing object is reinitialized and its result decides whether the tree
			// refreshes relations; new or unknown objects always refresh.
			if (curGmaoObj != null && !curGmaoObj.isNew()) {
			    refreshRel = curGmaoObj.reinitialize(false);
			}
			// Initialise le PropertiesObjectPanel
			boolean hideBottom = this.getPropertiesObjectsPanel().buildPropertiesObjectsTree(gtpObject, dataModel.getGTPPropertiesObject(), refreshRel);
			setObjectByRelType(getPropertiesObjectsPanel().getObjectByRelType());

			// Affiche les boutons de validation
			setObjectPropertiesLabel(gtpObject);

			// initialise l'objet et ses propriétés dans le formulaire
			initializeObjectProperties(gtpObject);
			
			if (getGMAOObject() != null) {
				
				// These handlers scan the fields of the form just built by
				// initializeObjectProperties, so they must run after it.
				if (getGMAOObject().isEFDrift()){
					manageIsEFDrift();
				}
				
				if (getGMAOObject().isEFInvoice()){
					manageIsEFInvoice();
				}
			}
			
			// Mise à jour du composant spécifique
			updatePersonalizedComponent(gtpObject);
			// Activation/Désactivation de la partie droite si l'utilisateur possède des droits de modifications ou non
			getPropertiesObjectsPanel().setIA3DTreePanelEnabled(haveRightModify);
			// The lower split is hidden only when the tree asks for it and no personalized graphic
			// is set.
			if (hideBottom && !haveIEFPersonalizedGraphic()) {
				getPropertiesObjectsSplitPane().setVisible(false);
			}
			// Affiche la fenêtre
			this.setVisible(true);
			// Restaure l'adviser précédent
			A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(savedAdviserUUID);
		}
	}

	/**
	 * Changes to the tree objects need no handling here.
	 */
	@Override
	public void onCurrentGTPObjectPropertiesObjectsChange(IGTPObject gtpObject) {
	}
	
	// Champs du formulaire de dérive : déplacement relatif, intervalle de consommation, valeur fixe
	private A3DObjectValue relativeValue		= null; 
	/**
	 * These three fields keep the values of the last drift object loaded; isEFDriftSavable and the
	 * observer on the field "594" read them.
	 */
	private A3DObjectValue intervalConso 		= null; 
	private A3DObjectValue fixedValue		 	= null;  
	
	/**
	 * Si le gmaoobject est une dérive :
	 * renseigne l'intervalle de consommation à partir de la formule du déplacement relatif
	 */
	private void manageIsEFDrift() {
		// Fields are matched by A3D id: "594" goes to relativeValue, "404" to fixedValue and "405"
		// to intervalConso; fields with an empty id are skipped.
		String a3dId = null;
		for (A3DObjectValue objValue : mainObjectForm.getMapOfFields().values()) {
			a3dId = objValue.getCurrentAttributeType().getA3DId(); // ATTENTION AJOUTER A3D_ID DANS LA CATEGORIE !
			if(A3DStringUtils.stringNotNullOrEmpty(a3dId)){
			   
				if(a3dId.equals("594")){
					relativeValue = objValue;
				}
				if (objValue.getCurrentAttributeType().getA3DId().equals("404")) {
					fixedValue = objValue;
				}
				if(a3dId.equals("405")){
					intervalConso = objValue;
				}
			}
		}
		
		// When the "594" field gets a non-empty value, the interval is read from that field's
		// formula, which requires relativeValue to be an A3DObjectFormulaDriftField. If the
		// interval is non-empty and differs from intervalConso's current enum value, or that field
		// has none, the matching enum entry is set as its new value.
		mainObjectForm.addObserverField(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "594", new IA3DObjectValueAdapter() {
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue) {
				if (!atValue.isEmpty()) {
					String intervalFromFormula = ((A3DObjectFormulaDriftField)relativeValue).getIntervalFromFormula();
					if(A3DStringUtils.stringNotNullOrEmpty(intervalFromFormula) && 
						(A3DObjectPropertiesObjectsPanel.this.intervalConso.getAttributeValue() == null || (!A3DObjectPropertiesObjectsPanel.this.intervalConso.getAttributeValue().getEnumValue().equals(intervalFromFormula)))) {
						List<IGTPEnumValue> listEnumValue = A3DObjectPropertiesObjectsPanel.this.intervalConso.getCurrentAttributeType().getConstraint().getLstEnumValue();
						IGTPEnumValue enumValue = null;
						// The last enum entry whose value equals the interval wins; with no match,
						// null is added to the new value.
						for(IGTPEnumValue igtpEnumValue : listEnumValue) {
							if(igtpEnumValue.getValue().equals(intervalFromFormula)) {
								enumValue = igtpEnumValue;
							}
						}
						IGTPAttributeValue val = A3DObjectPropertiesObjectsPanel.this.intervalConso.getCurrentAttribute().getNewValue();
						val.addEnumValue(enumValue);
						A3DObjectPropertiesObjectsPanel.this.intervalConso.setUserValue(val);
					}
				}
			}
		});

	}
	
	// Champs du formulaire de facture : dates et montants
	private A3DObjectValue startDate 		= null; 
	/**
	 * These invoice fields and the four warning flags are reset on each invoice load by
	 * manageIsEFInvoice.
	 */
	private A3DObjectValue endDate 			= null; 
	private A3DObjectValue invoiceAmountHT  = null;
	private A3DObjectValue invoiceAmountTTC = null;

	// Indique que l'avertissement a déjà été affiché pour ce champ.	
	private boolean isWarningAmountHTShowed = false;
	private boolean isWarningAmountTTCShowed = false;
	private boolean isWarningEndDateShowed = false;
	private boolean isWarningStartDateShowed = false;
	/**
	 * Si le gmaoobject est facture:
	 * Réaction lors du changement d'un attribut sur le formulaire 
	 */
	private void manageIsEFInvoice() {
		
		// The invoice's current budget is linked again each time it is loaded.
		if(curGmaoObj.isEFInvoice()) {
			((EFInvoice) curGmaoObj).linkBudgetToInvoice(((EFInvoice) curGmaoObj).getBudgetLinkedCurrent());
	    }	
		
		// Each warning can show once per invoice load.
		isWarningAmountHTShowed = false;
		isWarningAmountTTCShowed = false;
		isWarningEndDateShowed = false;
		isWarningStartDateShowed = false;
		
		// The values at load time are the baseline for change detection in the observers; being
		// final lets the anonymous class capture them.
		final String currentStartDateValue= mainObjectForm.getObject().getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_START_DATE_A3D_ID);
		final String currentEndDateValue  = mainObjectForm.getObject().getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_END_DATE_A3D_ID);		
		final String currentAmountHTValue   = mainObjectForm.getObject().getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_AMOUNT_HT_A3D_ID);
		final String currentAmountTTCValue  = mainObjectForm.getObject().getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_AMOUNT_TTC_A3D_ID);
			
		// Fields with the A3D ids "409", "410", "439" and "617" go to startDate, endDate,
		// invoiceAmountHT and invoiceAmountTTC; calling equals on the literal tolerates a null id.
		for (A3DObjectValue objValue : mainObjectForm.getMapOfFields().values()) {
			if("409".equals(objValue.getCurrentAttributeType().getA3DId())){
				startDate = objValue;
			}
			if("410".equals(objValue.getCurrentAttributeType().getA3DId())){
				endDate = objValue;
			}
			
			if("439".equals(objValue.getCurrentAttributeType().getA3DId())){
				invoiceAmountHT = objValue;
			}
			if("617".equals(objValue.getCurrentAttributeType().getA3DId())){
				invoiceAmountTTC = objValue;				
			}
		}

		// Every field gets an observer, and each reacts only once the object is no longer in
		// creation.
		for (A3DObjectValue objValue : mainObjectForm.getMapOfFields().values()) {
			objValue.addObserver(new IA3DObjectValueAdapter() {
				
				private final String MODIFIED_START_DATE  = "Attention, la modification du champs \"Date début\" ne sera effective qu'a la sauvegarde de l'objet";
				private final String MODIFIED_END_DATE    = "Attention, la modification du champs \"Date fin\" ne sera effective qu'a la sauvegarde de l'objet";
				private final String MODIFIED_AMOUNT_HT   = "Attention, la modification du champs \"Montant (HT)\" ne sera effective qu'a la sauvegarde de l'objet";
				private final String MODIFIED_AMOUNT_TTC  = "Attention, la modification du champs \"Montant (TTC)\" ne sera effective qu'a la sauvegarde de l'objet";
				
				@Override
				public void onFieldModification(
						IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue) {
					if (!mainObjectForm.getObject().isInCreation()) {
					
					// All four invoice fields must have been found by the scan above, since their
					// values are read without null checks.
					String modifiedAmountTTC = invoiceAmountTTC.getAttributeValue().getValue();
					String modifiedAmountHT = invoiceAmountHT.getAttributeValue().getValue();
					String modifiedStartDate = startDate.getAttributeValue().getValue();
					String modifiedEndDate = endDate.getAttributeValue().getValue();
					EFInvoice currentInvoice = (EFInvoice)getGMAOObject();

					// The first edit of the TTC field away from its loaded value stores the loaded
					// value as the temporary amount; later edits keep that first value because it
					// is no longer null. HT follows the same rule below.
					if(currentInvoice.getAmountTTC_Tmp()==null && objValue == invoiceAmountTTC && !Objects.equals(modifiedAmountTTC, currentAmountTTCValue)) {
					    currentInvoice.setAmountTTC_Tmp(currentAmountTTCValue);
					}
					
				    if(currentInvoice.getAmountHT_Tmp()==null && objValue == invoiceAmountHT && !Objects.equals(modifiedAmountHT, currentAmountHTValue)) {
	                    currentInvoice.setAmountHT_Tmp(currentAmountHTValue);
                    }
				    
					//** AFFICHAGE DES MESSAGES D'AVERTISSEMENT APRES AVOIR QUITTE LE CHAMPS//	
					if(objValue != startDate && !Objects.equals(modifiedStartDate, currentStartDateValue) && !isWarningStartDateShowed) {
						A3DOptionPane.showMessageDialog(null,MODIFIED_START_DATE);
						isWarningStartDateShowed = true;
					}				
					if(objValue != endDate && !Objects.equals(modifiedEndDate, currentEndDateValue) && !isWarningEndDateShowed) {
						A3DOptionPane.showMessageDialog(null, MODIFIED_END_DATE);
						isWarningEndDateShowed = true;
					}				
					if(objValue != invoiceAmountHT && !Objects.equals(modifiedAmountHT, currentAmountHTValue) && !isWarningAmountHTShowed) {
						A3DOptionPane.showMessageDialog(null, MODIFIED_AMOUNT_HT);
						isWarningAmountHTShowed = true;
					}				
					if(objValue != invoiceAmountTTC && !Objects.equals(modifiedAmountTTC, currentAmountTTCValue) && !isWarningAmountTTCShowed) {
						A3DOptionPane.showMessageDialog(null, MODIFIED_AMOUNT_TTC);
						isWarningAmountTTCShowed = true;
					}
				
				}
				}
				
			});
		}
	}

}
