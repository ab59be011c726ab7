/*
 * Turns the generic-interface facade calls into named service calls on the inherited
 * executionImpl. Each method puts its arguments into a parameter map under fixed keys and returns
 * the content of one reply element as a string. The two-argument exportCSV delegates to the
 * four-argument form, so both follow one request path.
 */
package net.torlatix.adapter;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.facade.GenericInterfaceFacade;
import net.torlatix.shared.communication.request.RElement;

public abstract class GenericInterfaceFacadeAdapter extends FacadeAdapter implements GenericInterfaceFacade {
	
	private static final long serialVersionUID = 1376570005999375809L;

	@Override
	public String exportCSV(final String fichierRequete,final String fichierCsv) {
		// Passes empty strings for both separators, so callers of this form never set them.
		return exportCSV( fichierRequete, fichierCsv, "", "");
	}

	@Override
	public String exportCSV(	final String fichierRequete,final String fichierCsv,final String colSeparator,final String rowSeparator) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("REQUEST_FILE", fichierRequete);
		param.put("REQUEST_NAME", fichierCsv);
		param.put("COL_SEPARATOR", colSeparator);
		param.put("ROW_SEPARATOR", rowSeparator);
		RElement relt= executionImpl.executeService("GenericInterfaceService.exportCSV", param).getElement("xml");
		// When the reply has no xml element, the method returns the fixed string "10" instead of
		// null.
		return relt!=null? relt.getXMLElementValue().getContent():"10";
	}

	@Override
	public String integrateXMLFile(final String mapping_filname, final String xml_filname) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("MAPPING_FILNAME", mapping_filname);
		param.put("XML_FILNAME", xml_filname);
		return executionImpl.executeServiceWithoutTag("GenericInterfaceService.integrateXMLFile", param,"CodeRetour").getContent();
	}

}
