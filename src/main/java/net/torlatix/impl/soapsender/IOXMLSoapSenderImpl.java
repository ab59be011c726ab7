/*
 * Sends the integrateNomenclature request as query 80001 through the execution object from
 * SoapSenderExecutionImpl's static getter, and turns the RES value of the first returned node into
 * a boolean.
 */
package net.torlatix.impl.soapsender;

import java.util.HashMap;

import net.torlatix.adapter.IOXMLFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.NodeList;

public class IOXMLSoapSenderImpl extends IOXMLFacadeAdapter {

	private static final long serialVersionUID = 1388106483615325122L;

	/** {@inheritDoc} */
	@Override
	 public AbstractExecutionImpl getExecutionImpl() {
          return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
     }

	/** {@inheritDoc} */
	@Override
	public boolean integrateNomenclature(String idId,String valueId,String idValue,String valueValue,String userID){
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDID",idId);
		param.put("VALUEID",valueId);
		param.put("IDVALUE",idValue);
		param.put("VALUEVALUE",valueValue);
		param.put("USERID",userID);
		
		// The five arguments travel under the upper-case keys above, and executeRequestWithoutTag
		// returns the result nodes.
		NodeList lstNode = executionImpl.executeRequestWithoutTag("80001", param);
		String temp="" ;
		
		if (lstNode!=null && lstNode.getLength()>0){
			temp = A3DXMLUtils.tryToGetValue(lstNode.item(0),"RES");
		}
		// temp starts empty, so a null or empty node list gives false; only a RES of exactly "1"
		// gives true, while "0" or "true" give false.
		if(temp.equals("1")){
			return true;
		}
		return false;
	}
	
}
