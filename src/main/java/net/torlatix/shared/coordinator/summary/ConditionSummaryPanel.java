/*
 * Fills the summary table with one row per perimeter entry. The left cell is an HTML list of
 * places in natural order, each preceded by its type icon when the resource exists. The right cell
 * is the readable form of the entry's condition string, a red invalid message when parsing fails,
 * or "Aucune condition".
 */
package net.torlatix.shared.coordinator.summary;

import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

import net.torlatix.gtp2.datautils.conditionparser.ConditionParser;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.ExpressionTreeUtils;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.summary.AbstractSummaryPanel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;

/**
 * <p>
 * panneau récapitulatif du périmètre pour des conditions
 * 
 * </p>
 */
public class ConditionSummaryPanel extends AbstractSummaryPanel<String>{
    /** serialVersionUID **/
    private static final long   serialVersionUID    = 5251902258812331999L;
    
    /**
     * constructeur
     * @param leftTitle
     * @param rightTitle
     */
    public ConditionSummaryPanel(String leftTitle, String rightTitle){
		super(leftTitle, rightTitle);
	}
	
	/**
     * on gère les informations de la Map
     * @param perimeterMap
     */
    @SuppressWarnings("unchecked")
	@Override
	public void setPerimeterMap(Map<Set<IGTPObject>, String> perimeterMap){
		DefaultTableModel model = (DefaultTableModel) summaryTable.getModel();

        // Clears the previous rows so each call replaces the table; a null or empty map leaves it
        // empty.
        model.setRowCount(0);
		
        if(A3DUtils.mapNotNullOrEmpty(perimeterMap)){
        	String[] newRow = null;
        	
        	
    		for(Map.Entry<Set<IGTPObject>, String> entryCoverageMap : perimeterMap.entrySet()){
    			String lstPlaces = "<html><body>";
    			Object lieux[] = entryCoverageMap.getKey().toArray();
    			// Natural ordering, so the place objects must be Comparable or a
    			// ClassCastException is thrown.
    			Arrays.sort(lieux);
    			for (int i = 0; i < lieux.length; i++)
    			{
    				if (A3DStringUtils.stringNotNullOrEmpty(((IGTPObject)lieux[i]).getTheObjectType().getIcon()))
    				{
    					// Resolved relative to this class; a missing resource just omits the
    					// image.
    					URL url = getClass().getResource(((IGTPObject)lieux[i]).getTheObjectType().getIcon() + "_inst.png");
    					if (url != null)
    					{
    						// An ImageIcon built from a URL uses that URL as its description,
    						// which toString returns, so src receives the URL.
    						lstPlaces += "<img valign=\"middle\" src='" + new ImageIcon(url).toString() + "'> ";
    					}
    				}
    				lstPlaces += ((IGTPObject)lieux[i]).getName() + "<br>";
    			}
    			lstPlaces += "</body></html>";
    			
    			String parsedVal = null;
    			// A null or empty condition skips parsing, leaving parsedVal null so the cell
    			// reads "Aucune condition".
    			if(A3DStringUtils.stringNotNullOrEmpty(entryCoverageMap.getValue())){
    				ConditionParser cp = new ConditionParser(entryCoverageMap.getValue());
    				try{
    					cp.parse();
						parsedVal = ExpressionTreeUtils.getVisibleValidityCondition(cp.getExpressionTree());
    				}catch (Exception e) {
    					parsedVal = "<b>" + AbstractDetailedPanel.FONT_RED + "Condition non valide" + AbstractDetailedPanel.FONT_END + "</b>";
					}
    			}
    			
    			// An empty string returned by the conversion also falls back to "Aucune
    			// condition".
    			String coverage = "<html><body>" + (A3DStringUtils.stringNotNullOrEmpty(parsedVal) ? parsedVal :"Aucune condition") + "</body></html>";
    			
                newRow = new String[]{lstPlaces, coverage};

                model.addRow(newRow);
    		}
    	}
	}


}
