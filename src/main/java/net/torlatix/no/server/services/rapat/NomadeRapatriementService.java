package net.torlatix.no.server.services.rapat;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.no.core.manager.ConnectedManager;
import net.torlatix.no.facadeimpl.NomadeRapatriementImpl;
import net.torlatix.no.server.services.AbstractNomadeService;
import net.torlatix.no.utils.A3DNomadeFilesUtils;
import net.torlatix.no.utils.A3DNomadeUtils;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.constants.A3DNOConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <b>NomadeRapatriementService class.</b>
 */
public class NomadeRapatriementService extends AbstractNomadeService {

    /**
     * All script execution and inserts go through this one facade instance; each service instance
     * holds its own.
     */
    private final NomadeRapatriementImpl noRapatImp = new NomadeRapatriementImpl();
    /**
     * logger
     */
    protected static Logger logger = Logger.getLogger(AbstractNomadeService.class);
    /** index for url file naming */
    private static int fileNum = 1;

    /**
     * Fonction qui permet d'executer les scripts de cr'ation d'alias.
     *
     * @return vrai quand tout est ok
     */
    public boolean execAliasScript() {
        String dir = "net/torlatix/no/bdd/H2/Scripts_alias/";
        InputStream stream = null;
        String sql = null;
        // On execute le script de creation en sql
        for (String script : A3DNOConstants.SQL_SCRIPT_ALIAS) {
            stream = getClass().getClassLoader().getResourceAsStream(dir + script);
            sql = A3DFileUtils.readStream(stream);
            // The alias scripts are run with false as the second argument, while the creation
            // scripts pass true.
            if (!noRapatImp.rapatExecScript(sql, false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fonction qui permet d'executer les scripts de cr'ation de table.
     *
     * @return vrai quand tout est ok
     */
    public boolean execCreationScript() {
        String dir = "net/torlatix/no/bdd/H2/Scripts_creation/";
        InputStream stream = null;
        String sql = null;
        // On execute le script de creation en sql
        for (String script : A3DNOConstants.SQL_SCRIPT_CREATION) {
            stream = getClass().getClassLoader().getResourceAsStream(dir + script);
            sql = A3DFileUtils.readStream(stream);
            if (!noRapatImp.rapatExecScript(sql, true)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fonction pour ajouter les sequences dans la BDD Nomade.
     *
     * @param seqLst la liste des sequences
     * @return vrai quand tout est ok
     */
    public boolean rapatSequenceNomade(NodeList seqLst) {
        boolean cptSeqAdded = true;
        if (seqLst != null) {
            // on preleve chaque node a part
            for (Node currentNodeSeq = seqLst.item(0); currentNodeSeq != null; currentNodeSeq = currentNodeSeq.getNextSibling()) {
                // on rcupre les enfants SQL_TYPE_SEQUENCE
                NodeList listSeq = currentNodeSeq.getChildNodes();
                if (listSeq != null) {
                    // on preleve chaque node a part
                    for (Node currentNodeSchema = listSeq.item(0); currentNodeSchema != null; currentNodeSchema = currentNodeSchema.getNextSibling()) {
                        // on rcupre les enfants des enfants ROW
                        NodeList nodeListeRow = currentNodeSchema.getChildNodes();
                        if (nodeListeRow != null) {
                            // on rccupere les noms des colonnes et leurs valeurs
                            String seqName = nodeListeRow.item(0).getTextContent();
                            String startValue = nodeListeRow.item(1).getTextContent();
                            // on cree la table
                            cptSeqAdded = noRapatImp.rapatSeqCreate(seqName, startValue);
                            // Returns on the first failed sequence; sequences already created are
                            // kept.
                            if (!cptSeqAdded) {
                                return cptSeqAdded;
                            }
                        }
                    }
                }
            }
        }
        // Returns true for a null or empty list.
        return cptSeqAdded;
    }

    /**
     * Fonction pour parcourir la lstTableInfo
     * et inserer les donnees dans une table donnee
     * a chaque iteration.
     *
     * @param tablesContent nodelist a parcourir
     * @return nombre d'insertion.
     */
    public int rapatTableNomade(NodeList tablesContent) {
        int cptRowAdded = 0;
        if (tablesContent != null) {
            // on preleve chaque node a part
            for (Node currentTableInfo = tablesContent.item(0); currentTableInfo != null; currentTableInfo = currentTableInfo.getNextSibling()) {
                String tableName = currentTableInfo.getNodeName();
                // on rcupre le schema et les donnees
                NodeList listTableInfo = currentTableInfo.getChildNodes();
                if (listTableInfo != null) {
                    // on preleve chaque node a part
                    for (Node currentNodeInfo = listTableInfo.item(0); currentNodeInfo != null; currentNodeInfo = currentNodeInfo.getNextSibling()) {
                        // on rcupre les enfants des enfants ROW
                        NodeList listRowInfo = currentNodeInfo.getChildNodes();
                        if (listRowInfo != null) {
                            // on va traiter le cas ( 1 ROW )
                            // initialisation de la liste contenant les noms des colonnes
                            ArrayList<String> columnNames = new ArrayList<String>();
                            // initialisation de la liste contenant les valeurs colonnes
                            ArrayList<String> columnValues = new ArrayList<String>();
                            // A column is added only when its node has a child list, and its value
                            // is converted from the Oracle form to the H2 form using the column
                            // name.
                            for (Node currentNodeRowInfo = listRowInfo.item(0); currentNodeRowInfo != null; currentNodeRowInfo = currentNodeRowInfo.getNextSibling()) {
                                NodeList listColumnInfo = currentNodeRowInfo.getChildNodes();
                                if (listColumnInfo != null) {
                                    // on rccupere les noms des colonnes et leurs valeurs
                                    String columnName = currentNodeRowInfo.getNodeName();
                                    String columnValue = currentNodeRowInfo.getTextContent();
                                    // on rempli nos liste
                                    columnNames.add(columnName);
                                    columnValues.add(A3DNomadeUtils.TransformFieldsFromOracToH2(columnName, columnValue));
                                }
                            }
                            int isInsered = noRapatImp.rapatInsertColValue(tableName, columnNames, columnValues);
                            // A row that inserts nothing aborts the whole pass with -1, even after
                            // earlier rows were counted; the rows already inserted stay in the
                            // table.
                            if (isInsered == 0) {
                                return -1;
                            }
                            cptRowAdded += isInsered;
                        }
                    }
                }
            }
        }
        return cptRowAdded;
    }

    /**
     * Fonction pour ajouter les documents dans la table
     * NO_DOCUMENT_GED_RAPAT dans la BDD Nomade.
     *
     * @param gedDocumentContent la liste des documents ged
     * @return -1 si ca se passe mal et le nombre de documents ajoutes si ca se
     *         passe bien
     */
    public int rapatGedDocNomade(NodeList gedDocumentContent) {
        int cptRowAdded = 0;
        if (gedDocumentContent != null) {
            // on preleve chaque node a part
            for (Node currentTableInfo = gedDocumentContent.item(0); currentTableInfo != null; currentTableInfo = currentTableInfo.getNextSibling()) {
                NodeList listRowInfo = currentTableInfo.getChildNodes();
                if (listRowInfo != null) {
                    // Columns are read by index here, so every child node becomes a column, text
                    // nodes included.
                    int listColLength = listRowInfo.getLength();
                    // initialisation de la liste contenant les noms des colonnes
                    ArrayList<String> columnNames = new ArrayList<String>();
                    // initialisation de la liere contenant les valeurs colonnes
                    ArrayList<String> columnValues = new ArrayList<String>();
                    for (int i = 0; i < listColLength; i++) {
                        String columnName = listRowInfo.item(i).getNodeName();
                        String columnValue = listRowInfo.item(i).getTextContent();
                        // on rempli nos listes
                        columnNames.add(columnName);
                        columnValues.add(A3DNomadeUtils.TransformFieldsFromOracToH2(columnName, columnValue));
                    }
                    // on insere la ligne de la table
                    int isInsered = noRapatImp.rapatInsertGedDoc(columnNames, columnValues);
                    // The first row that inserts nothing makes the method return -1; the inserts
                    // done before it are kept.
                    if (isInsered == 0) {
                        return -1;
                    }
                    cptRowAdded += isInsered;
                }
            }
        }
        return cptRowAdded;
    }

    /**
     * fonction pour stocker les url fies sur le disque et dans la BDD.
     *
     * @param urlLst la liste des liens des fichiers
     * @return faux si ca se passe mal, vrai si ca se passe bien
     */
    public boolean rapatUrlFilesNomade(Collection<String> urlLst) {
        // on parcourt les url dans boucle afin d'ajouter les fichiers
        // dans la BDD
        if (urlLst != null && urlLst.size() != 0) {
            Iterator<String> urlIter = urlLst.iterator();
            // The do-while is safe here because the guard above ensures at least one element.
            do {
                String urlA3D = urlIter.next();
                String urlFileName = "URL_FILE_NO_" + fileNum + "."
                        + A3DNomadeFilesUtils.extractFileExt(urlA3D);
                String urlLocalPath = A3DNOConstants.NO_URL_FILES_FOLDER_PATH
                        + urlFileName;
                // The file is downloaded and its mapping row inserted before either result is
                // checked, so a mapping row can exist for a download that failed.
                boolean downloadStatus = ConnectedManager.getConnectedManager().downloadURLFile(
                        urlA3D, urlLocalPath);
                int insertStatus = noRapatImp.rapatInsertMapUrl(
                        String.valueOf(fileNum), urlFileName, urlLocalPath, urlA3D);
                if (!downloadStatus || insertStatus == 0) {
                    return false;
                }
                // The counter only moves on after success; after a failure the next call reuses
                // the same number and file name.
                fileNum++;
            } while (urlIter.hasNext());
        }
        return true;
    }

    /**
     * Fonction qui permet d'inserer tous les fichiers de visualisation
     * automatique dans la table mapping_visu_dyn_no ainsi que les documents GED
     * et les files URL en utilisant la map donnee en parametre.
     *
     * @param mappingDynamicVisualization la map contenant les informations de
     *            visualisation automatique des objets
     * @return -1 si ca se passe mal et le nombre de documents ajoutes si ca se
     *         passe bien
     */
    @SuppressWarnings("unchecked")
    public int rapatVisuDynaFilesNomade(Map<String, Collection<String>> mappingDynamicVisualization) {
        int cptRowAdded = 0;
        int isInsered = 0;
        Collection<String> docIdLst = new ArrayList<String>();
        Collection<String> urlLst = new ArrayList<String>();
        // A null map throws here; an empty map still goes on to fetch GED content for an empty id
        // list.
        Iterator<?> iterObj = mappingDynamicVisualization.entrySet().iterator();
        // on parcourt la HashMap et on recupere la cl correspond a l'objet
        // ainsi que la liste de ses fichiers joints
        while (iterObj.hasNext()) {
            Map.Entry<String, Collection<String>> pairs = (Map.Entry<String, Collection<String>>) iterObj
                    .next();
            String objId = pairs.getKey();
            Iterator<String> iterObjFiles = pairs.getValue().iterator();
            while (iterObjFiles.hasNext()) {
                String file = iterObjFiles.next();
                // on insere les informations dans la table
                if (file.contains("http://") || file.contains("https://")) {
                    urlLst.add(file);
                    isInsered = noRapatImp.rapatInsertMapVisDyn(objId, "", "", "", file, "url");
                } else {
                    isInsered = noRapatImp
                            .rapatInsertMapVisDyn(objId, file, "", "", "", "fichier");
                    docIdLst.add(file);
                }
                if (isInsered == 0) {
                    return -1;
                }
                cptRowAdded += isInsered;
            }
        }
        // on recupere les fichiers de la GED et les inserer dans la BDD
        int cptRowGedDoc = rapatGedDocNomade(ConnectedManager.getConnectedManager()
                .getGEDDocumentContent(docIdLst));
        if (cptRowGedDoc != -1) {
            cptRowAdded += cptRowGedDoc;
            // on recupere le nom du fichier depuis la GED
            Iterator<String> gedDocIter = docIdLst.iterator();
            while (gedDocIter.hasNext()) {
                String docId = gedDocIter.next();
                Response response = noRapatImp.getDocNameGED(docId);
                XMLElement xmlElement = (XMLElement) response.getElement("QueryNomade").getValue();
                // Only the first child row of the query result is read; an empty result makes
                // nextElement throw.
                XMLElement objElement = (XMLElement) xmlElement.enumerateChildren().nextElement();
                String fileName = A3DXMLUtils.getXMLElementValue(objElement, "ROW/DOCUMENT_NAME");
                // update de la table mapping_visu_dyn row GED
                if (noRapatImp.rapatUpdateMapVisDynGED(docId, fileName) == 0) {
                    return -1;
                }
            }
            // on traite les fichiers issus de url
            if (!rapatUrlFilesNomade(urlLst)) {
                return -1;
            }
            // on mettre a jour la table mapping_visu_dyn row URL
            Iterator<String> urlDocIter = urlLst.iterator();
            while (urlDocIter.hasNext()) {
                String urlId = urlDocIter.next();
                Response response = noRapatImp.getFromNoUrlMap(urlId);
                XMLElement xmlElement = (XMLElement) response.getElement("QueryNomade").getValue();
                XMLElement objElement = (XMLElement) xmlElement.enumerateChildren().nextElement();
                String fileName = A3DXMLUtils.getXMLElementValue(objElement, "ROW/URL_FILE_NAME");
                String fileLocalPath = A3DXMLUtils.getXMLElementValue(objElement,
                        "ROW/URL_LOCAL_PATH");
                if (noRapatImp.rapatUpdateMapVisDynURL(urlId, fileName, fileLocalPath) == 0) {
                    return -1;
                }
            }
        } else {
            return -1;
        }
        return cptRowAdded;
    }
}
