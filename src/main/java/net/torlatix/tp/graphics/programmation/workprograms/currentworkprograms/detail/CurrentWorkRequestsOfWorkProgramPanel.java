/*
 * Shows a work-request table limited to the requests whose ids are the keys of the map given to
 * the constructor, with a toolbar holding only open and close actions. loadDTMap empties the data
 * model, turns the map keys into the id list, looks up the user account once and then calls
 * getGraphicsNode(). Detail views are built without their information panel.
 */
package net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.detail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JToolBar;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.core.GMAODataManager;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.CurrentWorkRequestsMainPanel;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.detail.WorkRequestDetailedPanel;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.table.model.WorkRequestsWrapper;

/**
 * Overrides the CurrentWorkRequestsMainPanel to load only the DT to manage from the maps given
 */
public class CurrentWorkRequestsOfWorkProgramPanel extends CurrentWorkRequestsMainPanel
{
	private static final long serialVersionUID = 2736116573670461312L;
	
	public CurrentWorkRequestsOfWorkProgramPanel(Map<String, GMAOObject> dtMap)
	{
		// The map and the archived flag are assigned before the init calls below run, so those
		// calls already see them.
		this.dtMap = dtMap;
		this.showArchived = false;
		initComponents();
		initUI();
		initConverters();
		initRenderers();
		initEvents();
	}
	
	@Override
	public void initialization()
	{
		// Unused
	}

	@Override
	protected JToolBar createToolbar()
	{
		// Both actions report to the same generic action adapter, and no other buttons are added
		// to this toolbar.
		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
        lstObservers.add(getGenericActionAdapter());
    	GenericTableToolbar tb = new GenericTableToolbar();
    	this.openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Ouvre la Demande de Travaux", "Ouverture DT"), false, false);
    	this.closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers, "Ferme la Demande de Travaux", "Fermeture DT"), false, false);
    	return tb;
	}
	
	/**
     * @see net.torlatix.tp.graphics.workrequests.currentworkrequests.CurrentWorkRequestsMainPanel#loadDTMap()
     */
    @Override
    protected void loadDTMap()
    {
    	// Clean the model
    	getDataModel().clean();
    	getDataModel().invalidateAllCache();
    	// get the list of objects to manage
    	this.idList = null;
    	// The account is fetched only while it is still null, so later reloads reuse it; a failed
    	// lookup is logged below but does not stop the reload.
    	if (this.userAccount == null)
    	{
    		this.userAccount = GMAODataManager.getDataManager().getUserAccount(getCurrentWorkspace().getId(), getUserId());
    	}
    	// A null map leaves idList null and an empty map gives an empty list; the list is a new
    	// ArrayList built from the keys, so changing it does not change the map.
    	if (dtMap != null)
    	{
    		this.idList = new ArrayList<String>(dtMap.keySet());
    	}
    	if (this.userAccount == null)
    	{
    		log("Impossible de récuperer l'objet COMPTE_UTILISATEUR associé à l'utilisateur " + getUserId(), true);
    	}
        // The node is cleared and fetched again only after idList and userAccount have been
        // settled.
        this.graphicsNode = null;
    	getGraphicsNode();
    }
    
    /**
     * @see net.torlatix.tp.graphics.workrequests.currentworkrequests.CurrentWorkRequestsMainPanel#createDetailedPanel(net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper, boolean)
     */
    @Override
    protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper wrapper, boolean objInCreation)
	{
		// The wrapper is cast, so anything other than a WorkRequestsWrapper throws
		// ClassCastException here.
		return new WorkRequestDetailedPanel((WorkRequestsWrapper)wrapper, false, true, true)
		{
			private static final long serialVersionUID = 1L;

			/**
			 * @see net.torlatix.tp.graphics.workrequests.currentworkrequests.detail.WorkRequestDetailedPanel#createInformationPanel()
			 */
			@Override
			protected A3DToolTipPanel createInformationPanel()
			{
				// Do not add information panel to the detailed panel
				return null;
			}
			
		};
	}
	
}
