/*
 * Adapts a Swing table to edit a table-valued attribute: each row is an array of cell field
 * objects, one per column, kept in an inner DefaultTableModel that is passed to the table's
 * setModel, while this class's TableModel methods unwrap those cells into IGTPAttribute values.
 * Columns are laid out as a checkbox column, then one column per attribute type, then a row-number
 * column; listColumn keeps that order and mapColumn maps the attribute columns to 0-based keys.
 * The constructors that take a value fill the rows through addRow and setValueAt, and createResult
 * or getSelectedValue later read the cells back into new attribute values, shifting each model
 * column left by one. Enumeration combo boxes in the same row are linked parent to child, so a
 * change in a parent notifies its children.
 */
package net.torlatix.gtp2.graphics.shared.table;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JCheckBox;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.component.a3dfield.A3DEnumComboBox;
import net.torlatix.component.a3dfield.A3DFileField;
import net.torlatix.component.a3dfield.custom.utils.A3DRealFieldUtils;
import net.torlatix.component.a3dfield.interfaces.IA3DEnumComboBoxObserver;
import net.torlatix.component.a3dfield.interfaces.ICellField;
import net.torlatix.component.a3dfield.textfield.A3DRealTextField;
import net.torlatix.component.table.celleditors.A3DCellEditorFactory;
import net.torlatix.component.table.cellrenderer.A3DCellRendererFactory;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objects.attributs.a3dobjectvaluetable.A3DObjectValueTable;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DFieldContentDeletionEvent;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DTableValueDeletionEvent;
import net.torlatix.gtp2.graphics.shared.table.column.A3DColumnFactory;
import net.torlatix.gtp2.graphics.shared.table.column.A3DGenericColumn;
import net.torlatix.gtp2.graphics.shared.table.column.A3DRowNumColumn;
import net.torlatix.gtp2.graphics.shared.table.column.A3DSelectedColumn;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPTableAttributeValue;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPTabConstraint;

/**
 * This class represent a new a3DTable represented by a
 * list of A3DColumn and the corresponding
 * header <columnSelected><ColumnName>...</ColumnName><columnRowNum>
 *
 */
public class A3DColumnTableModel implements TableModel {

	/**
	 * Largeur de la colonne contenant le
	 * n° de ligne.
	 */
	private final int TABMODEL_COLUMN_LINE_WIDTH = 25;

	/**
	 * Nom de la colonne du n° de ligne.
	 */
	private static final String nameColNumLigne = "Num Ligne";


	/**
	 * When false, the inner model's isCellEditable locks the attribute cells, the validity checks
	 * are skipped, and file fields loaded from a value have their import and delete buttons
	 * hidden; only the checkbox (when canCheckboxBeActivated) and A3DFileField cells stay
	 * editable.
	 */
	private boolean attributeEditionAllowed = true;

	/**
	 * Composant tableau affichant les données.
	 */
	private A3DObjectValueTable a3dObjectValueTable = null;

	/**
	 * Modèle du tableau
	 */
	private DefaultTableModel defaultTableModel = null;

	/**
	 * Liste des instances des types de colonnes
	 * Contient pour chaque grande colonne du
	 * tableau la définition du comportement à adopter
	 * L'ordre des éléments est respecté d'une part
	 * dans l'affichage et également pour l'ajout d'une
	 * nouvelle ligne de valeur.
	 */
	private List<A3DGenericColumn> listColumn = null;

	/**
	 * Contiend la liste das attribut type qui composent les
	 * colonnes
	 */
	private List<IGTPAttributeType> lstAttributTypeColumn = null;

	/**
	 * Nouvelle valeur du tableau
	 */
	private IGTPAttributeValue newAttributTableValue = null;

	/**
	 * Constraintes de l'attribut
	 */
	private IGTPConstraint attributConstraint = null;

	/**
	 * Stocke l'attribut pour lequel la table est créée.
	 */
	private IGTPAttribute currAttributeTable = null;


	/**
	 * Modèle d'une rangée du tableau
	 */
	private Object [] rowModel;


	/**
	 * Enregistrement des colonnes par le type d'attribut.
	 * <numColumn:AttributType>...
	 */
	private TreeMap<Integer, IGTPAttributeType> mapColumn = null;

	/**
	 * Evenement indiquant qu'une ligne
	 * à été supprimée dans le tableau.
	 */
	private IA3DTableValueDeletionEvent tabelDeletionEvent ;


