/*
 * Turns the XML result of an operation-tree query into a Swing tree under a root supplied by the
 * caller. createDocumentList reads each child element into a Node and splits the sequence into
 * groups wherever the LEV value changes. The constructor attaches the first group directly to the
 * root and each node of later groups to the node whose id equals its parent id, found with
 * chercheNoeud. Each tree node gets one of four tags from its node's type and right, and
 * document-type nodes are also added as rows to dernierDocsModel.
 */
package net.torlatix.client.ged.VisualProjet;

import java.util.ArrayList;
import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.client.ged.utils.tableSort.SortableTableModel;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.shared.lang.Resources;

/**
 * Genère l'arbre
 */
public class TreeGenerator {
    /**
     * Holds one row per document node (type 1): an unchecked Boolean, the title, and the id as a
     * string. It is filled while createDocumentList runs.
     */
    SortableTableModel dernierDocsModel = new SortableTableModel(new Object[][] {},
            new String[] { Resources.getString("ActuGed.DOCS_COL_IMPORTER"), 
                    Resources.getString("ActuGed.DOCS_COL_NOMDOC"),"ID"});    

   /** Cette focntion retourne le noeud qui a l'id recherché
    * La recherche est faite en profondeur d'abord Recursive.
    * 
    * @param node : le noeud (racine au départ) à éplucher en enfants
    * @param id : l'id du noeud qu'on cherche
    * @return le noeud ou Null si il n'a pas a été trouvé.
    */
    public static A3DDefaultTreeNode chercheNoeud(A3DDefaultTreeNode node,int id){
       // Pre-order depth-first search over the descendants of node, not node itself: each child is
       // compared first, then searched into before its next sibling. Children whose user object is
       // not a Node are never matched, but their subtrees are still searched. When nothing
       // matches, the final tmp is the null from the last recursive call, or the initial null if
       // node has no children.
       Enumeration<?> enumeration =node.children();
       A3DDefaultTreeNode tmp= null;
       Node n=null;
       while (enumeration.hasMoreElements()) {
           tmp = (A3DDefaultTreeNode) enumeration.nextElement();
           
           if(tmp.getUserObject() instanceof Node) {
               n=(Node)tmp.getUserObject();
               if(n.id==id){
                   n=null;
                   enumeration=null;
                   return tmp;
               }else{
                   tmp = chercheNoeud(tmp,id);
                   if(tmp!=null){
                       return tmp;
                   }                    
               }
           } else {
               tmp = chercheNoeud(tmp,id);
               if(tmp!=null){
                   return tmp;
               }                
           }
       }
       n=null;
       enumeration=null;
       return tmp;
    }
    
