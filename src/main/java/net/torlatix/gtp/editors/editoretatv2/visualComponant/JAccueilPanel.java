/*
 * Swing panel that lists the reports and report groups of the current desktop workspace and lets
 * the user act on them. The constructor builds a header image, a toolbar, a split pane holding the
 * report tree and a read-only detail area, and a help panel. It then loads the tree from the
 * workspace and shows the default toolbar. Tree selection callbacks swap the toolbar contents and
 * button visibility. Button and popup actions forward the numeric workspace id and the selected
 * item to the EventAccueilPanel set through the setter. As a workspace observer, update reloads
 * the tree when the desktop's workspace id changes.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant;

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
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatData;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatGroup;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatList;
import net.torlatix.gtp.editors.editoretatv2.event.EventAccueilPanel;
import net.torlatix.gtp.editors.editoretatv2.event.EventLoadEtatTree;
import net.torlatix.gtp.editors.editoretatv2.serverDataConvert.DataConvert;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.JLoadEtatTree;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JPannelToolbarHelpMaker;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.IGTPInterfaceRightsManager;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.ImgResources;

/**
 * Registers itself as an Observer of workspace changes from its own constructor, so it is
 * subscribed from the moment it is built.
 */
public class JAccueilPanel extends JPanel implements Observer{


	private static final long serialVersionUID = 7763654795822350713L;

	protected JImageIconList iconList ; 

	/**
	 * Workspace whose id every action sends and that update compares against; it is read once in
	 * the constructor and replaced only by update.
	 */
	private IGTPWorkspace curWrkSpce;

	protected JToolBar toolbar ;

	protected JButton buttonExecuteEtat;
	protected JButton buttonNewEtat;
	protected JButton buttonLoadEtat;
	protected JButton buttonRemoveEtat;
	protected JButton buttonRenameEtat;

	protected JButton buttonNewGroup;
	protected JButton buttonRenameGroup;
	protected JButton buttonRemoveGroup;
	protected JButton buttonEditComment;

	protected ActionListener actionExecuteEtat;
	protected ActionListener actionNewEtat;
	protected ActionListener actionLoadEtat;
	protected ActionListener actionRemoveEtat;
	protected ActionListener actionRenameEtat;

	protected ActionListener actionNewGroup;
	protected ActionListener actionRenameGroup;
	protected ActionListener actionRemoveGroup;
	protected ActionListener actionEditComment;

	protected JSplitPane splitPane;

	protected JLoadEtatTree EtatTree ;
	protected JLabel detailLabel ;
	protected JTextArea   detailTextArea;
	/**
	 * Stays null until setEventAccueilPanel is called, and every action listener does nothing
	 * while it is null.
	 */
	protected EventAccueilPanel eventAccueilPanel = null;
	/**
	 * The tree callbacks call refresh on it, so it must be assigned before any selection event
	 * reaches them; the constructor assigns it after loading the tree.
	 */
	JPannelToolbarHelpMaker help ;

	/**
	 * Fetched once from the data factory singleton when the class loads and shared by all
	 * instances; its REP_EREP_NEW check decides whether the New report button is shown.
	 */
	protected static final IGTPInterfaceRightsManager actionManager = GTPDataFactory.getGTPDataFactory().getActionManager();

