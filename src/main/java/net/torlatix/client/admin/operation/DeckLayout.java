package net.torlatix.client.admin.operation;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 * Card layout of DeckPanel that also remembers the name of each card, so a card can be found by
 * its name or by its position among the cards.
 */
public class DeckLayout extends CardLayout {

	private static final long serialVersionUID = 3160862926573722271L;

	private final List<String> names = new ArrayList<String>();

	private final List<Component> components = new ArrayList<Component>();

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		super.addLayoutComponent(comp, constraints);
		// The super call already rejects constraints that are not a String, null included, so this
		// cast cannot fail.
		String name = (String) constraints;
		int i = names.indexOf(name);
		if (i >= 0) {
			// Reusing a name replaces that card in place, which keeps its position and keeps
			// duplicates out of the names list.
			components.set(i, comp);
		} else {
			names.add(name);
			components.add(comp);
		}
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		super.removeLayoutComponent(comp);
		int i = components.indexOf(comp);
		// A component not added through this layout changes nothing, so both lists stay aligned by
		// index.
		if (i >= 0) {
			names.remove(i);
			components.remove(i);
		}
	}

	/** The card added under name, or null. */
	public Component getComponent(String name) {
		int i = names.indexOf(name);
		return i >= 0 ? components.get(i) : null;
	}

	/** Position of the card named name in the order the cards were added, or -1. */
	public int getIndex(Container parent, String name) {
		return names.indexOf(name);
	}

	/** Name of the card at index, or null. */
	public String getName(Container parent, int index) {
		return index >= 0 && index < names.size() ? names.get(index) : null;
	}
}
