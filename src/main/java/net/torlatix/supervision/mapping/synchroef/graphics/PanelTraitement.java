/*
 * Lays out a two-column grid of labels and attribute selectors for the surface and the headcount
 * of one object type, each selector built lazily and bound to that type. Getters and setters go
 * straight to the matching selector. An observer added here is registered on both selectors, so it
 * hears changes to either attribute. The object type is fixed at construction, and the mapping
 * table model finds a row by comparing it by identity.
 */
package net.torlatix.supervision.mapping.synchroef.graphics;

import com.jidesoft.swing.JideLabel;

import java.awt.GridLayout;

import javax.swing.JPanel;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.supervision.mapping.excel.components.MappingAttributeType;
import net.torlatix.supervision.mapping.synchroef.components.MappingAttributeSelector;
import net.torlatix.supervision.mapping.synchroef.interfaces.IMappingModificationObserver;

/**
 * Settings of one object type of the energy synchronisation mapping: the attribute holding its
 * surface and the one holding its headcount.
 */
public class PanelTraitement extends JPanel {

	private static final long serialVersionUID = 2750853405046442263L;

	private final IGTPObjectType objectType;

	private MappingAttributeSelector surfaceSelector;

	private MappingAttributeSelector effectifSelector;

	public PanelTraitement(IGTPObjectType obj) {
		// A GridLayout with 0 rows and 2 columns adds one row for each label and selector pair,
		// with 5-pixel gaps.
		super(new GridLayout(0, 2, 5, 5));
		// This must be set before the selectors are created below, since each one is built with
		// this type.
		objectType = obj;
		add(new JideLabel("Surface"));
		add(getSurfaceSelector());
		add(new JideLabel("Effectif"));
		add(getEffectifSelector());
	}

	public IGTPObjectType getObjectType() {
		return objectType;
	}

	private MappingAttributeSelector getSurfaceSelector() {
		// The first call, made from the constructor, builds the selector; later calls return the
		// same instance.
		if (surfaceSelector == null) {
			surfaceSelector = new MappingAttributeSelector(objectType);
		}
		return surfaceSelector;
	}

	private MappingAttributeSelector getEffectifSelector() {
		if (effectifSelector == null) {
			effectifSelector = new MappingAttributeSelector(objectType);
		}
		return effectifSelector;
	}

	/** @return the surface attribute, or null when none is chosen */
	public MappingAttributeType getSurface1() {
		// The result comes straight from the selector, so it reflects the user's current choice.
		return getSurfaceSelector().getAttributeType();
	}

	public void setSurface1(IGTPAttributeTypeCategory cat, IGTPAttributeType att) {
		getSurfaceSelector().setAttribute(cat, att);
	}

	/** @return the headcount attribute, or null when none is chosen */
	public MappingAttributeType getEffectif() {
		return getEffectifSelector().getAttributeType();
	}

	public void setEffectif(IGTPAttributeTypeCategory cat, IGTPAttributeType att) {
		getEffectifSelector().setAttribute(cat, att);
	}

	public void addModObserver(IMappingModificationObserver observer) {
		getSurfaceSelector().addModObserver(observer);
		getEffectifSelector().addModObserver(observer);
	}
}