	/**
	 * Evenement indiquant que le contenu d'
	 * un champ à été supprimé
	 */
	private IA3DFieldContentDeletionEvent fieldDelEvt;


	/**
	 * Set to true by initEnumComboBoxEvents once any row links a child enumeration to a parent
	 * combo box in the same row; nothing here resets it.
	 */
	private boolean hasFilteredEnum = false;

	/**
	 * Lets the checkbox column stay editable when attribute editing is not allowed; read through
	 * canCheckboxBeActivated.
	 */
	private boolean checkboxActivated = false;


	/**
	 *
	 * @param a3dObjectValueTable
	 * 	An A3DTable that contains the data for the table.
	 * @param attributeEditionAllowed Whether the user has the right to edit the attribute or not.
	 */
	public A3DColumnTableModel(A3DObjectValueTable a3dObjectValueTable, boolean attributeEditionAllowed) {
		// This constructor adds no columns and leaves the attribute, value and constraint null;
		// the list and map must exist before any column is added.
		super();
		this.attributeEditionAllowed = attributeEditionAllowed;
		this.a3dObjectValueTable = a3dObjectValueTable;
		getListColumn();
		// Called here only to create the map; since getMapColumn also clears it, calling it again
		// after columns are added would empty the mapping that createResult and getSelectedValue
		// read.
		getMapColumn();
		this.a3dObjectValueTable.setModel(getDefaultTableModel());
	}

	/**
	 * Builds the columns from the attribute types in a3dColumnTableInfos and, when tableValue is
	 * not null, one row per value row; the constraint is kept for later addRow(true) calls. No
	 * deletion events are set, so removeRows removes nothing until setTabelDeletionEvent is
	 * called.
	 */
	public A3DColumnTableModel(A3DObjectValueTable a3dObjectValueTable,A3DColumnTableInfos a3dColumnTableInfos,
			IGTPAttribute currAttribute,IGTPAttributeValue tableValue, boolean attributeEditionAllowed) {
		super();
		this.attributeEditionAllowed = attributeEditionAllowed;
		this.a3dObjectValueTable=a3dObjectValueTable;
		currAttributeTable=currAttribute;
		newAttributTableValue=tableValue;
		//Initialisation des contraintes de l'attribut
		attributConstraint=a3dColumnTableInfos.getAttributeType().getConstraint();
		getListColumn();
		getMapColumn();
		// Installed before initTableValue because initEditorRenderer looks up each column of the
		// table by name.
		this.a3dObjectValueTable.setModel(getDefaultTableModel());
		a3dColumnTableInfos.setAttributeEditionAllowed(attributeEditionAllowed);
		initTableValue (a3dColumnTableInfos);
	}

	/**
	 * Same as the previous constructor, but registers the row and field deletion events before the
	 * rows are filled, so setValueAt can attach the field deletion event to every loaded cell.
	 */
	public A3DColumnTableModel(A3DObjectValueTable a3dObjectValueTable,A3DColumnTableInfos a3dColumnTableInfos,
			IGTPAttribute currAttribute,IGTPAttributeValue tableValue, boolean attributeEditionAllowed,
			IA3DTableValueDeletionEvent tabelDeletionEvent,IA3DFieldContentDeletionEvent fieldDelEvt) {
		super();
		this.attributeEditionAllowed = attributeEditionAllowed;
		this.a3dObjectValueTable=a3dObjectValueTable;
		currAttributeTable=currAttribute;
		newAttributTableValue=tableValue;
		//Initialisation des contraintes de l'attribut
		attributConstraint=a3dColumnTableInfos.getAttributeType().getConstraint();
		setTabelDeletionEvent(tabelDeletionEvent);
		setFieldDelEvt(fieldDelEvt);
		getListColumn();
		getMapColumn();
		this.a3dObjectValueTable.setModel(getDefaultTableModel());
		a3dColumnTableInfos.setAttributeEditionAllowed(attributeEditionAllowed);
		initTableValue (a3dColumnTableInfos);
	}



