/*
 * Sends CSV export requests to GenericInterfaceService.exportCSV. The two-argument form delegates
 * with empty column and row separators. The four-argument form maps the request file, the output
 * name and both separators onto upper-case keys and reads the result's xml element.
 */
package net.torlatix.impl.soapsender;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.adapter.GenericInterfaceFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.communication.request.RElement;

public class GenericInterfaceSoapSenderImpl extends GenericInterfaceFacadeAdapter {

    private static final long serialVersionUID = 5659493054850381248L;

    /**
     * {@inheritDoc}
     */
    @Override
    public AbstractExecutionImpl getExecutionImpl() {
	return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
    }

    /**
     * {@inheritDoc}
     * @see net.torlatix.facade.GenericInterfaceFacade#exportCSV(String, String)
     */
    @Override
    public String exportCSV(String fichierRequete, String fichierCsv) {
	// Empty strings, not null, are passed as separators, so both separator entries are always
	// present in the map.
	return exportCSV(fichierRequete, fichierCsv, "", "");
    }

    /**
     * <br>
     * @see net.torlatix.facade.GenericInterfaceFacade#exportCSV(String, String, String, String)
     * 
     */
    @Override
    public String exportCSV(String fichierRequete, String fichierCsv, String colSeparator, String rowSeparator) {
	Map<String, Object> param = new HashMap<String, Object>();
	param.put("REQUEST_FILE", fichierRequete);
	param.put("REQUEST_NAME", fichierCsv);
	param.put("COL_SEPARATOR", colSeparator);
	param.put("ROW_SEPARATOR", rowSeparator);
	RElement relt = executionImpl.executeService("GenericInterfaceService.exportCSV", param).getElement("xml");
	// When the response has no element named xml, the fixed string "10" is returned in place of
	// content, so callers receive either the element's content or "10".
	return relt!=null?relt.getXMLElementValue().getContent():"10";
    }
}
