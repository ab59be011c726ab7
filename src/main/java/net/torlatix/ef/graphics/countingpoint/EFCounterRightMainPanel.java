/*
 * Right panel of the counter window, rebuilt each time the properties panel's data model reports a
 * new current object. It registers itself as an observer in the constructor. Each change discards
 * the previous content. When the object has the expected type, it builds a detailed panel around a
 * counter wrapper, passes it the shared properties panel and the modify right, and then calls
 * update.
 */
package net.torlatix.ef.graphics.countingpoint;

import java.awt.BorderLayout;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.graphics.generic.IA3DObjectPropertiesObjectsPanelDataModelObserver;
import net.torlatix.ef.graphics.generic.mainpanel.rightpanel.EFRightMainPanel;
import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;

/**
 * Le panel de droite dans la fenetre Compteur.
 *
 */
public class EFCounterRightMainPanel extends EFRightMainPanel implements IA3DObjectPropertiesObjectsPanelDataModelObserver {
	private static final long serialVersionUID = -1811339578527581543L;

	public EFCounterRightMainPanel() {
		super();
		// Registration relies on the superclass having already created the properties panel and
		// its data model.
		getObjectPropertiesObjectsPanel().getDataModel().addObserver(this);
	}

	@Override
	protected void initGui() {
		setLayout(new BorderLayout());
	}

	/**
	 * @see net.torlatix.ef.graphics.generic.IA3DObjectPropertiesObjectsPanelDataModelObserver#onCurrentGTPObjectChange(net.torlatix.gtp2.interfaces.objects.IGTPObject)
	 */
	@Override
	public void onCurrentGTPObjectChange(IGTPObject gtpObject) {
		removeAll();
		// For any other type the panel is left empty after removeAll.
		if (getObjectPropertiesObjectsPanel().isTheGoodType(gtpObject)) {
			GMAOObject efCountingPoint = GMAODataManager.getDataManager().getGMAOObject(gtpObject);
			EFCounterDetailedPanel counterDetailedPanel = new EFCounterDetailedPanel(new EFCounterWrapper((EFCountingPoint) efCountingPoint));
			counterDetailedPanel.setObjectPropertiesPanel(getObjectPropertiesObjectsPanel());
			// Must precede update, because update creates the consumption panel, which reads the
			// modify right only once, at creation.
			counterDetailedPanel.setHaveRightModify(haveRightModify);
			counterDetailedPanel.update();
			add(counterDetailedPanel, BorderLayout.CENTER);
		}
		// Layout is recomputed, then the panel is repainted.
		revalidate();
		repaint();
	}

	/**
	 * @see net.torlatix.ef.graphics.generic.IA3DObjectPropertiesObjectsPanelDataModelObserver#onCurrentGTPObjectPropertiesObjectsChange(net.torlatix.gtp2.interfaces.objects.IGTPObject)
	 */
	@Override
	public void onCurrentGTPObjectPropertiesObjectsChange(IGTPObject gtpObject) {
		// RAS
	}

}