	/**
	 * Set the initialise colums in the table
	 * Add this colum : <selected><AttributeType1><AttributeType...n><rowNum>
	 */
	private void initTableValue(A3DColumnTableInfos a3dColumnTableInfos){

		lstAttributTypeColumn = a3dColumnTableInfos.getLstAttributTypeColumn();
		// The checkbox and row-number columns get an empty info object; each attribute column gets
		// one carrying only its attribute type.
		A3DColumnTableInfos columnTableInfo = new A3DColumnTableInfos();

		A3DGenericColumn genericColumn = A3DColumnFactory.getA3DColumnFactory().getSelectedColumn(columnTableInfo);
		addColumn(genericColumn);


		// Attribute columns follow the checkbox column in the order of getLstAttributTypeColumn,
		// which also fixes their mapColumn keys 0, 1, 2 and so on.
		for(IGTPAttributeType attributeType : lstAttributTypeColumn){
			columnTableInfo =  new A3DColumnTableInfos(null, attributeType);
			genericColumn = A3DColumnFactory.getA3DColumnFactory().getColumnAsAttributeType(columnTableInfo);
			addColumn(genericColumn);
		}

		columnTableInfo = new A3DColumnTableInfos();
		genericColumn = A3DColumnFactory.getA3DColumnFactory().getRowNumColumn(columnTableInfo);
		addColumn(genericColumn);

		// Rows are loaded only when a value was passed in; value row i becomes model row i and
		// value column j lands in model column j+1, after the checkbox column. For example, a
		// value with 2 rows and 3 columns fills model columns 1 to 3 of rows 0 and 1.
		if (newAttributTableValue!=null){
			IGTPAttributeValue attributTableValue = (newAttributTableValue==null?currAttributeTable.getValue():newAttributTableValue);
			for (int i=0;i<attributTableValue.getRowCount();i++){
				List <IGTPAttribute> rowValue=attributTableValue.getRow(i);
				// addRow(false) skips the maximum line check and leaves its cells for this loop to
				// fill.
				addRow(false);
				for (int j=0;j<attributTableValue.getColumnCount();j++){
					// A null value cell, or a row shorter than getColumnCount, leaves the field
					// marked as a new attribute instead.
					if (j<rowValue.size() && rowValue.get(j)!=null) {

						Object obj=defaultTableModel.getValueAt(i, (j+1));

						//Masquer les boutons import/supprimer si l'édition n'est pas autorisée
						if (obj instanceof A3DFileField && !attributeEditionAllowed){
							A3DFileField fileField = (A3DFileField) obj;
							fileField.setBoutonImportVisible(false);
							fileField.setBoutonSupprimerVisible(false);
						}

						// Goes through this class's setValueAt, which stores the attribute in the
						// field, validates it and records row number i+1.
						setValueAt(rowValue.get(j),i,(j+1));
					}
					else {
						Object obj=defaultTableModel.getValueAt(i,(j+1));
						ICellField field = (ICellField) obj;
						field.setNewAttribute();
					}
				}
			}
		}
	}


	/**
	 * Appends a column to listColumn and to the inner model; only attribute columns enter
	 * mapColumn, keyed by its current size, so keys run 0, 1, 2 in order of addition. For
	 * checkbox, A, B, row number, the map is {0:A, 1:B} while the model has 4 columns. A null
	 * column is ignored, and editors and renderers are then reapplied to every column, not just
	 * the new one.
	 */
	public void addColumn(A3DGenericColumn a3dGenericColumn) {

		if (	a3dGenericColumn!=null
				&&	!a3dGenericColumn.getClass().equals(A3DSelectedColumn.class)
				&& !a3dGenericColumn.getClass().equals(A3DRowNumColumn.class)){
			mapColumn.put(mapColumn.size(), a3dGenericColumn.getAttributeType());

		}
		if (a3dGenericColumn!=null){
			listColumn.add(a3dGenericColumn);
			defaultTableModel.addColumn(a3dGenericColumn.getColumnName());
			initEditorRenderer();
		}

	}

