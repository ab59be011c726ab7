/*
 * Builds the dashboard's toolbar as a panel with two parts: a generic toolbar on the left with
 * help, filter and locate actions, and a consumption toolbar filling the rest. Generic actions
 * reach the dashboard's manage methods through one adapter. Consumption toolbar events go to the
 * dashboard's controller. Both parts are created lazily by their getters, and the constructor
 * forces creation through initUI. The filter and locate buttons are therefore set before any
 * enable or update method can run.
 */
package net.torlatix.ef.graphics.dashboardv2;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import net.torlatix.ef.graphics.countingpoint.toolbar.ToolBarConsumption;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.shared.A3DStringUtils;

public class DashBoardToolBar extends JPanel {
    
    
    private static final long serialVersionUID = -7260629626160960602L;
    
    // Swing components
    
    private GenericTableToolbar            tbDashBoard;
    private GenericActionAdapter           genericActionAdapter;
    private AbstractButton                 buttonFilter;
    private AbstractButton                 buttonLocate;
    private ToolBarConsumption             tbConsumption;
    // Data
    private DashBoardConsumption           dashboard;
    
    
    /*
     * Constructor
     */
    public DashBoardToolBar(DashBoardConsumption dashboard) {
        
        // The dashboard must be assigned before initUI, because building the consumption toolbar
        // asks the dashboard for its controller.
        this.dashboard = dashboard;
        initUI();
    }
    
    
    //
    // UI
    //
    
    private void initUI() {
        
        setLayout(new BorderLayout());
        
        add(getToolBarDashBoard(), BorderLayout.WEST);
        add(getToolBarConsumption(), BorderLayout.CENTER);
    }
    
    
    //
    // Getter
    //
    
    /**
     * @return l'objet toolbar du tableau de bord
     */
    private GenericTableToolbar getToolBarDashBoard() {
        
        if(tbDashBoard == null) {
            
            // One list holding the single adapter is shared by all three generic actions, so every
            // action reports to the same adapter.
            List<IGenericAction> lstObservers = new ArrayList<>();
            lstObservers.add(getGenericActionAdapter());
            
            tbDashBoard = new GenericTableToolbar();
            tbDashBoard.setFloatable(false);
            
            // Fenetre d'aide
            String webHelp = "modules/energies_fluides/tableaux_de_bords/suivi_des_consommations.htm";
            if(A3DStringUtils.stringNotNullOrEmpty(webHelp)) {
                tbDashBoard.setAction(GenericActionFactory.createOpenHelpAction(lstObservers, "Ouvre l'aide contextuelle", "Aide"), false);
            }
            
            // Filtre
            buttonFilter = tbDashBoard.setAction(GenericActionFactory.createFilterAction(lstObservers, "Ouvrir le filtre", "Ouvrir le filtre"), false);
            
            // Localisation
            buttonLocate = tbDashBoard.setAction(GenericActionFactory
                    .createLocateAction(lstObservers, "Localiser les compteurs sélectionnés", "Localisation compteur"), false);
            
            
            // Separator
            tbDashBoard.addSeparator();
        }
        
        return tbDashBoard;
    }
    
    /**
     * @return l'objet toolbar des consommations
     */
    public ToolBarConsumption getToolBarConsumption() {
        
        if(tbConsumption == null) {
            tbConsumption = new ToolBarConsumption();
            // These three actions are disabled because the controller's matching handlers do
            // nothing.
            tbConsumption.setActionCreateConsumptionEnable(false);
            tbConsumption.setActionDeleteConsumptionEnable(false);
            tbConsumption.setActionExportConsumptionEnable(false);
            
            // Registering the dashboard's controller is what routes refresh, period and chart-type
            // events to the charts on the grid.
            tbConsumption.addObserver(dashboard.getDashBoardControllerToolBarConsunsumption());
            
            tbConsumption.update();
        }
        
        return tbConsumption;
    }
    
    private GenericActionAdapter getGenericActionAdapter() {
        
        if(genericActionAdapter == null) {
            // Only filter, locate and help are overridden, matching the three actions placed on
            // the generic toolbar.
            genericActionAdapter = new GenericActionAdapter() {
                
                @Override
                public String onFilter() {
                    
                    return dashboard.manageOpenFilter();
                }
                
                @Override
                public void onLocate() {
                    
                    dashboard.manageOnLocate();
                }
                
                @Override
                public void onOpenHelp() {
                    
                    dashboard.manageOpenHelp();
                }
            };
        }
        return genericActionAdapter;
    }
    
    
    //
    // Others
    //
    
    /**
     * Update image and tooltip text of the button filter
     */
    public void updateButtonFilter(ImageIcon icon, String toolTipText) {
        
        // The icon is replaced on every call, while the tooltip changes only for a non-empty text,
        // so null or empty keeps the previous tooltip.
        buttonFilter.getAction().putValue(AbstractAction.LARGE_ICON_KEY, icon);
        if(A3DStringUtils.stringNotNullOrEmpty(toolTipText)) {
            buttonFilter.getAction().putValue(AbstractAction.SHORT_DESCRIPTION, toolTipText);
        }
    }
    
    /**
     * Enable/disable button filter
     */
    public void setButtonFilterEnable(boolean enable) {
        
        // Relies on buttonFilter having been created by getToolBarDashBoard during construction.
        buttonFilter.setEnabled(enable);
    }
    
    /**
     * Enable/disable button locate
     */
    public void setButtonLocateEnable(boolean enable) {
        
        buttonLocate.setEnabled(enable);
    }
}
