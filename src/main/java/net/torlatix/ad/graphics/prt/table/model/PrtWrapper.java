package net.torlatix.ad.graphics.prt.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.ad.objects.campain.AuditDiagnosticCampain;
import net.torlatix.ad.objects.visit.PRT;
import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.shared.alerts.wrapper.GTPObjectWrapper;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;

/**
 * Wrapper de préconisation de travaux. Il reflète les colonnes dans le cas de
 * la vue coordonnateur.
 */
public class PrtWrapper extends ObjectWrapper {

	private Visit	visit;
	private AuditDiagnosticCampain	campain;
	private IGTPObject	visitor;
	private IGTPObject	place;

	public PrtWrapper(PRT obj) {
		super(obj);
	}

	public PrtWrapper(PRT obj, TableColumnsParser parser) {
		super(obj, parser);
	}

	/**
	 * These are the attributes that must be loaded for the status and planned-date columns and for
	 * the isStatus* checks. The "_A3D_ID" entry carries the enumeration id those checks compare
	 * against.
	 */
	@Override
	public List<String> getAttributeList() {
		List<String> list = new ArrayList<String>();
		String cat = "16" + "_";

		// Colonne "statut"
		list.add(cat + "4");
		list.add(cat + "526");
		list.add(cat + "526" + "_A3D_ID");
		// Colonne date planifiée
		list.add(cat + "6");

		return list;
	}

	/**
	 * The cast holds because both constructors take a PRT.
	 */
	public PRT getAuditDiagnosticPRT() {
		return (PRT) getGMAOObject();
	}

	public Visit getVisit() {
		return visit;
	}

	public AuditDiagnosticCampain getCampain() {
		return campain;
	}

	/**
	 * A new wrapper is built on each call. place stays null until setPlace is called.
	 */
	public GTPObjectWrapper getPlace() {
		return new GTPObjectWrapper(place);
	}

	public IGTPObject getVisitor() {
		return visitor;
	}

	public void setVisit(Visit visit) {
		this.visit = visit;
	}

	public void setCampain(AuditDiagnosticCampain campain) {
		this.campain = campain;
	}

	public void setPlace(IGTPObject place) {
		this.place = place;
	}

	/**
	 * Indique si la préconisation est en attente.
	 * 
	 * @return true si en attente
	 */
	public boolean isStatusWaiting() {
		// Each isStatus* method compares the "16"/"526" status column against one enumeration id.
		// The result is only meaningful once that attribute is loaded (see getAttributeList).
		return compareColumnEnumerationA3dId("16", "526",
				"1353");
	}

	/**
	 * Indique si la préconisation est validée.
	 * 
	 * @return true si validée
	 */
	public boolean isStatusValidated() {
		return compareColumnEnumerationA3dId("16", "526",
				"1355");
	}

	/**
	 * Indique si le devis est réalisé.
	 * 
	 * @return true si le devis est réalisé
	 */
	public boolean isStatusDTRealised() {
		return compareColumnEnumerationA3dId("16", "526",
				"1381");
	}

	/**
	 * Indique si la préconisation est refusée.
	 * 
	 * @return true si refusée
	 */
	public boolean isStatusRefused() {
		return compareColumnEnumerationA3dId("16", "526",
				"1354");
	}

	/**
	 * Indique si le devis est refusé.
	 * 
	 * @return true si refusé
	 */
	public boolean isStatusDTRefused() {
		return compareColumnEnumerationA3dId("16", "526",
				"1369");
	}

	/**
	 * Indique si la préconisation est relative à une visite non validée.
	 * 
	 * @return true si c'est le cas
	 */
	public boolean isStatusNotValidatedVisit() {
		return compareColumnEnumerationA3dId("16", "526",
				"1352");
	}

	/**
	 * Indique si la préconisation est à réaliser.
	 * 
	 * @return true si elle est à réaliser
	 */
	public boolean isStatusToRealise() {
		return compareColumnEnumerationA3dId("16", "526",
				"1374");
	}

	/**
	 * Indique si la préconisation est en cours de réalisation
	 * 
	 * @return true si elle est en cours de réalisation
	 */
	public boolean isStatusCurrent() {
		return compareColumnEnumerationA3dId("16", "526",
				"1380");
	}

	/**
	 * Indique si la préconisation est terminée
	 * 
	 * @return true si elle est terminée
	 */
	public boolean isStatusTerminated() {
		return compareColumnEnumerationA3dId("16", "526",
				"1381");
	}
}
