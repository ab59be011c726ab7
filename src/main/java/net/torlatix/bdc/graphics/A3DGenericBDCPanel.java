/*
 * Builds a Swing editor screen for an XML-backed object tree: an XML tree on the left,
 * overview/edition/optional linker tabs on the right, with search, action and validation bars
 * around them. Tree events, HTML link events, drag-and-drop events and OK/Cancel events all come
 * back to this panel, which looks up the ObjGenericItemObsCont stored as "id" user data on the DOM
 * element and acts on its matched ObjBDC object. Add, delete, duplicate, transfer and unlink are
 * delegated to abstract launch methods that concrete subclasses implement. Switching tabs sets the
 * shared currentElement and dragInProgress state that OK handling and tree selection then read.
 */
package net.torlatix.bdc.graphics;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.TreePath;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.bdc.objects.base.ObjBDC;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DTextLiveSearch;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DDragAnDropEvent;
import net.torlatix.component.event.A3DHTMLLinkEvent;
import net.torlatix.component.event.A3DPropertyChangedCaretEvent;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract base panel; a subclass supplies rootNodeType and the six abstract hooks, while this
 * class owns the widgets and routes every event to them.
 */
public abstract class A3DGenericBDCPanel 
	extends JPanel implements A3DXMLTreeEvent, A3DHTMLLinkEvent, A3DDragAnDropEvent, A3DValidationPanelEvent {
	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(A3DGenericBDCPanel.class);
	private JLabel titrePanneau = null;
	private A3DTextLiveSearch a3DTextLiveSearch = null;
	private A3DActionsButtonsPanel a3DActionsButtonsPanel = null;
	private A3DXMLTreePanel a3DXMLTreePanel = null;
	private JTabbedPane tabbedPaneContenu = null;
	private A3DValidationButtonsPanel a3DValidationButtonsPanel = null;
	private JSplitPane splitPanelContenu = null;
	private A3DGenericBDCOverview a3DGenericBDCOverview = null;
	private JScrollPane scrollPaneEdition = null;
	private A3DGenericBDCEdition a3DGenericBDCEdition = null;
	private JScrollPane scrollPaneLiaison = null;
	private A3DGenericEltCtxLinker a3DGenericEltCtxLinker = null;
	private A3DActionButtonsAdapterEvent myA3DActionButtonsAdapterEvent = null;
	private A3DPropertyChangedCaretEvent myA3DLiveSearchCaretEvent = null;
	/**
	 * Set by the tab listener whenever a non-overview tab is shown; while true, onTreeNodeSelected
	 * stops pushing the selected object to its observers, so the object being edited cannot be
	 * swapped out.
	 */
	private boolean dragInProgress = false;
	/**
	 * Icon map built before the widgets and handed to the tree panel as its renderer map in
	 * getA3DXMLTreePanel.
	 */
	protected HashMap<String,Icon> mapIcons = null;
	/**
	 * Only read in getTabbedPaneContenu, so it has to be set before initialize runs or the linker
	 * tab is never added.
	 */
	protected boolean objLinkerActivated = false;
	protected String orgZero;
	/**
	 * Tag name searched by getRootNodeOfObjects; it must be set before that method first finds a
	 * document, since the result is cached.
	 */
	protected String rootNodeType;
	protected Transformer transformer=null;
	/**
	 * Built lazily by getbdcPopTransformer and kept for later calls; stays null if building it
	 * fails.
	 */
	protected Transformer bdcPopTransformer=null;
	/**
	 * Cache for getRootNodeOfObjects; once non-null it is never looked up again.
	 */
	protected Element rootNodeOfObjects=null;
	/**
	 * DOM element under edit: the tree selection captured when a non-overview tab is chosen, null
	 * while the overview tab is active; OK and link activation do nothing while it is null.
	 */
	private Element currentElement= null;
	private A3DToolTipPanel a3DToolTipPanel = null;
	/**
	 * Created on first use by getPannelObservers; initInterfaces puts the overview and edition
	 * panels in it.
	 */
	protected List<Observer> pannelObservers = null;
	
	public A3DGenericBDCPanel(){
		super();
		// The map must exist before initialize, because initialize reaches getA3DXMLTreePanel,
		// which passes this map to the tree; initIcons fills it afterwards.
		mapIcons = new HashMap<String,Icon> ();
		initialize();
		initIcons();
		initInterfaces();
	}
	
	public A3DGenericBDCPanel(boolean objLinkerActivated){
		super();
		// Assigned before initialize so that getTabbedPaneContenu, reached through the split pane,
		// sees it and adds the linker tab.
		this.objLinkerActivated=objLinkerActivated;
		mapIcons = new HashMap<String,Icon> ();
		initialize();
		initIcons();
		initInterfaces();
	}
	
	/**
	 * Lays out four grid rows: title and live search on row 0, action buttons on row 1, the
	 * tree/tabs split pane on row 2 (the only cell with weighty, so it takes all extra height),
	 * then the tooltip panel and validation buttons on row 3 sharing extra width 0.7 to 0.3.
	 */
	private void initialize() {
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints11.insets = new Insets(0, 20, 0, 0);
		gridBagConstraints11.weightx = 0.7;
		gridBagConstraints11.anchor = GridBagConstraints.WEST;
		gridBagConstraints11.gridy = 3;
		GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
		gridBagConstraints21.fill = GridBagConstraints.BOTH;
		gridBagConstraints21.weighty = 1.0;
		gridBagConstraints21.gridx = 0;
		gridBagConstraints21.gridy = 2;
		gridBagConstraints21.gridwidth = 2;
		gridBagConstraints21.weightx = 1.0;
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 1;
		gridBagConstraints5.gridwidth = 2;
		gridBagConstraints5.fill = GridBagConstraints.NONE;
		gridBagConstraints5.weightx = 0.3;
		gridBagConstraints5.anchor = GridBagConstraints.EAST;
		gridBagConstraints5.gridy = 3;
		gridBagConstraints5.insets = new Insets(0, 5, 0, 20);
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridwidth = 2;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.gridy = 1;
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 20, 0, 20);
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.gridy = 0;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		gridBagConstraints.weightx = 0.2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		titrePanneau = new JLabel();
		titrePanneau
				.setText(Resources
						.getString("net.torlatix.bdc.graphics.A3DGenericBDCPanel.titrePanneau"));
		titrePanneau.setIcon(ImgResources.getImageIcon(ImgResources.I_RIGHT_MANAGEMENT));
		// Two deriveFont calls in a row: the first makes the label bold, the second keeps that
		// style and sets the size to 12 points.
		titrePanneau.setFont(titrePanneau.getFont().deriveFont(Font.BOLD));
		titrePanneau.setFont(titrePanneau.getFont().deriveFont(12F));
		this.setSize(563, 392);
		this.setLayout(new GridBagLayout());
		this.add(titrePanneau, gridBagConstraints);
		this.add(getA3DTextLiveSearch(), gridBagConstraints1);
		this.add(getA3DActionsButtonsPanel(), gridBagConstraints2);
		this.add(getA3DValidationButtonsPanel(), gridBagConstraints5);
		this.add(getSplitPanelContenu(), gridBagConstraints21);
		this.add(getA3DToolTipPanel(), gridBagConstraints11);
	}

	/**
	 * Several keys share one image, so changing an entry's icon here only affects that key.
	 * Protected so subclasses can add or replace keys; it runs from the base constructor, before
	 * any subclass field initializers have run.
	 */
	protected void initIcons(){
		mapIcons.put("root_action", ImgResources.getImageIcon(ImgResources.I_ADVANCED_ADMINISTRATION_ROOT_16x16));
		mapIcons.put("root_element", ImgResources.getImageIcon(ImgResources.I_ADVANCED_ADMINISTRATION_ROOT_16x16));
		mapIcons.put("root_context", ImgResources.getImageIcon(ImgResources.I_ADVANCED_ADMINISTRATION_ROOT_16x16));
		mapIcons.put("context", ImgResources.getImageIcon(ImgResources.I_ACTION_CONTEXT_16x16));
		mapIcons.put("contextchild", ImgResources.getImageIcon(ImgResources.I_ACTION_16x16));
		mapIcons.put("positiveactions", ImgResources.getImageIcon(ImgResources.I_GROUPE_ACTION_16x16));
		mapIcons.put("negativeactions", ImgResources.getImageIcon(ImgResources.I_GROUPE_ACTION_16x16));
		mapIcons.put("contextelements", ImgResources.getImageIcon(ImgResources.I_CONTEXTUAL_ELEMENT_GROUP_16x16));
		mapIcons.put("contextelement", ImgResources.getImageIcon(ImgResources.I_CONTEXTUAL_ELEMENT_GROUP_16x16));
		mapIcons.put("elementchildren", ImgResources.getImageIcon(ImgResources.I_CONTEXTUAL_ELEMENT_GROUP_16x16));
		mapIcons.put("elementchild", ImgResources.getImageIcon(ImgResources.I_CONTEXTUAL_ELEMENT_16x16));
		mapIcons.put("action", ImgResources.getImageIcon(ImgResources.I_GROUPE_ACTION_16x16));
		mapIcons.put("actionchildren", ImgResources.getImageIcon(ImgResources.I_CHILD_ACTION_16x16));
		mapIcons.put("actionchild", ImgResources.getImageIcon(ImgResources.I_ACTION_16x16));
		mapIcons.put("negativecontextelement", ImgResources.getImageIcon(ImgResources.I_CONTEXTUAL_ELEMENT_GROUP_16x16));
		mapIcons.put("positivecontextelement", ImgResources.getImageIcon(ImgResources.I_CONTEXTUAL_ELEMENT_GROUP_16x16));
		mapIcons.put("properties", ImgResources.getImageIcon(ImgResources.I_INFORMATION_16x16));
		mapIcons.put("description", ImgResources.getImageIcon(ImgResources.F_VIEW_16x16));
	}
	
	/**
	 * Wires the listeners after initialize; the getters are lazy, so each call here returns the
	 * widget already placed in the layout and the listeners land on visible components.
	 */
	private void initInterfaces(){
		//recherche dans l'arbre a la saisie du texte
		myA3DLiveSearchCaretEvent = new A3DPropertyChangedCaretEvent(){
			@Override
			public void onCaretUpdate(String stringText) {
				// Empty or null text starts no search, so clearing the field leaves the tree as it
				// was.
				if (A3DStringUtils.stringNotNullOrEmpty(stringText))
					getA3DXMLTreePanel().findOpenedNodeLike(null, stringText);
			}
		};
		
		//boutons d'ajout / retrait / duplication d'elements
		myA3DActionButtonsAdapterEvent = new A3DActionButtonsAdapterEvent(){
			@Override
			public void onActionButtonNewEvent() { 
				try{
					// The last selected path component is cast to A3DXMLTreeNode; any failure,
					// including a bad cast, is caught and only logged.
					Object lastObject = getA3DXMLTreePanel().getJXMLTree().getLastSelectedPathComponent();
					Element parentNode = (lastObject!=null)?((A3DXMLTreeNode)lastObject).getElement():null;
					// Nodes without an "id" container (not backed by an object) are ignored, so
					// launchAddNewNode only ever receives an element carrying one; the delete and
					// duplicate handlers below apply the same check.
					if (parentNode!=null && parentNode.getUserData("id") !=null)
						launchAddNewNode(parentNode);
				} catch (Exception e){
					logger.error(e);
				}
			}
			
			@Override
			public void onActionOpenHelp() { }

			@Override
			public void onActionButtonDelEvent() {
				try{
					Object lastObject = getA3DXMLTreePanel().getJXMLTree().getLastSelectedPathComponent();
					Element selectedNode = (lastObject!=null)?((A3DXMLTreeNode)lastObject).getElement():null;
					if (selectedNode !=null && selectedNode.getUserData("id") !=null)
						launchDelNode(selectedNode);
				} catch (Exception e){
					// Unlike the new and duplicate handlers, this one also prints the stack trace
					// besides logging it.
					e.printStackTrace();
					logger.error(e);
				}
			}

			@Override
			public void onActionButtonDuplicateEvent() {
				try{
					Object lastObject = getA3DXMLTreePanel().getJXMLTree().getLastSelectedPathComponent();
					Element selectedNode = (lastObject!=null)?((A3DXMLTreeNode)lastObject).getElement():null;
					if (selectedNode !=null && selectedNode.getUserData("id") !=null)
						launchDupNode(selectedNode);
				} catch (Exception e){
					logger.error(e);
				}
			}
		};
		//evenement du controllable text associe au tree panel
		getA3DTextLiveSearch().addMyA3DLiveSearchCaretEvent(myA3DLiveSearchCaretEvent);
		//ecouter le tree menu pour update la partie contenu
		getA3DXMLTreePanel().addMyA3DXMLTreeEvent(this);
		//ecouter les boutons Ok / Cancel / Apply
		getA3DValidationButtonsPanel().addMyA3DValidationPanelEvent(this);
		//ecouter les boutons new / delete / duplicate
		getA3DActionsButtonsPanel().addMyA3DActionButtonsEvent(myA3DActionButtonsAdapterEvent);
		
		//Ecouter le panel d'edition pour faire du DaD
		getA3DGenericBDCEdition().addMyA3DDragAnDropEvent(this);
		//Ecouter les links du panel d'edition 
		getA3DGenericBDCEdition().addMyA3DHTMLLinkEvent(this);
		//Ecouter les links du panel d'overview
		getA3DGenericBDCOverview().addMyA3DHTMLLinkEvent(this);
		
		//Update des panels pour les informer d'un changement d'objet
		getPannelObservers().add(getA3DGenericBDCOverview());
		getPannelObservers().add(getA3DGenericBDCEdition());
	}
	
	
	public void onCancelButtonEvent(){
		
	}
	
	/**
	 * Listen to OK / APPLY PROPERTIES
	 */
	public void onOkButtonEvent(){
		// Runs only while a non-overview tab has set currentElement, and only for containers that
		// have a matched class.
		if (currentElement!=null){
			ObjGenericItemObsCont tmpCn = ((ObjGenericItemObsCont)currentElement.getUserData("id"));
			if (tmpCn != null && tmpCn.getMatchedClass() != null){
				ObjBDC editingObj = (ObjBDC)tmpCn.getMatchedObject();
				Map<String,String> paramToUpdate = new HashMap<String,String>();
				// Name and description are read from the edition panel's fields and passed as one
				// map, so both are rewritten even if only one changed.
				paramToUpdate.put("name", getA3DGenericBDCEdition().getValueName().getText());
				paramToUpdate.put("description", getA3DGenericBDCEdition().getValueDesc().getText());
				editingObj.updateParser(paramToUpdate);
				// Every matched object gets updateSelfContent(0); contextual elements additionally
				// get the linker's merged column data and updateSelfContent(3) below.
				editingObj.updateSelfContent(0);
				// Compared by exact class identity, so a subclass of ObjElementContextuel does not
				// take this branch.
				if (tmpCn.getMatchedClass()==ObjElementContextuel.class){
					ObjElementContextuel cElt = (ObjElementContextuel)tmpCn.getMatchedObject();
					cElt.addLinkedObject(getA3DGenericEltCtxLinker().mergeColumnsData());
					cElt.updateSelfContent(3);
				}
			}
		}
	}
	
	
	/**
	 * Loads the DOM subtree of the matched object under the tree node
	 */
	public void onTreeNodeLoad(Object selectedItem, TreePath currentPath){
		// Expands a tree node by asking the matched object to write its own DOM subtree into the
		// tree's document under the node's element.
		ObjGenericItemObsCont tmpCn = ((A3DXMLTreeNode)selectedItem).getUserData();
		if (tmpCn!=null && tmpCn.getMatchedClass()!=null){
			try {
				// getDeclaredMethod finds only a method declared directly in the matched class,
				// not an inherited one; when it is missing, the NoSuchMethodException is caught
				// and logged and the node stays empty.
				Method meth = tmpCn.getMatchedClass().getDeclaredMethod("getDOMTree",new Class[] { Document.class, Element.class });
				meth.invoke(tmpCn.getMatchedClass().cast(tmpCn.getMatchedObject()), new Object[] {getA3DXMLTreePanel().getDocument(), ((A3DXMLTreeNode)selectedItem).getElement()});
			} catch (Exception e) {
				logger.error(e);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Listen to treepath selection
	 */
	public void onTreeNodeSelected(Object selectedItem, TreePath currentPath){
		// Updates the help text for any object-backed node, but only notifies the object's
		// observers when no non-overview tab has set dragInProgress.
		ObjGenericItemObsCont tmpCn = ((A3DXMLTreeNode)selectedItem).getUserData();
		if (tmpCn!=null && tmpCn.getMatchedClass()!=null){
			// The resource text has its "§1" placeholder replaced by the object's generic name,
			// e.g. a name "Alpha" yields the same help text with "Alpha" in place of the marker.
			getA3DToolTipPanel().setInfoText(new String(Resources.getString("net.torlatix.client.sadminv2.gestiondesdroits.aideTreeNode")
					.replaceAll("§1", ((ObjBDC)tmpCn.getMatchedObject()).getGenericItemName()
			)));
			//interdire la modification de l'objet pendant qu'un dragAnDrop se termine
			if (!isDragInProgress())
				((ObjBDC)tmpCn.getMatchedObject()).callObserversWithCont(tmpCn);
		}
	}
	
	/**
	 * Listen to tree node expansion
	 */
	public void onTreeNodeWillExpand(Object selectedItem, TreePath currentPath){
		
	}
	
	/**
	 * Listen to tree node collapse
	 */
	public void onTreeNodeWillCollapse(Object selectedItem, TreePath currentPath){
		
	}

	/**
	 * OnDragging (tout objet peut etre deplace)
	 */
	public boolean onObjectDragged(Object draggedObject){
		// Every object may be dragged; any restriction has to come from the drop side.
		return true;
	}
	

	/**
	 * OnDropped (event sur le drop)
	 */
	public boolean onObjectDropped(Object sourceComponent, String category, Object draggedObject, Object dropTarget) {
		// The drop reports success unless the subclass transfer throws, in which case the error is
		// logged and false tells the source the drop failed.
		try {
			launchTransferNode(sourceComponent,category,draggedObject);
			return true;
		} catch (Exception e){
			logger.error(e);
			return false;
		}
	}
	
	public void onLinkActivated (String linkName) {
		// Only acts while an element is under edit; the container passed on may be null if that
		// element has no "id" user data.
		if (getCurrentElement()!=null){
			ObjGenericItemObsCont tmpCn = ((ObjGenericItemObsCont)getCurrentElement().getUserData("id"));
			launchUlkNode(tmpCn,linkName);
		}
	}
	
	
	@Override
	public void onLinkSelected(String linkName) {
		// Links are expected as "prefix;genId": for "show;17" linkParts[0] is "show" and
		// linkParts[1] is "17", and a link without a ';' leaves linkParts with one entry.
		String[] linkParts = linkName.split(";");
		Element parentNode = null;
		//element en cours d'edition, sinon noeud selectionne dans l'arbre
		if (getCurrentElement()!=null) 
			parentNode = getCurrentElement();
		else{
			// Falls back to the tree selection when no element is under edit, i.e. while the
			// overview tab is active.
			parentNode = ((A3DXMLTreeNode)getA3DXMLTreePanel().getJXMLTree().getLastSelectedPathComponent()).getElement();
		}
		// Takes the first element of any tag under the parent whose genId attribute equals the
		// link's id part.
		Element childNode =  (Element) A3DXMLUtils.getAllMatchingElementsByAttributeFromParentNode(parentNode,"genId",linkParts[1],"*").item(0);
		ObjGenericItemObsCont tmpCn = ((ObjGenericItemObsCont)childNode.getUserData("id"));
		// Links whose prefix is "fwd" or "back" (in any case) are navigation only and do not
		// update the tooltips.
		if (tmpCn!=null && !linkParts[0].equalsIgnoreCase("fwd") && !linkParts[0].equalsIgnoreCase("back")){
			String tooltipTxt = getObjectPopInfos(tmpCn);
			// The same HTML produced by getObjectPopInfos serves as the overview's tooltip after
			// stripMetaTag is applied, while the bottom panel gets a short line with the object's
			// type and name from A3DKnowledgeFactory.
			getA3DGenericBDCOverview().setToolTipText(OCUtils.stripMetaTag(tooltipTxt));
			getA3DToolTipPanel().setInfoText("<html><body><p>"+A3DKnowledgeFactory.getA3DKnowledgeFactory().getAction(linkParts[1]).typeOfObject()+" survolé(e) : "+A3DKnowledgeFactory.getA3DKnowledgeFactory().getAction(linkParts[1]).getGenericItemName()+"</p></body></html>");
		}
	}
	
	
	protected void removeNodeReferencesFromDocument(String baliseObject, String idAttrib, String idValue){
		// Searches the whole tree document for elements named baliseObject whose idAttrib equals
		// idValue, then walks the returned list detaching the found nodes from their parents; a
		// null result leaves the document as it was.
		NodeList resultsFound  = A3DXMLUtils.getAllMatchingElementsByAttribute(getA3DXMLTreePanel().getDocument(), idAttrib, idValue, baliseObject);
		if (resultsFound!=null){
			for (int i=0;i<resultsFound.getLength();i++){
				Node currentNode = resultsFound.item(i);
				currentNode.getParentNode().removeChild(currentNode);
			}
		}
	}

	
	/**
	 * Produces the HTML popup for an object: empty text when there is no matched object or no
	 * mapped document, the XSLT output otherwise, and a warning message if anything throws,
	 * including a null container.
	 */
	public String getObjectPopInfos(ObjGenericItemObsCont tmpCn){
		try {
			if (tmpCn.getMatchedObject()==null)
				return "";
			ObjBDC cObjBdc = (ObjBDC)tmpCn.getMatchedObject();
			Document fstDoc = cObjBdc.getFirstDocumentMapped();
			if (fstDoc==null){
				return "";
			} else{
				Source source = new DOMSource(fstDoc);
				StringWriter writer = new StringWriter();
				StreamResult result = new StreamResult(writer);
				// If the transformer could not be built it is null here, and the resulting
				// exception falls through to the warning message below.
				getbdcPopTransformer().transform(source, result);
				return writer.toString();
			}
		} catch (Exception e){
			logger.error(e);
		}
		return A3DUtils.generateHTMLMessage(getClass().getResource(ImgResources.I_WARNING),"Une erreur est intervenue dans la génération des propriétés de l'objet.");
	}
	
		
	
	/**
	 * Abstract methods implemented by the concrete panels
	 */
	protected abstract void toggleNodesVisibility();
	protected abstract void launchAddNewNode(Element parentNode);
	protected abstract void launchDelNode(Element selectedNode);
	protected abstract void launchDupNode(Element selectedNode);
	protected abstract void launchTransferNode(Object sourceComponent, String category, Object draggedObject);
	protected abstract void launchUlkNode (ObjGenericItemObsCont tmpCn, String linkName);
	
	
	protected boolean isDragInProgress(){
		return dragInProgress;
	}
	
	protected void setDragInProgress(boolean dragInProgress){
		this.dragInProgress=dragInProgress;		
	}
	
	protected Element getCurrentElement(){
		return currentElement;
	}
	
	protected Element getRootNodeOfObjects(){
		// The lookup is retried on each call until it succeeds: with no document yet, or no
		// element named rootNodeType, item(0) gives null and nothing is cached.
		if (rootNodeOfObjects==null){
			if (getA3DXMLTreePanel().getDocument()!=null)
				rootNodeOfObjects = (Element) A3DXMLUtils.getAllMatchingElements(getA3DXMLTreePanel().getDocument(),rootNodeType).item(0);
		}
		return rootNodeOfObjects;
	}
	
	protected List<Observer> getPannelObservers(){
		// Created on first use so subclasses and initInterfaces can add observers without null
		// checks.
		if (pannelObservers==null){
			pannelObservers = new ArrayList<Observer>();
		}
		return pannelObservers;
	}

	
	/**
	 * @return the transformer pour afficher les popinfos
	 */
	private Transformer getbdcPopTransformer(){
		String xsltName = ImgResources.htmlXSLTDescAction;
		try {
			// Built only once; a failure is printed and logged, leaves the field null, and the
			// next call tries again.
			if (bdcPopTransformer == null) {
				// Use the description action
				StreamSource stylesource = new StreamSource(getClass().getResource(xsltName).toString());
				bdcPopTransformer = TransformerFactory.newInstance().newTransformer(stylesource);
				// Output is HTML indented by two spaces; the indent-amount key is the Apache Xalan
				// extension property for JAXP transformers.
				bdcPopTransformer.setOutputProperty(OutputKeys.METHOD, "html");
				bdcPopTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
				bdcPopTransformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
				// The stylesheet receives the item and tip image locations as resource URLs in the
				// img_item and img_tip parameters.
				bdcPopTransformer.setParameter("img_item", getClass().getResource(ImgResources.I_ACTION).toString());
				bdcPopTransformer.setParameter("img_tip",  getClass().getResource(ImgResources.I_HELP_32x32).toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
		}
		return bdcPopTransformer;
	}
	
	
	/**
	 * This method initializes a3DTextLiveSearch	
	 * 	
	 * @return net.torlatix.component.A3DTextLiveSearch	
	 */
	protected A3DTextLiveSearch getA3DTextLiveSearch() {
		// Same lazy pattern as the other getters: created on first call and reused afterwards; if
		// construction throws, the error is logged, null is returned and a later call tries again.
		if (a3DTextLiveSearch == null) {
			try {
				a3DTextLiveSearch = new A3DTextLiveSearch();
				
			} catch (java.lang.Throwable e) {
				logger.error(e);
			}
		}
		return a3DTextLiveSearch;
	}

	/**
	 * This method initializes a3DActionsButtonsPanel	
	 * 	
	 * @return net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel	
	 */
	protected A3DActionsButtonsPanel getA3DActionsButtonsPanel() {
		if (a3DActionsButtonsPanel == null) {
			try {
				a3DActionsButtonsPanel = new A3DActionsButtonsPanel();
				// The last argument of each button matches a method name of the adapter built in
				// initInterfaces: new, delete and duplicate respectively.
				a3DActionsButtonsPanel.addNewJideActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortNew"), ImgResources.F_ADD, ImgResources.F_ADD_64x64,Resources.getString("net.torlatix.client.sadminv2.gestiondesdroits.Nouveau"),"onActionButtonNewEvent");
				a3DActionsButtonsPanel.addNewJideActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSupprimer"), ImgResources.F_DELETE, ImgResources.F_DELETE_64x64,Resources.getString("net.torlatix.client.sadminv2.gestiondesdroits.Supprimer"),"onActionButtonDelEvent");
				a3DActionsButtonsPanel.addNewJideActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortDupliquer"), ImgResources.F_DUPLICATE, ImgResources.F_DUPLICATE_64x64,Resources.getString("net.torlatix.client.sadminv2.gestiondesdroits.Dupliquer"),"onActionButtonDuplicateEvent");
			} catch (java.lang.Throwable e) {
				logger.error(e);
			}
		}
		return a3DActionsButtonsPanel;
	}

	/**
	 * This method initializes splitPanelContenu	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	protected JSplitPane getSplitPanelContenu() {
		if (splitPanelContenu == null) {
			try {
				splitPanelContenu = new JSplitPane();
				splitPanelContenu.setOneTouchExpandable(true);
				// Resize weight 0.3 gives the tree 30 percent of any extra width and the tabs 70
				// percent.
				splitPanelContenu.setResizeWeight(0.3);
				splitPanelContenu.setLeftComponent(getA3DXMLTreePanel());
				splitPanelContenu.setRightComponent(getTabbedPaneContenu());
			} catch (java.lang.Throwable e) {
				logger.error(e);
			}
		}
		return splitPanelContenu;
	}

	/**
	 * This method initializes a3DXMLTreePanel	
	 * 	
	 * @return net.torlatix.component.a3dxmltree.A3DXMLTreePanel	
	 */
	protected A3DXMLTreePanel getA3DXMLTreePanel() {
		if (a3DXMLTreePanel == null) {
			try {
				a3DXMLTreePanel = new A3DXMLTreePanel();
				// One-click load mode, drag-and-drop enabled with mode (1, 1), and the shared icon
				// map as renderer; tips are shown for "description" elements.
				a3DXMLTreePanel.setLoadMode(A3DXMLTreePanel.ONE_CLICK_MODE);	
				a3DXMLTreePanel.setDragAndDropMode(1, 1);
				a3DXMLTreePanel.setRendererMap(mapIcons);
				a3DXMLTreePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));	
				a3DXMLTreePanel.addBaliseToDisplayTips("description");
			} catch (java.lang.Throwable e) {
				logger.error(e);
			}
		}
		return a3DXMLTreePanel;
	}

	/**
	 * This method initializes a3DGenericBDCOverview	
	 * 	
	 * @return net.torlatix.bdc.graphics.A3DGenericBDCOverview	
	 */
	protected A3DGenericBDCOverview getA3DGenericBDCOverview() {
		if (a3DGenericBDCOverview == null) {
			try {
				a3DGenericBDCOverview = new A3DGenericBDCOverview();
				a3DGenericBDCOverview.setText("");
				a3DGenericBDCOverview.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));	
			} catch (java.lang.Throwable e) {
				logger.error(e);
			}
		}
		return a3DGenericBDCOverview;
	}

	/**
	 * This method initializes scrollPaneEdition	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	protected JScrollPane getScrollPaneEdition() {
		if (scrollPaneEdition == null) {
			try {
				scrollPaneEdition = new JScrollPane();
				scrollPaneEdition.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));	
				scrollPaneEdition.setViewportView(getA3DGenericBDCEdition());
			} catch (java.lang.Throwable e) {
				logger.error(e);
			}
		}
		return scrollPaneEdition;
	}

	/**
	 * This method initializes a3DGenericBDCEdition	
	 * 	
	 * @return net.torlatix.bdc.graphics.A3DGenericBDCEdition	
	 */
	protected A3DGenericBDCEdition getA3DGenericBDCEdition() {
		if (a3DGenericBDCEdition == null) {
			try {
				a3DGenericBDCEdition = new A3DGenericBDCEdition();
			} catch (java.lang.Throwable e) {
				logger.error(e);
			}
		}
		return a3DGenericBDCEdition;
	}

	/**
	 * This method initializes scrollPaneLiaison	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	protected JScrollPane getScrollPaneLiaison() {
		if (scrollPaneLiaison == null) {
			try {
				scrollPaneLiaison = new JScrollPane();
				scrollPaneLiaison.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));	
				scrollPaneLiaison.setViewportView(getA3DGenericEltCtxLinker());
			} catch (java.lang.Throwable e) {
				logger.error(e);
			}
		}
		return scrollPaneLiaison;
	}

	/**
	 * This method initializes a3DGenericEltCtxLinker	
	 * 	
	 * @return net.torlatix.bdc.graphics.A3DGenericEltCtxLinker	
	 */
	protected A3DGenericEltCtxLinker getA3DGenericEltCtxLinker() {
		if (a3DGenericEltCtxLinker == null) {
			try {
				a3DGenericEltCtxLinker = new A3DGenericEltCtxLinker();
			} catch (java.lang.Throwable e) {
				logger.error(e);
			}
		}
		return a3DGenericEltCtxLinker;
	}

	/**
	 * This method initializes tabbedPaneContenu	
	 * 	
	 * @return javax.swing.JTabbedPane	
	 */
	protected JTabbedPane getTabbedPaneContenu() {
		if (tabbedPaneContenu == null) {
			try {
				tabbedPaneContenu = new JTabbedPane();
				tabbedPaneContenu.addTab(Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCPanel.getTabbedPaneContenu.overview"), new ImageIcon(getClass().getResource(ImgResources.I_RESUME_32x32)), getA3DGenericBDCOverview(), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCPanel.getTabbedPaneContenu.overview"));
				tabbedPaneContenu.addTab(Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCPanel.getTabbedPaneContenu.edition"), new ImageIcon(getClass().getResource(ImgResources.I_EDITION_32x32)), getScrollPaneEdition(), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCPanel.getTabbedPaneContenu.edition"));
				// The linker tab is only added when the panel was built with objLinkerActivated
				// true; without it the tab pane holds the overview and edition tabs.
				if (objLinkerActivated)
					tabbedPaneContenu.addTab(Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCPanel.getTabbedPaneContenu.linker"), new ImageIcon(getClass().getResource(ImgResources.I_LINK_32x32)), getScrollPaneLiaison(), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCPanel.getTabbedPaneContenu.linker"));
				// Tab changes are caught on mouse release rather than through a change listener,
				// so switching tabs without the mouse does not update the edit state.
				tabbedPaneContenu.addMouseListener(new MouseAdapter(){
					public void mouseReleased(MouseEvent e){
						// Any tab other than overview (edition or linker) enters edit mode on the
						// current tree selection, e.g. clicking Edition with node N selected makes
						// N's element currentElement and enables OK.
						if (((JTabbedPane)e.getSource()).getSelectedComponent()!=getA3DGenericBDCOverview()){
							Object lastObj = getA3DXMLTreePanel().getJXMLTree().getLastSelectedPathComponent();
							if (lastObj!=null){
								currentElement=((A3DXMLTreeNode)lastObj).getElement();
								// This flag freezes onTreeNodeSelected's observer notification, so
								// selecting another tree node does not replace the object shown in
								// edition.
								setDragInProgress(true);							
							}
							getA3DValidationButtonsPanel().setOKButtonEnabled(true);
						} else{
							// Back on the overview tab, edit state is fully cleared and OK is
							// disabled, so onOkButtonEvent becomes a no-op.
							currentElement=null;
							setDragInProgress(false);
							getA3DValidationButtonsPanel().setOKButtonEnabled(false);
						}
						// Called on every tab release in either branch, so subclasses can show or
						// hide tree nodes according to the new state.
						toggleNodesVisibility();
					}
				});
			} catch (java.lang.Throwable e) {
				logger.error(e);
				e.printStackTrace();
			}
		}
		return tabbedPaneContenu;
	}


	/**
	 * This method initializes a3DValidationButtonsPanel	
	 * 	
	 * @return net.torlatix.component.A3DValidationButtonsPanel	
	 */
	protected A3DValidationButtonsPanel getA3DValidationButtonsPanel() {
		if (a3DValidationButtonsPanel == null) {
			try {
				a3DValidationButtonsPanel = new A3DValidationButtonsPanel();
				// Both buttons start disabled; OK is only enabled by the tab listener when a
				// non-overview tab is chosen.
				a3DValidationButtonsPanel.setCancelButtonEnabled(false);
				a3DValidationButtonsPanel.setOKButtonEnabled(false);
			} catch (java.lang.Throwable e) {
				logger.error(e);
			}
		}
		return a3DValidationButtonsPanel;
	}

	/**
	 * This method initializes a3DToolTipPanel	
	 * 	
	 * @return net.torlatix.component.A3DToolTipPanel	
	 */
	protected A3DToolTipPanel getA3DToolTipPanel() {
		if (a3DToolTipPanel == null) {
			try {
				a3DToolTipPanel = new A3DToolTipPanel();
				// Starts with the welcome help text; tree selection and link hovering later
				// replace it, and the preferred height of 34 pixels fits about one or two lines.
				a3DToolTipPanel.setInfoText(Resources.getString("net.torlatix.client.sadminv2.gestiondesdroits.aideAccueil"));
				a3DToolTipPanel.setPreferredSize(new Dimension(300, 34));
			} catch (java.lang.Throwable e) {
				logger.error(e);
			}
		}
		return a3DToolTipPanel;
	}
}
