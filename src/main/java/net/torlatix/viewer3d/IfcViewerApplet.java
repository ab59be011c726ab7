/*
 * Applet that imports an IFC file chosen by the user, shows it in an Ifc3DViewer and offers full,
 * partial, SVG and KML export plus send-to actions. init builds the menus and creates one
 * IfcFileManager that every action shares. The tree viewer, the 3D panel and the applet itself are
 * registered as its observers. An import first flushes the previous model and disables the File
 * menu. It then runs on a worker thread and hands the scene setup to the Swing event thread.
 * update enables the menu again when the manager sends the Integer 0. Menu items are shown or
 * hidden from the feature properties once they exist.
 */
package net.torlatix.viewer3d;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.torlatix.ifc.IfcFileManager;
import net.torlatix.ifc.client.Context;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.guiclient.IfcFilter;
import net.torlatix.utils.StatFrame;
import net.torlatix.viewer3d.config.Fonctionnalites;
import net.torlatix.viewer3d.config.Messages;

import org.apache.log4j.Logger;

public class IfcViewerApplet extends JApplet implements Observer {

	private static final Logger logger = Logger.getLogger(IfcViewerApplet.class);

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Holds the path of the latest import, which the worker thread in loadAndView reads.
	 */
	String TMP_FILE;
	Ifc3DViewer viewer;
	/**
	 * The single manager behind import, both exports and flush. It is created in init, so no
	 * handler works before init.
	 */
	IfcFileManager manager;

	private javax.swing.JMenuBar menuBar;
	private javax.swing.JFileChooser ifcFileChooser;
	private javax.swing.JMenu fileMenu;
	private javax.swing.JMenuItem importMenuItem;
	private javax.swing.JMenuItem partialExportMenuItem;
	private javax.swing.JMenuItem exportMenuItem;
	private javax.swing.JMenuItem exportSVGMenuItem;
	private javax.swing.JMenuItem exportKMLMenuItem;
	private javax.swing.JMenu optionMenu;
	private javax.swing.JCheckBoxMenuItem showTreeToolTipText;
	private javax.swing.JMenu envoyerDansMenu;
	private javax.swing.JMenuItem googleMenuItem;
	private javax.swing.JMenuItem inkscapeMenuItem;
	private javax.swing.JMenu helpMenu;
	private javax.swing.JMenuItem aboutMenuItem;
	
	
	

	private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {

		JOptionPane.showMessageDialog(this,
				Messages.getString("IfcViewerFrame.VisualiseurIFCRetour")
						+ "(c) 2003, Example-Lab\n"
						+ "1, rue de l'Exemple\n"
						+ "BP 00000 00000 EXEMPLEVILLE Cedex\n" + "France\n"
						+ "URL : www.example-lab.example",
				Messages.getString("IfcViewerFrame.APropos"),
				JOptionPane.INFORMATION_MESSAGE, new ImageIcon(
						getClass().getResource("/icon/active3d.png")));
	}

	/**
	 * Each flag goes through new Boolean(String), which is true only for "true" in any case. A
	 * missing key gives null and then false, so that item is hidden. If the whole Properties
	 * object is null, every menu keeps its default visibility.
	 */
	private void activerFonctionnalites() {

		Properties p = Fonctionnalites.getProperties();

		if (p != null) {
			importMenuItem.setVisible(new Boolean(p
					.getProperty("item_import")).booleanValue());
			exportMenuItem.setVisible(new Boolean(p
					.getProperty("item_export")).booleanValue());
			partialExportMenuItem.setVisible(new Boolean(p.getProperty(
					"item_export_partiel")).booleanValue());
			exportSVGMenuItem.setVisible(new Boolean(p
					.getProperty("item_export_svg")).booleanValue());
			exportKMLMenuItem.setVisible(new Boolean(p
					.getProperty("item_export_kml")).booleanValue());

			optionMenu.setVisible(new Boolean(p.getProperty("menu_option"))
					.booleanValue());

			envoyerDansMenu.setVisible(new Boolean(p
					.getProperty("menu_envoyer_dans")).booleanValue());
			googleMenuItem.setVisible(new Boolean(p
					.getProperty("item_google")).booleanValue());
			inkscapeMenuItem.setVisible(new Boolean(p
					.getProperty("item_inkscape")).booleanValue());

			helpMenu.setVisible(new Boolean(p.getProperty("menu_aide"))
					.booleanValue());
		}
	}

	