	/**
	 * Appends one row built by getNewRow and returns whether it was added. With checkNbLine true,
	 * the constraint's maximum line count is compared with the table's current row count: with a
	 * maximum of "3" and 3 rows, 3 < 3 is false, nothing is added and false is returned. The
	 * constraint is cast to GTPTabConstraint, so it must be of that type when checkNbLine is true.
	 */
	public boolean addRow(boolean checkNbLine){
		boolean nbLigneOk = true;
		String nbLigneMax = null;

		/**
		 * Gestion des contraintes sur le nombre de lignes du tableau.
		 */
		int nbLine = a3dObjectValueTable.getRowCount();
		if (checkNbLine) {
			// Contrainte sur le nombre maximal de lignes
			nbLigneMax = ((GTPTabConstraint)attributConstraint).getNbMaxLine();

			// A null or empty maximum means no limit; a non-numeric string makes parseInt throw
			// NumberFormatException.
			if (nbLigneMax != null && !nbLigneMax.isEmpty()) {
				nbLigneOk = nbLine < Integer.parseInt(nbLigneMax);
			}
		}


		if (nbLigneOk) {
			// getNewRow already stores the next number in the row-number cell; it is set again
			// below from nbLine, read before the add, so with 2 existing rows the new row at index
			// 2 shows 3.
			defaultTableModel.addRow(getNewRow());

			// Only rows added with the line check have their cells marked as new attributes; rows
			// loaded by initTableValue are filled there instead.
			if (checkNbLine) {
				/*
				 * Initialiser les cellules de la nouvelle ligne
				 * comme de nouveaux attributs.
				 */
				int rowIndex=defaultTableModel.getRowCount()-1;
				/*
				 * Commencer à 1 et s'arrêter avant la dernière colonne :
				 * ni la case à cocher ni le N° de ligne ne sont concernés.
				 */
				for (int i=1 ;i<defaultTableModel.getColumnCount()-1;i++ ){
					Object obj=defaultTableModel.getValueAt(rowIndex, i);
					((ICellField)obj).setNewAttribute();
				}

			}

			/*
			 * Définir le n° de la nouvelle ligne.
			 */
			if (listColumn.get(defaultTableModel.getColumnCount()-1).getClass().equals(A3DRowNumColumn.class))
				defaultTableModel.setValueAt(nbLine + 1,nbLine,defaultTableModel.getColumnCount()-1);
			nbLine++;	
		}

		a3dObjectValueTable.repaint();
		return nbLigneOk;
	}


	/**
	 * Searches only the cells of the row most recently built by getNewRow for the first
	 * enumeration combo box whose type has no parent attribute type; returns null when none is
	 * found.
	 */
	public A3DEnumComboBox getParentEnumeration(){
		for (Object obj:rowModel){
			if (obj instanceof A3DEnumComboBox) {
				A3DEnumComboBox enumComboBox=(A3DEnumComboBox)obj;
				if (enumComboBox.getAttributeType().getConstraint().getParentAttributeType()==null) {
					return enumComboBox;
				}	
			}
		}
		return null;
	}


	/**
	 * Reapplies editors, renderers and widths to every column in listColumn; non-checkbox columns
	 * are looked up in the table by column name, so each name must match a column of the table.
	 * The checkbox column is pinned at index 0 and at most 30 pixels wide, and its editor and
	 * renderer are registered as the defaults for JCheckBox; the row-number column, found by
	 * nameColNumLigne, is fixed at TABMODEL_COLUMN_LINE_WIDTH.
	 */
	private void initEditorRenderer(){
		for (A3DGenericColumn a3dGenericColumn:listColumn){
			if (a3dGenericColumn.getClass().equals(A3DSelectedColumn.class)){
				a3dObjectValueTable.getColumnModel().getColumn(0).setMaxWidth(30);
				a3dObjectValueTable.getColumnModel().getColumn(0).setResizable(false);
				a3dObjectValueTable.setDefaultEditor(JCheckBox.class, A3DCellEditorFactory.createDelCellEditor());
				a3dObjectValueTable.setDefaultRenderer(JCheckBox.class, A3DCellRendererFactory.createDelCellRenderer());
			}
			else {
				a3dObjectValueTable.getColumn(a3dGenericColumn.getColumnName()).setCellEditor(a3dGenericColumn.getTableCellEditor());
				a3dObjectValueTable.getColumn(a3dGenericColumn.getColumnName()).setCellRenderer(a3dGenericColumn.getTableCellRenderer());
			}

			if (a3dGenericColumn.getColumnName().equals(nameColNumLigne)) {
				TableColumn column = a3dObjectValueTable.getColumn(nameColNumLigne);
				column.setMaxWidth(TABMODEL_COLUMN_LINE_WIDTH);
				a3dObjectValueTable.getColumn(nameColNumLigne).setMinWidth(TABMODEL_COLUMN_LINE_WIDTH);
				a3dObjectValueTable.getColumn(nameColNumLigne).setWidth(TABMODEL_COLUMN_LINE_WIDTH);
				a3dObjectValueTable.getColumn(nameColNumLigne).setResizable(false);
			}
		}
	}


