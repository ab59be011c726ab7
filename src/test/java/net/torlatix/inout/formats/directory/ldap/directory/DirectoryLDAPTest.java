/*
 * Runs DirectoryLDAP's group and user walks over a tree of proxy groups and users, with no
 * directory server. It checks that a group without subgroups still goes into the group map, and
 * that users are gathered from the subgroups of a group that has none of its own.
 */
package net.torlatix.inout.formats.directory.ldap.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

import net.torlatix.inout.common.interfaces.imports.directory.IA3dDirectoryGroup;
import net.torlatix.inout.common.interfaces.imports.directory.IA3dDirectoryUser;

import org.junit.Test;

/**
 * Groups and users that a directory import takes from the group tree read in the directory.
 */
public class DirectoryLDAPTest {

	/**
	 * Proxy group: the distinguishedName attribute gives dn, getUserList gives the given users,
	 * and getGroupChildren gives a new list of the children on each call. Every other call,
	 * including other attribute names, gives null.
	 */
	private static IA3dDirectoryGroup group(final String dn, final Collection<IA3dDirectoryUser> users,
			final IA3dDirectoryGroup... children) {
		return (IA3dDirectoryGroup) Proxy.newProxyInstance(DirectoryLDAPTest.class.getClassLoader(),
				new Class<?>[] { IA3dDirectoryGroup.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getAttributeValueWithDirectoryName")) {
							return "distinguishedName".equals(args[0]) ? dn : null;
						}
						if (method.getName().equals("getUserList")) {
							return users;
						}
						if (method.getName().equals("getGroupChildren")) {
							return new ArrayList<IA3dDirectoryGroup>(Arrays.asList(children));
						}
						return null;
					}
				});
	}

	/**
	 * A proxy user that is equal only to itself and has an identity hash, so contains and hashed
	 * collections tell users apart. All other methods give null.
	 */
	private static IA3dDirectoryUser user() {
		return (IA3dDirectoryUser) Proxy.newProxyInstance(DirectoryLDAPTest.class.getClassLoader(),
				new Class<?>[] { IA3dDirectoryUser.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("hashCode")) {
							return System.identityHashCode(proxy);
						}
						return method.getName().equals("equals") ? proxy == args[0] : null;
					}
				});
	}

	@Test
	public void groupsWithoutSubgroupsAreImportedToo() {
		DirectoryLDAP directory = new DirectoryLDAP();
		// groupMap is set directly before loadAllGroups. The checks below then find each group in
		// it keyed by its distinguished name.
		directory.groupMap = new HashMap<String, IA3dDirectoryGroup>();
		IA3dDirectoryGroup team = group("cn=team,dc=example", Arrays.asList(user()));

		// staff has no users and one child, team, which has no children.
		directory.loadAllGroups(group("cn=staff,dc=example", new ArrayList<IA3dDirectoryUser>(), team));

		assertTrue(directory.getGroupMap().containsKey("cn=staff,dc=example"));
		assertTrue(directory.getGroupMap().containsKey("cn=team,dc=example"));
	}

	@Test
	public void usersOfSubgroupsUnderAGroupWithoutUsersAreCollected() {
		IA3dDirectoryUser anne = user();
		IA3dDirectoryGroup team = group("cn=team,dc=example", Arrays.asList(anne));
		IA3dDirectoryGroup service = group("cn=service,dc=example", new ArrayList<IA3dDirectoryUser>(), team);

		// service has no users of its own. Its child team holds anne, the only user expected back.
		Collection<IA3dDirectoryUser> users = new DirectoryLDAP().loadAllUsers(service);

		assertEquals(1, users.size());
		assertTrue(users.contains(anne));
	}
}