	/**
	 * The whole chain is checked, so with no 3D canvas yet the menu action does nothing. The SVG,
	 * Google and Inkscape handlers use the same guard.
	 */
	private void exportKMLMenuItemActionPerformed(java.awt.event.ActionEvent evt) {

		if (viewer != null && viewer.getViewer3D() != null
				&& viewer.getViewer3D().getCanvas3D() != null)
			viewer.getViewer3D().getCanvas3D().exporterKML();

	}

	/**
	 * Cancelling the dialog or choosing no file skips the export.
	 */
	private void ExportMenuItemActionPerformed(java.awt.event.ActionEvent evt) {

		int returnVal = ifcFileChooser.showDialog(ifcFileChooser, Messages
				.getString("IfcViewerFrame.Exporter"));

		if (returnVal == JFileChooser.APPROVE_OPTION) {

			File f = ifcFileChooser.getSelectedFile();
			if (f != null) {
				// 2 : export complet
				manager.doProcess(2, f.getAbsolutePath());
			}
		}
	}

	private void exportSVGMenuItemActionPerformed(java.awt.event.ActionEvent evt) {

		if (viewer != null && viewer.getViewer3D() != null
				&& viewer.getViewer3D().getCanvas3D() != null)
			viewer.getViewer3D().getCanvas3D().exporterSVG();

	}

	/**
	 * The 3D panel is flushed before the model it draws from, and the tree is cleared last.
	 * Setting mm to null only drops the local reference; the manager still holds the model.
	 */
	public void flush() {
		MemoryModel mm = manager.getMemoryModel();

		viewer.getViewer3D().flush();

		if (mm != null) {
			mm.flush();
			mm = null;
		}
		viewer.getIfcViewer().clearView();
	}

	private void googleMenuItemActionPerformed(java.awt.event.ActionEvent evt) {

		if (viewer != null && viewer.getViewer3D() != null
				&& viewer.getViewer3D().getCanvas3D() != null)
			viewer.getViewer3D().getCanvas3D().voirDansGoogle();

	}

	/**
	 * The selection is cleared whether or not the dialog was approved, so the next dialog opens
	 * with no file selected.
	 */
	private void importMenuItemActionPerformed(java.awt.event.ActionEvent evt) {

		int returnVal = ifcFileChooser.showDialog(ifcFileChooser, Messages
				.getString("IfcViewerFrame.Importer"));

		if (returnVal == JFileChooser.APPROVE_OPTION) {

			File file = ifcFileChooser.getSelectedFile();

			loadAndView(file.getAbsolutePath());

			file = null;

		}
		ifcFileChooser.setSelectedFile(null);
	}

