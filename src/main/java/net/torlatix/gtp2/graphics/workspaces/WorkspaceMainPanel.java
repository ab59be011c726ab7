/*
 * Shows the user's workspaces in a sortable, single-selection table, with a toolbar and a
 * right-click menu to add, delete and rename them. The constructor builds the toolbar, table and
 * buttons, then registers the desktop frame as an observer. Toolbar clicks go through an adapter,
 * and popup items go through action listeners. Both reach the add, rename or delete handlers,
 * which turn the selected view row into a model row before acting on it. Those handlers open modal
 * dialogs, save or delete the workspace, update the table model, and notify observers. The delete
 * and rename buttons are enabled only while a row is selected; this is re-checked after each mouse
 * event and after each delete.
 */
package net.torlatix.gtp2.graphics.workspaces;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.workspaces.interfaces.IWorkspaceMainPanelObserver;
import net.torlatix.gtp2.graphics.workspaces.models.WorkspaceTableModel;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * 
 * Panel principal pour la gestion des espaces de travail
 *
 */
public final class WorkspaceMainPanel extends JPanel implements MouseListener
{
    private static final long serialVersionUID = 1338999317334023465L;
    
    /** Representation texte d'un ajout */
    private static final String AJOUTER = "net.torlatix.gtp2.graphics.workspaces.A3DWorkspaceMainPanel.Ajouter";
    /** Representation texte d'une suppression */
    private static final String SUPPRIMER = "net.torlatix.gtp2.graphics.workspaces.A3DWorkspaceMainPanel.Supprimer";
    /** Representation texte d'une edition */
    private static final String RENOMMER = "net.torlatix.gtp2.graphics.workspaces.A3DWorkspaceMainPanel.Renommer";
    /** Confirmation de la suppression */
    private static final String OUIMAJ = "net.torlatix.gtp2.graphics.workspaces.A3DWorkspaceMainPanel.OUI";
    /** Message localisee du succes */
    private static final String SAVEOK = "net.torlatix.gtp2.graphics.workspaces.A3DWorkspaceMainPanel.SaveOk";
    /** Message localisee du succes de la suppression */
    private static final String DELETEOK = "net.torlatix.gtp2.graphics.workspaces.A3DWorkspaceMainPanel.DeleteOk";
    /** Message localisee de l'echec de la suppression */
    private static final String DELETENOK = "net.torlatix.gtp2.graphics.workspaces.A3DWorkspaceMainPanel.DeleteNok";
    /** Message localisee du succes du renommage */
    private static final String RENAMEOK = "net.torlatix.gtp2.graphics.workspaces.A3DWorkspaceMainPanel.RenameOk";
    
    /** Largeur du panel */
    private static final int WIDTH = 703;
    /** Hauteur du panel */
    private static final int HEIGHT = 522;
    
    //-------------------------- variables not serializable-------------------------
   /** Bouton toolbar local */
    private transient A3DActionsButtonsPanel toolbar = null;
    /** interception des evenements de la toolbar local */
    private transient A3DActionButtonsAdapterEvent adapter = null;
    /** jideTable local */
    private transient SortableTable jTable = null;
    /** Modele jideTable local */
    private transient WorkspaceTableModel model = null;
    /** popUp d'un clic droit */
    private transient JPopupMenu popup = null;
    /** Liste des espaces de travails */
    private transient List <IGTPWorkspace> listWorkspace = null;
    
    /**
     * Created lazily by addObserver; it stays null until a first non-null observer is added, so
     * readers must check for null.
     */
    private transient List<IWorkspaceMainPanelObserver> lstObserver;
 
    /**
     * This field and deleleButton are set only when the toolbar is built; handleMouseEvent and
     * deleteWorkspace dereference them, so the toolbar must exist before any table event.
     */
    private transient AbstractButton renameButton;
    private transient AbstractButton deleleButton;

    // --------------------------------- template methode -----------------------------
    
    @Override
    public void mouseEntered(MouseEvent e) {
		// Rien
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Rien
	}
	
    
    /**
     * Methode template notifiant les observateurs
     * que la liste des espaces de travail a change.
     */
    protected void manageOnLstWorkspaceChanged()
    {
    	// The list is null when no observer was ever added, and then nothing is notified.
    	if ( null != this.lstObserver )
    	{
    		for ( IWorkspaceMainPanelObserver obs : this.lstObserver )
    		{
    			// Observers are called in the order they were added, and each one is called once
    			// per change because addObserver refuses duplicates.
    			obs.onLstWorkspaceChanged();
    		}
    	}
    }
    