	/**
	 * Must run after the buttons are created, because it attaches each listener to its button. The
	 * listeners are kept in fields so the popup menu items can reuse them. Each listener reads the
	 * tree selection at click time and acts only when it has the expected type; for example,
	 * pressing Execute while a group is selected fails the EtatData test and does nothing. The
	 * workspace id is parsed with Integer.parseInt, which throws NumberFormatException for a
	 * non-numeric id.
	 */
	protected void initActionListener()
	{
		actionExecuteEtat = new ActionListener()  {
			public void actionPerformed (ActionEvent e)  {
				if(eventAccueilPanel != null && EtatTree.getSelectedElement() instanceof EtatData)
				{
					eventAccueilPanel.onExecuteEtat( Integer.parseInt(curWrkSpce.getId()) , (EtatData) EtatTree.getSelectedElement()   )  ;
				}
			}
		};
		buttonExecuteEtat.addActionListener(actionExecuteEtat);

		// Creating a report needs only the workspace id, so this action does not check the
		// selection.
		actionNewEtat = new ActionListener()  {
			public void actionPerformed (ActionEvent e)  {
				if(eventAccueilPanel != null )
				{
					eventAccueilPanel.onNewEtat( Integer.parseInt(curWrkSpce.getId()) )  ;
				}
			}
		};
		buttonNewEtat.addActionListener(actionNewEtat);

		actionLoadEtat = new ActionListener()  {
			public void actionPerformed (ActionEvent e)  {
				if(eventAccueilPanel != null && EtatTree.getSelectedElement() instanceof EtatData)
				{
					eventAccueilPanel.onLoadEtat( Integer.parseInt(curWrkSpce.getId()) , (EtatData) EtatTree.getSelectedElement()   )  ;
				}
			}
		};
		buttonLoadEtat.addActionListener(actionLoadEtat);

		actionRemoveEtat = new ActionListener()  {
			public void actionPerformed (ActionEvent e)  {
				if(eventAccueilPanel != null && EtatTree.getSelectedElement() instanceof EtatData)
				{
					eventAccueilPanel.onRemoveEtat( Integer.parseInt(curWrkSpce.getId()) , (EtatData) EtatTree.getSelectedElement()   )  ;
				}
			}
		};
		buttonRemoveEtat.addActionListener(actionRemoveEtat);

		actionRenameEtat = new ActionListener()  {
			public void actionPerformed (ActionEvent e)  {
				if(eventAccueilPanel != null && EtatTree.getSelectedElement() instanceof EtatData)
				{
					eventAccueilPanel.onRenameEtat( Integer.parseInt(curWrkSpce.getId()) , (EtatData) EtatTree.getSelectedElement()   )  ;
				}
			}
		};
		buttonRenameEtat.addActionListener(actionRenameEtat);

		// Like New report, creating a group does not depend on the selection.
		actionNewGroup = new ActionListener()  {
			public void actionPerformed (ActionEvent e)  {
				if(eventAccueilPanel != null )
				{
					eventAccueilPanel.onNewGroup( Integer.parseInt(curWrkSpce.getId()) )  ;
				}
			}
		};
		buttonNewGroup.addActionListener(actionNewGroup);

		// The rename and remove group actions accept only an EtatGroup selection, while all report
		// actions require EtatData.
		actionRenameGroup = new ActionListener()  {
			public void actionPerformed (ActionEvent e)  {
				if(eventAccueilPanel != null && EtatTree.getSelectedElement() instanceof EtatGroup)
				{
					eventAccueilPanel.onRenameGroup( Integer.parseInt(curWrkSpce.getId()) , (EtatGroup) EtatTree.getSelectedElement()   )  ;
				}
			}
		};
		buttonRenameGroup.addActionListener(actionRenameGroup);

		actionRemoveGroup = new ActionListener()  {
			public void actionPerformed (ActionEvent e)  {
				if(eventAccueilPanel != null && EtatTree.getSelectedElement() instanceof EtatGroup)
				{
					eventAccueilPanel.onRemoveGroup( Integer.parseInt(curWrkSpce.getId()) , (EtatGroup) EtatTree.getSelectedElement()   )  ;
				}
			}
		};
		buttonRemoveGroup.addActionListener(actionRemoveGroup);

		// Edits the comment of a selected report; its button's visibility follows the report's
		// rename flag.
		actionEditComment = new ActionListener()  {
			public void actionPerformed (ActionEvent e)  {
				if(eventAccueilPanel != null && EtatTree.getSelectedElement() instanceof EtatData)
				{
					eventAccueilPanel.onEditComment( Integer.parseInt(curWrkSpce.getId()) , (EtatData) EtatTree.getSelectedElement()   )  ;
				}
			}
		};
		buttonEditComment.addActionListener(actionEditComment);
	}

