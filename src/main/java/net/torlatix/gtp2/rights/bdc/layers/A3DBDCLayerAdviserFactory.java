/*
 * Chooses the rights adviser (IA3DBdcGtpAdviser) for a GTP object or object type by switching on
 * the numeric id of the object type and on whether the request comes from a functionality or from
 * a view. The public getBdcGtpAdviser overloads are the entry points. Those taking an ObjGTPCore
 * resolve it to an IGTPObjectType when they can and pass it to the five-argument object-type
 * overload, whose switch hands each known id to one private helper. Each helper returns the result
 * of a static getA3DKnowledgeAdviser call on one adviser class, forwarding the relation type,
 * descendant flag and father type unchanged. A null type or id, an id with no case, or
 * bdcGtpLayerActivated set to false falls back to A3DBDCGtpLayerAdviser for functionality requests
 * and A3DBDCGtpViewLayerAdviser for view requests. That static flag is the only shared state, and
 * it is read on every lookup.
 */
package net.torlatix.gtp2.rights.bdc.layers;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.ad.A3DBDCGtpADConfigLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.bc.A3DBDCGtpBCConfigLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.common.A3DBDCMaintenanceAlertLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.cw.A3DBDCGtpCWConfigLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.cw.A3DBDCRappelAlertLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.cw.A3DBDCTermAlertLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.dr.A3DBDCGtpDRConfigLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.ef.A3DBDCEFAlertLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.ef.A3DBDCEFSystemAlertLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.ef.A3DBDCGtpEFConfigLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.mi.A3DBDCGtpMIConfigLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.mn.A3DBDCGtpMNConfigLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.rp.A3DBDCGtpCICInstanceLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.rp.A3DBDCGtpRPConfigLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.sr.A3DBDCGtpSRConfigLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.sr.A3DBDCRegulationAlertLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.tp.A3DBDCGtpTPConfigLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.A3DBDCUserAccountViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.A3DBDCUserGroupViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ad.A3DBDCADConfigViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ad.A3DBDCAuditDiagnosticCampainPerimeterViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ad.A3DBDCAuditDiagnosticCampainViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ad.A3DBDCAuditDiagnosticCoordinatorPerimeterViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ad.A3DBDCAuditDiagnosticCoordinatorViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ad.A3DBDCPRTViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ad.A3DBDCVisitViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.bc.A3DBDCBCConfigViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.bc.A3DBDCBCCoordinatorPerimeterViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.bc.A3DBDCBCCoordinatorViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.bc.A3DBDCBudgetViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.cw.A3DBDCCWConfigViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.cw.A3DBDCContactViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.cw.A3DBDCContractCoordinatorPerimeterViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.cw.A3DBDCContractCoordinatorViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.cw.A3DBDCContractViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.cw.A3DBDCMaintenanceContractPerimeterViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.cw.A3DBDCProviderViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.cw.A3DBDCRappelAlertViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.cw.A3DBDCRappelContractPerimeterViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.cw.A3DBDCRappelContractViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.cw.A3DBDCTermAlertViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.cw.A3DBDCWarrantyViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.dr.A3DBDCDRConfigViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCClimaticSiteViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCClimaticZoneViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCConcentratorViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCCountingPointViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCDeliveryPointViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCDeriveViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCEFAlertViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCEFConfigViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCEFContractPerimeterViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCEFCoordinatorPerimeterViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCEFCoordinatorViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCEFInvoiceViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCEFSystemAlertViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCEnergyFamilyViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCEnergyPriceViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCEnergyUseViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCEnergyViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCPrimaryEnergyViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCRatePeriodViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCRateSubPeriodViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef.A3DBDCVirtualCountingPointViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.mi.A3DBDCDICoordinatorViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.mi.A3DBDCDIPerimeterViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.mi.A3DBDCDIViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.mi.A3DBDCGtpMIConfigViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.mi.A3DBDCMaintenanceAlertViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.mi.A3DBDCMaintenanceCoordinatorViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.mi.A3DBDCMaintenanceGammeViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.mi.A3DBDCMaintenanceInterventionViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.mi.A3DBDCMaintenancePerimeterViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.mn.A3DBDCMNConfigViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.rp.A3DBDCCICClassificationViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.rp.A3DBDCCICPrincipalClassificationViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.rp.A3DBDCCICSpecialisationViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.rp.A3DBDCCICViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.rp.A3DBDCNotificationViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.rp.A3DBDCRPConfigViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.rp.A3DBDCSubscriptionPerimeterViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.sr.A3DBDCRegulationAlertViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.sr.A3DBDCRegulationConditionViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.sr.A3DBDCRegulationContractPerimeterViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.sr.A3DBDCRegulationCoordinatorPerimeterViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.sr.A3DBDCRegulationCoordinatorViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.sr.A3DBDCRegulationFamilyViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.sr.A3DBDCRegulationInterventionViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.sr.A3DBDCRegulationPerimeterViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.sr.A3DBDCRegulationPrincipalFamilyViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.sr.A3DBDCRegulationViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.sr.A3DBDCSRConfigViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.tp.A3DBDCAnnualValueDTViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.tp.A3DBDCAnnualValuePTViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.tp.A3DBDCDTViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.tp.A3DBDCMultiYearPlanViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.tp.A3DBDCPTViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.tp.A3DBDCPlanificationViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.tp.A3DBDCTPConfigViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.tp.A3DBDCTPCoordinatorPerimeterViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.tp.A3DBDCTPCoordinatorViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.tp.A3DBDCWorkSimulationGroupViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.view.tp.A3DBDCWorkSimulationViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.shared.A3DUtils;

