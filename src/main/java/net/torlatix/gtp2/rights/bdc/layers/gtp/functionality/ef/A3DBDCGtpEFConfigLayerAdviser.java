/*
 * Provides an adviser object for a given set of types through a static factory that keeps one
 * instance per set of arguments. The object-type rights map gets one entry whose key and value are
 * both a shared constant. Both composition checks answer false. Its constructor is protected, so
 * subclasses can extend this class.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.ef;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.shared.constants.A3DFixedConstants;

public class A3DBDCGtpEFConfigLayerAdviser extends A3DBDCGtpLayerAdviser{

	protected static IA3DBdcGtpAdviser pA3DknAD;
	
	protected A3DBDCGtpEFConfigLayerAdviser(IGTPObjectType pOT, IGTPRelationType pRT, boolean pDescok, IGTPObjectType oTFather){
		super(pOT, pRT, pDescok, oTFather);
	}

	/**
	 * One instance per set of arguments: it is created once, and init runs on every call with the
	 * arguments it was created for.
	 */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType pOT, IGTPRelationType pRT, boolean pDescok, IGTPObjectType oTFather){
		// The lookup uses this class literal and the constructor call below names this class. A
		// subclass that calls this method therefore still gets an instance of this class.
		pA3DknAD = getKeptAdviser(A3DBDCGtpEFConfigLayerAdviser.class, pOT, pRT, pDescok, oTFather);
		if(pA3DknAD == null){
			pA3DknAD = keepAdviser(new A3DBDCGtpEFConfigLayerAdviser(pOT, pRT, pDescok, oTFather), pOT, pRT, pDescok, oTFather);
		}
		((A3DBDCGtpLayerAdviser)pA3DknAD).init(pOT, pRT, pDescok, oTFather);
		return pA3DknAD;
	}
	
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType pOT, IGTPRelationType pRT, boolean pDescok, IGTPObjectType oTFather){
		return getA3DCoreAdviser(pOT, pRT, pDescok, oTFather);
	}
	
	@Override
	protected void initA3DObjTypeRightsMap() {
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();

		//EF CONFIGURATION
		a3dObjRightsMap.put(A3DFixedConstants.A3D_OBJ_EF_CONFIGURATION_A3D_ID, A3DFixedConstants.A3D_OBJ_EF_CONFIGURATION_A3D_ID);
		
		a3dObjRightsMap.putAll(a3dObjRightsMap);
	}
	
	/**
	 * This always returns false, whatever types the adviser was built for.
	 */
	@Override
	public boolean isAddingNecessaryAttTypeAllowed() {
		return false;
	}
	
	@Override
	public boolean isModifyingObjectTypeCompositionAllowed() {
		return false;
	}
}