	//Création du texte infobulle
	protected	String makeToolTip(String text,ImageIcon icon)
	{
		// Wraps the icon and text in a two-cell HTML table; the icon's string form is placed as
		// the img source, so that string must be a loadable image location.
		StringBuffer sb = new StringBuffer();
		sb.append("<html><table><tr><td>");
		sb.append("<img src=\"");
		sb.append(icon.toString());
		sb.append("\">");
		sb.append("</td><td>");
		sb.append(text);
		sb.append("</td></tr></table></html>");
		return sb.toString();
	}

	protected void switchGroupToolBar()
	{
		// Clears the toolbar and rebuilds it with a new help button, the New report button and the
		// two group buttons; visibility is set separately by the selection callbacks.
		toolbar.removeAll();
		// Each switch creates a new help button instead of reusing the one from the previous
		// layout.
		toolbar.add(Active3DRoboHelp.createButton("modules/decisionnel_reporting/etats/vue_d_ensemble.htm"));

		toolbar.add(buttonNewEtat);
		toolbar.add(buttonRenameGroup);
		toolbar.add(buttonRemoveGroup);

		toolbar.repaint();
	}

	protected void switchRequestToolBar()
	{
		// Layout for a selected report: the help button and the New, Execute, Open, Remove and
		// Rename report buttons.
		toolbar.removeAll();
		toolbar.add(Active3DRoboHelp.createButton("modules/decisionnel_reporting/etats/vue_d_ensemble.htm"));

		toolbar.add(buttonNewEtat);
		toolbar.add(buttonExecuteEtat);
		toolbar.add(buttonLoadEtat);
		toolbar.add(buttonRemoveEtat);
		toolbar.add(buttonRenameEtat);

		toolbar.repaint();
	}

	/**
	 * Layout with nothing selected: only the help button and the New report button.
	 */
	protected void switchDefaultToolBar() {
		toolbar.removeAll();
		toolbar.add(Active3DRoboHelp.createButton("modules/decisionnel_reporting/etats/vue_d_ensemble.htm"));

		toolbar.add(buttonNewEtat);

		toolbar.repaint();
	}

