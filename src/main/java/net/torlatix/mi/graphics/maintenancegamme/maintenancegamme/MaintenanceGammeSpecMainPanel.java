/*
 * Properties panel for a gamme placed under a CIC specialisation. It builds the form lazily in the
 * specialisation context and locks attribute "7_86" when the gamme is fixed. It wires the label
 * field so that choosing a label pushes its strategy into the strategy field. The strategy field
 * is found while the form is built, so onValueModified has an effect only after getGammeObjectForm
 * has run.
 */
package net.torlatix.mi.graphics.maintenancegamme.maintenancegamme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueFactory;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueGammeLibelleField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueStrategyMaintenanceField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.interfaces.IA3DObjectValueGammeLibelleFieldObserver;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.objects.GMAOObject;

public class MaintenanceGammeSpecMainPanel extends MaintenanceGammeMainPanel implements IA3DObjectValueGammeLibelleFieldObserver {
	private static final long serialVersionUID = 1929818936553331764L;
    /**
     * Stays null until the form is built, or when the form has no strategy field.
     */
    protected A3DObjectValueStrategyMaintenanceField strategyField;
    
	public MaintenanceGammeSpecMainPanel(GMAOObject gmaoObject)
	{
		super(gmaoObject);
	}
	
	public MaintenanceGammeSpecMainPanel(GMAOObject gmaoObject, boolean editable) {
		super(gmaoObject, editable);
	}

	
	/**
	 * Panneau des objets gammes de maintenance
	 * 
	 */
	@Override
	protected A3DObjectPropertiesMainPanel getGammeObjectForm()
	{
		if (gammeObjectForm == null)
		{
			// Built once; later calls return the same form with its fields and observers in place.
			gammeObjectForm = new A3DObjectPropertiesMainPanel(A3DObjectValueFactory.CONTEXT_GAMME_UNDER_SPECIALISATION);
			if (getGmaoObject().isFixed())
			{
				List<String> lst = new ArrayList<String>();
				lst.add("7_86");
				gammeObjectForm.setListNoEditableA3DIDAttributesType(lst);
			}
			
			// Data is loaded before the panel observer is attached.
			gammeObjectForm.initalizeData(getGmaoObject().getObject(),null);
			gammeObjectForm.addObserver(getObjectPropertiesObserver());
			
			HashMap<IGTPAttribute, A3DObjectValue> mapFields = gammeObjectForm.getMapOfFields();
			A3DObjectValueGammeLibelleField gammeField = null;
			// Map values are scanned in HashMap order; if several fields share a kind, the last
			// one seen is kept.
			for ( A3DObjectValue obj : mapFields.values()) {
				if (obj instanceof A3DObjectValueGammeLibelleField)
				{
					gammeField = (A3DObjectValueGammeLibelleField)obj;
				}
				else if (obj instanceof A3DObjectValueStrategyMaintenanceField)
				{
					strategyField = (A3DObjectValueStrategyMaintenanceField) obj;
				}
			}
			if (gammeField != null)
			{
				// The observer is registered before selectLonelyGamme runs, so any notification
				// from that call already reaches this panel.
				gammeField.addObserver(this);
				if (getGmaoObject().isNew())
				{
					gammeField.selectLonelyGamme();
				}
			}
		}
		return gammeObjectForm;
	}

	@Override
	public void onValueModified(String value, String strategy)
	{
		// Only the strategy is applied; the label value itself is not used here, and nothing
		// happens when no strategy field was found.
		if (strategyField != null)
		{
			strategyField.setValue(strategy);
		}
	}
}
