/*
 * Provides a modal dialog for editing 3D engine color styles, where each style groups object types
 * and each object type carries colored conditions of four kinds: attribute, request, object and
 * text. The stored setup arrives as an XML document from the MaquetteNumeriqueConfiguration of the
 * current workspace, chosen by user id. loadParameters walks the STYLE, GTP_OBJ_TEMPLATE and
 * CONDITION elements into wrapper objects and fills the tree-table panel's loaded maps.
 * saveParametersIntoXml rebuilds the document from the panel's created maps. The panel reports
 * edits through onStyleDataChanged, which sets the shared setupModified flag, and the OK, Cancel,
 * window-closing and reset paths read that flag and currentSetupState to decide whether to save,
 * confirm or remind the user.
 */
package net.torlatix.mn.graphics.configuration;

import com.jidesoft.pane.CollapsiblePane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.core.GMAOMNDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatRequestAndTableName;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectTypeNode;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalConditionRow.ConditionType;
import net.torlatix.mn.graphics.configuration.colorpanel.A3DEngineStyleSetupTreeTablePanel;
import net.torlatix.mn.graphics.configuration.colorpanel.interfaces.A3DEngineStyleSetupTreeTablePanelEvent;
import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.ConditionWrapper;
import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.ObjetTypeWrapper;
import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.StyleWrapper;
import net.torlatix.mn.objects.setting.MaquetteNumeriqueConfiguration;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class A3DEngineColorStyleSetupDialog extends A3DGenericMNSetupDialog implements A3DEngineStyleSetupTreeTablePanelEvent {

    private static final long serialVersionUID = 1996903825277384408L;

    /**
     * Created lazily by getStyleTreeTablePanel, which also registers this dialog as its event
     * listener; always reach it through that getter.
     */
    private A3DEngineStyleSetupTreeTablePanel styleTreeTablePanel;

    /**
     * Cached on first use by getMnDataConf and never refreshed, so the dialog stays bound to the
     * workspace that was current at that moment.
     */
    private MaquetteNumeriqueConfiguration mnDataConf;

    /**
     * Set by onStyleDataChanged and manageResetSetup, and cleared only when a cancel is confirmed.
     * It gates saving on OK, the confirmation on cancel and the reminder in informUser.
     */
    private boolean setupModified = false;

    /**
     * Builds the dialog as modal over the desktop frame. xmlParameters is filled only when a
     * configuration exists for the current workspace; otherwise it keeps whatever the parent class
     * gives it, and loadParameters does nothing while it is null.
     */
    public A3DEngineColorStyleSetupDialog() {
        super(DeskTopFrame.getInstance(), Resources.getString("net.torlatix.mn.graphics.configuration.A3DEngineColorStyleSetupDialog.title"), true);
        // getMnDataConf performs the lazy lookup here, so this check also caches the configuration
        // for later calls.
        if (getMnDataConf() != null)
            xmlParameters = getMnDataConf().getXmlStylesSetup(DeskTopFrame.getDeskTopManager().getUserId());
    }

    @Override
    protected void initUi() {
        // Closing the window does not hide it directly: windowClosing sends the event to
        // onCancelButtonEvent, so unsaved edits still trigger the confirmation prompt.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setPreferredSize(new Dimension(800, 600));
        setLayout(new GridBagLayout());
        // The tree-table fills both directions with weight 1,1, so it takes all extra space while
        // the dialog is resized.
        add(getStyleTreeTablePanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.BOTH, 1, 1));
        // The button row sits below the tree-table, stretches horizontally only, and has zero
        // vertical weight, so it keeps its own height.
        add(getA3dValidationButtonsPanel(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1, 0));
        currentSetupState = SetupState.NORMAL;
        // getA3dValidationButtonsPanel hides Cancel when it first creates the panel; this line
        // makes it visible again, but it stays disabled until an edit or a reset enables it.
        getA3dValidationButtonsPanel().setCancelButtonVisible(true);
        pack();
        setLocationRelativeTo(getOwner());
    }

    @Override
    protected CollapsiblePane getLowerCollapsePane() {
        return null;
    }

    @Override
    protected CollapsiblePane getUpperCollapsePane() {
        return null;
    }

    @Override
    protected void setRightSideEnabled(boolean enabled) {
    }

    @Override
    protected void cleanComponentSelectionValues() {
        // Delegates clearing of the current selection to the tree-table panel, because that panel
        // holds the only selectable component in this dialog.
        getStyleTreeTablePanel().cleanTreeTableSelectionValues();
    }

    @Override
    protected void saveCurrentNodeHistoric(A3DXMLTreeNode nSel) {
    }

    @Override
    protected boolean checkPendingModifications(A3DXMLTreeNode currentSelectedNode) {
        return false;
    }

    /**
     * After the parent class applies the filter, the styles are reloaded from xmlParameters. The
     * node argument is passed as null because loadParameters never reads it.
     */
    @Override
    public void initFilter(String searchBText) {
        super.initFilter(searchBText);
        loadParameters(null);
    }

    /**
     * Descends three levels of the document: each STYLE becomes a StyleWrapper, each
     * GTP_OBJ_TEMPLATE inside it becomes an ObjetTypeWrapper when the id resolves in the data
     * manager, and each CONDITION under that becomes a ConditionWrapper. The results go into the
     * panel's loaded maps. Object types or requests missing from the database add a line to one
     * error message and mark the setup modified, so the user can save a cleaned version.
     */
    @Override
    protected void loadParameters(IGTPObjectTypeNode nSel) {
        if (getXmlParameters() != null) {
            // Problems from every style are gathered here and shown in a single dialog at the end,
            // instead of one popup per problem.
            String errorMessage = "";
            // getElementsByTagName returns every STYLE descendant in document order, not only
            // direct children. The same holds for the nested lookups below.
            NodeList allStyleNode = getXmlParameters().getElementsByTagName("STYLE");
            if (allStyleNode != null) {
                Node styleNode = null;
                for (int i = 0; i < allStyleNode.getLength(); i++) {
                    styleNode = allStyleNode.item(i);
                    if (styleNode != null) {
                        StyleWrapper stlWrp = null;
                        String styleName = A3DXMLUtils.getAttributeValueFromNode(styleNode, "STYLE_NAME");
                        if (A3DStringUtils.stringNotNullOrEmpty(styleName)) {
                            stlWrp = new StyleWrapper(styleName);
                            // The priority is the position of the STYLE among all STYLE elements.
                            // For example, the third style read gets priority 2, which lets the
                            // save path restore the same order through
                            // sortObjectWrapperByPriority.
                            stlWrp.setStylePriority(i);
                        }
                        Element currentStyle = (Element) styleNode;
                        NodeList allObjTypeNode = currentStyle.getElementsByTagName("GTP_OBJ_TEMPLATE");
                        if (allStyleNode != null) {
                            Collection<ObjetTypeWrapper> objTypeWrpCollection = new ArrayList<ObjetTypeWrapper>();
                            Node objTypeNode = null;
                            for (int j = 0; j < allObjTypeNode.getLength(); j++) {
                                objTypeNode = allObjTypeNode.item(j);
                                if (objTypeNode != null) {
                                    ObjetTypeWrapper objTypeWrp = null;
                                    String objectId = A3DXMLUtils.getAttributeValueFromNode(objTypeNode, "OBJ_TEMPLATE_NUM_ID");
                                    if (A3DStringUtils.stringNotNullOrEmpty(objectId)) {
                                        // The object type is looked up by its numeric-id
                                        // attribute. A null result means it no longer exists and
                                        // leads to the error branch below.
                                        IGTPObjectType objType = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(objectId);
                                        if (objType != null) {
                                            objTypeWrp = new ObjetTypeWrapper(objType);
                                            objTypeWrpCollection.add(objTypeWrp);
                                        } else {
                                            errorMessage += "<html>L'objet type <b>" + objectId + "</b> n'a pas été trouvé dans la base de données lors du chargement du style : <b>" + stlWrp.getStyleName() + "</b>.</html>" + "\n";
                                            // Calling onStyleDataChanged enables OK and Cancel, so
                                            // saving writes the setup back without the missing
                                            // object type.
                                            onStyleDataChanged(); // Setup is marked as modified if an object is not found in database.
                                        }
                                    }
                                    // Conditions are read only for object types that resolved.
                                    // Those that did not resolve contribute nothing beyond the
                                    // error text.
                                    if (objTypeWrp != null) {
                                        Element currentObjType = (Element) objTypeNode;
                                        NodeList allConditionNode = currentObjType.getElementsByTagName("CONDITION");
                                        if (allConditionNode != null) {
                                            Collection<ConditionWrapper> cndWrpCollection = new ArrayList<ConditionWrapper>();
                                            Node cndNode = null;
                                            for (int k = 0; k < allConditionNode.getLength(); k++) {
                                                cndNode = allConditionNode.item(k);
                                                if (cndNode != null) {
                                                    ConditionWrapper cndWrp = null;
                                                    String conditionName = A3DXMLUtils.getAttributeValueFromNode(cndNode, "CONDITION_NAME");
                                                    String conditionType = A3DStringUtils.convertSpecialCharactersToUsAscii(A3DXMLUtils.getAttributeValueFromNode(cndNode, "CONDITION_TYPE"));
                                                    String conditionColor = A3DXMLUtils.getAttributeValueFromNode(cndNode, "CONDITION_COLOR");
                                                    String conditionElevation = A3DXMLUtils.getAttributeValueFromNode(cndNode, "CONDITION_ELEVATION");
                                                    String conditionValue = null;
                                                    // A condition needs a name, a type and a color. If
                                                    // any of these is missing or empty, the condition is
                                                    // skipped without any message.
                                                    if (A3DStringUtils.stringNotNullOrEmpty(conditionName) && A3DStringUtils.stringNotNullOrEmpty(conditionType) && A3DStringUtils.stringNotNullOrEmpty(conditionColor)) {
                                                        // The color is stored as a signed int that includes
                                                        // alpha; for example -16776961, which is 0xFF0000FF,
                                                        // gives an opaque blue. Text that is not numeric
                                                        // makes Integer.valueOf throw NumberFormatException.
                                                        Color color = new Color(Integer.valueOf(conditionColor), true);
                                                        ConditionType type = null;
                                                        // The type text is matched against the toString of
                                                        // each ConditionType constant, the same form that
                                                        // saveParametersIntoXml writes into CONDITION_TYPE.
                                                        if (conditionType.equals(ConditionType.Attribut.toString())) {
                                                            type = ConditionType.Attribut;
                                                        } else if (conditionType.equals(ConditionType.Requete.toString())) {
                                                            type = ConditionType.Requete;
                                                        } else if (conditionType.equals(ConditionType.Objet.toString())) {
                                                            type = ConditionType.Objet;
                                                        } else if (conditionType.equals(ConditionType.Texte.toString())) {
                                                            type = ConditionType.Texte;
                                                        }
                                                        Element currentCondition = (Element) cndNode;
                                                        NodeList allCndValue = null;
                                                        if (type == null) {
                                                            // A condition whose type matches no known type is skipped.
                                                        } else if (type.equals(ConditionType.Attribut)) {
                                                            allCndValue = currentCondition.getElementsByTagName("ATTRIBUTE");
                                                            if (allCndValue != null) {
                                                                Node cndValueNode = null;
                                                                // Exactly one ATTRIBUTE child is required. With zero
                                                                // or several children, conditionValue stays null and
                                                                // the condition is dropped by the check below.
                                                                if (allCndValue.getLength() == 1) {
                                                                    cndValueNode = allCndValue.item(0);
                                                                    if (cndValueNode != null) {
                                                                        // Attribute values are unescaped from XML entities
                                                                        // and then converted to US-ASCII before they are
                                                                        // stored in the wrapper.
                                                                        conditionValue = StringEscapeUtils.unescapeXml(A3DXMLUtils.getAttributeValueFromNode(cndValueNode, "ATTRIBUTE_VALUE"));
                                                                    }
                                                                }
                                                                if (color != null && A3DStringUtils.stringNotNullOrEmpty(conditionValue)) {
                                                                    cndWrp = new ConditionWrapper(conditionName, type, color, A3DStringUtils.convertSpecialCharactersToUsAscii(conditionValue));
                                                                    cndWrpCollection.add(cndWrp);
                                                                }
                                                            }
                                                        } else if (type.equals(ConditionType.Requete)) {
                                                            allCndValue = currentCondition.getElementsByTagName("REQUEST");
                                                            if (allCndValue != null) {
                                                                Node cndValueNode = null;
                                                                // Every REQUEST child adds three entries in the
                                                                // fixed order id, table, name. For example, two
                                                                // requests give six entries, which the save path
                                                                // splits back into groups of three.
                                                                List<String> requestsData = new ArrayList<String>();
                                                                for (int l = 0; l < allCndValue.getLength(); l++) {
                                                                    cndValueNode = allCndValue.item(l);
                                                                    if (cndValueNode != null) {
                                                                        requestsData.add(A3DXMLUtils.getAttributeValueFromNode(cndValueNode, "REQUEST_ID"));
                                                                        requestsData.add(A3DXMLUtils.getAttributeValueFromNode(cndValueNode, "REQUEST_TABLE"));
                                                                        requestsData.add(A3DXMLUtils.getAttributeValueFromNode(cndValueNode, "REQUEST_NAME"));
                                                                    }
                                                                }
                                                                if (A3DUtils.listNotNullOrEmpty(requestsData)) {
                                                                    // Only the first request id is looked up, in the
                                                                    // workspace that is current now. If it is found, all
                                                                    // requests of the condition are kept together.
                                                                    if (GTPDataFactory.getGTPDataFactory().getDataManager().getWorkspace(DeskTopFrame.getCurrentWorkspace().getId()).getRequest(requestsData.get(0)) != null) {
                                                                        // List.toString gives the bracketed, comma-and-space
                                                                        // form such as "[12, T_A, Req]".
                                                                        // saveParametersIntoXml strips the brackets and
                                                                        // splits on ", " to read it back.
                                                                        conditionValue = requestsData.toString();
                                                                        if (color != null && A3DStringUtils.stringNotNullOrEmpty(conditionValue)) {
                                                                            cndWrp = new ConditionWrapper(conditionName, type, color, A3DStringUtils.convertSpecialCharactersToUsAscii(conditionValue));
                                                                            cndWrpCollection.add(cndWrp);
                                                                        }
                                                                    } else {
                                                                        // The message names the first request by its id and
                                                                        // table, the same entry whose lookup failed.
                                                                        errorMessage += "<html>La requête <b>" + requestsData.get(0) + " : " + requestsData.get(1) + "</b> n'a pas été trouvée dans la base de données lors du chargement du style : <b>" + stlWrp.getStyleName() + "</b>.</html>" + "\n";
                                                                        onStyleDataChanged(); // Setup is marked as modified if a request is not found in database.
                                                                    }
                                                                }
                                                            }
                                                        } else if (type.equals(ConditionType.Objet)) {
                                                            allCndValue = currentCondition.getElementsByTagName("OBJECT");
                                                            if (allCndValue != null) {
                                                                Node cndValueNode = null;
                                                                // An Objet condition requires a single OBJECT child
                                                                // with a non-empty value. The value itself is not
                                                                // kept, because the wrapper is built with a null
                                                                // value.
                                                                if (allCndValue.getLength() == 1) {
                                                                    cndValueNode = allCndValue.item(0);
                                                                    if (cndValueNode != null) {
                                                                        conditionValue = StringEscapeUtils.unescapeXml(A3DXMLUtils.getAttributeValueFromNode(cndValueNode, "OBJECT_VALUE"));
                                                                    }
                                                                }
                                                                if (color != null && A3DStringUtils.stringNotNullOrEmpty(conditionValue)) {
                                                                    cndWrp = new ConditionWrapper(conditionName, type, color, null);
                                                                    cndWrpCollection.add(cndWrp);
                                                                }
                                                            }
                                                        } else if (type.equals(ConditionType.Texte)) {
                                                            allCndValue = currentCondition.getElementsByTagName("TEXT");
                                                            if (allCndValue != null) {
                                                                Node cndValueNode = null;
                                                                // A Texte condition takes its ids from the single
                                                                // TEXT child. Its elevation is read from the
                                                                // CONDITION element itself, where the save path
                                                                // writes it.
                                                                if (allCndValue.getLength() == 1) {
                                                                    cndValueNode = allCndValue.item(0);
                                                                    if (cndValueNode != null) {
                                                                        conditionValue = StringEscapeUtils.unescapeXml(A3DXMLUtils.getAttributeValueFromNode(cndValueNode, "TEXT_IDS"));
                                                                    }
                                                                }
                                                                if (color != null && A3DStringUtils.stringNotNullOrEmpty(conditionValue)) {
                                                                    cndWrp = new ConditionWrapper(conditionName, type, color, A3DStringUtils.convertSpecialCharactersToUsAscii(conditionValue));
                                                                    // An empty elevation, or the literal text "null" in
                                                                    // any case, leaves the wrapper's elevation unset.
                                                                    // Any other text must parse as a double, or
                                                                    // Double.parseDouble throws NumberFormatException.
                                                                    if (A3DStringUtils.stringNotNullOrEmpty(conditionElevation) && !conditionElevation.equalsIgnoreCase("null")) {
                                                                        cndWrp.setConditionElevation(Double.parseDouble(conditionElevation));   
                                                                    }
                                                                    cndWrpCollection.add(cndWrp);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // An object type is recorded only when at least one of
                                            // its conditions was kept. Both maps are filled
                                            // together: style to its object types, and object type
                                            // to its conditions.
                                            if (A3DUtils.listNotNullOrEmpty(cndWrpCollection) && A3DUtils.listNotNullOrEmpty(objTypeWrpCollection)) {
                                                getStyleTreeTablePanel().getLoadedObjTypePerStyle().put(stlWrp, objTypeWrpCollection);
                                                getStyleTreeTablePanel().getLoadedConditionPerObjType().put(objTypeWrp, cndWrpCollection);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The save hint is appended only when at least one lookup failed, so a clean load
            // shows no dialog.
            if (A3DStringUtils.stringNotNullOrEmpty(errorMessage)) {
                errorMessage += "Sauvegarder le paramétrage pour appliquer les modifications.";
                JOptionPane.showMessageDialog(this, errorMessage, "Erreur(s) lors du chargement des styles", JOptionPane.ERROR_MESSAGE);
            }
        } 
    }

    /**
     * Rebuilds the XML from the panel's created maps, writing styles in priority order with the
     * same element and attribute names that loadParameters reads. The node argument is not used.
     * The returned document is also left in xmlParameters.
     */
    @Override
    protected Document saveParametersIntoXml(A3DXMLTreeNode nSel) {
        // The previous document is kept aside so it can be restored when the rebuild produces an
        // empty root.
        Document currentXmlStyle = xmlParameters;
        Map<StyleWrapper, Collection<ObjetTypeWrapper>> obTypePerStyle = getStyleTreeTablePanel().getCreatedObjTypePerStyle();
        Map<ObjetTypeWrapper, Collection<ConditionWrapper>> cndPerObjType = getStyleTreeTablePanel().getCreatedConditionPerObjType();
        // Both maps must contain entries. Otherwise nothing is rebuilt and the current document is
        // returned unchanged.
        if (A3DUtils.mapNotNullOrEmpty(obTypePerStyle) && A3DUtils.mapNotNullOrEmpty(cndPerObjType)) {
            List<StyleWrapper> styleSortedList = getStyleTreeTablePanel().sortObjectWrapperByPriority(obTypePerStyle.keySet());
            if (A3DUtils.listNotNullOrEmpty(styleSortedList)) {
                // Clearing the field makes the following getXmlParameters calls supply the
                // document that the new elements are created in and appended to.
                xmlParameters = null;
                for (StyleWrapper styleWrapper : styleSortedList) {
                    Element styleNode = getXmlParameters().createElement("STYLE");
                    styleNode.setAttribute("STYLE_NAME", styleWrapper.getStyleName());
                    Collection<ObjetTypeWrapper> objTypeList = obTypePerStyle.get(styleWrapper);
                    if (A3DUtils.listNotNullOrEmpty(objTypeList)) {
                        for (ObjetTypeWrapper objTypeWrp : objTypeList) {
                            Element objTypeNode = getXmlParameters().createElement("GTP_OBJ_TEMPLATE");
                            // Only the object type id is written, which is the key loadParameters
                            // uses to look the type up again.
                            objTypeNode.setAttribute("OBJ_TEMPLATE_NUM_ID", objTypeWrp.getObjectType().getId());
                            styleNode.appendChild(objTypeNode);
                            Collection<ConditionWrapper> cndList = cndPerObjType.get(objTypeWrp);
                            if (A3DUtils.listNotNullOrEmpty(cndList)) {
                                for (ConditionWrapper conditionWrapper : cndList) {
                                    Element conditionNode = getXmlParameters().createElement("CONDITION");
                                    conditionNode.setAttribute("CONDITION_NAME", conditionWrapper.getConditionName());
                                    // getRGB includes the alpha bits, so the value round-trips
                                    // through new Color(int, true) on load.
                                    conditionNode.setAttribute("CONDITION_COLOR", String.valueOf(conditionWrapper.getConditionColor().getRGB()));
                                    conditionNode.setAttribute("CONDITION_TYPE", conditionWrapper.getConditionType().toString());
                                    objTypeNode.appendChild(conditionNode);
                                    String value = conditionWrapper.getConditionWrapperValue().getConditionValue();
                                    if (conditionWrapper.getConditionType().equals(ConditionType.Attribut)) {
                                        Element conditionDataNode = getXmlParameters().createElement("ATTRIBUTE");
                                        conditionDataNode.setAttribute("ATTRIBUTE_VALUE", conditionWrapper.getConditionWrapperValue().getConditionValue());
                                        conditionNode.appendChild(conditionDataNode);
                                    } else if (conditionWrapper.getConditionType().equals(ConditionType.Requete)) {
                                        List<EtatRequestAndTableName> requests = new ArrayList<EtatRequestAndTableName>();
                                        // The regex removes a single leading "[" and a single
                                        // trailing "]" from the List.toString form built at load
                                        // time, leaving the comma-separated triples.
                                        value = conditionWrapper.getConditionWrapperValue().getConditionValue().replaceAll("^\\[|\\]$", "");
                                        List<String> requestDataList = A3DStringUtils.stringToList(value, ", ");
                                        for (int i = 0; i + 2 < requestDataList.size(); i += 3) {
                                            // Request data is stored flat, in groups of three: id,
                                            // table, name. It is read back from the
                                            // List.toString() form built while loading. For
                                            // example "[12, T_A, Req]" loses its brackets, splits
                                            // on ", " into 3 entries and gives one
                                            // EtatRequestAndTableName with id 12. The id must
                                            // parse as an int; an incomplete trailing group is
                                            // skipped.
                                            EtatRequestAndTableName rqstData = new EtatRequestAndTableName(Integer.parseInt(requestDataList.get(i)), requestDataList.get(i + 1), requestDataList.get(i + 2));
                                            requests.add(rqstData);
                                        }
                                        if (!requests.isEmpty()) {
                                            for (EtatRequestAndTableName rqst : requests) {
                                                Element conditionDataNode = getXmlParameters().createElement("REQUEST");
                                                conditionDataNode.setAttribute("REQUEST_ID", rqst.getIdRequest().toString());
                                                conditionDataNode.setAttribute("REQUEST_TABLE", rqst.getTableName().toString());
                                                conditionDataNode.setAttribute("REQUEST_NAME", rqst.getRequestName().toString());
                                                conditionNode.appendChild(conditionDataNode);
                                            }
                                        }
                                    } else if (conditionWrapper.getConditionType().equals(ConditionType.Objet)) {
                                        Element conditionDataNode = getXmlParameters().createElement("OBJECT");
                                        // A fixed non-empty placeholder is written because loading
                                        // keeps an Objet condition only when OBJECT_VALUE is
                                        // non-empty, and it ignores the value itself.
                                        conditionDataNode.setAttribute("OBJECT_VALUE", "unconditional");
                                        conditionNode.appendChild(conditionDataNode);
                                    } else if (conditionWrapper.getConditionType().equals(ConditionType.Texte)) {
                                        value = conditionWrapper.getConditionWrapperValue().getConditionValue();
                                        Element conditionDataNode = getXmlParameters().createElement("TEXT");
                                        conditionDataNode.setAttribute("TEXT_IDS", value);
                                        // The elevation goes on the CONDITION element, not on
                                        // TEXT, matching where loadParameters reads
                                        // CONDITION_ELEVATION.
                                        conditionNode.setAttribute("CONDITION_ELEVATION", String.valueOf(conditionWrapper.getConditionElevation()));
                                        conditionNode.appendChild(conditionDataNode);
                                    }
                                }
                            }
                        }
                    }
                    // Each style is appended under the document's first child, which acts as the
                    // root of all STYLE elements.
                    getXmlParameters().getFirstChild().appendChild(styleNode);
                }
            }
        }
        // If no style ended up under the root, the document saved at the start is put back. The
        // method therefore never returns an empty rebuild in place of stored styles.
        if (!getXmlParameters().getFirstChild().hasChildNodes()) {
            xmlParameters = currentXmlStyle;
        }
        return getXmlParameters();
    }

    /**
     * Saves only when edits were reported. The panel first copies its data into the created maps
     * through saveDataWrappers, and the XML is rebuilt only if both maps then have entries. The
     * dialog is hidden in every case.
     */
    @Override
    public void onOkButtonEvent() {
        if (isSetupModified()) {
            getStyleTreeTablePanel().saveDataWrappers();
            if (A3DUtils.mapNotNullOrEmpty(getStyleTreeTablePanel().getCreatedObjTypePerStyle()) && 
                    A3DUtils.mapNotNullOrEmpty(getStyleTreeTablePanel().getCreatedConditionPerObjType())) {
                // The state is set back to NORMAL before the save, so after a reset followed by
                // OK, informUser reacts only to setupModified.
                currentSetupState = A3DGenericMNSetupDialog.SetupState.NORMAL;
                saveParametersIntoXml(null);
            }
        }
        getA3dValidationButtonsPanel().setOKButtonEnabled(false);
        setVisible(false);
        // setupModified is not cleared here, so after any edits informUser still shows its
        // reminder to save the setup.
        informUser();
    }

    /**
     * Also reached by closing the window. Without edits it simply hides the dialog. With edits it
     * asks for confirmation, and answering No leaves the dialog open with all edits in place.
     */
    @Override
    public void onCancelButtonEvent() {
        // Leaving the RESET state first means a cancelled reset does not trigger the reminder in
        // informUser.
        currentSetupState = A3DGenericMNSetupDialog.SetupState.NORMAL;
        if (isSetupModified()) {
            Object[] options = {"Oui", "Non"};
            String message = "<html>L'annulation du paramétrage entrainera l'annulation de toutes les modifications effectuées depuis la dernière sauvegarde.<br> Voulez-vous continuer ?";
            int confirmCancel = JOptionPane.showOptionDialog(this, message, "Annulation du paramétrage en cours", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                    ImgResources.getImageIcon(ImgResources.I_WARNING), options, options[0]);
            if (confirmCancel == JOptionPane.YES_OPTION) {
                // On confirmation the panel reloads its data, both buttons are disabled and the
                // flag is cleared, so informUser stays silent afterwards.
                getStyleTreeTablePanel().refreshData();
                getA3dValidationButtonsPanel().setCancelButtonEnabled(false);
                getA3dValidationButtonsPanel().setOKButtonEnabled(false);
                setupModified = false;
                setVisible(false);
                informUser();
            }
        } else {
            setVisible(false);
            informUser();
        }
    }

    @Override
    protected void manageResetSetup() {
        Object[] options = {"Oui", "Non"};
        String message = "<html>La réinitialisation du paramétrage entrainera la suppression de tous les styles créés.<br> Voulez-vous continuer ?";
        int confirmReset = JOptionPane.showOptionDialog(this, message, "Réinitialisation du paramétrage", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                ImgResources.getImageIcon(ImgResources.I_WARNING), options, options[0]);
        if (confirmReset == JOptionPane.YES_OPTION) {
            currentSetupState = SetupState.RESET;
            getStyleTreeTablePanel().getLoadedConditionPerObjType();
            getStyleTreeTablePanel().getLoadedObjTypePerStyle();
            getStyleTreeTablePanel().removeAllStyles();
            // Marking the setup modified makes OK save the now empty set of styles and makes
            // Cancel ask before discarding the reset.
            setupModified = true;
            getA3dValidationButtonsPanel().setCancelButtonEnabled(true);
            getA3dValidationButtonsPanel().setOKButtonEnabled(true);
        }
    }

    @Override
    protected void informUser() {
        // The reminder appears after edits or after a reset, and it is shown over the desktop
        // frame because this dialog has just been hidden.
        if (isSetupModified() || currentSetupState == SetupState.RESET) {
            A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Sauvegardez le paramétrage pour appliquer les modifications.");
        }
    }

    @Override
    public void windowClosing(WindowEvent e) {
        onCancelButtonEvent();
    }

    @Override
    protected A3DValidationButtonsPanel getA3dValidationButtonsPanel() {
        if (a3dValidationButtonsPanel == null) {
            a3dValidationButtonsPanel = new A3DValidationButtonsPanel();
            a3dValidationButtonsPanel.addMyA3DValidationPanelEvent(this);
            a3dValidationButtonsPanel.setOKButtonEnabled(false);
            a3dValidationButtonsPanel.setCancelButtonEnabled(false);
            a3dValidationButtonsPanel.setCancelButtonVisible(false);
            JButton resetButton = new JButton("Réinitialiser", ImgResources.getImageIcon(ImgResources.F_FIND_RESET));
            resetButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    manageResetSetup();
                }
            });
            a3dValidationButtonsPanel.addComponentInLastPosition(resetButton, false);
        }
        return a3dValidationButtonsPanel;
    }

    public A3DEngineStyleSetupTreeTablePanel getStyleTreeTablePanel() {
        // The panel is created on first access, which can happen during loadParameters before
        // initUi has run, and it is wired to send its edits to onStyleDataChanged.
        if (styleTreeTablePanel == null) {
            styleTreeTablePanel = new A3DEngineStyleSetupTreeTablePanel();
            styleTreeTablePanel.setMyA3DEngineStyleSetupTreeTablePanelEvent(this);
        }
        return styleTreeTablePanel;
    }

    protected MaquetteNumeriqueConfiguration getMnDataConf() {
        // The lookup uses the id of the workspace that is current at the first call. Later calls
        // return the cached value even if the workspace changes.
        if (mnDataConf == null) {
            mnDataConf = GMAOMNDataManager.getMNDataManager().getMaquetteNumeriqueConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        }
        return mnDataConf;
    }

    public boolean isSetupModified() {
        return setupModified;
    }

    /**
     * Called by the panel on each edit and by loadParameters for data that could not be found. It
     * sets the modified flag, enables OK and Cancel so the change can be saved or discarded, and
     * repaints the panel.
     */
    @Override
    public void onStyleDataChanged() {
        setupModified = true;
        getA3dValidationButtonsPanel().setOKButtonEnabled(true);
        getA3dValidationButtonsPanel().setCancelButtonEnabled(true);
        getStyleTreeTablePanel().updateUI();
    }
}
