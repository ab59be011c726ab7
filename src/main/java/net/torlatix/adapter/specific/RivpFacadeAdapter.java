/*
 * Runs the RivpService.importUlisContract service with the mapping, data, user and logging
 * settings, logs the whole response, and returns the integer held in its RES element. The static
 * logger is shared by all instances.
 */
package net.torlatix.adapter.specific;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.facade.specific.RivpFacade;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

import org.apache.log4j.Logger;

public abstract class RivpFacadeAdapter extends FacadeAdapter implements RivpFacade {

  private static final long serialVersionUID = 6186546680666315644L;
  
  protected static final Logger logger = Logger.getLogger(RivpFacadeAdapter.class);
  
  public int importUlisContract(String mappingFile, String dataFile, String userId, String useLogger, String logFile, String logLevel) {
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("MAP_FILE", mappingFile);
    param.put("DATA_FILE", dataFile);
    param.put("USER_NUM_ID", userId);
    param.put("USE_LOG", useLogger);
    param.put("LOG_FILE", logFile);
    param.put("LOG_LEVEL", logLevel);
    Response res = executionImpl.executeService("RivpService.importUlisContract", param);
    // The full response text is logged at info level before RES is looked up, so it is recorded
    // even when RES is absent.
    logger.info("InOutService.importData : RESPONSE = "+res.toString());
    RElement resElement =  res.getElement("RES");
    // A response without RES yields 10 instead of raising an error.
    if (resElement ==null)
      return 10;
    else
      return resElement.getIntValue();

  }

}
