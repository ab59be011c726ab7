/*
 * Lists five object types, each with a display name and an order from 1 to 5, and maps a name back
 * to its constant.
 */
package net.torlatix.no.utils;

public enum EnumTypeObject
{

	TYPE_GTP("GTP", 1),
	TYPE_DT("DT", 2),
	TYPE_VISITE("VISITE", 3),
	TYPE_EF("EF", 4),
	TYPE_PRT("PRT", 5);

	
	private String name;
	
	private int order;

	private EnumTypeObject(String pName, int pOrder)
	{
		name = pName;
		order = pOrder;
	}

	public String getName()
	{
		return name;
	}

	public int getOrder()
	{
		return order;
	}

	
	/**
	 * Retrouve l'enum a partir du nom (sans tenir compte de la casse)
	 */
	public static EnumTypeObject valueOfByName(String pName) throws IllegalArgumentException
	{
		// Compares against the name field rather than the constant name, so "visite" gives
		// TYPE_VISITE; a null or unknown name reaches the exception.
		for (EnumTypeObject value: EnumTypeObject.values())
		{
			String name = value.getName();
			if (name.equalsIgnoreCase(pName))
			{
				return value;
			}
		}
		throw new IllegalArgumentException("Le type d'objet "+pName+" n'exite pas.");
	}
}