/**
 * All members are static, so lookups go through the class itself and keep no per-call state. The
 * private helpers each pair one functionality-side adviser with one view-side adviser for a single
 * object type id.
 */
public class A3DBDCLayerAdviserFactory {
	//set to false to skip the object type specific BDC advisers and always use the default GTP layers
	public static boolean bdcGtpLayerActivated = true;
	
	//Public interface
	public static IA3DBdcGtpAdviser getBdcGtpAdviser(ObjGTPCore cObject, boolean fromFunctionality) {
		// Shorthand for the five-argument ObjGTPCore overload with no relation type, isDescendant
		// false and no father type, so whichever adviser is chosen is built without relation
		// context.
		return getBdcGtpAdviser(cObject, fromFunctionality, null, false, null);
	}
	
	/**
	 * Resolves cObject to an object type and delegates to the object-type overload. cObject may be
	 * an instance (IGTPObject, whose type is read through getTheObjectType) or an object type
	 * itself. The instance test runs first, so an object implementing both interfaces is looked up
	 * by the type it belongs to rather than as a type.
	 */
	public static IA3DBdcGtpAdviser getBdcGtpAdviser(ObjGTPCore cObject, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// Stays null when cObject is null or implements neither interface, which sends the call to
		// the no-argument default at the return.
		IA3DBdcGtpAdviser adviser=null;
		// For an instance, the adviser depends only on its object type, so two objects of the same
		// type with the same flags get advisers from the same helper.
		if (cObject!=null && cObject instanceof IGTPObject) {
			// If getTheObjectType returns null, the object-type overload skips its switch and
			// returns the generic adviser matching fromFunctionality, keeping the relation
			// arguments.
			IGTPObjectType objType=((IGTPObject) cObject).getTheObjectType();
			adviser=getBdcGtpAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
		} else if (cObject!=null && cObject instanceof IGTPObjectType) {
			// cObject is itself an object type here, so the cast passes it on unchanged.
			adviser=getBdcGtpAdviser((IGTPObjectType) cObject, fromFunctionality, relType, isDescendant, fatherObjType);
		}
		// The default on this path is the no-argument overload, which ignores fromFunctionality
		// and the relation arguments. A null or unrecognised cObject therefore yields the view
		// adviser with no type, even for a functionality request. This branch is also taken if the
		// object-type overload returned null, which can only happen when its own fallback
		// getA3DKnowledgeAdviser call returns null.
		return adviser!=null?adviser:getBdcGtpAdviser();
	}
	
	//Returns the GTP default view layer adviser (A3DBDCGtpViewLayerAdviser) without object type
	public static IA3DBdcGtpAdviser getBdcGtpAdviser() {
		// Called with a null object type, null relation type, isDescendant false and a null father
		// type, so the adviser is built with no context at all.
		return A3DBDCGtpViewLayerAdviser.getA3DKnowledgeAdviser(null, null, false, null);
	}
	
