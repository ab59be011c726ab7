/*
 * Records the user id of each Request that reaches executeRequest, through an execution
 * implementation that returns null. The test calls addReferentDemande and then getListeEquipes,
 * and requires the two recorded ids to differ, so the team list is not asked with the referent's
 * request.
 */
package net.torlatix.adapter;

import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;

import org.junit.Test;

/**
 * The interventions' administration asks the server for its list of teams.
 */
public class GestionInterventionsFacadeAdapterTest {

	@Test
	public void theListOfTeamsIsNotAskedWithTheRequestThatAddsAReferent() {
		final List<String> sent = new ArrayList<String>();
		GestionInterventionsFacadeAdapter interventions = new GestionInterventionsFacadeAdapter() {
			private static final long serialVersionUID = 1L;

			@Override
			public AbstractExecutionImpl getExecutionImpl() {
				return new AbstractExecutionImpl() {
					@Override
					protected Response executeRequest(Request request) {
						sent.add(request.getUserId());
						return null;
					}

					@Override
					protected Response executeService(Request request) {
						return null;
					}

					@Override
					public void addSessionsInformationsToRequest(Request req) {
					}
				};
			}
		};

		interventions.addReferentDemande(1, 2, 1);
		interventions.getListeEquipes();

		// Index 0 comes from addReferentDemande and index 1 from getListeEquipes; if fewer than
		// two requests are recorded, get throws IndexOutOfBoundsException.
		assertNotEquals(sent.get(0), sent.get(1));
	}
}
