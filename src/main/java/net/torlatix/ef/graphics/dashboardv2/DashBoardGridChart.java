package net.torlatix.ef.graphics.dashboardv2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.table.models.CommonComponentPagination;

/**
 * Panel that lays out one chart per counting point in a grid, or a single chart in full screen,
 * and keeps elements cached by object id across data changes.
 */
public class DashBoardGridChart extends JPanel implements CommonComponentPagination {
    
    // Serial version ID
    private static final long serialVersionUID = -3624088110106474278L;
    
    // Size number grid
    private static int DEFAULT_COLUMN_COUNT = 3;
    /**
     * The grid is 3 x 3, so getMaxPageSize and getCurrentRecordSize both return 9.
     */
    private static int DEFAULT_ROW_COUNT    = 3;
    
    
    // Swing components
    
    private GridBagConstraints                     gridConstraints;
    private JPopupMenu                             popupMenu;
    // Model
    private DashBoardGridChartModel                model;
    // Sub grid info
    private int                                    columnCount;
    private int                                    rowCount;
    // Is panel displayed in full screen mode ?
    private boolean                                isInFullScreen;
    // Parent panel
    private DashBoardConsumption                   dashboard;
    // Elements
    private DashBoardGridChartElement              selectedPanelGridElement;
    /**
     * Cache keyed by counter object id, so a counter that returns after a data change keeps its
     * chart and loaded data; entries are never removed here.
     */
    private Map<String, DashBoardGridChartElement> mapDashBoardGridElement;
    /**
     * Holds only the elements on screen: every element in grid mode, or the single element in full
     * screen.
     */
    private List<DashBoardGridChartElement>        listCurrentGridElement;
    
    
    /**
     * Constructeur de la classe
     */
    public DashBoardGridChart(DashBoardConsumption panelConsumptionDashboard) {
        super(new GridBagLayout());
        
        this.dashboard = panelConsumptionDashboard;
        columnCount = DEFAULT_COLUMN_COUNT;
        rowCount = DEFAULT_ROW_COUNT;
        isInFullScreen = false;
        
        mapDashBoardGridElement = new HashMap<>();
        listCurrentGridElement = new ArrayList<>();
        selectedPanelGridElement = null;
    }
    
    //
    // Getter
    //
    
    /**
     * GridBagConstraints
     * 
     * @return GridBagConstraints
     */
    private GridBagConstraints getGridBagConstraints() {
        
        if(gridConstraints == null) {
            // One constraints instance is reused; add() copies its values into the layout, so
            // changing gridx and gridy between adds is fine.
            gridConstraints = A3DUtils.createGridBagConstraint(0, 0, 1, 1, 1, 1, 1, 1d, 1d);
        }
        return gridConstraints;
    }
    
    /**
     * Menu contextuel pour les éléments du tableau de bord
     * 
     * @return {@link JPopupMenu}
     */
    private JPopupMenu getPopupMenu() {
        
        // The menu is built once and shared by all elements; actions find their target through
        // getInvoker(), which show() sets.
        if(popupMenu == null) {
            popupMenu = new JPopupMenu();
            popupMenu.add(createActionLocate());
            popupMenu.add(createActionFullScreen());
            popupMenu.add(createActionRefresh());
        }
        
        return popupMenu;
    }
    
