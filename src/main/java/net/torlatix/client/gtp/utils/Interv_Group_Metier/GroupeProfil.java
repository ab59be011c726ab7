/*
 * Group profile value holding an int id and a title, with equality by id and the title as display
 * text.
 */
package net.torlatix.client.gtp.utils.Interv_Group_Metier;

public class GroupeProfil {
	int idGroup;
	String intitulleGroup;
	
	public GroupeProfil(int id){
		this.idGroup=id;
		this.intitulleGroup="";
	}
	
	public GroupeProfil(int id,String s){
		this.idGroup=id;
		this.intitulleGroup=s;
	}
	
	/**
	 * This takes a GroupeProfil, so only calls with that static type compare ids; equals(Object)
	 * keeps identity comparison.
	 */
	public boolean equals(GroupeProfil g ){
		if (this.idGroup==g.getIdGroup()) return true;
		return false;
	}
	
	public int getIdGroup(){
		return idGroup;
	}
	
	public String getIntitulleGroup() {
		return intitulleGroup;
	}
	
	public void setIntitulleGroup(String i){
		this.intitulleGroup=i;
	}
	
	@Override
	public String toString(){
		return intitulleGroup;
	}
}
