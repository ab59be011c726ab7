/*
 * Base Swing panel for the module's screens, whose constructor runs initAccess, initGui and
 * initEvent in that order. initAccess loads the workspace's EFConfiguration and fills the rights
 * flags for the concerned object type. initGui lays out the main and information panels, or an
 * error panel when there is no configuration, and initEvent registers the panel as a
 * workspace-change observer. When update sees a new workspace it clears the cached state and
 * repeats the first two steps.
 */
package net.torlatix.ef.graphics.generic.mainpanel.abstractpanel;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.core.GMAOEFDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.generic.mainpanel.leftpanel.EFDocumentSingleton;
import net.torlatix.ef.graphics.generic.mainpanel.observers.IEFDocumentSingletonObserver;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.gtputils.GTPUtils;
import net.torlatix.shared.rightmanager.RightManager;

import org.apache.log4j.Logger;

public abstract class EFAbstractPanel extends JPanel implements Observer {

	private static final long serialVersionUID = -7380153068583089506L;

	protected static final Logger logger = Logger.getLogger(EFAbstractPanel.class);

	public static String ERR_PROPERTIES_FILE = "Chemin du fichier de configuration XML nul.";
	public static String ERR_EF_CONFIGURATION = "Objet de configuration du module E&F introuvable.";
	
	public static String MSG_RIGHT_EMPTY_VIEW = "Aucune vue définie ou accessible dans le paramétrage du module EF.";
	public static String MSG_RIGHT_ACCESS = "Vous n'avez pas accès à l'objet type ";
	protected static String MSG_RIGHT_CREATION = "Vous n'avez pas le droit de création de l'objet type ";
	protected static String MSG_RIGHT_MODIFICATION = "Vous n'avez pas le droit de modification de l'objet type ";
	protected static String MSG_RIGHT_DELETE = "Vous n'avez pas le droit de suppression de l'objet type ";
	
	/**
	 * Caches filled lazily by their getters; null means build again on the next call, which update
	 * relies on after a workspace change.
	 */
	protected JPanel mainPanel;
	protected A3DToolTipPanel informationPanel;
	private JPanel errorPanel;
	
	/**
	 * These stay false when checkRight is false or no configuration is found, since initAccess
	 * then skips setting them.
	 */
	private boolean haveConcernedObjectTypeAccess;
	private boolean haveConcernedObjectTypeRightAdd;
	private boolean haveConcernedObjectTypeRightModify;
	private boolean haveConcernedObjectTypeRightDelete;
	private boolean haveConcernedObjectTypeRightArchivate;
	private boolean haveConcernedObjectTypeRightActivate;
	
	private EFConfiguration efConfiguration;
	private IGTPWorkspace workspace;
	
	protected Map<String, String> accessMap;

	/**
	 * The overridable methods called here run before any subclass constructor body or field
	 * initializer, so any subclass state they read is not yet set.
	 */
	public EFAbstractPanel() {
		initAccess();
		initGui();
		initEvent();
	}
	
	protected void initAccess(){
		String idWk = DeskTopFrame.getCurrentWorkspace().getId();
		// Loaded before the checkRight test so that initGui can still choose between the main
		// panel and the error panel when rights checks are off.
		efConfiguration = GMAOEFDataManager.getEFDataManager().getEFConfiguration(idWk);
		
		if(!checkRight()) {
			return;
		}
		
		if(efConfiguration != null) {
			Map<IGTPViewType, List<IGTPView>> viewMap = GTPUtils.convertListOfViewsToMapOfViews(getLstView());
			// Each right is asked for the concerned object type against the views grouped by type;
			// only the access query also takes the workspace id.
			haveConcernedObjectTypeAccess = RightManager.getInstance().getObjectRightAccess(idWk, getConcernedA3dIdObjectType(), viewMap);
			haveConcernedObjectTypeRightAdd = RightManager.getInstance().getObjectRight(getConcernedA3dIdObjectType(), 1, viewMap);
			haveConcernedObjectTypeRightModify = RightManager.getInstance().getObjectRight(getConcernedA3dIdObjectType(), 7, viewMap);
			haveConcernedObjectTypeRightDelete = RightManager.getInstance().getObjectRight(getConcernedA3dIdObjectType(), 2, viewMap);
			// Archive and activate rights are only queried for archivable types and are forced
			// false otherwise.
			if(isArchivable()) {
				haveConcernedObjectTypeRightArchivate = RightManager.getInstance().getObjectRight(getConcernedA3dIdObjectType(), 3, viewMap);
				haveConcernedObjectTypeRightActivate = RightManager.getInstance().getObjectRight(getConcernedA3dIdObjectType(), 4, viewMap);
			} else {
				haveConcernedObjectTypeRightArchivate = false;
				haveConcernedObjectTypeRightActivate = false;
			}
		} else {
			logger.error(ERR_EF_CONFIGURATION);
		}
	}
	
