package net.torlatix.bdc.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.bdc.graphics.components.A3DBDCRightsCategorizedFltToolbar;
import net.torlatix.bdc.graphics.components.A3DRightsSectionPane;
import net.torlatix.bdc.graphics.components.event.A3DBDCRightsSummaryFltEvent;
import net.torlatix.bdc.objects.ObjSearchContextInfos;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.bdc.objects.derived.BDCCompany;
import net.torlatix.bdc.objects.derived.BDCProfil;
import net.torlatix.bdc.objects.derived.BDCUser;
import net.torlatix.bdc.objects.summary.ObjRightsCategory;
import net.torlatix.bdc.objects.summary.ObjRightsEltUntag;
import net.torlatix.bdc.objects.summary.ObjRightsSectionCategory;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Panel custom pour la présentation "triée" des listes sous forme de "pane" catégorisés.
 * 
 *         <p>
 *         Fenêtre: Panel
 */
public class A3DBDCRightsCategorizedSummary extends JPanel implements A3DBDCRightsSummaryFltEvent, Observer {

    private static final long serialVersionUID = 3447115610783884402L;

    private static final String CST_TYPE = "type";
    private static final String CST_CATEGORY = "category";
    private static final String CST_SECTION = "section";

    private Map<Class<?>, String> mapOfClassFilter;
    private Collection<String> collTables;
    private Map<String, Collection<ObjElementContextuel>> mapOfTabsElts;
    private Map<String, String> mapOfTabsType;
    private Map<String, Collection<ObjRightsCategory>> mapOfSectionClasses;
    private Collection<ObjRightsSectionCategory> mapOfSectionTitles;
    private Map<String, String> mapOfCleanFilters;

    private JTabbedPane summaryTabbedPaned;
    private A3DBDCRightsCategorizedFltToolbar a3dRightsCategorizedFltToolbar;

    private ObjElementContextuel eltFltInUse;
    private String stgFltInUse;
    private Document outputXml;
    protected Transformer outputTransformer;

    // Tableau de la nature des icones necessaires à l'affichage correcte du XML.
    private Map<String, String> xsltIcons;

    /**
     * Contruit une instance/panel/objet du résumer des contextes/droits/etc en total
     * @param collTables - Les tables génériques pouvant etre utilisées.
     * @param classFlt - Les classes (ident/object: Users, profils, obs/cont, actions) tel que on les verra dans les droits/req.
     * @param mapOfTabsType - Les types de table associes aux objects. Contitue les onglets.
     */
    public A3DBDCRightsCategorizedSummary(Collection<String> collTables, Map<Class<?>, String> classFlt, Map<String, String> mapOfTabsType, Map<String, Collection<ObjRightsCategory>> mapOfSectionClasses,
                                          Collection<ObjRightsSectionCategory> mapOfSectionTitles, Map<String, String> mapOfCleanFilters) {
        super();
        this.setCollTables(collTables);
        this.setMapOfClassFilter(classFlt);
        this.setMapOfTabsType(mapOfTabsType);
        this.setMapOfSectionClasses(mapOfSectionClasses);
        this.setMapOfSectionTitles(mapOfSectionTitles);
        this.setMapOfCleanFilters(mapOfCleanFilters);

        initiateXsltIcons();

        this.setLayout(new GridBagLayout());
        add(getA3dRightsCategorizedFltToolbar(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL,
                                                                                  GridBagConstraints.NORTH, 1.0, 0.0));
        add(getSummaryTabbedPaned(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0, 1.0));
    }

