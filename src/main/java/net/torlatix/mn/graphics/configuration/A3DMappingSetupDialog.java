/*
 * Lets the user pick, for each object type node in a tree, a set of requests and a set of mapping
 * files, and stores those choices in a shared XML parameters document. The request chooser sits in
 * the upper collapsible pane and the mapping-file table in the lower one; each widget is created
 * on first use and then reused. loadParameters fills both widgets for a node, first from the
 * choices last saved for it in this session and otherwise from the setup XML.
 * saveParametersIntoXml rewrites that node's GTP_OBJ_TEMPLATE element from the widgets and records
 * the choices for later reloads. saveCurrentNodeHistoric takes a per-node snapshot that
 * checkPendingModifications compares the widgets against.
 */
package net.torlatix.mn.graphics.configuration;

import com.jidesoft.pane.CollapsiblePane;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatRequestAndTableName;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.JRequestChose;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.RequestModel;
import net.torlatix.gtp.editors.editorrequete.dataType.RequestData;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectTypeNode;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.A3DTypeMappingFilesHierarchTable;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;
import net.torlatix.mn.graphics.configuration.objects.A3DEngineSetupHistory;
import net.torlatix.mn.graphics.configuration.requests.model.A3DMNRequestsTableModel;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class A3DMappingSetupDialog extends A3DGenericMNSetupDialog {
	
	private static final long serialVersionUID = 1412867789514595539L;
	/** The table to choose Requests. */
	private JRequestChose jLoadRequestTree = null;	
	/** The mapping files hierarchical table.  */
	private A3DTypeMappingFilesHierarchTable mappingHierarchicalTable = null;


	/**
	 * The constructor of this setup panel.
	 */
	public A3DMappingSetupDialog() {
		// The title is looked up under the class name followed by ".title", and the desktop frame
		// is passed as owner.
		super(	DeskTopFrame.getInstance(),Resources.getString(A3DMappingSetupDialog.class.getName() + ".title"),true);
		
	}

	@Override
	protected void cleanComponentSelectionValues() {
		// Passing null to both widgets clears the chosen requests and the map-file preselection.
		getjLoadRequestTree().setRequestList(null);
		
		getMappingHierarchicalTable().setIdsToSelect(null);
	}

	@Override
	protected void saveCurrentNodeHistoric(A3DXMLTreeNode cNode) {
		// The snapshot is keyed by the tree node and is what checkPendingModifications later
		// compares against.
		getMapTreeNodeHistoric().put(
				cNode,
				new A3DEngineSetupHistory(
						getjLoadRequestTree().getRequestList(), 
						getMappingHierarchicalTable().getFinalMapContainerSelected()));		
	}

	@Override
	protected boolean checkPendingModifications(A3DXMLTreeNode cNode) {
		boolean res = false;
		
		// A node with no snapshot never reports pending modifications.
		A3DEngineSetupHistory history = getMapTreeNodeHistoric().get(cNode);
		if (history != null) {
			List<EtatRequestAndTableName> lstReqSaved = getjLoadRequestTree().getRequestList();
			// The request lists count as equal when the current list holds every saved request and
			// both sizes match. For example, saved [A, B] against current [B, A] is equal, but
			// saved [A, B] against current [A, A] is not, because [A, A] lacks B. Any difference
			// returns true at once.
			if (!(res = lstReqSaved.containsAll(history.getLstReqSaved()) 
					&& lstReqSaved.size() == history.getLstReqSaved().size())) {
				return true;
			}
			// Check the map files
			res = false;
			Collection<DocumentMapFileContainer> lstMapFileId = getMappingHierarchicalTable().getFinalMapContainerSelected();
			if(lstMapFileId!=null){
				// The map files count as changed when the current selection lacks a saved
				// container or the sizes differ. A null current selection counts as unchanged.
				res = (!lstMapFileId.containsAll(history.getLstMapFiles()) 
						|| lstMapFileId.size() != history.getLstMapFiles().size()) && !(lstMapFileId.isEmpty() && history.getLstMapFiles().isEmpty());
			}
		}
		return res;
	}

	@Override
	protected void loadParameters(IGTPObjectTypeNode cObjType) {
		// Parameters are only loaded while the dialog is in the NORMAL state.
		if (currentSetupState == SetupState.NORMAL) {
			// The lookup is keyed by the view-type panel's selected node, not by cObjType.
			A3DEngineSetupHistory willingParameters = getMapTreeNodeWillingParameters().get(getViewTypePanel().getSelectedNode());
			if (willingParameters != null) {
				getjLoadRequestTree().setRequestList(willingParameters.getLstReqSaved());
				// Set the map files to display
				List<String> lstMapFilesIds = new ArrayList<>();
				// The table preselects by file id, so each saved container is reduced to its id
				// attribute.
				for (DocumentMapFileContainer cCtn : willingParameters.getLstMapFiles() ) {
					lstMapFilesIds.add(cCtn.getAttValueFileId());
				}
				getMappingHierarchicalTable().setIdsToSelect(lstMapFilesIds);
			} else if (getRpDataConf() != null) {
		
				
				// Get affected requests from existing setup data
				List<String> lstReqIds = getRpDataConf().getIdsFromSetupXml(getXmlParameters(), cObjType.getContenu().getId(),"GTP_REQUETE_V2","REQUETE_V2_NUM_ID");
				List<EtatRequestAndTableName> selectableItems = null;
				if (A3DUtils.collectionNotNullOrEmpty(lstReqIds)) {
					// Load matching requests
					List<IGTPRequest> lstReq = getRpDataConf().getFilteredRequests(lstReqIds);
					// Feed info to selectable items
					if (A3DUtils.collectionNotNullOrEmpty(lstReq)) {
						selectableItems = new ArrayList<>();
						for (IGTPRequest cReq : lstReq) {
							// Each entry gets the request id, an empty second field and the
							// request name.
							selectableItems.add(new EtatRequestAndTableName(Integer.valueOf(cReq.getId()), "",cReq.getName()));
						}
						// When no ids are found or no requests match, the request list is left as
						// it was.
						getjLoadRequestTree().setRequestList(selectableItems);
					}
				}
								
				// Get affected Map files from existing setup data
				List<String> lstMapFilesIds = getRpDataConf().getIdsFromSetupXml(getXmlParameters(), cObjType.getContenu().getId(),"MAP_FILE","MAP_FILE_ATT_ID");
				if (A3DUtils.collectionNotNullOrEmpty(lstMapFilesIds)) {
					// Same reading of the setup XML for MAP_FILE_ATT_ID, which is written for each
					// map file on save.
					getMappingHierarchicalTable().setIdsToSelect(lstMapFilesIds);
					
				}
			} else {
				// Reached when there is neither a saved snapshot nor setup data to read from.
				JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), 
						Resources.getString("net.torlatix.mn.graphics.configuration.parametragerp.absent"), 
						Resources.getString("net.torlatix.mn.graphics.configuration.parametrage.absent.title"), 
						JOptionPane.ERROR_MESSAGE);
				
			}
		}
	}

	@Override
	protected Document saveParametersIntoXml(A3DXMLTreeNode nSel) {
		// Set new parameters on the ViewType node
		if (nSel != null && nSel.isChecked()) {
			List<EtatRequestAndTableName> lstReqSaved = getjLoadRequestTree().getRequestList();
			Collection<DocumentMapFileContainer> lstMapChecked = getMappingHierarchicalTable().getFinalMapContainerSelected();
			// Set object def node related new data
			IGTPObjectTypeNode curNode = (IGTPObjectTypeNode) nSel.getUserData().getMatchedObject();	
			Element viewTypeNodeXmlNode = null;
			// Finds every GTP_OBJ_TEMPLATE element whose OBJ_TEMPLATE_NUM_ID equals the object
			// type's id.
			NodeList xmlNodes = A3DXMLUtils.getAllMatchingElementsByAttribute(
					getXmlParameters(), "OBJ_TEMPLATE_NUM_ID", 
					curNode.getContenu().getId(), 
					"GTP_OBJ_TEMPLATE");
			// A non-null result means an existing element is reused; only a null result creates a
			// new one.
			boolean creationStateDone = xmlNodes != null;
			if (creationStateDone) {
				// When several template elements match one object type, all but the first are
				// removed.
				if (xmlNodes.getLength() > 1) {
					// The loop walks backwards so the items still to visit keep their index
					// whether or not the NodeList shrinks as elements are removed.
					for (int i = xmlNodes.getLength() - 1; i > 0; i--) {
						// Each element is removed from its own parent.
						xmlNodes.item(i).getParentNode().removeChild(xmlNodes.item(i));
					}					
				}
				// The remaining match is reused in place. It is emptied first so the rewritten
				// children replace the old ones instead of piling up.
				viewTypeNodeXmlNode = (Element) xmlNodes.item(0);
				
				// Clean children now
				while (viewTypeNodeXmlNode.hasChildNodes() ) {
					viewTypeNodeXmlNode.removeChild(viewTypeNodeXmlNode.getLastChild());
				}
			} else {
				// The new element is attached to the document only after its children are added.
				viewTypeNodeXmlNode = getXmlParameters().createElement("GTP_OBJ_TEMPLATE");
				viewTypeNodeXmlNode.setAttribute("OBJ_TEMPLATE_NUM_ID", curNode.getContenu().getId());
			}

			// Populate with requests
			for (EtatRequestAndTableName cEtatReq : lstReqSaved) {
				Element paramReqNode = getXmlParameters().createElement("GTP_REQUETE_V2");
				// One GTP_REQUETE_V2 child per chosen request, holding only the request id.
				paramReqNode.setAttribute("REQUETE_V2_NUM_ID", String.valueOf(cEtatReq.getIdRequest()));
				viewTypeNodeXmlNode.appendChild(paramReqNode);
			}
			
			// Populate with map files
			for (DocumentMapFileContainer cMapFile : lstMapChecked) {
				Element paramMapNode = getXmlParameters().createElement("MAP_FILE");
				// Each map file child keeps its id, source type, name and upload date as text
				// attributes.
				paramMapNode.setAttribute("MAP_FILE_ATT_ID", String.valueOf(cMapFile.getAttValueFileId()));
				paramMapNode.setAttribute("MAP_FILE_TYPE", cMapFile.getDocumentSrcType().toString());
				paramMapNode.setAttribute("MAP_FILE_NAME", String.valueOf(cMapFile.getFileName()));
				paramMapNode.setAttribute("MAP_FILE_UPLOADDATE", String.valueOf(cMapFile.getUploadDate()));
				viewTypeNodeXmlNode.appendChild(paramMapNode);
			}
			
			if (!creationStateDone) {
				// New elements go under the document's first child, which serves as the root.
				getXmlParameters().getFirstChild().appendChild(viewTypeNodeXmlNode);
			} else {
				if (viewTypeNodeXmlNode.getChildNodes().getLength() == 0) {
					// A reused element left with no requests and no map files is removed, so the
					// object type drops out of the XML.
					getXmlParameters().getFirstChild().removeChild(viewTypeNodeXmlNode);
				}
			}
			
			// Record the setup state
			getMapTreeNodeWillingParameters().put(nSel, 
					new A3DEngineSetupHistory(
							lstReqSaved, 
							lstMapChecked
							));
				
		}
				
		// return what ever the case
		return getXmlParameters();
	}

	@Override
	protected void setRightSideEnabled(boolean enabled) {
		// Both widgets are switched together.
		getjLoadRequestTree().setEnabled(enabled);
		getMappingHierarchicalTable().setEnabled(enabled);
		
	}

	/**
	 * This method initializes jLoadRequestTree. It is used to choose the
	 * requests.
	 * 
	 * @return the request chooser
	 */
	private JRequestChose getjLoadRequestTree() {
		if (jLoadRequestTree == null) {
			// The chooser is built once, for the current workspace id, as an anonymous subclass
			// that changes its table model, toolbar and add behaviour.
			jLoadRequestTree = new JRequestChose(
					Integer.valueOf(DeskTopFrame.getCurrentWorkspace().getId()),
					new JImageIconList()) {

				private static final long serialVersionUID = 1L;

				@Override
				protected RequestModel getTableModel() {
					// Puts an A3DMNRequestsTableModel in the inherited tableModel field on first
					// use, in place of the default model.
					if (tableModel == null) {
						tableModel = new A3DMNRequestsTableModel();
					}
					return tableModel;
				}

				@Override
				public JToolBar getToolBar() {
					JToolBar res = super.getToolBar();
					// The edit button is hidden every time the toolbar is fetched.
					buttonEditRequest.setVisible(false);
					return res;
				}

				@Override
				protected String getDeletionDialogTitle() {
					return "Suppression de la requête";
				}

				@Override
				protected void manageNewButtonClic() {
					// The modification time is stamped before the request is added. Only a
					// RequestData selection is added, with its name used for both text fields.
					lastModificationTime = Calendar.getInstance().getTimeInMillis();
					Object currentElem = getRequestTree().getSelectedElement();
					if (currentElem instanceof RequestData) {
						RequestData currentRequestData = (RequestData) currentElem;
						getTableModel().addRequest(new EtatRequestAndTableName(currentRequestData.getId(), currentRequestData.getName(), currentRequestData.getName()));
						currentRequestData.getName();
					}
				}

				@Override
				public void changeTableName(int indRow, int indCol) {
					
				}

				@Override
				public void setEnabled(boolean enabled) {
					super.setEnabled(enabled);
					// Disabling hides the request table and turns off the three buttons. Enabling
					// shows the table again but does not re-enable the buttons.
					getTableChoseRequest().setVisible(enabled);
					if (!enabled) {
						buttonAddRequest.setEnabled(enabled);
						buttonEditRequest.setEnabled(enabled);
						buttonRemoveRequest.setEnabled(enabled);
					}
				}
				
				
				
				
			};
		}
		return jLoadRequestTree;
	}

	private A3DTypeMappingFilesHierarchTable getMappingHierarchicalTable() {
		if (mappingHierarchicalTable == null) {
			// Built on first use and shared by the lower pane and the save, load and compare
			// logic.
			mappingHierarchicalTable = new A3DTypeMappingFilesHierarchTable();
			
		}
		return mappingHierarchicalTable;
	}

	@Override
	protected CollapsiblePane getLowerCollapsePane() {
		// The lower pane is built once with the mapping table as its content, and the dialog
		// listens to its collapse events.
		if (lowerCollapsePane == null) {
			
			// Create the collapsePane
			lowerCollapsePane = new CollapsiblePane(Resources.getString(A3DMappingSetupDialog.class.getName() + ".mapFilesPanel"), ImgResources.getImageIcon(ImgResources.F_ADD_OBJ_TYPE_IN_VIEW_TYPE_48x48));
		    
			// Add the tool page
			lowerCollapsePane.setContentPane(getMappingHierarchicalTable());
		    lowerCollapsePane.setContentAreaFilled(true);
		    lowerCollapsePane.addCollapsiblePaneListener(this);
		}
		
		return lowerCollapsePane;
	}

	@Override
	protected CollapsiblePane getUpperCollapsePane() {
		// The upper pane is built once with the request chooser as its content, and the dialog
		// listens to it in the same way.
		if (upperCollapsePane == null) {
			// Create the collapsePane
			upperCollapsePane = new CollapsiblePane(Resources.getString(A3DMappingSetupDialog.class.getName() + ".reqPanel"), ImgResources.getImageIcon(ImgResources.F_ADD_OBJ_TYPE_IN_VIEW_TYPE_48x48));
		    
			// Add the tool page
			upperCollapsePane.setContentPane(getjLoadRequestTree());
			upperCollapsePane.setContentAreaFilled(true);
		    upperCollapsePane.addCollapsiblePaneListener(this);
		}
		
		return upperCollapsePane;
	}

}
