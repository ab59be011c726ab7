/*
 * Provides one lazily created shared instance that registers model elements (attributes and their
 * types, objects, relation types, views, workspaces, categories, requests, reports, units and
 * object type constraints) by passing each to the GTPCore obtained once in the constructor. Most
 * methods delegate straight to a matching GTPCore register method and hand back its boolean result
 * unchanged. Several take interface types and cast them to concrete classes before delegating.
 * View nodes and view type nodes are not passed to the core at all; each is instead given its
 * shared facade instance.
 */
package net.torlatix.gtp2.core;

import net.torlatix.gtp2.interfaces.core.IGTPCoreDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.objects.gtpattribute.GTPAttribute;
import net.torlatix.gtp2.objects.gtpattributetype.GTPAttributeType;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPConstraint;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPEnumValue;
import net.torlatix.gtp2.objects.gtpcategory.GTPAttributeTypeCategory;
import net.torlatix.gtp2.objects.gtpcategory.GTPObjectTypeCategory;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNode;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNode;
import net.torlatix.gtp2.objects.gtpobject.GTPObject;
import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;
import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;
import net.torlatix.gtp2.objects.gtprelationtypegroup.GTPRelationTypeGroup;
import net.torlatix.gtp2.objects.gtpreport.GTPEReport;
import net.torlatix.gtp2.objects.gtpreportgroup.GTPEReportGroup;
import net.torlatix.gtp2.objects.gtprequest.GTPRequest;
import net.torlatix.gtp2.objects.gtprequestgroup.GTPRequestGroup;
import net.torlatix.gtp2.objects.gtpview.GTPView;
import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;
import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

import org.apache.log4j.Logger;

public class GTPCoreDataFactoryImpl implements IGTPCoreDataFactory {

	/**
	 * Receives the fatal messages written when the core cannot be obtained and when cloning is
	 * attempted.
	 */
	private static final Logger logger = Logger.getLogger(GTPCoreDataFactoryImpl.class);

	/**
	 * Holds the single instance; it is created on the first call to getGTPCoreDataFactoryImpl and
	 * reused after that.
	 */
	private static GTPCoreDataFactoryImpl gtpCoreDataFactoryImpl;

	/**
	 * Core that every register method except the two node methods delegates to; it stays null if
	 * GTPCore.getGTPCore() threw during construction.
	 */
	private GTPCore gtpCore;

	/**
	 * Private, so instances can only come from the static accessor below.
	 */
	private GTPCoreDataFactoryImpl() {
		try {

			gtpCore = GTPCore.getGTPCore();
		} catch (Exception e) {
			// The exception is logged and not rethrown, so construction still completes and
			// gtpCore is left null.
			logger.fatal("Impossible de générer le noyau de la GTP");
		}
	}

	/**
	 * Creates the instance on the first call and returns that same instance on every later call;
	 * being protected, it is reachable from other classes in this package.
	 */
	protected static IGTPCoreDataFactory getGTPCoreDataFactoryImpl() {
		if (gtpCoreDataFactoryImpl == null) {
			gtpCoreDataFactoryImpl = new GTPCoreDataFactoryImpl();
		}
		return gtpCoreDataFactoryImpl;
	}

