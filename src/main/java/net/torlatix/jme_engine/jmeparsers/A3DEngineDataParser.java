/*
 * Hands out one shared instance that builds a new IEngineJmeDataParser for one file format (IFC,
 * DWG, DXF or DGN), bound to the scene creator passed in. Callers get the instance from
 * getInstance, then call the factory method for their format.
 */
package net.torlatix.jme_engine.jmeparsers;

import net.torlatix.interfaces.data.jme.IEngineJmeDataParser;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmeparsers.dwg.DgnJmeScenegraphConstructor;
import net.torlatix.jme_engine.jmeparsers.dwg.DwgJmeScenegraphConstructor;
import net.torlatix.jme_engine.jmeparsers.dwg.DxfJmeScenegraphConstructor;
import net.torlatix.jme_engine.jmeparsers.ifc.IFCJmeScenegraphConstructor;

import org.apache.log4j.Logger;

public class A3DEngineDataParser {
    /**
     * Log4j Logger
     */
    private static final Logger logger = Logger.getLogger(A3DEngineDataParser.class.getName());

    /**
     * Instance de cette classe
     */
    private static A3DEngineDataParser pDataCom;

    /**
     * Constructeur par defaut.
     */
    private A3DEngineDataParser() {}

    public static A3DEngineDataParser getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (pDataCom == null) {
            pDataCom = new A3DEngineDataParser();
        }

        return pDataCom;
    }


    /**
     * {@link Object#clone()}
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Cloning is refused so the single instance cannot be copied, and the attempt is logged
        // before the exception is thrown.
        logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
        throw new CloneNotSupportedException();
    }
    
    /**
     * Nothing is cached here or in the sibling methods, so two calls with the same creator give
     * two separate parsers.
     */
    public IEngineJmeDataParser newIfcDataParser(ISceneJmeGraphCreator scnCreator){
    	return new IFCJmeScenegraphConstructor(scnCreator);
    }

    public IEngineJmeDataParser newDwgDataParser(ISceneJmeGraphCreator scnCreator) {
        return new DwgJmeScenegraphConstructor(scnCreator);
    }

    public IEngineJmeDataParser newDxfDataParser(ISceneJmeGraphCreator scnCreator) { return new DxfJmeScenegraphConstructor(scnCreator); }

    public IEngineJmeDataParser newDgnDataParser(ISceneJmeGraphCreator scnCreator) { return new DgnJmeScenegraphConstructor(scnCreator); }
}
