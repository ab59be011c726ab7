/*
 * Shows quick-search results in an always-on-top dialog, with Next/Previous buttons, a result
 * count and a tree of the result paths. The constructor stores the path list and the searched
 * view, then calls initGUI, which creates each component through its lazy getter, and then
 * initEvents. initEvents reads the buttonPanel and treePanel fields directly, so it must run after
 * initGUI has filled them. The buttons move the tree's selection. The tree panel reports each
 * selected path back to this dialog, which passes it on to its own observers along with the
 * searched view.
 */
package net.torlatix.shared.graphics.quicksearch;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.quicksearch.interfaces.IQuickSearchDialogObserver;
import net.torlatix.shared.graphics.quicksearch.interfaces.IQuickSearchTreePanelObserver;

public class QuickSearchDialog extends JDialog implements IQuickSearchTreePanelObserver
{

	private static final long serialVersionUID = 1L;
	
	protected List<IGTPQuickSearchPath> pathList;
	protected IGTPView searchView;
	
	protected A3DActionsButtonsPanel buttonPanel;
	
	protected JLabel resultCountLabel;
	
	protected QuickSearchTreePanel treePanel;
	
	protected List<IQuickSearchDialogObserver> lstObservers;
	
	/**
	 * Constructeur
	 * @param pathList liste de fils d'Ariane générée par la recherche
	 * @param view vue sur laquelle a été effectué la recherche
	 */
	public QuickSearchDialog ( List<IGTPQuickSearchPath> pathList, IGTPView view )
	{
		this.pathList           = pathList;
		this.searchView         = view;
		// A null list means no observer has registered yet; onQuickSearchPathSelected then skips
		// notification, and addObserver creates the list on first use.
		this.lstObservers       = null;
		
		initGUI();
		initEvents();
	}
	
	/**
	 * Initialise tous les composants
	 */
	protected void initGUI() 
	{
		// searchView must be non-null here, because its name goes into the title.
		setTitle("Résultat de la recherche sur la vue " + searchView.getName());
		setLayout( new BorderLayout() );
		
		setAlwaysOnTop( true );
		
		setMinimumSize( new Dimension( 400, 300 ) );
		setPreferredSize( new Dimension( 400, 300 ) );
		
		JPanel tmp = new JPanel();
		tmp.setLayout( new BorderLayout() );
		// Top strip: the navigation buttons sit on the left and the result count on the right.
		tmp.add ( getButtonPanel(),     BorderLayout.WEST );
		tmp.add ( getResultCountLabel(), BorderLayout.EAST );
		
		add ( tmp, BorderLayout.NORTH );
		add ( getTreePanel(), BorderLayout.CENTER );
	}
	
	/**
	 * Initialise tous les évènements de la classe
	 */
	protected void initEvents ()
	{
		// The method-name strings passed in getButtonPanel match these two overrides.
		buttonPanel.addMyA3DActionButtonsEvent( new A3DActionButtonsAdapterEvent()
		{			
			@Override
			public void onActionButtonNextEvent ()
			{
				manageNextButtonClic();
			}
			
			@Override
			public void onActionButtonPrevEvent ()
			{
				managePreviousButtonClic();
			}
		});
		
		// Registering the dialog here sends every path selection in the tree back into
		// onQuickSearchPathSelected below.
		treePanel.addObserver( this );
	}
	
	/**
	 * Retourne (et initialise si besoin) le panneau de bouton
	 */
	protected A3DActionsButtonsPanel getButtonPanel ()
	{
		// initGUI is the first caller, so each later call returns the same instance that
		// initEvents attaches listeners to.
		if ( buttonPanel == null )
		{
			buttonPanel = new A3DActionsButtonsPanel();
			buttonPanel.setNameShown( true );
			buttonPanel.addNewJideActionButton ( "Suivant",     
					ImgResources.F_DOWN,
					ImgResources.F_DOWN,
					"Suivant",     "onActionButtonNextEvent" );
			buttonPanel.addNewJideActionButton ( "Précédent", 
					ImgResources.F_UP,
					ImgResources.F_UP,
					"Précédent", "onActionButtonPrevEvent" );
		}
		return buttonPanel;
	}
	
	/**
	 * Retourne (et initialise si besoin) le label de nombre de résultat
	 */
	protected JLabel getResultCountLabel ()
	{
		if ( resultCountLabel == null )
			resultCountLabel = new JLabel( (pathList.size()) + " résultat(s) trouvé(s)" );
		return resultCountLabel;
	}
	
	/**
	 * Retourne (et initialise si besoin) le panneau de l'arbre
	 */
	protected QuickSearchTreePanel getTreePanel ()
	{
		if ( treePanel == null )
			treePanel = new QuickSearchTreePanel( pathList );
		return treePanel;
	}
	
	@Override
	public void onQuickSearchPathSelected ( IGTPQuickSearchPath path )
	{
		// The view is added so that observers know which view the path belongs to.
		if ( lstObservers != null )
			for ( IQuickSearchDialogObserver obs : lstObservers )
				obs.onQuickSearchPathSelected( searchView, path );
	}
	
	/**
	 * Ajoute un objet observateur
	 */
	public void addObserver ( IQuickSearchDialogObserver obs )
	{
		// A null observer is ignored, and an observer that is already registered (by equals) is
		// not added twice. Notifications run in the order observers were registered.
		if ( obs != null )
		{
			if ( lstObservers == null )
				lstObservers = new ArrayList<IQuickSearchDialogObserver>();
			if ( !lstObservers.contains( obs ) )
				lstObservers.add( obs );
		}
	}
	
	/**
	 * Gère le clic sur le bouton "suivant"
	 */
	protected void manageNextButtonClic()
	{
		// The tree panel notifies observers itself after it selects the path, and that
		// notification reaches this dialog's observers too.
		treePanel.selectNextPath();
	}
	
	/**
	 * Gère le clic sur le bouton "précédent"
	 */	
	protected void managePreviousButtonClic()
	{
		treePanel.selectPreviousPath();
	}

}
