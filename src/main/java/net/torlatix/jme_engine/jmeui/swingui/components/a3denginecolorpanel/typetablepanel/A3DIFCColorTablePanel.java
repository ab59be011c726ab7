package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.typetablepanel;

import com.jme.renderer.ColorRGBA;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.jme_engine.jmeparsers.ifc.IFCSceneGraphConstructorV1;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.A3DEngineButtonsPanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.object.A3DActionButton;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.A3DEngineColorContainer;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.model.A3DEngineColorTableModel;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;
import net.torlatix.viewer3d.engine.appearance.AppearanceManager;

import org.w3c.dom.NodeList;

/**
 * Composant gérant l'ensemble des panels liées aux couleurs
 * pour le format IFC. 
 */
public class A3DIFCColorTablePanel extends A3DAbstractColorTablePanel {

    private static final long serialVersionUID = 6508722306730422457L;

    /** ---------------------------------------------------------------------
     * CONSTRUCTEURS
     * -------------------------------------------------------------------- */
    public A3DIFCColorTablePanel(ISceneJmeGraphCreator sceneGraph) {
        //Déclaration des différentes listes
        List<A3DEngineColorContainer> containers = new ArrayList<A3DEngineColorContainer>();

        //Methode d'analyse 
        initData(sceneGraph, containers);

        //Enregistrement dans le modèle
        A3DEngineColorTableModel dataModel = new A3DEngineColorTableModel(getTypePanel());
        // The containers have already been sorted and filtered by initData before they reach the
        // model.
        dataModel.addAll(containers);
        changeColorDataModel(dataModel);
    }

    public A3DIFCColorTablePanel(ISceneJmeGraphCreator sceneGraph, boolean columnEditable) {
        super(columnEditable);
        //Déclaration des différentes listes
        List<A3DEngineColorContainer> containers = new ArrayList<A3DEngineColorContainer>();

        //Methode d'analyse 
        initData(sceneGraph, containers);

        //Enregistrement dans le modèle
        A3DEngineColorTableModel dataModel = new A3DEngineColorTableModel(getTypePanel());
        dataModel.addAll(containers);
        changeColorDataModel(dataModel);
    }

    public A3DIFCColorTablePanel(NodeList lstTypeNode) {
        // A panel built from XML setup nodes always has editable columns, so it gets the reinit
        // toolbar and no palette checkbox.
        super(true);
        //Construction du modèle à partir des noeuds XML
        A3DEngineColorTableModel dataModel = new A3DEngineColorTableModel(getTypePanel(), lstTypeNode);
        changeColorDataModel(dataModel);
    }

    /**
     * This constructor and the single-argument scene one don't call super(boolean), so the
     * editable flag is whatever the no-argument parent constructor sets.
     */
    public A3DIFCColorTablePanel(A3DEngineColorTableModel model) {
        changeColorDataModel(model);
    }

    /** ---------------------------------------------------------------------
     * INITIALISATION
     * -------------------------------------------------------------------- */
    /**
     * Init de classe A3DEngineColorContainer forcémenet liée à la scène (key = Entity Name) 
     * version IFC
     * @param sceneGraph Scene construite.
     * @param containers Listes de type à completer
     */
    private void initData(ISceneJmeGraphCreator sceneGraph, List<A3DEngineColorContainer> containers) {
        //Déclaration des différentes listes
        Map<String, A3DEngineColorContainer> containerMap = new HashMap<String, A3DEngineColorContainer>();
        for (A3DEngineColorContainer ctn : containers) {
            containerMap.put(ctn.getEntityName(), ctn);
        }

        //Définition des types trouvés dans la scène
        Collection<String> foundTypes = new HashSet<String>();
        // Types come from the values of the known-uuid map, and the HashSet removes duplicates, so
        // each entity type yields at most one row.
        foundTypes.addAll(sceneGraph.getKnownEngineUuids().values());

        //Extraction des couleurs directement rattachées à la scène (à partir de la palette)
        Map<String, ColorRGBA> customTypes = new HashMap<String, ColorRGBA>();
        A3DSceneRenderedColors colorsManager = sceneGraph.getActiveColorsManager();
        // Only palette colours whose key is a type found in the scene are kept; palette entries
        // for other types are dropped.
        Map<String, ColorRGBA> colorPalettes = colorsManager.getColorPalettes();
        for (Map.Entry<String, ColorRGBA> colorEntry : colorPalettes.entrySet()) {
            if (foundTypes.contains(colorEntry.getKey())) {
                customTypes.put(colorEntry.getKey(), colorEntry.getValue());
            }
        }

        //Instanciation des variables
        A3DEngineColorContainer containerToAdd = null;
        String description = null;
        ColorRGBA colorToUse = null;
        AppearanceManager.Appearance appearance = null;

        //Parcours des différents entités détectées
        for (String cType : foundTypes) {

            // A null type value in the uuid map is skipped rather than passed to the resource
            // lookup.
            if (cType != null) {

                //Récupération de la description          
                description = Resources.getString(cType);

                //colorToUse par défaut
                appearance = IFCSceneGraphConstructorV1.appearanceManager.getApperance(description);
                if (appearance != null) {
                    colorToUse = new ColorRGBA(appearance.material.getRChannel(), appearance.material.getGChannel(), appearance.material.getBChannel(), appearance.material.getTransparency());

                    //Récupération de la couleur personnalisée. Si elles n'est pas nulle, alors elle prend le pas sur celle par défaut
                    if (customTypes.get(cType) != null && customTypes.get(cType) != colorToUse) {
                        colorToUse = customTypes.get(cType);
                    }
                    //Création du container
                    containerToAdd = new A3DEngineColorContainer(getTypePanel(), cType, description, new Color(colorToUse.r, colorToUse.g, colorToUse.b, colorToUse.a), false);
                    if (!containerMap.containsKey(cType)) {
                        containers.add(containerToAdd);
                    }
                }
            }
        }
        // Sorting uses the natural order of A3DEngineColorContainer, so the rows appear in that
        // order whatever order the HashSet returned.
        Collections.sort(containers);
    }

