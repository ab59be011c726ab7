package net.torlatix.mi.graphics.maintenancegamme.maintenancegamme;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideToggleButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.cic.rightpanel.CICSpecializedMainPanel;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueFactory;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.dialog.A3DObjectPropertiesDialogMI;
import net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.interfaces.IA3DObjectPropertiesDialogMIObserver;
import net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.table.MaintenanceSortableTable;
import net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.table.model.MaintenanceInterventionTableModel;
import net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.table.model.MaintenanceInterventionWrapper;
import net.torlatix.mi.graphics.shared.DoubleWrapper;
import net.torlatix.mi.graphics.shared.table.filter.GenericObjectTableFilter;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.mi.objects.cic.CICSpecialisation;
import net.torlatix.mi.objects.cic.MaintenanceGamme;
import net.torlatix.mi.objects.cic.MaintenanceIntervention;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.conditioneditor.ConditionEditorPanel;
import net.torlatix.shared.graphics.table.GMAOTableUtils;
import net.torlatix.shared.graphics.table.converters.DoubleConverter;
import net.torlatix.shared.graphics.table.renderers.gtp2.CustomHierarchicalColumnCellRenderer;
import net.torlatix.shared.gtputils.GTPUtils;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.utils.A3DProperties;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 *         <P>
 *         Panel principal de la gamme de maintenance.
 *         <P>
 * 
 *         <P>
 *         Initialement affiches les propriétés de la gammes puis sur les onglets :
 *         <BR>
 *         - tableau geré avec un QuickTableFilterField et un GenericObjectTableFilter<IObjectWrapper>
 *         <BR>
 *         - Boutons permettant d'ajouter, supprimer ou ouvrir un intervention
 *         <BR>
 *         - le tableau est un tableau de type MaintenanceInterventionTableModel.
 *         <P>
 *
 *         <P>
 *         Managed Button of the table :
 *         <P>
 *
 *         1. Creating
 *         <BR>
 *         2. Deleting
 *         <BR>
 *         3. Activating
 *         <BR>
 *         4. Deactivating
 *         <BR>
 *         5. Showing hidden rows
 *         <P>
 *
 *         QuickTableFilterField
 *         <P>
 *
 *         <P>
 *         Wrapper used : MaintenanceInterventionWrapper.
 *         <P>
 * 
 */
public class MaintenanceGammeMainPanel extends CICSpecializedMainPanel implements IA3DObjectPropertiesDialogMIObserver{

	private static final long serialVersionUID = 5469809500567997567L;

	protected final String CIC_GAMME_SUCCESS_SAVE = "L'objet Gamme de maintenance a bien été enregistré.";
	protected final String DEL_INTERVENTION_TITLE_CONFIRM = "Suppression d'interventions de maintenance";
	protected final String DEL_INTERVENTION_MSG_CONFIRM = "Êtes-vous sûr de vouloir supprimer cette intervention de maintenance ?";
	protected final String DEL_INTERVENTIONS_MSG_CONFIRM = "Êtes-vous sûr de vouloir supprimer ces interventions de maintenance ?";
	protected final String TAB_TITLE_GAMME = "Gamme de maintenance";
	protected final String TAB_TITLE_INTERVENTION = "Interventions de maintenance";
	protected final String MAINTENANCE_GAMME_TITLE = "Gamme de maintenance : ";
	protected final String MAINTENANCE_GAMME_FIXED_TITLE = "Gamme de maintenance figée : ";
	protected final String DEFAULT_NEW_NAME = "NOUVELLE INTERVENTION DE MAINTENANCE";
	protected final String ERR_ARCHIVAGE_ACTIVATION = "La modification de l'intervention de maintenance peut rendre votre programmation obsolète.";

	protected final String TTP_OPEN_IM = "Ouvre l'intervention de maintenance sélectionnée";
	protected final String TTP_ADD_IM = "Ajout d'une nouvelle intervention de maintenance";
	protected final String TTP_DEL_IM = "Supprime les interventions de maintenance sélectionnées";
	protected final String TTP_ARCHIVATE_IM = "Archive les interventions de maintenance sélectionnées";
	protected final String TTP_ACTIVATE_IM = "Active les interventions de maintenance sélectionnées";
	protected final String TTP_HIDE_SHOW_ARCHIVATED_IM = Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortToggleHidden");

	/** Panel de la gamme de maintenance */
	protected JPanel gammePanel;

	/** Panel des interventions de maintenance. */
	protected JPanel interventionPanel;

	protected JPanel northInterventionPanel;

	/** Panel de la table de des interventions de maintenance */
	protected JScrollPane interventionTableScrollPane;

	/** table des interventions de maintenance. */
	private SortableTable interventionTable;

	/** modèle de donnée lie a la table des interventions de maintenance. */
	private MaintenanceInterventionTableModel interventionTableModel;

	/** Panel d'insertion des données de la gamme de maintenance. */
	protected A3DObjectPropertiesMainPanel gammeObjectForm;

	/** Barre de bouton de la table */
	protected A3DActionsButtonsPanel buttonPanel;

	protected JButton addButton;
	protected JButton deleteButton;
	protected JButton openButton;
	protected JButton activeButton;
	protected JButton archiveButton;
	protected JideToggleButton hideShowArchivateButton;

	protected A3DActionButtonsAdapterEvent buttonEventManager;

	/** Items de la popupmenu */
	protected A3DGtpMenuItem itemOpen;
	protected A3DGtpMenuItem itemDelete;
	protected A3DGtpMenuItem itemArchivate;
	protected A3DGtpMenuItem itemActivate;

	/** permet de savoir si les IM archivées sont déjà affichées ou non */
	protected boolean showArchived;

	/** Filter appliqué à la table */
	protected GenericObjectTableFilter<IObjectWrapper> tableFilter;

	/** Quick filtre */
	protected QuickTableFilterField quickTableFilterField;

	/** Arbre de classification de la gamme de maintenance */
	protected IGTPView view;

	/** Fréquence de l'interventions de maintenance correspondant à l'intervention
	 *  de remplacement */
	protected String orginalFrequencyRemplacement;

	/** Liste des fiches ouvertes */
	protected Map<GMAOObject, A3DObjectPropertiesDialogMI> mapInterventionsObjectForm;

	/** Liste des nouveaux objets gardées jusqu'a la sauvegarde ou la restauration.
	 *  En cas de restauration, tous les nouveaux intervention seront supprimées. */
	protected Map<String, GMAOObject> mapNewIntervention;

	/** Liste des objets a supprimer. */
	protected Map<String, GMAOObject> mapInterventionToDelete;

	/** Informations commune a tous les autres fiches. */
	protected static double days = 365.25;
	protected static double month = 12;
	protected static double hours = 24;
	protected static double daysInMonth = MaintenanceGammeMainPanel.days / MaintenanceGammeMainPanel.month;

	protected boolean blockUpdateFreq;

	/**
	 *
	 * Constructeur de la classe.
	 *
	 * <BR>
	 * Initialise les données correspondantes à l'objet passé en paramètre.
	 *
	 * @param gmaoObject
	 *            GMAOObject : MaintenanceGamme
	 */
	public MaintenanceGammeMainPanel(final GMAOObject gmaoObject) {
		super(gmaoObject);
	}

	public MaintenanceGammeMainPanel(final GMAOObject gmaoObject, boolean editable) {
		super(gmaoObject, editable);
	}

	/**
	 * initData runs from initGUI after super.initGUI(), so the table model built during the GUI
	 * setup already exists.
	 */
	protected void initData() {
		mapInterventionsObjectForm = new HashMap<GMAOObject, A3DObjectPropertiesDialogMI>();
		mapInterventionToDelete = new HashMap<String, GMAOObject>();
		mapNewIntervention = new HashMap<String, GMAOObject>();
		blockUpdateFreq = false;

		MaintenanceInterventionWrapper replace = null;
		// The replacement frequency is saved as loaded so that cancelling can restore it.
		for(MaintenanceInterventionWrapper miw : getInterventionTableModel().getData())
			if(miw.isReplacementIntervention()) {
				replace = miw;
				break;
			}

		if(replace != null)
			orginalFrequencyRemplacement = replace.getFrequency();
		else
			logger.error("Impossible de récuperer l'objet INTERVENTION DE MAINTENANCE (intervention de remplacement, niveau 5) associé à l'objet GAMME DE MAINTENANCE " + getMaintenanceGamme().getObjectId());
	}

	@Override
	protected void initGUI() {
		super.initGUI();
		initData();
	}

