/*
 * Turns the authentication facade into remote service calls. The execution object comes from
 * SoapSenderExecutionImpl, and the tester login check returns the XML element that the service
 * sends back.
 */
package net.torlatix.impl.soapsender;

import java.util.HashMap;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.adapter.AuthFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;

public class AuthSoapSenderImpl extends AuthFacadeAdapter {

    private static final long serialVersionUID = -8690033005098463434L;

    @Override
    public AbstractExecutionImpl getExecutionImpl() {
	return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
    }

    @Override
    public XMLElement testerLogin(String login, String mdp) {
	// LOGIN and PASSWORD are the parameter names that AuthService.testerLogin reads. The "xml" tag
	// picks the element returned to the caller.
	Map<String, Object> param = new HashMap<String, Object>();
	param.put("LOGIN", login);
	param.put("PASSWORD", mdp);
	return executionImpl.executeServiceWithoutTag("AuthService.testerLogin", param, "xml");
    }

}
