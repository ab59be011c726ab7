package net.torlatix.mn.graphics.configuration.colorpanel.wrappers;

import javax.swing.Icon;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.shared.ImgResources;

/**
 * An object type row of the engine's colour setup, under a style: its conditions colour the objects
 * of this type.
 */
public class ObjetTypeWrapper extends ObjectWrapper {

	private final IGTPObjectType objectType;

	public ObjetTypeWrapper(IGTPObjectType objectType) {
		super();
		this.objectType = objectType;
	}

	public IGTPObjectType getObjectType() {
		return objectType;
	}

	public String getName() {
		// A wrapper without an object type gives a null name, id and icon instead of throwing.
		return objectType != null ? objectType.getName() : null;
	}

	/** Object type rows show nothing in the type, condition, colour and elevation columns. */
	public String getEmpty() {
		return null;
	}

	@Override
	public String getObjectName() {
		return getName();
	}

	@Override
	public String getObjectTypeId() {
		return objectType != null ? objectType.getId() : null;
	}

	@Override
	public Icon getIcon() {
		return objectType != null ? ImgResources.getImageIcon(objectType.getUrlIcon()) : null;
	}

	@Override
	public ObjetTypeWrapper clone() {
		// The clone shares the same object type instance.
		return new ObjetTypeWrapper(objectType);
	}
}
