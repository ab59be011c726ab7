/*
 * A modal dialog that lets the user pick, for the object type selected in the inherited view-type
 * tree, which attribute types are drawn as 3D text and with which font and color. XML setup comes
 * from the workspace configuration. loadParameters parses the matching GTP_OBJ_TEMPLATE element
 * into a per-node "parsed" history and checks those attributes in the attribute tree. Checkbox,
 * font and color edits reach the manage* handlers through the editor adapter; they copy the parsed
 * state into a "willing" history and change only that copy. getColumnObject renders
 * willing-then-parsed values, checkPendingModifications compares willing against the historic
 * baseline, and saveParametersIntoXml writes willing back into the document.
 */
package net.torlatix.mn.graphics.configuration;

import com.jidesoft.combobox.ColorComboBox;
import com.jidesoft.combobox.FontComboBox;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideSplitPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeTableEditorAllowedEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DXMLTreeColumnData;
import net.torlatix.component.a3dxmltree.model.row.A3DXMLTreeExpandableRow;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLGenericTreeTableCellRenderer;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableRenderingConfiguration;
import net.torlatix.core.GMAOMNDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.attributs.A3DXMLTreeTableAttributTypePanel;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectTypeNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.jme_engine.jmeui.objects.A3DEngineTextData;
import net.torlatix.mn.graphics.configuration.fontpanel.renderer.A3DFontColorTableCellRenderer;
import net.torlatix.mn.graphics.configuration.fontpanel.renderer.A3DFontNameTableCellRenderer;
import net.torlatix.mn.graphics.configuration.objects.A3DEngineSetupHistory;
import net.torlatix.mn.objects.setting.MaquetteNumeriqueConfiguration;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * This dialog enables user to parameter 3d engine text
 * 
 *
 */
public class A3DEngine3DTextSetupDialog extends A3DGenericMNSetupDialog implements IA3DXMLTreeColumnData, A3DXMLTreeTableEditorAllowedEvent{
	
	private static final long serialVersionUID = -5507238897016641931L;

	/**
	 * Right-hand tree table listing the attribute types available for the selected object type;
	 * built on first use by getAttributeTypePanel.
	 */
	private A3DXMLTreeTableAttributTypePanel attributeTypePanel;
	/**
	 * Relays checkbox, font and color edits from the attribute tree to the manage* handlers;
	 * created once and shared by the panel's rendering configuration.
	 */
	private A3DXMLTreeEditorAdapter attTypeTreeEditorAdapter;
	/**
	 * Setup read from XML for each view-tree node, cached so a node is parsed at most once; edits
	 * never touch these entries and work on copies kept in the willing map.
	 */
	private Map<A3DXMLTreeNode, A3DEngineSetupHistory> mapTreeNodeParsedParameters;
	/**
	 * Resolves the attribute-type ids stored in the XML into attribute type objects during
	 * parsing.
	 */
	private IGTPDataManager gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
	/**
	 * Cached configuration, filled on the first call to getMnDataConf.
	 */
	private MaquetteNumeriqueConfiguration mnDataConf;
	
