/*
 * Shows a user account's attributes in an object properties panel used to edit subscription
 * settings. The constructor adds the panel, loads the account into it, locks a set of identity
 * attributes against editing, then forwards changes of attributes 606 and 607 of category 18 to
 * observers registered through addObserver. isReadyForSave refuses to save when both of those
 * attributes are "NON". resetAttributes and resetPanel rebuild the properties panel and keep the
 * registered observers.
 */
package net.torlatix.gtp2.graphics.configuration.subscription.detail;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.attributs.interfaces.adapter.IA3DObjectValueAdapter;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.constants.A3DFixedConstants;

public class UserObjectProperties extends JPanel {

	private static final long serialVersionUID = -6815472853059163303L;
	private UserAccount currentUser;
	private A3DObjectPropertiesMainPanel objProperties;
	/**
	 * External listeners, created lazily. resetPanel never clears this list, so its observers
	 * survive a rebuild.
	 */
	private List<IA3DObjectValueAdapter> lstObserver;
	
	
	public UserObjectProperties(final UserAccount userAccount) {
	
		super(new BorderLayout());
		
		this.currentUser=userAccount;
		
		// Order matters: initGUI creates the properties panel, initData loads the account into it,
		// and initEvents attaches listeners to the loaded fields.
		initGUI();
		initData();
		initEvents();
		
	}
	
	private void initEvents() {
		
		//OBSERVER
		this.getProperties().addObserverField("18","606", new IA3DObjectValueAdapter(){
			@Override
			public void onFieldModification(final IGTPAttributeTypeCategory cat,final IGTPAttribute at,final IGTPAttributeValue atValue) {
				for(IA3DObjectValueAdapter obs:getLstObserver()) {
					obs.onFieldModification(cat, at, atValue);
				}
			}
		});

		// Same forwarding as above, for attribute 607 of category 18.
		this.getProperties().addObserverField("18","607", new IA3DObjectValueAdapter(){
			@Override
			public void onFieldModification(final IGTPAttributeTypeCategory cat,final IGTPAttribute at,final IGTPAttributeValue atValue) {
				for(IA3DObjectValueAdapter obs:getLstObserver()) {
					obs.onFieldModification(cat, at, atValue);
				}
			}
		});

	}

	private void initGUI() {
		this.add(getProperties(),BorderLayout.CENTER);
	}
	
	private void initData() {
		
		// Loads the account object; the field map and object read next come from this load.
		this.getProperties().initalizeData(currentUser.getObject(), null);
		
		HashMap<IGTPAttribute, A3DObjectValue> mapAttributes =this.getProperties().getMapOfFields();
		
		IGTPObject object =this.getProperties().getObject();
		
		// On rend les champs Suivant non éditable
		//TODO:A MUTUALISER

		// clef = id de l'attribut ;
				// Value = id du catégorie attribut
				Map<String, String> mapAtt = new HashMap<>();
				// All listed attributes belong to the identity category; the map only says which
				// fields to lock.
				mapAtt.put("4", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
				mapAtt.put("19", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
				mapAtt.put("20", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
				mapAtt.put("21", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
				mapAtt.put(A3DFixedConstants.A3D_ATT_ADRESSE_A3D_ID, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
				mapAtt.put("28", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
				mapAtt.put("29", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
				mapAtt.put("30", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
				mapAtt.put("31", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
				mapAtt.put("32", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
				mapAtt.put("33", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
				mapAtt.put("34", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
				mapAtt.put("2", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
				
				// Attributes absent from the object are skipped; the others are marked not
				// editable after loading.
				for (Map.Entry<String, String> entry : mapAtt.entrySet()) {

					if (object.getA3DAttribute(entry.getValue(), entry.getKey()) != null) {
						mapAttributes.get(object.getA3DAttribute(entry.getValue(), entry.getKey())).setFieldEditableAfterLoading(false);
					}
				}
	}

	private A3DObjectPropertiesMainPanel getProperties() {
		if(objProperties==null) {
			
			objProperties=new A3DObjectPropertiesMainPanel();
		}
		return objProperties;
	}
	
	public boolean isReadyForSave() {
		
		boolean isReadyForSave=false;
		
		// When the properties panel reports the object as not savable, nothing else is checked or
		// shown and the method returns false.
		if(getProperties().checkIfObjectIsSavable()) {
					
			String mail=getProperties().
										 getMapOfFields().
										 get(getProperties().getObject().
												 			 getA3DAttribute("18", "606")).
									 			 getAttributeValue().
									 			 getValue();
			
			String notif=getProperties().
										   getMapOfFields().
										   get(getProperties().getObject().
												  			   getA3DAttribute("18", "607")).
									 			 getAttributeValue().
									 			 getValue();
			// If both values are "NON", a dialog asks the user to choose a notification type and
			// saving is refused; any other value in either field allows saving.
			if(mail.equals("NON") && notif.equals("NON")) {
				
				JOptionPane.showMessageDialog(this, "Vous devez choisir un type de notification");
				
			} else {
				isReadyForSave=true;
			}
		}
		
		return isReadyForSave;
	}
	
	public void resetAttributes() {

		// Values are reset and the set of modifications is cleared before the panel is discarded
		// and rebuilt.
		getProperties().resetAttributesValues();
		getProperties().getEnsModif().clear();
		resetPanel();
	}

	public void resetPanel() {
		// Removing the old panel and nulling the field makes getProperties create a new one, which
		// the init sequence then fills and wires again. Observers already in lstObserver are
		// reached through the new forwarders.
		this.remove(getProperties());
		
		objProperties = null;
		
		this.initGUI();
		this.initData();
		this.initEvents();
		
		this.repaint();
	}
	
	
	
	private List<IA3DObjectValueAdapter> getLstObserver() {
		if(lstObserver==null) {
			
			lstObserver=new ArrayList<>();
		}
		return lstObserver;
	}
	
	//PUBLIC
	public void addObserver(IA3DObjectValueAdapter obs) {
		
		getLstObserver().add(obs);
	}

	public void removeObserver(IA3DObjectValueAdapter obs) {
		
		getLstObserver().remove(obs);
	}
}
