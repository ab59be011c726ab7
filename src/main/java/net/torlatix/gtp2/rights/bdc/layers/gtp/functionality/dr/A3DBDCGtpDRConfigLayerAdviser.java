package net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.dr;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

public class A3DBDCGtpDRConfigLayerAdviser extends A3DBDCGtpLayerAdviser{

	/**
	 * The adviser last returned by getA3DCoreAdviser, the only place that sets it; the field is
	 * static, and each set of arguments has its own instance.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD;
	
	protected A3DBDCGtpDRConfigLayerAdviser(IGTPObjectType pOT, IGTPRelationType pRT, boolean pDescok, IGTPObjectType oTFather){
		super(pOT, pRT, pDescok, oTFather);
	}

	/**
	 * Each set of arguments has its own instance, built on its first call; every call re-runs
	 * init with those arguments, so a reference obtained earlier keeps its state.
	 */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType pOT, IGTPRelationType pRT, boolean pDescok, IGTPObjectType oTFather){
		pA3DknAD = getKeptAdviser(A3DBDCGtpDRConfigLayerAdviser.class, pOT, pRT, pDescok, oTFather);
		if(pA3DknAD == null){
			pA3DknAD = keepAdviser(new A3DBDCGtpDRConfigLayerAdviser(pOT, pRT, pDescok, oTFather), pOT, pRT, pDescok, oTFather);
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

		//DR CONFIGURATION
		a3dObjRightsMap.put("458", "458");
		
		// putAll of a map into itself leaves it unchanged; the single put above is the only entry
		// this layer adds.
		a3dObjRightsMap.putAll(a3dObjRightsMap);
	}
	
	@Override
	public boolean isAddingNecessaryAttTypeAllowed() {
		return false;
	}
	
	@Override
	public boolean isModifyingObjectTypeCompositionAllowed() {
		return false;
	}
}
