/*
 * Shows one file-valued attribute as a row: a name label, a clickable label showing the file name,
 * and upload, download and delete buttons. The constructor builds the widgets, then
 * attValueToField copies the attribute's current value into the label and into desiredFile and
 * attValue. Choosing or deleting a file changes desiredFile, and fieldToAttValue then writes it
 * onto the attribute and attValue before the listener Xfer, when present, is told. Viewing and
 * saving fetch the file through the data manager on a new thread when the value has a file id.
 * While necessary is true, an absent or empty value paints the name label orange.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.audits.configuration.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectPropertiesXfer;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.shared.filechooser.A3DGTPFileChooser;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.shared.lang.Resources;
import net.torlatix.utils.fileutils.A3DFileUtils;

import org.apache.log4j.Logger;

/**
 * This class is used to handle an object of type file : to download it on the system or upload it to the server
 *
 */
public class ObjectFilePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(ObjectFilePanel.class);

	private JLabel attributTypeName;
	private JLabel fileNameLabel;
	private JButton uploadButton;
	private JButton downloadButton;
	private JButton deleteButton;
	private IGTPAttribute att;
	private final JPanel containerPanel;
	/**
	 * File chosen in this panel; fieldToAttValue copies it onto the attribute, and it is null
	 * after a delete.
	 */
	private IGTPAttributeValue desiredFile = null;
	/**
	 * When true, an absent or empty value paints the name label orange; the constructor sets it to
	 * true after the widgets are built.
	 */
	private boolean necessary = false;
	protected IProgressBarPanelCommunication a3dObjectPropertiesCom = null;
	/**
	 * Receives onPropertiesChanged whenever the chosen file changes; null is allowed and simply
	 * skips the notice.
	 */
	private final IGTPObjectPropertiesXfer Xfer;
	/**
	 * Last value written by setAttributeValue; getAttValue returns it, and view, save and delete
	 * act on it.
	 */
	private IGTPAttributeValue attValue;
	/**
	 * Values removed with the delete button are added here only while this list is not null.
	 */
	private List<IGTPAttributeValue> deletedFiles;


		public ObjectFilePanel(String name, IGTPAttribute att, IGTPAttribute valEnum,
			VisitModelObjectWrapper tlw, JPanel containerPanel, IGTPObjectPropertiesXfer Xfer) {


		this.att = att;
		this.Xfer = Xfer;

		// initGUI runs before containerPanel and necessary are set; containerPanel is only read
		// later by the click handlers, and necessary only from attValueToField on.
		initGUI(name);
		this.containerPanel = containerPanel;
		this.necessary = true;
		// Loads the attribute's current value into the label, its colour, desiredFile and
		// attValue.
		this.attValueToField(this.att);

	}

	/**
	 * Create the parts of panel: field name and buttons download and upload
	 */
	private void initGUI(String name) {

		this.attributTypeName=new JLabel();
		this.attributTypeName.setText(name + ":");
		this.attributTypeName.setVisible(true);
		this.add(this.attributTypeName);
		this.add(this.getFileNameLabel());
		this.add(this.getUploadButton());
		this.add(this.getDownloadButton());
		this.add(this.getDeleteButton());

	}

	/**
	 * Create the field that displays the selected file name
	 * @return the field
	 */
	private JLabel getFileNameLabel() {
		// Built on first call only; at that moment attValue is still null, so the label starts
		// with the no-file text until attValueToField replaces it.
		if(fileNameLabel == null) {
			fileNameLabel = new JLabel();
			fileNameLabel.setOpaque(true);
			this.fileNameLabel.setVisible(true);
			this.fileNameLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			this.fileNameLabel.setPreferredSize(new Dimension(200, 22));
			this.fileNameLabel.setBackground(UIManager.getColor("TextField.background"));
			String fileName = getAttValue()!= null ? getAttValue().getFileName() : "";

			this.fileNameLabel.setText(getCommonFileNameLabelText(fileName));
			
			// Pressing the name label opens the current file through showFile.
			this.fileNameLabel.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					showFile();
				}
			});
		}
		return this.fileNameLabel;
	}

	/**
	 * @return the upload button
	 */
	private JButton getUploadButton() {
		if(this.uploadButton == null) {
			this.uploadButton = new JButton(new ImageIcon(getClass().getResource(ImgResources.F_DOWNLOAD)));
			this.uploadButton.setContentAreaFilled(false);
			this.uploadButton.setFocusable(false);
			this.uploadButton.setBorder(BorderFactory.createEmptyBorder());
			this.uploadButton.setPreferredSize(new Dimension(24,22));
			this.uploadButton.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseEntered(MouseEvent e) {
					ObjectFilePanel.this.uploadButton.setToolTipText(
							HtmlToolTipGenerator.getHtmlToolTip(
									Resources.getString(
											"net.torlatix.gtp2.graphics.createObjPropertiesDialog.export"), //NOI18N
											Resources.getString("net.torlatix.gtp2.graphics.createObjPropertiesDialog.exportTitle"), 
											getClass().getResource(ImgResources.F_DOWNLOAD).toString()));						
				}
			});
		}

		this.uploadButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showOpenDialog();
			}
		});
		return this.uploadButton;
	}

	/**
	 *
	 * Display the open dialog box and notify the properties listener of the chosen file
	 */
	@SuppressWarnings("static-access")
	private void showOpenDialog() {
		try {
			// The chooser is limited to the extensions in the attribute type's constraint and
			// starts at the directory last remembered by the desktop frame.
			A3DGTPFileChooser fc = new A3DGTPFileChooser(getCurrentAttributeType().getConstraint().getLstExtension());
			if(DeskTopFrame.getLastChoosenDirPath() != null){
				fc.setSelectedFile(new File(DeskTopFrame.getLastChoosenDirPath()));
			}
			int returnVal = fc.showOpenDialog(getContainerPanel());
			if (returnVal == fc.APPROVE_OPTION) {
				// The chooser returns an attribute value, so the label, the stored value and the
				// listener all use the same object.
				desiredFile = fc.getSelectedDocument();
				setFileNameLabelText(desiredFile.getFileName());

				//Si soit : on a décidé d'ajouter (et pas modifier) un fichier sur un champ nécessaire (qui a repassé le fond en orange...)
				// soit on a supprimé le fichier de ce champ (on force le orange...)
				if (necessary && (desiredFile == null || desiredFile.isEmpty() )) {
					this.getFileNameLabel().setBackground(Color.orange);
				}
				else {
					this.getFileNameLabel().setBackground(UIManager.getColor("TextField.background"));
					// Only values that are not GED files update the remembered directory path.
					if(!desiredFile.isGedFile()){
						DeskTopFrame.setLastChoosenDirPath(desiredFile.getFilePath());
					}
				}
				if (Xfer != null) {
					// fieldToAttValue stores desiredFile on the attribute before the listener
					// receives it.
					Xfer.onPropertiesChanged(att, this.fieldToAttValue());
				}
			}
		} catch (Exception e) {
			// Any exception during the choice is logged here and not rethrown.
			logger.error("Erreur lors du choix de fichier.", e);
		}
	}

	/**
	 *
	 * Display the save dialog box; the file is then downloaded to the chosen location
	 */
	@SuppressWarnings("static-access")
	private void showSaveDialog() {
		try {
			// With no current value, getAttValue returns null; the NullPointerException is caught
			// below and logged, so no dialog appears.
			String fileName = getAttValue().getFileName();
			JFileChooser fc = new JFileChooser();
			fc.setSelectedFile(new File(fileName));
			int returnVal = fc.showSaveDialog(getContainerPanel() );
			if (returnVal == fc.APPROVE_OPTION) {
				// The download itself runs on a separate thread in saveFile.
				this.saveFile(fc.getSelectedFile());
			}
		} catch (NullPointerException e) {
			logger.error("Erreur lors de la sauvegarde de fichier.", e);
		}
	}

	private void saveFile(final File destinationFile){

		try {
			final File destination = destinationFile;

			// Runs on a new thread so the download does not hold up the caller; the replace
			// confirmation and the success message are shown from this thread.
			Thread t = new Thread() {
				public void run() {

					String userId = DeskTopFrame.getDeskTopManager().getUserId();

					IGTPAttributeValue fileValue = getAttValue();
					// replaceFile asks for confirmation only when the destination already exists;
					// a refusal skips the download.
					if(replaceFile(destination.getAbsolutePath())){
						// Only values with a file id are downloaded; a value without one writes
						// nothing and shows no message.
						if(fileValue.getFileId()!=null){

							// downloadFile receives a single observer whose update does nothing.
							List<Observer> observers = new ArrayList<Observer>();
							observers.add(new Observer() {
								public void update(Observable o, Object arg) {
								}
							});

							// The folder is passed with a trailing separator: for /home/u/doc.pdf
							// the name is doc.pdf and the folder is /home/u/.
							GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(
									userId, fileValue.getFileId(),
									destination.getName(), destination.getParent()+File.separator, observers);
							JOptionPane.showMessageDialog(ObjectFilePanel.this, "Le fichier a bien été enregistré");
						}
					}
				}
			};
			t.start();
		}
		catch (Exception ex) {
			// Only errors from creating or starting the thread reach this block; exceptions inside
			// run are not caught here.
			ex.printStackTrace();
		}
	}

	/**
	 * Loads the value of this field's file
	 */
	private void showFile()
	{
		try{
        // Viewing also runs on its own thread, so showFile returns at once.
        Thread t = new Thread() {

            public void run() {

            	String userId = DeskTopFrame.getDeskTopManager().getUserId();

                IGTPAttributeValue fileValue = getAttValue();
                if(fileValue!=null){
                	// A value without a file id is opened directly from its local path.
                	String file = fileValue.getFilePath();
                	if(A3DStringUtils.stringNotNullOrEmpty(fileValue.getFileId())){

        	        	List<Observer> observers = new ArrayList<Observer>();
        	        			observers.add(new Observer() {
        	        			@Override
        							public void update(Observable o, Object arg) {
        					}
        	        			});

        	        	// With a file id, the file is downloaded into DIRRECUPDOC under its own
        	        	// name, and the returned path replaces the local one.
        	        	file = GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(
        	            					userId, fileValue.getFileId(),
        	            					fileValue.getFileName(), A3DSystemConstants.DIRRECUPDOC, observers);
                	}
                // Nothing is opened when neither a local path nor a download result is available.
                if(A3DStringUtils.stringNotNullOrEmpty(file))
                	{
                	A3DFileUtils.viewFile(file);
                	}
            }
            }
          };
          t.start();

		}catch (Exception e) {
        	e.printStackTrace();
		}
	}

	/**
	 * @return the download button
	 */
	private JButton getDownloadButton() {
		if(this.downloadButton == null) {
			this.downloadButton = new JButton(new ImageIcon(getClass().getResource(ImgResources.F_RECOVER)));
			this.downloadButton.setContentAreaFilled(false);
			this.downloadButton.setFocusable(false);
			this.downloadButton.setBorder(BorderFactory.createEmptyBorder());
			this.downloadButton.setPreferredSize(new Dimension(24,22));
			this.downloadButton.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseEntered(MouseEvent e) {
					ObjectFilePanel.this.downloadButton.setToolTipText(
							HtmlToolTipGenerator.getHtmlToolTip(
									Resources.getString( "net.torlatix.gtp2.graphics.createObjPropertiesDialog.import"), //NOI18N
									Resources.getString(
											"net.torlatix.gtp2.graphics.createObjPropertiesDialog.importTitle"), //NOI18N
											getClass().getResource(ImgResources.F_RECOVER).toString()));
				}
			});
		}

		this.downloadButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showSaveDialog();
			}
		});
		return this.downloadButton;
	}

	private JButton getDeleteButton() {
		if(this.deleteButton == null) {
			this.deleteButton = new JButton(new ImageIcon(getClass().getResource(ImgResources.F_DELETE)));
			this.deleteButton.setEnabled(true);
			this.deleteButton.setContentAreaFilled(false);
			this.deleteButton.setFocusable(false);
			this.deleteButton.setBorder(BorderFactory.createEmptyBorder());
			this.deleteButton.setPreferredSize(new Dimension(20,20));
			this.deleteButton.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseEntered(MouseEvent e) {
					ObjectFilePanel.this.deleteButton.setToolTipText(
							HtmlToolTipGenerator.getHtmlToolTip(
									Resources.getString(
											"net.torlatix.gtp2.graphics.createObjPropertiesDialog.delete"), //NOI18N
											Resources.getString(
													"net.torlatix.gtp2.graphics.createObjPropertiesDialog.deleteTitle"), //NOI18N
													getClass().getResource(ImgResources.F_DELETE_48x48).toString()));						
				}
			});

			this.deleteButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Confirmation is asked only for a non-empty value; otherwise the click does
					// nothing.
					if (getAttValue() != null && ! getAttValue().isEmpty()) {
						int returnVal = JOptionPane.showConfirmDialog(
								getContainerPanel(),
								Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.deleteFileMsg"),
								Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.deleteFileTitle"),
								JOptionPane.OK_CANCEL_OPTION);
						if (returnVal == JOptionPane.OK_OPTION) {
							// addToDeletedFiles clears desiredFile, so fieldToAttValue below
							// writes no file to the attribute.
							addToDeletedFiles();
							// An empty name makes the label show the no-file text.
							setFileNameLabelText("");
							if (necessary) {
								ObjectFilePanel.this.getFileNameLabel().setBackground(Color.orange);
							}
							fieldToAttValue();
						}
					}

				}
			});
		}
		return this.deleteButton;
	}
	
	
	/**
	 * Names longer than 76 characters are cut to 76 plus "...", so a 100-character name becomes
	 * 79; the HTML shows a view icon and "Ouvrir le fichier : name", or "Pas de fichier" for a
	 * null or empty name.
	 */
	protected String getCommonFileNameLabelText(String fileName)
	{
		if(fileName!=null && (fileName.length()>76))  {
			fileName = fileName.substring(0, 76)+"...";
		}

		return "<html><body><table><tr><td width=25px>" +
		"<img src=\"" + getClass().getResource(ImgResources.I_FILE_VIEW) + "\"></td><td><b>" +
		((fileName != null && !fileName.isEmpty())? ("Ouvrir le fichier : "+  fileName):"Pas de fichier") +
				"</b></td></table></body></html>";
	}

	/**
	 * @return the definition of the current attribute.
	 */
	private IGTPAttributeType getCurrentAttributeType() {
			return this.att.getAttributeType();
	}

	private JPanel getContainerPanel() {
		return this.containerPanel;
	}

	/**
	 * Add the current file to the list of deleted files, then clear the selected file and notify the properties listener.
	 */
	private void addToDeletedFiles() {
		if(this.deletedFiles != null) {
			this.deletedFiles.add(this.getAttValue());
		}
		// Clearing desiredFile makes fieldToAttValue store null on the attribute, and null is what
		// the listener receives.
		this.desiredFile = null;
		if(this.Xfer!=null) {
		this.Xfer.onPropertiesChanged(this.att, this.fieldToAttValue());
		}
	}


	/** Method that displays the selected file's name in the label field
	 * @param filePath absolute path of the file chosen by the user
	 */
	public void setFileNameLabelText(String filePath) {
		// Only the last path element is shown, e.g. /data/plan.xlsx shows plan.xlsx.
		File file = new File(filePath);
		this.getFileNameLabel().setText(getCommonFileNameLabelText(file.getName()));
	}


	/**
	 * Update the bean with the selected file
	 */
	protected IGTPAttributeValue fieldToAttValue() {
		// Keeps attValue and the attribute in step with desiredFile and returns it, possibly null.
		setAttributeValue(this.desiredFile);
		return this.desiredFile;
	}


	private void setAttributeValue(IGTPAttributeValue value){
		// Both change together, so getAttValue always matches what was last written onto the
		// attribute here.
		this.attValue = value;
		this.att.setValue(value);
	}

	/**
	 * Update the field with the value of the bean
	 */
	protected void attValueToField(IGTPAttribute attribut) {

		String fileName = null;

		// The displayed name here comes from getVisibleAttributeValue, whereas the constructor
		// path in getFileNameLabel uses getFileName.
		fileName = (attribut != null && attribut.getValue() != null)? attribut.getValue().getVisibleAttributeValue():null;

		this.getFileNameLabel().setText(getCommonFileNameLabelText(fileName));

		if (necessary && (attribut == null || attribut.getValue() == null || attribut.getValue().isEmpty())) {
			this.getFileNameLabel().setBackground(Color.orange);
		}
		else {
			this.getFileNameLabel().setBackground(UIManager.getColor("TextField.background"));
		}


		// With a null attribute the label shows no file, but desiredFile and attValue keep their
		// previous values.
		if (attribut != null){
			this.desiredFile = attribut.getValue();
			// Writes the same value back onto the attribute, which mainly sets attValue.
			setAttributeValue(attribut.getValue());
		}
	}


	/**
	 * method called to warn the user that one file will be replace
	 * @param fileName name of the file to download
	 * @return boolean : true: user choose to replace the file (using dialog option)
	 *         			false: user choose not to replace the file
	 */
	@SuppressWarnings("static-access")
	private boolean replaceFile(String fileName)
	{
		int returnVal = JOptionPane.OK_OPTION;
		File file 	  = new File(fileName);
		// A destination that does not exist is accepted without a dialog; an existing one needs
		// OK, and any other answer returns false.
		if(file.exists())
		{
			returnVal = JOptionPane.showConfirmDialog(
					getContainerPanel(),
					Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.replaceFileMsg"),
					Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.replaceFileTitle"),
					JOptionPane.OK_CANCEL_OPTION);

			if(returnVal == JOptionPane.OK_OPTION)
			{
				return true;
			}
			else
			{
				return false;
			}



		}
		else
		{
			return true;
		}
	}

	public IGTPAttributeValue getAttValue() {
		return attValue;
	}


}
