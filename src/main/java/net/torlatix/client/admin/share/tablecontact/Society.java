package net.torlatix.client.admin.share.tablecontact;

public class Society {

	/**
	 * Vertical margin for parts of companies, in all pages.
	 */
	private static int marginY = 4;
	/**
	 * Horizontal margin for parts of companies, in all pages.
	 */
	private static int marginX = 4;

	/**
	 * @return the horizontal margin
	 */
	public static int getMarginX() {
		return marginX;
	}

	/**
	 * @return the vertical margin
	 */
	public static int getMarginY() {
		return marginY;
	}

	/**
	 * @param margin The new horizontal margin for parts of companies.
	 */
	public static void setMarginX(int margin) {
		Society.marginX = margin;
	}

	/**
	 * @param margin The new vertical margin for parts of companies.
	 */
	public static void setMarginY(int margin) {
		Society.marginY = margin;
	}

	/**
	 * The Y position of the current height.
	 */
	private int y = 0;
	/**
	 * The current height of the part of company.
	 */
	private int height = 0;
	/**
	 * The row index for that part of company in the table. 
	 */
	private int tableRow = 0;

	/**
	 * A new company identified by starting vertical position, height, and
	 * row in the table.
	 * @param y Starting vertical position.
	 * @param lineHeight Height of the line, the vertical margin is added to it.
	 * @param tableRow Row in the table.
	 */
	public Society(int y, int lineHeight, int tableRow){
		this.y = y;
		// The stored height already includes the vertical margin: a line of 20 with marginY 4
		// gives height 24.
		this.height = lineHeight+ Society.marginY;
		this.tableRow = tableRow;
	}

	public int getHeight(){
		return this.height;
	}

	public int getTableRow(){
		return this.tableRow;
	}

	/**
	 * @return Returns the y.
	 */
	public int getY() {
		return y;
	}

	/**
	 * @param y The y to set.
	 */
	public void setY(int y) {
		this.y = y;
	}

	@Override
	public String toString(){
		return "Society[y="+this.y +",height="+this.height+",tableRow="+this.tableRow+"]";
	}


}
