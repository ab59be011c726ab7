/*
 * Builds the main window around one rendering surface from the engine, with an import menu and
 * toolbars. The toolbar buttons switch the surface between navigation and inactive states, toggle
 * the 2D and 3D drawing bits, and ask the animation manager to move the camera near the selection.
 * Every mode change first clears the mouse and keyboard behaviors registered on the surface.
 * Navigation then attaches a camera-moving behavior, chosen by camera identifier, plus the shared
 * selection and engine-parameter behaviors. The constructor must fetch the managers and create the
 * surface before building the toolbars, which read both. A separate palette frame reports edits
 * through propertyChange, which queues its palettes with the appearance manager; typed keys ESC
 * and S reset navigation and flip the appearance mode.
 */
package net.torlatix.viewer3d.engine.gui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.torlatix.shared.ImgResources;
import net.torlatix.viewer3d.engine.Engine;
import net.torlatix.viewer3d.engine.RenderingSurface;
import net.torlatix.viewer3d.engine.animation.AnimationManager;
import net.torlatix.viewer3d.engine.appearance.IPalette;
import net.torlatix.viewer3d.engine.behavior.CameraActionBehavior;
import net.torlatix.viewer3d.engine.behavior.FreeMoveCameraBehavior;
import net.torlatix.viewer3d.engine.behavior.MapMoveCameraBehavior;
import net.torlatix.viewer3d.engine.behavior.OrbitMoveCameraBehavior;
import net.torlatix.viewer3d.engine.behavior.SelectionBehavior;
import net.torlatix.viewer3d.engine.camera.Camera;
import net.torlatix.viewer3d.engine.camera.CameraManager;
import net.torlatix.viewer3d.engine.gui.appearance.PaletteFrame;
import net.torlatix.viewer3d.engine.gui.behavior.EngineParametrerBehavior;
import net.torlatix.viewer3d.engine.selection.SelectionManager;
import net.torlatix.viewer3d.engine.selection.SelectionType;

/**
 * <b>Description :</b><br>
 * Fenetre 3D qui gere la saisie des touches et la barre d'outils
 */
public class FullEngineGUI extends JFrame implements KeyListener, PropertyChangeListener
{

	private static final long serialVersionUID = -1355269971917983665L;

	/** Logger */
	private static Logger logger = Logger.getLogger(FullEngineGUI.class.getName());

	// Modes de rendu
	private static final int INACTIVE_MODE            = 0;
	/**
	 * renderingMode is set to INACTIVE_MODE (0) by the Edition button and to NAVIGATION_MODE (1)
	 * by the Navigation button or the pressed Orbit button.
	 */
	private static final int NAVIGATION_MODE          = 1;

	// Gestionnaires 
	private Engine                             engine;
	/**
	 * The single surface shown in the centre of the window; every behavior, cursor, crosshair and
	 * rendering-mode change in this class targets it.
	 */
	private RenderingSurface                   surface;
	private CameraManager				       cameraManager;
	private SelectionManager			       selectionManager;
	private AnimationManager 			       animationManager;
	/**
	 * Cursors keyed "Normal", "Hand" and "Hidden"; getCameraCursor picks between the last two and
	 * ESC restores "Normal".
	 */
	private Map<String,Cursor>			       mouseCursorManager;
	/**
	 * One behavior instance per key "Orbit", "FreeMove" and "MapMove", reused across mode
	 * switches; setNavigationMode points the chosen one at the current camera before attaching it.
	 */
	private Map<String,CameraActionBehavior>   cameraBehaviorManager;
	/**
	 * Attached for both mouse and keyboard alongside whichever camera behavior is active.
	 */
	private SelectionBehavior			       selectionBehavior;
	/**
	 * Keyboard-only behavior kept on the surface in navigation mode and also while a position-on
	 * animation runs.
	 */
	private EngineParametrerBehavior           engineParametrerBehavior;
	private int                                renderingMode;

	// Fenetre d'edition d'apparence
	private PaletteFrame                       appearanceEditorFrame;

