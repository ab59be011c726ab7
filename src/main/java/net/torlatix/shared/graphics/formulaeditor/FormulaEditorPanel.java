/*
 * Builds a Swing panel where a user assembles an arithmetic formula one token at a time, using
 * operator and bracket buttons, a numeric field, and counters picked from a tree of views. Each
 * action appends a token to validFormula through addText, which also updates the rendered text and
 * notifies observers. Three parallel history lists record, for every step, the action kind, the
 * formula after it, and the open-bracket count. Cancel uses these lists to step back, and
 * reloadActionsBt reads the last recorded action to decide which buttons are enabled. Callers load
 * an existing formula with initValidFormula, then read getValidFormula, isModified and
 * checkFormulaValidity.
 */
package net.torlatix.shared.graphics.formulaeditor;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.tree.TreePath;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.a3dfield.textfield.A3DRealTextField;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeDoubleClick;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePopUp;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.datautils.formulaparser.FormulaParser;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.formulaeditor.interfaces.IFormulaEditorObserver;
import net.torlatix.shared.gtputils.GTPUtils;
import net.torlatix.shared.lang.Resources;

public class FormulaEditorPanel extends JPanel {

	private static final long serialVersionUID = -293961074884973328L;

	protected static final String CST_CENTER_TITLE = "Edition de la formule";
	protected static final String CST_ACTION_TITLE = "Actions disponibles";
	protected static final String CST_FORMULA_TITLE = "Formule";
	protected static final String CST_TREE_TITLE = "Sélection des compteurs";

	/**
	 * Kind of each recorded step; the last entry of actionHistory decides which tokens may come
	 * next, and OPEN and CLEAR mark a loaded or emptied formula rather than an appended token.
	 */
	private enum ACT {
		ADDITION,
		SUBTRACTION,
		MULTIPLICATION,
		DIVISION,
		BRACKET_OPEN,
		BRACKET_CLOSE,
		NUMBER,
		VARIABLE,
		OPEN,
		CLEAR;
	}
	
	/**
	 * actionHistory, formulaHistory and openBracketHistory grow together, one entry per step, so
	 * the same index in each describes the same step.
	 */
	private List<ACT> actionHistory;
	private List<String> formulaHistory;
	private List<Integer> openBracketHistory;
	/**
	 * Raw token string, each token preceded by a space, with counters written as "id:" plus the
	 * object id; visibleFormula is its rendered form shown in the text pane.
	 */
	private String validFormula;
	private String visibleFormula;
	private boolean isModified;
	/**
	 * Number of "(" not yet matched by ")", used to allow the close-bracket button only while
	 * positive.
	 */
	private int openBracket;
	private Set<IFormulaEditorObserver> lstObserver;

	private A3DObjectChoicePanel objectChoicePanel;
	private JPanel centerPanel;
	private JPanel actionsPanel;
	private JPanel formulaPanel;
	private JButton additionBt;
	private JButton subtractionBt;
	private JButton multiplicationBt;
	private JButton divisionBt;
	private JButton bracketOpenBt;
	private JButton bracketCloseBt;
	private JButton cancelBt;
	private JButton clearBt;
	private JButton addBt;
	private A3DRealTextField realField;
	private JTextPane formulaTextPane;
	
	/**
	 * initData must run before initUI, because initUI ends with reloadActionsBt, which reads
	 * validFormula and the empty histories.
	 */
	public FormulaEditorPanel(){
		super();
		initData();
		initUI();
		initEvent();
	}
	
	private void initData(){
		openBracket = 0;
		validFormula = "";
		visibleFormula = "";
		isModified = false;
	}
	
	private void initUI(){
		setLayout(new BorderLayout());
		add(getCenterPanel(), BorderLayout.CENTER);
		add(getFormulaPanel(), BorderLayout.SOUTH);
		// With empty history and an empty formula, only the open-bracket button ends up enabled;
		// operators, close bracket, add, cancel and clear start disabled.
		reloadActionsBt();
	}
	