	/** Initializes the applet IfcViewerApplet */ 
	public void init() {

		// Loaded before initComponents, because every menu label comes from Messages.getString.
		Fonctionnalites.chargerFonctionnalites();
		Messages.chargerLangue();

		String version = System.getProperty("java.version");
		logger.info("la version est  : " + version);
		new StatFrame().setVisible(true);

		initComponents();

		manager = new IfcFileManager();

		// Only files accepted by IfcFilter can be picked; the all-files choice is removed.
		ifcFileChooser.setAcceptAllFileFilterUsed(false);
		ifcFileChooser.setFileFilter(new IfcFilter());

		viewer = new Ifc3DViewer();
		add(viewer, "Center");
		// All three observers go on the same manager, so a single import notifies the tree, the 3D
		// panel and the applet.
		manager.addObserver(viewer.getIfcViewer().getObserver());
		manager.addObserver(viewer.getViewer3D().getObserver()); 
		manager.addObserver(this);
		manager.setViewer(viewer.getIfcViewer());

		// Runs after initComponents so the menu items already exist. Otherwise setVisible would
		// hit null fields.
		activerFonctionnalites();

	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	// //GEN-BEGIN:initComponents
	private void initComponents() {

		ifcFileChooser = new javax.swing.JFileChooser();
		menuBar = new javax.swing.JMenuBar();
		fileMenu = new javax.swing.JMenu();
		importMenuItem = new javax.swing.JMenuItem();
		exportMenuItem = new javax.swing.JMenuItem();
		partialExportMenuItem = new javax.swing.JMenuItem();
		exportSVGMenuItem = new javax.swing.JMenuItem();
		exportKMLMenuItem = new javax.swing.JMenuItem();

		optionMenu = new javax.swing.JMenu();
		showTreeToolTipText = new javax.swing.JCheckBoxMenuItem();
		envoyerDansMenu = new javax.swing.JMenu();
		googleMenuItem = new javax.swing.JMenuItem();
		inkscapeMenuItem = new javax.swing.JMenuItem();
		helpMenu = new javax.swing.JMenu();
		aboutMenuItem = new javax.swing.JMenuItem();

		ifcFileChooser.setCurrentDirectory(new File(
				"D:\\Stage Moteur 3D\\FICHIERS EXEMPLE"));

		fileMenu.setMnemonic('F');
		fileMenu.setText(Messages.getString("IfcViewerFrame.menuFichier"));
		importMenuItem.setMnemonic('I');
		importMenuItem.setText(Messages
				.getString("IfcViewerFrame.menuImporter"));
		importMenuItem.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {

				importMenuItemActionPerformed(evt);
			}
		});

		fileMenu.add(importMenuItem);

