/*
 * Keeps the text display data of each scene graph creator, grouped by object type, for a naming
 * layer and for condition styles keyed by condition name. Both add methods create any missing
 * container and data holder on the fly, add the object to the holder, and register one shared
 * observer on the object. That observer's update callbacks run manageObjectUpdated, which walks
 * every scene graph. For each holder of the object's type, it clears the cached mappings, updates
 * membership from the deleted and archived flags, and asks the parsing center to refresh the
 * object's text. The reset methods clear each holder's cached mappings before dropping the
 * holders, and the manager itself is reached through getInstance.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.textmemorymodel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import net.torlatix.gtp2.adapters.observers.GTPObjectObserverAdapter;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectObserver;
import net.torlatix.interfaces.scene.ISceneGraphCreator;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.A3DEngineDataParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.textmemorymodel.data.A3DEngineTextGtpData;

import org.apache.log4j.Logger;

/**
 * Classe gérant les données textuelles associées par les scène graphes
 */
public class A3DEngineTextGtpManager
{
	/**
	 * Per scene graph store: the layer map keeps at most one data holder per object type, while
	 * the condition map keeps, per object type, a map from condition name to holder; both maps are
	 * created on first access and wrapped with Collections.synchronizedMap.
	 */
	public class A3DEngineTextContainer
	{
		private Map<IGTPObjectType, A3DEngineTextGtpData> setupTxtLayer;
		private Map<IGTPObjectType, Map<String, A3DEngineTextGtpData>> setupTxtConditionStyles;

		public Map<IGTPObjectType, A3DEngineTextGtpData> getSetupTxtLayer()
		{
			if (setupTxtLayer == null)
			{
				setupTxtLayer = Collections.synchronizedMap(new HashMap<IGTPObjectType, A3DEngineTextGtpData>());
			}
			return setupTxtLayer;
		}

		public Map<IGTPObjectType, Map<String, A3DEngineTextGtpData>> getSetupTxtConditionStyles()
		{
			if (setupTxtConditionStyles == null)
			{
				setupTxtConditionStyles = Collections.synchronizedMap(new HashMap<IGTPObjectType, Map<String, A3DEngineTextGtpData>>());
			}
			return setupTxtConditionStyles;
		}

		/**
		 * Each holder first drops its styles and cached XML and request results, then the maps are
		 * emptied; the inner condition maps are cleared too, so a caller still holding one of them
		 * sees it empty.
		 */
		protected void cleanData()
		{
			for (Entry<IGTPObjectType, A3DEngineTextGtpData> cEntry : getSetupTxtLayer().entrySet())
			{
				cEntry.getValue().resetAttributesMapping();
			}
			for (Entry<IGTPObjectType, Map<String, A3DEngineTextGtpData>> cEntry : getSetupTxtConditionStyles().entrySet())
			{
				for (Entry<String, A3DEngineTextGtpData> cSub : cEntry.getValue().entrySet())
				{
					cSub.getValue().resetAttributesMapping();
				}
				cEntry.getValue().clear();
			}
			getSetupTxtLayer().clear();
			getSetupTxtConditionStyles().clear();
		}
	}

	private final static Logger logger = Logger.getLogger(A3DEngineTextGtpManager.class.getName());
	/**
	 * Sole instance, created on the first getInstance call.
	 */
	private static A3DEngineTextGtpManager pDataCom;
	/**
	 * Created on first use by getSetupObjectType, which every method here goes through.
	 */
	private Map<ISceneGraphCreator, A3DEngineTextContainer> setupStyles; // Quelle mémoire est associé à quel(s) objet(s), naming and condition styles
	/**
	 * Built once and reused, so every registered object receives this same observer instance.
	 */
	private IGTPObjectObserver gtpObjectObserver;

	private A3DEngineTextGtpManager()
	{
	}

	public static A3DEngineTextGtpManager getInstance()
	{
		if (pDataCom == null)
		{
			pDataCom = new A3DEngineTextGtpManager();
		}
		return pDataCom;
	}

