/*
 * Swing panel that lets the user check users of the current workspace, preselecting those in the
 * map given to the constructor. The choice panel and its view map are built lazily and cached. The
 * view map comes from the workspace's contract-warranty configuration. Each checkbox change is
 * forwarded, without arguments, to every registered observer, which then reads the selection back
 * through getUserMap.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.access;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.access.interfaces.IUserAccessChoicePanelObserver;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.utils.GMAOUtils;

/**
 * Operator User among which we set the access
 */
public class UserAccessChoicePanel extends JPanel {
	private static final long serialVersionUID = -350505214144289648L;
	
	/**
	 * Created on the first addObserver call and null until then, so event dispatch checks for
	 * null.
	 */
	private Set<IUserAccessChoicePanelObserver> lstObserver;
	private A3DObjectChoicePanel userChoicePanel;	
	/**
	 * Initial selection only: it is read once when the choice panel is built and never updated.
	 */
	private final Map<String, GMAOObject> userMap;
	private Map<IGTPViewType, List<IGTPView>> lstView;
	
	public UserAccessChoicePanel(Map<String, GMAOObject> userMap) {		
		super();
		this.userMap = userMap;
		initUI();
		initEvents();
	}	

	protected void initUI() {
		this.setLayout(new BorderLayout());
		this.add(getObjectChoicePanel(), BorderLayout.CENTER);		
	}

	protected void initEvents() {
		this.getObjectChoicePanel().addObserver(new ObjectChoiceAdapterObserver(){
			@Override
			public void onCheckBoxStateChanged(Set<?> lstSelectedObj) {				
				if(lstObserver!=null){
					for(IUserAccessChoicePanelObserver obs : lstObserver) {
						obs.onSelectionChanged();
					}
				}
			}			
		});
	}
	
	protected A3DObjectChoicePanel getObjectChoicePanel(){
		if(userChoicePanel == null){
			
			List<String> idList = new ArrayList<String>();
			// object type "4" of the current workspace lists the users
			idList.add(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), "4").getId());
			
			userChoicePanel = new A3DObjectChoicePanel(idList, false);
			userChoicePanel.setCheckingMode(A3DObjectChoicePanel.CheckingMode.SIMPLE);
			// getViewMap returns null when the workspace has no contract-warranty configuration.
			userChoicePanel.setMapOfView(getViewMap());
			if(A3DUtils.mapNotNullOrEmpty(userMap)) {
				// userChoicePanel is already assigned here, so this nested call returns it rather
				// than building a second panel.
				this.getObjectChoicePanel().setSelection(GMAOUtils.convertGMAOObjectMapToGTPObjectMap(userMap));
			}			

			this.revalidate();
		}
		return userChoicePanel;
	}
	
	protected Map<IGTPViewType,List<IGTPView>> getViewMap(){
		// Only a non-null result is effectively cached; without a configuration lstView stays null
		// and the lookup is retried on the next call.
		if(lstView == null){
			ContractWarrantyConfiguration confCW = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
			if(confCW!=null){
				lstView = confCW.getUserViewMap();
			}
		}
		return lstView;
	}
	
	public Map<String, GMAOObject> getUserMap() {
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();		
		// Only the checked keys are used. Each object is fetched again from the data manager, and
		// a new map, separate from the constructor's, is returned.
		for(Map.Entry<String, IGTPObject> et : this.getObjectChoicePanel().getCheckedObjectsMap().entrySet()) {
			res.put(et.getKey(), GMAODataManager.getDataManager().getGMAOObject(et.getKey()));
		}		
		return res;
	}

	public void addObserver(IUserAccessChoicePanelObserver obs) {
		// Null observers are ignored, and an observer already present is not added twice.
		if(obs != null) {
			if(lstObserver  == null)
				lstObserver = new HashSet<IUserAccessChoicePanelObserver>();
			if(!lstObserver.contains(obs)){
				lstObserver.add(obs);
			}
		}
		
	}
	
	public void removeObserver(IUserAccessChoicePanelObserver obs) {
		// Does nothing when no observer was ever added or obs is not registered.
		if(lstObserver != null && lstObserver.contains(obs))
			lstObserver.remove(obs);		
	}

}