	/**
	 * The steps run in a fixed order. Buttons are built before initActionListener, and listeners
	 * are registered before the tree is loaded. The help panel is created only after the tree
	 * exists, and the default toolbar is applied last; until then the toolbar holds no buttons.
	 */
	public JAccueilPanel(JImageIconList EtatIconList,final Integer idUser)
	{
		iconList = EtatIconList ;
		setLayout(new BorderLayout()) ;
		add(getPresentationImagePanel(iconList,ImgResources.I_REPORT_LOGO), BorderLayout.NORTH) ;

		//abonnement aux changements d'espaces de travail
		DeskTopFrame.addWorkspaceChangeObserver(this);

		// Read after subscribing, so a workspace change signalled later is compared against this
		// value.
		curWrkSpce = DeskTopFrame.getCurrentWorkspace();

		toolbar = new JToolBar();
		toolbar.setFloatable(false);
 
		// Each button gets a label, the icon list, a small and a large icon key, and an HTML
		// tooltip whose <br> splits it over two lines; the new group button uses the same icon key
		// for both sizes.
		buttonExecuteEtat = ToolbarButtonInit.initButton("Executer",iconList,ImgResources.F_EXECUTE_REPORT,ImgResources.F_EXECUTE_REPORT_64x64,"Exécuter l'état<br>sélectionné");
		buttonNewEtat = ToolbarButtonInit.initButton("Nouveau",iconList,ImgResources.F_ADD_REPORT,ImgResources.F_ADD_REPORT_64x64,"Créer un nouvel état<br>dans l'éditeur d'état");
		buttonLoadEtat = ToolbarButtonInit.initButton("Ouvrir",iconList,ImgResources.F_OPEN_REPORT,ImgResources.F_OPEN_REPORT_64x64,"Permet d'ouvrir l'état<br>sélectionné dans l'éditeur d'état");
		buttonRemoveEtat = ToolbarButtonInit.initButton("Supprimer",iconList,ImgResources.F_DELETE_REPORT,ImgResources.F_DELETE_REPORT_64x64,"Supprimer l'état<br>sélectionné");
		buttonRenameEtat = ToolbarButtonInit.initButton("Renommer",iconList,ImgResources.F_RENAME_REPORT,ImgResources.F_RENAME_REPORT_64x64,"Renommer l'état<br>sélectionné");

		buttonNewGroup = ToolbarButtonInit.initButton("Nouveau",iconList,ImgResources.F_ADD_GROUP,ImgResources.F_ADD_GROUP,"Ajoute un groupe<br>d'état");
		buttonRenameGroup = ToolbarButtonInit.initButton("Renommer",iconList,ImgResources.F_RENAME_REPORT_GROUP,ImgResources.F_RENAME_REPORT_GROUP_64x64,"Renommer le groupe<br>d'état sélectionné");
		buttonRemoveGroup = ToolbarButtonInit.initButton("Supprimer",iconList,ImgResources.F_DELETE_REPORT_GROUP,ImgResources.F_DELETE_REPORT_GROUP_64x64,"Supprimer le groupe<br>d'état sélectionné");
		buttonEditComment = ToolbarButtonInit.initButton("Editer le commentaire",iconList,ImgResources.F_RENAME_REPORT,ImgResources.F_RENAME_REPORT_64x64,"Modifier le commentaire");

		Active3DRoboHelp.createButton("modules/decisionnel_reporting/etats/vue_d_ensemble.htm").setVisible(true);

		// Nothing is selected yet, so only New report may be visible, and only when the
		// REP_EREP_NEW right is granted.
		buttonExecuteEtat.setVisible(false);
		if(actionManager.isAllowed("REP_EREP_NEW")){
			buttonNewEtat.setVisible(true);
		} else {
			buttonNewEtat.setVisible(false);
		}
		buttonLoadEtat.setVisible(false);
		buttonRemoveEtat.setVisible(false);
		buttonRenameEtat.setVisible(false);

		buttonNewGroup.setVisible(false);
		buttonRenameGroup.setVisible(false);
		buttonRemoveGroup.setVisible(false);
		buttonEditComment.setVisible(false);

		initActionListener() ;


		//Panel général qui stock la toolbar et le splitpane
		JPanel panelToolbar = new JPanel() ;
		panelToolbar.setLayout(new BorderLayout());
		panelToolbar.add(toolbar,BorderLayout.NORTH);

		//arbre de sélection des rapports
		EtatTree = new JLoadEtatTree(iconList);
		//valeurs par defaut du tree
		EtatTree.setPreferredSize(new Dimension(50,100));
		// A small preferred size lets the split pane, not the tree's own size, decide how much
		// space the tree gets.
		EtatTree.setSize(new Dimension(50, 100));

		//panel contenant le detail
		JPanel detailPanel = new JPanel();
		detailPanel.setLayout(new BorderLayout());

		detailLabel = new JLabel("détails :");

		detailTextArea = new JTextArea();
		detailTextArea.setEditable(false);
		detailTextArea.setWrapStyleWord(true);
		detailTextArea.setLineWrap(true);
		detailTextArea.setAutoscrolls(true);

		final JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(new EmptyBorder(0,0,0,0));
		scrollPane.setAutoscrolls(true);
		scrollPane.setViewportView(detailTextArea);

		JPanel detailPanelHeader = new JPanel();
		detailPanelHeader.setLayout(new BorderLayout());
		detailPanelHeader.add(detailLabel, BorderLayout.WEST);
		// The comment edit button sits in the detail header rather than the toolbar, so the
		// toolbar switch methods never move it.
		detailPanelHeader.add(buttonEditComment, BorderLayout.EAST);
		detailPanelHeader.setPreferredSize(new Dimension(50,30));
		detailPanelHeader.setSize(new Dimension(50, 30));

		detailPanel.add(detailPanelHeader, BorderLayout.NORTH);
		detailPanel.add(scrollPane, BorderLayout.CENTER);

		detailPanel.setPreferredSize(new Dimension(50,100));
		detailPanel.setSize(new Dimension(50, 100));

		//création du splitPane
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,EtatTree, detailPanel);
		splitPane.setBorder(new EmptyBorder(10,10,10,10));
		// Gives 90% of any extra height to the tree; growing the panel by 100 pixels adds 90 to
		// the tree and 10 to the detail area.
		splitPane.setResizeWeight(0.9);