    /** 
	 * @return le titre du panel
	 */
	public String getTitre()
	{
		return Resources.getString("net.torlatix.gtp2.graphics.workspaces.A3DWorkspaceMainPanel.Titre");
	}
	
	/**
	 * Ajoute un Listener 
	 * 
	 * @param obs  observateur a ajouter
	 */
	public void addObserver(IWorkspaceMainPanelObserver obs)
	{
		// A null observer is ignored silently.
		if (obs != null)
		{
			if( this.lstObserver == null)
			{
				this.lstObserver = new ArrayList<IWorkspaceMainPanelObserver> ();
			}
			
			// contains compares with equals, so adding the same observer twice leaves a single
			// entry.
			if(! this.lstObserver.contains(obs))
			{
				this.lstObserver.add(obs);
			}
		}
	}
    
	// ----------------------------------- methode gtp ----------------------------------
    /**
     * Constructeur par defaut
     */
    public WorkspaceMainPanel()
    {
        super();
        // initGui must run first: it builds the toolbar, buttons and table that the mouse handling
        // and observers depend on.
        this.initGui();
        this.initEvents();
    }
    
    /**
     * Initialisations des evenements
     */
    private void initEvents() 
    {
    	// The desktop frame singleton is then told about every successful add, rename or delete.
    	this.addObserver(DeskTopFrame.getInstance());
		
	}

	/**
     * Initialisations Graphiques
     */
    public void initGui()
    {
        this.setLayout( new BorderLayout());
        this.setPreferredSize(new Dimension( WIDTH, HEIGHT ));
    
        //Initialisations des composants
        this.add( this.getA3DActionsButtonsPanel(), BorderLayout.NORTH );
        // An inner panel with the same size as this panel holds the header and the scrolling table
        // in the center.
        JPanel panel = new JPanel();
        panel.setSize(new Dimension( WIDTH, HEIGHT ));
        panel.setPreferredSize(new Dimension( WIDTH, HEIGHT ));
        panel.setLayout( new BorderLayout() );
        JScrollPane scrollPane = new JScrollPane( this.getJideTable() );
        panel.add( this.getJideTable().getTableHeader(), BorderLayout.NORTH);
        panel.add( scrollPane, BorderLayout.CENTER );
        this.add( panel, BorderLayout.CENTER );
    }

    /**
     * @return A3DActionsButtonsPanel local
     */
    private A3DActionsButtonsPanel getA3DActionsButtonsPanel()
    {
        if (this.toolbar == null)
        {
            this.toolbar = new A3DActionsButtonsPanel();
            // The last argument matches the name of the adapter override that handles this button;
            // the same holds for the delete and rename buttons below.
            this.toolbar.addNewJideActionButton(null, ImgResources.F_ADD, ImgResources.F_ADD, Resources.getString(AJOUTER), "onActionButtonNewEvent");
            this.deleleButton = this.toolbar.addNewJideActionButton(null, ImgResources.F_DELETE, ImgResources.F_DELETE, Resources.getString(SUPPRIMER), "onActionButtonDelEvent");
            this.renameButton = this.toolbar.addNewJideActionButton(null, ImgResources.F_RENAME, ImgResources.F_RENAME, Resources.getString(RENOMMER), "onActionButtonEditionEvent");
            //Initialisations des composants
            this.deleleButton.setEnabled(false);
            this.renameButton.setEnabled(false);
            // Connects the toolbar to the single cached adapter that forwards its events to this
            // panel.
            this.toolbar.addMyA3DActionButtonsEvent(this.getA3DActionButtonsAdapterEvent());
        }
        return this.toolbar;
    }

    /**
     * @return A3DActionButtonsAdapterEvent local
     */
    private A3DActionButtonsAdapterEvent getA3DActionButtonsAdapterEvent()
    {
        if ( this.adapter == null)
        {
            // Each override only forwards to a private handler, so all toolbar logic lives in the
            // manage methods.
            this.adapter = new A3DActionButtonsAdapterEvent()
            {
                @Override
                public void onActionButtonNewEvent()
                {
                	manageAddButtonClic();
                }

                @Override
                public void onActionButtonDelEvent()
                {
                	manageDeleteButtonClic();
                }

                @Override
                public void onActionButtonEditionEvent()
                {
                	manageRenameButtonClic();
                }
            };
        }
        return this.adapter;
    }