	/**
	 * Builds a fresh row with a new cell from each column in listColumn order, except that the
	 * row-number column gets the rows so far plus one. The array is also kept in rowModel, which
	 * getParentEnumeration reads, and its combo boxes are wired together before it is returned.
	 */
	private Object[] getNewRow(){
		rowModel =new Object[listColumn.size()];
		int index=0;
		for (A3DGenericColumn a3dGenericColumn:listColumn){
			if (!a3dGenericColumn.getClass().equals(A3DRowNumColumn.class))
				rowModel[index]=a3dGenericColumn.getNewCell();

			else
				rowModel[index]=defaultTableModel.getRowCount()+1;

			index++;
		}
		initEnumComboBoxEvents(rowModel);

		return rowModel;
	}


	/**
	 * Links the enumeration combo boxes of one row: each combo box forwards its item changes to
	 * manageEventComboBox, and a combo box whose constraint names a parent attribute type becomes
	 * an observer of each combo box of that type in the same row. Links never cross rows, so a
	 * parent change only reaches children in its own row.
	 */
	private void initEnumComboBoxEvents(Object[] rowModel) {
		IGTPAttributeType igtpAttType;

		for (Object object :rowModel){
			if (object instanceof A3DEnumComboBox){
				final A3DEnumComboBox enumComboBox = (A3DEnumComboBox)object;

				enumComboBox.addItemListener(new ItemListener() {

					@Override
					public void itemStateChanged(ItemEvent e) {
						manageEventComboBox((A3DEnumComboBox)e.getSource());
					}
				});

				if ((igtpAttType=enumComboBox.getAttributeType().getConstraint().getParentAttributeType())!=null){
					for (Object obj :rowModel){
						if (obj instanceof A3DEnumComboBox) {
							A3DEnumComboBox eComboBox = (A3DEnumComboBox)obj;
							if (eComboBox.getAttributeType().equals(igtpAttType)) {
								eComboBox.addObserver(enumComboBox);
								hasFilteredEnum = true;
							}
						}
					}
				}
			}
		}
	}


	/**
	 * Calls onParentValueChanged on each observer registered on the changed combo box, then
	 * repaints the table.
	 */
	protected void manageEventComboBox(A3DEnumComboBox source) {
		for (IA3DEnumComboBoxObserver obs : source.getListObservers()) {
			obs.onParentValueChanged(source);
		}

		a3dObjectValueTable.repaint();
	}




	/**
	 * Creates the inner model on the first call and returns the same instance afterwards; this is
	 * the model passed to the table's setModel, so its isCellEditable and getColumnClass are the
	 * ones the table consults.
	 */
	public DefaultTableModel getDefaultTableModel() {
		if (defaultTableModel==null){
			defaultTableModel=new DefaultTableModel() {

				private static final long serialVersionUID = -8480558764311387459L;
				public boolean isCellEditable(int rowIndex, int colIndex) {
					boolean isEditable = false;
					// With editing allowed, every cell except the checkbox at column 0 defers to
					// its field's own permission, and the last, row-number column is never
					// editable. Otherwise the column-0 checkbox is editable when editing is
					// allowed or canCheckboxBeActivated is true, and A3DFileField cells stay
					// editable even with attribute editing off.
					if(	attributeEditionAllowed && !(getValueAt(rowIndex, colIndex).getClass().equals(Boolean.class) && (colIndex == 0))){
						isEditable = (colIndex!=getColumnCount()-1 ? ((ICellField)getValueAt(rowIndex,colIndex)).isAttributeEditionAllowed() : false);
					} 
					else if ((	(getValueAt(rowIndex, colIndex).getClass().equals(Boolean.class)) && (colIndex == 0) && (canCheckboxBeActivated())) 
							|| (	(getValueAt(rowIndex, colIndex).getClass().equals(Boolean.class)) && (colIndex == 0) &&	(attributeEditionAllowed))
							|| 		(getValueAt(rowIndex, colIndex).getClass().equals(A3DFileField.class))){

						isEditable = true;

					}

					return isEditable;
				}

				@Override
				public Class<?> getColumnClass(int columnIndex) {
					// Uses the class of the cell object in row 0, that is the field class rather
					// than the attribute it holds; with no rows it falls back to Object.
					if(getRowCount()>0 && getValueAt(0,columnIndex)!=null )
						return getValueAt(0,columnIndex).getClass();  // type taken from the first row
					return Object.class;

				}
			};

		}
		return defaultTableModel;
	}

