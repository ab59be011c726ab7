package net.torlatix.shared.graphics.table.fields.annotation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.graphics.table.bean.Transformer;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.fields.handler.FieldAccessHandler;

import org.apache.log4j.Logger;

/**
 * Builds the columns of a class from its fields marked Resolvable.
 */
public class AnnotationResolver {

	private static final Logger logger = Logger.getLogger(AnnotationResolver.class);

	private final Class<?> sourceClass;

	public AnnotationResolver(Class<?> sourceClass) {
		this.sourceClass = sourceClass;
	}

	/**
	 * The columns of the fields named in fieldsName (separated by commas), in that order; a name
	 * that is no Resolvable field of the class is left out.
	 */
	public FieldResolver[] getFieldResolvers(String fieldsName) {
		List<FieldResolver> res = new ArrayList<FieldResolver>();
		// An empty string yields one empty name, which getDeclaredField rejects, so no column is
		// built.
		for (String fieldName : fieldsName.split(",")) {
			String name = fieldName.trim();
			try {
				// Only fields declared on sourceClass itself are found, not inherited ones.
				Field field = sourceClass.getDeclaredField(name);
				Resolvable resolvable = field.getAnnotation(Resolvable.class);
				if (resolvable != null) {
					// The field "name" becomes the path "Name", which is read through getName or
					// isName.
					String path = Character.toUpperCase(name.charAt(0)) + name.substring(1);
					// An empty colName falls back to the field name.
					String colName = resolvable.colName().length() > 0 ? resolvable.colName() : name;
					// The handler and formatter classes need a public no-argument constructor. Any
					// failure here is caught below, and only this name is left out.
					FieldResolver resolver = new FieldResolver(sourceClass, path, colName, 1,
							(FieldAccessHandler) resolvable.accessMethod().newInstance());
					resolver.setFormatter((Transformer) resolvable.formatter().newInstance());
					res.add(resolver);
				}
			} catch (Exception e) {
				logger.error("Colonne " + name + " non resolue", e);
			}
		}
		return res.toArray(new FieldResolver[res.size()]);
	}
}
