/*
 * Builds the home screen of the request editor: a logo strip on top, a toolbar with a help panel,
 * and a vertical split between a tree of requests grouped in folders and a read-only comment area.
 * Selecting a tree node rebuilds the toolbar and sets each button's visibility from the node's
 * enable flags. Right-clicking builds a popup whose items share the buttons' listeners. Every
 * listener passes the current workspace id and the tree's selected element to the
 * EventAccueilPanel handler, and does nothing until one is set through setEventAccueilPanel. The
 * panel also observes workspace changes and reloads the tree when the desktop's current workspace
 * id differs from the one it holds.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.dataType.RequestData;
import net.torlatix.gtp.editors.editorrequete.dataType.RequestGroup;
import net.torlatix.gtp.editors.editorrequete.dataType.RequestList;
import net.torlatix.gtp.editors.editorrequete.event.EventAccueilPanel;
import net.torlatix.gtp.editors.editorrequete.event.EventLoadRequestTree;
import net.torlatix.gtp.editors.editorrequete.serverDataConvert.DataConvert;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JPannelToolbarHelpMaker;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.IGTPInterfaceRightsManager;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.ImgResources;

/**
 * The constructor creates the toolbar, every button, the tree, the detail area and the help panel,
 * so these fields are set once it returns; only eventAccueilPanel stays null until a handler is
 * supplied.
 */
public class JAccueilPanel  extends JPanel implements Observer{
	private static final long serialVersionUID = 7763654795822350713L;
	
	/**
	 * Icon source shared by the logo, the toolbar buttons, the tree and the popup items; the
	 * constructor stores it before anything reads it.
	 */
	protected JImageIconList iconList;
	
	// Information sur le workspace courant
	private IGTPWorkspace curWrkSpce;

	// Toolbar
	protected JToolBar toolbar;

	// Bouton de la toolBar pour un REQUEST et GROUPE
	protected JButton buttonExecuteRequest;
	protected JButton buttonNewRequest;
	protected JButton buttonLoadRequest;
	protected JButton buttonRemoveRequest;
	protected JButton buttonRenameRequest;
	protected JButton buttonNewGroup;
	protected JButton buttonRenameGroup;
	protected JButton buttonRemoveGroup;
	protected JButton buttonEditComment;

	// Liste d'actions en fonction du bouton appuyé
	protected ActionListener actionExecuteRequest;
	protected ActionListener actionNewRequest;
	protected ActionListener actionLoadRequest;
	protected ActionListener actionRemoveRequest;
	protected ActionListener actionRenameRequest;
	protected ActionListener actionNewGroup;
	protected ActionListener actionRenameGroup;
	protected ActionListener actionRemoveGroup;
	protected ActionListener actionEditComment;


	protected JSplitPane splitPane;
	protected JLoadRequestTree requestTree;
	protected JLabel detailLabel;
	protected JTextArea detailTextArea;

	/**
	 * Receiver of every toolbar and popup action; while it is null, each listener returns without
	 * doing anything.
	 */
	protected EventAccueilPanel eventAccueilPanel = null;

	/**
	 * ToolTip Helper
	 */
	JPannelToolbarHelpMaker help;

	// recuperation des doits utilisateurs sur le module requeteur.
	protected 	IGTPInterfaceRightsManager actionManager		= GTPDataFactory.getGTPDataFactory().getActionManager();

