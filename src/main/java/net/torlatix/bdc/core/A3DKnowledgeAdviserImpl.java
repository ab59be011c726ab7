package net.torlatix.bdc.core;

import java.io.File;
import java.io.FileFilter;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.bdc.conf.A3DKnowledgeNomadeConstants;
import net.torlatix.bdc.datautils.A3DKnowledgeAdviser;
import net.torlatix.bdc.datautils.A3DKnowledgeUserData;
import net.torlatix.bdc.interfaces.core.IA3DCoreAdviser;
import net.torlatix.bdc.objects.ObjArchivesCacheData;
import net.torlatix.bdc.objects.ObjArchivesInfos;
import net.torlatix.bdc.objects.ObjCurrentContextInfos;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.constants.A3DBDCConstants;
import net.torlatix.shared.constants.A3DNOConstants;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Single shared instance obtained through getA3DKnowledgeAdviserImpl; clone throws, so no copy can
 * share the same core and brainiac references.
 */
public class A3DKnowledgeAdviserImpl implements IA3DCoreAdviser, Observer {

    private final static Logger logger = Logger.getLogger(A3DKnowledgeAdviserImpl.class);

    /**
     * Extension of every cached archive: extractFileNameInfos strips it from name tokens, and the
     * consistency filter accepts a plain file only when it has this extension.
     */
    protected static final String ARCH_FORMAT = ".xml";
    /**
     * Map key under which extractFileNameInfos stores the leading name token, which the code
     * treats as act, elt or ctx; exportArchivesInCache also writes it as the type attribute of
     * filter elements.
     */
    protected static final String ARCH_TYPE = "type";
    /**
     * Separator between the type, table name and revision parts of an archive file name.
     */
    protected static final String ARCH_SEP = "_";

    /**
     * Root of the archive cache, static and so shared across the class. It is set by the
     * constructor from nomade mode and replaced with a new temporary folder by
     * initiateBDCForFullWeb. Every path built later follows the latest value, including the lock
     * file, the actions and elements subfolders and the unzip target.
     */
    protected static String bdcCacheDir;

    /**
     * Lazily built sorted sets of table names: the defaults are requested at user login, the
     * auxiliary ones for modules, and both together on reload and in the background refresh.
     */
    private Collection<String> lstDfltNames;
    private Collection<String> lstAuxNames;
    private static A3DKnowledgeAdviserImpl pA3DknDB;
    private A3DKnowledgeCore core;
    private A3DKnowledgeBrainIAC brainiac;
    /**
     * Set by cleanOldArchives when a freshly downloaded archive replaces a cached revision, and
     * read through bdcSegmentsUpdated.
     */
    protected boolean rightsWasUpdated;
    private FileFilter consistencyFilter;
    /**
     * Created lazily by getBDCDataScheduler and set back to null by scanAndDownloadArchives when a
     * background download gets no answer, so the next request builds a new executor.
     */
    private ScheduledExecutorService bdcDataScheduler;

