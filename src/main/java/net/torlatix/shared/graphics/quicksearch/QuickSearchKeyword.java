/*
 * Wraps any object and uses its toString as the keyword text. getData returns the wrapped object
 * unchanged.
 */
package net.torlatix.shared.graphics.quicksearch;

public class QuickSearchKeyword
{
	
	protected Object data;
	
	public QuickSearchKeyword ( Object data )
	{
		this.data = data;
	}
	
	/**
	 * Retourne le mot clé
	 */
	public String getKeyword ()
	{
		return data.toString();
	}
	
	@Override
	public String toString()
	{
		return getKeyword();
	}

	/**
	 * @return data
	 */
	public Object getData()
	{
		return data;
	}

}
