package net.torlatix.inout.formats.directory.ldap.directory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.directory.IA3dDirectory;
import net.torlatix.inout.common.interfaces.imports.directory.IA3dDirectoryGroup;
import net.torlatix.inout.common.interfaces.imports.directory.IA3dDirectoryUser;
import net.torlatix.inout.common.logs.manager.importLDAP.ManagerLogImportDirectory;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogImportData;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * 
 * classe implementant l'interface IA3dDirectory.
 *
 */
public class DirectoryLDAP implements IA3dDirectory
{
    /**
     * constante de l'attribut url au niveau du fichier de propriété
     */
    private static String URL_PROP = "url";
    /**
     * constante de l'attribut connectUserPattern au niveau du fichier de propriété
     */
    private static String CONNECT_USR_PATTERN = "connectUserPattern";
    /**
     * constante de l'attribut connectUserPwd au niveau du fichier de propriété
     */
    private static String CONNECT_USR_PWD = "connectUserPwd";
    /**
     * constante de l'attribut groupPattern au niveau du fichier de propriété
     */
    private static String GROUP_PATTERN = "groupPattern";
    /**
     * constante de l'attribut identification type au niveau du fichier de propriété
     */
    private static String IDENTIFICATION_TYPE = "identificationType";
    /**
     * constante du séparateur entre l'attribut et la valeur de l'attribut dans le fichier de propriété.
     */
    private static String FIELD_SEPARATOR = "::";
    
    /**
     * Contexte de connexion à l'annuaire
     */
    protected LdapContext context;
    /**
     * URL de connection à l'annuaire
     */
    protected String url = null;
    /**
     * patern utilisateur de connection à l'annuaire
     */
    protected String connectUserPatern = null;
    /**
     * mot de passe utilisateur à l'annuaire
     */
    protected String connectUserPwd = null;
    /**
     * patern groupe de connection à l'annuaire
     */
    protected String groupPattern = null;
    /**
     * le type d'authentication de la connection à l'annuaire 
     */
    protected String identificationType = null;
    
    /**
     * Map des groupes chargés depuis l'annuaire. La clé est la valeur de l'attribut
     * distinguishedName du groupe.
     */   
    protected Map<String, IA3dDirectoryGroup> groupMap = null;
    
