/*
 * Edits a database request as a tree of linked objects and keeps it in an XMLRequestDocument.
 * JRequestTree events add or remove nodes in that document and in AllData, and switch the right
 * side of the split pane between the attribute panel and the presentation panel. Each change goes
 * through changeDocumentState, whose listener turns the execute and save buttons on or off. The
 * toolbar buttons pass the serialized XML to the EventReqeteurFrame listener. The panel also
 * observes desktop workspace changes, and resets the tree when the workspace id changes. The XML
 * captured when a request is loaded is later compared with the current XML to decide whether to
 * offer a save before returning home.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.dataType.AllData;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeLinkObject;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestDocument;
import net.torlatix.gtp.editors.editorrequete.event.EventDocumentStateChange;
import net.torlatix.gtp.editors.editorrequete.event.EventObjectModify;
import net.torlatix.gtp.editors.editorrequete.event.EventReqeteurFrame;
import net.torlatix.gtp.editors.editorrequete.event.EventRequestTree;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JPanelDistinctOption;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JPannelToolbarHelpMaker;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.requestor.XmlParamDocument;

import org.w3c.dom.Node;

public class JRequeteurFrame extends JPanel implements Observer {
	protected JSplitPane splitPane;

	protected JRequestTree requestTree;

	protected JAttributePannel attributePannel;

	protected JRequeteurPresentationPanel presentationPanel;

	protected IGTPWorkspace curWrkSpce;
	
	protected Integer idUser;

	protected AllData allData;
	
	/**
	 * Re-initialised by initWorkspace for a workspace id, and by createFromXML from a stream.
	 */
	protected XMLRequestDocument requestDocument = new XMLRequestDocument();

	/**
	 * Holds a single listener, so a later addDocumentStateChangeListener call replaces the one the
	 * constructor installs to toggle the toolbar buttons.
	 */
	protected EventDocumentStateChange documentStateChange = null;

	/**
	 * Stays null until setEventReqeteurFrame is called; every toolbar action checks it and does
	 * nothing while it is null.
	 */
	protected EventReqeteurFrame eventReqeteurFrame = null;

	protected JToolBar toolbar;

	protected JButton backHome;
	
	protected JButton executeQuery;

	protected JButton  saveQuery;
	
	protected JButton  saveQueryAs;

	protected JPannelToolbarHelpMaker help;

	protected JLabel labelRequestName; 
	
	protected JPanelDistinctOption panelDistinctOption;
	
	/**
	 * Snapshot of the XML taken right after createFromXML; it stays null for a request built from
	 * scratch.
	 */
	protected String baseRequest;
	
	private static final long serialVersionUID = -3475463868578237404L;
	
	/**
	 * Acts on saveQueryAs, which is the button labelled "Enregistrer" whose action calls
	 * saveRequestAs.
	 */
	public void setSaveButtonVisible(boolean visible)
	{
		saveQueryAs.setVisible(visible);
	}
	
	public boolean isSaveButtonVisible()
	{
		return saveQueryAs.isVisible();
	}

	/**
	 * Starts false to match the buttons, which are disabled at construction; it records the last
	 * state sent to the listener.
	 */
	protected boolean currentValidityState = false;
	
	protected JImageIconList iconList;

	
	/**
	 * The listener is notified only on a transition. For example, false to true fires once, and
	 * later calls that still find a result do nothing.
	 */
	protected void changeDocumentState() {
		boolean state = requestDocument.isDocumentHaveResult();
		if (state != currentValidityState) {
			currentValidityState = state;
			if (documentStateChange != null) {
				documentStateChange.onValidityDocumentStateCHange(state);
			}
		}
	}

	public JRequeteurFrame(JImageIconList iconList,Integer idUser) {
		this.iconList = iconList;
		this.idUser = idUser;
		baseRequest = null;
		requestTree = new JRequestTree(iconList);
		attributePannel = new JAttributePannel(iconList);
		Dimension minDimension = new Dimension(150, 150);
		presentationPanel = new JRequeteurPresentationPanel(iconList);

		// The panel registers itself as an observer so that update can compare this workspace's id
		// with the desktop's current one.
		curWrkSpce = DeskTopFrame.getCurrentWorkspace();
		DeskTopFrame.addWorkspaceChangeObserver(this);
		
		toolbar = new JToolBar();
		toolbar.setFloatable(false);
		
		// ADDING THE EXECUTE QUERY BUTTON
		executeQuery = ToolbarButtonInit.initButton("Executer",iconList, ImgResources.F_EXECUTE_QUERY,ImgResources.F_EXECUTE_QUERY_64x64, "Exécuter la<br>requête");
		saveQuery = ToolbarButtonInit.initButton("Enregistrer sous",iconList, ImgResources.F_REQUEST_SAVE_AS,ImgResources.F_REQUEST_SAVE_AS_64x64,"Enregistrer votre requête<br><ul><li>dans une nouvelle requête</li><li>dans une requête existante<br>et réaffecter ses groupes</li></ul>");
		saveQueryAs = ToolbarButtonInit.initButton("Enregistrer",iconList, ImgResources.F_REQUEST_SAVE,ImgResources.F_REQUEST_SAVE_64x64,"Enregistrer votre requête<br>dans la requête courante<br>");
		backHome = ToolbarButtonInit.initButton("Accueil",iconList, ImgResources.F_HOME,ImgResources.F_HOME_64x64,"Retour à l'accueil<br>de la recherche");
		// These three buttons change state only through the document-state listener below.
		saveQuery.setEnabled(false);
		saveQueryAs.setEnabled(false);
		executeQuery.setEnabled(false);
		addDocumentStateChangeListener(new EventDocumentStateChange(){
			public void onValidityDocumentStateCHange(boolean newState) {
				saveQuery.setEnabled(newState);
				saveQueryAs.setEnabled(newState);
				executeQuery.setEnabled(newState);
				help.refresh();
			}
		});
		executeQuery.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if (eventReqeteurFrame != null) {
					eventReqeteurFrame.execRequest(getXmlRequest());
				}
			}
		});
		saveQuery.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if (eventReqeteurFrame != null) {
					// The workspace id is parsed as an int, so a non-numeric id throws
					// NumberFormatException here.
					eventReqeteurFrame.saveRequest(Integer.parseInt(curWrkSpce.getId()),getXmlRequest());
				}
			}
		});
		backHome.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if (eventReqeteurFrame != null){
					// Returning home is skipped on Cancel or a closed dialog; Yes saves first, No
					// discards, and the unprompted case returns OK_OPTION.
					int option = saveChangeBeforeAccueil();
					// Any other JOptionPane result (YES, NO or OK) lets the home event fire.
					if (option != JOptionPane.CANCEL_OPTION && option != JOptionPane.CLOSED_OPTION){
						eventReqeteurFrame.returnAccueilEvent();
					}
				}
			}
		});
		saveQueryAs.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if (eventReqeteurFrame != null) {
					eventReqeteurFrame.saveRequestAs(Integer.parseInt(curWrkSpce.getId()),-1,getXmlRequest());
				}
			}
		});
		
		toolbar.add(Active3DRoboHelp.createButton("modules/decisionnel_reporting/requeteur/creer_une_requete.htm"));
		toolbar.addSeparator(new Dimension(24,24));
		toolbar.add(backHome);
		toolbar.addSeparator(new Dimension(24,24));
		toolbar.add(executeQuery);
		toolbar.add(saveQuery);
		toolbar.add(saveQueryAs);
		
		panelDistinctOption = new JPanelDistinctOption();
		panelDistinctOption.addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent evt){
				if (evt != null){
					// Other property names from the option panel are ignored.
					if(evt.getPropertyName().equals("changeDistinct")){
						requestDocument.setDistinct(panelDistinctOption.isDistinct());
					}
				}
			}
		});
		toolbar.add(panelDistinctOption);
		
		JPanel panelToolBar = new JPanel();
		panelToolBar.setLayout(new BorderLayout());
		panelToolBar.add(toolbar,BorderLayout.WEST);
		// A Swing component has only one parent, so this second add moves the option panel out of
		// the toolbar to the east side of this panel.
		panelToolBar.add(panelDistinctOption,BorderLayout.EAST);
		
		JLabel[] tabLabel = new JLabel[0];
		help = new JPannelToolbarHelpMaker(toolbar,tabLabel,iconList);
		help.setSize(new Dimension(300,200));
		help.setPreferredSize(new Dimension(300,200));
		help.refresh();
		
		JPanel panelToolData = new JPanel();
		panelToolData.setLayout(new BorderLayout());
		// The tree always sits on the left; the tree event handlers below replace only the right
		// component.
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, requestTree, presentationPanel);
		splitPane.setDividerLocation(300);
		splitPane.setContinuousLayout(true);
		panelToolData.add(panelToolBar, BorderLayout.NORTH);
		panelToolData.add(splitPane, BorderLayout.CENTER);
		panelToolData.add(help, BorderLayout.EAST);
		
		
		this.setLayout(new BorderLayout());
		
		JPanel panelPresentationImage = new JPanel();
		panelPresentationImage.setLayout(new BorderLayout());
		panelPresentationImage.add(getPresentationImagePanel(iconList,ImgResources.I_REQUEST_LOGO),BorderLayout.WEST);
		labelRequestName = new JLabel();
		labelRequestName.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
		panelPresentationImage.add(labelRequestName,BorderLayout.EAST);
		this.add(panelPresentationImage, BorderLayout.NORTH);
		
		
		this.add(panelToolData, BorderLayout.CENTER);

		allData = new AllData();
		requestTree.setMinimumSize(minDimension);
		requestTree.setPreferredSize(minDimension);
		attributePannel.setMinimumSize(minDimension);
		attributePannel.setPreferredSize(minDimension);
		presentationPanel.setMinimumSize(minDimension);
		presentationPanel.setPreferredSize(minDimension);

		requestTree.addEventRequestTree(new EventRequestTree() {
			public void onRemoveObject(TreeNodeLinkObject removedLink) {
				if (removedLink != null) {
					// The node is read before removeLink so that the alias and user-condition
					// entries keyed by it can still be found and dropped.
					Node xmlNode = removedLink.getAttachedLink().getNode();
					allData.getTabAlias().removeAlias(xmlNode);
					allData.getUserConditionTable().removeUserCondition(xmlNode);
					removedLink.getAttachedLink().removeLink();
				}
				// Runs even when removedLink is null, so the button state is still re-evaluated.
				changeDocumentState();
			}

			public void onRemoveRootObject(TreeNodeObject removedObject) {
				allData.getTabAlias().removeAlias(removedObject.getAttachedRequestObject().getNode());
				allData.getUserConditionTable().removeUserCondition(removedObject.getAttachedRequestObject().getNode());
				removedObject.getAttachedRequestObject().removeObject();
				changeDocumentState();
			}

			public void onObjectSelected(TreeNodeObject object) {
				attributePannel.setObject(object, allData);
				// The divider location is read first and restored after the swap, so replacing the
				// right component keeps the user's divider position.
				int dividerPosition = splitPane.getDividerLocation();
				splitPane.setRightComponent(attributePannel);
				splitPane.setDividerLocation(dividerPosition);
				changeDocumentState();
			}

			public void onLinkSelected(TreeNodeObject parent,TreeNodeLinkObject link, TreeNodeObject child) {
				int dividerPosition = splitPane.getDividerLocation();
				splitPane.setRightComponent(presentationPanel);
				splitPane.setDividerLocation(dividerPosition);
				changeDocumentState();
			}

			public void onAddObject(TreeNodeObject parent,TreeNodeLinkObject newLink,TreeNodeObject newObj) {
				// With a parent and a link, the link is attached under the parent's request
				// object, the new object goes under that link, and both are recorded in AllData.
				// Without them, the object becomes a root node of the document and only its type
				// is recorded.
				if ((newLink != null) && (parent != null)) {
					newLink
							.setAttachedLink(parent.getAttachedRequestObject()
									.addLink(newLink));
					newObj
							.setAttachedRequestObject(newLink
									.getAttachedLink().addObject(newObj));
					allData.getLinks().addLinkObject(newLink.getLink());
					allData.getObjects().addObjectTypeForRequest(newObj.getObjectType());
				} else {
					newObj.setAttachedRequestObject(requestDocument
							.addRootNode(newObj));
					allData.getObjects().addObjectTypeForRequest(newObj.getObjectType());
				}
				changeDocumentState();
			}

			public void onUnselect() {
				int dividerPosition = splitPane.getDividerLocation();
				splitPane.setRightComponent(presentationPanel);
				splitPane.setDividerLocation(dividerPosition);
				changeDocumentState();
			}
		});
		attributePannel.addModifyEvents(new EventObjectModify() {

			public void onUserConditionRemoved() {
				changeDocumentState();
			}

			public void onUserConditionAdded() {
				changeDocumentState();
			}

			public void onObjectParametersModif() {
				changeDocumentState();
			}

			public void onConditionRemoved() {
				changeDocumentState();
			}

			public void onConditionAdded() {
				changeDocumentState();
			}

			public void onAttributeRemoved() {
				changeDocumentState();
			}

			public void onAttributeAdded() {
				changeDocumentState();
			}
		});

		// Resets the tree and starts an empty document for the current workspace; Integer.valueOf
		// throws on a non-numeric id.
		initWorkspace(Integer.valueOf(curWrkSpce.getId()));
	}
	
	public String getXmlRequest() {
		return requestDocument.xmlToStringForSending();
	}
	
	/**
	 * The order matters: the document is loaded, the tree is built from it, AllData is replaced by
	 * the tree's copy, and the distinct option is synced. The snapshot is taken only after all
	 * this, so an unchanged request later compares equal. The value returned is the tree's result,
	 * and the initial true is always overwritten.
	 */
	public boolean createFromXML(InputStream xmlStream) {
		boolean result = true;
		requestDocument.init(xmlStream);
		result = requestTree.createFromXML(requestDocument);
		allData = requestTree.getAllData();
		this.panelDistinctOption.setDistinct(requestDocument.isDistinct());
		baseRequest = getXmlRequest();
		changeDocumentState();
		return result;
	}
	
	public void setWorkspace(Integer idWorspace) {
		
	}
	
	protected void initWorkspace(Integer idWorkspace) {
		requestTree.resetTree();
		requestDocument.init(idWorkspace);
	}

	public void addDocumentStateChangeListener(EventDocumentStateChange documentStateChange) {
		this.documentStateChange = documentStateChange;
	}
	public void setEventReqeteurFrame(EventReqeteurFrame eventReqeteurFrame) {
		this.eventReqeteurFrame = eventReqeteurFrame;
	}
	public EventReqeteurFrame getEventReqeteurFrame(){
		return eventReqeteurFrame;
	}
	
	Frame getFrame() {
		return DeskTopFrame.getDesk();
	}

	/**
	 * Builds the user-parameter XML from the current AllData and opens the condition dialog over
	 * the desktop frame. It returns true unless the dialog reports a cancel.
	 */
	public boolean workOnUserCondition(XmlParamDocument paramDocument) {
		String xmlUserCondition = requestDocument.getUserParameterXml(allData);
		JUserConditionDialog dataPanel = new JUserConditionDialog(getFrame());
		dataPanel.createConditionDialog(xmlUserCondition, iconList,paramDocument);
		return !dataPanel.isCancel();
	}
	
	/**
	 * Acts on saveQuery, the button labelled "Enregistrer sous".
	 */
	public void setSaveAsButton(boolean visible)
	{
		this.saveQuery.setVisible(visible);
	}
	
	private JPanel getPresentationImagePanel(JImageIconList iconList,String labelPresentationImage)
	{
		JPanel panelPresentation = new JPanel();
		JLabel labelPresentation = new JLabel();
    	labelPresentation.setIcon(iconList.getImageIcon(labelPresentationImage));
    	Dimension dimensionPresentation = new Dimension(400,22);
    	labelPresentation.setPreferredSize(dimensionPresentation);
		panelPresentation.setLayout(new BorderLayout());
    	panelPresentation.add(labelPresentation,BorderLayout.WEST);
    	return panelPresentation;
	}
	
	/**
	 * Reacts only to the one argument string below; a null arg throws NullPointerException at
	 * equals.
	 */
	public void update(Observable o, Object arg)
	{
		if (arg.equals("net.torlatix.gtp.editors.editorrequete.visualComponant.JBaseRequeteurPanel")){
			// Compares the id values with equals, so only a different workspace id resets the
			// tree.
			if (!curWrkSpce.getId().equals(DeskTopFrame.getCurrentWorkspace().getId())){
				curWrkSpce = DeskTopFrame.getCurrentWorkspace();
        		
				// Re-initialises the document for the new workspace.
				initWorkspace(Integer.parseInt(curWrkSpce.getId()));
			}
		}	
	}
	
	public void setRequestName(String requestName)
	{
		labelRequestName.setText(requestName);
	}
	
	/**
	 * Returns a JOptionPane result: OK_OPTION when nothing was asked, otherwise YES, NO, CANCEL or
	 * CLOSED from the dialog.
	 */
	public int saveChangeBeforeAccueil()
	{
		int result = JOptionPane.OK_OPTION;
		String newRequest = this.getXmlRequest();
		// The two strings count as equal when both are null or both hold the same text. Example:
		// for a new request, baseRequest is null and the current XML is not null, so equals
		// becomes false.
		boolean equals = true;
		if (baseRequest != null){
			if (newRequest != null){
				if (!baseRequest.equals(newRequest)){
					equals = false;
				}
			}
			else{
				equals = false;
			}
		}
		else{
			if (newRequest != null){
				equals = false;
			}
		}
			
		// The dialog appears only for a changed request that still has a result. With no snapshot,
		// the wording asks whether to save the request at all rather than whether to save changes.
		if ((!equals)&&requestDocument.isDocumentHaveResult()){
			String titre = "Modifications détectées";
			String message = "Des modifications sont en cours sur votre requête. Souhaitez-vous enregistrer ces modifications?";
			if (baseRequest == null){
				titre = "Enregistrement";
				message = "Souhaitez-vous enregistrer votre requête?";
			}
			result = JOptionPane.showConfirmDialog(this,message,titre,JOptionPane.YES_NO_CANCEL_OPTION);
			// YES saves through saveRequest, the same call as the "Enregistrer sous" button, and
			// only when a listener is set.
			if ((result == JOptionPane.YES_OPTION)&&(eventReqeteurFrame!=null)){
				eventReqeteurFrame.saveRequest(Integer.parseInt(curWrkSpce.getId()),getXmlRequest());
			}	
		}
		return result;
	}
	
}
