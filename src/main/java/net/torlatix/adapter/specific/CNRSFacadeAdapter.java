/*
 * Forwards file-based operations to services under specific.CNRSService through the inherited
 * executionImpl. Each method builds a fresh parameter map from its file paths and calls
 * executeService once. The methods returning String read the RES element of the response, while
 * the void ones discard the response, and no state is kept between calls.
 */
package net.torlatix.adapter.specific;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.facade.specific.CNRSFacade;

public abstract class CNRSFacadeAdapter extends FacadeAdapter implements CNRSFacade {

  private static final long serialVersionUID = -7440368665303031348L;

  public String integrateCNRSFile(String mapFile, String dwgFile, String xlsFile, Boolean importDwg) {
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("MAP_FILE", mapFile);
    param.put("DWG_FILE", dwgFile);
    param.put("XLS_FILE", xlsFile);
    // Unboxing importDwg throws NullPointerException on null; true is sent as "1" and false as
    // "0".
    param.put("IMPORT", importDwg.booleanValue() ? "1" :  "0");
    // The service must answer with a RES element, whose string value is returned, as in both
    // linkLocalToImplantation methods.
    return executionImpl.executeService("specific.CNRSService.integrateCNRSFile", param).getElement("RES").getStringValue();
  }
  
  public void NiveauOfSite(String fileOut) {
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("FILE_OUT", fileOut);
    executionImpl.executeService("specific.CNRSService.niveauOfSite", param);    
  }
  
  
  public String linkLocalToImplantation(String listNiveau, String fileLog) {
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("LIST_NIVEAU", listNiveau);
    param.put("LOG_FILE", fileLog);
    return executionImpl.executeService("specific.CNRSService.linkLocalToImplantation", param).getElement("RES").getStringValue();
  }
  
  /**
   * Same parameters and result handling as linkLocalToImplantation; only the service name differs.
   */
  public String linkLocalToImplantationUpdate(String listNiveau, String fileLog) {
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("LIST_NIVEAU", listNiveau);
    param.put("LOG_FILE", fileLog);
    return executionImpl.executeService("specific.CNRSService.linkLocalToImplantationUpdate", param).getElement("RES").getStringValue();
  }  
  
  
  public void NiveauOfBatiment(String fileIn, String fileOut) {
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("FILE_IN", fileIn);
    param.put("FILE_OUT", fileOut);
    executionImpl.executeService("specific.CNRSService.niveauOfBatiment", param);    
  }

  public void computeCNRSStaffAndSurfaces(String fileOut) {
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("FILE_OUT", fileOut);
    executionImpl.executeService("specific.CNRSService.computeCNRSStaffAndSurfaces", param);    
  }
  
  public void createCNRSVirtualCountingPoints(String logFileSortie) {
    Map<String, Object> param = new HashMap<String, Object>();
    // The log file path goes under FILE_OUT, the same key the other void methods use for their
    // output file.
    param.put("FILE_OUT", logFileSortie );
    executionImpl.executeService("specific.CNRSService.createCNRSVirtualCountingPoints", param);   
    
  }
    
}
