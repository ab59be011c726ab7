package net.torlatix.viewer3d.engine.appearance;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import javax.vecmath.Color3f;

import net.torlatix.viewer3d.engine.appearance.material.Material;
import net.torlatix.viewer3d.engine.appearance.swapper.IMaterialSwapper;
import net.torlatix.viewer3d.engine.appearance.swapper.WrappingSwapper;
import net.torlatix.viewer3d.engine.scene.ObjectNode;
import net.torlatix.viewer3d.engine.scene.SceneManager;
import net.torlatix.viewer3d.engine.selection.SelectionManager;
import net.torlatix.viewer3d.engine.selection.SelectionType;
import net.torlatix.viewer3d.engine.tool.IManager;

/**
 * This class manages the Applied Appearance in the
 * application. All the tricks about the appearance
 * of the points are made here. through the different classes
 *
 *
 */
public class AppearanceManager implements IManager {

	/**
	 * Mode Typically used by the <code>setAppearanceManagerMode</code> method.
	 * Means that each item of the BIM has its own Material.
	 */
	public static final int ITEM_MATERIAL_MODE = 0;
	/**
	 * Mode Typically used by the <code>setAppearanceManagerMode</code> method.
	 * Means that each type of the BIM has a predefined Material.
	 */
	public static final int TYPE_MATERIAL_MODE = 1;
	/**
	 * Map of the generic appearance of the application
	 */
	private Map<String, Appearance> genericMaterialMap = new HashMap<String, Appearance>();
	/**
	 * Map of the specific appearance of the application
	 */
	private Map<String, Appearance> specialMaterialMap = new HashMap<String, Appearance>();
	/**
	 * Queue of the wrapped process. Add operations are handle by pushing and
	 * removing by pooling.
	 */
	private Queue<WrappingBin> wrappingProcessQueue = new LinkedList<WrappingBin>();
	/**
	 * Queue of the updating Palette process. Add operations are handle by
	 * pushing and removing by pooling.
	 */
	private Queue<IPalette> updatingPaletteProcessQueue = new LinkedList<IPalette>();
	/**
	 * Swapper that wraps an object in the same appearance (mode 0)
	 */
	private IMaterialSwapper wrapper = new WrappingSwapper(0);
	/**
	 * Swapper that unwraps an object (mode 1)
	 */
	private IMaterialSwapper unwrapper = new WrappingSwapper(1);
	/**
	 * Appearance Manager's mode
	 */
	int appearanceMode = ITEM_MATERIAL_MODE;

	/**
	 * Set by a drained palette queue or a mode change; cleared once the full scene and selection
	 * pass has run, so one frame can serve several requests.
	 */
	boolean requestedUdpate = false;
	/**
	 * Reference to the scene Manager
	 */
	private SceneManager sceneManager = null;
	/**
	 * Reference to the selection manager
	 */
	private SelectionManager selectionManager = null;

	/**
	 * Set the needed manager to the appearance manager
	 *
	 * @param scene
	 *            the new scene to set
	 * @param selection
	 *            the new selection manager
	 */
	public void setManager(SceneManager scene, SelectionManager selection) {
		this.sceneManager = scene;
		this.selectionManager = selection;

	}

	/**
	 * Add a special information in the specific special material map in the
	 * appearance manager
	 *
	 * @param type
	 *            the new type to add
	 * @param material
	 *            the new material to set
	 * @param visible
	 *            the new visible boolean of the appearance Information
	 */
	public void addSpecialApperanceInformation(String type, Material material, boolean visible) {
		Appearance appInfo = specialMaterialMap.get(type);
		if (appInfo == null) {
			appInfo = new Appearance(material, visible);
			specialMaterialMap.put(type, appInfo);
		} else {
			appInfo.material = material;
			appInfo.visible = visible;
		}
	}

	/**
	 * Add a special information in the specific special material map in the
	 * appearance manager
	 *
	 * @param type
	 *            the new type to add
	 * @param appInfo
	 *            the new appInfo to add
	 */
	public void addSpecialApperanceInformation(String type, Appearance appInfo) {
		Appearance oldAppInfo = specialMaterialMap.get(type);
		// A null appInfo is stored as is, replacing any entry; otherwise an existing entry is
		// updated in place so holders of the old reference see the change.
		if (oldAppInfo == null || appInfo == null) {
			specialMaterialMap.put(type, appInfo);
		} else {
			oldAppInfo.material = appInfo.material;
			oldAppInfo.visible = appInfo.visible;
		}
	}