	/**
	 * Refusing clones keeps getInstance's single instance the only one; the attempt is logged as
	 * an error before the exception.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		A3DEngineTextGtpManager.logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}

	/**
	 * Containers are cleaned before the outer map is emptied, so no holder keeps cached data after
	 * the reset.
	 */
	public void resetDataModel()
	{
		for (Entry<ISceneGraphCreator, A3DEngineTextContainer> dataMapped : getSetupObjectType().entrySet())
		{
			dataMapped.getValue().cleanData();
		}
		getSetupObjectType().clear();
	}

	/**
	 * Only the condition style holders of this scene graph are cleared; its layer holders and
	 * their instances are kept, and an unknown scene graph is ignored.
	 */
	public void resetTxtStyleCache(ISceneGraphCreator graphScene)
	{
		A3DEngineTextContainer tmp = getSetupObjectType().get(graphScene);
		if (tmp == null)
		{
			return;
		}
		Map<IGTPObjectType, Map<String, A3DEngineTextGtpData>> mapTypeCond = tmp.getSetupTxtConditionStyles();
		for (Entry<IGTPObjectType, Map<String, A3DEngineTextGtpData>> cEntry : mapTypeCond.entrySet())
		{
			for (Entry<String, A3DEngineTextGtpData> cSub : cEntry.getValue().entrySet())
			{
				cSub.getValue().resetAttributesMapping();
			}
			cEntry.getValue().clear();
		}
		mapTypeCond.clear();
	}

	public void deleteScenegraphReference(ISceneGraphCreator graphScene)
	{
		// Removal comes first, so the container is no longer reachable by the observer while it is
		// being cleaned.
		A3DEngineTextContainer tmp = getSetupObjectType().remove(graphScene);
		if (tmp != null)
		{
			tmp.cleanData();
		}
	}

	/**
	 * Lookup or creation goes scene graph, then object type; the holder keeps instances in a
	 * HashSet, so adding an equal object again does not duplicate it there, and the returned
	 * holder is the one shared by all objects of that type.
	 */
	public A3DEngineTextGtpData addObjectInstanceToModel(ISceneGraphCreator graphScene, IGTPObjectType cType, IGTPObject cObjet)
	{
		A3DEngineTextContainer typeMapped = getSetupObjectType().get(graphScene);
		if (typeMapped == null)
		{
			typeMapped = new A3DEngineTextContainer();
			getSetupObjectType().put(graphScene, typeMapped);
		}

		A3DEngineTextGtpData gtpCtn = typeMapped.getSetupTxtLayer().get(cType);
		if (gtpCtn == null)
		{
			gtpCtn = new A3DEngineTextGtpData(cType);
			typeMapped.getSetupTxtLayer().put(cType, gtpCtn);
		}
		gtpCtn.addObject(cObjet);
		cObjet.addObserver(getGtpObjectObserver());
		return gtpCtn;
	}

	/**
	 * Same path as addObjectInstanceToModel, with one more level keyed by conditionName; this
	 * inner map is a plain HashMap, not a synchronized one.
	 */
	public A3DEngineTextGtpData addTxtStyleObjectInstanceToModel(ISceneGraphCreator graphScene, IGTPObjectType cType, IGTPObject cObjet, String conditionName)
	{
		A3DEngineTextContainer typeMapped = getSetupObjectType().get(graphScene);
		if (typeMapped == null)
		{
			typeMapped = new A3DEngineTextContainer();
			getSetupObjectType().put(graphScene, typeMapped);
		}

		Map<String, A3DEngineTextGtpData> gtpCtnMap = typeMapped.getSetupTxtConditionStyles().get(cType);
		if (gtpCtnMap == null)
		{
			gtpCtnMap = new HashMap<String, A3DEngineTextGtpData>();
			typeMapped.getSetupTxtConditionStyles().put(cType, gtpCtnMap);
		}
		A3DEngineTextGtpData gtpCtn = gtpCtnMap.get(conditionName);
		if (gtpCtn == null)
		{
			gtpCtn = new A3DEngineTextGtpData(cType);
			gtpCtnMap.put(conditionName, gtpCtn);
		}
		gtpCtn.addObject(cObjet);
		cObjet.addObserver(getGtpObjectObserver());
		return gtpCtn;
	}

