package net.torlatix.shared.graphics.table.models;

import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.fields.annotation.AnnotationResolver;

/**
 * A table of objects whose columns are fields of the objects: given as resolvers, or named
 * among the fields that their class marks Resolvable.
 */
public abstract class A3DObjectTableModel<T> extends AbstractObjectGenericTableModel<T> {

	private static final long serialVersionUID = 8160300850470213012L;

	public A3DObjectTableModel(FieldResolver[] fields) {
		super(fields);
	}

	/**
	 * @param resolver resolver of the Resolvable fields
	 * @param fieldsName the fields shown, separated by commas
	 */
	public A3DObjectTableModel(AnnotationResolver resolver, String fieldsName) {
		// The names are turned into columns once, here. A null resolver throws a
		// NullPointerException before any column exists.
		super(resolver.getFieldResolvers(fieldsName));
	}
}
