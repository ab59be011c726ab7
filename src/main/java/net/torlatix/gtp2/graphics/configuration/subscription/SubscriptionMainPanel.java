/*
 * Builds the subscription management panel for the current user in the current workspace. The
 * constructor first computes access flags from the workspace configuration, the user account and
 * attribute rights. It then builds the UI from those flags: the detailed subscription panel when
 * every flag holds, otherwise an information panel that gives one reason. Workspace id, user id,
 * wrapper and detail panel are fetched lazily and cached in fields, so later calls reuse the first
 * result.
 */
package net.torlatix.gtp2.graphics.configuration.subscription;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.configuration.subscription.detail.SubscriptionObjectDetailedPanel;
import net.torlatix.gtp2.graphics.configuration.subscription.wrapper.SubscriptionWrapper;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.rightmanager.RightManager;

public class SubscriptionMainPanel extends JPanel {

	private static final long serialVersionUID = 9206357279939922020L;
	private SubscriptionObjectDetailedPanel subscriptionPanel;
	private SubscriptionWrapper subWrapper;
	private String wkId;
	private String usrId;
	/**
	 * Cached by getConfiguration. A null lookup result is not kept, so each call retries the
	 * lookup until one succeeds.
	 */
	private ReferentielPatrimoineConfiguration conf;
	
	/**
	 * All five flags must be true for the subscription panel to be shown.
	 */
	private boolean haveAccessConfiguration;
	private boolean haveSpatialView;
	private boolean haveUserAccountAccess;
	private boolean haveNotificationAttributesAccess;	
	private boolean haveObjTemplateAttributeAccess;
	
	public SubscriptionMainPanel() {

		super(new BorderLayout());
		// Must run before initUI, which only reads the flags computed here.
		initAccess();
		initUI();
		initData();
	}
	
	/**
	 * Initialise les droits d'accés de l'utilisateur 
	 */
	private void initAccess() {

		// Every flag starts true and is cleared only by a failed check, so a check skipped because
		// an earlier condition failed leaves its flag true.
		haveAccessConfiguration=true;
		haveSpatialView=true;
		haveUserAccountAccess=true;
		haveNotificationAttributesAccess=true;
		haveObjTemplateAttributeAccess=true;
		
		//Accès a l'objet de configuration
		if(getConfiguration()==null) haveAccessConfiguration=false;
		
		//Accès a l'objet compte utilisateur
		if(getWrapper().getGMAOObject()==null) haveUserAccountAccess=false;
		
		//Accès aux vues spatiales
		if(haveAccessConfiguration &&  getConfiguration().getSpatialViewMap()==null) haveSpatialView=false;

		//Droit de modification des attributs de notification
		if(haveAccessConfiguration &&  getConfiguration().getSpatialViewMap()!=null) {
			
			// Attribute keys use the category_attribute form; both notification attributes are
			// checked in one rights call.
			List<String> lstAtt = new ArrayList<>();
			lstAtt.add("18_607");
			lstAtt.add("18_606");
			
			Map<String, Boolean>  access =RightManager.getInstance().getAttributeTypeRightAccess(getWorkspaceId(), "4", lstAtt, getConfiguration().getSpatialViewMap(), true);
			
			// A single denied attribute is enough to clear the flag; an empty result map leaves it
			// set.
			for (Map.Entry<String, Boolean> entry : access.entrySet()) {
				if(!entry.getValue()) {
					haveNotificationAttributesAccess=false;
					break;
				}
			}
		}
		//Un droit sur l'attribut c'est tout ou rien
		if(haveAccessConfiguration && haveSpatialView) {

			// Runs only when a spatial view map exists, since that map is passed to the rights
			// check.
			if(!RightManager.getInstance().getAttributTypeRightAccess(getWorkspaceId(), "608", getConfiguration().getSpatialViewMap(), true)) {

				haveObjTemplateAttributeAccess=false;
			}
		}
	}

	private void initUI() {
		
		if(haveAccessConfiguration && haveUserAccountAccess &&haveSpatialView && haveNotificationAttributesAccess && haveObjTemplateAttributeAccess)
			this.add(getObjectPanel(),BorderLayout.CENTER);
		else {
			A3DToolTipPanel ttp = new A3DToolTipPanel();
			String infos="";
			
			infos+="Impossible d'accéder à la fonctionnalité";
			// Wraps the heading in the red font markers and adds a line break before the reason.
			infos=AbstractDetailedPanel.FONT_RED+infos + AbstractDetailedPanel.FONT_END+"<br>";
			
			// The else-if chain appends only the first failing reason, tested in this order:
			// configuration, user account, spatial view, notification attributes, template
			// attribute.
			if(!haveAccessConfiguration) infos+="L'objet de paramétrage n'est pas accessible. Veuillez contacter votre administrateur.";
			
			else if(getWrapper().getGMAOObject()==null) infos+="Vous n'avez pas accès à l'objet type COMPTE UTILISATEUR"; 
			
			else if(getConfiguration().getSpatialViewMap()==null)		infos+="L'objet de paramétrage n'est pas renseigné. Veuillez contacter votre administrateur.";
			
			else if(!haveNotificationAttributesAccess) infos+="Vous n'avez pas accès aux attributs de notifications de l'objet COMPTE UTILISATEUR";
			
			else if(!haveObjTemplateAttributeAccess) infos+="Vous n'avez pas accès à l'attribut LISTE D'OBJETS TYPES. Veuillez contacter votre administrateur";
			
			ttp.setHtmlText(infos);
			
			// Placed at the south edge, so the center stays empty when access is refused.
			this.add(ttp,BorderLayout.SOUTH);
		}
	}

	private void initData() {
	}

	private ReferentielPatrimoineConfiguration getConfiguration() {
		if(conf==null)
			conf = GMAODataManager.getRPDataManager().getReferentielPatrimoineConfiguration(getWorkspaceId());

		return conf;
	}


	public String getTitre() {

		return "Gestion des abonnements";
	}

	private SubscriptionWrapper getWrapper() {
		// Built once from the account fetched with the cached workspace and user ids; later calls
		// return the same wrapper.
		if(subWrapper ==null) {
			
			UserAccount user = GMAODataManager.getDataManager().getUserAccount(getWorkspaceId(), getUserId());
			
			subWrapper= new SubscriptionWrapper(user);
		}
		
		return subWrapper;
	}

	public SubscriptionObjectDetailedPanel getObjectPanel() {
		if(subscriptionPanel ==null) {
			// Created on the first call and reused; when access is granted, initUI makes that
			// first call.
			subscriptionPanel = new SubscriptionObjectDetailedPanel(getWrapper(),true,false);
		}
		return subscriptionPanel;
	}

	private String getWorkspaceId(){
		if(wkId == null ){
			// Read once from the desktop frame, so a workspace change after construction is not
			// seen by this panel.
			wkId=DeskTopFrame.getCurrentWorkspace().getId();
		}
		return wkId;
	}
	private String getUserId(){
		if(usrId == null ){
			usrId=DeskTopFrame.getDeskTopManager().getUserId();
		}
		return usrId;
	}

}
