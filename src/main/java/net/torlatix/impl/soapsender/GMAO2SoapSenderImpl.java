/*
 * Sends two GMAO2 mail requests to GMAO2Service through the inherited executionImpl and returns
 * the raw NodeList read under "response", which is spelled differently from the "reponse" used by
 * the EF calls. The coordinator alert sends an empty parameter map. The multi-year plan validation
 * mail maps its four string arguments onto OBJ_NUM_ID, Level, USER_NUM_ID and PartialSave.
 */
package net.torlatix.impl.soapsender;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.adapter.GMAO2FacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;

import org.w3c.dom.NodeList;

/**
 * Implémentation de l'interface fonctionnelle de gestion des processus GMAO.
 */

public class GMAO2SoapSenderImpl extends GMAO2FacadeAdapter {

    private static final long serialVersionUID = 8356539311118250010L;

    @Override
    public AbstractExecutionImpl getExecutionImpl() {
	return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
    }

    /**
     * <br>
     * @see net.torlatix.facade.GMAO2Facade#sendContractCoordinatorAlertMail()
     * 
     */
    @Override
    public NodeList sendContractCoordinatorAlertMail() {
	Map<String, Object> param = new HashMap<String, Object>();
	// The service name, sendMailToCWCoordinator, differs from the method name; no parameters are
	// needed, so an empty map is sent.
	return executionImpl.executeService("GMAO2Service.sendMailToCWCoordinator", param, "response");
    }

    /**
     * <br>
     * @see net.torlatix.facade.GMAO2Facade#sendMultiYearPlanCoordinatorsPlanValidationMail(String, String, String,
     * String)
     * 
     */
    @Override
    public NodeList sendMultiYearPlanCoordinatorsPlanValidationMail(String idPlan, String numLevel, String userId, String isPartial) {
	Map<String, Object> param = new HashMap<String, Object>();
	param.put("OBJ_NUM_ID", idPlan);
	param.put("Level", numLevel);
	param.put("USER_NUM_ID", userId);
	// isPartial is sent unchanged as a string; it is not converted to "1" or "0" as the GTP2 calls
	// do with their boolean flags.
	param.put("PartialSave", isPartial);
	return executionImpl.executeService("GMAO2Service.sendMailToMultiYearPlanCoordinator", param, "response");
    }
}
