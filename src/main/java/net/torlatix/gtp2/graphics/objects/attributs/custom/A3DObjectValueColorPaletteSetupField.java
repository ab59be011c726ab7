/*
 * Replaces the usual file controls of an attribute with a click-driven color palette setup dialog
 * whose result is kept as an XML file. A click checks edit rights, loads the current XML
 * (downloading it when it has a file id) and opens the dialog with that content. After the modal
 * dialog closes, the new XML is either written to a temporary file set as the desired file, or the
 * file is removed. The label shows only whether a setup exists, not the file name.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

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
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPFileAttributeValue;
import net.torlatix.mn.graphics.configuration.A3DEngineColorPaletteSetupDialog;
import net.torlatix.mn.graphics.configuration.A3DGenericMNSetupDialog;
import net.torlatix.mn.graphics.configuration.objects.A3DMNSetupFileDataLoadStatus;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.commons.io.FileUtils;

public class A3DObjectValueColorPaletteSetupField extends A3DObjectValueFileField {

	private static String				MSG_PARAM		= "[ PARAMETRE ]";

	private static String				MSG_EMPTY_PARAM	= "[ NON PARAMETRE ]";

	/**
	 * Built on the first successful click and reused afterwards, so the XML loaded at that first
	 * click seeds it and later clicks reopen the same dialog state.
	 */
	private A3DEngineColorPaletteSetupDialog	colorSetupDialog;

	public A3DObjectValueColorPaletteSetupField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst,
			Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
		// Delete, upload and download buttons are hidden, leaving the click on the field as the
		// only way to change the file.
		this.getDeleteButton().setVisible(false);
		this.getUploadButton().setVisible(false);
		this.getDownloadButton().setVisible(false);
	}

	/**
	 * Recuperer le contenu du XML de parametre
	 * 
	 */
	private A3DMNSetupFileDataLoadStatus getXMLContent() {
		A3DMNSetupFileDataLoadStatus res = null;

		try {
			String userId = DeskTopFrame.getDeskTopManager().getUserId();

			IGTPAttributeValue fileValue = this.getAttributeValue();

			// No value, an empty value, or one already queued in deletedFiles counts as a valid
			// empty setup, so the dialog still opens, with null content.
			if (fileValue != null && !fileValue.isEmpty() && !this.deletedFiles.contains(fileValue)) {
				String file = fileValue.getFilePath();

				// A value with a file id is downloaded into A3DSystemConstants.DIRRECUPDOC, with
				// the progress bar for its file name and this field as observers. Without an id,
				// the local file path is read directly.
				if (A3DStringUtils.stringNotNullOrEmpty(fileValue.getFileId())) {
					List<Observer> observers = new ArrayList<Observer>();
					A3DProgressBarPanel progressBarPanel = a3dObjectPropertiesCom.getProgressBarPanel("D");
					if (progressBarPanel != null) {
						observers.add(progressBarPanel.getProgressBar(this.getAttributeValue().getFileName()));
					}
					observers.add(this);
					a3dObjectPropertiesCom.displayProgressBarPanel("D");
					a3dObjectPropertiesCom.setIntransfering(true);
					// On va chercher le fichier
					file = GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(userId, fileValue.getFileId(), fileValue.getFileName(), A3DSystemConstants.DIRRECUPDOC, observers);
					a3dObjectPropertiesCom.displayCstHelp();
				}

				// An empty path yields INVALID, which makes mouseClicked show the loading error
				// instead of opening the dialog. A present path is read whole as UTF-8.
				res = A3DStringUtils.stringNotNullOrEmpty(file) ? new A3DMNSetupFileDataLoadStatus(A3DMNSetupFileDataLoadStatus.MNFileStatus.VALID, FileUtils.readFileToString(new File(file), "UTF-8")) : new A3DMNSetupFileDataLoadStatus(A3DMNSetupFileDataLoadStatus.MNFileStatus.INVALID, null);
			} else {
				res = new A3DMNSetupFileDataLoadStatus(A3DMNSetupFileDataLoadStatus.MNFileStatus.VALID, null);
			}
		} catch (Exception e) {
			// On catch toutes les exceptions
			logger.error("Erreur dans le chargement du fichier de paramétrage", e);

			// Any failure, whether download, I/O or other, is mapped to INVALID rather than
			// propagated to the click handler.
			res = new A3DMNSetupFileDataLoadStatus(A3DMNSetupFileDataLoadStatus.MNFileStatus.INVALID, null);
		}

		return res;
	}

	/**
	 * Evenement click sur un champ détail objet permet de lancer le fenêtre de paramètre
	 * 
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent event) {
		if (this.isAttributeEditionAllowed()) {
			A3DMNSetupFileDataLoadStatus dataContainer = this.getXMLContent();

			if (dataContainer.getStatus() == A3DMNSetupFileDataLoadStatus.MNFileStatus.VALID) {
				// initFilter, the optional setLoadedXmlPalettes and generatePanels run, in this
				// order, only when the dialog is created.
				if (this.colorSetupDialog == null) {
					this.colorSetupDialog = new A3DEngineColorPaletteSetupDialog();
					this.colorSetupDialog.setCurrentSetupState(A3DGenericMNSetupDialog.SetupState.NORMAL);
					this.colorSetupDialog.initFilter(dataContainer.getContent());

					if (this.colorSetupDialog.getXmlParameters() != null) {
						this.colorSetupDialog.setLoadedXmlPalettes(this.colorSetupDialog.getXmlParameters());
					}

					this.colorSetupDialog.generatePanels();
				}

				// The dialog is modal, so setVisible blocks until the user closes it and the state
				// read below reflects their choices.
				this.colorSetupDialog.setModal(true);
				this.colorSetupDialog.setVisible(true);

				// The XML is serialised only when the dialog was not reset and the root's first
				// child has child nodes. Otherwise data is null and the file is removed below.
				String data = (this.colorSetupDialog.getCurrentSetupState() != A3DGenericMNSetupDialog.SetupState.RESET && this.colorSetupDialog.getXmlParameters().getFirstChild().hasChildNodes()) ? A3DXMLUtils.printObjDescription(this.colorSetupDialog.getXmlParameters()) : null;

				if (A3DStringUtils.stringNotNullOrEmpty(data)) {
					File xmlFile = null;

					try {
						// Each save writes a new temp file with prefix "tmp" and suffix ".xml",
						// and builds a fresh GTPFileAttributeValue marked as not a GED file and
						// pointing at that path.
						xmlFile = File.createTempFile("tmp", ".xml");
						FileUtils.writeStringToFile(xmlFile, data, "UTF-8");

						this.desiredFile = new GTPFileAttributeValue();
						this.desiredFile.setFileName(xmlFile.getName());
						this.desiredFile.setFilePath(xmlFile.getAbsolutePath());
						this.desiredFile.setIsGedFile(false);

						this.setFileNameLabelText(this.desiredFile.getFileName());

						// Listeners receive the value returned by fieldToAttValue once the desired
						// file and label are updated.
						if (this.getA3dObjectPropertiesXfer() != null) {
							this.getA3dObjectPropertiesXfer().onPropertiesChanged(this.getCurrentAttribute(), this.fieldToAttValue());
						}

					} catch (IOException e) {
						logger.error("Erreur d'écriture", e);

						JOptionPane.showMessageDialog(
								DeskTopFrame.getInstance(),
								"Une erreur est apparue pendant l'écriture du fichier.\nMerci de réitérer l'opération.",
								"Erreur de sauvegarde",
								JOptionPane.ERROR_MESSAGE);
					}
				} else {
					// Suppression du fichier
					this.removeFile();
				}
			} else {
				JOptionPane.showMessageDialog(
						DeskTopFrame.getInstance(),
						"Une erreur est apparue pendant la récupération des données de type fichier.\nMerci de vérifier votre connectivité réseau ainsi que le paramétrage du serveur d'application.",
						"Erreur de chargement",
						JOptionPane.ERROR_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(
					DeskTopFrame.getInstance(),
					"Vous ne possédez pas les droits d'édition sur cet attribut.",
					"Droits de modification",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	protected String getCommonFileNameLabelText(String fileName) {
		// Any non-empty name shows MSG_PARAM; an empty or null name shows MSG_EMPTY_PARAM.
		return A3DStringUtils.stringNotNullOrEmpty(fileName) ? MSG_PARAM : MSG_EMPTY_PARAM;
	}
}