	/**
	 *
	 * Initialisation du model de la table.
	 */
	protected void initTableModel() {
		getInterventionTableModel().clean();

		Map<String, GMAOObject> interventions = getMaintenanceGamme().getMaintenanceInterventionMap();
		if(A3DUtils.mapNotNullOrEmpty(interventions)) {
			Map<String, MaintenanceInterventionWrapper> mapIntWr = new HashMap<String, MaintenanceInterventionWrapper>();
			MaintenanceInterventionWrapper curMIW = null;
			MaintenanceIntervention obj;
			for(Map.Entry<String, GMAOObject> im : interventions.entrySet()) {
				// Null entries and entries that are not maintenance interventions are skipped.
				obj = im.getValue() != null && im.getValue().isMaintenanceIntervention() ? (MaintenanceIntervention) im.getValue() : null;
				if(obj != null) {
					curMIW = new MaintenanceInterventionWrapper(obj);
					mapIntWr.put(obj.getObjectId(), curMIW);

					getInterventionTableModel().add(curMIW);
				}
			}

			NodeList lstNode = getAttributesList(new ArrayList<String>(interventions.keySet()));
			String objId;
			// The attribute nodes are read as a sibling chain starting from the first item. Each
			// non-empty OBJ_ID must match an intervention wrapped above, or get() returns null.
			for(Node currentNode = lstNode.item(0); currentNode != null; currentNode = currentNode.getNextSibling()) {
				objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
				if(A3DStringUtils.stringNotNullOrEmpty(objId))
					mapIntWr.get(objId).initColumns(currentNode);
			}

			getInterventionTableModel().invalidateAllCache();
		}
	}

	/**
	 *
	 * Permet d'avoir les valeurs des attributs recherchés
	 * <BR>
	 * pour les objets passés en paramètre.
	 *
	 * @param idList List<String> : liste d'objet pour lesquelles récuperer les
	 *               attributs.
	 *
	 * @return NodeList : les noeuds contenant les valeurs des attributs
	 *         de chaque objet.
	 */
	protected NodeList getAttributesList(final List<String> idList) {
		return GMAOTableUtils.getAttributesList(getObjectTypeId(), idList, getMaintenanceInterventionAttributesList());
	}

