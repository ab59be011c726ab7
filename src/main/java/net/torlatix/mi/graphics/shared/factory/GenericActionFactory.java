/*
 * Builds ready-made Swing Action objects for toolbars and menus, each pairing a title, an icon and
 * an HTML tooltip with one handler on IGenericAction. Every create method follows the same
 * pattern: an anonymous AbstractAction whose actionPerformed walks the supplied observer list in
 * order and calls one handler on each, then stores the tooltip, sometimes a keyboard accelerator,
 * and an identifying tag under CST_SHORTCUT_TAG. The list is captured by reference and only read
 * when the action fires, so observers added or removed afterwards take part in the next click. The
 * filter action is the only one that reads a result back from its observers and restyles itself
 * from it. Static fields hold the shared shortcut suffixes, French label texts and image resource
 * paths that the methods read when an action is built.
 */
package net.torlatix.mi.graphics.shared.factory;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * All members are static, so the class is used without an instance; every create method returns a
 * fresh action that shares nothing with the others except the static fields below.
 */
public class GenericActionFactory  {

	/**
	 * Custom key stored in each action's value table next to the standard Swing keys; its value is
	 * a short identifier such as OPEN or FILTER that code holding the action can read back with
	 * getValue(CST_SHORTCUT_TAG). The identifiers are not unique: RUNNING and QUALIFY are each
	 * stored by two factory methods, so a lookup by tag alone cannot tell those actions apart.
	 */
	public static String CST_SHORTCUT_TAG = "SHORTCUT";

	/**
	 * Suffixes appended to tooltip text so the tooltip shows the accelerator, e.g. CST_TB_OPEN +
	 * SHORTCUT_CTRL_O gives "Ouvre la fiche détaillée de l'objet sélectionné. (Ctrl+O)". They are
	 * not final and are read when an action is built, so reassigning one only changes actions
	 * created afterwards.
	 */
	public static String SHORTCUT_CTRL_F = " (Ctrl+F)";
	public static String SHORTCUT_CTRL_L = " (Ctrl+L)";
	public static String SHORTCUT_CTRL_N = " (Ctrl+N)";
	public static String SHORTCUT_CTRL_O = " (Ctrl+O)";
	public static String SHORTCUT_CTRL_Q = " (Ctrl+Q)";
	public static String SHORTCUT_CTRL_H = " (Ctrl+H)";
	public static String SHORTCUT_CTRL_E = " (Ctrl+E)";

	/**
	 * French display texts meant to be passed as p_oTitre and p_oTooltipText; most *_TITLE
	 * constants pair with the tooltip constant of the same base name.
	 */
	public static final String CST_TB_REFRESH_TITLE = "Rafraîchir"; 
	public static final String CST_TB_REFRESH = "Rafraîchir"; 

	public static final String CST_TB_EXPORT_TITLE = "Exporter"; 
	public static final String CST_TB_EXPORT = "Exporter la liste au format CSV ou XLS"; 
	
	public static final String CST_TB_EXPAND_ALL_TITLE = "Dépliement / Repliement";
	public static final String CST_TB_EXPAND_ALL = "Déplie ou replie entièrement l'arborescence."; 
	
	public static final String CST_TB_LOCATE_TITLE = "Localisation"; 
	public static final String CST_TB_LOCATE = "Localise les objets sélectionnés."; 

	public static final String CST_TB_OPEN_TITLE = "Ouverture"; 
	public static final String CST_TB_OPEN = "Ouvre la fiche détaillée de l'objet sélectionné."; 

	public static final String CST_TB_CLOSE_TITLE = "Fermeture"; 
	public static final String CST_TB_CLOSE = "Ferme la fiche détaillée de l'objet sélectionné."; 

	public static final String CST_TB_CHANGE_DISPLAY_TITLE = "Changer l'affichage"; 
	public static final String CST_TB_CHANGE_DISPLAY = "Affiche ou masque le diagramme de Gantt."; 

