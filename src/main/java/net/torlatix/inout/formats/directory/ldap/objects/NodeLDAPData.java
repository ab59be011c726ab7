/*
 * Builds the import-node tree for an LDAP directory. setGroupOrUser puts the given directory
 * object into the group, user or dir field, and makeChildrenList reads those fields to create the
 * next level of nodes. A directory node gets one child per group, and a group node gets one child
 * per user. getAuthentication tags the nodes with the LDAP authentication type.
 */
package net.torlatix.inout.formats.directory.ldap.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.importcommon.NodeCommonDirectoryData;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.directory.IA3dDirectory;
import net.torlatix.inout.common.interfaces.imports.directory.IA3dDirectoryGroup;
import net.torlatix.inout.common.interfaces.imports.directory.IA3dDirectoryUser;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.directory.ldap.directory.DirectoryGroupLDAP;
import net.torlatix.inout.formats.directory.ldap.directory.DirectoryLDAP;
import net.torlatix.inout.formats.directory.ldap.directory.DirectoryUserLDAP;
import net.torlatix.shared.A3DUtils;

public class NodeLDAPData<Node> extends NodeCommonDirectoryData<Node>{

    public NodeLDAPData(IA3dMapper map, Object ob, ObjectMapping obj, NodeLDAPData<Node> nodeDataParent, boolean enErreur, IA3dDataImport<Node> importator) {

        super(map, ob, obj, nodeDataParent, enErreur, importator);
    }

    public NodeLDAPData(IA3dMapper map, IA3dDataImport<Node> imp, ObjectMapping obj, IA3dDirectory dir) {

        super(map, imp, obj, dir);
    }

    @Override
    public void setGroupOrUser(Object ob){

        // The object's runtime type decides which field gets it, so a node normally holds just one
        // kind of directory object. Any other type leaves every field unchanged and only adds an
        // ERROR line to the node's log.
        if(ob instanceof DirectoryGroupLDAP){
            this.group = (DirectoryGroupLDAP) ob;

        }else if(ob instanceof DirectoryUserLDAP){
            this.user  = (DirectoryUserLDAP) ob;

        }else if(ob instanceof DirectoryLDAP){
            this.dir = (DirectoryLDAP) ob;

        }else{
            this.logList.add(new IntegrationLineLog("", "Le type d'objet fourni au noeud est invalide. Type de l'objet fourni : "+ob.getClass(),IntegrationLineLog.ERROR,null,null));
        }
    }

    @Override
    protected List<INodeDataImport<Node>> makeChildrenList(ObjectMapping obj, ActionMapping actionMap, Collection<IGTPObject> listObj){

        List<INodeDataImport<Node>> result = new ArrayList<INodeDataImport<Node>>();

        // The group is checked before the directory, so a node that has a group set always expands
        // into users, even if dir is also set. A group with a null user list yields an empty child
        // list.
        if(this.group != null){

            if(this.group.getUserList() != null){
                for (IA3dDirectoryUser user : this.group.getUserList()) {
                    // Each child gets this node as its parent and inherits the current error flag,
                    // importer and mapper, so a node already in error passes that state down to
                    // its children.
                    NodeLDAPData<Node> node = new NodeLDAPData<Node>(mapper, user, obj, this, error, importer);
                    result.add(node);
                }
            }

        }else if(dir != null && A3DUtils.mapNotNullOrEmpty(dir.getGroupMap())){

            for (IA3dDirectoryGroup group : dir.getGroupMap().values()) {

                NodeLDAPData<Node> node = new NodeLDAPData<Node>(mapper, group, obj, this, error, importer);
                result.add(node);
            }
        }

        return result;
    }

    @Override
    protected String getAuthentication() {

        // The fixed label returned for every node built by this class.
        return "LDAP";
    }
}