    /**
     * gestionnaire de logs
     */
    protected ManagerLogImportDirectory log;
    
    
    /**
     * Méthode héritée. Voir la JavaDoc la méthode dans l'interface {@link IA3dDirectory}.
     */
    @Override
    public ManagerLogImportData initDirectory(String propertyFile, ManagerLogImportData log)
    {
        // The cast requires the caller to pass a ManagerLogImportDirectory; any other
        // ManagerLogImportData subtype fails here with a ClassCastException before anything else
        // is set.
        this.log = (ManagerLogImportDirectory)log;
        // The group map is recreated on every init, so groups from an earlier load are dropped
        // rather than merged.
        groupMap = new HashMap<String, IA3dDirectoryGroup>();
        
        // The && short-circuits: if the file fails to load, the values are not checked, and the
        // connection is tried only when both steps pass. On failure the context stays null, so a
        // later loadData fails when it reaches context.search.
        if (loadProperty(propertyFile) && checkPropertyValue())
        {
            // The boolean result is ignored; a failed connection is only visible through the
            // errors written to the log.
            checkConnection();
        }
        return log;
    }
    
    
    /**
     * Méthode héritée. Voir la JavaDoc la méthode dans l'interface {@link IA3dDirectory}.
     */
    @Override
    public ManagerLogImportData loadData(IA3dMapper map)
    {
        // One one-level search is run per object mapping, and every search uses the same context.
        for(ObjectMapping objMap : map.getObjectTypeTable().values())
        {
            try 
            {
                SearchControls userSearchCtls = new SearchControls();
                // On indique le scope de la recherche sur un seul niveau :
                userSearchCtls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
                // A count limit of 0 means no limit on the number of entries returned.
                userSearchCtls.setCountLimit(0);
                
                //On échappe les "/" du pattern de groupe avant la recherche.
                String groupPatternToSearch = groupPattern.replace("/", "\\/");
                
                NamingEnumeration<SearchResult> userAnswer = context.search (groupPatternToSearch, objMap.getObjectFilter() , userSearchCtls);
                
                while (userAnswer.hasMoreElements()) 
                {
                    SearchResult sr = userAnswer.next();
                    Attributes attrs = sr.getAttributes();
                    
                    if (attrs != null) 
                    {
                        IA3dDirectoryGroup group = new DirectoryGroupLDAP(log);
                        // The group receives the open context, presumably to run its own lookups,
                        // so the context must stay open until this call returns.
                        group.initGroupsAndUser(objMap, attrs, context);
                        
                        if (objMap.isFiltredGroup())
                        {
                            loadFilteredGroups(group, objMap, objMap.getGroupNameFilterAttributeOption());
                        }
                        else
                        {
                            loadAllGroups(group);
                        }
                    }
                }
            } 
            catch (NamingException e) 
            {
                // A NamingException ends the current mapping only; the loop goes on with the next
                // mapping.
                log.addLoadDirectoryError("Le programme a rencontré une erreur lors du chargement des groupes : "+InOutUtils.getTraceString(e, new Date()));
            }
        }
        // The context is closed once every mapping has been searched.
        closeContext();
        return log;
    }
    
    
    /**
     * récupère dans l'annuaire la map de groupe qui contient les groupes chargé depuis l'annuaire en prenant en compte les filtres :
     * - du MAPPING des groupes
     *  
     * @param group : groupe racine de l'arbre groupe/utilisateur depuis lequel on effectue la recherche ({@link IA3dDirectoryGroup})
     * @param objMap : mapping des groupes ({@link ObjectMapping})
     * @param filterOption : l'option de filtre de groupe ({@link ObjectMapping#getGroupNameFilterAttributeOption()}).
     */
    protected void loadFilteredGroups(IA3dDirectoryGroup group, ObjectMapping objMap, String filterOption)
    {
        // This returns silently for a null group, for a group without the filter attribute, or
        // when the filter list is null or empty. In those cases neither the group nor its children
        // are added.
        if (group != null && group.getAttributeValueWithDirectoryName(objMap.getGroupNameFilterAttributeName()) != null
                && A3DUtils.collectionNotNullOrEmpty(objMap.getGroupNameFilterList()))
        {
            for (String filterValue : objMap.getGroupNameFilterList())
            {
                // Each filter value is compared by exact, case-sensitive equality. If the same
                // value appears twice in the list, the put is repeated on the same key and the
                // subtree is visited again.
                if (group.getAttributeValueWithDirectoryName(objMap.getGroupNameFilterAttributeName()).equals(filterValue))
                {
                    // Groups are keyed by distinguishedName. A later group with the same DN
                    // replaces the earlier entry.
                    groupMap.put(group.getAttributeValueWithDirectoryName("distinguishedName"), group);
                    
                    if (!A3DStringUtils.stringNotNullOrEmpty(filterOption))
                    {
                        // An empty or null option behaves as "allGroup". Any other unknown value
                        // keeps only the matching group and does not visit its children.
                        filterOption = "allGroup";
                    }
                    
                    if (filterOption.equals("allGroup"))
                    {
                        for (IA3dDirectoryGroup child : group.getGroupChildren())
                        {
                            // In "allGroup" mode each child is recursed into, but a child is kept
                            // only if it also matches a filter value. A non-matching child cuts
                            // off its whole subtree.
                            loadFilteredGroups(child, objMap, filterOption);
                        }
                    }
                    else if (filterOption.equals("oneGroup"))
                    {
                        for (IA3dDirectoryGroup child : group.getGroupChildren())
                        {
                            // In "oneGroup" mode the child groups themselves are not added to the
                            // map. Their users are collected recursively and appended to this
                            // group's own user list.
                            group.getUserList().addAll(loadAllUsers(child));
                        }
                    }
                    
                }
            }
        }
    }
    
    /**
     * ajoute les groupes chargé depuis l'annuaire dans la map de groupe ({@link #groupMap}).
     * 
     * @param group : {@link IA3dDirectoryGroup}
     */
    protected void loadAllGroups(IA3dDirectoryGroup group)
    {
        // Every group, leaves included, is put in the map, and recursion stops at the leaves.
        if (group != null)
        {
            groupMap.put(group.getAttributeValueWithDirectoryName("distinguishedName"), group);
            
            if (A3DUtils.collectionNotNullOrEmpty(group.getGroupChildren()))
            {
                for (IA3dDirectoryGroup child : group.getGroupChildren())
                {
                    loadAllGroups(child);
                }
            }
        }
    }
    
