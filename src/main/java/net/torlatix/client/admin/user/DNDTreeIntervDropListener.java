/*
 * Handles drops onto the project tree. It climbs from the node under the cursor to a group node
 * whose parent holds the Projet, then merges each dropped company node into that group. An unknown
 * company is cloned in as a new company node, and a known one receives only the contacts it lacks.
 * In both paths, each accepted contact is first removed from other groups through the recursive
 * remove and is then recorded with GedDataManager.setInterv. After the loop the group is expanded
 * and the drop completed; early returns skip both.
 */
package net.torlatix.client.admin.user;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.TreePath;

import net.torlatix.client.data.Company;
import net.torlatix.client.data.Contact;
import net.torlatix.client.data.Projet;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.component.A3DTransferable;
import net.torlatix.component.tree.A3DDefaultTreeDropListener;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;

import org.apache.log4j.Logger;

public class DNDTreeIntervDropListener extends A3DDefaultTreeDropListener {
	
	private static final Logger logger = Logger.getLogger(DNDTreeIntervDropListener.class);

	public DNDTreeIntervDropListener(A3DTree tree) {
		super(tree);
	}

	public void dragEnter(DropTargetDragEvent dtde) {
	}

	@SuppressWarnings("unchecked")
	public void drop(DropTargetDropEvent dtde) {
		
		// The drop is accepted before the target is checked, so drops onto empty space or onto a
		// refused group are still accepted.
		dtde.acceptDrop(DnDConstants.ACTION_COPY);
		
		A3DDefaultTreeNode node,n;
		Point p=dtde.getLocation();
		TreePath path=tree.getPathForLocation(p.x,p.y);
		boolean right;
		if(path!=null){
			node = (A3DDefaultTreeNode)path.getLastPathComponent();
			n = node;
			// Normalises the target to a group: a company steps up one level and a contact steps
			// up two. For example, dropping on a contact under company X under group G makes n
			// equal G. An ADM or ADMC node holding a Company counts as company level.
			if(!n.getType().equals("ROOT")){
				if(n.getType().equals("COMPANY") || n.getType().equals("COMPANYN")){
					n = (A3DDefaultTreeNode)n.getParent();
				}else if(n.getType().equals("CONTACT") || n.getType().equals("CONTACTN")){
					n = (A3DDefaultTreeNode)n.getParent().getParent();
				}else if(n.getType().equals("ADM") || n.getType().equals("ADMC")){
					if(n.getUserObject() instanceof Company){
						n = (A3DDefaultTreeNode)n.getParent();
					}else{
						n = (A3DDefaultTreeNode)n.getParent().getParent();
					}
				}
			}
			
			// Groups of these types take no dropped members.
			if(n.getType().equals("OPERATION") || n.getType().equals("CRE") || n.getType().equals("CREATOR") || n.getType().equals("CREATORC")){
				return;
			}
			
			// The group's parent holds the Projet, whose id prefixes every string sent to the data
			// manager.
			Projet projet = (Projet)((A3DDefaultTreeNode)n.getParent()).getUserObject();
			int idOpe = projet.getIdProjet();
			
			//Droit d'accès
			right = false;
			// Only the project's creator gets the right flag. The flag lets listed admins be moved
			// and is required for ADMIN groups.
			if(User.getNumUser()==projet.getIdCreator()){
				right = true;
			}
			
			ArrayList<?> l = A3DTransferable.getObjects(dtde.getTransferable());
			
			Object o = null;
			for(int i = 0; i<l.size(); i++){
				o = l.get(i);
				Enumeration<?> enumeration = n.children();
				boolean trouve = false;
				Company comp = null;
				//Gérer colonnes avec les contacts
				A3DDefaultTreeNode ntmp = null;
				// Looks for a company child of n with the same numId as the dropped company; on a
				// match, ntmp is that child.
				while(enumeration.hasMoreElements() && !trouve){
					ntmp = (A3DDefaultTreeNode)enumeration.nextElement();
					comp = (Company)ntmp.getUserObject();
					if(comp.getNumId() == ((Company)((A3DDefaultTreeNode)o).getUserObject()).getNumId()){
						trouve = true;
					}
				}
				// The group type becomes the intervention type passed to setInterv: ADMIN groups
				// send "ADM" and all other groups send "USR".
				String type = "USR";
				if(n.getType().equals("ADMIN")){
					type = "ADM";
				}
				
				// Without the right flag, a drop onto an ADMIN group stops here, and items handled
				// earlier in the loop stay applied.
				if(type.equals("ADM") && !right){
					return;
				}
				if(type.equals("ADMC") && !right){
					return;
				}
				if(!trouve){
					A3DDefaultTreeNode n2 = ((A3DDefaultTreeNode)o).cloneDeep();
					// The children are copied into a list first, because n2.remove inside the loop
					// changes n2's own children.
					enumeration = Collections.enumeration(Collections.list(n2.children()));
					n2.setType("COMPANYN");
					StringBuffer sb = new StringBuffer();
					// sb becomes "idOpe|" followed by each kept contact id and a comma; for
					// example, project 12 with contacts 5 and 9 gives "12|5,9,".
					sb.append(idOpe+"|");
					while(enumeration.hasMoreElements()){
						A3DDefaultTreeNode n3 = (A3DDefaultTreeNode)enumeration.nextElement();
						int id = ((Contact)n3.getUserObject()).getIdContact();
						
						//Droit d'accès
						if(id != projet.getIdCreator() && (!projet.getListAdmin().contains(""+id) || right)){
							n3.setType("CONTACTN");
							remove((A3DDefaultTreeNode)tree.getRootNode(),id,n,idOpe);
							sb.append(id+",");
						}else{
							n2.remove(n3);
						}
					}
					// A company left with no contacts is not added.
					if(n2.getChildCount() !=0){
						tree.addNode(n,n2);
						comp = (Company)n2.getUserObject();

						logger.debug("1 : "+sb.toString());
						logger.debug("2 : "+idOpe+"|"+comp.getNumId()+",");
						logger.debug("3 : "+User.getNumUser());
						logger.debug("4 : "+type);
						
						// The second argument names the company as "idOpe|numId,".
						GedDataManager.setInterv(sb.toString(), idOpe+"|"+comp.getNumId()+",", User.getNumUser()+"", type);
						enumeration = n2.children();
						//Tag à nouveau
						while(enumeration.hasMoreElements()){
							((A3DDefaultTreeNode)enumeration.nextElement()).setType("CONTACTN");
						}
					}
				}else{
					//ajout des contacts
					ArrayList<String> listId = new ArrayList<String>();
					// Ids already under the matching company, kept as strings, so contacts already
					// present are skipped below.
					enumeration = ntmp.children();
					while(enumeration.hasMoreElements()){
						Contact c = (Contact)((A3DDefaultTreeNode)enumeration.nextElement()).getUserObject();
						listId.add(c.getIdContact()+"");
					}

					enumeration = ((A3DDefaultTreeNode)o).children();
					while(enumeration.hasMoreElements()){
						A3DDefaultTreeNode n2 = (A3DDefaultTreeNode)enumeration.nextElement();
						
						//Droit d'accès
						if(((Contact)n2.getUserObject()).getIdContact() != projet.getIdCreator() &&
								(!projet.getListAdmin().contains(""+((Contact)n2.getUserObject()).getIdContact()) || right)){
							remove((A3DDefaultTreeNode)tree.getRootNode(),((Contact)n2.getUserObject()).getIdContact(),n,idOpe);
							if(!listId.contains(""+((Contact)n2.getUserObject()).getIdContact())){
								A3DDefaultTreeNode n3 = n2.cloneDeep();
								n3.setType("CONTACTN");
								tree.addNode(ntmp,n3);
								((A3DDefaultTreeNode)n2.getParent()).getUserObject();
								GedDataManager.setInterv(idOpe+"|"+((Contact)n2.getUserObject()).getIdContact()+",", idOpe+"|"+comp.getNumId()+",", User.getNumUser()+"",type);
							}
						}
					}
				}
			}
			tree.expandDeep(n);
		}
		dtde.dropComplete(true);
	}

	/**
	 * Walks the subtree depth first. Each contact node with the given id whose grandparent is not
	 * group n has its intervention deleted with supIntervenant and is then removed. If it was its
	 * company's only child, the company node is removed instead. Other nodes just recurse into
	 * their children.
	 */
	public void remove(A3DDefaultTreeNode node, int id, A3DDefaultTreeNode n, int idOpe) {
		if(node.getUserObject() instanceof Contact){
			logger.debug("contact"+node);
			
			if(((Contact)node.getUserObject()).getIdContact() == id  && !node.getParent().getParent().equals(n)){
				
				GedDataManager.supIntervenant(idOpe+"",id+"");
				if(node.getParent().getChildCount()==1){
					tree.removeNode((A3DDefaultTreeNode)node.getParent());
				}else{
					tree.removeNode(node);
				}
			}
		}else{
			Enumeration<?> enu = node.children();
			while(enu.hasMoreElements()){
				remove((A3DDefaultTreeNode)enu.nextElement(),id,n,idOpe);
			}
		}
	}
}
