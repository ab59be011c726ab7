/*
 * Wraps a lazily built PlaceChoicePanel in a titled panel, offering the object types keyed in a
 * relation type of the current workspace, in single-check mode, with the workspace's spatial view
 * map. Check events from that inner panel are relayed to the observers added through addObserver.
 * Callers push selections back in through updateBatimentChoice, updateBatimentChoiceOnEdit or
 * updateSelectionNode, which all key the objects by id before calling setSelection.
 */
package net.torlatix.ad.graphics.campain.detail;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IObjectChoicePanelObserver;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

public class CampainChoicePanel extends JPanel
{

	private static final long															serialVersionUID	= -2700091019088589091L;
	private A3DObjectChoicePanel														campainChoice;
	private IGTPRelationType															relationType;
	/**
	 * Created on first use by getListObserver, so code that goes through the getter never sees
	 * null.
	 */
	List<ObjectChoiceAdapterObserver>													listObserver;

	public CampainChoicePanel()
	{
		super(new BorderLayout());
		// initData has to run before initGUI, because getChoicePanel reads relationType and would
		// fail on a null field.
		initData();
		initGUI();
		initEvents();

	}

	private void initGUI()
	{
		add(getChoicePanel());
		setBorder(BorderFactory.createTitledBorder("Choix des lieux"));
	}

	private void initEvents()
	{
		// forwards the choice panel events to the registered observers
		getChoicePanel().addObserver(new ObjectChoiceAdapterObserver()
		{

			// Relays map-based check changes to every registered observer in the order they were
			// added.
			public void onCheckBoxStateChanged(Map<IGTPObject, List<IGTPViewNode>> selectedViewNodes)
			{
				if (!getListObserver().isEmpty())
				{
					for (IObjectChoicePanelObserver obs : getListObserver())
					{
						obs.onCheckBoxStateChanged(selectedViewNodes);
					}
				}

			}

			// Set-based check changes and plain selections are not relayed to observers.
			public void onCheckBoxStateChanged(Set<?> lstSelectedObj)
			{
			}

			public void onObjectChecked(Object obj, boolean checked)
			{
				if (!getListObserver().isEmpty())
				{
					for (IObjectChoicePanelObserver obs : getListObserver())
					{
						obs.onObjectChecked(obj, checked);
					}
				}

			}

			public void onObjectSelected(Object obj)
			{
			}

		});
	}