		panelToolbar.add(splitPane, BorderLayout.CENTER);

		//init layout 
		this.add(panelToolbar, BorderLayout.CENTER);


		//events du tree des états
		EtatTree.setEventLoadEtatTree(new EventLoadEtatTree()
			{

				
				@Override
				public void rightClickOnEtat(MouseEvent e,DefaultMutableTreeNode currentNode, EtatData Etat) {
					// Only items whose flags allow the action are added, and the menu is shown
					// even when none qualify. The items reuse the button listeners, so they act on
					// the tree's current selection rather than on the Etat argument.
					JPopupMenu popup = new JPopupMenu();

					if(Etat.isExecuteEnabled())
					{
						JMenuItem popupItemExecuteEtat = new JMenuItem("Executer",iconList.getImageIcon(ImgResources.F_EXECUTE_REPORT ));
						popup.add(popupItemExecuteEtat);
						popupItemExecuteEtat.addActionListener(actionExecuteEtat);
					}

					if(Etat.isLoadEnabled())
					{
						JMenuItem popupItemLoadEtat = new JMenuItem("Ouvrir",iconList.getImageIcon(ImgResources.F_OPEN_REPORT));
						popup.add(popupItemLoadEtat);
						popupItemLoadEtat.addActionListener(actionLoadEtat);
					}

					if(Etat.isRemoveEnabled() && !Etat.isA3DState())
					{
						JMenuItem popupItemRemoveEtat = new JMenuItem("Supprimer",iconList.getImageIcon(ImgResources.F_DELETE_REPORT));
						popup.add(popupItemRemoveEtat);
						popupItemRemoveEtat.addActionListener(actionRemoveEtat);
					}

					if(Etat.isRenameEnabled())
					{
						JMenuItem popupItemRenameEtat = new JMenuItem("Renommer",iconList.getImageIcon(ImgResources.F_RENAME_REPORT));
						popup.add(popupItemRenameEtat);
						popupItemRenameEtat.addActionListener(actionRenameEtat);
					}

					popup.show(e.getComponent(), e.getX(), e.getY());
				}

				
				@Override
				public void rightClickOnGroup(MouseEvent e,DefaultMutableTreeNode currentNode, EtatGroup Etat) {
					// Group popup offers only rename and remove; unlike the toolbar, its remove
					// item does not check isA3DGroupState.
					JPopupMenu popup = new JPopupMenu();

					if(Etat.isRenameEnabled())
					{
						JMenuItem popupItemRenameGroup = new JMenuItem("Renommer",iconList.getImageIcon(ImgResources.F_RENAME_REPORT_GROUP));
						popup.add(popupItemRenameGroup);
						popupItemRenameGroup.addActionListener(actionRenameGroup);
					}

					if(Etat.isRemoveEnabled())
					{
						JMenuItem popupItemRemoveGroup = new JMenuItem("Supprimer",iconList.getImageIcon(ImgResources.F_DELETE_REPORT_GROUP));
						popup.add(popupItemRemoveGroup);
						popupItemRemoveGroup.addActionListener(actionRemoveGroup);
					}

					popup.show(e.getComponent(), e.getX(), e.getY());

				}

				
				@Override
				public void onUnselect() {

					// Puts the buttons back into the state the constructor sets and clears the
					// detail text; the toolbar keeps its current layout, with the item buttons
					// hidden.
					Active3DRoboHelp.createButton("modules/decisionnel_reporting/etats/vue_d_ensemble.htm").setVisible(true);
					buttonExecuteEtat.setVisible(false);
					if(actionManager.isAllowed("REP_EREP_NEW")){
						buttonNewEtat.setVisible(true);
					} else {
						buttonNewEtat.setVisible(false);
					}
					buttonLoadEtat.setVisible(false);
					buttonRemoveEtat.setVisible(false);
					buttonRenameEtat.setVisible(false);
					buttonNewGroup.setVisible(false);
					buttonRenameGroup.setVisible(false);
					buttonRemoveGroup.setVisible(false);
					detailTextArea.setText("");
					help.refresh();

					buttonEditComment.setVisible(false);
				}

				
				@Override
				public void onSelectEtat(EtatData Etat) {
					// The toolbar is switched first so the report buttons are on it before their
					// visibility is set from the report's flags.
					switchRequestToolBar();
					Active3DRoboHelp.createButton("modules/decisionnel_reporting/etats/vue_d_ensemble.htm").setVisible(true);
					buttonExecuteEtat.setVisible(Etat.isExecuteEnabled());
					if(actionManager.isAllowed("REP_EREP_NEW")){
						buttonNewEtat.setVisible(true);
					} else {
						buttonNewEtat.setVisible(false);
					}
					buttonLoadEtat.setVisible(Etat.isLoadEnabled());
					// Built-in A3D states never show the Remove button, even when removal is
					// enabled. The popup menu applies the same check.
					buttonRemoveEtat.setVisible(Etat.isRemoveEnabled() && !Etat.isA3DState());
					buttonRenameEtat.setVisible(Etat.isRenameEnabled());
					buttonNewGroup.setVisible(false);
					buttonRenameGroup.setVisible(false);
					buttonRemoveGroup.setVisible(false);
					// The detail area shows the selected report's comment.
					detailTextArea.setText(Etat.getComment());
					help.refresh();
					buttonEditComment.setVisible(Etat.isRenameEnabled());
				}

				
				@Override
				public void onSelectGroup(EtatGroup group) {

					// Group layout first, then visibility; remove is hidden for A3D groups even
					// when removal is enabled.
					switchGroupToolBar();
					Active3DRoboHelp.createButton("modules/decisionnel_reporting/etats/vue_d_ensemble.htm").setVisible(true);
					buttonExecuteEtat.setVisible(false);
					if(actionManager.isAllowed("REP_EREP_NEW")){
						buttonNewEtat.setVisible(true);
					} else {
						buttonNewEtat.setVisible(false);
					}
					buttonLoadEtat.setVisible(false);
					buttonRemoveEtat.setVisible(false);
					buttonRenameEtat.setVisible(false);
					buttonNewGroup.setVisible(false);
					buttonRenameGroup.setVisible(group.isRenameEnabled());
					buttonRemoveGroup.setVisible(group.isRemoveEnabled() && !group.isA3DGroupState());
					detailTextArea.setText("");
					buttonEditComment.setVisible(false);
					help.refresh();
				}
		});

