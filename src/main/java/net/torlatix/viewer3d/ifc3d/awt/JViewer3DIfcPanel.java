/*
 * Builds a Swing panel that holds a toolbar of viewing commands, a hidden progress bar and a
 * JOGL-backed 3D canvas for IFC models and DWG/DGN plans. Opening a file is routed by its
 * extension: IFC files are imported on a background thread and then handed to initScene3D on the
 * event thread, and other files go through chargerDWG, which adds a plan to a DWG scene. The
 * canvas and scene are created lazily on the first load and linked to the scene controller
 * together with this panel and the viewer. flush tears them down and empties the list of loaded
 * plans. The panel listens to its palette, colour and skybox dialogs and to the camera, and
 * propertyChange dispatches on event names to update selection, colours, camera placement, IFC
 * placements and the tree selection in the viewer, while numberOfPlan and IsThereAnIfc decide
 * whether a new load first asks to clear the scene.
 */
package net.torlatix.viewer3d.ifc3d.awt;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLJPanel;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.ifc.IfcFileManager;
import net.torlatix.ifc.client.Context;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.guiclient.IfcFilter;
import net.torlatix.ifc.guiclient.IfcViewer;
import net.torlatix.ifc.guiclient.ProgressPanel;
import net.torlatix.shared.ImgResources;
import net.torlatix.viewer3d.config.Fonctionnalites;
import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.Camera;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.loaders.PlansFrame;
import net.torlatix.viewer3d.loaders.subComponent.DgnFilter;
import net.torlatix.viewer3d.loaders.subComponent.DwgFilter;
import net.torlatix.viewer3d.printing.PrintingFrame;
import net.torlatix.viewer3d.sig.SIGManager;

import org.apache.log4j.Logger;

/**
 * The panel is registered as a PropertyChangeListener on the palette, colour and skybox dialogs in
 * initComponents, and on the canvas camera when a canvas is created. Their notifications therefore
 * all arrive in propertyChange, which dispatches on the event name.
 */
public class JViewer3DIfcPanel extends JPanel implements PropertyChangeListener {

    private static final long serialVersionUID = 5086366579430216827L;
    /** Logger */
    static private final Logger logger = Logger.getLogger(JViewer3DIfcPanel.class);
    Object3D lastSelectObj = null;
    /** Generic node of the object being moved. */
    private GenericNode currentGenericNode = null;
    /** IFC memory model currently displayed. */
    private MemoryModel memoryModel = null;
    
    /*
     * GUI COMPONENTS
     */
    private JToggleButton              rotationButton;
    private JToggleButton              selectionButton;
    private ButtonGroup                buttonGroup1;
    private JToolBar                   jToolBarGeometries;
    private javax.swing.JButton        jPaletteButton;
    private javax.swing.JButton        jButtonColors;
    private javax.swing.JButton        jButtonColorsSpace;
    private javax.swing.JButton        jButtonColorsEqui;
    private javax.swing.JButton        jButtonOpenIFC;
    private javax.swing.JButton        jButtonCloseIFC;
    private javax.swing.JButton        jButtonCapturePlan;
    private javax.swing.JButton        jToggleButtonStrafe;
    private javax.swing.JButton        jToggleButtonPhoto;
    private javax.swing.JButton        jMapButton;
    private javax.swing.JButton        jSkyboxButton;
    private javax.swing.JButton        j2DButton;
    private javax.swing.JButton        j3DButton;
    private javax.swing.JButton        j2D3DButton;
    private javax.swing.JButton        jPrintButton;
    private javax.swing.JButton        jSVGButton;
    private javax.swing.JButton        jPDFButton;
    private javax.swing.JButton        jListPlansButton;
    private javax.swing.JButton        jKMLButton;
    private javax.swing.JButton        jDWGButton;
    private javax.swing.JButton        jButtonViewSelectedNode;
    private javax.swing.JToolBar       jToolBarSpeed;
    private javax.swing.JToolBar       jToolBarNavigation;
    private javax.swing.JButton        jButtonDec;
    private javax.swing.JButton        jButtonInc;
    private javax.swing.JButton        jButtonInitView;
    private javax.swing.JButton        jButtonTransObj;
    private javax.swing.JButton        jToggleButtonPlaceAndOrbital;
    private javax.swing.JToolBar       jToolBar1;

    /**
     * Dialog Frame for editing object's color.
     */
    private PaletteFrame              paletteFrame;
    /**
     * Dialog Frame for editing elements's color
     */
    private TableDialogEditColorElementFrame       colorChooserElt;
    /**
     * Dialog Frame for editing spaces's color
     */
    private TableDialogEditColorSpaceFrame       colorSpaceChooserElt;
    /**
     * Dialog Frame for editing equipments's color
     */
    private TableDialogEditColorEquiFrame       colorEquiChooserElt;

    /** Skybox chooser. */
    private TableSkyboxFrame tableSkyboxFrame;
    /** Printing frame, created on first use. */
    private PrintingFrame printingFrame;

    /** IFC viewer owning this panel. */
    private IfcViewer viewer;
    // COMPOSANTS METIERS
    /**
     * 3D canvas.
     */
    private Canvas3D        canvas3D;
    /**
     * Scene 3D.
     */
    private Scene scene3D;
    /**
     * Manager to get data from external graph.
     * Ex: Geoconcept
     */
    SIGManager      sigManager;
    /**
     *  progress Panel Used to show loading progress.
     */
    private ProgressPanel progress;
    /**
     * answer of the confirmation dialog when closing the scene.
     */
    private int response;
    /** Thread loading the IFC file. */
    private Thread monThread                = null;
    /** Frame listing the loaded plans. */
    private final PlansFrame listPlansFrame = new PlansFrame();
    /** Paths of the loaded plans. */
    private List<String> loadedPlans        = null;

    /**
     * Creates the list on the first call, so this getter never returns null. updateLoadedPlans
     * tests the field itself rather than calling this getter, so it does nothing until some caller
     * has gone through here at least once.
     */
    public List<String> getLoadedPlans() {
        if (loadedPlans==null)
            loadedPlans = new ArrayList<String>();
        return loadedPlans;
    }

    /** Number of DWG plans loaded. */
    private int numberOfPlan = 0;
    /** Whether an IFC file is loaded. */
    private boolean IsThereAnIfc = false;
    /**
     * The three file filters are built once per panel and reused by every open dialog. The IFC
     * filter is made the current filter, and the DWG and DGN ones are only offered as choices.
     */
    private final DwgFilter filtreDWG = new DwgFilter();
    private final DgnFilter filtreDGN = new DgnFilter();
    private final IfcFilter filtreIFC = new IfcFilter();
    /** Whether surfaces are retrieved when loading DWG plans. */
    private boolean recuperationDesSurfaces = false;

    /**
     * Builds no toolbar, dialogs or canvas, so every component field stays null. The constructor
     * taking an IfcViewer is the one that creates them.
     */
    public JViewer3DIfcPanel() {
    }

    /**
     * Creates a new instance of JViewer3DIfcPanel
     *
     * @param viewer
     */
    public JViewer3DIfcPanel(IfcViewer viewer) {
        this.viewer = viewer;
        this.setTransferHandler(new FileTransferHandler3D(this));
        // initComponents must run before activerFonctionnalites, because the latter sets the
        // visibility of buttons the former creates. The canvas stays null until a model or plan is
        // loaded.
        initComponents();
        activerFonctionnalites();
        canvas3D = null;
    }

    /**
     * Activate GLCanvas
     */
    public void activateGLCanvas() {
        logger.debug("ACTIVATE JViewer3DIfcPanel");
        // Swaps the display surface to the GLCanvas: the GLJPanel is hidden at once and removed
        // later on the event thread, then the canvas is shown and enabled in the CENTER slot. Does
        // nothing while no canvas exists.
        if (canvas3D!=null) {
            removeGLJPanel();
            GLCanvas glCanvas = (GLCanvas)this.canvas3D.getCanvas();
            glCanvas.setVisible(true);
            glCanvas.setEnabled(true);
            this.add(glCanvas,BorderLayout.CENTER);
        }
    }

    /**
     * Activate GLJPanel
     */
    public void activateGLJPanel() {
        // Reverse of activateGLCanvas: canvas rendering is stopped and the GLCanvas is removed
        // immediately, then the GLJPanel is shown and enabled in the CENTER slot. Does nothing
        // before a canvas exists.
        if (canvas3D!=null) {
            removeGLCanvas();
            GLJPanel gljPanel = this.canvas3D.getGLJPanel();
            gljPanel.setVisible(true);
            gljPanel.setEnabled(true);
            this.add(gljPanel,BorderLayout.CENTER);
        }
    }

