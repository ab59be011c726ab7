/*
 * Shows the DJU values of a climatic site as two tabs of read-only sortable tables, one tab per
 * type code, inside a panel created on first use. updateGraphic resolves the object. For a
 * climatic site, it fetches the DJU list once, builds one table per code, clears the panel through
 * initialize, and adds the new tabbed pane. Any other non-null object only clears the panel.
 * getGraphic always returns that same panel, so callers keep one component while its content is
 * replaced.
 */
package net.torlatix.ef.graphics.climate;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.graphics.generic.IEFPersonalizedGraphic;
import net.torlatix.ef.objects.setting.EFClimaticSite;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.brarevik.core.data.dju.DjuValue;

public class DjuTabGraphic implements IEFPersonalizedGraphic<IGTPObject>{

	/**
	 * Created lazily by getContainer and reused across updates; its content is rebuilt each time a
	 * site is shown.
	 */
	private JPanel container;

	private static final String TITLE_CLIM="DJU Froid";
	private static final String TITLE_CHAUF="DJU Chaud";

	/**
	 * These codes are compared with each value's type code to split the shared list. The heating
	 * code goes with the heating title.
	 */
	private static final String CODE_CHAUF="1";
	private static final String CODE_CLIM="2";

	private JPanel getContainer(){
		if (container==null){
			container = new JPanel(new BorderLayout());
		}
		return container;
	}

	@Override
	public Component getGraphic() {
		return getContainer();
	}

	@Override
	public void updateGraphic(IGTPObject obj) {
		// A null object leaves whatever is currently displayed in place.
		if (obj!=null){
			GMAOObject object = GMAODataManager.getDataManager().getGMAOObject(obj);
			if (object!=null && object.isEFClimaticSite()){
				JideTabbedPane djuTabbed = new JideTabbedPane();
				EFClimaticSite climatiqueSite= (EFClimaticSite) object;
				// The list is fetched once and passed to both tables, and each table keeps only
				// its own code.
				List <DjuValue> djus= GMAODataManager.getEFDataManager().getDjuListFromSiteClim(climatiqueSite.getObjectId());

				JTable djuTableChauff = createTable(djus,CODE_CHAUF);

				JScrollPane djuTableChauffWithScrollPane = new JScrollPane(djuTableChauff);
				djuTabbed.addTab(TITLE_CHAUF+" - "+
						climatiqueSite.getObject().getVisibleAttributeDiplayableValue(),djuTableChauffWithScrollPane);

				JTable djuTableClim = createTable(djus,CODE_CLIM);

				JScrollPane djuTableClimWithScrollPane = new JScrollPane(djuTableClim);
				djuTabbed.addTab(TITLE_CLIM+" - "+
						climatiqueSite.getObject().getVisibleAttributeDiplayableValue(),djuTableClimWithScrollPane);

				// Clearing before adding removes the previous tabbed pane, so repeated updates do
				// not leave old panes as children of the panel.
				initialize();
				getContainer().add(djuTabbed,BorderLayout.CENTER);
				getContainer().revalidate();
				getContainer().repaint();
			}
			else{
				initialize();
			}
		}
	}

	/**
	 * Construit une table non éditable des valeurs DJU du type donné.
	 */
	private JTable createTable(List<DjuValue> djus, String typeDJU) {
		// The array is first sized for all values of both types, then trimmed to the rows of the
		// chosen type. An empty list, or one with no value of that type, still gets one blank row.
		Object[] columns =	new Object[] { "Date" , "Intervalle", "Valeur"};
		Object[][] datas;
		if (djus.size() == 0){
			datas = new Object[1][columns.length];
		} else {
			datas = new Object[djus.size()][columns.length];
		}
		// Fills rows in list order, skipping values of the other type; with 3 heating and 2
		// cooling values the heating table has 3 filled rows.
		if(A3DUtils.listNotNullOrEmpty(djus)){
			int i = 0;
			for (DjuValue djuValue : djus) {
				if (djuValue.getDjuValueCodeType().equals(typeDJU)){
					datas[i][0]=djuValue.getDjuValueDate();
					datas[i][1]=djuValue.getDjuInterval();
					datas[i][2]=djuValue.getValue();
					i++;
				}
			}
			// With five values, three of them of this type, the array shrinks from five rows to
			// three. If no value matches, one row is kept but holds nulls, whereas an empty list
			// gives a row of empty strings.
			datas = Arrays.copyOf(datas, Math.max(i, 1));
		} else {
			datas[0][0]="";
			datas[0][1]="";
			datas[0][2]="";
		}
		// SortableTable keeps column sorting, while the override below blocks every cell from
		// editing.
		JTable djuTable = new SortableTable(datas, columns) {
			private static final long serialVersionUID = -4165312103884565076L;
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		return djuTable;
	}

	/**
	 * This variant has an empty body, so values and dates passed here are not displayed.
	 */
	@Override
	public void updateGraphic(IGTPObject obj, List<?> values, String type,
			Date beginDate, Date endDate) {
	}

	@Override
	public void initialize() {
		// After removeAll, revalidate and repaint make the emptied panel lay out again and redraw.
		getContainer().removeAll();
		getContainer().revalidate();
		getContainer().repaint();
	}

}