    /**
     * @param xml
     * @param root
     */
    public TreeGenerator(XMLElement xml, A3DDefaultTreeNode root) {
        A3DDefaultTreeNode tmpNode=null;
        A3DDefaultTreeNode fatherNode=null;
        // docList holds at least one group, possibly empty, because createDocumentList always adds
        // its last group, so get(0) below works even for an XML element with no children.
        ArrayList<ArrayList<Node>> docList=createDocumentList (xml);
        
        ArrayList<?> tmpList=null;
        Node node=null;
        int i,j;    
        
        tmpList=docList.get(0);
        /* Set and reset root Node
         */
        root.setUserObject(new Node(1,-1,"racine",0));
        // The root is reset so it can be reused. chercheNoeud starts from its children and never
        // compares the root's own Node.
        root.removeAllChildren();
        
        /* First level: nodes go directly under the root
         * 
         */
        for (j=0 ; j<tmpList.size();j++){
            node  = (Node) tmpList.get(j);
            // Tag choice: droit 0 gives REP for a type-0 node and DOC otherwise, and any other
            // droit gives REPC or DOCC. createDocumentList sets droit to 1 only for the content R.
            if(node.getDroit()==0) {
                if (node.getType()==0) {
                    tmpNode = new A3DDefaultTreeNode(node,"REP");
                } else {
                    tmpNode = new A3DDefaultTreeNode(node,"DOC");
                }
            } else {
                if (node.getType()==0) {
                    tmpNode = new A3DDefaultTreeNode(node,"REPC");
                } else {
                    tmpNode = new A3DDefaultTreeNode(node,"DOCC");
                }
            } 
            root.add(tmpNode);
        }
        // Later groups are attached by parent id. The lookup searches the whole tree built so far,
        // including nodes added earlier in the same group, so a parent must come before its child
        // in XML order. A node whose parent is not found is not added, and so neither are the
        // nodes that name it as parent.
        for(i=1;i<docList.size();i++){
            tmpList=docList.get(i);
            for (j=0 ; j<tmpList.size();j++){
                node  = (Node) tmpList.get(j);
                if(node.getDroit()==0) {
                    if (node.getType()==0) {
                        tmpNode = new A3DDefaultTreeNode(node,"REP");
                    } else {
                        tmpNode = new A3DDefaultTreeNode(node,"DOC");
                    }
                } else {
                    if (node.getType()==0) {
                        tmpNode = new A3DDefaultTreeNode(node,"REPC");
                    } else {
                        tmpNode = new A3DDefaultTreeNode(node,"DOCC");
                    }
                } 
                fatherNode = chercheNoeud(root,node.pere);
                if(fatherNode!=null){
                    fatherNode.add(tmpNode);
                }
              }
        }
    }    

    
    /** Function initiale de la création ou mises a jour de la liste
     * On sépare le document par niveau, qu'on retourne dans une liste.
     * 
     * Il faut utiliser le IDNOEUD et le IDPEREDNOEUD.
     * 
     * @param xmlDoc
     */
    private ArrayList<ArrayList<Node>> createDocumentList (XMLElement xmlDoc){
        // Groups come only from consecutive runs: LEV values 1,1,2,2,3 give [[a,b],[c,d],[e]],
        // while 1,2,1 give three groups. levelCourant 0 marks that no element has been read yet.
        ArrayList<ArrayList<Node>> levelList = new ArrayList<ArrayList<Node>>();
        int levelCourant=0;
        /*
         * Loop on each job
         */
        Enumeration<?> enumeration = xmlDoc.enumerateChildren();
        XMLElement xml;
        Enumeration<?> enumChild =null;
        XMLElement child;
        String intitule="";
        int id=0,idPere=0,level=1,type=0,droit=0;
        String ext = null;
        Node node=null;
        ArrayList<Node> nodeList = new ArrayList<Node>(); 
        while (enumeration.hasMoreElements()) {
            /*
             * Loop on each property of the job
             */
            xml = (XMLElement) enumeration.nextElement();
            
            // Child elements are matched by name in any order, and unknown names are ignored.
            // IDPERENOEUD, LEV and IDNOEUD must be integers, or parseInt throws
            // NumberFormatException out of the constructor.
            enumChild = xml.enumerateChildren();
            while(enumChild.hasMoreElements()){
                child = (XMLElement) enumChild.nextElement();
                
                if(child.getName().equals("INTITULENOEUD") ){
                    intitule=child.getContent();
                } else if(child.getName().equals("IDPERENOEUD")){
                    idPere = Integer.parseInt(child.getContent());
                } else if(child.getName().equals("LEV")){
                    level = Integer.parseInt(child.getContent());
                } else if(child.getName().equals("IDNOEUD")){
                    id = Integer.parseInt(child.getContent());
                } else if(child.getName().equals("TYPENOEUD")){
                    // Any TYPENOEUD other than REP counts as a document, type 1.
                    if(child.getContent().equals("REP")){
                        type = 0;
                    } else {
                        type = 1;
                    }
                } else if(child.getName().equals("DROITNOEUD")){
                    if(child.getContent().equals("R")){
                        droit=1;
                    } else {
                        droit = 0;
                    }                    
                } else if(child.getName().equals("EXTENSION_CODE")){
                    ext=child.getContent();
                }                
            }//We got the node information, we can put it in memory
            
            node = new Node(id,idPere,intitule,type);
            node.setDroit(droit);
            if(type == 1) {
                dernierDocsModel.addRow(new Object[] {new Boolean(false), intitule,""+id});
            }
            if(ext!=null){
                node.setTypeDoc(ext);
            }
            if(levelCourant == 0) {
                levelCourant = level;
            } else if (levelCourant != level) {
                levelCourant = level;
                //fermeture
                levelList.add(nodeList);
                nodeList = new ArrayList<Node>(); 
            }
            nodeList.add(node);
        }
        // Closes the last open group; without it the final run of elements would be lost.
        levelList.add(nodeList);
        return levelList;
    }







}
