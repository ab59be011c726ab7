/*
 * A Swing search bar (label, text field and four small buttons) finds the paths from GTP views
 * down to matching objects and hands a chosen path to registered observers. Enter or the validate
 * button runs manageValidSimpleSearch, which sends the text to A3DQuickSearchManager as either a
 * technical-id search or a text search. The advanced-search button opens a type-filter editor
 * whose OK triggers a filtered search. Every result map of view to paths goes through
 * showQuickSearchPaths, which prunes it, checks archived objects, then either selects a single
 * path directly or opens a tree dialog. The views to search are shared state: setViewTypeMap or
 * setView stores them here and pushes them to the manager.
 */
package net.torlatix.component.a3dquicksearch;

import com.jidesoft.swing.JideLabel;
import com.jidesoft.swing.JideToggleButton;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dquicksearch.dialog.SimpleQuickSearchTreeDialog;
import net.torlatix.component.a3dquicksearch.dialog.interfaces.IA3DMultipleQuickSearchTreeDialogObserver;
import net.torlatix.component.a3dquicksearch.dialog.interfaces.adapter.IA3DMultipleQuickSearchTreeDialogAdapter;
import net.torlatix.component.a3dquicksearch.interfaces.IA3DQuickSearchButtonsEvents;
import net.torlatix.component.a3dquicksearch.tree.SimpleQuickSearchTree;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.views.view.filter.MultipleViewFilterEditorPanel;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.button.A3DJideButton;
import net.torlatix.shared.graphics.customfiltereditor.dialog.MultipleCustomFilterEditorDialog;
import net.torlatix.shared.interfaces.IValidationPanelObserver;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

/**
 * <p>
 * Panel de recherche dans l'arborscence gtp.
 * </p>
 * <p>
 * <li>Cherche la route menant d'une vue vers un node sous forme de liste et place en selection chaque node de la
 * liste dans un arbre simple.
 * <li>Si plusieurs objets sont trouvés (lors de recherches multi-filtres) la liste de résultat affiche l'intégralité
 * des chemins amenant aux objets retenues.
 * </p>
 */
public class A3DQuickSearchPanel extends JPanel {

    /**
     * Used only to log exceptions thrown by the text search in manageValidSimpleSearch; those
     * failures show no message to the user.
     */
    private static final Logger logger = Logger.getLogger(A3DQuickSearchPanel.class);

    private static final long serialVersionUID = -4554374025833441986L;
    /**
     * Shown by showQuickSearchPaths whenever it ends with nothing to display.
     */
    public static String ERR_MSG_EMPTY_PATH = "Aucun résultat ne correspond à votre recherche.";
    public static String ERR_MSG_EMPTY_SIMPLE_SEARCH = "Aucun texte n'est saisi dans le champ de recherche.";
    /**
     * The <CST_MIN_CHAR> token is replaced by the workspace's configured minimum before display,
     * e.g. a minimum of 3 gives "...au moins 3 caractères."
     */
    public static String ERR_MSG_MIN_SIZE_SIMPLE_SEARCH = "Le texte recherché doit être composé d'au moins <CST_MIN_CHAR> caractères.";
    public static String ERR_MSG_EMPTY_VIEW = "Aucune vue/vue type n'est définie pour effectuer la recherche.";
    /**
     * Shown when the id toggle is selected and the text, after spaces become commas, is not a
     * comma-separated list of integers.
     */
    public static String ERR_MSG_NOT_NUMBER ="La recherche par identifiant technique est activée.\n Vous ne pouvez rechercher que des identifiants de type ENTIER (1,10,1000)";


    private JideLabel searchLabel;
    private JTextField searchField;
    private AbstractButton filterButton;
    private AbstractButton validButton;
    /**
     * Visible only when the workspace configuration enables object-id quick search; while selected
     * it disables the exact-search toggle and routes searches to executeIdTechQuickSearch.
     */
    private AbstractButton idTechButton;
    private AbstractButton exactSearchButton;


