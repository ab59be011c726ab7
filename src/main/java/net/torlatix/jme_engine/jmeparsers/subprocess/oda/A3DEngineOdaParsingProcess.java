package net.torlatix.jme_engine.jmeparsers.subprocess.oda;

import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.jme_engine.jmeparsers.subprocess.common.A3DEngineParsingProcess;
import net.torlatix.jme_engine.jmeparsers.subprocess.container.A3DEngineOdaProcessResult;
import net.torlatix.jme_engine.jmeparsers.subprocess.container.A3DEngineOdaSemantic;
import net.torlatix.shared.A3DStringUtils;

/**
 * Base for ODA based plan parsing, holding the layer filter and lazily built semantic data.
 */
public abstract class A3DEngineOdaParsingProcess extends A3DEngineParsingProcess{

    /**
     * Shared parsing result
     */
    public static A3DEngineOdaProcessResult parsingResult;

    /**
     * Semantic result container
     */
    protected A3DEngineOdaSemantic semanticData;

    /**
     * User defined layer to be parsed
     */
    protected String[] analyzedLayers;

    /**
     * Constructor
     */
    public A3DEngineOdaParsingProcess(String pBuildGeom) {
        // Sets a JVM wide system property, so every later lookup of that key in the process sees
        // ODA.
        super(pBuildGeom);

        // Set dal to ODA
        System.setProperty(A3DEngineConstants.DATA_QUERY_PROP, "ODA");

        // Create parsing result
        parsingResult = new A3DEngineOdaProcessResult();
    }

    /**
     * Get Oda semantic data
     * @return a3dengineOdaSemantic semantic
     */
    public A3DEngineOdaSemantic getSemanticData(){
        // Created on first access; later calls return the same instance.
        if(semanticData == null){
            semanticData = new A3DEngineOdaSemantic();
        }
        return semanticData;
    }

    /**
     * Returns layers to be parsed
     * @return layers analysed
     */
    protected String[] getAnalyzedLayers() {
        return analyzedLayers;
    }

    /**
     * Layers to be analysed
     */
    protected void setAnalyzedLayers(String[] analyzedLayers) {
        this.analyzedLayers = analyzedLayers;
    }

    /**
     * Layers to be parsed, given as a comma separated list
     */
    protected void setAnalyzedLayers(String analyzedLayers) {
        // Null, empty and the literal text "null" leave the current filter unchanged; "a,b" gives
        // ["a","b"] with no trimming, so "a, b" gives "a" and " b".
        if(A3DStringUtils.stringNotNullOrEmpty(analyzedLayers) && !analyzedLayers.equals("null")){
            this.analyzedLayers = analyzedLayers.split(",");
        }
    }

}
