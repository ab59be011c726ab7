/*
 * Summary panel that only fixes the two titles of the inherited enum-list summary, place first and
 * domain second; it adds no other behavior.
 */
package net.torlatix.mi.graphics.configuration.coordinator.intervention.detail.summary;

import net.torlatix.shared.coordinator.summary.EnumListSummaryPanel;

public class DISummaryPanel extends EnumListSummaryPanel {

	private static final long serialVersionUID = 6227548279504421617L;

	public DISummaryPanel() {
		super(HTML_TITLE_PLACE, HTML_TITLE_DOMAIN);
	}


}
