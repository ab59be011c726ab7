/*
 * Wraps one log4j logger with message helpers and keeps counters that callers raise separately.
 * Printing a message never changes a count, so callers pair the two calls, such as printErrorLog
 * then addError.
 */
package net.torlatix.transformmapping.log;

import org.apache.log4j.Logger;

public class LogMapping {

    protected final Logger logger = Logger.getLogger(LogMapping.class);
    
    protected int nbInfo     = 0;
    protected int nbWarn  = 0;
    protected int nbError = 0;
    protected int nbFatal = 0;
    
    public void printInfoLog(String msg) {
        logger.info(msg);
    }
    
    public void printErrorLog(String msg) {
        logger.error(msg);
    }
    
    public void printFatalLog(String msg) {
        logger.fatal(msg);
    }
    
    public void printDebugLog(String msg) {
        logger.debug(msg);
    }
    
    public void addError(){
        nbError++;
    }
    
    public void addInfo(){
        nbInfo++;
    }
    
    public void addFatal(){
        nbFatal++;
    }

    /**
     * Counters start at zero and only grow, so a nonzero read after a run means at least one error
     * was recorded.
     */
    public int getNbError() {
        return nbError;
    }

    public int getNbFatal() {
        return nbFatal;
    }
    
    
}
