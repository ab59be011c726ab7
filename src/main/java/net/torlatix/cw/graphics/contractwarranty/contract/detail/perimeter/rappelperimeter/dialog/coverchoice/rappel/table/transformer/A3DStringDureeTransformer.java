/*
 * Turns a dollar-separated duration string into French text for a table cell. Each positive field
 * gets a unit, and the plural form is used when the count is above one.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.coverchoice.rappel.table.transformer;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.graphics.table.bean.Transformer;

public class A3DStringDureeTransformer implements Transformer
{

	public A3DStringDureeTransformer()
	{
	}

	/**
	 * Formats a duration written as "years$months$days$hours" into readable text.
	 */
	@Override
	public Object format(Object obj)
	{
		String res = "";
		String time = (String) obj;
		if (A3DStringUtils.stringNotNullOrEmpty(time))
		{
			try
			{
				// The dollar sign is escaped because split takes a regex. Fields past the fourth
				// are ignored, and zero, negative or empty fields are skipped, so "2$0$1" gives "2
				// années 1 jour " with a trailing space.
				String[] split = time.split("\\$");
				if (split.length >= 1)
				{
					if (A3DStringUtils.stringNotNullOrEmpty(split[0]) && Integer.valueOf(split[0]) > 0)
						res += split[0] + " " + (Integer.valueOf(split[0]) > 1 ? "années" : "année") + " ";
				}
				if (split.length >= 2)
				{
					if (A3DStringUtils.stringNotNullOrEmpty(split[1]) && Integer.valueOf(split[1]) > 0)
						res += split[1] + " mois ";
				}
				if (split.length >= 3)
				{
					if (A3DStringUtils.stringNotNullOrEmpty(split[2]) && Integer.valueOf(split[2]) > 0)
						res += split[2] + " " + (Integer.valueOf(split[2]) > 1 ? "jours" : "jour") + " ";
				}
				if (split.length >= 4)
				{
					if (A3DStringUtils.stringNotNullOrEmpty(split[3]) && Integer.valueOf(split[3]) > 0)
						res += split[3] + " " + (Integer.valueOf(split[3]) > 1 ? "heures" : "heure") + " ";
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// A non-numeric field makes Integer.valueOf throw, so the cell gets null instead
				// of partial text.
				return null;
			}
		}
		// Null or empty input reaches here untouched and yields the empty string.
		return res;
	}

	@Override
	public String getName()
	{
		return null;
	}

}