    /**
     * Shows or hides the toolbar buttons according to the feature properties.
     */
    private void activerFonctionnalites() {
        Properties p = Fonctionnalites.getProperties();
        // With no feature properties at all, every button keeps the visible state it got in
        // initComponents and no SIGManager is created.
        if (p!=null) {
            // new Boolean(String) is true only for the text "true" in any letter case. A missing
            // key (null) or any other value hides the button; for example ouvrir_ifc=yes hides the
            // open button, and ouvrir_ifc=TRUE shows it.
            jButtonOpenIFC.setVisible(new Boolean(p.getProperty("ouvrir_ifc")));
            jButtonCloseIFC.setVisible(new Boolean(p.getProperty("fermer_ifc")));
            jButtonCapturePlan.setVisible(new Boolean(p.getProperty("utiliser_capture")));
            jToggleButtonStrafe.setVisible(new Boolean(p.getProperty("naviguer")));
            jToggleButtonPlaceAndOrbital.setVisible(new Boolean(p.getProperty("examiner")));
            jButtonInitView.setVisible(new Boolean(p.getProperty("reinitialiser")));
            jButtonTransObj.setVisible(new Boolean(p.getProperty("deplacer_objet")));
            jButtonInc.setVisible(new Boolean(p.getProperty("augmenter_vitesse")));
            jButtonDec.setVisible(new Boolean(p.getProperty("diminuer_vitesse")));
            jButtonViewSelectedNode.setVisible(new Boolean(p.getProperty("selectionner_objets")));
            jPaletteButton.setVisible(new Boolean(p.getProperty("palette_onglet")));
            jButtonColors.setVisible(new Boolean(p.getProperty("palette_objet")));
            jButtonColorsSpace.setVisible(new Boolean(p.getProperty("palette_espace")));
            jButtonColorsEqui.setVisible(new Boolean(p.getProperty("palette_equipement")));
            jToggleButtonPhoto.setVisible(new Boolean(p.getProperty("capturer_image")));
            jMapButton.setVisible(new Boolean(p.getProperty("cartes")));
            jSkyboxButton.setVisible(new Boolean(p.getProperty("skybox")));
            j2DButton.setVisible(new Boolean(p.getProperty("2d")));
            j3DButton.setVisible(new Boolean(p.getProperty("3d")));
            j2D3DButton.setVisible(new Boolean(p.getProperty("2d3d")));
            jPrintButton.setVisible(new Boolean(p.getProperty("imprimer")));
            jSVGButton.setVisible(new Boolean(p.getProperty("export_svg")));
            jKMLButton.setVisible(new Boolean(p.getProperty("export_kml")));
            jDWGButton.setVisible(new Boolean(p.getProperty("ajout_dwg")));
            jPDFButton.setVisible(new Boolean(p.getProperty("export_pdf")));
            jListPlansButton.setVisible(new Boolean(p.getProperty("list_plans")));
            // When the geoconcept key reads true, a SIGManager is created, configured and started
            // here, once per panel construction. Otherwise sigManager stays null and getSIGManager
            // returns null.
            if (new Boolean(p.getProperty("geoconcept"))) {
                logger.info("********************************\nInterface avec GEOCONCEPT active !\n********************************");
                this.sigManager = new SIGManager();
                this.sigManager.configure();
                this.sigManager.lancer();

            }
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#addPropertyChangeListener(java.beans.PropertyChangeListener)
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        // Listeners are attached to the canvas, not to this component. While no canvas exists the
        // call has no effect, and the listener is not kept for a canvas created later.
        if (canvas3D!=null)
            canvas3D.addPropertyChangeListener(l);
    }

    /**
     * ajout le prorperty change support .
     * @param propertyChangeSupport
     */
    public void addPropertyChangeSupport(PropertyChangeSupport propertyChangeSupport){
        logger.debug("LISTENER : "+getClass().getName()+" <=> "+propertyChangeSupport.getClass().getName());
        // This is the opposite direction from addPropertyChangeListener: this panel subscribes to
        // the given support, so the support's events reach propertyChange.
        propertyChangeSupport.addPropertyChangeListener(this);
    }

    /**
     * Delete the scene content and properties.
     */
    public void flush() {
        // Tear-down begins with the memory model, which is flushed even when no canvas exists.
        // Everything after this step runs only when a canvas was created.
        if (this.memoryModel!=null) {
            this.memoryModel.flush();
        }
        if (canvas3D!=null) {
            if (scene3D!=null) {
                // Undoes the three linkWith calls made by initScene3D and initDwgScene3D. The
                // scene controller thus stops notifying this panel, the canvas and the viewer
                // before the scene is flushed and dropped.
                scene3D.getSceneController().unLinkWith(this);
                scene3D.getSceneController().unLinkWith(canvas3D);
                scene3D.getSceneController().unLinkWith(viewer);
                scene3D.flush();
                scene3D = null;
            }
            GLCanvas glCanvas = (GLCanvas)this.canvas3D.getCanvas();
            final GLJPanel gljPanel = this.canvas3D.getGLJPanel();
            glCanvas.setVisible(false);
            glCanvas.setEnabled(false);
            remove(glCanvas);
            gljPanel.setVisible(false);
            gljPanel.setEnabled(false);
            // The GLJPanel is hidden and disabled immediately but removed later on the event
            // thread, whereas the GLCanvas above is removed at once.
            Runnable supprimerGLJPanel = new Runnable() {
                public void run()
                {
                    remove(gljPanel);
                }
            };
            SwingUtilities.invokeLater(supprimerGLJPanel);

            // Only the reference to the loading thread is dropped here; the thread is not
            // interrupted.
            monThread = null;

            // Empties the plan list and pushes the empty list to the plans frame. numberOfPlan and
            // IsThereAnIfc are not reset here, so callers that need a fresh state reset them
            // themselves, as chargerDWG and loadAndView do.
            getLoadedPlans().clear();
            this.updateLoadedPlans();
            // After dispose the canvas field is set to null. The next initScene3D or
            // initDwgScene3D therefore builds a new Canvas3D and adds a new GLJPanel.
            canvas3D.dispose();
            canvas3D = null;
            System.gc();
        }
    }

    /**
     * gives the progress Panel which is rise when loading elements.
     * @return
     */
    public ProgressPanel getProgressPanel() {
        return this.progress;
    }
    /**
     * gives the progress Panel(Object) which is rise when loading elements.
     * @return
     */
    public Observer getObserver() {
        // Returns the same ProgressPanel as getProgressPanel, typed as an Observer so that
        // loadAndView can attach it to an IfcFileManager.
        return this.progress;
    }
    /**
     * give the active canvas in here.
     * @return
     */
    public Canvas3D getCanvas3D() {
        return canvas3D;
    }
    /**
     * gives the manager using other graph API such as Geoconcept
     * @return
     */
    public SIGManager getSIGManager() {
        return this.sigManager;
    }
    /**give the ColorChooserElement graphical object
     * @return
     */
    public TableDialogEditColorElementFrame getColorChooserElement() {
        return this.colorChooserElt;
    }
    /**give the ColorchooserEqui Graphical obbject
     * @return
     */
    public TableDialogEditColorEquiFrame getColorChooserEqui() {
        return colorEquiChooserElt;
    }
    /** give colorChooserSpace
     * @return
     */
    public TableDialogEditColorSpaceFrame getColorChooserSpace() {
        return colorSpaceChooserElt;
    }
    /** Gives the current navigation mode
     * @return
     */
    public int getModeNavigation() {
        // The mode is read from the toggle group rather than from the camera, so it reflects the
        // button state even before any canvas exists. Selection is the initial choice.
        if (selectionButton.isSelected())
            return Camera.MODE_SELECTION;
        else
            return Camera.MODE_ROTATION;
    }
    /**
     * @return
     */
    public PaletteFrame getPaletteFrame() {
        return paletteFrame;
    }
    /**
     * @return
     */
    public Scene getScene()
    {
        return scene3D;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        jToolBar1 = new javax.swing.JToolBar();
        buttonGroup1 = new javax.swing.ButtonGroup();
        jToolBarNavigation = new javax.swing.JToolBar();
        jButtonOpenIFC = new javax.swing.JButton();
        jButtonCloseIFC = new javax.swing.JButton();
        jButtonCapturePlan = new javax.swing.JButton();
        selectionButton = new javax.swing.JToggleButton();
        rotationButton = new javax.swing.JToggleButton();
        jToggleButtonStrafe = new javax.swing.JButton();
        jToggleButtonPlaceAndOrbital = new javax.swing.JButton();
        jButtonInitView = new javax.swing.JButton();
        jButtonTransObj = new javax.swing.JButton();
        jToolBarSpeed = new javax.swing.JToolBar();
        jButtonInc = new javax.swing.JButton();
        jButtonDec = new javax.swing.JButton();
        jToolBarGeometries = new JToolBar();
        jButtonViewSelectedNode = new javax.swing.JButton();
        jPaletteButton = new javax.swing.JButton();
        jButtonColors = new javax.swing.JButton();
        jButtonColorsSpace = new javax.swing.JButton();
        jButtonColorsEqui = new javax.swing.JButton();
        jToggleButtonPhoto = new javax.swing.JButton();
        jMapButton = new javax.swing.JButton();
        jSkyboxButton = new javax.swing.JButton();
        j2DButton = new javax.swing.JButton();
        j3DButton = new javax.swing.JButton();
        j2D3DButton = new javax.swing.JButton();
        jPrintButton = new javax.swing.JButton();
        jSVGButton = new javax.swing.JButton();
        jKMLButton = new javax.swing.JButton();
        jDWGButton = new javax.swing.JButton();
        jPDFButton = new javax.swing.JButton();
        jListPlansButton = new javax.swing.JButton();

        new java.awt.BorderLayout(2, 0);
        setLayout(new java.awt.BorderLayout());

        setMinimumSize(new java.awt.Dimension(0, 47));
        jToolBar1.setBorder(new javax.swing.border.EtchedBorder());

        jToolBarNavigation.setBorder(null);
        jToolBarNavigation.setName("Navigation Properties");
        // LEADING alignment with 1-pixel gaps replaces the toolbar's default layout, so the 32x32
        // buttons line up left to right in the order they are added below.
        FlowLayout layout = new FlowLayout(FlowLayout.LEADING, 1, 1);
        jToolBarNavigation.setLayout(layout);

        jButtonOpenIFC.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButtonOpenIFC.setFocusPainted(false);
        jButtonOpenIFC.setToolTipText(Messages.getString("JViewer3DIfcPanel.OuvrirIFC")); // NOI18N
        jButtonOpenIFC.setIcon(ImgResources.getImageIcon(ImgResources.F_IMPORT_IFC));
        jButtonOpenIFC.setPreferredSize(new java.awt.Dimension(32, 32));
        jButtonOpenIFC.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOpenIFCActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(jButtonOpenIFC);

        selectionButton.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
        selectionButton.setFocusPainted(false);
        selectionButton.setIcon(ImgResources.getImageIcon(ImgResources.F_SELECT_OBJECT_SCENE));
        selectionButton.setPreferredSize(new java.awt.Dimension(32, 32));
        selectionButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectionButtonActionPerformed(evt);
            }
        });
        selectionButton.setToolTipText(Messages.getString("JViewer3DIfcPanel.Selection"));
        // Selection starts out selected, matching the MODE_SELECTION that getModeNavigation
        // reports before the user clicks either button.
        selectionButton.setSelected(true);
        jToolBarNavigation.add(selectionButton);

        rotationButton.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
        rotationButton.setFocusPainted(false);
        rotationButton.setIcon(ImgResources.getImageIcon(ImgResources.F_ROTATE));
        rotationButton.setPreferredSize(new java.awt.Dimension(32, 32));
        rotationButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rotationButtonActionPerformed(evt);
            }
        });
        rotationButton.setToolTipText(Messages.getString("JViewer3DIfcPanel.Rotation"));
        jToolBarNavigation.add(rotationButton);

        // The group makes selection and rotation mutually exclusive. getModeNavigation relies on
        // this when it treats every state other than selection as rotation.
        buttonGroup1.add(selectionButton);
        buttonGroup1.add(rotationButton);


        jToggleButtonStrafe.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
        jToggleButtonStrafe.setFocusPainted(false);
        jToggleButtonStrafe.setIcon(ImgResources.getImageIcon(ImgResources.F_MOVE_IN_SCENE));
        jToggleButtonStrafe.setPreferredSize(new java.awt.Dimension(32, 32));
        jToggleButtonStrafe.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonStrafeActionPerformed(evt);
            }
        });
        jToggleButtonStrafe.setToolTipText(Messages.getString("JViewer3DIfcPanel.Naviguer")); // NOI18N
        jToolBarNavigation.add(jToggleButtonStrafe);

        jToggleButtonPlaceAndOrbital.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jToggleButtonPlaceAndOrbital.setFocusPainted(false);
        jToggleButtonPlaceAndOrbital.setToolTipText(Messages.getString("JViewer3DIfcPanel.ExaminerObjet"));// NOI18N
        jToggleButtonPlaceAndOrbital.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_MOVE_OBJECT)));
        jToggleButtonPlaceAndOrbital.setMinimumSize(new java.awt.Dimension(30, 30));
        jToggleButtonPlaceAndOrbital.setPreferredSize(new java.awt.Dimension(32, 32));
        jToggleButtonPlaceAndOrbital.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonPlaceAndOrbitalActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(jToggleButtonPlaceAndOrbital);

        jButtonInitView.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButtonInitView.setFocusPainted(false);
        jButtonInitView.setIcon(ImgResources.getImageIcon(ImgResources.F_RESET_SCENE));
        jButtonInitView.setPreferredSize(new java.awt.Dimension(32, 32));
        jButtonInitView.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonInitViewActionPerformed(evt);
            }
        });
        jButtonInitView.setToolTipText(Messages.getString("JViewer3DIfcPanel.Reinitialiser")); // NOI18N
        jToolBarNavigation.add(jButtonInitView);

        jButtonTransObj.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
        jButtonTransObj.setFocusPainted(false);
        jButtonTransObj.setToolTipText(Messages.getString("JViewer3DIfcPanel.DeplacerObjet"));
        jButtonTransObj.setIcon(ImgResources.getImageIcon(ImgResources.F_MOVE_OBJECT));
        jButtonTransObj.setPreferredSize(new java.awt.Dimension(32, 32));
        jButtonTransObj.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonTransObjActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(jButtonTransObj);


        jButtonInc.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButtonInc.setFocusPainted(false);
        jButtonInc.setToolTipText(Messages.getString("JViewer3DIfcPanel.AugmenterVitesse"));
        jButtonInc.setIcon(ImgResources.getImageIcon(ImgResources.F_INCREASE_SPEED));
        jButtonInc.setPreferredSize(new java.awt.Dimension(32, 32));
        jButtonInc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonIncActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(jButtonInc);

        jButtonDec.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
        jButtonDec.setFocusPainted(false);
        jButtonDec.setToolTipText(Messages.getString("JViewer3DIfcPanel.ReduireVitesse"));// NOI18N
        jButtonDec.setIcon(ImgResources.getImageIcon(ImgResources.F_REDUCE_SPEED));
        jButtonDec.setPreferredSize(new java.awt.Dimension(32, 32));
        jButtonDec.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDecActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(jButtonDec);

        jButtonViewSelectedNode.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButtonViewSelectedNode.setFocusPainted(false);
        jButtonViewSelectedNode.setToolTipText(Messages.getString("JViewer3DIfcPanel.Filtrer")); // NOI18N
        jButtonViewSelectedNode.setIcon(ImgResources.getImageIcon(ImgResources.F_FILTER));
        jButtonViewSelectedNode.setPreferredSize(new java.awt.Dimension(32, 32));
        jButtonViewSelectedNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonViewSelectedNodeActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(jButtonViewSelectedNode);

        jPaletteButton.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jPaletteButton.setFocusPainted(false);
        jPaletteButton.setToolTipText(Messages.getString("JViewer3DIfcPanel.PaletteObjet")); // NOI18N
        jPaletteButton.setIcon(ImgResources.getImageIcon(ImgResources.F_COLOR_OBJECT_CHOICE));
        jPaletteButton.setPreferredSize(new java.awt.Dimension(32, 32));
        jPaletteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jPaletteButtonActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(jPaletteButton);

        jButtonColors.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButtonColors.setFocusPainted(false);
        jButtonColors.setToolTipText(Messages.getString("JViewer3DIfcPanel.ColorierComposants")); // NOI18N
        jButtonColors.setIcon(ImgResources.getImageIcon(ImgResources.F_COLOR_OBJECT_CHOICE));
        jButtonColors.setPreferredSize(new java.awt.Dimension(32, 32));
        jButtonColors.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonColorsActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(jButtonColors);

        jButtonColorsSpace.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButtonColorsSpace.setFocusPainted(false);
        jButtonColorsSpace.setToolTipText(Messages.getString("JViewer3DIfcPanel.ColorierEspaces")); // NOI18N
        jButtonColorsSpace.setIcon(ImgResources.getImageIcon(ImgResources.F_COLOR_OBJECT_CHOICE));
        jButtonColorsSpace.setPreferredSize(new java.awt.Dimension(32, 32));
        jButtonColorsSpace.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonColorsSpaceActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(jButtonColorsSpace);

        jButtonColorsEqui.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButtonColorsEqui.setFocusPainted(false);
        jButtonColorsEqui.setToolTipText(Messages.getString("JViewer3DIfcPanel.ColorierEquipements"));// NOI18N
        jButtonColorsEqui.setIcon(ImgResources.getImageIcon(ImgResources.F_COLOR_OBJECT_CHOICE));
        jButtonColorsEqui.setPreferredSize(new java.awt.Dimension(32, 32));
        jButtonColorsEqui.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonColorsEquiActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(jButtonColorsEqui);

        j2DButton.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        j2DButton.setFocusPainted(false);
        j2DButton.setToolTipText(Messages.getString("JViewer3DIfcPanel.Visualiser2D")); // NOI18N
        j2DButton.setIcon(ImgResources.getImageIcon(ImgResources.F_VIEW_2D));
        j2DButton.setPreferredSize(new java.awt.Dimension(32, 32));
        j2DButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                j2DButtonActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(j2DButton);

        j3DButton.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        j3DButton.setFocusPainted(false);
        j3DButton.setToolTipText(Messages.getString("JViewer3DIfcPanel.Visualiser3D")); // NOI18N
        j3DButton.setIcon(ImgResources.getImageIcon(ImgResources.F_VIEW_3D));
        j3DButton.setPreferredSize(new java.awt.Dimension(32, 32));
        j3DButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                j3DButtonActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(j3DButton);

        j2D3DButton.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        j2D3DButton.setFocusPainted(false);
        j2D3DButton.setToolTipText(Messages.getString("JViewer3DIfcPanel.Visualiser2D3D")); // NOI18N
        j2D3DButton.setIcon(ImgResources.getImageIcon(ImgResources.F_VIEW_2D_3D));
        j2D3DButton.setPreferredSize(new java.awt.Dimension(32, 32));
        j2D3DButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                j2D3DButtonActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(j2D3DButton);

        jMapButton.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jMapButton.setFocusPainted(false);
        jMapButton.setToolTipText(Messages.getString("JViewer3DIfcPanel.AfficherCartes")); // NOI18N
        jMapButton.setIcon(ImgResources.getImageIcon(ImgResources.F_VIEW_MAPS));
        jMapButton.setPreferredSize(new java.awt.Dimension(32, 32));
        jMapButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMapButtonActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(jMapButton);

        jSkyboxButton.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jSkyboxButton.setFocusPainted(false);
        jSkyboxButton.setToolTipText(Messages.getString("JViewer3DIfcPanel.ChoisirSkybox")); // NOI18N
        jSkyboxButton.setIcon(ImgResources.getImageIcon(ImgResources.F_ENVIRONMENT_CHOICE));
        jSkyboxButton.setPreferredSize(new java.awt.Dimension(32, 32));
        jSkyboxButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jSkyboxButtonActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(jSkyboxButton);

        jToggleButtonPhoto.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jToggleButtonPhoto.setFocusPainted(false);
        jToggleButtonPhoto.setToolTipText(Messages.getString("JViewer3DIfcPanel.CapturerImage")); // NOI18N
        jToggleButtonPhoto.setIcon(ImgResources.getImageIcon(ImgResources.F_PRINT_SCREEN));
        jToggleButtonPhoto.setPreferredSize(new java.awt.Dimension(32, 32));
        jToggleButtonPhoto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonPhotoActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(jToggleButtonPhoto);

        jPrintButton.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jPrintButton.setFocusPainted(false);
        jPrintButton.setToolTipText(Messages.getString("JViewer3DIfcPanel.ImprimerPlanCourant")); // NOI18N
        jPrintButton.setIcon(ImgResources.getImageIcon(ImgResources.F_PRINT));
        jPrintButton.setPreferredSize(new java.awt.Dimension(32, 32));
        jPrintButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jPrintButtonActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(jPrintButton);

        jSVGButton.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jSVGButton.setFocusPainted(false);
        jSVGButton.setToolTipText(Messages.getString("JViewer3DIfcPanel.ExporterSVG")); // NOI18N
        jSVGButton.setIcon(ImgResources.getImageIcon(ImgResources.F_EXPORT_SVG));
        jSVGButton.setPreferredSize(new java.awt.Dimension(32, 32));
        jSVGButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jSVGButtonActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(jSVGButton);

        jPDFButton.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jPDFButton.setFocusPainted(false);
        jPDFButton.setToolTipText(Messages.getString("JViewer3DIfcPanel.ExporterPDF")); // NOI18N
        jPDFButton.setIcon(ImgResources.getImageIcon(ImgResources.F_EXPORT_SVG));
        jPDFButton.setPreferredSize(new java.awt.Dimension(32, 32));
        jPDFButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jPDFButtonActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(jPDFButton);

        jKMLButton.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jKMLButton.setFocusPainted(false);
        jKMLButton.setToolTipText(Messages.getString("JViewer3DIfcPanel.ExporterKML")); // NOI18N
        jKMLButton.setIcon(ImgResources.getImageIcon(ImgResources.F_EXPORT_KML));
        jKMLButton.setPreferredSize(new java.awt.Dimension(32, 32));
        jKMLButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jKMLButtonActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(jKMLButton);

        jButtonCapturePlan.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButtonCapturePlan.setFocusPainted(false);
        jButtonCapturePlan.setToolTipText(Messages.getString("JViewer3DIfcPanel.A3dpaint")); // NOI18N
        jButtonCapturePlan.setIcon(ImgResources.getImageIcon(ImgResources.F_MANIPULATE_PICTURE));
        jButtonCapturePlan.setPreferredSize(new java.awt.Dimension(32, 32));
        jButtonCapturePlan.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCapturePlanActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(jButtonCapturePlan);

        jButtonCloseIFC.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButtonCloseIFC.setFocusPainted(false);
        jButtonCloseIFC.setToolTipText(Messages.getString("JViewer3DIfcPanel.FermerIFC")); // NOI18N
        jButtonCloseIFC.setIcon(ImgResources.getImageIcon(ImgResources.F_CLOSE_SCENE));
        jButtonCloseIFC.setPreferredSize(new java.awt.Dimension(32, 32));
        jButtonCloseIFC.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseIFCActionPerformed(evt);
            }
        });
        jToolBarNavigation.add(jButtonCloseIFC);

        jListPlansButton.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jListPlansButton.setFocusPainted(false);
        jListPlansButton.setToolTipText(Messages.getString("JViewer3DIfcPanel.ListPlans")); // NOI18N
        jListPlansButton.setIcon(ImgResources.getImageIcon(ImgResources.F_LIST_PLANS));
        jListPlansButton.setPreferredSize(new java.awt.Dimension(32, 32));
        jListPlansButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jListPlansButtonActionPerformed(evt);
            }
        });

        jToolBarNavigation.add(jListPlansButton);

        // The toolbar takes NORTH and the progress panel takes SOUTH, which leaves CENTER free for
        // the GLJPanel or GLCanvas added when a scene is created.
        this.add(jToolBarNavigation, java.awt.BorderLayout.NORTH);

        // Hidden at first. It is the Observer passed to each IfcFileManager in loadAndView, so the
        // progress of an IFC import is reported here.
        progress = new ProgressPanel();
        progress.setBorder(null);
        progress.setFont(new java.awt.Font("Dialog", 0, 11));
        progress.setPreferredSize(new java.awt.Dimension(200, 33));
        progress.setVisible(false);
        add(progress, java.awt.BorderLayout.SOUTH);

        // The dialogs are created once per panel and reused by every later click. The panel
        // listens to each of them, so their property-change events reach propertyChange. The
        // skybox table also receives this panel as its constructor argument.
        paletteFrame   = new PaletteFrame();
        paletteFrame.addPropertyChangeListener(this);
        colorChooserElt = new TableDialogEditColorElementFrame();
        colorChooserElt.addPropertyChangeListener(this);
        colorSpaceChooserElt = new TableDialogEditColorSpaceFrame();
        colorSpaceChooserElt.addPropertyChangeListener(this);
        colorEquiChooserElt = new TableDialogEditColorEquiFrame();
        colorEquiChooserElt.addPropertyChangeListener(this);
        tableSkyboxFrame = new TableSkyboxFrame(this);
        tableSkyboxFrame.addPropertyChangeListener(this);
    }

    /**
     * Initializes the scene with the given IFC memory model, without computing surfaces.
     * @param memoryModel
     */
    public void initScene3D(MemoryModel memoryModel) {
        // IFC scenes loaded through this overload never compute surfaces. loadAndView calls it on
        // the event thread once the background import has produced a model.
        initScene3D(memoryModel, false);
    }
    /** Initializes the canvas and the scene used to display DWG plans.
     */
    public void initDwgScene3D() {

        // The canvas is created only once, at the panel's current x and y, and its GLJPanel is
        // added in the center. doLayout is called right away to lay the new component out, and the
        // camera gets this panel as a listener.
        if (canvas3D==null) {
            this.canvas3D  = new Canvas3D(this.getX(),this.getY(), this);
            this.add(canvas3D.getGLJPanel(), BorderLayout.CENTER);
            this.doLayout();
            this.canvas3D.getCamera().addPropertyChangeListener(this);
        }
        if (scene3D==null) {
            // A DWG-only scene is built with no memory model and never computes surfaces, whatever
            // recuperationDesSurfaces says; that flag is passed to ajouterDWG instead.
            this.scene3D   = new Scene(null, canvas3D);
            scene3D.setCalculerSurface(false);
            scene3D.createScene3D(this.paletteFrame);
        }
        // The DWG root is created only when it is missing. A scene that already holds an IFC root
        // therefore gets a DWG root beside it rather than being rebuilt.
        if (this.scene3D.getRootDwg()==null) {
            this.scene3D.createScene3DDwgRootScene();
        }
        /** Pour etre notifie lorsqu'une hierarchie d'objet est manipulee dans l'arbre*/
        scene3D.getSceneController().linkWith(this);
        /** Pour etre notifie lorsque la scene a ete modifie et que la vue doit etre rafaichie*/
        scene3D.getSceneController().linkWith(this.canvas3D);
        /** Pour etre notifie lorsque un gid est manipulee dans la vue 3D*/
        scene3D.getSceneController().linkWith(this.viewer);
    }
    /**
     * Load data in scene for view3D if it is not.
     * @param memoryModel the memory model with a set of attributes and generic nodes
     * @param calculerMetre whether surfaces are computed
     *
     */
    public void initScene3D(MemoryModel memoryModel, boolean calculerMetre) {
        // The model is stored first, because flush and the objet3DMoved branch of propertyChange
        // read this field.
        this.memoryModel = memoryModel;
        if (canvas3D==null) {
            this.canvas3D  = new Canvas3D(this.getX(),this.getY(), this);
            this.add(canvas3D.getGLJPanel(), BorderLayout.CENTER);
            this.doLayout();
            this.canvas3D.getCamera().addPropertyChangeListener(this);
        }
        // A new Scene receives the model at construction and the surface flag just after. An
        // existing scene, for example one made by initDwgScene3D for plans, is kept, and only its
        // model and flag are replaced.
        if (scene3D==null) {
            this.scene3D   = new Scene(memoryModel, canvas3D);
            scene3D.setCalculerSurface(calculerMetre);
            scene3D.createScene3D(this.paletteFrame);
        }
        else {
            this.scene3D.setMemoryModel(memoryModel);
            this.scene3D.setCalculerSurface(calculerMetre);
        }
        // The IFC root is built only once per scene. When it already exists, the new model is
        // attached but no new IFC root is created here.
        if (this.scene3D.getRootIfc()==null) {
            scene3D.createScene3DIfcRootScene(true);
        }
        /** Pour etre notifie lorsqu'une hierarchie d'objet est manipulee dans l'arbre*/
        scene3D.getSceneController().linkWith(this);
        /** Pour etre notifie lorsque la scene a ete modifie et que la vue doit etre rafaichie*/
        scene3D.getSceneController().linkWith(this.canvas3D);
        /** Pour etre notifie lorsque un gid est manipulee dans la vue 3D*/
        scene3D.getSceneController().linkWith(this.viewer);
    }
    /**
     * @param evt
     */
    private void j2D3DButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Switches the canvas to combined 2D and 3D display and leaves the camera mode as it is.
        if (canvas3D!=null) {
            canvas3D.setDimensions(Canvas3D.MODE_2D_3D);
        }
    }

    /**
     * @param evt
     */
    private void j2DButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Plan view switches the canvas to 2D and the camera to orthographic projection. The 3D
        // and 2D/3D buttons do not set the camera mode back.
        if (canvas3D!=null) {
            canvas3D.setDimensions(Canvas3D.MODE_2D);
            canvas3D.getCamera().setMode(Camera.MODE_ORTHO);
        }
    }

    /**
     * @param evt
     */
    private void j3DButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // When at least one DWG plan is loaded the plans stay visible, so the choice is
        // MODE_2D_3D; when numberOfPlan is 0 it is plain MODE_3D.
        if (canvas3D!=null)
            canvas3D.setDimensions(this.numberOfPlan > 0 ? Canvas3D.MODE_2D_3D : Canvas3D.MODE_3D);
    }

    /**
     * @param evt
     */
    private void jButtonColorsActionPerformed(java.awt.event.ActionEvent evt) {
        // The three colour dialogs were built in initComponents, and showing them does not depend
        // on a canvas or scene existing.
        this.colorChooserElt.setVisible(true);
    }

    /**
     * @param evt
     */
    private void jButtonColorsEquiActionPerformed(java.awt.event.ActionEvent evt) {
        this.colorEquiChooserElt.setVisible(true);
    }

    /**
     * @param evt
     */
    private void jButtonColorsSpaceActionPerformed(java.awt.event.ActionEvent evt) {
        this.colorSpaceChooserElt.setVisible(true);
    }

    /**
     * @param evt
     */
    private void jButtonDecActionPerformed(java.awt.event.ActionEvent evt) {
        // Both the camera speed and its movement increment are lowered. The increment is what the
        // objet3DMoved branch reads as the step for moving an object.
        if (canvas3D!=null) {
            canvas3D.getCamera().speedDown();
            canvas3D.getCamera().setDownIncDeplacement();
        }
    }

    /**
     * @param evt
     */
    private void jButtonIncActionPerformed(java.awt.event.ActionEvent evt) {
        // Mirror of the decrease button. Raising the increment also enlarges each step that
        // objet3DMoved applies to an IFC placement.
        if (canvas3D!=null) {
            canvas3D.getCamera().speedUp();
            canvas3D.getCamera().setUpIncDeplacement();
        }
    }

    /**
     * @param evt
     */
    private void jButtonInitViewActionPerformed(java.awt.event.ActionEvent evt) {
        // Needs a canvas, a scene on that canvas and a root object; if any is missing the click is
        // ignored.
        if (canvas3D==null || canvas3D.getScene3D()==null ||
            canvas3D.getScene3D().getRootScene()==null)
            return;
        Object3D rootScene = canvas3D.getScene3D().getRootScene();
        // Clears the selection over the whole object tree, frames the root and makes it the
        // rotation centre, then redraws in standard mode.
        rootScene.setSelectedRec(false);
        canvas3D.getCamera().placeOnObj(rootScene);
        canvas3D.getCamera().setPointRotation(rootScene);
        canvas3D.setUpdate(Canvas3D.MODE_STRD);
        canvas3D.refreshDisplay();
    }

    /**
     * Opens an IFC, DWG or DGN file chosen by the user.
     * @param evt
     */
    private void jButtonOpenIFCActionPerformed(java.awt.event.ActionEvent evt) {
        // The DWG and DGN filters and the accept-all filter are offered, and the IFC filter is set
        // as the current one.
        JFileChooser ifcFileChooser = new JFileChooser();
        ifcFileChooser.addChoosableFileFilter(filtreDWG);
        ifcFileChooser.addChoosableFileFilter(filtreDGN);

        ifcFileChooser.addChoosableFileFilter(ifcFileChooser.getAcceptAllFileFilter());
        ifcFileChooser.setFileFilter(this.filtreIFC);
        loadDefaultFilter(ifcFileChooser);
        // The chooser is passed as the parent of its own dialog, and the approve button reads
        // Import.
        int returnVal = ifcFileChooser.showDialog(ifcFileChooser,"Import");
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = ifcFileChooser.getSelectedFile();
            int dotIndex = file.getName().lastIndexOf(".");
            // The extension is taken from the last dot, dot included, and compared without regard
            // to case. "plan.dwg" gives ".dwg" and goes to chargerDWG, and "model.IFC" gives
            // ".IFC" and goes to loadAndView. A name with no dot also goes to loadAndView, which
            // sends any name not ending in .ifc or .IFC on to chargerDWG.
            String extension = dotIndex >= 0 ? file.getName().substring(dotIndex) : null;
            if (extension!=null) {
                if (!extension.equalsIgnoreCase(".ifc")) {
                    chargerDWG(file);
                }
                else {
                    loadAndView(file.getAbsolutePath());
                    file = null;
                }
            }
            else {
                loadAndView(file.getAbsolutePath());
                file = null;
            }
        }
        writeDefaultFilter(ifcFileChooser);
        ifcFileChooser.setSelectedFile(null);
    }

    /** Clears the scene after confirmation.
     *@param evt
     */
    private void jButtonCloseIFCActionPerformed(java.awt.event.ActionEvent evt) {
        // The confirmation is asked only when a canvas exists, and the answer is kept in the
        // response field. On yes the panel is flushed before the viewer clears its own view.
        if (canvas3D!=null) {
            response = JOptionPane.showConfirmDialog(null, "Voulez-vous effacer la sc\u00e8ne?", "Confirmation", JOptionPane.YES_NO_OPTION);
        }

        if (response==JOptionPane.YES_OPTION) {
            this.flush();
            viewer.clearView();
        }
    }

    /** Shows the list of loaded plans.
    *@param evt
    */
    private void jListPlansButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // getLoadedPlans never returns null, so the list model is rebuilt on every click before
        // the frame is shown.
        if (this.getLoadedPlans()!=null)
            this.updateLoadedPlans();
        this.listPlansFrame.setVisible(true);
    }

    /** Paints the 3D panel into an image.
    *@param evt
    */
    private void jButtonCapturePlanActionPerformed(java.awt.event.ActionEvent evt) {
        // Paints the GLJPanel at its current width and height into a new RGB image through
        // paintAll. Nothing happens while no canvas exists.
        if (canvas3D==null) return;
        GLJPanel gljPanel = canvas3D.getGLJPanel();
        int width = gljPanel.getWidth();
        int height= gljPanel.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics gx    = image.createGraphics();
        gljPanel.paintAll(gx);
    }

    /** Switches the camera to moving the first selected object.
    *@param evt
    */
    private void jButtonTransObjActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            if (canvas3D!=null) {
                Camera cam = canvas3D.getCamera();
                // The camera's scene unit is taken from the x scale of the root object. A missing
                // scene or root surfaces as the NullPointerException caught below.
                cam.setUnitScene(scene3D.getRootScene().getScale().x);
                if (!scene3D.getListSelectedObj().isEmpty()) {
                    // Only the first selected object is handed to the camera, with navigation mode
                    // 2. With nothing selected the camera mode is left unchanged, but the cursor
                    // is still hidden.
                    cam.setModeNavigation( scene3D.getListSelectedObj().get(0), 2);
                }
                canvas3D.hideCursor();
            }
        }
        catch (NullPointerException e) {
            logger.debug("Probleme lorsque l'utilisateur a cliqu\u00e9 sur le bouton de d\u00e9placement d'objets");
            e.printStackTrace();
        }
    }

    /**
     * @param evt
     */
    private void jButtonViewSelectedNodeActionPerformed(java.awt.event.ActionEvent evt) {
        // Keeps visible only the objects whose GIDs are selected in the viewer's tree, then
        // rebuilds the 3D tree with the palette. It redraws with colours on the canvas created
        // together with the scene, and returns early when there is no scene.
        if (scene3D==null) return;
        scene3D.showNodes(this.viewer.getGidOfSelectedNodesInTree());
        scene3D.updateTree3D(paletteFrame);
        canvas3D.setUpdate(Canvas3D.MODE_WITH_COLOR);
        canvas3D.refreshDisplay();
    }
    /** Adds a DWG plan to the scene. */
    public void chargerDWG(File file) {
        // The DWG scene is set up before any question is asked, so even the first plan gets a
        // canvas and a DWG root.
        this.initDwgScene3D();
        // Something is already loaded. On yes the counters are reset, the viewer and panel are
        // cleared (flush drops the canvas) and initDwgScene3D runs again to rebuild them. On no,
        // the new plan is added on top of what is already shown.
        if (this.IsThereAnIfc || this.numberOfPlan>0) {
            int reponse = JOptionPane.showConfirmDialog(this,"Effacer la sc\u00e8ne ?",
                    "Demande de confirmation", JOptionPane.YES_NO_OPTION);
            if (reponse==JOptionPane.YES_OPTION) {
                this.numberOfPlan = 0;
                IsThereAnIfc     = false;
                viewer.clearView();
                this.flush();
                this.initDwgScene3D();
            }
        }

        // recuperationDesSurfaces decides whether surfaces are extracted from this plan; it
        // becomes true only through ouSontlesSurfaces.
        canvas3D.ajouterDWG(file,recuperationDesSurfaces);

        if (canvas3D!=null) {
            // This local flag is separate from the IsThereAnIfc field. It becomes true as soon as
            // any path in the loaded-plan list ends with "ifc", and the loop stops there.
            boolean IsThereAnIfc = false;
            for (String cStg: this.getLoadedPlans()) {
                IsThereAnIfc = cStg.endsWith("ifc");
                if (IsThereAnIfc) break;
            }
            // The view is chosen here. An IFC path among the loaded plans gives MODE_2D_3D.
            // Otherwise the first plan (numberOfPlan is still 0 at this point) switches to 2D with
            // an orthographic camera, and later plans leave the mode as it is.
            if (IsThereAnIfc)
                canvas3D.setDimensions(Canvas3D.MODE_2D_3D);
            else if (numberOfPlan==0)
            {
                canvas3D.setDimensions(Canvas3D.MODE_2D);
                canvas3D.getCamera().setMode(Camera.MODE_ORTHO);
            }
        }
        // The camera is reset before the counter rises, so for the first plan numberOfPlan goes
        // from 0 to 1 only after the 2D decision above. The path is then recorded and the plans
        // frame refreshed.
        this.scene3D.resetCameraPosition();
        numberOfPlan++;
        this.getLoadedPlans().add(file.getAbsolutePath());
        updateLoadedPlans();
    }

    /** Enables retrieving surfaces when loading DWG plans. */
    public void ouSontlesSurfaces() {
        // The flag is only ever set to true, here. Once it is set, every later plan loaded through
        // chargerDWG asks for surfaces.
        this.recuperationDesSurfaces = true;
    }

    /** Exports the scene as KML.
     *@param evt
     */
    private void jKMLButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // KML export, SVG export and map toggling are all delegated to the canvas, and are ignored
        // while no canvas exists.
        if (canvas3D!=null) {
            canvas3D.exporterKML();
        }
    }

    /**
     * @param evt
     */
    private void jMapButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (canvas3D!=null) {
            this.canvas3D.invertShowMap();
        }
    }

    /** Opens the palette in a dialog.
    *@param evt
    */
    private void jPaletteButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // A new non-modal dialog is built on every click and disposed on close, and the same
        // paletteFrame instance is moved into it. setParentDialog gives the palette a reference to
        // the dialog that currently holds it.
        JDialog propDialog = new JDialog();
        this.paletteFrame.setParentDialog(propDialog);
        propDialog.setModal(false);
        propDialog.setPreferredSize(new Dimension(550,750));
        propDialog.setResizable(false);
        propDialog.setTitle(paletteFrame.getName());
        propDialog.add(paletteFrame);
        propDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        propDialog.pack();
        propDialog.setVisible(true);
    }

    /**
     * @param evt
     */
    private void jPrintButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (this.canvas3D!=null) {
            // The printing frame is built and packed on first use and reused afterwards. The
            // current scene is handed to it each time it is shown, so it follows a scene rebuilt
            // after a flush.
            if (printingFrame==null) {
                this.printingFrame = new PrintingFrame();
                printingFrame.pack();
                printingFrame.setVisible(false);
            }
            this.printingFrame.setVisible(true);
            this.printingFrame.setScene(this.scene3D);
        }
    }

    /**
     * @param evt
     */
    private void jSkyboxButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (this.canvas3D!=null) {
            // Follows the same pattern as the palette dialog, but only when a canvas exists, since
            // propertyChange applies the chosen skybox to the canvas.
            JDialog propDialog = new JDialog();
            this.tableSkyboxFrame.setParentDialog(propDialog);
            propDialog.setModal(false);
            propDialog.setPreferredSize(new Dimension(600,400));
            propDialog.setTitle(tableSkyboxFrame.getName());
            propDialog.add(tableSkyboxFrame);
            propDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            propDialog.pack();
            propDialog.setVisible(true);
        }
    }

    /** Exports the scene as SVG.
     *@param evt
     */
    private void jSVGButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (this.canvas3D!=null) {
            this.canvas3D.exporterSVG();
        }
    }

    /**
    *@param evt
    */
    private void jPDFButtonActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * update the load plan
     */
    public void updateLoadedPlans() {
        // A fresh list model is built from the paths each time instead of editing the old one.
        // Nothing happens while the list field has never been created.
        if (this.loadedPlans!=null) {
            DefaultListModel model = new DefaultListModel();
            for (String cStg: getLoadedPlans())
            {
                model.addElement(cStg);
            }
            this.listPlansFrame.getList().setModel(model);
            this.listPlansFrame.getList().repaint();
        }
    }

    /** Captures an image of the rendered scene.
     *@param evt
     */
    private void jToggleButtonPhotoActionPerformed(java.awt.event.ActionEvent evt) {
        if (this.canvas3D!=null) {
            // Rendering starts and the cursor is hidden for the duration of the capture, then
            // shown again afterwards.
            this.canvas3D.startRender();
            this.canvas3D.hideCursor();
            this.canvas3D.captureImageRender();
            this.canvas3D.showCursor();
        }
    }

    /** Examines the object selected in the tree.
     *@param evt
    */
    private void jToggleButtonPlaceAndOrbitalActionPerformed(java.awt.event.ActionEvent evt) {
        if (canvas3D==null) return;
        // Orbital examination: the camera orbits at a distance of 5.0, rendering starts with the
        // cursor hidden, and placeAndSelectObject3D then centres the orbit on the object selected
        // in the tree.
        canvas3D.getCamera().setMode(Camera.MODE_ORBITAL);
        canvas3D.getCamera().setDistance(5.0f);
        canvas3D.startRender();
        canvas3D.hideCursor();
        placeAndSelectObject3D();
    }

    /** Switches the camera to navigation.
    *@param evt
    */
    private void jToggleButtonStrafeActionPerformed(java.awt.event.ActionEvent evt) {
        if (canvas3D==null) return;
        try {
            // Any exception from the mode switch is logged and reported to the user in a dialog,
            // instead of propagating to the Swing event thread.
            canvas3D.getCamera().setMode(Camera.MODE_STRAFE);
            canvas3D.hideCursor();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("Erreur lors du switch",e);
            JOptionPane.showMessageDialog(null,"Erreur navigation");
        }
    }

    /** Method to launch thread to create the scene which is charged in the ifc memory model.
     * @param filename
     */
    public void loadAndView(String filename) {
        // Only names ending in ".ifc" or ".IFC" take the IFC path; anything else is handed to
        // chargerDWG as a plan.
        if (filename.endsWith(".ifc") || filename.endsWith(".IFC")) {
            System.gc();
            // A new file manager is made for each load. The viewer's observer and this panel's
            // progress panel both watch it, so import progress reaches both.
            final IfcFileManager manager = new IfcFileManager();
            manager.addObserver(viewer.getObserver());
            manager.addObserver(getObserver());
            manager.setViewer(viewer);
            final String TMP_FILE       = filename;
            // When no plan and no IFC is loaded, the view is cleared and flushed with no question
            // asked.
            if (this.numberOfPlan == 0 && !IsThereAnIfc) {
                viewer.clearView();
                flush();
            }
            // When something is loaded, the user is asked first. On no with an IFC loaded,
            // IsThereAnIfc stays true and the import below is skipped. With only plans loaded the
            // flag is false, so the IFC is imported on top of the plans.
            if (IsThereAnIfc || this.numberOfPlan>0) {
                int reponse = JOptionPane.showConfirmDialog(this,"Effacer la sc\u00e8ne ?",
                        "Demande de confirmation", JOptionPane.YES_NO_OPTION);
                if (reponse==JOptionPane.YES_OPTION) {
                    this.numberOfPlan = 0;
                    IsThereAnIfc     = false;
                    viewer.clearView();
                    this.flush();
                }
            }
            // The flag is set before the thread starts. A second call made while this import is
            // still running therefore counts as having an IFC loaded and goes through the question
            // above.
            if (!IsThereAnIfc) {
                IsThereAnIfc  = true;
                monThread = new Thread(new Runnable()
                {
                    public void run()
                    {
                        MemoryModel mm  = null;
                        Context       cContains       = null;
                        // Import runs on this background thread, and the scene is set up on the
                        // Swing event thread.
                        manager.importIfc(TMP_FILE);
                        // importIfc runs on this background thread and blocks it. Its model is
                        // then checked for a context named Contains, and only a model that has one
                        // is shown.
                        mm = manager.getMemoryModel();
                        if (mm!=null) {
                            cContains = mm.searchContext("Contains");
                            if (cContains!=null) {
                                final MemoryModel model = mm;
                                // Building the scene adds Swing components, so it is posted to the
                                // event thread with a final copy of the model.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        initScene3D(model);
                                    }
                                });
                            }
                        }
                    }}, "IfcViewerFrame");
                // The thread is named IfcViewerFrame and kept in monThread, which flush sets back
                // to null.
                monThread.start();
            }
        }
        else {
            chargerDWG(new File(filename));
        }
    }

    /** Highlights the object selected in the tree and places the camera rotation point on it. */
    private void placeAndSelectObject3D() {
        A3DTreeNode node        = null;
        GenericNode gn          = null;
        String      gid         = null;
        float[]     originFinal = new float[3];
        Object      obj         = null;
        Object3D    obj3D       = null;
        Object3D    obj3DTemp   = null;
        ArrayList<?>  children   = null;
        originFinal[0] = 0.0f;
        originFinal[1] = 0.0f;
        originFinal[2] = 0.0f;
        // Returns without effect when no tree node is selected, when the node's user object is not
        // a GenericNode, or when no 3D object carries its Gid.
        A3DTree tree = viewer.getTree();
        TreePath path = tree.getSelectionPath();
        if (path==null)
            return;
        node = (A3DTreeNode)path.getLastPathComponent();
        obj      = node.getUserObject();
        if (obj instanceof GenericNode)
        {
            gn  = (GenericNode)obj;
            // The node's Gid attribute is the key that links the viewer's tree to the 3D object
            // graph, searched from the scene root.
            gid = gn.searchAttributeValue("Gid");
            obj3D = scene3D.getRootScene().findObject3D(gid);
            if (obj3D==null)
                return;
            // changeProperties runs before the loop, so the red set on each direct child comes
            // after it.
            children = obj3D.getChildren();
            scene3D.changeProperties(paletteFrame);
            for (int i = 0; i < children.size(); i++) {
                obj3DTemp = obj3D.getChild(i);
                obj3DTemp.setColor(1.0f,0.0f,0.0f);
            }
            // After the loop obj3DTemp is the last child. With no children it is null, so the
            // summation below is skipped and the origin stays at 0,0,0.
            canvas3D.start();
            // sum the translations from the last child up to the root
            for (; obj3DTemp != null;) {
                originFinal[0] += (float)obj3DTemp.getTranslation().x;
                originFinal[1] += (float)obj3DTemp.getTranslation().y;
                originFinal[2] += (float)obj3DTemp.getTranslation().z;
                obj3DTemp = obj3DTemp.getFather();
            }
            // The summed translation is scaled by the scene unit. For example, translations
            // summing to (1, 2, 3) with a unit of 2 give (2, 4, 6).
            originFinal[0] *=Scene.getUnit();
            originFinal[1] *=Scene.getUnit();
            originFinal[2] *=Scene.getUnit();

            // The arguments are passed as x, z, -y, swapping the scene's Y and Z axes; the example
            // above becomes (2, 6, -4) for the camera.
            canvas3D.getCamera().setPointRotationAndPlace(originFinal[0],  originFinal[2], -originFinal[1]);
            canvas3D.setUpdate(Canvas3D.MODE_STRD);
        }
    }

    /**
     * @param evt
     */
    public void propertyChange(final PropertyChangeEvent evt)
    {
        // Each branch tests its own event name. skyboxChanged carries the skybox name, which is
        // applied and shown only when both the name and a canvas exist.
        if (evt.getPropertyName().equals("skyboxChanged")) {
            final String name = (String)evt.getNewValue();
            logger.debug(name);
            if (name!=null && canvas3D!=null) {
                canvas3D.getSkyboxManager().setRepCurrentSkybox(name);
                canvas3D.setShowSkybox(true);
                canvas3D.refreshDisplay();
            }
        }
        if (evt.getPropertyName().equals("placeOnObj")) {

            // A placeOnObj event is ignored while the canvas reports getUserInside as true, so the
            // camera is not moved by this event in that state.
            if (canvas3D!=null && canvas3D.getUserInside())
                return;
            logger.info("JViewer3DIfcPanel propertyChange placeOnObj : ");
            final String name = (String)evt.getNewValue();
            if (name!=null && scene3D!=null) {
                logger.debug(name);
                // The GID in the event is searched from the scene root. An unknown GID leaves the
                // camera where it is and triggers no redraw.
                Object3D obj3D = scene3D.getObjectByGID(scene3D.getRootScene(), name);
                if (obj3D!=null) {
                    canvas3D.getCamera().placeOnObj(obj3D);
                    canvas3D.setUpdate(Canvas3D.MODE_STRD);
                    canvas3D.refreshDisplay();
                }
            }
        }
        // This branch only schedules a standard update and a redraw of the canvas.
        if (evt.getPropertyName().equals("selectObj")) {
            canvas3D.setUpdate(Canvas3D.MODE_STRD);
            canvas3D.refreshDisplay();
        }
        // Deselection by GID deselects the object on the canvas, reapplies palette properties and
        // sets the update to MODE_WITH_COLOR. Unlike placeOnObj, no refreshDisplay is called here.
        if (evt.getPropertyName().equals("deSelectObj"))
        {
            logger.debug("JViewer3DIfcPanel propertyChange deSelectObj : ");
            String name = (String)evt.getNewValue();
            if (name!=null && scene3D!=null)
            {
                Object3D obj3D = scene3D.getObjectByGID(scene3D.getRootScene(), name);
                if (obj3D!=null) {
                    canvas3D.deselectObj(obj3D);
                    scene3D.changeProperties(paletteFrame);
                    canvas3D.setUpdate(Canvas3D.MODE_WITH_COLOR);
                }
            }
        }

        // Clears the selection recursively from the root and reapplies palette properties; no GID
        // is needed and only a scene is required.
        if (evt.getPropertyName().equals("deSelectAll"))
        {
            logger.debug("JViewer3DIfcPanel propertyChange deSelectAll : ");
            if (scene3D!=null)
            {
                scene3D.getRootScene().setSelectedRec(false);
                scene3D.changeProperties(paletteFrame);
                canvas3D.setUpdate(Canvas3D.MODE_WITH_COLOR);
            }
        }
        if (evt.getPropertyName().equals("selectObjHierarchieByGID"))
        {
            String gid = (String)evt.getNewValue();
            // This branch is reached from other components and also from
            // selectObjectHierarchyByGID. Transparency is read before changeProperties and
            // setColor and written back after them, so the object turns red but keeps the
            // transparency it had.
            Object3D obj3D = scene3D.getObjectByGID(scene3D.getRootScene(), gid);
            if (obj3D!=null)
            {
                canvas3D.selectObj(obj3D);
                float transparence = obj3D.getTransparency();
                scene3D.changeProperties(paletteFrame);
                obj3D.setColor(1.0f,0.0f,0.0f);
                obj3D.setTransparency(transparence);
                canvas3D.setUpdate(Canvas3D.MODE_STRD);
            }
        }
        // A non-null name is a picked object: it is drawn red with its transparency kept, and the
        // tree node with the same GID is selected and scrolled into view. A null name means
        // nothing was picked, so palette properties are reapplied and the tree selection is
        // cleared and collapsed.
        if (evt.getPropertyName().equals("nameObjectPicked")) {
            final String name = (String)evt.getNewValue();
            if (name!=null) {
                Object3D obj3D = scene3D.findObject3D(scene3D.getRootScene(), name);
                float transparence = obj3D.getTransparency();
                scene3D.changeProperties(paletteFrame);
                obj3D.setColor(1.0f,0.0f,0.0f);
                obj3D.setTransparency(transparence);
                canvas3D.setUpdate(Canvas3D.MODE_STRD);
                String gid = null;
                A3DTree tree       = viewer.getTree();
                gid    = obj3D.getName();
                A3DDefaultTreeNode tn = viewer.findNode(gid, (A3DDefaultTreeNode)tree.getRootNode());
                if (tn != null) {
                    TreePath path = new TreePath(tn.getPath());
                    tree.setSelectionPath(path);
                    tree.scrollPathToVisible(path);
                    tree.repaint();
                }
            }
            else {
                scene3D.changeProperties(paletteFrame);
                canvas3D.setUpdate(Canvas3D.MODE_WITH_COLOR);
                A3DTree tree       = viewer.getTree();
                tree.clearSelection();
                tree.collapseAll();
                tree.repaint();
            }
        }

        // Moves the IFC placement of the last selected object. Its father's name is the GID that
        // is looked up among the memory model's nodes, and the first node whose Gid matches
        // becomes currentGenericNode.
        if (evt.getPropertyName().equals("objet3DMoved") && canvas3D.getLastSelectObj()!=null) {
            Object3D obj = canvas3D.getLastSelectObj();
            if (obj!=null && memoryModel!=null) {
                String gid = obj.getFather().getName();
                Vector<?> allObject = memoryModel.getSetOfObject();
                GenericNode gnTemp = null;
                // If nothing matches, currentGenericNode keeps the node found by an earlier move.
                // If none was ever found, the NullPointerException below is caught and logged.
                for (int i = 0; i < allObject.size(); i++) {
                    gnTemp = (GenericNode)allObject.get(i);
                    String gidGN = (String)gnTemp.searchAttribute("Gid").getValue();
                    if (gid.equals(gidGN)) {
                        this.currentGenericNode = gnTemp;
                        break;
                    }
                }
                String direction = (String)evt.getNewValue();
                // The step in model coordinates is incDep/unitScene. For example, incDep 0.5 and
                // unitScene 0.01 make each event move the origin by 50.
                double incDep      = canvas3D.getCamera().getIncDeplacement();
                double unitScene   = canvas3D.getCamera().getUnitScene();

                try {

                    // The origin is read from the Origine attribute of the Repere3D child under
                    // Placement. A missing child or attribute ends in the caught
                    // NullPointerException.
                    GenericNode placement = this.currentGenericNode.searchChild("Placement");

                    placement             = placement.searchChild("Repere3D");
                    String value = placement.searchAttributeValue("Origine");
                    Vec3 origine = new Vec3();
                    // Origine is parsed as three comma-separated numbers, for example
                    // "1.0,2.0,3.0". parseDouble ignores the space written after each comma below,
                    // so a value saved here parses again on the next move.
                    StringTokenizer stok = new StringTokenizer(value,",");

                    origine.x = Double.parseDouble((String)stok.nextElement());
                    origine.y = Double.parseDouble((String)stok.nextElement());
                    origine.z = Double.parseDouble((String)stok.nextElement());

                    Vec3 trans = new Vec3(0d,0d,0d);
                    // Directions are the literal strings +X, -X, +Y, -Y, Z and -Z. Any other value
                    // gives a zero offset and writes the origin back unchanged.
                    if (direction.equals("+X"))
                        trans.x = incDep/unitScene;
                    else if (direction.equals("-X"))
                        trans.x = -incDep/unitScene;
                    else if (direction.equals("+Y"))
                        trans.y = incDep/unitScene;
                    else if (direction.equals("-Y"))
                        trans.y = -incDep/unitScene;
                    else if (direction.equals("Z"))
                        trans.z = incDep/unitScene;
                    else if (direction.equals("-Z"))
                        trans.z = -incDep/unitScene;
                    Vec3 newVec = new Vec3(origine.x+trans.x,origine.y+trans.y,origine.z+trans.z);
                    // Continuing the example, "+X" turns origin 1.0,2.0,3.0 into "51.0, 2.0, 3.0",
                    // which is written back into the node's Origine attribute.
                    String vec = newVec.x+", "+newVec.y+", "+newVec.z;
                    placement.searchAttribute("Origine").setValue(vec);
                }
                catch(NullPointerException npe) {logger.debug("Object Moved Error !");}
            }
        }
        // A colour change only needs a coloured redraw; the method returns early when there is no
        // canvas.
        if (evt.getPropertyName().equals("applyColorChanged"))
        {
            if (canvas3D==null)
                return;
            canvas3D.setUpdate(Canvas3D.MODE_WITH_COLOR);
            canvas3D.refreshDisplay();
        }
        if (evt.getPropertyName().equals("applySelectionChanged")) {
            // The new value here is the Object3D itself, not a GID. It is selected on the canvas,
            // matched in the tree by its name, and made the only visible node before a coloured
            // redraw.
            final Object3D obj3D = (Object3D)evt.getNewValue();
            if (obj3D!=null) {
                canvas3D.selectObj(obj3D);
                String gid = null;
                A3DTree tree       = viewer.getTree();
                gid    = obj3D.getName();
                A3DDefaultTreeNode tn = viewer.findNode(gid, (A3DDefaultTreeNode)tree.getRootNode());
                if (tn != null) {
                    TreePath path = new TreePath(tn.getPath());
                    tree.setSelectionPath(path);
                    tree.scrollPathToVisible(path);
                    tree.repaint();
                }
                scene3D.showOnlyTheNode(obj3D);
                if (canvas3D==null)
                    return;
                canvas3D.setUpdate(Canvas3D.MODE_WITH_COLOR);
                canvas3D.refreshDisplay();
            }
            else
            {
                // A null object reapplies palette properties and clears and collapses the tree,
                // like an empty pick in nameObjectPicked.
                scene3D.changeProperties(paletteFrame);
                canvas3D.setUpdate(Canvas3D.MODE_WITH_COLOR);
                A3DTree tree       = viewer.getTree();
                tree.clearSelection();
                tree.collapseAll();
                tree.repaint();
            }
        }
    }

    /**
     * Remove GLCanvas and its listener
     */
    public void removeGLCanvas(){
        // Stops canvas rendering first, then hides, disables and removes the GLCanvas at once. The
        // precondition is a non-null canvas3D, which activateGLJPanel checks before calling.
        canvas3D.stop();
        final GLCanvas glCanvas = (GLCanvas)this.canvas3D.getCanvas();
        glCanvas.setVisible(false);
        glCanvas.setEnabled(false);
        remove(glCanvas);
    }

    /**
     * Remove GLJPanel and its listener
     */
    public void removeGLJPanel(){
        logger.debug("debut removeGLJPanel");
        // The GLJPanel is hidden and disabled now, but its removal is posted to the event thread.
        // It is therefore still a child of this panel when the method returns.
        final GLJPanel gljPanel = this.canvas3D.getGLJPanel();
        gljPanel.setVisible(false);
        gljPanel.setEnabled(false);
        Runnable supprimerGLJPanel = new Runnable() {
            public void run()
            {
                remove(gljPanel);
            }
        };

        SwingUtilities.invokeLater(supprimerGLJPanel);
        logger.debug("fin removeGLJPanel");
    }

    /**
     * @param l
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        // Counterpart of addPropertyChangeListener: it acts on the canvas and has no effect while
        // no canvas exists.
        if (canvas3D!=null)
            canvas3D.removePropertyChangeListener(l);
    }

    /**
     * @param evt
     */
    private void rotationButtonActionPerformed(java.awt.event.ActionEvent evt) {

        // The rotation and selection buttons change the camera mode only when a canvas exists.
        // Before that only the toggle state changes, which is what getModeNavigation reads.
        if (canvas3D==null) return;
        canvas3D.getCamera().setMode(Camera.MODE_ROTATION);
    }

    /**
     *@param evt
     */
    private void selectionButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (canvas3D==null) return;
        canvas3D.getCamera().setMode(Camera.MODE_SELECTION);
    }

    /** Selects the object hierarchy with the given GID.
     *@param gid
     */
    public void selectObjectHierarchyByGID(String gid) {
        // Wraps the GID in a selectObjHierarchieByGID event, with this panel as the source, and
        // runs it through propertyChange synchronously on the calling thread. A null GID is
        // ignored.
        if (gid!=null) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "selectObjHierarchieByGID", null, gid);
            propertyChange(pce);
        }
    }

    /**
    *@param jfc
    */
    private void loadDefaultFilter(JFileChooser jfc) {
        // charger les options s'il en a....
    }

    /**
    *@param jfc
    */
    private void writeDefaultFilter(JFileChooser jfc) {
        // ecrire les options s'il en a....
    }
}
