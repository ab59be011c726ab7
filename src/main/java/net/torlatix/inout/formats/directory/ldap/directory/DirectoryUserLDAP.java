package net.torlatix.inout.formats.directory.ldap.directory;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.interfaces.imports.directory.IA3dDirectoryUser;
import net.torlatix.inout.common.logs.manager.importLDAP.ManagerLogImportDirectory;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * 
 * Classe implementant l'interface IA3dDirectoryUser.
 *
 */
public class DirectoryUserLDAP implements IA3dDirectoryUser
{
    /**
     * Map des attributs de l'utilisateur. La clé est le nom d'attribut A3D défini dans le mapping,
     * la valeur est la valeur chargée depuis l'annuaire.
     */
    protected Map<String, String> attributesAtt = null;
    
    /**
     * Map des attributs de l'utilisateur. La clé est le nom d'attribut de l'annuaire renseigné dans le mapping,<br>
     * la valeur est la valeur chargée depuis l'annuaire.
     */
    protected Map<String, String> attributesSrc = null;
    
    /**
     * gestionnaire de logs
     */
    protected ManagerLogImportDirectory log;
    
    /**
     * le constructeur.
     * 
     * @param log : gestionnaire de log ({@link ManagerLogImportDirectory}).
     */
    public DirectoryUserLDAP(ManagerLogImportDirectory log)
    {
        this.log = log;
    }
    
    /**
     * Méthode héritée. Voir la JavaDoc la méthode dans l'interface {@link IA3dDirectoryUser}.
     */
    @Override
    public void loadAttributeMap(ObjectMapping objMap, Attributes userAttributes) 
    {
        if (userAttributes != null)
        {
            this.attributesAtt = new HashMap<String, String>();
            this.attributesSrc = new HashMap<String, String>();
            
            for (NamingEnumeration<?> attEnum = userAttributes.getAll(); ((NamingEnumeration<?>) attEnum).hasMoreElements();)
            {
                try
                {
                    Attribute attr = ((Attribute) attEnum.next());
                    String attrId = attr.getID();

                    // Only the first value of a multi-valued attribute is kept. An attribute with
                    // no values throws here and is reported through the catch block below.
                    String temp = attr.getAll().nextElement().toString();
                    
                    // Directory attributes that are neither in the mapping table nor the
                    // identifier attribute are skipped. Matching is by exact attribute ID.
                    if (!objMap.getAttributeTable().containsKey(attrId) && !(objMap.getAttributeID().getSrcTag().equals(attrId)))
                    {
                        continue;
                    }
                    this.attributesSrc.put(attrId, temp);
                    if (objMap.getAttributeID().getSrcTag().equals(attrId))
                    {
                        // The identifier attribute is checked first, so it is stored under its own
                        // A3D name even if it also appears in the attribute table.
                        this.attributesAtt.put(objMap.getAttributeID().getAttributeForA3D(), temp);
                    }
                    else 
                    {
                        this.attributesAtt.put(objMap.getAttributeTable().get(attrId).getAttributeForA3D(), temp);
                    }
                }
                catch (Exception e)
                {
                    // Each failing attribute is logged on its own and the loop continues. The
                    // identifier shown in the message may be null if it has not been read yet.
                    log.addLoadDirectoryError("Le programme a rencontré une erreur lors du chargement des attributs "
                            + "de l'utilisateur "+objMap.getAttributeID().getSrcTag()
                            +"="+this.attributesSrc.get(objMap.getAttributeID().getSrcTag())
                            +" : "+InOutUtils.getTraceString(e, new Date()));
                }
            }
        }
    }
    
    /**
     * Méthode héritée. Voir la JavaDoc la méthode dans l'interface {@link IA3dDirectoryUser}.
     */
    @Override
    public String getAttributeValueWithDirectoryName(String att) 
    {
        // This throws a NullPointerException if loadAttributeMap never ran, or was given null
        // attributes, because the maps are created only there.
        return this.attributesSrc.get(att);
    }
    
    /**
     * Méthode héritée. Voir la JavaDoc la méthode dans l'interface {@link IA3dDirectoryUser}.
     */
    @Override
    public String getAttributeValueWithA3DName(String att) 
    {
        return this.attributesAtt.get(att);
    }
    
    /**
     * Méthode héritée. Voir la JavaDoc la méthode dans l'interface {@link IA3dDirectoryUser}.
     */
    @Override
    public boolean isEnabledUser(ObjectMapping objMap) 
    {
        boolean res = false;
        if (objMap != null)
        {
            String enabledStatusValue = objMap.getEnabledStatusValue();
            
            // With no expected status configured, every user counts as enabled. A null mapping
            // always gives false.
            if (!A3DStringUtils.stringNotNullOrEmpty(enabledStatusValue))
            {
                // si l'utilisateur n'a pas de status à vérifier, il est forcément utilisable.
                return true;
            }
            else
            {
                //USER_BOK est l'attribut A3D qui porte le statut de l'utilisateur.
                String ldapStatus = this.getAttributeValueWithA3DName("USER_BOK");
                
                // The status is compared by exact, case-sensitive equality. A user with no
                // USER_BOK value is disabled whenever a status value is configured.
                if (A3DStringUtils.stringNotNullOrEmpty(ldapStatus) && ldapStatus.equals(enabledStatusValue))
                {
                    res = true;
                }
            }
        }
        return res;
    }

    /**
     * Méthode héritée. Voir la JavaDoc la méthode dans l'interface {@link IA3dDirectoryUser}.
     */
    @Override
    public void clean() 
    {
        // If loadAttributeMap never created the maps, clear() fails here with a
        // NullPointerException.
        this.attributesSrc.clear();
        this.attributesSrc = null;
        this.attributesAtt.clear();
        this.attributesAtt = null;
        
        this.log = null;
    }

    /**
     * Méthode héritée. Voir la JavaDoc la méthode dans l'interface {@link IA3dDirectoryUser}.
     */
    @Override
    public String toString()
    {
        // An empty or null map falls back to Object.toString, the class name and hash.
        if (A3DUtils.mapNotNullOrEmpty(attributesAtt) && A3DStringUtils.stringNotNullOrEmpty(attributesAtt+""))
        {
            return attributesAtt+"";
        }
        else
        {
            return super.toString();
        }
    }
}
