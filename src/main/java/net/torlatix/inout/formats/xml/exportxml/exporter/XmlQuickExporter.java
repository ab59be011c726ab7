package net.torlatix.inout.formats.xml.exportxml.exporter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode.GTPQuickSearchObjectNode;
import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.xml.exportxml.mapping.MappingExportXml;
import net.torlatix.inout.formats.xml.exportxml.objects.NodeExportXmlData;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.wrapper.LightCore;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Un exporter de données basé sur le format XML.
 * Utilisé pour les opérations d'export.
 * Utilise le chemin des recherches rapides pour la reconstruction de l'arborescence XML.
 * le mapping est effectué avec la classe MappingExportXml.
 * Le flux est géré avec la classe JDom XMLOuputter.
 */

public class XmlQuickExporter extends XmlExporter {

    protected Document jDocument;
    private Collection<IGTPQuickSearchPath> pathList;
    private Map<String, NodeExportXmlData> xmlNodeMap;
    private Map<String, NodeExportXmlData> xmlRootNodeMap;

    public synchronized Collection<IGTPQuickSearchPath> getPathList() {
        if (pathList == null) {
            pathList = Collections.synchronizedList(new ArrayList<IGTPQuickSearchPath>());
        }
        return pathList;
    }

    public synchronized Map<String, NodeExportXmlData> getXmlNodeMap() {
        if (xmlNodeMap == null) {
            xmlNodeMap = Collections.synchronizedMap(new HashMap<String, NodeExportXmlData>());
        }
        return xmlNodeMap;
    }

    public synchronized Map<String, NodeExportXmlData> getXmlRootNodeMap() {
        if (xmlRootNodeMap == null) {
            xmlRootNodeMap = Collections.synchronizedMap(new HashMap<String, NodeExportXmlData>());
        }
        return xmlRootNodeMap;
    }

    /**
     * Récupére la donnée XML et l'insére dans un document JDom.
     * Initialise l'arborescence XML à partir du mapping et des chemins de recherche rapide.
     */
    private void createJdomDataXml() {
        // Ajout des données au document JDom.
        try {
            jDocument = new Document();
            Element jRoot = new Element("APPLICATION");
            jRoot.setAttribute("CODE", "A3D");
            jRoot.setAttribute("NAME", "ACTIVE3D");
            jDocument.setRootElement(jRoot);

            // Initialise la liste des recherches rapides.
            initQuickPathList();

            // Traite l'arborescence XML à partir des recherches rapides.
            treatAllQuickSearchPath();

            // Initialise l'arborescence XML à partir des données GTP.
            getAllGtpObject();

            // Initialise la racine du document JDom.
            for (NodeExportXmlData rootNode : getXmlRootNodeMap().values()) {
                // Children are attached after the root node itself is added to the document,
                // following the son maps built from the paths.
                if (rootNode != null && rootNode.getXmlNode() != null) {
                    jRoot.addContent(rootNode.getXmlNode());
                    rootNode.attachChildren();
                }
            }

            // The attribute is written only when the directory path is non-empty.
            if (A3DStringUtils.stringNotNullOrEmpty(getDirectoryPath(false))) {
                jRoot.setAttribute("EXPORT_PATH", getDirectoryPath(false));
            }
        } catch (Exception e) {
            log.getErrorLogManagerExport().addError("Problème lors de la récupération des données : " + InOutUtils.getTraceString(e, new Date()));
        } finally {
            // Runs whether or not building the tree failed, before the document is written.
            LightCore.clean();
        }
    }

