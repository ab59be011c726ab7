/*
 * Base Swing panel that shows or edits one wrapped object. Construction runs mainInitialize, which
 * reloads an existing object, calls the subclass's initData, makes a rights adviser for the
 * object's type current, and builds the GUI from the subclass's factory methods in a GridBag
 * layout. It then restores the earlier knowledge context and adviser. Observers added through
 * addObserver are told about saves, changes, cancels, closing, repaints, fit-tab changes and
 * forwarded mouse-wheel events. Rights checks run one quick search per view type and record, per
 * object and view, the paths that reached it; destroyPanel empties that record.
 */
package net.torlatix.shared.graphics.table.detailledpanel;

import com.jidesoft.plaf.basic.BasicJideTabbedPaneUI;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.LabeledTextField;
import com.jidesoft.tree.QuickTreeFilterField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.tabbedpane.A3DJideTabbedPane;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.IDetailedPanelObserver;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;

import org.apache.log4j.Logger;

/****
 * 
 * Class AbstractDetailedPanel
 * 
 *
 */
public abstract class AbstractDetailedPanel extends JPanel {
	private static final long				serialVersionUID			= 4389494726542211489L;
	private static final Logger				logger						= Logger.getLogger(AbstractDetailedPanel.class);
	/**INIT TABBED PANE CONSTANTS**/
		public static String				FONT_GREEN					= "<font color=\"#067014\">";
		/**
		 * HTML opening tags for coloured text, meant to be closed with FONT_END.
		 */
		public static String				FONT_BLUE					= "<font color=\"#3B7AED\">";
		public static String				FONT_RED					= "<font color=\"#990000\">";
		public static String				FONT_END					= "</font>";
	
	/**
	 * User-facing French messages saying the user lacks the create, modify or access right on an
	 * object type, or the modify right on an attribute type.
	 */
	public static String			OT_CREATE					= "Vous n'avez pas le droit de création pour l'objet type";
	public static String			OT_MODIFY					= "Vous n'avez pas le droit de modification pour l'objet type";
	public static String			OT_ACCESS					= "Vous n'avez pas accès à l'objet type";
	public static String			AT_MODIFY					= "Vous n'avez pas le droit de modification pour l'attribut type";
	/**COMPONENTS**/
	protected A3DValidationButtonsPanel 	validationButtonsPanel;
	protected Component 					mainComponent;
	protected A3DToolTipPanel				informationPanel;
	
	/**
	 * Stays null until the first addObserver, which makes it a synchronized list; destroyPanel
	 * sets it back to null.
	 */
	protected List<IDetailedPanelObserver>	lstObserver;
	/**DATA**/
	protected IObjectWrapper						objWrapper;					// object wrapper trigering display of this form
	/**
	 * Built lazily by getDetailedPanelAdapter and then reused.
	 */
	private IDetailedPanelAdapter			detailedPanelAdapter;

	/**CAPTION**/
	private MouseWheelListener 				mouseWheelListener;
	
	/**CONTROL**/
	private String 							userId;
	/**
	 * Reset to false by each mainInitialize and changed through setModified or
	 * manageObjectModification.
	 */
	private boolean							isModified;
	protected boolean						isInCreation;
	protected boolean						readOnly;
	/**GLOBAL INFOS**/
	protected final Dimension 				maxSize;
	
	/***
	 * AbstractDetailedPanel constructor comment.
	 * @param currentWrapper
	 * @param isInCreation
	 * @param readOnly
	 */
	public AbstractDetailedPanel(final IObjectWrapper currentWrapper, final boolean isInCreation, final boolean readOnly) {
		// A null maxSize means createA3DJideTabbedPane sets no content height limit.
		this(currentWrapper, isInCreation, readOnly, null);
	}
	
