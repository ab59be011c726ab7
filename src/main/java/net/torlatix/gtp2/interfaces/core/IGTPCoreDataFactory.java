package net.torlatix.gtp2.interfaces.core;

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
import net.torlatix.gtp2.objects.gtpcategory.GTPAttributeTypeCategory;
import net.torlatix.gtp2.objects.gtpcategory.GTPObjectTypeCategory;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNode;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNode;
import net.torlatix.gtp2.objects.gtpobject.GTPObject;
import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;
import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;
import net.torlatix.gtp2.objects.gtprelationtypegroup.GTPRelationTypeGroup;
import net.torlatix.gtp2.objects.gtpview.GTPView;
import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;
import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

/**
 * Data Factory API to use the core factory from clients
 */
public interface IGTPCoreDataFactory {

	/**
	 * Register some GTPattribute if not already registered
	 * 
	 * @param attribute
	 */
	public void registerAttribute(final GTPAttribute attribute);

	/**
	 * Registers the attribute type if it is not already registered. The boolean reports the
	 * outcome.
	 */
	public boolean registerAttributeType(
			final GTPAttributeType attributeType);

	/**
	 * Register some Constraint if not already registered
	 * 
	 * @param constraint
	 */
	public void registerAttributTypeConstraint(GTPConstraint constraint);

	/**
	 * Register some GTPObject if not already registered
	 * 
	 * @return true if registration success
	 */
	public boolean registerObject(final GTPObject object);

	/**
	 * Register some ObjectType if not already registered
	 * 
	 * @param objectType
	 */
	public boolean registerObjectType(final GTPObjectType objectType);

	/**
	 * Register some View if not already registered
	 * 
	 * @param view
	 */
	public boolean registerView(final GTPView view);

	/**
	 * Register some ViewType if not already registered
	 * 
	 * @param viewType
	 */
	public boolean registerViewType(final GTPViewType viewType);

	/** Register some workspace */
	public boolean registerWorkspace(final GTPWorkspace workspace);

	/**
	 * Registers the relation type group if it is not already registered. The boolean reports the
	 * outcome.
	 */
	public boolean registerRelationTypeGroup(GTPRelationTypeGroup relationTypeGroup);

	/**
	 * Registers the relation type if it is not already registered. The boolean reports the
	 * outcome.
	 */
	public boolean registerRelationType(GTPRelationType relationType);

	/**
	 * Registers the view node; nothing is returned, so callers cannot tell whether it was new.
	 */
	public void registerViewNode(GTPViewNode viewNode);

	/**
	 * Registers the view type node; nothing is returned, so callers cannot tell whether it was
	 * new.
	 */
	public void registerViewTypeNode(GTPViewTypeNode viewTypeNode);

	/**
	 * Register some attribute type category
	 * @param category the attribute type category to register
	 */
	public boolean registerAttributeTypeCategory(GTPAttributeTypeCategory category);

	/**
	 * Register some object type category
	 * @param category the object type category to register
	 */
	public boolean registerObjectTypeCategory(GTPObjectTypeCategory category);

	/**
	 * Register some request if not already registered
	 * @param request
	 * @return true if registration was needed
	 */
	public boolean registerRequest(IGTPRequest request);
	
	/**
	 * Register some request group if not already registered
	 * @param requestGroup
	 * @return true if registration was needed
	 */
	public boolean registerRequestGroup(IGTPRequestGroup requestGroup);
	
	/**
	 * Register some engine report if not already registered
	 * @param eReport
	 * @return true if registration was needed
	 */
	public boolean registerEReport(IGTPEReport eReport);
	
	/**
	 * Register some engine report group if not already registered
	 * @param eReportGroup
	 * @return true if registration was needed
	 */
	public boolean registerEReportGroup(IGTPEReportGroup eReportGroup);

	/**
	 * Register some enum value if not already registered
	 * @param enumValue
	 */
	public boolean registerEnumValue(IGTPEnumValue enumValue);
	
	/**
	 * Register some unit category if not already registered
	 * @param unitCategory
	 */
	public boolean registerUnitCategory(IGTPUnitCategory unitCategory);
	
	/**
	 * Register some unit if not already registered
	 * @param unit
	 */
	public boolean registerUnit(IGTPUnit unit);

	/**
	 * Register an object type related constraint (cache only)
	 * @param complementObjectTypeConstraint
	 */
	public void registerObjectTypeConstraint(
			IGTPObjectTypeConstraint complementObjectTypeConstraint);

	/**
	 * Registers an object type specific action; nothing is returned.
	 */
	public void registerObjectTypeSpecificAction(
			IGTPObjectTypeSpecificAction specificAction);
}
