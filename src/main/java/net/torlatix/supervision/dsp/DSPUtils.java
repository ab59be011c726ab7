/*
 * Static helpers for the DSP screens: labels for attribute type codes, unit names by id, the
 * content object held by a tree node, and the requests referenced in a constraint formula. Unit
 * and request lookups go through the GTPDataFactory data manager.
 */
package net.torlatix.supervision.dsp;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.shared.A3DStringUtils;

public class DSPUtils {
	
	/**
	 * Codes without a case, such as 8, yield the empty string, never null.
	 */
	public static String getTypeName(int type) {
		String sTypeName = ""; 
		switch (type) {
		case 1:
			sTypeName = "Booléen";
			break;
		case 2:
			sTypeName = "Date";
			break;
		case 3:
			sTypeName = "Durée";
			break;
		case 4:
			sTypeName = "Mail";
			break;
		case 5:
			sTypeName = "Entier";
			break;
		case 6:
			sTypeName = "Enumération";
			break;
		case 7:
			sTypeName = "Choix multiple";
			break;
		case 9:
			sTypeName = "Heure";
			break;
		case 10:
			sTypeName = "Réel";
			break;
		case 11:
			sTypeName = "Texte";
			break;
		case 12:
			sTypeName = "URL";
			break;
		case 13:
			sTypeName = "Tableau";
			break;
		case 14:
			sTypeName = "Requête";
			break;
		case 15:
			sTypeName = "Fichier";
			break;
		case 16:
			sTypeName = "Etat";
			break;
		case 17:
			sTypeName = "Enumération filtrée";
			break;
		default:
			sTypeName = "";
		}
		return sTypeName;
	}
	
	public static String getTypeName(IGTPAttributeType att) {
		return getTypeName(att.getTypeAsInt());
		
	}
    
	/**
	 * A null or empty id returns null; otherwise the result is the name of the unit the data
	 * manager returns for that id.
	 */
	public static String getUnitName(String id) {
    	String res = null;
		if ((id != null) && (!id.equals(""))) {
    		res = GTPDataFactory.getGTPDataFactory().getDataManager().getUnit(id).getName();
    	}
		return res;
	}
	
	public static Object getObjectFromNode(A3DXMLTreeNode node, Class<?> nodeClass) {
		if (node != null) {
			ObjGenericItemObsCont objGeneric = node.getUserData();
			if (objGeneric != null) {
				// The check uses equals on the matched class, so a subclass of nodeClass gives
				// null; a null nodeClass skips the check.
				if ((nodeClass != null) && (!objGeneric.getMatchedClass().equals(nodeClass)))
					return null;
				return objGeneric.getContentObject();
			}
		}
		return null;
	}
	
	public static Object getObjectFromNode(A3DXMLTreeNode node) {
		return getObjectFromNode(node, null);
	}
	
    public static List<IGTPRequest> getRequestListFromConstraintFormula(String formula) {
    	List<IGTPRequest> res = new ArrayList<IGTPRequest>();
    	if (A3DStringUtils.stringNotNullOrEmpty(formula)) {
    		int separator = formula.indexOf("<GTP_REQ");
    		// Each pass cuts the formula past "<GTP_REQ" (8 characters), then past the next '>',
    		// and takes the id up to the next '<'. Example: "a<GTP_REQ>R1</GTP_REQ>" gives id
    		// "R1", and the remainder "R1</GTP_REQ>" holds no further "<GTP_REQ" because of the
    		// slash, so the loop ends. Ids the data manager does not resolve are skipped, and
    		// repeated ids are added again.
    		while (separator != -1) {
        		// Start of request definition
        		formula = formula.substring(separator + 8);
        		// End of start balise
        		separator = formula.indexOf(">");
        		formula = formula.substring(separator + 1);
        		// Beginning of end balise
        		separator = formula.indexOf("<");
        		String id = formula.substring(0, separator);
        		if (A3DStringUtils.stringNotNullOrEmpty(id)) {
        			IGTPRequest req = GTPDataFactory.getGTPDataFactory().getDataManager().getRequest(id);
        			if (req != null)
        				res.add(req);
        		}
        		separator = formula.indexOf("<GTP_REQ");
    		}
    	}
    	return res;
    }
}
