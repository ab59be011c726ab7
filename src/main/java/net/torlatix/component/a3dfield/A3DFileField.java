/*
 * Provides a compact Swing cell editor for a file-valued attribute: a name label followed by view,
 * import, export and delete buttons on one GridBag row. The file's name, path and id live in plain
 * fields. The import and delete actions rewrite those fields and then notify registered table
 * observers, while getAttribute turns them back into an attribute value on demand. View and export
 * fetch the file by id through the data manager, export doing so on a background thread after a
 * save dialog. A blockFirstClick flag lets a host swallow the first button activation, which then
 * only passes focus on.
 */
package net.torlatix.component.a3dfield;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dfield.interfaces.ICellField;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.interfaces.IA3DTableFieldObserver;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DFieldContentDeletionEvent;
import net.torlatix.gtp2.graphics.shared.filechooser.A3DGTPFileChooser;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPFileAttributeValue;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPFileExtension;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.shared.lang.Resources;
import net.torlatix.utils.fileutils.A3DFileUtils;

import org.apache.log4j.Logger;

public class A3DFileField extends JPanel implements ICellField, MouseListener,
		Comparable<Object> {
	private static final long serialVersionUID = 2983400176843412970L;
	protected static final Logger logger = Logger
			.getLogger(A3DFileField.class);

	private static final Font FONT_PANEL = UIManager
			.getFont("Table.font.plain");

	/**
	 * Applied as size, preferred, minimum and maximum size to each of the four buttons.
	 */
	private static Dimension DIMENSION_BUTTON = new Dimension(20, 20);
	private static final String TOOLTIP_VIEW = "Afficher le fichier";
	private static final String TOOLTIP_IMPORT = "Importer un fichier";

	private static final String TOOLTIP_EXPORT = "Télécharger un fichier";
	private static final String TOOLTIP_SUPPRIMER = "Supprimer le fichier";

	private ImageIcon iconImport = null;
	private ImageIcon iconExport = null;
	private ImageIcon iconSupprimer = null;
	private ImageIcon iconView = null;

	private JButton buttonImport = null;
	private JButton buttonExport = null;
	private JButton buttonSupprimer = null;
	private JButton buttonView = null;
	private JLabel fileNameLabel = null;

	private IGTPAttribute attribute = null;
	private IGTPAttributeType attributeType = null;

	private String fileName = null;
	private String filePath = null;
	private String fileId = null;
	/**
	 * Allowed extensions handed to the import file chooser; stored as given and may be null.
	 */
	private List<GTPFileExtension> fileExtension = null;

	/**
	 * Read when the label and the import and delete buttons are built. Import re-reads it on every
	 * getButtonImport call, delete only at creation, and getAttribute on every call.
	 */
	private boolean attributeEditionAllowed = true;

	/**
	 * Optional hook consulted before a delete; initialRow is the row number passed to it.
	 */
	private IA3DFieldContentDeletionEvent fieldContentDeletionEvt;
	private int initialRow;

	// When set, the next button click only moves the focus instead of acting
	private boolean blockFirstClick = false;

	/**
	 * Created lazily on the first non-null addObserver, so it stays null until then; the HashSet
	 * ignores a second add of the same observer.
	 */
	private Collection<IA3DTableFieldObserver> observers;

	public A3DFileField(List<GTPFileExtension> fileExtension, String fileName,
			String filePath, String fileId, boolean attributeEditionAllowed) {
		this.attributeEditionAllowed = attributeEditionAllowed;
		setFileExtension(fileExtension);

		// initGui must run before setFileNameLabelText, which uses the label without a null check.
		// attributeEditionAllowed is assigned first because the label and buttons read it while
		// being built.
		initGui();
		setFileName(fileName);
		setFileNameLabelText(fileName);
		setFilePath(filePath);
		setFileId(fileId);
	}

	public void setBlockFirstClick(boolean blockFirstClick) {
		this.blockFirstClick = blockFirstClick;
	}

	/**
	 * The label in column 0 gets weight 1 and takes all extra width, while the four buttons in
	 * columns 1 to 4 get weight 0.
	 */
	private void initGui() {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		add(getFileNameLabel(), getGridBagConstraints(0, 1));
		add(getButtonView(), getGridBagConstraints(1, 0));
		add(getButtonImport(), getGridBagConstraints(2, 0));
		add(getButtonExport(), getGridBagConstraints(3, 0));
		add(getButtonSupprimer(), getGridBagConstraints(4, 0));
	}

	public void addObserver(IA3DTableFieldObserver observer) {
		if (observer != null) {
			if (observers == null) {
				observers = new HashSet<IA3DTableFieldObserver>();
			}
			observers.add(observer);
		}
	}

	private void buttonImportActionPerformed() {
		if (!this.blockFirstClick) {
			// When editing is allowed, getAttribute builds a fresh value from the current name,
			// path and id. This confirmation therefore reflects the field's present content rather
			// than the attribute first passed in.
			if ((getAttribute() != null) && (getAttribute().getValue() != null)
					&& (!getAttribute().getValue().isEmpty())) {
				int returnVal = JOptionPane.showConfirmDialog(this,
						Resources
								.getString("net.torlatix.gtp2.graphics.objects.attributs.replaceFileMsg2"),
						Resources
								.getString("net.torlatix.gtp2.graphics.objects.attributs.replaceFileTitle2"),
						JOptionPane.OK_CANCEL_OPTION);
				if (returnVal != JOptionPane.OK_OPTION) {
					return;
				}
			}

			A3DGTPFileChooser a3dGTPFileChooser = new A3DGTPFileChooser(
					this.fileExtension);

			if (DeskTopFrame.getLastChoosenDirPath() != null) {
				a3dGTPFileChooser.setCurrentDirectory(new File(DeskTopFrame
						.getLastChoosenDirPath()));
			}

			int returnVal = a3dGTPFileChooser.showOpenDialog(this);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				IGTPAttributeValue desiredFile = a3dGTPFileChooser
						.getSelectedDocument();
				// Only selections whose isGedFile() is false update the remembered directory.
				if (!desiredFile.isGedFile()) {
					DeskTopFrame.setLastChoosenDirPath(desiredFile
							.getFilePath());
				}
				// The label and the three fields are updated before observers are told, so a
				// tableDataChanged handler reading this field sees the new file.
				setFileNameLabelText(desiredFile.getFileName());
				setFileName(desiredFile.getFileName());
				setFilePath(desiredFile.getFilePath());
				setFileId(desiredFile.getFileId());
				if (observers != null) {
					for (IA3DTableFieldObserver obs : observers) {
						obs.tableDataChanged();
					}
				}
			}
		}
		// Reached only when the flag was set on entry. The click is consumed, the flag is cleared
		// so the next click acts, and focus is passed on with transferFocusDownCycle.
		if (this.blockFirstClick) {
			this.blockFirstClick = false;
			getButtonImport().transferFocusDownCycle();
		}
	}

	/**
	 * Does nothing unless a file id is present, since the file is fetched from the data manager by
	 * id.
	 */
	protected void buttonExportActionPerformed() {
		if ((!this.blockFirstClick)
				&& (A3DStringUtils.stringNotNullOrEmpty(getFileId()))) {
			showSaveDialog();
		}
		if (this.blockFirstClick) {
			this.blockFirstClick = false;
			getButtonExport().transferFocusDownCycle();
		}
	}

	/**
	 * Proposes the stored name as the target file, starting in the last remembered directory. On
	 * approval it starts the download and remembers the chosen file's absolute path; without a
	 * name no dialog opens.
	 */
	private void showSaveDialog() {
		String fileName = getFileName();
		if (A3DStringUtils.stringNotNullOrEmpty(fileName)) {
			final JFileChooser fc = new JFileChooser();
			if (DeskTopFrame.getLastChoosenDirPath() != null) {
				fc.setCurrentDirectory(new File(DeskTopFrame
						.getLastChoosenDirPath()));
			}
			fc.setSelectedFile(new File(fileName));
			int returnVal = fc.showSaveDialog(this);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				saveFile(fc.getSelectedFile());
				DeskTopFrame.setLastChoosenDirPath(fc.getSelectedFile()
						.getAbsolutePath());
			}
		}
	}

	/**
	 * The download runs on a new thread, so the caller returns at once. The catch covers only
	 * creating and starting that thread, not failures inside run().
	 */
	private void saveFile(File destinationFile) {
		try {
			final File destination = destinationFile;
			new Thread() {
				public void run() {
					String userId = DeskTopFrame.getDeskTopManager()
							.getUserId();

					// Overwrite confirmation comes before the download, and cancelling leaves the
					// existing file untouched. The directory is passed with a trailing separator:
					// /tmp/a.pdf gives name a.pdf and directory /tmp/.
					if (replaceFile(destination.getAbsolutePath())) {
						if (getFileId() != null) {
							List<Observer> observers = new ArrayList<Observer>();
							GTPDataFactory
									.getGTPDataFactory()
									.getDataManager()
									.downloadFile(
											userId,
											getFileId(),
											destination.getName(),
											destination.getParent()
													+ File.separator, observers);
						}
					}
				}
			}.start();
		} catch (Exception ex) {
			logger.error("Problème lors du téléchargement de fichier", ex);
		}
	}

	/**
	 * Returns true when no file exists at the path or the user picks OK. Cancel or closing the
	 * dialog returns false.
	 */
	private boolean replaceFile(String fileName) {
		File file = new File(fileName);
		if (file.exists()) {
			int returnVal = JOptionPane
					.showConfirmDialog(
							this,
							Resources
									.getString("net.torlatix.gtp2.graphics.objects.attributs.replaceFileMsg"),
							Resources
									.getString("net.torlatix.gtp2.graphics.objects.attributs.replaceFileTitle"),
							JOptionPane.OK_CANCEL_OPTION);
			if (returnVal == JOptionPane.OK_OPTION) {
				return true;
			}
			return false;
		}
		return true;
	}

	private void buttonSuprrimerActionPerformed() {
		if (!this.blockFirstClick) {
			boolean stdDel = true;
			// The hook fires first, even when no file name is set. Its boolean result decides
			// whether the standard confirm-and-clear path runs at all.
			if (getRowFieldDeletionEvent() != null) {
				stdDel = getRowFieldDeletionEvent().fireContentFieldDeletionEvent(
						getInitialRow());
			}
			if ((stdDel)
					&& (A3DStringUtils.stringNotNullOrEmpty(getFileName()))
					&& (JOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
							"Voulez-vous supprimer le fichier \""
									+ getFileName() + "\" ?",
							TOOLTIP_SUPPRIMER, JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)) {
				// Fields are cleared to empty strings, not null, so getAttribute then yields a
				// value with empty name, path and id.
				setFileNameLabelText("");
				setFileName("");
				setFilePath("");
				setFileId("");
				if (observers != null) {
					for (IA3DTableFieldObserver obs : observers) {
						obs.tableDataChanged();
					}
				}
			}
		}
		if (this.blockFirstClick) {
			this.blockFirstClick = false;
			getButtonSupprimer().transferFocusDownCycle();
		}
	}

	private void buttonViewActionPerformed() {
		if (!this.blockFirstClick) {
			try {
				String userId = DeskTopFrame.getDeskTopManager().getUserId();
				String file = getFilePath();

				// With a stored id, the file is downloaded to DIRRECUPDOC and the returned path is
				// opened. Without an id, the local filePath is opened directly. Any failure is
				// only logged.
				if (A3DStringUtils.stringNotNullOrEmpty(getFileId())) {
					file = GTPDataFactory.getGTPDataFactory().getDataManager()
							.downloadFile(userId, getFileId(), getFileName(),
									A3DSystemConstants.DIRRECUPDOC,
									new ArrayList<Observer>());
				}
				if (A3DStringUtils.stringNotNullOrEmpty(file)) {
					A3DFileUtils.viewFile(file);
				}
			} catch (Exception ex) {
				logger.error("Problème lors du transfert de fichier", ex);
			}
		}
		if (this.blockFirstClick) {
			this.blockFirstClick = false;
			getButtonView().transferFocusDownCycle();
		}
	}

	/**
	 * Registered only on the name label, and only if editing was allowed when the label was built.
	 * Clicking the name opens the file as the view button does.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		buttonViewActionPerformed();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * mousePressed precedes mouseClicked, so a label click clears the flag first and is never
	 * swallowed.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		this.blockFirstClick = false;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Every component sits in row 0 and fills its cell; only gridx and the horizontal weight vary.
	 */
	private GridBagConstraints getGridBagConstraints(int gridx, int weightx) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = gridx;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = weightx;
		gridBagConstraints.weighty = 0.0D;

		return gridBagConstraints;
	}

	private JButton getButtonImport() {
		if (this.buttonImport == null) {
			this.buttonImport = new JButton(getIconImport());
			this.buttonImport.setBorder(null);
			this.buttonImport.setToolTipText(TOOLTIP_IMPORT);
			this.buttonImport.setSize(DIMENSION_BUTTON);
			this.buttonImport.setMaximumSize(DIMENSION_BUTTON);
			this.buttonImport.setPreferredSize(DIMENSION_BUTTON);
			this.buttonImport.setMinimumSize(DIMENSION_BUTTON);
			this.buttonImport.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					buttonImportActionPerformed();
				}
			});
		}
		// Re-applied on every call, so later callers such as setBoutonImportVisible pick up a
		// changed editing flag.
		this.buttonImport.setEnabled(this.attributeEditionAllowed);
		return this.buttonImport;
	}

	private JButton getButtonExport() {
		if (this.buttonExport == null) {
			this.buttonExport = new JButton(getIconExport());
			this.buttonExport.setBorder(null);
			this.buttonExport.setToolTipText(TOOLTIP_EXPORT);
			this.buttonExport.setSize(DIMENSION_BUTTON);
			this.buttonExport.setMaximumSize(DIMENSION_BUTTON);
			this.buttonExport.setPreferredSize(DIMENSION_BUTTON);
			this.buttonExport.setMinimumSize(DIMENSION_BUTTON);
			this.buttonExport.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					buttonExportActionPerformed();
				}
			});
		}
		// Export stays enabled whatever the editing flag is.
		return this.buttonExport;
	}

	private JButton getButtonSupprimer() {
		if (this.buttonSupprimer == null) {
			this.buttonSupprimer = new JButton(getIconSupprimer());
			this.buttonSupprimer.setBorder(null);
			this.buttonSupprimer.setToolTipText(TOOLTIP_SUPPRIMER);
			this.buttonSupprimer.setSize(DIMENSION_BUTTON);
			this.buttonSupprimer.setPreferredSize(DIMENSION_BUTTON);
			this.buttonSupprimer.setMaximumSize(DIMENSION_BUTTON);
			this.buttonSupprimer.setMinimumSize(DIMENSION_BUTTON);

			this.buttonSupprimer.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					buttonSuprrimerActionPerformed();
				}
			});
			// Set only when the button is created, so a later change of the editing flag does not
			// reach it.
			this.buttonSupprimer.setEnabled(this.attributeEditionAllowed);
		}

		return this.buttonSupprimer;
	}

	private JButton getButtonView() {
		if (this.buttonView == null) {
			this.buttonView = new JButton(getIconView());
			this.buttonView.setBorder(null);
			this.buttonView.setToolTipText(TOOLTIP_VIEW);
			this.buttonView.setSize(DIMENSION_BUTTON);
			this.buttonView.setPreferredSize(DIMENSION_BUTTON);
			this.buttonView.setMaximumSize(DIMENSION_BUTTON);
			this.buttonView.setMinimumSize(DIMENSION_BUTTON);
			this.buttonView.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					buttonViewActionPerformed();
				}
			});
		}
		return this.buttonView;
	}

	private JLabel getFileNameLabel() {
		if (this.fileNameLabel == null) {
			// Twenty spaces give the label a non-empty preferred width before any file name is
			// set.
			this.fileNameLabel = new JLabel("                    ");
			this.fileNameLabel.setOpaque(true);
			this.fileNameLabel.setVisible(true);
			this.fileNameLabel.setFont(FONT_PANEL);
			this.fileNameLabel.setAlignmentX(0.0F);
			this.fileNameLabel.setBorder(null);
			if (this.attributeEditionAllowed) {
				this.fileNameLabel.addMouseListener(this);
			}
		}
		return this.fileNameLabel;
	}

	/**
	 * Each icon is loaded once on first use and cached in its field.
	 */
	private ImageIcon getIconView() {
		if (this.iconView == null) {
			this.iconView = ImgResources.getImageIcon(ImgResources.F_VIEW_16x16);
		}
		return this.iconView;
	}

	private ImageIcon getIconSupprimer() {
		if (this.iconSupprimer == null) {
			this.iconSupprimer = ImgResources.getImageIcon(ImgResources.F_DELETE);
		}
		return this.iconSupprimer;
	}

	private ImageIcon getIconImport() {
		if (this.iconImport == null) {
			this.iconImport = ImgResources	.getImageIcon(ImgResources.F_DOWNLOAD);
		}
		return this.iconImport;
	}

	private ImageIcon getIconExport() {
		if (this.iconExport == null) {
			this.iconExport = ImgResources.getImageIcon(ImgResources.F_RECOVER);
		}
		return this.iconExport;
	}

	/**
	 * Downloads the stored file into the given directory when an id is set; without an id nothing
	 * happens. Failures are printed, not rethrown.
	 */
	public void getFile(String filePath) {
		try {
			String userId = DeskTopFrame.getDeskTopManager().getUserId();

			if (A3DStringUtils.stringNotNullOrEmpty(getFileId())) {
				GTPDataFactory.getGTPDataFactory().getDataManager()
						.downloadFile(userId, getFileId(), getFileName(),
								filePath, new ArrayList<Observer>());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String getFileName() {
		return this.fileName;
	}

	public String getFilePath() {
		return this.filePath;
	}

	public String getFileId() {
		return this.fileId;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setFileNameLabelText(String fileName) {
		this.fileNameLabel.setText(fileName);
	}

	public void setFileExtension(List<GTPFileExtension> fileExtension) {
		this.fileExtension = fileExtension;
	}

	@Override
	public IGTPAttributeType getAttributeType() {
		return this.attributeType;
	}

	@Override
	public void setAttributeType(IGTPAttributeType attributeType) {
		this.attributeType = attributeType;
	}

	@Override
	public boolean isAttributeEditionAllowed() {
		return this.attributeEditionAllowed;
	}

	/**
	 * Only stores the flag. The label listener and the delete button keep their state, the import
	 * button changes at its next getButtonImport call, and getAttribute obeys the flag at once.
	 */
	@Override
	public void setAttributeEditionAllowed(boolean attributeEditionAllowed) {
		this.attributeEditionAllowed = attributeEditionAllowed;
	}

	/**
	 * The attribute must not be null, since its value is read at once. A null value sets label,
	 * name, path and id all to empty strings.
	 */
	@Override
	public void setAttribute(IGTPAttribute attribute) {

		this.attribute = attribute;
		IGTPAttributeValue attributeValue = attribute.getValue();
		setFileNameLabelText((attributeValue != null) ? attributeValue.getFileName() : "");
		setFileName((attributeValue != null) ? attributeValue.getFileName() : "");
		setFilePath((attributeValue != null) ? attributeValue.getFilePath() : "");
		setFileId((attributeValue != null) ? attributeValue.getFileId() : "");
	}

	/**
	 * With editing allowed, returns a clone of the stored attribute, or a new unregistered one of
	 * the stored type, carrying a value built from the current fields. The stored attribute is
	 * left unchanged. Without editing rights, the stored attribute is returned as is and may be
	 * null.
	 */
	@Override
	public IGTPAttribute getAttribute() {
		if (isAttributeEditionAllowed()) {
			IGTPAttributeValue attributeValue = new GTPFileAttributeValue();
			IGTPAttribute newAttribute;
			if (this.attribute != null) {
				newAttribute = this.attribute.clone();
			} else {
				newAttribute = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
				newAttribute.setAttributeType(this.attributeType);
			}

			attributeValue.setFileName(getFileName());
			attributeValue.setFilePath(getFilePath());
			attributeValue.setFileId(getFileId());
			newAttribute.setValue(attributeValue);

			return newAttribute;
		}
		return this.attribute;
	}

	/**
	 * Leaves name, path, id and label untouched, so with editing allowed getAttribute still
	 * reports the old fields.
	 */
	@Override
	public void setNewAttribute() {
		this.attribute = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
		this.attribute.setAttributeType(this.attributeType);
		this.attribute.setValue(new GTPFileAttributeValue());
	}

	/**
	 * Any content is accepted, including no file at all.
	 */
	@Override
	public boolean checkFieldValidity() {
		return true;
	}

	/**
	 * Null or empty names compare as "", so "a.pdf" against a field with a null name gives a
	 * positive result. The argument is cast to A3DFileField, so any other type throws
	 * ClassCastException.
	 */
	@Override
	public int compareTo(Object o) {
		String thisFileName = new String();
		if (A3DStringUtils.stringNotNullOrEmpty(getFileName())) {
			thisFileName = getFileName();
		}
		String oFileName = new String();
		if (A3DStringUtils.stringNotNullOrEmpty(((A3DFileField) o).getFileName())) {
			oFileName = ((A3DFileField) o).getFileName();
		}
		return thisFileName.compareTo(oFileName);
	}

	@Override
	public void setRowFieldDeletionEvent(
			IA3DFieldContentDeletionEvent fieldDelEvt) {
		this.fieldContentDeletionEvt = fieldDelEvt;

	}

	@Override
	public IA3DFieldContentDeletionEvent getRowFieldDeletionEvent() {
		return this.fieldContentDeletionEvt;
	}

	@Override
	public void setInitialRowNum(int rownNum) {
		this.initialRow = rownNum;

	}

	@Override
	public int getInitialRow() {
		return this.initialRow;
	}

	/**
	 * Builds the button first if it does not exist yet.
	 */
	public void setBoutonSupprimerVisible(boolean visible) {
		getButtonSupprimer().setVisible(visible);
	}

	public void setBoutonImportVisible(boolean visible) {
		getButtonImport().setVisible(visible);
	}
}