	/**
	 * Creates one listener per button and keeps each in a field so the right-click popups can
	 * attach the same instance. It must run after the buttons exist, because each listener is
	 * added to its button here. Every listener parses the workspace id with Integer.parseInt, so a
	 * non-numeric id throws NumberFormatException when the button is clicked.
	 */
	protected void initActionListener()
	{
		actionExecuteRequest  = new ActionListener () {
			public void actionPerformed(ActionEvent e){	
				if( eventAccueilPanel != null )
				{
					// Acts only when the selection is a RequestData; a selected group, or no
					// selection, makes the click do nothing.
					if( (requestTree.getSelectedElement() instanceof RequestData) )
						eventAccueilPanel.onExecuteRequest(Integer.parseInt(curWrkSpce.getId()), (RequestData)requestTree.getSelectedElement());
				}
			}
		};
		buttonExecuteRequest.addActionListener(actionExecuteRequest);

		// Creating a request, like creating a group, needs no selection, only the workspace id.
		actionNewRequest  = new ActionListener () {
			public void actionPerformed(ActionEvent e){	
				if( eventAccueilPanel != null )
				{
					eventAccueilPanel.onNewRequest(Integer.parseInt(curWrkSpce.getId()));
				}
			}
		};
		buttonNewRequest.addActionListener(actionNewRequest);

		actionLoadRequest  = new ActionListener () {
			public void actionPerformed(ActionEvent e){								
				if( eventAccueilPanel != null )
				{ 
					if( (requestTree.getSelectedElement() instanceof RequestData) )
						eventAccueilPanel.onLoadRequest(Integer.parseInt(curWrkSpce.getId()), (RequestData)requestTree.getSelectedElement());
				}
			}
		};
		buttonLoadRequest.addActionListener(actionLoadRequest);

		actionRemoveRequest  = new ActionListener () {
			public void actionPerformed(ActionEvent e){	
				if( eventAccueilPanel != null )
				{
					if( (requestTree.getSelectedElement() instanceof RequestData) )
						eventAccueilPanel.onRemoveRequest(Integer.parseInt(curWrkSpce.getId()), (RequestData)requestTree.getSelectedElement());
				}
			}
		};
		buttonRemoveRequest.addActionListener(actionRemoveRequest);

		actionRenameRequest  = new ActionListener () {
			public void actionPerformed(ActionEvent e){	
				if( eventAccueilPanel != null )
				{
					if( (requestTree.getSelectedElement() instanceof RequestData) )
						eventAccueilPanel.onRenameRequest(Integer.parseInt(curWrkSpce.getId()), (RequestData)requestTree.getSelectedElement());
				}
			}
		};
		buttonRenameRequest.addActionListener(actionRenameRequest);

		actionNewGroup  = new ActionListener () {
			public void actionPerformed(ActionEvent e){	
				if( eventAccueilPanel != null )
				{
					eventAccueilPanel.onNewGroup(Integer.parseInt(curWrkSpce.getId()));
				}
			}
		};
		buttonNewGroup.addActionListener(actionNewGroup);

		actionRenameGroup  = new ActionListener () {
			public void actionPerformed(ActionEvent e){	
				if( eventAccueilPanel != null )
				{
					// Group actions check for RequestGroup instead, so a selected request makes
					// them do nothing.
					if( (requestTree.getSelectedElement() instanceof RequestGroup) )
						eventAccueilPanel.onRenameGroup(Integer.parseInt(curWrkSpce.getId()), (RequestGroup)requestTree.getSelectedElement());
				}
			}
		};
		buttonRenameGroup.addActionListener(actionRenameGroup);

		actionRemoveGroup  = new ActionListener () {
			public void actionPerformed(ActionEvent e){	
				if( eventAccueilPanel != null )
				{
					if( (requestTree.getSelectedElement() instanceof RequestGroup) )
						eventAccueilPanel.onRemoveGroup(Integer.parseInt(curWrkSpce.getId()), (RequestGroup)requestTree.getSelectedElement());
				}
			}
		};
		buttonRemoveGroup.addActionListener(actionRemoveGroup);

		actionEditComment  = new ActionListener () {
			public void actionPerformed(ActionEvent e){	
				if( eventAccueilPanel != null )
				{
					// Comment editing targets a request; its button lives in the detail header
					// rather than in the toolbar.
					if( (requestTree.getSelectedElement() instanceof RequestData) )
						eventAccueilPanel.onEditComment(Integer.parseInt(curWrkSpce.getId()), (RequestData)requestTree.getSelectedElement());
				}
			}
		};
		buttonEditComment.addActionListener(actionEditComment);


	}