    /**
     * récupère tous les utilisaeur qui se trouve sous un groupe.
     * 
     * @param group : {@link IA3dDirectoryGroup}
     * @return {@link Collection} de {@link IA3dDirectoryUser}
     */
    protected Collection<IA3dDirectoryUser> loadAllUsers(IA3dDirectoryGroup group)
    {
        Collection<IA3dDirectoryUser> userList = new ArrayList<IA3dDirectoryUser>();
        
        // A group with no direct users adds nothing itself, but its child groups are still
        // explored.
        if (group != null)
        {
            if (A3DUtils.collectionNotNullOrEmpty(group.getUserList()))
            {
                userList.addAll(group.getUserList());
            }
            if (A3DUtils.collectionNotNullOrEmpty(group.getGroupChildren()))
            {
                for (IA3dDirectoryGroup child : group.getGroupChildren())
                {
                    userList.addAll(loadAllUsers(child));
                }                
            }
        }
        
        return userList;
    }
    
    /**
     * ouvre la connexion à l'annuaire avec les propriétés de connexion chargées.
     * 
     * @return boolean, true si la connexion a pu être établie
     */
    protected boolean checkConnection()
    {
        boolean result = true;
        Hashtable<String, String> env = new Hashtable<String, String>();
        // This names the JDK's built-in LDAP provider.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory"); 
        env.put(Context.PROVIDER_URL, url);
        // The identification type is passed through as the JNDI authentication mechanism, for
        // example "simple".
        env.put(Context.SECURITY_AUTHENTICATION, identificationType); 
        env.put(Context.SECURITY_PRINCIPAL, connectUserPatern); 
        env.put(Context.SECURITY_CREDENTIALS, connectUserPwd); 

        try
        {
            // Building the InitialLdapContext opens the connection and authenticates, so bad
            // credentials are reported here rather than later.
            context = new InitialLdapContext(env, null);
        } 
        catch (NamingException  e) 
        {
            log.addLoadDirectoryError("Le programme a rencontré un problème lors de la connexion à l'annuaire. "
                    + "Veuillez vérifier les informations de connexion du fichier de propriété. "
                    + "Erreur : "+InOutUtils.getTraceString(e, new Date()));
            result = false;
        }
        
        return result;
    }
    
    /**
     * charge dans des propriétés de la classe les valeurs du fichier de propriétés.
     * 
     * @param : propertyFile; le nom du fichier .property (avec son repertoire)
     * @return boolean, true si le chargement s'est bien déroulé.
     */
    protected boolean loadProperty(String propertyFile)
    {
        boolean result = true;
        File property = new File(propertyFile);
        
        if (property.exists())
        {
            try
            {
                String line;
                String [] lineTab;
                int count = 0;
                
                BufferedReader br = new BufferedReader(new FileReader(property));
    
                // Because count is never changed, the loop runs until end of file.
                while ((line = br.readLine()) != null && count == 0)
                {
                    if (!line.equals(""))
                    {
                        // Splitting on "::" means a value that itself contains "::" gives more
                        // than two parts and the line is rejected. A line such as "url::" gives
                        // only one part, because trailing empty strings are dropped.
                        lineTab = line.split(FIELD_SEPARATOR);
                        if (lineTab.length != 2)
                        {
                            // A malformed line is logged, but result stays true. Only
                            // checkPropertyValue decides whether loading can go on.
                            log.addLoadDirectoryError("Le fichier de configuration de connexion à l'annuaire est mal formé");
                        }
                        else 
                        {
                            // Keys match exactly and are case-sensitive. No trimming is done, so
                            // spaces around "::" become part of the key or the value. If a key
                            // appears more than once, the last occurrence wins.
                            if (lineTab[0].equals(URL_PROP))
                            {
                                this.url = lineTab[1];
                            }
                            if (lineTab[0].equals(CONNECT_USR_PATTERN))
                            {
                                this.connectUserPatern = lineTab[1];
                            }
                            if (lineTab[0].equals(CONNECT_USR_PWD))
                            {
                                this.connectUserPwd = lineTab[1];
                            }
                            if (lineTab[0].equals(GROUP_PATTERN))
                            {
                                this.groupPattern = lineTab[1];
                            }
                            if (lineTab[0].equals(IDENTIFICATION_TYPE))
                            {
                                this.identificationType = lineTab[1];
                            }
                        }
                    }
                }              
                // The reader is closed only on the normal path; an IOException thrown while
                // reading skips this close.
                br.close();
            }
            catch (FileNotFoundException e)
            {
                result = false;
                log.addLoadDirectoryError("Le fichier de configuration de connexion à l'annuaire ne se trouve pas à l'adresse indiquée : "+propertyFile);
            }
            catch (IOException e)
            {
                log.addLoadDirectoryError("Le programme a rencontré un problème lors du chargement du fichier de configuration de connexion à l'annuaire : "
                        +InOutUtils.getTraceString(e, new Date()));
                result = false;
            }  
        }
        else
        {
            result = false;
            log.addLoadDirectoryError("Le fichier de configuration de connexion à l'annuaire ne se trouve pas à l'adresse indiquée : "+propertyFile);  
        }
        
        return result;
    }
    