	/**
	 * Returns the list of the columns, creating it if needed.
	 */
	private List<A3DGenericColumn> getListColumn() {

		if (listColumn==null){
			listColumn=new ArrayList<A3DGenericColumn>();
		}
		
		return listColumn;
	}

	/**
	 * Retourne la table des colonnes
	 * contenues dans le tableau, après
	 * l'avoir vidée.
	 */
	public Map<Integer, IGTPAttributeType> getMapColumn() {
		if (mapColumn==null) {
			mapColumn=new TreeMap<Integer, IGTPAttributeType>();
		}
		// Callers receive an empty map every time; getAllColumns returns the mapping built by
		// addColumn without clearing it.
		mapColumn.clear();
		return  mapColumn;
	}

	// Return the mapped attribute type columns without clearing them.
	public Map<Integer, IGTPAttributeType> getAllColumns() {
		if (mapColumn==null) {
			mapColumn=new TreeMap<Integer, IGTPAttributeType>();
		}

		return mapColumn;
	}


	/**
	 * Indexes listColumn, whose order matches the model columns, so 0 is the checkbox column and
	 * the last index is the row-number column.
	 */
	public A3DGenericColumn getColumn(int colIndex){
		return listColumn.get(colIndex);
	}


	//check the validity of the table cells
	public boolean checkTableValidity(){
		// Returns true without checking anything when editing is not allowed. Otherwise columns 1
		// to count-2 are scanned, skipping the checkbox and row-number columns, and the loop does
		// not stop at the first failure, so checkFieldValidity runs on every editable field.
		boolean isValid=true;

		if (attributeEditionAllowed) {

			for (int i=0;i<defaultTableModel.getRowCount();i++){
				for (int j=1;j<defaultTableModel.getColumnCount()-1;j++){ // 1 to avoid "Selected" column
					if (((ICellField)defaultTableModel.getValueAt(i,j)).isAttributeEditionAllowed()){
						if (!((ICellField)defaultTableModel.getValueAt(i,j)).checkFieldValidity()) 
							isValid=false;          		
					}
				}
			}
		}

		return isValid;

	}


	//Reformate les champs réels valides selon leur échelle.
	public void checkRealValidity(){

		// Only real text fields that pass checkFieldValidity are rewritten, their text reformatted
		// to the scale of their attribute type; invalid text is left as typed.
		if (attributeEditionAllowed){    	
			for (int i=0;i<defaultTableModel.getRowCount();i++){
				for (int j=1;j<defaultTableModel.getColumnCount()-1;j++){//commence à 1 : la colonne 0 est la case à cocher

					if(defaultTableModel.getValueAt(i,j).getClass().equals(A3DRealTextField.class)){

						if (((A3DRealTextField)defaultTableModel.getValueAt(i,j)).checkFieldValidity())
							((A3DRealTextField)defaultTableModel.getValueAt(i,j)).
							setText(A3DRealFieldUtils.formatRealWithScale(((A3DRealTextField)defaultTableModel.getValueAt(i,j)).getText(),
									((ICellField)defaultTableModel.getValueAt(i,j)).getAttributeType()));

					}

				}
			}
		}

	}


	/**
	 * Builds a new value from the current attribute, so the model must have been created with one.
	 * Every row is copied; model column j, from 1 to count-2, goes to value column j-1, and
	 * getValueAt unwraps each field into its IGTPAttribute.
	 */
	public IGTPAttributeValue createResult(){
		/*
		 * Récuperer la liste des colonnes pour la création du résultat
		 */
		
		IGTPAttributeValue attributTableValue=currAttributeTable.getNewValue();
		
		// mapColumn must still hold the mapping from addColumn; a later getMapColumn call would
		// have emptied it.
		attributTableValue.setLstColumn(mapColumn);

		for (int i=0;i<defaultTableModel.getRowCount();i++){
			for (int j=1;j<defaultTableModel.getColumnCount()-1;j++){
				attributTableValue.setValue(i,(j-1), (IGTPAttribute)getValueAt(i, j));
			}
		}

		return attributTableValue;

	}


	////////////////////////////////////////////////////
	/////////// Pour la cas d'un remove result ///////// 
	///////////////////////////////////////////////////


