/*
 * Loads one directory group through JNDI. initGroupsAndUser resets the collections, and
 * loadAttributeMap fills both attribute maps and the member DN list, fetching members in ranges
 * when the server splits them. loadGroups then searches for subgroups under the group's
 * distinguishedName, building each child recursively. Next, for every object mapping contained in
 * a relation, users are found either by searching each member DN or, with no members, by a paged
 * one-level search. Attribute loading must run first because the later searches read
 * distinguishedName from attributesSrc. Each stage catches its own exceptions and logs them, so
 * earlier results survive a later failure.
 */
package net.torlatix.inout.formats.directory.ldap.directory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;

import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.interfaces.imports.directory.IA3dDirectoryGroup;
import net.torlatix.inout.common.interfaces.imports.directory.IA3dDirectoryUser;
import net.torlatix.inout.common.logs.manager.importLDAP.ManagerLogImportDirectory;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;
import net.torlatix.inout.formats.directory.ldap.directory.log.WarningLdapGroupAttributeEmpty;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class DirectoryGroupLDAP implements IA3dDirectoryGroup {

	// -------------------------------------
	// ATTRIBUTS
	// -------------------------------------
	protected List<IA3dDirectoryUser> userList = null;
	// pour creation root data -> case a cocher
	protected Map<String, String> attributesAtt = null;
	// pour si on veut accéder aux attributs via les composants mapping
	protected Map<String, String> attributesSrc = null;
	/**
	 * Member DNs taken from the "member" attribute; when non-empty, users are looked up per member
	 * instead of by a search under the group.
	 */
	protected Collection<String> groupMembers = null;
	protected Collection<IA3dDirectoryGroup> groupChildren = null;

	protected ManagerLogImportDirectory log;

	// -------------------------------------
	// CONSTRUCTEURS
	// -------------------------------------
	public DirectoryGroupLDAP(ManagerLogImportDirectory log) {
		this.log = log;
	}

	// termine l'initialisation car on enrichi avec les donnees venant du fichier ldap
	@Override
	public void initGroupsAndUser(ObjectMapping objMap, Attributes userAttributes, DirContext context) {
		// init de groupes
		userList = new ArrayList<IA3dDirectoryUser>();
		// Fresh collections on each call, so calling again drops earlier attributes, members,
		// children and users.
		attributesSrc = new HashMap<String, String>();
		attributesAtt = new HashMap<String, String>();
		groupMembers = new ArrayList<String>();
		groupChildren = new ArrayList<IA3dDirectoryGroup>();
		
		// chargement des attributs
		loadAttributeMap(context,objMap,userAttributes);	
				
		// chargement des sous groupes
		loadGroups(objMap, context);
		
		// puis les users du groups
		for (RelationMapping rel : objMap.getRelations().values()) {
			// The member list is searched again for each contained object mapping, and every
			// result lands in the same userList.
			for(ObjectMapping objSon : rel.getObjectsContained()){	
				// puis les users du groupe
				if (A3DUtils.collectionNotNullOrEmpty(groupMembers)) {
					for(String userToSearch : groupMembers){	
						loadUser(objSon,context, userToSearch);
					}
				}
				else {
					loadUsers(objSon,context);
				}
			}
		}
	}
	
	// -------------------------------------
	// METHODES PROTECTED
	// -------------------------------------	

	protected Collection<IA3dDirectoryGroup> loadGroups(ObjectMapping objMap, DirContext context){
		try {
			// "/" separates components in JNDI string names, so it is escaped as "\/". If
			// distinguishedName was not stored, get returns null and the throw lands in the catch
			// below.
			String groupToSearch =  attributesSrc.get("distinguishedName").replace("/", "\\/");
			
			// routine de recherche
			NamingEnumeration <SearchResult > userAnswer=context.search(groupToSearch, objMap.getObjectFilter(),null);
			
			// extraction de l information
			while(userAnswer.hasMoreElements()){
				SearchResult sr =userAnswer.next();
				Attributes attrs=sr.getAttributes ();
				if(attrs!=null){
					// ajout a liste d'enf
					DirectoryGroupLDAP group = new DirectoryGroupLDAP(log);
					// The child runs the full initialisation with the same object mapping, so
					// nesting recurses as deep as the directory does.
					group.initGroupsAndUser(objMap,attrs, context);
					this.getGroupChildren().add(group);
				}
			}
		}
		catch(Exception e){
			log.addLoadDirectoryError("Le programme a rencontré une erreur lors du chargement des sous-groupes du groupe "+objMap.getAttributeID().getSrcTag()+"="+attributesSrc.get(objMap.getAttributeID().getSrcTag()) +" : "+InOutUtils.getTraceString(e, new Date()));
		}	
		// Returns the live child collection, also when the search failed part way.
		return this.getGroupChildren();
		
	}
	
	protected void loadUser(ObjectMapping objMap, DirContext context, String userToSearch){
		try {
			SearchControls userSearchCtls= new SearchControls();
			// The search covers the whole subtree of the member DN, filtered by the mapping's
			// object filter; a member that fails the filter adds no user.
			userSearchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);  		
			// Je mets un \\ devant les / dans le nom à rechercher
			String userSearch =  userToSearch.replace("/", "\\/");
			
			// routine de recherche
			NamingEnumeration <SearchResult > userAnswer=context.search(userSearch, objMap.getObjectFilter(),userSearchCtls);
			
			// extraction de l information
			while(userAnswer.hasMoreElements()){
				SearchResult sr =userAnswer.next();
				Attributes attrs=sr.getAttributes ();
				if(attrs!=null){
					// ajout a liste d'enf
					DirectoryUserLDAP user = new DirectoryUserLDAP(log);
					user.loadAttributeMap(objMap, attrs);
					userList.add(user);
				}
			}
		}
		catch(Exception e){
			log.addLoadDirectoryError("Le programme a rencontré une erreur lors du chargement des utilisateurs du groupe "+objMap.getAttributeID().getSrcTag()+"="+attributesSrc.get(objMap.getAttributeID().getSrcTag()) +" : "+InOutUtils.getTraceString(e, new Date()));
		}
	}

	protected void loadUsers(ObjectMapping objMap,  DirContext context){
		try {
			// Any other context type returns without loading users or logging anything.
			if(context instanceof LdapContext){
		        LdapContext ldapCtx = (LdapContext) context;
		        
		        String userToSearch            =  attributesSrc.get("distinguishedName").replace("/", "\\/");
		        SearchControls userSearchCtls  = new SearchControls();
 				// One level: only entries directly below the group entry are returned.
 				userSearchCtls.setSearchScope  (SearchControls.ONELEVEL_SCOPE);  
 				// A count limit of 0 means no client-side limit on results.
 				userSearchCtls.setCountLimit   (0);
		        
 				// recherche paginee
 				int pageSize                   = 500;
		        byte[] cookie                  = null;
		        // Pages of 500, with the control marked critical, so the search fails if the
		        // server rejects paging.
		        ldapCtx.setRequestControls(new Control[]{new PagedResultsControl(pageSize, true)});
		        
		        do {
					NamingEnumeration <SearchResult > userAnswer=ldapCtx.search		(userToSearch, objMap.getObjectFilter(), 
							userSearchCtls);
					
					// extraction de l information
					while(userAnswer.hasMoreElements()){
						SearchResult sr =userAnswer.next();
						Attributes attrs=sr.getAttributes ();
						if(attrs!=null){
							// ajout a liste d'enf
							DirectoryUserLDAP user = new DirectoryUserLDAP(log);
							user.loadAttributeMap(objMap, attrs);
							userList.add(user);
						}
					}
			        // parseControls returns an empty array when no paging response came back,
			        // which ends the loop.
			        cookie = parseControls(ldapCtx.getResponseControls());
			        // The cookie from the last page is sent with the next request so the server
			        // resumes where it stopped; these request controls stay set on the context
			        // afterwards.
			        ldapCtx.setRequestControls(new Control[] { new PagedResultsControl(pageSize, cookie, true) });			
		        } while ((cookie != null) && (cookie.length != 0));				
			}
		}
		catch(Exception e){
			log.addLoadDirectoryError("Le programme a rencontré une erreur lors du chargement des utilisateurs du groupe "+objMap.getAttributeID().getSrcTag()+"="+attributesSrc.get(objMap.getAttributeID().getSrcTag()) +" : "+InOutUtils.getTraceString(e, new Date()));
		}
		
	}
	
	/**
	 * If several paging response controls are present, the last one wins. A missing cookie becomes
	 * an empty array, so callers never get null.
	 */
	static byte[] parseControls(Control[] controls) throws NamingException {
		byte[] cookie = null;
		if (controls != null) {
			for (int i = 0; i < controls.length; i++) {
				if (controls[i] instanceof PagedResultsResponseControl) {
					PagedResultsResponseControl prrc = (PagedResultsResponseControl) controls[i];
					cookie = prrc.getCookie();
				}
			}
		}
		return (cookie == null) ? new byte[0] : cookie;
	}
	
	// Chargement des attributes
	protected void loadAttributeMap( DirContext context, ObjectMapping objMap,Attributes userAttributes ) {
		try{
			// Chargement des attributes
			Object attrTmp;
			// Set when the server returns "member;range=..." instead of the full "member"
			// attribute, meaning only part of the members came back.
			boolean rangedMembers = false;
			if ((userAttributes != null) && (userAttributes.getAll() != null)){
				NamingEnumeration <?>attEnum= userAttributes.getAll();
				while (attEnum.hasMoreElements()){
					Attribute attr = (Attribute )attEnum.next();
					String attrId = attr.getID();
					attrTmp = null;
					
					if ((A3DStringUtils.stringNotNullOrEmpty(attrId)) && (attr != null)){
						// The partial ranged values are not kept here; treatMembersAttributes
						// fetches every range again from 0.
						if (attrId.startsWith("member;range=") ) {
							// chargement partiel des membres du groupe si trop importants 
							rangedMembers = true;

						} 
						else {
								// NoSuchElementException possible sur nextElement : on trace un warning
								if ((attr.getAll() != null) && (attr.getAll().hasMoreElements()))
									try{
										// Only the first value is taken; attributes other than
										// member therefore keep a single value.
										attrTmp =(attr.getAll().nextElement());	
									}
									catch (NoSuchElementException e){
										log.getWarningLogManager().ajouterWarnings(new WarningLdapGroupAttributeEmpty(userAttributes.toString(), attr.toString(), new Date().toString()));
									}
									
								if (attrTmp != null){
									String attrValue =attrTmp.toString();
									// Member values go to groupMembers; other attributes go
									// through treatAttribute with their first value.
									if(attrId.equals("member") && (attr.getAll().hasMoreElements())){
										// traitement des membres pour les groupes de faible nombre 
										treatMemberAttribute(attr);
									}
									
									else {
										// hormis dans le cas d'un group (plusieurs membres)
										// gestion d'un seul attribut à la fois;
										if(A3DStringUtils.stringNotNullOrEmpty(attrValue)){
											treatAttribute( objMap,attrId, attrValue);
										}
									}
								}
						}
					}
				}
				if (rangedMembers) {
					// Runs after the scan ends, once distinguishedName is known to treatAttribute.
					treatMembersAttributes(context, objMap);
				}
			}
		}
		catch(Exception e){
			log.addLoadDirectoryError("Le programme a rencontré une erreur lors du chargement des attributs du groupe "+objMap.getAttributeID().getSrcTag()+"="+attributesSrc.get(objMap.getAttributeID().getSrcTag()) +" : "+InOutUtils.getTraceString(e, new Date()));
		}
	}
	
	// Gestion des Attributs
	protected void treatAttribute(ObjectMapping objMap,  String attrId, String attrValue){
		// A value is kept only if its attribute is mapped, is the mapping's id attribute, or is
		// distinguishedName; the last one is kept regardless because the later searches need it.
		if ((objMap.getAttributeTable()!= null && objMap.getAttributeTable().containsKey(attrId)) 
				|| (objMap.getAttributeID().getSrcTag().equals(attrId)) || (attrId.equals("distinguishedName"))) {
			// Recuperation des attributs pour traitement ultérieur avec A3dDatum 
			attributesSrc.put(attrId,attrValue); 
			
			// et ces mêmes attributs renomées avec les attributs A3D
			if (objMap.getAttributeID().getSrcTag().equals(attrId)){
				// The id attribute is also stored under its A3D name.
				attributesAtt.put(objMap.getAttributeID().getAttributeForA3D(),attrValue); 
			} 
			else {
				// An unmapped distinguishedName keeps its own name; a mapped one is stored under
				// its A3D name.
				if ((objMap.getAttributeTable().get(attrId) == null) && (attrId.equals("distinguishedName"))){
					attributesAtt.put("distinguishedName",attrValue); 
					
				} else {
					attributesAtt.put(objMap.getAttributeTable().get(attrId).getAttributeForA3D(),attrValue); 
				}
			}
		}
	}
	
	protected void treatMemberAttribute(Attribute attr) throws NamingException{
		// idap = un groupe regroupe un ensemble de membres
		// on parcourt alors cet ensemble
		for (int i =0; i < attr.size(); i++){
			// Each value is read by index in attribute order and converted with toString.
			String member =attr.get(i).toString();
			if (A3DStringUtils.stringNotNullOrEmpty(member)) {
				groupMembers.add(member);	
			}
		}
	}
	
	// chargement des membres par tranches (member;range=debut-fin)
	protected void treatMembersAttributes(DirContext context, ObjectMapping objMap){
		// Counts members added, so a failure log shows how far the loading got.
		int totalResults = 0;
		
		int Start = 0;
		// Ranges are requested as "0-1499", then "1500-2999", and so on; the server may answer
		// with a shorter range such as "3000-*".
		int Step = 1500;
		int Finish = Step-1;
		boolean Finished =false;
        
        
        try {
        	String groupToSearch =  attributesSrc.get("distinguishedName").replace("/", "\\/");
 			SearchControls userSearchCtls= new SearchControls		();
 			// Object scope reads only the group entry itself.
 			userSearchCtls.setSearchScope  (SearchControls.OBJECT_SCOPE);  
 
        	while(!Finished) {
				boolean rangeFound = false;
				String Range = Start+"-"+Finish;
				// Only the ranged member attribute is requested, so each answer carries one chunk.
				String[] returnedAtts ={"member;range="+Range};
				userSearchCtls.setReturningAttributes(returnedAtts);
				
	        	// routine de recherche
				NamingEnumeration <SearchResult > answer=context.search(groupToSearch, objMap.getObjectFilter(),userSearchCtls);
				
				// extraction de l information
				while(answer.hasMoreElements()){
					SearchResult sr =answer.next();
					Attributes attrs=sr.getAttributes ();
					if(attrs!=null){
						NamingEnumeration<?> ae = attrs.getAll();
				         while (ae.hasMore()) {
				            Attribute attr = (Attribute) ae.next();
				            if (attr.getID().startsWith("member;range=")) {
				            	rangeFound = true;
				            }
				            // la derniere tranche se termine par *
				            if (attr.getID().endsWith("*")) {
				            	Finished = true;
				             }
				            NamingEnumeration<?> e = attr.getAll();
				            while(e.hasMore()){
				               // Every value of the chunk is added, cast to String.
				               groupMembers.add((String)e.next());
				               totalResults++;
				               }
				         }	
					}
					// Ranges move on only when an entry came back; an answer without a ranged
					// member attribute ends the loop.
					Start = Start+Step;
					Finish = Finish+Step;
				}
				// An answer without a ranged attribute stops the loop, which would otherwise
				// repeat forever.
				if (!rangeFound) {
					Finished = true;
				}
        	}
	        }
	        catch(Exception e){
				log.addLoadDirectoryError("Le programme a rencontré une erreur lors du chargement des membres du groupe "
						+objMap.getAttributeID().getSrcTag()+"="+attributesSrc.get(objMap.getAttributeID().getSrcTag()) +" : "
						+"élément n°"+totalResults+InOutUtils.getTraceString(e, new Date()));
			}
        }

	// -------------------------------------
	// ACCESSEURS
	// -------------------------------------
	@Override
	public String getAttributeValueWithDirectoryName(String att) {
		// Keyed by directory attribute name, as stored by treatAttribute.
		return attributesSrc.get(att);
	}
	
	// --> pour api A3dData
	@Override
	public String getAttributeValueWithA3DName(String att) {
		// Keyed by A3D attribute name, as renamed by treatAttribute.
		return attributesAtt.get(att);
	}
	
	@Override
	public List<IA3dDirectoryUser> getUserList() {
		return userList;
	}
	
	@Override
	public Collection<IA3dDirectoryGroup> getGroupChildren() {
		return groupChildren;
	}
	
	@Override
	public void clean(){
		// Child groups are only detached, not cleaned; users are cleaned one by one.
		attributesSrc.clear();
		attributesSrc = null;
		attributesAtt.clear();
		attributesAtt = null;
		if (groupMembers != null)groupMembers.clear();
		groupMembers = null;
		if (groupChildren != null)groupChildren.clear();
		groupChildren = null;
		if (userList != null) {
			for(IA3dDirectoryUser user : userList){
				user.clean();
			}
		}
		userList = null;
		log = null;
	}
	
	@Override
	public String toString(){
		// Falls back to Object.toString when no A3D-named attributes were stored.
		if ((A3DUtils.mapNotNullOrEmpty(attributesAtt)) && 
				(A3DStringUtils.stringNotNullOrEmpty(attributesAtt.toString())))
			return attributesAtt.toString();
		else 
			return super.toString();

	}
}