	/***
	 * AbstractDetailedPanel constructor comment.
	 * @param currentWrapper
	 * @param isInCreation
	 * @param readOnly
	 * @param maxSize
	 */
	public AbstractDetailedPanel(final IObjectWrapper currentWrapper, final boolean isInCreation, final boolean readOnly, final Dimension maxSize) {
		super();
		
		// Assigned before initialize because initGUI may call createA3DJideTabbedPane, which reads
		// getMaxSize. initialize runs inside this constructor, so subclass overrides of initData
		// and the create methods run before the subclass's own field initializers and constructor
		// body.
		this.maxSize = maxSize;
		initialize(currentWrapper, isInCreation, readOnly);
	}
	
	/**
	 * Removes every child component, drops all references and empties the observer list and the
	 * path map. Later event calls find no observers, and getDetailedPanelAdapter builds a fresh
	 * adapter.
	 */
	public void destroyPanel() {
		removeAll();
		
		
		validationButtonsPanel = null;
		mainComponent = null;
		informationPanel = null;
		
		if (lstObserver != null)
			lstObserver.clear();
		lstObserver = null;
		
		objWrapper = null;
		detailedPanelAdapter = null;
		mouseWheelListener = null;
		
		// Inner path sets and per-view maps are cleared before the outer map. The map is null if
		// no path was ever registered.
		if (searchedObjPathByViewMap != null) {
			for (Map.Entry<String, Map<IGTPView, Collection<IGTPQuickSearchPath>>> cEntr : searchedObjPathByViewMap.entrySet()) {
				Map<IGTPView, Collection<IGTPQuickSearchPath>> tmp = cEntr.getValue();
				for (Map.Entry<IGTPView, Collection<IGTPQuickSearchPath>> cEntrb : tmp.entrySet()) {
					cEntrb.getValue().clear();
				}
				tmp.clear();
			}
			searchedObjPathByViewMap.clear();
		}
		searchedObjPathByViewMap = null;
	}
	
	/**
	 * initialize method comment.
	 */
	protected void initialize(final IObjectWrapper currentWrapper, final boolean isInCreation, final boolean readOnly) {
		// Extra step so a subclass can override initialize and run its own work before or after
		// mainInitialize.
		mainInitialize(currentWrapper, isInCreation, readOnly);
	}

	/**
	 * mainInitialize method comment.
	 */
	protected void mainInitialize(final IObjectWrapper currentWrapper, final boolean isInCreation, final boolean readOnly) {
		objWrapper = currentWrapper;

		isModified = false;
		this.isInCreation = isInCreation;
		this.readOnly = readOnly;

		// reinitialize current GTPObject data
		if(currentWrapper != null && currentWrapper.getGMAOObject() != null && !currentWrapper.getGMAOObject().isNew())
			currentWrapper.getGMAOObject().reinitialize(false);// do not reset itslist data

		// initData runs before the rights setup and the GUI, so subclass data is ready when the
		// create methods are called.
		initData();
		// restoration point and set adviser
		final UUID uuid = initRights();
		// Order matters. initRights first makes its adviser current. The knowledge context is then
		// snapshotted, and the GUI is built under that adviser. Finally the context is restored to
		// the snapshot, and the adviser is restored using the UUID from setCurrentAdviser. An
		// exception from initGUI or initEvents skips both restore calls.
		final UUID ctxUuid = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().createRestorationPoint();
		
		initGUI();
		initEvents();
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(ctxUuid);
		A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(uuid);
	}
	
	protected UUID initRights() {
		// Needs a non-null wrapper and object. The adviser is chosen by the object's type, made
		// current, and given the wrapper's views before its context is updated.
		final IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(getCurrentWrapper().getObject().getTheObjectType(), true);
		final UUID gtpUuid = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
		//set view and update current context
		a3dKnowledgeAdviser.setLstViews(getCurrentWrapper().getLstView());
		// The object type is cast to ObjAction, so any other type throws ClassCastException.
		a3dKnowledgeAdviser.updateCurrentContext((ObjAction)getCurrentWrapper().getObject().getTheObjectType());
			return gtpUuid;
	}
	
