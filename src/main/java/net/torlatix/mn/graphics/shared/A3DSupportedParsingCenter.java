/*
 * Lazily created singleton that maps each supported import format to the parser that handles it.
 * getTypeFromExtension turns a file extension into an EngineImportType, which then serves as the
 * key into getA3dSupportedParsers. The parser map is built once, on first request, and every one
 * of the five enum constants has an entry. DWG and DXF are handled by separate instances of the
 * same DWG parser class.
 */
package net.torlatix.mn.graphics.shared;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.A3DEngineDataParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsing;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.type.A3DEngineDGNDataParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.type.A3DEngineDWGDataParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.type.A3DEngineIFCDataParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.type.A3DXLSDataParsingCenter;

import org.apache.log4j.Logger;

/**
 *Classe de centralisation des CAD supportées pour le parsing dans A3D.
 *
 */
public class A3DSupportedParsingCenter {

    private static final Logger logger =
			            Logger.getLogger(A3DEngineDataParsingCenter.class.getName());

    private static A3DSupportedParsingCenter pDataCom;

    private Map<EngineImportType,IEngineDataParsing<?>> a3dSupportedParsers;

	/***********************************************************************************************
	 * ENUM representant les différentes CAD supportés pour le parsing et gèrées dans A3D.
	 **********************************************************************************************/
	public static enum EngineImportType {

		IFC, DWG, DGN, DXF, XLS;

		/**
		 * The bare extension is matched case-insensitively: "dwg" gives DWG, while ".dwg" or
		 * "ifcxml" gives null. A null argument throws NullPointerException because it is the
		 * receiver of equalsIgnoreCase.
		 */
		public static EngineImportType getTypeFromExtension(String extStg) {
			if (extStg.equalsIgnoreCase("IFC")) {
				return IFC;
			} else if (extStg.equalsIgnoreCase("DWG")) {
				return DWG;
			} else if (extStg.equalsIgnoreCase("DGN")) {
				return DGN;
			} else if (extStg.equalsIgnoreCase("DXF")) {
				return DXF;
			} else if (extStg.equalsIgnoreCase("XLS")) {
				return XLS;
			} else {
				return null;
			}
		}
	}

    /***********************************************************************************************
     * Constructeur pour l'instance objet Singleton.
     **********************************************************************************************/
    private A3DSupportedParsingCenter() {}

    /***********************************************************************************************
     *  Implémentation du Singleton return this instance of A3DSupportedParsingCenter.
     **********************************************************************************************/
    public static A3DSupportedParsingCenter getInstance() {
        // The first call creates the instance, and every later call returns that same object.
        if (pDataCom == null) {
            pDataCom = new A3DSupportedParsingCenter();
        }
        return pDataCom;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
		logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
        throw new CloneNotSupportedException(); 
    }

	public Map<EngineImportType,IEngineDataParsing<?>> getA3dSupportedParsers() {
    	// The map is built on first access and the same mutable map is returned each time, so
    	// entries a caller adds or removes are seen by all later callers.
    	if (a3dSupportedParsers == null) {
    		a3dSupportedParsers = new HashMap<EngineImportType,IEngineDataParsing<?>>();
    		a3dSupportedParsers.put(EngineImportType.IFC, new A3DEngineIFCDataParsingCenter());
    		a3dSupportedParsers.put(EngineImportType.DWG, new A3DEngineDWGDataParsingCenter());
    		// DXF gets its own DWG parser instance rather than sharing the object stored under
    		// DWG.
    		a3dSupportedParsers.put(EngineImportType.DXF, new A3DEngineDWGDataParsingCenter());
    		a3dSupportedParsers.put(EngineImportType.DGN, new A3DEngineDGNDataParsingCenter());
    		a3dSupportedParsers.put(EngineImportType.XLS, new A3DXLSDataParsingCenter());
    	}
    	return a3dSupportedParsers;
	}

}
