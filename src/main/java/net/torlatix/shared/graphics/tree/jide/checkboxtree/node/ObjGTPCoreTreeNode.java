/*
 * Tree node that holds a core object as its user object and copies its id, name, guid and icon
 * when it is built, so later changes to the object do not reach the node.
 */
package net.torlatix.shared.graphics.tree.jide.checkboxtree.node;

import javax.swing.tree.DefaultMutableTreeNode;

import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public class ObjGTPCoreTreeNode extends DefaultMutableTreeNode {
    private final String id;
    private final String name;
    private final String uuid;
    private final String icon;
    private static final long serialVersionUID = -4633412779279778243L;

    public ObjGTPCoreTreeNode(IObjGTPCore objGTPCore) {
	super(objGTPCore);
	this.id = objGTPCore.getId();
	this.name = objGTPCore.getName();
	this.uuid = objGTPCore.getGuid();
	this.icon = objGTPCore.getUrlIcon();
    }

    /**
     * True when the wrapped object is an object type, which marks the group nodes that the choice
     * panel expands into all objects of that type.
     */
    public boolean isObjTemplate() {
	return (IGTPObjectType.class.isInstance(getUserObject()));
    }

    public String getId() {
	return id;
    }

    public String getName() {
	return name;
    }

    public String getGuid() {
	return uuid;
    }

    public String getIcon() {
	return icon;
    }

}