	/**
	 * The tooltip text that pairs with this title is CST_TB_FILTER, declared a few lines further
	 * down.
	 */
	public static final String CST_TB_FILTER_TITLE = "Définition d'un filtre d'affichage"; 

	/**
	 * Titles only; no tooltip text constant is declared for these four.
	 */
	public static final String CST_TB_ARCHIVATE_TITLE = "Archiver"; 
	public static final String CST_TB_ADD_TITLE = "Création"; 
	public static final String CST_TB_DELETE_TITLE = "Suppression"; 
	public static final String CST_TB_ACTIVATE_TITLE = "Activer"; 

	public static final String CST_TB_FILTER = "Permet de filtrer les objets affichés dans le tableau."; 

	/**
	 * These two are looked up through Resources once, during class initialisation, and being final
	 * they keep that first result; if the lookup throws, initialising the whole class fails and no
	 * factory method can be called.
	 */
	public static final String CST_TB_HIDE_SHOW_ARCHIVATED = Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.ToggleHidden");
	public static final String CST_TB_HIDE_SHOW_ARCHIVATED_TITLE = Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortToggleHidden");

	/**
	 * Resource paths for icons, passed both to ImgResources.getImageIcon for the button icon and
	 * to Class.getResource for the image URL embedded in the tooltip. They are not final and are
	 * read when an action is built; the two filter paths are also read each time the filter action
	 * fires.
	 */
	public static String IMG_OPEN = ImgResources.F_OPEN_OBJECT_FORM; 
	public static String IMG_CLOSE = ImgResources.F_GMAO_FILE_CLOSE_22x22; 
	public static String IMG_ADD = ImgResources.F_ADD; 
	public static String IMG_DELETE = ImgResources.F_DELETE; 
	public static String IMG_ACTIVATE = ImgResources.F_ARCHIVE; 
	public static String IMG_ARCHIVATE = ImgResources.F_ACTIVATE; 
	public static String IMG_HIDE_SHOW_ARCHIVES = ImgResources.F_VIEW_FULL_SCREEN; 

	/**
	 * Status-flag images shared by the status actions: yellow for running, in-wait and
	 * waiting-alert, red for refuse and cancel, green for terminate and validate-alert, sky blue
	 * for triggered, black for realised and blue for current.
	 */
	public static String IMG_RED_STATUS_FLAG = ImgResources.I_RED_STATUS_FLAG; 
	public static String IMG_YELLOW_STATUS_FLAG = ImgResources.I_YELLOW_STATUS_FLAG; 
	public static String IMG_GREEN_STATUS_FLAG = ImgResources.I_GREEN_STATUS_FLAG;
	public static String IMG_BLUE_STATUS_FLAG = ImgResources.I_BLUE_STATUS_FLAG;
	public static String IMG_BLACK_STATUS_FLAG = ImgResources.I_BLACK_STATUS_FLAG;
	public static String IMG_SKY_BLUE_STATUS_FLAG = ImgResources.I_SKY_BLUE_STATUS_FLAG;
	public static String IMG_ORANGE_STATUS_FLAG = ImgResources.I_ORANGE_STATUS_FLAG;

	/**
	 * Icons for refresh, filter state, term validation and plan locking; IMG_FILTER and
	 * IMG_ACTIVE_FILTER are swapped by the filter action depending on whether a filter label comes
	 * back.
	 */
	public static String IMG_REFRESH = ImgResources.F_FIND_RESET; 
	public static String IMG_FILTER = ImgResources.F_FILTER;
	public static String IMG_ACTIVE_FILTER = ImgResources.F_ACTIVE_FILTER;
	public static String IMG_VALIDATE_MEDIUM_TERM = ImgResources.F_VALIDATE_DT_MEANTIME;
	public static String IMG_VALIDATE_SHORT_TERM = ImgResources.F_VALIDATE_DT_SHORTTIME;
	public static String IMG_LOCK_PLAN = ImgResources.I_MULTIYEARPLAN_LOCKED;
	public static String IMG_UNLOCK_PLAN = ImgResources.I_MULTIYEARPLAN_UNLOCKED;

