/*
 * Swing panel that lists the mapping files of the current workspace, lets the user add, remove,
 * view and comment them, and hides its window once one is chosen. initData fills a single-column
 * table whose cells hold MapFile objects; each action reads the selected row back as a MapFile and
 * delegates to it. Uploads and downloads run on new threads and show a shared progress bar panel,
 * which the IProgressBarPanelCommunication callbacks insert and remove on the event thread. The
 * two check boxes are read afterwards through getCharger3D and getImportSurface.
 */
package net.torlatix.gtp.editors.editormapfile;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GtpDataManager;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.shared.progressbar.A3DProgressBarPanel;
import net.torlatix.ifcgtp.PanelDownloadVisual;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;
import net.torlatix.utils.FiltreFichier;

public class PanelMapFile extends JPanel implements IProgressBarPanelCommunication
{
	private static final long		serialVersionUID				= 4251546406025383635L;
	public static int				PAS_IMPORT_SURFACE			= 0;
	public static int				IMPORT_SURFACE					= 1;

	/**
	 * Action codes passed to the progress bar panel when it is created.
	 */
	public static final String	DOWNLOADING_ACTION			= "D";
	public static final String	UPLOADING_ACTION				= "U";

	//Les variables.
	private JPanel					jPanel1;
	private JScrollPane			spListMapFile;
	private JButton				btQuitter;
	private JButton				btSelect;
	private JTable					tableMapFile;
	private JButton				btVoir;
	private JButton				btRemove;
	private JButton				btAdd;
	private JToolBar				tbMapFile;
	private JButton				btValidCom;
	private JScrollPane			spCommentaire;
	private JTextArea				taCommentaire;
	private JLabel					labelCommentaires;
	private JLabel					labelChoix;
	private PanelDownloadVisual	panelDownload;
	private A3DProgressBarPanel	progressBarPanel;
	private JPanel					panelListMapFile;
	private JLabel					labelListeDesMapFile;
	private JPanel					jPanel2;
	private JCheckBox				cbCalculSurface;
	private JCheckBox				cbCharger3D;