	/**
	 * Add a generic information in the generic material map in the appearance
	 * manager
	 *
	 * @param type
	 *            the new type of the appearance information to set
	 * @param material
	 *            the new material of the appearance information to set
	 * @param visible
	 *            the new visible boolean of the appearance information
	 */
	public void addApperanceInformation(String type, Material material, boolean visible) {
		Appearance appInfo = genericMaterialMap.get(type);
		if (appInfo == null) {
			appInfo = new Appearance(material, visible);
			genericMaterialMap.put(type, appInfo);
		} else {
			appInfo.material = material;
			appInfo.visible = visible;
		}
	}

	/**
	 * Add a generic information in the generic material map in the appearance
	 * manager
	 *
	 * @param type
	 *            the new type to add
	 * @param appInfo
	 *            the new appInfo to add
	 */
	public void addApperanceInformation(String type, Appearance appInfo) {
		Appearance oldAppInfo = genericMaterialMap.get(type);
		// A null appInfo replaces the entry outright; a non-null one is copied into the existing
		// entry so references handed out earlier stay current.
		if (oldAppInfo == null || appInfo == null) {
			genericMaterialMap.put(type, appInfo);
		} else {
			oldAppInfo.material = appInfo.material;
			oldAppInfo.visible = appInfo.visible;
		}
	}

	/**
	 * Retrieve an appearance Information from the appearance manager
	 * class
	 *
	 * @param type
	 *            the new type to search
	 * @return the appearance information corresponding to the Type
	 */
	public Appearance getApperance(String type) {
		Appearance result = null;
		// Generic entries win over special ones when both maps hold the same type.
		result = genericMaterialMap.get(type);
		if (result == null) {
			result = specialMaterialMap.get(type);
		}
		return result;
	}

	/**
	 * Method to add a wrapping material to a ObjectNode. This operation is
	 * executed internally
	 *
	 * @param object
	 * @param material
	 */
	public void addSpecialInformationToObject(ObjectNode object, Material material) {
		// mode 0: wrap
		wrappingProcessQueue.add(new WrappingBin(object, material, 0));
	}

	/**
	 * Method to remove a wrapping material to a ObjectNode. This operation is
	 * executed internally
	 *
	 * @param object
	 */
	public void removeSpecialInformationToObject(ObjectNode object) {
		// mode 1: unwrap
		wrappingProcessQueue.add(new WrappingBin(object, null, 1));
	}

	/**
	 * This method will add a palette inside the process of the Appearance
	 * manager class
	 *
	 * @param palette
	 *            the new palette to add this palette
	 */
	public void addPaletteToUpdatingProcess(IPalette palette) {
		updatingPaletteProcessQueue.add(palette);
	}

	@Override
	public void updateProcess(long elpasedTime) {
		// first wrapping process
		if (wrappingProcessQueue.size() != 0) {
			while (wrappingProcessQueue.size() != 0) {
				// Queued operations run in the order they were added, so a wrap followed by an
				// unwrap of the same object ends unwrapped.
				WrappingBin object = wrappingProcessQueue.poll();
				if (object.wrappingMode == 0) {
					object.object.setMaterial(wrapper, object.material);
				} else if (object.wrappingMode == 1) {
					object.object.setMaterial(unwrapper, null);
				}
			}
		}
		// then updating palette process
		if (updatingPaletteProcessQueue.size() != 0) {
			while (updatingPaletteProcessQueue.size() != 0) {
				IPalette palette = updatingPaletteProcessQueue.poll();
				appearenceObjectUpdate(palette);
			}
			// Palette changes only edit the shared Material objects; the scene pass below is what
			// pushes them onto the nodes.
			requestedUdpate = true;
		}
		// then general update
		if (requestedUdpate) {
			// Requires setManager to have been called first, otherwise sceneManager is null here.
			Iterator<ObjectNode> iteratorScene = sceneManager.getRootNodes();
			while (iteratorScene.hasNext()) {
				// A mode other than the two constants makes no call to next(), so this loop would
				// never end.
				if (appearanceMode == ITEM_MATERIAL_MODE) {
					sceneUpdate(iteratorScene.next(), unwrapper);
				} else if (appearanceMode == TYPE_MATERIAL_MODE) {
					sceneUpdate(iteratorScene.next(), wrapper);
				}
			}
			Iterator<SelectionType> iteratorSelectionType = selectionManager.getSelectionType();
			while (iteratorSelectionType.hasNext()) {
				SelectionType type = iteratorSelectionType.next();
				// Each selected object must have a special entry for its selection type; a missing
				// one leaves info null when the material is read.
				Appearance info = specialMaterialMap.get(type);
				Iterator<ObjectNode> iteratorSpecial = selectionManager.getSelectedObjects(type);
				while (iteratorSpecial.hasNext()) {
					ObjectNode item = iteratorSpecial.next();
					item.setMaterial(wrapper, info.material);
				}
			}
			// Selection materials are applied after the scene pass so they sit on top of the
			// generic appearance set just before.
			requestedUdpate = false;
		}
	}