	/**
	 * Always logs a fatal message and throws, so cloning can never produce a second instance next
	 * to the shared one.
	 */
	public Object clone() throws CloneNotSupportedException {
		logger
				.fatal("Tentative de contournement mémoire pour appropriation du GTPCoreDataFactoryImpl. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}

	/**
	 * Unlike most register methods this returns nothing, so the core's outcome is not reported to
	 * the caller.
	 */
	public void registerAttribute(GTPAttribute nvAttribute) {
		gtpCore.registerGTPAttribute(nvAttribute);
	}

	/**
	 * Passes back whatever the core answers for this attribute type.
	 */
	public boolean registerAttributeType(GTPAttributeType nvAttributeType) {
		return gtpCore.registerGTPAttributeType(nvAttributeType);
	}

	/**
	 * Returns nothing, so callers get no outcome for the constraint registration.
	 */
	public void registerAttributTypeConstraint(GTPConstraint cstr) {
		gtpCore.registerGTPAttributeTypeConstraint(cstr);
	}

	/**
	 * The interface value is cast to GTPEnumValue, so any other IGTPEnumValue implementation makes
	 * this throw ClassCastException.
	 */
	public boolean registerEnumValue(IGTPEnumValue value) {
		return gtpCore.registerGTPEnumValue((GTPEnumValue) value);
	}

	public boolean registerObject(GTPObject nvObject) {
		return gtpCore.registerGTPObject(nvObject);
	}

	public boolean registerObjectType(GTPObjectType nvObjectType) {
		return gtpCore.registerGTPObjectType(nvObjectType);
	}

	public boolean registerRelationType(GTPRelationType relType) {
		return gtpCore.registerGTPRelationType(relType);
	}

	public boolean registerRelationTypeGroup(GTPRelationTypeGroup rel) {
		return gtpCore.registerGTPRelationTypeGroup(rel);
	}

	public boolean registerView(GTPView nvView) {
		return gtpCore.registerGTPView(nvView);
	}

	public boolean registerViewType(GTPViewType nViewType) {
		return gtpCore.registerGTPViewType(nViewType);
	}

	public boolean registerWorkspace(GTPWorkspace nvWorkspace) {
		return gtpCore.registerGTPWorkspace(nvWorkspace);
	}

	public boolean registerAttributeTypeCategory(
			GTPAttributeTypeCategory cat) {
		return gtpCore.registerGTPAttributeTypeCategory(cat);
	}

	public boolean registerObjectTypeCategory(GTPObjectTypeCategory cat) {
		return gtpCore.registerGTPObjectTypeCategory(cat);
	}

	/**
	 * Does not touch gtpCore: it only gives the node the shared view node facade.
	 */
	public void registerViewNode(GTPViewNode node) {
		node.setViewNodeCoreFacade(GTPCoreViewNodeImpl.getGTPCoreViewNodeImpl());
	}

	/**
	 * Like registerViewNode, this only attaches the shared view type node facade and never calls
	 * the core.
	 */
	public void registerViewTypeNode(GTPViewTypeNode node) {
		node
				.setViewTypeNodeCoreFacade(GTPCoreViewTypeNodeImpl
						.getGTPCoreViewTypeNodeImpl());
	}

	@Override
	public boolean registerRequest(IGTPRequest req) {
		// Cast to GTPRequest before delegating; any other IGTPRequest implementation throws
		// ClassCastException.
		return gtpCore.registerGTPRequest((GTPRequest) req);
	}

	@Override
	public boolean registerRequestGroup(IGTPRequestGroup requestGroup) {
		// Cast to GTPRequestGroup, so only that class is accepted here without a
		// ClassCastException.
		return gtpCore.registerGTPRequestGroup((GTPRequestGroup)requestGroup);
	}
	

	@Override
	public boolean registerEReport(IGTPEReport report) {
		// Cast to GTPEReport before the core registers it.
		return gtpCore.registerGTPEReport((GTPEReport)report);
	}

	@Override
	public boolean registerEReportGroup(IGTPEReportGroup group) {
		// Cast to GTPEReportGroup before the core registers it.
		return gtpCore.registerGTPEReportGroup((GTPEReportGroup)group);
	}

	/**
	 * Unit categories and units go to the core as interface types, with no cast.
	 */
	public boolean registerUnitCategory(IGTPUnitCategory unitCategory) {
		return gtpCore.registerGTPUnitCategory(unitCategory);
	}

	public boolean registerUnit(IGTPUnit unit) {
		return gtpCore.registerGTPUnit(unit);
	}

	/**
	 * Returns nothing, so the core's outcome for this object type constraint is not passed back.
	 */
	public void registerObjectTypeConstraint(IGTPObjectTypeConstraint cstr) {
		gtpCore.registerObjectTypeConstraint(cstr);
	}

	public void registerObjectTypeSpecificAction(
			IGTPObjectTypeSpecificAction action) {
		gtpCore.registerObjectTypeSpecificAction(action);
	}

}
