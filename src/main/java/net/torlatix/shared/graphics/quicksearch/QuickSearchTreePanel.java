/*
 * Builds a tree from quick-search paths and lets callers step through them in a cycle. initData
 * has each path add its nodes to the panel's document, then sets the document again to refresh the
 * tree. A path node selected by the user, or by selectNextPath or selectPreviousPath, is reported
 * to the observers. selectPath turns off the tree's event manager while it selects the node, then
 * calls manageNodeSelection itself.
 */
package net.torlatix.shared.graphics.quicksearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.A3DGenericTreePanel;
import net.torlatix.shared.graphics.quicksearch.interfaces.IQuickSearchTreePanelObserver;

public class QuickSearchTreePanel extends A3DGenericTreePanel
{

	private static final long serialVersionUID = 1L;

	protected List<IGTPQuickSearchPath> pathList;
	
	protected List<IQuickSearchTreePanelObserver> lstObservers;
	
	/**
	 * Constructeur
	 * @param pathList liste des fils d'Ariane
	 */
	public QuickSearchTreePanel ( List<IGTPQuickSearchPath> pathList )
	{
		super();
		this.pathList     = pathList;
		this.lstObservers = null;
		
		initData();
	}
	
	/**
	 * Initialise les données de l'arbre à partir de la liste des fils d'Ariane
	 */
	protected void initData ()
	{
		for ( IGTPQuickSearchPath path : pathList )
		{
			// Each path gets the document and its first child, so the document must already have a
			// first child.
			path.getRootNode( getDocument(), getDocument().getFirstChild() );
		}

		// rafraîchissement de l'arbre
		setDocument( getDocument() );
	}
	
	@Override
	protected Map<String, Icon> getIconMap()
	{
		Map<String, Icon> res = new HashMap<String, Icon>();
		
		// The "QUICK_SEARCH_PATH" key is also the node type that selectPath searches for.
		res.put( "GTP_OBJ_TEMPLATE",   ImgResources.getImageIcon ( ImgResources.I_OBJECT_TYPE ) );
		res.put( "QUICK_SEARCH_PATH",  new ImageIcon( getClass().getResource( ImgResources.F_QUICKSEARCH_PATH_16x16 ) ) );
		
		return res;
	}
	
	/**
	 * Ajoute un objet observateur
	 */
	public void addObserver ( IQuickSearchTreePanelObserver obs )
	{
		if ( obs != null )
		{
			if ( lstObservers == null )
				lstObservers = new ArrayList<IQuickSearchTreePanelObserver>();
			if ( !lstObservers.contains( obs ) )
				lstObservers.add( obs );
		}
	}
	
	@Override
	protected void manageNodeSelection ( A3DXMLTreeNode node, Object obj )
	{
		// Only path nodes notify observers; a selection of any other node does nothing.
		if ( obj instanceof IGTPQuickSearchPath )
		{
			if ( lstObservers != null )
				for ( IQuickSearchTreePanelObserver obs : lstObservers )
					obs.onQuickSearchPathSelected( ( IGTPQuickSearchPath ) obj );
		}
	}
	
	/**
	 * Sélectionne le chemin suivant dans l'arbre
	 */
	public void selectNextPath ()
	{
		Object obj = getSelectedObject();
		
		if ( obj != null )
		{
			// A selected object that is not a path leaves the selection unchanged.
			if ( obj instanceof IGTPQuickSearchPath )
			{
				// Wrap-around: with 3 paths and index 2 selected, i becomes 3, which equals the
				// size, so it resets to 0. A path missing from the list gives -1, then 0.
				int i = pathList.indexOf( obj );
				i++;
				if ( i == pathList.size() )
					i = 0;
				selectPath( pathList.get( i ) );
			}
		}
		else 
			selectFirstPath();
	}
	
	/**
	 * Sélectionne le premier chemin
	 */
	protected void selectFirstPath ()
	{
		// With an empty list nothing is selected and no observer is notified.
		if ( !pathList.isEmpty() )
			selectPath( pathList.get( 0 ) );
	}
	
	/**
	 * Sélectionne le chemin précédent dans l'arbre
	 */
	public void selectPreviousPath ()
	{
		Object obj = getSelectedObject();
		
		if ( obj != null )
		{
			if ( obj instanceof IGTPQuickSearchPath )
			{
				int i = pathList.indexOf( obj );
				// With index 0 selected and 3 paths, i becomes -1, so it wraps to 2. A path
				// missing from the list gives -2, which also wraps to the last path.
				i--;
				if ( i < 0 )
					i = pathList.size() - 1;
				selectPath( pathList.get( i ) );
			}
		}
		else
			selectFirstPath();
	}
	
	/**
	 * Sélectionne un chemin sans déclencher le gestionnaire d'évènements de l'arbre,
	 * puis notifie les observateurs
	 */
	protected void selectPath ( IGTPQuickSearchPath path )
	{
		disableEventManager();
		findOpenedNodeLike( "QUICK_SEARCH_PATH", "id", path.getGuid() );
		// The tree scrolls to whatever selection the search on the previous line left.
		getJXMLTree().scrollPathToVisible( getJXMLTree().getSelectionPath() );
		enableEventManager();
		// The node argument is null because manageNodeSelection reads only the object.
		manageNodeSelection( null, path );
	}
	
}