    /**
     * @return JideTable local
     */
    private JideTable getJideTable()
    {
        if ( this.jTable == null)
        {
            // SortableTable wraps the model, so after a sort a view row index can differ from the
            // model index; handlers convert it with TableModelWrapperUtils.getActualRowAt.
            this.jTable = new SortableTable();
            jTable.getTableHeader().setReorderingAllowed(false);
            this.jTable.setFillsViewportHeight(true);
            this.jTable.setAutoResizeMode(JideTable.AUTO_RESIZE_ALL_COLUMNS);
            this.jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The workspace list is fetched once, when the table is first built; later additions
            // go only through model.insertRow.
            this.listWorkspace = GTPDataFactory.getGTPDataFactory().getDataManager().getLstWorkspace();
            this.model = new WorkspaceTableModel( this.listWorkspace );
            this.jTable.setModel( this.model );
            // This panel listens to the table's mouse events to drive the popup and the button
            // states.
            this.jTable.addMouseListener(this);
            
        }
        return this.jTable;
    }
   
    /************************************************Gestions des evenements****************************************/ 
    
    /*
     * Gere l'action du bouton ajouter de la toolbar.
     */
    private void manageAddButtonClic() 
    {
        // Index -1 makes createOrRenameWorkspace create a new workspace instead of renaming one.
        this.createOrRenameWorkspace(Resources.getString(AJOUTER),-1);
    }

    /*
     * Gere l'action du bouton supprimer de la toolbar.
     */
    private void manageDeleteButtonClic() 
    {
    	//Gestion du tri des colonnes.
        this.deleteWorkspace( this.model.getRow(TableModelWrapperUtils.getActualRowAt(this.jTable.getModel(),this.jTable.getSelectedRow())));
    }

    /*
     * Gere l'action du bouton Renommer de la toolbar.
     */
    private void manageRenameButtonClic()
    {
        // Sends the model index of the selected row; for example, with a reversed sort, view row 0
        // may be model row 3. The button is enabled only with a selection, so the row is not -1
        // here.
        this.createOrRenameWorkspace(Resources.getString(RENOMMER),TableModelWrapperUtils.getActualRowAt(this.jTable.getModel(), this.jTable.getSelectedRow()));
    }
    
    public void mouseClicked( MouseEvent e )
    {
        // Click, press and release all go to the same handler because the popup trigger fires on
        // press on some platforms and on release on others.
        this.handleMouseEvent(e);
    }

    public void mousePressed( MouseEvent e )
    {
       this.handleMouseEvent(e);
    }

    public void mouseReleased( MouseEvent e )
    {
       this.handleMouseEvent(e);
    }
    
    //gere l'action d'un clique sur la jidetable et active/desactive le pop-up ou les boutons lies a la table.
    private void handleMouseEvent( MouseEvent e )
    {
      
    	// The popup opens only when the table is enabled and the event is the platform's popup
    	// trigger.
    	if(this.jTable.isEnabled() && e.isPopupTrigger() && this.getPopUp()!=null)
    	{
    		int row = this.jTable.rowAtPoint( e.getPoint() );
    		int col = this.jTable.columnAtPoint( e.getPoint() );
    		// rowAtPoint returns -1 in the empty area below the last row, which is part of the
    		// table because fillsViewportHeight is on; no popup opens there.
    		if(row != -1)
    		{
        		// Selects the row under the cursor first, so that the popup actions act on the row
        		// that was right-clicked.
        		this.jTable.changeSelection(row, col ,false, false);
        		this.getPopUp().show(e.getComponent(), e.getX(), e.getY());
    		}
        }   
    	// Runs for every mouse event, left clicks included, so the buttons always follow the
    	// current selection.
    	if(this.jTable.getSelectedRow() == -1)
    	{
    		this.deleleButton.setEnabled(false);
    		this.renameButton.setEnabled(false);
    	}
    	else
    	{
            this.deleleButton.setEnabled(true);
            this.renameButton.setEnabled(true);
        }
    }
    
    /**
     * @return le popup de la jidetable
     */
    
    private JPopupMenu getPopUp()
    {
    	
    	// Built once on first use; later calls reuse the same menu and listeners.
    	if (this.popup == null)
    	{
    		this.popup = new JPopupMenu();
    		JMenuItem itemDel = new JMenuItem(Resources.getString(SUPPRIMER),ImgResources.getImageIcon(ImgResources.F_DELETE));
            JMenuItem itemRename = new JMenuItem(Resources.getString(RENOMMER),ImgResources.getImageIcon(ImgResources.F_RENAME));
            this.popup.add(itemDel);
            itemDel.addActionListener(new ActionListener()
            {
            	   
            	@Override
            	public void actionPerformed(ActionEvent e)
            	{
            		// Uses the same view-to-model row mapping as the toolbar delete button.
            		deleteWorkspace( model.getRow(TableModelWrapperUtils.getActualRowAt(jTable.getModel(),jTable.getSelectedRow())));
            	    	
            	}
            });
            this.popup.add(itemRename);
            itemRename.addActionListener(new ActionListener()
            {
            	   
            	public void actionPerformed(ActionEvent e)
            	{
            		createOrRenameWorkspace(Resources.getString(RENOMMER),TableModelWrapperUtils.getActualRowAt(jTable.getModel(),jTable.getSelectedRow()));
            	    	
            	}
            });
    		
    	}
     	return this.popup;
    }
    

