/*
 * Builds a Swing panel holding one JTabbedPane with three tabs, in this order: actions per group,
 * contextual element groups, and the linking of contextual elements to actions. The constructor
 * runs initialize once. That method adds the tab pane to this panel, then fills it through private
 * getters. Each getter creates its component on the first call and returns the same instance after
 * that. On desktop logout, the observer callback clears those references, so the getters build new
 * instances on their next call. A main method shows the panel on its own in a frame.
 */
package net.torlatix.client.sadminv2.gestiondesdroits;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import net.torlatix.client.sadminv2.share.ressources.ResourcesN;
import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.desktop.desktopframe.IDesktopFrameObserver;
import net.torlatix.shared.ImgResources;

/**
 * Panneau présentant un tabbedPane avec net.torlatix.client.sadminv2.gestiondesdroits.BDCActionsPanel,
 * net.torlatix.client.sadminv2.gestiondesdroits.BDCEltCtxPanel et
 * net.torlatix.client.sadminv2.gestiondesdroits.BDCContextesPanel<br>
 * 
 * Ces panneaux ne sont instanciés qu'une seule fois, à la demande<br>
 * 
 */
public class BDCGestionPanel
    extends JPanel
    implements IDesktopFrameObserver
{
	private static final long serialVersionUID = 1792218730861131452L;

	/**
	 * Like the two fields below, this is null until its getter is first called; initialize makes
	 * that call, so it is set after construction until logout clears it.
	 */
	private BDCActionsPanel bdcActionsPanel = null;
    private BDCEltCtxPanel bdcEltCtxPanel = null;
    private BDCContextesPanel bdcContextesPanel = null;

    private JTabbedPane cntPane = null;


    /**
     * This is the default constructor
     */
    public BDCGestionPanel() {
        super();
        // initialize is called only here, so each instance adds its tabs once. It needs each 48x48
        // tooltip image on the classpath, because getResource returns null for a missing resource
        // and calling toString on that throws out of the constructor.
        initialize();
    }


    /**
     * This method initializes this
     */
    private void initialize() {

    	this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

    	// This call creates the tab pane, and the later getCntPane calls return the same instance,
    	// so all three tabs go into the pane that was just added to this panel.
    	this.add(getCntPane());

    	// On ajoute le panneau qui visualise les droits (actions) pour chaque groupe dans l'onglet en index 0
    	getCntPane().addTab(
    			ResourcesN.getString("net.torlatix.client.sadminv2.gestiondesdroits.titleActions"),
    			ImgResources.getImageIcon(ImgResources.I_GROUPE_ACTION_32x32),
    			getBdcActionsPanel(),
    			HtmlToolTipGenerator.getHtmlToolTip(
    					ResourcesN.getString("net.torlatix.client.sadminv2.gestiondesdroits.PanelParGroupeActions"),
    					"Edition des actions / groupes d'actions",
    					getClass().getResource(ImgResources.I_GROUPE_ACTION_48x48).toString()
    					)
    			);

    	// On ajoute le panneau affichant les groupes d'éléments contextuels, ainsi que la liste des éléments d'un groupe
    	getCntPane().addTab(
    			ResourcesN.getString("net.torlatix.client.sadminv2.gestiondesdroits.titleEltContextuels"),
    			ImgResources.getImageIcon(ImgResources.I_CONTEXTUAL_ELEMENT_GROUP_32x32),
    			getBdcEltCtxPanel(),
    			HtmlToolTipGenerator.getHtmlToolTip(
    					ResourcesN.getString("net.torlatix.client.sadminv2.gestiondesdroits.PanelParEltContextuels"),
    					"Edition des éléments contextuels",
    					getClass().getResource(ImgResources.I_CONTEXTUAL_ELEMENT_GROUP_48x48).toString()
    					)
    			);

    	// On ajoute le panneau permettant d'associer des élément contextuels à une action
    	getCntPane().addTab(
    			ResourcesN.getString("net.torlatix.client.sadminv2.gestiondesdroits.titleContextes"),
    			ImgResources.getImageIcon(ImgResources.I_ACTION_CONTEXT_32x32),
    			getBdcContextesPanel(),
    			HtmlToolTipGenerator.getHtmlToolTip(
    					ResourcesN.getString("net.torlatix.client.sadminv2.gestiondesdroits.PanelParContextes"),
    					"Regroupement actions et éléments contextuels",
    					getClass().getResource(ImgResources.I_ACTION_CONTEXT_48x48).toString()
    					)
    			);

    }


    /**
     * Returns a fixed English label rather than a ResourcesN lookup like the tab titles.
     */
    public String getTitre() {
        return "Rights Management";
    }


    /**
     * A null field means the pane is not built yet, so the first call creates it and later calls
     * return that instance; the three getters below follow the same rule.
     */
    private JTabbedPane getCntPane() {
        if ( cntPane == null) {
            cntPane = new JTabbedPane();
        }
        return cntPane;
    }


    private BDCActionsPanel getBdcActionsPanel() {
        if ( bdcActionsPanel == null) {
            bdcActionsPanel = new BDCActionsPanel();
        }
        return bdcActionsPanel;
    }


    private BDCEltCtxPanel getBdcEltCtxPanel() {
        if ( bdcEltCtxPanel == null) {
            bdcEltCtxPanel = new BDCEltCtxPanel();
        }
        return bdcEltCtxPanel;
    }


    private BDCContextesPanel getBdcContextesPanel() {
        if ( bdcContextesPanel == null) {
            bdcContextesPanel = new BDCContextesPanel();
        }
        return bdcContextesPanel;
    }


    /**
     * Implémentation net.torlatix.desktop.desktopframe.IDesktopFrameObserver
     */
    @Override
    public void onDesktopFrameLogout() {

        // On remet les panneaux à null ; les getters les recréeront à la demande

        bdcActionsPanel = null;
        bdcEltCtxPanel = null;
        bdcContextesPanel = null;

        // Only the references are cleared; the components already added stay inside this panel.
        cntPane = null;

    }


    public static void main(String[] args) {

        javax.swing.JFrame f = new javax.swing.JFrame();
        try {
            // The cross-platform look and feel is set first so that it stays in effect if the
            // Windows one fails. For example, where that class is absent, setLookAndFeel throws,
            // the empty catch ignores it, and the frame keeps the cross-platform look.
            UIManager
                .setLookAndFeel(UIManager
                    .getCrossPlatformLookAndFeelClassName());
            UIManager
                .setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (Exception e) {
        }

        f.getContentPane().add(new BDCGestionPanel());
        // Closing the window disposes only this frame and does not exit the JVM.
        f.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        // pack sizes the frame to the preferred size of the panel and its tabs before it is shown.
        f.pack();
        f.setVisible(true);
    }


} //  @jve:decl-index=0:visual-constraint="9,9"