    /**
     * Created on the first addObserver call; stays null until then, which the notify methods
     * tolerate. Being a set, the same observer is notified once per event.
     */
    private Set<IA3DMultipleQuickSearchTreeDialogObserver> lstObservers;
    /**
     * Rebuilt on each advanced search and read back by manageValidComplexSearch when the dialog's
     * OK fires.
     */
    private MultipleCustomFilterEditorDialog filterDialog;
    /**
     * Created on demand by getQuickSearchManager; subclasses may assign their own before first
     * use.
     */
    protected A3DQuickSearchManager quickSearchManager;
    /**
     * One adapter shared by every result dialog and by automatic selection, so observers get the
     * same callback either way.
     */
    private IA3DMultipleQuickSearchTreeDialogObserver multipleQuickSearchTreeDialogObserver;
    /**
     * Optional, set only by the second constructor; read only to decide whether a new result
     * dialog starts with archived objects toggled.
     */
    private IA3DQuickSearchButtonsEvents quickSearchButtonsObserver;

    //liste des views sur lesquelles on effectue la recherche
    protected Map<IGTPViewType, List<IGTPView>> viewTypeMap;

    //Si true le panel est contenu dans une boite de dialogue
    protected boolean ownerIsDialog;

    /**
     * When true, showQuickSearchPaths replaces the result map with
     * A3DQuickSearchManager.clearCICPaths before deciding what to show.
     */
    private boolean enableCICSearch;
    /**
     * Mirrors the exact-search toggle and is passed to the text search; it is not used by id or
     * filtered searches.
     */
    private boolean enableExactSearch;


    //Vrai si on souhaite que le panel valide la conformité d'un chemin avec la liste des vues
    private boolean validatePathForViews = false;

    //si renseigné empeche le filtrage par les types objets par la popup de recherche complexe
    protected List<IGTPObjectType> forbiddenObjTypeLst;

    //tree used to navigate in GTP View
    private SimpleQuickSearchTree tree;

    //constructor
    public A3DQuickSearchPanel() {
        // Flags are set before initUI, and initEvent runs after it because it attaches listeners
        // to components initUI creates.
        this.ownerIsDialog = false;
        this.enableCICSearch = false;
        this.enableExactSearch=false;
        initUI();
        initConfig();
        initEvent();
    }

    public A3DQuickSearchPanel(IA3DQuickSearchButtonsEvents quickSearchButtonsObserver) {
        // Delegates first so the UI exists before the observer is stored; initUI never reads this
        // observer, so its late assignment is harmless.
        this();
        this.quickSearchButtonsObserver = quickSearchButtonsObserver;
    }

