/*
 * Builds and holds a table read from an XML request result. initiateNodeParser first reads the
 * column definitions into lstColumn, keyed by column ID, then reads each data row and lets
 * GTPRequestResultCell.createRequestResultCell choose a cell type from the matching column.
 * Columns must be parsed before rows, since each cell looks up its column in lstColumn. After
 * clean, both structures are null and the counts read as zero.
 */
package net.torlatix.gtp2.objects.gtprequest.requestresult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResult;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultCell;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultColumn;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * Implémentation par défaut d'IGTPRequestResult
 *
 */
public class GTPRequestResult
	implements IGTPRequestResult
{

	//---- Variables privees
	// Strucuture contenant les noms de colonnes par ID
	protected Map<String, IGTPRequestResultColumn> lstColumn = null;
	// Contenu des donnees
	protected List<List<IGTPRequestResultCell>> data = null;

	/**
	 * Instanciation d'un résultat vide
	 */
	public GTPRequestResult()
	{
		super();
	}

	/* (non-Javadoc)
	 * @see net.torlatix.shared.interfaces.A3DCleanableObject#clean()
	 */
	@Override
	public void clean()
	{
		clean(true);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.shared.interfaces.A3DCleanableObject#clean()
	 */
	@Override
	public void clean(boolean reinitData)
	{
		if (lstColumn != null) {
			for (IGTPRequestResultColumn cCol : lstColumn.values()) {
				// Columns are cleaned once here rather than by the cells, since each cell only
				// drops its reference to the shared column object.
				cCol.clean(reinitData);
			}
			lstColumn.clear();
		}
		// Setting null after clearing makes getNbColumn return 0 and getAliasIndex return -1, as
		// before any parse.
		lstColumn = null;
		
		if (data != null) {
			for (List<IGTPRequestResultCell> cLstCell : data) {
				for (IGTPRequestResultCell cCell : cLstCell) {
					cCell.clean(reinitData);
				}
			}
			data.clear();
		}
		data = null;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResult#getLstColumn()
	 */
	@Override	
	public Map<String, IGTPRequestResultColumn> getLstColumn()
	{
		return lstColumn;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResult#getData()
	 */
	@Override
	public List<List<IGTPRequestResultCell>> getData()
	{
		return data;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResult#getRow(int)
	 */
	@Override
	public List<IGTPRequestResultCell> getRow(int row)
	{
		List<IGTPRequestResultCell> res = null;
		// Negative or out-of-range indexes, and any index when no rows were parsed, return null
		// instead of throwing.
		if ((row >= 0) && (row < getNbRow())) {
			res = data.get(row);
		}
		return res;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResult#getNbRow()
	 */
	@Override
	public int getNbRow()
	{
		int res = 0;
		if (data != null) {
			res = data.size();
		}
		return res;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResult#getNbColumn()
	 */
	@Override
	public int getNbColumn()
	{
		int res = 0;
		if (lstColumn != null) {
			res = lstColumn.size();
		}
		return res;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResult#getAliasIndex(java.lang.String)
	 */
	@Override
	public int getAliasIndex(String alias)
	{
		if (lstColumn != null) {
			// Linear search by column name, where the first match in document order wins. Its map
			// key, the column ID, goes through Integer.parseInt, so an ID of "3" gives 3 while a
			// non-numeric ID throws NumberFormatException.
			for (Map.Entry<String, IGTPRequestResultColumn> current : lstColumn.entrySet()) {
				if (current.getValue().getName().equals(alias)) {
					return Integer.parseInt(current.getKey()); 
				}
			}
		}
		return -1;
	}

	/*
	 * Utilisation de la méthode équivalente
	 */
	protected void setLstColumn(Map<String, IGTPRequestResultColumn> lstColumn)
	{
		this.lstColumn = lstColumn;
	}

	/*
	 * Utilisation de la méthode équivalente
	 */
	protected void setData(List<List<IGTPRequestResultCell>> data)
	{
		this.data = data;
	}

	@Override
	public void initiateNodeParser(Node node)
	{
		List<Node> lstCol = A3DXMLUtils.getNodeList(node, "resFormat", "alias");
		if (A3DUtils.listNotNullOrEmpty(lstCol)) {
			// LinkedHashMap keeps document order. A repeated column ID replaces the earlier column
			// but keeps its first position, so getNbColumn counts distinct IDs.
			lstColumn = new LinkedHashMap<String, IGTPRequestResultColumn>();
			GTPRequestResultColumn col = null;
			for (Node current : lstCol) {
				col = new GTPRequestResultColumn();
				col.initiateNodeParser(current);
				lstColumn.put(col.getId(), col);
			}
		}

		List<Node> lstData = A3DXMLUtils.getNodeList(node, "resData", "data");
		if (A3DUtils.listNotNullOrEmpty(lstData)) {
			data = new ArrayList<List<IGTPRequestResultCell>>();
			List<Node> nlCell = null;
			List<IGTPRequestResultCell> lstCell = null;
			for (Node currentLstCell : lstData) {
				lstCell = new ArrayList<IGTPRequestResultCell>();
				// The row is added before its cells are read, so a data node with no attribute
				// children still yields an empty row.
				data.add(lstCell);
				nlCell = A3DXMLUtils.getNodeList(currentLstCell, "attribute");
				if (A3DUtils.listNotNullOrEmpty(nlCell)) {
					for (int i = 0; i < nlCell.size(); i++) {
						// The cell's ID attribute selects its column in lstColumn. An unknown ID
						// gives a null cell that is still added, so the row size equals the number
						// of attribute nodes.
						lstCell.add(GTPRequestResultCell.createRequestResultCell(nlCell.get(i), lstColumn));
					}
				}
			}
		}
	}
}
