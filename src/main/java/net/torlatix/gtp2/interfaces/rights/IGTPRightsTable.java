package net.torlatix.gtp2.interfaces.rights;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 	 Interface des annotations des tables SQL
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.CONSTRUCTOR, ElementType.METHOD})
public  @interface IGTPRightsTable {

	/**
	 * Définie le nom de la table SQL à cibler
	 * @return Nom de la table SQL
	 */
	public String tableTarget();
}
