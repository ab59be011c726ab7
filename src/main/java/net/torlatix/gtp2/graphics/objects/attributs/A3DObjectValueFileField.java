/*
 * Builds one Swing row that edits a file-valued attribute. The row has a clickable label showing
 * the file name and three buttons. Clicking the label downloads the stored file and opens it. One
 * button picks a new file through a chooser, one saves the stored file to a location the user
 * chooses, and one removes the file. The pending value is kept in desiredFile and copied into the
 * attribute value by fieldToAttValue. Values that are replaced or removed are added to the
 * caller's deletedFiles list, and each change is reported to the properties transfer listener when
 * one is set. Downloads run on new threads through the data manager, with this field among the
 * observers, and update then reloads the label from the current attribute.
 */
package net.torlatix.gtp2.graphics.objects.attributs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.combochoicepane.A3DAutoClosePanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.shared.filechooser.A3DGTPFileChooser;
import net.torlatix.gtp2.graphics.shared.progressbar.A3DProgressBarPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.shared.lang.Resources;
import net.torlatix.utils.A3DUploadFileUtils;
import net.torlatix.utils.fileutils.A3DFileUtils;

/**
 * <p>Title: A3DObjectValueFileField</p>
 */
public class A3DObjectValueFileField extends A3DObjectValue implements MouseListener {

	public static final int QRTE_CANCELLED = 125;

	/**
	 * File name label, created lazily by getFileNameLabel; this field is registered as its mouse
	 * listener, so a click opens the file and hovering shows the constraint help.
	 */
	private JLabel fileNameLabel = null;

	/* Boutons */

	private JButton uploadButton = null;
	/**
	 * Its action opens showOpenDialog to attach a new file, while uploadButton's action opens
	 * showSaveDialog to save the stored file locally.
	 */
	private JButton downloadButton = null;
	/**
	 * Asks for confirmation, then queues the current value for deletion through removeFile.
	 */
	private JButton deleteButton = null;

	/**
	 * Pending value that fieldToAttValue commits. It is loaded from the attribute, replaced by a
	 * chooser selection, and set to null when the old value is queued for deletion while a
	 * transfer listener exists.
	 */
	protected IGTPAttributeValue desiredFile = null;

	// Cette liste contient les fichiers a supprimer dans la transmettteur
	protected final List<IGTPAttributeValue> deletedFiles;

	/**
	 * Constructeur
	 * @param containerPanel
	 * @param object
	 * @param objectType
	 * @param currCat
	 * @param currentRow
	 * @param currAtt
	 * @param currInst
	 * @param mapValue
	 * @param deletedFiles
	 *
	 */
	public A3DObjectValueFileField(final JPanel containerPanel, final IGTPObject object, final IGTPObjectType objectType, final IGTPAttributeTypeCategory currCat,
			final int currentRow, final IGTPAttributeType currAtt, final IGTPAttribute currInst, final Map<IGTPAttribute, IGTPAttributeValue> mapValue,
			final List<IGTPAttributeValue> deletedFiles) {
		// The super constructor runs before deletedFiles is assigned, so deletedFiles is still
		// null during it.
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
		this.deletedFiles = deletedFiles;

		this.setAttributTypeHTMLName(this.getClass().getResource(ImgResources.I_AT_FILE));
		// This download-button state can be overwritten below, because setFieldEditable also
		// enables or disables that button.
		if ((this.getCurrentAttribute() != null) && this.getCurrentAttribute().isInBDD()) {
			// on active/désactive les transferts
			this.getDownloadButton().setEnabled(this.attributeEditionAllowed);
		}
		// Called before the row is laid out, because this first call creates the label through
		// getFileNameLabel and fills desiredFile and the attribute value.
		this.attValueToField(currInst);

		// Declaration du nom du fichier
		this.addComponentIntoRow(this.getFileNameLabel(), true);

		// Declaration du bouton de choix du fichier
		GridBagConstraints constraints = A3DUtils.createGridBagConstraint(0, 0, LINE_SPACE, 0, LINE_SPACE, 0);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;
		this.addComponentIntoRow(this.getDownloadButton(), constraints, false);

		// Declaration du bouton Enregistrer sous
		constraints = A3DUtils.createGridBagConstraint(0, 0, LINE_SPACE, 0, LINE_SPACE, 1);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;
		this.addComponentIntoRow(this.getUploadButton(), constraints, false);

		// Declaration du bouton Supprimer
		constraints = A3DUtils.createGridBagConstraint(0, 0, LINE_SPACE, 0, LINE_SPACE, RIGHT_X_SPACE);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;
		this.addComponentIntoRow(this.getDeleteButton(), constraints, false);

		// Must come after the label exists, because setToolTipText reads the fileNameLabel field
		// directly rather than through its getter.
		this.setToolTipText();

		// Touches only the download and delete buttons; the upload button's enabled state is set
		// only by the null check below.
		this.setFieldEditable(this.attributeEditionAllowed);

		// On affiche grisés les boutons delete et upload si l'attribut est null (avant
		// d'enregistré le champ n'est pas send la valeur)
		if (this.getAttributeValue() == null) {
			// With no stored value there is nothing to save or remove, so the delete and upload
			// buttons are disabled whatever the edit permission is.
			this.getDeleteButton().setEnabled(false);
			this.getUploadButton().setEnabled(false);
		}

		// Gestion des noms de tests
		this.getFileNameLabel().setName(this.getDefaultName() + ".fileName");
		this.getUploadButton().setName(this.getDefaultName() + ".upload");
		this.getDownloadButton().setName(this.getDefaultName() + ".download");
		this.getDeleteButton().setName(this.getDefaultName() + ".delete");
	}

