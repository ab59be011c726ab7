/*
 * Properties panel for a GMAOObject. initalizeData stores the object and passes its inner object
 * and the 3D viewer to the parent panel. Savability checks and saving are delegated to that stored
 * object, so initalizeData must run before either is used.
 */
package net.torlatix.sr.graphics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.sr.graphics.interfaces.IORRightPanelInterface;

public class A3DGMAOObjectPropertiesMainPanel
	extends A3DObjectPropertiesMainPanel implements IORRightPanelInterface{

	private static final long serialVersionUID = 8922210386808758525L;
	GMAOObject gmaoObject;
	
	@Override
	protected Map<String, Collection<String>> currentObjectIsSavable() {
		return gmaoObject.isSavable();
	}

	/**
	 * Keeps the wrapper for later save or cancel; only its inner object reaches the parent panel.
	 */
	public void initalizeData(GMAOObject currObject, A3DEnginePanel ifc3DViewer) {
		gmaoObject = currObject;
		super.initializeData(currObject.getObject(),ifc3DViewer);		
	}
	
	@Override
	protected Map<String, Collection<String>> saveCurrentObject() {
		// Saves as the desktop's current user; the result maps are returned to the parent panel
		// unchanged.
		return gmaoObject.save(DeskTopFrame.getDeskTopManager().getUserId(),false,true, true, true);
	}
	
	@Override
	public boolean manageValidateModification() {
		return confirm(true);
	}

	/**
	 * Drops pending edits by clearing values and categories, rebuilding from the stored object
	 * with no viewer, and then emptying the modification set so the rebuilt panel starts with no
	 * pending edits.
	 */
	@Override
	public void manageCancelModification() {
		resetAttributesValues();
		getPanneauDesCategories().removeAll();
		setListNoEditableA3DIDAttributesType(setLstNoEditableFields());
		initalizeData(gmaoObject, null);		
		getEnsModif().clear();
	}

	/**
	 * Builds a fresh list holding the single field id that must stay read-only after a cancel.
	 */
	private List<String> setLstNoEditableFields() {
		List<String> lstNoEditableFields = new ArrayList<String>();
		lstNoEditableFields.add("8_494");
		
		return lstNoEditableFields;
	}
	
	
	
}
