/*
 * File field for a visit attribute. It never offers upload or delete, and it offers download only
 * when the workspace configuration allows it and the visit status A3DId is "1349". A click opens
 * the file unless isOpenField reports it held by another process. On the first click, showFile
 * downloads the file on a background thread, records the local path, updates the label and
 * notifies the Xfer listener, then opens the file. manageOpenFile keeps the first last-modified
 * time so hasBeenModified can detect edits; reinitLastModification resets it and deleteTmpFile
 * removes the local copy.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.audits.visit;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.UIManager;

import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueFileField;
import net.torlatix.gtp2.graphics.shared.progressbar.A3DProgressBarPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.system.A3DSystemConstants;

public class A3DObjectVisitFileField extends A3DObjectValueFileField {

    private String localPathFile; // chemin du fichier sur le local
    /**
     * Stays null until the first showFile run; once set, later clicks skip the download and reopen
     * the stored path.
     */
    public IGTPAttributeValue fileValue = null; // la valeur de l'attribut
    /**
     * Set to true by the constructor for visit statuses "1346", "1348", "1350" and "1351";
     * setReadOnly is the only writer here.
     */
    protected boolean readOnly = false;
    private String file;
    String[] name = null;
    /**
     * -1 means no baseline yet; any other value is the timestamp seen at the first open.
     */
    private long lastModification = -1; // dernière date de modification du fichier
    /**
     * Makes background showFile threads run one after another, so a second quick click waits and
     * then finds fileValue already set.
     */
    private final Object showFileLock = new Object(); // un seul affichage à la fois


    /**
     * Teste si le fichier est ouvert ou non
     */
    public boolean isOpenField() {
        // Probes for a lock by renaming the file to name + "_tmp" and back. A failed rename is
        // taken to mean the file is open; a null path or a missing file counts as not open.
        String fileName = localPathFile;
        boolean isOpen = false;
        if (fileName != null) {
            File sourceFile = new File(fileName);
            if (sourceFile.exists()) {
                File destinationFile = new File(fileName + "_tmp");
                if (sourceFile.renameTo(destinationFile)) {
                    destinationFile.renameTo(sourceFile);
                    isOpen = false;
                } else
                    isOpen = true;
            } else
                isOpen = false;
        }
        return isOpen;
    }


    public A3DObjectVisitFileField(JPanel containerPanel,
                                   IGTPObject object,
                                   IGTPObjectType objectType,
                                   IGTPAttributeTypeCategory currCat,
                                   int currentRow,
                                   IGTPAttributeType currAtt,
                                   IGTPAttribute currInst,
                                   Map<IGTPAttribute, IGTPAttributeValue> mapValue,
                                   List<IGTPAttributeValue> deletedFiles) {

        // Lancement constructeur de la classe mère
        super(containerPanel,
                object,
                objectType,
                currCat,
                currentRow,
                currAtt,
                currInst,
                mapValue,
                deletedFiles);

        // Droit de téléchargement selon la configuration et le statut de la visite
        boolean visitDownload = false;
        AuditDiagnosticConfiguration auditDiagConfiguration = GMAODataManager.getADDataManager().getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        Visit vis = (Visit) GMAODataManager.getADDataManager().getGMAOObject(object);

        // With no configuration the download button stays hidden.
        if (auditDiagConfiguration != null)
            visitDownload = auditDiagConfiguration.isVisitFileDownloadAllowed() && vis.getStatus().getA3DId().equals("1349");
        // Example: download allowed and status "1349" gives true; any other status gives false.
        getDownloadButton().setVisible(visitDownload);
        getUploadButton().setVisible(false);
        getDeleteButton().setVisible(false);

        // On verrouille les champs selon le statut de la visite
        if (vis.getStatus().getA3DId().equals("1346") || vis.getStatus().getA3DId().equals("1350") || vis.getStatus().getA3DId().equals("1351") ||
                vis.getStatus().getA3DId().equals("1348")) {
            //On positionne le readOnly
            setReadOnly(true);
        }
    }


    /**
     * Action executées sur le clique de la souris
     */
    @Override
    public void mouseClicked(MouseEvent event) {
        // Si le fichier n'est pas ouvert on l'affiche
        if (!isOpenField()) {
            // Returns at once; the download and opening happen on a separate thread.
            showFile();
        }

        // Runs on every click, even when the file was reported open, and may run before the
        // background download finishes.
        manageUpdateFieldObserver(getCurrCat(), getCurrentAttribute(), (IGTPAttributeValue) null);
    }


    /**
     * Affichage du fichier
     */
    private void showFile() {
        // Covers only creating and starting the thread; exceptions thrown inside run() are not
        // caught here.
        try {
            new Thread() {
                @Override
                public void run() {
                    synchronized (showFileLock) {
                    String userId = DeskTopFrame.getDeskTopManager().getUserId();
                    // The download is attempted only once. If the file id is empty, fileValue
                    // stays set while file stays null, so nothing opens and later clicks do not
                    // retry.
                    if (fileValue == null) {
                        fileValue = getAttributeValue();
                        if (A3DStringUtils.stringNotNullOrEmpty(fileValue.getFileId())) {

                            //On affiche le fichier
                            file = fileValue.getFilePath();
                            List<Observer> observers = new ArrayList<Observer>();
                            // Ajout de la barre de progression
                            A3DProgressBarPanel progressBarPanel = a3dObjectPropertiesCom.getProgressBarPanel("D");
                            if (progressBarPanel != null) {
                                observers.add(progressBarPanel.getProgressBar(getAttributeValue().getFileName()));
                            }
                            observers.add(A3DObjectVisitFileField.this);
                            a3dObjectPropertiesCom.displayProgressBarPanel("D");
                            a3dObjectPropertiesCom.setIntransfering(true);

                            //Chemin du fichier en local
                            file =
                                    GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(
                                            userId,
                                            fileValue.getFileId(),
                                            fileValue.getFileName(),
                                            A3DSystemConstants.DIRRECUPDOC,
                                            observers);

                            // isOpenField, hasBeenModified and deleteTmpFile all work on this
                            // local path.
                            localPathFile = file;
                            // Writes the local path back into the value before
                            // changeFileFieldProperties passes it to setDesiredFile.
                            fileValue.setFilePath(localPathFile);

                            //On change le champ
                            changeFileFieldProperties();

                            a3dObjectPropertiesCom.displayCstHelp();
                        }
                    }

                    // Runs whether or not a download happened in this call, so later clicks reopen
                    // the same local copy.
                    if (A3DStringUtils.stringNotNullOrEmpty(file))
                        manageOpenFile(file);
                    }
                }
            }.start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void manageOpenFile(String stgFile) {
        File tempFile = new File(stgFile);
        if (tempFile != null) {
            // Only the first open sets the baseline. Example: first open at time 1000, file saved
            // at 2000 and reopened; the baseline stays 1000, so the edit can still be detected.
            if (lastModification == -1)
                lastModification = tempFile.lastModified();
        }
        tempFile = null;

        super.manageOpenFile(stgFile);
    }

    public boolean hasBeenModified() {
        // Example: baseline 1000 and lastModified now 2000 gives true. A deleted file reports 0,
        // which also counts as modified.
        if (lastModification != -1) {
            File tempFile = new File(localPathFile);
            if (tempFile != null) {
                long newLastModif = tempFile.lastModified();
                tempFile = null;
                if (lastModification != newLastModif)
                    return true;
            }
        }
        return false;
    }

    public void reinitLastModification() {
        // After this call, the next manageOpenFile records a fresh baseline.
        lastModification = -1;
    }


    /**
     * Stores the value as the desired file, then shows the local path in the label. The Xfer
     * listener is notified only when one is set.
     */
    public void changeFileFieldProperties() {

        //On sauvegarde le fichier
        setDesiredFile(fileValue);

        try {

            //On change le nom du fichier téléchargé
            setFileNameLabelText(localPathFile);
            getFileNameLabel().setBackground(UIManager.getColor("TextField.background"));
            if (getA3dObjectPropertiesXfer() != null) getA3dObjectPropertiesXfer().onPropertiesChanged(getCurrentAttribute(), fieldToAttValue());
        } catch (Exception e) {
            // Errors are logged and not rethrown, so the caller's download flow goes on.
            logger.error(e.getLocalizedMessage(), e);
        }

    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public IGTPAttributeValue getFileValue() {
        return fileValue;
    }

    public void deleteTmpFile() {
        // Deletes only the local copy; fileValue keeps its file path, and a null path means
        // nothing was downloaded.
        if (localPathFile != null) {
            File file = new File(localPathFile);
            file.delete();
        }
    }
}