		exportMenuItem.setText(Messages
				.getString("IfcViewerFrame.menuExporter"));
		exportMenuItem.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {

				ExportMenuItemActionPerformed(evt);
			}
		});

		fileMenu.add(exportMenuItem);

		partialExportMenuItem.setText(Messages
				.getString("IfcViewerFrame.menuExporterPartiellement"));
		partialExportMenuItem
				.addActionListener(new java.awt.event.ActionListener() {

					public void actionPerformed(java.awt.event.ActionEvent evt) {

						PartialExportMenuItemActionPerformed(evt);
					}
				});

		fileMenu.add(partialExportMenuItem);

		exportSVGMenuItem.setText(Messages
				.getString("IfcViewerFrame.menuExporterSVG"));
		exportSVGMenuItem
				.addActionListener(new java.awt.event.ActionListener() {

					public void actionPerformed(java.awt.event.ActionEvent evt) {

						exportSVGMenuItemActionPerformed(evt);
					}
				});

		fileMenu.add(exportSVGMenuItem);

		exportKMLMenuItem.setText(Messages
				.getString("IfcViewerFrame.menuExporterKML"));
		exportKMLMenuItem
				.addActionListener(new java.awt.event.ActionListener() {

					public void actionPerformed(java.awt.event.ActionEvent evt) {

						exportKMLMenuItemActionPerformed(evt);
					}
				});

		fileMenu.add(exportKMLMenuItem);

		menuBar.add(fileMenu);

		optionMenu.setText(Messages.getString("IfcViewerFrame.menuOption"));

		// The tooltip option starts checked.
		showTreeToolTipText.setSelected(true);
		showTreeToolTipText.setText(Messages
				.getString("IfcViewerFrame.menuInfoBulle"));
		showTreeToolTipText
				.addItemListener(new java.awt.event.ItemListener() {

					public void itemStateChanged(java.awt.event.ItemEvent evt) {

						showTreeToolTipTextItemStateChanged(evt);
					}
				});

		optionMenu.add(showTreeToolTipText);

		menuBar.add(optionMenu);

		envoyerDansMenu.setMnemonic('E');
		envoyerDansMenu.setText(Messages
				.getString("IfcViewerFrame.menuEnvoyerDans"));
		inkscapeMenuItem.setMnemonic('S');
		inkscapeMenuItem.setText(Messages
				.getString("IfcViewerFrame.menuInkscape"));
		inkscapeMenuItem.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {

				inkscapeMenuItemActionPerformed(evt);
			}
		});

		envoyerDansMenu.add(inkscapeMenuItem);

		googleMenuItem.setMnemonic('G');
		googleMenuItem
				.setText(Messages.getString("IfcViewerFrame.menuGoogle"));
		googleMenuItem.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {

				googleMenuItemActionPerformed(evt);
			}
		});

		envoyerDansMenu.add(googleMenuItem);

		menuBar.add(envoyerDansMenu);

		helpMenu.setText(Messages.getString("IfcViewerFrame.menuAide"));
		aboutMenuItem.setText(Messages.getString("IfcViewerFrame.menuItem"));
		aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {

				aboutMenuItemActionPerformed(evt);
			}
		});

		helpMenu.add(aboutMenuItem);

		menuBar.add(helpMenu);

		setJMenuBar(menuBar);

		// Centers a 900 by 600 area. On a 1920 by 1080 screen: x = (1920 - 900) / 2 = 510, y =
		// (1080 - 600) / 2 = 240.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(new Dimension(900, 600));
		setLocation((screenSize.width - 900) / 2,
				(screenSize.height - 600) / 2);

	}

	// //GEN-END:initComponents

	private void inkscapeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {

		if (viewer != null && viewer.getViewer3D() != null
				&& viewer.getViewer3D().getCanvas3D() != null)
			viewer.getViewer3D().getCanvas3D().voirDansInkscape();
	}

	/**
	 * Frees the previous model first, then stores the path in TMP_FILE for the worker. The File
	 * menu is disabled so no second import or export can start until update gets the value 0.
	 */
	private void loadAndView(final String filename) {

		flush();
		Runtime.getRuntime().gc();
		Thread monThread = null;

		this.TMP_FILE = filename;
		viewer.getIfcViewer().clearView();
		fileMenu.setEnabled(false);

		monThread = new Thread(new Runnable() {

			public void run() {

				MemoryModel mm = null;
				Context cContains = null;

				// The import blocks, so it runs here and not on the event thread.
				manager.importIfc(TMP_FILE);
				mm = manager.getMemoryModel();

				/**
				 * Si le modèle mémoire n'est pas nul et possede au moins une
				 * composition spatiale
				 * 
				 */
				if (mm != null) {
					// Without a "Contains" context no 3D scene is built. The tree still gets the
					// model through the manager.
					cContains = mm.searchContext("Contains");
					if (cContains != null) {
						// The import runs on the worker thread, and the scene is set up on the
						// Swing event thread.
						final MemoryModel model = mm;
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								viewer.getViewer3D().initScene3D(model);
							}
						});
					}
				}
			}

		}, "IfcViewerFrame");

		monThread.start();

	}

	
	/**
	 * The selection is checked before the chooser opens. With no selected node, a warning is shown
	 * and no file is asked for.
	 */
	private void PartialExportMenuItemActionPerformed(
			java.awt.event.ActionEvent evt) {

		ArrayList<?> selectedNodes = viewer.getIfcViewer()
				.getGidOfSelectedNodesInTree();

		if (selectedNodes.size() == 0) {
			JOptionPane
					.showMessageDialog(
							this,
							Messages
									.getString("IfcViewerFrame.SelectionnerAuMoinsUnNoeud"),
							Messages
									.getString("IfcViewerFrame.ExportPartielImpossible"),
							JOptionPane.WARNING_MESSAGE);
			return;
		}

		int returnVal = ifcFileChooser.showDialog(ifcFileChooser, Messages
				.getString("IfcViewerFrame.Exporter"));

		if (returnVal == JFileChooser.APPROVE_OPTION) {

			File f = ifcFileChooser.getSelectedFile();
			if (f != null) {
				// 3 : export partiel des noeuds sélectionnés
				manager.doProcess(3, f
						.getAbsolutePath());
			}
		}
	}

	private void showTreeToolTipTextItemStateChanged(java.awt.event.ItemEvent evt) {
	}

	/**
	 * Only an Integer equal to 0 enables the File menu again; any other notification is ignored.
	 */
	public void update(Observable o, Object arg) {
		if (arg instanceof Integer && ((Integer) arg).intValue() == 0) {
			fileMenu.setEnabled(true);
		}
	}
	

}