	/**
	 * Permet de placer la valeur de l'attribut dans le champ
	 * @param attribut
	 */
	protected void attValueToField(final IGTPAttribute attribut) {
		// A null attribute or a null value yields null, which getCommonFileNameLabelText shows as
		// the no-file text.
		final String fileName = (attribut != null) && (attribut.getValue() != null) ? attribut.getValue().getVisibleAttributeValue() : null;
		this.getFileNameLabel().setText(this.getCommonFileNameLabelText(fileName));

		// A required attribute with a missing or empty value gets an orange background; any other
		// case gets the look-and-feel text field colour.
		if (this.isNecessaryAttributeType() && ((attribut == null) || (attribut.getValue() == null) || (attribut.getValue().isEmpty()))) {
			this.getFileNameLabel().setBackground(Color.orange);
		} else {
			this.getFileNameLabel().setBackground(UIManager.getColor("TextField.background"));
		}

		// With a null attribute, desiredFile and the attribute value keep their previous content.
		if (attribut != null) {
			this.desiredFile = attribut.getValue();
			this.setAttributeValue(attribut.getValue());
		}
	}

	/**
	 * @see net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue#attValueToField()
	 */
	@Override
	public void attValueToField() {
		this.attValueToField(this.getCurrentAttribute());
	}

	/**
	 * Permet de valider la valeur du champ
	 * @return boolean validation
	 */
	@Override
	public boolean validateField() {
		final boolean validField = super.validateField();

		// Overlays are cleared before the background is recoloured from the parent's validation
		// result, so the orange marking follows validity only.
		this.overlayComponentsCleanUp();
		this.getFileNameLabel().setBackground(validField ? UIManager.getColor("TextField.background") : Color.orange);
		return validField;
	}

	/**
	 * @see net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue#fieldToAttValue()
	 * @return attribut value
	 */
	@Override
	protected IGTPAttributeValue fieldToAttValue() {
		// Copies the pending desiredFile into the attribute value, so whatever desiredFile holds
		// at this point becomes the field's committed value.
		this.setAttributeValue(this.desiredFile);
		return this.desiredFile;
	}

	/**
	 * @see net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue#setUserValue(IGTPAttributeValue)
	 * @param attValue
	 */
	@Override
	public void setUserValue(final IGTPAttributeValue attValue) {
		// Uses getFileName, while attValueToField uses getVisibleAttributeValue; a null value or
		// name becomes "", which shows as the no-file text.
		final String fileName = (attValue != null) && (attValue.getFileName() != null) ? attValue.getFileName() : "";
		this.getFileNameLabel().setText(this.getCommonFileNameLabelText(fileName));
		// Only the attribute value changes here; desiredFile keeps its previous content.
		this.setAttributeValue(attValue);
		if (this.getA3dObjectPropertiesXfer() != null) {
			this.getA3dObjectPropertiesXfer().onPropertiesChanged(this.getCurrentAttribute(), attValue);
		}
	}