    /**
     * Fetches the core and brainiac singletons, then picks the cache root: the nomade cache path
     * in nomade mode, otherwise a bdcCache folder under the user directory. A failure is only
     * logged, and whatever was not yet assigned stays unset.
     */
    private A3DKnowledgeAdviserImpl() {

        try {
            core = A3DKnowledgeCore.getA3DKnowledgeDatabaseObject();
            brainiac = A3DKnowledgeBrainIAC.getA3DBrainIAC();

            bdcCacheDir = (A3DUtils.isModeNomade()
                    ? A3DNOConstants.NO_BDCCACHE_FOLDER_PATH
                    : A3DSystemConstants.USRDIR + "bdcCache" + A3DSystemConstants.SEPARATOR);


        } catch (Exception e) {
            logger.fatal("Erreur dans l'initialisation de la base de connaissance : " + e.getMessage());
        }
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    protected static A3DKnowledgeAdviserImpl getA3DKnowledgeAdviserImpl() {
        if (pA3DknDB == null)

            pA3DknDB = new A3DKnowledgeAdviserImpl();

        return pA3DknDB;
    }

    /**
     * Refuses cloning so the knowledge base stays reachable only through the singleton; the
     * attempt is logged as fatal before the exception is thrown.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        logger.fatal("Tentative de contournement mémoire pour appropriation de la base de connaissance. Contactez l'administrateur");
        throw new CloneNotSupportedException();
    }

    /**
     * Accepts every directory so that the recursive scans can descend into subfolders, and accepts
     * a file only when its extension equals ARCH_FORMAT, ignoring case. The filter is built once
     * and reused.
     */
    private synchronized FileFilter getConsistencyFilter() {
        if (this.consistencyFilter == null) {
            this.consistencyFilter = new FileFilter() {

                @Override
                public boolean accept(File pathname) {

                    return (pathname.isDirectory() ? true : (A3DFileUtils.getFileExtension(pathname).equalsIgnoreCase(ARCH_FORMAT)));
                }
            };
        }

        return this.consistencyFilter;
    }

    /**
     * Built on first use. The skip-list set keeps names sorted and allows concurrent reads, and
     * callers copy it into a HashSet before adding other names.
     */
    private Collection<String> getLstDfltNames() {

        if (this.lstDfltNames == null) {
            this.lstDfltNames = new ConcurrentSkipListSet();

            this.lstDfltNames.add("A3D_USER");
            this.lstDfltNames.add("A3D_COMPANY");
            this.lstDfltNames.add("A3D_MODULE");
            this.lstDfltNames.add("A3D_FUNCTIONALITY");
            this.lstDfltNames.add("GTP_WORKSPACE");
            this.lstDfltNames.add("BDC_SPECIAL_KEYS");
            this.lstDfltNames.add("BDC_SCH_UNL");
            this.lstDfltNames.add("A3D_PROFILE");
        }
        return this.lstDfltNames;
    }

    /**
     * Auxiliary table names, built on first use in the same way as the defaults.
     */
    private Collection<String> getLstAuxNames() {

        if (this.lstAuxNames == null) {
            this.lstAuxNames = new ConcurrentSkipListSet();

            this.lstAuxNames.add("GTP_VIEW_TEMPLATE");
            this.lstAuxNames.add("GTP_VIEW");
            this.lstAuxNames.add("GTP_OBJ_TEMPLATE");
            this.lstAuxNames.add("GTP_ATT_TEMPLATE");
            this.lstAuxNames.add("GTP_REQUETE_V2");
            this.lstAuxNames.add("GTP_ETAT_V2");
        }

        return this.lstAuxNames;
    }

    private synchronized A3DKnowledgeBrainIAC getBrainiac() {
        return this.brainiac;
    }

    private synchronized A3DKnowledgeCore getCore() {
        return this.core;
    }

    /**
     * Makes the same matcher call as getDesiredActions(String, boolean) with strict set to true.
     */
    protected synchronized Collection<ObjAction> findGroupOfActionsWithStrictFilter(String gpFilter) {

        return this.getBrainiac().matchActionsByFilteredElement(gpFilter, true, false);
    }

    @Override
    public boolean bdcSegmentsUpdated() {

        return this.rightsWasUpdated;
    }

    /**
     * Deletes directory/fileName if it exists, then drops every entry of the archive list with the
     * same absolute path, so later parsing does not open a deleted file. Matches are gathered
     * first and removed afterwards, because removing inside the loop over the same collection
     * could throw ConcurrentModificationException. Returns the result of File.delete, or false
     * when the file is absent or an error was logged.
     */
    private boolean tryToDeleteOldArchive(ObjArchivesInfos lstArchives, String directory, String fileName) {
        boolean res = false;

        try {
            File oldFile = new File(directory + A3DSystemConstants.SEPARATOR + fileName);

            if (oldFile.exists()) {

                res = oldFile.delete();

                Collection<File> wipeOutFiles = new HashSet();
                for (File cFile : lstArchives.getLstFiles()) {
                    if (cFile.getAbsolutePath().equals(oldFile.getAbsolutePath())) {
                        wipeOutFiles.add(cFile);
                    }
                }
                lstArchives.getLstFiles().removeAll(wipeOutFiles);
            }
        } catch (Exception e) {
            logger.error("Erreur dans la suppression des anciennes archives", e);
        }
        return res;
    }

    /**
     * Splits an archive name on underscores, and the first token is the type. For any type but
     * ctx, each remaining token is stripped of ARCH_FORMAT; an all-digit token becomes the
     * revision, with the last such token winning, and any other token is rejoined with underscores
     * into the table name. For example, act_GTP_VIEW_12.xml gives type act, name GTP_VIEW and
     * revision 12, while a ctx_ name yields only the type. The map always holds the type, and a
     * name with no token at all makes nextToken throw.
     */
    private Map<String, String> extractFileNameInfos(String fileName) {
        Map<String, String> lstInfos = new HashMap<String, String>();

        StringTokenizer stgTok = new StringTokenizer(fileName, ARCH_SEP);

        String fileType = stgTok.nextToken();
        if (!fileType.equals("ctx")) {

            String tableName = null;
            String revision = null;
            while (stgTok.hasMoreTokens()) {

                String tmpStg = stgTok.nextToken().replaceAll(ARCH_FORMAT, "");

                if (tmpStg.matches("^[0-9]+")) {
                    revision = tmpStg;
                } else {
                    tableName = (tableName != null ? tableName + ARCH_SEP + tmpStg : tmpStg);
                }
            }
            lstInfos.put("name", tableName);
            lstInfos.put("revision", revision);
        }
        lstInfos.put(ARCH_TYPE, fileType);

        return lstInfos;
    }

    /**
     * Compares each newly extracted archive with the filter entry that the request document
     * recorded for the same type and table. The older cached file is deleted and rightsWasUpdated
     * is set only when exactly one entry exists and its revision is neither 0 nor the new file's.
     * A revision of 0 means no cached copy existed. For example, an entry name=A3D_USER revision=3
     * and a new elt_A3D_USER_5.xml remove elements/elt_A3D_USER_3.xml under the cache root.
     */
    private void cleanOldArchives(ObjArchivesInfos lstArchives, Collection<File> lstNvFiles) {
        Map<String, Node> lstAttachNodes = getAttachNodes(lstArchives.getDocument());


        for (File nFile : lstNvFiles) {

            String nFileName = nFile.getName();
            Map<String, String> fileInfos = extractFileNameInfos(nFileName);

            if (!fileInfos.isEmpty() && !fileInfos.get(ARCH_TYPE).equals("ctx")) {
                NodeList possibleNodes = A3DXMLUtils.getAllMatchingElementsByAttributeFromParentNode(lstAttachNodes.get(fileInfos.get(ARCH_TYPE)), "name", fileInfos.get("name"), "filter");

                if (possibleNodes != null && possibleNodes.getLength() == 1) {
                    Element nNode = (Element) possibleNodes.item(0);

                    String archRev = nNode.getAttribute("revision");
                    if (!archRev.equals("0") && !archRev.equals(fileInfos.get("revision"))) {

                        String partName = nNode.getAttribute("name") + "_" + archRev + ARCH_FORMAT;

                        // Only act archives are looked for in the actions subfolder; every other
                        // non-ctx type is looked for under elements.
                        if (fileInfos.get(ARCH_TYPE).equals("act")) {
                            tryToDeleteOldArchive(lstArchives, bdcCacheDir + "actions", "act_" + partName);
                        } else {
                            tryToDeleteOldArchive(lstArchives, bdcCacheDir + "elements", "elt_" + partName);
                        }
                        this.rightsWasUpdated = true;
                    }
                }
            }
        }
    }

    /**
     * Maps act, elt and ctx to the single actions, elements and contexts element of the document.
     * A tag that is absent or appears more than once is left out, so a lookup for that type
     * returns null.
     */
    private Map<String, Node> getAttachNodes(Document document) {

        Map<String, Node> lstAttachNodes = new HashMap();
        NodeList lstFltNodes = document.getElementsByTagName("actions");
        if (lstFltNodes != null && lstFltNodes.getLength() == 1) {
            lstAttachNodes.put("act", lstFltNodes.item(0));
        }

        lstFltNodes = document.getElementsByTagName("elements");
        if (lstFltNodes != null && lstFltNodes.getLength() == 1) {
            lstAttachNodes.put("elt", lstFltNodes.item(0));
        }

        lstFltNodes = document.getElementsByTagName("contexts");
        if (lstFltNodes != null && lstFltNodes.getLength() == 1) {
            lstAttachNodes.put("ctx", lstFltNodes.item(0));
        }

        return lstAttachNodes;
    }

    /**
     * Recursively removes duplicate or inconsistent archives before the cache is listed in the
     * request. Within one folder, archives are tracked by table name: a second file for the same
     * table is compared with the first through compareCacheData, and the outcome decides which
     * file stays. Each recursive call starts its own map, so files in different folders are never
     * compared.
     */
    private void checkCacheConsistency(File startFile, boolean fullWeb) {

        if (startFile.exists() && startFile.isDirectory()) {
            Map<String, ObjArchivesCacheData> scannedData = new HashMap();

            for (File cFile : startFile.listFiles(getConsistencyFilter())) {
                if (cFile.isFile()) {
                    Map<String, String> lstInfos = extractFileNameInfos(cFile.getName());

                    if (!lstInfos.isEmpty()) {

                        String bdcType = lstInfos.get(ARCH_TYPE);
                        String bdcTable = lstInfos.get("name");
                        String bdcRevision = lstInfos.get("revision");

                        ObjArchivesCacheData nTableData = new ObjArchivesCacheData(cFile, bdcRevision);

                        ObjArchivesCacheData pTableData = scannedData.get(bdcTable);

                        if (pTableData != null) {
                            ObjArchivesCacheData.ObjArchivesCacheDataStatus compareSatus = nTableData.compareCacheData(pTableData);

                            // INVALID deletes both files and forgets the table; OLDER deletes the
                            // previous file and tracks the new one in its place; NEWER deletes the
                            // new file. Any other status keeps both files on disk and keeps
                            // tracking the previous one.
                            switch (compareSatus) {
                                case INVALID:
                                    logger.debug("Suppression de données invalides liées à la table : " + bdcTable + " (" + pTableData.getDiskFile().getName() + " / " + nTableData.getDiskFile().getName() + ")");
                                    nTableData.deleteFile();
                                    pTableData.deleteFile();
                                    scannedData.remove(bdcTable);
                                    break;
                                case OLDER:
                                    pTableData.deleteFile();
                                    scannedData.put(bdcTable, nTableData);
                                    break;
                                case NEWER:
                                    nTableData.deleteFile();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // ctx archives are never tracked for comparison, and outside full-web
                            // mode they are deleted on sight. exportArchivesInCache also skips ctx
                            // files, so only ctx files from the current download reach parsing.
                            if (!bdcType.equals("ctx")) {
                                scannedData.put(bdcTable, nTableData);
                            } else if (!fullWeb) {
                                nTableData.deleteFile();
                            }
                        }

                    }
                } else {
                    checkCacheConsistency(cFile, fullWeb);
                }
            }
        }
    }

    /**
     * Adds one filter element per cached archive whose table is requested, under the section
     * matching its type, and records the file in archivesInfos so extractParseArchives parses it
     * together with the downloaded files. Each filter carries the name, revision and type taken
     * from the file name. Subfolders are scanned with the same document and table list. Returns
     * null when the document has no actions, elements or contexts section, and a missing start
     * folder is created instead of scanned.
     */
    private ObjArchivesInfos exportArchivesInCache(ObjArchivesInfos archivesInfos, File startFile, Collection<String> lstTableNames) {

        Map<String, Node> lstAttachNodes = getAttachNodes(archivesInfos.getDocument());

        if (!lstAttachNodes.isEmpty()) {

            if (startFile == null) {
                startFile = new File(A3DKnowledgeAdviserImpl.bdcCacheDir);
            }

            if (startFile.exists() && startFile.isDirectory()) {

                for (File cFile : startFile.listFiles(getConsistencyFilter())) {

                    if (cFile.isFile()) {
                        Map<String, String> lstInfos = extractFileNameInfos(cFile.getName());

                        boolean isArchiveUsable = (!lstInfos.isEmpty() && !lstInfos.get(ARCH_TYPE).equals("ctx"));

                        if (isArchiveUsable) {
                            boolean isAppendable = lstTableNames.contains(lstInfos.get("name"));

                            if (isAppendable) {
                                Element fileNode = archivesInfos.getDocument().createElement("filter");

                                for (Map.Entry<String, String> fileInfos : lstInfos.entrySet()) {
                                    fileNode.setAttribute(fileInfos.getKey(), fileInfos.getValue());
                                }

                                lstAttachNodes.get(lstInfos.get(ARCH_TYPE)).appendChild(fileNode);

                                archivesInfos.getLstFiles().add(cFile);
                            }
                        }
                    } else {
                        exportArchivesInCache(archivesInfos, cFile, lstTableNames);
                    }
                }
            } else if (!startFile.isFile()) {
                startFile.mkdir();
            }

            return archivesInfos;
        } else {
            return null;
        }
    }

    /**
     * Revision 0 marks a requested table that has no cached archive; cleanOldArchives deletes
     * nothing for such an entry.
     */
    private Document attachFilterNode(Document document, Node attachNode, String tableName) {


        Element filterNode = document.createElement("filter");
        filterNode.setAttribute("name", tableName);
        filterNode.setAttribute("revision", "0");

        attachNode.appendChild(filterNode);

        return document;
    }

    /**
     * Ensures each requested table appears in the section named attachNodeName: a table for which
     * the filter lookup returns null gets a revision-0 entry. Does nothing when that section is
     * missing or duplicated.
     */
    private Document completeDefaultSegments(Document document, String attachNodeName, Collection<String> lstTableNames) {

        Node attachNode = null;

        NodeList lstFltNodes = document.getElementsByTagName(attachNodeName);
        if (lstFltNodes != null && lstFltNodes.getLength() == 1) {
            attachNode = lstFltNodes.item(0);
        }

        if (attachNode != null) {

            for (String tableName : lstTableNames) {
                NodeList lstNodes = A3DXMLUtils.getAllMatchingElementsByAttributeFromParentNode(attachNode, "name", tableName, "filter");

                if (lstNodes == null) {

                    attachFilterNode(document, attachNode, tableName);
                }
            }
        }

        return document;
    }

    /**
     * Appends to rootNode the user and company identifiers when they are given, and a dataids
     * element set to 1 only when both are present. It then adds empty actions and elements
     * sections, which the later steps fill with filter entries; no contexts section is created
     * here.
     */
    private Document initiateKnowledgeBalises(Document document, Node rootNode, String usrId, String cmpId) {

        if (usrId != null) {
            Element usrNode = document.createElement("A3D_USER");
            usrNode.setTextContent(usrId);

            rootNode.appendChild(usrNode);
        }

        if (cmpId != null) {
            Element cmpNode = document.createElement("A3D_COMPANY");
            cmpNode.setTextContent(cmpId);

            rootNode.appendChild(cmpNode);
        }

        if (usrId != null && cmpId != null) {
            Element fstData = document.createElement("dataids");
            fstData.setTextContent("1");
            rootNode.appendChild(fstData);
        }

        Element actionsNode = document.createElement("actions");
        Element elementsNode = document.createElement("elements");

        rootNode.appendChild(actionsNode);
        rootNode.appendChild(elementsNode);

        return document;
    }

    /**
     * Builds a new document whose ROOT holds the identity and section elements. Returns null if
     * the XML builder cannot be created, and scanAndDownloadArchives then returns an empty map.
     */
    private Document initiateKnowledgeSegmentsDoc(String usrId, String cmpId) {

        Document document = null;
        try {

            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

            Element rootNode = document.createElement("ROOT");

            initiateKnowledgeBalises(document, rootNode, usrId, cmpId);

            document.appendChild(rootNode);

        } catch (Exception e) {
            logger.error("Erreur dans la construction du XML pour la récupération BDC", e);
        }

        return document;
    }

    /**
     * Fills an existing document under its first child, which must be the root element, with the
     * fixed identifiers BDCUSER and BDCCOMP used by the user-login and background loads.
     */
    private Document initiateKnowledgeSegmentsDoc(Document document) {

        return initiateKnowledgeBalises(document, document.getFirstChild(), "BDCUSER", "BDCCOMP");

    }

    /**
     * Loads a download answer into the core and then parses archive files. The action and element
     * children of the first node are parsed and added to the core directly. Its file value names a
     * zip of zips, and each inner zip is expanded into its own folder and then deleted. After
     * cleanOldArchives removes superseded revisions, new and cached files are grouped by prefix
     * and parsed by A3DKnowledgeThreadsManager, whose result becomes the return value. Any failure
     * returns false, and the cache lock is released on exit.
     */
    private boolean extractParseArchives(NodeList results, ObjArchivesInfos archivesInfos, Collection<String> lstTableNames, boolean joinIsNecessary, boolean fullWeb) {

        boolean res = true;
        File glbFile = null;

        try {

            Node fstNode = results.item(0);

            NodeList actionsNodeAvaible = ((Element) fstNode).getElementsByTagName("action");

            if (actionsNodeAvaible != null) {

                Collection<ObjAction> lstParsed = getCore().parseResultsOfActionQuery(actionsNodeAvaible, true);

                for (ObjAction cParsed : lstParsed) {
                    getCore().addAction(cParsed);
                }
            } else {
                logger.error("Les informations du groupe ACTIONS ROOT sont NULL !!!");
                res = false;
            }

            NodeList elementsNodeAvaible = ((Element) fstNode).getElementsByTagName("element");

            if (elementsNodeAvaible != null) {

                Collection<ObjElementContextuel> lstParsed = getCore().parseResultsOfEltCtxQuery(elementsNodeAvaible, true);

                for (ObjElementContextuel cParsed : lstParsed) {
                    getCore().addElementContextuel(cParsed);
                }
            } else {
                logger.error("Les informations du groupe ELEMENTS ROOT sont NULL !!!");
                res = false;
            }

            Map<Class<?>, Collection<File>> extFiles = new ConcurrentHashMap();

            Collection<File> completeLstFiles = new HashSet();

            if (res) {
                String globalFile = A3DXMLUtils.tryToGetValue(fstNode, "file");

                if (A3DStringUtils.stringNotNullOrEmpty(globalFile)) {

                    Collection<File> ensBdcFiles = new HashSet();

                    // Outside nomade and full-web modes the file name is relative to the document
                    // retrieval folder; otherwise it is used as given.
                    glbFile = !A3DUtils.isModeNomade() && !fullWeb ? new File(A3DSystemConstants.DIRRECUPDOC + globalFile) : new File(globalFile);

                    // Returning here still runs the finally block, so the lock is released.
                    if (!glbFile.exists()) {
                        logger.fatal("Le fichier des droits " + glbFile.getAbsolutePath() + " n'existe pas");
                        return false;
                    }

                    // The outer archive expands into the cache root, and each of its entries is
                    // itself a zip.
                    Collection<File> grpZip = A3DZipUtils.unZip(glbFile, bdcCacheDir);

                    Collection<File> fileSet;
                    for (File zipBdc : grpZip) {

                        try {
                            fileSet = A3DZipUtils.unZip(zipBdc, zipBdc.getAbsolutePath().replaceAll(zipBdc.getName(), ""));

                            if (fileSet == null) {
                                logger.fatal("L'archive ZIP " + zipBdc.getName() + " est invalide !");
                                res = false;
                                break;
                            } else {
                                ensBdcFiles.addAll(fileSet);
                                fileSet = null;
                            }
                        } catch (Exception e) {
                            logger.error("Erreur dans l'extraction ZIP de " + zipBdc, e);
                            res = false;
                        } finally {
                            // Each inner zip is deleted after its extraction whether or not it
                            // succeeded, so only the extracted XML stays in the cache.
                            zipBdc.delete();
                        }

                        // The first inner zip that fails stops the loop, and the zips after it are
                        // not extracted.
                        if (!res) {
                            break;
                        }
                    }
                    grpZip.clear();

                    // Old revisions are pruned only after every inner zip succeeded, so a partial
                    // download never deletes cached files.
                    if (res) {
                        cleanOldArchives(archivesInfos, ensBdcFiles);

                        completeLstFiles.addAll(ensBdcFiles);
                    }
                } else {
                    logger.debug("Aucun fichier de droits à extraire");
                }

            }


            if (res) {
                // The HashSet merges downloaded files with those recorded from the cache, so a
                // file listed by both is parsed once.
                completeLstFiles.addAll(archivesInfos.getLstFiles());
                // Files are grouped by an act, elt or ctx name prefix into sorted sets keyed by
                // the class of the parsed type; a file with none of these prefixes is dropped.
                for (File file : completeLstFiles) {

                    if (file.getName().startsWith("act")) {
                        Collection<File> lstFiles = extFiles.get(ObjAction.class);
                        if (lstFiles == null) {
                            lstFiles = new ConcurrentSkipListSet();
                            extFiles.put(ObjAction.class, lstFiles);
                        }

                        lstFiles.add(file);
                    } else if (file.getName().startsWith("elt")) {
                        Collection<File> lstFiles = extFiles.get(ObjElementContextuel.class);
                        if (lstFiles == null) {
                            lstFiles = new ConcurrentSkipListSet();
                            extFiles.put(ObjElementContextuel.class, lstFiles);
                        }

                        lstFiles.add(file);
                    } else if (file.getName().startsWith("ctx")) {
                        Collection<File> lstFiles = extFiles.get(ObjContext.class);
                        if (lstFiles == null) {
                            lstFiles = new ConcurrentSkipListSet();
                            extFiles.put(ObjContext.class, lstFiles);
                        }

                        lstFiles.add(file);
                    }
                }
                completeLstFiles.clear();


                A3DKnowledgeThreadsManager a3dKnowledgeThreadsManager = new A3DKnowledgeThreadsManager(extFiles);
                res = a3dKnowledgeThreadsManager.launchParsingWorkers();
            }

        } catch (Exception e) {
            logger.fatal("Erreur dans l'extractions des archives BDC", e);
            res = false;
        } finally {
            // In full-web mode the downloaded global archive is removed after use, and in every
            // mode the lock file is cleared.
            if (fullWeb && glbFile != null) {
                glbFile.delete();
            }
            this.toggleCacheFolderLock(false);

            A3DKnowledgeThreadsManager a3dKnowledgeThreadsManager = null;
        }

        return res;
    }

    /**
     * True only when a regular file named .lock sits directly in the folder; a folder that cannot
     * be listed counts as unlocked.
     */
    private boolean isLocked(File cacheFolder) {

        boolean res = false;

        File[] lstFiles = cacheFolder.listFiles();
        if (lstFiles != null) {
            for (File cFile : lstFiles) {
                if (cFile.isFile() && cFile.getName().equals(".lock")) {
                    res = true;

                    break;
                }
            }
        }

        return res;
    }

    /**
     * Writes or removes the .lock file in the cache root. Errors are only logged, so callers
     * cannot tell whether the lock changed.
     */
    protected void toggleCacheFolderLock(boolean locked) {

        File lckFile = new File(bdcCacheDir + A3DSystemConstants.SEPARATOR + ".lock");

        try {
            if (locked) {
                FileUtils.writeStringToFile(lckFile, "BDC LOCK");
            } else {
                if (lckFile.exists()) {
                    lckFile.delete();
                }
            }
        } catch (Exception e) {
            logger.error("Erreur lors de la gestion du lock file", e);
        }
    }

    /**
     * Runs a full load. A lock file in the cache makes it return LOCKED at once; otherwise it
     * takes the lock, except in full-web mode where it clears the lock. It then prunes and lists
     * the cache in the request document, adds revision-0 entries for requested tables missing from
     * it, fetches the answer and parses it. The map holds LOCKED, UNLOCKED with the answer, or
     * BDC_ERROR, and it is empty when no document was given or no answer came back.
     */
    private Map<A3DKnowledgeAdviser.A3DBDCLockState, NodeList> scanAndDownloadArchives(
            Document document,
            boolean fullWeb,
            boolean loginStep,
            Collection<String> lstTableNames,
            boolean joinIsNecessary,
            boolean backgroundProcess) {

        Map<A3DKnowledgeAdviser.A3DBDCLockState, NodeList> results = new HashMap();

        try {
            File cacheFolder = new File(bdcCacheDir);

            if (cacheFolder.exists() && isLocked(cacheFolder)) {
                results.put(A3DKnowledgeAdviser.A3DBDCLockState.LOCKED, null);
            } else {

                toggleCacheFolderLock(fullWeb ? false : true);

                ObjArchivesInfos archivesInfos = null;

                if (document != null) {
                    archivesInfos = new ObjArchivesInfos(document);

                    // Pruning runs before listing so that exportArchivesInCache records at most
                    // one archive per table in each folder.
                    checkCacheConsistency(cacheFolder, fullWeb);

                    if (A3DUtils.collectionNotNullOrEmpty(lstTableNames)) {
                        exportArchivesInCache(archivesInfos, cacheFolder, lstTableNames);
                    }
                }

                if (archivesInfos != null) {
                    if (A3DUtils.collectionNotNullOrEmpty(lstTableNames)) {
                        // Runs after the listing, so only tables that have no cached archive
                        // receive a revision-0 entry.
                        completeDefaultSegments(archivesInfos.getDocument(), "actions", lstTableNames);
                        completeDefaultSegments(archivesInfos.getDocument(), "elements", lstTableNames);
                    }
                }


                NodeList res;
                if (archivesInfos != null) {

                    // Full-web loads fetch into the cache root, while other loads go through the
                    // retrieval folder and pass loginStep. The adviser itself is handed to the
                    // data manager in both cases.
                    res = (fullWeb ? A3DKnowledgeDataManager.getUserCompressedKnowledgeForFullWeb(document, bdcCacheDir, this)
                            : A3DKnowledgeDataManager.getUserCompressedKnowledge(document,
                            loginStep,
                            A3DSystemConstants.DIRRECUPDOC,
                            this));

                    if (res != null) {
                        if (this.extractParseArchives(res, archivesInfos, lstTableNames, joinIsNecessary, fullWeb)) {
                            results.put(A3DKnowledgeAdviser.A3DBDCLockState.UNLOCKED, res);
                        } else {
                            results.put(A3DKnowledgeAdviser.A3DBDCLockState.BDC_ERROR, res);
                        }
                    } else {
                        // With no answer the lock is released. For a background refresh the
                        // scheduler is also stopped and dropped, ignoring any error, so a later
                        // getBDCDataScheduler call builds a new one.
                        toggleCacheFolderLock(false);
                        if (backgroundProcess) {
                            try {
                                this.getBDCDataScheduler().shutdownNow();
                            } catch (Exception e) {
                            } finally {
                                logger.info("Arrêt du processus de téléchargement des droits");
                                this.bdcDataScheduler = null;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Erreur dans la récupération / extraction des archives BDC", e);
            results.put(A3DKnowledgeAdviser.A3DBDCLockState.BDC_ERROR, null);
            toggleCacheFolderLock(false);
        }

        return results;
    }

    /**
     * Non-full-web form of the load.
     */
    private Map<A3DKnowledgeAdviser.A3DBDCLockState, NodeList> scanAndDownloadArchives(Document document, boolean loginStep, Collection<String> lstTableNames, boolean joinIsNecessary, boolean backgroundProcess) {

        return this.scanAndDownloadArchives(document, false, loginStep, lstTableNames, joinIsNecessary, backgroundProcess);
    }

    /**
     * Observer callback; it does nothing.
     */
    @Override
    public void update(Observable o, Object arg) {
    }

    /**
     * A real id needs an associated object that is neither of the two group markers BDC_SCH_ALL
     * and BDC_SCH_UNL.
     */
    @Override
    public boolean isValidRealId(ObjElementContextuel element) {

        return element.getAssociatedObject() != null && !element.getAssociatedObject().equals("BDC_SCH_ALL") && !element.getAssociatedObject().equals("BDC_SCH_UNL");
    }

    @Override
    public String getMainGroup() {
        return "BDC_SCH_ALL";
    }

    /**
     * Login hook with no effect in this class.
     */
    @Override
    public void launchUserLogin() {
        return;
    }

    /**
     * Login load: fills the caller's document with the fixed identifiers and requests the default
     * tables with loginStep set. It returns the raw result map so the caller can tell LOCKED from
     * BDC_ERROR.
     */
    @Override
    public Map<A3DKnowledgeAdviser.A3DBDCLockState, NodeList> launchUserBdcData(Document document) {
        return this.scanAndDownloadArchives(this.initiateKnowledgeSegmentsDoc(document), true, this.getLstDfltNames(), true, false);
    }

    @Override
    public boolean launchUserBdcDataForFullWeb(String usrId, String cmpId) {
        // Unless both identifiers are given, no request is built and the cache is not touched.
        boolean logValide = usrId != null && cmpId != null;

        // Returns true only when the archives were downloaded and parsed. A locked cache or a
        // failed load returns false.
        return (logValide
                ? this.scanAndDownloadArchives(this.initiateKnowledgeSegmentsDoc(usrId, cmpId), true, true, this.getLstDfltNames(), true, false).containsKey(A3DKnowledgeAdviser.A3DBDCLockState.UNLOCKED)
                : false);
    }

    /**
     * Anonymous module load: the document has no identity or dataids element, loginStep is off and
     * only the auxiliary tables are requested.
     */
    @Override
    public boolean launchModulesBdcData() {
        return this.scanAndDownloadArchives(this.initiateKnowledgeSegmentsDoc(null, null), false, this.getLstAuxNames(), false, false).containsKey(A3DKnowledgeAdviser.A3DBDCLockState.UNLOCKED);
    }

    /**
     * Reloads the default and auxiliary tables together, building the union in a new HashSet so
     * the shared name sets stay unchanged. With both identifiers the request carries user, company
     * and dataids; otherwise it is anonymous. Returns true only for UNLOCKED.
     */
    @Override
    public boolean reloadModulesBdcData(String usrId, String cmpId) {
        Collection<String> rldLst = new HashSet(this.getLstAuxNames());
        rldLst.addAll(this.getLstDfltNames());

        boolean logValide = usrId != null && cmpId != null;
        return (logValide
                ? this.scanAndDownloadArchives(this.initiateKnowledgeSegmentsDoc(usrId, cmpId), false, rldLst, false, false).containsKey(A3DKnowledgeAdviser.A3DBDCLockState.UNLOCKED)
                : this.scanAndDownloadArchives(this.initiateKnowledgeSegmentsDoc(null, null), false, rldLst, false, false).containsKey(A3DKnowledgeAdviser.A3DBDCLockState.UNLOCKED));
    }

    /**
     * Unfiltered lookup, memoised per user under NO_FILTER followed by the collection's string
     * form. The same elements in another order, or with another string form, therefore miss the
     * cache. The method is synchronized on the adviser, so these lookups run one at a time.
     */
    @Override
    public synchronized ObjCurrentContextInfos getPopulatedActions(A3DKnowledgeUserData userData, Collection<ObjElementContextuel> currentContextElt, Integer numberElmt) {

        ObjCurrentContextInfos fdInfo = null;

        fdInfo = userData.getBrainiacCache().getCacheInfoCtx("NO_FILTER" + currentContextElt, currentContextElt);

        if (fdInfo == null) {
            fdInfo = this.getBrainiac().matchActionByCurrentContext(userData, currentContextElt, null, false);

            userData.getBrainiacCache().addAllowedCtx("NO_FILTER" + currentContextElt, fdInfo);
        }

        return fdInfo;
    }

    /**
     * Filtered lookup keyed by the filter followed by the collection's string form: for filter GTP
     * and a collection printing [a], the key is GTP[a], and a null filter gives a key that starts
     * with null. When authElementsOnly is set, the cache is neither read nor written, so every
     * such call recomputes.
     */
    @Override
    public ObjCurrentContextInfos getPopulatedActions(A3DKnowledgeUserData userData, Collection<ObjElementContextuel> currentContextElt, String filter, Integer numberElmt, boolean authElementsOnly) {

        ObjCurrentContextInfos fdInfo = null;

        fdInfo = authElementsOnly ? null : userData.getBrainiacCache().getCacheInfoCtx(filter + currentContextElt, currentContextElt);
        if (fdInfo == null) {
            fdInfo = this.getBrainiac().matchActionByCurrentContext(userData, currentContextElt, filter, authElementsOnly);
            if (!authElementsOnly) {
                userData.getBrainiacCache().addAllowedCtx(filter + currentContextElt, fdInfo);
            }
        }

        return fdInfo;
    }

    /**
     * Computed by the core's context expansion instead of the brainiac matcher, and stored under a
     * CACHELESS prefix that keeps these results apart from other lookups for the same filter and
     * context.
     */
    @Override
    public ObjCurrentContextInfos getPopulatedActionsCacheLess(A3DKnowledgeUserData userData, Collection<ObjElementContextuel> currentContextElt, String filter, Integer numberElmt) {

        ObjCurrentContextInfos fdInfo = null;

        fdInfo = userData.getBrainiacCache().getCacheInfoCtx("CACHELESS" + filter + currentContextElt, currentContextElt);
        if (fdInfo == null) {
            fdInfo = this.getCore().expandActionsFromContext(currentContextElt, filter, numberElmt);
            userData.getBrainiacCache().addAllowedCtx("CACHELESS" + filter + currentContextElt, fdInfo);
        }

        return fdInfo;
    }

    /**
     * Builds the user's context from the elements and filter, then asks the brainiac for its
     * actions. When the core builds no context the method returns null and caches nothing, so the
     * next call tries again.
     */
    @Override
    public ObjCurrentContextInfos getStrictUserInfosCacheLess(A3DKnowledgeUserData userData, Collection<ObjElementContextuel> currentContextElt, String filter, Integer numberElmt) {

        ObjCurrentContextInfos fdInfo = null;

        fdInfo = userData.getBrainiacCache().getCacheInfoCtx("STRICT" + filter + currentContextElt, currentContextElt);
        if (fdInfo == null) {

            ObjContext usrCtx = this.getCore().getUserGeneratedContext(currentContextElt, filter);

            if (usrCtx != null) {
                fdInfo = this.getBrainiac().findActionsFromCtx(userData, new ObjCurrentContextInfos(currentContextElt, usrCtx), filter);
                userData.getBrainiacCache().addAllowedCtx("STRICT" + filter + currentContextElt, fdInfo);
            }
        }

        return fdInfo;
    }

    /**
     * Walks the core's action dictionary until it finds an action whose associated element has the
     * associated object filterTable.realId; for example, GTP_VIEW and 42 give GTP_VIEW.42. The
     * first match in the map's iteration order wins, and the result is null when nothing matches.
     */
    @Override
    public ObjAction getDesiredAction(String filterTable, String realId) {

        ObjAction res = null;

        String ccStg = filterTable + "." + realId;

        Iterator<ObjAction> itDicAct = this.getCore().getDictionnaireActions().values().iterator();

        boolean trouve = false;
        while (!trouve && itDicAct.hasNext()) {
            res = itDicAct.next();

            trouve = res.getAssociatedElement().getAssociatedObject().equals(ccStg);
        }

        return (trouve ? res : null);
    }

    /**
     * The single-filter and list forms pass a non-strict match with the last flag set; the
     * overloads that take strict pass it through with that flag cleared.
     */
    @Override
    public Collection<ObjAction> getDesiredActions(String filter) {
        return this.getBrainiac().matchActionsByFilteredElement(filter, false, true);

    }

    @Override
    public Collection<ObjAction> getDesiredActions(Collection<String> filters) {
        return this.getBrainiac().matchActionsByFilteredElement(filters, false, true);
    }

    @Override
    public Collection<ObjAction> getDesiredActions(Collection<String> filters, boolean strict) {
        return this.getBrainiac().matchActionsByFilteredElement(filters, strict, false);
    }

    @Override
    public Collection<ObjAction> getDesiredActions(String filter, boolean strict) {
        return this.getBrainiac().matchActionsByFilteredElement(filter, strict, false);
    }

    /**
     * Replaces the nomade cache folder with a copy of the current cache, then empties the user's
     * work folder named company_user and creates a temporary bdcknowledges*.zip in it for the
     * nomade manager. A failure in either step is only logged. If the work folder step fails, the
     * manager receives null.
     */
    @Override
    public File getNomadeUserRights(String cmpId, String usrId) {

        try {

            File cacheFolder = new File(A3DNOConstants.NO_BDCCACHE_FOLDER_PATH);

            if (cacheFolder.exists()) {
                FileUtils.deleteDirectory(cacheFolder);
            }

            FileUtils.copyDirectory(new File(bdcCacheDir), cacheFolder);


        } catch (Exception e) {

            logger.error("Erreur pendant la duplication du cache", e);
        }

        File ctxLightenFolder = null;
        try {
            File allDataFolder = new File(A3DKnowledgeNomadeConstants.WORK_FOLDER + cmpId + "_" + usrId);

            if (!allDataFolder.exists()) {
                allDataFolder.mkdirs();
            } else if (allDataFolder.exists()) {

                FileUtils.deleteDirectory(allDataFolder);
                allDataFolder.mkdirs();
            }

            ctxLightenFolder = File.createTempFile("bdcknowledges", ".zip", allDataFolder);
        } catch (Exception e) {

            logger.error("Erreur dans la gestion du répertoire utilisateur en mode nomade", e);
        }

        return A3DKnowledgeNomadeManager.getA3DKnowledgeNomadeManager().getNomadeUserRights(ctxLightenFolder);
    }

    /**
     * Ensures the user's work folder exists without clearing it. It names, without creating, the
     * company_user.vers file that the nomade manager uses together with the user's group element
     * ids.
     */
    @Override
    public File getNomadeVersions(A3DKnowledgeUserData userData, String cmpId, String usrId) {
        File bdcVersion = null;
        try {
            File allDataFolder = new File(A3DKnowledgeNomadeConstants.WORK_FOLDER + cmpId + "_" + usrId);

            if (!allDataFolder.exists()) {
                allDataFolder.mkdirs();
            }

            bdcVersion = new File(allDataFolder, cmpId + "_" + usrId + ".vers");
        } catch (Exception e) {

            logger.error("Erreur dans la gestion des versions en mode nomade", e);
        }

        return A3DKnowledgeNomadeManager.getA3DKnowledgeNomadeManager().getNomadeVersions(userData.getUserGroupEltIds(), bdcVersion);
    }

    /**
     * Returns false when the work folder or its company_user.vers file is missing; otherwise the
     * nomade manager compares that file with the user's group element ids.
     */
    @Override
    public boolean checkSyncVersions(A3DKnowledgeUserData userData, String cmpId, String usrId) {

        File allDataFolder = new File(A3DKnowledgeNomadeConstants.WORK_FOLDER + cmpId + "_" + usrId);

        if (!allDataFolder.exists()) {

            return false;
        }

        File versionFile = null;
        for (File cFile : allDataFolder.listFiles()) {

            if (cFile.getName().equals(cmpId + "_" + usrId + ".vers")) {

                versionFile = cFile;
                break;
            }
        }
        if (versionFile == null) {
            return false;
        }

        return A3DKnowledgeNomadeManager.getA3DKnowledgeNomadeManager().compareNomadeVersions(userData.getUserGroupEltIds(), versionFile);
    }

    /**
     * Creates a single-thread scheduler on first use or after scanAndDownloadArchives dropped it;
     * because it has one thread, refresh runs never overlap.
     */
    protected ScheduledExecutorService getBDCDataScheduler() {

        if (this.bdcDataScheduler == null) {
            this.bdcDataScheduler = Executors.newSingleThreadScheduledExecutor();
        }

        return this.bdcDataScheduler;
    }

    /**
     * Wraps the background load as a task for the scheduler.
     */
    private Runnable createCheckRunnable() {

        return new Runnable() {
            @Override
            public void run() {
                manageBdcDataDownload();
            }
        };

    }

    /**
     * Background refresh: clears any leftover lock, builds a ROOT document filled with the fixed
     * identifiers and loads all default and auxiliary tables in full-web mode as a background
     * process. The result map is not inspected and failures are only logged. The lock is cleared
     * again on exit, so a stale lock cannot keep later runs stuck on LOCKED.
     */
    private void manageBdcDataDownload() {
        A3DKnowledgeAdviserImpl.this.toggleCacheFolderLock(false);
        try {

            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

            Element rootElement = document.createElement("ROOT");

            document.appendChild(rootElement);

            this.initiateKnowledgeSegmentsDoc(document);

            Collection<String> allTypes = new HashSet(this.getLstDfltNames());
            allTypes.addAll(this.getLstAuxNames());

            this.scanAndDownloadArchives(document, true, false, allTypes, true, true);

            allTypes.clear();
        } catch (Exception e) {
            logger.fatal("Impossible d'initialiser le noyau de la BDC pour le serveur", e);
        } finally {
            A3DKnowledgeAdviserImpl.this.toggleCacheFolderLock(false);
        }
    }

    /**
     * Starts full-web server mode. The first lock clearing acts on the previous cache root; the
     * root then moves to a new folder under java.io.tmpdir named active3d plus a random UUID, so
     * each call starts from an empty cache. The refresh runs 10 seconds later and then every
     * CST_BDC_CHECK_DL seconds. Calling this again reuses the same scheduler and adds another
     * periodic task.
     */
    @Override
    public void initiateBDCForFullWeb() {

        A3DKnowledgeAdviserImpl.this.toggleCacheFolderLock(false);
        try {

            A3DKnowledgeAdviserImpl.bdcCacheDir = System.getProperty("java.io.tmpdir") + File.separator + "active3d" + UUID.randomUUID().toString() + A3DSystemConstants.SEPARATOR;

            this.getBDCDataScheduler().scheduleAtFixedRate(
                    this.createCheckRunnable(),
                    10,
                    A3DBDCConstants.CST_BDC_CHECK_DL,
                    TimeUnit.SECONDS);

        } catch (Exception e) {
            logger.fatal("Impossible d'initialiser le noyau de la BDC pour le serveur", e);
        } finally {
            A3DKnowledgeAdviserImpl.this.toggleCacheFolderLock(false);
        }
    }

    /**
     * Delegates the lookup of contextual elements by real id to the core.
     */
    @Override
    public Collection<ObjElementContextuel> getElementsContextuelsFromRealIds(String... strings) {
        return this.getCore().getElementsContextuelsFromRealIds(strings);
    }
}
