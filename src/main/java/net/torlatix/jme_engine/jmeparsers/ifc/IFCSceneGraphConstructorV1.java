/*
 * Holds one shared AppearanceManager and one shared IfcJmeFileLoader as static state, and offers
 * static entry points to load an IFC file, reuse the loader and release it. The static initializer
 * fills the appearance manager once, when the class is first initialized. It registers a Material
 * for each element category label and a set of named special materials for selection types, axes
 * and a helper. importIfcFileIntoScene creates and stores a loader, getIfcJmeLoader returns the
 * stored one or creates it lazily, and clean flushes and drops it. All three work through the
 * fileLoader field, so each call sees what the previous one left there.
 */
package net.torlatix.jme_engine.jmeparsers.ifc;

import net.torlatix.interfaces.data.jme.IEngineIFCDataParser;
import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine.appearance.AppearanceManager;
import net.torlatix.viewer3d.engine.appearance.material.Material;
import net.torlatix.viewer3d.engine.selection.SelectionType;

/**
 * This classes is to add an IfcFile in a JmeScene
 *
 *
 */
public class IFCSceneGraphConstructorV1 {

	/**
	 * Public, static and not final, so any code can replace it; the static initializer assigns it
	 * before any static method of this class runs.
	 */
	public static AppearanceManager appearanceManager = null;

	/**
	 * Set by importIfcFileIntoScene and getIfcJmeLoader and reset to null by clean; null means no
	 * loader is held.
	 */
	public static IfcJmeFileLoader fileLoader = null;

