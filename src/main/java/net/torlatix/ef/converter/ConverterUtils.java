/*
 * Looks up the text of an enumeration value by its id through the EF data manager, reading
 * ATT_TEMPLATE_ENUM_VALUE_VALUE from the first returned row. An empty id or a null result gives
 * null.
 */
package net.torlatix.ef.converter;

import net.torlatix.core.GMAODataManager;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.NodeList;

public class ConverterUtils {


    public static String getEnumStringValueFromId(String id){
        String enumLabel = null;

        if(A3DStringUtils.stringNotNullOrEmpty(id)){
            NodeList nodeEnum = GMAODataManager.getEFDataManager().getStringEnumValue(id);
            if(nodeEnum!=null){
                enumLabel = A3DXMLUtils.tryToGetValue(nodeEnum.item(0),"ATT_TEMPLATE_ENUM_VALUE_VALUE");
            }
        }
        return enumLabel;
    }



}
