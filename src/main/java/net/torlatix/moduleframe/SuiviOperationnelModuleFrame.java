/*
 * Hosts the "Suivi opérationnel" module as an internal frame. It sets an icon and loads its menu
 * model. A menu selection reaches valueChanged, which passes the link to loadFunction. Unlike the
 * other module frames, loadFunction builds a new panel on every selection, keeps no cache and does
 * no knowledge context backup or restore. This frame registers no internal frame listener.
 */
package net.torlatix.moduleframe;

import java.lang.reflect.Method;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.client.menuxp.MenuXPSelectionEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

/**
 * Fenêtre du module Suivi opérationnel.
 * 
 */
public class SuiviOperationnelModuleFrame extends A3DInternalFrame {
    private static final long serialVersionUID = -1329732026528153338L;
    private static final Logger logger = Logger.getLogger(SuiviOperationnelModuleFrame.class);


    public SuiviOperationnelModuleFrame() {
        // The title is localized; the frame is resizable, closable and maximizable but not
        // iconifiable.
        super(Resources.getString("Suivi_Operationnel"), true, true, true, false);
        initComponents();
    }

    protected GMAODataManager getGMAODataManager() {
    	return GMAODataManager.getDataManager();
    }
    
    public SuiviOperationnelModuleFrame(String title, boolean resizable, boolean closeable, boolean maximizable, boolean iconable) {
        super(title, resizable, closeable, maximizable, iconable);
        initComponents();
    }

    /**
     * instanciation du menu tree.
     */
    private void initComponents() {

                // The icon is set outside the try, so a failure here propagates out of the
                // constructor.
                setFrameIcon( new ImageIcon(getClass().getResource( ImgResources.Active3d) ));
                try
                {
                    menuXPModel.loadModel( A3DConstants.SuiviOp );

                }
                catch (Exception ex)
                {
                    logger.error(ex);
                    ex.printStackTrace();
                }
        }

    /**
     * Charge le panneau correspondant au lien choisi dans le menu, ou
     * affiche la boîte "A propos" si le lien est vide.
     *
     * @param lin String
     */
    public void loadFunction(String lin) {

        // The outer catch also covers a null lin: the NullPointerException from equals is printed
        // rather than logged.
        try {
            if (lin.equals(""))
            {

                JOptionPane.showMessageDialog(null, "Active3D Build : " +A3DEnvVariables.VERSION +  "\n"
                        + "(c) 2003, Northwind Studio\n"

                        + "12, rue des Exemples\n"
                        + "BP 00000 00000 EXEMPLEVILLE Cedex\n"
                        + "France\n"
                        + "URL : www.sample-vendor.example ", "About Active3D-Build", JOptionPane.INFORMATION_MESSAGE, ImgResources.getImageIcon(ImgResources.I_A3D));
            }

            else {
                try {						
					// The current panel is removed before the new one is built, so a failure in
					// the next lines leaves the frame without its previous panel.
					removePanel();
					// A fresh instance is created for every selection, so panel state does not
					// survive reselecting the same link.
					JPanel panel = (JPanel) Class.forName(lin).newInstance();

					Class<? extends JPanel> panelClass = panel.getClass();
					setMaximum(true);
					
					setPanel(panel);
					
					// getTitre must exist, or the exception is logged. By then setPanel has
					// already shown the new panel, but the title is not updated.
					Method method = panelClass.getMethod("getTitre");
					method.invoke(panel); 
					// The title is always the bare localized module name; the getTitre result
					// above is not used.
					setTitle(Resources.getString("Suivi_Operationnel"));
				} catch (Exception e) {
					logger.error(e);
				}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Affiche le menu lorsque la fenêtre devient visible.
     *
     * @param visible boolean
     */
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {


            DeskTopFrame.afficheMenu();
        }

    }

    /**
     *
     * @param menuXPSelectionEvent MenuXPSelectionEvent
     */
    public void valueChanged(MenuXPSelectionEvent menuXPSelectionEvent) {

        super.valueChanged(menuXPSelectionEvent);
        // Passes the selected link to loadFunction once the base class has handled the event.
        loadFunction(menuXPSelectionEvent.getLink());
    }
}