	/**
	 *
	 * Retourne l'id du type d'objet recherché à partir de son id A3D.
	 *
	 * @return String : id du type d'objet dans le datapool, ou null
	 */
	protected String getObjectTypeId() {
		if(A3DStringUtils.stringNotNullOrEmpty(getObjectTypeA3DId())) {
			return GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), getObjectTypeA3DId()).getId();
		}

		return null;
	}

	/**
	 *
	 * Retourne l'id A3D du type d'objet des
	 * <BR>
	 * interventions de maintenance.
	 *
	 * @return String : id A3D pour les interventions de maintenance
	 *         (=15)
	 */
	protected String getObjectTypeA3DId() {
		return "15";
	}

	/**
	 *
	 * Permet de récupérer les ID A3D des attributs recherchés
	 *
	 * @return String[][] : tableau de chaines de caractères en deux dimensions :
	 *         1- niveau et 2- id
	 *         Dans ce tableau sont spécifiés les attributs recherchés pour la
	 *         table
	 *         [0][i] = niveau et [1][i] = id A3D
	 */
	protected String[][] getMaintenanceInterventionAttributesList() {
		// The two arrays are parallel: tabCat[i] is the level and tabAtt[i] is the attribute id of
		// column i.
		String[] tabCat = { "9", "9", "9", "9", "9", "7" };
		String[] tabAtt = { "4", "9", "66", "55", "60", "58" };

		return new String[][] { tabCat, tabAtt };
	}

	@Override
	protected CICSpecialisation getCICSpecialisationObject() {
		return getParentSpecialisation();
	}

	@Override
	protected ConditionEditorPanel getConditionEditorPanel() {
		super.getConditionEditorPanel();
		// The condition editor is shown for reference only and is disabled here.
		conditionEditorPanel.setEnabled(false);
		return conditionEditorPanel;

	}

	@Override
	protected List<IGTPObjectType> getListFromObjectType() {
		List<IGTPObjectType> res = new ArrayList<IGTPObjectType>();
		IGTPObjectType objType = null;

		if((objType = getParentSpecialisation().getCIC().getLinkedObjectType()) != null)
			res.add(objType);

		return res;
	}

	@Override
	protected A3DObjectPropertiesMainPanel getObjectForm() {
		if(objectForm == null) {
			objectForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);
			objectForm.initalizeData();
			if(getParentGmaoObject() != null) {
				List<String> listHiddenAtt = new ArrayList<String>();
                // Attribute "1_67" of the parent object is hidden in this form.
                listHiddenAtt.add("1_67");
				objectForm.setOverrideRights(true);
				objectForm.initalizeData(getParentGmaoObject().getObject(), null, listHiddenAtt);
				
				if(getParentGmaoObject().isCICSpecialisation())
					objectForm.getPanneauDesCategories().addTab("Conditions de spécialisation", getConditionEditorPanel());
			}

			// These two tabs must be added last for selectGammeTab to find the gamme tab.
			objectForm.getPanneauDesCategories().addTab(TAB_TITLE_GAMME, getGammePanel());
			objectForm.getPanneauDesCategories().addTab(TAB_TITLE_INTERVENTION, getInterventionPanel());

			selectGammeTab();
		}

		return objectForm;
	}

	@Override
	protected void setTitleBorder() {
		setBorder(BorderFactory.createTitledBorder((getGmaoObject().isFixed() ? MAINTENANCE_GAMME_FIXED_TITLE : MAINTENANCE_GAMME_TITLE) + getGmaoObject().getName()));
	}

	@Override
	public void cancelGMAOObjectModification() {
		// Cancel order: reset the gamme form and its modification set, rebuild its tabs, reset the
		// open intervention dialogs, and restore the replacement frequency. Then delete the
		// unsaved new interventions, clear all tracking maps, and reload the table from the gamme.
		getGammeObjectForm().resetAttributesValues();
		getGammeObjectForm().getEnsModif().clear();
		
		getGammeObjectForm().getPanneauDesCategories().removeAll();
		getGammeObjectForm().initalizeData(getGmaoObject().getObject(), null);

		if(A3DUtils.mapNotNullOrEmpty(mapInterventionsObjectForm))
			for(A3DObjectPropertiesDialogMI obj : mapInterventionsObjectForm.values())
				obj.resetInitialValues();

		if(orginalFrequencyRemplacement != null)
			getMaintenanceGamme().getReplacementIntervention().setFrequency(orginalFrequencyRemplacement);

		getInterventionTableModel().invalidateAllCache();
		
		if(A3DUtils.mapNotNullOrEmpty(mapNewIntervention))
			for(GMAOObject obj : mapNewIntervention.values())
				obj.delete(getUserId());

		mapInterventionsObjectForm.clear();
		mapInterventionToDelete.clear();
		mapNewIntervention.clear();
		
		initTableModel();
	}

	@Override
	public GMAOObject saveGMAOObjectModification() {
		if(getGammeObjectForm().checkIfObjectIsSavable()) {
			List<IGTPObject> listModel = getLstObjectFromModel(true, true);

			Map<String, GMAOObject> mapToSave = new HashMap<String, GMAOObject>();
			// The gamme's intervention map is replaced by everything in the table, including
			// archived interventions and the replacement intervention. Rows removed from the table
			// are therefore left out.
			for(IGTPObject obj : listModel) {
				mapToSave.put(obj.getId(), GMAODataManager.getDataManager().getGMAOObject(obj));
			}

			getMaintenanceGamme().setInterventionMap(mapToSave);

			Map<String, Collection<String>> mapSaveReason = null;
			// An empty or null map of reasons means the save succeeded. Otherwise the reasons are
			// shown and null is returned.
			if(!A3DUtils.mapNotNullOrEmpty(mapSaveReason = getMaintenanceGamme().save(getUserId(), false, true, true, true))) {
				getGmaoObject().updateXMLNameAttribute();
				
				getInterventionTableModel().invalidateCache(getInterventionTableModel().getData());
				
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), CIC_GAMME_SUCCESS_SAVE);

				mapInterventionsObjectForm.clear();
				mapInterventionToDelete.clear();
				mapNewIntervention.clear();

				return getGmaoObject();
			} else
				GenericObjectErrorActionReasonDialog.showGenericGammeErrorActionReasonDialog(OCUtils.getJFrame(this), mapSaveReason, "Sauvegarde impossible de la gamme de maintenance", "L'objet : " + getGmaoObject().getLibelle() + " n'est pas sauvegardable.");
		}

		return null;
	}

	/***********************************************************************************************************
	 ************************************** Tab de gestion de la gamme *****************************************
	 **********************************************************************************************************/

	/**
	 *
	 * Initialisation du quickTableFilter
	 *
	 * <BR>
	 *
	 * @return QuickTableFilterField : le quickFilter de la table
	 */
	protected QuickTableFilterField getQuickTableFilterField() {
		if(quickTableFilterField == null) {
			quickTableFilterField = new QuickTableFilterField();
		}

		return quickTableFilterField;
	}

	/**
	 *
	 * Renvoi la table des boutons de la table.
	 *
	 * @return A3DActionsButtonsPanel
	 */
	protected A3DActionsButtonsPanel getButtonPanel() {
		if(buttonPanel == null) {
			buttonPanel = new A3DActionsButtonsPanel();
			buttonPanel.setNameShown(false);
			openButton = (JButton) buttonPanel.addNewJideActionButton("Ouvrir", ImgResources.F_OPEN_OBJECT_FORM, ImgResources.F_OPEN_OBJECT_FORM, TTP_OPEN_IM, "onActionObjectDialog");
			addButton = (JButton) buttonPanel.addNewJideActionButton("Nouveau", ImgResources.F_ADD, ImgResources.F_ADD_16x16, TTP_ADD_IM, "onActionButtonNewEvent");
			deleteButton = (JButton) buttonPanel.addNewJideActionButton("Supprimer", ImgResources.F_DELETE, ImgResources.F_DELETE_16x16, TTP_DEL_IM, "onActionButtonDelEvent");
			archiveButton = (JButton) buttonPanel.addNewJideActionButton("Archiver", ImgResources.F_ACTIVATE, ImgResources.F_ARCHIVE, TTP_ARCHIVATE_IM, "onActionArchivate");
			activeButton = (JButton) buttonPanel.addNewJideActionButton("Activer", ImgResources.F_ARCHIVE, ImgResources.F_ACTIVATE, TTP_ACTIVATE_IM, "onActionActivate");
			hideShowArchivateButton = (JideToggleButton) buttonPanel.addNewJideToggleActionButton("Afficher/masquer", ImgResources.F_VIEW_FULL_SCREEN, ImgResources.F_VIEW_FULL_SCREEN, "Afficher/masquer les interventions archivées", "onActionButtonChangeMode");
			hideShowArchivateButton.setFocusable(false);

			addButton.setEnabled(isAddButtonEnabled());
			deleteButton.setEnabled(false);
			openButton.setEnabled(false);
			archiveButton.setEnabled(false);
			activeButton.setEnabled(false);
			hideShowArchivateButton.setEnabled(isHideShowArchivedButtonEnabled());

			buttonPanel.addMyA3DActionButtonsEvent(getButtonEventManager());
		}

		return buttonPanel;
	}

	protected A3DActionButtonsAdapterEvent getButtonEventManager() {
		if(buttonEventManager == null) {
			buttonEventManager = new A3DActionButtonsAdapterEvent() {

				@Override
				public void onActionButtonNewEvent() {
					manageActionButtonAddClick();
				}

				@Override
				public void onActionButtonDelEvent() {
					manageActionButtonDeleteClick();
				}

				@Override
				public void onActionObjectDialog() {
					manageActionButtonOpenClick();
				}

				@Override
				public void onActionArchivate() {
					manageActionButtonArchivateClick();
				}

				@Override
				public void onActionActivate() {
					manageActionButtonActivateClick();
				}

				/**
				 *
				 * Action liée aux suppressions/affichages des IM archivés.
				 *
				 * @see net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent#onActionButtonChangeMode()
				 */
				@Override
				public void onActionButtonChangeMode() {
					manageActionButtonChangeModeClick();
				}
			};
		}

		return buttonEventManager;
	}

	/**
	 *
	 * Méthode d'initialisation du panel de la gamme
	 * <BR>
	 *
	 * @return JPanel
	 */
	protected JPanel getGammePanel() {
		if(gammePanel == null) {
			gammePanel = new JPanel(new java.awt.BorderLayout());
			gammePanel.setBorder(BorderFactory.createTitledBorder("Gamme de maintenance associée"));
			gammePanel.add(getGammeObjectForm(), BorderLayout.CENTER);
		}

		return gammePanel;
	}

	/**
	 *
	 * Méthode d'initialisation des propriété de la gamme
	 * <BR>
	 *
	 * @return A3DObjectPropertiesMainPanel
	 */
	protected A3DObjectPropertiesMainPanel getGammeObjectForm() {
		if(gammeObjectForm == null) {
			gammeObjectForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);

			// When the gamme is fixed, attribute "7_86" is read-only.
			if(getGmaoObject().isFixed()) {
				List<String> lst = new ArrayList<String>();
				lst.add("7_86");
				gammeObjectForm.setListNoEditableA3DIDAttributesType(lst);
			}

			gammeObjectForm.initalizeData(getGmaoObject().getObject(), null);
			gammeObjectForm.addObserver(getObjectPropertiesObserver());
		}

		return gammeObjectForm;
	}

	/*******************************************************************************************************************/
	/*********************************** FIN DE LA GESTION DE LA TAB GAMME DE MAINTENANCE ********************************/
	/*******************************************************************************************************************/

	/***************************************************************************************************************************/
	/******************************************** DEBUT DE LA GESTION DE LA TAB MI *********************************************/
	/***************************************************************************************************************************/

	/**
	 *
	 * Initialisation du panel des Interventions.
	 * <BR>
	 *
	 * @return JPanel
	 */
	protected JPanel getInterventionPanel() {
		if(interventionPanel == null) {
			interventionPanel = new JPanel(new GridBagLayout());
			interventionPanel.add(getNorthInterventionPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.BOTH, 1, 0.01));
			interventionPanel.add(getInterventionTableScrollPane(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.BOTH, 1, 0.90));
		}

		return interventionPanel;
	}

	/**
	 *
	 * Initalisation du panel contenant les boutons de la table et le quickFilter.
	 * <BR>
	 *
	 * @return JPanel
	 */
	protected JPanel getNorthInterventionPanel() {
		if(northInterventionPanel == null) {
			northInterventionPanel = new JPanel(new GridBagLayout());
			northInterventionPanel.add(getButtonPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.BOTH, 1, 0.01));
			northInterventionPanel.add(getQuickTableFilterField(), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0, GridBagConstraints.BOTH, 1, 0.01));
		}

		return northInterventionPanel;
	}

	/**
	 *
	 * Mise en place d'une scrollpane sur la table.
	 * <BR>
	 *
	 * @return JScrollPane
	 */
	protected JScrollPane getInterventionTableScrollPane() {
		if(interventionTableScrollPane == null) {
			interventionTableScrollPane = new JScrollPane();
			interventionTableScrollPane.setViewportView(getInterventionTable());
		}

		return interventionTableScrollPane;
	}

	/**
	 *
	 * Méthode d'initialisation de la table des interventions de maintenance.
	 * <BR>
	 *
	 * @return SortableTable
	 */
	protected SortableTable getInterventionTable() {
		if(interventionTable == null) {

			interventionTable = new MaintenanceSortableTable();
			((MaintenanceSortableTable) interventionTable).setRealModel(getInterventionTableModel());

			interventionTable.setFillsViewportHeight(true);
			interventionTable.setRowSelectionAllowed(true);
			interventionTable.setTableStyleProvider(new RowStripeTableStyleProvider());
			interventionTable.setFillsViewportWithStripe (false);

			// A new Color is built from the RGB value so that the table gets a plain colour rather
			// than the look-and-feel's UI resource instance.
			final Color background = UIManager.getColor("nimbusSelectionBackground");
			interventionTable.setSelectionBackground(new Color(background.getRGB())); // set the selection color
			
			getQuickTableFilterField().setTableModel(getInterventionTableModel());
			getQuickTableFilterField().setTable(interventionTable);
			getQuickTableFilterField().setObjectConverterManagerEnabled(true);

			// Order of the models matters. The real model is wrapped first by the quick filter's
			// display model and then by a FilterableTableModel that holds the archive filter. View
			// rows must be mapped back to the real model through TableModelWrapperUtils.
			interventionTable.setModel(getQuickTableFilterField().getDisplayTableModel());

			FilterableTableModel filterableTableModel = new FilterableTableModel(interventionTable.getModel());
			filterableTableModel.setAndMode(true);
			filterableTableModel.setFiltersApplied(true);
			interventionTable.setModel(filterableTableModel);

			for(int i = 0; i < interventionTable.getColumnModel().getColumnCount(); i++) {
				CustomHierarchicalColumnCellRenderer<MaintenanceInterventionWrapper> renderer = new CustomHierarchicalColumnCellRenderer<MaintenanceInterventionWrapper>();
				interventionTable.getColumnModel().getColumn(i).setCellRenderer(renderer);
			}
			
			// This converter is registered globally so that the quick filter, which has converters
			// enabled, can match DoubleWrapper cells as text.
			ObjectConverterManager.registerConverter(DoubleWrapper.class, new DoubleConverter());
			
			// At start the archive filter is installed, which hides archived interventions. This
			// must match showArchived being false.
			showArchived = false;
			((IFilterableTableModel) getInterventionTable().getModel()).addFilter(getTableFilter());
			((IFilterableTableModel) getInterventionTable().getModel()).setFiltersApplied(true);

			interventionTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(final MouseEvent e) {
					if(SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
						manageDoubleClickOnTable();
					else if(SwingUtilities.isRightMouseButton(e))
						manageRightClickOnRow(e);
				}
			});

			interventionTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(final ListSelectionEvent e) {
					manageValueChanged(e);
				}
			});

			if(interventionTable.getRowCount() > 0)
				interventionTable.getSelectionModel().setSelectionInterval(0, 0);

			// The table is sorted ascending on column 1 at start. This runs after the first row is
			// selected.
			interventionTable.sortColumn(1, true, true);
		}

		return interventionTable;
	}

	/**
	 *
	 * Renvoi le modèle de tableau associé à la table des intervention de maintenance.
	 * <BR>
	 *
	 * @return MaintenanceInterventionTableModel
	 */
	protected MaintenanceInterventionTableModel getInterventionTableModel() {
		if(interventionTableModel == null) {
			interventionTableModel = new MaintenanceInterventionTableModel();
			initTableModel();
		}

		return interventionTableModel;
	}

	/**
	 *
	 * Méthode initialisant le filtre associé au tableau.
	 * <BR>
	 *
	 * @return GenericObjectTableFilter<IObjectWrapper>
	 */
	public GenericObjectTableFilter<IObjectWrapper> getTableFilter() {
		if(tableFilter == null) {
			tableFilter = new GenericObjectTableFilter<IObjectWrapper>(getInterventionTable());
		}

		return tableFilter;
	}

	/**
	 *
	 * Création et gestion de la popup
	 * <BR>
	 * qui apparaît au clique droit sur une ligne du tableau.
	 *
	 * @return JPopupMenu
	 */
	protected JPopupMenu getPopupMenu() {
		final JPopupMenu menu = new JPopupMenu();

		// "Open" is always shown. The other items follow the same rules that enable the buttons.
		menu.insert(getItemOpen(), 0);
		if(isDeleteButtonEnabled())
			menu.insert(getItemDelete(), menu.getComponentCount());
		if(isArchivateButtonEnabled())
			menu.insert(getItemArchivate(), menu.getComponentCount());
		if(isActivateButtonEnabled())
			menu.insert(getItemActivate(), menu.getComponentCount());

		return menu;
	}

	protected A3DGtpMenuItem getItemOpen() {
		if(itemOpen == null) {
			itemOpen = new A3DGtpMenuItem("Ouvrir l'intervention de maintenance");
			itemOpen.setIcon(ImgResources.getImageIcon(ImgResources.F_OPEN_LINK));
			itemOpen.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					manageActionButtonOpenClick();
				}
			});
		}

		return itemOpen;
	}

	protected A3DGtpMenuItem getItemDelete() {
		if(itemDelete == null) {
			itemDelete = new A3DGtpMenuItem("Supprimer l'intervention de maintenance");
			itemDelete.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));
			itemDelete.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					manageActionButtonDeleteClick();
				}
			});
		}

		return itemDelete;
	}

	protected A3DGtpMenuItem getItemArchivate() {
		if(itemArchivate == null) {
			itemArchivate = new A3DGtpMenuItem("Archiver l'intervention de maintenance");
			itemArchivate.setIcon(ImgResources.getImageIcon(ImgResources.F_ACTIVATE));
			itemArchivate.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					manageActionButtonArchivateClick();
				}
			});
		}

		return itemArchivate;
	}

	protected A3DGtpMenuItem getItemActivate() {
		if(itemActivate == null) {
			itemActivate = new A3DGtpMenuItem("Activer l'intervention de maintenance");
			itemActivate.setIcon(ImgResources.getImageIcon(ImgResources.F_ARCHIVE));
			itemActivate.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					manageActionButtonActivateClick();
				}
			});
		}

		return itemActivate;
	}

	/**
	 *
	 * Initalisation d'une dialogue de gestion d'objet.
	 * <BR>
	 * Cette dialogue permet de modifier les objets contenus
	 * <BR>
	 * dans les lignes du tableau.
	 *
	 * @param interWrap
	 *            MaintenanceInterventionWrapper
	 *
	 * @return A3DObjectPropertiesDialogMI
	 */
	protected A3DObjectPropertiesDialogMI getInterventionObjectFormDialog(final MaintenanceInterventionWrapper interWrap, boolean newObject) {
		A3DObjectPropertiesDialogMI dialog;

		// Dialogs are cached per intervention object, so reopening an intervention returns the
		// same form and keeps its unsaved edits until save, cancel, archiving or activation drops
		// it.
		if(mapInterventionsObjectForm.containsKey(interWrap.getMi())) {
			dialog = mapInterventionsObjectForm.get(interWrap.getMi());
		}
		else {
			boolean replacementIntervention = interWrap.isReplacementIntervention();

			// Hidden or locked attributes are given as "category_attribute" keys. A fixed gamme
			// locks the list below. A replacement intervention always adds "9_4", plus its own set
			// when the gamme is not fixed.
			List<String> lst = new ArrayList<String>();
			if(getGmaoObject().isFixed()) {
				String cat = "9_";
				lst.add(cat + "87");
				lst.add(cat + "9");
				lst.add(cat + "66");
				lst.add(cat + "55");
				lst.add(cat + "324");
				lst.add(cat + "56");
				lst.add(cat + "57");
				lst.add(cat + "60");
				lst.add(cat + "539");
				cat = "7_";
				lst.add(cat + "58");
				lst.add(cat + "61");
				lst.add(cat + "62");
				lst.add(cat + "88");
				lst.add(cat + "326");
				lst.add(cat + "10");
			}

			if(replacementIntervention) {
				String cat = "9_";
				lst.add(cat + "4");
				if(!getGmaoObject().isFixed()) {
					lst.add(cat + "9");
					lst.add(cat + "66");
					lst.add(cat + "55");
					lst.add(cat + "324");
					lst.add(cat + "56");
					lst.add(cat + "57");
					lst.add(cat + "60");
					cat = "7_";
					lst.add(cat + "58");
				}
			}

			// The replacement intervention opens in its own value context.
			dialog = new A3DObjectPropertiesDialogMI(OCUtils.getJFrame(this), false, "Intervention de maintenance : " + interWrap.getMi().getName(), interWrap.getMi().getObject(), newObject, lst, replacementIntervention ? A3DObjectValueFactory.CONTEXT_INTERVENTION_REMPLACEMENT : A3DObjectValueFactory.CONTEXT_DEFAULT, false);

			dialog.addObserver(this);
			dialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					setEnable(true);
				}

				@Override
				public void windowClosing(WindowEvent e) {
					setEnable(true);
				}
			});
			dialog.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentHidden(ComponentEvent e) {
					setEnable(true);
				}
			});

			mapInterventionsObjectForm.put(interWrap.getMi(), dialog);
		}

		return dialog;
	}

	/**
	 * 
	 * @return L'objet GAMME DE MAINTENANCE editté par le panneau
	 */
	protected MaintenanceGamme getMaintenanceGamme() {
		return (MaintenanceGamme) getGmaoObject();
	}

	/**
	 * 
	 * @return L'objet parent de la GAMME DE MAINTENANCE editté par le panneau (peut être une GAMME DE SPÉCIALISATION ou DE CIC classique).
	 */
	protected GMAOObject getParentGmaoObject() {
		return getMaintenanceGamme().getParent();
	}

	/**
	 * 
	 * @return L'objet GAMME DE SPÉCIALISATION editté par le panneau
	 */
	protected CICSpecialisation getParentSpecialisation() {
		return (CICSpecialisation) getParentGmaoObject();
	}

	/**
	 * 
	 * @return L'instance de la vue permettant de récuperer l'arbre de classification des CIC possédant l'intervention de maintenance associée à la gamme.
	 */
	protected IGTPView getView() {
		if(view == null)
			view = GMAODataManager.getMIDataManager().getCICClassificationView(getWorkspace());

		return view;
	}

	/**
	 * 
	 * @return La liste des objets présent dans la table des interventions de maintenance.
	 */
	protected List<IGTPObject> getLstObjectFromModel(boolean withReplacementIntervention, boolean withArchivateObjects) {
		List<IGTPObject> res = new ArrayList<IGTPObject>();

		List<MaintenanceInterventionWrapper> lstMIW = getInterventionTableModel().getData();

		// Non-archived rows are always included. Archived rows are included only when
		// withArchivateObjects is set. The replacement intervention is dropped only when
		// withReplacementIntervention is false.
		for(MaintenanceInterventionWrapper miw : lstMIW)
			if(withReplacementIntervention) {
				if(!miw.isArchived())
					res.add(miw.getObject());
				else
					if(withArchivateObjects)
						res.add(miw.getObject());
			}
			else
				if(!miw.isReplacementIntervention()) {
					if(!miw.isArchived())
						res.add(miw.getObject());
					else
						if(withArchivateObjects)
							res.add(miw.getObject());
				}

		return res;
	}

	/**
	 * 
	 * @return Les wrapper des intervention de maintenance sélectionnée dans la table.
	 */
	protected List<MaintenanceInterventionWrapper> getSelectedInterventionWrapper() {
		List<MaintenanceInterventionWrapper> res = new ArrayList<>();

		if(getInterventionTable().getSelectedRowCount() > 0) {
			int rowModel = 0;
			// Selected view rows are mapped back to model rows. Rows that cannot be mapped (-1)
			// are skipped.
			for(int i : getInterventionTable().getSelectedRows())
				if((rowModel = TableModelWrapperUtils.getActualRowAt (getInterventionTable().getModel(), i)) != -1)
					res.add(getInterventionTableModel().getValue(rowModel));
		}

		return res;
	}

	/**
	 * 
	 * @return Les interventions de maintenance sélectionnée dans la table.
	 */
	protected List<MaintenanceIntervention> getSelectedIntervention() {
		List<MaintenanceIntervention> res = new ArrayList<>();

		if(getInterventionTable().getSelectedRowCount() > 0) {
			int rowModel = 0;
			for(int i : getInterventionTable().getSelectedRows())
				if((rowModel = TableModelWrapperUtils.getActualRowAt (getInterventionTable().getModel(), i)) != -1)
					res.add(getInterventionTableModel().getValue(rowModel).getMi());
		}

		return res;
	}

	/**
	 * 
	 * @return La liste des interventions de maintenance qui ont des instances rattachées, par rapport à la liste des interventions de maintenance
	 *         sélectionnées.
	 */
	private List<MaintenanceIntervention> getSelectedMIConcernedInstance() {
		List<MaintenanceIntervention> res = new ArrayList<MaintenanceIntervention>();

		for(MaintenanceIntervention mi : getSelectedIntervention()) {
			if(mi.hasConcernedInstance())
				res.add(mi);
		}

		return res;
	}

	/**
	 * 
	 * @return La liste des interventions de maintenance qui ont des alertes actives rattachées, par rapport à la liste des interventions de maintenance
	 *         sélectionnées.
	 */
	private List<MaintenanceIntervention> getSelectedMIActiveAlert() {
		List<MaintenanceIntervention> res = new ArrayList<MaintenanceIntervention>();

		for(MaintenanceIntervention mi : getSelectedIntervention()) {
			if(mi.hasActiveAlert())
				res.add(mi);
		}

		return res;
	}

	/*********************************************************************************************************/
	/********************************************* LOGIC METHODE *********************************************/
	/*********************************************************************************************************/

	/**
	 *
	 * Gestion de l'appui sur le boutton "ajouter".
	 * <BR>
	 * Permet d'ajouter une nouvelle ligne dans le tableau.
	 * <BR>
	 * Logiquement, génère une dialogue de propriété pour un nouvlle intervention.
	 * <BR>
	 *
	 */
	protected void manageActionButtonAddClick() {

		// The quick filter is cleared first so that the new row cannot be hidden by the search
		// text before it gets selected.
		getQuickTableFilterField().setSearchingText("");
		getQuickTableFilterField().applyFilter();

		GMAOObject newIntervention = GMAODataFactory.getMIDataFactory().createMaintenanceIntervention(getWorkspace().getId(), DeskTopFrame.getDeskTopManager().getUserId(), getMaintenanceGamme());
		if(newIntervention != null) {
			newIntervention.setName(DEFAULT_NEW_NAME);
			// The new intervention is tracked by id until save or cancel. Cancelling deletes it.
			mapNewIntervention.put(newIntervention.getObject().getId(), newIntervention);

			MaintenanceInterventionWrapper miw = new MaintenanceInterventionWrapper((MaintenanceIntervention) newIntervention);

			getInterventionTableModel().add(miw);

			// The new wrapper was added last, so it is the last row of the actual model. That row
			// is then mapped to its position in the sorted and filtered view.
			TableModel actualModel = TableModelWrapperUtils.getActualTableModel (getInterventionTableModel());
			int actualRowCount = actualModel.getRowCount();

			int rowAt = TableModelWrapperUtils.getRowAt(getInterventionTable().getModel(), actualRowCount - 1);

			getInterventionTable().setRowSelectionInterval(rowAt, rowAt);

			A3DObjectPropertiesDialogMI dlg = getInterventionObjectFormDialog(miw, true);
			dlg.setLocationRelativeTo(DeskTopFrame.getInstance());
			dlg.setVisible(true);
			// The panel stays disabled while the intervention dialog is open. The dialog's close,
			// closing and hidden listeners re-enable it.
			setEnable(false);
			updateObserverOnGMAOObjectChange(getGmaoObject());
		}
	}

	/**
	 *
	 * Suppression d'un objet du tableau.
	 * <BR>
	 * Logiquement, supprime de la base de donné l'objet associé à la ligne
	 * selectionnée dans le tableau.
	 */
	protected void manageActionButtonDeleteClick() {
		
		Map<MaintenanceIntervention, Map<String, Collection<String>>> notDeletableMI;
		
		// Deletion goes ahead only when no selected intervention reports a reason that blocks it.
		// A single blocked intervention shows its detailed reasons. Several blocked interventions
		// show only their names.
		if((notDeletableMI = areSelectedMIDeletable()).isEmpty()) {
			List<MaintenanceIntervention> interventionToDelete = getSelectedIntervention();
			
			if(!interventionToDelete.isEmpty()) {
				
				if(A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), DEL_INTERVENTION_TITLE_CONFIRM, (interventionToDelete.size() > 1 ? DEL_INTERVENTIONS_MSG_CONFIRM : DEL_INTERVENTION_MSG_CONFIRM))) {
					// Observers are told of the change before anything is removed.
					updateObserverOnGMAOObjectChange(getGmaoObject());
					
					String currentObjectID;
					for(GMAOObject obj : interventionToDelete) {
						currentObjectID = obj.getObjectId();
						
						// A new, unsaved intervention is deleted at once and its form is dropped.
						// An existing one is only queued in mapInterventionToDelete and removed
						// from the table.
						getInterventionTableModel().remove(currentObjectID);
						if(mapNewIntervention.containsKey(currentObjectID)) {
							mapInterventionsObjectForm.remove(obj);
							
							mapNewIntervention.get(currentObjectID).delete(getUserId());	
							mapNewIntervention.remove(currentObjectID);
						}
						else
							mapInterventionToDelete.put(currentObjectID, obj);
						
					}
					
					// Removing interventions changes the total life gain, so the replacement
					// frequency is recomputed.
					updateFrequencyInterventionRemplacement();
				}
			}
		}
		else {
			if(notDeletableMI.size() > 1) {
				StringBuilder sb = new StringBuilder();
				
				MaintenanceIntervention mi;
				for(Map.Entry<MaintenanceIntervention, Map<String, Collection<String>>> currentEntry : notDeletableMI.entrySet()) {
					mi = currentEntry.getKey();
					
					sb.append("- " + mi.getName() + "\n");
				}
				
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Impossible de supprimer les interventions suivantes :\n" + sb.toString());
			}
			else 
				if(notDeletableMI.size() == 1) {
					MaintenanceIntervention mi = notDeletableMI.entrySet().iterator().next().getKey();
					Map<String, Collection<String>> mapErr = notDeletableMI.entrySet().iterator().next().getValue();
					
					GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), mapErr, "Suppression impossible", "L'intervention " + mi.getName() + " n'est pas supprimable.");
				}
		}
	}

	/**
	 *
	 * Action liée au boutton d'ouverture d'un objet du tableau.
	 */
	protected void manageActionButtonOpenClick() {
		if(getInterventionTable().getSelectedRowCount() == 1) {
			int rowModel = 0;
			int i = getInterventionTable().getSelectedRow();

			if((rowModel = TableModelWrapperUtils.getActualRowAt (getInterventionTable().getModel(), i)) != -1) {
				A3DObjectPropertiesDialogMI dialog = getInterventionObjectFormDialog(getInterventionTableModel().getValue(rowModel), false);

				if(dialog != null) {
					dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
					dialog.setVisible(true);
					setEnable(false);
				}
			}
		}
	}

	/**
	 * 
	 * Permet d'activer/désactiver l'ouverture (visualisation) d'intervention de maintenance.
	 * 
	 * @param enable
	 */
	private void setEnable(boolean enable) {
		// This toggles the whole panel, the category tabs, the buttons and the table together, and
		// tells the right panel about the change.
		super.setEnabled(enable);
		getObjectForm().getPanneauDesCategories().setEnabled(enable);

		getButtonPanel().setEnabled(enable);

		getInterventionTable().setEnabled(enable);
	
		updateObserverOnEnableRightPanelChange(enable);
	}
	
	/**
	 *
	 * Action liée au boutton de réactivation des intervention de maintenance
	 * du tableau.
	 */
	protected void manageActionButtonActivateClick() {
		// A confirmation is asked for only when the TR module is present and a selected
		// intervention has concerned instances. Otherwise activation runs directly.
		if(A3DProperties.haveTRModule() && A3DUtils.listNotNullOrEmpty(getSelectedMIConcernedInstance())) {
			if(A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Activation", ERR_ARCHIVAGE_ACTIVATION + "\nVoulez-vous continuez ?")) {
				activateSelectedInterventions();
			}
		} else {
			activateSelectedInterventions();
		}
	}

	/**
	 *
	 * Action liée au boutton d'archivage des intervention de maintenance du tableau.
	 *
	 */
	protected void manageActionButtonArchivateClick() {
		// Archiving asks for confirmation only when the TR module is present and a selected
		// intervention has an active alert.
		if(A3DProperties.haveTRModule() && A3DUtils.listNotNullOrEmpty(getSelectedMIActiveAlert())) {
			if(A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Archivage", ERR_ARCHIVAGE_ACTIVATION + "\nVoulez-vous continuez ?")) {
				archivateSelectedInterventions();
			}
		} else {
			archivateSelectedInterventions();
		}
	}

	/**
	 * 
	 * Action liée aux suppressions/affichages des IM archivés.
	 * 
	 * @see net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent#onActionButtonChangeMode()
	 */
	protected void manageActionButtonChangeModeClick() {
		
		// Showing archived interventions removes the archive filter, and hiding them adds it back.
		// Filters are then reapplied so the view refreshes.
		showArchived = !showArchived;
		if (showArchived)
			((IFilterableTableModel) getInterventionTable().getModel()).removeFilter(getTableFilter());
		else
			((IFilterableTableModel) getInterventionTable().getModel()).addFilter(getTableFilter());

		((IFilterableTableModel) getInterventionTable().getModel()).setFiltersApplied(true);
	}

	/**
	 *
	 * Action liée au double click dans une ligne de la table
	 * <BR>
	 * logiquement, ouvre fiche de propriété de l'objet correspondant
	 * <BR>
	 * à la ligne sur laquelle a été effectué le double click.
	 */
	protected void manageDoubleClickOnTable() {
		if(getSelectedIntervention().size() == 1) {
			A3DObjectPropertiesDialogMI dlg = getInterventionObjectFormDialog(getSelectedInterventionWrapper().get(0), false);
			dlg.setLocationRelativeTo(DeskTopFrame.getInstance());
			dlg.setVisible(true);
			setEnable(false);
		}
	}

	/**
	 *
	 * Gestion du clic droit de la souri sur une ligne de la table
	 * <BR>
	 * afficher la popup associée au clic
	 *            MouseEvent
	 * <BR>
	 */
	protected void manageRightClickOnRow(final MouseEvent e) {
		final Point p = e.getPoint();

		// A right click first selects the row under the pointer, so the popup applies to that row.
		// Clicks outside any row do nothing.
		final int rowNumber = interventionTable.rowAtPoint(p);
		if(rowNumber > -1) {
			interventionTable.setRowSelectionInterval(rowNumber, rowNumber);

			if(interventionTable.getSelectedRowCount() > 0) {
				JPopupMenu menu = getPopupMenu();
				if(menu != null && menu.getComponentCount() > 0)
					menu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	/**
	 *
	 * Action liée à l'activation/désactivation des boutons de la table des
	 * intervention de maintenance
	 * en fonction de la sélection d'une ou plusieurs lignes.
	 *            ListSelectionEvent
	 * <BR>
	 * de modification dans la sélection.
	 */
	protected void manageValueChanged(final ListSelectionEvent e) {
		if(openButton != null)
			openButton.setEnabled(isOpenButtonEnabled());
		if(deleteButton != null)
			deleteButton.setEnabled(isDeleteButtonEnabled());
		if(activeButton != null)
			activeButton.setEnabled(isActivateButtonEnabled());
		if(archiveButton != null)
			archiveButton.setEnabled(isArchivateButtonEnabled());
	}

	/**
	 *
	 * Détermine si le bouton d'ouverture doit être activé.
	 */
	protected boolean isOpenButtonEnabled() {
		return getInterventionTable().getSelectedRowCount() == 1;
	}

	/**
	 *
	 * Détermine si le bouton d'ajout doit être activé.
	 */
	protected boolean isAddButtonEnabled() {
		return RightManager.getInstance().getObjectRight("15", 1, GTPUtils.convertViewToMapOfView(getView())) && !getGmaoObject().isFixed();
	}

	/**
	 *
	 * Détermine si le bouton de suppression doit être activé.
	 */
	protected boolean isDeleteButtonEnabled() {
		// Any selected replacement intervention blocks deletion, whatever the user's rights.
		for(MaintenanceInterventionWrapper intervention : getSelectedInterventionWrapper())
			if(intervention.isReplacementIntervention()) return false;

		return RightManager.getInstance().getObjectRight("15", 2, GTPUtils.convertViewToMapOfView(getView())) && getInterventionTable().getSelectedRowCount() > 0 && !getGmaoObject().isFixed();
	}

	/**
	 *
	 * Détermine si le bouton d'activation doit être activé.
	 */
	protected boolean isActivateButtonEnabled() {
		return RightManager.getInstance().getObjectRight("15", 4, GTPUtils.convertViewToMapOfView(getView())) && !getGmaoObject().isFixed() && areSelectedMIArchivated();
	}

	/**
	 *
	 * Détermine si le bouton d'archivage doit être activé.
	 */
	protected boolean isArchivateButtonEnabled() {
		return RightManager.getInstance().getObjectRight("15", 3, GTPUtils.convertViewToMapOfView(getView())) && !getGmaoObject().isFixed() && areSelectedMIActivated();
	}

	/**
	 * 
	 * Détermine si le bouton permettant d'afficher ou masquer les IM archivées par l'utilisateur
	 * 
	 * @return Vrai si l'utilisateur à les droits, faux sinon
	 */
	protected boolean isHideShowArchivedButtonEnabled() {
		return RightManager.getInstance().getObjectRight("15", 9, GTPUtils.convertViewToMapOfView(getView()));
	}

	/**
	 * 
	 * Gère la mise à jour de l'intervention de maintenance dans la table
	 * 
	 * @see net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.interfaces.IA3DObjectPropertiesDialogMIObserver#onUpdateObject(net.torlatix.gtp2.interfaces.objects.IGTPObject)
	 */
	@Override
	public void onUpdateObject(IGTPObject obj) {
		// Only the edited row's cached values are refreshed before observers are notified.
		getInterventionTableModel().invalidateCache(obj.getId());

		GMAOObject gmaoObject = GMAODataManager.getDataManager().getGMAOObject(obj);
		updateObserverOnGMAOObjectChange(gmaoObject);
	}

	/**
	 * 
	 * Gère l'annulation de la création d'un objet
	 * 
	 * @see net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.interfaces.IA3DObjectPropertiesDialogMIObserver#onCancelNewObject(net.torlatix.gtp2.interfaces.objects.IGTPObject)
	 */
	@Override
	public void onCancelNewObject(IGTPObject objectCanceled) {
		String id = objectCanceled.getId();
		GMAOObject obj = GMAODataManager.getDataManager().getGMAOObject(objectCanceled);
		
		getInterventionTableModel().remove(objectCanceled.getId());
		mapInterventionsObjectForm.remove(obj);
		
		// Only a new, unsaved intervention can be cancelled. If its id is not in
		// mapNewIntervention, get() returns null.
		mapNewIntervention.get(id).delete(getUserId());
		mapNewIntervention.remove(id);
	}

	/**
	 * 
	 * Vérifie la validité de la fréquence en mettant à jour la fréquence de l'intervention de remplacement.
	 * 
	 * @see net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.interfaces.IA3DObjectPropertiesDialogMIObserver#isValidFrequency(net.torlatix.gtp2.interfaces.objects.IGTPObject)
	 */
	@Override
	public boolean isValidFrequency(IGTPObject obj) {
		return updateFrequencyInterventionRemplacement();
	}

	/**
	 * 
	 * Application de l'action d'archivage sur les objets sélectionnés.
	 * 
	 */
	private void archivateSelectedInterventions() {
		List<MaintenanceIntervention> interventionToArchivate = getSelectedIntervention();

		for(GMAOObject mi : interventionToArchivate) {
			mi.archivate(getUserId());
			
			// The cached form of an archived or activated intervention is dropped, so the next
			// open builds a form from the current state.
			if(mapInterventionsObjectForm.containsKey(mi))
				mapInterventionsObjectForm.remove(mi);
		}

		getInterventionTableModel().fireTableDataChanged();
	}

	/**
	 * 
	 * Application de l'action d'activation sur les objets sélectionnés.
	 * 
	 */
	private void activateSelectedInterventions() {
		List<MaintenanceIntervention> interventionToArchivate = getSelectedIntervention();

		for(GMAOObject mi : interventionToArchivate) {
			mi.activate(getUserId());
			
			if(mapInterventionsObjectForm.containsKey(mi))
				mapInterventionsObjectForm.remove(mi);
		}

		getInterventionTableModel().fireTableDataChanged();
	}

	/**
	 * 
	 * Vérifie si tous les objets sélectionnés sont archivés.
	 * 
	 * @return Vrai, si tous les objets sont archivés. Faux, autrement.
	 */
	private boolean areSelectedMIArchivated() {
		for(MaintenanceIntervention mi : getSelectedIntervention()) {
			if(!mi.isArchivate()) return false;
		}

		// An empty selection returns false. The loop alone would return true for it.
		return getInterventionTable().getSelectedRowCount() > 0;
	}

	/**
	 * 
	 * Vérifie si tous les objets sélectionnés sont actifs.
	 * 
	 * @return Vrai, si tous les objets sont actifs. Faux, autrement.
	 */
	private boolean areSelectedMIActivated() {
		for(MaintenanceInterventionWrapper miw : getSelectedInterventionWrapper()) {
			// The replacement intervention can never be archived, so selecting it disables
			// archiving.
			if(miw.getMi().isArchivate() || miw.isReplacementIntervention()) return false;
		}

		return getInterventionTable().getSelectedRowCount() > 0;
	}
	
	/**
	 * 
	 * Recherche parmi les objets sélectionnés ceux qui ne sont pas supprimables.
	 * 
	 * @return Les interventions non supprimables associées à leurs raisons. Vide si toutes sont supprimables.
	 */
	private Map<MaintenanceIntervention, Map<String, Collection<String>>> areSelectedMIDeletable()  {
		Map<MaintenanceIntervention, Map<String, Collection<String>>> res = new HashMap<>();
		Map<String, Collection<String>> currErr = new HashMap<>();
		
		for(MaintenanceIntervention mi : getSelectedIntervention())
			if(A3DUtils.mapNotNullOrEmpty(currErr = mi.isDeletable()))
				res.put(mi, currErr);

		return res;
	}
	
	/**
	 * 
	 * Permet de selectionner l'onglet contenant les information général sur la gamme de spécialisation
	 * 
	 * 
	 */
	protected void selectGammeTab() {
        // The gamme and intervention tabs are always the last two tabs added, so tabCount - 2
        // selects the gamme tab. With two tabs or fewer, the first tab is selected.
        int tabCount = objectForm.getPanneauDesCategories().getTabCount();
        int tabSelection = tabCount > 2 ? tabCount - 2 : 0;
        
        objectForm.getPanneauDesCategories().setSelectedIndex(tabSelection);		
	}

	/**
	 * 
	 * Permet de mettre à jour la frequence de l'intervention de remplacement de la gamme de maintenance
	 * à partir des dates de validitée des autre interventions et de la durée de vie de l'element
	 */
	protected boolean updateFrequencyInterventionRemplacement() {
		
		// While the replacement dialog's OK handler is applying a new frequency, a call back into
		// this method returns true at once instead of recomputing.
		if(blockUpdateFreq)
			return true;
		
		boolean ok = false;
		// The replacement intervention and archived interventions are left out of the life
		// computation.
		String frequency = computeMaxLife(getParentGmaoObject(), getLstObjectFromModel(false, false));

		if(!frequency.equals("error")) {
			ok = true;
			
			MaintenanceInterventionWrapper replace = null;
			for(MaintenanceInterventionWrapper miw : getInterventionTableModel().getData())
				if(miw.isReplacementIntervention()) {
					replace = miw;
					break;
				}

			if(replace != null) {
				// A form is created for the replacement intervention if none is open yet, so its
				// frequency can be set and committed through the dialog's OK path.
				A3DObjectPropertiesDialogMI fiche =  mapInterventionsObjectForm.containsKey(replace.getMi()) ? mapInterventionsObjectForm.get(replace.getMi()) : getInterventionObjectFormDialog(replace, false);
				
				// The flag is set only around the OK call and cleared right after it. If the OK
				// handler throws, the flag stays set, and later recalculations are skipped.
				blockUpdateFreq = true;
				
				fiche.setFrequency(frequency);
				fiche.onOkButtonEvent();
				
				blockUpdateFreq = false;
				
				getInterventionTableModel().invalidateCache(replace.getMi().getObjectId());
			}
			else
				log("Impossible de récupérer l'intervention de remplacement pour la gamme d'id : " + getMaintenanceGamme().getObjectId() + ".", true );
		}
		else
			log("Fréquence invalide la gamme d'id : " + getMaintenanceGamme().getObjectId() + ".", true );
		
		return ok;
	}
	
	/********************************************** Periodicite prevision *******************************************/

	/**
	 *
	 * Calcule la durée de vie minimum d'un élément de classification des CIC.
	 * 
	 * @param cic Un élément de classification des CIC
	 * 
	 * @return Un double représentant la durée en jours (0 si l'élément est null ou n'est pas un CIC ou une spécialisation).
	 *
	 */
	protected static double getDureeDeVieMinimum(GMAOObject cic) {
		// The result is in days, and it is 0 for null or for objects that are neither a CIC nor a
		// specialisation. A result of 0 also makes the 45x cap in computeLifeGain equal to 0.
		double res = 0;
		
		if(cic != null) 
			if(cic.isCIC())
				res = A3DDateUtils.convertTimeValueToDayDouble(((CIC) cic).getMinLife());
			else if(cic.isCICSpecialisation())
				res = A3DDateUtils.convertTimeValueToDayDouble(((CICSpecialisation)cic).getMinLife());
		
		return res;
		
	}
	
	/**
	 *
	 * Convertir la duree	en module de jours en chaines qui contient le nombre des annees/mois/jours/heures.
	 *
	 *@param duree
	 *            le duree en module de jours
	 * @return la durée au format annees$mois$jours$heures
	 */
	protected static String getDureeString(int duree, boolean withDays) {
		// The result always has four "$"-separated slots: years, months, days, hours. The hour
		// slot is always "0".
		String res = null;
		String s = "$";
		
		// Zero or negative durations give "0$0$0$0".
		if(duree > 0) {
			// A year is 365.25 days and a month is 365.25 / 12 = 30.4375 days, and each step
			// truncates. Example: 400 days gives 1 year, then 34 days left, then 1 month, then 3
			// days, so "1$1$3$0".
			int annee = (int)(duree / days);
			duree = (int) (duree - annee * days);
			
			int mois = (int) (duree / daysInMonth);
			duree = (int) (duree - mois * daysInMonth);
			
			
			
			// A remainder of 30 days or more is rounded up into an extra month, carrying into the
			// year at 12 months.
			if(duree >= 30) {
				duree = 0 ;
				mois ++;
				if(mois == 12) {
					mois = 0;
					annee++;
				}
			}
				
			
			if(withDays)
				res = annee + s + mois + s + duree + s + "0";
			else {
				// Without days, a remainder over 15 days rounds up to a month. Example: 60 days
				// gives 0 years, 1 month and 29 days, which becomes "0$2$0$0".
				if(duree > 15) {
					mois ++;
					if(mois == 12) {
						mois = 0;
						annee++;
					}
				}
				res = annee + s + mois + s + "0" + s + "0";
			}
		}
		else
			res = "0" + s + "0" + s + "0" + s + "0";
		
		return res;
	}
	
	/**
	 * Indique si les données en paramètres ont des records en days
	 * 
	 * @param duree : le temps en format de tableau de 4 slots
	 * @return true si days != 0 sinon false
	 */
	protected static boolean lifeGainHaveDays(String duree) {
		boolean res = false;
		
		if(A3DStringUtils.stringNotNullOrEmpty(duree)) {
			// The duration is read as "years$months$days$hours", and only the third slot (days) is
			// tested. Strings with fewer than three slots count as having no days.
			String[] dureeSplit = duree.split("\\$");
			if(dureeSplit.length > 2 && !dureeSplit[2].equals("0"))
				res = true;
		}
		
		
		return res;
	}
	
	/**
	 *
	 * Computes the Maximum life of an element of classification using  a list of Preventive maintenance interventions
	 * 
	 * @param cic
	 * The element of Classification of CIC 
	 * @param interventions
	 * List of preventive maintenance interventions
	 * @return The maximum duration of life as a string of 4 slots (YEAR, MONTH, DAY, HOUR),
	 * or "error" if an error happened during the computation.
	 */
	public String computeMaxLife(GMAOObject cic, List<IGTPObject> interventions) {
		String res = "error";
		double minLife = getDureeDeVieMinimum(cic);
		boolean lifeGainDays = false;
		
		// Try the min
		double lifeGain = computeLifeGain(cic, interventions, 0, minLife);
		
		// Compute the max
		double totalLifeGain = lifeGain;
		double min = minLife;
		// Each pass measures the gain earned only in the newly added window. The window runs from
		// the previous upper bound to minLife plus the total gain so far. Example: with minLife
		// 1000 and a first gain of 200, the next pass covers 1000..1200. The loop stops when a
		// pass adds nothing (0) or fails (-1).
		while(lifeGain > 0) {
			lifeGain = computeLifeGain(cic, interventions, min, minLife + totalLifeGain);
			min = minLife + totalLifeGain;
			totalLifeGain += lifeGain;
		}
		
		// look if we should display the days or not
		for(IGTPObject obj : interventions) {
			MaintenanceIntervention intervention = (MaintenanceIntervention)GMAODataManager.getDataManager().getGMAOObject(obj);
			if(lifeGainHaveDays(intervention.getLifeGain())) {
				lifeGainDays = true;
				break;
			}
		}
		
		double maxValue = minLife + totalLifeGain;
		
		// lifeGain can only end at 0 or -1 here, so -1 is the one case that returns "error".
		if(lifeGain != -1) {
			// The maximum life is rounded to whole days before it is converted into the
			// "years$months$days$hours" string.
			res =  getDureeString((int)Math.round(maxValue), lifeGainDays);
		}
		
		return res;
	}
	
	
	/**
	 *
	 * Computes the gain life of the interventions using the min and max as parameters : L'ARCHIVAGE NE PREND PAS EN COMPTE DANS LE CALCUL
	 * 
	 * @param cic, The element of Classification of CIC
	 * @param interventions List of preventive maintenance interventions
	 * @param min, The Minimum life
	 * @param max, The Maximum life
	 * @return A double representing the Gain life or -1 if there's an error (LifeGain>Frequency)
	 * 
	 */
	private double computeLifeGain(GMAOObject cic, List<IGTPObject> interventions, double min, double max) {
		double res = 0;
		if(min <= 45 * getDureeDeVieMinimum(cic))
			for (IGTPObject igtpObject : interventions) {
				String outPutIntervention = "----------Intervention courante : [Id= "+igtpObject.getId()+"; Nom= "+ igtpObject.getName() +"]----------";
				outPutIntervention += "\n| Durée de vie minimum = "+min+" jours";

				MaintenanceIntervention intervention = (MaintenanceIntervention)GMAODataManager.getDataManager().getGMAOObject(igtpObject);
				String validityStart = intervention.getValidityStart();
				// An empty validity start counts as day 0, and an empty validity end counts as
				// unbounded.
				double sValidityStart = (!A3DStringUtils.stringNotNullOrEmpty(validityStart))?0:A3DDateUtils.convertTimeValueToDayDouble(validityStart);
				
				String validityEnd =intervention.getValidityEnd();
				double sValidityEnd = (!A3DStringUtils.stringNotNullOrEmpty(validityEnd))?Double.MAX_VALUE:A3DDateUtils.convertTimeValueToDayDouble(validityEnd);
				
				String periode = intervention.getFrequency();
				double sPeriode = A3DDateUtils.convertTimeValueToDayDouble(periode);
				
				outPutIntervention += "\n| Fréquence = "+sPeriode+" jours ("+periode+")";
								
				String initialDelay = intervention.getInitialDelay();
				double sInitialDelay = A3DDateUtils.convertTimeValueToDayDouble(initialDelay);
				// An intervention counts only when its validity overlaps the window and its first
				// occurrence (initial delay plus one period) falls within max.
				if(max >= sValidityStart && max>=(sInitialDelay+sPeriode) && min <= sValidityEnd){
					
				outPutIntervention += "\n| Début de validité = "+sValidityStart+" jours ("+ validityStart +")";

				// The start is moved back one day so that a period due exactly on the validity
				// start day is still counted.
				double minValidity = Math.max(sValidityStart-1, min);
				double maxValidity = Math.min(sValidityEnd, max);

				outPutIntervention += "\n| Fin de validité = "+ sValidityEnd +" jours ("+ validityEnd +")";
				// This counts the periods whose due dates fall in the window and subtracts those
				// already due before minValidity. Example: start 0, delay 0, period 365, window
				// 0..1000 gives minValidity = max(-1, 0) = 0 and nbPeriods = (int)(1000/365) - 0 =
				// 2. A life gain of 100 days then adds 200.
				int nbPeriods = (int)((maxValidity - sInitialDelay)/sPeriode) - (int)(((minValidity-sInitialDelay)>0? minValidity-sInitialDelay : 0)/sPeriode);
				
				outPutIntervention += "\n| nbPeriods = "+nbPeriods;

				String lifegain = intervention.getLifeGain();
				double sLifeGain = A3DDateUtils.convertTimeValueToDayDouble(lifegain);
				res += sLifeGain*nbPeriods;
				outPutIntervention += "\n| Gain de vie = "+sLifeGain+" jours ("+ lifegain +")";
				outPutIntervention += "\n| Gain de vie total = "+res+" jours ("+ res +")";
				
				
					// A life gain larger than the period is rejected with -1, which makes the
					// whole computation return "error". This check runs only for interventions
					// that fall within the window.
					if(sLifeGain > sPeriode) {
						outPutIntervention += "\n| Error (Gain de vie > fréquence) : l'intervention : "+intervention.getName()+", son gain de vie ("+sLifeGain+") est supérieur à sa fréquence ("+sPeriode+").";
						return -1;
					}
		
					
				}
				
				outPutIntervention += "\n------------------------------------------------------------";

			}
		else
			res = -1 ;
		return res;
	}

	protected void printInfoMap() {
		
			String s = "";
			
			s += "---------------printInfoMap()---------------";
			s +="\n| Map des nouvelles interventions (mapNewIntervention)= " + mapNewIntervention.toString() + ":";
			for (Map.Entry<String, GMAOObject> currentEntry : mapNewIntervention.entrySet()) {
				MaintenanceIntervention i = (MaintenanceIntervention) currentEntry.getValue();
				
				if(i != null)
					s += "\nINTERVENTION AJOUTEE [nom = " + i.getName() + " ; id = " + i.getObjectId() + "]";
				else
					s += "\nERROR AJOUTEE: intervention null";
			}
			
			s += "\n| Map des interventions à supprimer (mapInterventionToDelete)= " + mapInterventionToDelete.toString();
			
			for (Map.Entry<String, GMAOObject> currentEntry : mapInterventionToDelete.entrySet()) {
				MaintenanceIntervention i = (MaintenanceIntervention) currentEntry.getValue();
				
				if(i != null)
					s += "\nINTERVENTION A DELETE [nom = " + i.getName() + " ; id = " + i.getObjectId() + "]";
				else
					s += "\nERROR A DELETE : intervention null";
			}
			
			s += "\n| Model de la table = " + getInterventionTableModel().getRowCount();
			
			s += "\n| Map des fiches objets Taille = " + mapInterventionsObjectForm.size() + "\n-----------------------------------";
		
	}

}
