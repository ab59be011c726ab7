package net.torlatix.shared.requestor;

import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

import nanoxml.XMLElement;

/**
 * Lecture des résultats d'exécution de requête
 */
public final class A3DRequestorUtils
{
	private A3DRequestorUtils()
	{
	}

	/**
	 * Ids (attribut ID) des premiers objets de chaque directive OBJECTS du résultat, dans l'ordre ;
	 * vide pour un résultat nul
	 */
	public static Collection<String> extractObjIds(XMLElement result)
	{
		// Ids keep the order in which they are found, and an id seen twice is kept once.
		Set<String> res = new LinkedHashSet<String>();
		if (result != null)
		{
			extractObjIds(result, res);
		}
		return res;
	}

	private static void extractObjIds(XMLElement element, Set<String> res)
	{
		Enumeration<?> children = element.enumerateChildren();
		while (children.hasMoreElements())
		{
			XMLElement child = (XMLElement) children.nextElement();
			if ("objects".equalsIgnoreCase(child.getName()))
			{
				Enumeration<?> objects = child.enumerateChildren();
				while (objects.hasMoreElements())
				{
					XMLElement object = (XMLElement) objects.nextElement();
					if ("object".equalsIgnoreCase(object.getName()))
					{
						res.add(object.getStringAttribute("ID"));
						// Only the first OBJECT child counts, and nothing below an OBJECTS element
						// is searched further.
						break;
					}
				}
			}
			else
			{
				// Any other element is searched at every depth.
				extractObjIds(child, res);
			}
		}
	}
}