    /***************************************************************************************************************************
     *                                                  DATA ACCES                                                             *
     * *************************************************************************************************************************/ 
    /**
     * Creation ou RenommageWorkspace.
     * 
     * Pre-conditions :
     * - create -1/ rename >= 0
     * @param title String : titre de la boite de dialog
     * @param index  : index de la ligne sur laquelle on va faire les operations
     */
    protected void createOrRenameWorkspace(String title,int index)
    {
    	// Stays null when creating; the dialog then opens without an existing workspace.
    	IGTPWorkspace workspace = null;
    	String savName = null;
    	
    	if(index != -1)
    	{
    		workspace = model.getRow(index);
    		// Keeps the old name so that it can be restored if saving the new one fails.
    		savName = workspace.getName();
    	}
    	
    	// The dialog is modal, so setVisible blocks until it closes and the entered text can be
    	// read right after.
    	WorkspaceCreationDialog dialog = new WorkspaceCreationDialog(OCUtils.getJFrame(this),title, true,workspace);
		//Centrage de la fenêtre sur le bureau.
		dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
		dialog.setVisible(true);
		 
		String name = dialog.getText();
		
		//nom n'est pas vide
		if(dialog.isOk() && A3DStringUtils.stringNotNullOrEmpty(name))
		{
			// A new workspace is created only after the user confirms a non-empty name, so
			// cancelling creates nothing.
			if(workspace == null)
			{
				workspace = GTPDataFactory.getGTPDataFactory().createUnregisteredWorkspace();
			}
			//on nomme puis enregistre l'espace de travail
			workspace.setName(name);
			// save returns null on success; any other value is an error message shown to the user.
			String msg = workspace.save(DeskTopFrame.getDeskTopManager().getUserId());
			if(msg == null)
			{
				if(index == -1)
				{
					// A new workspace gets a new row. A rename changes the object already in the
					// model, so a data-changed event is enough to redraw it.
					model.insertRow(workspace);
					this.manageOnLstWorkspaceChanged();
					
					A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),Resources.getString(SAVEOK));
				}
				else
				{
					model.fireTableDataChanged();
					this.manageOnLstWorkspaceChanged();
					A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),Resources.getString(RENAMEOK));
				}
			}
			else
			{
				if(index !=-1)
				{
					// The name was set before saving, so a failed rename puts back the old name; a
					// failed creation just drops the unsaved workspace.
					workspace.setName(savName);
				}
				// On affiche le message d'erreur de l'enregistrement.
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), msg);
			}
		}
    	
    }

	/**
	 * Supprime un espace de Travail
	 * @param workspace
	 */
	protected void deleteWorkspace(IGTPWorkspace workspace)
	{
		// The confirmation dialog shows the workspace name and, being modal, blocks until
		// answered.
		WorkspaceDeleteConfirmationDialog dialog = new WorkspaceDeleteConfirmationDialog(OCUtils.getJFrame(this),Resources.getString(SUPPRIMER), true,workspace.getName() );
		//Centrage de la fenêtre sur le bureau.
		dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
		dialog.setVisible(true);
		
		// Deletion goes ahead only if the user confirms and types text equal to the localized
		// confirmation word; any other text does nothing.
		if(dialog.isOk() && dialog.getText().equals(Resources.getString(OUIMAJ)))
		{
			if(workspace.delete())
			{
				// The row is removed from the model only after the workspace itself has been
				// deleted successfully.
				model.deleteRow(workspace);
				// Removing the row can clear the selection, so the button states are recomputed
				// here as well.
				boolean hasSelection = this.jTable.getSelectedRow() != -1;
				this.deleleButton.setEnabled(hasSelection);
				this.renameButton.setEnabled(hasSelection);
				this.manageOnLstWorkspaceChanged();
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),Resources.getString(DELETEOK));
			}
			else
			{
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),Resources.getString(DELETENOK));
			}
		}
	}
	
}
