/*
 * Connector for non-IFC files that keeps the semantic and graphic result sent by the translation
 * subprocess. On the semantic event, the Base64 payload is read through the inherited reader, cast
 * to A3DEngineOdaSemantic and stored, and progress moves to 60 of 100. cleanDataSource and
 * finalization release that result.
 */
package net.torlatix.jme_engine.jmeparsers.bridge;

import net.torlatix.jme_engine.jmecontroller.progressevents.A3DJMEProgressCenter;
import net.torlatix.jme_engine.jmeparsers.subprocess.container.A3DEngineOdaSemantic;
import net.torlatix.shared.concurrency.A3DGSTNChunck;
import net.torlatix.shared.lang.Resources;

/**
 * Description de la source de donnees utilisees par l'engine 
 */
public class A3DOdaDynamicDisplayConnector extends A3DDynamicDisplayConnector {
    /**
     * Contenu du resultat semantique et graphique apres traitement obtenu via le fichier
     * cf {@link A3DEngineOdaSemantic}
     */
    private A3DEngineOdaSemantic semanticResult;
    
    /**
     * @param dataSource
     */
    public A3DOdaDynamicDisplayConnector(String dataSource) {
        super(dataSource);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        // The parent runs first and clears the UUID set and process result. The semantic result is
        // then cleaned and dropped.
        super.finalize();
        
        cleanDataSource();
        
        semanticResult = null;
    }
    
    /* (non-Javadoc)
     * @see net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector#cleanDataSource()
     */
    @Override
    public void cleanDataSource() {
        // Null when no semantic event has arrived or its payload could not be read.
        if(semanticResult != null){
            semanticResult.clean();
        }
    }

    /**
     * {@link IEngineProcessEvent#fireSerializedSemanticGenerated(java.lang.String)}
     */
    @Override
    public void fireSerializedSemanticGenerated(String b64Data) {
        A3DEngineOdaSemantic res = null;

        try {
            // The reader returns null for an empty payload or "-1", and null casts cleanly. A
            // payload of another type throws ClassCastException into the catch, so the stored
            // result is null in both cases.
            res = (A3DEngineOdaSemantic)readSerializedDataFromStream(b64Data);
            A3DJMEProgressCenter.getInstance().onProgressionMessageEvent(new A3DGSTNChunck(Resources.getString("net.torlatix.jme_engine.jmecontroller.progressevents.fileOpen"), 60, 100));
        } catch (Exception e) {
            res = null;
            logger.error("Impossible d'extraire les données sérialisées " + b64Data, e);
        }
        
        // Runs on every path, so a failed event replaces any earlier result with null.
        setSemanticResult(res);
    }

    public A3DEngineOdaSemantic getSemanticResult() {
        return semanticResult;
    }

    private void setSemanticResult(A3DEngineOdaSemantic semanticResult) {
        this.semanticResult = semanticResult;
    }
}
