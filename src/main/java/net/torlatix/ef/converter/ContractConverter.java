/*
 * Resolves a contract id to the Contract held by AenSessionData, then sets its contract type to
 * the session type with id "1" and its available power to 0. When full is true, it also scans
 * every attribute row of the contract info. The values of templates 4, 357 and 358 go into the
 * label, begin date and end date.
 */
package net.torlatix.ef.converter;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.aen.AenSessionData;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.brarevik.rate.data.Contract;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class ContractConverter {

    private static Logger logger = Logger.getLogger(RateConverter.class);

    public static Contract convertToContract(String objId, boolean full){
        Contract contract = null;
        if (A3DStringUtils.stringNotNullOrEmpty(objId)){

            contract = AenSessionData.getContract(objId);

            //Contract full data
            if (full){

                NodeList nodeList = GMAODataManager.getEFDataManager().getContractInfo(objId);

                String contractName = "";
                String beginDate = "";
                String endDate = "";

                // If a template id repeats, the later row wins. One that never appears leaves an
                // empty string, which is still passed to createCalendarFromBDDDate.
                for (int i = 0; i < nodeList.getLength(); i++){
                    String attA3dId = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_TEMPLATE_A3D_NUM_ID");

                    if (attA3dId.equals("4")){
                        contractName = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");
                    }
                    if (attA3dId.equals("358")){
                        endDate = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");
                    }
                    if (attA3dId.equals("357")){
                        beginDate = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");
                    }
                }

                contract.setContractLabel(contractName);
                contract.setBeginDate(A3DDateUtils.createCalendarFromBDDDate(beginDate).getTime());
                contract.setEndDate(A3DDateUtils.createCalendarFromBDDDate(endDate).getTime());
            }

            // These two setters run whether or not full is set, so an id-only conversion still
            // gets type and power.
            contract.setContractType(AenSessionData.getContractType("1"));
            contract.setContractAvailablePower(0f);

        }

        return contract;
    }




}