    /**
     * Recupere la liste des contextes standards businesses.
     * @param eltType - Le type d'element (onglet) de depart
     * @return Un tableau contenant des infos de contextes pour les differents elements.
     */
    private Map<String, Collection<ObjSearchContextInfos>> getUsrGeneratedContexts(String eltType) {
        Map<String, Collection<ObjSearchContextInfos>> mapInfos = new HashMap<>();

        // Si un filtre sur element est en cours on priorise.
        Collection<ObjElementContextuel> orglstElts = this.getMapOfTabsElts().get(eltType);
        Collection<ObjElementContextuel> lstElts = null;

        // Filtering on a single element applies only when that element is in this tab's list. If
        // the filtered element belongs to another tab, lstElts stays null and the tab shows no
        // contexts.
        if (orglstElts != null && eltFltInUse != null && orglstElts.contains(eltFltInUse)) {
            lstElts = new HashSet<>();
            lstElts.add(eltFltInUse);
        } else if (orglstElts != null && eltFltInUse == null) {
            lstElts = orglstElts; // Si on a une liste d'elements et aucun en cours de filtre. On prend tout.
        }
        // Raccourci si aucun element trouve on sort.
        if (lstElts != null && !this.getMapOfTabsElts().isEmpty()) {
            // Tableau commun des infos par contexte pour chaque elements...
            Collection<ObjSearchContextInfos> collSchCtn = new HashSet<>();
            // On va rechercher les droits associes à chaque item.
            for (ObjElementContextuel cElt : lstElts) {
                Collection<ObjElementContextuel> lElts = new HashSet<>();
                lElts.add(cElt);
                // Si le filtre/table n'a pas ete sélectionné on les prends toutes
                Collection<String> orglstTbls = this.getCollTables();
                Collection<String> lstTbls = null;
                if (orglstTbls != null && stgFltInUse != null && orglstTbls.contains(stgFltInUse)) {
                    lstTbls = new HashSet<>();
                    lstTbls.add(stgFltInUse);
                } else if (orglstTbls != null && stgFltInUse == null) {
                    lstTbls = orglstTbls; // Si on a une liste de tables/filters et aucun en cours de filtre. On prend tout.
                }

                // If stgFltInUse names a table that is not in collTables, lstTbls stays null and
                // this loop throws. Keep toolbar table values and collTables in step.
                for (String cFilter : lstTbls) {
                    ObjSearchContextInfos schCtn = new ObjSearchContextInfos(lElts, cFilter);
                    // The multipart flag is set once the tab has more than one element, even
                    // though each search carries a single element. With two profiles, every search
                    // is flagged, so row legends get the element list appended.
                    schCtn.setMultipartSearch(lstElts.size() > 1);
                    collSchCtn.add(schCtn);
                }

            }
            // Recherche des contextes standards pour les elements.
            collSchCtn = A3DKnowledgeFactory.getA3DKnowledgeFactory().getUserWideStandardContextsFromElts(collSchCtn);

            // Regroupe les contextes trouves par table filtre.
            for (ObjSearchContextInfos cCtn : collSchCtn) {
                Collection<ObjSearchContextInfos> lstAllCtx = mapInfos.get(cCtn.getTableFilter());
                if (lstAllCtx == null) {
                    lstAllCtx = new HashSet<>();
                    mapInfos.put(cCtn.getTableFilter(), lstAllCtx);
                }
                lstAllCtx.add(cCtn);
            }
        }
        return mapInfos;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof A3DXMLTreeNode) {
            this.updateInformations((A3DXMLTreeNode)arg);
        }

    }

    /* (non-Javadoc)
     * @see net.torlatix.bdc.graphics.components.event.A3DBDCRightsSummaryFltEvent#onFilterChanged(int, java.lang.Object)
     */
    @Override
    public void onFilterChanged(int type, Object value) {
        switch (type) {
            // Case 0 accepts either the combo's String or a section entry picked from the bullet
            // list. Both end up as a table name.
            case 0: // Table/table filtre
                // Si le filtre recu n'est pas le type string de toullist ALORS IL vient de la liste à puces (section)
                // On parcours sinon filtre actif.
                String filter = value instanceof String ? (String)value : ((ObjRightsSectionCategory)value).getTable();
                // "-- Tous --" is the toolbar's "all" entry. Mapping it to null turns off table
                // filtering in getUsrGeneratedContexts.
                stgFltInUse = filter.equals("-- Tous --") ? null : filter;
                break;
            case 1:
                // A String value here is the "all" choice and clears the element filter. Any other
                // value must be an ObjRightsEltUntag.
                eltFltInUse = value instanceof String ? null : ((ObjRightsEltUntag)value).getElement();
                break;
        }
        // The listener is detached while the UI is rebuilt so toolbar changes made during the
        // rebuild do not call back into onFilterChanged. It is reattached afterwards.
        this.getA3dRightsCategorizedFltToolbar().removeA3dFltEvent(); // Désactivation pour ne pas saturer de clean.
        launchUiCreation();
        this.getA3dRightsCategorizedFltToolbar().setA3dFltEvent(this);
    }

    /**
     * Replaces the whole root so each rebuild starts from an empty tree. This relies on the
     * document holding exactly one child, the "root" created in getOutputXml.
     */
    private void cleanDocument() {
        getOutputXml().removeChild(getOutputXml().getFirstChild());
        getOutputXml().appendChild(getOutputXml().createElement("root"));
    }

    private Element createXmlType(String typeName) {
        Element type = getOutputXml().createElement(CST_TYPE);
        type.setAttribute("name", typeName);
        // Type nodes hang directly under the single root element.
        getOutputXml().getFirstChild().appendChild(type);

        return type;
    }

    private Element createXmlCategory(Element typeNode, String sectionName) {
        Element type = getOutputXml().createElement(CST_CATEGORY);
        type.setAttribute("name", sectionName);
        typeNode.appendChild(type);

        return type;
    }

    private Element createXmlSection(Element category, String sectionName) {
        Element type = getOutputXml().createElement(CST_SECTION);
        type.setAttribute("name", sectionName);
        category.appendChild(type);

        return type;
    }

    private void initiateXsltIcons() {
        getXsltIcons().put("img_top", ImgResources.I_TOP_IDENTIFICATION);
    }

    /**
     * Methodes pour copier les ressources integrees dans le jar dans le "disk utilisateur" pour l'affichage.
     * @param jarPath le chemin dans le jar ou l on trouve le fichier
     * @param diskPath le chemin sur le systeme hote
     */
    private void copyBinaryRessource(String jarPath, String diskPath) {
        InputStream sourceFile = null;
        FileOutputStream destinationFile = null;
        try {
            sourceFile = getClass().getResourceAsStream(jarPath);
            destinationFile = new FileOutputStream(diskPath);
            int nbLecture;
            // 0x80000 bytes (512 KiB) are copied per read.
            byte[] buffer = new byte[0x80000];
            while ( (nbLecture = sourceFile.read(buffer)) != -1) {
                destinationFile.write(buffer, 0, nbLecture);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // If either stream is null because opening failed, this close throws
                // NullPointerException, which this catch does not handle.
                destinationFile.close();
                sourceFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Methodes pour extraire le nom de fichier contenu dans un string representant un chemin absolu.
     * @param absolutePath - Le chemin absolu
     * @return  Le nom de fichier si pas d'erreur.
     */
    private String extractFileName(String absolutePath) {
        try {
            File tmpFile = new File(absolutePath);

            return tmpFile.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Methodes pour copier les ressources integrees dans le jar dans le "disk utilisateur".
     * @param jarPath le chemin dans le jar ou l on trouve le fichier
     * @param diskPath le chemin sur le systeme hote
     */
    private void copyRessource(String jarPath, String diskPath) {
        try {
            // Text resources are copied line by line with the platform default charset and line
            // separator.
            BufferedReader dataBuff = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream(jarPath)));
            File resFile = new File(diskPath);
            resFile.createNewFile();
            FileWriter writerFile = new FileWriter(resFile);
            BufferedWriter buff = new BufferedWriter(writerFile);
            String CurrentLine;
            // ready() can return false before end of stream. The loop relies on the resource being
            // fully buffered.
            while (dataBuff.ready()) {
                CurrentLine = dataBuff.readLine();
                buff.write(CurrentLine);
                buff.newLine();
            }
            buff.close();
            dataBuff.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Genere une page html a partir de plusieurs sources.
     * 1. Un XML
     * 2. Une feuille de style
     *
     */
    public void outputHtmlUsrSummary() {
        try {
            File defaultPath = null;
            if (DeskTopFrame.getLastChoosenDirPath() != null) {
                defaultPath = new File((DeskTopFrame.getLastChoosenDirPath()));
            } else {
                defaultPath = new File(System.getProperty("user.home"));
            }
            JFileChooser saveDlg = new JFileChooser(defaultPath) {
                private static final long serialVersionUID = 3020256404985845398L;

                @Override
                public void approveSelection() {
                    // On HOOK la methodes approve selection ajouter la possibilité de
                    // custom l'erreur si le fichier existe déjâ...
                    File f = getSelectedFile();
                    // Checks the name with the extension the save step will add, so the overwrite
                    // prompt applies to the file that is actually written.
                    if (!f.getName().endsWith(".html") && !f.getName().endsWith(".htm")) {
                        f = new File(f.getAbsolutePath() + ".html");
                    }
                    if (f.exists() && getDialogType() == JFileChooser.SAVE_DIALOG) {
                        int result = JOptionPane.showConfirmDialog(this, "Le fichier \"" + f.getName() + "\" existe déjà.\n Voulez-vous le remplacer?", "Confirmer l'enregistrement",
                                                                   JOptionPane.YES_NO_CANCEL_OPTION);
                        switch (result) {
                            case JOptionPane.YES_OPTION:
                                // YES overwrites. NO keeps the dialog open. CANCEL closes it
                                // without saving.
                                super.approveSelection();
                                return;
                            case JOptionPane.NO_OPTION:
                            case JOptionPane.CLOSED_OPTION:
                                return;
                            case JOptionPane.CANCEL_OPTION:
                                cancelSelection();
                                return;
                        }
                    }
                    super.approveSelection();
                }
            };

            // Limitation au format HTM/HTML
            FileFilter imagef = new HtmlFilter();
            saveDlg.setFileFilter(imagef);

            saveDlg.setFileSelectionMode(JFileChooser.FILES_ONLY);

            int returnVal = saveDlg.showSaveDialog(this);

            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File selectedFile = saveDlg.getSelectedFile();

                // Ajout de l'extension ".html" si aucun suffixe html/htm est trouvé.
                if (!selectedFile.getName().endsWith(".html") && !selectedFile.getName().endsWith(".htm")) {
                    // Repeats the suffix rule because getSelectedFile returns the name without the
                    // added ".html".
                    selectedFile = new File(selectedFile.getAbsolutePath() + ".html");
                }
                String rootPath = selectedFile.getParent();
                String relResPath = "img";

                // Sauvegarde du chemin pour la prochaine fois.
                DeskTopFrame.setLastChoosenDirPath(rootPath);

                // Positionnement des chemins ressources (images)
                setOutputTransformerProperties(this.getOutputTransformer(), relResPath + File.separator);

                // Creation du sous répertoire de ressources. (s'il n'existe pas)...
                File resFld = new File(selectedFile.getParent() + File.separator + relResPath);
                if (!resFld.exists()) {
                    resFld.mkdirs();
                }

                // Copie des fichiers ressources utilises pour visualiser.
                copyRessource(ImgResources.cssOutputGestionDesDroits, rootPath + File.separator + (String)this.getOutputTransformer().getParameter("css_file"));

                // On boucle sur les icones pour les y ajouter. Que ce soit les puces du summary ou pas.
                for (Map.Entry<String, String> xsltEntries : this.getXsltIcons().entrySet()) {
                    copyBinaryRessource(xsltEntries.getValue(), rootPath + File.separator + (String)this.getOutputTransformer().getParameter(xsltEntries.getKey()));
                }

                // Transforme le XML en page html...

                Source source = new DOMSource(getOutputXml());
                StringWriter writer = new StringWriter();
                StreamResult result = new StreamResult(writer);
                this.getOutputTransformer().transform(source, result);

                writer.flush();
                writer.close();
                String htmlString = writer.toString();

                // Enregistrement de la page.
                BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(selectedFile));

                // The page is written as UTF-8 bytes. The XSLT output method is html.
                outputStream.write(htmlString.getBytes("UTF-8"));

                outputStream.flush();
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recupere l instance Transformer, Si elle est null elle est creee a la volee.
     * @return L instance de l objet transformer.
     */
    private Transformer getOutputTransformer() {
        if (this.outputTransformer == null) {
            try {
                // The transformer is built lazily from the bundled XSLT. If building fails, null
                // is returned and the callers throw.
                outputTransformer =
                        TransformerFactory.newInstance().newTransformer(new StreamSource(this.getClass().getResource(ImgResources.htmlXSLTOutputResumeContextes).toString()));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return outputTransformer;
    }

    /**
     * Positionne les bonnes options de configuration avant la validation.
     * @param cTransformer - Le transformer de xslt.
     * @param destPath - Chemin des ressources relatives utilisees.
     */
    private void setOutputTransformerProperties(Transformer cTransformer, String destPath) {
        cTransformer.setOutputProperty(OutputKeys.METHOD, "html");
        cTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // Xalan-specific indent width. Other processors ignore this unknown property.
        cTransformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");

        for (Map.Entry<String, String> xsltEntries : this.getXsltIcons().entrySet()) {
            // Only the file name of each resource is kept, and destPath prefixes it to form a
            // relative link.
            String imgName = this.extractFileName(this.getClass().getResource(xsltEntries.getValue()).toString());
            if (imgName != null) {
                cTransformer.setParameter(xsltEntries.getKey(), destPath + imgName);
            }
        }
        // Ajout de la feuille css.
        String cssName = this.extractFileName(this.getClass().getResource(ImgResources.cssOutputGestionDesDroits).toString());
        if (cssName != null) {
            cTransformer.setParameter("css_file", destPath + cssName);
        }
    }

    /**
     * Met à jour les informations des element.
     * Cree l'arborescence des elements pour laquelles les droits sont recherchess.
     * @param cNode - Le noeud de reference
     */
    public void updateInformations(A3DXMLTreeNode cNode) {

        // Detached for the whole refresh and reattached at the end, after launchUiCreation.
        this.getA3dRightsCategorizedFltToolbar().removeA3dFltEvent(); // Désactivation pour ne pas saturer de clean.

        // Cathegorie Gestion des droits-> Correspond à chercher les droits de la cible et/ou de son ascendant
        // DEPUIS les profils...

        // Nettoyage complet du document
        cleanDocument();

        boolean profilPossible = false;
        boolean isuser = false;
        ObjAction currentAction = null; // Element personnel dans tous les cas si l'action existe...
        ObjAction fatherAction = null;

        // Element lists and toolbar element entries are rebuilt from scratch for each selected
        // node.
        this.getMapOfTabsElts().clear();
        this.getA3dRightsCategorizedFltToolbar().resetEltData();

        ObjGenericItemObsCont ctnChild = cNode.getUserData();

        if (ctnChild != null) {
            // Recherche de l'element de base...
            currentAction = (ObjAction)ctnChild.getMatchedObject();

            // Regarde si on a dejâ un tableau de donnees pour l action.
            Collection<ObjElementContextuel> lstAct = this.getMapOfTabsElts().get(getMapOfClassFilter().get(ctnChild.getMatchedClass()));

            // Initialisation du tableau: il va recevoir les lignes de contextes.
            if (lstAct == null) {
                lstAct = new HashSet<ObjElementContextuel>();
                this.getMapOfTabsElts().put(getMapOfClassFilter().get(ctnChild.getMatchedClass()), lstAct);
            }
            lstAct.add(currentAction.getAssociatedElement());
            getA3dRightsCategorizedFltToolbar().addEltData(currentAction.getAssociatedElement(), this.getMapOfCleanFilters());
            // Only users pull in their parent's action. Both users and companies allow profiles.
            isuser = ctnChild.getMatchedClass().equals(BDCUser.class);

            profilPossible = isuser || ctnChild.getMatchedClass().equals(BDCCompany.class);

            // Controle de l'existence du profil/fonction AVANT... SI c'est
            // un utilisateur ! car ce controle n'est possible que sur elements/objects.
            // Si un utilisateur a une action on peut ajouter le profil...

            if (isuser) {

                // Recherche Profil de l'utilisateur...
                A3DXMLTreeNode parentNode = (A3DXMLTreeNode)cNode.getParent();

                if (parentNode != null) {

                    ObjGenericItemObsCont ctnParent = (parentNode.getUserData());

                    if (ctnParent != null) {
                        // Si on n a pas déjâ d'inserer l'activité parent.
                        fatherAction = (ObjAction)ctnParent.getMatchedObject();

                        Collection<ObjElementContextuel> lstActPere = this.getMapOfTabsElts().get(getMapOfClassFilter().get(ctnParent.getMatchedClass()));

                        if (lstActPere == null) {
                            lstActPere = new HashSet<ObjElementContextuel>();
                            this.getMapOfTabsElts().put(getMapOfClassFilter().get(ctnParent.getMatchedClass()), lstActPere);
                        }
                        lstActPere.add(fatherAction.getAssociatedElement());
                        getA3dRightsCategorizedFltToolbar().addEltData(fatherAction.getAssociatedElement(), this.getMapOfCleanFilters());
                    }
                }
            }
            // Alimentation du profil si possible...
            if (currentAction != null && profilPossible) {
                // The profile set merges positive elements from the current action and, for a
                // user, from the parent action. Duplicates collapse in the HashSet.
                Collection<ObjElementContextuel> lstProfilsElts = new HashSet<ObjElementContextuel>(currentAction.getAssociatedPositiveElt());
                if (fatherAction != null) {
                    lstProfilsElts.addAll(fatherAction.getAssociatedPositiveElt());
                }
                // Replaces any earlier profile list under the profile tab key.
                this.getMapOfTabsElts().put(getMapOfClassFilter().get(BDCProfil.class), lstProfilsElts);
                this.getA3dRightsCategorizedFltToolbar().loadEltsData(lstProfilsElts, this.getMapOfCleanFilters());
            }
        }

        launchUiCreation();
        this.getA3dRightsCategorizedFltToolbar().setA3dFltEvent(this);
    }

    /**
     * Recree l'interface à zero.
     */
    public void launchUiCreation() {
        // Preparation des tables choisies en utilisant les elements objets
        // Obtenus par l arborescences.

        // Creation de la page de frontal
        getSummaryTabbedPaned().removeAll();
        cleanDocument();

        //
        // Creation des tables de la page.
        //
        for (Map.Entry<String, String> tEntry : this.getMapOfTabsType().entrySet()) {
            String valueTab = tEntry.getValue();
            // A tab value of "icon@Label" shows an icon with the label as its tooltip. With no
            // "@", index is -1, so substring(0) keeps the whole value as both title and XML name.
            int index = valueTab.indexOf("@");
            String beautValueTab = tEntry.getValue().substring(index + 1);

            // The XML type node is created before the tab's panel because createTabbedPanel
            // appends categories and sections under it.
            Element typeNode = createXmlType(beautValueTab);

            JScrollPane scrollPane = createTabbedPanel(typeNode, tEntry.getKey(), this.getMapOfSectionClasses());

            if (index < 0) {
                getSummaryTabbedPaned().addTab(tEntry.getValue(), scrollPane);
            } else {
                getSummaryTabbedPaned().addTab(null, ImgResources.getImageIcon(tEntry.getValue().substring(0, index)), scrollPane, beautValueTab);
            }
        }
    }

    private JLabel createSectionTitleLabel(String table) {
        String sectionTitle = null;
        boolean trouve = false;
        Iterator<ObjRightsSectionCategory> itSec = this.getMapOfSectionTitles().iterator();
        // Stops at the first section whose table matches.
        while (!trouve && itSec.hasNext()) {
            ObjRightsSectionCategory section = itSec.next();
            if (section.getTable().equals(table)) {
                trouve = true;
                sectionTitle = section.getLegend();
            }
        }

        // Shown when no ObjRightsSectionCategory matches the table.
        sectionTitle = sectionTitle != null ? sectionTitle : "Aucun titre pour la section";

        JLabel titleLabel = new JLabel(sectionTitle);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 12f));
        titleLabel.setOpaque(true);
        titleLabel.setBackground(new Color(47, 95, 159));
        titleLabel.setForeground(Color.white);
        titleLabel.setBorder(BorderFactory.createLineBorder(Color.white));
        return titleLabel;
    }

    private JLabel createEmptyRightsLabel() {
        // Creation du label de cathegorie.
        JLabel titleLabel = new JLabel("Aucun droit paramétré ou un filtre est en cours d'utilisation");
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 16f));
        titleLabel.setIcon(ImgResources.getImageIcon(ImgResources.I_INFORMATION_32x32));
        titleLabel.setOpaque(true);
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setBackground(Color.white);
        titleLabel.setForeground(Color.red);
        titleLabel.setBorder(BorderFactory.createLineBorder(Color.red));
        return titleLabel;
    }

    /**
     * Methodes pour nettoyer la valeur/legende.
     * @param value - Le texte en question.
     * @return La valeur/legende nettoyée.
     */
    private String cleanValueName(String value) {
        // Keys are regular expressions passed to replaceAll, so metacharacters in the keys take
        // effect. Replacements run in map iteration order.
        for (Map.Entry<String, String> repFlt : this.getMapOfCleanFilters().entrySet()) {
            value = value.replaceAll(repFlt.getKey(), repFlt.getValue());
        }
        return value;
    }

    /**
     * Methodes pour creer le panel de defilement renfermé les sections/panneaux de droits...
     * @param typeNode - Le noeud de type en question.
     * @param tableFilter - Le filtre de true d'element coté serveur.
     * @param secClasses - La liste des parties...
     * @return  L instance du scrollpane pour les sections/panneaux.
     */
    private JScrollPane createTabbedPanel(Element typeNode, String tableFilter, Map<String, Collection<ObjRightsCategory>> secClasses) {
        JScrollPane scrollPane = new JScrollPane();
        JPanel panel = new JPanel();
        A3DRightsSectionPane sectionpane;
        panel.setLayout(new GridBagLayout());
        int cpt = 0;
        JLabel categoryLabel;
        Element categoryNode;
        // -- Les tables -- Les tables -- Les tables -- Les tables ---
        // Si un filtre a ete sélectionné on limite le nombre à ce filtre.
        // --------------------------------------------------------------------------------------------------------------------
        Map<String, Collection<ObjSearchContextInfos>> mapInfos = getUsrGeneratedContexts(tableFilter);
        for (Map.Entry<String, Collection<ObjRightsCategory>> cEntry : secClasses.entrySet()) {
            Collection<ObjSearchContextInfos> lstSearchCtx = mapInfos.get(cEntry.getKey());
            // A table is listed only when it has at least one context and at least one category
            // that yields a non-null section.
            if (lstSearchCtx != null && !lstSearchCtx.isEmpty()) {
                Collection<ObjRightsCategory> lstCatgeory = cEntry.getValue();

                // Sera rempli uniquement si un element (catgorie) possede au moins une ligne.
                Map<ObjRightsCategory, List<A3DRightsSectionPane>> mapCatSectionPane = new HashMap<>();

                for (ObjSearchContextInfos cCtn : lstSearchCtx) {
                    for (ObjRightsCategory cCat : lstCatgeory) {
                        sectionpane =
                                createRightsSection(panel,
                                                    cCtn.isMultipartSearch() ? cCat.getRowLegend() + " " + cleanValueName(cCtn.getLstElts().toString()) : cCat.getRowLegend(),
                                                    cEntry.getKey(), cCtn.getFoundCtx(), cCat.getLstFltKeep(), cCtn.getLstElts().size());
                        if (sectionpane != null) {
                            List<A3DRightsSectionPane> lstPanes = mapCatSectionPane.get(cCat);
                            if (lstPanes == null) {
                                lstPanes = new ArrayList<>();
                                mapCatSectionPane.put(cCat, lstPanes);
                            }
                            lstPanes.add(sectionpane);
                        }
                    }
                }
                // The category label and XML category are created only after a section exists.
                // This keeps empty categories out of both the panel and the HTML.
                if (!mapCatSectionPane.isEmpty()) {
                    // Creation du label de cathegorie.
                    categoryLabel = createSectionTitleLabel(cEntry.getKey());
                    panel.add(categoryLabel, A3DUtils.createGridBagConstraint(0, cpt, 10, 1, 5, 1, GridBagConstraints.HORIZONTAL, 1.0, 0.0));
                    cpt++;
                    categoryNode = createXmlCategory(typeNode, categoryLabel.getText());

                    for (List<A3DRightsSectionPane> cPaneEntry : mapCatSectionPane.values()) {
                        for (A3DRightsSectionPane cPane : cPaneEntry) {
                            // Each section gets its own XML node named after its info label before
                            // generateXmlSection fills it.
                            Element sectionNode = createXmlSection(categoryNode, cPane.getInfoLabel().getText());
                            cPane.setAttachmentNode(sectionNode);
                            cPane.generateXmlSection();
                            // Bottom inset becomes 5 once the running row counter cpt reaches
                            // secClasses.size() - 1. The counter counts rows, not categories, so
                            // the rule compares rows against the number of categories.
                            panel.add(cPane, A3DUtils.createGridBagConstraint(0, cpt, 5, 10, cpt < (secClasses.size() - 1) ? 0 : 5, 1, GridBagConstraints.HORIZONTAL, 1.0, 0.0));
                            cpt++;
                        }
                    }
                }
            }
        }
        // --------------------------------------------------------------------------------------------------------------------

        if (panel.getComponentCount() <= 0) {
            // Creation du label de cathegorie.
            JLabel titleLabel = createEmptyRightsLabel();
            panel.add(titleLabel, A3DUtils.createGridBagConstraint(0, cpt, 50, 20, 50, 20, GridBagConstraints.HORIZONTAL, 1.0, 0.0));
            cpt++;
        }
        // Trailing glue with weighty 1.0 takes the spare height so the rows stay packed at the
        // top.
        panel.add(Box.createGlue(), new GridBagConstraints(0, cpt, 1, 1, 0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        scrollPane.setViewportView(panel);
        return scrollPane;
    }

    /**
     * Methodes pour creer la section/panneau de droits.
     * @param panel - Le panel parent.
     * @param sectionName - Nom de la section celon la requête.
     * @param tableFilter - La table correspondante à la section.
     * @param ctxInfos - Les contextes contenant les droits de l'objet.
     * @param fltClasses - Les classes à filtrer... Si Aucune table ne correspond.
     * @param nbEltsUsed - Le nombre d'elements concernes par cet affichage qui sont utilises.
     * @return L instance de la section si trouves. Sinon null (droits).
     */
    private A3DRightsSectionPane createRightsSection(JPanel panel, String sectionName, String tableFilter, Collection<ObjContext> ctxInfos, Collection<String> fltClasses, int nbEltsUsed) {
        A3DRightsSectionPane section = new A3DRightsSectionPane(panel, sectionName, tableFilter, getMapOfCleanFilters());

        if (ctxInfos != null) {
            // Tri des contextes selon les classes filtres.
            List<ObjContext> lstMatchedCtx = new ArrayList<ObjContext>();
            List<ObjContext> lstUnmatchedCtx = new ArrayList<ObjContext>();
            for (ObjContext cCtx : ctxInfos) {
                if (fltClasses != null && !fltClasses.isEmpty()) {
                    // Only contexts with exactly nbEltsUsed plus fltClasses.size() associated
                    // elements are checked. For example, 1 element used and 2 filter classes
                    // requires 3 associated elements. Any other size drops the context from both
                    // lists.
                    if ((cCtx.getAssociatedElements().size() - nbEltsUsed) == fltClasses.size()) { // Si l'usage est multiple on peut avoir un reste à 0... sans soucis.
                        int cptMt = 0;
                        for (ObjElementContextuel cElt : cCtx.getAssociatedElements()) {
                            for (String cFlt : fltClasses) {
                                // A match is an exact radical or the radical followed by
                                // ".property". Each (element, filter) pair counts, so one element
                                // matching two filters counts twice.
                                if (cElt.getAssociatedObject().equals(cFlt) // radical seul (sans "." )
                                    || cElt.getAssociatedObject().startsWith(cFlt + ".")) { // radical + propriété.
                                    cptMt++;
                                }
                            }
                        }
                        // The context is kept when the total number of matches equals the number
                        // of filter classes.
                        if (cptMt == fltClasses.size()) {
                            lstMatchedCtx.add(cCtx);
                        } else {
                            lstUnmatchedCtx.add(cCtx);
                        }
                    }
                } else {
                    // With no filter classes every context is kept.
                    lstMatchedCtx.add(cCtx);
                }
            }

            section.loadTableData(lstMatchedCtx);
            // Returns null when nothing matched, so the caller skips this category row. When
            // ctxInfos is null the empty section is returned as is.
            if (lstMatchedCtx.isEmpty()) {
                section = null;
            }
        }
        return section;
    }

    /**
     * @return the outputXml
     */
    private Document getOutputXml() {
        if (outputXml == null) {
            try {
                outputXml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                outputXml.appendChild(outputXml.createElement("root"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return outputXml;
    }

    /**
     * @return the xsltIcons
     */
    private Map<String, String> getXsltIcons() {
        if (xsltIcons == null) {
            xsltIcons = new HashMap<String, String>();
        }
        return xsltIcons;
    }

    /**
     * @return the summaryTabbedPaned
     */
    private JTabbedPane getSummaryTabbedPaned() {
        if (summaryTabbedPaned == null) {
            // Tabs are placed on the left side.
            summaryTabbedPaned = new JTabbedPane((SwingConstants.LEFT));
        }
        return summaryTabbedPaned;
    }

    /**
     * @return the a3dRightsCategorizedFltToolbar
     */
    public A3DBDCRightsCategorizedFltToolbar getA3dRightsCategorizedFltToolbar() {
        if (a3dRightsCategorizedFltToolbar == null) {
            a3dRightsCategorizedFltToolbar = new A3DBDCRightsCategorizedFltToolbar();
            // The toolbar is created lazily, which needs mapOfSectionTitles to be set first. The
            // constructor sets it before adding the toolbar.
            a3dRightsCategorizedFltToolbar.loadTablesData(this.getMapOfSectionTitles());
        }
        return a3dRightsCategorizedFltToolbar;
    }

    /**
     * @return the collTables
     */
    private Collection<String> getCollTables() {
        if (collTables == null) {
            collTables = new HashSet<>();
        }
        return collTables;
    }

    /**
     * @return the mapOfClassFilter
     */
    private Map<Class<?>, String> getMapOfClassFilter() {
        if (mapOfClassFilter == null) {
            mapOfClassFilter = new HashMap<>();
        }
        return mapOfClassFilter;
    }

    /**
     * @return the mapOfTabsType
     */
    private Map<String, String> getMapOfTabsType() {
        if (mapOfTabsType == null) {
            mapOfTabsType = new HashMap<String, String>();
        }
        return mapOfTabsType;
    }

    /**
     * @return the mapOfTabsElts
     */
    private Map<String, Collection<ObjElementContextuel>> getMapOfTabsElts() {
        if (mapOfTabsElts == null) {
            mapOfTabsElts = new HashMap<String, Collection<ObjElementContextuel>>();
        }
        return mapOfTabsElts;
    }

    /**
     * @return the mapOfSectionClasses
     */
    private Map<String, Collection<ObjRightsCategory>> getMapOfSectionClasses() {
        if (mapOfSectionClasses == null) {
            mapOfSectionClasses = new HashMap<String, Collection<ObjRightsCategory>>();
        }
        return mapOfSectionClasses;
    }

    /**
     * @return the mapOfSectionTitles
     */
    private Collection<ObjRightsSectionCategory> getMapOfSectionTitles() {
        // There is no lazy default here, so null title or clean-filter collections fail where they
        // are used.
        return mapOfSectionTitles;
    }

    public class HtmlFilter extends javax.swing.filechooser.FileFilter {

        @Override
        public boolean accept(File f) {
            // Directories are accepted so the user can browse into them.
            if (f.isDirectory()) {
                return true;
            }

            String name = f.getName();

            return name.endsWith(".html") || name.endsWith(".htm");
        }

        @Override
        public String getDescription() {
            return "HTM/HTML";
        }
    }

    /**
     * @return the mapOfCleanFilters
     */
    private Map<String, String> getMapOfCleanFilters() {
        return mapOfCleanFilters;
    }

    /**
     * @param mapOfCleanFilters the mapOfCleanFilters to set
     */
    private void setMapOfCleanFilters(Map<String, String> mapOfCleanFilters) {
        this.mapOfCleanFilters = mapOfCleanFilters;
    }

    /**
     * @param mapOfSectionTitles the mapOfSectionTitles to set
     */
    private void setMapOfSectionTitles(Collection<ObjRightsSectionCategory> mapOfSectionTitles) {
        this.mapOfSectionTitles = mapOfSectionTitles;
    }

    /**
     * @param mapOfClassFilter the mapOfClassFilter to set
     */
    private void setMapOfClassFilter(Map<Class<?>, String> mapOfClassFilter) {
        this.mapOfClassFilter = mapOfClassFilter;
    }

    /**
     * @param collTables the collTables to set
     */
    private void setCollTables(Collection<String> collTables) {
        this.collTables = collTables;
    }

    /**
     * @param mapOfTabsType the mapOfTabsType to set
     */
    public void setMapOfTabsType(Map<String, String> mapOfTabsType) {
        this.mapOfTabsType = mapOfTabsType;
    }

    /**
     * @param mapOfSectionClasses the mapOfSectionClasses to set
     */
    private void setMapOfSectionClasses(Map<String, Collection<ObjRightsCategory>> mapOfSectionClasses) {
        this.mapOfSectionClasses = mapOfSectionClasses;
    }
}