    /**
     * vérifie que les proprités de connection à l'annuaire sont bien chargées.
     * 
     * @return boolean, true si les valeurs de connection sont bonnes
     */
    protected boolean checkPropertyValue()
    {
        boolean result = true;
        
        // Every property is checked, not just the first missing one, so a single run logs all
        // missing attributes.
        if (this.url == null || this.url.equals(""))
        {
            result = false;
            log.addLoadDirectoryError("l'attribut "+URL_PROP+" n'est pas renseigné dans le Le fichier de configuration de connexion à l'annuaire");
        }
        if (this.connectUserPatern == null || this.connectUserPatern.equals(""))
        {
            result = false;
            log.addLoadDirectoryError("l'attribut "+CONNECT_USR_PATTERN+" n'est pas renseigné dans le Le fichier de configuration de connexion à l'annuaire");
        }
        if (this.connectUserPwd == null || this.connectUserPwd.equals(""))
        {
            result = false;
            log.addLoadDirectoryError("l'attribut "+CONNECT_USR_PWD+" n'est pas renseigné dans le Le fichier de configuration de connexion à l'annuaire");
        }
        if (this.groupPattern == null || this.groupPattern.equals(""))
        {
            result = false;
            log.addLoadDirectoryError("l'attribut "+GROUP_PATTERN+" n'est pas renseigné dans le Le fichier de configuration de connexion à l'annuaire");
        }
        if (this.identificationType == null || this.identificationType.equals(""))
        {
            result = false;
            log.addLoadDirectoryError("l'attribut "+IDENTIFICATION_TYPE+" n'est pas renseigné dans le Le fichier de configuration de connexion à l'annuaire");
        }
        
        return result;
    }
    
    /**
     * Méthode héritée. Voir la JavaDoc la méthode dans l'interface {@link IA3dDirectory}. 
     * Cette méthode n'est pas utilisée ici.
     */
    @Override
    public List<IA3dDirectoryUser> getUserList(String dnGroup, String groupName) 
    {
        // This implementation always returns null.
        return null;
    }

    /**
     * Méthode héritée. Voir la JavaDoc la méthode dans l'interface {@link IA3dDirectory}.
     */
    @Override
    public Map<String, IA3dDirectoryGroup> getGroupMap() 
    {
        return groupMap;
    }

    /**
     * Méthode héritée. Voir la JavaDoc la méthode dans l'interface {@link IA3dDirectory}.
     */
    @Override
    public DirContext getContext() 
    {
        return context;
    }

    /**
     * Méthode héritée. Voir la JavaDoc la méthode dans l'interface {@link IA3dDirectory}.
     */
    @Override
    public void closeContext() 
    {
        if (context != null)
        {
            try 
            {
                context.close();
            } 
            catch (NamingException e) 
            {
                log.addLoadDirectoryError("le programme a rencontré une erreur lors de la fermeture de la connexion à l'annuaire : "
                        +InOutUtils.getTraceString(e, new Date()));
            }
        }
    }


    /**
     * Méthode héritée. Voir la JavaDoc la méthode dans l'interface {@link IA3dDirectory}.
     */
    @Override
    public void clean() 
    {
        // Unlike closeContext, errors here are printed to standard error and not logged, and all
        // state is then reset. The log is nulled last, so loadData or initDirectory must be called
        // again before any further use.
        if (context != null)
        {
            try
            {
                context.close();
            }
            catch (NamingException e)
            {
                e.printStackTrace();
            }
        }
        context = null;
        url = null;
        connectUserPatern = null;
        connectUserPwd = null;
        groupPattern = null;
        identificationType = null;
        if (groupMap != null)
        {
            for (IA3dDirectoryGroup group : groupMap.values())
            {
                group.clean();
            }
            groupMap.clear();
        }
        groupMap = null;
        
        log = null;
    }
}
