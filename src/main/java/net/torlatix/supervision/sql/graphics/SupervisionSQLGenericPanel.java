/*
 * Builds a Swing panel with a Run toolbar button above a vertical split that holds an SQL editor
 * and a result table, and leaves the query backend to subclasses through executeRequest. Text
 * edits and typed keys refresh the button. The button or Ctrl+Enter calls manageRun, which takes
 * the statement at the caret, asks for the super-admin password when the document flags admin
 * keywords, and passes the backend's answer to showResults. showResults swaps in a fresh result
 * table and fills it from the returned XML nodes, or reports a modified-row count or an error
 * instead. Getters create the components lazily and cache them in protected fields.
 */
package net.torlatix.supervision.sql.graphics;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.torlatix.factory.Factory;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.shared.A3DPasswordsEncrypt;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.supervision.sql.components.SupervisionSQLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class SupervisionSQLGenericPanel extends JPanel {

	private static final long serialVersionUID = 4964012459755384196L;
	
	protected JToolBar toolbar;
	protected JButton runButton;
	protected JTextPane sqlTextPane;
	protected SupervisionSQLDocument sqlDocument;
	protected SupervisionSQLResultTable resultTable;
	/**
	 * reinitTable reads this field directly rather than through its getter, so the split pane must
	 * already exist when a query runs.
	 */
	protected JSplitPane splitPane;
	
	public SupervisionSQLGenericPanel(){
		super();
		initUI();
	}
	
	protected void initUI(){
		setLayout(new BorderLayout());
		// The toolbar is added first because it creates runButton, which refreshButton and the
		// document listener both dereference.
		add(getToolBar(), BorderLayout.NORTH);
		add(getSplitPane(), BorderLayout.CENTER);
		// Sets the starting state: the document starts empty, so the button starts disabled.
		refreshButton();
	}
	
	protected void refreshButton(){
		// Uses the raw text length, so text made only of spaces or line feeds still enables the
		// button; manageRun ignores such text later.
		runButton.setEnabled(getSQLQuery().length() > 0);
	}
	
	protected JSplitPane getSplitPane(){
		if (splitPane == null){
			splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
			splitPane.setOneTouchExpandable(false);
			splitPane.setDividerSize(5);
			splitPane.setDividerLocation(.5d);
			// A weight of 0.5 shares any later change in height equally between the editor and the
			// results.
			splitPane.setResizeWeight(.5d);
			
			JScrollPane panelSQL = new JScrollPane(getSQLTextPane());
			panelSQL.setBorder(BorderFactory.createTitledBorder("Requête SQL"));
			// In a vertical split, left means top and right means bottom.
			splitPane.setLeftComponent(panelSQL);
			splitPane.setRightComponent(getTable());
		}
		
		return splitPane;
	}
	
	protected SupervisionSQLResultTable getTable(){
		if (resultTable == null){
			initTable();
		}
		
		return resultTable;
	}
	
	/**
	 * Each call replaces the field with a brand-new table, which drops the old table's rows,
	 * columns, filter and sort state.
	 */
	protected void initTable(){
		resultTable = new SupervisionSQLResultTable();
	}
	
	protected JTextPane getSQLTextPane(){
		if (sqlTextPane == null){
			sqlTextPane = new JTextPane();
			sqlTextPane.setDocument(getSQLDocument());
			// The Run button follows the text once it is changed, whether typed, deleted or pasted.
			getSQLDocument().addDocumentListener(new DocumentListener() {
				
				@Override
				public void insertUpdate(DocumentEvent e) {
					refreshButton();
				}
				
				@Override
				public void removeUpdate(DocumentEvent e) {
					refreshButton();
				}
				
				// Attribute changes leave the text unchanged, so the button state has nothing to
				// follow.
				@Override
				public void changedUpdate(DocumentEvent e) {}
			});
			
			sqlTextPane.addKeyListener(new KeyListener() {
				
				@Override
				public void keyTyped(KeyEvent e) {
					manageKeyTyped(e);
				}
				
				@Override
				public void keyReleased(KeyEvent e) {}
				
				@Override
				public void keyPressed(KeyEvent e) {}
			});
		}
		
		return sqlTextPane;
	}
	
	private SupervisionSQLDocument getSQLDocument(){
		if (sqlDocument == null){
			sqlDocument = new SupervisionSQLDocument();
		}
		
		return sqlDocument;
	}
	
	protected JToolBar getToolBar(){
		if (toolbar == null){
			toolbar = new JToolBar();
			toolbar.setFloatable(false);
			
			JImageIconList iconList = new JImageIconList();
			
			runButton = ToolbarButtonInit.initButton("Exécuter", iconList, ImgResources.F_SELECT_NEXT, ImgResources.F_SELECT_NEXT, "Exécuter la requête SQL<br />(Ctrl+Entrée)");
			runButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					manageRun();
				}
			});
			toolbar.add(runButton);
		}
		
		return toolbar;
	}
	
	protected void manageRun(){
		// Only the statement that the document finds at the caret position is sent, not the whole
		// editor text.
		String query = getSQLDocument().getRequestOnCursor(getSQLTextPane().getCaretPosition());
		// A statement made only of spaces and line feeds is dropped silently, without any message.
		if (!A3DStringUtils.stringNotNullOrEmpty(stripSpaceAndCR(query))){
			return;
		}
		// Admin statements need the super-admin password; cancelling or closing the dialog, or
		// giving a wrong password, returns before anything executes.
		if (getSQLDocument().containsAdminKeyword(query)){
			JPasswordField pwd = new JPasswordField();
			
			if (JOptionPane.showConfirmDialog(null, new Object[] {"Cette requête nécessite le mot de passe super-admin", pwd}, "Mot de passe", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION){
				return;
			} else if (!checkPassword(new String(pwd.getPassword()))){
				JOptionPane.showMessageDialog(this, "Mot de passe incorrect.", "Erreur", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		// A null answer from the backend is reported by showResults as a query error.
		showResults(executeRequest(query));
	}
	
	/**
	 * Removes only line feeds and spaces; carriage returns and tabs are left in place.
	 */
	private String stripSpaceAndCR(String text){
		return text.replaceAll("\n", "").replaceAll(" ", "");
	}
	
	/**
	 * Each subclass sends the query to its own facade call and returns the result nodes, or null,
	 * which showResults treats as an error.
	 */
	protected abstract NodeList executeRequest(String query);
	
	/**
	 * Encrypts the typed password with A3DPasswordsEncrypt and asks the auth facade to compare it;
	 * a null password, or any exception from encryption or from the facade, gives false.
	 */
	protected boolean checkPassword(String password){
		if (password != null){
			try {
				return Factory.getFacadeFactory().getAuthFacade().checkSuperAdminPassword(A3DPasswordsEncrypt.encrypt(password));
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}
	
	protected String getSQLQuery(){
		return getSQLTextPane().getText();
	}
	
	protected void showResults(NodeList results){
		// The reset comes before the null check, so a failed query also leaves an empty table on
		// screen.
		reinitTable();
		
		boolean firstRow = true;
		List<String> columns = new ArrayList<String>();
		List<Class<?>> classList = new ArrayList<Class<?>>();		
		List<Object> rowData = new ArrayList<Object>();
		
		if (results == null){
			JOptionPane.showMessageDialog(this, "La requête contient une erreur", "Erreur", JOptionPane.ERROR_MESSAGE);
			return;
		}
		for (int i = 0 ; i < results.getLength() ; i++){
			Node resultNode = results.item(i);
			// A first child without attributes marks a modification result: the node's text is
			// shown as the number of modified rows and processing stops, and any rows already
			// added stay in the table.
			if (!resultNode.getFirstChild().hasAttributes()){
				JOptionPane.showMessageDialog(this, resultNode.getTextContent() + " lignes ont été modifiées.", "Retour", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// One list is reused for every row; toArray copies it into a new array before the
			// model receives it.
			rowData.clear();
			// Each row starts with its 1-based position, ahead of the data columns, so the first
			// node gets 1.
			rowData.add(i + 1);
			for (int j = 0 ; j < resultNode.getChildNodes().getLength() ; j++) {
				Element resultChildNode = (Element)resultNode.getChildNodes().item(j);
				String dataType = resultChildNode.getAttribute("type");
				
				// Column names and classes come from the first row only; for a child named ID with
				// type NUMBER the header becomes "ID (NUMBER)" and the class is String.
				if (firstRow){
					columns.add(resultChildNode.getAttribute("name") + " (" + dataType + ")");
					classList.add(getDataType(dataType));
				}
				
				String data = resultChildNode.getTextContent();				
				rowData.add(getTypedData(data, dataType));
			}
			
			if (firstRow){
				firstRow = false;
				// Columns are added once, after the first row's metadata is collected and before
				// that row's data is added.
				getTable().addColumns(columns, classList);
			}
			
			getTable().getTableModel().addRow(rowData.toArray());
		}
		// Reached only when every node was a data row, because the early returns skip it.
		getTable().autoResizeColumns();
	}
	
	/**
	 * Only DATE maps to Date, which selects the Date renderer that the result table registers;
	 * every other type, numbers included, is held and sorted as String.
	 */
	protected Class<?> getDataType(String dataType){
		if (dataType.equals("DATE")){
			return Date.class;
		} else {
			return String.class;
		}
	}
	
	/**
	 * DATE text is parsed strictly with the pattern yyyy-MM-dd HH:mm:ss.S, and text that does not
	 * match stays a String in that Date column; BLOB contents are replaced by the placeholder
	 * [BLOB].
	 */
	protected Object getTypedData(String data, String dataType){
		if (dataType.equals("DATE")){
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
				sdf.setLenient(false);
				return sdf.parse(data);
			} catch (ParseException e){return data;}
		} else if (dataType.equals("BLOB")){
			return "[BLOB]";
		}
		
		return data;
	}
	
	protected void reinitTable(){
		initTable();
		// The new table must be put into the split pane, or the old one would stay visible while
		// the new one is filled.
		splitPane.setRightComponent(getTable());
	}
	
	protected void manageKeyTyped(KeyEvent e){
		refreshButton();

		// Only a typed Enter character with Ctrl held runs the query, while refreshButton above
		// runs for every typed key.
		if ((e.getKeyChar() == KeyEvent.VK_ENTER) && ((e.getModifiers() & KeyEvent.CTRL_MASK) != 0)){
			manageRun();
		}
	}
	
}
