package net.torlatix.jme_engine.jmeparsers.dwg;

import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;

/**
 * Allow parsing of DXF files generating a JME compliant scenegraph
 * DXF files are processed by the DWG scenegraph creator
 */
public class DxfJmeScenegraphConstructor extends DwgJmeScenegraphConstructor {

    /**
     * DXF reuses the whole DWG pipeline, including both 2D and 3D area meshes; only the class
     * differs.
     */
    public DxfJmeScenegraphConstructor(ISceneJmeGraphCreator cnCreator) {
        super(cnCreator);
        scalePlan = 1.0f;
    }
}
