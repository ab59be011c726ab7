/*
 * Saves and deletes the calculation, query and report constraints and the sequences of object
 * types by delegating to the shared GTPCore, and also looks up attribute types, categories and
 * object types by id. Each save returns the node produced by the core, and each delete takes an id
 * and returns the core's boolean. Unlike the sibling facades, its accessor is public, and its core
 * field is protected.
 */
package net.torlatix.gtp2.core;

import net.torlatix.gtp2.interfaces.core.IGTPCoreObjectTypeConstraint;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class GTPCoreObjectTypeConstraintImpl implements
		IGTPCoreObjectTypeConstraint {

	private static final Logger logger = Logger
			.getLogger(GTPCoreObjectTypeConstraintImpl.class);

	private static GTPCoreObjectTypeConstraintImpl gtpCoreObjectTypeConstraintImpl;

	/**
	 * Protected, so classes in this package can read the core directly; it is null if obtaining it
	 * failed in the constructor.
	 */
	protected GTPCore gtpCore;

	private GTPCoreObjectTypeConstraintImpl() {
		try {

			gtpCore = GTPCore.getGTPCore();
		} catch (Exception e) {
			// Logged only, so construction finishes with a null core.
			logger
					.fatal("Impossible de générer le noyau de la GTP");
		}
	}

	/**
	 * Public accessor; it creates the instance on the first call and returns the same one after.
	 */
	public static GTPCoreObjectTypeConstraintImpl getGtpCoreObjectTypeConstraintImpl() {
		if (gtpCoreObjectTypeConstraintImpl == null) {
			gtpCoreObjectTypeConstraintImpl = new GTPCoreObjectTypeConstraintImpl();
		}
		return gtpCoreObjectTypeConstraintImpl;
	}

	/**
	 * Always throws after a fatal log, so the single instance cannot be copied.
	 */
	public Object clone() throws CloneNotSupportedException {
		logger
				.fatal("Tentative de contournement mémoire pour appropriation du GTPCoreObjectTypeConstraintImpl. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}

	public IGTPAttributeType getAttributeType(String id) {
		return gtpCore.getAttributeType(id);
	}
	public IGTPAttributeTypeCategory getCategory(String id) {
		return gtpCore.getAttributeTypeCategory(id);
	}

	public IGTPObjectType getObjectType(String id) {
		return gtpCore.getObjectType(id);
	}

	/**
	 * Each delete method takes only an id and returns the core's boolean for that kind of
	 * constraint.
	 */
	public boolean deleteCalculConstraint(String id) {
		return gtpCore.deleteCalculConstraint(id);
	}

	public boolean deleteQueryConstraint(String id) {
		return gtpCore.deleteQueryConstraint(id);
	}

	public boolean deleteReportConstraint(String id) {
		return gtpCore.deleteReportConstraint(id);
	}

	/**
	 * Each save method returns the node the core builds for the saved constraint.
	 */
	public Node saveCalculConstraint(IGTPCalculConstraint cstr) {
		return gtpCore.saveCalculConstraint(cstr);
	}

	public Node saveQueryConstraint(IGTPQueryConstraint cstr) {
		return gtpCore.saveQueryConstraint(cstr);
	}

	public Node saveReportConstraint(IGTPReportConstraint cstr) {
		return gtpCore.saveReportConstraint(cstr);
	}

	/**
	 * Sequences follow the same pattern: save returns a node and delete, by id, returns a boolean.
	 */
	@Override
	public Node saveObjectTypeSequence(IGTPObjectTypeSequence sequence) {
		return gtpCore.saveObjectTypeSequence(sequence);
	}

	@Override
	public boolean deleteObjectTypeSequence(String id) {
		return gtpCore.deleteObjectTypeSequence(id);
	}

}
