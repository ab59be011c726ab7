package net.torlatix.core;

import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;

/**
 * Fabrique des objets du module d'audit/diagnostic : coordinateurs (484) et leurs périmètres (485),
 * campagnes (486) et leurs périmètres (487), fiches de visite (488) et préconisations (489).
 */
public class GMAOADDataFactory extends GMAODataFactory {

	protected static GMAOADDataFactory adDataFactory = null;

	/**
	 * Protected, so only this package and subclasses reach the shared instance; creation is
	 * unsynchronized.
	 */
	protected static GMAOADDataFactory getGMAOADDataFactory() {
		if (adDataFactory == null) {
			adDataFactory = new GMAOADDataFactory();
		}
		return adDataFactory;
	}

	/**
	 * Créé un coordinateur des fiches de visite
	 * La valeur de retour est nulle en cas de problème de création de l'objet
	 */
	public GMAOObject createAuditDiagnosticCoordinator(String workspaceId, String userId) {
		return createGMAOObject(workspaceId, "484", userId);
	}

	/**
	 * Créé un périmètre rattaché au coordinateur (relation "151")
	 */
	public GMAOObject createAuditDiagnosticCoordinatorPerimeter(String workspaceId, String userId, Coordinator coord) {
		// The new perimeter is linked to coord through relation "151", like the other linked
		// creations below.
		return createGMAOObject(workspaceId, "485", userId, "151", coord);
	}

	public GMAOObject createAuditDiagnosticCampain(String workspaceId, String userId) {
		// Campaign of type "486"; unlike its perimeter, it is created with no relation.
		return createGMAOObject(workspaceId, "486", userId);
	}

	/**
	 * Créé un périmètre rattaché à la campagne (relation "147")
	 */
	public GMAOObject createAuditDiagnosticCampainPerimeter(String workspaceId, String userId, GMAOObject campain) {
		return createGMAOObject(workspaceId, "487", userId, "147", campain);
	}

	/**
	 * Créé une fiche de visite rattachée au périmètre de campagne (relation "148")
	 */
	public GMAOObject createAuditDiagnosticVisit(String workspaceId, String userId, GMAOObject campainPerimeter) {
		return createGMAOObject(workspaceId, "488", userId, "148", campainPerimeter);
	}

	/**
	 * Créé une préconisation, rattachée à la fiche de visite (relation "153") si elle est donnée
	 */
	public GMAOObject createAuditDiagnosticPRT(String workspaceId, String userId, GMAOObject visit) {
		// Without a visit, the PRT is created with no relation at all.
		return (visit != null) ? createGMAOObject(workspaceId, "489", userId, "153", visit) : createGMAOObject(workspaceId, "489", userId);
	}
}
