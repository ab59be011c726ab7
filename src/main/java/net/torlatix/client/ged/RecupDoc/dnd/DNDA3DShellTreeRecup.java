/*
 * Shows the local file system as a tree of files and directories, and lets document nodes dragged
 * from the application's document tree be dropped into one of its folders to be queued for
 * retrieval. The constructor sets up the shell tree model, renderer and expand listener, and
 * registers this tree as its own drop target and drag source. On drop, the target folder is found
 * from the pointer location and each dragged document is checked against any file with the same
 * name there. New entries are then passed to the RecupDoc owner through addFich and addFich2, and
 * a DOC_A_DEPOSER node is added under that folder. The owner's table is refreshed after each
 * dropped item, and its document tree once at the end.
 */
package net.torlatix.client.ged.RecupDoc.dnd;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import net.torlatix.client.ged.RecupDoc.JRenameFileDialog;
import net.torlatix.client.ged.RecupDoc.RecupDoc;
import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.client.ged.utils.treeSelection.a3DTree.MyA3DTreeWillExpandListener;
import net.torlatix.client.ged.utils.treeSelection.a3DTree.ShellA3DTreeViewCellRenderer;
import net.torlatix.client.ged.utils.treeSelection.a3DTree.ShellA3DTreeViewModel;
import net.torlatix.component.A3DTransferable;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.lang.Utf8ResourceBundle;

/**
 *
 *          Composant A3DTree servant a l'affichage d'une arborescence exterieur
 *          a l'application
 *          Contient les methodes relatives au drag and drop
 *
 */
