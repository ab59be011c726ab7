package net.torlatix.jme_engine.jmeparsers.bridge;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.core.IEngineDataQueryStoreEvent;
import net.torlatix.enginecore.interfaces.objects.IEngineGeneric;
import net.torlatix.jme_engine.jmecontroller.progressevents.A3DJMEProgressCenter;
import net.torlatix.jme_engine.jmeparsers.subprocess.common.A3DEngineParallelTask;
import net.torlatix.jme_engine.jmeparsers.subprocess.container.A3DEngineProcessResult;
import net.torlatix.jme_engine.jmeparsers.subprocess.interfaces.IEngineProcessEvent;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.Base64Coder;
import net.torlatix.shared.concurrency.A3DGSTNChunck;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

/**
 * Runs the file translation in a subprocess task and collects every UUID the engine cache reports
 * while it runs, so cleanMappedUuid can later drop those entries.
 */
public abstract class A3DDynamicDisplayConnector implements IEngineProcessEvent, IEngineDataQueryStoreEvent {
    /**
     * Log4j logger
     */
    protected Logger logger = Logger.getLogger(this.getClass());
    
    /**
     * Liste de contenant la liste de uuid servant a la recharge en memoire des objets
     */
    private Set<UUID> allRefUUIDs;
    
    /**
     * Conteneur du resultat du processus de traduction/compression des donnees du fichier
     */
    private A3DEngineProcessResult processResult;

    /**
     * Nom du fichier source des donnees a traiter
     */
    private String dataFileName;
    
    
    /**
     * Constructeur
     */
    public A3DDynamicDisplayConnector(String dataFile) {
        super();
        this.setDataFileName(dataFile);
    }

    /* (non-Javadoc)
    * @see java.lang.Object#finalize()
    */
    @Override
    protected void finalize() throws Throwable {
        if (allRefUUIDs != null) {
            allRefUUIDs.clear();
        }
        allRefUUIDs = null;

        processResult = null;

        super.finalize();
    }

    public abstract void cleanDataSource();


    /**
     * Supprime tous les uuid stockes dans la liste des references
     */
    public void cleanMappedUuid() {
        EngineDataUtils.getInstance().cleanDataCacheReferences(getAllRefUUIDs());
    }



    /**
     * Blocks until the task finishes. Progress is posted at 30 before the task starts and at 100
     * in every outcome. processResult is replaced on each run and is null if waiting on the task
     * fails.
     */
    public void createEngineModelFromSubProcess(List<String> paramList, boolean buildGeometries) {
        //Construction du sous-processus de traduction de l'objet decompresse
        A3DEngineProcessResult res = null;

        //Chaque objet cree lors de la traduction doit avertir ce parser
        //pour pouvoir marquer les objets references de cette maniere
        EngineDataUtils.getInstance().registerCacheUUIDEvent(this);
        // Registering before the task starts means every UUID inserted during translation reaches
        // fireUUIDInserted and is recorded.
        A3DJMEProgressCenter.getInstance().onProgressionMessageEvent(new A3DGSTNChunck(Resources.getString("net.torlatix.jme_engine.jmecontroller.progressevents.fileOpen"), 30, 100));

        // The geometry flag goes to the task as the string "1" or "0".
        A3DEngineParallelTask nTask = new A3DEngineParallelTask(this, getDataFileName(), ((buildGeometries) ?
            "1" : "0"), paramList);

        // A single-thread executor with one submitted task, so take() returns exactly that task's
        // result.
        ExecutorService execserv = Executors.newSingleThreadExecutor();
        CompletionService<String> compserv = new ExecutorCompletionService<String>(execserv);
        compserv.submit(nTask);

        FileInputStream fIs = null;
        ObjectInputStream osIn = null;

        try {
            String taskReturn = compserv.take().get();

            // Null or empty output has no payload, so the result only carries the task's own
            // status.
            if (!A3DStringUtils.stringNotNullOrEmpty(taskReturn) || null == taskReturn) {
                res = new A3DEngineProcessResult();
                res.setFrmwStatus(nTask.getCurrentStatus());
            } else {
                // The task reports failure as the ERROR_PROCESS name, compared case-insensitively.
                if (taskReturn.equalsIgnoreCase(A3DEngineProcessResult.A3DEngineParallelTaskStatus.ERROR_PROCESS
                    .toString())) {
                    res = new A3DEngineProcessResult();
                    res.setFrmwStatus(nTask.getCurrentStatus());
                } else {
                    Object tmp = null;

                    try {
                        //Extraction des donnees serialisees du resultat
                        ByteArrayInputStream zin = new ByteArrayInputStream(Base64Coder.decode(taskReturn));
                        osIn = new ObjectInputStream(zin);
                        tmp = osIn.readObject();

                        // A decoded object of any other type leaves res null.
                        if ((tmp != null) && (tmp instanceof A3DEngineProcessResult)) {
                            res = (A3DEngineProcessResult)tmp;
                        }
                    } catch (Exception e) {
                        // Undecodable output still yields a result, marked ERROR_PROCESS, rather
                        // than null.
                        res = new A3DEngineProcessResult();
                        res.setFrmwStatus(A3DEngineProcessResult.A3DEngineParallelTaskStatus.ERROR_PROCESS);
                        logger.error("Impossible d'extraire les données sérialisées", e);
                    }
                }
            }
        } catch (Exception e1) {
            logger.error("Erreur dans le processus de parsing du fichier", e1);
            res = null;
        } finally {
            if (osIn != null) {
                try {
                    osIn.close();
                } catch (IOException iOE) {
                }
            }

            osIn = null;

            if (fIs != null) {
                try {
                    fIs.close();
                } catch (IOException iOE) {
                }
            }

            fIs = null;
            // Shuts the executor down so its thread can end once the finished task is done.
            execserv.shutdown();
            execserv = null;
            A3DJMEProgressCenter.getInstance().onProgressionMessageEvent(new A3DGSTNChunck(Resources.getString("net.torlatix.jme_engine.jmecontroller.progressevents.fileOpen"), 100, 100));
        }

        setProcessResult(res);

        // Stops collecting UUIDs only after the result is stored.
        EngineDataUtils.getInstance().unregisterCacheUUIDEvent(this);
    }

