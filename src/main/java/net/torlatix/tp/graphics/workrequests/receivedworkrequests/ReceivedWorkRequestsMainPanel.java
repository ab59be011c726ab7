/*
 * Shows the received work requests (DT objects) reachable through the TP coordinators linked to
 * the current user account, and lets the user change their status, qualify them into work
 * programmes (PT), and archive or activate them. initData runs the sequence: rights, then
 * loadCoordinatorData fills coordinatorMap and coordinatedPlaceMap, then the data loader calls
 * loadData, which turns each coordinator's DTs into wrappers. refreshToolbar recomputes every
 * action button from the current selection, and it runs again after each status change,
 * qualification or archive. During qualification, newAnnualValueDTMap and the nbCreation/nbError
 * counters are shared between manageQualify and the callbacks of the PTPropertiesDialog instances
 * it opens.
 */
package net.torlatix.tp.graphics.workrequests.receivedworkrequests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import javax.swing.table.TableColumn;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DOptionPaneYesNo;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.adapters.observers.GTPObjectObserverAdapter;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.mi.graphics.shared.synchro.ObjectWrapperSynchroManager;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;
import net.torlatix.shared.A3DDateUtils;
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
import net.torlatix.shared.graphics.table.panel.CommonPagedHierarchicalTable;
import net.torlatix.shared.graphics.table.renderers.gtp2.CustomHierarchicalColumnCellRenderer;
import net.torlatix.shared.graphics.table.renderers.gtp2.GenericStatusCellRenderer;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.graphics.programmation.workprograms.programs.window.PTPropertiesDialog;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.detail.WorkRequestDetailedPanel;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.table.model.WorkRequestsWrapper;
import net.torlatix.tp.graphics.workrequests.receivedworkrequests.table.filter.WorkRequestsFilterEditorPanel;
import net.torlatix.tp.graphics.workrequests.receivedworkrequests.table.model.ReceivedWorkRequestsWrapper;
import net.torlatix.tp.objects.coordinator.TPCoordinator;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.work.AnnualValueDT;
import net.torlatix.tp.objects.work.DT;
import net.torlatix.tp.objects.work.DTStatusManager;
import net.torlatix.tp.objects.work.PT;
import net.torlatix.utils.A3DProperties;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReceivedWorkRequestsMainPanel extends CommonPagedHierarchicalTable
{

	private static final long		serialVersionUID						= 8356336023968045181L;

	/**
	 * Panel title returned by getTitre.
	 */
	private static String			CST_TITLE							= "Demandes de travaux reçues";

	/**
	 * Coordinators linked to the current user account, rebuilt by loadCoordinatorData; while it is
	 * null, loadData returns null and the table stays empty.
	 */
	private Map<String, GMAOObject>	coordinatorMap;
	/**
	 * Union of the places of every coordinator perimeter for object type "461", keyed by place id;
	 * stays null when no perimeter has a place map. loadData uses it as the fallback place filter,
	 * and getCustomFilterEditorPanel offers it in the filter editor.
	 */
	protected Map<String, IGTPObject>	coordinatedPlaceMap;

	/**
	 * Annual values made by setAnnualValueDTAuto that are not yet persisted, keyed by their object
	 * id; saveAnnualValueDTAuto and deleteAnnualValueDTAuto remove entries, and manageQualify
	 * clears what is left.
	 */
	protected Map<String, GMAOObject>	newAnnualValueDTMap;

	/**
	 * Assigned by createToolbar; every enable method and initUI checks for null before using a
	 * button.
	 */
	protected AbstractButton		statusRefuseButton;
	protected AbstractButton		statusInWaitButton;
	protected AbstractButton		statusValidateButton;
	protected AbstractButton		statusTriggeredButton;
	protected AbstractButton		statusCurrentButton;
	protected AbstractButton		statusRealisedButton;
	protected AbstractButton		qualifyShortTermPT;
	protected AbstractButton		qualifyMidTermPT;

	/**
	 * PTs created during one manageQualify run, counted through the dialogs' reportCreation
	 * callback; reset to 0 before and after the run.
	 */
	private int						nbCreation;

	/**
	 * PT creations that failed during one manageQualify run, counted through reportError.
	 */
	private int						nbError;

	/**
	 * False shows the status column as icons, true as text; toggled by manageSwitchStatus.
	 */
	private boolean					showTextStatus							= false;

	/**
	 * Built on first use by getStatusLegendDialog and reused afterwards.
	 */
	private StatusLegendDialog		statusLegendDialog						= null;

	/** Refreshes the row of a received work request when its object is updated. */
	private final GTPObjectObserverAdapter objObserAdap = new GTPObjectObserverAdapter() {
		// Looks up the row by object id in the loaded wrapper map, so updates for objects this
		// panel never loaded are ignored; invalidating the cached values makes the repaint read
		// the new attribute values. loadData registers this observer on each DT it wraps.
		@Override
		public void onUpdateObject(IGTPObject object) {
			ObjectWrapper w = getLoadedWrapperMap().get(object.getId());
			if (w != null) {
				getDataModel().invalidateCache(w);
				getTable().repaint();
			}
		}
	};

	/**
	 * After the base UI is built, no row is selected yet, so every status and qualify button
	 * starts disabled until refreshToolbar re-evaluates them.
	 */
	@Override
	protected void initUI()
	{
		super.initUI();
		if (statusRefuseButton != null)
		{
			statusRefuseButton.setEnabled(false);
		}
		if (statusInWaitButton != null)
		{
			statusInWaitButton.setEnabled(false);
		}
		if (statusValidateButton != null)
		{
			statusValidateButton.setEnabled(false);
		}
		if (statusTriggeredButton != null)
		{
			statusTriggeredButton.setEnabled(false);
		}
		if (statusCurrentButton != null)
		{
			statusCurrentButton.setEnabled(false);
		}
		if (statusRealisedButton != null)
		{
			statusRealisedButton.setEnabled(false);
		}
		if (qualifyShortTermPT != null)
		{
			qualifyShortTermPT.setEnabled(false);
		}
		if (qualifyMidTermPT != null)
		{
			qualifyMidTermPT.setEnabled(false);
		}
	}

	/**
	 * Reapplies the status column renderer after the base renderers are set, so the icon or text
	 * mode chosen by showTextStatus is the one that wins.
	 */
	@Override
	protected void initRenderers()
	{
		super.initRenderers();
		updateStatusDisplayMode();
	}

	/**
	 * True only outside nomade mode and when both rights checks pass; every status and qualify
	 * button requires it.
	 */
	protected boolean canEditAttDT()
	{
		return ((!A3DUtils.isModeNomade()) && getMaxRights(6, "457") && getMaxRights(7));
	}

	/**
	 * Right required, together with canEditAttDT, for the two qualify buttons, since qualifying
	 * creates a PT.
	 */
	protected boolean canCreatePT()
	{
		return (RightManager.getInstance().getObjectRight("464", 1));
	}

	/**
	 * The flag starts true and stays true only while every selected wrapper is waiting or
	 * PT-refused; the loop stops at the first wrapper that fails. An empty selection or any
	 * expanded row disables the button. Example: one waiting and one validated DT gives false.
	 */
	protected void enableRefuse()
	{
		boolean enabled = true;

		if (statusRefuseButton != null)
		{
			if ( (getSelectedWrapper().size() > 0) && (!getTable().isAnyExpanded()))
			{
				ReceivedWorkRequestsWrapper objToQualify = null;
				for (ObjectWrapper wrapper : getSelectedWrapper())
				{
					objToQualify = (ReceivedWorkRequestsWrapper) wrapper;
					enabled = enabled && (objToQualify.isWaitingStatus() || objToQualify.isPTRefusedStatus());
					if ( !enabled) break;
				}
			}
			else
			{
				enabled = false;
			}
			statusRefuseButton.setEnabled(enabled && canEditAttDT());
		}
	}

	/**
	 * Enabled only when every selected DT is PT-refused, the selection is non-empty, no row is
	 * expanded and canEditAttDT holds.
	 */
	@SuppressWarnings("null")
	protected void enableInWait()
	{
		boolean enabled = true;

		if (statusInWaitButton != null)
		{
			if ( (getSelectedWrapper().size() > 0) && (!getTable().isAnyExpanded()))
			{
				ReceivedWorkRequestsWrapper objToQualify = null;
				for (ObjectWrapper wrapper : getSelectedWrapper())
				{
					objToQualify = (ReceivedWorkRequestsWrapper) wrapper;
					enabled = enabled && objToQualify.isPTRefusedStatus();
					if ( !enabled) break;
				}
			}
			else
			{
				enabled = false;
			}
			statusInWaitButton.setEnabled(enabled && canEditAttDT());
		}
	}

	/**
	 * Accepts the same statuses as enableRefuse, but also needs the TR module and the
	 * configuration's simple DT validation setting.
	 */
	@SuppressWarnings("null")
	protected void enableValid()
	{
		boolean enabled = true;

		if (statusValidateButton != null)
		{
			if ( (getSelectedWrapper().size() > 0) && A3DProperties.haveTRModule() && (!getTable().isAnyExpanded()))
			{
				ReceivedWorkRequestsWrapper objToQualify = null;
				for (ObjectWrapper wrapper : getSelectedWrapper())
				{
					objToQualify = (ReceivedWorkRequestsWrapper) wrapper;
					enabled = enabled && (objToQualify.isWaitingStatus() || objToQualify.isPTRefusedStatus());
					if ( !enabled) break;
				}
			}
			else
			{
				enabled = false;
			}
			statusValidateButton.setEnabled(enabled && canEditAttDT() && getConfiguration().getSimpleDTValidation());
		}
	}

	/**
	 * Toggles the display mode, swaps the column renderer and repaints so that cells already shown
	 * are redrawn in the new mode.
	 */
	@Override
	protected void manageSwitchStatus()
	{
		showTextStatus = !showTextStatus;
		updateStatusDisplayMode();
		getTable().repaint();
	}

	/**
	 * The dialog is shown only if it is not already showing, so repeated clicks reuse the one
	 * cached instance.
	 */
	@Override
	protected void manageShowStatusLegend()
	{
		if ( !getStatusLegendDialog().isShowing())
		{
			getStatusLegendDialog().setVisible(true);
		}
	}

	/**
	 * Returns the user's answer; the message warns that pending edits to the DT's annual values
	 * will be lost if the edit is cancelled.
	 */
	@Override
	protected boolean manageModificationConfirmDialog()
	{
		return (A3DOptionPane.showConfirmDialog(
			OCUtils.getJFrame(this),
			"Objet en cours d'édition",
			"Un objet est en cours d'édition, êtes-vous certain de vouloir annuler l'édition en cours ?"
				+ " (Les modifications apportées aux valeurs annuelles de la Demande de Travaux seront annulées)", true));
	}

	/**
	 * Lazily creates the legend for the DT status attribute of the current workspace, with the
	 * labels keyed 0 and 6 passed as delimiters; the dialog is centred on the desktop frame once,
	 * at creation.
	 */
	private StatusLegendDialog getStatusLegendDialog()
	{
		if (statusLegendDialog == null)
		{
			Map<Integer, String> delimiteurs = new HashMap<Integer, String>();
			delimiteurs.put(0, "Statut DT");
			delimiteurs.put(6, "Statut DT (PT)");
			List<IGTPAttributeType> lstAttType = new ArrayList<IGTPAttributeType>();
			lstAttType.add(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_ATT_DT_STATUS_A3D_ID));
			statusLegendDialog = new StatusLegendDialog(OCUtils.getJFrame(this), false, "Légende", lstAttType, delimiteurs);
			statusLegendDialog.setLocationRelativeTo(net.torlatix.desktop.desktopframe.graphics.DeskTopFrame.getInstance());
		}
		return statusLegendDialog;
	}

	/**
	 * Enabled when every selected DT is validated, PT-planified or triggered, with the same
	 * selection, TR module and rights conditions as the other status buttons.
	 */
	@SuppressWarnings("null")
	protected void enableCurrent()
	{
		boolean enabled = true;

		if (statusCurrentButton != null)
		{
			ReceivedWorkRequestsWrapper objToQualify = null;
			if ( (getSelectedWrapper().size() > 0) && A3DProperties.haveTRModule() && (!getTable().isAnyExpanded()))
			{
				for (ObjectWrapper wrapper : getSelectedWrapper())
				{
					objToQualify = (ReceivedWorkRequestsWrapper) wrapper;
					enabled = enabled && (objToQualify.isValidatedStatus() || objToQualify.isPTPlanifiedStatus() || objToQualify.isTriggeredStatus());
					if ( !enabled) break;
				}
			}
			else
			{
				enabled = false;
			}
			statusCurrentButton.setEnabled(enabled && canEditAttDT());
		}
	}

	/**
	 * Accepts the statuses of enableCurrent plus DTs that are already current.
	 */
	@SuppressWarnings("null")
	protected void enableRealised()
	{
		boolean enabled = true;

		if (statusRealisedButton != null)
		{
			if ( (getSelectedWrapper().size() > 0) && A3DProperties.haveTRModule() && (!getTable().isAnyExpanded()))
			{
				ReceivedWorkRequestsWrapper objToQualify = null;
				for (ObjectWrapper wrapper : getSelectedWrapper())
				{
					objToQualify = (ReceivedWorkRequestsWrapper) wrapper;
					enabled = enabled && (objToQualify.isValidatedStatus() || objToQualify.isPTPlanifiedStatus() || objToQualify.isTriggeredStatus() || objToQualify.isCurrentStatus());
					if ( !enabled) break;
				}
			}
			else
			{
				enabled = false;
			}
			statusRealisedButton.setEnabled(enabled && canEditAttDT());
		}
	}

	/**
	 * Accepts only validated or PT-planified DTs, under the usual selection, TR module and rights
	 * conditions.
	 */
	@SuppressWarnings("null")
	protected void enableTriggered()
	{
		boolean enabled = true;

		if (statusTriggeredButton != null)
		{
			if ( (getSelectedWrapper().size() > 0) && A3DProperties.haveTRModule() && (!getTable().isAnyExpanded()))
			{
				ReceivedWorkRequestsWrapper objToQualify = null;
				for (ObjectWrapper wrapper : getSelectedWrapper())
				{
					objToQualify = (ReceivedWorkRequestsWrapper) wrapper;
					enabled = enabled && (objToQualify.isValidatedStatus() || objToQualify.isPTPlanifiedStatus());
					if ( !enabled) break;
				}
			}
			else
			{
				enabled = false;
			}
			statusTriggeredButton.setEnabled(enabled && canEditAttDT());
		}
	}

	/**
	 * Runs only when at least one row is selected. A single wrapper whose status is not waiting,
	 * PT-refused or validated disables qualification; so does a missing TR module or an expanded
	 * row. Both qualify buttons get the same result, combined with the edit and PT-creation
	 * rights.
	 */
	@SuppressWarnings("null")
	protected void enableQualify()
	{
		if (getTable().getSelectedRowCount() > 0)
		{
			boolean qualifyEnabled = true;
			Set<ObjectWrapper> objectsToQualify = getSelectedWrapper();
			ReceivedWorkRequestsWrapper currentRWRW = null;
			for (ObjectWrapper objToQualify : objectsToQualify)
			{
				currentRWRW = (ReceivedWorkRequestsWrapper) objToQualify;
				if ( !(currentRWRW.isWaitingStatus() || currentRWRW.isPTRefusedStatus() || currentRWRW.isValidatedStatus()) || !A3DProperties.haveTRModule() || getTable().isAnyExpanded())
				{
					qualifyEnabled = false;
					break;
				}
			}

			if (qualifyShortTermPT != null)
			{
				qualifyShortTermPT.setEnabled(qualifyEnabled && canEditAttDT() && canCreatePT());
			}
			if (qualifyMidTermPT != null)
			{
				qualifyMidTermPT.setEnabled(qualifyEnabled && canEditAttDT() && canCreatePT());
			}
		}
	}

	/**
	 * Returns false as soon as any selected DT is neither realised nor refused; the base class
	 * decides only when all of them are.
	 */
	@Override
	protected boolean isArchivateBtEnabled()
	{
		for (ObjectWrapper obj : getSelectedWrapper())
		{
			if ( !((WorkRequestsWrapper) obj).isRealisedStatus() && !((WorkRequestsWrapper) obj).isRefusedStatus())
			{
				return false;
			}
		}
		return super.isArchivateBtEnabled();
	}

	/**
	 * Base buttons are refreshed first, then each status and qualify button is recomputed from the
	 * current selection.
	 */
	@Override
	protected void refreshToolbar()
	{
		super.refreshToolbar();
		enableRefuse();
		enableInWait();
		enableValid();
		enableTriggered();
		enableCurrent();
		enableRealised();
		enableQualify();
	}

	/**
	 * Each changeStatusTo method passes its status code to manageChangeStatus, which chooses the
	 * confirmation text from that code.
	 */
	@Override
	protected void changeStatusToRealised()
	{
		manageChangeStatus("1310");
	}

	@Override
	protected void changeStatusToRunning()
	{
		manageChangeStatus("1309");
	}

	@Override
	protected void changeStatusToTriggered()
	{
		manageChangeStatus("1308");
	}

	@Override
	public void changeStatusToValidate()
	{
		manageChangeStatus("1300");
	}

	@Override
	public void changeStatusToRefused()
	{
		manageChangeStatus("1299");
	}

	@Override
	public void changeStatusToWait()
	{
		manageChangeStatus("1298");
	}

	/**
	 * Collects the selected DTs by object id and loads their compositions in one batch. It asks
	 * for confirmation when the code has a message, then checks that the status attribute shown is
	 * still in sync with the base. If it is, DTStatusManager is called for the whole batch. A
	 * non-empty result maps to error reasons and is shown in a dialog without refreshing; an empty
	 * result refreshes the panel. If the attribute is out of sync, a sync error is shown and the
	 * panel is refreshed so stale values are reloaded.
	 */
	public void manageChangeStatus(String newStatus)
	{
		Map<String, GMAOObject> mapSelectedDT	= new HashMap<String, GMAOObject>();
		Map<String, IGTPObject>	mapSelectedObj	= new HashMap<String, IGTPObject>();

		for (ObjectWrapper selectedDT : getSelectedWrapper())
		{
			mapSelectedDT.put(selectedDT.getObjectId(), selectedDT.getGMAOObject());
			mapSelectedObj.put(selectedDT.getObjectId(), selectedDT.getObject());
		}

		// With an empty selection nothing happens, not even a dialog.
		if (mapSelectedDT.size() > 0)
		{
			GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(mapSelectedObj);

			String title = null;
			String message = null;
			if (newStatus.equals("1310"))
			{
				title = "Réalisation d'une demande de travaux";
				message = "La réalisation d'une ou plusieurs demandes de travaux ne peut être annulée. Êtes-vous sûr de vouloir poursuivre ?";
			}
			else if (newStatus.equals("1309"))
			{
				title = "Mettre en cours une demande de travaux";
				message = "La mise en cours d'une ou plusieurs demandes de travaux ne peut être annulée. Êtes-vous sûr de vouloir poursuivre ?";
			}
			else if (newStatus.equals("1308"))
			{
				title = "Déclenchement d'une demande de travaux";
				message = "Le déclenchement d'une ou plusieurs demandes de travaux ne peut être annulé. Êtes-vous sûr de vouloir poursuivre ?";
			}
			else if (newStatus.equals("1300"))
			{
				title = "Validation d'une demande de travaux";
				message = "La validation d'une ou plusieurs demandes de travaux ne peut être annulée. Êtes-vous sûr de vouloir poursuivre ?";
			}
			else if (newStatus.equals("1299"))
			{
				title = "Refus d'une demande de travaux";
				message = "Le refus d'une ou plusieurs demandes de travaux ne peut être annulé. Êtes-vous sûr de vouloir poursuivre ?";
			}

			// A code with no message skips confirmation; for example "1298" from
			// changeStatusToWait goes straight to the sync check.
			boolean canContinue = true;
			if (message != null)
			{
				if ( !A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), title, message, true))
				{
					canContinue = false;
				}
			}

			if (canContinue)
			{
				// Compares the selected wrappers' attribute "457" with the stored values, so a
				// status change is never applied on top of a value changed elsewhere.
				if (ObjectWrapperSynchroManager.getObjectWrapperSynchroManager().isObjWrapperAttributeSynchroWithBase(DeskTopFrame.getCurrentWorkspace().getId(), getSelectedWrapper(), A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "457"))
				{
					Map<String, Collection<String>> res = DTStatusManager.getDTStatusManager().manageDTStatusChange(DeskTopFrame.getDeskTopManager().getUserId(), mapSelectedDT, newStatus, true, true);
					if (A3DUtils.mapNotNullOrEmpty(res))
					{
						GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), res, "Erreur lors du changement du statut de la demande de travaux", "Impossible de changer le statut de la demande de travaux.");
					}
					else
					{
						refreshPanel();
					}
				}
				else
				{
					ObjectWrapperSynchroManager.showSynchrErrorDialog(OCUtils.getJFrame(this));
					refreshPanel();
				}
			}
		}
	}

	/**
	 * Each selected object's composition is reset before the batch load, so the load fetches fresh
	 * data instead of keeping the cached one. The wrappers' caches are then invalidated and the
	 * toolbar recomputed, because the statuses that drive the buttons may have changed.
	 */
	protected void refreshPanel()
	{
		Set<ObjectWrapper>	objectsToQualify= getSelectedWrapper();
		Map<String, IGTPObject> mapSelectedObj = new HashMap<>();
		for (ObjectWrapper objToQualify : objectsToQualify)
		{
			objToQualify.getObject().reinitializeComposition();
			mapSelectedObj.put(objToQualify.getObjectId(), objToQualify.getObject());
		}
		GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(mapSelectedObj);

		for (ObjectWrapper objToQualify : objectsToQualify)
		{
			getDataModel().invalidateCache(objToQualify);
		}
		refreshToolbar();
	}

	/**
	 * Hook used by loadData to keep or drop each DT; here every DT is kept.
	 */
	protected boolean filterPlacesMap(GMAOObject currentGmaoObj)
	{
		return true;
	}

	/**
	 * Builds the rows for one page. The place filter is the user's filtered places when set;
	 * otherwise each coordinated place is wrapped in a one-element list under its own id. For
	 * every coordinator and every configured view type, getDTMap returns DTs nested by view, place
	 * and object, keyed by DT id at the innermost level. The first occurrence of a DT id makes the
	 * wrapper and sets its place; later occurrences only add the view association. Returns null
	 * when there are no coordinators, no view map or no DT.
	 */
	@Override
	public List<ObjectWrapper> loadData(int minRecord, int maxRecord, boolean showProgress)
	{
		if (coordinatorMap != null)
		{
			Map<String, ReceivedWorkRequestsWrapper> tmpCoordinatedMap = new HashMap<String, ReceivedWorkRequestsWrapper>();
			List<ObjectWrapper> res = null;
			Map<String, Collection<IGTPObject>> placeList = null;
			if (A3DUtils.mapNotNullOrEmpty(getFilteredPlacesWithParent()))
			{
				placeList = getFilteredPlacesWithParent();
			}
			else if (A3DUtils.mapNotNullOrEmpty(coordinatedPlaceMap))
			{
				placeList = new HashMap<String, Collection<IGTPObject>>();
				for(Map.Entry<String, IGTPObject> coordPlace : coordinatedPlaceMap.entrySet())
				{
					ArrayList<IGTPObject> tmpList = new ArrayList<IGTPObject>();
					tmpList.add(coordPlace.getValue());
					placeList.put(coordPlace.getKey(), tmpList);
				}

			}

			// The composition filter for object type "461" is passed on to getDTMap; it is null
			// when no composition filter is set.
			String filter = A3DUtils.mapNotNullOrEmpty(getCompositionFilter()) ? getCompositionFilter().get("461") : null;
			if ((A3DUtils.mapNotNullOrEmpty(coordinatorMap)) && (A3DUtils.mapNotNullOrEmpty(getViewMap())))
			{
				TPCoordinator coord = null;
				Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> tmpMap = null;
				for(GMAOObject obj : coordinatorMap.values())
				{
					coord = (TPCoordinator) obj;
					for(Map.Entry<IGTPViewType, List<IGTPView>> viewEntry : getViewMap().entrySet())
					{
						tmpMap = coord.getDTMap(viewEntry.getKey(), viewEntry.getValue(), placeList, filter, minRecord, maxRecord, getArchivedObjectsFilter());
						if (A3DUtils.mapNotNullOrEmpty(tmpMap))
						{
							for(Map.Entry<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> viewTmp : tmpMap.entrySet())
							{
								for(Map.Entry<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>> placeTmp : viewTmp.getValue().entrySet())
								{
									for(Map.Entry<IGTPObject, Map<String, GMAOObject>> objTmp : placeTmp.getValue().entrySet())
									{
										for(Map.Entry<String, GMAOObject> etrObj : objTmp.getValue().entrySet())
										{
											// Composition is reset before wrapping so the wrapper
											// reads current data.
											etrObj.getValue().reinitializeObjComposition();
											if ((filterPlacesMap(etrObj.getValue())) && (!tmpCoordinatedMap.containsKey(etrObj.getKey())))
											{
												ReceivedWorkRequestsWrapper rwrw = new ReceivedWorkRequestsWrapper((DT) etrObj.getValue(), getConfigParser());
												rwrw.setPlace(placeTmp.getKey());
												tmpCoordinatedMap.put(etrObj.getKey(),rwrw);
												etrObj.getValue().getObject().addObserver(objObserAdap);
											}
											addObjGTPCoreToViewMap(etrObj.getKey(), viewTmp.getKey());
										}
									}
								}							}
						}

					}
				}
			}
			if (A3DUtils.mapNotNullOrEmpty(tmpCoordinatedMap))
			{
				res = new ArrayList<ObjectWrapper>();

				// Ids are copied to an array so they can be sorted; the wrappers are added to the
				// result and to the loaded wrapper map in that order.
				String[] ids = new String[tmpCoordinatedMap.size()];
				int i = 0;
				for(String id : tmpCoordinatedMap.keySet())
				{
					ids[i] = id;
					i++;
				}

				// Ids sorted in descending order
				Arrays.sort(ids, Collections.reverseOrder());
				for(String curId : ids)
				{
					ReceivedWorkRequestsWrapper receivedWorkWra = tmpCoordinatedMap.get(curId);
					res.add(receivedWorkWra);
					getLoadedWrapperMap().put(receivedWorkWra.getObjectId(), receivedWorkWra);
				}

				// Attributes for all loaded ids come back in one node list. The loop walks the
				// siblings starting from the first node and matches each node to its wrapper by
				// OBJ_ID to fill its columns and view list; nodes with no OBJ_ID are skipped.
				NodeList lstNode = getAttributesList(new ArrayList<String>(tmpCoordinatedMap.keySet()));
				for(Node currentNode = lstNode.item(0); currentNode != null; currentNode = currentNode.getNextSibling())
				{
					String objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
					if (A3DStringUtils.stringNotNullOrEmpty(objId))
					{
						tmpCoordinatedMap.get(objId).initColumns(currentNode);
						tmpCoordinatedMap.get(objId).setLstView(getCoordinatedObjViewMap().get(objId));
					}
				}
				return res;
			}

		}
		return null;
	}

	/**
	 * Every action shares one observer list that holds the generic action adapter. Separators
	 * group the buttons into help and open, archives and export, archive and activate, refuse,
	 * wait, validate and qualify, then trigger, run and realise, then filter and locate, then the
	 * status display controls. The fields assigned here are the ones the enable methods and initUI
	 * check for null.
	 */
	@Override
	protected JToolBar createToolbar()
	{
		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
		lstObservers.add(getGenericActionAdapter());
		GenericTableToolbar tb = new GenericTableToolbar();
		tb.setAction(GenericActionFactory.createOpenHelpAction(lstObservers, "Ouvre l'aide contextuelle", "Aide"), false);
		openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Ouvre la fiche détaillée de l'objet sélectionné.", "Ouverture"), false, false);
		closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers, "Ferme la fiche détaillée de l'objet sélectionné.", "Fermeture"), false, false);
		tb.addSeparator();
		hideShowArchivesButton = tb.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers, GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED, GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED_TITLE), true, false);
		exportButton = tb.setAction(GenericActionFactory.createExportAction(lstObservers, "Exporter la liste au format CSV ou XLS", "Exporter"), false);
		refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers, "Rafraîchir", "Rafraîchir"), false);
		tb.addSeparator();
		archivateButton = tb.setAction(GenericActionFactory.createArchivateAction(lstObservers, "Archive la(les) demande(s) de travaux sélectionné(s)", "Archiver"), false, false);
		activateButton = tb.setAction(GenericActionFactory.createActivateAction(lstObservers, "Active la(les) demande(s) de travaux sélectionné(s)", "Activer"), false, false);
		tb.addSeparator();
		statusRefuseButton = tb.setAction(GenericActionFactory.createRefuseAction(lstObservers, "Change le statut de la demande de travaux à \"Refusée\"", "Refuser la demande de travaux"), false);
		statusInWaitButton = tb.setAction(GenericActionFactory.createInWaitAction(lstObservers, "Change le statut de la demande de travaux à \"En attente\"", "Mettre en attente la demande de travaux"), false);
		statusValidateButton = tb.setAction(GenericActionFactory.createValidateAlertAction(lstObservers, "Change le statut de la demande de travaux à \"Validée\"","Valider la demande de travaux"), false);
		qualifyShortTermPT = tb.setAction(GenericActionFactory.createValidateShortTermAction(lstObservers,
			"Qualifie la (les) demande(s) de travaux et crée un (des) programme(s) de travaux planifié(s) sans budget",
			"Valider à court terme", false), false);
		qualifyMidTermPT = tb.setAction(GenericActionFactory.createValidateMediumTermAction(lstObservers,
			"Valide la (les) demande(s) de travaux et crée un (des) programme(s) de travaux à programmer",
			"Valider pour programmation", true), false);
		tb.addSeparator();
		statusTriggeredButton = tb.setAction(GenericActionFactory.createTriggeredAction(lstObservers, "Change le statut de la demande de travaux à \"Déclenchée\"", "Déclencher la demande de travaux"), false);
		statusCurrentButton = tb.setAction(GenericActionFactory.createCurrentAction(lstObservers, "Change le statut de la demande de travaux à \"Mettre en cours\"", "Mettre en cours la demande de travaux"), false);
		statusRealisedButton = tb.setAction(GenericActionFactory.createRealisedAction(lstObservers, "Change le statut de la demande de travaux à \"Réalisée\"", "Réaliser la demande de travaux"), false);
		tb.addSeparator();
		filterButton = tb.setAction(GenericActionFactory.createFilterAction(lstObservers, "Permet de filtrer les objets affichés dans le tableau.", "Définition d'un filtre d'affichage"), false);
		locateButton = tb.setAction(GenericActionFactory.createLocateAction(lstObservers, "Localise les objets sélectionnés.", "Localisation"), false);
		tb.addSeparator();
		switchStatusButton = tb.setAction(GenericActionFactory.createSwitchStatusAction(lstObservers, "Affiche le nom du statut ou l'icône correspondante", "Afficher icône/texte"), true, false);
		showStatusLegendButton = tb.setAction(GenericActionFactory.createShowStatusLegendAction(lstObservers, "Affiche la légende du statut", "Afficher légende statut"), false, false);
		return tb;
	}

	/**
	 * Returns null: this panel never builds a new DT.
	 */
	@Override
	protected GMAOObject createNewObject(String wkId, String usrId)
	{
		return null;
	}

	/**
	 * Each DT is wrapped with the panel's config parser, the same way loadData does it.
	 */
	@Override
	protected ObjectWrapper createWrapper(GMAOObject obj)
	{
		return new ReceivedWorkRequestsWrapper((DT) obj, getConfigParser());
	}

	@Override
	protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w, boolean objInCreation)
	{
		return new WorkRequestDetailedPanel((ReceivedWorkRequestsWrapper) w, objInCreation);
	}

	@Override
	public String getTitre()
	{
		return CST_TITLE;
	}

	/**
	 * Returns null when no configuration exists, which makes loadData skip every coordinator.
	 */
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap()
	{
		return ((getConfiguration() != null ? getConfiguration().getDTViewMap() : null));
	}

	/**
	 * Object type id for this table; it is also the key into the composition filter and the
	 * coordinator perimeters.
	 */
	@Override
	protected String getOTA3dId()
	{
		return "461";
	}

	@Override
	protected boolean showSelectedLineInfoPanel() {
		return true;
	}

	@Override
	protected void manageOpenHelpAction()
	{
		Active3DRoboHelp.launchHelp("modules/travaux_programmation/arbitrage/demandes_de_travaux_recues.htm");
	}

	/**
	 * False keeps loading paged, so loadData receives record bounds that it passes on to getDTMap.
	 */
	@Override
	public boolean getWithFullDataLoaded()
	{
		return false;
	}

	@Override
	protected String getModuleConfigA3DId()
	{
		return "460";
	}

	@Override
	protected String getConfigAttributeTypeA3DId()
	{
		return "651";
	}

	@Override
	protected String getObjectTypeA3DId()
	{
		return "461";
	}

	/**
	 * Qualifies the selection into PTs. If the status attribute is still in sync and the user
	 * confirms, it asks whether to group the DTs (only when more than one is selected). It then
	 * checks that every object concerned by each DT has a type allowed by the DT-concern relation
	 * type. It opens one PT dialog for the group or one per DT, and finally refreshes.
	 * midQualification is passed on to each dialog.
	 */
	@Override
	protected void manageQualify(boolean midQualification)
	{
		Map<String, GMAOObject> mapSelectedDT = new HashMap<String, GMAOObject>();
		Map<String, IGTPObject> mapSelectedObj = new HashMap<String, IGTPObject>();
		for (ObjectWrapper selectedDT : getSelectedWrapper())
		{
			mapSelectedDT.put(selectedDT.getObjectId(), selectedDT.getGMAOObject());
			mapSelectedObj.put(selectedDT.getObjectId(), selectedDT.getObject());
		}

		if (A3DUtils.mapNotNullOrEmpty(mapSelectedDT))
		{
			GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(mapSelectedObj);
			if (ObjectWrapperSynchroManager.getObjectWrapperSynchroManager().isObjWrapperAttributeSynchroWithBase(DeskTopFrame.getCurrentWorkspace().getId(), getSelectedWrapper(), A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "457"))
			{
				boolean canContinue = true;
				if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Confirmation de validation", mapSelectedDT.size() > 1 ? "Êtes-vous sûr de vouloir valider les demandes de travaux sélectionnées ? La validation entraînera la création d'un programme de travaux." : "Êtes-vous sûr de vouloir valider cette demande de travaux ? La validation entraînera la création d'un programme de travaux."))
				{
					boolean group = false;
					if (mapSelectedDT.size() > 1 && A3DOptionPaneYesNo.showConfirmDialog(OCUtils.getJFrame(this), "Regroupement des demandes de travaux", "Voulez-vous regrouper ces demandes de travaux en un seul programme de travaux?"))
					{
						group = true;
					}

					IGTPRelationType relType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_REL_DT_CONCERN_A3D_ID);
					Map<String, IGTPObjectType> objContentMap = relType.getContentMap();
					for (ObjectWrapper dt : getSelectedWrapper())
					{
						DT workRequest = ((WorkRequestsWrapper) dt).getWork();
						Map<String, IGTPObject> mapConcernedObjects = workRequest.getConcernedObjectMap();

						for (IGTPObject igtpObj : mapConcernedObjects.values())
						{
							String objTypId = igtpObj.getObjectTypeId();
							if ( !objContentMap.containsKey(objTypId))
							{
								A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Certains objets rattachés aux Demandes de Travaux sélectionnées ne font pas partis de la relation type \"Demande de Travaux Concerne Travaux\". La création d'un Programme de Travaux à partir de ces Demandes de Travaux n'est donc pas possible");
								canContinue = false;
							}
						}
					}

					if(canContinue)
					{
						// Counters restart at zero so the summary only counts dialogs opened in
						// this run.
						nbCreation = 0;
						nbError = 0;
						if (group)
						{
							// A default annual value is created for each DT that has none, before
							// the dialog opens, so the PT is built with it.
							for (GMAOObject dt : mapSelectedDT.values())
							{
								setAnnualValueDTAuto((DT) dt);
							}
							// Dialog for all selected DTs at once. Its callbacks update the
							// panel's counters. On cancel it deletes the auto-created annual
							// values and returns the first delete error, or falls back to the
							// default handling. On save it persists them before the default save
							// handling.
							PTPropertiesDialog pane = new PTPropertiesDialog(DeskTopFrame.getInstance(), true, "Programme de travaux", mapSelectedDT, midQualification, false)
							{
								private static final long	serialVersionUID	= 1L;

								@Override
								public void reportError()
								{
									ReceivedWorkRequestsMainPanel.this.nbError++;
								}

								@Override
								public void reportCreation()
								{
									ReceivedWorkRequestsMainPanel.this.nbCreation++;
								}

								@Override
								protected Map<String, Collection<String>> manageNewObjCanceled(GMAOObject obj)
								{
									Map<String, Collection<String>> res = null;
									for (GMAOObject dt : ((PT) obj).getDTMap().values())
									{
										res = ReceivedWorkRequestsMainPanel.this.deleteAnnualValueDTAuto((DT) dt);
										if (A3DUtils.mapNotNullOrEmpty(res))
										{
											return res;
										}
									}
									return super.manageNewObjCanceled(obj);
								}

								@Override
								public void onObjSaved(IObjectWrapper objWrapper)
								{
									GMAOObject obj = objWrapper.getGMAOObject();
									for (GMAOObject dt : ((PT) obj).getDTMap().values())
									{
										ReceivedWorkRequestsMainPanel.this.saveAnnualValueDTAuto((DT) dt);
									}
									super.onObjSaved(objWrapper);
								}
							};
							pane.setVisible(true);
						}
						else
						{
							// Without grouping, each DT gets its own single-entry map and its own
							// dialog, so each PT holds exactly one DT.
							for (GMAOObject currDT : mapSelectedDT.values())
							{
								Map<String, GMAOObject> dtSubMap = new HashMap<String, GMAOObject>();
								dtSubMap.put(currDT.getObjectId(), currDT);
								for (GMAOObject dt : dtSubMap.values())
								{
									setAnnualValueDTAuto((DT) dt);
								}
								PTPropertiesDialog pane = new PTPropertiesDialog(DeskTopFrame.getInstance(), true, "Programme de travaux", dtSubMap, midQualification, true)
								{
									private static final long	serialVersionUID	= 1L;

									@Override
									public void reportError()
									{
										ReceivedWorkRequestsMainPanel.this.nbError++;
									}

									@Override
									public void reportCreation()
									{
										ReceivedWorkRequestsMainPanel.this.nbCreation++;
									}

									@Override
									protected Map<String, Collection<String>> manageNewObjCanceled(GMAOObject obj)
									{
										Map<String, Collection<String>> res = null;
										for (GMAOObject dt : ((PT) obj).getDTMap().values())
										{
											res = ReceivedWorkRequestsMainPanel.this.deleteAnnualValueDTAuto((DT) dt);
											if (A3DUtils.mapNotNullOrEmpty(res))
											{
												return res;
											}
										}
										return super.manageNewObjCanceled(obj);
									}

									@Override
									public void onObjSaved(IObjectWrapper objWrapper)
									{
										GMAOObject obj = objWrapper.getGMAOObject();
										for (GMAOObject dt : ((PT) obj).getDTMap().values())
										{
											ReceivedWorkRequestsMainPanel.this.saveAnnualValueDTAuto((DT) dt);
										}
										super.onObjSaved(objWrapper);
									}

								};
								pane.setVisible(true);
							}
							
							// DTs neither created nor failed count as aborted. Example: 3
							// selected, 1 created and 1 error give nbAbort 1, so the summary has
							// three lines. When all 3 are aborted, only the cancellation sentence
							// is shown. The grouped branch shows no summary.
							int nbAbort = mapSelectedDT.size() - nbCreation - nbError;
							String message = "";
							if (nbAbort == mapSelectedDT.size())
							{
								message += "Les programmes de travaux ont été annulés.";
							}
							else
							{
								if (nbCreation > 0)
								{
									message = nbCreation + " programme(s) de travaux ont été validé(s).";
								}
								if (nbError > 0)
								{
									if (A3DStringUtils.stringNotNullOrEmpty(message))
									{
										message += "\n" + nbError + " programme(s) de travaux n'ont pu être créé(s).";
									}
									else
									{
										message = nbError + " programme(s) de travaux n'ont pu être créé(s).";
									}
								}
								if (nbAbort > 0)
								{
									if (A3DStringUtils.stringNotNullOrEmpty(message))
									{
										message += "\n" + nbAbort + " programme(s) de travaux ont été annulé(s).";
									}
									else
									{
										message = nbAbort + " programme(s) de travaux ont été annulée(s).";
									}
								}
							}
							if (A3DStringUtils.stringNotNullOrEmpty(message))
							{
								A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), message);
							}
						}
						
						// Auto-created annual values still tracked here were neither saved nor
						// deleted by a dialog, so the tracker is emptied before the next run.
						if (A3DUtils.mapNotNullOrEmpty(newAnnualValueDTMap))
						{
							newAnnualValueDTMap.clear();
						}
						nbCreation = 0;
						nbError = 0;
					}
					// The refresh runs once the first confirmation is accepted, whether or not the
					// relation check allowed PTs to be created.
					refreshPanel();
				}
			}
			else
			{
				ObjectWrapperSynchroManager.showSynchrErrorDialog(OCUtils.getJFrame(this));
				refreshPanel();
			}
		}
	}

	/**
	 * Only selected DTs that are not archived yet are sent to the data manager. When archived rows
	 * are shown, the selected rows are repainted in place; otherwise the table is told its whole
	 * data changed. An invalid selection shows the singular or plural warning, depending on the
	 * number of selected rows.
	 */
	@Override
	protected void manageArchivate()
	{
		if (areSelectedObjectArchivableActivable(true))
		{
			Collection<GMAOObject> colDT = new HashSet<GMAOObject>();
			for(ObjectWrapper obj : getSelectedWrapper())
			{
				if ( !obj.getGMAOObject().isArchivate())
				{
					colDT.add(obj.getGMAOObject());
				}
			}
			GMAODataManager.getTPDataManager().archivateActivateDT(DeskTopFrame.getDeskTopManager().getUserId(),colDT, true, getCurrentWorkspace().getId(), false);
			int[] sel = null;
			if (showArchived)
			{
				sel = getSelectedRows();
			}
			if ( (sel != null) && (sel.length > 0))
			{
				for(int i : sel)
				{
					getDataModel().fireTableRowsUpdated(i, i);
				}
			}
			else
			{
				getDataModel().fireTableDataChanged();
			}
			refreshToolbar();
		}
		else
		{
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), (getTable().getSelectedRowCount() == 1 ? WAR_NOT_ACTIVABLE_S : WAR_NOT_ACTIVABLE_P));
		}
	}

	/**
	 * Mirror of manageArchivate: only archived DTs are sent, with the archive flag false, and the
	 * table is updated the same way.
	 */
	@Override
	protected void manageActivate()
	{
		if (areSelectedObjectArchivableActivable(false))
		{
			Collection<GMAOObject> colDT = new HashSet<GMAOObject>();
			for(ObjectWrapper obj : getSelectedWrapper())
			{
				if (obj.getGMAOObject().isArchivate())
				{
					colDT.add(obj.getGMAOObject());
				}
			}
			GMAODataManager.getTPDataManager().archivateActivateDT(DeskTopFrame.getDeskTopManager().getUserId(), colDT, false, getCurrentWorkspace().getId(), false);
			int[] sel = null;
			if (showArchived)
			{
				sel = getSelectedRows();
			}
			if ( (sel != null) && (sel.length > 0))
			{
				for(int i : sel)
				{
					getDataModel().fireTableRowsUpdated(i, i);
				}
			}
			else
			{
				getDataModel().fireTableDataChanged();
			}
			refreshToolbar();
		}
		else
		{
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), (getTable().getSelectedRowCount() == 1 ? WAR_NOT_ACTIVABLE_S : WAR_NOT_ACTIVABLE_P));
		}
	}

	/**
	 * Acts only when the tracker is non-empty and the DT has exactly one annual value. If that
	 * value was auto-created, it is removed from the tracker and deleted, and the delete's error
	 * map is returned at once if not empty. Otherwise the DT's annual value map is emptied and the
	 * result is null, or the empty delete result.
	 */
	protected Map<String, Collection<String>> deleteAnnualValueDTAuto(DT dt)
	{
		Map<String, Collection<String>> res = null;
		if (A3DUtils.mapNotNullOrEmpty(newAnnualValueDTMap)
			&& A3DUtils.mapNotNullOrEmpty(dt.getAnnualValueDTMap()) && dt.getAnnualValueDTMap().size() == 1)
		{
			for (GMAOObject vaDT : dt.getAnnualValueDTMap().values())
			{
				if (newAnnualValueDTMap.containsKey(vaDT.getObjectId()))
				{
					newAnnualValueDTMap.remove(vaDT.getObjectId());
					res = vaDT.delete(getUserId());
					if (A3DUtils.mapNotNullOrEmpty(res))
					{
						return res;
					}
				}
			}
			dt.getAnnualValueDTMap().clear();
		}
		return res;
	}

	/**
	 * Same guard as deleteAnnualValueDTAuto: the single auto-created annual value of the DT is
	 * removed from the tracker and saved with the flag false. Values not in the tracker are left
	 * alone.
	 */
	protected void saveAnnualValueDTAuto(DT dt)
	{
		if (A3DUtils.mapNotNullOrEmpty(newAnnualValueDTMap)
			&& A3DUtils.mapNotNullOrEmpty(dt.getAnnualValueDTMap()) && dt.getAnnualValueDTMap().size() == 1)
		{
			for (GMAOObject vaDT : dt.getAnnualValueDTMap().values())
			{
				if (newAnnualValueDTMap.containsKey(vaDT.getObjectId()))
				{
					newAnnualValueDTMap.remove(vaDT.getObjectId());
					vaDT.save(getUserId(), false);
				}
			}
		}
	}

	// Creates a default annual value from the DT costs when the DT has none
	private void setAnnualValueDTAuto(DT dt)
	{
		// Only a DT without any annual value gets one. It copies the DT's revised, estimated and
		// real costs and its engagement, and is registered both in the tracker and in the DT's own
		// map so that the save and delete helpers can find it.
		if (dt.getAnnualValueDTMap().size() == 0)
		{
			AnnualValueDT annVal = (AnnualValueDT) GMAODataFactory.getTPDataFactory().createAnnualValueDT(DeskTopFrame.getCurrentWorkspace().getId(), getUserId(), dt);
			annVal.setFiscalYear(getAnnualValueDTAutoFiscalYear(dt));
			annVal.setRevisedCost(dt.getRevisedCost());
			annVal.setEstimatedCost(dt.getEstimatedCost());
			annVal.setRealCost(dt.getRealCost());
			annVal.setEngagement(dt.getEngagement());

			if (newAnnualValueDTMap == null)
			{
				newAnnualValueDTMap = new HashMap<String, GMAOObject>();
			}
			newAnnualValueDTMap.put(annVal.getObjectId(), annVal);
			dt.getAnnualValueDTMap().put(annVal.getObjectId(), annVal);
		}
	}

	/**
	 * Uses the year of the DT's planned start date when one is set, and the current calendar year
	 * otherwise; the year is returned as a string.
	 */
	private String getAnnualValueDTAutoFiscalYear(DT dt)
	{
		String dateDebPrev = dt.getPlannedDateStart();
		if (A3DStringUtils.stringNotNullOrEmpty(dateDebPrev))
		{
			return String.valueOf((A3DDateUtils.createCalendarFromBDDDate(dateDebPrev).get(Calendar.YEAR)));
		}
		else
		{
			return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		}

	}

	/**
	 * Creates an empty PT through the TP data factory and casts it.
	 */
	protected PT createSpecificPT(String workspaceId, String userId)
	{
		return (PT) GMAODataFactory.getTPDataFactory().createPT(workspaceId,userId);
	}

	/**
	 * Loaded once per panel from the current workspace and cached in the inherited configuration
	 * field; later calls reuse it.
	 */
	@Override
	protected TravauxProgrammationConfiguration getConfiguration()
	{
		if (configuration == null)
		{
			configuration = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(getCurrentWorkspace().getId());
		}
		return (TravauxProgrammationConfiguration) configuration;
	}

	/**
	 * Table model typed on ReceivedWorkRequestsWrapper and built with the same config parser as
	 * the wrappers.
	 */
	@Override
	protected AbstractObjectGenericTableModel<ReceivedWorkRequestsWrapper> createModel()
	{
		return new CustomTableModel<ReceivedWorkRequestsWrapper>(getConfigParser(), ReceivedWorkRequestsWrapper.class);
	}
	
	/**
	 * The filter editor offers the coordinated places, or receives null when there are none.
	 */
	@Override
	protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel()
	{
		List<IGTPObject> lstPlaces = null;
		if (A3DUtils.mapNotNullOrEmpty(coordinatedPlaceMap))
		{
			lstPlaces = new ArrayList<IGTPObject>(coordinatedPlaceMap.values());
		}
		return (new WorkRequestsFilterEditorPanel(lstPlaces));
	}
	
	/**
	 * Order matters: access rights first, then coordinator data, which loadData reads, then the
	 * reload, then the toolbar from the new rows. Any exception is printed and swallowed, so the
	 * panel may stay partly loaded.
	 */
	@Override
	public void initData()
	{
		try
		{
			initAccess();
			loadCoordinatorData();
			getDataLoader().reload();
			refreshToolbar();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Both maps are reset to null first, so data from an earlier load never survives. Places from
	 * all perimeters for object type "461" are merged with putAll, and a later perimeter
	 * overwrites an earlier one that has the same place id.
	 */
	protected void loadCoordinatorData()
	{
		coordinatorMap = null;
		coordinatedPlaceMap = null;
		if (getUserAccount() != null)
		{
			coordinatorMap = getUserAccount().getLinkedTPCoordinatorMap();
			if (A3DUtils.mapNotNullOrEmpty(coordinatorMap))
			{
				Coordinator coordinator = null;
				CoordinatorPerimeter perimeter = null;
				for (GMAOObject gmaoObject : coordinatorMap.values())
				{
					coordinator = (Coordinator) gmaoObject;
					if (A3DUtils.mapNotNullOrEmpty(coordinator.getPerimetersMap("461")))
					{
						for(GMAOObject obj : coordinator.getPerimetersMap("461").values())
						{
							perimeter = (CoordinatorPerimeter) obj;
							if ( (perimeter.getPlacesMap() != null) && (coordinatedPlaceMap == null))
							{
								coordinatedPlaceMap = new HashMap<String, IGTPObject>();
							}
							if (perimeter.getPlacesMap() != null)
							{
								coordinatedPlaceMap.putAll(perimeter.getPlacesMap());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Finds the column of attribute "457" in the identity category and gives it either the icon
	 * renderer with the icon width or the text renderer with the status width. When the column is
	 * not displayed, the switch and legend buttons are disabled, since there is nothing for them
	 * to act on.
	 */
	protected void updateStatusDisplayMode()
	{
		int colIndex = getColIndex(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "457");
		if (colIndex >= 0)
		{
			TableColumn column = getTable().getColumnModel().getColumn(colIndex);
			if ( !showTextStatus)
			{
				column.setCellRenderer(new GenericStatusCellRenderer<>());
				column.setMaxWidth(COLUMN_ICON_SIZE);
				column.setPreferredWidth(COLUMN_ICON_SIZE);
			}
			else
			{
				column.setCellRenderer(new CustomHierarchicalColumnCellRenderer<>());
				column.setMaxWidth(COLUMN_STATUS_SIZE);
				column.setPreferredWidth(COLUMN_STATUS_SIZE);
			}
		}
		else
		{
			switchStatusButton.setEnabled(false);
			showStatusLegendButton.setEnabled(false);
		}
	}

	/**
	 * Delegates to the base overload with this panel's config parser; loadData uses it to fill the
	 * wrapper columns.
	 */
	@Override
	protected NodeList getAttributesList(List<String> idList)
	{
		return getAttributesList(idList,getConfigParser());
	}

}