public class DNDA3DShellTreeRecup extends A3DTree implements DragGestureListener,
                                                          DragSourceListener, DropTargetListener 
{

	private static final long serialVersionUID = 8518800254475249133L;
    /**
     * Shared by all instances; getResource prefixes each key with this class's qualified name, so
     * "info2DialogTitle" is looked up as
     * "net.torlatix.client.ged.RecupDoc.dnd.DNDA3DShellTreeRecup.info2DialogTitle".
     */
    private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.shared.lang.Lang");
    //Pour recupérer la ressource
    private static String getResource(String name)
    {
        return bundle.getString("net.torlatix.client.ged.RecupDoc.dnd.DNDA3DShellTreeRecup." + name);
    }

    
    
    private DropTarget dropTarget = null;

    private DragSource dragSource = null;

    /**
     * Shell model set to show both files and directories; reloadModel reloads it to pick up
     * changes on disk.
     */
    protected ShellA3DTreeViewModel model;

    /**
     * Owner whose docsDejaDde buffer, addFich methods, listDocsTable and arbreDocs are updated by
     * drop.
     */
    RecupDoc myRecup;

    public DNDA3DShellTreeRecup(RecupDoc rd)
    {
        myRecup = rd;
        model = new ShellA3DTreeViewModel();
        model.setViewMode(ShellA3DTreeViewModel.FILES_AND_DIRECTORIES);
        setModel(model);

        this.addTreeWillExpandListener(new MyA3DTreeWillExpandListener(this));

        this.setCellRenderer(new ShellA3DTreeViewCellRenderer());
        this.setSelectionMode(0);

        // Registers this tree as a drop target with itself as the listener, so drops on it reach
        // drop below.
        dropTarget = new DropTarget(this, this);
        dragSource = new DragSource();
        // Gestures for copy or move on this tree call dragGestureRecognized, which uses this
        // object as the source listener whose callbacks are empty.
        dragSource.createDefaultDragGestureRecognizer(this,
                DnDConstants.ACTION_COPY_OR_MOVE, this);
    }

    public void dragDropEnd(DragSourceDropEvent dsde)
    {
    }

    public void dragEnter(DragSourceDragEvent dsde)
    {
    }

    public void dragEnter(DropTargetDragEvent dtde)
    {
        // Every drag entering the tree is accepted as a move; the content is only checked in drop.
        dtde.acceptDrag(DnDConstants.ACTION_MOVE);
    }

    public void dragExit(DragSourceEvent dse)
    {
    }

    public void dragExit(DropTargetEvent dte)
    {
    }

    public void dragGestureRecognized(DragGestureEvent dge)
    {
        // Only the single selected node is dragged; with nothing selected no drag starts.
        A3DDefaultTreeNode node = (A3DDefaultTreeNode) getSelectedNode();
        if (node != null)
        {
            A3DTransferable dragObjects = new A3DTransferable();
            dragObjects.add(node);
            if (dragObjects.containsDatas())
            {
                dge.startDrag(DragSource.DefaultCopyDrop, dragObjects, this);
            }
        }
    }

    public void dragOver(DragSourceDragEvent dsde)
    {
    }

    public void dragOver(DropTargetDragEvent dtde){}


    public void drop(DropTargetDropEvent dtde)
    {
        Object dropObjects = A3DTransferable.getObjects(dtde.getTransferable());
        //on valide le drop
        dtde.getDropTargetContext().dropComplete(true);

        A3DDefaultTreeNode t, nRecup;
        File dir;
        Document docRec;
        String typeRecup;
        myRecup.docsDejaDde = null;
        myRecup.docsDejaDde = new StringBuffer();
        java.awt.Point p = dtde.getLocation();
        // Tree path under the drop point; when the drop lands on empty space this is null and
        // nothing more is done.
        TreePath cheminString = this.getPathForLocation((int) p.getX(), (int) p.getY());

        if(cheminString != null)
        {
	        t = (A3DDefaultTreeNode) cheminString.getLastPathComponent();
	        // A drop on a document node targets that node's parent folder.
	        if (t.getUserObject() instanceof Document)
	        {
	            t = (A3DDefaultTreeNode) t.getParent();
	        }
	
	        if (t.getUserObject() instanceof File)
	        {
	        	// A drop on a regular file also targets its parent, so t ends up as a directory
	        	// node whose user object is cast to File below.
	        	if((((File) t.getUserObject()).isFile())){
	            t = (A3DDefaultTreeNode)t.getParent();
	        	}
	        }
	        dir = (File) t.getUserObject();
	
	
	        // An empty drop list or an unwritable folder ends the drop as failed and shows an
	        // information message, with nothing added.
	        if (((ArrayList<?>) dropObjects).isEmpty() || !dir.canWrite())
	        {
	
	        	dtde.dropComplete(false);
		       	JOptionPane.showMessageDialog(null,getResource("info2DialogMessage") , getResource("info2DialogTitle"), JOptionPane.INFORMATION_MESSAGE);
	        }
	        else
	        {
	            try
	            {
	            	// Fires tree-will-expand for the drop path, so that listeners such as the one
	            	// registered in the constructor run before nodes are added; any exception is
	            	// ignored.
	            	fireTreeWillExpand(cheminString);
	            	
	            }
	            catch (Exception E) {}
	
	            for (int i = 0; i < ((ArrayList<?>) dropObjects).size(); i++)
	            {
	                nRecup = (A3DDefaultTreeNode)((ArrayList<?>) dropObjects).get(i);
	                typeRecup = nRecup.getType();
	                //nodes
	                if (typeRecup.equals("DOC_Droit_R") || typeRecup.equals("DOC_Droit_W"))
	                {
	                	// 1 is DnDConstants.ACTION_COPY, so repository documents are copied, not
	                	// moved.
	                	dtde.acceptDrop(1);
	                	docRec = (Document) nRecup.getUserObject();
	                    // Target path is the folder node's text, a backslash, the title, a dot and
	                    // the extension; for example folder "C:\docs", title "plan" and extension
	                    // "pdf" give "C:\docs\plan.pdf".
	                    File fileres = new File(t.toString() + "\\" + docRec.getIntitulleDoc() + "."
	                                               + docRec.getExtDoc());
	                        if (!fileres.exists())
		                    {
		                        // Only a result of 1 from addFich goes on to register the folder
		                        // path with addFich2 and to show a DOC_A_DEPOSER node under the
		                        // folder.
		                        int eff = myRecup.addFich(docRec);
		                        if (eff == 1)
		                        {
		                        	myRecup.addFich2(docRec, dir.getPath());
		                        	A3DDefaultTreeNode tn = new A3DDefaultTreeNode(docRec, "DOC_A_DEPOSER");

		                            addNode(t, tn);
		                        }
		                    }
		                    else
		                    {
		                        // On a name clash the user is told, then asked for a new name.
		                        JOptionPane.showMessageDialog(null,
		                                "<html><body>Le document ne peut être créé à cet emplacement, <br>un autre document est nommé de la même manière à ce niveau.</body></html>",
		                                "Erreur lors du transfert de  "+docRec.getIntitulleDoc()+"."+docRec.getExtDoc(), JOptionPane.INFORMATION_MESSAGE);
						
		                        boolean exit = false;
		                        boolean cancel = false;
	                    		JRenameFileDialog rfd = null;
		                        // The rename dialog repeats until the user cancels or picks a name
		                        // with no existing file of that extension in the folder.
		                        while(!exit && !cancel)
		                        {
	
		                        	rfd = new JRenameFileDialog(docRec.getExportDoc(), DeskTopFrame.getThiss());
		                        	rfd.setPath(t.toString());
		                        	rfd.setExtension(docRec.getExtDoc());
		                        	rfd.setVisible(true);
		                        	cancel = rfd.isbCancel();
		                       
		                        	String fName = rfd.getFileName();
		                        	
		                       
		                        	File NewFileName = new File(t.toString() + "\\" + fName + "." + docRec.getExtDoc());
		                        	if (!NewFileName.exists()){exit = true;}	
		                        }
		                        if(!cancel && rfd != null)
		                        {
		                        	// The chosen name becomes the document's export name before it
		                        	// goes through the same addFich and addFich2 steps as an
		                        	// unclashed document.
		                        	docRec.setExportDoc(rfd.getFileName());
		                        	int eff = myRecup.addFich(docRec);
			                        if (eff == 1)
			                        {
			                        	myRecup.addFich2(docRec, dir.getPath());
			                        	A3DDefaultTreeNode tn = new A3DDefaultTreeNode(docRec, "DOC_A_DEPOSER");

			                            addNode(t, tn);
			                        }
		                        }
		                    }
	                        dtde.dropComplete(true);
	                        docRec = null;
	                    }
	                    else if (typeRecup.equals("DOC_A_DEPOSER"))
	                    {
	                    	// nRecup est DOC_A_DEPOSER
	                        A3DDefaultTreeNode A3DDeft =(A3DDefaultTreeNode) nRecup.getParent();
	                            // A node already waiting to be deposited is moved, not copied: it
	                            // is detached from its current parent and attached under the
	                            // target folder.
	                            removeNode(nRecup);
	                            addNode(t, nRecup);
	                            dtde.dropComplete(true);
	                    }
	                    // Runs after each dropped item, so the owner's table is resized and
	                    // repainted once per node.
	                    myRecup.majAddFich();
	                    myRecup.listDocsTable.autoSizeAll();
	                    myRecup.listDocsTable.repaint();
	            }//fin for
	            // Clears selection flags across the whole document tree, undoing the marks set
	            // when the drag began.
	            A3DTree.setSelectedDeep(myRecup.arbreDocs.getRootNode(),false);
	            myRecup.arbreDocs.refresh();
	            
	            // Any text collected in docsDejaDde during this drop is shown in a single
	            // information message.
	            if(myRecup.docsDejaDde.length()>0){
	            	JOptionPane.showMessageDialog(null,bundle.getString("net.torlatix.client.ged.RecupDoc.dnd.DNDA3DShellTreeRecup.info1DialogMessage")+" "+myRecup.docsDejaDde.toString(), bundle.getString("net.torlatix.client.ged.RecupDoc.dnd.DNDA3DShellTreeRecup.info1DialogTitle"), JOptionPane.INFORMATION_MESSAGE);
	            }    	
	}
            
	        
        }

}




    public void dropActionChanged(DragSourceDragEvent dsde)
    {
    }

    public void dropActionChanged(DropTargetDragEvent dtde)
    {
    }

    //For the Model
    public void reloadModel()
    {
    	//permet la mise à jour 
        model.reload();
    }

}
