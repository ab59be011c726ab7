/*
 * A filter editor panel that, the first time its attribute map is requested, opens a modal dialog
 * where the user picks object types. The choices exclude every type held by relation type "138".
 * From the picks it builds, for each object type id, an ordered map from category to filterable
 * attribute ids: type "461" first, then the chosen types. A cancel flag set by the dialog makes
 * this panel return null maps and skip the base tab and event setup. The dialog's observer hands
 * results back through the mapObjectType, isCancel and dtDial fields rather than through return
 * values.
 */
package net.torlatix.tp.graphics.costbase.detail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.tp.graphics.costbase.CostBasePanel;
import net.torlatix.tp.graphics.costbase.observer.IDTDialogObserver;

/**
 * The Class ObjectTypeFilter.
 */
public class ObjectTypeFilter extends MultipleCustomFilterEditorPanel {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 983093224167301018L;

	/** The map object type. */
	private Map<String, IGTPObjectType> mapObjectType;
	
	/** The map of attributes type by object type. */
	private Map<String, Map<String,List<String>>> mapOfAttributesTypeByObjectType;

	/** The dialog Box. */
	private DTDialog dtDial;

	/** The relation type. */
	private IGTPRelationType relationType;

	/** The workspace. */
	private IGTPWorkspace workspace;

	/** The list of DT attribute type A3D ids. */
	private List<String> mapAttDT;

	/** True if the user has pressed the cancel button. */
	private boolean isCancel;

	/** The list observers. */
	private List<IDTDialogObserver> listObservers;

	/** The cost base panel. */
	private CostBasePanel costpanel;


	/**
	 * Instantiates a new object type filter.
	 *
	 * @param places the objects to filter
	 * @param costBasePanel the cost base panel
	 */

	public ObjectTypeFilter(List<IGTPObject> places,CostBasePanel costBasePanel) {
		super(places);
		
	}

	@Override
	protected Map<String, Map<String, List<String>>> getAttributesMapByObjectType() {

		// The map is built once and cached. After a cancel it stays null, so the next call opens
		// the dialog again.
		if (mapOfAttributesTypeByObjectType == null) {

			// Clearing the dialog field forces getChoicePanel to create a new dialog instead of
			// returning early.
			dtDial = null;

			// The return value is ignored; the picks arrive in mapObjectType through the OK
			// observer.
			getChoicePanel();

			// onCancelEvent leaves dtDial set, which lets it be disposed here; on OK the observer
			// has already nulled it.
			if (isCancel) {

				this.mapObjectType = null;
				this.setVisible(false);
				dtDial.dispose();
				dtDial = null;
				return null;
			}

			// LinkedHashMap keeps type "461" ahead of the chosen types, in insertion order.
			mapOfAttributesTypeByObjectType = new LinkedHashMap<String,  Map<String, List<String>>>();

			// initAttributes must run before the loop below, because the loop reads mapAttDT.
			initAttributes();

			IGTPObjectType dtObjectType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(getCurrentWorkspace().getId(),
					"461");

			Map<String, List<String>> mapOfCatDT = new LinkedHashMap<String, List<String>>();

			mapOfAttributesTypeByObjectType.put(dtObjectType.getId(), mapOfCatDT);

			for (Entry<String, List<IGTPAttributeType>> e : dtObjectType.getComposition().entrySet()) {

				List<String> attTypeIdListDT = new ArrayList<>();

				for (IGTPAttributeType attType : e.getValue()) {

					// An attribute is kept only if it has an operator list and its A3D id is one
					// of the five in mapAttDT. A category with no match still gets an empty list.
					if (attType.getOperatorList() != null && mapAttDT.contains(attType.getA3DId())) {

						attTypeIdListDT.add(attType.getId());
					}
				}

				mapOfCatDT.put(e.getKey(), attTypeIdListDT);

			}

			// Compositions of all chosen types are loaded in one call before the loop reads each
			// of them.
			GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectTypeListComposition(new ArrayList<String>(this.mapObjectType.keySet()));

			for (IGTPObjectType ot : this.mapObjectType.values()) {

				Map<String, List<String>> mapOfCat = new LinkedHashMap<String, List<String>>();

				mapOfAttributesTypeByObjectType.put(ot.getId(), mapOfCat);

				Map<String, List<IGTPAttributeType>> objTypeComposition = ot.getComposition();


				// The counter is reset per object type but shared by all its categories. With 8
				// and then 7 eligible attributes, the first category keeps 8, the second keeps 4,
				// and later categories get empty lists.
				int nbAtt = 0;

				for (Entry<String, List<IGTPAttributeType>> e : objTypeComposition.entrySet()) {

					List<String> attTypeIdList = new ArrayList<>();

					for (IGTPAttributeType attType : e.getValue()) {

						if (attType.getOperatorList() != null && nbAtt < 12) {

							attTypeIdList.add(attType.getId());
							nbAtt++;
						}
					}
					mapOfCat.put(e.getKey(), attTypeIdList);
				}

			}
		}
		return mapOfAttributesTypeByObjectType;

	}
	
