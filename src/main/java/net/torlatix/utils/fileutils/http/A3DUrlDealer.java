/*
 * Handles a user-chosen URL by showing it in a browser, or by downloading it and then opening or
 * saving it as the user chooses. start normalises the URL. Outside nomade mode it sends
 * folder-like or unknown-extension URLs to A3DBrowserControl and runs everything else in an
 * A3DUrlValueWorker on a thread pool, with this dealer as its observer. In nomade mode the files
 * come from OtherNomadeManager and go straight to openDownloadedFile. fetchUrlData downloads http
 * and https URLs into DIRRECUPDOC and maps file URLs to local files. showConfirmDlg yields the
 * integer mode that openDownloadedFile dispatches on.
 */
package net.torlatix.utils.fileutils.http;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import net.torlatix.component.A3DBrowserControl;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.attributs.interfaces.IA3DObjectValueUrlDataObserver;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.no.core.manager.OtherNomadeManager;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.utils.A3DProperties;
import net.torlatix.utils.fileutils.objets.A3DFetcherResult;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

public class A3DUrlDealer implements IA3DObjectValueUrlDataObserver {
    // Logger

    private static final Logger logger = Logger.getLogger(A3DUrlDealer.class);
    // CONSTANTS
    public static final int OPEN_A3D = 0;
    /**
     * OPEN_A3D, OPEN_SYS and SAVE_FILE are the read modes returned by showConfirmDlg and
     * dispatched by openDownloadedFile; in the four-button dialogs they equal the button indexes
     * directly.
     */
    public static final int OPEN_SYS = 1;
    public static final int SAVE_FILE = 2;
    // MESSAGES
    public String URL_DLG_TMP_ERROR =
            "Le fichier temporaire n'a pu être créé. Il est possible que l'url ne soit pas valide.";
    public String URL_DLG_SAVE_SUCCESS = "Le fichier a bien été enregistré.";
    /**
     * Shown by openDownloadedFile when copying the downloaded file to the chosen destination
     * fails.
     */
    public String URL_DLG_SAVE_ERROR =
            "Le fichier n'a pas pu être enregistré.";
    // EXTENSIONS
    private String extDWG = ".dwg"; // DWG
    // list IFC / DWG / DGN / DXF
    private String[] formatsMN = {".ifc", ".dwg", ".dgn", ".dxf"};
    // GED
    private String[] formatsGED = {".ifc", ".dwg", ".dgn", ".dxf", "dws",
        ".inf", ".ndw", ".rte", ".kmz", ".kml", ".rvt", ".dat", ".exe",
        ".bmp", ".rar", ".wmf", ".rml", ".msg", ".ctb", ".eps", ".tif",
        ".mpp", ".avi", ".mdb", ".mga", ".rtf", ".ppt", ".pptx", ".zip",
        ".txt", ".dvs", ".gif", ".jpg", ".xls", ".xlsx", ".doc", ".docx",
        ".wrl", ".pdf", ".xml", ".dtd", ".odt", ".odp", ".ods"};
    // Parameters
    /**
     * A3DObjectPropertiesDialog
     */
    private IProgressBarPanelCommunication a3dObjectPropertiesCom;

    /**
     * The url string
     */
    private String currentUrl;

    /**
     * The parent component
     */
    private Component parentComponent;

    /**
     * The engine event listener
     */
    private IEngineGtpEngineEvent dockingObserver;

    // ==========================================================================
    //																  CONSTRUCTOR
    // ==========================================================================
    /**
     * Constructor
     * 
     * @param urlPath The url path
     * @param progressBarObserver The progress bar observer
     * @param parentComponent The parent component
     */
    public A3DUrlDealer(String urlPath,
            IProgressBarPanelCommunication progressBarObserver,
            Component parentComponent) {
        // This constructor leaves dockingObserver null, and that null is still passed to viewFile
        // in OPEN_A3D mode.
        this.a3dObjectPropertiesCom = progressBarObserver;
        this.currentUrl = urlPath;
        this.parentComponent = parentComponent;
    }

