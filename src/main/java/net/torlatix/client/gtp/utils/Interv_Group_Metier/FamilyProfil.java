/*
 * Family profile value holding a string id, a title and a description, with equality by id and the
 * title as display text.
 */
package net.torlatix.client.gtp.utils.Interv_Group_Metier;

public class FamilyProfil {
	String idFam;
	String intitulleFam;
	String descFam;
	
	public FamilyProfil(String id){
		this.idFam=id;
		this.intitulleFam="";
		this.descFam="";
	}
	
	/**
	 * This overloads equals(Object) rather than overriding it, so collection lookups still compare
	 * by identity; a null argument throws.
	 */
	public boolean equals(FamilyProfil g ){
		if (this.idFam.equals(g.getIdFam())) return true;
		return false;
	}
	
	public String getDescFam() {
		return descFam;
	}
	
	public String getIdFam(){
		return idFam;
	}
	
	public String getIntitulleFam() {
		return intitulleFam;
	}
	
	public void setDescFam(String i) {
		this.descFam=i;
	}
	
	public void setIntitulleFam(String i){
		this.intitulleFam=i;
	}
	
	@Override
	public String toString(){
		return intitulleFam;
	}
}