	/**
	 * Object-type counterpart of the two-argument ObjGTPCore overload: no relation type,
	 * isDescendant false and no father type.
	 */
	public static IA3DBdcGtpAdviser getBdcGtpAdviser(IGTPObjectType objType, boolean fromFunctionality) {
		return getBdcGtpAdviser(objType, fromFunctionality, null, false, null);
	}
	/**
	 * Core lookup. relType, isDescendant and fatherObjType do not influence which adviser class is
	 * picked; they are only forwarded to the getA3DKnowledgeAdviser call that is made. The choice
	 * depends on bdcGtpLayerActivated, the id of objType and fromFunctionality, and for ids 28 and
	 * 449 also on A3DUtils.isModeNomade().
	 */
	public static IA3DBdcGtpAdviser getBdcGtpAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// Null means no type-specific adviser has been chosen; the return line then supplies the
		// generic one.
		IA3DBdcGtpAdviser adviser=null;
		// All three conditions must hold to reach the switch: the flag on, a non-null type and a
		// non-null id. Example: with the flag false, id 417 and fromFunctionality false give
		// A3DBDCGtpViewLayerAdviser instead of A3DBDCProviderViewLayerAdviser.
		if (bdcGtpLayerActivated && objType!=null && objType.getA3DId()!=null) {
			//dispatch on the numeric id of the object type
	        switch (Integer.valueOf(objType.getA3DId())) {
	        	// The id is converted to an int and matched against fixed values. Any id without a
	        	// case, such as 2, 17 or 490, reaches default with adviser still null. Id 1 is one
	        	// of the few ids with a dedicated adviser on both the functionality and the view
	        	// side.
	        	case 1:
	        		adviser=getMaintenanceAlertAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	// Ids 4 and 5 follow the pattern most cases below use: the generic
	        	// A3DBDCGtpLayerAdviser for functionality requests and a type-specific adviser for
	        	// views.
	        	case 4:
	        		adviser=getUserAccountAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 5:
	        		adviser=getUserGroupAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	// Ids 10 to 13 each map to a distinct view adviser, while functionality requests
	        	// get the generic one.
	        	case 10:
	        		adviser=getCICPrincipalClassificationAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 11:
	        		adviser=getCICClassificationAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 12:
	        		adviser=getCICAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 13:
	        		adviser=getCICSpecialisationAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 14:
	        		adviser=getMaintenanceGammeAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 15:
	        		adviser=getMaintenanceInterventionAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	// Id 16 has a dedicated functionality adviser, A3DBDCGtpMIConfigLayerAdviser,
	        	// instead of the generic one.
	        	case 16:
	        		adviser=getMIConfigAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 18:
	        		adviser=getMaintenanceCoordinatorAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	// The helper for id 19 returns A3DBDCMaintenancePerimeterViewLayerAdviser on the
	        	// view side, so the helper name and the adviser class name differ.
	        	case 19:
	        		adviser=getMaintenanceCoordinatorPerimeterAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 21:
	        		adviser=getDICoordinatorAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	// The helper for id 22 returns A3DBDCDIPerimeterViewLayerAdviser on the view side.
	        	case 22:
	        		adviser=getDICoordinatorPerimeterAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	// Id 28 also depends on A3DUtils.isModeNomade(): in that mode even functionality
	        	// requests get the counting point view adviser.
	        	case 28:
	        		adviser=getCountingPointAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	// Case order has no effect on matching, so id 51 sitting among the low ids changes
	        	// nothing.
	        	case 51:
	        		adviser=getDIAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	// Id 269 gets A3DBDCConcentratorViewLayerAdviser for views.
	        	case 269:
	        		adviser=getEFConcentratorPointAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	// In the block 411 to 421, only id 411 has a dedicated functionality adviser
	        	// (A3DBDCGtpCWConfigLayerAdviser); the other ids in the block use the generic one
	        	// on that side.
	        	case 411:
	        		adviser=getCWConfigAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 412:
	        		adviser=getContractCoordinatorPerimeterAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 414:
	        		adviser=getMaintenanceContractPerimeterAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 415:
	        		adviser=getRappelContractPerimeterAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 416:
	        		adviser=getContractCoordinatorAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 417:
	        		adviser=getProviderAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 418:
	        		adviser=getContactAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 419:
	        		adviser=getContractAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 420:
	        		adviser=getWarrantyAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 421:
	        		adviser=getRappelContractAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	// Id 426 has a dedicated functionality adviser, A3DBDCGtpEFConfigLayerAdviser.
	        	case 426:
	        		adviser=getEFConfigurationAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 427:
	        		adviser=getEFCoordinatorAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 428:
	        		adviser=getEFCoordinatorPerimeterAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	// Id 429 uses A3DBDCEFAlertLayerAdviser for functionality requests rather than the
	        	// generic adviser.
	        	case 429:
	        		adviser=getEFAlertAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 430:
	        		adviser=getRegulationContractPerimeterAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	// Id 431 uses A3DBDCTermAlertLayerAdviser for functionality requests.
	        	case 431:
	        		adviser=getTermAlertAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 433:
	        		adviser=getEFEnergyAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 434:
	        		adviser=getEFEnergyFamilyAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 435:
	        		adviser=getEFPrimaryEnergyAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	// The helper for id 436 returns A3DBDCEnergyPriceViewLayerAdviser for views.
	        	case 436:
	        		adviser=getEFEnergyRateAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 437:
	        		adviser=getEFEnergyRatePeriodAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 438:
	        		adviser=getEFEnergyRateSubPeriodAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 445:
	        		adviser=getEFClimaticZoneAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 446:
	        		adviser=getEFClimaticSiteAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	// The helper for id 447 returns A3DBDCDeriveViewLayerAdviser for views.
	        	case 447:
	        		adviser=getDriftAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 448:
	        		adviser=getEnergyUseAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	// Like id 28, id 449 consults A3DUtils.isModeNomade() for functionality requests.
	        	case 449:
	        		adviser=getDeliveryPointAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 450:
	        		adviser=getEFVirtualCountingPointAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 453:
	        		adviser=getEFContractPerimeterAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	// Id 454 uses A3DBDCRappelAlertLayerAdviser for functionality requests.
	        	case 454:
	        		adviser=getRappelAlertAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	// Id 455 has a dedicated functionality adviser, A3DBDCGtpMNConfigLayerAdviser.
	        	case 455:
	        		adviser=getMNConfigAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 456:
	        		adviser=getEFInvoiceAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	// Ids 457, 458 and 460 (config helpers) and 459 (system alert helper) all have
	        	// dedicated functionality advisers.
	        	case 457:
	        		adviser=getRPConfigAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 458:
	        		adviser=getDRConfigAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 459:
	        		adviser=getEFSystemAlertAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 460:
	        		adviser=getTPConfigAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	// From 461 on, the cases follow the numbering with gaps at 490 to 509 and 512 to
	        	// 527. Among these, only 471, 476, 479 and 483 have dedicated functionality
	        	// advisers.
	        	case 461:
	        		adviser = getDTAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 462:
					adviser = getTPCoordinatorAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
					break;
	        	case 463:
	        		adviser = getTPCoordinatorPerimeterAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
	        	case 464:
	        		adviser = getPTAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
				case 465:
					adviser = getWorkSimulationAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
					break;
				case 466:
					adviser = getWorkSimulationGroupAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
					break;
				case 467:
					adviser = getMultiYearPlanAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
					break;
				case 468:
					adviser = getRegulationFamilyAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
					break;
				case 469:
					adviser = getRegulationPrincipalFamilyAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
					break;
				case 470:
					adviser = getRegulationInterventionAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
					break;
				// Id 471 uses A3DBDCRegulationAlertLayerAdviser for functionality requests.
				case 471:
					adviser = getRegulationAlertAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
					break;
				case 472:
					adviser = getRegulationAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
					break;
				case 473:
					adviser = getPlanificationAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
					break;
				case 474:
					adviser = getRegulationConditionAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
					break;
				case 475:
					adviser = getRegulationCoordinatorAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
					break;
				// Id 476 uses A3DBDCGtpSRConfigLayerAdviser for functionality requests.
				case 476:
	        		adviser=getSRConfigAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
				case 477:
					adviser = getRegulationCoordinatorPerimeterAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
					break;
				case 478:
					adviser = getRegulationPerimeterAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
					break;
				// Id 479 uses A3DBDCGtpBCConfigLayerAdviser for functionality requests.
				case 479:
	        		adviser=getBCConfigAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
				case 480:
					adviser = getBCCoordinatorAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
					break;
				case 481:
					adviser = getBCCoordinatorPerimeterAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
					break;
				case 482:
					adviser = getBudgetAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
					break;
				// Id 483 uses A3DBDCGtpADConfigLayerAdviser for functionality requests.
				case 483:
	        		adviser=getADConfigAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
				case 484:
	        		adviser = getAuditDiagnosticCoordinatorAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
				case 485:
	        		adviser = getAuditDiagnosticCoordinatorPerimeterAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
				case 486:
	        		adviser = getAuditDiagnosticCampainAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
				case 487:
	        		adviser = getAuditDiagnosticCampainPerimeterAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
				case 488:
	        		adviser = getVisitAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
				case 489:
	        		adviser = getPRTAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
				// Ids 510 and 511 get their own view advisers and the generic functionality
				// adviser.
				case 510:
	        		adviser=getNotificationAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
				case 511:
	        		adviser=getSubscriptionPerimeterAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
				// Ids 528 and 529 get their own view advisers and the generic functionality
				// adviser.
				case 528:
	        		adviser = getAnnualValueDTAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
				case 529:
	        		adviser = getAnnualValuePTAdviser(objType, fromFunctionality, relType, isDescendant, fatherObjType);
	        		break;
				// Unlisted ids leave adviser null, and the return line then picks the generic
				// adviser according to fromFunctionality.
				default:
					break;
			}
		}
		// A helper's result, when not null, wins. Otherwise fromFunctionality picks
		// A3DBDCGtpLayerAdviser (true) or A3DBDCGtpViewLayerAdviser (false), both built from the
		// same four forwarded arguments. An unlisted type therefore keeps its relation context,
		// unlike the ObjGTPCore default.
		return adviser!=null?adviser:fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):
			A3DBDCGtpViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}
	
	//Internal interface
	
	private static IA3DBdcGtpAdviser getEFInvoiceAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 456: functionality requests get the generic A3DBDCGtpLayerAdviser, and view
		// requests get A3DBDCEFInvoiceViewLayerAdviser.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCEFInvoiceViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getEFEnergyRateAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 436: the view side returns A3DBDCEnergyPriceViewLayerAdviser, and the
		// functionality side returns the generic adviser.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCEnergyPriceViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getEFEnergyRateSubPeriodAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 438: A3DBDCRateSubPeriodViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCRateSubPeriodViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getEFEnergyRatePeriodAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 437: A3DBDCRatePeriodViewLayerAdviser for views and the generic adviser
		// otherwise.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCRatePeriodViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getEFClimaticZoneAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 445: A3DBDCClimaticZoneViewLayerAdviser for views and A3DBDCGtpLayerAdviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCClimaticZoneViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getEFClimaticSiteAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 446: A3DBDCClimaticSiteViewLayerAdviser for views and A3DBDCGtpLayerAdviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCClimaticSiteViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getEFEnergyFamilyAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 434: A3DBDCEnergyFamilyViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCEnergyFamilyViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getEFVirtualCountingPointAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 450: A3DBDCVirtualCountingPointViewLayerAdviser for views. Unlike id 28, it does
		// not consult nomade mode, so functionality requests always get the generic adviser.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCVirtualCountingPointViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getEFConcentratorPointAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 269: A3DBDCConcentratorViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCConcentratorViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getEFPrimaryEnergyAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 435: A3DBDCPrimaryEnergyViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCPrimaryEnergyViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getEFEnergyAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 433: A3DBDCEnergyViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCEnergyViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getEFCoordinatorAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 427: A3DBDCEFCoordinatorViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCEFCoordinatorViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getEFCoordinatorPerimeterAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 428: A3DBDCEFCoordinatorPerimeterViewLayerAdviser for views and the generic
		// adviser for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCEFCoordinatorPerimeterViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getEFConfigurationAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 426: both sides are type-specific, with A3DBDCGtpEFConfigLayerAdviser for
		// functionality requests and A3DBDCEFConfigViewLayerAdviser for views.
		return fromFunctionality?A3DBDCGtpEFConfigLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCEFConfigViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getDriftAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 447: A3DBDCDeriveViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCDeriveViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	/**
	 * For id 449: returns the delivery point view adviser in every case except a functionality
	 * request outside nomade mode. Example: fromFunctionality true and isModeNomade() true give
	 * A3DBDCDeliveryPointViewLayerAdviser, while fromFunctionality true and isModeNomade() false
	 * give A3DBDCGtpLayerAdviser.
	 */
	private static IA3DBdcGtpAdviser getDeliveryPointAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		if (fromFunctionality) {
			// Nomade mode is checked on each call, so the result can change if that mode changes
			// between lookups.
			if (A3DUtils.isModeNomade()) {
				// In nomade mode, functionality requests are served by the same view adviser as
				// view requests.
				return A3DBDCDeliveryPointViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
			} else {
				// Outside nomade mode, functionality requests get the generic adviser, as for most
				// types.
				return A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
			}
		} else return A3DBDCDeliveryPointViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}
	/**
	 * For id 28: the same three-way rule as the delivery point helper, with
	 * A3DBDCCountingPointViewLayerAdviser for views and for nomade-mode functionality requests,
	 * and A3DBDCGtpLayerAdviser only for functionality requests outside nomade mode.
	 */
	private static IA3DBdcGtpAdviser getCountingPointAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		if (fromFunctionality) {
			if (A3DUtils.isModeNomade()) {
				return A3DBDCCountingPointViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
			} else {
				return A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
			}
		} else return A3DBDCCountingPointViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}
	private static IA3DBdcGtpAdviser getTermAlertAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 431: both sides are type-specific, with A3DBDCTermAlertLayerAdviser for
		// functionality requests and A3DBDCTermAlertViewLayerAdviser for views.
		return fromFunctionality?A3DBDCTermAlertLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCTermAlertViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getRappelAlertAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 454: both sides are type-specific, with A3DBDCRappelAlertLayerAdviser for
		// functionality requests and A3DBDCRappelAlertViewLayerAdviser for views.
		return fromFunctionality?A3DBDCRappelAlertLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCRappelAlertViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getContactAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 418: A3DBDCContactViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCContactViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getMaintenanceContractPerimeterAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 414: A3DBDCMaintenanceContractPerimeterViewLayerAdviser for views and the generic
		// adviser for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCMaintenanceContractPerimeterViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getRappelContractPerimeterAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 415: A3DBDCRappelContractPerimeterViewLayerAdviser for views and the generic
		// adviser for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCRappelContractPerimeterViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getProviderAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 417: A3DBDCProviderViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCProviderViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getContractAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 419: A3DBDCContractViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCContractViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getContractCoordinatorPerimeterAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 412: A3DBDCContractCoordinatorPerimeterViewLayerAdviser for views and the generic
		// adviser for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCContractCoordinatorPerimeterViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getContractCoordinatorAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 416: A3DBDCContractCoordinatorViewLayerAdviser for views and the generic adviser
		// for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCContractCoordinatorViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getDIAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 51: A3DBDCDIViewLayerAdviser for views and the generic adviser for functionality
		// requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCDIViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getMIConfigAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 16: both sides are type-specific, with A3DBDCGtpMIConfigLayerAdviser for
		// functionality requests and A3DBDCGtpMIConfigViewLayerAdviser for views.
		return fromFunctionality?A3DBDCGtpMIConfigLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCGtpMIConfigViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getADConfigAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 483: A3DBDCGtpADConfigLayerAdviser for functionality requests and
		// A3DBDCADConfigViewLayerAdviser for views.
		return fromFunctionality?A3DBDCGtpADConfigLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCADConfigViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getBCConfigAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 479: A3DBDCGtpBCConfigLayerAdviser for functionality requests and
		// A3DBDCBCConfigViewLayerAdviser for views.
		return fromFunctionality?A3DBDCGtpBCConfigLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCBCConfigViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getCWConfigAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 411: A3DBDCGtpCWConfigLayerAdviser for functionality requests and
		// A3DBDCCWConfigViewLayerAdviser for views.
		return fromFunctionality?A3DBDCGtpCWConfigLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCCWConfigViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getRPConfigAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 457: A3DBDCGtpRPConfigLayerAdviser for functionality requests and
		// A3DBDCRPConfigViewLayerAdviser for views.
		return fromFunctionality?A3DBDCGtpRPConfigLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCRPConfigViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getSRConfigAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 476: A3DBDCGtpSRConfigLayerAdviser for functionality requests and
		// A3DBDCSRConfigViewLayerAdviser for views.
		return fromFunctionality?A3DBDCGtpSRConfigLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCSRConfigViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getTPConfigAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 460: A3DBDCGtpTPConfigLayerAdviser for functionality requests and
		// A3DBDCTPConfigViewLayerAdviser for views.
		return fromFunctionality?A3DBDCGtpTPConfigLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCTPConfigViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getMNConfigAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 455: A3DBDCGtpMNConfigLayerAdviser for functionality requests and
		// A3DBDCMNConfigViewLayerAdviser for views.
		return fromFunctionality?A3DBDCGtpMNConfigLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCMNConfigViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getDRConfigAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 458: A3DBDCGtpDRConfigLayerAdviser for functionality requests and
		// A3DBDCDRConfigViewLayerAdviser for views.
		return fromFunctionality?A3DBDCGtpDRConfigLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCDRConfigViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getUserGroupAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 5: A3DBDCUserGroupViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCUserGroupViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getUserAccountAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 4: A3DBDCUserAccountViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCUserAccountViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getMaintenanceAlertAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 1: A3DBDCMaintenanceAlertLayerAdviser for functionality requests and
		// A3DBDCMaintenanceAlertViewLayerAdviser for views.
		return fromFunctionality?A3DBDCMaintenanceAlertLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCMaintenanceAlertViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getEFAlertAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 429: A3DBDCEFAlertLayerAdviser for functionality requests and
		// A3DBDCEFAlertViewLayerAdviser for views.
		return fromFunctionality?A3DBDCEFAlertLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCEFAlertViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getEFSystemAlertAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 459: A3DBDCEFSystemAlertLayerAdviser for functionality requests and
		// A3DBDCEFSystemAlertViewLayerAdviser for views.
		return fromFunctionality?A3DBDCEFSystemAlertLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCEFSystemAlertViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getCICPrincipalClassificationAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 10: A3DBDCCICPrincipalClassificationViewLayerAdviser for views and the generic
		// adviser for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCCICPrincipalClassificationViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getCICClassificationAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 11: A3DBDCCICClassificationViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCCICClassificationViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getCICAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 12: A3DBDCCICViewLayerAdviser for views and the generic adviser for functionality
		// requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCCICViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getCICSpecialisationAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 13: A3DBDCCICSpecialisationViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCCICSpecialisationViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getMaintenanceGammeAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 14: A3DBDCMaintenanceGammeViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCMaintenanceGammeViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getMaintenanceInterventionAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 15: A3DBDCMaintenanceInterventionViewLayerAdviser for views and the generic
		// adviser for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCMaintenanceInterventionViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getCICInstanceAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCGtpCICInstanceLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getMaintenanceCoordinatorPerimeterAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 19: the view adviser returned is A3DBDCMaintenancePerimeterViewLayerAdviser, and
		// functionality requests get the generic adviser.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCMaintenancePerimeterViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getDICoordinatorPerimeterAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 22: the view adviser returned is A3DBDCDIPerimeterViewLayerAdviser, and
		// functionality requests get the generic adviser.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCDIPerimeterViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getDICoordinatorAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 21: A3DBDCDICoordinatorViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCDICoordinatorViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getMaintenanceCoordinatorAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 18: A3DBDCMaintenanceCoordinatorViewLayerAdviser for views and the generic
		// adviser for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCMaintenanceCoordinatorViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getAuditDiagnosticCampainPerimeterAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 487: A3DBDCAuditDiagnosticCampainPerimeterViewLayerAdviser for views and the
		// generic adviser for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCAuditDiagnosticCampainPerimeterViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getAuditDiagnosticCampainAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 486: A3DBDCAuditDiagnosticCampainViewLayerAdviser for views and the generic
		// adviser for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCAuditDiagnosticCampainViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getAuditDiagnosticCoordinatorPerimeterAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 485: A3DBDCAuditDiagnosticCoordinatorPerimeterViewLayerAdviser for views and the
		// generic adviser for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCAuditDiagnosticCoordinatorPerimeterViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getAuditDiagnosticCoordinatorAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 484: A3DBDCAuditDiagnosticCoordinatorViewLayerAdviser for views and the generic
		// adviser for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCAuditDiagnosticCoordinatorViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getPRTAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 489: A3DBDCPRTViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCPRTViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getVisitAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 488: A3DBDCVisitViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCVisitViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getRegulationAlertAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 471: A3DBDCRegulationAlertLayerAdviser for functionality requests and
		// A3DBDCRegulationAlertViewLayerAdviser for views.
		return fromFunctionality?A3DBDCRegulationAlertLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCRegulationAlertViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getRegulationConditionAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 474: A3DBDCRegulationConditionViewLayerAdviser for views and the generic adviser
		// for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCRegulationConditionViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}
	
	private static IA3DBdcGtpAdviser getRegulationContractPerimeterAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 430: A3DBDCRegulationContractPerimeterViewLayerAdviser for views and the generic
		// adviser for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCRegulationContractPerimeterViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getRegulationCoordinatorPerimeterAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 477: A3DBDCRegulationCoordinatorPerimeterViewLayerAdviser for views and the
		// generic adviser for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCRegulationCoordinatorPerimeterViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getRegulationCoordinatorAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 475: A3DBDCRegulationCoordinatorViewLayerAdviser for views and the generic
		// adviser for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCRegulationCoordinatorViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getRegulationFamilyAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 468: A3DBDCRegulationFamilyViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCRegulationFamilyViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getRegulationInterventionAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 470: A3DBDCRegulationInterventionViewLayerAdviser for views and the generic
		// adviser for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCRegulationInterventionViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getRegulationPerimeterAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 478: A3DBDCRegulationPerimeterViewLayerAdviser for views and the generic adviser
		// for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCRegulationPerimeterViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getRegulationPrincipalFamilyAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 469: A3DBDCRegulationPrincipalFamilyViewLayerAdviser for views and the generic
		// adviser for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCRegulationPrincipalFamilyViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getRegulationAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 472: A3DBDCRegulationViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCRegulationViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getDTAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 461: A3DBDCDTViewLayerAdviser for views and the generic adviser for functionality
		// requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCDTViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getPTAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 464: A3DBDCPTViewLayerAdviser for views and the generic adviser for functionality
		// requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCPTViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getAnnualValueDTAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 528: A3DBDCAnnualValueDTViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCAnnualValueDTViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getAnnualValuePTAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 529: A3DBDCAnnualValuePTViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCAnnualValuePTViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getTPCoordinatorPerimeterAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 463: A3DBDCTPCoordinatorPerimeterViewLayerAdviser for views and the generic
		// adviser for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCTPCoordinatorPerimeterViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getTPCoordinatorAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 462: A3DBDCTPCoordinatorViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCTPCoordinatorViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getWorkSimulationGroupAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 466: A3DBDCWorkSimulationGroupViewLayerAdviser for views and the generic adviser
		// for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCWorkSimulationGroupViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getWorkSimulationAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 465: A3DBDCWorkSimulationViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCWorkSimulationViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getMultiYearPlanAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 467: A3DBDCMultiYearPlanViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCMultiYearPlanViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getPlanificationAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 473: A3DBDCPlanificationViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCPlanificationViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getBudgetAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 482: A3DBDCBudgetViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCBudgetViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getBCCoordinatorPerimeterAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 481: A3DBDCBCCoordinatorPerimeterViewLayerAdviser for views and the generic
		// adviser for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCBCCoordinatorPerimeterViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getBCCoordinatorAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 480: A3DBDCBCCoordinatorViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCBCCoordinatorViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getEFContractPerimeterAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 453: A3DBDCEFContractPerimeterViewLayerAdviser for views and the generic adviser
		// for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCEFContractPerimeterViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getRappelContractAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 421: A3DBDCRappelContractViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCRappelContractViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getWarrantyAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 420: A3DBDCWarrantyViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCWarrantyViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getEnergyUseAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 448: A3DBDCEnergyUseViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCEnergyUseViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getSubscriptionPerimeterAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 511: A3DBDCSubscriptionPerimeterViewLayerAdviser for views and the generic
		// adviser for functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCSubscriptionPerimeterViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}

	private static IA3DBdcGtpAdviser getNotificationAdviser(IGTPObjectType objType, boolean fromFunctionality, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// For id 510: A3DBDCNotificationViewLayerAdviser for views and the generic adviser for
		// functionality requests.
		return fromFunctionality?A3DBDCGtpLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType):A3DBDCNotificationViewLayerAdviser.getA3DKnowledgeAdviser(objType, relType, isDescendant, fatherObjType);
	}


}