	private void initEvent(){
		// The caret moves as the user types, so the add button is re-checked on each edit of the
		// numeric field.
		getRealField().addCaretListener(new CaretListener(){
			@Override
			public void caretUpdate(CaretEvent e) {
				manageRealFieldCaret();
			}});
		getRealField().addKeyListener(new KeyAdapter(){
			@Override
			public void keyReleased(KeyEvent e) {
				// Enter adds the typed number only when the add button would be enabled, so the
				// keyboard path obeys the same rules as the button.
				if(e.getKeyCode() == KeyEvent.VK_ENTER){
					manageRealFieldEnter();
				}
			}});
	}

	protected JPanel getCenterPanel(){
		if(centerPanel == null){
			centerPanel = new JPanel(new GridBagLayout());
			centerPanel.setBorder(BorderFactory.createCompoundBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1),
					CST_CENTER_TITLE, 
		            4, 
		            1), BorderFactory.createEmptyBorder(6, 0, 6, 0)));
			centerPanel.add(getObjectChoicePanel(), A3DUtils.createGridBagConstraint(0, 0,
					0, 0, 
					0, 0, 1, 1.d, 1.d));
			centerPanel.add(getActionsPanel(), A3DUtils.createGridBagConstraint(0, 1,
					0, 0, 
					0, 0, 1, 0.d, 0.d));
		}
		return centerPanel;
	}
	
	protected JPanel getActionsPanel(){
		if(actionsPanel == null){
			actionsPanel = new JPanel(new GridBagLayout());
			actionsPanel.setBorder(BorderFactory.createTitledBorder(CST_ACTION_TITLE));
			actionsPanel.add(getAdditionBt(), A3DUtils.createGridBagConstraint(0, 0, 
					0, 0,
					0, 0,	2, 0, 0));
			actionsPanel.add(getSubtractionBt(), A3DUtils.createGridBagConstraint(1, 0, 
					0, 0,
					0, 0,	2, 0, 0));
			actionsPanel.add(getMultiplicationBt(), A3DUtils.createGridBagConstraint(2, 0,
					0, 0,
					0, 0, 2, 0, 0));
			actionsPanel.add(getDivisionBt(), A3DUtils.createGridBagConstraint(3, 0, 
					0, 0,
					0, 0, 2, 0, 0));
			actionsPanel.add(getBracketOpenBt(), A3DUtils.createGridBagConstraint(4, 0,
					0, 0,
					0, 0, 2, 0, 0));
			actionsPanel.add(getBracketCloseBt(), A3DUtils.createGridBagConstraint(5, 0,
					0, 0,
					0, 0, 2, 0, 0));
			actionsPanel.add(Box.createHorizontalStrut(10), A3DUtils.createGridBagConstraint(6, 0,
					0, 0,
					0, 0, 2, 0.5d, 0.5d));
			actionsPanel.add(getRealField(), A3DUtils.createGridBagConstraint(7, 0,
					0, 0,
					0, 0, 2, 0.5d, 0.5d));
			actionsPanel.add(getAddBt(), A3DUtils.createGridBagConstraint(8, 0,
					0, 0,
					0, 0, 2, 0, 0));
			actionsPanel.add(Box.createHorizontalStrut(5), A3DUtils.createGridBagConstraint(9, 0,
					0, 0,
					0, 0, 2, 0, 0));
			actionsPanel.add(getCancelBt(), A3DUtils.createGridBagConstraint(10, 0,
					0, 0,
					0, 0, 2, 0, 0));
		}
		return actionsPanel;
	}
	
	protected JPanel getFormulaPanel(){
		if(formulaPanel == null){
			formulaPanel = new JPanel(new GridBagLayout());
			formulaPanel.setBorder(BorderFactory.createCompoundBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1),
					CST_FORMULA_TITLE,
		            4, 
		            1
					), BorderFactory.createEmptyBorder(3, 3, 3, 3)));
			formulaPanel.add(getFormulaTextPane(), A3DUtils.createGridBagConstraint(0, 0,
					0, 0,
					0, 0,	1, 1d, 1d));
			formulaPanel.add(getClearBt(), A3DUtils.createGridBagConstraint(1, 0,
					0, 0,
					0, 0,	0, 0d, 0d));
		}
		return formulaPanel;
	}

	protected JButton getAdditionBt(){
		if(additionBt == null){
			additionBt = new JButton("+");
			// The token buttons are not focusable, so clicking them does not take keyboard focus
			// away from the numeric field.
			additionBt.setFocusable(false);
			additionBt.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
					"Ajoute l'opérateur d'addition.", "Addition", 
					null));
			additionBt.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					manageAddition();
				}});
		}
		return additionBt;
	}

	protected JButton getSubtractionBt(){
		if(subtractionBt == null){
			subtractionBt = new JButton("-");
			subtractionBt.setFocusable(false);
			subtractionBt.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
					"Ajoute l'opérateur de soustraction.", "Soustraction", 
					null));
			subtractionBt.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					manageSubtraction();
				}});
		}
		return subtractionBt;
	}

	protected JButton getMultiplicationBt(){
		if(multiplicationBt == null){
			multiplicationBt = new JButton("*");
			multiplicationBt.setFocusable(false);
			multiplicationBt.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
					"Ajoute l'opérateur de multiplication.", "Multiplication", 
					null));
			multiplicationBt.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					manageMultiplication();
				}});
		}
		return multiplicationBt;
	}

	protected JButton getDivisionBt(){
		if(divisionBt == null){
			divisionBt = new JButton("/");
			divisionBt.setFocusable(false);
			divisionBt.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
					"Ajoute l'opérateur de division.", "Division", 
					null));
			divisionBt.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					manageDivision();
				}});
		}
		return divisionBt;
	}

	protected JButton getBracketOpenBt(){
		if(bracketOpenBt == null){
			bracketOpenBt = new JButton("(");
			bracketOpenBt.setFocusable(false);
			bracketOpenBt.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
					"Ajoute une parenthèse ouvrante.", "Parenthèse ouvrante", 
					null));
			bracketOpenBt.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					manageBracketOpen();
				}});
		}
		return bracketOpenBt;
	}

	protected JButton getBracketCloseBt(){
		if(bracketCloseBt == null){
			bracketCloseBt = new JButton(")");
			bracketCloseBt.setFocusable(false);
			bracketCloseBt.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
					"Ajoute une parenthèse fermante.", "Parenthèse fermante", 
					null));
			bracketCloseBt.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					manageBracketClose();
				}});
		}
		return bracketCloseBt;
	}

	protected JButton getCancelBt(){
		if(cancelBt == null){
			// Undo button; manageCancelAction steps back one history entry per click.
			cancelBt = new JButton(ImgResources.getImageIcon(ImgResources.F_GMAODND_16x16));
			cancelBt.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
					"Annule la dernière action effectuée.", "Annuler", 
					getClass().getResource(ImgResources.F_GMAODND_16x16).toString()));
			cancelBt.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					manageCancelAction();
				}});
		}
		return cancelBt;
	}

	protected JButton getClearBt(){
		if(clearBt == null){
			// Clear resets the formula but records a CLEAR step, so it can itself be undone by
			// cancel.
			clearBt = new JideButton();
			clearBt.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE_16x16));
			clearBt.setText("Effacer");
			clearBt.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
					"Efface la formule.", "Effacer", 
					getClass().getResource(ImgResources.F_DELETE_16x16).toString()));
			clearBt.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					manageClearFormula();
				}});
		}
		return clearBt;
	}
	
	protected JButton getAddBt(){
		if(addBt == null){
			addBt = new JButton(ImgResources.getImageIcon(ImgResources.F_ADD_16x16));
			addBt.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
					"Ajouter une valeur réelle.", "Ajouter", 
					getClass().getResource(ImgResources.F_ADD_16x16).toString()));
			addBt.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					manageAddNumber();
				}});
		}
		return addBt;
	}

	public A3DObjectChoicePanel getObjectChoicePanel() {
		if(objectChoicePanel == null){
			objectChoicePanel = new A3DObjectChoicePanel(new ArrayList<>(), false);
			objectChoicePanel.setBorder(BorderFactory.createTitledBorder(CST_TREE_TITLE));
			// Views come from the configuration of the current workspace; with no configuration
			// the tree gets no view map.
			EFConfiguration conf= GMAODataManager.getEFDataManager().getEFConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
			Map<IGTPViewType, List<IGTPView>> viewMap = new HashMap<IGTPViewType, List<IGTPView>>();
			if (conf != null){
				// The three counting-point view lists are merged by type into one map, with
				// duplicates dropped by createViewMap.
				createViewMap(viewMap,conf.getCountingPointViewList());
				createViewMap(viewMap,conf.getDeliveryCountingPointViewList());
				createViewMap(viewMap,conf.getVirtualCountingPointsViewList());
				if (A3DUtils.mapNotNullOrEmpty(viewMap)){
					objectChoicePanel.setMapOfView(viewMap);
				}
			}
			
			// Double-click and the context menu both add the selected tree object as a variable,
			// subject to canAddUnknown and isItACounter.
			objectChoicePanel.addMyA3DXMLTreeDoubleClick(new A3DXMLTreeDoubleClick(){
				@Override
				public void onTreeNodeDoubleClicked(Object selectedItem,
						TreePath currentPath) {
					manageDoubleClick(selectedItem);
				}});
			objectChoicePanel.addMyA3DXMLTreePopUp(new A3DXMLTreePopUp(){
				@Override
				public void onPopUpMenuBecomingVisible(Component parentComp, int posx, int posy) {
					manageTreePopup(parentComp, posx, posy);
				}});
		}
		return objectChoicePanel;
	}

	protected JTextPane getFormulaTextPane(){
		if(formulaTextPane == null){
			formulaTextPane = new JTextPane();
			// Read-only HTML pane: the user can only change the formula through the buttons, the
			// field and the tree.
			formulaTextPane.setEditable(false);
			formulaTextPane.setContentType("text/html");
			formulaTextPane.setFont(new Font("Courier New", Font.PLAIN, 11));
		}
		return formulaTextPane;
	}

	protected A3DRealTextField getRealField(){
		if(realField == null){
			realField = new A3DRealTextField();
			// The numeric field is set with a lower bound of 0 and precision 2, so typed numbers
			// are checked by checkFieldValidity before being added.
			realField.setBorneMin(0d);
			realField.setPrecision(2);
		}
		return realField;
	}
	
	public boolean isModified(){
		return isModified;
	}
	
	public String getValidFormula(){
		return validFormula;
	}
	
	public String getVisibleFormula(){
		return visibleFormula;
	}
	
	private List<ACT> getActionHistory(){
		if(actionHistory == null){
			actionHistory = new ArrayList<ACT>();
		}
		return actionHistory;
	}
	
	private List<String> getFormulaHistory(){
		if(formulaHistory == null){
			formulaHistory = new ArrayList<String>();
		}
		return formulaHistory;
	}
	
	private List<Integer> getOpenBracketHistory(){
		if(openBracketHistory == null){
			openBracketHistory = new ArrayList<Integer>();
		}
		return openBracketHistory;
	}

	/**
	 * Loads an existing formula as the base step: it records OPEN with the formula and the current
	 * bracket count, so cancel can return to this state but not go below it. It does not set
	 * isModified.
	 */
	public void initValidFormula(String formula){
		getFormulaHistory().add(formula);
		getOpenBracketHistory().add(openBracket);
		getActionHistory().add(ACT.OPEN);
		setValidFormula(formula);
	}
	
	/**
	 * Replaces the formula without recording history or notifying observers, so callers that need
	 * a history entry must add it themselves.
	 */
	private void setValidFormula(String formula){
		validFormula = formula;
		visibleFormula = FormulaParser.getVisibleFormula(validFormula, true);
		getFormulaTextPane().setText(visibleFormula);
		reloadActionsBt();
	}
	
	public void setModified(boolean modified){
		isModified = modified;
	}
	
	private void manageRealFieldCaret(){
		getAddBt().setEnabled(isAddBtActived());
	}
	
	private void manageRealFieldEnter(){
		if(isAddBtActived()){
			manageAddNumber();
		}
	}
	
	/**
	 * Each operator handler records its action before addText, because addText records the formula
	 * and bracket count and then reloads buttons from the last action.
	 */
	private void manageAddition(){
		getActionHistory().add(ACT.ADDITION);
		addText("+");
	}
	
	private void manageSubtraction(){
		getActionHistory().add(ACT.SUBTRACTION);
		addText("-");
	}
	
	private void manageMultiplication(){
		getActionHistory().add(ACT.MULTIPLICATION);
		addText("*");
	}
	
	private void manageDivision(){
		getActionHistory().add(ACT.DIVISION);
		addText("/");
	}
	
	private void manageBracketOpen(){
		getActionHistory().add(ACT.BRACKET_OPEN);
		// The counter is raised before addText so the bracket count stored with this step already
		// includes the new "(".
		openBracket ++;
		addText("(");
	}
	
	private void manageBracketClose(){
		getActionHistory().add(ACT.BRACKET_CLOSE);
		// The close button is enabled only while openBracket is above zero, so this decrement
		// keeps the count non-negative. For example, "( 3" has a count of 1, and after ")" it is
		// 0.
		openBracket --;
		addText(")");
	}
	
	/**
	 * The number is appended exactly as typed, and the field is then emptied so the same value is
	 * not added twice.
	 */
	private void manageAddNumber(){
		if(A3DStringUtils.stringNotNullOrEmpty(getRealField().getText()) 
				&& getRealField().checkFieldValidity()){
			getActionHistory().add(ACT.NUMBER);
			addText(getRealField().getText());
			getRealField().setText("");
		}
	}
	
	/**
	 * A null object is ignored; otherwise the token is "id:" plus the object id, so id 42 appends
	 * " id:42".
	 */
	protected void manageAddVariable(IGTPObject object){
		if(object != null){
			getActionHistory().add(ACT.VARIABLE);
			addText("id:" + object.getId());
		}
	}
	
	/**
	 * Observers are told the formula changed, but isModified is left as it was; the CLEAR step
	 * stores an empty formula and a bracket count of 0.
	 */
	private void manageClearFormula(){
		validFormula = "";
		visibleFormula = "";
		openBracket = 0;
		getFormulaTextPane().setText("");
		if(lstObserver != null){
			for(IFormulaEditorObserver obs: lstObserver){
				obs.onFormulaModified();
			}
		}
		getActionHistory().add(ACT.CLEAR);
		getFormulaHistory().add(getValidFormula());
		getOpenBracketHistory().add(openBracket);
		reloadActionsBt();
	}
	
	// Restores the formula and bracket count recorded before the last action.
	private void manageCancelAction(){
		// A single entry is the base state, so at least two entries are needed. The restore values
		// are read from index size-2 before the last entries are removed.
		if(A3DUtils.listNotNullOrEmpty(getActionHistory()) 
				&& A3DUtils.listNotNullOrEmpty(getFormulaHistory())
				&& getActionHistory().size() > 1 && getFormulaHistory().size() > 1){
			String formulaToRestore = getFormulaHistory().get(getFormulaHistory().size()-2);
			int openBracketToRestore = getOpenBracketHistory().get(getOpenBracketHistory().size()-2);
			// All three lists have the same length, so the index of the last formula entry is also
			// the last action; one entry is dropped from each.
			getActionHistory().remove(getFormulaHistory().size()-1);
			getFormulaHistory().remove(getFormulaHistory().size()-1);
			getOpenBracketHistory().remove(getOpenBracketHistory().size()-1);
			openBracket = openBracketToRestore;
			setValidFormula(formulaToRestore);
			reloadActionsBt();
		}
	}
	
	/**
	 * The passed item is ignored; the panel's current selection is used, and only counter objects
	 * are added.
	 */
	private void manageDoubleClick(Object selectedItem){
		if(canAddUnknown()){
			IGTPObject obj = getObjectChoicePanel().getSelection();
			if(obj != null && isItACounter(obj)){
				manageAddVariable(obj);
			}
		}
	}
	
	private void manageTreePopup(Component parentComp, int posx, int posy){
		if(canAddUnknown() && getObjectChoicePanel().getSelection() != null
				&& isItACounter(getObjectChoicePanel().getSelection())){
			JPopupMenu popup = new JPopupMenu();
			A3DGtpMenuItem addCountter = new A3DGtpMenuItem(Resources.getString("Ajouter"));
			addCountter.setToolTipText("Ajouter le compteur à la formule");
			addCountter.setIcon(ImgResources.getImageIcon(ImgResources.F_ADD_16x16));
			// The menu item reads the selection again when clicked, so it adds whatever is
			// selected at that moment.
			addCountter.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					manageAddVariable(getObjectChoicePanel().getSelection());
				}});
			popup.insert(addCountter, 0);
			if (popup.getComponentCount() > 0) {
				popup.show(parentComp, posx, posy);
			}
		}
	}
	
	/**
	 * Operators follow an operand, a ")" or a loaded non-empty formula. For example, after
	 * initValidFormula(" id:5") the last action is OPEN and the formula is not empty, so operators
	 * are enabled.
	 */
	private boolean isOperatorBtActived(){
		ACT[] in = {ACT.NUMBER, ACT.VARIABLE, ACT.BRACKET_CLOSE};
		return (isNotNullHistory() && (
				checkACTIn(getLastACT(), in) 
				|| (getLastACT().equals(ACT.OPEN) 
						&& A3DStringUtils.stringNotNullOrEmpty(getValidFormula()))
					)) 
				|| (!A3DUtils.listNotNullOrEmpty(getActionHistory())
						&& A3DStringUtils.stringNotNullOrEmpty(getValidFormula()));
	}
	
	private boolean isAdditionBtActived(){
		return isOperatorBtActived();
	}
	
	private boolean isSubtractionBtActived(){
		return isOperatorBtActived();
	}
	
	private boolean isMultiplicationBtActived(){
		return isOperatorBtActived();
	}
	
	private boolean isDivisionBtActived(){
		return isOperatorBtActived();
	}
	
	/**
	 * "(" is allowed where an operand is expected: after an operator, another "(", a clear, a
	 * loaded empty formula, or on a fresh panel with no history and an empty formula.
	 */
	private boolean isBracketOpenBtActived(){
		return (isNotNullHistory() && (
				getLastACT().equals(ACT.ADDITION)
				|| getLastACT().equals(ACT.BRACKET_OPEN)
				|| getLastACT().equals(ACT.CLEAR)
				|| getLastACT().equals(ACT.SUBTRACTION)
				|| getLastACT().equals(ACT.MULTIPLICATION)
				|| getLastACT().equals(ACT.DIVISION)
				|| (getLastACT().equals(ACT.OPEN) 
						&& ! A3DStringUtils.stringNotNullOrEmpty(getValidFormula()))))
				|| (!A3DUtils.listNotNullOrEmpty(getActionHistory())
						&& ! A3DStringUtils.stringNotNullOrEmpty(getValidFormula()));
	}
	
	/**
	 * ")" needs an operand or ")" just before it and at least one unmatched "(".
	 */
	private boolean isBracketCloseBtActived(){
		return (isNotNullHistory() && (
				getLastACT().equals(ACT.NUMBER)
				|| getLastACT().equals(ACT.VARIABLE)
				|| getLastACT().equals(ACT.BRACKET_CLOSE))) && (openBracket > 0);
	}
	
	/**
	 * Same position rule as canAddUnknown, plus a non-empty, valid number in the field. An empty
	 * history gives false, so numbers cannot be added before a first step is recorded.
	 */
	private boolean isAddBtActived(){
		return (isNotNullHistory() && (
				!getLastACT().equals(ACT.BRACKET_CLOSE)
				&& !getLastACT().equals(ACT.VARIABLE)
				&& !getLastACT().equals(ACT.NUMBER)
				&& (!getLastACT().equals(ACT.OPEN) 
						|| ! A3DStringUtils.stringNotNullOrEmpty(getValidFormula()))
					)) 
				&& getRealField().checkFieldValidity() 
				&& A3DStringUtils.stringNotNullOrEmpty(getRealField().getText());
	}
	
	/**
	 * Matches the guard in manageCancelAction, so the button is enabled only when an undo would
	 * act.
	 */
	private boolean isCancelBtActived(){
		return A3DUtils.listNotNullOrEmpty(getActionHistory()) 
				&& A3DUtils.listNotNullOrEmpty(getFormulaHistory())
				&& getActionHistory().size() > 1 && getFormulaHistory().size() > 1;
	}
	
	/**
	 * Clear is offered only for a non-empty formula whose last step is not already a clear.
	 */
	private boolean isClearBtActived(){
		return A3DStringUtils.stringNotNullOrEmpty(getValidFormula())
				&& isNotNullHistory() && !getLastACT().equals(ACT.CLEAR);
	}
	
	/**
	 * An operand may follow an operator, "(", a clear, or a loaded empty formula, but never
	 * another operand, ")" or a loaded non-empty formula, and never an empty history.
	 */
	private boolean canAddUnknown(){
		return (isNotNullHistory() && (
				!getLastACT().equals(ACT.BRACKET_CLOSE)
				&& !getLastACT().equals(ACT.VARIABLE)
				&& !getLastACT().equals(ACT.NUMBER)
				&& (!getLastACT().equals(ACT.OPEN) 
						|| ! A3DStringUtils.stringNotNullOrEmpty(getValidFormula()))));
	}
	
	/**
	 * Returns true when act equals any element of tAct; a null act or a null or empty array gives
	 * false.
	 */
	private boolean checkACTIn(ACT act, ACT[] tAct){
		if(act != null && tAct != null && tAct.length > 0){
			for(int i = 0; i < tAct.length; i++){
				if(act.equals(tAct[i])){
					return true;
				}
			}
		}
		return false;
	}
	
	private boolean checkACTNotIn(ACT act, ACT[] tAct){
		if(act != null && tAct != null && tAct.length > 0){
			for(int i = 0; i < tAct.length; i++){
				if(act.equals(tAct[i])){
					return false;
				}
			}
		}
		return true;
	}
	
	private boolean isNotNullHistory(){
		return A3DUtils.listNotNullOrEmpty(getActionHistory());
	}
	
	/**
	 * Returns null on empty history, so callers check isNotNullHistory first, because calling
	 * equals on the result would otherwise throw.
	 */
	private ACT getLastACT(){
		return (isNotNullHistory()?getActionHistory().get(getActionHistory().size()-1): null);
	}
	
	/**
	 * Returns an empty string when the parser accepts the formula, the parser's error message when
	 * it rejects it, and "Formule vide." when there is no formula.
	 */
	public String checkFormulaValidity(){
		String res = "";
		if(A3DStringUtils.stringNotNullOrEmpty(getValidFormula())){
			FormulaParser fp = new FormulaParser(getValidFormula());
			try {
				fp.parse();
			} catch (FormulaParser.FormulaParseError e) {
				res = e.getMessage();
			}
		}else{
			res = "Formule vide.";
		}
		return res;
	}
	
	private void addText(final String txt) {
		getValidFormula();
		getVisibleFormula();
		// Each token is joined with a leading space. For example, "" with "(" gives " (", then
		// adding "3" gives " ( 3".
		validFormula = getValidFormula() + " " + txt;
		visibleFormula = FormulaParser.getVisibleFormula(validFormula, true);
		getFormulaTextPane().setText(visibleFormula);
		isModified = true;
		
		// Observers are called after the formula and display are updated, but before the history
		// entry is recorded and the buttons are reloaded.
		if(lstObserver != null){
			for(IFormulaEditorObserver obs: lstObserver){
				obs.onFormulaModified();
			}
		}
		// The action was already recorded by the caller, so adding the formula and bracket count
		// here keeps the three histories at equal length.
		getFormulaHistory().add(getValidFormula());
		getOpenBracketHistory().add(openBracket);
		reloadActionsBt();
	}
	
	/**
	 * Must run after every history or formula change, because each enabled state is derived from
	 * the last action, the formula, openBracket and the numeric field.
	 */
	private void reloadActionsBt(){
		getAdditionBt().setEnabled(isAdditionBtActived());
		getSubtractionBt().setEnabled(isSubtractionBtActived());
		getMultiplicationBt().setEnabled(isMultiplicationBtActived());
		getDivisionBt().setEnabled(isDivisionBtActived());
		getBracketOpenBt().setEnabled(isBracketOpenBtActived());
		getBracketCloseBt().setEnabled(isBracketCloseBtActived());
		getAddBt().setEnabled(isAddBtActived());
		getCancelBt().setEnabled(isCancelBtActived());
		getClearBt().setEnabled(isClearBtActived());
	}
	
	/**
	 * Groups lstView by view type and adds each view to the shared map under its type, creating an
	 * empty list for a new type and skipping views already present.
	 */
	private void createViewMap(Map<IGTPViewType,List<IGTPView>> viewMap,List<IGTPView> lstView) {
		Map<IGTPViewType, List<IGTPView>> curView = null;
		curView= GTPUtils.convertListOfViewsToMapOfViews(lstView);
		for (Map.Entry<IGTPViewType, List<IGTPView>> etr : curView.entrySet()) {
			if (! viewMap.containsKey(etr.getKey())){
				viewMap.put(etr.getKey(), new ArrayList<IGTPView>());
			}
			if (etr.getValue()!= null){
				for (IGTPView v : etr.getValue()) {
					if (! viewMap.get(etr.getKey()).contains(v)){
						viewMap.get(etr.getKey()).add(v);
					}
				}
			}
		}
	}
	
	// Object types 28, 449 and 450 are the counter types.
	private boolean isItACounter(IGTPObject obj){
		// The assignment inside the condition reads the type's A3D id once; any id other than the
		// three listed strings gives false.
		String a3d = null;
		if (obj != null && obj.getTheObjectType() != null 
				&& A3DStringUtils.stringNotNullOrEmpty(a3d = obj.getTheObjectType().getA3DId())){
			if(a3d.equals("28")||a3d.equals("449")||a3d.equals("450")){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Null observers are ignored, and the set is created on the first registration; an observer
	 * registered twice is kept once.
	 */
	public void addObserver(IFormulaEditorObserver obs){
		if(obs != null){
			if(lstObserver == null){
				lstObserver = new HashSet<IFormulaEditorObserver>();
			}
			if(!lstObserver.contains(obs)){
				lstObserver.add(obs);
			}
		}
	}
	
	/**
	 * Removing an observer that was never added does nothing.
	 */
	public void removeObserver(IFormulaEditorObserver obs){
		if(lstObserver != null && lstObserver.contains(obs)){
			lstObserver.remove(obs);
		}
	}
}
