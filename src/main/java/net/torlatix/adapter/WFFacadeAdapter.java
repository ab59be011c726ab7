/*
 * Triggers process synchronization by calling the WFService.synchronizeProcesses service with an
 * empty parameter map and discarding its response.
 */
package net.torlatix.adapter;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.facade.WFFacade;

public abstract class WFFacadeAdapter extends FacadeAdapter implements WFFacade {

  public void synchronizeProcesses() {
    Map<String, Object> paramMap = new HashMap<String, Object>();

    executionImpl.executeService("WFService.synchronizeProcesses", paramMap);
  }

}
