/*
 * Records the placement of one table row's box on a page: top y, height and the model row it
 * prints. The X and Y margins are static, so setting them affects every instance.
 */
package net.torlatix.client.ged.VisualProjet.print;

/**
 * This class represent the position of a society inside a page
 */
public class Society 
{
	private static int marginY = 4;
	private static int marginX = 4;
	
	public static int getMarginX()
	{
		return marginX;
	}
	
	public static int getMarginY()
	{
		return marginY;
	}
	
	public static void setMarginX(int margin)
	{
		marginX = margin;
	}
	
	public static void setMarginY(int margin)
	{
		marginY = margin;
	}
	
	private int y = 0;
	private int height = 0;
	private int tableRow = 0;
	
	/**
	 * Height adds marginY to the text height as read at construction; 2 lines of 10 points gives
	 * 24 with the default margin.
	 */
	public Society(int y,
			       int lineHeight,
			       int tableRow)
	{
		this.y = y;
		this.height = lineHeight + marginY;
		this.tableRow = tableRow;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	/** get the row associated to the society */
	public int getTableRow()
	{
		return tableRow;
	}
	
	public int getY()
	{
		return y;
	}
	
	public void setY(int y)
	{
		this.y = y;
	}
	
	public String toString()
	{
		return "Society[y="+y+",height="+height+",tableRow="+tableRow+"]";
	}
}