	// Composants graphiques
	private JMenuBar 		   componentMenuBar;
	private JMenu 			   componentImportMenu;
	private JMenuItem 		   componentImportFileMenuItem;
	private JMenuItem 		   componentImportNodeMenuItem;
	private JPanel 			   componentPanelTools;
	private JToolBar 		   componentToolBarMode;
	private JToolBar 		   componentToolBarView;
	private JToolBar 		   componentToolBarOption;
	private JToolBar 		   componentToolBarAppearance;
	private JToggleButton	   componentButtonNavigation;
	private JToggleButton	   componentButtonEdition;
	private JToggleButton	   componentButton2DView;
	private JToggleButton	   componentButton3DView;
	private JButton			   componentButtonAppearanceEdit;
	private JButton			   componentButtonPositionOn;
	private JButton 		   initCamPosition;
	private JToggleButton	   componentButtonOrbitView;
	/**
	 * Lists camera identifiers; the entry selected when Navigation is clicked decides which camera
	 * and which movement behavior are used.
	 */
	private JComboBox		   componentComboBoxCameras;
	/**
	 * Lists position identifiers from the camera manager; it is rebuilt each time the import
	 * dialog closes.
	 */
	private JComboBox 		   componentComboBoxPositions;

	/**
	 * renderingSize sets both the size requested from the engine for the surface and the surface's
	 * preferred layout size.
	 */
	public FullEngineGUI(Engine engine, Dimension renderingSize)
	{
		this.engine = engine;
		// Recuperation des differents gestionnaires du moteur
		// dans des variables globales pour acces plus rapide
		cameraManager		= engine.getCameraManager();
		selectionManager	= engine.getSelectionManager();
		animationManager	= engine.getAnimationManager();
		// Creation de la surface de visualisation
		surface             = engine.createRenderingSurface("Perspective", renderingSize.width, renderingSize.height);
		surface.setPreferredSize(renderingSize);
		// Creation de la map qu contient les differents curseurs souris utilisee
		mouseCursorManager = new HashMap<String, Cursor>();
		mouseCursorManager.put("Normal", new Cursor(Cursor.DEFAULT_CURSOR));
		mouseCursorManager.put("Hand",   new Cursor(Cursor.HAND_CURSOR));
		// Stored under "Hidden" and handed out by getCameraCursor for the "Perspective" camera.
		mouseCursorManager.put("Hidden", Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon("").getImage(), new Point(0,0), "hidden"));
		// Creation de la map qui contient les differents types de deplacement dans l'espace 3D
		cameraBehaviorManager = new HashMap<String, CameraActionBehavior>();
		// Behaviors start with a null camera; setNavigationMode supplies the real camera through
		// setCamera before any of them is attached to the surface.
		cameraBehaviorManager.put("Orbit",    new OrbitMoveCameraBehavior(null));
		cameraBehaviorManager.put("FreeMove", new FreeMoveCameraBehavior(null));
		cameraBehaviorManager.put("MapMove",  new MapMoveCameraBehavior(null));
		// Creation du comportement de gestion de la selection
		selectionBehavior = new SelectionBehavior(surface.getSelectionProxy());

		// Receives both the surface and the engine; it is the one behavior kept during the
		// position-on animation.
		engineParametrerBehavior = new EngineParametrerBehavior(surface, engine);

		// Creation de l'interface graphique de la surface
		setLayout(new BorderLayout());
		// initialiazeToolbars is called only after the surface and managers above are set, since
		// it reads both.
		add(surface, BorderLayout.CENTER);
		initialiazeMenu();
		setJMenuBar(componentMenuBar);    		
		initialiazeToolbars();
		add(componentPanelTools, BorderLayout.NORTH);

