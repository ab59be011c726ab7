/*
 * Wraps a Contract as a table row. Column values are looked up by category/attribute pair through
 * the inherited getColumnFromA3DId, while the supplier is cached in a field when the wrapper is
 * built. The have* checks report whether the contract's perimeter or attachment maps hold entries,
 * and getAttributeList names the pairs the table columns use.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.table.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.cw.objects.contract.Contract;
import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.constants.A3DFixedConstants;

public class ContractWrapper extends ObjectWrapper {

	/**
	 * Set from the contract when the wrapper is built, and setProvider changes only this field.
	 * Construction throws ClassCastException if the contract's provider is not a Provider.
	 */
	protected Provider provider;

	public ContractWrapper(Contract contract) {
		super(contract);
		provider = (Provider) contract.getProvider();
	}

	public ContractWrapper(Contract contract, TableColumnsParser parser) {
		super(contract, parser);
		provider = (Provider) contract.getProvider();
	}

	public Contract getContract() {
		return (Contract) gmaoObject;
	}

	public Provider getProvider() {
		return provider;
	}

	public Map<String, GMAOObject> getContacts() {
		return getContract().getContactMap();
	}

	public void setProvider(Provider provider) {
		this.provider = provider;
	}

	/**
	 * Returns true only for the exact, case-sensitive value OUI; null, empty or any other value
	 * gives false.
	 */
	public boolean isActif() {
		String value = (String) getColumnFromA3DId("12",
				"354");
		return A3DStringUtils.stringNotNullOrEmpty(value) && value.equals("OUI");
	}

	
	public boolean haveMaintenancePerimeter() {
		return A3DUtils.mapNotNullOrEmpty(getContract().getMaintenancePerimeterMap());
	}

	public boolean haveRappelPerimeter() {
		return A3DUtils.mapNotNullOrEmpty(getContract().getRappelPerimeterMap());
	}
	
	public boolean haveRegulationPerimeter() {
		return true;
	}
	
	public boolean haveEFPerimeter() {
		return A3DUtils.mapNotNullOrEmpty(getContract().getEFPerimeterMap());
	}
	public boolean haveRattachment() {
		return A3DUtils.mapNotNullOrEmpty(getContract().getRattachmentMap());
	}

	@Override
	public List<String> getAttributeList() {
		// Builds a new list on each call. Each entry has the form category_attribute, for example
		// the identity category joined to 4. The entries match the ColumnFieldResolver pairs in
		// ContractTableModel, leaving out the supplier column.
		List<String> list = new ArrayList<String>();

		list.add(new StringBuilder().append(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).append("_").append("4").toString());
		list.add(new StringBuilder().append(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).append("_").append("348").toString());
		list.add(new StringBuilder().append(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).append("_").append("352").toString());
		list.add("12_354");
		list.add("12_356");
		list.add("12_355");
		list.add("13_357");
		list.add("13_358");

		return list;
	}

}
