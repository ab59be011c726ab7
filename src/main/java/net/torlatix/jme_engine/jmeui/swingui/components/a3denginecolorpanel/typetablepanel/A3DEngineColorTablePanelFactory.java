/*
 * Builds color table panels for one of three file formats, "ifc", "dwg" or "dgn", through a single
 * shared factory instance obtained from getColorPanelFactory. Each public createColorPanelFrom...
 * method matches the type string without regard to case and delegates to a per-format builder,
 * which just calls the matching panel constructor. The four entry points differ only in the source
 * of the data: the 3D scene graph, XML setup nodes, the scene graph plus an editable-columns flag,
 * or an existing table model. An unrecognised type string yields null, and a null type string
 * throws NullPointerException from equalsIgnoreCase.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.typetablepanel;

import net.torlatix.enginecore.core.EngineCore;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.model.A3DEngineColorTableModel;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * Factory permettant de construire basiquement les différents panels
 * de couleur, selon le type de fichier (ifc, dwg, dgn).
 * 
 * - Type de création
 * Il est possible de créer un panel à partir des valeurs fournies dans l'XML (createColorPanelFromSetUp),
 * en se basant sur le moteur 3D (createColorPanelFromScene, createColorPanelFromClient)
 * ou en se basant directement sur un model (createColorPanelFromModel)
 */
public class A3DEngineColorTablePanelFactory {

    /**
     * The logger is fetched under EngineCore's class name, so this class's messages are filed
     * under that category rather than under the factory's own name.
     */
    private static final transient Logger logger = Logger.getLogger(EngineCore.class.getName());
    /*
     * Pattern Singleton
     */
    static private A3DEngineColorTablePanelFactory colorPanelFactory = null;

    /**
     * Private so that instances can only be obtained through getColorPanelFactory.
     */
    private A3DEngineColorTablePanelFactory() {
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Cloning is refused and logged so that the single shared instance cannot be duplicated.
        logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
        throw new CloneNotSupportedException();
    }

    static public A3DEngineColorTablePanelFactory getColorPanelFactory() {
        // The instance is created on the first call and the same object is returned on every later
        // call.
        if (colorPanelFactory == null) {
            colorPanelFactory = new A3DEngineColorTablePanelFactory();
        }
        return colorPanelFactory;
    }

    /** ---------------------------------------------------------------------------------
     * MASQUE : Construction des LISTES à partir de la SCENE
     * ------------------------------------------------------------------------------- */
    private A3DAbstractColorTablePanel createDGNColorPanelFromScene(ISceneJmeGraphCreator sceneGraph) {
        return new A3DDGNColorTablePanel(sceneGraph);
    }

    private A3DAbstractColorTablePanel createDWGColorPanelFromScene(ISceneJmeGraphCreator sceneGraph) {
        return new A3DDWGColorTablePanel(sceneGraph);
    }

    private A3DAbstractColorTablePanel createIFCColorPanelFromScene(ISceneJmeGraphCreator sceneGraph) {
        return new A3DIFCColorTablePanel(sceneGraph);
    }

    /**
     * For example, "IFC" and "ifc" both reach the IFC branch, while a type such as "dxf" falls
     * through every test.
     */
    public A3DAbstractColorTablePanel createColorPanelFromScene(String type, ISceneJmeGraphCreator sceneGraph) {
        if (type.equalsIgnoreCase("ifc")) {
            return createIFCColorPanelFromScene(sceneGraph);

        } else if (type.equalsIgnoreCase("dwg")) {
            return createDWGColorPanelFromScene(sceneGraph);

        } else if (type.equalsIgnoreCase("dgn")) {
            return createDGNColorPanelFromScene(sceneGraph);
        }

        // Reached for any type string other than the three formats, so callers must handle a null
        // panel.
        return null;
    }

    /** ---------------------------------------------------------------------------------
     * MASQUE : Construction des LISTES à partir du DOCUMENT XML (uniquement les NODES)
     * ------------------------------------------------------------------------------- */
    protected A3DAbstractColorTablePanel createIFCColorPanelFromSetUp(NodeList lstTypeNode) {
        return new A3DIFCColorTablePanel(lstTypeNode);
    }

