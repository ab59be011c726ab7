/*
 * Adds coordinator checks on top of the base panel's rights. initAccess also asks RightManager
 * about three further object type ids and keeps the answers in flags. The information panel
 * appends a message for each denied id and for a missing user or coordinator account. Account and
 * coordinator lookups go through an EFFilterViewDataUtils obtained from getInstance and cached on
 * first use.
 */
package net.torlatix.ef.graphics.generic.mainpanel.abstractpanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.gtputils.GTPUtils;
import net.torlatix.shared.rightmanager.RightManager;

public abstract class EFAbstractCoordinatePanel extends EFAbstractPanel {
	private static final long serialVersionUID = 2363598968744787129L;

	public static String MSG_NULL_USER_ACCOUNT = "Impossible de récupérer le COMPTE UTILISATEUR associé à l'utilisateur loggé.";
	public static String MSG_EMPTY_COORDINATOR = "Votre compte n'est associé à aucun compte COORDINATEUR ENERGIES ET FLUIDES.";
	
	/**
	 * Set by initAccess while the base constructor runs, so they must stay without initializers: a
	 * field initializer here would run after the base constructor and reset them to false.
	 */
	private boolean haveUserAccountRightAccess;
	private boolean haveCoordinatorRightAccess;
	private boolean haveCoordPerimRightAccess;

	private EFFilterViewDataUtils efFilterViewDataUtils;
	protected boolean haveCoordinatorRightAccess() {
		return haveCoordinatorRightAccess;
	}

	protected boolean haveUserAccountRightAccess() {
		return haveUserAccountRightAccess;
	}
	
	protected boolean haveCoordPerimRightAccess() {
		return haveCoordPerimRightAccess;
	}
	
	protected boolean haveUserAccount() {
		return getEfFilterViewDataUtils().haveUserAccount();
	}
	
	protected boolean haveCoordAccount() {
		return getEfFilterViewDataUtils().haveCoordAccount();
	}

	@Override
	protected void initAccess(){
		super.initAccess();
		if(checkRight()) {
			// The returned map must hold all three ids, because each get result is unboxed into a
			// boolean field and a missing key throws NullPointerException.
			Map<IGTPViewType, List<IGTPView>> viewMap = GTPUtils.convertListOfViewsToMapOfViews(getLstView());
			
			List<String> lst = new ArrayList<String>();
			lst.add("4");
			lst.add("427");
			lst.add("428");
			Map<String, Boolean> accessMap = RightManager.getInstance().getObjectRightAccess(getWorkspace().getId(), lst, viewMap, true);
			
			haveCoordinatorRightAccess = accessMap.get("427");
			haveUserAccountRightAccess = accessMap.get("4");
			haveCoordPerimRightAccess = accessMap.get("428");
		}
	}
	
	@Override
	protected A3DToolTipPanel getInformationPanel() {
		if(informationPanel==null) {
			A3DToolTipPanel res = super.getInformationPanel();
			// Coordinator data is loaded before the haveUserAccount and haveCoordAccount checks
			// below, which read it.
			loadCoordinatorData();
			
			// Messages build on the base panel's text and are joined with <br>. For example, empty
			// base text, no user account right and no coordinator account give the access message
			// ending in COMPTE UTILISATEUR., then <br>, then MSG_EMPTY_COORDINATOR.
			String info = res != null ? res.getText() : "";
			if(!haveUserAccountRightAccess()) {
				info += (!info.isEmpty()?"<br>":"") + MSG_RIGHT_ACCESS + "COMPTE UTILISATEUR.";
			}			
			if(!haveCoordinatorRightAccess()) {
				info += (!info.isEmpty()?"<br>":"") + MSG_RIGHT_ACCESS + "COORDINATEUR ENERGIES ET FLUIDES.";
			}
			if(!haveCoordPerimRightAccess()) {
				info += (!info.isEmpty()?"<br>":"") + MSG_RIGHT_ACCESS + "PERIMETRE COORDINATEUR ENERGIES ET FLUIDES.";
			}
			if(!haveUserAccount()) {
				info += (!info.isEmpty()?"<br>":"") + MSG_NULL_USER_ACCOUNT;
			}
			if(!haveCoordAccount()) {
				info += (!info.isEmpty()?"<br>":"") + MSG_EMPTY_COORDINATOR;
			}

			// The panel returned here is not stored in informationPanel, so when the base method
			// returned null this method rebuilds it on each call.
			if(A3DStringUtils.stringNotNullOrEmpty(info)){
				if (res==null){
					res = new A3DToolTipPanel();
				}
				res.setHtmlText(info);
			}
			
			return res;
		}
		return informationPanel;
	}
	
	protected List<IGTPView> filterViewLst(List<IGTPView> lstView) {
		return getEfFilterViewDataUtils().filterViewLst(lstView);
	}
		
	protected IGTPView filterView(IGTPView view) {
		return getEfFilterViewDataUtils().filterView(view);
	}
		
	protected void loadCoordinatorData() {
		getEfFilterViewDataUtils().getLstCoordinatePlace();
	}

	protected UserAccount getUserAccount() {
		return getEfFilterViewDataUtils().getUserAccount();
	}
	
	protected Map<String, GMAOObject> getCoordinatorMap() {
		return getEfFilterViewDataUtils().getCoordinatorMap();
	}
	
	protected List<IGTPObject> getLstCoordinatePlace(){
		return getEfFilterViewDataUtils().getLstCoordinatePlace();
	}

	/**
	 * Lazy rather than set in the declaration, because these methods are reached from the base
	 * constructor, before this class's field initializers would run.
	 */
	private EFFilterViewDataUtils getEfFilterViewDataUtils() {
		if (efFilterViewDataUtils == null) {
			efFilterViewDataUtils = EFFilterViewDataUtils.getInstance();
		}
		return efFilterViewDataUtils;
	}
}
