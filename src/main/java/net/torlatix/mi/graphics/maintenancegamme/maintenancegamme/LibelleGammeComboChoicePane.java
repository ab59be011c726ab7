/*
 * Combo choice pane for maintenance gamme labels; its only change from the base class is the
 * French hint text inviting a click.
 */
package net.torlatix.mi.graphics.maintenancegamme.maintenancegamme;

import net.torlatix.component.combochoicepane.A3DComboListChoicePane;

public class LibelleGammeComboChoicePane extends A3DComboListChoicePane {
	private static final long serialVersionUID = 421497266606862806L;

	@Override
	protected String getInfoText() {
		return "Cliquez pour afficher la liste des libellés disponibles";
	}

}