    /**
     * No extra parameters, and geometries are built.
     */
    public void createEngineModelFromSubProcess() {
        createEngineModelFromSubProcess(null, true);
    }


    /**
     * Decodes Base64 and reads one serialized Java object. Null, empty or "-1" input gives null
     * without logging; a decode or read failure is logged and gives null.
     */
    protected Object readSerializedDataFromStream(String b64Data) {
        Object res = null;

        FileInputStream fIs = null;
        ObjectInputStream osIn = null;

        try {
            if (!A3DStringUtils.stringNotNullOrEmpty(b64Data) || "-1".equals(b64Data)) {
            } else {
                try {
                    //Extraction des donnees serialisees du resultat
                    ByteArrayInputStream zin = new ByteArrayInputStream(Base64Coder.decode(b64Data));
                    osIn = new ObjectInputStream(zin);

                    res = osIn.readObject();
                } catch (Exception e) {
                    res = null;
                    logger.error("Impossible d'extraire les données sérialisées " + b64Data, e);
                }
            }
        } catch (Exception e1) {
            logger.error("Erreur dans le processus de parsing du fichier", e1);
            res = null;
        } finally {
            if (osIn != null) {
                try {
                    osIn.close();
                } catch (IOException iOE) {
                }
            }

            osIn = null;

            if (fIs != null) {
                try {
                    fIs.close();
                } catch (IOException iOE) {
                }
            }

            fIs = null;
        }

        return res;
    }

    /**
     * Created lazily. It is wrapped as a synchronized set so individual add and remove calls from
     * the cache events are serialized; iterating it still needs a lock on the set.
     */
    public Set<UUID> getAllRefUUIDs() {
        if (allRefUUIDs == null) {
            allRefUUIDs = Collections.synchronizedSet(new HashSet<UUID>());
        }

        return allRefUUIDs;
    }

    public A3DEngineProcessResult getProcessResult() {
        return processResult;
    }
    
    public String getDataFileName() {
		return dataFileName;
	}

    
    
    /**
	 * @param dataFileName the dataFileName to set
	 */
    protected void setDataFileName(String dataFileName) {
		this.dataFileName = dataFileName;
	}

    private void setProcessResult(A3DEngineProcessResult processResult) {
        this.processResult = processResult;
    }

    //////////////////////////////////
    // gestion des evenements lies
    // au processus de traduction du
    // fichier temporaire charge en
    // memoire de facon dynamique
    //////////////////////////////////
    /**
     * Methode de reception de l'evenement de traduction d'un objet.
     * Sauvegarde de l'objet deserialise.
     *
     * {@link IEngineProcessEvent#fireSerializedObjectGenerated(String)}
     */
    @Override
    public void fireSerializedObjectGenerated(String b64Data) {
        // A null or non-IEngineGeneric payload fails on the cast or on save and is only logged, so
        // one bad object does not stop the others.
        IEngineGeneric res = null;

        try {
            res = (IEngineGeneric)readSerializedDataFromStream(b64Data);
            res.save();
        } catch (Exception e) {
            res = null;
            logger.error("Impossible d'extraire les données sérialisées " + b64Data, e);
        }
    }

    /**
     * Retour d'evenement sur les informations de progression de traduction.
     * Ces informations sont issues du processus parallele de chargement du fichier via les connecteurs
     *
     * {@link IEngineProcessEvent#fireProgressEvent(int, int)}
     */
    @Override
    public void fireProgressEvent(int cpt, int max) {
        // Progress updates are dropped until the panel is set up and can render.
        if ((A3DEnginePanel.isSetup()) && (A3DEnginePanel.isRenderAvaible())) {
            String progressMsg = Resources.getString("net.torlatix.jme_engine.jmecontroller.progressevents.fileTranslate");
            A3DJMEProgressCenter.getInstance().onProgressionUpdate(new A3DGSTNChunck(progressMsg, cpt, max));
        }
    }

    /**
     * Methode de reception de l'evenement d'ajout d'un UUID dans la liste des references
     *
     * {@link IEngineDataQueryStoreEvent#fireUUIDInserted(java.util.UUID)}
     */
    @Override
    public void fireUUIDInserted(UUID nUuid) {
        // Called by EngineDataUtils while this connector is registered, that is, during
        // createEngineModelFromSubProcess.
        getAllRefUUIDs().add(nUuid);
    }

    /**
     * Methode de reception de l'evenement de suppression d'un UUID dans la liste des references
     *
     * {@link IEngineDataQueryStoreEvent#fireUUIDRemoved(java.util.UUID)}
     */
    @Override
    public void fireUUIDRemoved(UUID pUuid) {
        getAllRefUUIDs().remove(pUuid);
    }
}
