/*
 * Edits a duration attribute by letting the user pick from durations that fit into a work
 * simulation's period. The list of choices is built from the period's month count. loadEnumValues
 * finds the simulation through the current object, computeValues builds month values and their
 * labels, and fieldToAttValue turns the selected label back into years and months. values and
 * visibleValue are shared between these steps and must be rebuilt together.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.simulation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueEnumField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;
import net.torlatix.tp.objects.simulation.WorkSimulation;
import net.torlatix.tp.objects.simulation.WorkSimulationGroup;

public class A3DObjectPeriodGroupField extends A3DObjectValueEnumField {
    /**
     * Candidate durations in months, taken from the simulation period.
     */
    private List<Integer> values;
	/**
	 * Label to month count, in the same order as values. The labels are the list entries, and they
	 * must match the format produced by convertAttValToVisible so that the current value can be
	 * found.
	 */
	private Map<String, Integer> visibleValue;

	
	/**
	 * @param containerPanel
	 * @param objectType
	 * @param currentRow
	 * @param currAtt
	 * @param currInst
	 */
	public A3DObjectPeriodGroupField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
	}
	
	@Override
	protected IGTPAttributeValue fieldToAttValue()
	{
		IGTPAttributeValue res=null;
		if (A3DStringUtils.stringNotNullOrEmpty(this.concatString)){
			res = this.getCurrentAttribute().getNewValue();

			ListSelectionModel lsm = getEnumFieldPane().getDataList().getSelectionModel();
			// Index 0 is the empty placeholder entry, so choosing it, or having no selection (-1),
			// leaves res with no year or month set.
			if (lsm.getMinSelectionIndex()>0)
			{
				for (int i=lsm.getMinSelectionIndex(); i<=lsm.getMaxSelectionIndex(); i++)
				{
					if (lsm.isSelectedIndex(i))
					{
                        String selected = (String)getEnumFieldPane().getDataList().getModel().getElementAt(i);
                        if (A3DStringUtils.stringNotNullOrEmpty(selected)) {
                            // When several indexes are selected, each one overwrites the previous,
                            // so the last selected entry wins. For example, the label "1 année 6
                            // mois" maps to 18, which gives year "1" and month "6".
                            int sel = visibleValue.get(selected);
                            res.setYearValue((sel/12)+"");
                            res.setMonthValue((sel%12)+"");
                        }
					}
				}
			}
		}
		// When concatString is empty, res stays null and the stored attribute value is cleared.
		this.setAttributeValue(res);
		
		return res;
	}

	@Override
	public void setUserValue(IGTPAttributeValue attValue) {
		
		// The attribute value is stored before loadEnumValues runs, because convertAttValToVisible
		// reads the current attribute's value to decide which entry to select and whether to offer
		// the full period.
		listToSeparatedText();
		this.setAttributeValue(attValue);
		this.getCurrentAttribute().setValue(attValue);
		loadEnumValues();
	}

	
	// PRIVATE METHODS --------------------------------------------------------
    
	/**
	 * Calcul des valeurs à afficher
	 * 
	 * @param period
	 */
	private void computeValues(String period) {
		if (A3DStringUtils.stringNotNullOrEmpty(period)) {
	        // The period is turned into a month count, and that full period is always added to the
	        // candidates.
	        int periodSimulation = A3DDateUtils.getDureeMonth(period);
	        values = A3DUtils.getIntegerDivisors(periodSimulation);
	        values.add(periodSimulation);
	        
	        if (A3DUtils.listNotNullOrEmpty(values)){
	        	
	        	buildVisibleValues();
				JList cList = getEnumFieldPane().getDataList();
				ListSelectionModel lstSel = cList.getSelectionModel();
				DefaultListModel lstMdl = (DefaultListModel)cList.getModel();
		
		        lstMdl.removeAllElements();
		        lstMdl.addElement(Resources.getString("net.torlatix.gtp2.graphics.objects.attEnumEmpty"));
		        
		        // The full period is kept only when it is the current value, or when the current
		        // value is not empty and matches no label. Otherwise it is removed, and the labels
		        // are rebuilt so both collections stay in step.
		        String actualValue = convertAttValToVisible();
	            // S'il n'y a pas de valeur sélectionnée ou que la valeur sélectionnée
	            // n'est pas la période complète, on retire la période complète des choix
		        if (actualValue.isEmpty()
		        		|| (visibleValue.containsKey(actualValue)
		        				&& visibleValue.get(actualValue).intValue() != periodSimulation))
		        {
		        	values.remove(Integer.valueOf(periodSimulation));
		        	buildVisibleValues();
		        }
		        for (String vis:visibleValue.keySet()){
		            lstMdl.addElement(vis);
		            // Only the entry equal to the current value is selected, which shows the
		            // stored value in the list.
		            if (!actualValue.isEmpty() && vis.equals(actualValue))
		            {
		              int idx = lstMdl.indexOf(vis);
		              lstSel.addSelectionInterval(idx,idx);
		            }
		          }
		        if (this.getCurrentAttribute()!=null)
		          this.setAttributeValue(this.getCurrentAttribute().getValue());
		        if (this.getCurrentAttribute()==null)
		        	this.getEnumFieldPane().setText(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.enumFieldEmpty"));
		        else
		          this.listToSeparatedText();
		        this.getEnumFieldPane().setValidityColor(this.validateField());
	        }
		}
	}

	
	@Override
	protected void loadEnumValues()
    {
    	// Values are only loaded for the object type whose A3D id is "466", and only when the
    	// current object is a work simulation period group with a non-empty period. In every other
    	// case the list is left as it was.
    	if (A3DStringUtils.stringNotNullOrEmpty(this.getObjectType().getA3DId()) && this.getObjectType().getA3DId().equals("466"))
    	{
    		GMAOObject group = GMAODataManager.getDataManager().getGMAOObject(this.getCurrObjectId());
    		if (group!=null && group.isWorkSimulationPeriodGroup())
    		{
    			WorkSimulation simulation = ((WorkSimulationGroup)group).getWorkSimulation();
    			if (simulation!=null && A3DStringUtils.stringNotNullOrEmpty(simulation.getPeriod()))
    			{
    				computeValues(simulation.getPeriod());
    			}
    		}
    	}
    }

    /**
	 * Construction de la map des valeurs visibles
	 */
	private void buildVisibleValues() {
		visibleValue = new LinkedHashMap<String, Integer>();
    	
		if (A3DUtils.listNotNullOrEmpty(values))
		{
			int years=0, months=0;
			String curVisibleValue="";
		    
			for (Integer curInt : values) {
				curVisibleValue="";
		    	
		        // Splits months into years and remaining months. For example, 18 gives "1 année 6
		        // mois", 24 gives "2 années" and 6 gives "6 mois". Durations that give the same
		        // label overwrite each other in the map.
		        years = curInt / 12;
		        months = curInt%12;
		        if (years>0)
		          curVisibleValue = curVisibleValue + years + (years>1?" années":" année");
		        if (months>0)
		          curVisibleValue = curVisibleValue + (!curVisibleValue.isEmpty()?" ":"") + months + " mois";
		        visibleValue.put(curVisibleValue, curInt);
		      }

		    
		   }
	}
    
    /**
	   * Conversion de la valeur de l'attribut en valeur visible
	   * 
	   * @return
	   */
	private String convertAttValToVisible() {
		String res="";

		IGTPAttributeValue attVal = this.getCurrentAttribute().getValue();
		if (attVal!=null) {
		      int years = 0;
		      // This builds the same label format as buildVisibleValues, so a stored year "2" and
		      // month "0" gives "2 années". A zero or empty part is left out, and a value with
		      // neither part gives an empty string.
		      if (A3DStringUtils.stringNotNullOrEmpty(attVal.getYearValue()) && (years = Integer.valueOf(attVal.getYearValue()))>0)
		    	  res = res + years + (years >1?" années":" année");
		      if (A3DStringUtils.stringNotNullOrEmpty(attVal.getMonthValue()) && Integer.valueOf(attVal.getMonthValue())>0)
		        res = res + (!res.isEmpty()?" ":"") + Integer.valueOf(attVal.getMonthValue()) + " mois";
		}
		return res;
	}

}