    //cree l'interface graphique du panneau
    private void initUI() {
        searchLabel = new JideLabel();
        searchLabel.setIcon(ImgResources.getImageIcon(ImgResources.suiviImg));
        searchLabel.setHorizontalAlignment(SwingConstants.LEFT);

        searchField = new JTextField();
        // One column keeps the preferred width minimal; the field's actual width comes from its
        // HORIZONTAL-fill constraint in this panel's layout.
        searchField.setColumns(1);

        JPanel boutonPanel = new JPanel(new GridBagLayout());

        idTechButton = new JideToggleButton();
        idTechButton.setToolTipText("Rechercher dans les identifiants techniques");
        idTechButton.setIcon(ImgResources.getImageIcon(ImgResources.I_AT_INT));
        idTechButton.setPreferredSize(new Dimension(22, 22));
        idTechButton.setMaximumSize(new Dimension(22, 22));

        // The workspace configuration is read once at construction, so DeskTopFrame must already
        // have a current workspace; a null configuration simply hides the id toggle.
        ReferentielPatrimoineConfiguration rpConf = GMAODataManager.getRPDataManager().getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        // True only if a configuration exists and allows quick search on object ids.
        boolean idSearch=(rpConf!=null && rpConf.areQuickSearchOnObjectId())?true:false;
        idTechButton.setVisible(idSearch);
        idTechButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Toggling the id search keeps the exact-search toggle enabled only while id
                // search is off.
                manageIdTechSearchEvent();
            }
        });


        exactSearchButton = new JideToggleButton();
        exactSearchButton.setToolTipText("Recherche exacte (prise en compte de la casse et des accents)");
        exactSearchButton.setIcon(ImgResources.getImageIcon(ImgResources.I_AT_TEXT));
        exactSearchButton.setPreferredSize(new Dimension(22, 22));
        exactSearchButton.setMaximumSize(new Dimension(22, 22));
        exactSearchButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               // Toggling exact search updates enableExactSearch and disables the id toggle while
               // exact search is on.
               manageExactSearchEvent();
            }
        });

        validButton = new A3DJideButton();
        validButton.setToolTipText(Resources.getString("net.torlatix.component.A3DTextLiveSearch.okToolTip"));
        validButton.setIcon(ImgResources.getImageIcon(ImgResources.F_VALIDATE));
        validButton.setPreferredSize(new Dimension(22, 22));
        validButton.setMaximumSize(new Dimension(22, 22));

        filterButton = new A3DJideButton();
        filterButton.setToolTipText("Recherche avancée");
        filterButton.setIcon(ImgResources.getImageIcon(ImgResources.F_FILTER));
        filterButton.setPreferredSize(new Dimension(22, 22));
        filterButton.setMaximumSize(new Dimension(22, 22));

        //assemblage
        boutonPanel.add(idTechButton,A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0));
        // The four buttons sit in columns 0 to 3 of one row, each anchored EAST at its fixed 22x22
        // size; the id button takes column 0 even when hidden.
        boutonPanel.add(exactSearchButton,A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0));
        boutonPanel.add(validButton,A3DUtils.createGridBagConstraint(2, 0, 0, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0));
        boutonPanel.add(filterButton,A3DUtils.createGridBagConstraint(3, 0, 0, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0));

        this.setLayout(new GridBagLayout());
        // The panel row is label, stretching text field, then the button group.
        this.add(searchLabel,A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0));
        this.add(searchField,A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, 1, 0));
        this.add(boutonPanel,A3DUtils.createGridBagConstraint(2, 0, 0, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0));

        // The id toggle starts unselected, so this call leaves the exact-search toggle enabled; it
        // only syncs the two toggles' initial state.
        if(idTechButton.isVisible()){
            manageIdTechSearchEvent();

        }

    }

    //charge la configuration du panel
    private void initConfig() {
    }

    //cree les evenements du panel
    private void initEvent() {
        // Enter is caught on key release and runs the same search as the validate button.
        searchField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                if (e != null && e.getKeyCode() == KeyEvent.VK_ENTER) {
                    manageValidSimpleSearch();
                }
            }
        });

        validButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                manageValidSimpleSearch();
            }
        });

        // The advanced button goes through manageComplexSimpleSearch, which needs a non-empty view
        // map.
        filterButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                manageComplexSimpleSearch();
            }
        });
    }

    private void manageIdTechSearchEvent() {
        // Id search and exact search exclude each other: selecting one disables the other's
        // button.
        exactSearchButton.setEnabled(!idTechButton.isSelected());
    }

    private void manageExactSearchEvent() {
        enableExactSearch=exactSearchButton.isSelected();
        // The id toggle is changed only when visible, so a configuration without id search never
        // touches it.
        if(idTechButton.isVisible())idTechButton.setEnabled(!exactSearchButton.isSelected());
    }

    //popup de filtre d'objets par les types en vue d'une recherche
    protected void manageComplexSimpleSearch() {
        // Without views nothing can be filtered, so the user gets ERR_MSG_EMPTY_VIEW instead.
        if (A3DUtils.mapNotNullOrEmpty(viewTypeMap)) {
            // Cleared first so a later OK cannot act on the dialog from a previous search.
            filterDialog = null;
            MultipleViewFilterEditorPanel editorPanel = null;
            // A non-empty forbidden list is passed to the editor so those object types cannot be
            // chosen; an empty list uses the unrestricted constructor.
            if (A3DUtils.listNotNullOrEmpty(forbiddenObjTypeLst)) {
                editorPanel = new MultipleViewFilterEditorPanel(OCUtils.getJFrame(this), viewTypeMap, forbiddenObjTypeLst);
            }
            else {
                editorPanel = new MultipleViewFilterEditorPanel(OCUtils.getJFrame(this), viewTypeMap);
            }

            // State 1 opens the filter dialog; state 0 searches at once with the editor's selected
            // types; any other state does nothing.
            if (editorPanel.getState() == 1) {
                filterDialog = new MultipleCustomFilterEditorDialog(editorPanel);
                filterDialog.setMinimumSize(new Dimension(800, 320));
                filterDialog.setTitle("Recherche avancée d'objets");
                filterDialog.pack();
                // Only OK starts a search; cancel just closes.
                filterDialog.addObserver(new IValidationPanelObserver() {
                    @Override
                    public void onOk() {
                        manageValidComplexSearch();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                filterDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
                filterDialog.setVisible(true);
            }
           //le panel contient une liste d'objets types accessible/autorisée
            else if (editorPanel.getState() == 0) {
                Map<String, IGTPObjectType> mapObjTmp = null;
                // An empty or null selection from the editor starts no search.
                if (A3DUtils.mapNotNullOrEmpty(mapObjTmp = editorPanel.getMapOfSelectedObjectsType())) {
                    manageSearchByObjType(mapObjTmp);
                }
            }
        }
        else {
            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_MSG_EMPTY_VIEW);
        }
    }

    //lance la recherche des chemins menant aux objets depuis le root par une liste d'objets types
    private void manageSearchByObjType(Map<String, IGTPObjectType> mapObjTmp) {
        Map<String, String> mapObjectTypeFilter = new HashMap<String, String>();
        for (String idOt : mapObjTmp.keySet()) {
            mapObjectTypeFilter.put(idOt, "");
        }

        // The result map follows the same display path as every other search.
        Map<IGTPView, List<IGTPQuickSearchPath>> pathMap = getQuickSearchManager().executeQuickSearch(null, mapObjTmp, 0);
        showQuickSearchPaths(pathMap);
    }

    //notifie les observeurs à la sélection de noeud en fin d'arbre
    private void manageOnPathSelected(IGTPView view, IGTPQuickSearchPath path) {
        // With no observers registered the selection is dropped silently.
        if (A3DUtils.listNotNullOrEmpty(lstObservers)) {
            for (IA3DMultipleQuickSearchTreeDialogObserver obs : lstObservers) {
                obs.onQuickSearchPathSelected(view, path);
            }
        }
    }

    private void manageOnToggleArchivedButton(boolean hide) {
        // Forwards the result dialog's archived-objects toggle to every observer.
        if (A3DUtils.listNotNullOrEmpty(lstObservers)) {
            for (IA3DMultipleQuickSearchTreeDialogObserver obs : lstObservers) {
                obs.onToggleArchivedButton(hide);
            }
        }
    }

    //affiche la liste des chemins menant aux objets filtrés
    protected void showQuickSearchPaths(Map<IGTPView, List<IGTPQuickSearchPath>> pathMap) {

        //filtrage des chemins en fonction de la validité du chemin dans la liste de vue
        if (validatePathForViews()) {
            // The pruning changes the map in place, removing paths and whole views, so the
            // emptiness check below sees the pruned map.
            filterValidPath(pathMap);
        }

        //verifie si un des chemins retournés est valide
        boolean canShow = A3DUtils.mapNotNullOrEmpty(pathMap);

        if (canShow) {

            //nettoie les chemins qui se terminent par un noeud cic si la propriété est activée
            if (isEnableCICSearch()) {
                // Reassigned because clearCICPaths returns a map rather than changing this one.
                pathMap = A3DQuickSearchManager.clearCICPaths(pathMap);
            }

            //si tous les chemins renvoyes sont archivés,
            //la liste de resultats n'est affichée que si l'affichage des archives est autorisé
            if(!atLeastOnePathActivated(pathMap)){
               // When every path ends on an archived object, results are shown only if the current
               // user holds the GTP_VIEW_TOGGLE_ARCHIVES action.
               canShow= GTPDataFactory.getGTPDataFactory().getActionManager().isAllowed("GTP_VIEW_TOGGLE_ARCHIVES");
            }

            if (canShow) {
                IGTPView view = null;
                IGTPQuickSearchPath path = null;

                //verifie que la recherche renvoie un unique résultat,
                //si oui le résultat est automatiquement selectionne.
                for (Map.Entry<IGTPView, List<IGTPQuickSearchPath>> pathEtr : pathMap.entrySet()) {
                    // Views with no paths are skipped so they cannot block automatic selection.
                    if (!A3DUtils.listNotNullOrEmpty(pathEtr.getValue())) {
                        continue;
                    }

                    //plusieurs paths pour une vue => interdit
                    if (!A3DUtils.collectionSizeIs(pathEtr.getValue(), 1)) {
                        // Automatic selection needs exactly one path in total: {A:[p1]} selects
                        // p1, {A:[p1,p2]} or {A:[p1], B:[p2]} opens the dialog, {A:[], B:[p2]}
                        // selects p2.
                        view = null;
                        path = null;
                        break;
                    }

                    //deja un noeud => interdit
                    if (view != null || path != null) {
                        // A second view with a single path also means more than one result, so the
                        // dialog is used.
                        view = null;
                        path = null;
                        break;
                    }

                    view = pathEtr.getKey();
                    path = pathEtr.getValue().get(0);
                }

                //pas de sélection automatique
                if (view == null || path == null) {
                    // The dialog's parent window depends on ownerIsDialog; its selections reach
                    // observers through the shared adapter.
                    SimpleQuickSearchTreeDialog dlg = createSimpleQuickSearchTreeDialog(pathMap);
                    dlg.addObserver(getMultipleQuickSearchTreeDialogAdapter());
                    if(quickSearchButtonsObserver!=null && quickSearchButtonsObserver.isShowHideArchivedObjectsButtonEnabled()){
                        // The new dialog starts with archived objects toggled when the button
                        // observer reports that button enabled.
                        dlg.toggleShowHideArchivedObjects();
                    }
                    dlg.setVisible(true);
                }
                //selection automatique
                else {
                    // A single result is delivered to observers as if the user had picked it in
                    // the dialog.
                    getMultipleQuickSearchTreeDialogAdapter().onQuickSearchPathSelected(view, path);
                }
            }
        }

        if (!canShow) {
            // Reached for a null or empty map, a map emptied by pruning, or all-archived results
            // without the permission.
            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_MSG_EMPTY_PATH);
        }
    }

    //cree la fenetre affichant l'arbre des chemins menant aux objets filtrés lors de la recherche
    protected SimpleQuickSearchTreeDialog createSimpleQuickSearchTreeDialog(Map<IGTPView, List<IGTPQuickSearchPath>> pathMap) {
        // With ownerIsDialog the result dialog is parented to the enclosing JDialog, otherwise to
        // the enclosing JFrame.
        if (ownerIsDialog) {
            return new SimpleQuickSearchTreeDialog(OCUtils.getJDialog(this), pathMap);
        }
        else {
            return new SimpleQuickSearchTreeDialog(OCUtils.getJFrame(this), pathMap);
        }
    }

    public void toggleShowHideArchivedObjects(){
        if(tree!=null){
            tree.manageShowHideArchivedObjects();
        }
    }

    //execute une recherche constituée d'une chaine de caractères
    protected void manageValidSimpleSearch() {
        String search = null;
        // Null or empty text skips all searching and shows ERR_MSG_EMPTY_SIMPLE_SEARCH.
        if (A3DStringUtils.stringNotNullOrEmpty(search = searchField.getText())) {
            if(idTechButton.isSelected()){

               		//recherche basée sur les identifiants tech des objets
                                	String allNumbers=searchField.getText().replaceAll(" ",",").replaceAll(",,",",");


                                	// Only a normalised copy is validated, e.g. "1 10,1000"
                                	// becomes "1,10,1000".
                                	boolean areNumbers=A3DUtils.checkComaSeparatedIntegersByRegex(allNumbers);

                                	if(areNumbers){
                                		// The raw field text, not the normalised copy, is what the
                                		// id search receives.
                                		Map<IGTPView, List<IGTPQuickSearchPath>> pathMap = getQuickSearchManager().executeIdTechQuickSearch(searchField.getText(),
		                                         0);
		                                 showQuickSearchPaths(pathMap);
		                                }
		                                else{
		                                A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_MSG_NOT_NUMBER);
		                                }
		                                }
		                                else if(GMAODataManager.getRPDataManager().getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId()) == null){
		                                // The configuration is fetched again for each check below;
		                                // a missing one blocks text search with this message.
		                                A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Le module Référentiel Patrimoine n'est pas paramétré correctement. Veuillez renseigner le nombre minimum de caractères pour la recherche.");
		                                }
		                                else if(GMAODataManager.getRPDataManager().getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId()).getNbMinCharacterToSearch() >= 0 && search.length() < GMAODataManager.getRPDataManager().getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId()).getNbMinCharacterToSearch()){
		                                // Text shorter than a non-negative minimum is rejected,
		                                // e.g. minimum 3 with "ab" shows the message with 3
		                                // inserted.
		                                String minSizeMsg = ERR_MSG_MIN_SIZE_SIMPLE_SEARCH.replace("<CST_MIN_CHAR>", Integer.toString(GMAODataManager.getRPDataManager().getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId()).getNbMinCharacterToSearch()));
		                                A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), minSizeMsg);
		
		                                    }else if(GMAODataManager.getRPDataManager().getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId()).getNbMinCharacterToSearch() >= 0 && search.length() >= GMAODataManager.getRPDataManager().getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId()).getNbMinCharacterToSearch()){try {		                                setCursor(new Cursor(Cursor.WAIT_CURSOR));
		                                // The wait cursor is set just before this call and
		                                // restored in finally whether the search returns, fails or
		                                // throws.
		                                A3DQuickSearchResult qsResult = getQuickSearchManager().executeQuickSearch(searchField.getText(),
		                                        0, isEnableExactSearch());
		                                // Errors reported inside the result are shown to the user;
		                                // only thrown exceptions are merely logged.
		                                if (!qsResult.hasError()) {
		                                    showQuickSearchPaths(qsResult.getPathMap());
		                                }
		                                else {
		                                    A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), qsResult.getErrorMessage());
		                                }
		
		                                }
		                                catch (Exception e) {
		                                logger.error("Erreur lors de la recherche rapide.", e);
		                                }
		                                finally {
		                                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		                                }
		
		                                    }else{
		                                    // Reached only when the configured minimum is
		                                    // negative, e.g. -1, which is treated as a
		                                    // configuration error.
		                                    A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Le module Référentiel Patrimoine n'est pas paramétré correctement. Veuillez renseigner le nombre minimum de caractères pour la recherche.");
		                                }
		
		                            }
		                            else {
		                            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_MSG_EMPTY_SIMPLE_SEARCH);
		                            }
		                            }

		/**
		     * Retourne si au moins un objet n'est pas archivé dans la pathmap
		     * @param pathMap chemins trouvés par vue
		     * @return vrai si au moins un chemin ne se termine pas par un objet archivé
		     */
		    private boolean atLeastOnePathActivated(Map<IGTPView, List<IGTPQuickSearchPath>> pathMap) {
		        // Stops at the first path whose last object is not archived and returns true; an
		        // empty map, or only archived endings, gives false.
		        boolean res = false;
		        for (Map.Entry<IGTPView, List<IGTPQuickSearchPath>> cEntry : pathMap.entrySet()) {
		            for (IGTPQuickSearchPath cPath : cEntry.getValue()) {
		                res = !cPath.isLastObjectArchived() ;
		                if(res){
		                    break;
		                }
		            }
		            if(res){
		             break;
		            }
		        }
		        return res;
		    }

		    private void manageValidComplexSearch() {
		        // Does nothing if no filter dialog was opened by manageComplexSimpleSearch.
		        if (filterDialog != null) {
		            Map<String, String> mapObjectTypeFilter = filterDialog.getFilterPanel().getFilterMap();
		            // The dialog's filter map is the only criterion passed; the results use the
		            // common display path.
		            Map<IGTPView, List<IGTPQuickSearchPath>> pathMap = getQuickSearchManager().executeQuickSearchFiltered(mapObjectTypeFilter, null, 0);
		            showQuickSearchPaths(pathMap);
		        }
		    }

		    public boolean isEnableCICSearch() {
		        return enableCICSearch;
		    }

		    public boolean isEnableExactSearch() {
                return enableExactSearch;
            }

        protected A3DQuickSearchManager getQuickSearchManager() {
		        // Lazily created so setViewTypeMap and setView can push views to it at any time.
		        if (quickSearchManager == null) {
		            quickSearchManager = new A3DQuickSearchManager();
		        }
		        return quickSearchManager;
		    }

		    private IA3DMultipleQuickSearchTreeDialogObserver getMultipleQuickSearchTreeDialogAdapter() {
		        if (multipleQuickSearchTreeDialogObserver == null) {
		            // Both callbacks fan out to every registered observer.
		            multipleQuickSearchTreeDialogObserver = new IA3DMultipleQuickSearchTreeDialogAdapter() {
		                @Override
		                public void onQuickSearchPathSelected(IGTPView view, IGTPQuickSearchPath path) {
		                    manageOnPathSelected(view, path);
		                }

		                @Override
                public void onToggleArchivedButton(boolean hide) {
                    manageOnToggleArchivedButton(hide);
                    }
		            };
		        }
		        return multipleQuickSearchTreeDialogObserver;
		    }

		    private boolean validatePathForViews() {
		        return validatePathForViews;
		    }

		    protected Map<IGTPViewType, List<IGTPView>> getViewTypeMap() {
		        return viewTypeMap;
		    }

		    public void setForbiddenObjTypeLstByA3dId(List<String> forbiddenObjTypeA3dIdLst) {
		        // The list is replaced on each call; a null or empty id list leaves it empty,
		        // which removes any restriction in the advanced search.
		        forbiddenObjTypeLst = new ArrayList<IGTPObjectType>();
		        if (A3DUtils.listNotNullOrEmpty(forbiddenObjTypeA3dIdLst)) {
		            IGTPDataManager m = GTPDataFactory.getGTPDataFactory().getDataManager();
		            String wkId = DeskTopFrame.getCurrentWorkspace().getId();
		            IGTPObjectType ot = null;
		            for (String a3dId : forbiddenObjTypeA3dIdLst) {
		                // Ids with no object type in the current workspace are skipped.
		                if ((ot = m.getA3DObjectType(wkId, a3dId)) != null) {
		                    forbiddenObjTypeLst.add(ot);
		                }
		            }
		        }
		    }

		    public void setForbiddenObjTypeLst(List<IGTPObjectType> forbiddenObjTypeLst) {
		        // Stored as given; a null or empty list means no restriction.
		        this.forbiddenObjTypeLst = forbiddenObjTypeLst;
		    }

		    public void setEnableCICSearch(boolean enableCICSearch) {
		        this.enableCICSearch = enableCICSearch;
		    }

		    public void setOwnerIsDialog(boolean ownerIsDialog) {
		        this.ownerIsDialog = ownerIsDialog;
		    }

		    public void setViewTypeMap(Map<IGTPViewType, List<IGTPView>> viewTypeMap) {
		        // Both the panel and the manager receive the same map so advanced and simple
		        // searches use the same views.
		        this.viewTypeMap = viewTypeMap;
		        getQuickSearchManager().setViewTypeMap(viewTypeMap);
		    }

		    public void setView(IGTPView view) {
		        Map<IGTPViewType, List<IGTPView>> map = null;

		        // A null view clears the views, after which the advanced search shows
		        // ERR_MSG_EMPTY_VIEW.
		        if (view != null) {
		            map = new HashMap<IGTPViewType, List<IGTPView>>();
		            // Wraps the single view under its own view type in a fixed-size list.
		            map.put(view.getViewType(), Arrays.asList(view));
		        }

		        this.viewTypeMap = map;
		        getQuickSearchManager().setViewTypeMap(viewTypeMap);
		    }

		    public void setValidatePathForViews(boolean validatePathForViews) {
		        // When true, showQuickSearchPaths drops paths that do not resolve to a node in
		        // their view.
		        this.validatePathForViews = validatePathForViews;
		    }

		    public void addObserver(IA3DMultipleQuickSearchTreeDialogObserver obs) {
		        // Null is ignored; an observer already present is not added again.
		        if (obs != null) {
		            if (lstObservers == null) {
		                lstObservers = new HashSet<IA3DMultipleQuickSearchTreeDialogObserver>();
		            }
		            if (!lstObservers.contains(obs)) {
		                lstObservers.add(obs);
		            }
		        }
		    }

		    public void removeObserver(IA3DMultipleQuickSearchTreeDialogObserver obs) {
		        // Removing an unknown observer, or any observer before the first add, does
		        // nothing.
		        if (lstObservers != null && lstObservers.contains(obs)) {
		            lstObservers.remove(obs);
		        }
		    }

		    @Override
		    public void setEnabled(boolean b) {
		        // The two toggle buttons are left alone: their enabled state is managed by
		        // manageIdTechSearchEvent and manageExactSearchEvent.
		        super.setEnabled(b);
		        searchLabel.setEnabled(b);
		        filterButton.setEnabled(b);
		        validButton.setEnabled(b);
		        searchField.setEnabled(b);
		    }

		    //retire les chemins qui ne menent a aucun noeud dans leur vue, puis les vues sans chemin
		    private void filterValidPath(Map<IGTPView, List<IGTPQuickSearchPath>> pathMap) {
		        // A null or empty map is left untouched.
		        if (A3DUtils.mapNotNullOrEmpty(pathMap)) {
		            Iterator<Map.Entry<IGTPView, List<IGTPQuickSearchPath>>> pathMapIt = pathMap.entrySet().iterator();
		            while (pathMapIt.hasNext()) {
		                final Map.Entry<IGTPView, List<IGTPQuickSearchPath>> entry = pathMapIt.next();

		                IGTPView view = entry.getKey();

		                // Removal goes through the iterators so entries can be dropped while
		                // traversing.
		                Iterator<IGTPQuickSearchPath> qsPathIt = entry.getValue().iterator();
		                while (qsPathIt.hasNext()) {
		                    IGTPQuickSearchPath qsPath = qsPathIt.next();
		                    // A path the view cannot resolve to a node is removed, e.g.
		                    // {A:[p1,p2]} with p2 unresolved becomes {A:[p1]}.
		                    IGTPViewNode viewNode = view.quickSearch(qsPath);
		                    if (viewNode == null) {
		                        qsPathIt.remove();
		                    }
		                }

		                // A view left with no paths is removed too, so a fully unresolved map ends
		                // empty and shows ERR_MSG_EMPTY_PATH.
		                if (entry.getValue().size() == 0) {
		                    pathMapIt.remove();
		                }
		            }
		        }
		    }

		}