		// Loads the reports of the current workspace; the id is concatenated with an empty string
		// to pass it as a String to the data manager.
		DataConvert dataConvert = new DataConvert() ;

	GTPDataFactory	gtpdatafactory = GTPDataFactory.getGTPDataFactory() ;
	IGTPDataManager	dataManager= gtpdatafactory.getDataManager();

	IGTPWorkspace	workspace = dataManager.getWorkspace(""+curWrkSpce.getId()) ;

		createEtatTree(dataConvert.getEtatList(workspace)) ;

		IA3DBdcAdviser a3dKnowledgeAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
		// Sets the knowledge adviser's context to this workspace; the cast requires the data
		// manager to return an ObjGTPCore.
		a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore)workspace);

		if(actionManager.isAllowed("REP_EREP_NEW")){
			buttonNewEtat.setVisible(true);
		} else {
			buttonNewEtat.setVisible(false);
		}

		JLabel[] tabLabel = new JLabel[1] ;
		// HTML help text that embeds the icons through their string form as img sources.
		tabLabel[0] = new JLabel("<html>Cliquez sur un <img src=\""+iconList.getImageIcon(ImgResources.I_REPORT)+"\"> <b>état</b> ou sur un<br><img src=\""+iconList.getImageIcon(ImgResources.I_DIRECTORY_16x16)+"\"> <b>groupe</b> pour afficher plus d'actions</html>") ;

		tabLabel[0].setBorder(new EmptyBorder(5,5,5,5));

		// The help panel is built from the toolbar and refreshed after each selection change, so
		// its content follows the current toolbar layout.
		help = new JPannelToolbarHelpMaker(toolbar, tabLabel, iconList) ;

		help.refresh();
		//dimension du panel d'aide
		help.setSize(new Dimension(295,100));
		help.setPreferredSize(new Dimension(300,100));
		help.setBorder(new EmptyBorder(10, 0,10,10));

		panelToolbar.add(help, BorderLayout.EAST);
		
		
		
		
		switchDefaultToolBar();
	}



	public void createEtatTree(EtatData [] tabEtat) 
	{
		// Wraps the array in an EtatList so the tree can build its nodes from it, then repaints
		// the tree; it is public so callers can reload the tree with a new array.
		EtatList list = new EtatList();

		list.init(tabEtat);
		EtatTree.initTree(list) ;

		EtatTree.repaint() ;

	}

	public EventAccueilPanel getEventAccueilPanel() {
		return eventAccueilPanel;
	}

	public void setEventAccueilPanel(EventAccueilPanel eventAccueilPanel) {
		this.eventAccueilPanel = eventAccueilPanel;
	}



	//retourne l'id de l'espace de travail courant
	public Integer getCurrentWorkspaceId()
	{
		// The String id is parsed with Integer.valueOf, which throws NumberFormatException if it
		// is not numeric.
		return Integer.valueOf(curWrkSpce.getId());
	}

	/**
	 * Builds the header strip: the icon, looked up in the icon list by its key, sits in a label
	 * with a preferred size of 400 by 22 at the west side.
	 */
	private JPanel getPresentationImagePanel(JImageIconList iconList, String labelPresentationImage) {
		JPanel panelPresentation = new JPanel();
		JLabel labelPresentation = new JLabel();
		labelPresentation.setIcon(iconList.getImageIcon(labelPresentationImage));
		Dimension dimensionPresentation = new Dimension(400, 22);
		labelPresentation.setPreferredSize(dimensionPresentation);
		panelPresentation.setLayout(new BorderLayout());
		panelPresentation.add(labelPresentation, BorderLayout.WEST);
		return panelPresentation;
	}

	
	/**
	 * Reacts only when the notification argument equals this class-name string; any other argument
	 * is ignored, and a null argument throws NullPointerException on the equals call.
	 */
	public void update(Observable observable, Object arg) 
	{
		
		if(arg.equals("net.torlatix.gtp.editors.editoretatv2.visualComponant.JBaseEtatPanel"))
		{

			// Compares the id values with equals, so only a different workspace id rebuilds the
			// tree.
			if(!curWrkSpce.getId().equals(DeskTopFrame.getCurrentWorkspace().getId()))
			{

				// For example, a change from workspace "12" to "15" reloads the tree for 15 and
				// re-checks the New report right, while a second notice for "15" does nothing.
				curWrkSpce = DeskTopFrame.getCurrentWorkspace();

				DataConvert dataConvert = new DataConvert() ;

				GTPDataFactory	gtpdatafactory = GTPDataFactory.getGTPDataFactory() ;
				IGTPDataManager	dataManager= gtpdatafactory.getDataManager();

				IGTPWorkspace	workspace = dataManager.getWorkspace(""+curWrkSpce.getId()) ;

				createEtatTree(dataConvert.getEtatList(workspace)) ;

				if(actionManager.isAllowed("REP_EREP_NEW")){
					buttonNewEtat.setVisible(true);
				} else {
					buttonNewEtat.setVisible(false);
				}

			}
		}

	}
}