	private void initGui() {
		this.setLayout(new BorderLayout());

		if(getEFConfiguration() != null) {

			if(getMainPanel() != null) {
				this.add(getMainPanel(), BorderLayout.CENTER);
			}
			// The information panel only appears when rights are checked and at least one message
			// exists, since getInformationPanel returns null otherwise.
			if(checkRight() && getInformationPanel() != null) {
				this.add(getInformationPanel(), BorderLayout.SOUTH);
			}
		} else {
			this.add(getErrorPanel(ERR_EF_CONFIGURATION), BorderLayout.CENTER);
		}
	}

	private void initEvent() {
		DeskTopFrame.addWorkspaceChangeObserver(this);
	}
	
	protected JPanel getErrorPanel(String error){
		// Built once with the first message passed in; later calls return the same panel and label
		// until update clears it.
		if(errorPanel == null) {
			errorPanel = new JPanel(new GridBagLayout());
			errorPanel.add(new JLabel(error), A3DUtils.createGridBagConstraint(0, 0, 10, 10, 10, 10, 0, 10, 1.0, 0.01));
		}
		
		return errorPanel;
	}
	
	protected A3DToolTipPanel getInformationPanel(){
		if(informationPanel == null) {
			String info = "";
			Map<IGTPViewType, List<IGTPView>> viewMap = GTPUtils.convertListOfViewsToMapOfViews(getLstView());
			
			if(!A3DUtils.listNotNullOrEmpty(getLstView())) {
				// Messages are joined with <br> and no separator comes before the first. A missing
				// view list followed by a denied delete right gives MSG_RIGHT_EMPTY_VIEW, <br>,
				// then MSG_RIGHT_DELETE with the type name and a period.
				info += (!info.isEmpty()?"<br>":"") + MSG_RIGHT_EMPTY_VIEW;
			}
			
			String accessInf = "";
			if(A3DUtils.mapNotNullOrEmpty(getAccessMap())) {
				// Only keys that RightManager reports as false are listed, in the access map's
				// iteration order. For entries A and B both denied, the line reads
				// MSG_RIGHT_ACCESS, A's value, a comma, B's value and a period. Keys absent from
				// the answer are skipped.
				Map<String, Boolean> rightAccessMap = RightManager.getInstance().getObjectRightAccess(getWorkspace().getId(), new ArrayList<String>(getAccessMap().keySet()), viewMap, true);
				for(Map.Entry<String, String> entry : getAccessMap().entrySet()) {
					if(rightAccessMap.containsKey(entry.getKey()) && !rightAccessMap.get(entry.getKey())) {
						accessInf += (accessInf.isEmpty()?MSG_RIGHT_ACCESS:", ") + entry.getValue();
					}
				}
				accessInf = accessInf.isEmpty() ? "" : accessInf + ".";
				
				if(A3DStringUtils.stringNotNullOrEmpty(accessInf)) {
					info += (!info.isEmpty()?"<br>":"") + accessInf;
				}
			}
			
			if(!haveConcernedObjectTypeAccess()) {
				info += (!info.isEmpty()?"<br>":"") + MSG_RIGHT_ACCESS + getConcernedNameObjectType() + ".";
			}
			
			if(!haveConcernedObjectTypeRightAdd()) {
				info += (!info.isEmpty()?"<br>":"") + MSG_RIGHT_CREATION + getConcernedNameObjectType() + ".";
			}
			
			if(!haveConcernedObjectTypeRightModify()) {
				info += (!info.isEmpty()?"<br>":"") + MSG_RIGHT_MODIFICATION + getConcernedNameObjectType() + ".";
			}
			
			if(!haveConcernedObjectTypeRightDelete()) {
				info += (!info.isEmpty()?"<br>":"") + MSG_RIGHT_DELETE + getConcernedNameObjectType() + ".";
			}
			
			// With no message no panel is created, informationPanel stays null and the next call
			// recomputes.
			if(A3DStringUtils.stringNotNullOrEmpty(info)){
				informationPanel = new A3DToolTipPanel();
				informationPanel.setHtmlText(info);
			}
		}
		
		return informationPanel;
	}
	
