/*
 * Lazily builds a ChooseFilePanel and passes each selection change in its arbreDocs tree to one
 * registered IGTPGedFile. A selected node whose type starts with "DOC" sends its Document user
 * object, and any other node sends null. No event is passed on until addIgtpGedFile has been
 * called, and a later call replaces the earlier target.
 */
package net.torlatix.gtp2.graphics.shared.filechooser;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import net.torlatix.client.desktop.gtp.ChooseFilePanel;
import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.gtp2.graphics.interfaces.IGTPGedFile;

public class A3DGEDFileTreev1Wrapper {

	
	
	private ChooseFilePanel chooseFilePanel = null;
	private IGTPGedFile igtpGedFile = null;
	
	/**
	 * @return the chooseFilePanel
	 */
	public ChooseFilePanel getChooseFilePanel() {
		if(chooseFilePanel == null){
			chooseFilePanel = new ChooseFilePanel();
			// The listener is attached only when the panel is first built, so repeated getter
			// calls never stack listeners.
			chooseFilePanel.arbreDocs.addTreeSelectionListener(new TreeSelectionListener() {
				
				public void valueChanged(final TreeSelectionEvent e) {
					
					final A3DDefaultTreeNode node = (A3DDefaultTreeNode) chooseFilePanel.arbreDocs.getSelectedNode();	
					
					
					// With no selected node or no target set, the change is dropped without
					// notifying anyone.
					if(node != null && getIgtpGedFile() != null){
						if(node.getType().startsWith("DOC")){
							final Document doc = (Document) node.getUserObject();
							getIgtpGedFile().onGEDDocumentSelected(doc);
						}else{
							getIgtpGedFile().onGEDDocumentSelected(null);
						}
							
					}
				}
			});
		}
		return chooseFilePanel;
	}
	
	/**
	 * Goes through the getter, so calling this first also builds the panel and attaches its
	 * listener.
	 */
	public void cleanSelection(){
		getChooseFilePanel().arbreDocs.clearSelection();
	}
	
	/**
	 * @return the igtpGedFile
	 */
	private IGTPGedFile getIgtpGedFile() {
		return igtpGedFile;
	}
	
	/**
	 * @param igtpGedFile the igtpGedFile to set
	 */
	public void addIgtpGedFile(IGTPGedFile igtpGedFile) {
		this.igtpGedFile = igtpGedFile;
	}
	
}
