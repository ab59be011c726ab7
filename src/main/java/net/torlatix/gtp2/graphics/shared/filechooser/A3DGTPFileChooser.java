/*
 * Extends the Swing file chooser so a file can come either from local disk or from a GED document
 * panel. createDialog adds a column of two buttons on the east side when the knowledge adviser
 * allows GED. Each button sets localMode, and switchLocationMode then rebuilds the dialog with
 * either this chooser or the A3DGEDFilePanel in the center. The GED panel's OK callback stores the
 * document name and id and approves. getSelectedDocument then reads either the chooser's selected
 * file or that stored pair, depending on localMode. The dialog must exist before any mode switch,
 * and the buttons only appear inside it.
 */
package net.torlatix.gtp2.graphics.shared.filechooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPFileAttributeValue;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPFileExtension;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * 
 * Custom Monolithic GTP File chooser
 * 
 * <p>
 * This file chooser allow the selection of a file on
 * the representation object
 * 
 * This component is different than A3DFileChooser.
 * This component is a simple JFileChooser with a new button to choose
 * file from Local or GED.
 * 
 *
 */
public class A3DGTPFileChooser extends JFileChooser {

	
	private static final long serialVersionUID = -7300304698292228949L;
	
	// component
	private JPanel locationChoice = null;
	/**
	 * Both location buttons are built once and then reused every time the content pane is rebuilt.
	 */
	private JButton gedLocButton = null;
	private JButton driveLocButton = null;
	private A3DValidationPanelEvent a3dValidationPanelEvent = null;
	
	/**
	 * Set only in createDialog; switchLocationMode relies on it being non-null.
	 */
	private JDialog dialogWindowCreated = null;
	private A3DGEDFilePanel a3dGedFilePanel = null;
	
	
	// component model
	private boolean localMode = true;
	
	
	// select file
	private String gedDocName = null;
	private String gedDocId = null;
	
	/**
	 * Constructor; when extensions are given, only those are accepted,
	 * otherwise all files are allowed
	 */
	public A3DGTPFileChooser(final List<GTPFileExtension> arrayExtension){
		// With a null or empty list, the default accept-all filter stays and every file is
		// selectable.
		super();
		// construct custom extensions
		if(arrayExtension != null && !arrayExtension.isEmpty()){
			// All extensions share one filter; for example, "pdf" and "doc" give a single entry
			// that accepts both.
			final A3DGTPFileChooserFilter nGTPFileFlt = new A3DGTPFileChooserFilter(Resources.getString("net.torlatix.gtp2.graphics.share.filechooser.fltExtensions"));
			for (GTPFileExtension currExt : arrayExtension) {
				nGTPFileFlt.addExtension(currExt.getExtension());
			}
			// The "All Files" entry is removed, so the user cannot bypass the extension filter.
			setAcceptAllFileFilterUsed(false);
            setFileFilter(nGTPFileFlt);
		}
	}
	
	/**
	 * In local mode this needs a selected file, because getSelectedFile is read without a null
	 * check. In GED mode the id and name are whatever the last OK callback stored, or null if OK
	 * was never pressed.
	 */
	public GTPFileAttributeValue getSelectedDocument(){
		final GTPFileAttributeValue selectedFile = new GTPFileAttributeValue();
		
		if(this.localMode){
			selectedFile.setFileName(super.getSelectedFile().getName());
			selectedFile.setFilePath(super.getSelectedFile().getAbsolutePath());
			selectedFile.setIsGedFile(false);
		}else{
			selectedFile.setFileId(this.gedDocId);
			selectedFile.setFileName(this.gedDocName);
			selectedFile.setIsGedFile(true);
		}
		
		return selectedFile;
	}

	
	@Override
	protected JDialog createDialog(final Component parent) throws HeadlessException {
		
		// The superclass dialog already holds this chooser in the center of its content pane.
		this.dialogWindowCreated = super.createDialog(parent);
		
		// When GED is not allowed, no buttons are added, so localMode stays true and the dialog
		// acts as a plain chooser.
		if(A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isGedAllowed()){
			this.dialogWindowCreated.getContentPane().add(generateLocationPanel(), BorderLayout.EAST);
		}
		
		// Repacked so the dialog widens to fit the east column.
		this.dialogWindowCreated.pack();
		
		return this.dialogWindowCreated;
	}

	
	@Override
	public void approveSelection() {
		// reject local file names containing '%'
		if(localMode){
			
			// For example, "report%1.pdf" shows the error and then cancels, so the dialog closes
			// as cancelled instead of staying open.
			if(getSelectedFile().getName().contains("%")){
				JOptionPane.showMessageDialog(this, "Les noms de fichiers comportant un '%' ne sont pas support\u00e9s.\n Merci de renommer le fichier pour l'importer", "Nom de fichier non pris en charge", JOptionPane.ERROR_MESSAGE);
				super.cancelSelection();
			}else{
				super.approveSelection();
			}
			
		}else{
			// ged approve wrapper
			super.approveSelection();
		}
	}
	
	
	/**
	 * Switch drive location mode
	 */
	private void switchLocationMode(){
		// Clearing everything first leaves exactly one center component, the chooser or the GED
		// panel, before both are re-added.
		this.dialogWindowCreated.getContentPane().removeAll();
		if(localMode){
			this.dialogWindowCreated.getContentPane().add(this, BorderLayout.CENTER);
			this.dialogWindowCreated.getContentPane().add(generateLocationPanel(), BorderLayout.EAST);
		}else{
			this.dialogWindowCreated.getContentPane().add(getA3dGedFilePanel(), BorderLayout.CENTER);
			this.dialogWindowCreated.getContentPane().add(generateLocationPanel(), BorderLayout.EAST);
		}
		this.dialogWindowCreated.pack();
		this.dialogWindowCreated.repaint();
	}
	
