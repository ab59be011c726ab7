package net.torlatix.ad.graphics.campain.detail;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

/**
 * Value object for one building entry in the list, holding the building, the old-visit count and
 * the user flag, which is the only mutable field.
 */
public class BatimentListRenderer
{
	private IGTPObject	batiment;
	private int			oldVisite;
	private boolean		user;

	/**
	 * The argument order is building, user flag, then visit count, which differs from the field
	 * order.
	 */
	public BatimentListRenderer(IGTPObject pbatiment, boolean puser, int poldVisite)
	{
		this.batiment = pbatiment;
		this.user = puser;
		this.oldVisite = poldVisite;
	}

	/**
	 * @return the batiment
	 */
	public IGTPObject getbatiment() {
		return this.batiment;
	}

	/**
	 * @return the oldVisite
	 */
	public int getOldVisite() {
		return this.oldVisite;
	}

	/**
	 * @return the user
	 */
	public boolean isUser() {
		return this.user;
	}

	/**
	 * @param puser
	 *            the user to set
	 */
	public void setIsUser(boolean puser) {
		this.user = puser;
	}
}
