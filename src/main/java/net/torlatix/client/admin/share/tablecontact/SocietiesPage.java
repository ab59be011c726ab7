package net.torlatix.client.admin.share.tablecontact;

import java.util.Vector;

public class SocietiesPage {

	/** les différents bouts de la compagnies sur les différentes pages**/


	/**
	 * Stock the maximal height for the current page.
	 */
	private static int maxHeight = 100;
	/**
	 * Set the maximal height for all pages.
	 * @param h The maximal height for all pages
	 */
	public static void setPageHeight(int h){
		SocietiesPage.maxHeight = h;
	}

	/**
	 * The "piece" of society contained on that current page.
	 */
	private Vector<Society> societies= new Vector<Society>();
	/**
	 * Add a part of company to that page.
	 * @param s The part of company to add.
	 */
	public void addSociety(Society s){
		this.societies.add(s);
	}

	/**
	 * Test if the size of the page will be okay if we add a reference of
	 * specific height at specific y.
	 * @param y The y of the new part of company.
	 * @param height The height of the new part of company.
	 * @return True if the page's size (if so added the new part of company)
	 * will stay below maxHeight.
	 */
	public boolean canAdd(int y, int height){
		// The limit is strict: with maxHeight 100, y 60 and height 40 give 100, which is rejected.
		return (y + height) < maxHeight;
	}

	/**
	 * Clear the current page, removing all added references.
	 */
	public void clear(){
		this.societies.clear();
	}

	/**
	 * @return Returns the societies.
	 */
	public Vector<Society> getSocieties() {
		// The live vector is returned, so callers that change it change the page's content.
		return societies;
	}

	@Override
	public String toString(){
		return "Page[societies="+this.societies.toString()+"]";
	}


}
