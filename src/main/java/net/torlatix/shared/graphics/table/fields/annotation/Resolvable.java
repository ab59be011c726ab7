package net.torlatix.shared.graphics.table.fields.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.fields.handler.FieldHandler;

/** This annotation tell that this attribute can be resolved and used as
 column */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD })
public @interface Resolvable {
	/** Returns the Column Name 
	 * @return colName	if empty, the column will be populated with field name*/
	public String colName() default "";
	/** Returns the Formatter Class 
	 * @return formatter	the formatter class used for the column*/
	public Class<?> formatter() default FieldResolver.BasicFormatter.class;
	/** Returns the field handler Class 
	 * @return accessMethod	the field handler class used to access the field*/
	public Class<?> accessMethod() default FieldHandler.class;
	
	
}
