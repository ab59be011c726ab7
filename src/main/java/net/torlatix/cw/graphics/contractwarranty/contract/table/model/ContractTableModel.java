/*
 * Defines the contract table's columns as shared static resolvers and hands their list to the
 * generic object table model, whose rows are ContractWrapper objects. Eight columns read a value
 * by a category/attribute pair, the same pairs ContractWrapper lists as its attributes, while the
 * supplier column follows a path on the wrapper instead.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

public class ContractTableModel extends AbstractObjectGenericTableModel<ContractWrapper> {

	private static final long serialVersionUID = 8467925863948791662L;

	/**
	 * These resolvers are static and shared by every instance, so any change to one of them
	 * affects every contract table, including the formatters set below.
	 */
	protected static AbstractFieldResolver state = new ColumnFieldResolver("A", "12", "354", "Actif");
	/**
	 * This is the only column not keyed by a category/attribute pair. Its path is read against
	 * ContractWrapper, which exposes getProvider().
	 */
	protected static AbstractFieldResolver provider = new DynamicFieldResolver(new FieldResolver(
			ContractWrapper.class, "Provider.Name", "Fournisseur", 1));
	protected static AbstractFieldResolver libelle = new ColumnFieldResolver("Libellé",
			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "4", "Libellé du contrat");
	protected static AbstractFieldResolver numero = new ColumnFieldResolver("Numéro",
			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "348", "Numéro de référence");
	protected static AbstractFieldResolver dateStart = new ColumnFieldResolver("Début", "13", "357",
			"Début d'application");
	protected static AbstractFieldResolver type = new ColumnFieldResolver("Type",
			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "352", "Type de contrat");
	protected static AbstractFieldResolver denounced = new ColumnFieldResolver("D", "12", "356", "Dénoncé");
	protected static AbstractFieldResolver reconduct = new ColumnFieldResolver("R", "12", "355", "Reconduit");
	protected static AbstractFieldResolver dateEnd = new ColumnFieldResolver("Fin", "13", "358",
			"Fin d'application");

	private static List<AbstractFieldResolver> fields;

	static {
		// This block runs after the resolver initializers above, so none of them is null here. The
		// superclass receives them in list order, not declaration order; for example, type comes
		// before dateStart.
		fields = new ArrayList<AbstractFieldResolver>();
		fields.add(state);
		fields.add(provider);
		fields.add(libelle);
		fields.add(numero);
		fields.add(type);
		fields.add(denounced);
		fields.add(reconduct);
		fields.add(dateStart);
		fields.add(dateEnd);
		
		dateStart.setFormatter(new A3DStringDateBDDTransformer());
		dateEnd.setFormatter(new A3DStringDateBDDTransformer());
	}

	/**
	 * Every default instance shares this same static list.
	 */
	public ContractTableModel() {
		super(fields);
	}

	public ContractTableModel(List<AbstractFieldResolver> fields) {
		super(fields);
	}
}
