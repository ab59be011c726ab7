/*
 * Toolbar of five icon buttons (view, version, download, delete, import) for acting on documents.
 * The constructor only creates and lays out the buttons. They get their actions once an observer
 * is registered, because setActions runs only from addObserver and removeObserver. Each of those
 * calls rebuilds every button's action from the current observer list through
 * GEDDocumentActionFactory, then clears the button text. The set...Enabled methods show or hide a
 * button rather than enabling or disabling it.
 */
package net.torlatix.ged2.graphics.table.toolbar;

import com.jidesoft.swing.JideButton;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import net.torlatix.ged2.graphics.action.GEDDocumentActionFactory;
import net.torlatix.ged2.graphics.interfaces.IGEDDocumentActionObserver;
import net.torlatix.shared.graphics.button.A3DJideButton;

public class GEDDocumentTableToolbar extends JToolBar {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Liste d'oberver des actions sur les documents
	 */
	protected List<IGEDDocumentActionObserver> lstObservers;
	
	private JideButton viewButton;
	private JideButton versionButton;
	private JideButton downloadButton;
	private JideButton deleteButton;
	private JideButton importButton;	
	
	
	public GEDDocumentTableToolbar(){
		initUI();
	}

	/**
	 * The list is created on the first add. A duplicate observer is ignored and does not trigger a
	 * rebuild of the actions.
	 */
	public void addObserver(IGEDDocumentActionObserver obs){
		if (lstObservers == null)
			lstObservers = new ArrayList<IGEDDocumentActionObserver>();
		
		if (!lstObservers.contains(obs)){
			lstObservers.add(obs);
			setActions();
		}
	}
	
	public void removeObserver(IGEDDocumentActionObserver obs){
		if (lstObservers != null){
			// Actions are rebuilt even when obs was not in the list. Before any add, the list is
			// null and removal does nothing.
			lstObservers.remove(obs);
			setActions();
		}
	}
	
	/**
	 * Permet d'appliquer les différentes actions aux boutons
	 */
	private void setActions(){
		viewButton.setAction(GEDDocumentActionFactory.createViewAction(lstObservers));
		versionButton.setAction(GEDDocumentActionFactory.createVersionAction(lstObservers));
		downloadButton.setAction(GEDDocumentActionFactory.createDownloadAction(lstObservers));
		deleteButton.setAction(GEDDocumentActionFactory.createDeleteAction(lstObservers));
		importButton.setAction(GEDDocumentActionFactory.createImportAction(lstObservers));
		
		// setAction copies the action's name onto the button, so the text must be cleared
		// afterwards for the buttons to show no label.
		viewButton.setText(null);
		versionButton.setText(null);
		downloadButton.setText(null);
		deleteButton.setText(null);
		importButton.setText(null);
	}
	
	/**
	 * Controls visibility, not enabled state: false hides the button entirely.
	 */
	public void setVersionActionEnabled(boolean bEnable){
		versionButton.setVisible(bEnable);
	}
	
	public void setDownloadActionEnabled(boolean bEnable){
		downloadButton.setVisible(bEnable);
	}
	
	public void setDeleteActionEnabled(boolean bEnable){
		deleteButton.setVisible(bEnable);
	}
	
	public void setImportActionEnabled(boolean bEnable){
		importButton.setVisible(bEnable);
	}
	
	public void setViewActionEnabled(boolean bEnable){
		viewButton.setVisible(bEnable);
	}

	private void initUI(){
		/* Les différents boutons */
		viewButton = new A3DJideButton();
		versionButton = new A3DJideButton();
		downloadButton = new A3DJideButton();
		deleteButton = new A3DJideButton();
		importButton = new A3DJideButton();
		
		add(viewButton);
		add(versionButton);
		add(downloadButton);
		addSeparator();
		add(deleteButton);
		addSeparator();
		add(importButton);
		
		// Focus is requested later on the event thread because a toolbar that is still being
		// constructed is not yet displayable and cannot take focus.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				GEDDocumentTableToolbar.this.requestFocus();
			}
		});
	}
	
}
