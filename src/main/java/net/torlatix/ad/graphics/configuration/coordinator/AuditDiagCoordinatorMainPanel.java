/*
 * Supplies the audit/diagnostic pieces that CoordinatorMainPanel asks for when configuring
 * campaign coordinators: the coordinator map, the coordinator factory, the configuration with its
 * view map, and fixed identifiers. Expanding a table row builds an
 * AuditDiagConditionCoordinatorDetailedPanel through the hierarchical table component factory.
 * Collapsing the row refreshes the toolbar and drops that panel. The configuration and the view
 * map are both cached in fields after their first non-null load.
 */
package net.torlatix.ad.graphics.configuration.coordinator;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import net.torlatix.ad.graphics.configuration.coordinator.detail.AuditDiagConditionCoordinatorDetailedPanel;
import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.CoordinatorMainPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.table.model.CoordinatorWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.setting.GMAOCommonConfiguration;

public class AuditDiagCoordinatorMainPanel
extends CoordinatorMainPanel {

	private static final long serialVersionUID = -8023329557788139691L;

	@Override
	protected Map<String, GMAOObject> getCoordinatorMap(final IGTPView _parentView) {
		// Coordinators are fetched for the given parent view from the audit/diagnostic data
		// manager, keyed by string.
		return GMAODataManager.getADDataManager().getAuditDiagnosticCoordinatorMap(_parentView);
	}

	@Override
	protected Coordinator createSpecificCoordinator(final String wksId, final String userId) {
		// The factory result is cast to Coordinator, so a result of any other type fails here with
		// a ClassCastException.
		return (Coordinator) GMAODataFactory.getADDataFactory()
				.createAuditDiagnosticCoordinator(wksId, userId);
	}

	@Override
	public String getTitre() {
		return "Paramétrage des coordinateurs de campagne";
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		// The view map is cached only once a configuration exists. While getConfiguration()
		// returns null, the field stays null and the lookup is retried on the next call. Once set,
		// this instance never reads it again from the configuration.
		if (getConfiguration() != null && this.viewMap == null) {
			// The cast through Object assumes that the configuration loaded by getConfiguration()
			// is an AuditDiagnosticConfiguration.
			this.viewMap = ((AuditDiagnosticConfiguration) ((Object) getConfiguration()))
					.getCampainCoordinatorViewMap();
		}
		return this.viewMap;
	}

	@Override
	protected Component manageCreateChildComponent(final Object obj) {

		Component component = null;
		// A null row value yields a null component, so no detail panel is built, registered or
		// made current.
		if (obj != null) {
			// Wrapper coordinateurs
			final CoordinatorWrapper coordinatorWrapper = (CoordinatorWrapper) obj;

			// Ajout de la détailPane au component final
			final AuditDiagConditionCoordinatorDetailedPanel detailPanel = new AuditDiagConditionCoordinatorDetailedPanel(
					coordinatorWrapper,
					this.coordinatorInCreation);
			// The adapter is registered as an observer of the new detail panel. The panel is then
			// kept as current so that destroyChildComponent can clear it when the row collapses.
			detailPanel.addObserver(this.getDetailedPanelAdapter());
			this.currentDetailedPanel = detailPanel;
			this.enableOnlyClose(true);
			component = this.buildHierarchialComponent(detailPanel);
		}
		return component;
	}

	@Override
	protected HierarchicalTableComponentFactory getHierarchicalTableComponentFactory() {
		return new HierarchicalTableComponentFactory() {

			@Override
			public Component createChildComponent(final HierarchicalTable table, final Object value, final int row) {
				// The table and the row index are ignored, so only the row value decides the child
				// component.
				return AuditDiagCoordinatorMainPanel.this.manageCreateChildComponent(value);
			}

			@Override
			public void destroyChildComponent(final HierarchicalTable hierarchicalTable,
					final Component component,
					final int rowIndex) {
				// The toolbar is refreshed while currentDetailedPanel still points to the closing
				// panel, and only then is the reference dropped.
				AuditDiagCoordinatorMainPanel.this.refreshToolbar();
				AuditDiagCoordinatorMainPanel.this.currentDetailedPanel = null;
			}
		};
	}

	@Override
	protected String getCoordinatorA3DObjectTypeId() {
		// The same value is returned as the coordinator type id by
		// AuditDiagConditionCoordinatorDetailedPanel. The perimeter id below matches that panel's
		// perimeter id in the same way.
		return "484";
	}

	@Override
	protected String getPerimeterA3DObjectTypeId() {
		return "485";
	}

	@Override
	protected GMAOCommonConfiguration getConfiguration() {
		// The configuration is fetched for the current desktop workspace on first use and then
		// cached. A null result is not cached, so the lookup repeats on every call until one is
		// found.
		if (this.objConf == null) {
			this.objConf = GMAODataManager.getADDataManager()
					.getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return (GMAOCommonConfiguration) this.objConf;
	}

	@Override
	protected String helpChapter() {
		return "modules/audits_diagnostics/parametrage_des_campagnes/coordinateurs_de_campagnes.htm";
	}

	@Override
	protected String getModuleConfigA3DId() {
		return "483";
	}

	@Override
	protected String getConfigAttributeTypeA3DId() {
		return "675";
	}
}