    /**
     * Constructor
     * 
     * @param urlPath The url path
     * @param progressBarObserver The progress bar observer
     * @param parentComponent The parent component
     * @param dockingObserver The engine event listener
     */
    public A3DUrlDealer(String urlPath,
            IProgressBarPanelCommunication progressBarObserver,
            Component parentComponent, IEngineGtpEngineEvent dockingObserver) {
        this.a3dObjectPropertiesCom = progressBarObserver;
        this.currentUrl = urlPath;
        this.parentComponent = parentComponent;
        this.dockingObserver = dockingObserver;
    }

    public void start() {
        String url = this.currentUrl;
        // Null or empty URLs are ignored without any message.
        if (A3DStringUtils.stringNotNullOrEmpty(url)) {
            // ajout patch URL
            url = url.trim().replace(" ", "%20");
            // verifie si pas syntaxe d'url
            if (!A3DUtils.verifyURL(url)) {
                // When A3DUtils.verifyURL rejects the trimmed, space-escaped text, an http scheme
                // is assumed and prepended.
                url = "http://" + url;
            }
            if (A3DUtils.isModeNomade()) {
                // In nomade mode the user is asked first. Each file that OtherNomadeManager
                // returns for the URL is then opened with that one mode on the calling thread, and
                // an empty map does nothing.
                int readMode = this.showConfirmDlg(url);
                Map<String, File> avaibleFiles = OtherNomadeManager.getOtherNomadeManager().getDynamicVisualizationFiles(
                        Arrays.asList(new String[]{url}));
                for (File cFile : avaibleFiles.values()) {
                    openDownloadedFile(readMode, cFile, url);
                }
            } else {
                try {
                    // get a new url object
                    URL desiredUrl = new URL(url);
                    // An empty URL path, as with a bare host name, is treated as a folder.
                    boolean isFolder = !A3DStringUtils.stringNotNullOrEmpty(desiredUrl.getPath());
                    // isFolder equals to false and the url does not point to a folder
                    if (!isFolder) {
                        String extension =
                                A3DFileUtils.getHttpFileExtension(desiredUrl);
                        // A URL without an extension is also treated as a folder and goes to the
                        // browser.
                        if (!A3DStringUtils.stringNotNullOrEmpty(extension)) {
                            isFolder = true;
                        }
                        // isFolder equals to false and the url does not point
                        // to a folder
                        if (!isFolder
                                && A3DStringUtils.stringNotNullOrEmpty(extension)) {
                            Collection<String> tmpLst =
                                    new ArrayList<String>();
                            tmpLst.add(extDWG);
                            tmpLst.addAll(Arrays.asList(formatsMN));
                            tmpLst.addAll(Arrays.asList(formatsGED));
                            // Only extensions listed in extDWG, formatsMN or formatsGED lead to a
                            // download. The lookup is exact, so case matters: ".pdf" is
                            // downloaded, while ".html" or ".PDF" opens in the browser.
                            isFolder = !tmpLst.contains(extension);
                        }
                    }
                    // let's open the url into the browser if the url points to
                    // a folder
                    // OR let's download a file in the other way
                    if (isFolder) {
                        A3DBrowserControl.openUrl(url);
                    } else {
                        // creating the download thread
                        A3DUrlValueWorker worker =
                                new A3DUrlValueWorker(this.showConfirmDlg(url),
                                url, this);

                        // Each call builds a new cached pool and runs the worker on one of its
                        // threads, so start returns without waiting for the download.
                        ExecutorService executor = Executors.newCachedThreadPool();
                        executor.execute(worker);
                    }
                } catch (Exception e) {
                    // Malformed URLs and any other failure here are only logged; the user sees
                    // nothing.
                    logger.error("Erreur dans l'ouverture de l'URL", e);
                }
            }
        }
    }