	/**
	 * Replaces the tooltip of an action built earlier, embedding the IMG_OPEN image URL in the
	 * HTML. No shortcut suffix is added here, so for an action with an accelerator the caller must
	 * include the suffix in p_oTooltipText to keep it shown. putValue fires a property change,
	 * which lets Swing buttons bound to the action refresh their tooltip.
	 */
	public static void changeActionTooltip(final Action p_oAction, final String p_oTooltipText, final String p_oTitre)
	{
		// Class.getResource resolves the path against this class and returns null when nothing is
		// found, in which case toString throws NullPointerException; the same holds for the
		// tooltip line of every create method below.
		p_oAction.putValue(AbstractAction.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_OPEN).toString()));
	}

	/**
	 * Action whose click asks every observer, in list order, to open the form of the selected
	 * object. Besides tooltip and tag it sets Ctrl+O as accelerator, which Swing menu items built
	 * from the action display and bind.
	 */
	public static AbstractAction createOpenAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		// The two-argument AbstractAction constructor stores the title as NAME and the icon as
		// SMALL_ICON; ImgResources.getImageIcon turns the path into the icon.
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_OPEN) )
		{
			// AbstractAction is Serializable, so each anonymous subclass here declares its own
			// serialVersionUID.
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// lstObservers is read here at click time, not when the action is built: a null
				// list throws NullPointerException only when the action fires, and an empty list
				// makes the click do nothing.
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onOpenObjectForm();
			}
		};
		// The Ctrl+O suffix is appended to the raw text before HTML generation, so the tooltip
		// reads the supplied text followed by " (Ctrl+O)".
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText+SHORTCUT_CTRL_O, p_oTitre, GenericActionFactory.class.getResource(IMG_OPEN).toString()));
		// KeyStroke.getKeyStroke parses "control O" into the Ctrl+O stroke; it must stay in step
		// with SHORTCUT_CTRL_O, since nothing in the code links the two.
		actAction.putValue( Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke ( "control O" ) );
		actAction.putValue(CST_SHORTCUT_TAG, "OPEN");
		return actAction;
	}

	/**
	 * Same shape as the open action, calling onCloseObjectForm on each observer with the
	 * close-file image and Ctrl+Q as accelerator and tooltip suffix.
	 */
	public static AbstractAction createCloseAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_CLOSE) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onCloseObjectForm();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText+SHORTCUT_CTRL_Q, p_oTitre, GenericActionFactory.class.getResource(IMG_CLOSE).toString()));
		actAction.putValue( Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke ( "control Q" ) );
		// Tag CLOSE; the tag strings are plain literals, so code reading CST_SHORTCUT_TAG must
		// match them exactly.
		actAction.putValue(CST_SHORTCUT_TAG, "CLOSE");
		return actAction;
	}

	/**
	 * Calls onLockPlan on each observer. There is no accelerator and no suffix, so the tooltip
	 * shows exactly the supplied text.
	 */
	public static AbstractAction createLockPlanAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_LOCK_PLAN) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onLockPlan();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_LOCK_PLAN).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "LOCK");
		return actAction;
	}


	/**
	 * Calls onExportFile on each observer. The icon comes from ImgResources.F_RESTORE directly
	 * rather than from an IMG_ field, so reassigning those fields has no effect here; onXLSExport
	 * belongs to createExportAction at the end of the class, which is a separate action.
	 */
	public static AbstractAction createExportFileAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.F_RESTORE) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onExportFile();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(ImgResources.F_RESTORE).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "EXPORT");
		return actAction;
	}


	/**
	 * Returns the wider Action type instead of AbstractAction, so callers see only the interface
	 * methods unless they cast. The list parameter is named lstCreateAction but is used like
	 * lstObservers elsewhere: each observer gets onPersoGraphFile in order.
	 */
	public static Action createPersoGraphAction(final List<IGenericAction> lstCreateAction, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.F_PERSO_GRAPH_16x16) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstCreateAction) 
					lstObserver.onPersoGraphFile();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(ImgResources.F_PERSO_GRAPH_16x16).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "PERSOCONSO");
		return actAction;
	}
	
	
	
	/**
	 * Mirror of the lock action, calling onUnlockPlan with the unlocked-plan image and tag UNLOCK.
	 */
	public static AbstractAction createUnlockPlanAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_UNLOCK_PLAN) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onUnlockPlan();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_UNLOCK_PLAN).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "UNLOCK");
		return actAction;
	}

	/**
	 * Calls onChangeStatusToRunning with the yellow flag and tag RUNNING. createCurrentAction
	 * further down calls the same handler and stores the same tag but shows the blue flag, so
	 * observers cannot tell which of the two fired.
	 */
	public static AbstractAction createRunningAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_YELLOW_STATUS_FLAG) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onChangeStatusToRunning();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_YELLOW_STATUS_FLAG).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "RUNNING");
		return actAction;
	}

	/**
	 * Calls onRefuse with the red flag; createCancelAction shares the red icon but calls
	 * onCancelObject.
	 */
	public static AbstractAction createRefuseAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_RED_STATUS_FLAG) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onRefuse();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_RED_STATUS_FLAG).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "REFUSE");
		return actAction;
	}

	/**
	 * Calls onCreatePlanFromPlan; the add-schedule image is shared with
	 * createRealPlanificationFromForecastPlanification, which calls a different handler and stores
	 * a different tag.
	 */
	public static AbstractAction createAddPlanFromPlanAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.F_ADD_SCHEDULE_22x22) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onCreatePlanFromPlan();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(ImgResources.F_ADD_SCHEDULE_22x22).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "ADD_PLAN_FROM_OTHER");
		return actAction;
	}

	/**
	 * Calls onChangeStatusToTerminate with the green flag, the same image used by the
	 * validate-alert action.
	 */
	public static AbstractAction createTerminateAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_GREEN_STATUS_FLAG) )
		{
			// Unlike most actions here this one carries a generated serialVersionUID; the value
			// only matters if the action is serialised.
			private static final long serialVersionUID = -748576032305536597L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onChangeStatusToTerminate();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_GREEN_STATUS_FLAG).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "TERMINATE");
		return actAction;
	}

	/**
	 * Calls onCancelObject on each observer with the red flag and tag CANCEL.
	 */
	public static AbstractAction createCancelAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_RED_STATUS_FLAG) )
		{
			private static final long serialVersionUID = -6833348756078711535L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onCancelObject();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_RED_STATUS_FLAG).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "CANCEL");
		return actAction;
	}

	/**
	 * Calls onChangeStatusToWait with the yellow flag. Its tag "IN WAIT" contains a space, unlike
	 * the underscore-joined tags elsewhere, so a lookup must use that exact string.
	 */
	public static AbstractAction createInWaitAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_YELLOW_STATUS_FLAG) )
		{
			private static final long serialVersionUID = 8439271279035863718L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onChangeStatusToWait();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_YELLOW_STATUS_FLAG).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "IN WAIT");
		return actAction;
	}


	/**
	 * The only action whose handler returns a value: each observer's onFilter result is a label
	 * describing the filter in force, and the action restyles its own icon and tooltip from it so
	 * the button shows whether a filter is on.
	 */
	public static AbstractAction createFilterAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_FILTER) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// With several observers each one overwrites the icon and tooltip in turn, so only
				// the label returned by the last observer stays visible.
				for (IGenericAction lstObserver : lstObservers) 
				{
					// The returned label drives the branch below; the observer's work runs before
					// the restyling.
					String oFilterLabel = lstObserver.onFilter();
					// When the label fails stringNotNullOrEmpty, the plain filter icon and base
					// tooltip are put back, undoing an earlier active-filter look.
					if (!A3DStringUtils.stringNotNullOrEmpty(oFilterLabel))
					{
						// putValue here is the action's own method, and the property change it
						// fires lets bound buttons refresh. LARGE_ICON_KEY is set rather than the
						// SMALL_ICON given to the constructor; Swing buttons prefer LARGE_ICON_KEY
						// when present, while menu items keep showing SMALL_ICON.
						putValue( Action.LARGE_ICON_KEY, ImgResources.getImageIcon(IMG_FILTER) );
						putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_FILTER).toString()));
					}
					else
					{
						// A non-empty label switches the button to the active-filter image.
						putValue( Action.LARGE_ICON_KEY, ImgResources.getImageIcon(IMG_ACTIVE_FILTER) );
						// The label is appended after two CRLF pairs, e.g. text "Permet de filtrer
						// les objets affichés dans le tableau." and label "Statut = Actif" give
						// "...tableau.\r\n\r\nValeur du filtre : Statut = Actif" before HTML
						// conversion.
						putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText + "\r\n\r\n" + "Valeur du filtre : " + oFilterLabel , p_oTitre, GenericActionFactory.class.getResource(IMG_ACTIVE_FILTER).toString()));
					}
				}
			}			
		};

		// The initial tooltip carries the Ctrl+F suffix; the two tooltips built at click time
		// above are made without it.
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText+SHORTCUT_CTRL_F, p_oTitre, GenericActionFactory.class.getResource(IMG_FILTER).toString()));
		actAction.putValue( Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke ( "control F" ) );
		actAction.putValue(CST_SHORTCUT_TAG, "FILTER");
		return actAction;
	}



	/**
	 * Calls onAddObject on each observer, with Ctrl+N as accelerator and tooltip suffix and tag
	 * ADD.
	 */
	public static AbstractAction createAddAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_ADD) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onAddObject();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText+SHORTCUT_CTRL_N, p_oTitre, GenericActionFactory.class.getResource(IMG_ADD).toString()));
		actAction.putValue( Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke ( "control N" ) );
		actAction.putValue(CST_SHORTCUT_TAG, "ADD");
		return actAction;
	}

	/**
	 * Calls onDeleteObject; no accelerator is set, so the action fires only from a button, menu
	 * item or an explicit actionPerformed call.
	 */
	public static AbstractAction createDeleteAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_DELETE) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onDeleteObject();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_DELETE).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "DELETE");
		return actAction;
	}


	/**
	 * Calls onActiveObject with the IMG_ACTIVATE image and tag ACTIVATE.
	 */
	public static AbstractAction createActivateAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_ACTIVATE) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onActiveObject();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_ACTIVATE).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "ACTIVATE");
		return actAction;
	}

	/**
	 * Calls onArchiveObject with the IMG_ARCHIVATE image and tag ARCHIVATE.
	 */
	public static AbstractAction createArchivateAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_ARCHIVATE) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onArchiveObject();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_ARCHIVATE).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "ARCHIVATE");
		return actAction;
	}

	/**
	 * Calls onHideOrShowArchivedObject; one action toggles both ways, so the observer holds the
	 * shown or hidden state, not the action.
	 */
	public static AbstractAction createHideShowArchivesAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_HIDE_SHOW_ARCHIVES) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onHideOrShowArchivedObject();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_HIDE_SHOW_ARCHIVES).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "HIDESHOW");
		return actAction;
	}

	/**
	 * Calls onRefresh with F5 as accelerator. The suffix " (F5)" is a literal here rather than a
	 * SHORTCUT_ field, so it must be kept in step with the "F5" keystroke by hand.
	 */
	public static AbstractAction createRefreshAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_REFRESH) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onRefresh();
			}
		};
		actAction.putValue(Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText+ " (F5)", p_oTitre, GenericActionFactory.class.getResource(IMG_REFRESH).toString()));
		actAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("F5"));
		actAction.putValue(CST_SHORTCUT_TAG, "REFRESH");
		return actAction;
	}

	/**
	 * Calls onLocate with Ctrl+L. The F_LOCATE image is also used by createFindObjectAction, which
	 * has no accelerator and a different tag.
	 */
	public static AbstractAction createLocateAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.F_LOCATE) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onLocate();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText+SHORTCUT_CTRL_L, p_oTitre, GenericActionFactory.class.getResource(ImgResources.F_LOCATE).toString()));
		actAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("control L"));
		actAction.putValue(CST_SHORTCUT_TAG, "LOCATE");
		return actAction;
	}

	/**
	 * Calls onSetup on each observer, showing the build-report image and storing tag SETUP.
	 */
	public static AbstractAction createSetupAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre)
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.F_BUILD_REPORT) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onSetup();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(ImgResources.F_BUILD_REPORT).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "SETUP");
		return actAction;
	}


	/**
	 * Calls onFullScreen; its image is the same one IMG_HIDE_SHOW_ARCHIVES points to, but read
	 * straight from ImgResources.
	 */
	public static AbstractAction createFullScreenAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre)
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.F_VIEW_FULL_SCREEN) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onFullScreen();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(ImgResources.F_VIEW_FULL_SCREEN).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "FULL_SCREEN");
		return actAction;
	}

	/**
	 * Calls onInitZoom under tag RESET_ZOOM. Its image is ImgResources.F_REFRESH, not IMG_REFRESH,
	 * which holds F_FIND_RESET.
	 */
	public static AbstractAction createInitZoomAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre)
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.F_REFRESH) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onInitZoom();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(ImgResources.F_REFRESH).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "RESET_ZOOM");
		return actAction;
	}

	/**
	 * Calls onUp on each observer; paired with createDownAction, which differs only in handler,
	 * image and tag.
	 */
	public static AbstractAction createUpAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre)
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.F_UP) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onUp();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(ImgResources.F_UP).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "UP");
		return actAction;
	}

	/**
	 * Calls onDown on each observer, with the down image and tag DOWN.
	 */
	public static AbstractAction createDownAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre)
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.F_DOWN) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onDown();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(ImgResources.F_DOWN).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "DOWN");
		return actAction;
	}


	/**
	 * Calls onValidate on each observer; distinct from createValidateAlertAction, which calls
	 * onChangeStatusToValidated.
	 */
	public static AbstractAction createValidateAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre)
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.F_VALIDATE) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onValidate();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(ImgResources.F_VALIDATE).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "VALIDATE");
		return actAction;
	}

	/**
	 * Calls onExecute on each observer with the execute image and tag EXECUTE.
	 */
	public static AbstractAction createExecuteAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre)
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.F_EXEC_22) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onExecute();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(ImgResources.F_EXEC_22).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "EXECUTE");
		return actAction;
	}

	/**
	 * Calls onChangeStatusToValidated with the green flag and tag VALIDATE_ALERT.
	 */
	public static AbstractAction createValidateAlertAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_GREEN_STATUS_FLAG) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onChangeStatusToValidated();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_GREEN_STATUS_FLAG).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "VALIDATE_ALERT");
		return actAction;
	}

	/**
	 * Calls onChangeStatusToWaiting, a different handler from the onChangeStatusToWait used by
	 * createInWaitAction, although both show the yellow flag.
	 */
	public static AbstractAction createWaitingAlertAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_YELLOW_STATUS_FLAG) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onChangeStatusToWaiting();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_YELLOW_STATUS_FLAG).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "WAITING");
		return actAction;
	}

	/**
	 * Calls onUnlinkContact on each observer with the delete-user image and tag UNLINK_CONTACT.
	 */
	public static AbstractAction createUnlinkContactAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.F_DEL_USER_22x22) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onUnlinkContact();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(ImgResources.F_DEL_USER_22x22).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "UNLINK_CONTACT");
		return actAction;
	}

	/**
	 * midQualification is captured when the action is built and passed unchanged to onQualify on
	 * every click. The short-term variant below does the same, so which qualification the observer
	 * performs depends on the flag the caller supplies, not on which method built the action; both
	 * store tag QUALIFY and differ only in image.
	 */
	public static AbstractAction createValidateMediumTermAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre, final boolean midQualification )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_VALIDATE_MEDIUM_TERM) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onQualify(midQualification);
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_VALIDATE_MEDIUM_TERM).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "QUALIFY");
		return actAction;
	}

	/**
	 * Twin of the medium-term action with the short-term image; the boolean captured at creation
	 * is again forwarded unchanged to onQualify on each observer.
	 */
	public static AbstractAction createValidateShortTermAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre, final boolean midQualification )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_VALIDATE_SHORT_TERM) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onQualify(midQualification);
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_VALIDATE_SHORT_TERM).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "QUALIFY");
		return actAction;
	}

	/**
	 * Calls onChangeStatusToTriggered with the sky-blue flag and tag TRIGGERED.
	 */
	public static AbstractAction createTriggeredAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_SKY_BLUE_STATUS_FLAG) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onChangeStatusToTriggered();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_SKY_BLUE_STATUS_FLAG).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "TRIGGERED");
		return actAction;
	}

	/**
	 * Calls onChangeStatusToRealised with the black flag and tag REALISED.
	 */
	public static AbstractAction createRealisedAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_BLACK_STATUS_FLAG) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onChangeStatusToRealised();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_BLACK_STATUS_FLAG).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "REALISED");
		return actAction;
	}

	/**
	 * Calls onChangeStatusToRunning, the same handler and tag as createRunningAction, but with the
	 * blue flag instead of yellow.
	 */
	public static AbstractAction createCurrentAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_BLUE_STATUS_FLAG) )
		{
			private static final long serialVersionUID = 3147289329698622076L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onChangeStatusToRunning();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_BLUE_STATUS_FLAG).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "RUNNING");
		return actAction;
	}

	/**
	 * Calls onCreateForecastPlanificationFromPlan; its icon is IMG_VALIDATE_MEDIUM_TERM, the same
	 * image the medium-term qualify action shows.
	 */
	public static AbstractAction createForecastPlanificationFromPlanAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(IMG_VALIDATE_MEDIUM_TERM) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onCreateForecastPlanificationFromPlan();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(IMG_VALIDATE_MEDIUM_TERM).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "ADD_FORECAST_PLAN_FROM_PLAN");
		return actAction;
	}

	/**
	 * Calls onCreateRealPlanificationFromForecastPlanification with the add-schedule image and tag
	 * ADD_REAL_PLAN_FROM_OTHER.
	 */
	public static AbstractAction createRealPlanificationFromForecastPlanification(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.F_ADD_SCHEDULE_22x22) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onCreateRealPlanificationFromForecastPlanification();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(ImgResources.F_ADD_SCHEDULE_22x22).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "ADD_REAL_PLAN_FROM_OTHER");
		return actAction;
	}

	/**
	 * Calls onChangeDisplay; as with hide/show, the toggled display state lives in the observers,
	 * and the icon and tooltip stay fixed.
	 */
	public static AbstractAction createChangeDisplayAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.F_VIEW_LEFT_RIGHT_22x22) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onChangeDisplay();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(ImgResources.F_VIEW_LEFT_RIGHT_22x22).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "CHANGE_DISPLAY");
		return actAction;
	}

	/**
	 * Calls onExpandOrCollapseAll; a single action serves both directions, so the observer decides
	 * which one applies.
	 */
	public static AbstractAction createExpandOrCollapseAllAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.F_EXPAND) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onExpandOrCollapseAll();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(ImgResources.F_EXPAND).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "EXPAND_OR_COLLAPSE_ALL");
		return actAction;
	}

	/**
	 * Calls onCheckAll(true); createUncheckAllAction uses the same handler with false, so the
	 * constant argument is all that separates them.
	 */
	public static AbstractAction createCheckAllAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre)
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onCheckAll(true);
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(ImgResources.I_CHECKBOX_OK).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "CHECK_ALL");
		return actAction;
	}

	/**
	 * Calls onCheckAll(false) with the empty-checkbox image and tag UNCHECK_ALL.
	 */
	public static AbstractAction createUncheckAllAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre)
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onCheckAll(false);
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(ImgResources.I_CHECKBOX_EMPTY).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "UNCHECK_ALL");
		return actAction;
	}

	/**
	 * Returns Action; calls onSwitchStatus and stores as its tag the literal "I_TEXT_STATUS", the
	 * name of its image constant.
	 */
	public static Action createSwitchStatusAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre)
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.I_TEXT_STATUS) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onSwitchStatus();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(ImgResources.I_TEXT_STATUS).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "I_TEXT_STATUS");
		return actAction;
	}

	/**
	 * Returns Action; calls onShowStatusLegend with the information image and tag I_INFORMATION.
	 */
	public static Action createShowStatusLegendAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre)
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.I_INFORMATION) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onShowStatusLegend();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(ImgResources.I_INFORMATION).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "I_INFORMATION");
		return actAction;
	}

	/**
	 * Returns Action; calls onReadUnreadAction, one action for both directions, with tag
	 * F_MAIL_READ_22x22.
	 */
	public static Action createReadUnreadAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre)
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.F_MAIL_READ_22x22) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onReadUnreadAction();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(ImgResources.F_MAIL_READ_22x22).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "F_MAIL_READ_22x22");
		return actAction;
	}

	/**
	 * Returns Action; calls onFindObject with the same F_LOCATE image as the locate action, but
	 * with no accelerator and tag F_LOCATE instead of LOCATE.
	 */
	public static Action createFindObjectAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre) {
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.F_LOCATE) )
		{
			private static final long serialVersionUID = 6069382928590647738L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onFindObject();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText, p_oTitre, GenericActionFactory.class.getResource(ImgResources.F_LOCATE).toString()));
		actAction.putValue(CST_SHORTCUT_TAG, "F_LOCATE");
		return actAction;
	}


	/**
	 * Calls onOpenHelp with Ctrl+H as accelerator and tooltip suffix and tag HELP.
	 */
	public static AbstractAction createOpenHelpAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.F_HELP) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onOpenHelp();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText+SHORTCUT_CTRL_H, p_oTitre, GenericActionFactory.class.getResource(ImgResources.F_HELP).toString()));
		actAction.putValue( Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke ( "control H" ) );
		actAction.putValue(CST_SHORTCUT_TAG, "HELP");
		return actAction;
	}

	/**
	 * Calls onXLSExport with Ctrl+E as accelerator and tooltip suffix and the Excel image,
	 * separate from createExportFileAction, which calls onExportFile.
	 */
	public static AbstractAction createExportAction(final List<IGenericAction> lstObservers, final String p_oTooltipText, final String p_oTitre )
	{
		AbstractAction actAction = new AbstractAction( p_oTitre, ImgResources.getImageIcon(ImgResources.F_EXPORT_EXCEL) )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				for (IGenericAction lstObserver : lstObservers) 
					lstObserver.onXLSExport();
			}
		};
		actAction.putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(p_oTooltipText+SHORTCUT_CTRL_E, p_oTitre, GenericActionFactory.class.getResource(ImgResources.F_EXPORT_EXCEL).toString()));
		actAction.putValue( Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke ( "control E" ) );
		actAction.putValue(CST_SHORTCUT_TAG, "F_EXPORT_EXCEL");
		return actAction;
	}




}
