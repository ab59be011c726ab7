package net.torlatix.supervision.mapping.synchroef;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.ImgResources;
import net.torlatix.supervision.mapping.excel.interfaces.IMappingTreeObserver;
import net.torlatix.supervision.mapping.synchroef.graphics.MappingHierarchicalTable;
import net.torlatix.supervision.mapping.synchroef.graphics.PanelArborescence;
import net.torlatix.supervision.mapping.synchroef.graphics.PanelTraitement;
import net.torlatix.supervision.mapping.synchroef.interfaces.IMappingModificationObserver;

/**
 * <b>JPanel MappingSynchroEFMainPanel.<b><br>
 * <br>
 * Classe contenant l'insterface graphique representant l'outil de configuration de mappage.<br>
 */
public class MappingSynchroEFMainPanel
	extends JPanel
	implements IMappingTreeObserver, IMappingModificationObserver
{
	private static final long serialVersionUID = -1475740384722821328L;
	
	// Version du mapping
	static public String MAPPING_VERSION = "1.0";
	
	// Version du mapping
	private String generatorVersion = null;
	
	/** JSplitPane separant l'arborescence de la zone de mappage (GUI) */
	protected JSplitPane splitPane;
	
	/** JPanel contenant l'abre des objet actif a mapper */
	protected PanelArborescence arborescence;
	
	/** JScrollPane contenant le tableau de mappage */
	protected JScrollPane rightPanel;
	
	/** Tableau de mappage */
	protected MappingHierarchicalTable hierarchicalTable;
	
	/** Toolbar */
	protected JToolBar toolbar;
	
	/** Bouton "Nouveau" de la toolbar */
	protected JButton newButton;
	
	/** Bouton "Ouvrir" de la toolbar */
	protected JButton openButton;
	
	/** Bouton "Enregistrer" de la toolbar */
	protected JButton saveButton;
	
	/** Bouton "Enregistrer Sous" de la toolbar */
	protected JButton saveAsButton;
	
	/** Fichier actuellement edité */
	protected File file;
	
	protected boolean modified;
	
	/**
	 * Constructeur
	 */
	public MappingSynchroEFMainPanel()
	{
		// The version must be set before the UI exists and modified is cleared last, so nothing
		// built during initUI leaves the panel marked as changed.
		setDefaultGeneratorVersion();
		initUI();
		modified = false;
	}
	
	/**
	 * Initialise l'interface graphique du panel
	 */
	private void initUI()
	{
		this.setLayout(new BorderLayout());
		this.add(getSplitPane(), BorderLayout.CENTER);
		this.add(getNorthToolBar(), BorderLayout.NORTH);
		// A proportional location only takes effect once the split pane has a size, so it may be
		// ignored here; setResizeWeight(0.5) still shares any extra width equally.
		this.getSplitPane().setDividerLocation(0.5);
	}
	
	/**
	 * @return Retourne la toolbar
	 */
	protected JToolBar getNorthToolBar()
	{
		if (toolbar == null)
		{
			toolbar = new JToolBar();
			toolbar.setFloatable(false);
			
			// Instanciation des boutons
			JImageIconList iconList = new JImageIconList();
			newButton =
				ToolbarButtonInit.initButton(
					"Nouveau",
					iconList,
					ImgResources.F_ADD_GROUP,
					ImgResources.F_ADD_GROUP_64x64,
					"Créer un nouveau fichier de mappage");
			
			openButton =
				ToolbarButtonInit.initButton(
					"Ouvrir",
					iconList,
					ImgResources.F_OPEN_OBJECT_FORM,
					ImgResources.F_OPEN_OBJECT_FORM_64x64,
					"Ouvrir un fichier de mappage");
			
			saveButton =
				ToolbarButtonInit.initButton(
					"Enregistrer",
					iconList,
					ImgResources.F_REQUEST_SAVE,
					ImgResources.F_REQUEST_SAVE_64x64,
					"Enregistrer le fichier de mappage");
			
			saveAsButton =
				ToolbarButtonInit.initButton(
					"Enregistrer sous",
					iconList,
					ImgResources.F_REQUEST_SAVE_AS,
					ImgResources.F_REQUEST_SAVE_AS_64x64,
					"Enregistrer le fichier de mappage sous un nouveau fichier");
			
			// Ajout des listener sur les boutons
			newButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e)
				{
					manageNewFile();
				}
			});
			
			openButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e)
				{
					manageOpenFile();
				}
			});
			
			saveButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e)
				{
					manageSaveFile();
				}
			});
			
			saveAsButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e)
				{
					manageSaveAsFile();
				}
			});
			
			// Ajout des bouton a la toolbar
			toolbar.add(newButton);
			toolbar.add(openButton);
			toolbar.add(saveButton);
			toolbar.add(saveAsButton);
		}
		
		return toolbar;
	}
	
	/**
	 * Gere l'action de l'utilisateur lors de l'appui sur le bouton enregistrer sous
	 */
	protected void manageSaveAsFile()
	{
		// The current file is cleared so manageSaveFile always opens the chooser; it is restored
		// only if that save fails or is cancelled, so a cancelled "save as" keeps the previous
		// target.
		File tmpFile = file;
		file = null;
		if (manageSaveFile() == false)
		{
			file = tmpFile;
		}
	}
	
	/**
	 * Gere l'action de l'utilisateur lors de l'appui sur le bouton enregistrer
	 */
	public boolean manageSaveFile()
	{
		// Verification de l'arborescence
		if (getArborescence().getTree().getTree().getRowCount() <= 1)
		{
			JOptionPane
				.showMessageDialog(
					this,
					"L'arborescence est vide.",
					"Une erreur est survenue",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Construction du document XML
		String xml = MappingSynchroEFDocument.createXML(this);
		// The static error message is checked before the null result, so a message set by
		// createXML wins over the generic exception text even when xml is also null.
		if (MappingSynchroEFDocument.errorMessage != null)
		{
			JOptionPane.showMessageDialog(
				this,
				MappingSynchroEFDocument.errorMessage,
				"Une erreur est survenue",
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (xml == null)
		{
			JOptionPane.showMessageDialog(
				this,
				"Une exception a été rencontrée",
				"Une erreur est survenue",
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Recherche d'un fichier de sortie
		File tmpFile = file;
		// A null file means nothing has been saved yet or "save as" is running; a name without
		// ".xml" gets it appended, so "map" becomes "map.xml".
		if (file == null)
		{
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileFilter(new FileNameExtensionFilter(
				"Fichier de mappage XML",
				"xml"));
			fileChooser.setAcceptAllFileFilterUsed(false);
			if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
				return false;
			tmpFile = fileChooser.getSelectedFile();
			if (tmpFile.getPath().toLowerCase().endsWith(".xml") == false)
				tmpFile = new File(tmpFile.getPath() + ".xml");
		}
		
		// Controle de la surcharge du fichier
		if ((tmpFile.exists() == true) && (tmpFile != file))
		{
			if (JOptionPane
				.showConfirmDialog(
					this,
					"Le fichier de mappage que vous essayez d'enregistrer existe déjà.\nVoulez-vous l'écraser ?",
					"Fichier existant",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
				return false;
		}
		
		// The file and the tree root name are set before writing, so after an IOException they
		// stay on the new target even though nothing was saved.
		setFile(tmpFile);
		
		// Sauvegarde du fichier
		BufferedWriter writer = null;
		try
		{
			writer =
				new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(file),
					"UTF-8"));
			writer.write(xml);
			// On a write error close is never reached, so the writer stays open; a later save to
			// the same file starts a new writer.
			writer.close();
			showSaveCompletedMessage();
			// A successful save stamps the document with MAPPING_VERSION, so a file read with an
			// older generator version is upgraded on its first save.
			setDefaultGeneratorVersion();
			modified = false;
			return true;
		}
		catch (IOException e)
		{
			JOptionPane
				.showMessageDialog(
					this,
					"Un problème est survenu lors de l'enregistrement du fichier.",
					"Une erreur est survenue",
					JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}
	
	/**
	 * Gere l'action de l'utilisateur lors de l'appui sur le bouton ouvrir
	 */
	protected void manageOpenFile()
	{
		// Si l'arborescence contient deja des objets
		if (getArborescence().getTree().getTree().getRowCount() > 1)
		{
			// Si l'utilisateur ne souhaite pas ouvrir un nouveau fichier
			if (JOptionPane.showConfirmDialog(
				this,
				"Voulez-vous vraiment vider l'arborescence ?",
				"Confirmation",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION)
			{
				return;
			}
		}
		
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new FileNameExtensionFilter(
			"Fichier de mappage XML",
			"xml"));
		fileChooser.setAcceptAllFileFilterUsed(false);
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			// The file is set before reading so readXML gets it through the field; on failure it
			// is reset to null below.
			setFile(fileChooser.getSelectedFile());
			
			// Suppression de l'arborescence
			getArborescence().getTree().clear();
			
			// Lecture du document XML
			String errorMessage = null;
			// Only a result of 0 counts as a successful read; any other value empties the tree
			// again and drops the file so nothing half-loaded stays attached.
			switch (MappingSynchroEFDocument.readXML(this, file))
			{
				case 0:
					// Message d'erreur non bloquant
					if (MappingSynchroEFDocument.errorMessage != null)
					{
						JOptionPane
							.showMessageDialog(
								this,
								MappingSynchroEFDocument.errorMessage,
								"Attention",
								JOptionPane.WARNING_MESSAGE);
					}
					break;
				
				default:
					errorMessage =
						"Une erreur a été rencontrée lors de la lecture du fichier.";
					getArborescence().getTree().clear();
					setFile(null);
					JOptionPane.showMessageDialog(
						this,
						errorMessage,
						"Erreur",
						JOptionPane.ERROR_MESSAGE);
					break;
			}
		}
	}
	
	/**
	 * Gere l'action de l'utilisateur lors de l'appui sur le bouton nouveau
	 */
	protected void manageNewFile()
	{
		// Si l'arborescence contient deja des objets
		if (getArborescence().getTree().getTree().getRowCount() > 1)
		{
			// Si l'utilisateur ne souhaite pas ouvrir un nouveau fichier
			if (JOptionPane.showConfirmDialog(
				this,
				"Voulez-vous vraiment vider l'arborescence ?",
				"Confirmation",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION)
			{
				return;
			}
		}
		// The version is reset so a new mapping is not tagged with the generator version of a file
		// opened earlier.
		getArborescence().getTree().clear();
		setFile(null);
		setDefaultGeneratorVersion();
	}
	
	/**
	 * Gere l'affichage du message de validation d'enregistrement
	 */
	protected void showSaveCompletedMessage()
	{
		JOptionPane.showMessageDialog(
			this,
			"Le fichier de mappage a bien été enregistré.",
			"Enregistrement",
			JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * @return L'objet une instance de JSplitPane
	 */
	protected JSplitPane getSplitPane()
	{
		if (splitPane == null)
		{
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
			splitPane.setOneTouchExpandable(false);
			splitPane.setContinuousLayout(false);
			splitPane.setDividerSize(5);
			splitPane.setResizeWeight(0.5);
			splitPane.setLeftComponent(getArborescence());
			splitPane.setRightComponent(getRightPanel());
		}
		return splitPane;
	}
	
	/**
	 * @return l'objet une instance de PanelArborescence
	 */
	protected PanelArborescence getArborescence()
	{
		if (arborescence == null)
		{
			arborescence = new PanelArborescence(this);
		}
		return arborescence;
	}
	
	/**
	 * @return le composant de droite
	 */
	protected JComponent getRightPanel()
	{
		if (rightPanel == null)
		{
			rightPanel = new JScrollPane(getTable());
		}
		return rightPanel;
	}
	
	/**
	 * @return le tableau
	 */
	protected MappingHierarchicalTable getTable()
	{
		if (hierarchicalTable == null)
		{
			hierarchicalTable = new MappingHierarchicalTable();
			hierarchicalTable
				.setFont(hierarchicalTable.getFont().deriveFont(Font.BOLD));
		}
		return hierarchicalTable;
	}
	
	/**
	 * @return the file
	 */
	public File getFile()
	{
		return file;
	}
	
	/**
	 * @param f
	 *            the file to set
	 */
	public void setFile(File f)
	{
		file = f;
		// A null file clears the root name of the tree.
		getArborescence().getTree().setRootName(file == null ? null : file.getName());
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.supervision.mapping.excel.interfaces.IMappingTreeObserver#manageAddObject(net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType)
	 */
	@Override
	public void manageAddObject(IGTPObjectType obj)
	{
		// An object type gets at most one table row, however many times it appears in the tree;
		// every addition still marks the panel as modified.
		if (getTable().getTableModel().isObjectTypeAdded(obj) == false)
		{
			PanelTraitement panelTraitement = new PanelTraitement(obj);
			panelTraitement.addModObserver(this);
			getTable().getTableModel().addNewRow(
				panelTraitement,
				new Object[] {obj.getName()});
		}
		modified = true;
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.supervision.mapping.excel.interfaces.IMappingTreeObserver#manageDeleteComplete()
	 */
	@Override
	public void manageDeleteComplete()
	{
		// Controle des objets a supprimer du tableau si ceux ci ne sont plus
		// presents dans l'arborescence
		List<JPanel> panelList =
			new ArrayList<JPanel>(getTable().getTableModel().getRows());
		for (JPanel p : panelList)
		{
			PanelTraitement panel = (PanelTraitement) p;
			// A row is removed only when no node of its object type is left in the tree, so
			// deleting one of several occurrences keeps the row.
			if (getArborescence().getTree()
				.getNumberOfObject(panel.getObjectType()) == 0)
				getTable().getTableModel().remove(panel.getObjectType());
		}
		modified = true;
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.supervision.mapping.excel.interfaces.IMappingTreeObserver#manageTreeClicked(javax.swing.tree.DefaultMutableTreeNode)
	 */
	@Override
	public void manageTreeClicked(DefaultMutableTreeNode node)
	{
		Object userObject = node.getUserObject();
		if ((userObject instanceof TreeNodeObject) == false)
			return;
		
		int row =
			getTable().getTableModel().getRowFromObject(
				((TreeNodeObject) userObject).getObjectType()
					.getIGTPObjectType());
		// -1 means the clicked type has no row; otherwise all rows are collapsed so only the
		// selected one is shown expanded.
		if (row != -1)
		{
			getTable().collapseAllRows();
			getTable().setRowSelectionInterval(row, row);
			getTable().expandRow(row);
		}
	}
	
	public void setGeneratorVersion(String generatorVersion)
	{
		this.generatorVersion = generatorVersion;
	}
	
	public String getGeneratorVersion()
	{
		return generatorVersion;
	}
	
	/**
	 * Remet la version du generateur a la version courante du mapping
	 */
	private void setDefaultGeneratorVersion()
	{
		setGeneratorVersion(MAPPING_VERSION);
	}
	
	public String getWorkspaceId()
	{
		return DeskTopFrame.getCurrentWorkspace().getId();
	}
	
	/**
	 * @return the modified
	 */
	public boolean isModified()
	{
		return modified;
	}
	
	/**
	 * @param modified
	 *            the modified to set
	 */
	public void setModified(boolean modified)
	{
		this.modified = modified;
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.supervision.mapping.synchroef.interfaces.IMappingModificationObserver#manageModification()
	 */
	@Override
	public void manageModification()
	{
		modified = true;
	}
}
