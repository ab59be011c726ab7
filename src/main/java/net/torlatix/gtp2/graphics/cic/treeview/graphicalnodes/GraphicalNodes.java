package net.torlatix.gtp2.graphics.cic.treeview.graphicalnodes;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.shared.ImgResources;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Graphical grouping node (Gammes de maintenance or Spécialisations) appended under a CIC node.
 */

public class GraphicalNodes {


    /**
     * xml label of Gamme maintenance node
     */
    public static String CST_BALISE_NAME_MAINTENANCE="NODE_MAINTENANCE_GAMME";
    /**
     * id of Gamme de maintenance node for xml label
     */
    public static String CST_BALISE_ID_MAINTENANCE="1";
    /**
     * visual name of Gamme de maintenance node
     */
    public static String CST_NAME_MAINTENANCE="Gammes de maintenance";

    /**
     * xml label of CIC specialisation node
     */
    public static String CST_BALISE_NAME_SPECIALISATION="NODE_CIC_SPECIALISATION";
    /**
     * id of CIC specialisation node
     */
    public static String CST_BALISE_ID_SPECIALISATION="2";
    /**
     * visual name of CIC specialisation node
     */
    public static String CST_NAME_SPECIALISATION="Spécialisations";

    /**
     * The grouping element built in the constructor; it is appended to the parent passed in and
     * never replaced.
     */
    private final Element element;
    
    protected String guid = UUID.randomUUID().toString();
    protected Map<String, String> setIcons;

    /**
     * The specialisation flag chooses the tag, name and id. Both kinds get the same placeholder
     * icon and a fresh random uuid.
     */
    public GraphicalNodes(Node parent, boolean specialisation) {
	if(specialisation) {
	    element = parent.getOwnerDocument().createElement(CST_BALISE_NAME_SPECIALISATION);
	    element.setAttribute("name", CST_NAME_SPECIALISATION);
	    element.setAttribute("id", CST_BALISE_ID_SPECIALISATION);
	    
	} else {
	    element = parent.getOwnerDocument().createElement(CST_BALISE_NAME_MAINTENANCE);
	    element.setAttribute("name", CST_NAME_MAINTENANCE);
	    element.setAttribute("id", CST_BALISE_ID_MAINTENANCE);
	}
	element.setAttribute("icon_url", ImgResources.I_SPACE);
	element.setAttribute("uuid", guid);
	// The element is attached to the parent before the user data is set, so the node is already in
	// the tree when the container is built.
	parent.appendChild(element);
	// Icon keys are strings held in a TreeMap, so they sort as text, not as numbers.
	getSetIcons().put("-1", ImgResources.I_ICON_EMPTY);
	getSetIcons().put("0", ImgResources.I_SPACE);
	element.setUserData("id", new ObjGenericItemObsCont(element, getClass(), this), null);
    }
    
    public Element getElement() {
        return element;
    }
    
    public String getGuid() {
        return guid;
    }
    
    /**
     * The map is created on first use. The constructor fills it through this getter, so field
     * initialisation order does not matter.
     */
    public Map<String, String> getSetIcons() {
	if(setIcons==null) {
	    setIcons = new TreeMap<String, String>();
	}
        return setIcons;
    }
}
