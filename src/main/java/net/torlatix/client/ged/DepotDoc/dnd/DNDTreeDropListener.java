/*
 * Handles drops onto the depot screen's destination tree. The target row is resolved first; a
 * document row stands for its parent folder, and project rows and read-only project folders are
 * refused with an error dialog. Every dropped object must pass the drag-and-drop model and must
 * not already be a child, or the whole drop is refused. Plain strings retarget an existing table
 * row to the folder. Tree paths carry a File: a single file is added after a name check, and a
 * confirmed directory adds its direct files whose extension is allowed. Afterwards the size label
 * and buttons are updated, the rejected or already requested names are reported, and the per-drop
 * name buffers are cleared.
 */
package net.torlatix.client.ged.DepotDoc.dnd;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.torlatix.client.ged.DepotDoc.DataStatic;
import net.torlatix.client.ged.DepotDoc.DepotDoc;
import net.torlatix.client.ged.DepotDoc.DestinationDoc;
import net.torlatix.client.ged.DepotDoc.DonneesFich;
import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.component.A3DTransferable;
import net.torlatix.component.tree.A3DDefaultTreeDropListener;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DDragAndDropModel;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.shared.lang.Utf8ResourceBundle;

public class DNDTreeDropListener extends A3DDefaultTreeDropListener {
	
	/**
	 * Keys are prefixed with this class's full name in getResource.
	 */
	private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.shared.lang.Lang");

	DepotDoc myDep;

	public DNDTreeDropListener(A3DTree tree,DepotDoc dep) {
		super(tree);
		myDep=dep;
	}
	
	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
		dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
		// Fresh buffers for each drop. This method only reads docsDejaDde's length, so any content
		// in it comes from outside this method.
		myDep.docsDejaDde=null;
		myDep.docsDejaDde=new StringBuffer();
		myDep.docsNonAccept=null;
		myDep.docsNonAccept=new StringBuffer();

		Point p = dtde.getLocation();