	@Override
	protected Map<String, Map<String, List<String>>> getObligatoryAttributesMapByObjectType() {
		
		IGTPObjectType dtObjectType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(getCurrentWorkspace().getId(),
				"461");

		// Only type "461" gets obligatory attributes.
		Map<String, List<String>> mapOfObligatoryAttributes = new HashMap<String, List<String>>();

		List<String> listAttribute = new ArrayList<String>();
		
		// The list starts with the A3D id "460" itself, followed by internal ids of matching
		// attributes.
		listAttribute.add("460");
		
		for (Entry<String, List<IGTPAttributeType>> entry : dtObjectType.getComposition().entrySet()) {

			for (IGTPAttributeType att : entry.getValue()) {

				if (att.getA3DId() != null && att.getA3DId().equals("460")) {

					// The same list instance is shared by every category. If two categories each
					// hold an attribute with A3D id "460", both map to ["460", idA, idB].
					listAttribute.add(att.getId());
					

					mapOfObligatoryAttributes.put(entry.getKey(), listAttribute);
					
					// Only the first match per category is taken.
					break;
				}
			}
		}
		
		Map<String,Map<String,List<String>>> mapOfObligatoryAttributesByObjectType = new HashMap<String,Map<String,List<String>>>();
		
		mapOfObligatoryAttributesByObjectType.put(dtObjectType.getId(),mapOfObligatoryAttributes);
		
		return mapOfObligatoryAttributesByObjectType;
		
	}

	@Override
	protected boolean isCommonAttributTabEnabled() {

		return false;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getMapViewsByVT() {

		return null;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialView() {
		if (!isCancel) {
			// Spatial views come from the workspace's programming configuration; after a cancel,
			// null is returned instead.
			return GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(this.getCurrentWorkspace().getId()).getSpatialViewMap();
		} else {
			return null;
		}
	}

	@Override
	protected void initTab() {

		// Tab setup is skipped after a cancel, since the attribute map is then null.
		if (!isCancel) {
			super.initTab();
		}

	}

	@Override
	protected void initEvents() {

		if (!isCancel) {
			super.initEvents();

		}
	}

	/** Inits the attributes. */
	private void initAttributes() {

		// Resetting the flag here matters because onCancelEvent may have set it in an earlier
		// round.
		this.isCancel = false;

		mapAttDT = new ArrayList<String>();

		mapAttDT.add("4");
		mapAttDT.add("460");
		mapAttDT.add("9");
		mapAttDT.add("468");
		mapAttDT.add("463");

	}

	/** Inits the object. */
	private void initObject() {

		// The relation type is read from the desktop's current workspace, which can differ from
		// the cached workspace field.
		relationType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(
				DeskTopFrame.getCurrentWorkspace().getId(), "138");

	}

	/**
	 * Gets the current workspace.
	 *
	 * @return the current workspace
	 */
	private IGTPWorkspace getCurrentWorkspace() {

		// The first call caches the workspace, so later changes of the desktop's current workspace
		// are not seen here.
		if (workspace == null) {

			workspace = DeskTopFrame.getCurrentWorkspace();
		}
		return workspace;
	}

	/**
	 * Gets the choice panel.
	 *
	 * @return the choice panel
	 */
	private Map<String, IGTPObjectType> getChoicePanel() {

		// If a dialog already exists, no new one is built and the current mapObjectType is
		// returned.
		if (dtDial == null) {

			initObject();

			List<IGTPObjectType> listObj = new ArrayList<IGTPObjectType>(
					DeskTopFrame.getCurrentWorkspace().getLstObjectType());

			Map<String, IGTPObjectType> res = null;
			res = new HashMap<String, IGTPObjectType>(relationType.getContentMap());

			// Object types in the relation's content map are removed, so only the remaining
			// workspace types are offered, keyed by id in filtre.
			listObj.removeAll(res.values());

			Map<String, IGTPObjectType> filtre = new HashMap<String, IGTPObjectType>();

			for (IGTPObjectType objectType : listObj) {

				filtre.put(objectType.getId(), objectType);

			}

			dtDial = new DTDialog(OCUtils.getJFrame(this), "Choix des objets types", true,
					getCurrentWorkspace().getId(), filtre, true, costpanel);

			dtDial.addObserver(new IDTDialogObserver() {	
				
				@Override
				public void onOkEvent(Map<String, IGTPObjectType> map) {

					// The picks are read from the dialog, not from the map argument. Nulling
					// dtDial lets the next getChoicePanel call build a fresh dialog.
					ObjectTypeFilter.this.mapObjectType = dtDial.getListObjects();
					ObjectTypeFilter.this.isCancel = false;
					ObjectTypeFilter.this.dtDial.dispose();
					ObjectTypeFilter.this.dtDial = null;

				}

				@Override
				public void onCancelEvent() {

					// Only the flag is set here; getAttributesMapByObjectType checks it to return
					// null.
					ObjectTypeFilter.this.isCancel = true;

					dtDial.dispose();
					dtDial.setVisible(false);

				}
			});

			dtDial.setLocationRelativeTo(OCUtils.getJFrame(this));

			dtDial.init();

		}
		// This is null if the user cancelled in the first round or no OK has happened yet.
		return mapObjectType;
	}

	/**
	 * Checks if is cancel.
	 *
	 * @return true, if is cancel
	 */
	public boolean isCancel() {

		return isCancel;
	}

	/**
	 * Gets the list observers.
	 *
	 * @return the list observers
	 */
	public List<IDTDialogObserver> getListObservers() {

		// The list is created lazily on first access.
		if (listObservers == null) {

			listObservers = new ArrayList<IDTDialogObserver>();
		}
		return listObservers;
	}

	/**
	 * Adds the observer.
	 *
	 * @param obs the obs
	 */
	public void addObserver(IDTDialogObserver obs) {

		getListObservers().add(obs);
	}

	@Override
	protected boolean isA3DId() {
		return false;
	}

	@Override
	protected boolean isShowObjectTemplateChoice() {
		return false;
	}

	@Override
	protected boolean allowNullFilter() {
		return true;
	}

}