	/**
	 * createMainComponent method comment.
	 */
	protected abstract Component createMainComponent() ;
	
	/**
	 * createInformationPanel method comment.
	 */
	protected abstract A3DToolTipPanel createInformationPanel() ;
	
	/**
	 * createValidationPanel method comment.
	 */
	protected abstract A3DValidationButtonsPanel createValidationPanel() ;
	
	/**
	 * getCurrentWrapper method comment.
	 * @return une valeur de retour
	 */
	public IObjectWrapper getCurrentWrapper() {
		return objWrapper;
	}
	
	/**
	 * getMaxSize method comment.
	 * @return une valeur de retour
	 */
	protected Dimension getMaxSize() {
		return maxSize;
	}

	protected abstract void initData();
	
	protected void initGUI() {
		// Column 0 and row 0 take the extra space; the third column and row carry only a tiny
		// weight. The main component spans columns 0 and 1 of row 0. The information panel fills
		// row 1 horizontally in column 0, and the validation panel sits right-aligned at its
		// natural size in column 1.
		setLayout(new GridBagLayout());
		((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0, 0};
		((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0, 0};
		((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0001};
		((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 0.0, 0.0001};
			
			// Created before the main component, so a createMainComponent that calls
			// createA3DJideTabbedPane can subtract this panel's height.
			validationButtonsPanel = createValidationPanel();
			mainComponent = createMainComponent();
			add(mainComponent, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			// The information panel is first created here, through the lazy getter.
			add(getLeftSouthComponentInformationPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			// validationButtonsPanel is reused here, so the component added is the same instance
			// as the one the field holds.
			if (validationButtonsPanel != null)
				add(validationButtonsPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	/***
	 * @return the information panel, or a glue when there is none
	 */
	protected Component getLeftSouthComponentInformationPanel() {
		// Returns the cached panel if there is one. If createInformationPanel returns null, a glue
		// fills the cell and the field stays null, so the next call tries to create the panel
		// again.
		if (informationPanel != null)
			return informationPanel;
		
		informationPanel = createInformationPanel();
		
		return (informationPanel != null) ? informationPanel : Box.createGlue();
	}
	
	protected void initEvents() {}
	
	public void manageCancel() {
	}
	
	/***
	 * @param modified
	 */
	public void manageObjectModification(final boolean modified) {
		// Sets the flag and gives the OK button the same state, then tells observers the value of
		// isModified(), which a subclass may override.
		setModified(modified);
		if(validationButtonsPanel != null)
			validationButtonsPanel.setOKButtonEnabled(modified);
		eventObjChanged(isModified());
	}
	
	/**
	 * isModified method comment.
	 * @return une valeur de retour
	 */
	public boolean isModified() {
		return isModified;
	}
	
	/**
	 * isInCreation method comment.
	 * @return une valeur de retour
	 */
	public boolean isInCreation() {
		return isInCreation;
	}
	
	/**
	 * isInReadOnly method comment.
	 * @return une valeur de retour
	 */
	public boolean isInReadOnly() {
		return readOnly;
	}
	
	/**
	 * getUserId method comment.
	 * @return une valeur de retour
	 */
	public String getUserId() {
		// Cached after the first lookup; a null result is looked up again on the next call.
		if (userId == null)
			userId = DeskTopFrame.getDeskTopManager().getUserId();
		return userId;
	}
	
	/**
	 * getWorkspaceId method comment.
	 * @return une valeur de retour
	 */
	public String getWorkspaceId() {
		// Not cached, so it always gives the workspace current at the time of the call.
		return DeskTopFrame.getCurrentWorkspace().getId();
	}
	
	/***
	 * @return the main component
	 */
	public Component getMainComponent() {
		return mainComponent;
	}
	
	/**
	 * getDetailedPanelAdapter method comment.
	 * @return une valeur de retour
	 */
	public IDetailedPanelAdapter getDetailedPanelAdapter() {
		// Reads lstObserver when onFitTabChanged fires, so observers added after the adapter was
		// built are notified too. It loops over the live list rather than a copy.
		if (detailedPanelAdapter == null)
			detailedPanelAdapter = new IDetailedPanelAdapter() {
				@Override
				public void onFitTabChanged() {
					if (lstObserver != null) {
						for (IDetailedPanelObserver obs : lstObserver)
							obs.onFitTabChanged();	
					}
				}
			};

		return detailedPanelAdapter;
	}
	
	/***
	 * @return the shared mouse wheel listener
	 */
	private MouseWheelListener getMouseWheelListener() {
		// One listener instance is shared by every component that
		// addRecursivelyMouseWheelListeners registers.
		if (mouseWheelListener == null)
			mouseWheelListener = new MouseWheelListener() {
				public void mouseWheelMoved(MouseWheelEvent e) {
					Component c = (Component)e.getSource();
					// A scroll pane whose vertical bar is visible handles the wheel itself, so the
					// event is passed on only when that bar is hidden. Events from any other
					// component are always passed on.
					if (c instanceof JScrollPane) {
						JScrollPane sp = (JScrollPane)c;
						if (!sp.getVerticalScrollBar().isVisible())
							eventMouseWheel(e);
					} else
						eventMouseWheel(e);
				}
			};
			
		return mouseWheelListener;
	}
	
	/**
	 * Maps object id to view to the set of quick-search paths that reached that object. It is
	 * filled only by registerPath while getReachableObjects runs with a non-empty view list, and
	 * it stays null until then.
	 */
	private Map<String, Map<IGTPView, Collection<IGTPQuickSearchPath>>> searchedObjPathByViewMap;
	protected Map<String, Map<IGTPView, Collection<IGTPQuickSearchPath>>> getSearchedObjPathByViewMap() {
		return searchedObjPathByViewMap;
	}
	
	/**
	 * setModified method comment.
	 * @param isModified
	 */
	protected void setModified(final boolean isModified) {
		this.isModified = isModified;
	}

	/**
	 * setInCreation method comment.
	 * @param isInCreation
	 */
	protected void setInCreation(final boolean isInCreation) {
		this.isInCreation = isInCreation;
	}

	/**
	 * setReadOnly method comment.
	 * @param readOnly
	 */
	protected void setReadOnly(final boolean readOnly) {
		this.readOnly = readOnly;
	}
	
	/***
	 * Personnalize A3DJideTabbedPane.
	 * @return
	 */
	public A3DJideTabbedPane createA3DJideTabbedPane() {
		// The pane's content height is capped only when maxSize is set. The cap is maxSize's
		// height minus the validation panel's preferred height and one tab height, when a
		// validation panel exists.
		final A3DJideTabbedPane res = new A3DJideTabbedPane(A3DJideTabbedPane.ResizeMode.RM_FIT);
		if (getMaxSize() != null) {
			if (validationButtonsPanel != null) {
				final int heightValidation = (int)validationButtonsPanel.getPreferredSize().getHeight();
				final int heightOfRequestedTab = res.getA3DTabHeight();
				int height = (int)getMaxSize().getHeight();
				
				// Example: maxSize height 600, validation panel height 40 and tab height 25 give a
				// content cap of 535.
				height -= heightValidation + heightOfRequestedTab;
				res.setMaxContentHeight(height);
			} else
				res.setMaxContentHeight((int)getMaxSize().getHeight());
		}
		// Registers the shared adapter, so fit-tab changes in this pane reach the panel's
		// observers.
		res.addObserver(getDetailedPanelAdapter());

		return res;
	}
	
	/***
	 * Replace informations tool tip.
     * @param oldText
     * @param replacement
     */
    public void replaceInformationText(final String oldText, final String replacement) {
		// Does nothing when there is no information panel, oldText is null or empty, or the
		// current text lacks oldText. Every occurrence is replaced, and the result is set as HTML;
		// a null replacement makes String.replace throw NullPointerException.
		if (informationPanel != null && A3DStringUtils.stringNotNullOrEmpty(oldText)) {
			final String allText = informationPanel.getText();
			if (A3DStringUtils.stringNotNullOrEmpty(allText) && allText.contains(oldText)) {
				final String newText = allText.replace(oldText, replacement);
				informationPanel.setHtmlText(newText);
				informationPanel.repaint();
			}
		}
	}
	
	/**
	 * eventObjSave method comment.
	 * @param objWrapper
	 */
	public void eventObjSave(final IObjectWrapper objWrapper) {
		// Observers are called from a copy, so one can add or remove observers during the callback
		// without disturbing the loop.
		if (A3DUtils.listNotNullOrEmpty(lstObserver)) {
			List<IDetailedPanelObserver> tmp =new ArrayList<IDetailedPanelObserver>(lstObserver);
			for (final IDetailedPanelObserver obs : tmp)
				obs.onObjSaved(objWrapper);
			tmp.clear();
			tmp = null;
		}
	}
	
	public void eventObjChanged(final boolean isChanged) {
		if (A3DUtils.listNotNullOrEmpty(lstObserver)) {
			List<IDetailedPanelObserver> tmp =new ArrayList<IDetailedPanelObserver>(lstObserver);
			for (final IDetailedPanelObserver obs : tmp)
				obs.onObjChanged(isChanged);
			tmp.clear();
			tmp = null;
		}
	}
	
	/**
	 * eventNewObjCanceled method comment.
	 * @param objWrapper
	 */
	public void eventNewObjCanceled(final IObjectWrapper objWrapper) {
		if (A3DUtils.listNotNullOrEmpty(lstObserver)) {
			List<IDetailedPanelObserver> tmp =new ArrayList<IDetailedPanelObserver>(lstObserver);
			for (final IDetailedPanelObserver obs : tmp)
				obs.onNewObjCanceled(objWrapper);
			tmp.clear();
			tmp = null;
		}
	}
	
	/**
	 * eventExistingObjCanceled method comment.
	 * @param objWrapper
	 */
	public void eventExistingObjCanceled(final IObjectWrapper objWrapper) {
		if (A3DUtils.listNotNullOrEmpty(lstObserver)) {
			List<IDetailedPanelObserver> tmp =new ArrayList<IDetailedPanelObserver>(lstObserver);
			for (final IDetailedPanelObserver obs : tmp)
				obs.onExistingObjCanceled(objWrapper);
			tmp.clear();
			tmp = null;
		}
	}
	
	/**
	 * Same copy-then-notify pattern as the other object events, with no argument passed.
	 */
	public void eventCloseform() {
		if (A3DUtils.listNotNullOrEmpty(lstObserver)) {
			List<IDetailedPanelObserver> tmp = new ArrayList<IDetailedPanelObserver>(lstObserver);
			for (final IDetailedPanelObserver obs : tmp)
				obs.onCloseForm();	
			tmp.clear();
			tmp = null;
		}
	}
	
	public void eventRepaint() {
		if (A3DUtils.listNotNullOrEmpty(lstObserver)) {
			// Loops over the live list, so an observer must not add or remove observers from
			// inside repaint.
			for (final IDetailedPanelObserver obs : lstObserver)
				obs.repaint();
		}
	}
	
	/***
	 * @param e
	 */
	public void eventMouseWheel(final MouseWheelEvent e) {
		if (A3DUtils.listNotNullOrEmpty(lstObserver)) {
			// Loops over the live list, like eventRepaint. This is reached through the shared
			// wheel listener.
			for (final IDetailedPanelObserver obs : lstObserver)
				obs.onMouseWheelChanged(e);
		}
	}
	
	/**
	 * addObserver method comment.
	 * @param obs
	 */
	public void addObserver(final IDetailedPanelObserver obs) {
		// Null is ignored. Duplicates, as judged by equals, are added only once.
		if (obs == null)
			return;

			if (lstObserver == null)
				lstObserver = Collections.synchronizedList(new ArrayList<IDetailedPanelObserver>());

			if (!lstObserver.contains(obs))			
				lstObserver.add(obs);
	}
	
	/**
	 * removeObserver method comment.
	 * @param obs
	 */
	public void removeObserver(final IDetailedPanelObserver obs) {
		// Does nothing when the list was never created or does not contain the observer.
		if (lstObserver != null && lstObserver.contains(obs))
			lstObserver.remove(obs);
	}
	
	/**
	 * addRecursivelyMouseWheelListeners method comment.
	 * @param c
	 */
	protected void addRecursivelyMouseWheelListeners(final Container c) {
		if (c == null)
			return;

			// Jide tab viewports, tab panels and tabbed panes, labeled text fields and both quick
			// filter field types do not receive the shared listener.
			if (!(c instanceof BasicJideTabbedPaneUI.ScrollableTabViewport) && 
				!(c instanceof LabeledTextField) &&
				!(c instanceof BasicJideTabbedPaneUI.ScrollableTabPanel) &&
				!(c instanceof JideTabbedPane) && !(c instanceof A3DXMLTreePanel.A3DXMLTreeQuickFilterField) && !(c instanceof QuickTreeFilterField))
				c.addMouseWheelListener(getMouseWheelListener());
			
			// Recursion stops at scroll panes and quick filter fields, so their children get no
			// listener; a scroll pane itself still receives one.
			if (c instanceof JScrollPane || c instanceof A3DXMLTreePanel.A3DXMLTreeQuickFilterField || c instanceof QuickTreeFilterField)
				return;
			// Each child is cast to Container; a child that is not a Container throws
			// ClassCastException.
			for (Component com1 : c.getComponents())
				addRecursivelyMouseWheelListeners((Container)com1);
	}
	
	/***
	 * Logs the message prefixed with the caller's class, method and line.
	 * @param msg
	 * @param err
	 */
	protected void log(final String msg, final boolean err) {
		// Stack index 0 is getStackTrace, index 1 is this log method and index 2 is its caller,
		// whose class, method and line form the prefix. A true err logs at error level, otherwise
		// at warn level.
		String log = "[Class: " + Thread.currentThread().getStackTrace()[2].getClassName() + " | Method: " + Thread.currentThread().getStackTrace()[2].getMethodName() + " | Line: "+ Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + msg;
		
		if (err)
			logger.error(log);
		else
			logger.warn(log);
	}
	
	protected boolean checkObjectRights(final Set<String> instancesId, final Map<IGTPViewType, List<IGTPView>> viewMap) {
		// Same as the three-argument form with checkInView false.
		return checkObjectRights(instancesId, viewMap, false);
	}
	
	protected boolean checkObjectRights(final Set<String> instancesId, final Map<IGTPViewType, List<IGTPView>> viewMap, final boolean checkInView) {
		// Returns true when either the id set or the view map is null or empty, since there is
		// nothing to check. Otherwise every id must be reachable. Example: ids {a,b} with
		// reachable {a} gives false, and no reachable ids gives false.
		boolean res = true;
		if (A3DUtils.listNotNullOrEmpty(instancesId) && A3DUtils.mapNotNullOrEmpty(viewMap)) {
				final Collection<String> reachableObjs = getReachableObjects(instancesId, viewMap, checkInView);
				if (A3DUtils.listNotNullOrEmpty(reachableObjs))
					res = reachableObjs.containsAll(instancesId);
				else
					res = false;
		}
		
		return res;
	}
	
	protected Collection<String> getReachableObjects(final Collection<String> objIds, final Map<IGTPViewType, List<IGTPView>> viewMap, final boolean checkInView) {
		Collection<String> res = null;
		if (A3DUtils.listNotNullOrEmpty(objIds) && A3DUtils.mapNotNullOrEmpty(viewMap)) {
			// The result stays null when either input is empty; otherwise it is a set holding only
			// requested ids.
			res = new HashSet<String>();
			
			IGTPQuickSearchManager manager = null;
			Collection<IGTPView> realViews = null;
			String currentObjId = null;
			for (final Map.Entry<IGTPViewType, List<IGTPView>> lstViewByVT : viewMap.entrySet()) {
				// Reset for each view type. Null views are dropped, and an empty or null list
				// leaves realViews null.
				realViews = null;
				if (A3DUtils.listNotNullOrEmpty(lstViewByVT.getValue())) {
					realViews = new HashSet<IGTPView>();
					
					for (final IGTPView view : lstViewByVT.getValue()) {
						if (view != null)
							realViews.add(view);
					}	
				}
				

				
				// With checkInView, view types that have no usable view are skipped without
				// running a search.
				if (checkInView && !A3DUtils.listNotNullOrEmpty(realViews))//we check if any object can access it
					continue;
 
				// One quick search per view type in the current workspace, with all requested ids
				// joined by commas; the other arguments are fixed.
				manager = GTPDataFactory.getGTPDataFactory().getDataManager().executeQuickSearch(DeskTopFrame.getCurrentWorkspace().getId(), 
									lstViewByVT.getKey().getId(), "", "", A3DUtils.join(objIds, ","), "", "0", "1", false, false, -1);
				// When views exist, only the paths each view accepts are counted. Every such path
				// is registered before the id test, so paths ending on an id that was not
				// requested are also recorded.
				if (A3DUtils.listNotNullOrEmpty(realViews)) {
					for (final IGTPView view : realViews) {
						if (view != null) {
							List<IGTPQuickSearchPath> lstPath = view.getValidPathList(manager.getPathList());
							
							for (final IGTPQuickSearchPath path : lstPath) {
								currentObjId = path.getLastObjectNode().getId();
								registerPath(currentObjId, view, path);
								if (objIds.contains(currentObjId))
									res.add(currentObjId);
							}
						}
					}
				} else if (!checkInView) {
					// Reached only without views and without checkInView. Every returned path
					// counts, and none is registered.
					for (final IGTPQuickSearchPath path : manager.getPathList()) {
						currentObjId = path.getLastObjectNode().getId();
						if (objIds.contains(currentObjId))
							res.add(currentObjId);
					}
				}
			}
		}
		return res;
	}
	
	/***
	 * @param objId
	 * @param view
	 * @param path
	 */
	private void registerPath(final String objId, final IGTPView view, final IGTPQuickSearchPath path) {
		// Creates each level on demand. The innermost HashSet keeps a path only once, as judged by
		// equals.
		if (searchedObjPathByViewMap == null)
			searchedObjPathByViewMap = new HashMap<String, Map<IGTPView, Collection<IGTPQuickSearchPath>>>();
		if (!searchedObjPathByViewMap.containsKey(objId))
			searchedObjPathByViewMap.put(objId, new HashMap<IGTPView, Collection<IGTPQuickSearchPath>>());
		if (!searchedObjPathByViewMap.get(objId).containsKey(view))
			searchedObjPathByViewMap.get(objId).put(view, new HashSet<IGTPQuickSearchPath>());
		searchedObjPathByViewMap.get(objId).get(view).add(path);
	}
	
	/**
	 * Returns the result of reinitialize, or false when there is no wrapper or object; false is
	 * passed as in mainInitialize.
	 */
	public boolean reinitializeGMAOObject() {
		if (objWrapper != null && objWrapper.getGMAOObject() != null)
			return objWrapper.getGMAOObject().reinitialize(false);// do not reset itslist data
		
		return false;
	}
}
