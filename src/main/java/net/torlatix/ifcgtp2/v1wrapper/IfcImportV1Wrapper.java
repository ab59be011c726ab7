package net.torlatix.ifcgtp2.v1wrapper;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

import net.torlatix.desktop.desktopframe.graphics.A3DSkinColorManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.model.Patrimoine;
import net.torlatix.gtp2.graphics.views.view.A3DViewPanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.ifc.guiclient.IfcFilter;
import net.torlatix.ifcgtp.Mapping;
import net.torlatix.ifcgtp.StatusDialog;
import net.torlatix.ifcgtp.editors.ImportReportDialog;
import net.torlatix.ifcgtp2.graphics.IfcImportOptionDialog;

/**
 * Cette classe permet d'appeler l'import IFC V1 depuis la V2.
 * 
 */
public class IfcImportV1Wrapper
{
    // ==================================================================
    // objets pour piloter l'import
    // ==================================================================
    private static IfcImportOptionDialog ifcImportOptionDialog;
    private static JFileChooser ifcFileChooser;
    private static A3DViewPanel callingPane; // panneau (tableau de bord) à partir duquel l'import a été initialisé


    // ==================================================
    // gestion du "visualize" de l'IFC
    // ==================================================

    /**
     * Objet observable pour annoncer le process de d'Import IFC est terminé
     */
    private static IfcImportObservable ifcImportObservable;


    // garde des objets pour pouvoir les fermer en fin d'import
    private static StatusDialog ifcImportStatusDialog;
    private static ImportReportDialog ifcImportReportDialog;


    // ==================================================================
    // données liées à l'import lui-même
    // ==================================================================
    private static File mapFile;
    private static File ifcFile;
    private static boolean charger3D;
    private static boolean calculerSurface;

    /**
     * contient les informations de l'import IFC V1
     */
    private static Mapping ifcImportV1;

    /**
     * Indique si l'import IFC en V2 a été initialisée
     */
    private static boolean isInit = false;

    /**
     * ID de la ViewV2 associé à l'objet sur lequel l'import IFC a été lancé
     */
    private static String idView;

    /**
     * ID du ViewTypeV2 associé à l'objet sur lequel l'import IFC a été lancé
     */
    private static String idViewType;

    /**
     * ID de l'objet sur lequel l'import IFC a été lancé
     */
    private static String idObj;

    /**
     * ID du ObjetTypeV2 associé à l'objet sur lequel l'import IFC a été lancé
     */
    private static String idObjType;

    /**
     * ID du NodeTypeV2 associé à l'objet sur lequel l'import IFC a été lancé
     */
    private static String idViewTypeNode;

    /**
     * Objet sur lequel l'import IFC a été lancé
     */

    private static IGTPObject obj;


    /**
     * Records the node and object the import runs on, without showing any popup; it must be called
     * before launchIFCImportV2.
     */
    public static void prepareIFCImportV2(A3DViewPanel callingPane, String idWs, IGTPViewNode selNode)
    {
        // fonction sans popup
        if (!isInit)
        {
            initialize(callingPane);
        }

        // These ids go into static fields, so only one import can be prepared at a time.
        idView = selNode.getView().getId();
        idViewType = selNode.getView().getViewType().getId();
        obj = (IGTPObject) selNode.getContenu();
        idObj = obj.getId();
        idObjType = obj.getTheObjectType().getId();
        idViewTypeNode = selNode.getViewTypeNode().getId();
    }

    /**
     * Runs the import without popups and returns the import code, where 0 means success, then
     * resets all static state so that the next call has to prepare again.
     */
    public static int launchIFCImportV2(String filePath, String mapFilePath)
    {
        // fonction sans popup
        ifcImportStatusDialog.setVisible(true);

        // reinitialisation des donnees pour le patrimoine
        if (!Patrimoine.isLoaded())
        {
            IGTPWorkspace cWksp = DeskTopFrame.getCurrentWorkspace();
            if (cWksp != null)
            {
                Patrimoine.initData(DeskTopFrame.deskTopManager.getA3DUserId(), cWksp.getId(), cWksp.getName());
            }
        }

        // import Ifc
        int outCode = ifcImportV1.executeFromObjetGtp2(new File(filePath), new File(mapFilePath), false, false, idView, idViewType, idObj, idObjType, idViewTypeNode);

        // Closes the status dialog and, when the code is 0, deals with deleted objects and shows
        // the report before the import data is cleared.
        finalize(outCode);

        // Nettoyage de l'import et du patrimoine
        ifcImportV1.initialize();
        ifcImportV1.getMmIfc().flush();
        Patrimoine.clean();

        // Nettoyage des données liées à l'objet V2 sur lequel a été effectué l'import
        idView = null;
        idViewType = null;
        idObj = null;
        idObjType = null;
        idViewTypeNode = null;

        // Because isInit goes back to false, the next prepare or start builds a new Mapping and
        // new dialogs.
        ifcImportV1 = null;
        isInit = false;
        obj = null;


        mapFile = null;
        ifcFile = null;

        ifcImportObservable = null;
        ifcFileChooser = null;
        ifcImportOptionDialog = null;
        callingPane = null;

        return outCode;

    }

