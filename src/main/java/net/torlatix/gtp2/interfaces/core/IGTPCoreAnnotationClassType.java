/*
 * Annotation kept at runtime on constructors and methods; it carries one class, typeOfData, that
 * reflection can read back from the annotated member.
 */
package net.torlatix.gtp2.interfaces.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(value = { ElementType.CONSTRUCTOR, ElementType.METHOD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface IGTPCoreAnnotationClassType {
	
	// Required element with no default, so each use must name a class.
	Class<?> typeOfData();
	
}
