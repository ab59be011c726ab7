/*
 * Nomade login manager that reports a fixed loopback host name and address and starts the base
 * login request directly on a user login.
 */
package net.torlatix.no.graphics;

import net.torlatix.client.desktop.AbstractLoginManager;

public class LoginNomadeManager extends AbstractLoginManager {

    public LoginNomadeManager() {
		super();
	}

	@Override
	protected String getLocalHostName() {
        return  "nomadehost.localdomain";
    }

	@Override
    protected String getIpAdresse() {
        return "127.0.0.1";
    }

	@Override
    public void doUserLoginRequest() {
        executeLoginRequest();
    }
    
    
}