	/**
	 * Method inside the Manager capable to update the material information for
	 * the objects or type in the scene
	 *
	 * @param palette
	 *            Palette to apply to the Application
	 */
	private void appearenceObjectUpdate(IPalette palette) {

		Iterator<Map.Entry<String, Appearance>> iterator = null;
		iterator = genericMaterialMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Appearance> element = iterator.next();
			// Entries the palette has no color for keep their material, transparency and
			// visibility unchanged.
			Color3f color = palette.getColor(element.getKey());
			float transparency = palette.getTransparency(element.getKey());
			boolean visibility = palette.isVisible(element.getKey());
			if (color != null) {
				// The material is changed in place, so every node that shares it follows on the
				// next scene pass.
				element.getValue().material.setColor(color);
				element.getValue().material.setTransparency(transparency);
				element.getValue().visible = visibility;
			}
		}
		iterator = specialMaterialMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Appearance> element = iterator.next();
			Color3f color = palette.getColor(element.getKey());
			float transparency = palette.getTransparency(element.getKey());
			boolean visibility = palette.isVisible(element.getKey());
			if (color != null) {
				element.getValue().material.setColor(color);
				element.getValue().material.setTransparency(transparency);
				element.getValue().visible = visibility;
			}
		}
	}

	/**
	 * Recursively applies the generic appearance of each node's type to the
	 * node and its children
	 *
	 * @param object
	 * @param materialTheme
	 */

	private void sceneUpdate(ObjectNode object, IMaterialSwapper materialTheme) {
		// Nodes whose type has no generic entry keep their material, but their children are still
		// visited.
		Appearance appInfo = genericMaterialMap.get(object.getType());
		if (appInfo != null) {
			object.setMaterial(materialTheme, appInfo.material);
			object.setVisibility(appInfo.visible);
			object.invalidateAllRepresentation();
		}
		Iterator<ObjectNode> iteratorChilds = object.getChildren();
		while (iteratorChilds.hasNext()) {
			ObjectNode iterator = iteratorChilds.next();
			sceneUpdate(iterator, materialTheme);
		}
	}

	/**
	 * Changes the Appearance of material Manager
	 *
	 * @param mode
	 */
	public final void setAppearanceManagerMode(int mode) {
		// The new mode only takes effect on the next updateProcess call.
		appearanceMode = mode;
		requestedUdpate = true;
	}

	/**
	 * Return the actual Appearance Manager mode
	 *
	 * @return
	 */
	public final int getAppearanceManagerMode() {
		return appearanceMode;
	}

	@Override
	public void cleanManager() {
		// Only pending work is dropped; the appearance maps and the update flag are kept.
		wrappingProcessQueue.clear();
		updatingPaletteProcessQueue.clear();
	}

	/**
	 * Pending wrapping (mode 0) or unwrapping (mode 1) operation on an object,
	 * processed by the Appearance Manager.
	 *
	 *
	 */
	private class WrappingBin {

		/**
		 * Object in the bin
		 */
		public ObjectNode object;
		/**
		 * Material of the Wrapped object
		 */
		public Material material;
		/**
		 * Wrapping mode
		 */
		public int wrappingMode;

		/**
		 * Constructor of the WrappingBin class
		 *
		 * @param object
		 * @param material
		 * @param wrappingMode
		 */
		public WrappingBin(ObjectNode object, Material material, int wrappingMode) {
			this.object = object;
			this.material = material;
			this.wrappingMode = wrappingMode;
		}
	}

	/**
	 * This is the struct representing an Appearance Information
	 *
	 *
	 */
	public class Appearance {
		/**
		 * Material of the Appearance class
		 */
		public Material material;
		/**
		 * Visibility of the apperance
		 */
		public boolean visible;

		/**
		 * Default constructor
		 *
		 * @param material
		 * @param visible
		 */
		public Appearance(Material material, boolean visible) {
			this.material = material;
			this.visible = visible;
		}
	}

}
