package net.torlatix.inout.common.interfaces.imports.directory;

import javax.naming.directory.Attributes;

import net.torlatix.inout.common.mapping.ObjectMapping;

/**
 * A directory user whose attribute values can be looked up either by the LDAP field name or by the
 * mapped a3d name.
 */
public interface IA3dDirectoryUser {

	/**
	 * Charge les infos sur l'utilisateur
	 * @param mapping
	 * @param attrs
	 */
	void loadAttributeMap(ObjectMapping mapping, Attributes attrs);

	/**
	 * Retourne la valeur de l'attribut dans le champ LDAP reference directoryName
	 * @param directoryName
	 * @return
	 */
	String getAttributeValueWithDirectoryName(String directoryName);

	/**
	 * Retourne la valeur de l'attribut dans le champ LDAP reference a3dName
	 * @param a3dName
	 * @return
	 */
	String getAttributeValueWithA3DName(String a3dName);

	/**
	 * Recupere si l'utilisateur est actif
	 * @param mapping
	 * @return
	 */
	boolean isEnabledUser(ObjectMapping mapping);

	/**
	 * Lance le nettoyage
	 */
	void clean();

}
