package net.torlatix.shared.graphics.table.fields;

import net.torlatix.shared.graphics.table.bean.Transformer;
import net.torlatix.shared.graphics.table.fields.handler.FieldAccessHandler;
import net.torlatix.shared.graphics.table.fields.handler.FieldHandler;

import org.apache.log4j.Logger;

/**
 * A column that shows a field of the rows' objects, reached by its path of accessors ("Id",
 * "Campain.Name"), written through its formatter when one is set.
 */
public class FieldResolver extends AbstractFieldResolver {

	/**
	 * Failures to resolve a column's path are logged here rather than thrown.
	 */
	private static final Logger logger = Logger.getLogger(FieldResolver.class);

	/** The formatter that leaves values as they are. */
	public static class BasicFormatter implements Transformer {
		public Object format(Object obj) {
			return obj;
		}

		public String getName() {
			return "Basic";
		}
	}

	protected Class<?> sourceClass;

	protected String fieldName;

	protected String name;

	/** Access mode given by the callers (1). */
	protected int mode;

	/**
	 * Holds the resolved path. resolveField replaces that state, so a handler shared by two
	 * columns keeps only the last path resolved.
	 */
	protected FieldAccessHandler handler;

	/**
	 * @param sourceClass class of the rows' objects
	 * @param fieldName path of the field ("Campain.Name")
	 * @param name name of the column
	 */
	/** A column named after its field path. */
	public FieldResolver(Class<?> sourceClass, String fieldName) {
		this(sourceClass, fieldName, fieldName);
	}

	public FieldResolver(Class<?> sourceClass, String fieldName, String name) {
		this(sourceClass, fieldName, name, 1);
	}

	public FieldResolver(Class<?> sourceClass, String fieldName, FieldAccessHandler handler) {
		this(sourceClass, fieldName, fieldName, handler);
	}

	public FieldResolver(Class<?> sourceClass, String fieldName, String name, FieldAccessHandler handler) {
		this(sourceClass, fieldName, name, 1, handler);
	}

	public FieldResolver(Class<?> sourceClass, String fieldName, String name, int mode) {
		this(sourceClass, fieldName, name, mode, new FieldHandler());
	}

	public FieldResolver(Class<?> sourceClass, String fieldName, String name, int mode, FieldAccessHandler handler) {
		this.sourceClass = sourceClass;
		this.fieldName = fieldName;
		this.name = name;
		this.mode = mode;
		this.handler = handler;
		// An unresolvable path is only logged, and the column is still built.
		try {
			handler.resolveField(sourceClass, fieldName);
		} catch (NotResolvableFieldException e) {
			logger.error("Colonne " + name + " : " + e.getMessage());
		}
	}



	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getTooltipName() {
		return name;
	}

	@Override
	public void clearAllCache() {
		// nothing is kept
	}

	@Override
	public Object getValue(Object item) {
		// Reads pass through the formatter. Writes below pass none, so the value is stored as
		// given.
		return handler.getValue(item, formatter);
	}

	@Override
	public void manageObjectUpdate(Object obj) {
		// nothing is kept
	}

	@Override
	public void setValue(Object t, Object value) {
		handler.setValue(t, value, null);
	}
}
