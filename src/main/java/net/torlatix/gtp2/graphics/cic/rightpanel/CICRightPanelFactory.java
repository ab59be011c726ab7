package net.torlatix.gtp2.graphics.cic.rightpanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.rightpanel.interfaces.ICICRightPanelObserver;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.MaintenanceGammeMainPanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

import org.apache.log4j.Logger;

/**
*	La classe <b>CICRightPanelFactory.java</b> représente le panneau droit de la page d'arborescence du SVC pouvant contenir
*	la page des propriétés d'un CIC, d'une spécialisation ou d'une classification.
*/
public class CICRightPanelFactory extends JPanel {

	private static final long serialVersionUID = -7052479265448272416L;

	/** Mode d'édition */
	protected boolean editable;
	/** Liste d'objet implémentant {@link ICICRightPanelObserver} */
	protected List<ICICRightPanelObserver> lstObserver;
	
	protected static final Logger logger = Logger.getLogger(CICRightPanelFactory.class);

	
	protected String userId;
	
	/** Position de la page */
	protected int tabPosition;
	
	/**
	 * Observateur des propriétés de l'objet actuel
	 */
	private IA3DObjectPropertiesMainPanelAdapter objectPropertiesObserver;
	
	/**
	 * Order matters: a principal or plain classification is tested before specialisation and CIC,
	 * so an object matching several flags gets the first panel; null or an unmatched type returns
	 * null, which callers must handle.
	 */
	public static CICRightPanelFactory getCICPanel(GMAOObject gmaoObject){
		if (gmaoObject!=null){
			if (gmaoObject.isCICPrincipalClassification() || gmaoObject.isCICClassification()){
				return new ClassificationMainPanel(gmaoObject);
			} else if (gmaoObject.isCICSpecialisation()){
				return new CICSpecializedMainPanel(gmaoObject);
			} else if (gmaoObject.isCIC()){
				return new CICMainPanel(gmaoObject);
			} else if (gmaoObject.isMaintenanceGamme()){
				return new MaintenanceGammeMainPanel(gmaoObject);
			}
		}
		return null;
	}

	protected void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	/**
	 * Retourne le login de l'utilisateur courant
	 */
	protected String getUserId() {
		// Fetched once from the desktop manager and cached, so a later change of user is not seen
		// by this panel.
		if (userId==null)
			userId = DeskTopFrame.getDeskTopManager().getUserId();
		return userId;
	}
	
	protected boolean isEditable() {
		return editable;
	}
	
	/**
	 * Retourne l'observateur des propriétés de l'objet actif
	 */
	protected IA3DObjectPropertiesMainPanelAdapter getObjectPropertiesObserver() {
		// Created lazily and reused, so every form that registers it shares one instance and
		// routes to manageObjectModified of the concrete subclass.
		if (objectPropertiesObserver==null){
			objectPropertiesObserver = new IA3DObjectPropertiesMainPanelAdapter() {
				/** @see net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter#onObjectModified() */
				@Override
				public void onObjectModified() {
					manageObjectModified();
				}
			};
		}
		return objectPropertiesObserver;
	}
	
	/**
	 * Actions à effectuer lorsque le GMAOObject est modifié
	 */
	protected void manageObjectModified() {
		// Ne sert pas dans cette classe, est redéclaré dans la classe où cela est pertinant
	}
	
	/**
	 * Retourne la position de la page dans les contents de la fenêtre
	 */
	public int getTabPosition() {
		return tabPosition;
	}
	
	/**
	 * Met à jour le titre de la bordure de la page
	 */
	protected void setTitleBorder(){}
	
	/**
	 * Annule les modifications en cours de l'objet
	 */
	public void cancelGMAOObjectModification(){}
	
	/**
	 * Sauvegarde les modifications de l'objet
	 */
	public GMAOObject saveGMAOObjectModification(){return null;}
	
	protected void log(String msg, boolean err){
		// Stack index 2 is the caller of log, past getStackTrace and log itself; calling log
		// through another helper would report that helper instead.
		String log = "[Class: " + Thread.currentThread().getStackTrace()[2].getClassName() 
					 + " | Method: "+ Thread.currentThread().getStackTrace()[2].getMethodName()
					 +" | Line: "+Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+msg;
		if (err)
			logger.error(log);
		else
			logger.warn(log);
	}
	
	/**
	 * Mises à jours des observateurs
	 * 
	 * @param gmaoObject
	 */
	public void updateObserverOnGMAOObjectChange(GMAOObject gmaoObject){
		// Observers are called in the order they were added; the list stays null until the first
		// addObserver.
		if (A3DUtils.listNotNullOrEmpty(lstObserver)){
			for (ICICRightPanelObserver obs : lstObserver)
				obs.onUpdateGMAOObject(gmaoObject); 
		}
	}
	
	/**
	 * Notifie les observateurs de l'activation ou de la désactivation du panneau
	 * 
	 * @param enable
	 */
	public void updateObserverOnEnableRightPanelChange(boolean enable){
		if (A3DUtils.listNotNullOrEmpty(lstObserver)){
			for (ICICRightPanelObserver obs : lstObserver)
				obs.onEnableRightPanel(enable);
		}
	}
	
	
	public void addObserver(ICICRightPanelObserver obs){
		if (obs!=null){
			// Null observers are ignored and duplicates are skipped, so each observer is notified
			// at most once per event.
			if (lstObserver==null)
				lstObserver = new ArrayList<>();
			if (!lstObserver.contains(obs))
				lstObserver.add(obs);
		}
	}
	
	public void removeObserver(ICICRightPanelObserver obs){
		// Removing from a null list or removing an unknown observer is a no-op.
		if (lstObserver!=null && lstObserver.contains(obs))
			lstObserver.remove(obs);
	}
}