	public void removeRows(){
		// Does nothing when no row is checked. A checked row is removed only when a table deletion
		// event is set and its fireRowDelectionEvent returns true for that index.
		if (isLineSelected()){
			// Walks from the last row up so removing a row does not shift the indices of rows
			// still to visit.
			for(int i = defaultTableModel.getRowCount() - 1; i >= 0 ; --i){
				boolean isDel=(Boolean)defaultTableModel.getValueAt(i,0);
				if (isDel){
					if(getTabelDeletionEvent()!=null && getTabelDeletionEvent().fireRowDelectionEvent(i) ) {
						defaultTableModel.removeRow(i);
					}
				}
			}

			// Renumbers the last column to 1..n: after deleting the middle row of three, the two
			// rows left show 1 and 2.
			for(int i=0;i<defaultTableModel.getRowCount();i++){
				defaultTableModel.setValueAt((i+1),i,defaultTableModel.getColumnCount()-1);
			}		
			a3dObjectValueTable.repaint();
		}
	}



	/**
	 * Sets the column-0 checkbox of every row to the given state; without an inner model nothing
	 * is set, though the table is still repainted.
	 */
	public void selectAllLines(boolean selectAllLine){
		if (defaultTableModel!=null){
			if (selectAllLine){
				for(int i=0;i<defaultTableModel.getRowCount();i++){
					defaultTableModel.setValueAt((new Boolean(true)),i,0);
				}
			}
			else {
				for(int i=0;i<defaultTableModel.getRowCount();i++){
					defaultTableModel.setValueAt((new Boolean(false)),i,0);
				}
			}
		}
		a3dObjectValueTable.repaint();
	}


	/**
	 * True when any checked row has a cell whose class is exactly A3DFileField; subclasses do not
	 * match the equals test.
	 */
	public boolean isFileSelected() {
		boolean result=false;

		for (int i=0;i<defaultTableModel.getRowCount();i++){
			if ((Boolean)defaultTableModel.getValueAt(i,0)) {
				for (int j=0;j<defaultTableModel.getColumnCount();j++){
					if (defaultTableModel.getValueAt(i,j).getClass().equals(A3DFileField.class)){
						result = true;
					}
				}
			}
		}
		return result;
	}


	/**
	 * True when at least one row's column-0 checkbox is set; each column-0 cell must hold a
	 * Boolean for the unboxing to work.
	 */
	public boolean isLineSelected() {
		boolean result=false;

		for (int i=0;i<defaultTableModel.getRowCount();i++){

			if ((Boolean)defaultTableModel.getValueAt(i,0)) {
				result = true;
			}
		}
		return result;
	}


	/**
	 * Calls getFile with the given path on each A3DFileField cell of every checked row.
	 */
	public void getMultipleFiles(String filesPath) {
		for (int i=0;i<defaultTableModel.getRowCount();i++){
			if ((Boolean)defaultTableModel.getValueAt(i,0)) {
				for (int j=0;j<defaultTableModel.getColumnCount();j++){
					if (defaultTableModel.getValueAt(i,j).getClass().equals(A3DFileField.class)){
						((A3DFileField)defaultTableModel.getValueAt(i,j)).getFile(filesPath);
					}
				}
			}
		}
	}


	/**
	 * Copies only the checked rows into a new table value that shares mapColumn, packing them from
	 * row 0: with rows 0 and 2 checked they become rows 0 and 1. The checkbox and row-number
	 * columns are skipped, and model column j goes to value column j-1.
	 */
	public IGTPAttributeValue getSelectedValue(){
		int numLigne=0;
		IGTPAttributeValue selectedAttributValue=new GTPTableAttributeValue();
		selectedAttributValue.setLstColumn(mapColumn);
		IGTPAttribute att;

		for (int i=0;i<defaultTableModel.getRowCount();i++){
			if ((Boolean)defaultTableModel.getValueAt(i,0)) {
				for (int j=0;j<defaultTableModel.getColumnCount();j++){
					if (
							(getColumn(j).getClass().equals(A3DSelectedColumn.class))
							|| (getColumn(j).getClass().equals(A3DRowNumColumn.class))) {
					}
					else {   		
						att=(IGTPAttribute)getValueAt(i,j);
						selectedAttributValue.setValue(numLigne, (j-1), att);
					}

				}
				numLigne++;
			}
		}

		return  selectedAttributValue;
	}


