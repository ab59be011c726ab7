package net.torlatix.inout.common.interfaces.imports.directory;

import java.util.Collection;

import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

import net.torlatix.inout.common.mapping.ObjectMapping;

/**
 * A directory group built from its LDAP attributes. initGroupsAndUser reads the child groups and
 * users through the given context.
 */
public interface IA3dDirectoryGroup {

	/**
	 * Init la hiearchie de groupes
	 * @param mapping
	 * @param group
	 * @param context
	 */
	void initGroupsAndUser(ObjectMapping mapping, Attributes group, DirContext context);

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
	 * Recupere la liste des utilisateurs
	 * @return
	 */
	Collection<IA3dDirectoryUser> getUserList();

	/**
	 * Renvoie la liste des groupes fils
	 * @return
	 */
	Collection<IA3dDirectoryGroup> getGroupChildren();

	/**
	 * Lance le nettoyage
	 */
	void clean();

}