	protected EFConfiguration getEFConfiguration(){
		return efConfiguration;
	}
	
	protected IGTPWorkspace getWorkspace() {
		// Cached on first use. initAccess reads the current workspace directly, and update
		// replaces this cache.
		if(workspace == null) {
			workspace = DeskTopFrame.getCurrentWorkspace();
		}
		return workspace;
	}

	/**
	 * Hook defaulting to true; returning false skips the rights queries, the rights handed to the
	 * main panel and the information panel.
	 */
	protected boolean checkRight(){
		return true;
	}
	
	protected boolean canModify(){
		return haveConcernedObjectTypeRightModify();
	}
	
	protected boolean haveConcernedObjectTypeAccess(){
		return haveConcernedObjectTypeAccess;
	}
	
	protected boolean haveConcernedObjectTypeRightAdd(){
		return haveConcernedObjectTypeRightAdd;
	}
	
	protected boolean haveConcernedObjectTypeRightModify(){
		return haveConcernedObjectTypeRightModify;
	}
	
	protected boolean haveConcernedObjectTypeRightDelete(){
		return haveConcernedObjectTypeRightDelete;
	}
	
	protected boolean haveConcernedObjectTypeRightArchivate(){
		return haveConcernedObjectTypeRightArchivate;
	}
	
	protected boolean haveConcernedObjectTypeRightActivate(){
		return haveConcernedObjectTypeRightActivate;
	}
	
	protected abstract JPanel getMainPanel();
	
	public abstract String getTitre(); 
	
	public abstract List<IGTPView> getLstView();

	public abstract String getConcernedA3dIdObjectType();
	
	public abstract boolean isArchivable();
	
	public abstract String getConcernedNameObjectType();
	
	protected abstract Map<String, String> getAccessMap();

	@Override
	public void update(Observable o, Object arg) {
		// Acts only when the notification names this panel's concrete class and the current
		// workspace id differs from the cached one. Other classes' notifications and
		// same-workspace notifications leave the panel unchanged.
		if (getClass().getName().equals(arg) && !getWorkspace().getId().equals(DeskTopFrame.getCurrentWorkspace().getId())){
			workspace = DeskTopFrame.getCurrentWorkspace();
			efConfiguration = null;
			// An old main panel registered with the document singleton is unregistered before
			// being dropped, so it no longer receives document notifications.
			if (mainPanel instanceof IEFDocumentSingletonObserver) {
				EFDocumentSingleton.getInstance().unregisterObserver((IEFDocumentSingletonObserver) mainPanel);
			}
			mainPanel = null;
			errorPanel = null;
			informationPanel = null;
			// Old components are removed before initGui adds new ones, and revalidate and repaint
			// make Swing lay out and redraw the rebuilt panel.
			this.removeAll();
			initAccess();
			initGui();
			revalidate();
			repaint();
		}
	}
	
}
