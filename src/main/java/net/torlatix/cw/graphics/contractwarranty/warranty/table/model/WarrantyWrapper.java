/*
 * Wraps a Warranty in the shared ObjectWrapper. The warranty is kept in the inherited gmaoObject
 * field, and getWarranty casts it back each time it is needed. Provider, contacts and saving all
 * delegate to that cast. getAttributeList gives the attribute keys behind the warranty table's
 * columns. Reloading either resets the loaded inner object or fetches it by id.
 */
package net.torlatix.cw.graphics.contractwarranty.warranty.table.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.cw.objects.warranty.Warranty;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Représente un objet Garantie
 * 
 */
public class WarrantyWrapper extends ObjectWrapper{

	/**
	 * Constructeur par défaut
	 * @param object : une garantie
	 */
	public WarrantyWrapper(Warranty object) {
		super(object);
	}

	/**
	 * Replaces the wrapped object; getWarranty casts it, so anything that is not a Warranty makes
	 * the later accessors throw ClassCastException.
	 */
	public void setGmaoObject(GMAOObject obj){
		gmaoObject = obj;
	}
	
	public String getProviderName(){
		// Returns an empty string when the warranty has no provider, so the provider column shows
		// blank.
		if(getWarranty().getProvider() != null)
			return getWarranty().getProvider().getName();
		else
			return "";
	}
	
	public Warranty getWarranty() {
		return (Warranty) gmaoObject;
	}
	
	/**
	 * Récupère le fournisseur de l'objet garantie
	 */
	public Provider getProvider(){
		return (Provider) getWarranty().getProvider();
	}
	
	public void setProvider(Provider prov){
		getWarranty().setProvider(prov);
	}
	
	/**
	 * Retourne les contacts associés à l'objet garantie
	 */
	public Map<String, GMAOObject> getContacts(){
		return getWarranty().getContactMap();
	}
	
	public void setContactMap(Map<String, GMAOObject> map){
		getWarranty().setContactMap(map);
	}
	
	@Override
	public List<String> getAttributeList() {
		List<String> list = new ArrayList<String>();
		// Each key is the category id, an underscore, then the attribute code, e.g. "14_357" for
		// the start date. The order matches the table model's columns after the provider.
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"411");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"4");
		list.add("14_357");
		list.add("14_430");
		list.add("14_358");

		return list;
	}
	
	/**
	 * Sauvegarde
	 * @param userId
	 */
	public Map<String, Collection<String>> save(String userId){
		// Returns null when no warranty is wrapped, so callers must accept null as well as the map
		// from Warranty.save.
		if(getWarranty() != null)
			return getWarranty().save(userId, false);
		return null;
	}

	
	/**
	 * Recharge l'objet garanties à partir de la base de données
	 */
	public void reloadWarrantyFromDataBase(String objectId){
		if (this.gmaoObject != null)
		{
			// If the inner object is already loaded, only its composition is reset; otherwise it
			// is fetched by objectId. Nothing happens when gmaoObject is null.
			if(this.gmaoObject.getObject()!=null)
				this.gmaoObject.getObject().reinitializeComposition();
			else
				this.gmaoObject.setObject(GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objectId));
		}
	}
}
