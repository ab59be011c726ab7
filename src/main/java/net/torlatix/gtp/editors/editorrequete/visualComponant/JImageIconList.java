/*
 * Caches ImageIcons by classpath resource path and loads each one on first request. Missing
 * resources return null and are not cached, so they are looked up again on every call.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import java.net.URL;
import java.util.TreeMap;

import javax.swing.ImageIcon;

public class JImageIconList
{
	
	protected TreeMap<String,ImageIcon> treeIcon=new TreeMap<String,ImageIcon>();
	
	public ImageIcon getImageIcon(String ressource)
	{
		ImageIcon result=treeIcon.get(ressource);
		if(result==null)
		{
			URL imageUrl=this.getClass().getResource(ressource);
			ImageIcon imageIcon=null;
			if(imageUrl!=null)
			{
				imageIcon=new ImageIcon(imageUrl);
				treeIcon.put(ressource, imageIcon);
			}
			return imageIcon;
		}
		else
		{
			return result;
		}
	}

	public TreeMap<String, ImageIcon> getTreeIcon()
	{
		return treeIcon;
	}

	/**
	 * Replacing the map swaps the whole cache; later icons are served from, and added to, the new
	 * map.
	 */
	public void setTreeIcon(TreeMap<String, ImageIcon> treeIcon)
	{
		this.treeIcon = treeIcon;
	}
	
	
}
