/*
 * Runs report-creation tasks in the background: each ObservableCreateReportService handed to
 * addObs is queued on one fixed-size thread pool that the constructor creates.
 */
package net.torlatix.desktop.desktopframe.managercreateetat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.ObservableCreateReportService;

public class ManagerCreateEtat {
	
  private ExecutorService pool;
  
  public ManagerCreateEtat(int poolSize){
	  pool = Executors.newFixedThreadPool(poolSize);
  }
  
  public void addObs(ObservableCreateReportService obs ){
	  pool.execute(obs);
  }
}
