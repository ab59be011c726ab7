/*
 * Filter panel for alert place and object type, labelled for the alert place and the object
 * display. It gives the base panel two lists built from the current workspace by fixed ids: seven
 * attribute types and, at the same positions, their categories. It also gives the object type "1".
 * Every lookup goes through DeskTopFrame.getCurrentWorkspace(), so the results follow whichever
 * workspace is current when the base class asks.
 */
package net.torlatix.mi.graphics.alerts.filter;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.graphics.customfiltereditor.PlaceAndObjectTypeFilterEditorPanel;

public class AlertFilterEditorPanel extends PlaceAndObjectTypeFilterEditorPanel {

	private static final long serialVersionUID = 8233541268073119975L;

	public AlertFilterEditorPanel(List<IGTPObject> places) {
		super("Lieu de l'alerte", "Affichage objets", places);
	}

	// one category entry per attribute type returned by getObjectTypeFilterAttributeTypeList()
	@Override
	protected List<IGTPAttributeTypeCategory> getObjectTypeFilterCategoryList() {
		IGTPWorkspace wks = DeskTopFrame.getCurrentWorkspace();
		List<IGTPAttributeTypeCategory> catList = new ArrayList<>();
		// All seven entries are category "2", one for each attribute type, so adding or removing
		// an attribute type below needs the same change here to keep the two lists the same
		// length.
		catList.add(wks.getA3DAttributeTypeCategory("2"));
		catList.add(wks.getA3DAttributeTypeCategory("2"));
		catList.add(wks.getA3DAttributeTypeCategory("2"));
		catList.add(wks.getA3DAttributeTypeCategory("2"));
		catList.add(wks.getA3DAttributeTypeCategory("2"));
		catList.add(wks.getA3DAttributeTypeCategory("2"));
		catList.add(wks.getA3DAttributeTypeCategory("2"));
		return catList;
	}

	@Override
	protected List<IGTPAttributeType> getObjectTypeFilterAttributeTypeList() {
		IGTPWorkspace wks = DeskTopFrame.getCurrentWorkspace();
		List<IGTPAttributeType> attList = new ArrayList<>();
		// Order matters because position i is paired with position i of the category list; these
		// ids match the ones in MaintenanceAlertFilterEditorPanel's map.
		attList.add(wks.getA3DAttributeType("13"));
		attList.add(wks.getA3DAttributeType("4"));
		attList.add(wks.getA3DAttributeType("6"));
		attList.add(wks.getA3DAttributeType("9"));
		attList.add(wks.getA3DAttributeType("142"));
		attList.add(wks.getA3DAttributeType("340"));
		attList.add(wks.getA3DAttributeType("24"));
		return attList;
	}
	
	@Override
	protected IGTPObjectType getObjectType() {
		IGTPDataManager manager = GTPDataFactory.getGTPDataFactory().getDataManager();
		IGTPObjectType objType = null;
		// Uses the current workspace id with object type "1", the same id that
		// MaintenanceAlertMainPanel registers.
		objType = manager.getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), "1");
		return objType;
	}
}
