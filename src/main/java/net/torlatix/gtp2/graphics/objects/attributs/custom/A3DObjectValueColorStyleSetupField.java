/*
 * Edits a colour-style setup that is stored as an XML file attribute, using a setup dialog in
 * place of the usual file buttons, which the constructor hides. On a click, getXMLContent fetches
 * the attached file and returns its UTF-8 text wrapped in a load status. If the file has a server
 * id, it is downloaded first. mouseClicked seeds the dialog with that text and shows it modally.
 * It then writes the resulting XML to a temporary file that becomes the desired file value, or
 * removes the file when nothing was configured. The label shows only whether a setup exists, never
 * a file name.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom;

import java.awt.event.MouseEvent;
import java.io.File;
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
import net.torlatix.mn.graphics.configuration.A3DEngineColorStyleSetupDialog;
import net.torlatix.mn.graphics.configuration.A3DGenericMNSetupDialog;
import net.torlatix.mn.graphics.configuration.objects.A3DMNSetupFileDataLoadStatus;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.commons.io.FileUtils;

public class A3DObjectValueColorStyleSetupField extends A3DObjectValueFileField {

	/**
	 * This label text is shown when the attribute holds a file name, and MSG_EMPTY_PARAM is shown
	 * otherwise, so the temporary file's name never appears.
	 */
	private static String MSG_PARAM = "[ PARAMETRE ]";
	private static String MSG_EMPTY_PARAM = "[ NON PARAMETRE ]";
	/**
	 * The dialog is created on the first valid click and reused afterwards, so its state carries
	 * over between openings of the same field.
	 */
	protected A3DEngineColorStyleSetupDialog engineStyleSetupDialog;

	public A3DObjectValueColorStyleSetupField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType,
			IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst,
			Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
		getDeleteButton().setVisible(false);
		getUploadButton().setVisible(false);
		getDownloadButton().setVisible(false);
	}

	/**
	 * Returns VALID with null content when there is nothing to read: no value, an empty value, or
	 * one already queued in deletedFiles. Returns VALID with the text when a file path is
	 * available, and INVALID for a missing path or any exception, so the caller never receives
	 * null.
	 */
	private A3DMNSetupFileDataLoadStatus getXMLContent() {
		A3DMNSetupFileDataLoadStatus res = null;
		try {
			String userId = DeskTopFrame.getDeskTopManager().getUserId();
			IGTPAttributeValue fileValue = getAttributeValue();
			if (fileValue == null || fileValue.isEmpty() || deletedFiles.contains(fileValue)) {
				res = new A3DMNSetupFileDataLoadStatus(A3DMNSetupFileDataLoadStatus.MNFileStatus.VALID, null);
			} else {
				String file = fileValue.getFilePath();
				// A file id means the value lives on the server, so it is downloaded to the local
				// recovery directory while the progress bar and this field observe the transfer.
				// The returned local path then replaces the stored path.
				if (A3DStringUtils.stringNotNullOrEmpty(fileValue.getFileId())) {
					List<Observer> observers = new ArrayList<Observer>();
					A3DProgressBarPanel progressBarPanel = a3dObjectPropertiesCom.getProgressBarPanel("D");
					if (progressBarPanel != null) {
						observers.add(progressBarPanel.getProgressBar(getAttributeValue().getFileName()));
					}
					observers.add(this);
					a3dObjectPropertiesCom.displayProgressBarPanel("D");
					a3dObjectPropertiesCom.setIntransfering(true);
					file = GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(userId, fileValue.getFileId(), fileValue.getFileName(), A3DSystemConstants.DIRRECUPDOC, observers);
					a3dObjectPropertiesCom.displayCstHelp();
				}
				// An empty path after the download step counts as a load failure, not as an empty
				// setup.
				res = A3DStringUtils.stringNotNullOrEmpty(file)
						? new A3DMNSetupFileDataLoadStatus(A3DMNSetupFileDataLoadStatus.MNFileStatus.VALID,
								FileUtils.readFileToString(new File(file), "UTF-8"))
						: new A3DMNSetupFileDataLoadStatus(A3DMNSetupFileDataLoadStatus.MNFileStatus.INVALID, null);
			}
		} catch (Exception e) {
			logger.error("Erreur dans le chargement du fichier de paramétrage", e);
			res = new A3DMNSetupFileDataLoadStatus(A3DMNSetupFileDataLoadStatus.MNFileStatus.INVALID, null);
		}
		return res;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		if (isAttributeEditionAllowed()) {
			A3DMNSetupFileDataLoadStatus dataContainer = getXMLContent();
			if (dataContainer.getStatus() == A3DMNSetupFileDataLoadStatus.MNFileStatus.VALID) {
				// Only the first valid load seeds the dialog, and later clicks keep its current
				// state and ignore newly read content. When no file is attached, initFilter
				// receives null.
				if (engineStyleSetupDialog == null) {
					engineStyleSetupDialog = new A3DEngineColorStyleSetupDialog();
					engineStyleSetupDialog.setCurrentSetupState(A3DGenericMNSetupDialog.SetupState.NORMAL);
					engineStyleSetupDialog.initFilter(dataContainer.getContent());
					engineStyleSetupDialog.getStyleTreeTablePanel().refreshData();
				}
				// Because the dialog is modal, setVisible blocks until it closes, so the state
				// read next is the user's final result.
				engineStyleSetupDialog.setModal(true);
				engineStyleSetupDialog.setVisible(true);
				// The result is null when the dialog was reset or when the first child of its XML
				// root has no children, which leads to removeFile below instead of saving an empty
				// setup.
				String data = engineStyleSetupDialog.getCurrentSetupState() != A3DGenericMNSetupDialog.SetupState.RESET && engineStyleSetupDialog.getXmlParameters().getFirstChild().hasChildNodes() ? A3DXMLUtils.printObjDescription(engineStyleSetupDialog.getXmlParameters()) : null;
				if (A3DStringUtils.stringNotNullOrEmpty(data)) {
					File xmlFile = null;
					try {
						xmlFile = File.createTempFile("tmp", ".xml");
                        FileUtils.writeStringToFile(xmlFile, data, "UTF-8");
                        // The new value is a local, non-GED file that points at the temporary
                        // file, and it is reported to the transfer listener, when one is set,
                        // through fieldToAttValue.
                        this.desiredFile = new GTPFileAttributeValue();
                        this.desiredFile.setFileName(xmlFile.getName());
                        this.desiredFile.setFilePath(xmlFile.getAbsolutePath());
                        this.desiredFile.setIsGedFile(false);
                        setFileNameLabelText(desiredFile.getFileName());
						if(getA3dObjectPropertiesXfer() != null)
							getA3dObjectPropertiesXfer().onPropertiesChanged(getCurrentAttribute(), fieldToAttValue());
					} catch (Exception e) {
						logger.error("Erreur d'écriture", e);
						JOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
								"Une erreur est apparue pendant l'écriture du fichier.\nMerci de réitérer l'opération."
								, "Erreur de sauvegarde",
								JOptionPane.ERROR_MESSAGE);
					}
				} else
					removeFile();
			} else
				JOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
						"Une erreur est apparue pendant la récupération des données de type fichier.\nMerci de vérifier votre connectivité réseau ainsi que le paramétrage du serveur d'application."
						, "Erreur de chargement",
						JOptionPane.ERROR_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
					"Vous ne possédez pas les droits d'édition sur cet attribut."
					, "Droits de modification",
					JOptionPane.ERROR_MESSAGE);
		}
	}
	
	@Override
	protected String getCommonFileNameLabelText(String fileName) {
		return A3DStringUtils.stringNotNullOrEmpty(fileName) ? MSG_PARAM : MSG_EMPTY_PARAM;
	}

}