	/**
	 * Phrase d'explication a afficher quand on passe sur le champ
	 * @return Constraints
	 */
	@Override
	protected String generateConstraintsHelp() {
		return Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpFile");
	}

	/**
	 * Permet de chosir un fichier depuis le filechooser
	 * @param saveDialog
	 */
	private void openFileChooser(final boolean saveDialog) {
		if (saveDialog) {
			this.showSaveDialog();
		} else {
			this.showOpenDialog();
		}
	}

	/**
	 * Rend le champ éditable ou non
	 * @param editable
	 */
	@Override
	public void setFieldEditable(final boolean editable) {
		// Enables or disables the download and delete buttons; the upload button is left
		// unchanged.
		this.getDownloadButton().setEnabled(editable);
		this.getDeleteButton().setEnabled(editable);
	}

	/**
	 * Change la bordure quand le champ recupère le focus
	 */
	@Override
	public void defineFocusBorder() {
		this.getFileNameLabel().setBorder(BorderFactory.createEtchedBorder(A3DAutoClosePanel.FOCUS_GAINED_BORDER, Color.DARK_GRAY));
	}

	/**
	 * Remet la bordure par default
	 */
	@Override
	public void restoreDefaultBorder() {
		this.getFileNameLabel().setBorder(BorderFactory.createLineBorder(Color.BLACK));
	}