	private void initData()
	{
		// Looks up the relation type with the fixed id "152" for the current workspace; the keys
		// of its content map become the initial type list of the choice panel.
		relationType = GTPDataFactory.getGTPDataFactory().getDataManager()
		        .getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(), "152");
	}

	public A3DObjectChoicePanel getChoicePanel()
	{
		if (campainChoice == null)
		{
			List<String> res = null;
			res = new ArrayList<String>(relationType.getContentMap().keySet());

			AuditDiagnosticConfiguration conf = GMAODataManager.getADDataManager()
			        .getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
			Map<IGTPViewType, List<IGTPView>> viewMap = conf.getSpatialViewMap();
			// The inner panel is built once and then reused; later calls only refresh its types,
			// views and selection.
			campainChoice = new PlaceChoicePanel(res, false);
			campainChoice.setOwnerIsDialog(true);
			campainChoice.setCheckingMode(A3DObjectChoicePanel.CheckingMode.SIMPLE);
			campainChoice.setMapOfView(viewMap);

		}
		return campainChoice;
	}

	private List<ObjectChoiceAdapterObserver> getListObserver()
	{
		if (listObserver == null)
		{
			listObserver = new ArrayList<ObjectChoiceAdapterObserver>();
		}
		return listObserver;
	}

	/**
	 * @param map2
	 * @param map
	 */
	public void updateBatimentChoiceOnEdit(Map<IGTPObject, IGTPObject> map2, Map<String, IGTPObjectType> map)
	{
		// Only the keys of map2 are used, indexed by their id; an empty map2 leaves the panel
		// untouched, unlike updateBatimentChoice.
		Map<String, IGTPObject> tmp = new HashMap<String, IGTPObject>();
		for (Map.Entry<IGTPObject, IGTPObject> batiment : map2.entrySet())
		{
			tmp.put(batiment.getKey().getId(), batiment.getKey());
		}
		if (!tmp.isEmpty())
		{
			updateObjectType(map);
			getChoicePanel().setSelection(tmp);
			getChoicePanel().updateUI();
		}
	}

	public void updateBatimentChoice(Map<IGTPObject, List<IGTPViewNode>> mapBatimentSelected, Map<String, IGTPObjectType> visitableObjectTypeMap)
	{
		Map<String, IGTPObject> tmp = new HashMap<String, IGTPObject>();
		for (Map.Entry<IGTPObject, List<IGTPViewNode>> batiment : mapBatimentSelected.entrySet())
		{
			tmp.put(batiment.getKey().getId(), batiment.getKey());
		}
		// Both branches refresh the types and selection; an empty selection also resets the tree,
		// so nothing stays checked.
		if (!tmp.isEmpty())
		{
			updateObjectType(visitableObjectTypeMap);
			getChoicePanel().setSelection(tmp);
			getChoicePanel().updateUI();
		} else
		{
			updateObjectType(visitableObjectTypeMap);
			getChoicePanel().setSelection(tmp);
			getChoicePanel().updateUI();
			getChoicePanel().resetTree();

		}
	}

	public void updateViewChoice(Map<IGTPViewType, List<IGTPView>> viewMap)
	{
		getChoicePanel().setMapOfView(viewMap);
	}

	/**
	 * @param batimentVisitorMap
	 * @param oldVisitMap
	 */
	public void updateSelectionNode(Map<IGTPObject, IGTPObject> batimentVisitorMap, Map<IGTPObject, Map<String, GMAOObject>> oldVisitMap)
	{
		// Selects the union of the visitor map's places and the places with old visits. For
		// example, visitor keys {A} and old visits {A, B} give selection ids {A, B}. When the
		// visitor map is null or empty, every node is unselected even if old visits exist.
		if (A3DUtils.mapNotNullOrEmpty(batimentVisitorMap))
		{
			Map<String, IGTPObject> mapMajNode = new HashMap<String, IGTPObject>();
			for (Map.Entry<IGTPObject, IGTPObject> obj : batimentVisitorMap.entrySet())
			{
				mapMajNode.put(obj.getKey().getId(), obj.getKey());
			}

			if (A3DUtils.mapNotNullOrEmpty(oldVisitMap))
			{
				for (Map.Entry<IGTPObject, Map<String, GMAOObject>> oldVisitPlace : oldVisitMap.entrySet())
				{
					if (!batimentVisitorMap.containsKey(oldVisitPlace.getKey()))
					{
						mapMajNode.put(oldVisitPlace.getKey().getId(), oldVisitPlace.getKey());
					}

				}
			}

			if (!mapMajNode.isEmpty())
			{
				getChoicePanel().setSelection(mapMajNode);
			}
		} else
		{
			getChoicePanel().unselectAllNode();
		}
		// Repaints in both branches so the tree reflects the new state.
		getChoicePanel().repaintPanel();
	}

	public void updateReadOnlyField()
	{
		getChoicePanel().setEnabled(false);
	}

	/**
	 * The spatial view map is reloaded from the configuration here, replacing any map given
	 * earlier through updateViewChoice.
	 */
	public void updateObjectType(Map<String, IGTPObjectType> objectType)
	{
		List<String> tmp = new ArrayList<String>(objectType.keySet());
		getChoicePanel().initData(tmp, false);
		getChoicePanel().setMapOfView(
		        GMAODataManager.getADDataManager()
		                .getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId()).getSpatialViewMap());
	}

	public void updatePlaceRightAccess()
	{
		getChoicePanel().setEnabled(false);

	}

	public void addObserver(ObjectChoiceAdapterObserver obs)
	{
		getListObserver().add(obs);
	}

	public void removeObserver(ObjectChoiceAdapterObserver obs)
	{
		getListObserver().remove(obs);
	}

}