	/**
	 * Check if at least one of the columns can be edit
	 * @return A boolean containing true or false
	 */
	public boolean isRowEditable(){
		List<IGTPAttributeType> lstCol=currAttributeTable.getAttributeType().getConstraint().getLstColumn();

		boolean res = false;
		// An empty table counts as editable without consulting the action manager.
		if (getRowCount()==0) return true;


		// Each column type is checked in its own context: the adviser's current context is saved,
		// switched to that type, queried for the GTP_ATTRIBUTE_EDIT action and rolled back before
		// the result is used, so the first allowed type returns true with the caller's context
		// restored.
		for (IGTPAttributeType current:lstCol){
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().saveCurrentContexteParts();
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjGTPCore)current);
			res=GTPDataFactory.getGTPDataFactory().getActionManager().isAllowed("GTP_ATTRIBUTE_EDIT");
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().rollBackCurrentContexteParts();
			if (res)
				return res;
		}

		return false;

	}


	////////////////////////////////////////
	/////// Implementing TableModel ///////
	//////////////////////////////////////
	@Override
	public void addTableModelListener(TableModelListener l) {}


	/**
	 * return the class of the column
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		/// type taken from the first row
		if(getValueAt(0,columnIndex)!=null)
			return getValueAt(0,columnIndex).getClass();
		// Reached when row 0 holds null; because getValueAt unwraps fields, the class returned
		// above is that of the attribute, not of the cell field as in the inner model.
		return Object.class;
	}

	/**
	 * Return the count of the Columns
	 */
	@Override
	public int getColumnCount() {
		// The count includes the checkbox and row-number columns.
		return defaultTableModel.getColumnCount() ;
	}


	@Override
	public String getColumnName(int columnIndex) {
		return defaultTableModel.getColumnName(columnIndex);
	}


	@Override
	public int getRowCount() {
		return defaultTableModel.getRowCount();
	}


	private IA3DTableValueDeletionEvent getTabelDeletionEvent() {
		return tabelDeletionEvent;
	}

	private IA3DFieldContentDeletionEvent getFieldDelEvt() {
		return fieldDelEvt;
	}

	/**
	 * setValueAt attaches this event to each field it fills, so it must be set before values are
	 * loaded to reach those fields.
	 */
	public void setFieldDelEvt(IA3DFieldContentDeletionEvent fieldDelEvt) {
		this.fieldDelEvt = fieldDelEvt;
	}

	/**
	 * Must be set before removeRows can delete anything.
	 */
	public void setTabelDeletionEvent(IA3DTableValueDeletionEvent tabelDeletionEvent) {
		this.tabelDeletionEvent = tabelDeletionEvent;
	}



	/**
	 * In this case, when we get the value,
	 * we returned the attribut (IGTPAttribute)
	 * of a cell field, otherwise the raw cell value
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Unwraps cell fields into the attribute they hold; checkbox Booleans and row numbers are
		// returned as stored.
		Object value=defaultTableModel.getValueAt(rowIndex, columnIndex);
		if (value instanceof ICellField){
			return ((ICellField)value).getAttribute();
		}
		return value;
	}


	public boolean getHasFilteredEnum() {
		return hasFilteredEnum;
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
	}


	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// A cell not currently holding a Boolean is treated as a cell field: the value must be an
		// IGTPAttribute, and it is stored in the field, revalidated and tagged with the field
		// deletion event and its 1-based row number. Checkbox Booleans are replaced in the inner
		// model instead.
		if (!defaultTableModel.getValueAt(rowIndex, columnIndex).getClass().equals(Boolean.class)){// hors colonne des checkbox
			Object obj=defaultTableModel.getValueAt(rowIndex, columnIndex);
			ICellField field = (ICellField)obj;
			field.setAttribute((IGTPAttribute) value);
			field.checkFieldValidity();
			//Add now the row,column deleting event
			field.setRowFieldDeletionEvent(getFieldDelEvt());
			field.setInitialRowNum(rowIndex+1);

		}
		else defaultTableModel.setValueAt(value, rowIndex, columnIndex);

		a3dObjectValueTable.repaint(); 
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {

		// Defers only to the cell field's own permission, without the attributeEditionAllowed and
		// checkbox rules of the inner model's isCellEditable.
		return ((ICellField)defaultTableModel.getValueAt(rowIndex,columnIndex)).isAttributeEditionAllowed();

	}

	/*
	 * Checks to see if the checkbox can be activated when pertaining to an Attribute Value Table 
	 * 
	 */
	public boolean canCheckboxBeActivated(){
		return this.checkboxActivated;
	}

	public void setCheckboxActivated(boolean contains) {
		// The inner model reads this flag each time a checkbox cell's editability is asked, so a
		// change applies to the next edit without rebuilding the table.
		this.checkboxActivated=contains;
		
	}


}
