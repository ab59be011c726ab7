package net.torlatix.utils;

import java.io.File;
import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.component.tree.A3DDefaultTreeNode;

import org.apache.log4j.Logger;

/**
 * Class to create an XML element from a Directory
 */
public final class DirList {

    XMLElement rootElement = new XMLElement();
    
    private static final Logger logger = Logger.getLogger(DirList.class);

    /**
     * Create an XML element listing the sub-directories of the given directory
     *
     * @param dir
     */
    public DirList(File dir) {
        // Every listed directory becomes a "Dir" child of this "XML" root, starting with dir
        // itself.
        rootElement.setName("XML");
        list(dir, rootElement);
    }

    /**
     * Get the XmlElement
     *
     * @return
     */
    public XMLElement getXML() {
        return rootElement;
    }

    /**
     * Adds a "Dir" element for the directory and recurses into its sub-directories.
     *
     * @param dir
     * @param parent
     */
    public void list(File dir, XMLElement parent) {
        // A path that is not a directory adds nothing.
        if (dir.isDirectory()) {
            try {
                XMLElement xmlDir = new XMLElement();
                xmlDir.setName("Dir");
                XMLElement xmltmp = new XMLElement();
                xmltmp.setName("name");
                xmltmp.setContent(dir.getName());
                xmlDir.addChild(xmltmp);
                parent.addChild(xmlDir);

                // listFiles returns null when the directory cannot be read; the catch below then
                // logs the error and that branch stays without children.
                File[] la = dir.listFiles();
                for (int i = 0; i < la.length; i++) {
                    if (la[i].isDirectory()) {
                        // Each sub-directory is added under its parent's element, so the XML keeps
                        // the folder tree shape; plain files are never listed.
                        list(la[i], xmlDir);
                    }
                }
            } catch (Exception ex) {
                logger.error(ex);
            }
        }
    }

    /**
     * Adds a "Node" element for the tree node and recurses into its children.
     *
     * @param node
     * @param parent
     */
    public void setXML(A3DDefaultTreeNode node, XMLElement parent) {
        // A node whose user object is not a Node is skipped along with its whole subtree.
        if ((node.getUserObject()) instanceof Node) {
            try {
                XMLElement xmlDir = new XMLElement();
                xmlDir.setName("Node");
                XMLElement xmltmpI = new XMLElement();
                xmltmpI.setName("Id");
                // Id and Type are turned into text by string concatenation; Name is set as
                // returned by getValue.
                xmltmpI.setContent(((Node) node.getUserObject()).getId() + "");
                xmlDir.addChild(xmltmpI);
                XMLElement xmltmpN = new XMLElement();
                xmltmpN.setName("Name");
                xmltmpN.setContent(((Node) node.getUserObject()).getValue());
                xmlDir.addChild(xmltmpN);
                XMLElement xmltmpT = new XMLElement();
                xmltmpT.setName("Type");
                xmltmpT.setContent(((Node) node.getUserObject()).getType() + "");
                xmlDir.addChild(xmltmpT);
                parent.addChild(xmlDir);

                Enumeration enumeration = node.children();
                while (enumeration.hasMoreElements()) {
                    // Children are added in enumeration order; an error in one child is logged
                    // inside that call and its siblings are still processed.
                    setXML((A3DDefaultTreeNode) enumeration.nextElement(), xmlDir);
                }
            } catch (Exception ex) {
                logger.error(ex);
            }
        }
    }
}
