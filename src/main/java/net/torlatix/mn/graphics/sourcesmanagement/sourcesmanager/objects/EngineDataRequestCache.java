/*
 * Pairs one core object instance with one request result so both can be stored and read back
 * together. Each field has a plain getter and setter, and the constructor just sets both.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects;

import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResult;

public class EngineDataRequestCache {

    private IObjGTPCore gtpInstance;
    private IGTPRequestResult requestResult;
    
    public EngineDataRequestCache(IObjGTPCore iObjGTPCore, IGTPRequestResult requestResult) {
        
        setGtpInstance(iObjGTPCore);
        setRequestResult(requestResult);
        
    }
    
    public void setGtpInstance(IObjGTPCore gtpInstance) {
        
        this.gtpInstance = gtpInstance;
        
    }
    
    public void setRequestResult(IGTPRequestResult requestResult) {
        
        this.requestResult = requestResult;
        
    }

    public IObjGTPCore getGtpInstance() {
        
        return gtpInstance;
        
    }
    
    public IGTPRequestResult getRequestResult() {
        
        return requestResult;
        
    }
    
}