	/**
	 * Produces a one-row HTML table: the first cell holds an img tag whose src is the icon's
	 * string form, and the second cell holds the given text unchanged, so line breaks must already
	 * be HTML tags in the text.
	 */
	protected String makeToolTip(String toolTipText, ImageIcon imageIcon)
	{		
		StringBuffer sb = new StringBuffer();
		sb.append("<html>");
		sb.append("<table>");
		sb.append("<tr>");
		sb.append("<td>");
		sb.append("<img src=\"");
		sb.append(imageIcon.toString());
		sb.append("\">");
		sb.append("</td>");
		sb.append("<td>");
		sb.append(toolTipText);
		sb.append("</td>");
		sb.append("</tr>");
		sb.append("</table>");
		sb.append("</html>");		

		return sb.toString();	
	}

	/**
	 * Group layout: help button, New, Rename group and Remove group. removeAll drops the previous
	 * set first, so buttons from the request layout never linger, and a fresh help button is
	 * created on every switch.
	 */
	protected void switchGroupToolBar()
	{
		toolbar.removeAll();
		toolbar.add(Active3DRoboHelp.createButton("modules/decisionnel_reporting/requeteur/page_d_accueil_requeteur.htm"));
		toolbar.add(buttonNewRequest);					
		toolbar.add(buttonRenameGroup);
		toolbar.add(buttonRemoveGroup);
		toolbar.repaint();
	}

	/**
	 * Request layout: help button, New, Execute, Open, Remove and Rename. Which of these are
	 * visible is decided afterwards by the setVisible calls in onSelectRequest.
	 */
	protected void switchRequestToolBar()
	{
		toolbar.removeAll();
		toolbar.add(Active3DRoboHelp.createButton("modules/decisionnel_reporting/requeteur/page_d_accueil_requeteur.htm"));
		toolbar.add(buttonNewRequest);					
		toolbar.add(buttonExecuteRequest);
		toolbar.add(buttonLoadRequest);
		toolbar.add(buttonRemoveRequest);
		toolbar.add(buttonRenameRequest);
		toolbar.repaint();
	}

	/**
	 * Startup layout with only the help button and New.
	 */
	protected void switchDefaultToolBar()
	{
		toolbar.removeAll();
		toolbar.add(Active3DRoboHelp.createButton("modules/decisionnel_reporting/requeteur/page_d_accueil_requeteur.htm"));
		toolbar.add(buttonNewRequest);	
		toolbar.repaint();
	}


