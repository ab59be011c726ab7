/*
 * Shows, in a Swing hierarchical table, the work requests (DT objects) returned by the logged-in
 * user's account through getManagedWorkRequestsMap. initData calls loadDTMap, which clears the
 * model, rebuilds dtMap and idList and fills the per-object graphics node cache; each DT is then
 * wrapped, given its columns from its cached node, sorted and handed to the data model. The
 * toolbar, the status column renderer and the legend dialog are supplied through overridden hooks
 * of CommonHierarchicalTable. The showTextStatus flag is shared by manageSwitchStatus and
 * updateStatusDisplayMode, and delete and archive availability depend on the statuses of the
 * selected wrappers.
 */
package net.torlatix.tp.graphics.workrequests.currentworkrequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JToolBar;
import javax.swing.table.TableColumn;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.legend.dialog.StatusLegendDialog;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.models.CustomTableModel;
import net.torlatix.shared.graphics.table.panel.CommonHierarchicalTable;
import net.torlatix.shared.graphics.table.renderers.gtp2.CustomHierarchicalColumnCellRenderer;
import net.torlatix.shared.graphics.table.renderers.gtp2.GenericStatusCellRenderer;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.detail.WorkRequestDetailedPanel;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.table.model.WorkRequestsWrapper;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.work.DT;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CurrentWorkRequestsMainPanel extends CommonHierarchicalTable 
{
	/** Serial Id */
	private static final long serialVersionUID = -8606922751113135074L;
	/** Constantes pour l'internationalisation (Gestion du texte affiché) */
	private static String CST_TITLE="Demandes de travaux en cours";

	/** Message d'information si la suppression n'est pas autorisée (objets sources liés)*/
	private static String DT_LINKED_SRC="Une ou plusieurs demandes de travaux sont liées à un objet source.";


	/** Compte utilisateur lié à l'utilisateur connecté*/
	protected UserAccount userAccount;
	/** Liste des DT à afficher associées à l'utilisateur*/
	protected Map<String, GMAOObject> dtMap;
	/** Identifiants des DT chargées */
	protected List<String> idList;
	/** Nodes de graphique [AttributesList] indexés par identifiant d'objet */
	protected Map<String,Node> graphicsNode;
	/** État d'affichage du statut : false -> Icône, true -> Texte */
	private boolean showTextStatus=false;
	/** Boite de dialogue de la légende du statut*/
	private StatusLegendDialog statusLegendDialog =null;


	@Override
	public void initData() 
	{
		// initAccess runs first, then loadDTMap, which must finish before the loop below because
		// it rebuilds dtMap, idList and the graphics node cache that the loop reads.
		initAccess();
		loadDTMap();
		// When no DT is found, the model keeps the empty state set by loadDTMap, and only the
		// toolbar is refreshed.
		if (A3DUtils.mapNotNullOrEmpty(dtMap))
		{
			Map<String, ObjectWrapper> wrapperMap=new HashMap<>();
			WorkRequestsWrapper wrw=null;
			for (Map.Entry<String,GMAOObject>etr : dtMap.entrySet()) 
			{
				wrw=new WorkRequestsWrapper((DT)etr.getValue(),getConfigParser());
				// Wrappers whose object id has no attributes node are still added, but initColumns
				// is not called for them.
				if (getGraphicsNode().containsKey(wrw.getObjectId()))
					wrw.initColumns(getGraphicsNode().get(wrw.getObjectId()));
				// Keyed by object id, so a duplicate id would keep only the last wrapper.
				wrapperMap.put(wrw.getObjectId(), wrw);
			}
			// The sorted list from the base class replaces the whole model content.
			List<ObjectWrapper>lst=orderByObjNumId(wrapperMap,true);
			getDataModel().setData(lst);			
		}
		refreshToolbar();
	}

	@Override
	protected void initRenderers()
	{
		super.initRenderers();
		// Runs after the base renderers are installed so the status column's renderer and width
		// follow the current showTextStatus value.
		updateStatusDisplayMode();
	}

	@Override
	public String getTitre() 
	{
		return CST_TITLE;
	}

	@Override
	protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w,boolean objInCreation) 
	{
		return new WorkRequestDetailedPanel((WorkRequestsWrapper)w,objInCreation,true);
	}

	@Override
	protected JToolBar createToolbar() 
	{
		List<IGenericAction> lstObservers=new ArrayList<>();
		lstObservers.add(getGenericActionAdapter());
		GenericTableToolbar tb=new GenericTableToolbar();
		// actions génériques
		tb.setAction(GenericActionFactory.createOpenHelpAction(lstObservers,"Ouvre l'aide contextuelle","Aide"),false);
		// openButton, closeButton and the other button fields are inherited and are read later,
		// for example closeButton in manageObjSaved and the status buttons in
		// updateStatusDisplayMode.
		openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers,"Ouvre la fiche détaillée de l'objet sélectionné.","Ouverture"),false, false);
		closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers,"Ferme la fiche détaillée de l'objet sélectionné.","Fermeture"),false, false);
		tb.addSeparator();		
		hideShowArchivesButton=tb.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers,GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED,GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED_TITLE), true,false);
		exportButton=tb.setAction(GenericActionFactory.createExportAction(lstObservers,"Exporter la liste au format CSV ou XLS","Exporter"),false);
		refreshButton=tb.setAction(GenericActionFactory.createRefreshAction(lstObservers,"Rafraîchir","Rafraîchir"), false);
		tb.addSeparator();	
		addButton=tb.setAction(GenericActionFactory.createAddAction(lstObservers,"Crée une demande de travaux manuellement","Création"), false, false);
		deleteButton=tb.setAction(GenericActionFactory.createDeleteAction(lstObservers,"Supprime la(les) demande(s) de travaux sélectionnée(s)","Suppression"), false, false);
		tb.addSeparator();		
		// Spécifiques
		archivateButton=tb.setAction(GenericActionFactory.createArchivateAction(lstObservers,"Archive la(les) demande(s) de travaux sélectionnée(s)","Archiver"), false, false);
		activateButton=tb.setAction(GenericActionFactory.createActivateAction(lstObservers,"Active la(les) demande(s) de travaux sélectionnée(s)","Activer"), false, false);
		tb.addSeparator();
		switchStatusButton=tb.setAction(GenericActionFactory.createSwitchStatusAction(lstObservers,"Affiche le nom du statut ou l'icône correspondante","Afficher icône/texte"), true,false);
		showStatusLegendButton=tb.setAction(GenericActionFactory.createShowStatusLegendAction(lstObservers,"Affiche la légende du statut","Afficher légende statut"), false, false);
		return tb;

	}

	@Override
	protected boolean manageModificationConfirmDialog() 
	{
		// Returns the user's answer; the message warns that annual value changes on the work
		// request will be lost.
		return A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),"Objet en cours d'édition","Un objet est en cours d'édition, êtes-vous certain de vouloir annuler l'édition en cours ? (Les modifications apportées aux valeurs annuelles de la Demande de Travaux seront annulées)",true);
	}

	@Override
	protected AbstractObjectGenericTableModel<WorkRequestsWrapper> createModel() 
	{
		return new CustomTableModel<WorkRequestsWrapper>(getConfigParser(), WorkRequestsWrapper.class );
	}


	@Override
	protected void manageSwitchStatus()
	{
		// Flipping false to true switches the status column to the text renderer at
		// COLUMN_STATUS_SIZE; the repaint redraws existing cells with the new renderer.
		showTextStatus=!showTextStatus;
		updateStatusDisplayMode();
		getTable().repaint();
	}

	@Override
	protected void manageShowStatusLegend()
	{
		// The dialog is reused, so it is only made visible when not already showing.
		if (!getStatusLegendDialog().isShowing())
			getStatusLegendDialog().setVisible(true);
	}
	/**
	 * Renvoie l'état du flag filtrant les objets archivés
	 * @return int état du flag filtrant les objets archivés
	 */
	@Override
	protected int getArchivedObjectsFilter() 
	{
		// This value is passed to getManagedWorkRequestsMap during loading.
		return 0;
	}
	/**
	 * Retourne la boite de dialogue des légendes des statuts
	 * @return StatusLegendDialog la boite de dialogue des légendes des statuts
	 */
	private StatusLegendDialog getStatusLegendDialog()
	{
		// Built lazily on first use and kept in the field for later calls.
		if (statusLegendDialog ==null)
		{
			// Maps keys 0 and 6 to heading labels passed to the legend dialog.
			Map<Integer, String> delimiteurs = new HashMap<>();
			delimiteurs.put(0, "Statut DT");
			delimiteurs.put(6, "Statut DT (PT)");
			List<IGTPAttributeType> lstAttType=new ArrayList<>();
			// Statut DT
			lstAttType.add( GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_ATT_DT_STATUS_A3D_ID));
			statusLegendDialog=new StatusLegendDialog(OCUtils.getJFrame(this),false,"Légende",lstAttType,delimiteurs);
			// Centred on the desktop frame rather than on this panel.
			statusLegendDialog.setLocationRelativeTo(DeskTopFrame.getInstance()); 
		}
		return statusLegendDialog;
	}
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() 
	{
		// Null when no configuration could be loaded.
		return getConfiguration()!=null?getConfiguration().getDTViewMap():null;
	}
	@Override
	protected String getOTA3dId()
	{ 
		return  "461";
	}
	@Override
	protected TravauxProgrammationConfiguration getConfiguration() 
	{
		// Loaded once for the current workspace, then cached in the inherited field and cast on
		// each return.
		if (configuration==null)
			configuration=GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(getCurrentWorkspace().getId());

		return (TravauxProgrammationConfiguration)configuration;
	}
	/**
	 * Retourne la liste des objets nodes nécessaires à la génération des colonnes du graphique
	 * @return Map<Node> la liste des objets nodes nécessaires à la génération des colonnes du graphique
	 */
	protected Map<String,Node> getGraphicsNode() 
	{ 
		// Built once and reused until loadDTMap sets the field back to null; stays an empty map
		// when idList is null or empty.
		if (graphicsNode==null)
		{
			graphicsNode=new HashMap<>();
			if (A3DUtils.listNotNullOrEmpty(idList))
			{
				NodeList lstNode= getAttributesList(idList);
				// Walks the sibling chain from the first returned node; an empty NodeList yields
				// null here, so the loop does not run.
				Node currentNode = lstNode.item(0);
				for (; currentNode != null; currentNode = currentNode.getNextSibling()) 
				{
					String objId= A3DXMLUtils.tryToGetValue(currentNode,"OBJ_ID");
					// Nodes without an OBJ_ID value are skipped, and for a repeated id the first
					// node found is kept.
					if (A3DStringUtils.stringNotNullOrEmpty(objId) && !graphicsNode.containsKey(objId))
							graphicsNode.put(objId, currentNode);
				}
			}
		}
		return graphicsNode; 
	} 
	@Override
	protected void manageObjSaved(IObjectWrapper objWrapper) 
	{
		// A newly created object is registered in dtMap and idList so later reloads of the
		// graphics cache and lookups include it.
		if (isObjInCreation())
		{
			dtMap.put(objWrapper.getObjectId(), objWrapper.getGMAOObject());
			idList.add(objWrapper.getObjectId());
			setObjInCreation(false);
			refreshToolbar();
		}
		// The row cache is invalidated with expanded-row refresh turned off, then the flag is set
		// back to true.
		setRefreshRowIfExpanded(false);
		getDataModel().invalidateCache(objWrapper.getObjectId());
		setRefreshRowIfExpanded(true);
		// Clicking the close button closes the detailed panel once the save has been processed.
		if (closeButton!=null)
			closeButton.doClick();
	}
	
	@Override
	protected GMAOObject createNewObject(final String wkId,final String usrId)
	{
		// Creates a manual work request for the given workspace and user ids.
		return GMAODataFactory.getTPDataFactory().createWorkManually(wkId, usrId);
	}
	@Override
	protected ObjectWrapper createWrapper(GMAOObject obj) 
	{ 
		return new WorkRequestsWrapper((DT)obj,getConfigParser());
	}
	/**
	 * Passed to getManagedWorkRequestsMap as its third argument.
	 */
	protected boolean isFillPathEvenIfNoPlaces() 
	{
		return false;
	}
	/**
	 * Chargement des données
	 */
	protected void loadDTMap() 
	{
		// The model and its cache are emptied before reloading so stale rows never remain.
		getDataModel().clean();
		getDataModel().invalidateAllCache();
		dtMap=new HashMap<>();
		// idList stays null if the account returns no map, which leaves the graphics cache empty.
		idList=null;
		// The user account is fetched only once and reused on later reloads.
		if(userAccount==null)
			userAccount=GMAODataManager.getDataManager().getUserAccount(getCurrentWorkspace().getId(), getUserId());
		if (userAccount!=null)
			dtMap=userAccount.getManagedWorkRequestsMap(null,getFilteredPlaces(),isFillPathEvenIfNoPlaces(), getArchivedObjectsFilter());
		if (dtMap!=null)
			idList= new ArrayList<>(dtMap.keySet());

		// dtMap then remains the empty map created above.
		if (userAccount==null)
			log("Impossible de récuperer l'objet COMPTE UTILISATEUR associé à l'utilisateur " + getUserId(), true);

		// Resetting and rebuilding here lets initData find each object's node in the fresh cache.
		this.graphicsNode=null;
		getGraphicsNode();
	}

	@Override
	protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel() 
	{
		return null;
	}

	@Override
	protected  boolean isArchivateBtEnabled() 
	{
		// Every selected wrapper must be realised or refused; for example, one realised and one
		// waiting request returns false before the base check. An empty selection goes straight to
		// the base check.
		for (ObjectWrapper obj : getSelectedWrapper())
		{
			if(!((WorkRequestsWrapper)obj).isRealisedStatus() && !((WorkRequestsWrapper)obj).isRefusedStatus())
				return false;
		}

		return super.isArchivateBtEnabled();
	}
	@Override
	protected  boolean isDeleteBtEnabled() 
	{
		// In nomade mode deletion is always disabled, whatever the selection.
		if (A3DUtils.isModeNomade())
			return false;
		
		for (ObjectWrapper obj : getSelectedWrapper())
		{
			// Deletion requires every selected request to be in waiting status.
			if(!((WorkRequestsWrapper)obj).isWaitingStatus())
				return false;
		}

		return super.isDeleteBtEnabled();
	}
	@Override
	protected boolean manageDelete() 
	{
		boolean linked=false;
		// A single linked request blocks the whole selection; the loop scans all wrappers without
		// stopping early.
		for (ObjectWrapper obj : getSelectedWrapper())
			if(((WorkRequestsWrapper)obj).isLinkedToSource())
				linked=true;

		if (linked)
		{
			// The message is shown and false returned without calling the base deletion.
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), DT_LINKED_SRC);
			return false;
		}
		else
			return super.manageDelete();
	}
	@Override
	protected void manageOpenHelpAction() 
	{
		// Opens the help page for current work requests.
		Active3DRoboHelp.launchHelp("modules/travaux_programmation/demandes_de_travaux/demande_de_travaux_en_cours.htm");
	}

	@Override
	protected String getModuleConfigA3DId() 
	{
		return "460";
	}
	@Override
	protected String getConfigAttributeTypeA3DId() 
	{
		return "650";
	}	

	@Override
	protected String getObjectTypeA3DId() 
	{
		// Returns the same value as getOTA3dId.
		return  "461";
	}
	
	/**
	 * Gère l'affichage du texte/icône du statut selon l'option choisie
	 */
	protected void updateStatusDisplayMode() 
	{
		// The status column is looked up by the identity category and the given attribute id; a
		// negative index means it is absent.
		int colIndex=this.getColIndex(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "457");
		if (colIndex >= 0) 
		{
			TableColumn column = getTable().getColumnModel().getColumn(colIndex);
			
			if (!showTextStatus)
			{
				column.setCellRenderer(new GenericStatusCellRenderer<WorkRequestsWrapper>());
				column.setMaxWidth(COLUMN_ICON_SIZE);
				column.setPreferredWidth(COLUMN_ICON_SIZE);
			}
			else
			{
				column.setCellRenderer(new CustomHierarchicalColumnCellRenderer<WorkRequestsWrapper>());
				column.setMaxWidth(COLUMN_STATUS_SIZE);
				column.setPreferredWidth(COLUMN_STATUS_SIZE);
			}
		}
		else
		{
			// Without a status column, both status toolbar buttons are disabled.
			switchStatusButton.setEnabled(false);
			showStatusLegendButton.setEnabled(false);
		}
	}
	@Override
	protected NodeList getAttributesList(final List<String> idList) 
	{
		// Delegates to the two-argument overload with this panel's config parser.
		return getAttributesList(idList,getConfigParser());
	}
}
