/*
 * Gives a fixed request one parameter named "P1", then builds a parameter document with user
 * conditions for P1 and P9. The test fills the fixed parameters from the document's root node and
 * checks that only P1 is filled, with its operator, value and attribute type id.
 */
package net.torlatix.gtp2.objects.gtprequest;

import static net.torlatix.gtp2.Fakes.fake;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import net.torlatix.gtp2.interfaces.objects.request.IGTPFixedRequestParam;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestParam;
import net.torlatix.shared.requestor.XmlParamDocument;

import org.junit.Test;

/**
 * A dynamic view's fixed request takes its parameters from the user conditions of the parameter
 * document filled by the condition dialog.
 */
public class GTPFixedRequestTest {

	@Test
	public void userConditionsOfTheParameterDocumentFillTheMatchingParameters() {
		IGTPRequestParam requestParam = fake(IGTPRequestParam.class, "getParamName", "P1");
		GTPFixedRequest fixed = new GTPFixedRequest();
		// The map key is "1", while the user condition names "P1", so the match is made on the
		// parameter name, not on the key.
		fixed.setRequest(fake(IGTPRequest.class, "getRequestParamMap", Collections.singletonMap("1", requestParam)));
		// Before any parameters are read, the request is not filled.
		assertFalse(fixed.isFilled());

		XmlParamDocument document = new XmlParamDocument();
		document.setBaseObjectId(8, 3);
		// Arguments are parameter name, attribute type id, "2", null, operator and value; the
		// name, attribute type id, operator and value are read back below.
		document.addUserCondition("P1", "30", "2", null, ">", "12");
		// P9 names no parameter of the request, so it is dropped and leaves one fixed parameter.
		document.addUserCondition("P9", "31", "2", null, "=", "1");
		fixed.initiateFixedParams(document.getRootNode());

		IGTPFixedRequestParam param = fixed.getFixedParams().get("P1");
		assertEquals(">", param.getOperator());
		assertEquals("12", param.getValue());
		assertEquals("30", param.getAttributeTypeId());
		assertEquals(1, fixed.getFixedParams().size());
		assertTrue(fixed.isFilled());
	}
}