	/**
	 * Build order matters. The buttons are created before initActionListener attaches listeners to
	 * them, and the tree exists before its callbacks are registered. The help maker comes last,
	 * wrapping the toolbar that was built earlier. The tree is filled from the current workspace
	 * before the constructor returns.
	 */
	public JAccueilPanel(JImageIconList requestIconList, Integer idUser)
	{
		super();

		// Icone utilise
		iconList = requestIconList;

		// Init du layout
		setLayout( new BorderLayout() );

		// Logo strip at the top; see getPresentationImagePanel.
		add(getPresentationImagePanel(iconList,ImgResources.I_REQUEST_LOGO),BorderLayout.NORTH);
		
		// Abonnement aux observateurs de DeskTopFrame
		DeskTopFrame.addWorkspaceChangeObserver(this);
		
		// Information sur le workspace courant
		curWrkSpce = DeskTopFrame.getCurrentWorkspace();
		
		// Not floatable, so the toolbar cannot be dragged out of the panel.
		toolbar = new JToolBar ();
		toolbar.setFloatable(false);

		//	-----------------------------------------------------------
		buttonExecuteRequest = ToolbarButtonInit.initButton(
				"Executer", 
				iconList, 
				ImgResources.F_EXECUTE_QUERY, 
				ImgResources.F_EXECUTE_QUERY_64x64,
				"Exécuter la requête<br>sélectionnée"
		);
		// New passes the same small icon for both image arguments, while the other buttons pass a
		// 64x64 variant as the second one.
		buttonNewRequest = ToolbarButtonInit.initButton(
				"Nouveau", 
				iconList, 
				ImgResources.F_ADD_REQUEST, 
				ImgResources.F_ADD_REQUEST,
				"Créer une nouvelle requête<br>dans l'éditeur de requête"
		);
		
	


		buttonLoadRequest = ToolbarButtonInit.initButton(
				"Ouvrir", 
				iconList, 
				ImgResources.F_OPEN_REQUEST, 
				ImgResources.F_OPEN_REQUEST_64x64,
				"Permet d'ouvrir la requête<br>sélectionnée dans l'éditeur de requête"
		);

		buttonRemoveRequest = ToolbarButtonInit.initButton(
				"Supprimer", 
				iconList, 
				ImgResources.F_DELETE_REQUEST, 
				ImgResources.F_DELETE_REQUEST_64x64,
				"Supprimer la requête<br>sélectionnée"
		);		

		buttonRenameRequest = ToolbarButtonInit.initButton(
				"Renommer", 
				iconList, 
				ImgResources.F_RENAME_REQUEST, 
				ImgResources.F_RENAME_REQUEST_64x64,
				"Renommer la requête<br>sélectionnée"
		);		

		buttonNewGroup = ToolbarButtonInit.initButton(
				"Nouveau", 
				iconList, 
				ImgResources.F_ADD_GROUP, 
				ImgResources.F_ADD_GROUP_64x64,
				"Ajoute un groupe<br>de requête"
		);		

		buttonRenameGroup = ToolbarButtonInit.initButton(
				"Renommer", 
				iconList, 
				ImgResources.F_RENAME_REQUEST_GROUP, 
				ImgResources.F_RENAME_REQUEST_GROUP_64x64,
				"Renommer le groupe<br>de requête sélectionné"
		);		

		buttonRemoveGroup = ToolbarButtonInit.initButton(
				"Supprimer", 
				iconList,
				ImgResources.F_DELETE_REQUEST_GROUP, 
				ImgResources.F_DELETE_REQUEST_GROUP_64x64,
				"Supprimer le groupe<br>de requête sélectionné"
		);		
		
		buttonEditComment = ToolbarButtonInit.initButton(
				"Editer le commentaire", 
				iconList,
				ImgResources.F_RENAME_REQUEST, 
				ImgResources.F_RENAME_REQUEST_64x64,
				"Modifier le commentaire"
		);
		
		
		
		// Initial state: New is the only button that can show, and only when the user holds the
		// REP_REQ_NEW right. Every selection-specific button stays hidden until the tree reports a
		// selection.
		buttonExecuteRequest.setVisible(false);
		Active3DRoboHelp.createButton("modules/decisionnel_reporting/requeteur/page_d_accueil_requeteur.htm").setVisible(true);
		/**
		 * Gere la fonctionalite nouvelle requete en fonction des droits utilisateurs
		 */
boolean tmp = actionManager.isAllowed("REP_REQ_NEW");
if(tmp)
 			buttonNewRequest.setVisible(true);
 		else
 			buttonNewRequest.setVisible(false);
		buttonLoadRequest.setVisible(false);
		buttonRemoveRequest.setVisible(false);
		buttonRenameRequest.setVisible(false);
		buttonNewGroup.setVisible(false);
		buttonRenameGroup.setVisible(false);
		buttonRemoveGroup.setVisible(false);
		buttonEditComment.setVisible(false);


		// Must follow the button creation above, because the listeners are added to those buttons.
		initActionListener();


		JPanel panelToolbar = new JPanel();
		panelToolbar.setLayout(new BorderLayout());		
		panelToolbar.add(toolbar, BorderLayout.NORTH);

		// Arbres
		requestTree = new JLoadRequestTree(iconList);
		requestTree.setPreferredSize(new Dimension(50,100));
		requestTree.setSize(new Dimension(50,100));


		// Vue des details du resultat		
		JPanel detailPanel= new JPanel();
		detailPanel.setLayout( new BorderLayout() );		


		detailLabel = new JLabel( "détails :" );

		
		// Read-only: the comment is shown here and changed only through the edit-comment action.
		detailTextArea = new JTextArea();
		detailTextArea.setEditable(false);
		detailTextArea.setWrapStyleWord(true);				
		detailTextArea.setLineWrap(true);
		detailTextArea.setAutoscrolls(true);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(new EmptyBorder(0,0,0,0));
		scrollPane.setAutoscrolls(true);
		scrollPane.setViewportView(detailTextArea);
		
		JPanel detailPanelHeader = new JPanel();
		detailPanelHeader.setLayout( new BorderLayout() );
		detailPanelHeader.add(detailLabel, BorderLayout.WEST);
		// The edit-comment button sits in the detail header, so toolbar switches never remove it;
		// only the selection callbacks change its visibility.
		detailPanelHeader.add(buttonEditComment, BorderLayout.EAST);
		detailPanelHeader.setPreferredSize(new Dimension(50,30));
		detailPanelHeader.setSize(new Dimension(50,30));
		
		detailPanel.add(detailPanelHeader,BorderLayout.NORTH);
		
		detailPanel.add(scrollPane,BorderLayout.CENTER);
		detailPanel.setPreferredSize(new Dimension(50,100));
		detailPanel.setSize(new Dimension(50,100));
		

		// Panel gauche realise a la mains
		splitPane = new JSplitPane (JSplitPane.VERTICAL_SPLIT, requestTree, detailPanel);
		// EmptyBorder takes top, left, bottom and right: 10 px margins on every side except 1 px
		// at the bottom.
		splitPane.setBorder(new EmptyBorder(10, 10, 1, 10));
		// A resize weight of 0.9 gives the tree 90% of any extra height: if the pane grows by 100
		// px, the tree gains 90 px and the details gain 10 px.
		splitPane.setResizeWeight(0.9D);
		panelToolbar.add(splitPane, BorderLayout.CENTER);

		add(panelToolbar, BorderLayout.CENTER);

		// Reaction lors d'un clique sur les elements de l'arbre des requêtes
		requestTree.setEventLoadRequestTree(new EventLoadRequestTree()
		{
			// An item is added only when the request enables that action. The attached listeners
			// read the tree's current selection, not the request argument. If no flag is set, an
			// empty popup is still shown at the click point.
			public void rightClickOnRequest(MouseEvent e,	DefaultMutableTreeNode currentNode, RequestData request)
			{
				JPopupMenu popup = new JPopupMenu();    

				if(request.isExecuteEnabled())
				{
					JMenuItem popupItemExecuteRequest = new JMenuItem("Executer", iconList.getImageIcon(ImgResources.F_EXECUTE_QUERY));
					popup.add( popupItemExecuteRequest );
					popupItemExecuteRequest.addActionListener(actionExecuteRequest);
				}

				if(request.isLoadEnabled())
				{
					JMenuItem popupItemLoadRequest = new JMenuItem("Ouvrir", iconList.getImageIcon(ImgResources.F_OPEN_REQUEST));
					popup.add( popupItemLoadRequest );
					popupItemLoadRequest.addActionListener(actionLoadRequest);
				}

				if(request.isRemoveEnabled() && !request.isA3DRequest())
				{
					JMenuItem popupItemRemoveRequest = new JMenuItem("Supprimer", iconList.getImageIcon(ImgResources.F_DELETE_REQUEST));
					popup.add( popupItemRemoveRequest );
					popupItemRemoveRequest.addActionListener(actionRemoveRequest);
				}

				if(request.isRenameEnabled())
				{
					JMenuItem popupItemRenameRequest = new JMenuItem("Renommer", iconList.getImageIcon(ImgResources.F_RENAME_REQUEST));
					popup.add( popupItemRenameRequest );	
					popupItemRenameRequest.addActionListener(actionRenameRequest);
				}
				

				popup.show( e.getComponent(), e.getX(), e.getY() );

			}

			// The group popup offers only rename and remove; an A3D group never gets a remove
			// item.
			public void rightClickOnGroup(MouseEvent e,	DefaultMutableTreeNode currentNode, RequestGroup request)
			{
				JPopupMenu popup = new JPopupMenu();    

	
				if(request.isRenameEnabled())
				{
					JMenuItem popupItemRenameGroup = new JMenuItem("Renommer", iconList.getImageIcon(ImgResources.F_RENAME_REQUEST_GROUP));
					popup.add( popupItemRenameGroup );	
					popupItemRenameGroup.addActionListener(actionRenameGroup);
				}

				if(request.isRemoveEnabled() && !request.isA3DGroupRequest())
				{
					JMenuItem popupItemRemoveGroup = new JMenuItem("Supprimer", iconList.getImageIcon(ImgResources.F_DELETE_REQUEST_GROUP));
					popup.add( popupItemRemoveGroup );	
					popupItemRemoveGroup.addActionListener(actionRemoveGroup);
				}

				popup.show( e.getComponent(), e.getX(), e.getY() );
			}

			// Returns to the no-selection state: New depends on the user's right, every other
			// button is hidden and the comment area is emptied. Only visibility changes here; the
			// toolbar keeps whichever layout was last switched in.
			public void onUnselect()
			{
				Active3DRoboHelp.createButton("modules/decisionnel_reporting/requeteur/page_d_accueil_requeteur.htm").setVisible(true);
				buttonExecuteRequest.setVisible(false);
              if(actionManager.isAllowed("REP_REQ_NEW"))
               			 buttonNewRequest.setVisible(true);
               		 else
               			 buttonNewRequest.setVisible(false);

				buttonLoadRequest.setVisible(false);
				buttonRemoveRequest.setVisible(false);
				buttonRenameRequest.setVisible(false);
				buttonNewGroup.setVisible(false);
				buttonRenameGroup.setVisible(false);
				buttonRemoveGroup.setVisible(false);
				detailTextArea.setText("");
				buttonEditComment.setVisible(false);
				// help is assigned near the end of the constructor; each callback refreshes it
				// last, after all its visibility changes.
				help.refresh();
			}

			// Switches to the request layout, then shows each button only if the request's
			// matching flag allows it, and copies the request's comment into the detail area.
			public void onSelectRequest(RequestData request)
			{
				switchRequestToolBar();
				Active3DRoboHelp.createButton("modules/decisionnel_reporting/requeteur/page_d_accueil_requeteur.htm").setVisible(true);
				buttonExecuteRequest.setVisible(request.isExecuteEnabled());
              if(actionManager.isAllowed("REP_REQ_NEW"))
               			 buttonNewRequest.setVisible(true);
               		 else
               			 buttonNewRequest.setVisible(false);
				buttonLoadRequest.setVisible(request.isLoadEnabled());
				// A3D requests can never be removed from the toolbar, even when isRemoveEnabled()
				// is true. The right-click menu applies the same rule.
				buttonRemoveRequest.setVisible(request.isRemoveEnabled() && !request.isA3DRequest());
				buttonRenameRequest.setVisible(request.isRenameEnabled());
				buttonNewGroup.setVisible(false);
				buttonRenameGroup.setVisible(false);
				buttonRemoveGroup.setVisible(false);
				detailTextArea.setText(request.getComment());
				// Editing the comment follows the rename flag; there is no separate flag for it.
				buttonEditComment.setVisible(request.isRenameEnabled());
				help.refresh();
			}

			// Switches to the group layout. Only rename and remove can show, and the detail area
			// is cleared because groups have no comment shown.
			public void onSelectGroup(RequestGroup request)
			{
				switchGroupToolBar();
				Active3DRoboHelp.createButton("modules/decisionnel_reporting/requeteur/page_d_accueil_requeteur.htm").setVisible(true);
				buttonExecuteRequest.setVisible(false);
              if(actionManager.isAllowed("REP_REQ_NEW"))
               			 buttonNewRequest.setVisible(true);
               		 else
               			 buttonNewRequest.setVisible(false);
				buttonLoadRequest.setVisible(false);
				buttonRemoveRequest.setVisible(false);
				buttonRenameRequest.setVisible(false);
				buttonNewGroup.setVisible(false);
				buttonRenameGroup.setVisible(request.isRenameEnabled());
				buttonRemoveGroup.setVisible(request.isRemoveEnabled() && !request.isA3DGroupRequest());
				buttonEditComment.setVisible(false);
				detailTextArea.setText("");
				help.refresh();
			}			
		});

		// Recuperation des requetes associées au workspace courant
		DataConvert dataConvert = new DataConvert();
     	// Fetches the workspace by its id as a string and converts its requests into the array
     	// that fills the tree.
     	GTPDataFactory  gtpdatafactory  = GTPDataFactory.getGTPDataFactory();
   	IGTPDataManager datamanager     = gtpdatafactory.getDataManager();
		IGTPWorkspace workspace = datamanager.getWorkspace("" + curWrkSpce.getId());
		createRequestTree(dataConvert.getRequestList(workspace));

		// Producteur du Knowledge GTP
  	IA3DBdcAdviser a3dKnowledgeAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
  	// Passes the workspace, cast to ObjGTPCore, to the knowledge adviser as its current context.
  	a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore)workspace);
		
		// Affiche le bouton de creation d'une nouvelle requete lors de la premiere affichage
		      if(actionManager.isAllowed("REP_REQ_NEW"))
		       			 buttonNewRequest.setVisible(true);
		       		 else
		       			 buttonNewRequest.setVisible(false);
		

		// Creation du conteneur pour les labels d'aides.
		JLabel[] tabLabel= new JLabel[1];
		tabLabel[0] = new JLabel();

		// The help text inlines two icons through img tags built from the icon objects' string
		// form, matching the request and folder icons used in the tree.
		String str = 
			"<html>"+
			"Cliquez sur une <img src=\"" +
			iconList.getImageIcon(ImgResources.I_REQUEST) +
			"\"> <b>recherche</b> prédéfinie ou sur un<br>" +
			"<img src=\"" +
			iconList.getImageIcon(ImgResources.I_DIRECTORY_16x16) +
			"\"> <b>groupe</b> pour afficher plus d'actions" +
			"</html>";
		tabLabel[0].setText(str);
		tabLabel[0].setBorder(new EmptyBorder(5,5,5,5));


		// Creation du systeme d'aide pour la toolbar
		help = new JPannelToolbarHelpMaker(toolbar, tabLabel, iconList);
		// This first refresh runs while the toolbar is still empty; switchDefaultToolBar below
		// fills it.
		help.refresh();
		// BorderLayout.EAST uses the preferred width, so the panel is laid out 300 px wide, not
		// the 295 px set by setSize.
		help.setSize(new Dimension(295,100));
		help.setPreferredSize(new Dimension(300,100));
		help.setBorder(new EmptyBorder(10,0,10,10));
		
		panelToolbar.add(help, BorderLayout.EAST);

		// Gives the toolbar its startup content: the help button and New.
		switchDefaultToolBar();
	}

	/**
	 * Builds a fixed sample tree of 19 requests: six in Groupe 1, six in Groupe 2, three in Groupe
	 * 3 and four under deffault. The second constructor argument pairs with the group label: 0, 1
	 * and 2 go with the three named groups and -1 with deffault.
	 */
	public void createDemoTree()
	{
		RequestData tabRequest[] = new RequestData[19];

		tabRequest[0] = new RequestData(0, 0, false,"Requete 1","commentaire de la requete 1","Groupe 1");;
		tabRequest[1] = new RequestData(1, 0, false,"Requete 2","commentaire de la requete 2","Groupe 1");;
		tabRequest[2] = new RequestData(2, 0, false,"Requete 3","commentaire de la requete 3","Groupe 1");;
		tabRequest[3] = new RequestData(3, 0, false,"Requete 4","commentaire de la requete 4","Groupe 1");;
		tabRequest[4] = new RequestData(4, 0, false,"Requete 5","commentaire de la requete 5","Groupe 1");;
		tabRequest[5] = new RequestData(5, 0, false,"Requete 6","commentaire de la requete 6","Groupe 1");;

		tabRequest[6] = new RequestData(6, 1, false, "Requete 7","commentaire de la requete 7","Groupe 2");;
		tabRequest[7] = new RequestData(7, 1, false, "Requete 8","commentaire de la requete 8","Groupe 2");;
		tabRequest[8] = new RequestData(8, 1, false, "Requete 9","commentaire de la requete 9","Groupe 2");;
		tabRequest[9] = new RequestData(9, 1, false, "Requete 10","commentaire de la requete 10","Groupe 2");;
		tabRequest[10] = new RequestData(10, 1, false,"Requete 11","commentaire de la requete 11","Groupe 2");;
		tabRequest[11] = new RequestData(11, 1, false,"Requete 12","commentaire de la requete 12","Groupe 2");;

		tabRequest[12] = new RequestData(12, 2, false,"Requete 13","commentaire de la requete 13","Groupe 3");;
		tabRequest[13] = new RequestData(13, 2, false,"Requete 14","commentaire de la requete 14","Groupe 3");;
		tabRequest[14] = new RequestData(14, 2, false,"Requete 15","commentaire de la requete 15","Groupe 3");;

		tabRequest[15] = new RequestData(15, -1, false,"Requete 16","commentaire de la requete 12","deffault");;
		tabRequest[16] = new RequestData(16, -1, false,"Requete 17","commentaire de la requete 13","deffault");;
		tabRequest[17] = new RequestData(17, -1, false,"Requete 18","commentaire de la requete 14","deffault");;
		tabRequest[18] = new RequestData(18, -1, false,"Requete 19","commentaire de la requete 15","deffault");;

		RequestList list = new RequestList();
		list.init(tabRequest);

		requestTree.initTree(list);
		// Unlike createRequestTree, this method repaints the tree itself.
		requestTree.repaint();
	}

	/**
	 * Wraps the array in a RequestList and rebuilds the tree from it; called at construction and
	 * on a workspace change.
	 */
	public void createRequestTree(RequestData tabRequest[])
	{
		RequestList list = new RequestList();	   	
		list.init(tabRequest);
		requestTree.initTree(list);
	}

	public EventAccueilPanel getEventAccueilPanel() 
	{
		return eventAccueilPanel;
	}

	public void setEventAccueilPanel(EventAccueilPanel event) 
	{
		eventAccueilPanel = event;
	}
	
	/**
	 * 
	 * @return
	 *	Recupere l'id du Workspace courant
	 */
	public Integer getCurrentWorkspaceId()
	{
		// Parses the string id, so a non-numeric id throws NumberFormatException.
		return Integer.valueOf( curWrkSpce.getId() );

	}

	
	/*
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable obs, Object changedObject)
	{
		// Handles a notification only when its argument equals this class-name string; any other
		// argument is ignored. The tree is rebuilt only when the workspace id changed, and the New
		// button's visibility is then checked again against REP_REQ_NEW.
		if (changedObject.equals("net.torlatix.gtp.editors.editorrequete.visualComponant.JBaseRequeteurPanel"))
		{
			// Comparing ids means repeated notifications for the same workspace leave the tree and
			// its selection untouched.
			if (!curWrkSpce.getId().equals(DeskTopFrame.getCurrentWorkspace().getId()))
			{
				curWrkSpce = DeskTopFrame.getCurrentWorkspace();
				
				DataConvert dataConvert = new DataConvert();
		     	GTPDataFactory  gtpdatafactory  = GTPDataFactory.getGTPDataFactory();
		   	IGTPDataManager datamanager     = gtpdatafactory.getDataManager();
				IGTPWorkspace workspace = datamanager.getWorkspace("" + curWrkSpce.getId());
				createRequestTree(dataConvert.getRequestList(workspace));
			
				      // The user's right is queried again on each workspace change rather than
				      // cached.
				      if(actionManager.isAllowed("REP_REQ_NEW"))
				       			 buttonNewRequest.setVisible(true);
				       		 else
				       			 buttonNewRequest.setVisible(false);
			} 
		}
	}
	/**
	 * Permet d'ajouter une image dans le panel d'accueil.
	 * @param iconList
	 * @param labelPresentationImage
	 * @return panelPresentation
	 */
	private JPanel getPresentationImagePanel(JImageIconList iconList, String labelPresentationImage){

		// Initialisation du panel
		JPanel panelPresentation 	= new JPanel();
		// Mise en place du label qui porte l'image.
		JLabel labelPresentation 	= new JLabel();
		// The icon comes from the shared list by key. The label is fixed at 400x22 and placed
		// WEST, so BorderLayout keeps that width instead of stretching it across the panel.
		labelPresentation.setIcon(iconList.getImageIcon(labelPresentationImage) );
		// Mise en place de la taille du JLabel 
		Dimension dimensionPresentation = new Dimension ( 400 , 22 );
		labelPresentation.setPreferredSize(dimensionPresentation);
		// Mise en place du layout du panel.
		panelPresentation.setLayout(new BorderLayout());
		panelPresentation.add(labelPresentation,BorderLayout.WEST);
		return panelPresentation;
	}
}