    // Ecriture du document JDom dans le fichier passé en paramètre.
    private void printJdomXml() {
        Format format = Format.getPrettyFormat();
        format.setEncoding("UTF-8");
        XMLOutputter xmlOut = new XMLOutputter(format);
        OutputStream outStream = null;
        try {
            // Opening the stream truncates an existing file before any content is written.
            outStream = new FileOutputStream(this.filePath);
            xmlOut.output(jDocument, outStream);
            outStream.flush();
        } catch (IOException e) {
            // Any IOException, including one during output, is reported as a bad output path.
            log.getErrorLogManagerExport().addError("Problème lors de l'écriture du fichier de données : Le chemin du fichier de sortie est incorrect : " + this.filePath);
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                    outStream = null;
                } catch (IOException e) {
                    log.getErrorLogManagerExport().addError("Problème lors de l'écriture du fichier de données : " + this.filePath);
                }
            }
        }
    }

    /**
     * Initialisation de la recherche rapide.
     * Les données doivent avoir un id et un objet type.
     */
    private void initQuickPathList() {
        try {
            ((MappingExportXml) this.mapper).initObjTypeIdList();
            // With no object type in the mapping, no search is run and the tree stays empty apart
            // from the APPLICATION root.
            if (A3DUtils.collectionNotNullOrEmpty(((MappingExportXml) this.mapper).getObjMappingMap().keySet())) {
                IGTPQuickSearchManager manager = null;
                // Création d'une liste de tâches, une pour chaque objet type.
                List<Callable<String>> objTypeTaskList = new ArrayList<Callable<String>>();
                for (final Map.Entry<String, ObjectMapping> objTypeMap : ((MappingExportXml) this.mapper).getObjMappingMap().entrySet()) {
                    // Only filtered object types with a non-empty id get a search task.
                    if (objTypeMap != null && A3DStringUtils.stringNotNullOrEmpty(objTypeMap.getKey()) && objTypeMap.getValue() != null && objTypeMap.getValue().isFiltred()) {
                        final String objTypeId = objTypeMap.getKey();
                        final IGTPQuickSearchManager final_manager = manager;
                        Callable<String> objTypeTask = new Callable<String>() {
                            @Override
                            public String call() throws Exception {
                                launchQuickSearchFromObjtypeId(final_manager, objTypeId);
                                return objTypeId;
                            }
                        };
                        objTypeTaskList.add(objTypeTask);
                    }
                }

                // getNbThread must be at least 1; newFixedThreadPool throws
                // IllegalArgumentException otherwise, which the surrounding catch logs.
                int nbThread = ((MappingExportXml) this.mapper).getNbThread();
                ExecutorService executor = Executors.newFixedThreadPool(nbThread);
                // Lancement des tâches.
                launchMultiThreadTasks(executor, objTypeTaskList);

                // Force le garbage collecteur à nettoyer la mémoire.
                System.gc();

            } else {
                this.log.getErrorLogManagerExport().addError("Aucun objet type filtré dans le mappage.");
            }
        } catch (Exception e) {
            this.log.getErrorLogManagerExport().addError("Problème durant la récupération des chemins de recherche rapide : " + InOutUtils.getTraceString(e, new Date()));
        }
    }

    // Recherche rapide à partir d'un identifiant de noeud type.
    private void launchQuickSearchFromObjtypeId(IGTPQuickSearchManager manager, String objTypeId) {
        try {
            // The manager parameter is only a local slot: it is reassigned here and never handed
            // back, so the caller's value stays null for every task.
            manager = GTPDataFactory.getGTPDataFactory().getDataManager().executeFilteredQuickSearch(this.viewManager.getViewType(), objTypeId, null, null, -1, -1, 0);
            if (manager != null) {
                // Several tasks add concurrently; getPathList returns a synchronized list, so each
                // addAll is atomic with respect to other writers.
                getPathList().addAll(manager.getPathList());
            }

        } catch (Exception e) {
            this.log.getErrorLogManagerExport().addError("Erreur lors de l'éxécution de la recherche rapide. Objet type recherché : " + objTypeId);
        }
    }

    // Pour chaque chemin de la liste des chemins récupérés, récupére les noeuds XML.
    private void treatAllQuickSearchPath() {
        try {
            // Iterating a synchronized list is not itself locked; this runs only after
            // launchMultiThreadTasks has waited for every search task, so no writer is active.
            for (IGTPQuickSearchPath path : getPathList()) {
                treatPath(path);
            }
            cleanPathList();
        } catch (Exception e) {
            this.log.getErrorLogManagerExport().addError("Erreur lors de la reconstruction de l'arborescence XML : " + InOutUtils.getTraceString(e, new Date()));
        }
    }

    private void treatPath(IGTPQuickSearchPath path) {
        try {
            List<IGTPQuickSearchPathNode> pathNodeList = path.getPathNodeList();
            NodeExportXmlData xmlFatherNode = null;
            if (A3DUtils.collectionNotNullOrEmpty(pathNodeList)) {
                // La première position de la liste d'un chemin contient le noeud racine de la vue. Pas nécessaire pour l'export.
                // La deuxième position contient le noeud représentant l'objet type. Ce noeud représente le noeud racine de l'arborescence XML.
                GTPQuickSearchObjectNode rootObjNode = (GTPQuickSearchObjectNode) pathNodeList.get(1);
                xmlFatherNode = treatObjNode(rootObjNode, null);
                // Pour le noeud représentant l'objet type, vide de l'arborescence.
                pathNodeList.remove(rootObjNode);
                for (IGTPQuickSearchPathNode pathNode : pathNodeList) {
                    if (pathNode != null && pathNode.isObjectNode()) {
                        GTPQuickSearchObjectNode objNode = (GTPQuickSearchObjectNode) pathNode;
                        xmlFatherNode = treatObjNode(objNode, xmlFatherNode);
                    }
                }
            }
        } catch (Exception e) {
            this.log.getErrorLogManagerExport().addError("Problème lors du traitement d'un chemin de recherche rapide : " + InOutUtils.getTraceString(e,
                    new Date()));
        }
    }

    private NodeExportXmlData treatObjNode(GTPQuickSearchObjectNode objNode, NodeExportXmlData father) {
        NodeExportXmlData xmlNode = null;

        // Vérifie que le noeud n'est pas déjà existant dans la liste.
        if (!getXmlNodeMap().containsKey(objNode.getId())) {
            // Récupére le mapping correspondant à l'objet type du noeud d'objet.
            ObjectMapping objMap = getObjectMapping(((MappingExportXml) this.mapper).getObjMappingMap().values(), objNode.getObjTypeId());
            // An object type without a mapping yields null; the caller then passes null as father,
            // so the next node on that path is registered as a root.
            if (objMap != null) {
                xmlNode = new NodeExportXmlData(this, this.mapper, this.log);
                xmlNode.initXmlData(objNode.getId(), objMap);
                getXmlNodeMap().put(objNode.getId(), xmlNode);
            }
        } else {
            xmlNode = getXmlNodeMap().get(objNode.getId());
        }

        // Initialisation de l'arborescence XML en fonction du noeud père passé en paramètre.
        if (xmlNode != null) {
            if (father != null) {
                // The first son registered under an id is kept; a repeat visit through another
                // path does not replace it.
                if (!father.getSonMap().containsKey(objNode.getId())) {
                    father.getSonMap().put(objNode.getId(), xmlNode);
                }
            } else {
                // si le noeud père est null, le noeud actuel est la racine de l'objectType.
                getXmlRootNodeMap().put(objNode.getId(), xmlNode);
            }
        }

        return xmlNode;
    }

    /**
     * Récupére tous les objets GPT et initialise l'arborescence XML.
     */
    private void getAllGtpObject() {
        try {
            // Only objects that received an XML node during path treatment are fetched, so this
            // must run after treatAllQuickSearchPath.
            List<IGTPObject> allObjectList = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectList(getXmlNodeMap().keySet());
            List<Callable<IGTPObject>> objTaskList = new ArrayList<Callable<IGTPObject>>();
            for (final IGTPObject obj : allObjectList) {
                Callable<IGTPObject> objTask = new Callable<IGTPObject>() {
                    @Override
                    public IGTPObject call() throws Exception {
                        treatXmlNode(obj);
                        return obj;
                    }
                };
                objTaskList.add(objTask);
            }
            int nbThread = ((MappingExportXml) this.mapper).getNbThread();
            ExecutorService executor = Executors.newFixedThreadPool(nbThread);
            launchMultiThreadTasks(executor, objTaskList);

        } catch (Exception e) {
            this.log.getErrorLogManagerExport().addError("Erreur lors de l'initialisation de l'arborescence XML : " + InOutUtils.getTraceString(e, new Date()));
        }
    }

    /**
     * Pour chaque objet GTP, récupére le noeud XML correspondant et attribut les données GTP.
     */
    private void treatXmlNode(IGTPObject obj) {
        if (obj != null && A3DStringUtils.stringNotNullOrEmpty(obj.getId())) {
            NodeExportXmlData xmlNode = getXmlNodeMap().get(obj.getId());
            if (xmlNode != null) {
                // Initialise le noeud XML.
                xmlNode.initGTPData(obj);
            }
            // The object is cleaned even when no XML node matched, once its data has been copied
            // into the node.
            obj.clean();
        }
    }

    /**
     * Retourne une donnée <code>ObjectMapping</code> à partir de son identifiant
     * de type objet.
     *
     * @param map          La collection des mappings d'objets.
     * @param ObjectTypeId L'identifiant de donnée à retourner.
     * @return La donnée <code>ObjectMapping</code>.
     */
    private static ObjectMapping getObjectMapping(Collection<ObjectMapping> map, String ObjectTypeId) {
        if (map != null) {
            for (ObjectMapping obj : map) {
                // Mappings are matched by linear scan; the first with an equal object type id
                // wins, and an entry with a null id throws NullPointerException.
                if (obj.getObjetTypeId().equals(ObjectTypeId)) {
                    return obj;
                }
            }
        }
        return null;
    }

    /**
     * Lance l'ensemble des tâches dans un <code>ExecutorService</code> passé en paramètre.
     * @param executor Un <code>ExecutorService</code>.
     * @param tasks Une liste de tâches <code>Callable</code>.
     */
    private <T> void launchMultiThreadTasks(ExecutorService executor, List<Callable<T>> tasks) {
        // Results are taken in completion order, not submission order; the futures list is filled
        // but only the count of tasks drives the waiting loop.
        CompletionService<T> completionService = new ExecutorCompletionService<T>(executor);
        List<Future<T>> futures = new ArrayList<Future<T>>();
        try {
            // Lancement des tâches via le completionService.
            for (Callable<T> t : tasks) {
                futures.add(completionService.submit(t));
            }

            // Attend chaque tâche.
            for (int i = 0; i < tasks.size(); i++) {
                try {
                    // A task that throws is logged through its cause and the loop continues
                    // waiting for the rest.
                    completionService.take().get();
                } catch (ExecutionException ignore) {
                    this.log.getErrorLogManagerExport().addError("Problème durant le traitement d'une tâche en parallèle : " + ignore.getCause());
                }
            }
        } catch (Exception e) {
            this.log.getErrorLogManagerExport().addError("Problème durant le traitement d'une tâche en parallèle : " + InOutUtils.getTraceString(e, new Date()));
        } finally {
            if (!executor.isShutdown()) {
                // shutdown does not wait; all tasks have already been taken above unless an
                // exception cut the loop short.
                executor.shutdown();
            }
            executor = null;
        }
    }

    /**
     * Supprime toutes les données du manager.
     * Opération finale du cycle de vie de l'exporter XML.
     */
    @Override
    public void clean() {
        super.clean();
        jDocument = null;
        cleanPathList();
        cleanNodeXmlMaps();
    }

    /**
     * Nodes are cleaned through both maps, so a root node that is also in xmlNodeMap gets clean
     * called twice.
     */
    private void cleanNodeXmlMaps() {
        // The field is checked directly so that the getter does not recreate a map only to discard
        // it.
        if (this.xmlNodeMap != null) {
            for (NodeExportXmlData nodeXml : getXmlNodeMap().values()) {
                if (nodeXml != null) {
                    nodeXml.clean();
                }
            }
            getXmlNodeMap().clear();
        }
        this.xmlNodeMap = null;

        if (this.xmlRootNodeMap != null) {
            for (NodeExportXmlData nodeXml : getXmlRootNodeMap().values()) {
                if (nodeXml != null) {
                    nodeXml.clean();
                }
            }
            getXmlRootNodeMap().clear();
        }
        this.xmlRootNodeMap = null;
    }

    private void cleanPathList() {
        // Same direct check as above to avoid lazy creation during cleanup.
        if (this.pathList != null) {
            for (IGTPQuickSearchPath path : getPathList()) {
                if (path != null) {
                    path.clean();
                }
                path = null;
            }
            getPathList().clear();
        }
        this.pathList = null;
    }

    /**
     * Méthode principale de l'exporter.
     * Déclenche l'opération d'export.
     */
    @Override
    public void start() {
        // Without an output path nothing is built, written or cleaned.
        if (this.filePath != null) {
            try {
                // Initialisation et traitement des données XML à partir des recherches rapides.
                createJdomDataXml();

                // Ecriture du document XML dans le chemin indiqué lors de la création du manager.
                printJdomXml();
            } catch (Exception e) {
                this.log.getErrorLogManagerExport().addError("Problème lors de la récupération des données : " + InOutUtils.getTraceString(e, new Date()));
            } finally {
                // The exporter is cleaned after every run, so the caches are rebuilt lazily if
                // start is called again.
                clean();
            }
        }
    }
}
