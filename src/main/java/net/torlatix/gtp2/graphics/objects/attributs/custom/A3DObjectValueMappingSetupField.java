/*
 * Stores a mapping setup as an XML file attribute edited through a dialog rather than by upload. A
 * click checks edit rights and that the workspace configuration reports the mapping setup as
 * synchronized. It then loads the current XML, downloading it first when it has a file id, and
 * shows the dialog modally. The result is written to a temporary file that becomes desiredFile, or
 * the file is removed when the dialog yields nothing. The label only says whether the setup is
 * filled.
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

import net.torlatix.core.GMAORPDataManager;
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
import net.torlatix.mn.graphics.configuration.A3DGenericMNSetupDialog;
import net.torlatix.mn.graphics.configuration.A3DMappingSetupDialog;
import net.torlatix.mn.graphics.configuration.objects.A3DMNSetupFileDataLoadStatus;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.commons.io.FileUtils;

public class A3DObjectValueMappingSetupField extends A3DObjectValueFileField {

	/**
	 * Label texts shown instead of a file name: one for a filled setup, one for an empty one.
	 */
	private static String MSG_PARAM = "[ PARAMETRE ]";
	private static String MSG_EMPTY_PARAM = "[ NON PARAMETRE ]";

	/**
	 * Created on the first allowed click and reused afterwards.
	 */
	private A3DMappingSetupDialog mappingSetupDialog;

	public A3DObjectValueMappingSetupField(JPanel containerPanel,
			IGTPObject object,			IGTPObjectType objectType,
			IGTPAttributeTypeCategory currCat, int currentRow,
			IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt,
				currInst, mapValue, deletedFiles);

		// Editing goes through the dialog, so the file buttons are hidden.
		getDeleteButton().setVisible(false);
		getUploadButton().setVisible(false);
		getDownloadButton().setVisible(false);
	}

	/**
	 * Has three outcomes: no value, an empty value or a value marked deleted gives VALID with null
	 * content (a blank setup); a readable file gives VALID with its text; an empty path or any
	 * exception gives INVALID.
	 */
	private A3DMNSetupFileDataLoadStatus getXMLContent(){
		A3DMNSetupFileDataLoadStatus res = null;
		try{
			String userId = DeskTopFrame.getDeskTopManager().getUserId();
			IGTPAttributeValue fileValue = getAttributeValue();
			if (fileValue != null && !fileValue.isEmpty() && !deletedFiles.contains(fileValue)) {
				String file = fileValue.getFilePath();
				// With a file id, the file is downloaded into DIRRECUPDOC and that path replaces
				// filePath; without one, the local filePath is read directly.
				if(A3DStringUtils.stringNotNullOrEmpty(fileValue.getFileId())){
					List<Observer> observers = new ArrayList<Observer>();
					// Download observers are the "D" panel's progress bar, when that panel exists,
					// plus this field.
					A3DProgressBarPanel progressBarPanel = a3dObjectPropertiesCom.getProgressBarPanel("D");
					if(progressBarPanel != null){
						observers.add(progressBarPanel.getProgressBar(getAttributeValue().getFileName()));
					}
					observers.add(this);
					a3dObjectPropertiesCom.displayProgressBarPanel("D");
					a3dObjectPropertiesCom.setIntransfering(true);
					file = GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(userId, fileValue.getFileId(), fileValue.getFileName(), A3DSystemConstants.DIRRECUPDOC, observers);
					a3dObjectPropertiesCom.displayCstHelp();
				}
				// A non-empty path is read whole into a string; reading errors fall to the catch
				// and give INVALID.
				res = A3DStringUtils.stringNotNullOrEmpty(file)?
						new A3DMNSetupFileDataLoadStatus(A3DMNSetupFileDataLoadStatus.MNFileStatus.VALID, FileUtils.readFileToString(new File(file))):
							new A3DMNSetupFileDataLoadStatus(A3DMNSetupFileDataLoadStatus.MNFileStatus.INVALID, null);
			}else{
				res = new A3DMNSetupFileDataLoadStatus(A3DMNSetupFileDataLoadStatus.MNFileStatus.VALID, null);
			}
		}catch(Exception e){
			logger.error("Erreur dans le chargement du fichier de paramétrage",e);
			res = new A3DMNSetupFileDataLoadStatus(A3DMNSetupFileDataLoadStatus.MNFileStatus.INVALID, null);
		}
		return res;
	}

	private boolean isMappingSetupEditionAllowed(){
		// Edition is allowed only when the current workspace's configuration reports its mapping
		// setup as synchronized.
		return GMAORPDataManager.getRPDataManager()
				.getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId()).isMappingSetupSynchronized();
	}

	@Override
	public void mouseClicked(MouseEvent me) {
		if(isAttributeEditionAllowed()){
			if(isMappingSetupEditionAllowed()){
				if(mappingSetupDialog == null){
					mappingSetupDialog = new A3DMappingSetupDialog();
				}
				A3DMNSetupFileDataLoadStatus dataContainer = getXMLContent();

				if(dataContainer.getStatus() == A3DMNSetupFileDataLoadStatus.MNFileStatus.VALID){
					// The state is set back to NORMAL before each display so a RESET from an
					// earlier use does not carry over.
					mappingSetupDialog.setCurrentSetupState(A3DGenericMNSetupDialog.SetupState.NORMAL);
					mappingSetupDialog.initFilter(dataContainer.getContent());
					// Being modal, setVisible blocks until the dialog closes, so the state and
					// parameters read next are the user's result.
					mappingSetupDialog.setModal(true);
					mappingSetupDialog.setVisible(true);
					// data is null when the user reset the dialog or the parameters' first child
					// has no child nodes; either case leads to removeFile below.
					String data = mappingSetupDialog.getCurrentSetupState() != A3DGenericMNSetupDialog.SetupState.RESET  && mappingSetupDialog.getXmlParameters().getFirstChild().hasChildNodes()?
							A3DXMLUtils.printObjDescription(mappingSetupDialog.getXmlParameters()):
								null;

					if(A3DStringUtils.stringNotNullOrEmpty(data)){
						File xmlFile = null;
						try{
							// The XML goes to a new temporary ".xml" file, recorded as a non-GED
							// file value with its name and absolute path.
							xmlFile = File.createTempFile("tmp", ".xml");

							FileUtils.writeStringToFile(xmlFile, data);
							desiredFile = new GTPFileAttributeValue();
							desiredFile.setFileName(xmlFile.getName());
							desiredFile.setFilePath(xmlFile.getAbsolutePath());
							desiredFile.setIsGedFile(false);
							setFileNameLabelText(desiredFile.getFileName());
							// Listeners are notified only after desiredFile and the label are
							// updated.
							if(getA3dObjectPropertiesXfer() != null){
								getA3dObjectPropertiesXfer().onPropertiesChanged(getCurrentAttribute(), fieldToAttValue());
							}
						}catch(Exception e){
							logger.error("Erreur d'écriture", e);
							JOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
									"Une erreur est apparue pendant l'écriture du fichier.\nMerci de réitérer l'opération.",
									"Erreur de sauvegarde", JOptionPane.ERROR_MESSAGE );
						}
					}else{
						// An empty result clears the attribute's file instead of saving an empty
						// XML.
						removeFile();
					}
				}else{
					// An INVALID load status shows a retrieval error and does not open the dialog.
					JOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
							"Une erreur est apparue pendant la récupération des données de type fichier.\nMerci de vérifier votre connectivité réseau ainsi que le paramétrage du serveur d'application.",
							"Erreur de chargement", JOptionPane.ERROR_MESSAGE );
				}
			}else{
				JOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
						"Le tableau des mappages est en cours d'édition.\nMerci de valider ou d'annuler le paramétrage du Référentiel Patrimoine.",
						"Paramétrage en cours", JOptionPane.ERROR_MESSAGE );
			}
		}else{
			JOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
					"Vous ne possédez pas les droits d'édition sur cet attribut.",
					"Droits de modification", JOptionPane.ERROR_MESSAGE );
		}

	} 

	@Override
	protected String getCommonFileNameLabelText(String fileName){
		// Any non-empty name shows the filled label, so the actual file name is never displayed.
		return A3DStringUtils.stringNotNullOrEmpty(fileName)?MSG_PARAM:MSG_EMPTY_PARAM;
	}

}
