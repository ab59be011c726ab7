/*
 * Fetches the staff assignments of one perimeter from EFService.a3denRetrieveStaffPerPerimeterFor
 * through the inherited executionImpl and deserializes the returned XML text into a list of
 * StaffPerPerimeter.
 */
package net.torlatix.impl.soapsender;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.A3DENXmlSerializerUtils;
import net.brarevik.core.data.perimeters.StaffPerPerimeter;
import net.brarevik.core.facades.staffperperimeter.CoreStaffPerPerimeterFacade;

import org.w3c.dom.NodeList;

public class CoreStaffPerPerimeterFacadeSoapSenderImpl extends FacadeAdapter implements CoreStaffPerPerimeterFacade {

    private static final long serialVersionUID = -5918076796845225902L;

    @Override
    public List<Error> createStaffPerPerimeter(List<StaffPerPerimeter> staffPerPerimeters) {
	return null;
    }

    @Override
    public List<StaffPerPerimeter> retrieveStaffPerPerimeterFor(String perimeterId) {
	Map<String, Object> param = new HashMap<String, Object>();
	// The perimeter id goes in as a plain string and does not pass through the XML serializer.
	param.put("perimeterId", perimeterId);
	NodeList nodeStaffPerPerimeterValues = executionImpl.executeService("EFService.a3denRetrieveStaffPerPerimeterFor", param, "reponse");
	// The conditions are checked left to right and stop at the first true one, so item(0) is only
	// read on a non-null, non-empty list. Each of the three cases yields null rather than an empty
	// list, and callers must handle that.
	if (nodeStaffPerPerimeterValues == null || nodeStaffPerPerimeterValues.getLength() == 0
		|| nodeStaffPerPerimeterValues.item(0).getFirstChild() == null) {
	    return null;
	}
	// Reads the text of the first node's first child.
	return (List<StaffPerPerimeter>) A3DENXmlSerializerUtils.xmlToObject(nodeStaffPerPerimeterValues.item(0).getFirstChild().getTextContent());
    }

    @Override
    public AbstractExecutionImpl getExecutionImpl() {
        return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
    }

}
