/*
 * Loaded category state; its list getters inherit the base no-ops.
 */
package net.torlatix.gtp2.objects.gtpcategory.states;

import net.torlatix.gtp2.objects.gtpcategory.GTPCategory;

public class GTPCategoryFullLoaded extends GTPCategoryAbstractState {

	public GTPCategoryFullLoaded(final GTPCategory category) {
		super(category);
	}
}
