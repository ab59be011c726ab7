package net.torlatix.jme_engine.jmeparsers.subprocess.container;

import java.util.Collection;
import java.util.HashSet;

import net.torlatix.common.datautils.OdaPlanObjectLoader;
import net.torlatix.jme_engine.jmeui.objects.A3DLayersUuidContainer;

/**
 * Specialized A3DEngineProcessResult for result of OdaParser. Enrich result of common container with data specifics to OdaParsing process.  
 *
 */
public class A3DEngineOdaProcessResult extends A3DEngineProcessResult{
    private static final long serialVersionUID = -6419779555081764393L;
    /**
    * Contains every layers detected during parse process
    */ 
    private Collection<A3DLayersUuidContainer> detectedLayers;
    /**
     * Container of the BBOX discovered.
     * [0]=X MIN
     * [1]=Y MIN
     * [2]=X MAX
     * [3]=Y MAX
     */
    private double[] bbox;
    /** 
     * If Plan was Shifted during parsing process.
     */
    private boolean shiftPlan;
    
    
    /** Common constructor.
     */
    public A3DEngineOdaProcessResult() {
        super();
         // A new result starts as FILE_NOT_FOUND, so a parser must set another status explicitly
         // once the file is read.
         this.setOdaParsingResult(OdaPlanObjectLoader.OdaLoadingStatus.FILE_NOT_FOUND);
    }

    /**
     * Get the BBox container.
     * @return the bbox.
     */
    public double[] getBbox() {
        return bbox;
    }

    /**
    * Store The BBox of the document.
    */
    public void setBbox(double[] bbox) {
        // The array is stored as given, not copied; callers sharing it will see later changes.
        this.bbox = bbox;
    }
    
    /** Check if this plan was shifted.
     * @return true if plan was shifted, false otherwise.
     */
    public boolean isShiftPlan(){
        return this.shiftPlan;
    }
    
    /**
     * Store shift detection.
     * @param shiftPlan true if Plan was shifted.
     */
    public void setShiftPlan(boolean shiftPlan){
        this.shiftPlan=shiftPlan;
    }

    /**
     * Get the list of layers in the document.
     * @return the list of layers (can be empty at least).
     */
    public Collection<A3DLayersUuidContainer> getLayersDetected() {
        // Never returns null: a HashSet is created on first access, so duplicate layers (by
        // equals) are kept once.
        if(detectedLayers==null) detectedLayers=new HashSet<A3DLayersUuidContainer>();
        return detectedLayers;
    }

    /**
     * Store the lit of detected layers in the plan.
     * @param detectedLayers.
     */
    protected void setDetectedLayers(Collection<A3DLayersUuidContainer> detectedLayers) {
        // Passing null here is tolerated; the getter will replace it with an empty set.
        this.detectedLayers = detectedLayers;
    }

}
