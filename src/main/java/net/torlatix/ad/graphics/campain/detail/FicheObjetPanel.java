/*
 * Wraps an A3DObjectPropertiesMainPanel for one IGTPObject in a Swing panel and relays its events
 * to registered IFicheObjetPanelAdapter observers. Construction lays out the panel, loads the
 * object, records the current visit-type value as a baseline, and then registers listeners.
 * Visit-type changes are forwarded only when they differ from that baseline, which callers move
 * forward or restore through updateVisiteType and updateVisitTypeOnEdit. A counter shared between
 * the field listener and updateVisiteType decides whether a null-value change is forwarded. Saving
 * starts through startSaveIfValid, which checks the start and end date order before notifying
 * observers.
 */
package net.torlatix.ad.graphics.campain.detail;

import java.awt.BorderLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.torlatix.ad.graphics.campain.detail.Observers.IFicheObjetPanelAdapter;
import net.torlatix.component.OCUtils;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.attributs.interfaces.adapter.IA3DObjectValueAdapter;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DObjectPropertiesMainPanelObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.shared.constants.A3DFixedConstants;

public class FicheObjetPanel extends JPanel 
{
	private static final long serialVersionUID = -7067122290012886399L;
	private A3DObjectPropertiesMainPanel objProperties;
	private final IGTPObject object;
	private List<IFicheObjetPanelAdapter> listObserver;
	/**
	 * Last accepted visit-type value; the field listener compares against it and
	 * updateVisiteType(false) writes it back into the field.
	 */
	private IGTPAttributeValue Oldvalue;
	/**
	 * Counts pending field events. The listener adds one on entry and resets it to 0 on exit, and
	 * updateVisiteType(false) adds one in advance so the next null-value callback is not
	 * forwarded.
	 */
	private int event = 0;
	
	public FicheObjetPanel(IGTPObject obj){
		super(new BorderLayout());
		object = obj;
		// Order matters: initData reads the visit-type field from the panel that initGUI creates,
		// and the listeners in initEvents are registered only after that baseline is taken.
		initGUI();
		initData();
		initEvents();
	}

