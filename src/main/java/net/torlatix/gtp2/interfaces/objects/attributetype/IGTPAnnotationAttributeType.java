package net.torlatix.gtp2.interfaces.objects.attributetype;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation d'attributeType. Doit contenir le type de l'attribut (voir equalsType(String)). 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
public @interface IGTPAnnotationAttributeType
{
	/**
	 * Type de l'attribut. Correspond aux {@link IGTPAttributeType#equalsType}. 
	 * @return Le type de l'attribut sous forme de chaîne.
	 */
	public String attType();
}
