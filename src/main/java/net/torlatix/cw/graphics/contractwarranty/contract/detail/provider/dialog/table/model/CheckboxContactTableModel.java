/*
 * Contact table model that puts a checkbox column, bound to the ContactWrapper "Checked" field, in
 * front of the standard contact columns. Only that checkbox column can be edited. Ticked rows can
 * be read either as a set of Contact or as a map keyed by object id. Any number of rows may be
 * ticked at once.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.dialog.table.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.cw.graphics.configuration.provider.detail.table.model.ContactTableModel;
import net.torlatix.cw.graphics.configuration.provider.detail.table.model.ContactWrapper;
import net.torlatix.cw.objects.provider.Contact;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;

public class CheckboxContactTableModel extends ContactTableModel {
	
	private static final long serialVersionUID = 4096848675219706694L;
	
	private static FieldResolver checkBox = new FieldResolver(ContactWrapper.class, "Checked", "", 1);
	/**
	 * A static list shared by every instance and filled once. Its order sets the column order,
	 * which keeps the checkbox at column 0 as isCellEditable and the panel expect.
	 */
	protected static List<AbstractFieldResolver> fields = new ArrayList<AbstractFieldResolver>();
	
	static {
		fields.add(new DynamicFieldResolver(checkBox));
		fields.add(libelleResolver);
		fields.add(lastNameResolver);
		fields.add(firstNameResolver);
		fields.add(cityResolver);
		fields.add(telephoneResolver);
		fields.add(mobileResolver);
		fields.add(mailResolver);
	}
	
	public CheckboxContactTableModel(){
		super(fields);
	}
	
	@Override
	public boolean isCellEditable(int row, int column){
		return column == 0;
	}
	
	/**
	 * Builds a new set on every call. Contacts that are equal to each other collapse into a single
	 * entry.
	 */
	public Set<Contact> getCheckedContact(){
		Set<Contact> res = new HashSet<Contact>();
		for(ContactWrapper cw:this.getData()){
			if(cw.getChecked())
				res.add(cw.getContact());
		}
		return res;
	}
	
	/**
	 * Entries are keyed by object id, so if two rows share an id, the later row's object replaces
	 * the earlier one.
	 */
	public Map<String,GMAOObject> getCheckedContactMap(){
		Map<String,GMAOObject> res = new HashMap<String,GMAOObject>();
		for(ContactWrapper cw:this.getData()){
			if(cw.getChecked())
				res.put(cw.getObjectId(), cw.getGMAOObject());
		}
		return res;
	}
	
	
}