	/**
	 * Generate location choice panel
	 * 
	 * @return
	 */
	private JPanel generateLocationPanel() {
		// The drive button goes in row 0 and the GED button in row 1; both fill horizontally, so
		// they share the column width.
		final GridBagConstraints gc1 = new GridBagConstraints();
		gc1.gridx = 0;
		gc1.gridy = 0;
		gc1.weightx = 1.0;
		gc1.fill = GridBagConstraints.HORIZONTAL;
		gc1.insets = new Insets(0, 3, 0, 3);
		
		final GridBagConstraints gc2 = new GridBagConstraints();
		gc2.gridx = 0;
		gc2.gridy = 1;
		gc2.weightx = 1.0;
		gc2.fill = GridBagConstraints.HORIZONTAL;
		gc2.insets = new Insets(0, 3, 0, 3);
		
		
		
		// The same panel and buttons are returned on every call. Re-adding a component that is
		// already a child moves it rather than duplicating it.
		getLocationChoice().add(getDriveLocButton(), gc1);
		getLocationChoice().add(getGedLocButton(), gc2);

				
		return getLocationChoice();
	}
	
	/**
	 * Getter and generator
	 * 
	 * @return
	 */
	private JPanel getLocationChoice(){
		if(locationChoice == null){
			locationChoice = new JPanel();
			locationChoice.setLayout(new GridBagLayout());
		}
		return locationChoice;
	}
	
	/**
	 * Getter and generator
	 * 
	 * @return
	 */
	private JButton getGedLocButton() {
		if (gedLocButton == null) {
			gedLocButton = new JButton(ImgResources.getImageIcon(ImgResources.F_OPEN_FORM_GED_72x72));
			gedLocButton.setToolTipText(Resources.getString("net.torlatix.gtp2.graphics.share.filechooser.gedDrive"));
			gedLocButton.addActionListener(new ActionListener() {

				public void actionPerformed(final ActionEvent e) {
					// The flag is set before switching, because switchLocationMode reads it to
					// choose the center component.
					localMode = false;
					switchLocationMode();
				}
			});
		}
		return gedLocButton;
	}
	
	/**
	 * Getter and generator
	 * 
	 * @return
	 */
	private JButton getDriveLocButton() {
		if (driveLocButton == null) {
			driveLocButton = new JButton(ImgResources.getImageIcon(ImgResources.F_OPEN_FROM_DISK_64x64));
			driveLocButton.setToolTipText(Resources.getString("net.torlatix.gtp2.graphics.share.filechooser.localDrive"));
			driveLocButton.addActionListener(new ActionListener() {

				public void actionPerformed(final ActionEvent e) {
					localMode = true;
					switchLocationMode();
				}
			});
		}
		return driveLocButton;
	}
	
	/**
	 * Getter and generator
	 * 
	 * @return
	 */
	private A3DGEDFilePanel getA3dGedFilePanel() {
		if (a3dGedFilePanel == null) {
			a3dGedFilePanel = new A3DGEDFilePanel();
			// The OK/cancel callback is wired once, when the panel is first created.
			a3dGedFilePanel.addA3dValidationPanelEvent(getA3dValidationPanelEvent());
		}
		return a3dGedFilePanel;
	}
	
	/**
	 * Getter and generator
	 * 
	 * @return
	 */
	private A3DValidationPanelEvent getA3dValidationPanelEvent() {
		if (a3dValidationPanelEvent == null) {
			a3dValidationPanelEvent = new A3DValidationPanelEvent() {
				
				
				public void onOkButtonEvent() {
					final Document gedDocument = getA3dGedFilePanel().getGEDDocument();
					// Title and extension are joined with a dot; for example, "Plan" and "pdf"
					// give "Plan.pdf".
					gedDocName = gedDocument.getIntitulleDoc()
										+ "."
										+ gedDocument.getExtDoc();
					gedDocId = gedDocument.getIdDocument();
					// localMode is false here, so approveSelection skips the '%' check and
					// approves directly.
					approveSelection();
				}
				
				public void onCancelButtonEvent() {
					// Only the name is reset, so gedDocId keeps the value from the last OK press.
					gedDocName = null;
					cancelSelection();
				}
			};
		}
		return a3dValidationPanelEvent;
	}
}