    /**
     * Initialisation COMPLETE
     * @param sceneGraph mesh principal à parcourir.
     * @return une liste remplie de container prêt à l'emploi.
     */
    @Override
    public A3DEngineColorTableModel getInitDataModel(ISceneJmeGraphCreator sceneGraph) {
        A3DEngineColorTableModel model = new A3DEngineColorTableModel(getTypePanel());
        //Déclaration des différentes listes
        List<A3DEngineColorContainer> containers = new ArrayList<A3DEngineColorContainer>();

        //Définition des types trouvés dans la scène
        Collection<String> foundTypes = new HashSet<String>();
        foundTypes.addAll(sceneGraph.getKnownEngineUuids().values());

        //Instanciation des variables
        A3DEngineColorContainer containerToAdd = null;
        String description = null;
        ColorRGBA colorToUse = null;
        AppearanceManager.Appearance appearance = null;

        //Parcours des différents entités détectées
        for (String cType : foundTypes) {
            if (cType != null) {

                //Récupération de la description          
                description = Resources.getString(cType);

                //colorToUse par défaut
                appearance = IFCSceneGraphConstructorV1.appearanceManager.getApperance(description);
                if (appearance != null) {
                    colorToUse = new ColorRGBA(appearance.material.getRChannel(), appearance.material.getGChannel(), appearance.material.getBChannel(), appearance.material.getTransparency());
                    //Création du container
                    containerToAdd = new A3DEngineColorContainer(getTypePanel(), cType, description, new Color(colorToUse.r, colorToUse.g, colorToUse.b, colorToUse.a), true);
                    containers.add(containerToAdd);
                }
            }
        }

        //Si la liste est renseignée, on l'engiste dans le modèle
        Collections.sort(containers);
        // The model is only filled when at least one type had an appearance; otherwise it comes
        // back empty but never null.
        if (A3DUtils.collectionNotNullOrEmpty(containers)) {
            model.addAll(containers);
        }

        return model;
    }

    /** ---------------------------------------------------------------------
     * BOUTONS
     * -------------------------------------------------------------------- */
    @Override
    public String getTypePanel() {
        // This key must match the "ifc" string the factory dispatches on, and it is also passed to
        // every model and container built here.
        return "ifc";
    }

    @Override
    protected void initToolBar() {

        //Définition du panel pour les boutons
        A3DEngineButtonsPanel panel = getButtonsPanel();

        //Définition des boutons
        if (areColumnsEditable()) {
            //Réinitialisation des couleurs
            reinitPaletteButton = new A3DActionButton(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.typetablepanel.ifc.buttonreinit"),
                    ImgResources.F_FIND_RESET, ImgResources.F_FIND_RESET,
                    Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.typetablepanel.ifc.tooltipreinit"), "onReinitPalette", null, null);
            //Ajout des boutons
            
            panel.addNewActionButton(reinitPaletteButton);

        } else {
            //Récupération des couleurs liées au set up
            setupColorsButton = new A3DActionButton(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.typetablepanel.buttonsetupcolors"),
                    ImgResources.F_EXEC_22, ImgResources.F_EXEC_22,
                    Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.typetablepanel.tooltipsetupcolors"), "onGetSetupColors", null, null);

            //Récupération des couleurs initiales à la création de la scène
            initColorsButton = new A3DActionButton(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.typetablepanel.buttoninitcolors"),
                    ImgResources.F_REFRESH, ImgResources.F_REFRESH,
                    Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.typetablepanel.tooltipinitcolors"), "onGetInitColors", null, null);

            //Ajout des boutons
            panel.addNewActionButton(setupColorsButton);
            panel.addNewActionButton(initColorsButton);
        }

    }

    /** ---------------------------------------------------------------------
     * MASQUE : GESTION DES PANELS
     * -------------------------------------------------------------------- */
    /**
     * Panel nord
     * @return le panel construit.
     */
    @Override
    protected JPanel getNorthPanel() {
        // The panel is built once and then cached, so a later change to areColumnsEditable does
        // not change the layout.
        if (northPanel == null) {
            northPanel = new JPanel(new GridBagLayout());
            northPanel.add(getButtonsPanel(), A3DUtils.createGridBagConstraint(0, 0, 5, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.0));            
            
            //Liste accrorcis                
            if (!areColumnsEditable()) {
                // The checkbox takes cell (1,0) next to the buttons; when it is absent, the
                // buttons span the row by themselves.
                northPanel.add(getPaletteCheckBox(), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.0));
            }
            
            // The filter field sits on row 1 and spans two columns, so it stays full width whether
            // or not the checkbox is shown.
            northPanel.add(getQuickTableFilterField(),
                    A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.0, 2, 2));
        }

        return northPanel;
    }

    /**
     * Headers des colonnes (personnalisées IFC)
     */
    @Override
    protected void manageColumns() {
        // Removing view column 0 shifts the rest left, so indexes 0 and 1 below refer to the
        // columns that were originally 1 and 2. This removal must stay before the header
        // assignments.
        getColorTable().removeColumn(getColorTable().getColumnModel().getColumn(0));
        getColorTable().getColumnModel().getColumn(0).setHeaderValue(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.model.name.ifc"));
        getColorTable().getColumnModel().getColumn(1).setHeaderValue(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.model.description.ifc"));
    }
}
