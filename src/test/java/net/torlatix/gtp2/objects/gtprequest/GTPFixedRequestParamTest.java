package net.torlatix.gtp2.objects.gtprequest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A fixed parameter wraps a request parameter that its clones and the request share.
 */
public class GTPFixedRequestParamTest {

	@Test
	public void cleaningACloneLeavesTheSharedRequestParameter() {
		GTPRequestParam requestParam = new GTPRequestParam(null);
		requestParam.setParamName("P1");
		GTPFixedRequestParam fixed = new GTPFixedRequestParam(requestParam);

		fixed.clone().clean();
		assertEquals("P1", fixed.getParamName());
	}
}