		// Creation de la frame d'edition d'apparence de la surface
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		// Because the frame has its own preferred size, the pack() call at the end sizes the
		// window to 1024x768 rather than to the sum of its children.
		this.setPreferredSize(new Dimension(1024,768));
		// Key events reach keyTyped only while the frame itself holds keyboard focus.
		this.addKeyListener(this);
		// The palette editor is created hidden; HIDE_ON_CLOSE keeps the same instance, and its
		// palettes, for the next click on the appearance button.
		appearanceEditorFrame = new PaletteFrame();
		appearanceEditorFrame.setVisible(false);
		appearanceEditorFrame.setDefaultCloseOperation(HIDE_ON_CLOSE);
		// Registers for every bound property of the palette frame, so propertyChange queues the
		// three palettes again whenever any such property fires.
		appearanceEditorFrame.addPropertyChangeListener(this);
		pack();
	}

	/**
	 * Builds one "Import" menu with a File item and an Object item; each item's listener forwards
	 * to a private action method.
	 */
	private void initialiazeMenu()
	{
		componentMenuBar = new JMenuBar();
		componentImportMenu = new JMenu();
		componentImportFileMenuItem = new JMenuItem();
		componentImportNodeMenuItem = new JMenuItem();

		componentImportMenu.setText("Import");
		componentImportMenu.setMnemonic('F');

		componentImportFileMenuItem.setText("File");
		componentImportFileMenuItem.setMnemonic('I');
		componentImportFileMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				actionImportIfcFile(event);
			}});

		componentImportNodeMenuItem.setText("Object");
		componentImportNodeMenuItem.setMnemonic('N');
		componentImportNodeMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				actionImportNode(event);
			}});

		componentImportMenu.add(componentImportFileMenuItem);
		componentImportMenu.add(componentImportNodeMenuItem);
		componentMenuBar.add(componentImportMenu);
	}

	/**
	 * Creates every toolbar control, fills both combo boxes from the camera manager, matches the
	 * 2D/3D toggles to the surface's current mode bits and lays the four toolbars left to right in
	 * componentPanelTools.
	 */
	private void initialiazeToolbars()
	{
		componentPanelTools             = new JPanel();
		componentToolBarMode            = new JToolBar();		
		componentToolBarView            = new JToolBar();
		componentToolBarOption          = new JToolBar();
		componentToolBarAppearance      = new JToolBar();
		componentButtonNavigation       = new JToggleButton();
		componentButtonEdition          = new JToggleButton();
		componentButton2DView           = new JToggleButton();
		componentButton3DView           = new JToggleButton();
		componentButtonOrbitView        = new JToggleButton();
		componentButtonAppearanceEdit   = new JButton();
		componentButtonPositionOn       = new JButton();
		initCamPosition                 = new JButton();
		componentComboBoxCameras        = new JComboBox();
		componentComboBoxPositions      = new JComboBox();

		componentPanelTools.setLayout(new FlowLayout(FlowLayout.LEADING, 1, 1));
		componentPanelTools.add(componentToolBarMode);
		componentPanelTools.add(componentToolBarView);
		componentPanelTools.add(componentToolBarOption);
		componentPanelTools.add(componentToolBarAppearance);

		// The camera list reflects cameraManager only at construction; unlike the position list,
		// nothing below refills it.
		Iterator<String> cameraIdentifierIterator = cameraManager.getCamerasIdentifier();
		while(cameraIdentifierIterator.hasNext())
		{
			componentComboBoxCameras.addItem(cameraIdentifierIterator.next());
		}
		// Requests a heavyweight popup for the list, which stays visible above heavyweight native
		// components such as a 3D canvas.
		componentComboBoxCameras.setLightWeightPopupEnabled(false);
		componentComboBoxCameras.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent event) {
				actionComboBoxCamerasSelected(event);
			}});
		// Preselects "Perspective" when that identifier is listed; a non-editable combo ignores an
		// item it does not contain and keeps the first added identifier selected.
		componentComboBoxCameras.setSelectedItem("Perspective");

		// Same fill as the camera list; actionImportIfcFile repeats it after the import dialog
		// closes.
		Iterator<String> positionIdentifierIterator = cameraManager.getPositionsIdentifier();
		while(positionIdentifierIterator.hasNext())
		{
			componentComboBoxPositions.addItem(positionIdentifierIterator.next());
		}
		componentComboBoxPositions.setLightWeightPopupEnabled(false);
		componentComboBoxPositions.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent event) {
				actionComboBoxPositionSelected(event);
			}});
		componentComboBoxPositions.setSelectedItem("Perspective");


		// Each toolbar gets a left-aligned FlowLayout with 1-pixel gaps instead of the JToolBar
		// default layout.
		componentToolBarAppearance.setLayout(new FlowLayout(FlowLayout.LEADING, 1, 1));
		componentToolBarAppearance.add(componentButtonAppearanceEdit);

		componentButtonNavigation.setCursor(new Cursor(Cursor.HAND_CURSOR));
		componentButtonNavigation.setFocusPainted(false);
		componentButtonNavigation.setToolTipText("Navigation");
		componentButtonNavigation.setIcon(ImgResources.getImageIcon(ImgResources.F_MOVE_IN_SCENE));
		componentButtonNavigation.setPreferredSize(new Dimension(32,32));
		componentButtonNavigation.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent event) {
				actionNavigationButtonClicked(event);
			}});

		componentButtonEdition.setCursor(new Cursor(Cursor.HAND_CURSOR));
		componentButtonEdition.setFocusPainted(false);
		componentButtonEdition.setToolTipText("Edition");
		componentButtonEdition.setIcon(ImgResources.getImageIcon(ImgResources.F_MOVE_OBJECT));
		componentButtonEdition.setPreferredSize(new Dimension(32,32));
		componentButtonEdition.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent event) {
				actionEditionButtonClicked(event);
			}});

		componentButton2DView.setCursor(new Cursor(Cursor.HAND_CURSOR));
		componentButton2DView.setFocusPainted(false);
		componentButton2DView.setToolTipText("2D View");
		// Unlike the navigation icons, which come through ImgResources.getImageIcon, this icon is
		// loaded with getResource relative to this class.
		componentButton2DView.setIcon(new ImageIcon(this.getClass().getResource(ImgResources.F_VIEW_2D)));
		componentButton2DView.setPreferredSize(new Dimension(32,32));
		componentButton2DView.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent event) {
				action2DViewButtonClicked(event);
			}});
		// Bit 1 : vue 2D
		if ((surface.getRenderingMode() & 1) != 0)
		{
			// The toggle starts pressed when bit value 1 is set in the surface mode: mode 3
			// presses both the 2D and 3D toggles, mode 2 only the 3D one.
			componentButton2DView.setSelected(true);
		}

		componentButton3DView.setCursor(new Cursor(Cursor.HAND_CURSOR));
		componentButton3DView.setFocusPainted(false);
		componentButton3DView.setToolTipText("3D View");
		componentButton3DView.setIcon(new ImageIcon(this.getClass().getResource(ImgResources.F_VIEW_3D)));
		componentButton3DView.setPreferredSize(new Dimension(32,32));
		componentButton3DView.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent event) {
				action3DViewButtonClicked(event);
			}});
		// Bit 2 : vue 3D
		if ((surface.getRenderingMode() & 2) != 0)
		{
			// Bit value 2 marks 3D drawing, so mode 1 leaves this toggle up.
			componentButton3DView.setSelected(true);
		}

		componentButtonOrbitView.setCursor(new Cursor(Cursor.HAND_CURSOR));
		componentButtonOrbitView.setFocusPainted(false);
		componentButtonOrbitView.setToolTipText("Navigation Orbital");
		componentButtonOrbitView.setIcon(new ImageIcon(this.getClass().getResource(ImgResources.F_ROTATE)));
		componentButtonOrbitView.setPreferredSize(new Dimension(32, 32));
		componentButtonOrbitView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				actionOrbitButtonClicked(event);
			}});

		componentButtonAppearanceEdit.setCursor(new Cursor(Cursor.HAND_CURSOR));
		componentButtonAppearanceEdit.setFocusPainted(false);
		componentButtonAppearanceEdit.setToolTipText("Editiond de apparences types");
		componentButtonAppearanceEdit.setIcon(new ImageIcon(this.getClass().getResource(ImgResources.F_COLOR_OBJECT_CHOICE)));
		componentButtonAppearanceEdit.setPreferredSize(new Dimension(32, 32));
		componentButtonAppearanceEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				actionAppearanceEditButtonClicked(event);
			}});

		componentButtonPositionOn.setCursor(new Cursor(Cursor.HAND_CURSOR));
		componentButtonPositionOn.setFocusPainted(false);
		componentButtonPositionOn.setToolTipText("Se positionner sur");
		componentButtonPositionOn.setIcon(ImgResources.getImageIcon(ImgResources.F_RESET_SCENE));
		componentButtonPositionOn.setPreferredSize(new Dimension(32, 32));
		componentButtonPositionOn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				actionPositionOnButtonClicked(event);
			}});

		initCamPosition.setText("Init");
		initCamPosition.setToolTipText("Se positionner \u00e0 l'origine");
		// Init goes straight to the engine and leaves behaviors, cursor and rendering state
		// unchanged.
		initCamPosition.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				engine.initializeCameraPosition();
			}});
		// Mode toolbar holds Navigation and Edition, view toolbar the 2D/3D toggles plus
		// Position-on and Init, and option toolbar the two combos and the orbit toggle.
		componentToolBarMode.setLayout(new FlowLayout(FlowLayout.LEADING, 1, 1));
		componentToolBarMode.add(componentButtonNavigation);
		componentToolBarMode.add(componentButtonEdition);

		componentToolBarView.setLayout(new FlowLayout(FlowLayout.LEADING, 1, 1));
		componentToolBarView.add(componentButton2DView);
		componentToolBarView.add(componentButton3DView);
		componentToolBarView.add(componentButtonPositionOn);
		componentToolBarView.add(initCamPosition);

		componentToolBarOption.setLayout(new FlowLayout(FlowLayout.LEADING, 1, 1));
		componentToolBarOption.add(componentComboBoxCameras);
		componentToolBarOption.add(componentComboBoxPositions);
		componentToolBarOption.add(componentButtonOrbitView);
	}

	/**
	 * Donne la possibilite a l'utilisateur de se deplacer dans le monde 3D
	 * @param camera Camera via laquelle la visualisation de la scene s'effectuera
	 * @param behavior Gestionnaire du deplacement de la camera dans la scene 3D
	 */
	private void setNavigationMode(Camera camera, CameraActionBehavior behavior)
	{
		// Reset mouse events watcher
		surface.removeAllIMouseBehavior();
		// Both lists are cleared first, so handlers from the previous mode, such as MapMove after
		// a switch to FreeMove, stop receiving events.
		surface.removeAllIKeyboardBehavior();
		// Set camera and view point
		surface.setCamera(camera);
		// Surface and behavior are given the same camera, so the behavior moves the camera that is
		// actually displayed.
		behavior.setCamera(camera);
		// Add rotation/translation behavior
		surface.addIMouseBehavior(behavior);
		// The camera behavior is registered for both input kinds, then the selection behavior,
		// then the keyboard-only engine-parameter behavior.
		surface.addIKeyboardBehavior(behavior);
		// Add selection behavior
		surface.addIMouseBehavior(selectionBehavior);
		surface.addIKeyboardBehavior(selectionBehavior);
		surface.addIKeyboardBehavior(engineParametrerBehavior);
		// Rendering is started only when stopped, so repeated mode switches leave a running render
		// alone.
		if(!surface.isRendering())
		{
			surface.startRendering();
		}
	}

	/**
	 * Donne la possibilite a l'utilisateur de ne pas se deplacer dans le monde 3D
	 */
	private void setInactiveMode()
	{
		// Reset mouse events watcher
		surface.removeAllIMouseBehavior();
		// Only input handling and rendering stop; the surface keeps its camera, and cursor and
		// crosshair are left as they are.
		surface.removeAllIKeyboardBehavior();
		if(surface.isRendering())
		{
			surface.stopRendering();
		}
	}

	/**
	 * Retourne le gestionnaire du deplacement a associer a la camera specifiee
	 * @param cameraIdentifier Identifiant de la camera en cours d'utilisation
	 * @return Gestionnaire de deplacement de la camera dans la scene 3D
	 */
	private CameraActionBehavior getCameraBehavior(String cameraIdentifier)
	{
		// Exact, case-sensitive match on "Perspective" selects FreeMove; any other string falls to
		// MapMove, and a null identifier throws NullPointerException from compareTo.
		CameraActionBehavior behavior = null;
		if(cameraIdentifier.compareTo("Perspective") == 0)
		{
			behavior = cameraBehaviorManager.get("FreeMove");
		}
		else
		{
			behavior = cameraBehaviorManager.get("MapMove");
		}
		return behavior;
	}

	/**
	 * Retourne le curseur de la souris a associer a la camera specifiee
	 * @param cameraIdentifier Identifiant de la camera en cours d'utilisation
	 * @return Curseur de la souris a associer a la camera
	 */
	private Cursor getCameraCursor(String cameraIdentifier)
	{
		// Same rule as getCameraBehavior: the free-moving Perspective camera gets the "Hidden"
		// cursor, and every other camera gets "Hand".
		Cursor cursor = null;
		if(cameraIdentifier.compareTo("Perspective") == 0)
		{
			cursor = mouseCursorManager.get("Hidden");
		}
		else
		{
			cursor = mouseCursorManager.get("Hand");
		}
		return cursor;
	}

	/**
	 * On approval the engine loads the chosen absolute path; the position list is refilled whether
	 * the dialog was approved or cancelled.
	 */
	private void actionImportIfcFile(ActionEvent event)
	{
		JFileChooser componentFileChooser = new JFileChooser();
		componentFileChooser.setCurrentDirectory(new File("D:\\Stage Moteur 3D\\FICHIERS EXEMPLE"));
		// Turning off the accept-all filter leaves IfcFilter as the only filter, so the chooser
		// lists directories and .ifc files.
		componentFileChooser.setAcceptAllFileFilterUsed(false);
		componentFileChooser.setFileFilter(new IfcFilter());
		int returnValue = componentFileChooser.showDialog(componentFileChooser, "Import IFC File");
		if(returnValue == JFileChooser.APPROVE_OPTION)
		{
			File file = componentFileChooser.getSelectedFile();
			engine.loadFile(file.getAbsolutePath());
			file = null;
		}
		componentFileChooser.setSelectedFile(null);
		// The list is cleared before refilling so identifiers already shown are not duplicated.
		componentComboBoxPositions.removeAllItems();
		Iterator<String> positionIdentifierIterator = cameraManager.getPositionsIdentifier();
		while(positionIdentifierIterator.hasNext())
		{
			componentComboBoxPositions.addItem(positionIdentifierIterator.next());
		}
	}

	private void actionImportNode(ActionEvent event)
	{
		// Passes the fixed identifier "root" to engine.loadObject; nothing else in the window is
		// refreshed.
		engine.loadObject("root");
	}

	private void actionNavigationButtonClicked(ActionEvent event)
	{
		// The camera combo is read at click time, so a different camera choice takes effect on the
		// next Navigation click.
		String cameraIdentifier = (String)componentComboBoxCameras.getSelectedItem();
		Camera camera = cameraManager.getCamera(cameraIdentifier);
		CameraActionBehavior behavior = getCameraBehavior(cameraIdentifier);
		Cursor cursor = getCameraCursor(cameraIdentifier);
		// Indique le mode courant
		renderingMode = NAVIGATION_MODE;
		// Met en place le comportement associe
		setNavigationMode(camera, behavior);
		// Change le curseur souris
		surface.setCursor(cursor);
		// The default crosshair is shown in navigation mode; ESC sets it back to null.
		surface.setCrossHair(RenderingSurface.defaultCrossHair);
		// Met a jour les boutons-boutons
		componentButtonNavigation.setSelected(true);
		// Navigation is forced selected so a second click, which would toggle it off, keeps it
		// pressed; Edition is released by hand since the two buttons share no ButtonGroup.
		if(componentButtonEdition.isSelected())
		{
			componentButtonEdition.setSelected(false);
		}
	}

	/**
	 * Stops input and rendering, keeping the two mode buttons mutually exclusive the same way as
	 * actionNavigationButtonClicked.
	 */
	private void actionEditionButtonClicked(ActionEvent event)
	{
		// Indique le mode courant
		renderingMode = INACTIVE_MODE;
		// Met en place le comportement associe
		setInactiveMode();
		// Met a jour les boutons-boutons
		componentButtonEdition.setSelected(true);
		if(componentButtonNavigation.isSelected())
		{
			componentButtonNavigation.setSelected(false);
		}
	}

	/**
	 * Sets or clears bit value 1 to match the toggle, leaving other bits alone: from mode 2,
	 * pressing gives 2|1 = 3; from 3, releasing gives 3 & ~1 = 2.
	 */
	private void action2DViewButtonClicked(ActionEvent event)
	{
		if(componentButton2DView.isSelected())
		{
			int mode = surface.getRenderingMode();
			mode |= 1;
			surface.setRenderingMode(mode);
		}
		else
		{
			int mode = surface.getRenderingMode();
			mode &= ~1;
			surface.setRenderingMode(mode);
		}
	}

	/**
	 * Same pattern on bit value 2: from mode 1, pressing gives 1|2 = 3; from 3, releasing gives 3
	 * & ~2 = 1.
	 */
	private void action3DViewButtonClicked(ActionEvent event)
	{
		if(componentButton3DView.isSelected())
		{
			int mode = surface.getRenderingMode();
			mode |= 2;
			surface.setRenderingMode(mode);
		}
		else
		{
			int mode = surface.getRenderingMode();
			mode &= ~2;
			surface.setRenderingMode(mode);
		}
	}

	/**
	 * Only the pressed state is handled; it always uses the Perspective camera with the Orbit
	 * behavior, whatever the camera combo shows.
	 */
	private void actionOrbitButtonClicked(ActionEvent event)
	{
		// Si bouton enfonce
		if(componentButtonOrbitView.isSelected())
		{
			// Recupere la camera et le comportement associe et le curseur
			Camera camera                 = cameraManager.getCamera("Perspective");
			CameraActionBehavior behavior = cameraBehaviorManager.get("Orbit");
			Cursor cursor                 = getCameraCursor("Perspective");
			// Met a jour le curseur de la souris
			surface.setCursor(cursor);
			// Met en place le comportement de l'utilisation de la camera
			setNavigationMode(camera, behavior);
			// Si le comportement est le type orbital
			if(behavior instanceof OrbitMoveCameraBehavior)
			{
				// Fixe le point de vue sur un point particulier
				OrbitMoveCameraBehavior orbitBehavior = (OrbitMoveCameraBehavior)behavior;
				// The orbit pivot is the selection's rotation center; when that is null it falls
				// back to the center of the whole scene bounds.
				Point3d center = engine.getSelectionManager().getRotationCenter(SelectionType.SELECTION);
				if(center == null)
				{
					center = engine.getSceneManager().getSceneBounds().getCenter();
				}
				// The pivot is set after setNavigationMode has already given the behavior its
				// camera.
				orbitBehavior.setRotationPoint(center);
			}
			// Indique le mode courant
			renderingMode = NAVIGATION_MODE;
			// Met en place le comportement associe
			setNavigationMode(camera, behavior);
		}
	}

	private void actionAppearanceEditButtonClicked(ActionEvent event)
	{
		// Shows the same palette frame each time; closing it only hides it again.
		appearanceEditorFrame.setVisible(true);
	}

	/**
	 * Moves the Perspective camera toward the selection and stops it short of the rotation center
	 * by twice the selection's largest extent.
	 */
	private void actionPositionOnButtonClicked(ActionEvent event)
	{
		Point3d targetPosition = selectionManager.getRotationCenter(SelectionType.SELECTION);
		Vector3d targetDimension = selectionManager.getSelectionSize(SelectionType.SELECTION);
		Camera currentCamera = surface.getCamera();
		// Runs only when a selection exists and the surface shows the very Perspective camera
		// instance (reference comparison); otherwise the click does nothing.
		if((targetPosition != null) && (currentCamera == cameraManager.getCamera("Perspective")))
		{
			// Example: camera at (0,0,0), center (10,0,0), size (1,2,1) gives distance 2,
			// direction (10,0,0), offset (4,0,0) and remaining path (6,0,0), so the target is
			// (6,0,0), 4 units before the center.
			double distance = Math.max(targetDimension.x,Math.max(targetDimension.y,targetDimension.z));
			Vector3d pathDirection = new Vector3d(targetPosition);
			pathDirection.sub(currentCamera.getWorldPosition());
			Vector3d offsetVector = new Vector3d(pathDirection);
			offsetVector.normalize();
			offsetVector.scale(distance*2);
			pathDirection.sub(offsetVector);
			// targetPosition is overwritten in place with camera position plus shortened path,
			// which equals center minus offset.
			targetPosition.x = currentCamera.getWorldPosition().x + pathDirection.x;
			targetPosition.y = currentCamera.getWorldPosition().y + pathDirection.y;
			targetPosition.z = currentCamera.getWorldPosition().z + pathDirection.z;
			animationManager.positionOn(currentCamera, targetPosition);
			// Mouse and camera-moving keyboard behaviors are removed, leaving only
			// engineParametrerBehavior, so no camera-moving behavior acts during the animation;
			// rendering is started so the motion is drawn.
			surface.removeAllIMouseBehavior();
			surface.removeAllIKeyboardBehavior();
			surface.addIKeyboardBehavior(engineParametrerBehavior);
			if(!surface.isRendering())
			{
				surface.startRendering();
			}
		}
	}

	private void actionComboBoxCamerasSelected(ActionEvent event)
	{
	}

	private void actionComboBoxPositionSelected(ActionEvent event)
	{
	}

	/**
	 * Fetches palettes 0, 1 and 2 from the editor and queues each with the appearance manager in
	 * that order, for any property event, without checking its name.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Recuperation des palettes d'apparence definies par l'editeur d'apparence
		IPalette objectsPalette       = appearanceEditorFrame.getPalette(0);
		IPalette spacesPalette        = appearanceEditorFrame.getPalette(1);
		IPalette furnituresPalette    = appearanceEditorFrame.getPalette(2);
		// Ajout des nouvelles palettes a la pile d'actualisation du gestionnaire d'apparences
		engine.getAppearanceManager().addPaletteToUpdatingProcess(objectsPalette);
		engine.getAppearanceManager().addPaletteToUpdatingProcess(spacesPalette);
		engine.getAppearanceManager().addPaletteToUpdatingProcess(furnituresPalette);
	}

	/**
	 * Empty keyPressed and keyReleased satisfy KeyListener; only keyTyped reacts.
	 */
	public void keyPressed(KeyEvent e) {}

	public void keyReleased(KeyEvent e) {}

	/**
	 * Compares the typed character: ESC arrives as char 27, equal to VK_ESCAPE, and both 's' and
	 * 'S' upper-case to 'S', equal to VK_S (83).
	 */
	public void keyTyped(KeyEvent event)
	{
		// Si touche "d'echappement" (ESC) tapee
		if(event.getKeyChar() == KeyEvent.VK_ESCAPE)
		{
			// Tous les boutons-boutons sont deselectiones
			componentButtonNavigation.setSelected(false);
			componentButtonEdition.setSelected(false);
			// Le curseur souris reprend sa forme standard
			surface.setCursor(mouseCursorManager.get("Normal"));
			// Le curseur viseur est efface
			surface.setCrossHair(null);
			// Les actions souris de l'utilisateur sur la scene sont desactivees
			setInactiveMode();
		}
		// Touche S : bascule entre les modes d'apparence 0 et 1
		if(Character.toUpperCase(event.getKeyChar()) == KeyEvent.VK_S)
		{
			   // Flips appearance mode 0 to 1 and 1 to 0; any other mode value, for example 2,
			   // stays as it is.
			   if(engine.getAppearanceManager().getAppearanceManagerMode() == 0)
			   {
				   engine.getAppearanceManager().setAppearanceManagerMode(1);
			   }
			   else if(engine.getAppearanceManager().getAppearanceManagerMode() == 1)
			   {
				   engine.getAppearanceManager().setAppearanceManagerMode(0);
			   }
		}
	}
}
