/*
 * Adapts an XML query result into a read-only Swing table model. The constructor converts each raw
 * cell through a per-column adapter, formats real and integer columns, and accumulates per-column
 * sums and non-empty counts. When any column is numeric, an extra last row shows a total for each
 * column: a sum, an average, an average of non-empty cells, a count, a non-empty count, or
 * nothing. Display rows map to data rows through orderTab, read forwards or backwards depending on
 * positiveOrder, so reversing the order needs no re-sort. Row colors, sort state and totals all
 * work through that mapping, and flushMemory releases every array at the end.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlResult.XMLResultData;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlResult.XMLResultDocument;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlResult.XMLResultFieldDescription;
import net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters.ChooseAdapter;
import net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters.ResultAdapterModel;
import net.torlatix.gtp2.datautils.GTPDataTransformer;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;

public class ResultTableModel extends AbstractTableModel {
	
	private static final long serialVersionUID = 5876976478795488924L;
	// type de total
	public static final int TOTAL_NOTHING = 0;
	public static final int TOTAL_SUM = 1;
	public static final int TOTAL_MOY = 2;
	public static final int TOTAL_MOY_NOT_NULL = 3;
	public static final int TOTAL_ELEM = 4;
	public static final int TOTAL_ELEM_NOT_NULL = 5;
		
	/**
	 * Read only by the constructor, which runs after these initializers, so changing them through
	 * the setters later does not alter the typeTotal of columns already built.
	 */
	protected int defaultNumericLoadTotalOpition = TOTAL_SUM;
	protected int defaultNoNumericLoadTotalOpition = TOTAL_NOTHING;
	
	//nombre de colonnes issue de la requete
	protected int nbCol;
	//nombre de ligne issue de la requete
	protected int nbLine;
	
	XMLResultDocument document;
	/**
	 * Column-major: data[column][row], holding adapter-converted or formatted values in original
	 * query row order.
	 */
	Object[][] data;
	/**
	 * Raw strings from the document, also indexed [column][row]; sorting on adapter type 3
	 * compares these instead of the formatted values.
	 */
	String[][] nativeData;
	/**
	 * Maps a sorted position to an index into the data row dimension; it starts as the identity
	 * mapping.
	 */
	int[] orderTab;
	
	ResultAdapterModel[] tabAdapter;
	// nom d'origine de la colonne
	String[] columnName;
	// gestion du type de colonne 
	String[] ColumnType;
	// nombre de zone decimal calcule sur la colonne
	int[] columnScale;
	// separeteur de milliers
	boolean[] columnSeparator;
	XMLResultData[] dataNodes;
	Map<String, String> hexColorsMap;
	/**
	 * Per column, the number of non-empty cells, counted only when the model has a totals row.
	 */
	int[] totalCount;
	/**
	 * Per-column running sum of the raw numeric text, used by every sum and average total.
	 */
	BigDecimal[] columnTotals;
	protected int[] typeTotal;
	
	boolean withTotals = true;
	
	/**
	 * Column index currently used for sorting; positiveOrder gives its direction.
	 */
	int sortLineNumber = 0;
	boolean positiveOrder = true;
	/**
	 * Row-major, status[row][column], unlike data; a true flag makes getStatusAt return false.
	 */
	boolean[][] status;
	
	public ResultTableModel(XMLResultDocument document)
	{
		super();
		this.document = document;
		XMLResultFieldDescription[] aliasNodes = document.getDataDescripttion();
		dataNodes = document.getData();
		// initialisation des parametres généraux
		nbCol = aliasNodes.length;
		nbLine = dataNodes.length;
		
		// initialisation des adapter
		tabAdapter = null;
		tabAdapter = new ResultAdapterModel[aliasNodes.length];
		columnName = null;
		columnName = new String[aliasNodes.length];
		ColumnType = new String[aliasNodes.length];
		
		totalCount = new int[aliasNodes.length];
		
		columnScale = new int[aliasNodes.length];
		columnSeparator = new boolean[aliasNodes.length];
		columnTotals = new BigDecimal[aliasNodes.length];
		
		typeTotal = new int[aliasNodes.length];
		
		hexColorsMap = new HashMap<String, String>();
		
		String typeAdapter;
		int iAdapter;
		
		status = (boolean[][]) null;
		status = document.getStatus(); 

		// Stays false unless at least one column has one of the five numeric types, and it decides
		// whether row nbLine is the totals row.
		withTotals = false;
		for (iAdapter = 0; iAdapter != tabAdapter.length; iAdapter++) {
			typeAdapter = aliasNodes[iAdapter].getType();
			tabAdapter[iAdapter] = ChooseAdapter.getAdapter(typeAdapter);
			if (aliasNodes[iAdapter].getUnit() != null) {
				// A unit is appended in parentheses, so a column with a unit shows as "name
				// (unit)".
				columnName[iAdapter] = aliasNodes[iAdapter].getName() + " (" + aliasNodes[iAdapter].getUnit() + ")";
			} else {
				columnName[iAdapter] = aliasNodes[iAdapter].getName();
			}
			
			ColumnType[iAdapter] = typeAdapter;
			columnSeparator[iAdapter] = aliasNodes[iAdapter].getSeparator();
			totalCount[iAdapter] = 0;
			columnTotals[iAdapter] = new BigDecimal(0.0);
			// CPT, REA, MOY, SUM and INT are the numeric types here; the same list appears in the
			// loading loop and in isTypeNumeric, so the three must change together.
			if(	typeAdapter.compareTo("CPT") == 0 ||
				typeAdapter.compareTo("REA") == 0 ||
				typeAdapter.compareTo("MOY") == 0 ||
				typeAdapter.compareTo("SUM") == 0 ||
				typeAdapter.compareTo("INT") == 0)
			{
				withTotals = true;
				typeTotal[iAdapter] = defaultNumericLoadTotalOpition;
			}
			else
				typeTotal[iAdapter] = defaultNoNumericLoadTotalOpition;
				
		}
		//initialisation de la table de données
		data = new Object[aliasNodes.length][dataNodes.length];
		// Each entry starts at its own index in the loop at the end of the constructor.
		orderTab = new int[dataNodes.length];
		nativeData = (String[][]) null;
		nativeData = document.getTabData();
				
		// The current workspace is passed to every number formatting call, here and in getValueAt.
		String workspaceId = DeskTopFrame.getCurrentWorkspace().getId();
		
		int i;
		int j;
		int scal;
		for (i = 0; i != nbCol; i++) {
			scal = 0;
			for (j = 0; j != nbLine; j++) {
				// An empty cell is converted with the flag set to true and skips both formatting
				// and totals; every other cell goes through the branch below.
				if(nativeData[i][j] != null && nativeData[i][j].compareTo("") == 0)
					data[i][j] = tabAdapter[i].getTableValue(nativeData[i][j], true);
				else
				{
					if(aliasNodes[i].getType().equals("REA") || aliasNodes[i].getType().equals("INT"))
					{
						if(aliasNodes[i].getType().equals("REA"))
						{
							// For REA, the scale is the count of characters after the dot;
							// "12.345" gives 6 - 2 - 1 = 3. The column keeps the scale of the last
							// row read.
							scal = nativeData[i][j].length() - nativeData[i][j].indexOf(".") - 1;
							columnScale[i] = scal;
						}
						// The adapter value is turned back into text and formatted with the
						// column's scale and thousands-separator setting.
						data[i][j] = GTPDataTransformer.formatNumber(workspaceId,tabAdapter[i].getTableValue(nativeData[i][j], false).toString(), columnScale[i], columnSeparator[i]);
					}
					else
						data[i][j] = tabAdapter[i].getTableValue(nativeData[i][j], false);

					if(withTotals)
					{
						if(	ColumnType[i].compareTo("CPT") == 0 ||
							ColumnType[i].compareTo("REA") == 0 ||
							ColumnType[i].compareTo("MOY") == 0 ||
							ColumnType[i].compareTo("SUM") == 0 ||
							ColumnType[i].compareTo("INT") == 0)
						{
							// Each value is rounded HALF_UP to its own scale before being added,
							// so the sum keeps the widest scale seen, for example 1.5 + 2.25 =
							// 3.75.
							scal = nativeData[i][j].length() - nativeData[i][j].indexOf(".") - 1;
							columnTotals[i] = columnTotals[i].add(BigDecimal.valueOf(Double.valueOf(nativeData[i][j]).doubleValue()).setScale(scal, BigDecimal.ROUND_HALF_UP));
						}
						// Every non-empty cell is counted here, in numeric and non-numeric columns
						// alike, which feeds TOTAL_MOY_NOT_NULL and TOTAL_ELEM_NOT_NULL.
						totalCount[i]++;
					}
				}
			}
		}
		for (int iLine = 0; iLine != dataNodes.length; iLine++)
			orderTab[iLine] = iLine;
		document = null;
	}

	public int getColumnCount() 
	{
		return nbCol;
	}

	public int getRowCount() 
	{
		// The extra row at index nbLine is the totals row.
		if(withTotals)
			return nbLine+1;
		else
			return nbLine;
	}

	public String getColor(int rowIndex, int columnIndex)
	{
		if(rowIndex < orderTab.length)
		{
			int realRowIndex;
			// In descending order the position is mirrored: with nbLine = 5, row 0 reads
			// orderTab[4] and row 4 reads orderTab[0].
			if(positiveOrder)
				realRowIndex = orderTab[rowIndex];
			else
				realRowIndex = orderTab[nbLine - 1 - rowIndex];
			// Colors are keyed by the data row index as a string, so a color stays with its data
			// row when the order changes.
			return hexColorsMap.get(String.valueOf(realRowIndex));	
		}
		return null;
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		String valuePrefix = "";
		String valueSuffix = "";
		String value;
		
		
		
		// Only the first column of a colored row is wrapped in a two-cell HTML table whose left
		// cell is painted with the row color.
		if(columnIndex == 0 && A3DStringUtils.stringNotNullOrEmpty(getColor(rowIndex, columnIndex)))
		{
			valuePrefix = "<html><table width='100%'><tr><td";
			valuePrefix += " style='background:#" + getColor(rowIndex, columnIndex) + "'";
			valuePrefix += "></td><td>";
			valueSuffix = "</td></tr></table></html>";
		}
		
		if(withTotals)
		{
			if(rowIndex != nbLine)
			{	
				if(positiveOrder)
				{
					if(data[columnIndex][orderTab[rowIndex]] != null)
						return getValue(valuePrefix + data[columnIndex][orderTab[rowIndex]] + valueSuffix, ColumnType[columnIndex]);
					return valuePrefix + "" + valueSuffix;
				}
				else
				{
					if(data[columnIndex][orderTab[nbLine - 1 - rowIndex]] != null)
						return getValue(valuePrefix + data[columnIndex][orderTab[nbLine - 1 - rowIndex]] + valueSuffix, ColumnType[columnIndex]);
					return valuePrefix + "" + valueSuffix;
				}
			}
			else
			{
				String workspaceId = DeskTopFrame.getCurrentWorkspace().getId();
				// The totals row: the kind of total chosen for the column decides the text shown.
				if(this.getTypeTotal(columnIndex) == TOTAL_MOY) {
					if(nbLine != 0)
						try
						{
							// The average keeps the scale of the column sum with HALF_UP rounding,
							// so a sum of 10.00 over 3 rows gives 3.33. The catch retries with 10
							// decimals rounded up.
							return "<html><b>" + GTPDataTransformer.formatNumber(workspaceId,columnTotals[columnIndex].divide(new BigDecimal(nbLine), columnTotals[columnIndex].scale(), BigDecimal.ROUND_HALF_UP).toString(), columnSeparator[columnIndex]) + "</b></html>";
						}
						catch (Exception e)
						{
							return "<html><b>" + GTPDataTransformer.formatNumber(workspaceId,columnTotals[columnIndex].divide(new BigDecimal(nbLine), 10, BigDecimal.ROUND_CEILING).toString(), columnSeparator[columnIndex]) + "</b></html>";
							
						}
					else
						return "Pas d'\u00e9l\u00e9ment moyenne impossible";
				} else if(this.getTypeTotal(columnIndex) == TOTAL_MOY_NOT_NULL) {
					if(totalCount[columnIndex] != 0)
						try
						{
							// Divides by the count of non-empty cells rather than by the row
							// count, so empty cells do not pull the average down.
							return "<html><b>" + GTPDataTransformer.formatNumber(workspaceId,columnTotals[columnIndex].divide(new BigDecimal(totalCount[columnIndex]), columnTotals[columnIndex].scale(), BigDecimal.ROUND_HALF_UP).toString(), columnSeparator[columnIndex]) + "</b></html>";
						}
						catch (Exception e)
						{
							return "<html><b>" + GTPDataTransformer.formatNumber(workspaceId,columnTotals[columnIndex].divide(new BigDecimal(totalCount[columnIndex]), 10, BigDecimal.ROUND_CEILING).toString(), columnSeparator[columnIndex]) + "</b></html>";
						}
					else
						return "Pas d'\u00e9l\u00e9ment non vide, moyenne impossible";
				} else if(this.getTypeTotal(columnIndex) == TOTAL_SUM) {
					// INT sums are formatted with 0 decimals; the other numeric types use the
					// formatter's default scale.
					if(ColumnType[columnIndex].equals("INT"))
						return "<html><b>" + GTPDataTransformer.formatNumber(workspaceId,columnTotals[columnIndex].toString(), 0, columnSeparator[columnIndex]) + "</b></html>";
					else
						return "<html><b>" + GTPDataTransformer.formatNumber(workspaceId,columnTotals[columnIndex].toString(), columnSeparator[columnIndex]) + "</b></html>";
				} else if(this.getTypeTotal(columnIndex) == TOTAL_ELEM){
					// TOTAL_ELEM counts every row, empty or not.
					return "<html><b>" + nbLine + "</b></html>";
				} else if(this.getTypeTotal(columnIndex) == TOTAL_ELEM_NOT_NULL) {
					return "<html><b>" + totalCount[columnIndex] + "</b></html>";
				} else
					return null;
			}
		}
		else
		{
			if(positiveOrder)
			{
				value = (String) data[columnIndex][orderTab[rowIndex]];
				// A value that is null or the literal text "null" is shown as an empty cell.
				if(value == null || (value != null && value.equals("null")))
					value = "";
				return getValue(valuePrefix + value + valueSuffix, ColumnType[columnIndex]);
			}
			else
			{
				value = (String) data[columnIndex][orderTab[nbLine - 1 - rowIndex]];
				if(value == null || (value != null && value.equals("null")))
					value = "";
				return getValue(valuePrefix + value + valueSuffix, ColumnType[columnIndex]);
			}
			
		}
	}
	
	public boolean getStatusAt(int rowIndex, int columnIndex)
	{
		boolean result = true;
		// Negative rows and the totals row fall through and report true.
		if(rowIndex >= 0)
		{
			if(withTotals)
			{
				if(rowIndex != nbLine)
				{
					if(positiveOrder)
					{
						// The ascending lookup indexes status by display row directly, not through
						// orderTab.
						if(status[rowIndex][columnIndex])
							result = false;
					}
					else
					{
						if(status[nbLine - 1 - rowIndex][columnIndex])
							result = false;
					}
				}
			}
			else
			{
				if(positiveOrder)
				{
					if(status[rowIndex][columnIndex])
						result = false;
				}
				else
				{
					if(status[nbLine - 1 - rowIndex][columnIndex])
						result = false;
				}
			}
		}
		return result;
	}
	
	public String getColumnName(int columnIndex) {
		if(sortLineNumber != columnIndex)
			return columnName[columnIndex];
		else
		{
			if(positiveOrder)
				return columnName[columnIndex];
			return columnName[columnIndex];
		}
	}
	
    public void sortByColumn(int columnNumber)
    {
    	// Only records the sort column and direction: clicking the same column flips the
    	// direction, and a new column resets it to ascending. The rows are reordered by sort().
    	if(columnNumber == this.sortLineNumber)
    		this.positiveOrder = ! this.positiveOrder;
    	else
    	{
    		this.positiveOrder = true;
    		this.sortLineNumber = columnNumber;
    	}
    }
    
    protected void sort() 
	{
		String s1 = "";	
		String s2 = "";	
		int i, j;	
		// A bubble sort over nbLine passes that swaps adjacent orderTab entries whenever the
		// adapter reports the left value greater, so the result is ascending and descending order
		// comes from the mirrored reads.
		for (i = 0; i != nbLine; i++) {
			for (j = 0; j != nbLine - 1; j++) {
				s1 = "";	 
				s2 = "";
				
				// Adapter type 3 compares the unformatted native strings, so formatted numbers
				// such as those with thousands separators do not sort as text; types 1 and default
				// cast the stored value to String, and type 2 uses String.valueOf.
				switch (tabAdapter[sortLineNumber].getType()) {
				case 1:
					s1 = (String) data[sortLineNumber][orderTab[j]];
					s2 = (String) data[sortLineNumber][orderTab[j + 1]];
					break;
				case 2:
					s1 = String.valueOf(data[sortLineNumber][orderTab[j]]);
					s2 = String.valueOf(data[sortLineNumber][orderTab[j + 1]]);
					break;
				case 3:
					// comparaison sur la valeur non formatee
					s1 = String.valueOf(nativeData[sortLineNumber][orderTab[j]]);
					s2 = String.valueOf(nativeData[sortLineNumber][orderTab[j + 1]]);
					break;
				default:
					s1 = (String) data[sortLineNumber][orderTab[j]];
					s2 = (String) data[sortLineNumber][orderTab[j + 1]];
					break;
				}
				
				
				if (tabAdapter[sortLineNumber].greaterThan(s1, s2)) {
					int i2 = orderTab[j];
					orderTab[j] = orderTab[j + 1];
					orderTab[j + 1] = i2;
					// The status rows are swapped at the same positions j and j + 1 as orderTab.
					boolean[] statusTmp = status[j];
					status[j] = status[j+1];
					status[j+1] = statusTmp;
				}
			}
		}
		TableModelEvent e = new TableModelEvent(this);
		// Both a structure change and a generic change are fired so the views reload headers and
		// all rows.
		fireTableStructureChanged();
		fireTableChanged(e);
	}

	public int getDataIndexFromDataPosition(int rowIndex) {
		// The totals row has no data row and yields -1; other positions are mapped like getColor
		// does.
		if(rowIndex != nbLine)
		{
			if(positiveOrder)
				return orderTab[rowIndex];
			else
				return orderTab[nbLine - 1 - rowIndex];
		}
		return -1;
	}

	public ResultAdapterModel getAdapter(int iColumn) 
	{
		// Out-of-range columns yield null instead of an exception.
		if(iColumn >= 0 && iColumn < tabAdapter.length)
			return  tabAdapter[iColumn];
		else
			return null;
	}
	
	public String[][] getNativeData()
	{
		return nativeData;
	}
	
	public boolean isWithTotals() {
		return withTotals;
	}
	
	public int getTypeTotal(int column) {
		return typeTotal[column];
	}
	
	public void setTypeTotal(int column, int typeTotal) {
		this.typeTotal[column] = typeTotal;
		// Only the totals row cell of that column is repainted.
		this.fireTableCellUpdated(nbLine, column);
	}
	
	public boolean isTypeNumeric(int column) {
		return 
		ColumnType[column].compareTo("CPT") == 0 ||
		ColumnType[column].compareTo("REA") == 0 ||
		ColumnType[column].compareTo("MOY") == 0 ||
		ColumnType[column].compareTo("SUM") == 0 ||
		ColumnType[column].compareTo("INT") == 0;
		
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	public String getHtmImgTypeTotal(int typeTotal) {
		// TOTAL_NOTHING and any unknown value fall back to the empty icon, as in
		// getImgIconTypeTotal below.
		if(typeTotal == TOTAL_SUM)
			return "<img src=\"" + ImgResources.getImageIcon(ImgResources.I_TOTAL_SUM_16x16) + "\">";
		else if(typeTotal == TOTAL_MOY)
			return "<img src=\"" + ImgResources.getImageIcon(ImgResources.I_TOTAL_AVG_16x16) + "\">";
		else if(typeTotal == TOTAL_MOY_NOT_NULL)
			return "<img src=\"" + ImgResources.getImageIcon(ImgResources.I_TOTAL_AVG_NOT_NULL_16x16) + "\">";
		else if(typeTotal == TOTAL_ELEM)
			return "<img src=\"" + ImgResources.getImageIcon(ImgResources.I_TOTAL_ELEMENT_16x16) + "\">";
		else if(typeTotal == TOTAL_ELEM_NOT_NULL)
			return "<img src=\"" + ImgResources.getImageIcon(ImgResources.I_TOTAL_ELEMENT_NOT_NULL_16x16) + "\">";
		else
			return "<img src=\"" + ImgResources.getImageIcon(ImgResources.I_TOTAL_EMPTY_16x16) + "\">";
	}
	
	public ImageIcon getImgIconTypeTotal(int typeTotal) {
		if(typeTotal == TOTAL_SUM)
			return ImgResources.getImageIcon(ImgResources.I_TOTAL_SUM_16x16);
		else if(typeTotal == TOTAL_MOY)
			return ImgResources.getImageIcon(ImgResources.I_TOTAL_AVG_16x16);
		else if(typeTotal == TOTAL_MOY_NOT_NULL)
			return ImgResources.getImageIcon(ImgResources.I_TOTAL_AVG_NOT_NULL_16x16);
		else if(typeTotal == TOTAL_ELEM)
			return ImgResources.getImageIcon(ImgResources.I_TOTAL_ELEMENT_16x16);
		else if(typeTotal == TOTAL_ELEM_NOT_NULL)
			return ImgResources.getImageIcon(ImgResources.I_TOTAL_ELEMENT_NOT_NULL_16x16);
		else
			return ImgResources.getImageIcon(ImgResources.I_TOTAL_EMPTY_16x16);
	}
	
	public int getDefaultNumericLoadTotalOption() {
		return defaultNumericLoadTotalOpition;
	}

	public void setDefaultNumericLoadTotalOption(int defaultNumericLoadTotalOpition) {
		this.defaultNumericLoadTotalOpition = defaultNumericLoadTotalOpition;
	}

	public int getDefaultNoNumericLoadTotalOption() {
		return defaultNoNumericLoadTotalOpition;
	}

	public void setDefaultNoNumericLoadTotalOption(int defaultNoNumericLoadTotalOpition) {
		this.defaultNoNumericLoadTotalOpition = defaultNoNumericLoadTotalOpition;
	}

	/**
	 * Returns the total as a number rather than display text: a Double for averages and REA sums,
	 * an Integer for other sums and counts, or null when there is no total.
	 */
	public Object getResultTotalValue(int column) {
		if(getTypeTotal(column) == TOTAL_MOY) {
			if(nbLine != 0) {
				try
				{
					// divide without a scale throws ArithmeticException on a non-terminating
					// quotient such as 10 / 3; the catch then uses 10 decimals rounded up, while
					// 10 / 4 = 2.5 succeeds here.
					return columnTotals[column].divide(new BigDecimal(nbLine)).setScale(columnTotals[column].scale(), BigDecimal.ROUND_HALF_UP).doubleValue();
				}
				catch (Exception e)
				{
					return columnTotals[column].divide(new BigDecimal(nbLine), 10, BigDecimal.ROUND_CEILING).doubleValue();
					
				}
												
			}
			else
				return null;
		} else if(getTypeTotal(column) == TOTAL_MOY_NOT_NULL) {
			if(totalCount[column] != 0)
				try
				{
					return columnTotals[column].divide(new BigDecimal(totalCount[column])).doubleValue();
				}
				catch (Exception e)
				{
					return columnTotals[column].divide(new BigDecimal(totalCount[column]), 10, BigDecimal.ROUND_CEILING).doubleValue();
				}
			return null;
		} else if(getTypeTotal(column) == TOTAL_SUM) {
			if(ColumnType[column].equals("REA"))
				return columnTotals[column].doubleValue();
			else
				return columnTotals[column].intValue();
		} else if(getTypeTotal(column) == TOTAL_ELEM){
			return nbLine;
		} else if(getTypeTotal(column) == TOTAL_ELEM_NOT_NULL) {
			return totalCount[column];
		} else  {
			return null;
		}
	}
	
	public Object getResultTotalValue(int column, int typeOperation) {
		// Sums and averages are computed only for numeric columns; element counts work for any
		// column, and every other combination returns null.
		if(isTypeNumeric(column))
		{
			if(typeOperation == ResultTableModel.TOTAL_MOY) {
				if(nbLine != 0) {
					try
					{
						// Unlike the single-argument version, this average is not rescaled to the
						// column's scale.
						return columnTotals[column].divide(new BigDecimal(nbLine)).doubleValue();
					}
					catch (Exception e)
					{
						return columnTotals[column].divide(new BigDecimal(nbLine), 10, BigDecimal.ROUND_CEILING).doubleValue();
					}
													
				}
				else
					return null;
			} else if(typeOperation == ResultTableModel.TOTAL_MOY_NOT_NULL) {
				if(totalCount[column] != 0)
					try
					{
						return columnTotals[column].divide(new BigDecimal(totalCount[column])).doubleValue();
					}
					catch (Exception e)
					{
						return columnTotals[column].divide(new BigDecimal(totalCount[column]), 10, BigDecimal.ROUND_CEILING).doubleValue();
					}
				return null;
			} else if(typeOperation == ResultTableModel.TOTAL_SUM) {
				if(ColumnType[column].equals("REA"))
					return columnTotals[column].doubleValue();
				else
					return columnTotals[column].intValue();
			}
		}
		if(typeOperation == ResultTableModel.TOTAL_ELEM){
			return nbLine;
		} else if(typeOperation == ResultTableModel.TOTAL_ELEM_NOT_NULL) {
			return totalCount[column];
		} else  {
			return null;
		}
	}
	
	public int getSortLineNumber() {
		return this.sortLineNumber;
	}
	
	public boolean isPositiveOrder() {
		return this.positiveOrder;
	}
	

	/**
	 * The row argument is a display position, turned into a data row index before use, so the
	 * totals row maps to key "-1".
	 */
	public void setColor(String row, Color swingColor) {
		if(swingColor == null)
			hexColorsMap.remove(String.valueOf(getDataIndexFromDataPosition(Integer.valueOf(row))));
		else
			hexColorsMap.put(String.valueOf(getDataIndexFromDataPosition(Integer.valueOf(row))), Integer.toHexString(swingColor.getRGB()).substring(2));
	}
	
    public Object getValue(String enterValue, String type) 
	{
    	// The type code decides the returned class: REA becomes Double and INT becomes Integer
    	// when the text parses, otherwise the text is returned unchanged.
    	if(type.equals("REA"))
    	{
    		try {
    			return Double.parseDouble(enterValue);
    		} catch (Exception e) {
    			return enterValue;
			}
    	}
    	if(type.equals("INT"))
    	{
    		try {
    			return Integer.parseInt(enterValue);
    		} catch (Exception e) {
    			return enterValue;
			}
    	}
		else if (type.equals("DAT") && enterValue != null && enterValue.length() > 0)
		{
			// date jj/mm/aaaa convertie en aaaammjj pour le tri
			String str = enterValue.replace("<html>", "").replace("</html>", "");
			str = str.replaceAll("<i>", "").replaceAll("</i>", "");
			// The text is expected to hold two slashes; the three parts are reversed so that plain
			// string comparison orders dates by year, then month, then day.
			String[] strSplit = str.split("/");
			return strSplit[2] + strSplit[1] + strSplit[0];
		}
		else
			return enterValue;
	}
		
    /**
	 * flush allocated memory
	 */
	public void flushMemory()
	{
		// Every array is emptied and set to null, so the model must not be queried or repainted
		// after this call.
		if(columnName != null)
		{
			for (int i = 0; i < columnName.length; i++) 
				columnName[i] = null;
			columnName = null;
		}
		if(columnScale != null)
		{
			for (int i = 0; i < columnScale.length; i++) 
				columnScale[i] = 0;
			columnScale = null;
		}
		if(columnTotals != null)
		{
			for (int i = 0; i < columnTotals.length; i++) 
				columnTotals[i] = null;
			columnTotals = null;
		}
		if(ColumnType != null)
		{
			for (int i = 0; i < ColumnType.length; i++) 
				ColumnType[i] = null;
			ColumnType = null;
		}
		
		if(data != null)
		{
			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					data[i][j] = null;
				}
			}
			
			for (int i = 0; i < data.length; i++) {
				data[i] = null;
			}
			data = (Object[][]) null;
		}
		if(dataNodes != null)
		{
			for (int i = 0; i < dataNodes.length; i++) {
				// Each data node is flushed before its slot is cleared; null slots are only
				// cleared.
				if(dataNodes[i] != null)
					dataNodes[i].flush();
				dataNodes[i] = null;
			}
			dataNodes = null;
		}
		if(document != null)
		{
			// The document is flushed only when this field still refers to it.
			document.flush();
			document = null;
		}
		if(nativeData != null)
		{
			for (int i = 0; i < nativeData.length; i++) {
				for (int j = 0; j < nativeData[i].length; j++) {
					nativeData[i][j] = null;
				}
			}
			
			for (int i = 0; i < nativeData.length; i++) {
				nativeData[i] = null;
			}
			nativeData = (String[][]) null;
		}
		if(status != null)
		{
			for (int i = 0; i < status.length; i++) {
				status[i] = null;
			}
			status = (boolean[][]) null; 
		}
		if(tabAdapter != null)
		{
			for (int i = 0; i < tabAdapter.length; i++) {
				tabAdapter[i] = null;
			}
			tabAdapter = null;
		}
		
		orderTab = null;
		totalCount = null;
		typeTotal = null;
	}

}
