/*
 * Starts two diff-file builds on services under specific.MdpInterfaceService and returns the
 * integer each service reports in its RES element. Both methods send the same five keys, MAP_FILE,
 * DATA_FOLD, DATA_DIFF, LOG_LEVEL and LOG_FILE, and differ only in the service name.
 */
package net.torlatix.adapter.specific;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.facade.specific.MdpFacade;

public abstract class MdpFacadeAdapter extends FacadeAdapter implements MdpFacade {

  private static final long serialVersionUID = 7871154832476686204L;

  public int createSIMADiffFile(String mappingFile, String dataFolderPath, String diffPartialName, String logLevel, String logFile) {
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("MAP_FILE", mappingFile);
    param.put("DATA_FOLD", dataFolderPath);
    param.put("DATA_DIFF", diffPartialName);
    param.put("LOG_LEVEL", logLevel);
    param.put("LOG_FILE", logFile);    
    // getElement("RES") is dereferenced directly, so the response must contain RES holding an
    // integer value.
    return executionImpl.executeService("specific.MdpInterfaceService.SIMADiffData", param).getElement("RES").getIntValue();
  }

  public int createPlanetDiffFile(String mappingFile, String dataFolder, String diffpartialFile, String logLevel, String logFile) {
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("MAP_FILE", mappingFile);
    param.put("DATA_FOLD", dataFolder);
    param.put("DATA_DIFF", diffpartialFile);
    param.put("LOG_LEVEL", logLevel);
    param.put("LOG_FILE", logFile);    
    return executionImpl.executeService("specific.MdpInterfaceService.planetDiffData", param).getElement("RES").getIntValue();
  }

}
