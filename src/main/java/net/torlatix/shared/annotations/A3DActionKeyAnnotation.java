package net.torlatix.shared.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the action key (the right) that a method performs, such as "GTP_OBJ_NEW".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface A3DActionKeyAnnotation {

	/**
	 * Runtime retention lets this key be read from the annotated method by reflection.
	 */
	String getActionKey();
}