	static {
		// Each category entry is registered under the string that Messages.getString returns for
		// its key, not under the key itself, so the registered names follow whatever the message
		// lookup yields.
		appearanceManager = new AppearanceManager();
		// Every Material here takes four integers in 0..255. The fourth is 255 for most categories
		// and lower for a few, such as 80 for SPACE and 100 for WINDOW. The boolean is true for
		// every category except BOUNDINGBOX and OPENINGELEMENT, which pass false.
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.ANNOTATION"),new Material(204, 102, 255,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.ENERGYCONVERSIONDEVICE"),new Material(141, 141, 141,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.RAILING"),new Material(122, 163, 126,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.FOOTING"),new Material(114, 174, 200,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.BOUNDINGBOX"),new Material(127, 127, 190,127),false);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.MECHANICALFASTENER"),new Material(153, 102, 10,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.COLUMN"),new Material(166, 166, 166,255),true);//$NON-NLS-1$
		// The CouleurFond key is registered through the same call as the element categories, with
		// its first three values all 0.
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.CouleurFond"),new Material(0, 0, 0,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.SLAB"),new Material(244, 211, 146,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.EQUIPMENTELEMENT"),new Material(44, 211, 146,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.DISTRIBUTIONCONTROLELEMENT"),new Material(244, 211, 106,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.BUILDINGELEMENTPROXY"),new Material(181, 163, 110,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.BUILDINGELEMENTPART"),new Material(251, 213, 177,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.STAIR"),new Material(170, 180,190,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.STAIRFLIGHT"),new Material(180, 187,118,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.SPACE"),new Material(250, 240, 200,80),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.WINDOW"),new Material(76, 111,242,100),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.FURNISHINGELEMENT"),new Material(25, 99,143,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.GRID"),new Material(102, 102,255,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.FLOWMOVINGDEVICE"),new Material(51, 170,100,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.FLOWTERMINAL"),new Material(114, 174,233,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.MEMBER"),new Material(143, 200, 99,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.WALL"),new Material(230, 210, 200,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.CURTAINWALL"),new Material(94, 143, 118,150),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.OPENINGELEMENT"),new Material(250, 94, 94,255),false);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.FLOWFITTING"),new Material(51, 170, 255,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.PILE"),new Material(211, 200, 94,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.COVERING"),new Material(150, 143, 118,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.PLATE"),new Material(250, 200, 94,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.ELECTRICDISTRIBUTIONPOINT"),new Material(200, 167, 137,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.DOOR"),new Material(122, 167, 137,140),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.BEAM"),new Material(204, 204, 204,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.RAMP"),new Material(255, 204, 102,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.RAMPFLIGHT"),new Material(208, 181, 151,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.FLOWCONTROLLER"),new Material(51, 153, 255,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.SITE"),new Material(197, 210, 231,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.FLOWSTORAGEDEVICE"),new Material(107, 210, 31,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.ROOF"),new Material(250, 135, 135,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.FLOWTREATMENTDEVICE"),new Material(250, 105, 135,255),true);//$NON-NLS-1$
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.FLOWSEGMENT"),new Material(51, 204, 255,255),true);//$NON-NLS-1$

		// Define Others apperance for IFC3D
		appearanceManager.addSpecialApperanceInformation(SelectionType.SELECTION.name(), new Material (180,0,0,255),true);
		// Like SELECTION on the line above, REQUEST1 to REQUEST4 are keyed by the enum constant's
		// name(), so renaming a SelectionType constant changes the key these materials are stored
		// under.
		appearanceManager.addSpecialApperanceInformation(SelectionType.REQUEST1.name(), new Material (0,180,0,255),true);
		appearanceManager.addSpecialApperanceInformation(SelectionType.REQUEST2.name(), new Material (0,0,180,255),true);
		appearanceManager.addSpecialApperanceInformation(SelectionType.REQUEST3.name(), new Material (255,0,0,255),true);
		appearanceManager.addSpecialApperanceInformation(SelectionType.REQUEST4.name(), new Material (0,255,0,255),true);
		// Axis and helper entries use literal keys, and lookups must use these exact strings. Each
		// AxeX, AxeY and AxeZ entry has a Selected counterpart with the same first three values
		// and the fourth raised from 150 to 255.
		appearanceManager.addSpecialApperanceInformation("AxeX", new Material (255,  0 ,  0,150),true);
		appearanceManager.addSpecialApperanceInformation("AxeY", new Material (  0 ,255 ,  0,150),true);
		appearanceManager.addSpecialApperanceInformation("AxeZ", new Material (  0 ,  0 ,255,150),true);
		appearanceManager.addSpecialApperanceInformation("Helper", new Material (255,255 ,  0,150),true);
		appearanceManager.addSpecialApperanceInformation("SelectedAxeX", new Material (255,  0 ,  0,255),true);
		appearanceManager.addSpecialApperanceInformation("SelectedAxeY", new Material (  0 ,255 ,  0,255),true);
		appearanceManager.addSpecialApperanceInformation("SelectedAxeZ", new Material (  0 ,  0 ,255,255),true);

	}

	/**
	 * Default constructor of the class IfcSceneGraphConstructorV1.
	 */
	public IFCSceneGraphConstructorV1() {
	}

	/**
	 * This method is only to import an IfcFile
	 *
	 * @param filename
	 *            File name
	 */
	public static void importIfcFileIntoScene(String filename,IEngineIFCDataParser ifcDataParser) {
		// Builds a fresh loader bound to the given parser on every call and stores it before
		// loading, so a later getIfcJmeLoader returns this loader; whatever fileLoader held before
		// is simply overwritten.
		fileLoader= new IfcJmeFileLoader(ifcDataParser);
		// The filename reaches the loader's IfcFileManager unchanged; scene nodes go to
		// ifcDataParser as the Scene is built.
		fileLoader.loadIfcFile(filename);
	}

	/**
	 * This method returns the IfcJmeFileLoader currently in use or a new one.
	 *
	 * @return IfcJmeFileLoader
	 */
	public static IfcJmeFileLoader getIfcJmeLoader(IEngineIFCDataParser ifcDataParser) {
		// The parser argument is used only when no loader exists. If one is already stored, it is
		// returned still bound to the parser it was created with, and the new argument is ignored.
		if (fileLoader==null) {
			fileLoader= new IfcJmeFileLoader(ifcDataParser);
		}
		return fileLoader;
	}

	/**
	 * This method flushes everything which has been loaded. (MemoryModel,
	 * Scene3D, IfcConnexion, IfcInstance, drawable objects and so on).
	 */
	public static void clean() {
		// The null check lets clean be called repeatedly or before any load, with only the reset
		// taking effect.
		if (fileLoader!=null){
			fileLoader.flushIfcFileLoader();
		}
		// Dropping the reference makes the next getIfcJmeLoader create a new loader instead of
		// returning the flushed one, whose parser, scene and model were cleared.
		fileLoader=null;
	}

}
