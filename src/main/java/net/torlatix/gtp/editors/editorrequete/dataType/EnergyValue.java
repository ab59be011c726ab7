/*
 * Pairs an energy value's numeric id with its display text and a selection flag that a list can
 * toggle. The constructor always starts the value unselected; the id and text can be changed later
 * through setters.
 */
package net.torlatix.gtp.editors.editorrequete.dataType;

public class EnergyValue 
{
	protected int energyValueId;
	protected String energyValue;
	boolean selected;		
	
	
	public String getEnergyValue() {
		return energyValue;
	}
	public void setEnergyValue(String energyValue) {
		this.energyValue = energyValue;
	}
	public int getEnergyValueId() {
		return energyValueId;
	}
	public void setEnergyValueId(int energyValueId) {
		this.energyValueId = energyValueId;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}	
	public EnergyValue(int energyValueId,String energyValue) {
		super();
		this.energyValueId = energyValueId;
		this.energyValue = energyValue;
		this.selected = false;
	}	
	
}
