/*
 * Lets the user pick a perimeter's rate through an A3DObjectChoicePanel in single-check mode. The
 * panel is built on the object type looked up by code "436" in the current workspace, and it uses
 * the EF configuration's rate views when any are set. When the panel is editable, each checkbox
 * change rebuilds coverMap from the checked objects, resolved to GMAOObjects, and then notifies
 * observers. setSelectedCover only pushes a map into the tree and does not itself assign coverMap.
 * getCoverMap never returns null.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.ef.dialog.coverchoice;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces.IAbstractCoverChoicePanelObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces.IContractPerimeterCoverChoice;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.gtputils.GTPUtils;

import org.apache.log4j.Logger;

/**
 * 
 * 			Le panneau du tarif de {@link EFContractPerimeterDialog}
 *
 */
public class EFPerimeterCoverChoicePanel 
	extends JPanel
	implements IContractPerimeterCoverChoice
{

	private static final long serialVersionUID = -4630016880584453503L;
	private A3DObjectChoicePanel objectChoicePanel;
	/**
	 * Holds the checked rates keyed as in the tree's checked map; it stays null when nothing is
	 * chosen, until getCoverMap replaces it with an empty map.
	 */
	private Map<String, GMAOObject> coverMap;
	
	/** 
	 * Observers 
	 */
	protected Set<IAbstractCoverChoicePanelObserver> lstObserver;
	
	private final boolean readOnly;
	
	/** Le journal. */
	private static final Logger logger = Logger.getLogger(EFPerimeterCoverChoicePanel.class);
	
	/** Construit un EFPerimeterCoverChoicePanel. */
	public EFPerimeterCoverChoicePanel(boolean readOnly)
	{
		// Must be set before initGUI, because building the choice panel reads it both for the
		// observer and for the enabled state.
		this.readOnly = readOnly;
		initGUI();
	}
	
	/** Initialise les composants graphiques */
	protected void initGUI()
	{
		/* Layout */
		setLayout(new BorderLayout());
		
		/* Composants */
		add(getObjectChoicePanel(), BorderLayout.CENTER);
	}
	
	/**
	 *  Retourne le panneau de sélection du tarif 
	 */
	public A3DObjectChoicePanel getObjectChoicePanel()
	{
		if (objectChoicePanel == null)
		{
			// The panel is given a list holding the single type id found for code "436".
			objectChoicePanel = new A3DObjectChoicePanel(Arrays.asList(
					new String[] { GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(
					DeskTopFrame.getCurrentWorkspace().getId(), "436").getId() }),
					false);
			
			objectChoicePanel.setOwnerIsDialog(true);
			objectChoicePanel.setCheckingMode(A3DObjectChoicePanel.CheckingMode.SINGLE);
			
			EFConfiguration conf = GMAODataManager.getEFDataManager().getEFConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
			final List<IGTPView> lstView;
			final Map<IGTPViewType, List<IGTPView>> viewMap;
			
			// Without an EF configuration or with an empty rate view list, no view map is set and
			// the panel keeps its own defaults.
			if (conf != null && A3DUtils.listNotNullOrEmpty(lstView = conf.getRateViewList()))
			{
				viewMap = GTPUtils.convertListOfViewsToMapOfViews(lstView);
				objectChoicePanel.setMapOfView(viewMap);
			}
			
			
			// A read-only panel gets no observer, so user clicks never change coverMap.
			if(!readOnly)
				objectChoicePanel.addObserver(new ObjectChoiceAdapterObserver() {
					@Override
					public void onCheckBoxStateChanged(Set<?> lstSelectedObj)
					{
						manageCoverChecked();
					}
				});
			
			objectChoicePanel.setEnabled(!readOnly);
		}
		return objectChoicePanel;
	}
	
	/**
	 * Met à jour le tarif sélectionné et notifie les observateurs
	 */
	protected void manageCoverChecked()
	{
		// A null selection leads to an empty map, which setCoverMap stores as null; getCoverMap
		// then returns a fresh empty map.
		final Map<String, IGTPObject> selection = getObjectChoicePanel().getCheckedObjectsMap();
		
		final Map<String, GMAOObject> coverMap = new HashMap<>();
		
		if(selection != null)
		{
			GMAOObject curTarif = null;
			
			for(Map.Entry<String, IGTPObject> e : selection.entrySet())
			{
				// Objects that cannot be resolved are logged and skipped, so coverMap can hold
				// fewer entries than were checked.
				curTarif = GMAODataManager.getDataManager().getGMAOObject(e.getValue());
				
				if(curTarif != null)
					coverMap.put(e.getKey(), curTarif);
				else
					logger.error("Impossible de récupérer le tarif " + e.getValue().getId());
			}
		}
		
		setCoverMap(coverMap);
		// Observers get null instead of the chosen rate and must read it through getCoverMap.
		coverSelectionHasChanged(null);
	}

	/**
	 * Méthode servant à sélectionner le tarif passé en paramètre
	 */
	public void setSelectedCover(Map<String, GMAOObject> cover) 
	{
		// Clearing first keeps a previous selection from remaining checked next to the new one.
		getObjectChoicePanel().unselectAllNode();
		
		Map<String, IGTPObject> selection = new HashMap<>();
		
		// A null map leaves the tree with nothing selected.
		if (cover != null)
			for(Map.Entry<String, GMAOObject> e : cover.entrySet())
				selection.put(e.getKey(), e.getValue().getObject());
		
		getObjectChoicePanel().setSelection(selection);
	}
	
	/**
	 * @see {@link #setCoverMap(Map)}
	 */
	@Override
	public Map<String, GMAOObject> getCoverMap()
	{
		// The empty map is stored in the field, so callers can iterate or fill it without a null
		// check.
		if (coverMap == null)
			coverMap = new HashMap<>();
		
		return coverMap;
	}

	/**
	 * @see {@link #getCoverMap()}
	 */
	@Override
	public void setCoverMap(Map<String, GMAOObject> coverMap)
	{
		// Copying keeps later changes to the caller's map out of this panel; both null and empty
		// maps are stored as null.
		final Map<String, GMAOObject> nMap = A3DUtils.mapNotNullOrEmpty(coverMap) ? new HashMap<>(coverMap) : null;
		
		// Clearing the old map also empties any reference that an earlier getCoverMap call handed
		// out.
		if (this.coverMap != null) {
			this.coverMap.clear();
		}
		
		this.coverMap = null;
		this.coverMap = nMap;
		
	}

	/**
	 * @see {@link #removeObserver(IAbstractCoverChoicePanelObserver)}
	 */
	@Override
	public void addObserver(IAbstractCoverChoicePanelObserver obs) 
	{
		// Null observers are ignored, and a set also drops duplicates, so each observer is
		// notified once per change.
		if (obs != null) 
		{
			if (lstObserver == null)
				lstObserver = new HashSet<>();
			
			if (!lstObserver.contains(obs)) 
				lstObserver.add(obs);
		}
	}

	/**
	 * @see {@link #addObserver(IAbstractCoverChoicePanelObserver)}
	 */
	@Override
	public void removeObserver(IAbstractCoverChoicePanelObserver obs)
	{
		if (lstObserver != null && lstObserver.contains(obs))
		{
			lstObserver.remove(obs);
		}
	}

	/**
	 * Notifie les observateurs du changement de tarif
	 */
	@Override
	public void coverSelectionHasChanged(GMAOObject cover) 
	{
		// With no observers registered nothing happens; the HashSet gives no fixed notification
		// order.
		if (lstObserver != null)
		{
			for (IAbstractCoverChoicePanelObserver obs : lstObserver)
			{
				obs.onCoverChoiceChanged(cover);
			}
		}
	}
}
