/*
 * Displays only the chosen places. The constructor hides the second table column, and each
 * perimeter entry becomes one row listing its places as HTML in natural order, each with its type
 * icon when one is found. The map's values are ignored.
 */
package net.torlatix.shared.coordinator.summary;

import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.summary.AbstractSummaryPanel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * <p>
 * classe simple permettant d'afficher les lieux choisis
 * </p>
 */
public class PlaceSummaryPanel extends AbstractSummaryPanel<String>{
	/** serialVersionUID **/
	private static final long serialVersionUID = 5516291750796688062L;
	
	/**
	 * constructeur
	 * @param title
	 */
	public PlaceSummaryPanel(String title){
		super(title, "");
		// on retire la colonne 1
		summaryTable.getColumnModel().removeColumn(summaryTable.getColumnModel().getColumn(1));
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.shared.coordinator.summary.interfaces.ISummaryPanel#setPerimeterMap(java.util.Map)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setPerimeterMap(Map<Set<IGTPObject>, String> perimeterMap){
		DefaultTableModel model = (DefaultTableModel) summaryTable.getModel();

        // Clears the old rows first; a null or empty map leaves the table empty.
        model.setRowCount(0);
		
        if(A3DUtils.mapNotNullOrEmpty(perimeterMap)){
        	String[] newRow = null;
        	
        	
    		for(Map.Entry<Set<IGTPObject>, String> entryCoverageMap : perimeterMap.entrySet()){
    			String lstPlaces = "<html><body>";
    			Object lieux[] = entryCoverageMap.getKey().toArray();
    			// Natural ordering, so the place objects must be Comparable.
    			Arrays.sort(lieux);
    			for (int i = 0; i < lieux.length; i++)
    			{
    				if (A3DStringUtils.stringNotNullOrEmpty(((IGTPObject)lieux[i]).getTheObjectType().getIcon()))
    				{
    					URL url = getClass().getResource(((IGTPObject)lieux[i]).getTheObjectType().getIcon() + "_inst.png");
    					if (url != null)
    					{
    						lstPlaces += "<img valign=\"middle\" src='" + new ImageIcon(url).toString() + "'> ";
    					}
    				}
    				lstPlaces += ((IGTPObject)lieux[i]).getName() + "<br>";
    			}			
    			// par cohérence on ferme les balises html
    			lstPlaces += "</body></html>";
    			
                // The empty second cell fills the hidden column.
                newRow = new String[]{lstPlaces,""};

                model.addRow(newRow);
    		}
    	}
	}
}