    /**
     * Downloads the data pointed by the given url by starting a
     * {@link A3DUrlFetcher}.
     * 
     * @param link
     * @return
     */
    @Override
    public A3DFetcherResult fetchUrlData(String link) {
        A3DFetcherResult tmp = null;
        try {
            // Spaces are escaped as in start, and the escaped string is also what the local file
            // name is derived from.
            String urlStr = link.trim().replace(" ", "%20");
            URL url = new URL(urlStr);
            String protocol = url.getProtocol().toLowerCase();
            // Protocol names are compared in lower case; any protocol other than http, https and
            // file leaves the result null.
            if (protocol.equals("http") || protocol.equals("https")) {
                // The target path is DIRRECUPDOC followed by the name derived from the URL, so two
                // URLs yielding the same name write to the same file.
                A3DUrlFetcher urlFetcher =
                        new A3DUrlFetcher(
                        this.a3dObjectPropertiesCom,
                        urlStr,
                        new File(
                        A3DSystemConstants.DIRRECUPDOC
                        + A3DFileUtils.getFileNameFromUrl(urlStr)));
                urlFetcher.execute();
                // get blocks the calling thread until the fetcher finishes; a cancelled fetch
                // throws CancellationException before tmp is set, so null is returned.
                tmp = urlFetcher.get();
                // Return code 0 keeps the downloaded file; any other code deletes it, but the
                // result object is still returned to the caller.
                switch (tmp.getReturnCode()) {
                    case 0:
                        logger.debug(
                                "Données récupérées dans "
                                + tmp.getDlFile().getAbsolutePath());
                        break;
                    default:
                        // the download did not complete: delete the file
                        File dlFile = tmp.getDlFile();
                        dlFile.delete();
                        dlFile = null;
                        break;
                }
            } else if (protocol.equals("file")) {
                // Local file URLs are used in place with return code 0; nothing is copied. Escapes
                // such as %20 are decoded; a path holding a bare '%' is used as it is.
                String filePath = url.getFile();
                try {
                    // '+' is rewritten to %2B first because URLDecoder turns a bare '+' into a
                    // space; thus a+b.dwg keeps its plus sign while a%20b.dwg becomes "a b.dwg".
                    filePath = URLDecoder.decode(filePath.replace("+", "%2B"), "UTF-8");
                } catch (IllegalArgumentException e) {
                    logger.debug("Chemin de fichier non décodé : " + filePath);
                }
                tmp = new A3DFetcherResult(new File(filePath), A3DFetcherResult.DL_SUCCESS);
            }
        } catch (CancellationException e) {
            // Cancellation is logged at info level rather than as an error, and null is returned.
            logger.info("Interruption du traitement");
        } catch (Exception e) {
            logger.error("Erreur dans le téléchargement du fichier", e);
        }
        return tmp;
    }