    /**
     * Methode de lancement d'un import IFC V1 depuis une fenêtre V2 (et, si charger3D a été cochée, la visualisation de cet IFC après l'import).
     * 
     * @param callingPane : le panel depuis lequel l'import V1 est lancé
     * @param idWs : l'ID du WorkSpace V2 de l'arbre
     * @param selNode : le noeud V2 sélectionné sur lequel se fait l'import
     */
    public static void start(A3DViewPanel callingPane, String idWs, IGTPViewNode selNode)
    {
        // conteneur des données
        if (!isInit || ifcImportStatusDialog == null)
        {
            initialize(callingPane);
        }

        // Les paramètres du noeud à prendre en compte
        String idView = selNode.getView().getId();
        String idViewType = selNode.getView().getViewType().getId();
        IGTPObject obj = (IGTPObject) selNode.getContenu();
        String idObj = obj.getId();
        String idObjType = obj.getTheObjectType().getId();
        String idViewTypeNode = selNode.getViewTypeNode().getId();

        // On informe le desktop de l'id du workspace en cours
        DeskTopFrame.deskTopManager.setA3DWorkSpaceId(Integer.parseInt(idWs));

        short codeRetour = chooseIfcImportOptions();
        // 1 means the user cancelled, either with no mapping file or by leaving the file chooser.
        if (codeRetour == 1) return;

        processImport(idView, idViewType, idObj, idObjType, idViewTypeNode);
    }

    /**
     * Builds the shared import objects once; callingPane is kept only if none was set before.
     */
    private static void initialize(A3DViewPanel callingPane)
    {
        if (DeskTopFrame.deskTopManager == null)
        {
            // Creates a desktop frame when none exists, so that DeskTopFrame.deskTopManager and
            // the desk can be used below.
            new DeskTopFrame("");
        }

        if (IfcImportV1Wrapper.callingPane == null)
        {
            IfcImportV1Wrapper.callingPane = callingPane;
        }

        // The status dialog is created whenever it is null, since finalize sets it to null after
        // each import; the Mapping that uses it is then created again with it.
        if (ifcImportStatusDialog == null)
        {
            // fenêtre de status d'import
            ifcImportStatusDialog = new StatusDialog(DeskTopFrame.getDesk(), false);
            ifcImportV1 = null;
        }

        if (ifcImportV1 == null)
        {
            // The Mapping gets its own observable, which is not the one watched by callingPane.
            ifcImportV1 = new Mapping(ifcImportStatusDialog, new IfcImportObservable());
        }

        if (ifcImportReportDialog == null)
        {
            ifcImportReportDialog = new ImportReportDialog((Frame) IfcImportV1Wrapper.callingPane.getTopLevelAncestor());
        }

        if (ifcImportObservable == null)
        {
            ifcImportObservable = new IfcImportObservable();
            // The calling panel is the observer that receives the end-of-import messages.
            ifcImportObservable.addObserver(callingPane);
        }

        isInit = true;

    }

