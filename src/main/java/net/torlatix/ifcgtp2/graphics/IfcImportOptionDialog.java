/*
 * Dialog that hosts a map-file selection panel and exposes the panel's choices: the selected map
 * file, whether to load 3D, and whether to compute surfaces. The constructor's call order matters:
 * initialize installs a BorderLayout content pane, then myInit adds the panel and a close handler.
 * Closing the window cancels the transfer-file facade's generic upload and download threads and
 * tells the panel to quit.
 */
package net.torlatix.ifcgtp2.graphics;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JPanel;

import net.torlatix.factory.Factory;
import net.torlatix.gtp.editors.editormapfile.PanelMapFile;

public class IfcImportOptionDialog extends JDialog
{
    private static final long serialVersionUID = 1L;
    private JPanel jContentPane = null;
    private PanelMapFile mapFilePane;

    public IfcImportOptionDialog(Frame owner)
    {
        super(owner);
        // initialize must run before myInit, since myInit adds to the content pane that initialize
        // installs.
        initialize();
        myInit();

    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize()
    {
        this.setSize(300, 200);
        this.setTitle("Options d'import IFC");
        this.setContentPane(getJContentPane());
    }

    /**
     * Initialisation personnalisée
     * 
     */
    private void myInit()
    {
        // Added with no constraint, so BorderLayout places the panel in the centre.
        getContentPane().add(getMapFilePane());
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                // Runs on a user window-close request, not when the dialog is only hidden with
                // setVisible(false).
                Factory.getFacadeFactory().getTransferFileFacade().getGenericUploadThread().cancel();
                Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().cancel();
                mapFilePane.quitterPanelMapFile();
            }
        });
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane()
    {
        if (jContentPane == null)
        {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
        }
        return jContentPane;
    }

    /**
     * This method initializes mapFilePane
     * 
     * @return net.torlatix.gtp.editors.editormapfile.PanelMapFile
     */
    private PanelMapFile getMapFilePane()
    {
        if (mapFilePane == null)
        {
            // Created lazily once and shared by myInit and the getters; the close listener reads
            // the field directly, which works because myInit calls this getter before registering
            // it.
            mapFilePane = new PanelMapFile();
        }
        return mapFilePane;
    }

    /**
     * Retourne le file choisi
     * 
     * @return le file mappp choisi
     */
    public File getMapFile()
    {
        return getMapFilePane().getSelectedFile();
    }

    /**
     * Demande si charger la 3D
     */
    public boolean getCharger3D()
    {
        return getMapFilePane().getCharger3D();
    }

    /**
     * Demande si calculer la surface
     */
    public boolean getCalculerSurface()
    {
        return getMapFilePane().getImportSurface();
    }

}