	/**
	 * <p>Description:Bouton Export</p>
	 * @return le bouton Export
	 */
	protected JButton getDownloadButton() {
		if (this.downloadButton == null) {
			// Lazy creation: the button and its listeners are built once, on the first call.
			this.downloadButton = new JButton(new ImageIcon(this.getClass().getResource(ImgResources.F_DOWNLOAD)));
			// on active/désactive les transferts
			this.downloadButton.setEnabled(this.isAttributeEditionAllowed());
			this.downloadButton.setContentAreaFilled(false);
			this.downloadButton.setFocusable(false);
			this.downloadButton.setBorder(BorderFactory.createEmptyBorder());
			this.downloadButton.setPreferredSize(new Dimension(24, 22));
			this.downloadButton.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseEntered(final MouseEvent e) {
					// The HTML tooltip is rebuilt on every mouse entry instead of being set once.
					A3DObjectValueFileField.this.downloadButton.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
							Resources.getString("net.torlatix.gtp2.graphics.createObjPropertiesDialog.export"),
							Resources.getString("net.torlatix.gtp2.graphics.createObjPropertiesDialog.exportTitle"),
							A3DObjectValueFileField.this.getClass().getResource(ImgResources.F_DOWNLOAD).toString()));
				}
			});
			this.downloadButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					A3DObjectValueFileField.this.openFileChooser(false);
				}
			});
		}
		return this.downloadButton;
	}

	/**
	 * <p>Description:Bouton Upload</p>
	 * @return le bouton Upload
	 */
	protected JButton getUploadButton() {
		if (this.uploadButton == null) {
			this.uploadButton = new JButton(new ImageIcon(this.getClass().getResource(ImgResources.F_RECOVER)));
			this.uploadButton.setContentAreaFilled(false);
			this.uploadButton.setFocusable(false);
			this.uploadButton.setBorder(BorderFactory.createEmptyBorder());
			this.uploadButton.setPreferredSize(new Dimension(24, 22));
			this.uploadButton.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseEntered(final MouseEvent e) {
					A3DObjectValueFileField.this.uploadButton.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
							Resources.getString("net.torlatix.gtp2.graphics.createObjPropertiesDialog.import"),
							Resources.getString("net.torlatix.gtp2.graphics.createObjPropertiesDialog.importTitle"),
							A3DObjectValueFileField.this.getClass().getResource(ImgResources.F_RECOVER).toString()));
				}
			});
			this.uploadButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					// Saving locally is skipped when the current value is already queued for
					// deletion in deletedFiles.
					if (!A3DObjectValueFileField.this.deletedFiles.contains(A3DObjectValueFileField.this.getAttributeValue())) {
						A3DObjectValueFileField.this.openFileChooser(true);
					}
				}
			});
		}
		return this.uploadButton;
	}

	/**
	 * <p>Description:Bouton Delete.</p>
	 * @return le bouton Delete
	 */
	protected JButton getDeleteButton() {
		if (this.deleteButton == null) {
			this.deleteButton = new JButton(new ImageIcon(this.getClass().getResource(ImgResources.F_DELETE)));
			// on active/désactive les transferts
			this.deleteButton.setEnabled(this.isAttributeEditionAllowed());
			this.deleteButton.setContentAreaFilled(false);
			this.deleteButton.setFocusable(false);
			this.deleteButton.setBorder(BorderFactory.createEmptyBorder());
			this.deleteButton.setPreferredSize(new Dimension(24, 22));
			this.deleteButton.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseEntered(final MouseEvent e) {
					A3DObjectValueFileField.this.deleteButton.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
							Resources.getString("net.torlatix.gtp2.graphics.createObjPropertiesDialog.delete"),
							Resources.getString("net.torlatix.gtp2.graphics.createObjPropertiesDialog.deleteTitle"),
							A3DObjectValueFileField.this.getClass().getResource(ImgResources.F_DELETE_48x48).toString()));
				}
			});
			this.deleteButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					// Nothing happens when there is no value or the value is empty, so the dialog
					// is never shown for an empty field.
					if ((A3DObjectValueFileField.this.getAttributeValue() == null) || A3DObjectValueFileField.this.getAttributeValue().isEmpty()) {
						return;
					}
					final int returnVal = JOptionPane.showConfirmDialog(
							A3DObjectValueFileField.this.getContainerPanel(),
							Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.deleteFileMsg"),
							Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.deleteFileTitle"), JOptionPane.OK_CANCEL_OPTION);
					// The dialog offers OK/Cancel; OK returns 0, the same constant as YES_OPTION,
					// so the comparison matches OK.
					if (returnVal == JOptionPane.YES_OPTION) {
						A3DObjectValueFileField.this.removeFile();
					}
				}
			});
		}
		return this.deleteButton;
	}

	/**
	 * <p>Description:Champ txt nom du fichier</p>
	 * @return le champ nom du fichier
	 */
	protected JLabel getFileNameLabel() {
		if (this.fileNameLabel == null) {
			this.fileNameLabel = new JLabel();
			this.fileNameLabel.setFocusable(true);
			// A JLabel is not opaque by default, and it must be opaque for the orange or text
			// field background to be painted.
			this.fileNameLabel.setOpaque(true);
			this.fileNameLabel.setVisible(true);
			this.fileNameLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			this.fileNameLabel.setPreferredSize(new Dimension(300, 22));
			this.fileNameLabel.setBackground(UIManager.getColor("TextField.background"));
			this.fileNameLabel.setText(this.getCommonFileNameLabelText(null));
			// Registering this field routes clicks to mouseClicked, which starts showFile, and
			// mouse entry to the rollover help.
			this.fileNameLabel.addMouseListener(this);
		}
		return this.fileNameLabel;
	}

	/**
	 * Builds the label's HTML: a file-view icon followed by a bold "Ouvrir le fichier : name", or
	 * "Pas de fichier" when the name is null or empty.
	 */
	protected String getCommonFileNameLabelText(String fileName) {
		// A name longer than 76 characters is cut to its first 76 characters plus "..."; for
		// example, a 100-character name is displayed as 79 characters.
		if ((fileName != null) && (fileName.length() > 76)) {
			fileName = fileName.substring(0, 76) + "...";
		}
		return "<html><body><table><tr><td width=25px><img src=\"" + this.getClass().getResource(ImgResources.I_FILE_VIEW) + "\"></td><td><b>"
				+ ((fileName != null) && !fileName.isEmpty() ? "Ouvrir le fichier : " + fileName : "Pas de fichier") + "</b></td></table></body></html>";
	}

	/**
	 * @see net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue#generateOverlayInsets()
	 * @return Insets
	 */
	@Override
	protected Insets generateOverlayInsets() {
		// Adds a 10-pixel bottom inset to overlays drawn on this field.
		return new Insets(0, 0, 10, 0);
	}

	/**
	 * @see net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue#addOverlayIcon(JComponent, String, int)
	 * @param contentComponent
	 * @param iconUrl
	 * @param location
	 */
	@Override
	protected void addOverlayIcon(final JComponent contentComponent, final String iconUrl, final int location) {
		// Overlays are drawn only on the file name label, and the caller's location is replaced by
		// 6; calls for any other component are ignored. The same rule holds for the two overlay
		// methods below.
		if (contentComponent.equals(this.getFileNameLabel())) {
			super.addOverlayIcon(contentComponent, iconUrl, 6);
		}
	}

	/**
	 * @see net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue#addOverlayIcons(JComponent, List, int)
	 * @param contentComponent
	 * @param iconUrls
	 * @param location
	 */
	@Override
	protected void addOverlayIcons(final JComponent contentComponent, final List<String> iconUrls, final int location) {
		if (contentComponent.equals(this.getFileNameLabel())) {
			super.addOverlayIcons(contentComponent, iconUrls, 6);
		}
	}

	/**
	 * @see net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue#addOverlayText(JComponent, String, int)
	 * @param contentComponent
	 * @param text
	 * @param location
	 */
	@Override
	protected void addOverlayText(final JComponent contentComponent, final String text, final int location) {
		if (contentComponent.equals(this.getFileNameLabel())) {
			super.addOverlayText(contentComponent, text, 6);
		}
	}

	/**
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 * @param o
	 * @param arg
	 */
	@Override
	public void update(final Observable o, final Object arg) {
		// Notifications from a DownloadThread are ignored; any other observable makes the label,
		// desiredFile and the attribute value reload from the current attribute.
		if (!(((Object) o) instanceof DownloadThread)) {
			this.attValueToField(this.getCurrentAttribute());
		}
	}

	/**
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 * @param e
	 */
	@Override
	public void mouseClicked(final MouseEvent e) {
		this.showFile();
	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 * @param e
	 */
	@Override
	public void mouseEntered(final MouseEvent e) {
		if (this.getA3dRollOverEvent() != null) {
			this.getA3dRollOverEvent().onComponentRollOver(this.generateConstraintsHelp());
		}
	}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 * @param e
	 */
	@Override
	public void mouseExited(final MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 * @param e
	 */
	@Override
	public void mousePressed(final MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 * @param e
	 */
	@Override
	public void mouseReleased(final MouseEvent e) {
	}

	/**
	 * Télécharge le fichier associé puis l'ouvre
	 */
	private void showFile() {
		try {
			// The download runs on a new thread, so this click handler returns at once.
			new Thread() {
				@Override
				public void run() {
					final String userId = DeskTopFrame.getDeskTopManager().getUserId();
					final IGTPAttributeValue fileValue = A3DObjectValueFileField.this.getAttributeValue();
					// Values already queued for deletion are not opened.
					if ((fileValue != null) && !A3DObjectValueFileField.this.deletedFiles.contains(fileValue)) {
						String file = fileValue.getFilePath();
						// Only values with a non-empty file id are downloaded; otherwise nothing
						// further happens.
						if (A3DStringUtils.stringNotNullOrEmpty(fileValue.getFileId())) {
							final List<Observer> observers = new ArrayList<Observer>();
							// assignation de la barre de progression en fonction du type de document
							final A3DProgressBarPanel progressBarPanel = A3DObjectValueFileField.this.a3dObjectPropertiesCom.getProgressBarPanel("D");
							if (progressBarPanel != null) {
								// When a progress bar panel exists, a bar keyed by the file name
								// observes the transfer, together with this field.
								observers.add(progressBarPanel.getProgressBar(A3DObjectValueFileField.this.getAttributeValue().getFileName()));
							}

							observers.add(A3DObjectValueFileField.this);
							A3DObjectValueFileField.this.a3dObjectPropertiesCom.displayProgressBarPanel("D");
							A3DObjectValueFileField.this.a3dObjectPropertiesCom.setIntransfering(true);
							// Downloads into the A3DSystemConstants.DIRRECUPDOC folder; the
							// returned local path is opened only when it is non-empty.
							file = GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(userId, fileValue.getFileId(), fileValue.getFileName(),
									A3DSystemConstants.DIRRECUPDOC, observers);

							// Restores the constraint help area once downloadFile has returned.
							A3DObjectValueFileField.this.a3dObjectPropertiesCom.displayCstHelp();
							if (A3DStringUtils.stringNotNullOrEmpty(file)) {
								A3DObjectValueFileField.this.manageOpenFile(file);
							}
						}
					}
				}
			}.start();
		} catch (final Exception e1) {
			logger.error("Erreur dans l'ouverture du fichier", e1);
		}
	}
	
	protected void manageOpenFile(final String stgFile) {
		// Hands the downloaded local path to A3DFileUtils.viewFile. Because showFile calls it from
		// its worker thread, it runs off the event dispatch thread.
		A3DFileUtils.viewFile(this.getEnginePanelEvent(), stgFile);
	}

	/**
	 * Save(ajouter fichier)
	 * @param destinationFile
	 */
	private void saveFile(final File destinationFile) {
		try {
			final File destination = destinationFile;
			// Runs on a new thread, so replaceFile's confirmation dialog and the download both run
			// outside the calling listener.
			new Thread() {
				@Override
				public void run() {
					final String userId = DeskTopFrame.getDeskTopManager().getUserId();
					final IGTPAttributeValue fileValue = A3DObjectValueFileField.this.getAttributeValue();
					// Writes only when the destination does not exist or the user confirmed
					// overwriting it, and only when the value has a file id.
					if (A3DObjectValueFileField.this.replaceFile(destination.getAbsolutePath())) {
						if (fileValue.getFileId() != null) {
							final List<Observer> observers = new ArrayList<Observer>();
							// assignation de la barre de progression en fonction du type de document
							final A3DProgressBarPanel progressBarPanel = A3DObjectValueFileField.this.a3dObjectPropertiesCom.getProgressBarPanel("D");
							if (progressBarPanel != null) {
								observers.add(progressBarPanel.getProgressBar(A3DObjectValueFileField.this.getAttributeValue().getFileName()));
							}
							observers.add(A3DObjectValueFileField.this);
							A3DObjectValueFileField.this.a3dObjectPropertiesCom.displayProgressBarPanel("D");
							A3DObjectValueFileField.this.a3dObjectPropertiesCom.setIntransfering(true);
							GTPDataFactory.getGTPDataFactory().getDataManager()
									.downloadFile(userId, fileValue.getFileId(), destination.getName(), destination.getParent() + File.separator, observers);
							A3DObjectValueFileField.this.a3dObjectPropertiesCom.displayCstHelp();
						}
					}
				}
			}.start();
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true when the file does not exist yet or the user chose OK; Cancel or closing the
	 * dialog returns false.
	 */
	private boolean replaceFile(final String fileName) {
		final File file = new File(fileName);
		if (file.exists()) {
			final int returnVal = JOptionPane.showConfirmDialog(this.getContainerPanel(),
					Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.replaceFileMsg"),
					Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.replaceFileTitle"), JOptionPane.OK_CANCEL_OPTION);
			if (returnVal == JOptionPane.YES_OPTION) {
				return true;
			}
			return false;
		}
		return true;
	}

	public void setFileNameLabelText(final String filePath) {
		// Only the last path component is shown; for example, "dir/report.pdf" becomes
		// "report.pdf", and "" gives an empty name, which shows as "Pas de fichier".
		final File file = new File(filePath);
		this.getFileNameLabel().setText(this.getCommonFileNameLabelText(file.getName()));
	}

	/**
	 * Ouvre un JFileChooser pour enregistrer le fichier en local
	 */
	private void showSaveDialog() {
		try {
			// A null attribute value throws a NullPointerException here; it is caught below and
			// only logged, so no dialog opens.
			final String fileName = this.getAttributeValue().getFileName();
			final JFileChooser fc = new JFileChooser();

			if (DeskTopFrame.getLastChoosenDirPath() != null) {
				fc.setCurrentDirectory(new File(DeskTopFrame.getLastChoosenDirPath()));
			}
			// Preselects the stored file name in the chooser.
			fc.setSelectedFile(new File(fileName));
			final int returnVal = fc.showSaveDialog(this.getContainerPanel());

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				this.saveFile(fc.getSelectedFile());
				// Records the chosen file's absolute path as the last chosen path for later
				// choosers.
				DeskTopFrame.setLastChoosenDirPath(fc.getSelectedFile().getAbsolutePath());
			}
		} catch (final NullPointerException e) {
			logger.error("fileName null");
		}
	}

	/**
	 * Ouvre un file chooser pour choisir le fichier a associer au champ
	 */
	private void showOpenDialog() {
		// Stops at once when A3DUploadFileUtils.canUploadAFile(true, true) returns false.
		if (!A3DUploadFileUtils.canUploadAFile(true, true)) {
			return;
		}
		try {
			// Replacing an existing non-empty value needs confirmation; any answer other than OK
			// cancels the whole action.
			if ((this.getAttributeValue() != null) && !this.getAttributeValue().isEmpty()) {
				final int returnVal = JOptionPane.showConfirmDialog(this.getContainerPanel(),
						Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.replaceFileMsg2"),
						Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.replaceFileTitle2"), JOptionPane.OK_CANCEL_OPTION);
				if (returnVal != JOptionPane.YES_OPTION) {
					return;
				}
			}
			final A3DGTPFileChooser fc = new A3DGTPFileChooser(null);
			if (DeskTopFrame.getLastChoosenDirPath() != null) {
				fc.setCurrentDirectory(new File(DeskTopFrame.getLastChoosenDirPath()));
			}
			final int returnVal = fc.showOpenDialog(this.getContainerPanel());
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// Must run before desiredFile is replaced, because it queues the old value read
				// through getAttributeValue and may reset desiredFile to null.
				this.addToDeletedFiles();
				this.desiredFile = fc.getSelectedDocument();

				// Only non-GED selections update the last chosen path, using the document's own
				// file path.
				if (!this.desiredFile.isGedFile()) {
					DeskTopFrame.setLastChoosenDirPath(this.desiredFile.getFilePath());
				}
				this.setFileNameLabelText(this.desiredFile.getFileName());
				//backGround
				if (this.isNecessaryAttributeType() && ((this.desiredFile == null) || (this.desiredFile.isEmpty()))) {
					this.getFileNameLabel().setBackground(Color.orange);
				} else {
					this.getFileNameLabel().setBackground(UIManager.getColor("TextField.background"));
				}
				if (this.getA3dObjectPropertiesXfer() != null) {
					// fieldToAttValue commits the new desiredFile into the attribute value before
					// the change is reported.
					this.getA3dObjectPropertiesXfer().onPropertiesChanged(this.getCurrentAttribute(), this.fieldToAttValue());
				}
			}
		} catch (final Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Retire le fichier associé au champ
	 */
	protected void removeFile() {
		// The label switches to the no-file text; for a required attribute it also turns orange,
		// while for an optional one the background is left unchanged.
		this.addToDeletedFiles();
		this.setFileNameLabelText("");
		if (this.isNecessaryAttributeType()) {
			this.getFileNameLabel().setBackground(Color.orange);
		}
	}

	/**
	 * Ajoute le file associé dans la liste des fichiers a supprimer dans la transmettteur
	 */
	private void addToDeletedFiles() {
		if (this.deletedFiles != null) {
			// The current value is added even when it is null.
			this.deletedFiles.add(this.getAttributeValue());
		}
		// desiredFile is cleared, and the attribute value emptied through fieldToAttValue, only
		// when a transfer listener exists; without one both keep the old value.
		if (this.getA3dObjectPropertiesXfer() != null) {
			this.desiredFile = null;
			this.getA3dObjectPropertiesXfer().onPropertiesChanged(this.getCurrentAttribute(), this.fieldToAttValue());
		}
	}

	/**
	 * @see net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue#disableFieldEdition()
	 */
	@Override
	public void disableFieldEdition() {
		// Disables the download and delete buttons; the upload button keeps its state.
		this.setFieldEditable(false);
	}

	protected void setToolTipText() {
		this.fileNameLabel.setToolTipText(this.buildTooltipText());
	}

	protected void setDesiredFile(final IGTPAttributeValue df) {
		// Sets the pending value without updating the label or the attribute value; it takes
		// effect at the next fieldToAttValue call.
		this.desiredFile = df;
	}
}
