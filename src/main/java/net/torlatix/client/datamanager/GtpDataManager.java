/*
 * Static client-side helpers that turn screen actions into calls on a shared GtpFacade and shape
 * the XML replies into values callers can use: id or status strings, booleans, model objects
 * (Domain, Unit, ParentEnumeration, LinkedEnumValue, Rule), DOM NodeLists, or the raw nanoxml
 * element. Most methods wrap their facade call in the inherited start() and stop() pair. The
 * file-transfer helpers near the end, integrateXMLFile and the two private builders do not. Row
 * replies are read as a root whose children are rows and whose grandchildren are named fields,
 * matched with equalsIgnoreCase. Several methods also read the current workspace or user id from
 * DeskTopFrame.deskTopManager, so they depend on that desktop state when they are called.
 */
package net.torlatix.client.datamanager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Observer;
import java.util.TreeSet;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import nanoxml.XMLElement;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.facade.GtpFacade;
import net.torlatix.facade.IOXMLFacade;
import net.torlatix.factory.Factory;
import net.torlatix.gtp.model.Domain;
import net.torlatix.gtp.model.RequestConstraintMapping;
import net.torlatix.gtp.model.Rule;
import net.torlatix.gtp.model.Unit;
import net.torlatix.gtp.model.constraint.EnumValue;
import net.torlatix.gtp.model.constraint.LinkedEnumValue;
import net.torlatix.gtp.model.constraint.ParentEnumeration;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpcalculconstraint.GTPCalculConstraint;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.communication.thread.UploadThread;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class GtpDataManager extends DataManager {

    /**
     * Fetched once, when the class is initialised, and shared by every static method. All server
     * traffic in this class goes through it except integrateXMLFile, which asks the factory for an
     * IOXMLFacade instead.
     */
    private static GtpFacade gtpFacade = Factory.getFacadeFactory().getGtpFacade();
    /**
     * Only getUserConditionList writes to this logger. It records the parser and I/O exceptions
     * caught there instead of letting them propagate.
     */
    private static final Logger logger = Logger.getLogger(GtpDataManager.class);

    /**
     * Pass-through: the facade reply for this user is returned untouched, with only the
     * start()/stop() pair around it.
     */
    public static XMLElement loadVisibleWorkspaces(int idUser) {
        start();
        XMLElement elt = gtpFacade.loadVisibleWorkspaces(idUser);
        stop();
        return elt;
    }

    /**
     * Builds Domain objects from CODE/NAME field pairs in the reply and returns them in a set
     * sorted by name, not in server order.
     */
    public static TreeSet<Domain> loadDomain() {
        String strCode = null;
        String strName = null;

        start();

        // The comparator defines both order and equality through compareToIgnoreCase on the name.
        // Two domains named "Metal" and "METAL" therefore compare as 0, and TreeSet.add keeps only
        // the one read first, whatever their codes.
        TreeSet<Domain> ts = new TreeSet<Domain>(new Comparator<Object>() {

            public int compare(Object o1, Object o2) {
                Domain d1 = (Domain) o1;
                Domain d2 = (Domain) o2;

                // getName() is called on both sides, so a Domain built with a null name would
                // throw NullPointerException inside TreeSet.add.
                return d1.getName().compareToIgnoreCase(d2.getName());
            }
        });

        XMLElement xmlRetour = gtpFacade.loadDomain();
        // The outer enumeration walks the rows of the reply; the inner one walks the named fields
        // of each row.
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("CODE")) {
                    strCode = xmlChild.getContent();
                } else if (xmlChild.getName().equalsIgnoreCase("NAME")) {
                    strName = xmlChild.getContent();
                }
                // A Domain is created as soon as both fields have been seen, in either order.
                // Clearing both holders afterwards makes the next pair start empty. For a row
                // CODE=M1, NAME=Metal the object is made when NAME is read.
                if ((strCode != null) && (strName != null)) {
                    Domain dm = new Domain(strCode, strName);
                    ts.add(dm);
                    strCode = null;
                    strName = null;
                }
            }
        }
        stop();
        return ts;
    }

    /**
     * Same pairing scheme as loadDomain, on the ID_UNIT and NAME_UNIT fields. Results go into an
     * ArrayList, which keeps server order and any duplicates.
     */
    public static ArrayList<Unit> loadUnit(int idEtp) {

        ArrayList<Unit> l = new ArrayList<Unit>();
        String strName = null;
        String strCode = null;

        start();

        XMLElement xmlRetour = gtpFacade.loadUnit(idEtp);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                // ID_UNIT feeds the Unit code and NAME_UNIT its name; any other field leaves both
                // holders as they are.
                if (xmlChild.getName().equalsIgnoreCase("ID_UNIT")) {
                    strCode = xmlChild.getContent();
                } else if (xmlChild.getName().equalsIgnoreCase("NAME_UNIT")) {
                    strName = xmlChild.getContent();
                }
                if ((strCode != null) && (strName != null)) {
                    Unit u = new Unit(strCode, strName);
                    l.add(u);
                    strCode = null;
                    strName = null;
                }
            }
        }
        stop();
        return l;
    }

    /**
     * Collects parent enumerations for a workspace from the filtered-enum reply. An entry is made
     * only once ENUM_ID, NUM_ID, ENUM_CODE and ENUM_NAME have all been read.
     */
    public static ArrayList<ParentEnumeration> getFiltredEnumList(int idEtp) {

        ArrayList<ParentEnumeration> l = new ArrayList<ParentEnumeration>();
        String strId = null;
        String strNumId = null;
        String strName = null;
        String strCode = null;

        start();

        XMLElement xmlRetour = gtpFacade.loadFilteredEnum(idEtp);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();

                // ENUM_ID is tested in its own if, apart from the else-if chain below. It cannot
                // match any of those other names, so each field still updates exactly one holder.
                if (xmlChild.getName().equalsIgnoreCase("ENUM_ID")) {
                    strId = xmlChild.getContent();
                }

                if (xmlChild.getName().equalsIgnoreCase("NUM_ID")) {
                    strNumId = xmlChild.getContent();
                } else if (xmlChild.getName().equalsIgnoreCase("ENUM_CODE")) {
                    strCode = xmlChild.getContent();
                } else if (xmlChild.getName().equalsIgnoreCase("ENUM_NAME")) {
                    strName = xmlChild.getContent();
                }

                if ((strId != null) && (strCode != null) && (strName != null) && (strNumId != null)) {
                    // Both ids go through Integer.valueOf, so a non-numeric ENUM_ID or NUM_ID ends
                    // the method with a NumberFormatException. The constructor takes name before
                    // code, the reverse of the field names' order.
                    ParentEnumeration pe = new ParentEnumeration(Integer.valueOf(strId), Integer.valueOf(strNumId), strName, strCode);
                    l.add(pe);
                    strId = null;
                    strCode = null;
                    strName = null;
                }
            }
        }
        stop();
        return l;
    }

    /**
     * Turns ID/VALUE field pairs from the enum-values reply into LinkedEnumValue objects, in reply
     * order.
     */
    public static List<LinkedEnumValue> getValueListOfParentEnum(Integer id) {
        List<LinkedEnumValue> listlev = new ArrayList<LinkedEnumValue>();
        String strId = null;
        String strValue = null;

        start();

        XMLElement xmlRetour = gtpFacade.loadEnumValues(id);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();

                if (xmlChild.getName().equalsIgnoreCase("ID")) {
                    strId = xmlChild.getContent();
                }
                if (xmlChild.getName().equalsIgnoreCase("VALUE")) {
                    strValue = xmlChild.getContent();
                }

                // Each entry gets its own fresh, empty HashMap of linked values. A caller can fill
                // one entry's map without touching another's.
                if (strId != null && strValue != null) {
                    HashMap<Integer, List<EnumValue>> listev = new HashMap<Integer, List<EnumValue>>();
                    // ID is parsed with Integer.valueOf; VALUE is kept as text.
                    LinkedEnumValue lev = new LinkedEnumValue(strValue, Integer.valueOf(strId), listev);
                    listlev.add(lev);
                    strId = null;
                    strValue = null;
                }
            }
        }
        stop();
        return listlev;
    }

    /**
     * Asks the server how many children the given id has and reports whether there is at least
     * one.
     */
    public static Boolean hasChildren(Integer id) {
        boolean res = false;
        start();
        XMLElement xml = gtpFacade.hasChildren(id);
        // The reply is converted to DOM ROW nodes under ROWSET. A null list leaves the answer at
        // false.
        NodeList lstNode = A3DXMLUtils.convertXMLElementToNodeList(xml, "ROWSET", "ROW");
        if (lstNode != null) {
            // Only the first ROW is read. NBRCHILDREN "3" gives true and "0" gives false. A
            // non-numeric count makes Integer.parseInt throw NumberFormatException.
            res = Integer.parseInt(A3DXMLUtils.tryToGetValue(lstNode.item(0), "NBRCHILDREN")) > 0;
        }
        stop();
        return res;
    }

    /**
     * Pass-through of the attribute types for a workspace.
     */
    static public XMLElement loadAttType(int idEtp) {
        start();
        XMLElement xml = gtpFacade.loadAttType(idEtp);
        stop();
        return xml;
    }

    /**
     * Pass-through of the attribute catalogue for a workspace.
     */
    static public XMLElement loadAttCatalogue(int idEtp) {
        start();
        XMLElement xml = gtpFacade.loadAttCatalogue(idEtp);
        stop();
        return xml;
    }

    /**
     * Creates an attribute type. The first AttributeTypeProperties element of the editor XML is
     * flattened into the parameter map, sent, and the new id is read back from the reply.
     */
    static public Integer addAttType(XMLElement elt, int idEtp) {
        Integer res = null;
        start();
        // item(0) picks the first AttributeTypeProperties element; any later ones are not sent.
        Node node = A3DXMLUtils.convertXMLElementToNodeList(elt, "AttributeType", "AttributeTypeProperties").item(0);
        HashMap<String, String> param = constructParamAttType(node, idEtp);
        XMLElement xml = gtpFacade.addAttType(param);
        // A null reply leaves the result null. Otherwise ID_ATT from the first node must be
        // numeric for Integer.parseInt.
        if (xml != null) {
            node = A3DXMLUtils.convertXMLElementToNodeList(xml).item(0);
            res = Integer.parseInt(A3DXMLUtils.tryToGetValue(node, "ID_ATT"));
        }
        stop();
        return res;
    }

    /**
     * Flattens one attribute-type properties node into the key/value map the facade expects.
     * addAttType and saveAttType share it, so a key change here affects both create and update.
     */
    private static HashMap<String, String> constructParamAttType(Node node, int idEtp) {
        HashMap<String, String> res = new HashMap<String, String>();
        // LANG comes from the inherited Lang field. The workspace id is turned into text by
        // concatenation, so 7 becomes "7".
        res.put("LANG", Lang);
        res.put("ID_ETP", "" + idEtp);
        res.put("NAME", A3DXMLUtils.tryToGetValue(node, "NAME"));
        res.put("DOMAIN", A3DXMLUtils.tryToGetValue(node, "DOMAIN"));
        res.put("UNIT", A3DXMLUtils.tryToGetValue(node, "UNIT"));
        res.put("NECESSARY", A3DXMLUtils.tryToGetValue(node, "NECESSARY"));
        res.put("CONDITION_T", A3DXMLUtils.tryToGetValue(node, "CONDITION_T"));
        res.put("CONDITION_F", A3DXMLUtils.tryToGetValue(node, "CONDITION_F"));
        res.put("TRIG", A3DXMLUtils.tryToGetValue(node, "TRIG"));
        res.put("DEFAULT_VALUE", A3DXMLUtils.tryToGetValue(node, "DEFAULT_VALUE"));
        // From here on node points at the first CONSTRAINT child, so the remaining keys are read
        // from the constraint and not from the properties. The reassignment is local; callers
        // still hold the properties node.
        node = A3DXMLUtils.convertNodeToNodeList(node, "CONSTRAINT", null).item(0);
        // With no CONSTRAINT child, every constraint key is still added with "" as its value, so
        // the map has the same key set either way.
        res.put("ENUM_DOMAIN", node != null ? A3DXMLUtils.tryToGetValue(node, "ENUMTYPE") : "");
        res.put("ENUM_IDPARENT", node != null ? A3DXMLUtils.tryToGetValue(node, "ENUM_IDPARENT") : "");
        res.put("ENUM_VALUES", node != null ? A3DXMLUtils.tryToGetValue(node, "ENUM_VALUES") : "");
        // Several keys are renamed on the way: ENUMTYPE goes out as ENUM_DOMAIN,
        // ENUM_IDPARENT_LIST as ENUM_VAL_IDPARENT, ENUM_VALUE_DEFAULT as ENUM_DEFAULT, MIN as MINI
        // and MAX as MAXI.
        res.put("ENUM_VAL_IDPARENT", node != null ? A3DXMLUtils.tryToGetValue(node, "ENUM_IDPARENT_LIST") : "");
        res.put("ENUM_DEFAULT", node != null ? A3DXMLUtils.tryToGetValue(node, "ENUM_VALUE_DEFAULT") : "");
        res.put("ARRAY_COLUMNS", node != null ? A3DXMLUtils.tryToGetValue(node, "ARRAY_COLUMNS") : "");
        res.put("MINI", node != null ? A3DXMLUtils.tryToGetValue(node, "MIN") : "");
        res.put("MAXI", node != null ? A3DXMLUtils.tryToGetValue(node, "MAX") : "");
        res.put("PRECISION", node != null ? A3DXMLUtils.tryToGetValue(node, "PRECISION") : "");
        res.put("LONGUEUR", node != null ? A3DXMLUtils.tryToGetValue(node, "LONGUEUR") : "");
        res.put("DATEFORM", node != null ? A3DXMLUtils.tryToGetValue(node, "DATEFORM") : "");
        return res;
    }

    /**
     * Pass-through of one attribute type's data, keyed by its id as text.
     */
    static public XMLElement loadAttTypeData(String id) {
        start();
        XMLElement xml = gtpFacade.loadAttTypeData(id);
        stop();
        return xml;
    }

    /**
     * Update counterpart of addAttType. It sends the same base map plus the attribute id and the
     * enum ids, and returns the ENUM_VALUES/ENUM_VALUE nodes of the reply, or null when the facade
     * returns null.
     */
    static public NodeList saveAttType(XMLElement elt, int idEtp) {
        NodeList nodeRes = null;
        start();
        Node node = A3DXMLUtils.convertXMLElementToNodeList(elt, "AttributeType", "AttributeTypeProperties").item(0);
        HashMap<String, String> param = constructParamAttType(node, idEtp);
        // ATT_ID is read from the properties node before node is moved to the constraint below.
        param.put("ATT_ID", A3DXMLUtils.tryToGetValue(node, "ID"));
        // The CONSTRAINT lookup is repeated here because constructParamAttType moved only its own
        // copy of the reference. ENUM_ID and ENUM_VALUES_ID fall back to "" just like the keys
        // built there.
        node = A3DXMLUtils.convertNodeToNodeList(node, "CONSTRAINT", null).item(0);
        param.put("ENUM_ID", node != null ? A3DXMLUtils.tryToGetValue(node, "ENUM_ID") : "");
        param.put("ENUM_VALUES_ID", node != null ? A3DXMLUtils.tryToGetValue(node, "ENUM_VALUE_ID_LIST") : "");
        XMLElement xml = gtpFacade.saveAttType(param);
        if (xml != null) {
            nodeRes = A3DXMLUtils.convertXMLElementToNodeList(xml, "ENUM_VALUES", "ENUM_VALUE");
        }
        stop();
        return nodeRes;
    }

    /**
     * Returns the delete-info reply, except that a reply whose root is named exactly MESSAGE is
     * swapped for a bare element named ERROR. The test uses case-sensitive String.equals, unlike
     * the equalsIgnoreCase used on row fields elsewhere.
     */
    static public XMLElement delInfoAttType(String idAt) {
        start();
        // The substitute is built before the call and is given only the name ERROR, with no
        // content or children.
        XMLElement xmlRetourErr = new XMLElement();
        xmlRetourErr.setName("ERROR");
        XMLElement xmlRetour = gtpFacade.delInfoAttType(idAt);
        stop();
        if (xmlRetour.getName().equals("MESSAGE")) {
            return xmlRetourErr;
        } else {
            return xmlRetour;
        }
    }

    /**
     * Same MESSAGE-to-ERROR swap as delInfoAttType, applied to the reply for deleting the
     * attribute type itself.
     */
    static public XMLElement delAttType(String idAt) {
        start();
        XMLElement xmlRetourErr = new XMLElement();
        xmlRetourErr.setName("ERROR");
        XMLElement xmlRetour = gtpFacade.delAttType(idAt);
        stop();
        if (xmlRetour.getName().equals("MESSAGE")) {
            return xmlRetourErr;
        } else {
            return xmlRetour;
        }
    }

    /**
     * Same MESSAGE-to-ERROR swap, applied to the attribute-type information reply.
     */
    static public XMLElement getAttTypeInfos(String idAt) {
        start();
        XMLElement xmlRetourErr = new XMLElement();
        xmlRetourErr.setName("ERROR");
        XMLElement xmlRetour = gtpFacade.getAttTypeInfos(idAt);
        stop();
        if (xmlRetour.getName().equals("MESSAGE")) {
            return xmlRetourErr;
        } else {
            return xmlRetour;
        }
    }

    /**
     * Creates a unit and returns the content of its ID field. If several rows carry an ID, the
     * last one read wins; if none does, "0" is returned.
     */
    static public String addUnit(String name, int idEtp) {
        String iRetour = "0";
        start();
        XMLElement xmlRetour = gtpFacade.addUnit(name, idEtp);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("ID")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Renames a unit; a root named MESSAGE comes back as the ERROR element and any other reply
     * unchanged.
     */
    static public XMLElement updateUnit(String code, String newVal) {
        start();
        XMLElement xmlRetourErr = new XMLElement();
        xmlRetourErr.setName("ERROR");
        XMLElement xmlRetour = gtpFacade.updateUnit(code, newVal);
        stop();
        if (xmlRetour.getName().equals("MESSAGE")) {
            return xmlRetourErr;
        } else {
            return xmlRetour;
        }
    }

    /**
     * Deletes a unit by code, with the same MESSAGE-to-ERROR swap.
     */
    static public XMLElement delUnit(String code) {
        start();
        XMLElement xmlRetourErr = new XMLElement();
        xmlRetourErr.setName("ERROR");
        XMLElement xmlRetour = gtpFacade.delUnit(code);
        stop();
        if (xmlRetour.getName().equals("MESSAGE")) {
            return xmlRetourErr;
        } else {
            return xmlRetour;
        }
    }

    /**
     * Pass-through of an attribute category by id.
     */
    static public XMLElement loadAttCategory(String id) {
        start();
        XMLElement xml = gtpFacade.loadAttCategory(id);
        stop();
        return xml;
    }

    /**
     * Saves a category and returns the last ID field of the reply, or "0" if there is none. All
     * arguments are forwarded as given.
     */
    static public String saveCategory(String id, String name, String idParent, String type, int idEtp) {
        start();

        XMLElement xmlRetour = gtpFacade.saveCategory(id, name, idParent, type, idEtp);
        String iRetour = "0";
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("ID")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Pass-through of the dependency reply for an attribute type; the caller interprets it.
     */
    static public XMLElement attTypeHaveDepend(String id) {
        start();
        XMLElement res = gtpFacade.attTypeHaveDepend(id);
        stop();
        return res;
    }

    /**
     * The facade reply is discarded, so any call that does not throw returns 1.
     */
    static public int delCat(String id, String type) {
        start();

        gtpFacade.delCat(id, type);
        stop();
        return 1;
    }

    /**
     * Delegates to the String overload, so start() and stop() are entered twice, one pair inside
     * the other. The result is unwrapped to its ROWSET/ROW nodes.
     */
    static public NodeList getRequete(int creator, int idEtp) {
        start();
        // The creator id is turned into decimal text, so 42 becomes "42".
        XMLElement xml = getRequete("" + creator, idEtp);
        NodeList res = A3DXMLUtils.convertXMLElementToNodeList(xml, "ROWSET", "ROW");
        stop();
        return res;
    }

    /**
     * Pass-through of the saved requests for a creator in a workspace.
     */
    static public XMLElement getRequete(String Requete_Creator, int idEtp) {
        start();
        XMLElement xml = gtpFacade.getRequete(Requete_Creator, idEtp);
        stop();
        return xml;
    }

    /**
     * Links an attribute to a category at the given order and returns the last MSG_TYPE field, or
     * "ERROR" when the reply has none.
     */
    static public String addAttCategory(String idAtt, String idCat, String attOrder) {
        String iRetour = "ERROR";
        start();

        XMLElement xmlRetour = gtpFacade.addAttCategory(idAtt, idCat, attOrder);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("MSG_TYPE")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Moves an attribute between categories. The first MSG_TYPE field ends the scan and becomes
     * the result. Until then, every other field's content is appended with a trailing comma:
     * fields 12 and 15 with no MSG_TYPE give "12,15,", and an empty reply gives "".
     */
    static public String moveAttCategory(String idAtt, String idCatOld, String idCatNew) {
        String iRetour = "";
        start();

        XMLElement xmlRetour = gtpFacade.moveAttCategory(idAtt, idCatOld, idCatNew);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("MSG_TYPE")) {
                    iRetour = xmlChild.getContent();
                    // stop() is called here before the early return, so the start/stop pair stays
                    // balanced on this path as well.
                    stop();
                    return iRetour;
                } else
                    iRetour += xmlChild.getContent() + ",";
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Unlinks an attribute from a category, with the same MESSAGE-to-ERROR swap.
     */
    static public XMLElement removeAttCat(String idAtt, String idCat) {
        start();
        XMLElement xmlRetourErr = new XMLElement();
        xmlRetourErr.setName("ERROR");
        XMLElement xmlRetour = gtpFacade.removeAttCat(idAtt, idCat);
        stop();
        if (xmlRetour.getName().equals("MESSAGE")) {
            return xmlRetourErr;
        } else {
            return xmlRetour;
        }
    }

    /**
     * Pass-through of the links visible to a user.
     */
    static public XMLElement loadLinks(int idUser) {
        start();
        XMLElement xml = gtpFacade.loadLinks(idUser);
        stop();
        return xml;
    }

    /**
     * Pass-through of all object types for a workspace and user.
     */
    static public XMLElement loadAllObjType(int idEtp, int idUser) {
        start();
        XMLElement xml = gtpFacade.loadAllObjType(idEtp, idUser);
        stop();
        return xml;
    }

    /**
     * Pass-through of the object-type catalogue for a workspace.
     */
    static public XMLElement loadObjCatalogue(int idEtp) {
        start();
        XMLElement xml = gtpFacade.loadObjCatalogue(idEtp);
        stop();
        return xml;
    }

    /**
     * Creates an object type for a creator and workspace and returns the last OBJ_TYPE_ID field,
     * or "0" when the reply has none.
     */
    static public String saveObjetType(int idCreator, int idEtp) {
        start();
        XMLElement xmlRetour = gtpFacade.saveObjetType(idCreator, idEtp);
        String iRetour = "0";
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("OBJ_TYPE_ID")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Pass-through of one object type's data for a category and user.
     */
    static public XMLElement loadObjTypeData(String id, String idCat, String idUser) {
        start();
        XMLElement xml = gtpFacade.loadObjTypeData(id, idCat, idUser);
        stop();
        return xml;
    }

    /**
     * Deletes an object type in a workspace, with the MESSAGE-to-ERROR swap.
     */
    static public XMLElement delObjType(String id, int idEtp) {
        start();
        XMLElement xmlRetourErr = new XMLElement();
        xmlRetourErr.setName("ERROR");
        XMLElement xmlRetour = gtpFacade.delObjType(id, idEtp);
        stop();
        if (xmlRetour.getName().equals("MESSAGE")) {
            return xmlRetourErr;
        } else {
            return xmlRetour;
        }
    }

    /**
     * Adds an attribute to an object type under a category, with the MESSAGE-to-ERROR swap.
     */
    static public XMLElement addAttObj(String idObj, String idAtt, String idCat) {
        start();
        XMLElement xmlRetourErr = new XMLElement();
        xmlRetourErr.setName("ERROR");
        XMLElement xmlRetour = gtpFacade.addAttObj(idObj, idAtt, idCat);
        stop();
        if (xmlRetour.getName().equals("MESSAGE")) {
            return xmlRetourErr;
        } else {
            return xmlRetour;
        }
    }

    /**
     * Marks an attribute visible on an object type. It reads back OBJ_TYPE_ID, not an attribute
     * id, and returns "0" when the field is absent.
     */
    static public String setAttTypeVisible(String idObjType, String idAttType, String idCatType, int idEtp) {
        String iRetour = "0";
        start();
        XMLElement xmlRetour = gtpFacade.setAttTypeVisible(idObjType, idAttType, idCatType, idEtp);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("OBJ_TYPE_ID")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Removes an attribute from an object type, with the MESSAGE-to-ERROR swap.
     */
    static public XMLElement delAttObj(String idObj, String idAtt, String idCat) {
        start();
        XMLElement xmlRetourErr = new XMLElement();
        xmlRetourErr.setName("ERROR");
        XMLElement xmlRetour = gtpFacade.delAttObj(idObj, idAtt, idCat);
        stop();
        if (xmlRetour.getName().equals("MESSAGE")) {
            return xmlRetourErr;
        } else {
            return xmlRetour;
        }
    }

    /**
     * Sends two attributes with their positions within an object type's category, and returns the
     * last MSG_TYPE field or "ERROR".
     */
    static public String moveAttObjType(String idObjType, String idCat, String idAtt1, String pos1, String idAtt2, String pos2) {
        String iRetour = "ERROR";
        start();

        XMLElement xmlRetour = gtpFacade.moveAttObjType(idObjType, idCat, idAtt1, pos1, idAtt2, pos2);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("MSG_TYPE")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Updates an object type's name, icon code, component id and maintenance strategy id in one
     * call, with the MESSAGE-to-ERROR swap.
     */
    static public XMLElement setObjTypeName(String id, String name, String iconCode, String componentId, String maintenanceStrategyId) {
        start();
        XMLElement xmlRetourErr = new XMLElement();
        xmlRetourErr.setName("ERROR");
        XMLElement xmlRetour = gtpFacade.setObjTypeName(id, name, iconCode, componentId, maintenanceStrategyId);
        stop();
        if (xmlRetour.getName().equals("MESSAGE")) {
            return xmlRetourErr;
        } else {
            return xmlRetour;
        }
    }

    /**
     * stop() runs before the conversion, so turning the reply into Category nodes happens outside
     * the start/stop bracket.
     */
    static public NodeList loadAttCategoryConstraints(String id) {
        start();
        XMLElement xml = gtpFacade.loadAttCategoryConstraints(id);
        stop();
        return A3DXMLUtils.convertXMLElementToNodeList(xml, "Category", "Category");
    }

    /**
     * Returns the first ROW node of the request linked to an attribute type, or null when the
     * facade returns null.
     */
    static public Node getAttTypeRequest(String attTypeId) {
        Node resNode = null;
        start();
        XMLElement xml = gtpFacade.getAttTypeRequest(attTypeId);
        stop();
        if (xml != null) {
            resNode = A3DXMLUtils.convertXMLElementToNodeList(xml, "ROWSET", "ROW").item(0);
        }
        return resNode;
    }

    /**
     * Deletes an object type's composition and reduces the reply to "ERROR", "OK" or null.
     */
    static public String delObjetTypeComposition(String idOt) {
        String retour = null;
        start();
        XMLElement xml = gtpFacade.delObjetTypeComposition(idOt);
        // The xml variable doubles as cursor. Each enumeration is taken before the variable is
        // overwritten, so reassigning it does not disturb the loops.
        for (Enumeration<?> e = xml.enumerateChildren(); e.hasMoreElements();) {
            xml = (XMLElement) e.nextElement();
            for (Enumeration<?> eChild = xml.enumerateChildren(); eChild.hasMoreElements();) {
                xml = (XMLElement) eChild.nextElement();
                // The last field visited decides the result. Fields [ID, ERROR] give "ERROR",
                // [ERROR, ID] give "OK", and a reply with no fields gives null.
                if (xml.getName().equalsIgnoreCase("ERROR")) {
                    retour = "ERROR";
                } else {
                    retour = "OK";
                }
            }
        }
        stop();
        return retour;
    }

    /**
     * Pass-through of object-type information, with the MESSAGE-to-ERROR swap.
     */
    static public XMLElement getObjTypeInfos(String id) {
        start();
        XMLElement xmlRetourErr = new XMLElement();
        xmlRetourErr.setName("ERROR");
        XMLElement xmlRetour = gtpFacade.getObjTypeInfos(id);
        stop();
        if (xmlRetour.getName().equals("MESSAGE")) {
            return xmlRetourErr;
        } else {
            return xmlRetour;
        }
    }

    /**
     * Returns defRes unchanged when the reply has no ROWSET/ROW list. Otherwise it returns
     * CAN_MODIFY from the first row, which must be numeric. defRes is also passed on to the
     * facade.
     */
    public static int canModifyAttributeType(String id, int defRes) {
        int res = defRes;
        start();
        XMLElement xml = gtpFacade.canModifyAttributeType(id, defRes);
        NodeList lstNode = A3DXMLUtils.convertXMLElementToNodeList(xml, "ROWSET", "ROW");
        if (lstNode != null) {
            res = Integer.parseInt(A3DXMLUtils.tryToGetValue(lstNode.item(0), "CAN_MODIFY"));
        }
        stop();
        return res;
    }

    /**
     * True when the first row's NB count is above zero, e.g. "2", and false for "0" or when no row
     * list comes back.
     */
    public static boolean enumValueIsUsed(String enumId, String enumValueId) {
        boolean res = false;
        start();
        XMLElement xml = gtpFacade.enumValueIsUsed(enumId, enumValueId);
        NodeList lstNode = A3DXMLUtils.convertXMLElementToNodeList(xml, "ROWSET", "ROW");
        if (lstNode != null) {
            res = Integer.parseInt(A3DXMLUtils.tryToGetValue(lstNode.item(0), "NB")) > 0;
        }
        stop();
        return res;
    }

    /**
     * Unlike most callers, this one unwraps the lowercase attributetypes/attributetype tags.
     */
    public static NodeList getChildrenValues(String id, String enumId) {
        start();

        XMLElement xml = gtpFacade.getChildrenValues(id, enumId);
        NodeList lstNode = A3DXMLUtils.convertXMLElementToNodeList(xml, "attributetypes", "attributetype");

        stop();
        return lstNode;
    }

    /**
     * Unwraps the LIST_OBJ_MAJ/OBJ_MAJ nodes listing the objects that use the filtered enum.
     */
    public static NodeList getObjectsUseFilteredEnum(String id) {
        start();
        XMLElement xml = gtpFacade.getObjectsUseFilteredEnum(id);
        NodeList nodeLst = A3DXMLUtils.convertXMLElementToNodeList(xml, "LIST_OBJ_MAJ", "OBJ_MAJ");
        stop();
        return nodeLst;
    }

    /**
     * Same NB count test as enumValueIsUsed. The candidate value text is sent together with both
     * ids.
     */
    public static boolean enumValueExist(String enumId, String enumValueId, String enumValue) {
        boolean res = false;
        start();
        XMLElement xml = gtpFacade.enumValueExist(enumId, enumValueId, enumValue);
        NodeList lstNode = A3DXMLUtils.convertXMLElementToNodeList(xml, "ROWSET", "ROW");
        if (lstNode != null) {
            res = Integer.parseInt(A3DXMLUtils.tryToGetValue(lstNode.item(0), "NB")) > 0;
        }
        stop();
        return res;
    }

    /**
     * Pass-through of an object category by id.
     */
    static public XMLElement loadObjCategory(String id) {
        start();
        XMLElement xml = gtpFacade.loadObjCategory(id);
        stop();
        return xml;
    }

    /**
     * Links an object to a category at the given order and returns the last MSG_TYPE field, or
     * "ERROR".
     */
    static public String addObjCategory(String idObj, String idCat, String objOrder) {
        String iRetour = "ERROR";
        start();

        XMLElement xmlRetour = gtpFacade.addObjCategory(idObj, idCat, objOrder);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("MSG_TYPE")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Unlinks an object from a category, with the MESSAGE-to-ERROR swap.
     */
    static public XMLElement removeObjCat(String idObj, String idCat) {
        start();
        XMLElement xmlRetourErr = new XMLElement();
        xmlRetourErr.setName("ERROR");
        XMLElement xmlRetour = gtpFacade.removeObjCat(idObj, idCat);
        stop();
        if (xmlRetour.getName().equals("MESSAGE")) {
            return xmlRetourErr;
        } else {
            return xmlRetour;
        }
    }

    /**
     * Pass-through of the relation types for a workspace.
     */
    static public XMLElement loadRelType(int idEtp) {
        start();
        XMLElement xml = gtpFacade.loadRelType(idEtp);
        stop();
        return xml;
    }

    /**
     * Deletes a rule, with the MESSAGE-to-ERROR swap.
     */
    static public XMLElement delRegle(String id) {
        start();
        XMLElement xmlRetourErr = new XMLElement();
        xmlRetourErr.setName("ERROR");
        XMLElement xmlRetour = gtpFacade.delRegle(id);
        stop();
        if (xmlRetour.getName().equals("MESSAGE")) {
            return xmlRetourErr;
        } else {
            return xmlRetour;
        }
    }

    /**
     * Creates a relation type and returns the last REL_TYPE_ID field, or "0".
     */
    static public String addRelType(String name, int idEtp) {
        String iRetour = "0";
        start();
        XMLElement xmlRetour = gtpFacade.addRelType(name, idEtp);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("REL_TYPE_ID")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Updates a rule from a container object and its contained objects, forwarded as text, and
     * returns the last RULE_ID field, or "0".
     */
    static public String majRegle(String idRel, String idObjetConteneur, String objContenus) {
        String iRetour = "0";
        start();
        XMLElement xmlRetour = gtpFacade.majRegle(idRel, idObjetConteneur, objContenus);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("RULE_ID")) {
                    iRetour = xmlChild.getContent();
                }

            }
        }
        stop();
        return iRetour;
    }

    /**
     * Builds Rule objects from ID/NAME/IDOBJ triples, using the same fill-then-reset pairing as
     * loadDomain.
     */
    static public ArrayList<Rule> loadConteneurs(String id) {

        ArrayList<Rule> l = new ArrayList<Rule>();
        String strName = null;
        String strCode = null;
        String strObj = null;

        start();

        XMLElement xmlRetour = gtpFacade.loadConteneurs(id);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("ID")) {
                    strCode = xmlChild.getContent();
                } else if (xmlChild.getName().equalsIgnoreCase("NAME")) {
                    strName = xmlChild.getContent();
                } else if (xmlChild.getName().equalsIgnoreCase("IDOBJ")) {
                    strObj = xmlChild.getContent();
                }

                if ((strObj != null) && (strName != null) && (strCode != null)) {
                    // The arguments go in the order ID, IDOBJ, NAME. The workspace id is read from
                    // the desktop manager at the moment each Rule is created.
                    Rule rule = new Rule(strCode, strObj, strName, DeskTopFrame.deskTopManager.getA3DWorkSpaceId());
                    l.add(rule);
                    strCode = null;
                    strObj = null;
                    strName = null;
                }
            }
        }
        stop();
        return l;
    }

    /**
     * Returns the IDOBJ values of the contained objects. NAME is read only to decide when a pair
     * is complete and is then dropped.
     */
    static public ArrayList<String> loadContenu(String id) {

        ArrayList<String> l = new ArrayList<String>();
        String strName = null;
        String strObj = null;

        start();

        XMLElement xmlRetour = gtpFacade.loadContenu(id);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();

                if (xmlChild.getName().equalsIgnoreCase("NAME")) {
                    strName = xmlChild.getContent();
                } else if (xmlChild.getName().equalsIgnoreCase("IDOBJ")) {
                    strObj = xmlChild.getContent();
                }

                if ((strObj != null) && (strName != null)) {
                    l.add(strObj);

                    strObj = null;
                    strName = null;
                }
            }
        }
        stop();
        return l;
    }

    /**
     * Returns the first node of the whole converted reply, with no tag filter. The facade method
     * used is loadRequestConstraint.
     */
    static public Node loadCalculConstraint(String objId, String catId, String attId) {
        start();
        XMLElement xml = gtpFacade.loadRequestConstraint(objId, catId, attId);
        stop();
        return A3DXMLUtils.convertXMLElementToNodeList(xml).item(0);
    }

    /**
     * Deletes a calculation constraint by its id. The result starts as true and becomes false only
     * when a converted reply's first node has a RES other than "1".
     */
    static public boolean deleteConstraintCalcul(GTPCalculConstraint req) {
        start();
        boolean res = true;
        XMLElement xml = gtpFacade.deleteRequestConstraint(req.getId());
        NodeList lstNode = A3DXMLUtils.convertXMLElementToNodeList(xml);
        if (lstNode != null) {
            res = A3DXMLUtils.tryToGetValue(lstNode.item(0), "RES").equals("1");
        }
        stop();
        return res;
    }

    /**
     * Pass-through of a request with its group name.
     */
    static public XMLElement getRequestAndGroupName(Integer RequestId) {
        start();
        XMLElement resultat = gtpFacade.getRequestAndGroupName(RequestId);
        stop();
        return resultat;
    }

    /**
     * Pass-through of the request groups of a workspace.
     */
    static public XMLElement getRequestGroups(Integer workspaceId) {
        start();
        XMLElement resultat = gtpFacade.getRequestGroups(workspaceId);
        stop();
        return resultat;
    }

    /**
     * Pass-through of the state groups; the facade method is named getStatesGroups.
     */
    static public XMLElement getStateGroups(Integer workspaceId) {
        start();
        XMLElement resultat = gtpFacade.getStatesGroups(workspaceId);
        stop();
        return resultat;
    }

    /**
     * Full save: request text, id, name, comment, group list, user and the A3DID value are all
     * forwarded as text.
     */
    static public XMLElement saveRequest(String request, String requestId, String name, String comment, String listGroup, String userId, String A3DID) {
        start();
        XMLElement resultat = gtpFacade.saveRequest(request, requestId, name, comment, listGroup, userId, A3DID);
        stop();
        return resultat;
    }

    /**
     * Shorter save overload keyed by an Integer request id with a group list.
     */
    static public XMLElement saveRequest(String request, Integer idRequest, String listGroup, String userId) {
        start();
        XMLElement resultat = gtpFacade.saveRequest(request, idRequest, listGroup, userId);
        stop();
        return resultat;
    }

    /**
     * Shortest save overload: request text, id and user only.
     */
    static public XMLElement saveRequest(String request, Integer idRequest, String userId) {
        start();
        XMLElement resultat = gtpFacade.saveRequest(request, idRequest, userId);
        stop();
        return resultat;
    }

    /**
     * Pass-through of the group id linked to a request.
     */
    static public XMLElement getAssociatedGroupId(Integer RequestId) {
        start();
        XMLElement resultat = gtpFacade.getAssociatedGroupId(RequestId);
        stop();
        return resultat;
    }

    /**
     * Pass-through creating a request group in a workspace.
     */
    static public XMLElement createNewGroup(Integer WorkspaceId, String GroupName) {
        start();
        XMLElement resultat = gtpFacade.createNewGroup(WorkspaceId, GroupName);
        stop();
        return resultat;
    }

    /**
     * stop() runs before the reply is converted to its nodes.
     */
    static public NodeList loadRequestConstraintMappings(String reqCstrId) {
        start();
        XMLElement xml = gtpFacade.loadRequestConstraintMappings(reqCstrId);
        stop();
        return A3DXMLUtils.convertXMLElementToNodeList(xml);
    }

    /**
     * The facade already returns a NodeList, so it is passed through between start() and stop().
     */
    static public NodeList verifyContrainteCalcul(String reqId) {
        start();
        NodeList res = gtpFacade.verifyContrainteCalcul(reqId);
        stop();
        return res;
    }

    /**
     * NodeList pass-through for the attribute check of a request.
     */
    static public NodeList verifyAttributRequete(String reqId) {
        start();
        NodeList res = gtpFacade.verifyAttributRequete(reqId);
        stop();
        return res;
    }

    /**
     * NodeList pass-through for the attribute check of a state.
     */
    static public NodeList verifyAttributEtat(String etatId) {
        start();
        NodeList res = gtpFacade.verifyAttributEtat(etatId);
        stop();
        return res;
    }

    /**
     * NodeList pass-through for the dynamic-view check of a request.
     */
    static public NodeList verifyVueDynamique(String reqId) {
        start();
        NodeList res = gtpFacade.verifyVueDynamique(reqId);
        stop();
        return res;
    }

    /**
     * NodeList pass-through for the state check of a request.
     */
    static public NodeList verifyEtat(String reqId) {
        start();
        NodeList res = gtpFacade.verifyEtat(reqId);
        stop();
        return res;
    }

    /**
     * Runs a request given as XML text with XML parameters and returns the raw result.
     */
    public static XMLElement getResRequestV2(String xmlRequest, String xmlParam) {
        start();
        XMLElement resultat = gtpFacade.getResRequestV2(xmlRequest, xmlParam);
        stop();
        return resultat;
    }

    /**
     * Same as the XML-text overload, but the request is named by its number.
     */
    static public XMLElement getResRequestV2(Integer numRequest, String xmlParam) {
        start();
        XMLElement resultat = gtpFacade.getResRequestV2(numRequest, xmlParam);
        stop();
        return resultat;
    }

    /**
     * Pass-through deleting a request.
     */
    static public XMLElement deleteRequest(Integer idReq) {
        start();
        XMLElement resultat = gtpFacade.deleteRequest(idReq);
        stop();
        return resultat;
    }

    /**
     * Pass-through updating a request's name and comment together.
     */
    static public XMLElement updateRequestNameComment(Integer idReq, String newName, String newComment) {
        start();
        XMLElement resultat = gtpFacade.updateRequestNameComment(idReq, newName, newComment);
        stop();
        return resultat;
    }

    /**
     * Pass-through renaming a request group.
     */
    static public XMLElement updateGroupName(Integer idGroup, String newName) {
        start();
        XMLElement resultat = gtpFacade.updateGroupName(idGroup, newName);
        stop();
        return resultat;
    }

    /**
     * Pass-through deleting a request group.
     */
    static public XMLElement deleteRequestGroup(Integer idGroup) {
        start();
        XMLElement resultat = gtpFacade.deleteRequestGroup(idGroup);
        stop();
        return resultat;
    }

    /**
     * Forwards to the facade's getAttributeListCorrectionForRequeteV2, not a method of the same
     * name.
     */
    static public XMLElement getAttributeListForRequeteV2(Integer objectId, Integer userId) {
        start();
        XMLElement resultat = gtpFacade.getAttributeListCorrectionForRequeteV2(objectId, userId);
        stop();
        return resultat;
    }

    /**
     * Extracts the text of the single transportUserCondition element from the reply. It returns
     * null when the reply is null, when the element is missing or repeated, or when parsing fails.
     */
    static public String getUserConditionList(Integer requestId) {
        start();
        XMLElement resultat = gtpFacade.getUserConditionList(requestId);
        // The factory is created before the null check, so it is built even when the reply is null
        // and then left unused.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        if (resultat != null) {
            try {
                // Reject DOCTYPE declarations so no external entity gets resolved
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                DocumentBuilder builder = factory.newDocumentBuilder();
                // The nanoxml reply is serialised to text and reparsed as a DOM document.
                // getBytes() with no argument uses the platform default charset.
                Document resDoc = builder.parse(new ByteArrayInputStream(resultat.toString().getBytes()));
                NodeList resultList = resDoc.getElementsByTagName("transportUserCondition");
                // Exactly one match is required. Zero or several matches fall through to the null
                // return.
                if (resultList.getLength() == 1) {
                    // stop() is called before this early return so the start/stop pair stays
                    // balanced.
                    stop();
                    return ((Element) resultList.item(0)).getTextContent();
                }

            } catch (ParserConfigurationException e) {
                // Each caught exception is logged and execution falls through to stop() and the
                // null return, so callers see null rather than an exception.
                logger.error(e);
            } catch (UnsupportedEncodingException e) {
                logger.error(e);
            } catch (SAXException e) {
                logger.error(e);
            } catch (IOException e) {
                logger.error(e);
            }
        }
        stop();
        return null;
    }

    /**
     * Pass-through of the attribute description of a request.
     */
    static public XMLElement getRequestAttributeDescription(Integer requestId) {
        start();
        XMLElement resultat = gtpFacade.getRequestAttributeDescription(requestId);
        stop();
        return resultat;
    }

    /**
     * Pass-through of the object links available to the request editor in a workspace.
     */
    static public XMLElement getObjectLinkListForRequeteV2(Integer workspaceId) {
        start();
        XMLElement resultat = gtpFacade.getObjectLinkListForRequeteV2(workspaceId);
        stop();
        return resultat;
    }
    
    /**
     * Pass-through of the objects available to the request editor for a workspace and user.
     */
    static public XMLElement getObjectListForRequeteV2(Integer workspaceId, Integer userId) {
        start();
        XMLElement resultat = gtpFacade.getObjectListForRequeteV2(workspaceId,userId);
        stop();
        return resultat;
    }
    
    /**
     * Pass-through of the requests listed in a workspace.
     */
    static public XMLElement getRequestListForRequeteV2(Integer workspaceId) {
        start();
        XMLElement resultat = gtpFacade.getRequestListForRequeteV2(workspaceId);
        stop();
        return resultat;
    }

    /**
     * Pass-through of one request's data.
     */
    static public XMLElement getRequestDataForRequeteV2(Integer requestId) {
        start();
        XMLElement resultat = gtpFacade.getRequestDataForRequeteV2(requestId);
        stop();
        return resultat;
    }
    
    /**
     * Pass-through deleting a state by id.
     */
    static public XMLElement deleteEtat(Integer etatId) {
        start();
        XMLElement resultat = gtpFacade.deleteEtat(etatId);
        stop();
        return resultat;
    }
    
    /**
     * Pass-through of states with their group names for a workspace.
     */
    static public XMLElement getEtatAndGroupName(Integer WorkspaceId){
        start();
        XMLElement resultat = gtpFacade.getEtatAndGroupName(WorkspaceId);
        stop();
        return resultat;
    }
    
    /**
     * Pass-through renaming a state group.
     */
    static public XMLElement updateEtatGroupName(Integer groupId, String newGroupName){
        start();
        XMLElement resultat = gtpFacade.updateEtatGroupName(groupId,newGroupName);
        stop();
        return resultat;
    }
    
    /**
     * Pass-through deleting a state group.
     */
    static public XMLElement deleteEtatGroup(Integer groupId){
        start();
        XMLElement resultat = gtpFacade.deleteEtatGroup(groupId);
        stop();
        return resultat;
    }
    
    /**
     * Pass-through creating a state group in a workspace.
     */
    static public XMLElement createEtatNewGroup(Integer workspaceId, String newGroupName){
        start();
        XMLElement resultat = gtpFacade.createEtatNewGroup(workspaceId, newGroupName);
        stop();
        return resultat;
    }
    
    /**
     * Pass-through of the group id linked to a state.
     */
    static public XMLElement getEtatAssociatedGroupId(Integer etatId){
        start();
        XMLElement resultat = gtpFacade.getEtatAssociatedGroupId(etatId);
        stop();
        return resultat;
    }
    
    /**
     * Pass-through updating a state's name and comment.
     */
    static public XMLElement updateEtatNameComment(Integer idEtat, String newName, String newComment){
        start();
        XMLElement resultat = gtpFacade.updateEtatNameComment(idEtat, newName, newComment);
        stop();
        return resultat;
    }
    
    /**
     * Forwards all state fields as text, including the request-to-table XML, the report template
     * and the resource id list.
     */
    static public XMLElement saveEtatV2(String workspaceId, String etatId, String etatName, String etatComment, String etatGroup, String xmlRequestToTable, String xmlJrxml, String listRessourceIds){
        start();
        XMLElement resultat = gtpFacade.saveEtatV2(workspaceId,etatId,etatName,etatComment,etatGroup,xmlRequestToTable,xmlJrxml,listRessourceIds);
        stop();
        return resultat;
    }
    
    /**
     * Pass-through loading a state by id.
     */
    static public XMLElement loadEtatV2(String etatId){
        start();
        XMLElement resultat = gtpFacade.loadEtatV2(etatId);
        stop();
        return resultat;
    }
    
    /**
     * Pass-through of the state list of a workspace.
     */
    static public XMLElement getEtatList(Integer workspaceId){
        start();
        XMLElement resultat = gtpFacade.getEtatList(workspaceId);
        stop();
        return resultat;
    }
    
    /**
     * Renames a relation type, with the MESSAGE-to-ERROR swap.
     */
    static public XMLElement setRelTypeName(String id, String name) {
        start();
        XMLElement xmlRetourErr = new XMLElement();
        xmlRetourErr.setName("ERROR");
        XMLElement xmlRetour = gtpFacade.setRelTypeName(id, name);
        stop();
        if (xmlRetour.getName().equals("MESSAGE")) {
            return xmlRetourErr;
        } else {
            return xmlRetour;
        }
    }

    /**
     * Integer form of the MESSAGE test: a root named MESSAGE gives 0, any other reply gives 1.
     */
    static public int delRelType(String id) {
        start();
        XMLElement xmlRetour = gtpFacade.delRelType(id);
        stop();
        if (xmlRetour.getName().equals("MESSAGE")) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Pass-through of an object type's categories; both its id and its name are sent.
     */
    static public XMLElement getCategoriesFromOt(String idOt, String nameOt) {
        start();
        XMLElement xml = gtpFacade.getCategoriesFromOt(idOt, nameOt);
        stop();
        return xml;
    }

    /**
     * Removes a category from an object, with the MESSAGE-to-ERROR swap.
     */
    static public XMLElement delCatObj(String idObj, String idCat) {
        start();
        XMLElement xmlRetourErr = new XMLElement();
        xmlRetourErr.setName("ERROR");
        XMLElement xmlRetour = gtpFacade.delCatObj(idObj, idCat);
        stop();
        if (xmlRetour.getName().equals("MESSAGE")) {
            return xmlRetourErr;
        } else {
            return xmlRetour;
        }
    }

    /**
     * Takes no argument; the workspace comes from the desktop manager.
     */
    static public XMLElement loadVueType() {
        start();
        XMLElement xml = gtpFacade.loadVueType(DeskTopFrame.deskTopManager.getA3DWorkSpaceId());
        stop();
        return xml;
    }

    /**
     * Pass-through of a view type's data from the given root.
     */
    static public XMLElement loadVueTypeData(String idVueType, String idRoot) {
        start();
        XMLElement xml = gtpFacade.loadVueTypeData(idVueType, idRoot);
        stop();
        return xml;
    }

    /**
     * Creates a view type in the current workspace and returns the last PAT_TYPE_ID field, or "0".
     */
    static public String addVueType(String name) {
        String iRetour = "0";
        start();
        XMLElement xmlRetour = gtpFacade.addVueType(name, DeskTopFrame.deskTopManager.getA3DWorkSpaceId());
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("PAT_TYPE_ID")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Same 0/1 mapping as delRelType: 0 when the root is named MESSAGE, 1 otherwise.
     */
    static public int delVueType(String id) {
        start();
        XMLElement xmlRetourErr = new XMLElement();
        xmlRetourErr.setName("ERROR");
        XMLElement xmlRetour = gtpFacade.delVueType(id);
        stop();
        if (xmlRetour.getName().equals("MESSAGE")) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Adds a node to a view type. It returns a two-slot array with IDCHILD in slot 0 and
     * IDSUBCHILD in slot 1; a slot stays null when its field is absent.
     */
    static public String[] setNodeType(String idVueType, String idNodePere, String idRule, String idObjOUidNode, String codeTypeNode) {
        String[] ids = new String[2];
        start();
        XMLElement xmlRetour = gtpFacade.setNodeType(idVueType, idNodePere, idRule, idObjOUidNode, codeTypeNode);
        // xmlRetour is reused as the loop cursor. Each enumeration is obtained before the variable
        // is reassigned, so the walk is not disturbed.
        for (Enumeration<?> e = xmlRetour.enumerateChildren(); e.hasMoreElements();) {
            xmlRetour = (XMLElement) e.nextElement();
            for (Enumeration<?> eChild = xmlRetour.enumerateChildren(); eChild.hasMoreElements();) {
                xmlRetour = (XMLElement) eChild.nextElement();
                if (xmlRetour.getName().equalsIgnoreCase("IDCHILD")) {
                    ids[0] = xmlRetour.getContent();
                } else if (xmlRetour.getName().equalsIgnoreCase("IDSUBCHILD")) {
                    ids[1] = xmlRetour.getContent();
                }
            }
        }
        stop();
        return ids;
    }

    /**
     * Pass-through of an object type's menu.
     */
    static public XMLElement loadObjTypeMenu(String idObjType) {
        start();
        XMLElement xml = gtpFacade.loadObjTypeMenu(idObjType);
        stop();
        return xml;
    }

    /**
     * Pass-through deleting a node from a view type.
     */
    static public XMLElement delNodeType(String idVueType, String idNode) {
        start();
        XMLElement xml = gtpFacade.delNodeType(idVueType, idNode);
        stop();
        return xml;
    }

    /**
     * Moves a node in a view type in the direction given by up_down and returns the last MSG_TYPE
     * field, or "ERROR".
     */
    static public String moveNode(String idVueType, String idNode, String up_down) {
        String iRetour = "ERROR";
        start();

        XMLElement xmlRetour = gtpFacade.moveNode(idVueType, idNode, up_down);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("MSG_TYPE")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Translates the link reply into sentinel strings that start with "$", or into the link name
     * itself. The last matching field decides: ERROR gives "$ERROR", MESSAGE_EXIST gives
     * "$NAME_EXIST", LINK_NAME gives its content, and MSG_TYPE gives "$OK" only when its content
     * is MESSAGE in any case.
     */
    @Deprecated
    static public String setLink(String oldLinkName, String newLinkName, String idObj1, String idCat1, String idAtt1, String idObj2, String idCat2, String idAtt2, String mode) {
        String iRetour = "$ERROR";
        start();
        XMLElement xmlRetour = gtpFacade.setLink(oldLinkName, newLinkName, idObj1, idCat1, idAtt1, idObj2, idCat2, idAtt2, mode);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("ERROR")) {
                    iRetour = "$ERROR";
                } else if (xmlChild.getName().equalsIgnoreCase("MESSAGE_EXIST")) {
                    iRetour = "$NAME_EXIST";
                } else if (xmlChild.getName().equalsIgnoreCase("LINK_NAME")) {
                    iRetour = xmlChild.getContent();
                } else if (xmlChild.getName().equalsIgnoreCase("MSG_TYPE")) {
                    if (xmlChild.getContent().equalsIgnoreCase("MESSAGE")) {
                        iRetour = "$OK";
                    } else {
                        iRetour = "$ERROR";
                    }
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Returns "OK" if the last field visited is anything other than ERROR. A reply with no fields
     * keeps the initial "ERROR".
     */
    static public String delLink(String LinkName) {
        String iRetour = "ERROR";
        start();
        XMLElement xmlRetour = gtpFacade.delLink(LinkName);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("ERROR")) {
                    iRetour = "ERROR";
                } else {
                    iRetour = "OK";
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Adds the current workspace id to the admin-view query.
     */
    static public XMLElement loadViewAdmin(String NUMADM) {
        start();
        XMLElement xml = gtpFacade.loadViewAdmin(NUMADM, DeskTopFrame.deskTopManager.getA3DWorkSpaceId());
        stop();
        return xml;
    }

    /**
     * Pass-through of the admins of a view.
     */
    static public XMLElement loadAdminFromView(String idView) {
        start();
        XMLElement xml = gtpFacade.loadAdminFromView(idView);
        stop();
        return xml;
    }

    /**
     * Pass-through of the participants of a view.
     */
    static public XMLElement loadIntervenantFromView(String idView) {
        start();
        XMLElement xml = gtpFacade.loadIntervenantFromView(idView);
        stop();
        return xml;
    }

    /**
     * Fire-and-forget: the four values go out as text and no reply is returned.
     */
    static public void setIntervView(String INTERVENANTS, String COMPANIES, String S_USERID, String CODE_PRF) {
        start();
        gtpFacade.setIntervView(INTERVENANTS, COMPANIES, S_USERID, CODE_PRF);
        stop();
    }

    /**
     * Pass-through removing a participant.
     */
    static public XMLElement supIntervenant(String numOpe, String numInt) {
        start();
        XMLElement xml = gtpFacade.supIntervenant(numOpe, numInt);
        stop();
        return xml;
    }

    /**
     * Pass-through of an object type's rights.
     */
    static public XMLElement loadObjTypeRight(String idObjType) {
        start();
        XMLElement xml = gtpFacade.loadObjTypeRight(idObjType);
        stop();
        return xml;
    }

    /**
     * Uses the current workspace id; no argument is needed.
     */
    static public XMLElement loadIntervenantByUserGroup() {
        start();
        XMLElement xml = gtpFacade.loadIntervenantByUserGroup(DeskTopFrame.deskTopManager.getA3DWorkSpaceId());
        stop();
        return xml;
    }

    /**
     * The insert table is forwarded as given; the reply is returned raw.
     */
    static public XMLElement addUserObjRight(String idObjet, Hashtable<String, String> listInsert, String bRight) {
        start();
        XMLElement xml = gtpFacade.addUserObjRight(idObjet, listInsert, bRight);
        stop();
        return xml;
    }

    /**
     * Group counterpart of addUserObjRight, forwarding the table as given.
     */
    static public XMLElement addUGObjRight(String idObjet, Hashtable<String, String> listInsert, String bRight) {
        start();
        XMLElement xml = gtpFacade.addUGObjRight(idObjet, listInsert, bRight);
        stop();
        return xml;
    }

    /**
     * Forwards the update table as given; the reply is returned raw.
     */
    static public XMLElement setUserObjRight(String idObjet, Hashtable<String, String> listUpdate, String bRight) {
        start();
        XMLElement xml = gtpFacade.setUserObjRight(idObjet, listUpdate, bRight);
        stop();
        return xml;
    }

    /**
     * Group counterpart of setUserObjRight.
     */
    static public XMLElement setUGObjRight(String idObjet, Hashtable<String, String> listUpdate, String bRight) {
        start();
        XMLElement xml = gtpFacade.setUGObjRight(idObjet, listUpdate, bRight);
        stop();
        return xml;
    }

    /**
     * Pass-through of a user's rights on an object.
     */
    static public XMLElement loadUserObjRight(String idUser, String idObjet) {
        start();
        XMLElement xml = gtpFacade.loadUserObjRight(idUser, idObjet);
        stop();
        return xml;
    }

    /**
     * Pass-through of a user's rights within a category.
     */
    static public XMLElement loadUserObjRightFromCat(String idUser, String idCat) {
        start();
        XMLElement xml = gtpFacade.loadUserObjRightFromCat(idUser, idCat);
        stop();
        return xml;
    }

    /**
     * Adds the current workspace id to the object lookup.
     */
    static public XMLElement loadCatAttFromObjtForThisETP(String idObj) {
        start();
        XMLElement xml = gtpFacade.loadCatAttFromObjtForThisETP(idObj, DeskTopFrame.deskTopManager.getA3DWorkSpaceId());
        stop();
        return xml;
    }

    /**
     * Pass-through of a profile's rights on an object.
     */
    static public XMLElement loadProfilObjRight(String idProfil, String idObjet) {
        start();
        XMLElement xml = gtpFacade.loadProfilObjRight(idProfil, idObjet);
        stop();
        return xml;
    }

    /**
     * Pass-through of a user group's rights within a category.
     */
    static public XMLElement loadUgObjRightFromCat(String idUg, String idCat) {
        start();
        XMLElement xml = gtpFacade.loadUgObjRightFromCat(idUg, idCat);
        stop();
        return xml;
    }

    /**
     * Forwards the object vector as given for a user group.
     */
    static public XMLElement setObjRightUg(String idUg, Vector<?> listObjets, String droit, String bRight) {
        start();
        XMLElement xml = gtpFacade.setObjRightUg(idUg, listObjets, droit, bRight);
        stop();
        return xml;
    }

    /**
     * Forwards the object vector as given for a user.
     */
    static public XMLElement setObjRightUser(String idUser, Vector<?> listObjets, String droit, String bRight) {
        start();
        XMLElement xml = gtpFacade.setObjRightUser(idUser, listObjets, droit, bRight);
        stop();
        return xml;
    }

    /**
     * Forwards the object vector as given when adding user-group rights.
     */
    static public XMLElement addObjRightUg(String idUg, Vector<?> listObjets, String droit, String bRight) {
        start();
        XMLElement xml = gtpFacade.addObjRightUg(idUg, listObjets, droit, bRight);
        stop();
        return xml;
    }

    /**
     * Changes an object's status and returns the last MSG_TYPE field, or "ERROR".
     */
    static public String changeObjetStatut(String idObj) {
        String iRetour = "ERROR";
        start();

        XMLElement xmlRetour = gtpFacade.changeObjetStatut(idObj);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("MSG_TYPE")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Applies the right to the listed users in the current workspace.
     */
    static public XMLElement setUserRightWorkspace(Vector<?> vecUsers, String right) {
        start();
        XMLElement xml = gtpFacade.setUserRightWorkspace(vecUsers, right, DeskTopFrame.deskTopManager.getA3DWorkSpaceId());
        stop();
        return xml;
    }

    /**
     * Pass-through updating a workspace's name and short name.
     */
    static public XMLElement updateWorkspace(String idWs, String nameWs, String shortName) {
        start();
        XMLElement xml = gtpFacade.updateWorkspace(idWs, nameWs, shortName);
        stop();
        return xml;
    }

    /**
     * Adds the current workspace id to the simple-attribute lookup.
     */
    static public XMLElement loadAttSimple(String idObj) {
        start();
        XMLElement xml = gtpFacade.loadAttSimple(idObj, DeskTopFrame.deskTopManager.getA3DWorkSpaceId());
        stop();
        return xml;
    }

    /**
     * Deletes one table line of an attribute and returns the last ATT_NUM_ID field, or "0".
     */
    static public String delAttTabLine(String idAtt, String idAttTabLine) {
        String iRetour = "0";
        start();

        XMLElement xmlRetour = gtpFacade.delAttTabLine(idAtt, idAttTabLine);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("ATT_NUM_ID")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Pass-through of the enum values for an attribute type.
     */
    static public XMLElement getEnumValues(String att_type) {
        start();
        XMLElement xml = gtpFacade.getEnumValues(att_type);
        stop();
        return xml;
    }

    /**
     * The creator is the current desktop user, not a parameter.
     */
    static public XMLElement addWorkspace(String name, String shortname) {
        start();
        XMLElement xml = gtpFacade.addWorkspace(name, shortname, DeskTopFrame.deskTopManager.getA3DUserId());
        stop();
        return xml;
    }

    /**
     * Forwards the list of workspaces to delete as given.
     */
    static public XMLElement deleteWorkspace(ArrayList<?> tabWs) {
        start();
        XMLElement xml = gtpFacade.deleteWorkspace(tabWs);
        stop();
        return xml;
    }

    /**
     * Forwards the insert table as given for user attribute rights.
     */
    static public XMLElement addUserAttRight(String idAtt, String idCat, String idObjet, Hashtable<String, String> listInsert) {
        start();
        XMLElement xml = gtpFacade.addUserAttRight(idAtt, idCat, idObjet, listInsert);
        stop();
        return xml;
    }

    /**
     * Forwards the table as given for user-group attribute rights.
     */
    static public XMLElement addUGAttRight(String idAtt, String idCat, String idObjet, Hashtable<String, String> listUpdate) {
        start();
        XMLElement xml = gtpFacade.addUGAttRight(idAtt, idCat, idObjet, listUpdate);
        stop();
        return xml;
    }

    /**
     * Forwards the object vector as given when adding user rights.
     */
    static public XMLElement addObjRightUser(String idUser, Vector<?> listObjets, String droit, String bRight) {
        start();
        XMLElement xml = gtpFacade.addObjRightUser(idUser, listObjets, droit, bRight);
        stop();
        return xml;
    }

    /**
     * Forwards the attribute table as given for a user group.
     */
    static public XMLElement addAttRightUg(String idUg, String idObjet, Hashtable<String, String> listAtts, String droit) {
        start();
        XMLElement xml = gtpFacade.addAttRightUg(idUg, idObjet, listAtts, droit);
        stop();
        return xml;
    }

    /**
     * Saves a calculation constraint with its mappings as one XML document and returns the
     * REQ_CSTR_NUM_ID from the reply, or null when nothing converts.
     */
    static public String saveConstraintCalcul(String objId, String catId, String attId, GTPCalculConstraint reqCstr, ArrayList<RequestConstraintMapping> lstMap) {
        start();

        XMLElement root = A3DXMLUtils.createXMLElement("ROOT", null);
        root.addChild(reqCstr.toXML());
        // A constraint without an id is treated as new, so its object type, category and attribute
        // ids are added. An existing constraint is sent without them.
        if (reqCstr.getId() == null) {
            root.addChild(A3DXMLUtils.createXMLElement("OBJ_TYPE", objId));
            root.addChild(A3DXMLUtils.createXMLElement("CATEGORY", catId));
            root.addChild(A3DXMLUtils.createXMLElement("ATT_TYPE", attId));
        }

        // With a null list the MAPPINGS element is left out entirely. An empty list still sends an
        // empty MAPPINGS element.
        if (lstMap != null) {
            XMLElement rootMap = A3DXMLUtils.createXMLElement("MAPPINGS", null);
            root.addChild(rootMap);
            for (int i = 0; i < lstMap.size(); i++) {
                rootMap.addChild(lstMap.get(i).toXML());
            }
        }

        // The whole tree goes to the facade as a single string.
        XMLElement xml = gtpFacade.saveRequestConstraint(root.toString());
        NodeList lstNode = A3DXMLUtils.convertXMLElementToNodeList(xml);
        String res = null;
        if (lstNode != null) {
            res = A3DXMLUtils.tryToGetValue(lstNode.item(0), "REQ_CSTR_NUM_ID");
        }

        stop();
        return res;
    }

    /**
     * Writes one simple attribute value and returns ATT_NUM_ID from the first node. The workspace
     * id goes first, converted to text.
     */
    static public String setAttSimple(String idObj, String idAtt, String idCatAtt, String idUser, String idAttType, String attValue, String attValueCondition) {
        String res = null;
        start();

        NodeList nodeList = gtpFacade.setAttSimple("" + DeskTopFrame.deskTopManager.getA3DWorkSpaceId(), idObj, idAtt, idCatAtt, idUser, idAttType, attValue, attValueCondition);
        res = A3DXMLUtils.tryToGetValue(nodeList.item(0), "ATT_NUM_ID");

        stop();
        return res;
    }

    /**
     * Writes one cell of a table attribute. It returns a two-slot array: ATT_NUM_ID of the
     * attribute in slot 0 and ATT_NUM_ID_TAB of the table entry in slot 1.
     */
    static public String[] setAttTabValue(String objId, String attId, String catId, String userId, String attTypeId, String attValue, String attInTabId, String lineId, String attTypeInTabId) {
        String[] res = null;
        start();

        NodeList nodeList = gtpFacade.setAttTabValue("" + DeskTopFrame.deskTopManager.getA3DWorkSpaceId(), objId, attId, catId, userId, attTypeId, attValue, attInTabId, lineId, attTypeInTabId);
        res = new String[2];
        res[0] = A3DXMLUtils.tryToGetValue(nodeList.item(0), "ATT_NUM_ID");
        res[1] = A3DXMLUtils.tryToGetValue(nodeList.item(0), "ATT_NUM_ID_TAB");
        stop();
        return res;
    }

    /**
     * Builds the shared envelope for replaceArrayLines and addArrayLines: an ATT_TAB block naming
     * the object, attribute, category, type, current workspace and current user, followed by the
     * caller's lines element.
     */
    private static XMLElement prepareArrayLinesChange(String attId, String objId, String catId, String attTypeId, XMLElement lines) {
        XMLElement root = A3DXMLUtils.createXMLElement("ROOT", null);
        XMLElement attTab = A3DXMLUtils.createXMLElement("ATT_TAB", null);
        attTab.addChild(A3DXMLUtils.createXMLElement("OBJ_ID", objId));
        attTab.addChild(A3DXMLUtils.createXMLElement("ATT_ID", attId));
        attTab.addChild(A3DXMLUtils.createXMLElement("CAT_ID", catId));
        attTab.addChild(A3DXMLUtils.createXMLElement("ATT_TYPE_ID", attTypeId));
        attTab.addChild(A3DXMLUtils.createXMLElement("WORKSPACE_ID", "" + DeskTopFrame.deskTopManager.getA3DWorkSpaceId()));
        attTab.addChild(A3DXMLUtils.createXMLElement("USER_ID", "" + DeskTopFrame.deskTopManager.getA3DUserId()));
        root.addChild(attTab);
        // The caller's lines element is attached as it is, after ATT_TAB.
        root.addChild(lines);
        return root;
    }

    /**
     * Replaces a table attribute's lines and returns ATT_ID from the reply, or "0" when nothing
     * converts.
     */
    static public String replaceArrayLines(String attId, String objId, String catId, String attTypeId, XMLElement lines) {
        String res = "0";
        start();
        XMLElement root = prepareArrayLinesChange(attId, objId, catId, attTypeId, lines);
        XMLElement xml = gtpFacade.replaceArrayLines(root.toString());
        NodeList lstNode = A3DXMLUtils.convertXMLElementToNodeList(xml);
        if (lstNode != null) {
            res = A3DXMLUtils.tryToGetValue(lstNode.item(0), "ATT_ID");
        }
        stop();
        return res;
    }

    /**
     * Same envelope and return rule as replaceArrayLines, but the lines are added to the table.
     */
    static public String addArrayLines(String attId, String objId, String catId, String attTypeId, XMLElement lines) {
        String res = "0";
        start();

        XMLElement root = prepareArrayLinesChange(attId, objId, catId, attTypeId, lines);
        XMLElement xml = gtpFacade.addArrayLines(root.toString());
        NodeList lstNode = A3DXMLUtils.convertXMLElementToNodeList(xml);
        if (lstNode != null) {
            res = A3DXMLUtils.tryToGetValue(lstNode.item(0), "ATT_ID");
        }

        stop();
        return res;
    }

    /**
     * NodeList pass-through of the calculation constraints of an object.
     */
    static public NodeList loadCalculConstraints(String objId) {
        start();
        NodeList res = gtpFacade.loadRequestConstraints(objId);
        stop();
        return res;
    }

    /**
     * Returns DOCUMENT_NUM_ID from the first node of the facade's list.
     */
    static public String loadIdDoc(String idOperation, String idNode, String version, String deleted) {
        start();
        NodeList nodeList = gtpFacade.loadIdDoc(idOperation, idNode, version, deleted);
        String idDoc = A3DXMLUtils.tryToGetValue(nodeList.item(0), "DOCUMENT_NUM_ID");
        stop();
        return idDoc;
    }

    /**
     * Attaches an existing object under a parent through a rule and returns the last OBJ_NUM_ID
     * field, or "0".
     */
    static public String addExistingObj(String idRegleType, String sensRegle, String idUser, String idObjPere, String idObjFils, String idVue) {
        String iRetour = "0";
        start();
        XMLElement xmlRetour = gtpFacade.addExistingObj(idRegleType, sensRegle, idUser, idObjPere, idObjFils, idVue);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("OBJ_NUM_ID")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Forwards the attribute table as given for a user.
     */
    static public XMLElement addAttRightUser(String idUser, String idObjet, Hashtable<?, ?> listAtts, String droit) {
        start();
        XMLElement xml = gtpFacade.addAttRightUser(idUser, idObjet, listAtts, droit);
        stop();
        return xml;
    }

    /**
     * Pass-through setting an object's gid.
     */
    static public XMLElement majObjetGid(String idObj, String gid) {
        start();
        XMLElement xml = gtpFacade.majObjetGid(idObj, gid);
        stop();
        return xml;
    }

    /**
     * Sends two categories with their positions in an object type and returns the last MSG_TYPE
     * field, or "ERROR".
     */
    static public String moveCatObjType(String idObjType, String idCat1, String pos1, String idCat2, String pos2) {
        String iRetour = "ERROR";
        start();

        XMLElement xmlRetour = gtpFacade.moveCatObjType(idObjType, idCat1, pos1, idCat2, pos2);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("MSG_TYPE")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Creates a view in the current workspace and returns the last PAT_ID field, or "0".
     */
    static public String addVue(String name, String idUser, String idVueType, String shortname) {
        String iRetour = "0";
        start();
        XMLElement xmlRetour = gtpFacade.addVue(name, idUser, idVueType, shortname, DeskTopFrame.deskTopManager.getA3DWorkSpaceId());
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("PAT_ID")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Returns "1" if any field in the reply is named MESSAGE and "0" otherwise; field contents are
     * ignored.
     */
    static public String renVue(String idVue, String newname, String newshortname) {
        String iRetour = "0";
        start();
        XMLElement xmlRetour = gtpFacade.renVue(idVue, newname, newshortname);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("MESSAGE")) {
                    iRetour = "1";
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Same 0/1 mapping as delRelType for deleting a view.
     */
    static public int delVue(String id) {
        start();
        XMLElement xmlRetourErr = new XMLElement();
        xmlRetourErr.setName("ERROR");
        XMLElement xmlRetour = gtpFacade.delVue(id);
        stop();
        if (xmlRetour.getName().equals("MESSAGE")) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Adds the current workspace id to the view list for a user.
     */
    static public XMLElement loadVues(String idUser) {
        start();
        XMLElement xml = gtpFacade.loadVues(idUser, DeskTopFrame.deskTopManager.getA3DWorkSpaceId());
        stop();
        return xml;
    }

    /**
     * Pass-through of a view's root.
     */
    static public XMLElement loadRootVue(String idVue) {
        start();
        XMLElement xml = gtpFacade.loadRootVue(idVue);
        stop();
        return xml;
    }

    /**
     * Creates an object under a parent through a rule and returns the last OBJ_NUM_ID field, or
     * "0".
     */
    static public String addObj(String idRegleType, String sensRegle, String idUser, String idObjType, String idObjPere, String idVue, String gUID) {
        String iRetour = "0";
        start();
        XMLElement xmlRetour = gtpFacade.addObj(idRegleType, sensRegle, idUser, idObjType, idObjPere, idVue, gUID);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("OBJ_NUM_ID")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Clones an object nbClones times in the current workspace. If the reply lists several
     * OBJ_NUM_ID fields, only the last one read is returned.
     */
    static public String duplicateObj(String idObj, String idRegleType, String sensRegle, String idUser, String idObjType, String idObjPere, String idVue, String nbClones) {
        String iRetour = "0";
        start();
        XMLElement xmlRetour = gtpFacade.duplicateObj(idObj, idRegleType, sensRegle, idUser, idObjType, idObjPere, idVue, nbClones, DeskTopFrame.deskTopManager.getA3DWorkSpaceId());
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("OBJ_NUM_ID")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Creates an object with no parent or rule and returns the last OBJ_NUM_ID field, or "0".
     */
    static public String addObjAlone(String idUser, String idObjType, String idVue, String gUID) {
        String iRetour = "0";
        start();
        XMLElement xmlRetour = gtpFacade.addObjAlone(idUser, idObjType, idVue, gUID);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("OBJ_NUM_ID")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Forwards the user list as given for the workspace id.
     */
    static public XMLElement deleteUserRightWorkspace(ArrayList<?> tabUsers, String idWs) {
        start();
        XMLElement xml = gtpFacade.deleteUserRightWorkspace(tabUsers, idWs);
        stop();
        return xml;
    }

    /**
     * Returns the last ATT_VALUE field read for the attribute in the current workspace, or "0"
     * when there is none.
     */
    static public String loadAttSimpleValue(String idAtt, String idObj) {
        String iRetour = "0";
        start();
        XMLElement xmlRetour = gtpFacade.loadAttSimpleValue(idAtt, idObj, DeskTopFrame.deskTopManager.getA3DWorkSpaceId());
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("ATT_VALUE")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Here the mapping runs the other way from the MESSAGE-to-ERROR swap: a root named MESSAGE is
     * returned as it is, and any other reply is replaced by the ERROR element.
     */
    static public XMLElement setLinkAtt(String idObj1, String idObj2, String linkName) {
        start();
        XMLElement xmlRetourErr = new XMLElement();
        xmlRetourErr.setName("ERROR");
        XMLElement xmlRetour = gtpFacade.setLinkAtt(idObj1, idObj2, linkName, DeskTopFrame.deskTopManager.getA3DWorkSpaceId(), DeskTopFrame.deskTopManager.getA3DUserId());
        stop();
        if (xmlRetour.getName().equals("MESSAGE")) {
            return xmlRetour;
        } else {
            return xmlRetourErr;
        }
    }

    /**
     * Same role as setAttSimple but through the facade's Clob variant. The reply is scanned for
     * the last ATT_NUM_ID field, with "0" as default.
     */
    static public String setAttSimpleClob(String idObj, String idAtt, String idCatAtt, String idUser, String idAttType, String attValue, String attValueCondition) {
        String iRetour = "0";
        start();

        XMLElement xmlRetour = gtpFacade.setAttSimpleClob(idObj, idAtt, idCatAtt, idUser, idAttType, attValue, attValueCondition, DeskTopFrame.deskTopManager.getA3DWorkSpaceId());
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("ATT_NUM_ID")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Pass-through of document information.
     */
    static public XMLElement loadGtpDocInfos(String idDoc) {
        start();
        XMLElement xml = gtpFacade.loadGtpDocInfos(idDoc);
        stop();
        return xml;
    }

    /**
     * Pass-through of the objects of an object type.
     */
    static public XMLElement loadObj(String idObjType) {
        start();
        XMLElement xml = gtpFacade.loadObj(idObjType);
        stop();
        return xml;
    }

    /**
     * Adds the current workspace id to the table data lookup.
     */
    static public XMLElement loadAttTabData(String idAtt) {
        start();
        XMLElement xml = gtpFacade.loadAttTabData(idAtt, DeskTopFrame.deskTopManager.getA3DWorkSpaceId());
        stop();
        return xml;
    }

    /**
     * Pass-through of a profile's right on one attribute.
     */
    static public XMLElement loadProfilAttRight(String idProfil, String idObjet, String idAtt, String idCat) {
        start();
        XMLElement xml = gtpFacade.loadProfilAttRight(idProfil, idObjet, idAtt, idCat);
        stop();
        return xml;
    }

    /**
     * Pass-through of the sub-objects reached through a rule in the given direction.
     */
    static public XMLElement loadSousObj(String idObj, String idRegleType, String sensRegleType) {
        start();
        XMLElement xml = gtpFacade.loadSousObj(idObj, idRegleType, sensRegleType);
        stop();
        return xml;
    }

    /**
     * Pass-through of a user group's attribute rights within a category.
     */
    static public XMLElement loadUgAttRightFromCat(String idUg, String idObjet, String idCat) {
        start();
        XMLElement xml = gtpFacade.loadUgAttRightFromCat(idUg, idObjet, idCat);
        stop();
        return xml;
    }

    /**
     * Pass-through of a user's right on one attribute.
     */
    static public XMLElement loadUserAttRight(String idUser, String idObjet, String idAtt, String idCat) {
        start();
        XMLElement xml = gtpFacade.loadUserAttRight(idUser, idObjet, idAtt, idCat);
        stop();
        return xml;
    }

    /**
     * Pass-through of a user's attribute rights within a category.
     */
    static public XMLElement loadUserAttRightFromCat(String idUser, String idObjet, String idCat) {
        start();
        XMLElement xml = gtpFacade.loadUserAttRightFromCat(idUser, idObjet, idCat);

        stop();
        return xml;
    }

    /**
     * Pass-through of the users of a workspace.
     */
    static public XMLElement loadUsersForThisWorkspace(String idETP) {
        start();
        XMLElement xml = gtpFacade.loadUsersForThisWorkspace(idETP);
        stop();
        return xml;
    }

    /**
     * Forwards the user-group vector as given for the category.
     */
    static public XMLElement setCatObjRightUg(Vector<?> listUg, String idCat, String droit, String bRight) {
        start();
        XMLElement xml = gtpFacade.setCatObjRightUg(listUg, idCat, droit, bRight);
        stop();
        return xml;
    }

    /**
     * Forwards the user vector as given for the category.
     */
    static public XMLElement setCatObjRightUser(Vector<?> listUsers, String idCat, String droit, String bRight) {
        start();
        XMLElement xml = gtpFacade.setCatObjRightUser(listUsers, idCat, droit, bRight);
        stop();
        return xml;
    }

    /**
     * Forwards the update table as given for user-group attribute rights.
     */
    static public XMLElement setUGAttRight(String idAtt, String idCat, String idObjet, Hashtable<?, ?> listUpdate) {
        start();
        XMLElement xml = gtpFacade.setUGAttRight(idAtt, idCat, idObjet, listUpdate);
        stop();
        return xml;
    }

    /**
     * Forwards the vector as given for user-group category attribute rights.
     */
    static public XMLElement setUgCatAttRight(String idObjet, String idCat, Vector<?> listUpdate, String droit) {
        start();
        XMLElement xml = gtpFacade.setUgCatAttRight(idObjet, idCat, listUpdate, droit);
        stop();
        return xml;
    }

    /**
     * Forwards the insert table as given for user attribute rights.
     */
    static public XMLElement setUserAttRight(String idAtt, String idCat, String idObjet, Hashtable<?, ?> listInsert) {
        start();
        XMLElement xml = gtpFacade.setUserAttRight(idAtt, idCat, idObjet, listInsert);
        stop();
        return xml;
    }

    /**
     * Forwards the vector as given for user category attribute rights.
     */
    static public XMLElement setUserCatAttRight(String idObjet, String idCat, Vector<?> listUpdate, String droit) {
        start();
        XMLElement xml = gtpFacade.setUserCatAttRight(idObjet, idCat, listUpdate, droit);
        stop();
        return xml;
    }

    /**
     * Forwards the attribute table as given for a user group.
     */
    static public XMLElement setAttRightUg(String idUg, String idObjet, Hashtable<?, ?> listAtts, String droit) {
        start();
        XMLElement xml = gtpFacade.setAttRightUg(idUg, idObjet, listAtts, droit);
        stop();
        return xml;
    }

    /**
     * Forwards the attribute table as given for a user.
     */
    static public XMLElement setAttRightUser(String idUser, String idObjet, Hashtable<?, ?> listAtts, String droit) {
        start();
        XMLElement xml = gtpFacade.setAttRightUser(idUser, idObjet, listAtts, droit);
        stop();
        return xml;
    }

    /**
     * Adds the current workspace id to the per-category attribute lookup.
     */
    static public XMLElement loadAttByCatForThisETP(String idObj, String idCat) {
        start();
        XMLElement xml = gtpFacade.loadAttByCatForThisETP(idObj, idCat, DeskTopFrame.deskTopManager.getA3DWorkSpaceId());
        stop();
        return xml;
    }

    /**
     * Removes an object from a parent under a rule and returns the last OBJ_NUM_ID field, or "0".
     */
    static public String delObjRule(String idRegle, String sensRegle, String idObjPere, String idObjFils, String idVue) {
        String iRetour = "0";
        start();
        XMLElement xmlRetour = gtpFacade.delObjRule(idRegle, sensRegle, idObjPere, idObjFils, idVue);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("OBJ_NUM_ID")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Deletes an object in the current workspace and returns the last OBJ_NUM_ID field, or "0".
     */
    static public String delObj(String idObj) {
        String iRetour = "0";
        start();
        XMLElement xmlRetour = gtpFacade.delObj(idObj, DeskTopFrame.deskTopManager.getA3DWorkSpaceId());
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("OBJ_NUM_ID")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Returns the last NAME field, or "0" when the reply carries none.
     */
    static public String getObjName(String idObj) {
        String iRetour = "0";
        start();
        XMLElement xmlRetour = gtpFacade.getObjName(idObj);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("NAME")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Looks an object up by GUID and returns the last OBJ_NUM_ID field, or "0" when nothing
     * matches.
     */
    static public String getExistingObjWithGUID(String gidObj) {
        String iRetour = "0";
        start();
        XMLElement xmlRetour = gtpFacade.getExistingObjWithGUID(gidObj);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("OBJ_NUM_ID")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Workspace-scoped form of getExistingObjWithGUID, with the same "0" default.
     */
    static public String getExistingObjWithGuidWs(String gid, String idWs) {
        String iRetour = "0";
        start();
        XMLElement xmlRetour = gtpFacade.getExistingObjWithGuidWs(gid, idWs);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("OBJ_NUM_ID")) {
                    iRetour = xmlChild.getContent();
                }
            }
        }
        stop();
        return iRetour;
    }

    /**
     * Uses the current workspace id where getRequete(int, int) takes one as a parameter.
     */
    static public XMLElement getRequete(int creator) {
        start();
        XMLElement xml = gtpFacade.getRequete("" + creator, DeskTopFrame.deskTopManager.getA3DWorkSpaceId());
        stop();
        return xml;
    }

    /**
     * Adds the current workspace id to the saved request fields.
     */
    static public XMLElement setRequete(String Requete_ID, String Requete_Name, String Requete_Val, String Requete_Creator) {
        start();
        XMLElement xml = gtpFacade.setRequete(Requete_ID, Requete_Name, Requete_Val, Requete_Creator, DeskTopFrame.deskTopManager.getA3DWorkSpaceId());
        stop();
        return xml;
    }

    /**
     * Pass-through deleting a saved request.
     */
    static public XMLElement delRequete(String Requete_ID) {
        start();
        XMLElement xml = gtpFacade.delRequete(Requete_ID);
        stop();
        return xml;
    }

    /**
     * Returns an id-to-name table and fills the two tables passed in: tguid with id-to-GUID and
     * tStatus with id-to-status, both keyed by OBJID.
     */
    static public Hashtable<String, String> getObjsName(String idObj, Hashtable<String, String> tguid, Hashtable<String, String> tStatus) {
        Hashtable<String, String> table = new Hashtable<String, String>();
        start();
        XMLElement xmlRetour = gtpFacade.getObjsName(idObj, tguid, tStatus);
        Enumeration<?> e1 = xmlRetour.enumerateChildren();
        while (e1.hasMoreElements()) {
            XMLElement xml = (XMLElement) e1.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            // The holders are declared inside the row loop, so every row starts empty and a row
            // never borrows a field from the row before it.
            String name = null;
            String id = null;
            String guid = null;
            String status = null;
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("NAME")) {
                    name = xmlChild.getContent();
                } else if (xmlChild.getName().equalsIgnoreCase("OBJID")) {
                    id = xmlChild.getContent();
                } else if (xmlChild.getName().equalsIgnoreCase("GUID")) {
                    guid = xmlChild.getContent();
                } else if (xmlChild.getName().equalsIgnoreCase("OBJ_STATUS")) {
                    status = xmlChild.getContent();
                }
            }
            // A row is mapped only when it has both OBJID and NAME. A row without OBJID
            // contributes nothing to any of the three tables.
            if ((id != null) && (name != null)) {
                table.put(id, name);
            }

            if ((id != null) && (guid != null)) {
                tguid.put(id, guid);
            }

            // An id with no GUID is stored with "", so every id in the returned table also has an
            // entry in tguid.
            if ((id != null) && (guid == null)) {
                tguid.put(id, "");
            }

            if ((id != null) && (status != null)) {
                tStatus.put(id, status);
            }

        }
        stop();
        return table;
    }

    /**
     * Pass-through of one saved request by id.
     */
    static public XMLElement getRequete2(String Requete_ID) {
        start();
        XMLElement xml = gtpFacade.getRequete2(Requete_ID);
        stop();
        return xml;
    }

    /**
     * Pass-through of a user's alerts.
     */
    static public XMLElement getAlert(String idUser) {
        start();
        XMLElement xml = gtpFacade.getAlert(idUser);
        stop();
        return xml;
    }

    /**
     * Pass-through inserting a state with its value, creator and workspace as text.
     */
    static public XMLElement insertEtat(String etatId, String etatName, String etatVal, String etatCr, String Ws_Id) {
        start();
        XMLElement xml = gtpFacade.insertEtat(etatId, etatName, etatVal, etatCr, Ws_Id);
        stop();
        return xml;
    }

    /**
     * Pass-through of the states of a workspace.
     */
    static public XMLElement getEtatWS(String Ws_Id) {
        start();
        XMLElement xml = gtpFacade.getEtatWS(Ws_Id);
        stop();
        return xml;
    }

    /**
     * Pass-through deleting a state by id.
     */
    static public XMLElement delEtat(String ETAT_ID) {
        start();
        XMLElement xml = gtpFacade.delEtat(ETAT_ID);
        stop();
        return xml;
    }

    /**
     * Pass-through of a state's last generation data.
     */
    static public XMLElement getEtatDLastGen(String S_ETAT_ID) {
        start();
        XMLElement xml = gtpFacade.getEtatDLastGen(S_ETAT_ID);
        stop();
        return xml;
    }

    /**
     * Pass-through of a category's path.
     */
    public static XMLElement getCategoryPath(String catId) {
        start();
        XMLElement xml = gtpFacade.getCategoryPath(catId);
        stop();
        return xml;
    }

    /**
     * Same last-field-decides reduction as delObjetTypeComposition, for a relation type.
     */
    public static String delRelationTypeComposition(String idRt) {
        String retour = null;
        start();
        XMLElement xml = gtpFacade.delRelationTypeComposition(idRt);
        for (Enumeration<?> e = xml.enumerateChildren(); e.hasMoreElements();) {
            xml = (XMLElement) e.nextElement();
            for (Enumeration<?> eChild = xml.enumerateChildren(); eChild.hasMoreElements();) {
                xml = (XMLElement) eChild.nextElement();
                if (xml.getName().equalsIgnoreCase("ERROR")) {
                    retour = "ERROR";
                } else {
                    retour = "OK";
                }
            }
        }
        stop();
        return retour;
    }

    /**
     * Same last-field-decides reduction as delObjetTypeComposition, for a view type.
     */
    public static String delViewTypeComposition(String idVt) {
        String retour = null;
        start();
        XMLElement xml = gtpFacade.delViewTypeComposition(idVt);
        for (Enumeration<?> e = xml.enumerateChildren(); e.hasMoreElements();) {
            xml = (XMLElement) e.nextElement();
            for (Enumeration<?> eChild = xml.enumerateChildren(); eChild.hasMoreElements();) {
                xml = (XMLElement) eChild.nextElement();
                if (xml.getName().equalsIgnoreCase("ERROR")) {
                    retour = "ERROR";
                } else {
                    retour = "OK";
                }
            }
        }
        stop();
        return retour;
    }

    /**
     * Pass-through marking a report template as no longer valid.
     */
    public static XMLElement unvalidJrxml(String JRXML_ID) {
        start();
        XMLElement xml = gtpFacade.unvalidJrxml(JRXML_ID);
        stop();
        return xml;
    }

    /**
     * Pass-through of a state's report template.
     */
    public static XMLElement getJrxml(String ETAT_ID) {
        start();
        XMLElement xml = gtpFacade.getJrxml(ETAT_ID);
        stop();
        return xml;
    }

    /**
     * Pass-through updating a report template's root.
     */
    public static XMLElement majJRXML(String jrxmlID, String jrxmlRoot) {
        start();
        XMLElement xml = gtpFacade.majJRXML(jrxmlID, jrxmlRoot);
        stop();

        return xml;
    }

    /**
     * Pass-through of the map files of a workspace.
     */
    public static XMLElement getMapFileWS(String Ws_Id) {
        start();
        XMLElement xml = gtpFacade.getMapFileWS(Ws_Id);
        stop();
        return xml;
    }

    /**
     * Pass-through marking a map file as no longer valid.
     */
    static public XMLElement unvalidMapFile(String mapFileID) {
        start();
        XMLElement xml = gtpFacade.unvalidMapFile(mapFileID);
        stop();
        return xml;
    }

    /**
     * Pass-through updating a map file's description.
     */
    static public XMLElement majMapFile(String mapFileID, String mapFileDesc) {
        start();
        XMLElement xml = gtpFacade.majMapFile(mapFileID, mapFileDesc);
        stop();
        return xml;
    }

    /**
     * Pass-through of an attribute type's rights within an object type.
     */
    static public XMLElement loadAttTypeRight(String idObjType, String idAttType, String idCatAtt) {
        start();
        XMLElement xml = gtpFacade.loadAttTypeRight(idObjType, idAttType, idCatAtt);
        stop();
        return xml;
    }

    /**
     * Fire-and-forget like setIntervView, for the workspace level.
     */
    static public void setIntervETP(String INTERVENANTS, String COMPANIES, String S_USERID, String CODE_PRF) {
        start();
        gtpFacade.setIntervETP(INTERVENANTS, COMPANIES, S_USERID, CODE_PRF);
        stop();
    }

    /**
     * Adds the current workspace id to the simple-attributes lookup.
     */
    static public XMLElement loadAttsSimple(String idObj) {
        start();
        XMLElement xml = gtpFacade.loadAttsSimple(idObj, DeskTopFrame.deskTopManager.getA3DWorkSpaceId());
        stop();
        return xml;
    }

    /**
     * Forwards an already built request element and returns the raw result.
     */
    static public XMLElement executeRequete(XMLElement requete) {
        start();
        XMLElement xml = gtpFacade.executeRequete(requete);
        stop();
        return xml;
    }

    /**
     * Not wrapped in start() and stop(): the upload is handed to the given thread.
     */
    static public void saveEtat(String idEtat, String fileName, UploadThread uploadThread) {
        gtpFacade.saveEtat(idEtat, fileName, uploadThread);
    }

    /**
     * Hands the download of the latest state file to the given thread, with no start/stop bracket.
     */
    public static void loadDernierEtat(String idEtat, String nameEtat, DownloadThread downloadThread) {
        gtpFacade.loadDernierEtat(idEtat, nameEtat, downloadThread);
    }

    /**
     * Download of a report template to destPath, handed to the thread with the expected length.
     */
    public static void loadJrxml(String idJrxml, String nameJrxml, String destPath, long fileLenght, DownloadThread downloadThread) {
        gtpFacade.loadJrxml(idJrxml, nameJrxml, destPath, fileLenght, downloadThread);
    }

    /**
     * Upload of a report template for a state, handed to the thread.
     */
    public static void saveJrxml(String idEtat, String idJrxml, String fileName, String jrxmlRoot, UploadThread uploadThread) {
        gtpFacade.saveJrxml(idEtat, idJrxml, fileName, jrxmlRoot, uploadThread);
    }

    /**
     * Returns the facade's string result directly. The observers are forwarded without being used
     * here.
     */
    public static String loadMapFile(String idMapFile, String fileName, String destPath, long fileLenght, List<Observer> observers) {

        return gtpFacade.loadMapFile(idMapFile, fileName, destPath, fileLenght, observers);
    }

    /**
     * Uploads a map file for the current workspace and user, both sent as text, and returns the ID
     * from the node the facade gives back.
     */
    public static String saveMapFile(String idMapFile, File file, String description, List<Observer> observers) {
        Node node = gtpFacade.saveMapFile("" + DeskTopFrame.deskTopManager.getA3DWorkSpaceId(), "" + DeskTopFrame.deskTopManager.getA3DUserId(), idMapFile, file, description, observers);
        return A3DXMLUtils.tryToGetValue(node, "ID");
    }

    /**
     * Download of one document, handed to the thread with the expected length.
     */
    public static void loadGtpDoc(String idDoc, String fileName, String destPath, long fileLenght, DownloadThread downloadThread) {
        gtpFacade.loadGtpDoc(idDoc, fileName, destPath, fileLenght, downloadThread);
    }

    /**
     * Each String[] in the list describes one document for the batch download thread.
     */
    public static void loadGtpDocList(List<String[]> infoDocList, DownloadThread downloadThread) {
        gtpFacade.loadGtpDocList(infoDocList, downloadThread);
    }

    /**
     * Pass-through of object information; the attribute table and the extra string are forwarded
     * as given.
     */
    public static XMLElement getInfoObjet(String idObj, Hashtable<?, ?> attributs, String s) {
        start();
        XMLElement xml = gtpFacade.getInfoObjet(idObj, attributs, s);
        stop();
        return xml;
    }

    /**
     * True when the NB count on the first node is any string other than "0", false when the facade
     * returns no list.
     */
    public static boolean isObjectTypeInstanciated(String objTypeId) {
        boolean res = false;
        start();
        NodeList lstNode = gtpFacade.isObjetTypeInstanciated(objTypeId);
        if (lstNode != null) {
            Node node = lstNode.item(0);
            res = !A3DXMLUtils.tryToGetValue(node, "NB").equals("0");
        }
        stop();
        return res;
    }

    /**
     * NodeList pass-through of the first line of a table attribute.
     */
    public static NodeList getFirstLineTab(String attId) {
        start();
        NodeList res = gtpFacade.getFirstLineTab(attId);
        stop();
        return res;
    }

    /**
     * Fetches the IO facade on every call instead of using the shared field, and runs without
     * start() and stop().
     */
    public static void integrateXMLFile(String xmlMappingFilePath, String xmlDataFilePath) {
        IOXMLFacade ioxmlFacade = Factory.getFacadeFactory().getIOXMLFacade();
        ioxmlFacade.integrateXMLFile(xmlMappingFilePath, xmlDataFilePath);
    }

    /**
     * The facade method is getAttributsValues; its NodeList is returned unchanged.
     */
    static public NodeList loadAttributsValues(String constraintFormule, String idObject) {
        start();
        NodeList res = gtpFacade.getAttributsValues(constraintFormule, idObject);
        stop();
        return res;
    }

    /**
     * NodeList pass-through of the constraints for the listed object types.
     */
    public static NodeList getObjTypeListConstraint(String idObjTypes) {
        start();
        NodeList res = gtpFacade.getObjTypeListConstraint(idObjTypes);
        stop();
        return res;
    }

    /**
     * Upload of a state resource file, handed to the given thread with no start/stop bracket.
     */
    public static void addEtatRessource(String fileName, UploadThread uploadThread) {
        gtpFacade.addEtatRessource(fileName, uploadThread);
    }
}
