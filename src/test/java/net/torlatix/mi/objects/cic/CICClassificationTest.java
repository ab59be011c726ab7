/*
 * Builds a CIC, a specialisation and a classification that all answer through one core-access
 * object whose overrides return fixed results, then adds the specialisation to the classification.
 * The core names the CIC as the specialisation's CIC and answers the specialisation link with a
 * one-entry map. The test checks that this answer leaves the CIC out of the classification.
 */
package net.torlatix.mi.objects.cic;

import static org.junit.Assert.assertFalse;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.core.GMAOMICoreAccess;
import net.torlatix.objects.GMAOObject;

import org.junit.Test;

/** A CIC linked with a specialisation that then fails to link is not kept as linked. */
public class CICClassificationTest {

	@Test
	public void cicOfRefusedSpecialisationIsNotLinked() {
		final CIC cic = new CIC() {
			@Override
			public String getObjectId() {
				return "12";
			}
		};
		final CICSpecialisation spe = new CICSpecialisation() {
			@Override
			public String getObjectId() {
				return "13";
			}
		};
		// Transactions start and commit with true, and both lookup maps come back empty, so the
		// outcome depends only on the link answers below.
		GMAOMICoreAccess core = new GMAOMICoreAccess() {
			@Override
			public boolean startTransaction() {
				return true;
			}

			@Override
			public boolean commitTransaction() {
				return true;
			}

			@Override
			public void rollbackTransaction() {
			}

			@Override
			public CIC getSpecialisationCIC(CICSpecialisation s) {
				return cic;
			}

			@Override
			public Map<String, GMAOObject> getAllCICClassificationCIC(CICClassification classif) {
				return new HashMap<String, GMAOObject>();
			}

			@Override
			public Map<String, GMAOObject> getAllCICClassificationCICSpecialisation(CICClassification classif) {
				return new HashMap<String, GMAOObject>();
			}

			@Override
			public Map<String, Collection<String>> linkCICToCICClassification(String userId, String workspaceId, CICClassification classif,
					CIC c, boolean useTarget) {
				return null;
			}

			@Override
			public Map<String, Collection<String>> linkCICSpecialisationToCICClassification(String userId, String workspaceId,
					CICClassification classif, CICSpecialisation s, boolean useTarget) {
				Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
				// The answer under test is a map with one key and a null value; the assertion
				// requires that it does not leave the CIC recorded as linked.
				res.put("-20", null);
				return res;
			}
		};
		CICClassification classif = new CICClassification() {
			@Override
			public String getWorkspaceId() {
				return "1";
			}
		};
		// The classification and the specialisation are given the same core, so the
		// specialisation's CIC lookup and the classification's link calls meet the same overrides.
		classif.setCoreAccess(core);
		spe.setCoreAccess(core);

		classif.addCICSpecialisation("u", spe);

		assertFalse(classif.containsCIC(cic));
	}
}
