/*
 * Edits an attribute that holds a table-column configuration as an XML file. The file buttons are
 * hidden, so clicking the field is the only way to edit it. A click loads the current XML,
 * downloading it if it has a file id or falling back to the default for the attribute type. It
 * then shows the configuration dialog from getDialog, writes the returned XML to a temporary file
 * and records that file as the desired value before notifying the properties listener.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig;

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
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.configuration.tables.TableColumnsConstants;
import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.commons.io.FileUtils;

public abstract class A3DObjectValueTableConfigGenericField extends A3DObjectValueFileField {

	public A3DObjectValueTableConfigGenericField(JPanel containerPanel,
			IGTPObject object, IGTPObjectType objectType,
			IGTPAttributeTypeCategory currCat, int currentRow,
			IGTPAttributeType currAtt, IGTPAttribute currInst,
			Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles) 
	{
		super(containerPanel, object, objectType,
				currCat, currentRow, currAtt, currInst,
				mapValue, deletedFiles);
        
        // Download, upload and delete are hidden so the file can only be replaced through the
        // dialog in mouseClicked.
        this.getDownloadButton().setVisible(false);
        this.getUploadButton().setVisible(false);
        this.getDeleteButton().setVisible(false);
    }

    @Override
    public void mouseClicked(MouseEvent me) {
        // Si on a le droit de modifier l'attribut
	    if(isAttributeEditionAllowed()) {
	    	
			// This can be null if loading failed, and that null is passed to getDialog unchanged.
			String config = getXMLContent();
			
			TableColumnsConfigurationGenericDialog dlg = getDialog(config);
			dlg.setVisible(true);
			
			// Only a non-empty XML from the dialog is saved. A null or empty result leaves the
			// attribute unchanged.
			if(A3DStringUtils.stringNotNullOrEmpty(dlg.getXML()))
			{
				try
				{
					File xmlFile = File.createTempFile("tmp", ".xml");
					FileUtils.writeStringToFile(xmlFile, dlg.getXML());
					GTPFileAttributeValue desiredFile = new GTPFileAttributeValue();
					// desiredFile is assigned before fieldToAttValue is called, so the listener is
					// notified with the newly written file.
					this.desiredFile = desiredFile;
					desiredFile.setFileName(xmlFile.getName());
					desiredFile.setFilePath(xmlFile.getAbsolutePath());
					// The value is marked as a local file rather than a document-management file,
					// because it refers to the temporary path.
					desiredFile.setIsGedFile(false);
					
					if(this.getA3dObjectPropertiesXfer()!=null)
					{
						getA3dObjectPropertiesXfer().onPropertiesChanged(this.getCurrentAttribute(), this.fieldToAttValue());
					}
				}
				catch(Exception e)
				{
	                logger.error("Erreur d'écriture", e);
	                // Message avertissant une erreur à l'utilisateur
	                JOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Une erreur est apparue pendant l'écriture du fichier.\nMerci de réitérer l'opération.", "Erreur de sauvegarde", JOptionPane.ERROR_MESSAGE);
				}
			}
		} else {
			// Message si les droits ne sont pas donnés
			JOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Vous ne possédez pas les droits d'édition sur cet attribut.", "Droits de modification", JOptionPane.ERROR_MESSAGE);
		}
	}

	private String getXMLContent()
	{
		try
		{
        	String userId = DeskTopFrame.getDeskTopManager().getUserId();
            IGTPAttributeValue fileValue = getAttributeValue();
            // A value already in deletedFiles is treated as absent, so the default configuration
            // is used instead.
            if (fileValue != null && !fileValue.isEmpty() && !deletedFiles.contains(fileValue)) {
                String file = fileValue.getFilePath();
                if (A3DStringUtils.stringNotNullOrEmpty(fileValue.getFileId())) {
                    // On crée une liste d'observers pour suivre le téléchargement
                    List<Observer> observers = new ArrayList<Observer>();
                    
                    // The "D" progress panel and this field both observe the download. The
                    // transferring flag is set before the download starts, and the help panel is
                    // shown again afterwards.
                    A3DProgressBarPanel progressBarPanel = a3dObjectPropertiesCom.getProgressBarPanel("D");
                    if (progressBarPanel != null) {
                        observers.add(progressBarPanel.getProgressBar(getAttributeValue().getFileName()));
                    }
                    observers.add(this);
                    a3dObjectPropertiesCom.displayProgressBarPanel("D");
	                a3dObjectPropertiesCom.setIntransfering(true);
                    // The downloaded path replaces filePath. A value without a file id is read
                    // directly from filePath, such as a temporary file written earlier by
                    // mouseClicked.
                    file = GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(userId, fileValue.getFileId(), fileValue.getFileName(), A3DSystemConstants.DIRRECUPDOC, observers);
                    a3dObjectPropertiesCom.displayCstHelp();
                }

                return FileUtils.readFileToString(new File(file));
            }
            // The default configuration depends on the A3D id of the attribute type.
            return TableColumnsConstants.getDefaultConfig(this.getCurrentAttributeType().getA3DId());
		}
		catch(Exception e)
		{
			logger.error("Erreur dans le chargement du fichier de paramétrage", e);
		}
		return null;
	}
	
	/**
	 * Subclasses supply the dialog for their kind of table, seeded with the given XML.
	 * mouseClicked reads the edited result back through getXML.
	 */
	abstract public TableColumnsConfigurationGenericDialog getDialog(String xmlConfig); 
	
    @Override
    protected String getCommonFileNameLabelText(String fileName) {
        // The fileName argument is ignored: the label is always the file-view icon followed by a
        // fixed prompt to edit the table columns.
        return "<html><body><table><tr><td width=25px><img src=\"" + getClass().getResource(ImgResources.I_FILE_VIEW) + "\"></td><td><b>" + "Cliquez ici pour modifier les colonnes du tableau" + "</b></td></table></body></html>";
    }
	
}