		TreePath path = tree.getPathForLocation(p.x,p.y);
		if (path != null) {
			A3DDragAndDropModel dndModel = tree.getDnDModel();
				A3DDefaultTreeNode n = (A3DDefaultTreeNode)path.getLastPathComponent();
			// Dropping onto a document row targets the folder that holds it.
			if (n.getType().equals("DOC_A_DEPOSER") || n.getType().equals("DOC_Droit_R") || n.getType().equals("DOC_Droit_W")){
				n=(A3DDefaultTreeNode)n.getParent();
			}
			if (n.getType().equals("PROJET")){
				dtde.dropComplete(false); 
				JOptionPane.showMessageDialog(null,getResource("err1DialogMessage"),
						getResource("err1DialogTitle"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (n.getType().equals("REP_PROJET_Droit_R")){ 
					dtde.dropComplete(false); 
					JOptionPane.showMessageDialog(null,getResource("err2DialogMessage"),
						getResource("err2DialogTitle"),
						JOptionPane.ERROR_MESSAGE);
					return;
				}
			ArrayList<?> l = A3DTransferable.getObjects(dtde.getTransferable());
			for (int i = 0; i < l.size(); i++) {
				Object o = l.get(i);
				// All or nothing: one refused or already present object cancels the drop before
				// anything is added.
				if (dndModel.canDrop(o, n) == false || n.containsChildUserObject(o)) {
					dtde.dropComplete(false);
					return;
				}
			}
			dtde.dropComplete(true);
			try{
				// Fires the will-expand event for the drop path before nodes are added; any
				// failure is ignored.
				myDep.treeDestination.fireTreeWillExpand(path);
			} catch (Exception  e) {        }
			for (int i = 0; i < l.size(); i++) {
				Object o = l.get(i);
				// A string names an entry already in the table. rechFich gives its row or -1; the
				// row then has column 0 unticked, destinations from n, and diffusion mode 3 in
				// column 6.
				if (o instanceof String) {
					A3DDefaultTreeNode tn = new A3DDefaultTreeNode(o.toString(),"DOC_A_DEPOSER");
					myDep.treeDestination.addNode(n, tn);
					int ret=myDep.rechFich(o.toString());
					if (ret>-1){
						Vector<Object> destTmp = myDep.destinations(n);
						((DonneesFich)myDep.diffusionModel.getValueAt(ret,2)).setMaj(false);
						myDep.diffusionModel.setValueAt(new Boolean(false),ret,0);
						((DonneesFich)myDep.diffusionModel.getValueAt(ret,2)).setDestination(destTmp);
						((DestinationDoc)myDep.diffusionModel.getValueAt(ret,3)).setDestinationDoc(destTmp);
						((DonneesFich)myDep.diffusionModel.getValueAt(ret,2)).setModeDiff(DataStatic.MODE_DIFFUSION3);
						myDep.diffusionModel.setValueAt(DataStatic.MODE_DIFFUSION3, ret, 6);
						destTmp=null;
						myDep.diffusionModel.fireTableDataChanged();
					}
				}
				else if (o instanceof TreePath) {
					// A tree path comes from the shell tree, and its last node's user object is
					// the dropped File.
					o = ((TreePath)l.get(i)).getLastPathComponent();
					File f=(File)((DefaultMutableTreeNode)o).getUserObject();
					if (f.isFile()) {
						String nomF=f.getName();
						// A name containing '%' gets a message and is skipped; the remaining
						// objects of the drop are still processed.
						if (nomF.contains("%")) {
							JOptionPane.showMessageDialog(null, "<html><body>Impossible de d\u00e9poser ce fichier, "+
							"<br>les noms de fichiers comportant un '%' ne sont pas support\u00e9s.</body></html>",
									"Erreur lors du d\u00e9pot du fichier "+nomF,
									JOptionPane.INFORMATION_MESSAGE);
							continue;
						}						
						// The extension is upper-cased to match the folder's documents. "plan.pdf"
						// gives extF "PDF" and nomFcourt "plan.PDF". Without a dot, lastIndexOf is
						// -1, so "readme" gives "README" for both.
						int indexAvantExt=nomF.lastIndexOf(".");
						String extF=nomF.substring(indexAvantExt+1, nomF.length()).toUpperCase();
						String nomFcourt=nomF.substring(0, indexAvantExt+1)+extF;
						boolean isOk=true;
						if (n.getChildCount()>0){//parcours du noeud de destination pour vérifier que le fichier n'est pas deja present
							A3DDefaultTreeNode nodeTmp;
							for(int ii=0;ii<n.getChildCount();ii++){
								nodeTmp=(A3DDefaultTreeNode)n.getChildAt(ii);
								if (nodeTmp.getUserObject() instanceof Document){
									Document docm=(Document)nodeTmp.getUserObject();
									String docmname=docm.getIntitulleDoc()+"."+docm.getExtDoc();
									if (nomFcourt.equals(docmname)){
										isOk=false;
										// Setting ii to the child count ends the scan at the first
										// name match.
										ii=n.getChildCount();
									}
								}
							}
						}
						if (isOk){
							// Only a result of 1 from addFich goes on to register the file and add
							// its tree node; other results add nothing here.
							int retAj=myDep.addFich(new DonneesFich(f.getPath()));
							if (retAj==1){
								myDep.addFich2(f.getPath(), f);
								A3DDefaultTreeNode tn = new A3DDefaultTreeNode(o.toString(),"DOC_A_DEPOSER");
								myDep.treeDestination.addNode(n, tn);
								int ret=myDep.rechFich(o.toString());
								if (ret>-1){
									Vector<Object> destTmp = myDep.destinations(n);
									((DonneesFich)myDep.diffusionModel.getValueAt(ret,2)).setDestination(destTmp);
									((DestinationDoc)myDep.diffusionModel.getValueAt(ret,3)).setDestinationDoc(destTmp);
									destTmp=null;
								}
								// After a successful add, every check in the selection tree is
								// cleared.
								A3DTree.setSelectedDeep(myDep.arbreSelec.getRootNode(),false);
								myDep.arbreSelec.refresh();
							}
						}else{
							JOptionPane.showMessageDialog(null, "<html><body>Impossible de d\u00e9poser ce fichier, "+
							"<br>un fichier porte d\u00e9j\u00e0 ce nom dans ce dossier.</body></html>",
									"Erreur lors du d\u00e9pot du fichier "+nomF,
									JOptionPane.INFORMATION_MESSAGE);
						}
						nomF=null;
						extF=null;
					}
					else if (f.isDirectory()) {
						// 0 is Yes and 1 is No; any other answer adds nothing.
						int n2;
						n2=JOptionPane.showConfirmDialog(
						    null, getResource("yesNo1DialogMessage")+" "+f.getName()+" ?","",
						    JOptionPane.YES_NO_OPTION);
						if (n2==0){
							// listFiles returns null for an unreadable directory, which is
							// treated as an empty directory.
							File[] listFich=f.listFiles();
							if (listFich==null){listFich=new File[0];}
							// Only the directory's direct files are taken, with no recursion. '%'
							// names are skipped without a message, and extensions missing from
							// extPoss are listed for the summary.
							for(int nbFi=0;nbFi<listFich.length;nbFi++){
								if (listFich[nbFi].isFile()){
									String nomF=listFich[nbFi].getName();
									if(nomF.contains("%")){continue;}//fichier ignoré
									int indexAvantExt=nomF.lastIndexOf(".");
									String extF=nomF.substring(indexAvantExt+1, nomF.length()).toUpperCase();									
									if (!myDep.extPoss.contains(extF)){
										myDep.docsNonAccept.append("\n   - "+nomF);
										continue;
									}else{
										int retAj=myDep.addFich(new DonneesFich(listFich[nbFi].getPath()));
										if (retAj==1){
											myDep.addFich2(listFich[nbFi].getPath(), listFich[nbFi]);
											// The node label is the file's full path, which is
											// also the key passed to rechFich.
											A3DDefaultTreeNode tn = new A3DDefaultTreeNode(listFich[nbFi].getPath(),"DOC_A_DEPOSER");
											myDep.treeDestination.addNode(n, tn);
											int ret=myDep.rechFich(listFich[nbFi].getPath());
											if (ret>-1){
												Vector<Object> destTmp = myDep.destinations(n);
												((DonneesFich)myDep.diffusionModel.getValueAt(ret,2)).setDestination(destTmp);
												((DestinationDoc)myDep.diffusionModel.getValueAt(ret,3)).setDestinationDoc(destTmp);
												destTmp=null;
											}
										}
									}
								}
							}
							A3DTree.setSelectedDeep(myDep.arbreSelec.getRootNode(),false);
							myDep.arbreSelec.refresh();
						}
						else if (n2==1){continue;}
					}
				}
			}
			myDep.majLabelTailleTemps();
			myDep.jspDestination.getHorizontalScrollBar().getModel().setValue(0);
			// The next and remove buttons are enabled only while the document list has rows.
			if (myDep.listDocsModel.getRowCount()==0){
				myDep.suivDepotDoc.setEnabled(false);
				myDep.suppDocADepButton.setEnabled(false);
			}else{
				myDep.suivDepotDoc.setEnabled(true);
				myDep.suppDocADepButton.setEnabled(true);
			}
			// One summary dialog per non-empty buffer, shown after all objects are handled.
			if (myDep.docsDejaDde.length()>0){
				JOptionPane.showMessageDialog(null, getResource("info1DialogMessage")+
						myDep.docsDejaDde.toString() ,
				    getResource("info1DialogTitle"),
				    JOptionPane.INFORMATION_MESSAGE);
			}
			if (myDep.docsNonAccept.length()>0){
				JOptionPane.showMessageDialog(null,getResource("info2DialogMessage")+
						myDep.docsNonAccept.toString(),
					getResource("info2DialogTitle"),
				    JOptionPane.INFORMATION_MESSAGE);
			}
			myDep.listDocsTable.autoSizeAll();
			myDep.listDocsTable.repaint();
			Object o=null;
			l=null;
			File f=null;
			n=null;
			A3DDefaultTreeNode tn=null;
			dndModel=null;
		} else {
			// A drop outside any row is refused.
			dtde.dropComplete(false);
		}
		p=null;
		path=null;
		dtde.dropComplete(true);
		// The buffers are set to null, so they exist only during a drop.
		myDep.docsDejaDde=null;
		
		myDep.docsNonAccept=null;
	}

	/**
	 * Looks up a message under this class's key prefix; a missing key makes ResourceBundle throw.
	 */
	private String getResource(String resource) {
		return bundle.getString("net.torlatix.client.ged.DepotDoc.dnd.DNDTreeDropListener." + resource);
	}
}
