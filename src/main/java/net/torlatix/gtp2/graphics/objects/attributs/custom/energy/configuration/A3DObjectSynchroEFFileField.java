/*
 * Replaces the usual file controls with one click action that edits the final-energy counter
 * synchronisation configuration. A click takes the stored file, downloading it first when it has a
 * server file id, and opens it in a modal popup. Once the popup reports a successful save, the
 * saved file becomes the new pending attribute value. The download drives the properties panel's
 * progress display.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.energy.configuration;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import javax.swing.JPanel;

import net.torlatix.component.OCUtils;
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
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.system.A3DSystemConstants;

/**
 * <p>
 * Cette classe gère le fichier paramétrage de synchronisation des compteurs d'une énergie finale.
 * </p>
 * <br>
 */
public class A3DObjectSynchroEFFileField extends A3DObjectValueFileField {

	public A3DObjectSynchroEFFileField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt,
			IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
		// With these three buttons hidden, clicking the field is the only way to read or replace
		// the file.
		this.getDownloadButton().setVisible(false);
		this.getUploadButton().setVisible(false);
		this.getDeleteButton().setVisible(false);
	}

	@SuppressWarnings({
		"rawtypes",
		"unchecked"
	})
	@Override
	public void mouseClicked(MouseEvent event) {
		try {
			String userId = DeskTopFrame.getDeskTopManager().getUserId();
			IGTPAttributeValue fileValue = getAttributeValue();
			File file = null;
			// A value already queued in deletedFiles counts as no file, so the popup opens with a
			// null file.
			if (fileValue != null && !fileValue.isEmpty() && !deletedFiles.contains(fileValue)) {
				String filePath = (fileValue).getFilePath();
				// Without a file id the stored local path is used as is; with one, it is replaced
				// by the path of the downloaded copy.
				if (A3DStringUtils.stringNotNullOrEmpty((fileValue).getFileId())) {
					List<Observer> observers = new ArrayList<>();
					// If the "D" progress panel is absent, only this field observes the download.
					A3DProgressBarPanel progressBarPanel = a3dObjectPropertiesCom.getProgressBarPanel("D");
					if (progressBarPanel != null) {
						observers.add(progressBarPanel.getProgressBar(getAttributeValue().getFileName()));
					}
					observers.add(this);
					a3dObjectPropertiesCom.displayProgressBarPanel("D");
					a3dObjectPropertiesCom.setIntransfering(true);
					filePath = GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(userId, (fileValue).getFileId(), (fileValue).getFileName(), A3DSystemConstants.DIRRECUPDOC, observers);
					a3dObjectPropertiesCom.displayCstHelp();
				}
				file = new File(filePath);
			}
			A3DObjectSynchroEFPopup popup = new A3DObjectSynchroEFPopup(OCUtils.getJFrame(containerPanel), file);
			// Being modal, the popup blocks in setVisible until it closes, so isOk below reads the
			// final outcome.
			popup.setModal(true);
			popup.setVisible(true);
			// isOk is true only after the popup's main panel saved the file; on cancel the
			// attribute is left unchanged.
			if (popup.isOk()) {
				file = popup.getFile();
				// The new value is a local, non-GED file that holds only a name and path. It is
				// then reported as a property change.
				desiredFile = new GTPFileAttributeValue();
				desiredFile.setFileName(file.getName());
				desiredFile.setFilePath(file.getAbsolutePath());
				desiredFile.setIsGedFile(false);
				setFileNameLabelText(desiredFile.getFileName());
				getA3dObjectPropertiesXfer().onPropertiesChanged(getCurrentAttribute(), fieldToAttValue());
			}
		} catch (Exception ex) {
			logger.error("Erreur dans l'ouverture du fichier", ex);
		}
	}

}