    /**
     * Permet de récupérer le mapping et l'ifc à partir d'une boîte de dialogue.
     * 
     * @return 1 si l'utilisateur annule, 0 sinon.
     */
    private static short chooseIfcImportOptions()
    {
        short codeRetour = 0;

        // Choix du fichier de cartographie et de l'option d'activation de la visualisation 3D
        getIfcImportOptionDialog().setVisible(true);
        mapFile = getIfcImportOptionDialog().getMapFile();
        charger3D = getIfcImportOptionDialog().getCharger3D();
        calculerSurface = getIfcImportOptionDialog().getCalculerSurface();
        if (mapFile == null)
        {
            codeRetour = 1;
        }

        // Choix du fichier IFC si cartographie valide
        if (codeRetour != 1)
        {
            // The IFC file is only asked for when a mapping file was chosen.
            int returnVal = getIfcFileChooser().showDialog(callingPane, "Importer");
            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                ifcFile = getIfcFileChooser().getSelectedFile();
            }
            else
            {
                codeRetour = 1;
            }
        }

        return codeRetour;
    }

    private static void processImport(final String idView, final String idViewType, final String idObj, final String idObjType, final String idViewTypeNode)
    {
        // The import runs on a separate thread; the status dialog is opened afterwards, on the
        // calling thread.
        Thread t = new Thread(new Runnable()
        {
            public void run()
            {
                // Passage au skin système pendant l'import
                A3DSkinColorManager.setSystemSkin();
                importIfc(idView, idViewType, idObj, idObjType, idViewTypeNode);
                // Retour au skin Nimbus
                A3DSkinColorManager.setNimbusA3dSkin();
            }
        });
        t.start();
        // On ouvre le dialogue d'attente après avoir lancé l'import en arrière-plan
        ifcImportStatusDialog.setVisible(true);
    }

    private static void importIfc(String idView, String idViewType, String idObj, String idObjType, String idViewTypeNode)
    {
        // Initialisation fenêtre de status de l'import
        ifcImportStatusDialog.init();

        // reinitialisation des donnees pour le patrimoine
        if (!Patrimoine.isLoaded())
        {
            IGTPWorkspace cWksp = DeskTopFrame.getCurrentWorkspace();
            if (cWksp != null)
            {
                Patrimoine.initData(DeskTopFrame.deskTopManager.getA3DUserId(), cWksp.getId(), cWksp.getName());
            }
        }
        // import
        int outCode = ifcImportV1.executeFromObjetGtp2(ifcFile, mapFile, charger3D, calculerSurface, idView, idViewType, idObj, idObjType, idViewTypeNode);

        finalize(outCode);

        // annonce de la fin de l'import, avec ou sans visualisation
        if (charger3D)
            ifcImportObservable.notifyObservers("EndOfIfcImportVisualize");
        else
            ifcImportObservable.notifyObservers("EndOfIfcImport");
    }

    /**
     * Runs after the import, whatever the result; the status dialog is closed and cleared so the
     * next initialize can create a new one.
     */
    private static void finalize(int outCode)
    {
        // Fermeture de la fenêtre de status de l'import
        ifcImportStatusDialog.setVisible(false);
        ifcImportStatusDialog.dispose();
        ifcImportStatusDialog = null;

        // The deletion and report steps run only when the import code is 0.
        if (outCode == 0)
        {
            // Affichage éventuel des objets qui seront supprimés
            ifcImportV1.showDeletingObjets();

            // Traitement & rapport des objets qui seront supprimés
            ifcImportV1.manageDeleteInvalidObjects();
            ifcImportV1.showReport();
        }
    }

    private static IfcImportOptionDialog getIfcImportOptionDialog()
    {
        if (ifcImportOptionDialog == null)
        {
            ifcImportOptionDialog = new IfcImportOptionDialog(null);
            ifcImportOptionDialog.setLocationRelativeTo(callingPane.getTopLevelAncestor());
            // The dialog is modal, so setVisible blocks until it is closed and the options can
            // then be read.
            ifcImportOptionDialog.setModal(true);
            ifcImportOptionDialog.pack();
        }
        return ifcImportOptionDialog;
    }

    private static JFileChooser getIfcFileChooser()
    {
        if (ifcFileChooser == null)
        {
            ifcFileChooser = new JFileChooser();
            ifcFileChooser.setAcceptAllFileFilterUsed(false);
            ifcFileChooser.setFileFilter(new IfcFilter());
        }
        return ifcFileChooser;
    }

    /**
     * Retourne le fichier IFC sur lequel l'import IFC a été fait
     */
    public static File getIfcFile()
    {
        return ifcFile;
    }

    /**
     * Retourne l'ID de l'objet sur lequel l'import IFC a été fait
     */
    public static String getIdObj()
    {
        return idObj;
    }
}