    /**
     * Création de l'action localiser un compteur
     * 
     * @return {@link AbstractAction}
     */
    private AbstractAction createActionLocate() {
        
        final String actionName = "Localiser le compteur";
        String actionLabel = "Localisation compteur";
        AbstractAction action = new AbstractAction(actionName, ImgResources.getImageIcon(ImgResources.F_LOCATE)) {
            private static final long serialVersionUID = 1L;
            
            @Override
            public void actionPerformed(ActionEvent e) {
                dashboard.manageOnLocate();
            }
        };
        action.putValue(AbstractAction.SHORT_DESCRIPTION,
                HtmlToolTipGenerator.getHtmlToolTip(actionLabel + GenericActionFactory.SHORTCUT_CTRL_L, actionName,
                        GenericActionFactory.class.getResource(ImgResources.F_LOCATE).toString()));
        // The control L accelerator only takes effect while the popup menu is open.
        action.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke("control L"));
        return action;
    }
    
    /**
     * Création de l'action afficher le graphique en plein écran
     * 
     * @return {@link AbstractAction}
     */
    private AbstractAction createActionFullScreen() {
        
        final String actionName = "Afficher le graphique en plein écran";
        String actionLabel = "Plein écran";
        AbstractAction action = new AbstractAction(actionName, ImgResources.getImageIcon(ImgResources.F_VIEW_FULL_SCREEN)) {
            private static final long serialVersionUID = 1L;
            
            @Override
            public void actionPerformed(ActionEvent e) {
                // The invoker is the element the menu was last shown on, so this works only after
                // displayPopupMenu has run.
                manageFullScreen((DashBoardGridChartElement) getPopupMenu().getInvoker());
            }
        };
        action.putValue(AbstractAction.SHORT_DESCRIPTION,
                HtmlToolTipGenerator.getHtmlToolTip(actionLabel, actionName,
                        GenericActionFactory.class.getResource(ImgResources.F_VIEW_FULL_SCREEN).toString()));
        return action;
    }
    
    /**
     * Création de l'action rafraichir les consommations
     * 
     * @return {@link AbstractAction}
     */
    private AbstractAction createActionRefresh() {
        
        final String actionName = "Rafraîchissement";
        String actionLabel = "Rafraîchir les consommations";
        AbstractAction action = new AbstractAction(actionName, ImgResources.getImageIcon(ImgResources.F_FIND_RESET)) {
            private static final long serialVersionUID = -6468226260346725061L;
            
            @Override
            public void actionPerformed(ActionEvent e) {
                ((DashBoardGridChartElement) getPopupMenu().getInvoker()).updateChartRefresh();
            }
        };
        action.putValue(AbstractAction.SHORT_DESCRIPTION,
                HtmlToolTipGenerator.getHtmlToolTip(actionLabel, actionName,
                        GenericActionFactory.class.getResource(ImgResources.F_FIND_RESET).toString()));
        return action;
    }
    
    public DashBoardGridChartModel getModel() {
        
        if(model == null) {
            model = new DashBoardGridChartModel(this);
        }
        
        return model;
    }
    
    /**
     * @return l'élément de la grille actuellement sélectionné
     */
    public DashBoardGridChartElement getSelectedGridElement() {
        
        return selectedPanelGridElement;
    }
    
    /**
     * @return la liste des éléments de la grille actuellement affichés, si le mode plein écran est activé la liste ne contient que l'élément passé en paramètre
     */
    public List<DashBoardGridChartElement> getListCurrentGridElement() {
        
        return listCurrentGridElement;
    }
    
    public DashBoardConsumption getDashBoardConsumption() {
        
        return dashboard;
    }
    
    
    //
    // Gestion des evenements
    //
    
    /**
     * Gère les changements de données pour le tableau de bord
     */
    public void manageDataChanged() {
        
        displayGridElements();
    }
    
    /**
     * Gère le clic sur un élément du tableau de bord
     * 
     * @param e L'évenement de souris
     * @param panelGridElement L'objet sur lequel l'évènement a été déclenché
     */
    public void manageMouseReleasedOnGridElement(MouseEvent e, DashBoardGridChartElement panelGridElement) {
        
        // A double click also sends a release with a click count of 1 first, so the element is
        // selected before full screen is toggled.
        if(e.getClickCount() == 1) {
            
            //
            // Gestion du déclenchement d'un clic simple sur la vue
            // ========================================================
            
            unSelectSelectedGridChartElement();
            panelGridElement.select();
            selectedPanelGridElement = panelGridElement;
            
            // Update dashboard
            dashboard.refreshToolbar();
            // If the location dialog is open, it follows the new selection.
            if(dashboard.getDialogLocalisation().isVisible()) {
                dashboard.manageOnLocate();
            }
        }
        if(e.getClickCount() == 2) {
            
            //
            // Gestion du déclenchement d'un double clic sur la vue
            // =========================================================
            
            // Changer le mode d'affichage du diagramme (agrandi / tableau de bord)
            manageFullScreen(panelGridElement);
            
        }
        
        
        // Checked separately from the click count, so a right click also selects the element.
        if(SwingUtilities.isRightMouseButton(e)) {
            displayPopupMenu(e, panelGridElement);
        }
    }
    
    
    //
    // Methodes privees
    //
    
    /**
     * Change l'affichage du graphique (plein écran / tableau de bord)
     */
    private void manageFullScreen(DashBoardGridChartElement gridElt) {
        
        // Toggles full screen; leaving it rebuilds the whole grid from the model.
        if(!isInFullScreen) {
            displayFullScreen(gridElt);
        } else {
            displayGridElements();
        }
    }
    
    @Override
    public int getMaxPageSize() {
        
        return columnCount * rowCount;
    }
    
    @Override
    public int getCurrentRecordSize() {
        
        // Reports the full grid size even when fewer charts are shown.
        return columnCount * rowCount;
    }
    
    @Override
    public int[] getSelectedIndices() {
        
        return null;
    }
    
    @Override
    public boolean isManagedComponentResized() {
        
        return false;
    }
    
    /**
     * Calcul la position X d'un panel gridElement dans la grille en fonction de l'indice de l'objet
     * 
     * @param indice L'indice de l'objet à afficher
     */
    private int getGridX(int indice) {
        
        // Takes a 1-based index. With 3 columns: index 1 gives x 0, index 3 gives x 2, index 4
        // gives x 0.
        return indice % columnCount > 0 ? indice % columnCount - 1 : columnCount - 1;
    }
    
    /**
     * Calcul la position Y d'un panel gridElement dans la grille en fonction de l'indice de l'objet
     * 
     * @param indice L'indice de l'objet à afficher
     */
    private int getGridY(int indice) {
        
        // 1-based index. With 3 columns: index 3 gives y 0 and index 4 gives y 1, because an exact
        // multiple still belongs to the previous row.
        return indice % columnCount > 0 ? indice / columnCount : indice / columnCount - 1;
    }
    
    /**
     * Rafraichissement de la grille d'objets
     */
    private void displayGridElements() {
        
        // Clears the full screen flag so the next toggle goes back into full screen.
        isInFullScreen = false;
        removeAll();
        listCurrentGridElement.clear();
        
        // With null data the grid stays empty.
        if(getModel().getData() != null) {
            
            // Init grid elements
            for(int i = 0; i < getModel().getData().size(); i++) {
                
                EFCountingPoint counter = getModel().getData().get(i);
                
                DashBoardGridChartElement dashBoardGridElt = mapDashBoardGridElement.get(counter.getObjectId());
                if(dashBoardGridElt == null) {
                    dashBoardGridElt = new DashBoardGridChartElement(this, counter);
                    // Consumption is loaded only when an element is created; cached elements keep
                    // their data until refreshed.
                    dashBoardGridElt.getManagerChartConsumption().loadConsumption();
                    mapDashBoardGridElement.put(counter.getObjectId(), dashBoardGridElt);
                }
                listCurrentGridElement.add(dashBoardGridElt);
                
                // Add to panel
                GridBagConstraints c = getGridBagConstraints();
                // The index is shifted by one because getGridX and getGridY expect a 1-based
                // index.
                c.gridx = getGridX(i + 1);
                c.gridy = getGridY(i + 1);
                
                add(dashBoardGridElt, c);
            }
        }
        
        // New elements start from their own defaults, so the shared toolbar settings are pushed to
        // them here.
        dashboard.getDashBoardControllerToolBarConsunsumption().applySettings(listCurrentGridElement);
        
        revalidate();
        repaint();
    }
    
    /**
     * Affiche le graphique en plein écran dans le panel
     */
    private void displayFullScreen(DashBoardGridChartElement gridElt) {
        
        // A null element leaves the current view unchanged.
        if(gridElt == null) {
            return;
        }
        
        isInFullScreen = true;
        removeAll();
        listCurrentGridElement.clear();
        listCurrentGridElement.add(gridElt);
        
        // The single element gets the shared constraints at their last position, with weights that
        // make it fill the panel.
        add(gridElt, getGridBagConstraints());
        
        revalidate();
        repaint();
    }
    
    /**
     * Affiche le menu contextuel d'un panel
     */
    private void displayPopupMenu(MouseEvent e, DashBoardGridChartElement panelGridElement) {
        
        if(panelGridElement == null) {
            return;
        }
        
        getPopupMenu().show(panelGridElement, e.getPoint().x, e.getPoint().y);
    }
    
    
    /**
     * Désélectionne l'élément de la grille actuellement sélectionné
     */
    public void unSelectSelectedGridChartElement() {
        
        if(selectedPanelGridElement != null) {
            selectedPanelGridElement.unselect(false);
            selectedPanelGridElement = null;
        }
    }
}
