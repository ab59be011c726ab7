/*
 * Builds configurable table columns from an XML description. parseXml parses the text into a DOM
 * document, walks the children of its first top-level node and reads the TYPE, ID, ALIAS, SIZE,
 * FIXED and COL attributes of each. It hands them to createGenericColumn, which picks the column
 * class from TYPE. createAttributeColumnId writes the id format that createGenericColumn reads
 * back for attribute columns. getDefaultConfig runs the same parsing over a stored default XML
 * chosen by key.
 */
package net.torlatix.shared.utils.tablecolumns;

import java.util.ArrayList;
import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ConfigurableTableColumnsUtils {
    
    public static String createAttributeColumnId(int attCatNumId, int attNumId, boolean isA3dId) {

        // Example: category 12, attribute 7 and a false flag give CAT12_ATT7; with the flag set
        // the result is CAT12_ATT7_A3D.
        String id = "CAT" + attCatNumId + "_ATT" + attNumId;
        if (isA3dId) {
            id += "_A3D";
        }
        return id;
    }
    
    public static AbstractConfigurableTableColumn createGenericColumn(String type, String id, String alias, 
    		int size, boolean fixedSize, String colId) {
    	
    	// ATT parses an attribute id and SPE splits a special id on '#'. Any other type, REQ
    	// included, ends at the final return null. A null type throws here.
    	if (type.equals("ATT")) {
    		
    		int catIndex = id.indexOf("CAT");
    		int attIndex = id.indexOf("_ATT");
    		int a3dIndex = id.indexOf("_A3D");
    		
    		boolean isA3DId = a3dIndex != -1 ? true : false;
        			
            if (catIndex > -1 && attIndex > -1) {

                // Trace for CAT12_ATT7_A3D: catIndex is 0, attIndex 5 and a3dIndex 10. catId is
                // the text from index 3 to 5, which is 12, and attId the text from 9 to 10, which
                // is 7.
                String catId = id.substring(catIndex + "CAT".length(), attIndex);
                String attId = id.substring(attIndex + "_ATT".length(), 
                		(isA3DId ? a3dIndex : id.length()));

                // Any failure to parse the category, the attribute or a non-empty COL yields null
                // instead of a column; a null or empty COL gives a table attribute number of -1.
                try {
                    int cat = Integer.parseInt(catId);
                    int att = Integer.parseInt(attId);
                    int tableAtt =  A3DStringUtils.stringNotNullOrEmpty(colId) ? Integer.parseInt(colId) : -1;

                    return new AttributeConfigurableTableColumn(
                    		cat, 
                    		att, 
                    		tableAtt,
                    		isA3DId,
                    		alias, 
                    		size, 
                    		fixedSize);
                    
                } catch (Exception e) {
					return null;
				}
            }
    		
    	} else if (type.equals("SPE")) {
    		
    		// An id such as Total#sum gives label Total as param[0] and field sum as param[1], the
    		// same order SpecialConfigurableTableColumn joins them in. Ids with no '#' or with
    		// more than one fall through to null.
    		String[] param = id.split("#");
    		
    		if (param.length == 2) {
    			
    			return new SpecialConfigurableTableColumn(
    					param[1],
    					param[0], 
    					alias, 
    					size, 
    					fixedSize);
        	}
    	} else if (type.equals("REQ")) {
    	}
    	
    	return null;
    }
    
    public static List<AbstractConfigurableTableColumn> parseXml(String xml) {

    	// Null or empty input returns null, not an empty list.
    	if (!A3DStringUtils.stringNotNullOrEmpty(xml)) {
			return null;
		}
    	
    	XMLElement xmlElement = new XMLElement();
		xmlElement.parseString(xml);
		
		Document doc = A3DXMLUtils.xmlElementToDocument(xmlElement);
		List<AbstractConfigurableTableColumn> columnList = new ArrayList<AbstractConfigurableTableColumn>();
		NodeList column;
		NodeList columns = doc.getChildNodes();
		// Only the first top-level node is read, and each of its child nodes is treated as one
		// column.
		if (columns.getLength() > 0) {
			column = columns.item(0).getChildNodes();
			for (int i = 0; i<column.getLength(); i++) {

				String type = A3DXMLUtils.tryToGetAttributeValue(column.item(i), "TYPE");
		        String id = A3DXMLUtils.tryToGetAttributeValue(column.item(i), "ID");
		        String alias = A3DXMLUtils.tryToGetAttributeValue(column.item(i), "ALIAS");
		        String size = A3DXMLUtils.tryToGetAttributeValue(column.item(i), "SIZE");
		        String fixed = A3DXMLUtils.tryToGetAttributeValue(column.item(i), "FIXED");
		        String col = A3DXMLUtils.tryToGetAttributeValue(column.item(i), "COL");

		        // Entries without an ID are skipped. For the rest, a SIZE that is not an integer
		        // throws NumberFormatException out of parseXml, and only a FIXED of exactly 1
		        // marks a fixed size.
		        if (A3DStringUtils.stringNotNullOrEmpty(id)) {
		        	
					AbstractConfigurableTableColumn configurableColumn = 
							createGenericColumn(type, id, alias, 
									Integer.parseInt(size), fixed.equals("1"), col);
					
					// Columns that createGenericColumn rejects are dropped, so the list can be
					// shorter than the number of child nodes.
					if (configurableColumn != null) {
						columnList.add(configurableColumn);
					}
		        }
			}
		}
		return columnList;
    }
    
    public static List<AbstractConfigurableTableColumn> getDefaultConfig(String a3dAttType) {
    	// If the lookup yields null for the key, parseXml returns null.
    	return parseXml(ConfigurableTableColumnsConstants.getDefaultConfigMap().get(a3dAttType));
    }
}
