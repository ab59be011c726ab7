package net.torlatix.jme_engine.jmeparsers.subprocess.common;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.jme_engine.jmeparsers.subprocess.container.A3DEngineProcessResult;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.Base64Coder;
import net.torlatix.shared.concurrency.A3DGSTNPoolThreadsExecutor;

import org.apache.log4j.Logger;

/**
 * This class regroups common fields of all engine parser.
 *
 */
public abstract class A3DEngineParsingProcess {

    /**
     * Logger used to trace current activities.
     */
    protected transient Logger logger=Logger.getLogger(A3DEngineParsingProcess.class.getName());
    /**
     * Used to provide parallelism for diffrent tasks launched.
     */
    protected transient A3DGSTNPoolThreadsExecutor<UUID> poolGstnExecutor;
    /** 
     * Used to provide a execution service of pool executor.
     */
    protected transient ExecutorService executorService;
    /** 
     * Indicate if raw mesh data have been converted to jMonkey data or not.
     */
    protected boolean geomBuiltActivated;

    /** 
     * Class constructor
     * @param pBuildGeom indicates if GEOMETRY should be built. 0 indicates no build (normally not used).
     */
    public A3DEngineParsingProcess(String pBuildGeom){
        // A null or empty argument turns geometry building on; any other value turns it on only
        // when it is exactly "1", so "0", "true" or " 1" all turn it off.
        geomBuiltActivated=A3DStringUtils.stringNotNullOrEmpty(pBuildGeom)?pBuildGeom.equals("1"):true;
    };

    /**
     * This methods provides parsing of a engine file to jMonkeyEngine representation. This method is the entry point for parsing.
     * @param fileName : String, full path file name (ie on which file to work with).
     * @return : A3DEngineProcessResult from the parsed file.
    */
    public abstract A3DEngineProcessResult parseFileToIengineModel(String fileName);

    /**
     * Generate serialized data for all IEngineGeneric object. Used for a micro process side.
     * @param semData : Serializable, the object to generate.
     * @param code : value to apply before the encoded object.
     */
    protected void generateSerializedData(Serializable semData,String code){
        ByteArrayOutputStream bos=null;
        ObjectOutputStream objStream=null;
        byte[] tabBytes = null;
        char[] tabEncoded=null;
        byte[] encBytes = null;
        String tmp=null;
        try{
            bos = new ByteArrayOutputStream();
            objStream=new ObjectOutputStream(bos);
            objStream.writeObject(semData);
            try{
                // The object stream must be closed (flushing its buffer) before the bytes are
                // read, otherwise the array would be missing the tail of the serialized object.
                objStream.close();
            }catch(Exception e){e.printStackTrace();}
            try{
                bos.close();
            }catch(Exception e){e.printStackTrace();}
            // Closing a ByteArrayOutputStream has no effect on its content, so toByteArray still
            // returns every written byte here.
            tabBytes=bos.toByteArray();
            tabEncoded=Base64Coder.encode(tabBytes);
            tmp=new String(tabEncoded);
            // Base64 output is plain ASCII, so converting to UTF-8 bytes and back with the
            // platform charset yields the same text on ASCII-compatible platforms.
            encBytes = A3DStringUtils.getBytes(tmp,"UTF-8");
            tmp=null;
            tabEncoded=null;
            String newVal=new String(encBytes);
            System.out.println();
            System.out.print(code);
            System.out.print(newVal);
            System.out.println();
            newVal=null;
            encBytes = null;
        }
        catch(OutOfMemoryError err){
            // The leading empty line keeps the stack trace from being appended to a half-written
            // payload line.
            System.out.println();
            err.printStackTrace();
        }
        catch(Exception e){
            System.out.println();
            e.printStackTrace();
        }
        finally{
            bos=null;
            objStream=null;
            tabBytes=null;
        }
    }

    /**
     * Get current executor service or create a new one for this parser.
     * @return : the ExecutorService.
     */
    protected ExecutorService getExecutorService(){
        // Lazily created and reused; the same four-thread pool backs the pool executor below, and
        // nothing shown here shuts it down.
        if(executorService==null)executorService=Executors.newFixedThreadPool(A3DEngineConstants.NUMBER_PARSERS_WORKERS);
        return executorService;
    }

    /**
     * Access to this parser executor service.
     * @return the A3DGSTNPoolThreadsExecutor is ready for usage.
     * 
     */
    protected A3DGSTNPoolThreadsExecutor<UUID> getPoolGstnExecutor(){
        // Built on getExecutorService so both getters share one pool; the second argument 4
        // matches the pool size.
        if(poolGstnExecutor==null)poolGstnExecutor=new A3DGSTNPoolThreadsExecutor<UUID>(getExecutorService(),A3DEngineConstants.NUMBER_PARSERS_WORKERS);
        return poolGstnExecutor;
    }

    /**
     * Check if raw data should be converted or not.
     * @return true if Mesh should be computed, false otherwise. 
     * */
    protected boolean isGeomBuiltActivated(){
        // Defaults to true unless the constructor received a non-empty value other than "1".
        return this.geomBuiltActivated;
    }
}
