package net.torlatix.tp.graphics.costbase.detail;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.util.Map;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;

/**
 * Read-only detail panel that shows the wrapped object in an object properties sheet, with no info
 * or validation panel.
 */
public class DTDetailPanel extends AbstractDetailedPanel {

	private static final long serialVersionUID = -1224233554298941808L;
	/** Onglet affichant les données */
	private A3DObjectPropertiesMainPanel dtPanel;

	/**
	 * Constructeur
	 * @param objWrapper le wrapper affiché dans le panel
	 * @param isInCreation true pour indiquer si le panel est en mode création
	 * @param readOnly true pour indiquer si le panel est en lecture seule
	 */
	public DTDetailPanel(IObjectWrapper objWrapper, boolean isInCreation,
			boolean readOnly) {
		super(objWrapper, isInCreation, readOnly);
	}
	
	/**
	 * Permet de detruire le panel, de nettoyer les objets
	 */
	@Override
	public void destroyPanel() {
		// The inner sheet is destroyed and released after the parent cleanup, so a later
		// getDtPanel would rebuild it.
		super.destroyPanel();
		if (dtPanel != null) {
			dtPanel.destroyPanel();
		}
		dtPanel = null;
	}

	@Override
	protected Component createMainComponent() {
		JideTabbedPane tab = new JideTabbedPane();
		tab.addTab("Fiche Objet", getDtPanel());
		return tab;
	}

	@Override
	protected A3DToolTipPanel createInformationPanel() {
		// Null means this panel has no information panel.
		return null;
	}

	@Override
	protected A3DValidationButtonsPanel createValidationPanel() {
		return null;
	}

	@Override
	protected void initData() {
	}

	/**
	 * Construit la fiche objet en lecture seule
	 * @return la fiche objet
	 */
	private A3DObjectPropertiesMainPanel getDtPanel() {
		if (dtPanel == null) {
			dtPanel = new A3DObjectPropertiesMainPanel();
			// Every field is made non-editable after loading, so the sheet stays read-only
			// whatever the panel's readOnly flag is.
			dtPanel.initalizeData(this.getCurrentWrapper().getObject(), null);
			for (Map.Entry<IGTPAttribute, A3DObjectValue> entry : dtPanel.getMapOfFields().entrySet()) {
				entry.getValue().setFieldEditableAfterLoading(false);
			}
		}

		return dtPanel;
	}

}