	/**
	 * Auto-generated main method to display this JPanel inside a new JFrame.
	 */
	public static void main(String[] args)
	{
		// Opens the panel alone in a frame; construction still loads data from the server through
		// initData.
		JFrame frame = new JFrame();
		frame.getContentPane().add(new PanelMapFile());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Mirrors cbCharger3D and is kept in step by that box's item listener.
	 */
	private boolean charger3D = false;

	/**
	 * initGUI must run first, because initData adds rows to the table that initGUI creates.
	 */
	public PanelMapFile()
	{
		//Gère l'aspect grafhique.
		initGUI();
		//Le chargement des données.
		initData();
	}

	private void ajouterMapFile()
	{
		// The chooser and the upload run on a separate thread, so the transfer does not hold the
		// event thread.
		new Thread()
		{
			@Override
			public void run()
			{
				JFileChooser jfc = new JFileChooser();

				FiltreFichier filtreXML = new FiltreFichier(new String[]
				{ "xml" }, "Fichiers XML (*.xml)");
				jfc.addChoosableFileFilter(filtreXML);

				// Affiche une boîte de dialogue et récupère la valeur de retour.
				int returnVal = jfc.showDialog(null, Resources.getString("gtp_Window_Title_Map"));
				// Si l'utilisateur valide, ajoute le fichier sélectionné.
				if (returnVal == JFileChooser.APPROVE_OPTION)
				{
					File file = jfc.getSelectedFile();
					// The row is added at once with numId "0". save then swaps in the server id on
					// the same object, so the table needs no update.
					MapFile mapFile = new MapFile(file, PanelMapFile.this);
					((DefaultTableModel) tableMapFile.getModel()).addRow(new Object[]
					{ mapFile });

					// The progress bar is attached before the panel is shown and before save
					// starts, so it receives the upload's notifications.
					mapFile.addObserver(getA3DProgressBarPanel(PanelMapFile.UPLOADING_ACTION).getProgressBar());
					displayProgressBarPanel(PanelMapFile.UPLOADING_ACTION);

					//L'enregistrement du fichier de mappage.
					mapFile.save(file);
				}
			}
		}.start();
	}

	/**
	 * btRemoveActionPerformed
	 * Supprimer un mapping file.
	 * @param evt
	 */
	private void btRemoveActionPerformed(ActionEvent evt)
	{
		//Arret l'édition de la table.
		if (tableMapFile.isEditing())
		{
			// Ends any cell edit in progress, so the row read below holds its MapFile rather than
			// an unfinished edit.
			tableMapFile.editingStopped(null);
		}
		int selectedRow = tableMapFile.getSelectedRow();
		if (selectedRow != -1)
		{
			MapFile mf = (MapFile) tableMapFile.getValueAt(selectedRow, 0);
			// Removal on the server is skipped for a file not yet uploaded, but the row is removed
			// either way and the comment area is cleared.
			mf.removeMapFile();
			((DefaultTableModel) tableMapFile.getModel()).removeRow(selectedRow);
			taCommentaire.setText("");
		}
	}

	/**
	 * Valider un Commentaire.
	 * @param evt
	 */
	private void btValidComActionPerformed(ActionEvent evt)
	{
		int selectedRow = tableMapFile.getSelectedRow();
		if (selectedRow != -1)
		{
			MapFile mf = (MapFile) tableMapFile.getValueAt(selectedRow, 0);
			// The text area is copied into the description, which is then sent to the server
			// unless the file has not been uploaded.
			mf.setDesc(taCommentaire.getText());
			mf.majMapFile();
		}
	}

	/**
	 * Voir un mapping file.
	 * @param evt
	 */
	private void btVoirActionPerformed(ActionEvent evt)
	{
		// Runs on its own thread because viewMapFile may download the content first.
		new Thread()
		{
			@Override
			public void run()
			{
				//Arreter l'edition de la table.
				if (tableMapFile.isEditing())
				{
					tableMapFile.editingStopped(null);
				}
				int selectedRow = tableMapFile.getSelectedRow();
				if (selectedRow != -1)
				{
					MapFile mf = (MapFile) tableMapFile.getValueAt(selectedRow, 0);
					mf.addObserver(getA3DProgressBarPanel(DOWNLOADING_ACTION).getProgressBar());
					displayProgressBarPanel(PanelMapFile.DOWNLOADING_ACTION);
					//Voir un map file.
					mf.viewMapFile();
				}//fin : if (selectedRow != -1)
			}//fin : public void run()
		}.start();
	}

	public boolean getCharger3D()
	{
		return charger3D;
	}

	/**
	 * Recuperation de la zone de srface en fonction du checkbox de l'import de gtp.
	 * @return
	 */
	public boolean getImportSurface()
	{
		return cbCalculSurface.isSelected();
	}

	/**
	 * Recupere le map file seletionné.
	 * @return Le file seletionné.
	 */
	public File getSelectedFile()
	{
		// Writes the selected file's content into the download directory and returns that file. It
		// returns null when no row is selected or when the name resolves outside the directory;
		// after quitterPanelMapFile clears the selection it also returns null.
		File f = null;
		int selectedRow = tableMapFile.getSelectedRow();
		if (selectedRow != -1)
		{
			MapFile mf = (MapFile) tableMapFile.getValueAt(selectedRow, 0);
			f = mf.writeInFile();
		}
		return f;
	}

	/**
	 * Le chargement des données.
	 */
	public void initData()
	{
		// The workspace id is turned into a string for the request. Each child of the returned
		// root is one file record, whose own children are matched by tag name with case ignored;
		// unknown tags are skipped and missing ones leave the field null.
		XMLElement xml = GtpDataManager.getMapFileWS(DeskTopFrame.deskTopManager.getA3DWorkSpaceId() + "");
		Enumeration<XMLElement> e1 = xml.enumerateChildren();
		Enumeration<XMLElement> child;
		XMLElement xmlChild;
		MapFile mapFile = null;
		while (e1.hasMoreElements())
		{
			xml = e1.nextElement();
			child = xml.enumerateChildren();
			mapFile = new MapFile(this);
			while (child.hasMoreElements())
			{
				xmlChild = child.nextElement();
				if (xmlChild.getName().equalsIgnoreCase("MAP_FILE_NUM_ID"))
				{
					mapFile.setNumId(xmlChild.getContent());
				}
				else if (xmlChild.getName().equalsIgnoreCase("MAP_FILE_NAME"))
				{
					mapFile.setName(xmlChild.getContent());
				}
				else if (xmlChild.getName().equalsIgnoreCase("MAP_FILE_DESC"))
				{
					mapFile.setDesc(xmlChild.getContent());
				}
				else if (xmlChild.getName().equalsIgnoreCase("MAP_FILE_SIZE"))
				{
					mapFile.setFileSize(xmlChild.getContent());
				}
			}
			((DefaultTableModel) tableMapFile.getModel()).addRow(new Object[]
			{ mapFile });
		}
	}

	/**
	 * L'initialisation des composants.
	 */
	private void initGUI()
	{
		try
		{
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new Dimension(400, 400));
			{
				jPanel2 = new JPanel();
				BoxLayout jPanel2Layout = new BoxLayout(jPanel2, javax.swing.BoxLayout.X_AXIS);
				jPanel2.setLayout(jPanel2Layout);
				this.add(jPanel2, BorderLayout.SOUTH);
				{
					btSelect = new JButton();
					jPanel2.add(btSelect);
					btSelect.setText("Selectionner");
					btSelect.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent evt)
						{
							selectionnerMapFile();
						}
					});
				}
				{
					btQuitter = new JButton();
					jPanel2.add(btQuitter);
					btQuitter.setText("Quitter");
					btQuitter.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent evt)
						{
							quitterPanelMapFile();
						}
					});
				}
			}
			{
				jPanel1 = new JPanel();
				this.add(jPanel1, BorderLayout.CENTER);
				// Seven rows and two columns. Rows 2 and 4, the file list and the comment area,
				// weigh 2.0 against 0.1 for the others, so they take most of the extra height;
				// column 0 (weight 0.5) gets slightly more extra width than column 1 (0.4).
				GridBagLayout jPanel1Layout = new GridBagLayout();
				//Les espaces entre les éléments.
				jPanel1Layout.rowWeights = new double[]
				{ 0.1, 0.1, 2.0, 0.1, 2.0, 0.1, 0.1 };
				jPanel1Layout.rowHeights = new int[]
				{ 7, 7, 7, 7, 7, 7, 7 };
				jPanel1Layout.columnWeights = new double[]
				{ 0.5, 0.4 };
				jPanel1Layout.columnWidths = new int[]
				{ 7, 7 };
				jPanel1.setLayout(jPanel1Layout);
				{
					panelDownload = new PanelDownloadVisual();
					// Occupies cell (1, 2) beside the file list, the same cell the progress bar
					// panel is later added to.
					jPanel1.add(panelDownload, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
				}
				{
					labelListeDesMapFile = new JLabel();
					jPanel1.add(labelListeDesMapFile, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
					labelListeDesMapFile.setText("Liste des fichiers de mappage disponibles.");
				}
				{
					labelChoix = new JLabel();
					jPanel1.add(labelChoix, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
					labelChoix.setText("Sélectionnez un fichier de mappage : ");
				}
				{
					panelListMapFile = new JPanel();
					BorderLayout panelListMapFileLayout = new BorderLayout();
					panelListMapFile.setLayout(panelListMapFileLayout);
					jPanel1.add(panelListMapFile, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 2), 0, 0));
					{
						tbMapFile = new JToolBar();
						panelListMapFile.add(tbMapFile, BorderLayout.NORTH);
						{
							btAdd = new JButton();
							tbMapFile.add(btAdd);
							btAdd.setIcon(ImgResources.getImageIcon(ImgResources.F_ADD));
							btAdd.setToolTipText("Ajouter un fichier de mappage");
							btAdd.addActionListener(new ActionListener()
							{
								@Override
								public void actionPerformed(ActionEvent evt)
								{
									ajouterMapFile();
								}
							});
						}
						{
							btRemove = new JButton();
							tbMapFile.add(btRemove);
							btRemove.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));
							btRemove.setToolTipText("Supprimer un fichier de mappage");
							btRemove.addActionListener(new ActionListener()
							{
								@Override
								public void actionPerformed(ActionEvent evt)
								{
									btRemoveActionPerformed(evt);
								}
							});
						}
						{
							btVoir = new JButton();
							tbMapFile.add(btVoir);
							btVoir.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_EDIT)));
							btVoir.setToolTipText("Voir le contenu du fichier de mappage selectionné");
							btVoir.addActionListener(new ActionListener()
							{
								@Override
								public void actionPerformed(ActionEvent evt)
								{
									btVoirActionPerformed(evt);
								}
							});
						}
					}
					{
						spListMapFile = new JScrollPane();
						panelListMapFile.add(spListMapFile, BorderLayout.CENTER);
						{
							// A single column, "Fichiers". Each cell holds a MapFile and is drawn
							// through its toString, which is the file name.
							TableModel tableMapFileModel = new DefaultTableModel(new Object[][]
							{}, new String[]
							{ "Fichiers" });
							tableMapFile = new JTable(tableMapFileModel)
							{
								private static final long	serialVersionUID	= -4767342991778448761L;

								@Override
								public void tableChanged(TableModelEvent e)
								{
									super.tableChanged(e);
									repaint();
								}
							};
							// Single selection, since every action works on getSelectedRow alone.
							tableMapFile.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
							spListMapFile.setViewportView(tableMapFile);
							tableMapFile.setModel(tableMapFileModel);
							tableMapFile.addMouseListener(new MouseAdapter()
							{
								@Override
								public void mouseClicked(MouseEvent evt)
								{
									tableMapFileMouseClicked(evt);
								}
							});
						}
					}
				}
				{
					labelCommentaires = new JLabel();
					jPanel1.add(labelCommentaires, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
					labelCommentaires.setText(" Commentaires : ");
				}
				{
					spCommentaire = new JScrollPane();
					jPanel1.add(spCommentaire, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
					{
						taCommentaire = new JTextArea();
						taCommentaire.setWrapStyleWord(true);
						taCommentaire.setLineWrap(true);
						spCommentaire.setViewportView(taCommentaire);
					}
				}
				{
					btValidCom = new JButton();
					jPanel1.add(btValidCom, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 0, 0));
					btValidCom.setText("Valider Commentaire");
					btValidCom.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent evt)
						{
							btValidComActionPerformed(evt);
						}
					});
				}
				{
					cbCharger3D = new JCheckBox();
					jPanel1.add(cbCharger3D, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
					cbCharger3D.setText("Construire la scène");
					// Unticking scene building also unticks the metre recalculation box; ticking
					// it only sets charger3D.
					cbCharger3D.addItemListener(new ItemListener()
					{
						@Override
						public void itemStateChanged(ItemEvent evt)
						{
							if (cbCharger3D.isSelected())
							{
								charger3D = true;
							}
							else
							{
								charger3D = false;
								cbCalculSurface.setSelected(false);
							}
						}
					});
				}
				{
					cbCalculSurface = new JCheckBox();
					// The 30-pixel left inset indents this box under cbCharger3D, whose unticking
					// clears it.
					jPanel1.add(cbCalculSurface, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 10, 0), 0, 0));
					cbCalculSurface.setText("Recalculer les métrés");
					cbCalculSurface.addItemListener(new ItemListener()
					{
						@Override
						public void itemStateChanged(ItemEvent evt)
						{
							if (cbCalculSurface.isSelected())
							{
							}
						}
					});
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Quitter.
	 */
	public void quitterPanelMapFile()
	{
		//Arret l'édition de la table.
		if (tableMapFile.isEditing())
		{
			tableMapFile.editingStopped(null);
		}
		// Clearing the selection before hiding means that getSelectedFile returns null afterwards,
		// so quitting yields no file.
		tableMapFile.clearSelection();
		getTopLevelAncestor().setVisible(false);
	}

	/**
	 * Selectionner un map file.
	 */
	private void selectionnerMapFile()
	{
		//Arret l'édition de la table.
		if (tableMapFile.isEditing())
		{
			tableMapFile.editingStopped(null);
		}
		int selectedRow = tableMapFile.getSelectedRow();
		if (selectedRow != -1)
		{
			MapFile mf = (MapFile) tableMapFile.getValueAt(selectedRow, 0);
			// Fetches the content if needed, after which the SUPPRIMER_PANEL_MAP_FILE code hides
			// this panel's window. Unlike viewing, this runs directly on the event thread.
			mf.recupMapFileContenu(MapFile.SUPPRIMER_PANEL_MAP_FILE);

		}
		else
		{
			A3DOptionPane.showMessageDialog(null, "Veuillez sélectionner un fichier de mappage.");
		}
	}

	/**
	 * Lors du clic sur le tableau.
	 * @param evt
	 */
	private void tableMapFileMouseClicked(MouseEvent evt)
	{
		int selectedRow = tableMapFile.getSelectedRow();
		if (selectedRow != -1)
		{
			MapFile mf = (MapFile) tableMapFile.getValueAt(selectedRow, 0);
			// Shows the clicked file's description in the comment area, where it can be edited and
			// saved with btValidCom.
			taCommentaire.setText(mf.getDesc());
		}
	}

	public A3DProgressBarPanel getA3DProgressBarPanel(String action)
	{
		// Created once and then reused. The action only counts at creation, so a later call with
		// another action returns the existing panel until resetProgressBarPanel sets it back to
		// null.
		if (progressBarPanel == null)
		{
			progressBarPanel = A3DProgressBarPanel.getNewProgressBarPanel(action);
			// Registers this panel for the progress bar panel's callbacks.
			progressBarPanel.addProgressBarPanelCom(this);
		}
		return progressBarPanel;
	}

	/**
	 * These interface methods have no behaviour here: there is no help panel, a transfer is never
	 * reported as running, and the transfer flag is ignored.
	 */
	@Override
	public A3DToolTipPanel getCstHelp()
	{
		return null;
	}

	@Override
	public boolean isIntransfering()
	{
		return false;
	}

	@Override
	public void resetProgressBarPanel()
	{
		/**
		 * permettant d'enlever la panel download on reinitialise a null et on recree par la suite un nouveau panel
		 * d'ou les recalculs et les dimensions se font actualiser.
		 */
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// Removing and nulling the panel makes the next getA3DProgressBarPanel build a
				// fresh one, so its size is computed again. validate and repaint update the layout
				// after the removal.
				jPanel1.remove(progressBarPanel);
				jPanel1.validate();
				jPanel1.repaint();
				progressBarPanel = null;
			}
		});
	}

	@Override
	public void setIntransfering(boolean b)
	{
	}

	@Override
	public void displayCstHelp()
	{
	}

	@Override
	public void displayProgressBarPanel(String action)
	{
		// Copied into a final local so that the anonymous Runnable can use it.
		final String ACTION = action;
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs on the event thread because it changes the component tree. The panel takes
				// cell (1, 2) beside the file list and stretches across the width of that cell.
				jPanel1.add(getA3DProgressBarPanel(ACTION), new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				PanelMapFile.this.validate();
				PanelMapFile.this.repaint();
			}
		});
	}

	/**
	 * Returns null; this panel's own bar is obtained through getA3DProgressBarPanel.
	 */
	@Override
	public A3DProgressBarPanel getProgressBarPanel(String action) {
		return null;
	}

}