	/**
	 * Constructor
	 */
	public A3DEngine3DTextSetupDialog(){
		// Owned by the desktop frame and modal, so the rest of the desktop waits until the dialog
		// closes.
		super(DeskTopFrame.getInstance(), Resources.getString("net.torlatix.mn.graphics.configuration.A3DEngine3DTextSetupDialog.title"), true);
		// The XML setup is taken from the configuration only when getRpDataConf is non-null;
		// otherwise xmlParameters keeps whatever the base class holds.
		if(getRpDataConf() != null){
			this.xmlParameters = getMnDataConf().getXmlEngine3DTextSetup();
		}
	}
	
	
	/**
	 * Return the MN Data Configuration
	 * @return MaquetteNumeriqueConfiguration
	 */
	protected MaquetteNumeriqueConfiguration getMnDataConf(){
		// Looked up once by the current workspace id; later calls reuse that configuration.
		if(mnDataConf == null){
			mnDataConf = GMAOMNDataManager.getMNDataManager().getMaquetteNumeriqueConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return mnDataConf;
	}
	
	
	/* (non-Javadoc)
	 * @see net.torlatix.mn.graphics.configuration.A3DGenericMNSetupDialog#initUi()
	 */
	@Override
	protected void initUi(){
		setPreferredSize(new Dimension(800, 600));
		setLayout(new GridBagLayout());		
		
		// Split pane fills the first grid row and takes all extra space; the validation buttons
		// sit in the row below and only stretch horizontally.
		add(getCentralVerticalSplitPane(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 2, 0, 1, 1.0, 1.0));
		add(getA3dValidationButtonsPanel(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 2, 1.0, 0.0));
		
		// loadParameters restores saved check marks only in the NORMAL state.
		currentSetupState = A3DGenericMNSetupDialog.SetupState.NORMAL;
		loadViewTypeData();
		// The attribute tree starts disabled.
		setRightSideEnabled(false);
		
		pack();
		setLocationRelativeTo(getOwner());
	}
	
	

	@Override
	protected void setRightSideEnabled(boolean enabled) {
		// Repaint so the enabled state shows at once.
		getAttributeTypePanel().setIA3DTreePanelEnabled(enabled);
		getAttributeTypePanel().repaintPanel();
	}


	@Override
	protected void cleanComponentSelectionValues() {
		// Clears every check mark in the attribute tree, leaving the stored histories untouched.
		this.getAttributeTypePanel().uncheckOpenedTreeNodes();
	}


	@Override
	protected void saveCurrentNodeHistoric(A3DXMLTreeNode cNode) {
		// The baseline is the parsed object itself, so it is null for a node whose XML was never
		// parsed, and checkPendingModifications then reports no change.
		getMapTreeNodeHistoric().put(cNode, getMapTreeNodeParsedParameters().get(cNode));		
	}
	

	@Override
	protected boolean checkPendingModifications(A3DXMLTreeNode cNode) {
		
		// Returns true only when both a willing and a historic setup exist and differ; if either
		// is missing the answer is false. The lists match when they contain each other and have
		// equal size. Fonts are walked from the willing side only: an attribute whose font entry
		// is absent from the baseline, or whose entry is not equal to it, counts as a change.
		// Example: baseline draws A in Arial 10 black and the user sets A to red, so the A entries
		// differ and the result is true.
		boolean res = false;
		A3DEngineSetupHistory modified = getMapTreeNodeWillingParameters().get(cNode);
		A3DEngineSetupHistory history = getMapTreeNodeHistoric().get(cNode);
		if(modified != null && history != null){
			boolean sameList = modified.getLstAttributeTypeToDraw().containsAll(history.getLstAttributeTypeToDraw()) && modified.getLstAttributeTypeToDraw().size() == history.getLstAttributeTypeToDraw().size();
			boolean sameFonts = true;
			for(Map.Entry<IGTPAttributeType, A3DEngineTextData> cEntry : modified.getPoliceSetupPerAttributeType().entrySet()){
				A3DEngineTextData oldData = history.getPoliceSetupPerAttributeType().get(cEntry.getKey());
				if(oldData == null){
					sameFonts = false;
					break;
				}
				else if(!cEntry.getValue().equals(oldData)){
					sameFonts = false;
					break;
				}
			}
			res = !sameFonts || !sameList;
		}
		
		return res;
	}

	

	/**
	 * Build the {@link A3DEngineTextData} from xml node
	 * @param cAttributType the IGTPAttributeType that font are to be set
	 * @param fontXmlNodes the xml nodes containing font attributes set
	 * @param nHistory the history receiving the font set up
	 */
	private void extractAttTypeFontSetup(IGTPAttributeType cAttributType, NodeList fontXmlNodes, A3DEngineSetupHistory nHistory){
		// A font is read only when exactly one FONT element is found under the attribute element;
		// zero or several leave no entry, and the table then shows the default font.
		if(fontXmlNodes != null && fontXmlNodes.getLength() == 1){
			Element cFontNode = (Element) fontXmlNodes.item(0);
			String fontName = cFontNode.getAttribute("FONT_NAME");
			// Missing attributes fall back to Arial, size 10 and style 0 (Font.PLAIN); a
			// non-numeric size or style makes parseInt throw NumberFormatException, which is not
			// caught here.
			fontName = (A3DStringUtils.stringNotNullOrEmpty(fontName))? fontName : "Arial";
			String fontSize = cFontNode.getAttribute("FONT_SIZE");
			fontSize = (A3DStringUtils.stringNotNullOrEmpty(fontSize))? fontSize : "10";
			String fontStyle = cFontNode.getAttribute("FONT_STYLE");
			fontStyle = (A3DStringUtils.stringNotNullOrEmpty(fontStyle))? fontStyle : "0";
			
			Font cFont = new Font(fontName, Integer.parseInt(fontStyle), Integer.parseInt(fontSize));
			String fontColor = cFontNode.getAttribute("FONT_COLOR");
			// The color is stored as the int from Color.getRGB; new Color(int) ignores the alpha
			// byte and gives an opaque color, so red saved as -65536 reloads as red.
			Color cFontColor = (A3DStringUtils.stringNotNullOrEmpty(fontColor))? new Color(Integer.parseInt(fontColor)) : Color.BLACK; 
			A3DEngineTextData fontData = new A3DEngineTextData(cFont, cFontColor);
			nHistory.getPoliceSetupPerAttributeType().put(cAttributType, fontData);
			
		}		
	}
	
	/**
	 * Parse the xml data and initialize tree form user choices
	 * @param selectedNode the selected node
	 * @param cObjElement the xml data
	 */
	private void extractXmlData(A3DXMLTreeNode selectedNode, Element cObjElement, A3DEngineSetupHistory nHistory) {
		// A set, so repeated GTP_ATT_TEMPLATE elements for the same id collapse into one entry.
		Collection<IGTPAttributeType> lstCheckedAttType = new HashSet<IGTPAttributeType>();
		// getElementsByTagName searches all descendants, not only direct children.
		NodeList allAttChecked = cObjElement.getElementsByTagName("GTP_ATT_TEMPLATE");
		if(allAttChecked != null){
			IGTPAttributeType cAttributType = null;
			Element cElement = null;
			for (int i = 0; i < allAttChecked.getLength(); i++){
				cElement = (Element)allAttChecked.item(i);
				String id = cElement.getAttribute("ATT_TEMPLATE_NUM_ID");
				// An id that no longer resolves to an attribute type is skipped.
				cAttributType = gtpDataManager.getAttributeType(id);
				if(cAttributType != null){
					lstCheckedAttType.add(cAttributType); // add attributes to draw set up
					extractAttTypeFontSetup(cAttributType, cElement.getElementsByTagName("FONT"), nHistory); // parsing font set up
				}
			}
		}
		// Always set, possibly empty, so a parsed history never lacks a list.
		nHistory.setLstAttributeTypeToDraw(lstCheckedAttType);
		
	}

	/* (non-Javadoc)
	 * @see net.torlatix.mn.graphics.configuration.A3DGenericMNSetupDialog#loadParameters(net.torlatix.gtp2.interfaces.nodes.IGTPObjectTypeNode)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void loadParameters(IGTPObjectTypeNode cObjType) {
		IGTPObjectType selectedObjectType = (IGTPObjectType)cObjType.getContenu();
		
		// The attribute document is rebuilt on every selection and filled with the attribute types
		// available for this object type before it is installed, sorted and expanded.
		Document attXml = getAttributeTypePanel().buildDocument();
		
		GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadAvaibleAttributeTypes(attXml, selectedObjectType, false);
		
		getAttributeTypePanel().setDocument(attXml);	
		
		getAttributeTypePanel().getTreeTable().sortColumn(0);
		getAttributeTypePanel().getTreeTable().expandAll();
		
		// In any other state the tree is reloaded without restoring check marks.
		if(currentSetupState == A3DGenericMNSetupDialog.SetupState.NORMAL){
			A3DXMLTreeNode selectedNode = getViewTypePanel().getSelectedNode();
			// Priority order: unsaved edits, then the cached parse, then a fresh parse of the XML.
			A3DEngineSetupHistory willingParameters = getMapTreeNodeWillingParameters().get(selectedNode);
			if(willingParameters == null){
				A3DEngineSetupHistory parsedParameters = getMapTreeNodeParsedParameters().get(selectedNode);
				if(parsedParameters == null){
					// parse data
					if(getRpDataConf() != null && getXmlParameters() != null){
						NodeList xmlNodes = A3DXMLUtils.getAllMatchingElementsByAttribute(getXmlParameters(), "OBJ_TEMPLATE_NUM_ID", selectedObjectType.getId(), "GTP_OBJ_TEMPLATE");
						// Only a single matching template element is parsed; zero or several leave
						// no cached entry, and the node is then shown with nothing checked.
						if(xmlNodes!=null && xmlNodes.getLength()==1){
							A3DEngineSetupHistory nHistory = new A3DEngineSetupHistory();	
							extractXmlData(selectedNode, (Element)xmlNodes.item(0), nHistory);
							getMapTreeNodeParsedParameters().put(selectedNode, nHistory);
						}
						
					}else{
						//RP Parameter doesn't exist.
						JOptionPane.showMessageDialog(net.torlatix.desktop.desktopframe.graphics.DeskTopFrame.getDesk(), Resources.getString("net.torlatix.mn.graphics.configuration.parametragerp.absent"), Resources.getString("net.torlatix.mn.graphics.configuration.parametrage.absent.title"), JOptionPane.ERROR_MESSAGE);
		            }
				}
				// Still null when nothing could be parsed; the check-mark step below is then
				// skipped.
				willingParameters = getMapTreeNodeParsedParameters().get(selectedNode);
			}
			
			if(willingParameters != null){
				Collection<IGTPAttributeType> attToCheck = willingParameters.getLstAttributeTypeToDraw();
				for (IGTPAttributeType cAttType : attToCheck) {
					// The panel's own document identifies attribute elements by an "id" attribute,
					// unlike the ATT_TEMPLATE_NUM_ID used in the stored setup.
					getAttributeTypePanel().checkSelectionOpenedNode(A3DXMLUtils.getAllMatchingElementsByAttribute(getAttributeTypePanel().getDocument(), "id", cAttType.getId(), "GTP_ATT_TEMPLATE"));	
				}
			}
			
		}
		
		// Column widths are refit after the content changes.
		TableUtils.autoResizeAllColumns(getAttributeTypePanel().getTreeTable(), true);		
	}
	
	
	
	
	/**
	 * The specific handler when attribute verification state changed
	 * @param cAttributeNode the attribute type node
	 * @param state the new check state
	 */
	private void manageAttributeCheckChanged(A3DXMLTreeNode cAttributeNode, int state){
		
		// Only rows backed by an attribute type node are handled; the root and any other rows are
		// ignored.
		if(cAttributeNode.getUserData()!=null && cAttributeNode.getUserData().getContentObject()!=null && cAttributeNode.getUserData().getMatchedClass() == IGTPAttributeTypeNode.class){
			A3DXMLTreeNode objTypeNode = getViewTypePanel().getSelectedNode();
			IGTPAttributeType tAttType = (IGTPAttributeType)cAttributeNode.getUserData().getContentObject();			
			A3DEngineSetupHistory parsedParams = getMapTreeNodeParsedParameters().get(objTypeNode);
			A3DEngineSetupHistory willingParams = getMapTreeNodeWillingParameters().get(objTypeNode);
			// On the first edit for this object type, willing is seeded from copies of the parsed
			// font map and attribute list. The parsed history therefore stays the baseline that
			// checkPendingModifications compares against.
			if(willingParams == null){
				willingParams = new A3DEngineSetupHistory();
				
				// initialize map model with font data
				Map<IGTPAttributeType, A3DEngineTextData> parsedFontMap = (parsedParams != null)? parsedParams.getPoliceSetupPerAttributeType() : null;
				if(A3DUtils.mapNotNullOrEmpty(parsedFontMap)){
					// The map is copied shallowly; the text-data values are shared, but the
					// handlers below replace entries with new objects instead of changing them.
					willingParams.setPoliceSetupPerAttributeType(new HashMap<IGTPAttributeType, A3DEngineTextData>(parsedFontMap));
				}
				
				// initialize attributes to display model
				if(parsedParams != null){
					willingParams.getLstAttributeTypeToDraw().addAll(parsedParams.getLstAttributeTypeToDraw());
				}

				getMapTreeNodeWillingParameters().put(objTypeNode, willingParams);
			}
			
			// State 1 means checked and any other value unchecks. Checking keeps an existing font,
			// or gives Arial plain 10 black when there is none.
			if(state == Integer.parseInt("1")){
				
				willingParams.getLstAttributeTypeToDraw().add(tAttType);
				A3DEngineTextData fontData = willingParams.getPoliceSetupPerAttributeType().get(tAttType); 
				if(fontData == null){
					fontData = new A3DEngineTextData(new Font("Arial", Integer.parseInt("0"), Integer.parseInt("10")), Color.black);
					willingParams.getPoliceSetupPerAttributeType().put(tAttType,fontData );
				}
				
			}
			else{
				// Unchecking drops the font too, so checking the row again starts from the default
				// font.
				willingParams.getLstAttributeTypeToDraw().remove(tAttType);
				willingParams.getPoliceSetupPerAttributeType().remove(tAttType);
			}			
			
			// The tree node keeps its own checked value, which saveParametersIntoXml and
			// isEditionAllowed read.
			cAttributeNode.setCheckedValue(state);
			
			getAttributeTypePanel().repaintPanel();
			TableUtils.autoResizeAllColumns(getAttributeTypePanel().getTreeTable(), true);
		}
		
	}
	
	/**
	 * The handler when font value changed
	 * @param cAttributeNode the attribute type
	 * @param nFontSetup the new font set up
	 */
	private void manageFontSetupChanged(A3DXMLTreeNode cAttributeNode, Font nFontSetup){
		// Editing a font first marks the row checked, which also creates the willing entry and a
		// default font. The null branches below are fallbacks for rows that are not attribute
		// rows.
		manageAttributeCheckChanged(cAttributeNode, 1);
		
		if(cAttributeNode.getUserData()!=null && cAttributeNode.getUserData().getContentObject()!=null && cAttributeNode.getUserData().getMatchedClass() == IGTPAttributeTypeNode.class){
			A3DXMLTreeNode objTypeNode = getViewTypePanel().getSelectedNode();
			IGTPAttributeType tAttType = (IGTPAttributeType)cAttributeNode.getUserData().getContentObject();			
			A3DEngineSetupHistory willingParams = getMapTreeNodeWillingParameters().get(objTypeNode);
			
			if(willingParams == null){
				willingParams = new A3DEngineSetupHistory();
				getMapTreeNodeWillingParameters().put(objTypeNode, willingParams);
			}
			
			A3DEngineTextData textFontData = willingParams.getPoliceSetupPerAttributeType().get(tAttType);
			if(textFontData == null){
				textFontData = new A3DEngineTextData(nFontSetup,  Color.BLACK);
				willingParams.getPoliceSetupPerAttributeType().put(tAttType, textFontData);
			}
			else{
				// The entry is replaced with a new object that keeps the old color rather than
				// being changed in place, so the shared parsed value stays intact.
				willingParams.getPoliceSetupPerAttributeType().put(tAttType, new A3DEngineTextData(nFontSetup, textFontData.getColor()));
			}
			
		}
		
	}
	
	/**
	 * The handler when color value changed
	 * @param cAttributeNode the attribute type
	 * @param nColor the new color set up
	 */
	private void manageColorSetupChanged(A3DXMLTreeNode cAttributeNode, Color nColor){
		// As with fonts, a color edit first marks the row checked.
		manageAttributeCheckChanged(cAttributeNode, 1);
		
		if(cAttributeNode.getUserData()!=null && cAttributeNode.getUserData().getContentObject()!=null && cAttributeNode.getUserData().getMatchedClass() == IGTPAttributeTypeNode.class){
			IGTPAttributeType tAttType = (IGTPAttributeType)cAttributeNode.getUserData().getContentObject();
			A3DXMLTreeNode objTypeNode = getViewTypePanel().getSelectedNode();
			A3DEngineSetupHistory willingParams = getMapTreeNodeWillingParameters().get(objTypeNode);
			
			if(willingParams == null){
				willingParams = new A3DEngineSetupHistory();
				getMapTreeNodeWillingParameters().put(objTypeNode, willingParams);
			}
			
			A3DEngineTextData textFontData = willingParams.getPoliceSetupPerAttributeType().get(tAttType);
			
			if(textFontData == null){
				textFontData = new A3DEngineTextData(new Font("Arial", Integer.parseInt("0"), Integer.parseInt("10")),  nColor);
				willingParams.getPoliceSetupPerAttributeType().put(tAttType, textFontData);
			}
			else{
				// The entry is replaced, keeping the existing font with the new color.
				willingParams.getPoliceSetupPerAttributeType().put(tAttType, new A3DEngineTextData(textFontData.getPolice(), nColor));
			}
			
		}
		
	}

	
	
	/**
	 * Build the xml document using the data set up by user
	 * @param nSel the selected view type
	 */
	@Override
	protected Document saveParametersIntoXml(A3DXMLTreeNode nSel){
		
		// Only a checked view-type node is written; otherwise the document is returned unchanged.
		if(nSel!=null && nSel.isChecked()){
			IGTPObjectTypeNode curNode = (IGTPObjectTypeNode)nSel.getUserData().getMatchedObject();
			Element viewTypeNodeXmlNode = null;
			
			// Looks for the template element already stored for this object type id.
			NodeList xmlNodes = A3DXMLUtils.getAllMatchingElementsByAttribute(getXmlParameters(), "OBJ_TEMPLATE_NUM_ID", curNode.getContenu().getId(), "GTP_OBJ_TEMPLATE");
			boolean creationStateDone = (xmlNodes!=null);
			
			if(creationStateDone){
				
				// With more than one matching element, every element but the first is removed and
				// the first one is reused.
				if(xmlNodes.getLength()>1){
					// remove double
					for (int i = xmlNodes.getLength() - 1; i > 0; i--) {
						// Each duplicate is removed from its parent element.
						xmlNodes.item(i).getParentNode().removeChild(xmlNodes.item(i));
					}
				}
				{
					viewTypeNodeXmlNode = (Element)xmlNodes.item(0);
					// The kept element is emptied so its attribute list is rewritten from scratch
					// in the same position in the document.
					while(viewTypeNodeXmlNode.hasChildNodes()){
						viewTypeNodeXmlNode.removeChild(viewTypeNodeXmlNode.getLastChild());
					}					
				}
				
			}
			else{
				// The new element is filled first and attached to the document only at the end.
				viewTypeNodeXmlNode = getXmlParameters().createElement("GTP_OBJ_TEMPLATE");
				viewTypeNodeXmlNode.setAttribute("OBJ_TEMPLATE_NUM_ID", curNode.getContenu().getId());
			}			
			
			// One GTP_ATT_TEMPLATE element is written per attribute to draw, with a FONT child
			// when a font entry exists.
			A3DEngineSetupHistory userChoices = getMapTreeNodeWillingParameters().get(nSel);
			for (IGTPAttributeType cAttributeType : userChoices.getLstAttributeTypeToDraw()) {
				
				Element attributeNode = getXmlParameters().createElement("GTP_ATT_TEMPLATE");
				attributeNode.setAttribute("ATT_TEMPLATE_NUM_ID", cAttributeType.getId());
				viewTypeNodeXmlNode.appendChild(attributeNode);
				
				// font data
				A3DEngineTextData textData = userChoices.getPoliceSetupPerAttributeType().get(cAttributeType);
				if(textData!=null){
					Element fontNode = getXmlParameters().createElement("FONT");
					// The family is saved and later passed back as the font name. Style and size
					// are plain ints, and the color is the signed getRGB value, for example
					// -16777216 for black.
					fontNode.setAttribute("FONT_NAME",  textData.getPolice().getFamily());
					fontNode.setAttribute("FONT_STYLE",  String.valueOf(textData.getPolice().getStyle()));
					fontNode.setAttribute("FONT_SIZE",  String.valueOf(textData.getPolice().getSize()));
					fontNode.setAttribute("FONT_COLOR", String.valueOf(textData.getColor().getRGB()));
					attributeNode.appendChild(fontNode);					
				}
				
			}
			
			// A new element goes under the document's first child. An existing element left with
			// no attributes is removed, so an object type with nothing checked leaves no entry.
			if(!creationStateDone){
				getXmlParameters().getFirstChild().appendChild(viewTypeNodeXmlNode);				
			}
			else if(viewTypeNodeXmlNode.getChildNodes().getLength()==0){
				getXmlParameters().getFirstChild().removeChild(viewTypeNodeXmlNode);
			}
		}
		
		// The same document held by the dialog is returned, so the changes are already in it.
		return getXmlParameters(); 
	}


	/**
	 * Create the A3DXMLTreeTableRenderingConfiguration
	 * @param panelDataColName the first column name
	 * @return A3DXMLTreeTableRenderingConfiguration
	 */
	protected A3DXMLTreeTableRenderingConfiguration createRenderingConfiguration(String panelDataColName){
		// Three columns: the check/name column, the font and the color. Each column's value class
		// selects its renderer and its editor component (checkbox, font combo, color combo). All
		// three are listed as editable, with isEditionAllowed deciding per row; getColumnObject
		// supplies the values by column index.
		A3DXMLTreeTableRenderingConfiguration rendCfg = new A3DXMLTreeTableRenderingConfiguration(this);
		rendCfg.getLstColNames().add(panelDataColName);
		rendCfg.getLstColNames().add(Resources.getString("net.torlatix.mn.graphics.configuration.A3DEngine3DTextSetupDialog.fontName"));
		rendCfg.getLstColNames().add(Resources.getString("net.torlatix.mn.graphics.configuration.A3DEngine3DTextSetupDialog.fontColor"));
		
		rendCfg.getLstClasses().add(A3DXMLTreeExpandableRow.class);
		rendCfg.getLstClasses().add(A3DEngineTextData.class);
		rendCfg.getLstClasses().add(Color.class);
		
		rendCfg.getLstColEditables().add(0);
		rendCfg.getLstColEditables().add(1);
		rendCfg.getLstColEditables().add(2);
		
		rendCfg.getMapObjTypeRender().put(A3DXMLTreeExpandableRow.class, A3DXMLGenericTreeTableCellRenderer.class);
		rendCfg.getMapObjTypeRender().put(A3DEngineTextData.class, A3DFontNameTableCellRenderer.class);
		rendCfg.getMapObjTypeRender().put(Color.class, A3DFontColorTableCellRenderer.class);
		
		
		rendCfg.getMapObjTypeComponents().put(A3DXMLTreeExpandableRow.class, A3DSimpleCheckbox.class);
		rendCfg.getMapObjTypeComponents().put(A3DEngineTextData.class, FontComboBox.class);
		rendCfg.getMapObjTypeComponents().put(Color.class, ColorComboBox.class);
		
		return rendCfg;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.mn.graphics.configuration.A3DGenericMNSetupDialog#getCentralVerticalSplitPane()
	 */
	@Override
	protected JideSplitPane getCentralVerticalSplitPane() {
		// The view types take the left side and the attribute tree the right; the split is built
		// once.
		if(centralVerticalSplitPane == null){
			centralVerticalSplitPane = new JideSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			
			centralVerticalSplitPane.add(getViewTypePanel(), "flexible");
			centralVerticalSplitPane.add(getAttributeTypePanel(), "vary");
			centralVerticalSplitPane.setShowGripper(true);
			centralVerticalSplitPane.setOneTouchExpandable(true);
			
			centralVerticalSplitPane.getDividerAt(0).setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		}
		return centralVerticalSplitPane;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.mn.graphics.configuration.A3DGenericMNSetupDialog#getLowerCollapsePane()
	 */
	@Override
	protected CollapsiblePane getLowerCollapsePane() {
		// This dialog has no lower collapsible pane.
		return null;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.mn.graphics.configuration.A3DGenericMNSetupDialog#getUpperCollapsePane()
	 */
	@Override
	protected CollapsiblePane getUpperCollapsePane() {
		// This dialog has no upper collapsible pane.
		return null;
	}

	/**
	 * Returns the sole attribute type panel
	 * @return A3DXMLTreeTableAttributTypePanel
	 */
	protected A3DXMLTreeTableAttributTypePanel getAttributeTypePanel() {
		if(attributeTypePanel == null){
			// Only ROOT and GTP_ATT_TEMPLATE nodes are shown, and the edit adapter is attached
			// before the panel exists so every edit reaches the handlers.
			A3DXMLTreeTableRenderingConfiguration rendCfg = createRenderingConfiguration(Resources.getString("net.torlatix.gtp2.graphics.attributs.A3DXMLTreeAttributType"));
			rendCfg.getLstNodeType().add("ROOT");
			rendCfg.getLstNodeType().add("GTP_ATT_TEMPLATE");
			rendCfg.setA3dxmlTreeEditorAdapter(getAttTypeTreeEditorAdapter());
			
			attributeTypePanel = new A3DXMLTreeTableAttributTypePanel(rendCfg){
				private static final long serialVersionUID = 1322183171302337264L;

				@Override
				protected String getRootBaliseName() {
					return "Sélectionnez les attributs types";
				}
			};
			
			attributeTypePanel.setSelectionMode(2);
			attributeTypePanel.getTreeTable().sortColumn(0);
			attributeTypePanel.getTreeTable().setAutoResizeMode(256);
			attributeTypePanel.getTreeTable().setFillsRight(true);
		}
		return attributeTypePanel;
	}
	
	/**
	 * Created on first use; keyed by view-tree node.
	 */
	private Map<A3DXMLTreeNode, A3DEngineSetupHistory> getMapTreeNodeParsedParameters(){
		if(mapTreeNodeParsedParameters == null){
			mapTreeNodeParsedParameters = new HashMap<A3DXMLTreeNode, A3DEngineSetupHistory>();
		}
		return mapTreeNodeParsedParameters;
	}

	/**
	 * Each callback records the edit and then returns the value unchanged, so the edit is accepted
	 * exactly as entered.
	 */
	private A3DXMLTreeEditorAdapter getAttTypeTreeEditorAdapter(){
		if(attTypeTreeEditorAdapter == null){
			attTypeTreeEditorAdapter = new A3DXMLTreeEditorAdapter(){				
								
				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int state){					
					manageAttributeCheckChanged(currentNode, state);
					return state;
				}
				
				@Override
				public Font onFontEdited(A3DXMLTreeNode currentNode, Font editedFont){
					manageFontSetupChanged(currentNode, editedFont);
					return editedFont;					
				}
				
				@Override
				public Color onColorEdited(A3DXMLTreeNode currentNode, Color editedColor){
					manageColorSetupChanged(currentNode, editedColor);
					return editedColor;
				}
				
			};
		}
		
		return attTypeTreeEditorAdapter;	
	}

	@Override
	public boolean isEditionAllowed(Object source, Object editedValue) {
		// The checkbox column is always editable. The font and color columns are editable only on
		// checked rows, and any source other than a row is refused. The column tested is the
		// table's selected column.
		if(source instanceof A3DXMLTreeExpandableRow){
			A3DXMLTreeExpandableRow expRow = (A3DXMLTreeExpandableRow) source;
			
			if(getAttributeTypePanel().getTreeTable().getSelectedColumn() == 0){
				return true;
			}
			else{
				return expRow.getTreeTableNode().isChecked();
			}
			
			
		}
		
		return false;
	}

	@Override
	public boolean notifyEditionForbidden(Object source) {
		// Returns true for every forbidden edit.
		return true;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.component.a3dxmltree.interfaces.IA3DXMLTreeColumnData#getColumnObject(net.torlatix.component.a3dxmltree.model.row.A3DXMLTreeExpandableRow, java.lang.Class, int)
	 */
	@Override
	public Object getColumnObject(A3DXMLTreeExpandableRow cNode,
			Class<?> expectedClass, int columnIndex) {
	    // Values come from the selected object type's willing setup, or else its parsed setup.
	    A3DXMLTreeNode tNode = getViewTypePanel().getSelectedNode();

		A3DXMLTreeNode attNode = cNode.getTreeTableNode();
		if(attNode.getUserData()!=null && attNode.getUserData().getContentObject()!=null && attNode.getUserData().getMatchedClass() == IGTPAttributeTypeNode.class){
			IGTPAttributeType tAttType = (IGTPAttributeType)attNode.getUserData().getContentObject();
			A3DEngineSetupHistory willingParams = getMapTreeNodeWillingParameters().get(tNode);	
			willingParams = (willingParams != null)? willingParams : getMapTreeNodeParsedParameters().get(tNode);
			
			if(willingParams != null){
				A3DEngineTextData textData = null;
				// Column 0 yields 1 or 0 for checked or unchecked, column 1 the text data or the
				// Arial plain 10 black default, column 2 the color or black, and any other index
				// yields null.
				switch (columnIndex) {
					case 0:							
						return (willingParams.getLstAttributeTypeToDraw().contains(tAttType)? 1 : 0);
						
					case 1:
						textData = willingParams.getPoliceSetupPerAttributeType().get(tAttType);
						return (textData != null)? textData : new A3DEngineTextData(new Font("Arial", Integer.parseInt("0"), Integer.parseInt("10")),  Color.black);
						
					case 2:
						textData = willingParams.getPoliceSetupPerAttributeType().get(tAttType);					
						return (textData != null)? textData.getColor() : Color.black;
						
					default:
						return null;
				}				
			}
			else{
				// With no setup at all, the row is shown unchecked with the default font and
				// black.
				switch (columnIndex) {
					case 0:							
						return 0;
						
					case 1:
						return new A3DEngineTextData(new Font("Arial", Integer.parseInt("0"), Integer.parseInt("10")),  Color.black);
						
					case 2:
						return Color.black;
						
					default:
						return null;
				}
			}
				
			
		}
		
		// Rows that are not attribute rows get no column value.
		return null;
	}
}
