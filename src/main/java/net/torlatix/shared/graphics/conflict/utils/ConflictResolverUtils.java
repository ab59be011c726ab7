package net.torlatix.shared.graphics.conflict.utils;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import nanoxml.XMLElement;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objectversionresponse.IGTPObjectVersionResponse;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtpobject.GTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.graphics.conflict.ConflictResolverDialog;
import net.torlatix.shared.graphics.treetable.model.xmlobject.XMLObjectTreeTableModel;
import net.torlatix.shared.graphics.treetable.model.xmlobject.object.XMLAttributeRow;
import net.torlatix.shared.graphics.treetable.model.xmlobject.object.XMLCategoryRow;
import net.torlatix.shared.graphics.treetable.model.xmlobject.object.XMLObjectRow;
import net.torlatix.shared.graphics.treetable.model.xmlobject.object.XMLRow;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.utils.GMAOUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConflictResolverUtils {
    
    private static Map<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> lastConflictingAttributesMap;
    
    public static Map<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> getLastConflictingAttributesMap(){
        return lastConflictingAttributesMap;
    }
    
    /**
     * @param parent La fenêtre parent
     * @param object l'objet 3D 
     * @return -1 si l'objet ne présente aucun conflit, -130 si l'objet a été supprimé, -172 si l'objet archivé ne peut être validé, sinon, la réponse éventuelle de la popup.
     */
    public static int manageObjectConflict(Frame parent, IGTPObject object, IGTPView view) {
        
        //si l'objet est en création, on n'y touche pas.
        if (!object.isInCreation()) {
            //si l'objet est modifié...
            if (object.isModified()) {
                //on recherche les conflits
                IGTPObjectVersionResponse conflictManager = object.isInConflict();
                // Set when the server reports an archiving conflict, so that a choice of 0 in the
                // dialog archives the object.
                boolean archivedConflict = false;
                if (conflictManager != null) {
                    Map<String, Collection<String>> conflictMap = new HashMap<String, Collection<String>>();

                    //CAS STRUCTURE ARCHI
                    if (conflictManager.getCode() == -130) {
                        A3DOptionPane.showMessageDialog(parent, "Vous ne pouvez sauvegarder l'objet, il a a été supprimé en base de données.");
                        // The local object is cleaned before returning, since it can no longer be
                        // saved.
                        object.clean();
                        return -130;
                    } else //CAS STRUCTURE + ARCHI
                    if ((conflictManager.getCode() == -172) || (conflictManager.getCode() == -171)){
                        // Rights are checked in the current workspace of the desktop frame.
                        String workspaceId = DeskTopFrame.getCurrentWorkspace().getId();

                        //on verifie les droits en activation, puis le résultat est forcé à false : l'objet est toujours auto-archivé
                        boolean canActivate = RightManager.getInstance().getObjectRightAction(workspaceId, object.getObjectTypeId(), null, 4, false, view);
                        canActivate = false;
                        archivedConflict = true;
                        if (canActivate) {
                            //l'objet n'est pas archivé mais l'objet en base est en conflit avec cet objet
                            //On ne fait que présenter à l'utilisateur la version BDD pour lui permettre de l'activer ou non.
                            if (conflictManager.getCode() == -171){
                                //si l'objet a déjà conflit avec la BDD et qu'il a été archivé par un autre utilisateur
                                conflictMap.put("U", Arrays.asList("AR", "U"));
                            } else {
                                conflictMap.put("U", Arrays.asList("AR"));
                            }
                        } //sinon, on ne permet pas à l'utilisateur d'activer l'objet et la structure en base de données.
                        //l'objet a été archivé, l'utilisateur n'a pas les droits en activation : on archive l'objet.
                        else {
                            // The user is warned, the object is flagged archived and the method
                            // returns before any dialog is shown.
                            A3DOptionPane.showMessageDialog(parent, "L'objet a été archivé et vous ne disposez pas des droits nécessaires pour valider les modifications.");
                            object.setIsArchived(true);
                            return -172;
                        }
                    } //CAS STRUCTURE MODIFIEE (PAS ARCHI)
                    else if (conflictManager.getCode() == -132) {
                        conflictMap.put("U", Arrays.asList("U"));
                    }

                    // A dialog is shown only if one of the handled conflict codes filled the map;
                    // any other code falls through to -1.
                    if (A3DUtils.mapNotNullOrEmpty(conflictMap)){
                        //Récupération du XML modifié
                        NodeList composition = conflictManager.getResponse();
                        // Compares the local XML with the composition returned by the conflict
                        // check, restricted to the view's attributes.
                        ConflictResolverDialog dlg = new ConflictResolverDialog(parent, object.toXML(true), composition, null, conflictMap, null, null, GMAOUtils.convertViewToViewMap(view));
                        dlg.changeButtonText(1);
                        dlg.setLocationRelativeTo(DeskTopFrame.getInstance());

                        ((GTPObject) object).getLastVersionResponse();
                        ((GTPObject) object).getLastVersion();
                        // Blocks until the user closes the dialog, since the choice is read just
                        // after.
                        dlg.setVisible(true);

                        //si le choix vaut 0, l'objet est archivé en cas de conflit d'archivage,
                        //sinon, on stocke la liste des attributs en conflit
                        int choice = dlg.getChoice();
                        if (choice == 0){
                            if (archivedConflict) {
                                object.setIsArchived(true);
                            }
                        } else {
                            // Kept in a static field, so a later call overwrites it and callers
                            // read it through getLastConflictingAttributesMap.
                            lastConflictingAttributesMap = dlg.getConflictAttributeType();
                        }

                        // The dialog's choice is returned as is; callers must tell it apart from
                        // -1, -130 and -172.
                        return choice;
                    }
                }
            }
        }

        // Objects in creation, unmodified objects and objects with no conflict all end here.
        return -1;
    }
    
    /**
     * Retourne l'objet de type IGTPObjectType correspondant au XMLElement avec en paramètre un noeud OBJECT ou un noeud OBJECTS_ROW
     * @param xmlElement de type OBJECT ou OBJECTS_ROW
     */
    public static IGTPObjectType extractObjectTypeFromXMLElement(XMLElement xmlElement){
        // The path is read relative to the element, which works for both OBJECT and OBJECTS_ROW
        // nodes.
        String objTypeId = A3DXMLUtils.getXMLElementValue(xmlElement, "/OBJ_TEMPLATE_NUM_ID");
        return GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(objTypeId);
    }

    /**
     * Retourne l'objet de type IGTPObject correspondant au XMLElement avec en paramètre un noeud OBJECT ou un noeud OBJECTS_ROW
     * @param xmlElement de type OBJECT ou OBJECTS_ROW
     */
    public static IGTPObject extractObjectFromXMLElement(XMLElement xmlElement){
        String objId = A3DXMLUtils.getXMLElementValue(xmlElement, "/OBJ_NUM_ID");
        return GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objId);
    }
    
    public static Node rebuildCleanedXML(IGTPObjectType objType, Node node, String rootTag){
        if (objType != null && node != null && A3DStringUtils.stringNotNullOrEmpty(rootTag)){
            Document document = null;
            
            //le contenu du noeud OBJECT peut être compressé
            String zip = A3DXMLUtils.tryToGetValue(node, "OBJECT");
            Node objectNode = null;
            if (A3DStringUtils.stringNotNullOrEmpty(zip)){
                // A non-empty OBJECT value is treated as compressed text; it is unzipped and
                // parsed, and the first OBJECTS_ROW found under its root becomes the source node.
                zip = A3DZipUtils.unzip(zip, "1");
                document = A3DXMLUtils.stringToDocument(zip);
                objectNode = A3DXMLUtils.convertNodeToNodeList(document.getFirstChild(), "OBJECTS_ROW", null).item(0);
            } else {
                // Otherwise the given node is read directly as the object row.
                objectNode = node;
            }
            
            //1. On commence par chopper les attributs présents dans le XML
            String objIdVal = A3DXMLUtils.tryToGetValue(objectNode, "OBJ_NUM_ID");
            String objStatusVal = A3DXMLUtils.tryToGetValue(objectNode, "OBJ_STATUS");
            
            List<Node> catNodeLst = A3DXMLUtils.getNodeList(objectNode, "CATEGORIES", "CATEGORIES_ROW");

            //declarations necessaires au chargement des attributs
            Map<String, Map<String, Node>> attributesRowMap = new HashMap<String, Map<String, Node>>();
            String tmpCatId = null; 
            String tmpAttTypeId = null; 
            List<Node> attTmpNodeLst = null;
            for (Node current:catNodeLst){
                tmpCatId = A3DXMLUtils.tryToGetValue(current, "CATEGORY_NUM_ID");
                attTmpNodeLst = A3DXMLUtils.getNodeList(current, "ATTRIBUTES", "ATTRIBUTES_ROW");
                // Each category id gets a fresh map, so a repeated CATEGORY_NUM_ID keeps only the
                // attributes of its last occurrence.
                attributesRowMap.put(tmpCatId, new HashMap<String, Node>());

                for (Node nodeAt:attTmpNodeLst){
                    tmpAttTypeId = A3DXMLUtils.tryToGetValue(nodeAt, "ATT_TEMPLATE_NUM_ID");
                    // Within a category, a repeated ATT_TEMPLATE_NUM_ID keeps only the last row
                    // read.
                    attributesRowMap.get(tmpCatId).put(tmpAttTypeId, nodeAt);
                }
            }
            
            //fin du chargement des atributs

            //J'ai tous les composants en map...
            //2. On reconstruit le XML dans l'ordre indiqué dans le type d'objet
            
            try {
                DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                document = documentBuilder.newDocument();
                document.setXmlVersion("1.0");
                document.setXmlStandalone(true);
                
                Element rootNode = document.createElement(rootTag);
                Element objId = document.createElement("OBJ_NUM_ID");
                Element objTypeId = document.createElement("OBJ_TEMPLATE_NUM_ID");
                Element objStatus = document.createElement("OBJ_STATUS");

                objId.setTextContent(objIdVal);
                objTypeId.setTextContent(objType.getId());
                objStatus.setTextContent(objStatusVal);

                rootNode.appendChild(objId);
                rootNode.appendChild(objTypeId);
                rootNode.appendChild(objStatus);
                
                IGTPAttributeTypeCategory curCat = null;
                IGTPAttributeType curAtt = null;
                Element categories = document.createElement("CATEGORIES");
                Element categorieRow = null;
                Element attributes = null;
                Element attributeRow = null;
                int order = 1;
                
                // Rows follow the order of the object type's composition, not the input XML, so
                // two versions of an object rebuild to the same layout and can be compared row by
                // row.
                for (Map.Entry<String, List<IGTPAttributeType>> etrObjTypeCompo:objType.getComposition().entrySet()){
                    //on commence par charger la catégorie
                    curCat = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeCategory(etrObjTypeCompo.getKey());
                    categorieRow = document.createElement("CATEGORIES_ROW");
                    //ajout des attributs
                    categorieRow.setAttribute("CATEGORY_NUM_ID", curCat.getId());
                    categorieRow.setAttribute("CATEGORY_NAME", curCat.getName());
                    // Order is 1-based and counts categories in composition order; the third
                    // category gets "3".
                    categorieRow.setAttribute("CATEGORY_ORDER", order+"");
                    categorieRow.setAttribute("CATEGORY_A3D_NUM_ID", curCat.getA3DId());
                    //et des noeuds enfants
                    Element tmp = document.createElement("CATEGORY_NUM_ID");
                    tmp.setTextContent(curCat.getId());
                    categorieRow.appendChild(tmp);

                    attributes = document.createElement("ATTRIBUTES");
                    
                    for (IGTPAttributeType curAtt2:etrObjTypeCompo.getValue()){
                        curAtt = curAtt2;
                        //on crée la ligne de l'attribut
                        attributeRow = document.createElement("ATTRIBUTES_ROW");
                        
                        //S'il s'agit de l'attribut de chapeau, on l'indique dans le type d'attribut
                        if (curCat.getId().equals(objType.getVisibleAttributeTypeCategoryId()) && curAtt.equals(objType.getVisibleAttributeType())){
                            attributeRow.setAttribute("GTP_ATT_TEMPLATE_VISIBLE", "1");
                        }
                        
                        attributeRow.setAttribute("ATT_TEMPLATE_NUM_ID", curAtt.getId());
                        attributeRow.setAttribute("ATT_TEMPLATE_NAME_FR", curAtt.getName());
                        attributeRow.setAttribute("ATT_TEMPLATE_A3D_NUM_ID", curAtt.getA3DId());
                        attributeRow.setAttribute("ATT_TEMPLATE_DOMAIN_CODE", curAtt.getType());
                        if (curAtt.getUnit() != null) {
                            attributeRow.setAttribute("ATT_UNIT_NUM_ID", curAtt.getUnit().getId());
                        }
                        //Traitement spécifique à la répercution des informations contenues dans Cirilwin
                        //Dans le cas d'un attribut dont le code est categoryA3DId="7" et attributeA3DId="427", on remplit les informations issues de Cirilwin.
                        if (A3DStringUtils.stringNotNullOrEmpty(curCat.getA3DId()) &&
                                A3DStringUtils.stringNotNullOrEmpty(curAtt.getA3DId()) &&
                                curCat.getA3DId().equals("7") && curAtt.getA3DId().equals("427")){
                            Element aa = document.createElement("ATT_TEMPLATE_NUM_ID");
                            aa.setTextContent(curAtt.getId());
                            attributeRow.appendChild(aa);
                            aa = document.createElement("ATT_VALUE");

                            int warNb = 0;
                            IGTPObject obj = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objIdVal);
                            if (obj != null){
                                Map<String, GMAOObject> warrantyMap = GMAODataManager.getCWDataManager().getWarrantyMap(obj);
                                if (A3DUtils.mapNotNullOrEmpty(warrantyMap)){
                                    warNb = warrantyMap.size();
                                }
                            }

                            aa.setTextContent(warNb > 0 ? warNb+" garantie(s)" : "Aucune garantie");
                            attributeRow.appendChild(aa);
                            
                        } else if (attributesRowMap.containsKey(curCat.getId()) && attributesRowMap.get(curCat.getId()).containsKey(curAtt.getId())){
                            //et des noeuds enfants
                            Node n = attributesRowMap.get(curCat.getId()).get(curAtt.getId());
                            Node clone;
                            // Children are deep-cloned and adopted into the new document, so the
                            // source XML is left untouched.
                            for (Node currentNode = n.getChildNodes().item(0); currentNode != null; currentNode = currentNode.getNextSibling()){
                                clone = currentNode.cloneNode(true);
                                document.adoptNode(clone);
                                attributeRow.appendChild(clone);
                            }
                        } else {
                            // An attribute in the composition but absent from the input still gets
                            // a row holding only its id, so every composition attribute appears
                            // once.
                            Element aa = document.createElement("ATT_TEMPLATE_NUM_ID");
                            aa.setTextContent(curAtt.getId());
                            attributeRow.appendChild(aa);
                        }
                        attributes.appendChild(attributeRow);
                    }

                    categorieRow.appendChild(attributes);
                    categories.appendChild(categorieRow);
                    order++;
                }

                rootNode.appendChild(categories);
                document.appendChild(rootNode);
                
            } catch (Exception e){
                e.printStackTrace();
            }
            
            // Returns the root element built in the try block; if building failed after the
            // compressed branch set the document, this is the first child of that parsed document
            // instead.
            return document != null ? document.getFirstChild() : null;
        }
        
        // Null is returned when the type, the node or the root tag is missing.
        return null;
    }
    
    /**
     * Retourne l'ordonencement des attributTypeCategory avec la liste des AttributeType (avec l'odre présenté en base).
     * @param objectNode du XML de type object permettant d'extraire les ATTRIBUTE_TYPE ordonnés par ses catégories d'attributs
     */
    public static Map<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> extractAttributeTypeByCategorie(Node objectNode){
        Map<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> res = new HashMap<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>>();
        
        List<Node> catNodeLst = A3DXMLUtils.getNodeList(objectNode, "CATEGORIES", "CATEGORIES_ROW");
        
        String tmpCatId = null; 
        String tmpAttTypeId = null; 
        List<Node> attTmpNodeLst = null;
        IGTPAttributeTypeCategory cat = null;
        IGTPAttributeType att = null;
        for (Node node:catNodeLst){
            tmpCatId = A3DXMLUtils.tryToGetValue(node, "CATEGORY_NUM_ID");
            cat = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeCategory(tmpCatId);
            attTmpNodeLst = A3DXMLUtils.getNodeList(node, "ATTRIBUTES", "ATTRIBUTES_ROW");

            // Categories are keyed by the loaded category object; two rows resolving to the same
            // category replace each other's list.
            res.put(cat, new ArrayList<IGTPAttributeType>());
            for (Node nodeAt:attTmpNodeLst){
                tmpAttTypeId = A3DXMLUtils.tryToGetValue(nodeAt, "ATT_TEMPLATE_NUM_ID");
                att = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(tmpAttTypeId);
                // Attribute types are appended in XML order, so each list keeps the order found in
                // the source.
                res.get(cat).add(att);
            }
        }
        
        return res;
    }
    
    /**
     * Retourne l'ordonencement des attributTypeCategory avec la liste des AttributeType (avec l'odre présenté en base).
     * @param objXML XMLElement contenant un noeud OBJECT
     */
    public static Map<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> extractAttributeTypeByCategorie(XMLElement objXML){
        NodeList nlObj = A3DXMLUtils.convertXMLElementToNodeList(objXML, null, "OBJECT");
        // Only the first OBJECT node is used.
        Node objectNode = nlObj.item(0);
        return extractAttributeTypeByCategorie(objectNode);
    }
    
    /**
     * Compare l'objet local à sa version en base et retourne, par catégorie, les types d'attributs dont la valeur diffère.
     */
    public static Map<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> getDifferences(String objectId, IGTPObjectType objectType, Node objectNode){
        Map<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> res = new HashMap<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>>();
        NodeList bddComposition = null;
        // Both sides are rebuilt with the same type and root tag so that their rows line up for
        // comparison.
        Node localNode = rebuildCleanedXML(objectType, objectNode, "OBJECT");
        Node remoteNode;
        // The remote side is always loaded from the data manager by object id, since
        // bddComposition stays null here.
        remoteNode = rebuildCleanedXML(objectType, bddComposition != null ? bddComposition.item(0) : GTPDataFactory.getGTPDataFactory().getDataManager().getObjectXML(objectId).item(0), "OBJECT");
        XMLObjectTreeTableModel localModel = new XMLObjectTreeTableModel(Arrays.asList(new XMLObjectRow(localNode)));
        XMLObjectTreeTableModel remoteModel = new XMLObjectTreeTableModel(Arrays.asList(new XMLObjectRow(remoteNode)));
        List<XMLRow> localRows = localModel.getRows(true);
        IGTPAttributeTypeCategory cat = null;
        XMLAttributeRow remoteRow = null;
        // Category rows precede their attribute rows, so cat holds the category of each attribute
        // row reached.
        for (XMLRow lRow:localRows){
            remoteRow = null;
            if (lRow.isCategoryRow()){
                cat =(((XMLCategoryRow) lRow).getAttributetypeCategory());
            }else if (lRow.isAttributeRow()){
                remoteRow = remoteModel.getXMLAttributeRow(objectId, cat.getId(), ((XMLAttributeRow)lRow).getAttributetype().getId());
                // Only differing attributes are recorded; categories with no difference never get
                // a key.
                if (lRow.compareTo(remoteRow) != 0){
                    if (!res.containsKey(cat)){
                        res.put(cat, new ArrayList<IGTPAttributeType>());
                    }
                    // The recorded type comes from the remote row, which identifies the same
                    // attribute as the local one.
                    res.get(cat).add(remoteRow.getAttributetype());
                }
            }
        } 
        
        return res;
    }

    /**
     * Retourne, par catégorie, les types d'attributs dont la valeur diffère de la version en base
     * @param objXML XMLElement contenant un noeud OBJECT
     */
    public static Map<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> getDifferences(XMLElement objXML){
        Map<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> res = new HashMap<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>>();
        String objId = A3DXMLUtils.getXMLElementValue(objXML, "/OBJ_NUM_ID");
        IGTPObjectType objType = extractObjectTypeFromXMLElement(objXML);
        NodeList bddComposition = null;
        NodeList nlObj = A3DXMLUtils.convertXMLElementToNodeList(objXML, null, "OBJECT");
        
        // The comparison uses the first OBJECT node of the element together with the id and type
        // read from it.
        return (getDifferences(objId, objType, nlObj.item(0)));
    }
}
