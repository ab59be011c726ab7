/*
 * Checks that the view adviser and the functionality adviser, each handed out by its own static
 * getA3DKnowledgeAdviser factory, keep the relation type they were built with after that factory
 * is called again with another relation type.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp;

import static net.torlatix.gtp2.Fakes.fake;
import static org.junit.Assert.assertSame;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;

import org.junit.Test;

/**
 * Advisers handed out for a relation type keep it when another caller asks for another one.
 */
public class A3DBDCGtpViewLayerAdviserTest {

	@Test
	public void anAdviserKeepsItsRelationTypeAfterARequestForAnother() {
		IGTPRelationType first = fake(IGTPRelationType.class);
		IGTPRelationType second = fake(IGTPRelationType.class);
		A3DBDCGtpLayerAdviser view = (A3DBDCGtpLayerAdviser) A3DBDCGtpViewLayerAdviser.getA3DKnowledgeAdviser(null, first, true, null);
		A3DBDCGtpLayerAdviser functionality = (A3DBDCGtpLayerAdviser) A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(null, first, true, null);

		// These second requests use the other fake and false. Their results are dropped; only
		// their effect on the first two advisers is checked.
		A3DBDCGtpViewLayerAdviser.getA3DKnowledgeAdviser(null, second, false, null);
		A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(null, second, false, null);
		assertSame(first, view.relType);
		assertSame(first, functionality.relType);
	}
}
