package net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.detail.specific;

import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.detail.AbstractWorkSimulationGroupDetailedPanel;

/**
 * Panel de détails d'un regroupement par période : la période est un attribut du formulaire du
 * regroupement, seul onglet du panel.
 */
public class WorkSimulationPeriodGroupDetailedPanel extends AbstractWorkSimulationGroupDetailedPanel {
	/** Serial version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * Adds nothing to the base panel, because the period lives in the group form, so no extra tab
	 * or selection state is kept.
	 */
	public WorkSimulationPeriodGroupDetailedPanel(IObjectWrapper wrapperObj, boolean isInCreation, boolean readOnly) {
		super(wrapperObj, isInCreation, readOnly);
	}
}