	public void initData(){
		getObjectProperties().initalizeData(object, null);
		Oldvalue = getObjectProperties().getMapOfFields().get(getObjectProperties().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_VISIT_TYPE_A3D_ID)).getAttributeValue();
	}
	public void initGUI(){
		add(getObjectProperties(), BorderLayout.CENTER);
	}
	
	public void initEvents(){
		
		getObjectProperties().addObserver(new IA3DObjectPropertiesMainPanelObserver() {
			
			@Override
			public void onObjectSave() {}
			
			@Override
			public void onObjectModified(){
				if(!getListObserver().isEmpty()){
					// The loop variable is typed as the panel observer interface, so
					// IFicheObjetPanelAdapter must extend it; each registered adapter is told of
					// every modification.
					for(IA3DObjectPropertiesMainPanelObserver obs : getListObserver()){
						obs.onObjectModified();
					}
				}
			}
			
			@Override
			public boolean onObjectCancelModification(IGTPObject obj) {return false;}
		});
		
		//Au changement du type de visite
		getObjectProperties().addObserverField(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "518", new IA3DObjectValueAdapter() {
			
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue) {
				// Trace: with event at 0, a callback raises it to 1, so a null value is forwarded.
				// After updateVisiteType(false) it starts at 1 and rises to 2, so a null value is
				// dropped. Either way it ends at 0.
				event = event+1;
				if(atValue != null){
					//Si jamais on a on chager de type de visite. 
					if(Oldvalue == null){
						for(IFicheObjetPanelAdapter obs : getListObserver()){
							obs.onFieldModification(cat, at, atValue);
				
						}
					}else{
						// A non-null value equal to the baseline, such as the one restored by
						// updateVisiteType(false), is not forwarded.
						if(!atValue.getValue().equals(Oldvalue.getValue())){
							for(IFicheObjetPanelAdapter obs : getListObserver()){
								obs.onFieldModification(cat, at, atValue);
					
							}
						}
					}
				}else{
					// Lancement de la gestion de date. 
					if(event == 1){
						for(IFicheObjetPanelAdapter obs : getListObserver()){
							obs.onFieldModification(cat, at, atValue);
						}
					}
				}
				event = 0;
			}
		});
		
		//Verrouiller la date de visite, quand on charge la fiche
		getObjectProperties().getMapOfFields().get(getObjectProperties().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_AUDIT_DIAGNOSTIC_NB_VISIT_TOTAL_A3D_ID)).setFieldEditableAfterLoading(false);
		// Besides the total visit count above, the ended and validated counts and the campaign
		// status are also locked once loading is done.
		getObjectProperties().getMapOfFields().get(getObjectProperties().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_AUDIT_DIAGNOSTIC_NB_VISIT_ENDED_A3D_ID)).setFieldEditableAfterLoading(false);
		getObjectProperties().getMapOfFields().get(getObjectProperties().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_AUDIT_DIAGNOSTIC_NB_VISIT_VALIDATED_A3D_ID)).setFieldEditableAfterLoading(false);
		getObjectProperties().getMapOfFields().get(getObjectProperties().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_AUDIT_DIAGNOSTIC_CAMPAIN_STATUS_A3D_ID)).setFieldEditableAfterLoading(false);
	}
	
	/**
	 * When the form is savable and its start date is not after its end date, notifies observers
	 * with onStartSave; a start date after the end date shows an error dialog.
	 */
	public void startSaveIfValid(){
		if(getObjectProperties().checkIfObjectIsSavable()){
			String sdebut = getObjectProperties().getMapOfFields().get(getObjectProperties().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_START_DATE_A3D_ID)).getAttributeValue().getValue();
			String sfin = getObjectProperties().getMapOfFields().get(getObjectProperties().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_END_DATE_A3D_ID)).getAttributeValue().getValue();
			Date dateDebut = new Date();
			Date dateFin = new Date();
			// Both values are read as eight-digit year, month, day strings. The parsed dates fall
			// at midnight, so two values for the same day compare equal.
			SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd");
            sdf.setCalendar(new GregorianCalendar());
            try {
				dateDebut = sdf.parse(sdebut);
				dateFin = sdf.parse(sfin);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(dateDebut.before(dateFin)|| dateDebut.equals(dateFin)){
				for(IFicheObjetPanelAdapter obs : getListObserver()){
				obs.onStartSave(getObjectProperties());
				}
			}else{
				JOptionPane.showMessageDialog(OCUtils.getJFrame(this), "La date de d\u00e9but doit \u00eatre inf\u00e9rieure ou \u00e9gale \u00e0 la date de fin", "Erreur de date", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
	
	public void updateFieldVisitTypeEditable(boolean change){
		// Sets whether the user can edit the visit-type field after loading; true makes it
		// editable again.
		getObjectProperties().getMapOfFields().get(getObjectProperties().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_VISIT_TYPE_A3D_ID)).setFieldEditableAfterLoading(change);
	}
	
	public void updateReadOnlyField(){
		// Disables the whole properties panel, then also locks the start date, end date and
		// visit-type fields.
		getObjectProperties().setEnabled(false);
		getObjectProperties().getMapOfFields().get(getObjectProperties().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_START_DATE_A3D_ID)).setFieldEditableAfterLoading(false);
		getObjectProperties().getMapOfFields().get(getObjectProperties().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_END_DATE_A3D_ID)).setFieldEditableAfterLoading(false);
		getObjectProperties().getMapOfFields().get(getObjectProperties().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_VISIT_TYPE_A3D_ID)).setFieldEditableAfterLoading(false);

	}
	
	/**
	 * Si changed : sauvegarde de la valeur du champ type de visite.
	 * 
	 * Sinon : comptage de l'événement à venir puis remise de l'ancienne
	 * valeur dans le champ type de visite.
	 *
	 * @param changed vrai si la nouvelle valeur doit être conservée
	 */
	public void updateVisiteType(boolean changed){
		
		if (changed) {
			Oldvalue = getObjectProperties().getMapOfFields().get(getObjectProperties().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_VISIT_TYPE_A3D_ID)).getAttributeValue();
		}else{
			// Pre-counts the callback that restoring the value may trigger, so that if it arrives
			// with a null value the listener sees event 2 and does not forward it.
			event = event + 1;
			getObjectProperties().getMapOfFields().get(getObjectProperties().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_VISIT_TYPE_A3D_ID)).setUserValue(Oldvalue);
		}
	}
	
	/**
	 * Sauvegarder de la valeur du champ, indiquant le type de visite.
	 * 
	 * Mettre à jour la valeur avant l'édition.
	 *
	 */
	public void updateVisitTypeOnEdit(){
		Oldvalue = getObjectProperties().getMapOfFields().get(getObjectProperties().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_VISIT_TYPE_A3D_ID)).getAttributeValue();
	}
	public void initEventNull(){
		// Clears a pending count left by updateVisiteType(false), so the next null-value callback
		// is forwarded again.
		event = 0;
	}
	
	private A3DObjectPropertiesMainPanel getObjectProperties(){
		// Created lazily on first use; initGUI in the constructor triggers this, and every later
		// call returns the same instance.
		if(objProperties == null){
			objProperties = new A3DObjectPropertiesMainPanel();
		}
		return objProperties;
	}
	
	private List<IFicheObjetPanelAdapter> getListObserver(){
		// Created lazily, so the list is empty rather than null before any observer is added.
		if(listObserver == null){
			listObserver = new ArrayList<IFicheObjetPanelAdapter>();
		}
		return listObserver;
	}
	
	public void addObserver(IFicheObjetPanelAdapter obs){
		// No duplicate check: an adapter added twice is notified twice per event.
		getListObserver().add(obs);
	}
	
	public void removeObserver(IFicheObjetPanelAdapter obs){
		// ArrayList.remove drops only the first matching entry, so an adapter added twice needs
		// two removals.
		getListObserver().remove(obs);
	}
	
	
}