    protected A3DAbstractColorTablePanel createDWGColorPanelFromSetUp(NodeList lstTypeNode) {
        return new A3DDWGColorTablePanel(lstTypeNode);
    }

    protected A3DAbstractColorTablePanel createDGNColorPanelFromSetUp(NodeList lstTypeNode) {
        return new A3DDGNColorTablePanel(lstTypeNode);
    }

    /**
     * The node list is passed unchanged to the panel, whose constructor builds its table model
     * directly from the XML nodes.
     */
    public A3DAbstractColorTablePanel createColorPanelFromSetUp(String type, NodeList lstTypeNode) {

        if (type.equalsIgnoreCase("ifc")) {
            return createIFCColorPanelFromSetUp(lstTypeNode);

        } else if (type.equalsIgnoreCase("dwg")) {
            return createDWGColorPanelFromSetUp(lstTypeNode);

        } else if (type.equalsIgnoreCase("dgn")) {
            return createDGNColorPanelFromSetUp(lstTypeNode);

        }

        // Same fallback as the other entry points: an unknown format yields null.
        return null;
    }

    /** ---------------------------------------------------------------------------------
     * MASQUE : Construction des LISTES à partir du CLIENT
     * ------------------------------------------------------------------------------- */
    private A3DAbstractColorTablePanel createDGNColorPanelFromClient(ISceneJmeGraphCreator sceneGraph, boolean columnEditable) {
        // The columnEditable flag is handed to the panel's constructor, which passes it on to the
        // base panel.
        return new A3DDGNColorTablePanel(sceneGraph, columnEditable);
    }

    private A3DAbstractColorTablePanel createDWGColorPanelFromClient(ISceneJmeGraphCreator sceneGraph, boolean columnEditable) {
        return new A3DDWGColorTablePanel(sceneGraph, columnEditable);
    }

    private A3DAbstractColorTablePanel createIFCColorPanelFromClient(ISceneJmeGraphCreator sceneGraph, boolean columnEditable) {
        return new A3DIFCColorTablePanel(sceneGraph, columnEditable);
    }

    /**
     * Unlike createColorPanelFromScene, this entry point lets the caller decide whether the table
     * columns can be edited instead of relying on the panel's default.
     */
    public A3DAbstractColorTablePanel createColorPanelFromClient(String type, ISceneJmeGraphCreator sceneGraph, boolean columnEditable) {
        if (type.equalsIgnoreCase("ifc")) {
            return createIFCColorPanelFromClient(sceneGraph, columnEditable);
        } else if (type.equalsIgnoreCase("dwg")) {
            return createDWGColorPanelFromClient(sceneGraph, columnEditable);
        } else if (type.equalsIgnoreCase("dgn")) {
            return createDGNColorPanelFromClient(sceneGraph, columnEditable);
        }

        // Returns null for any unsupported format, exactly like the scene and setup variants.
        return null;
    }

    /** ---------------------------------------------------------------------------------
     * MASQUE : A partir du MODEL de liste
     * ------------------------------------------------------------------------------- */
    private A3DAbstractColorTablePanel createDGNColorPanelFromModel(A3DEngineColorTableModel model) {
        return new A3DDGNColorTablePanel(model);
    }

    private A3DAbstractColorTablePanel createDWGColorPanelFromModel(A3DEngineColorTableModel model) {
        return new A3DDWGColorTablePanel(model);
    }

    private A3DAbstractColorTablePanel createIFCColorModelFromModel(A3DEngineColorTableModel model) {
        // Despite its name, this method builds an IFC panel, not a model, just like its DGN and
        // DWG counterparts.
        return new A3DIFCColorTablePanel(model);
    }

    /**
     * The given model is installed as-is in the new panel, so the panel displays whatever rows the
     * model already holds.
     */
    public A3DAbstractColorTablePanel createColorPanelFromModel(String type, A3DEngineColorTableModel model) {
        if (type.equalsIgnoreCase("ifc")) {
            return createIFCColorModelFromModel(model);

        } else if (type.equalsIgnoreCase("dwg")) {
            return createDWGColorPanelFromModel(model);

        } else if (type.equalsIgnoreCase("dgn")) {
            return createDGNColorPanelFromModel(model);

        }

        // An unmatched type again returns null, and the model passed in is then left unused.
        return null;
    }
}
