/*
 * Detailed panel for one counting point, with an object properties tab and a consumption tab. The
 * properties panel and the modify right come from setters, and update must be called after
 * createMainComponent has built the tabbed pane. The consumption panel is built on first request
 * from the wrapped object. Its data is loaded the first time the consumption tab is selected, then
 * never again.
 */
package net.torlatix.ef.graphics.countingpoint;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.ef.graphics.generic.A3DObjectPropertiesObjectsPanel;
import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;

public class EFCounterDetailedPanel extends AbstractDetailedPanel {

	private static final long serialVersionUID = 7235749732078173664L;

	/**
	 * These indices follow the order of addTab calls in update; reordering the tabs requires
	 * changing them.
	 */
	private static final short TAB_OBJECT_PROPERTIES = 0;
	private static final short TAB_CONSUMPTION = 1;

	private JideTabbedPane tabbedPane;

	protected A3DObjectPropertiesObjectsPanel objectPropertiesPanel;

	private PanelConsumption panelConsumption;

	/**
	 * Read only when the consumption panel is first created, so changing it afterwards has no
	 * effect on that panel.
	 */
	private boolean haveRightModify = true;

	/**
	 * Set only after a successful load, so later clicks on the tab do not reload the data.
	 */
	private boolean isLoadedChartConsumption = false;

	public EFCounterDetailedPanel(IObjectWrapper objWrapper) {
		super(objWrapper, false, false);
	}

	/**
	 *
	 * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#createMainComponent()
	 */
	@Override
	protected Component createMainComponent() {
		tabbedPane = new JideTabbedPane();
		// Only a mouse release triggers the check; a tab selected any other way does not load
		// consumption data.
		tabbedPane.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				manageTabChange();
			}
		});

		return tabbedPane;
	}

	@Override
	protected A3DToolTipPanel createInformationPanel() {
		return null;
	}

	@Override
	protected A3DValidationButtonsPanel createValidationPanel() {
		return null;
	}

	/**
	 * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#initData()
	 */
	@Override
	protected void initData() {
		// pas d'initalisation
	}

	public void setObjectPropertiesPanel(A3DObjectPropertiesObjectsPanel objectPropertiesPanel) {
		this.objectPropertiesPanel = objectPropertiesPanel;
	}

	public void setHaveRightModify(boolean haveRightModify) {
		this.haveRightModify = haveRightModify;
	}

	/**
	 * Charge le panel consommation si il n'a pas encore été charger (première fois que l'utilisateur clique dessus).
	 */
	private void manageTabChange() {
		if (tabbedPane.getSelectedIndex() == TAB_CONSUMPTION && !isLoadedChartConsumption) {
			// Without a current object the flag stays false, and the next click on the tab tries
			// again.
			if (getObjectPropertiesPanel().getGMAOObject() != null) {
				// Data is loaded before the chart is updated, so the chart draws the freshly
				// loaded consumptions.
				getPanelConsumption().getManagerChartConsumption().loadConsumption();
				getPanelConsumption().getManagerChartConsumption().getChartConsumptionSwitch().updateChart();
				isLoadedChartConsumption = true;
			}
		}
	}

	public void update() {
		// Does nothing before createMainComponent has run; every call adds both tabs again.
		if (tabbedPane != null) {
			tabbedPane.addTab("Propriétés objet", ImgResources.getImageIcon(ImgResources.F_DOC_16x16), getObjectPropertiesPanel());
			tabbedPane.addTab("Consommations", ImgResources.getImageIcon(ImgResources.F_PERSO_GRAPH_16x16), getPanelConsumption());
		}
	}

	private A3DObjectPropertiesObjectsPanel getObjectPropertiesPanel() {
		return objectPropertiesPanel;
	}

	private PanelConsumption getPanelConsumption() {
		if (panelConsumption == null) {
			// The cast requires the wrapper to hold an EFCountingPoint.
			panelConsumption = new PanelConsumption((EFCountingPoint) objWrapper.getGMAOObject(), haveRightModify);
		}
		return panelConsumption;
	}
}
