/*
 * Table model for linked contracts with one column, which shows each wrapper's ObjectName under
 * the header "Contrat".
 */
package net.torlatix.ef.graphics.deliverycountingpoint.custom.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.cw.graphics.contractwarranty.contract.table.model.ContractTableModel;
import net.torlatix.cw.graphics.contractwarranty.contract.table.model.ContractWrapper;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;

public class LinkedContractTableModel extends ContractTableModel {

	/**
	 * Serial Version
	 */
	private static final long serialVersionUID = -5235847267282545782L;

	public LinkedContractTableModel() {
		// Every instance passes the same static list. The static block runs when the class loads,
		// before any constructor, so the column is already in the list.
		super(fields);
	}
	
	private static List<AbstractFieldResolver> fields = new ArrayList<>();
	
	static {
		fields.add(new DynamicFieldResolver(new FieldResolver(ContractWrapper.class, "ObjectName", "Contrat", 1)));
	}
}