	/**
	 * Every scene graph is visited, not only those the object was added to, and each holder of the
	 * object's type is handled; the text refresh runs once per matching holder, so an object in
	 * one layer holder and two condition holders triggers three refreshes.
	 */
	private void manageObjectUpdated(IGTPObject cObject)
	{
		A3DEngineTextContainer typeMapped = null;
		for (Entry<ISceneGraphCreator, A3DEngineTextContainer> dataMapped : getSetupObjectType().entrySet())
		{
			typeMapped = dataMapped.getValue();
			A3DEngineTextGtpData gtpCtn = typeMapped.getSetupTxtLayer().get(cObject.getTheObjectType());
			if (gtpCtn != null)
			{
				gtpCtn.resetAttributesMapping();
				// Membership rule: a live object missing from the holder is added, a deleted or
				// archived one is removed, and a live object already present stays unchanged.
				if (!gtpCtn.getLstInstances().contains(cObject) && !cObject.isDeleted() && !cObject.isArchived())
				{
					gtpCtn.getLstInstances().add(cObject);
				}
				else if (cObject.isArchived() || cObject.isDeleted())
				{
					gtpCtn.getLstInstances().remove(cObject);
				}
				A3DEngineDataParsingCenter.getInstance().updateTextRepresentation(cObject);
			}
			Map<String, A3DEngineTextGtpData> gtpStylesMap = typeMapped.getSetupTxtConditionStyles().get(cObject.getTheObjectType());
			if (gtpStylesMap != null)
			{
				for (A3DEngineTextGtpData gtpCtn1 : gtpStylesMap.values())
				{
					gtpCtn1.resetAttributesMapping();
					if (!gtpCtn1.getLstInstances().contains(cObject) && !cObject.isDeleted() && !cObject.isArchived())
					{
						gtpCtn1.getLstInstances().add(cObject);
					}
					else if (cObject.isArchived() || cObject.isDeleted())
					{
						gtpCtn1.getLstInstances().remove(cObject);
					}
					A3DEngineDataParsingCenter.getInstance().updateTextRepresentation(cObject);
				}
			}
		}
	}

	public Map<ISceneGraphCreator, A3DEngineTextContainer> getSetupObjectType()
	{
		if (setupStyles == null)
		{
			setupStyles = Collections.synchronizedMap(new HashMap<ISceneGraphCreator, A3DEngineTextContainer>());
		}
		return setupStyles;
	}

	/**
	 * Name, icon, generic update, new save and clean events all go to manageObjectUpdated; the
	 * archive and activate handlers are empty, so archiving reaches the model only when one of the
	 * other events follows it.
	 */
	private IGTPObjectObserver getGtpObjectObserver()
	{
		if (gtpObjectObserver == null)
		{
			gtpObjectObserver = new GTPObjectObserverAdapter()
			{
				public String getGuid()
				{
					return null;
				}

				public void onUpdateObjectName(IGTPObject obj)
				{
					manageObjectUpdated(obj);
				}

				public void onUpdateObjectIcon(IGTPObject obj)
				{
					manageObjectUpdated(obj);
				}

				public void onUpdateObject(IGTPObject obj)
				{
					manageObjectUpdated(obj);
				}

				public void onNewObjectSaved(String userId, IGTPObject obj)
				{
					manageObjectUpdated(obj);
				}

				@Override
				public void onCleanGTPObject(IGTPObject obj)
				{
					manageObjectUpdated(obj);
				}

				public void onArchivateGTPObject(IGTPObject obj)
				{
				}

				public void onActivateGTPObject(IGTPObject obj)
				{
				}
			};
		}
		return gtpObjectObserver;
	}
}