    /**
     * Any failure, including a platform without desktop support, yields false instead of an
     * exception, so the caller can fall back to the browser.
     */
    private boolean loadSystemViewer(String filePath) {
        try {
            Desktop desktop = Desktop.getDesktop();
            desktop.open(new File(filePath));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens or saves the downloaded file according to the given mode.
     * 
     * @param mode The read mode
     * @param tmpFile The downloaded file
     * @param srcLink The source link
     */
    @Override
    public void openDownloadedFile(int mode, File tmpFile, String srcLink) {
        switch (mode) {
            // OPEN_A3D first hides the dialog enclosing the parent component, or enclosing the
            // desktop frame when no parent was given, then views the file through
            // A3DFileUtils.viewFile.
            case OPEN_A3D:

                // opening the downloaded file
                OCUtils.getJDialog((parentComponent != null
                        ? parentComponent
                        : DeskTopFrame.getInstance())).setVisible(false);
                net.torlatix.utils.fileutils.A3DFileUtils.viewFile(this.dockingObserver,
                        tmpFile.getPath());
                break;
            case OPEN_SYS:
                // When the system viewer cannot open the downloaded copy, the original link is
                // sent to the browser instead.
                if (!loadSystemViewer(tmpFile.getPath())) {
                    A3DBrowserControl.openUrl(srcLink);
                }
                break;
            // The chooser below confirms overwrites. Yes saves, No or closing the prompt keeps the
            // chooser open for another name, and Cancel closes the chooser without saving.
            case SAVE_FILE:
                // on lance la boite de dialogue de sauvegarde
                JFileChooser fc = new JFileChooser() {

                    private static final long serialVersionUID =
                            -4116512627595676085L;

                    @Override
                    public void approveSelection() {
                        File f = getSelectedFile();
                        // The prompt only appears for save dialogs on files that already exist;
                        // new names are approved at once.
                        if (f.exists() && (getDialogType() == SAVE_DIALOG)) {
                            int result =
                                    JOptionPane.showConfirmDialog(
                                    this,
                                    "Le fichier \""
                                    + f.getName()
                                    + "\" existe déjà.\n Voulez-vous le remplacer?",
                                    "Confirmer l'enregistrement",
                                    JOptionPane.YES_NO_CANCEL_OPTION);
                            switch (result) {
                                case JOptionPane.YES_OPTION:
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
                // Only the downloaded file's name is preselected, without its temporary directory.
                fc.setSelectedFile(new File(tmpFile.getName()));
                int returnVal =
                        fc.showSaveDialog(parentComponent != null
                        ? parentComponent
                        : DeskTopFrame.getInstance());
                // Cancelling or closing the chooser saves nothing and shows no message.
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File destinationFile = fc.getSelectedFile();
                    try {
                        // A copy error is logged and reported to the user.
                        FileUtils.copyFile(tmpFile, destinationFile);
                    } catch (IOException e) {
                        logger.error(
                                "Erreur dans l'enregistrement du fichier sur le disque",
                                e);
                        A3DOptionPane.showMessageDialog(null, URL_DLG_SAVE_ERROR);
                    }
                }
                break;
            // Mode values other than 0 to 2, such as 3 for Annuler or -1 for a closed dialog from
            // showConfirmDlg, reach this branch and show the temporary-file message.
            default:
                A3DOptionPane.showMessageDialog(null, URL_DLG_TMP_ERROR);
                break;
        }
    }

    /**
     * Asks the user how to handle the file pointed by the url.
     * 
     * @param fileName The url of the file
     * @return the chosen read mode
     */
    protected int showConfirmDlg(String fileName) {
        A3DProperties.getDWGLoadModeProperty();
        // OPEN_A3D is returned without any dialog when a DWG URL meets an empty or unrecognised
        // DWG load mode property.
        int res = OPEN_A3D;
        // The extension is compared case-sensitively here, while the DWG test below ignores case.
        // It is taken from the url's path, without its query string.
        String extension = A3DFileUtils.getFileExtension(fileName.split("[?#]")[0]);
        // Known extensions split three ways: DWG follows the load mode property, the other
        // formatsMN entries get a four-button dialog, and the remaining formatsGED entries get a
        // three-button open/save dialog. Unknown extensions get the same three buttons with a
        // shorter text.
        if (ArrayUtils.contains(formatsGED, extension)) {
            if (ArrayUtils.contains(formatsMN, extension)) {
                if (extension.compareToIgnoreCase(
                        this.extDWG) == 0) {
                    if (A3DStringUtils.stringNotNullOrEmpty(A3DProperties.getDWGLoadModeProperty())) {
                        if (A3DProperties.getDWGLoadModeProperty().compareTo(
                                "0") == 0) {
                            String txt =
                                    "L'url est un fichier reconnu par ACTIVe3D:\n"
                                    + fileName
                                    + ".\n\n"
                                    + "Voulez-vous l'ouvrir avec ACTIVe3D ou l'enregistrer localement ?";
                            Object[] options = {"Ouvrir avec ACTIVe3D",
                                "Enregistrer", "Annuler"};
                            res =
                                    JOptionPane.showOptionDialog(null, txt,
                                    "Fichier reconnu",
                                    JOptionPane.YES_NO_CANCEL_OPTION,
                                    JOptionPane.QUESTION_MESSAGE, null, options,
                                    options[2]);
                            // The buttons here are ACTIVe3D, Save, Cancel, so indexes above 0
                            // shift by one to skip OPEN_SYS: Save 1 becomes SAVE_FILE 2 and Cancel
                            // 2 becomes 3. Index 0 and the -1 of a closed dialog stay as they are.
                            if (res > OPEN_A3D) {
                                res++;
                            }
                        } else if (A3DProperties.getDWGLoadModeProperty().compareTo(
                                "1") == 0) {
                            String txt =
                                    "L'url est un fichier reconnu par ACTIVe3D:\n"
                                    + fileName
                                    + ".\n\n"
                                    + "Voulez-vous l'ouvrir ou l'enregistrer localement ?";
                            Object[] options = {"Ouvrir", "Enregistrer",
                                "Annuler"};
                            res =
                                    JOptionPane.showOptionDialog(null, txt,
                                    "Fichier reconnu",
                                    JOptionPane.YES_NO_CANCEL_OPTION,
                                    JOptionPane.QUESTION_MESSAGE, null, options,
                                    options[2]);
                            // With Open, Save, Cancel each index is shifted by one to line up with
                            // OPEN_SYS and SAVE_FILE; Cancel becomes 3, and closing the dialog
                            // keeps -1.
                            if (res != JOptionPane.CLOSED_OPTION) {
                                res++;
                            }
                        } else if (A3DProperties.getDWGLoadModeProperty().compareTo(
                                "2") == 0) {

                            String txt =
                                    "L'url est un fichier reconnu par ACTIVe3D:\n"
                                    + fileName
                                    + ".\n\n"
                                    + "Voulez-vous l'ouvrir avec ACTIVe3D, votre système ou l'enregistrer localement ?";
                            Object[] options = {"Ouvrir avec ACTIVe3D",
                                "Ouvrir", "Enregistrer", "Annuler"};
                            // The four buttons match the mode constants by index, so no shift is
                            // needed; Cancel returns 3 and closing the dialog returns -1.
                            res =
                                    JOptionPane.showOptionDialog(null, txt,
                                    "Fichier reconnu",
                                    JOptionPane.YES_NO_CANCEL_OPTION,
                                    JOptionPane.QUESTION_MESSAGE, null, options,
                                    options[3]);
                        }
                    }
                } else {
                    String txt =
                            "L'url est un fichier reconnu par ACTIVe3D:\n"
                            + fileName
                            + ".\n\n"
                            + "Voulez-vous l'ouvrir avec ACTIVe3D, votre système ou l'enregistrer localement ?";
                    Object[] options = {"Ouvrir avec ACTIVe3D", "Ouvrir",
                        "Enregistrer", "Annuler"};
                    // As with load mode 2, the button index is used directly as the mode.
                    res =
                            JOptionPane.showOptionDialog(null, txt,
                            "Fichier reconnu",
                            JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE, null, options,
                            options[3]);
                }
            } else {
                String txt =
                        "L'url est un fichier reconnu par ACTIVe3D:\n"
                        + fileName
                        + ".\n\n"
                        + "Voulez-vous l'ouvrir ou l'enregistrer localement ?";
                Object[] options = {"Ouvrir", "Enregistrer", "Annuler"};
                res =
                        JOptionPane.showOptionDialog(null, txt,
                        "Fichier reconnu", JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, options, options[2]);
                // Same one-step shift as the three-button DWG case, so Ouvrir gives OPEN_SYS and
                // Enregistrer gives SAVE_FILE.
                if (res != JOptionPane.CLOSED_OPTION) {
                    res++;
                }
            }
        } else {
            String txt =
                    "L'url est un fichier:\n"
                    + fileName
                    + ".\n\n"
                    + "Voulez-vous l'ouvrir"
                    + " l'enregistrer localement ?";
            Object[] options = {"Ouvrir", "Enregistrer", "Annuler"};
            res =
                    JOptionPane.showOptionDialog(null, txt, "Fichier reconnu",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, options, options[2]);
            // Same shift for unknown extensions: Ouvrir gives OPEN_SYS, Enregistrer SAVE_FILE,
            // Annuler 3, and closing keeps -1.
            if (res != JOptionPane.CLOSED_OPTION) {
                res++;
            }
        }

        return res;
    }
}
