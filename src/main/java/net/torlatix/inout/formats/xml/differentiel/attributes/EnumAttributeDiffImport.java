/*
 * Extends the plain attribute diff with nested enum attributes read from the same XML element, and
 * makes equality require the same nested set. Each son mapping whose attribute is present becomes
 * another EnumAttributeDiffImport, whose own initialization descends into its sons in turn.
 */
package net.torlatix.inout.formats.xml.differentiel.attributes;

import java.util.ArrayList;
import java.util.Collection;

import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.EnumAttributeMapping;

import org.jdom.Element;

public class EnumAttributeDiffImport extends AttributeDiffImport
{

	/**
	 * No initializer, since initAttributeData fills this list from the superclass constructor and
	 * an initializer would run afterwards and empty it.
	 */
	private Collection<AttributeDiffImport> enumAttList;

	public EnumAttributeDiffImport(Element element, AttributeMapping<?> attMapping, boolean isId)
	{
		super(element, attMapping, isId);
	}

	@Override
	public boolean isEnumAttribute()
	{
		return true;
	}

	@Override
	protected void initAttributeData(Element element, boolean isId)
	{
		super.initAttributeData(element, isId);
		for (EnumAttributeMapping enumAttSon : ((EnumAttributeMapping) getAttMap()).getEnumsSon())
		{
			if (element.getAttributeValue(enumAttSon.getSrcTag()) != null)
				getEnumAttList().add(new EnumAttributeDiffImport(element, enumAttSon, false));
		}
	}

	/**
	 * Unlike the base class, an object of any other type is simply unequal; otherwise id and value
	 * must match, nested counts must be equal, and each nested attribute of the other must match
	 * one here, in any order.
	 */
	@Override
	public boolean equals(Object obj)
	{
		boolean res = false;
		// comparaison des enums stricte
		if (obj instanceof EnumAttributeDiffImport)
		{
			EnumAttributeDiffImport enumAtt = (EnumAttributeDiffImport) obj;
			if (super.equals(enumAtt))
			{
				if (enumAtt.getEnumAttList().size() == this.getEnumAttList().size())
				{
					for (AttributeDiffImport enumSonAtt : enumAtt.getEnumAttList())
					{
						boolean enumOk = false;
						// on cherche l'enum dans les atts actuels
						for (AttributeDiffImport crtSonAtt : this.getEnumAttList())
						{
							if (enumSonAtt.equals(crtSonAtt))
							{
								enumOk = true;
								break;
							}
						}
						if (!enumOk)
							return false;
					}
					res = true;
				}
			}
			return res;
		}
		return res;
	}

	@Override
	public void clean()
	{
		super.clean();
		if (enumAttList != null)
		{
			for (AttributeDiffImport enumToclean : enumAttList)
			{
				if (enumToclean != null)
					enumToclean.clean();
			}
			enumAttList.clear();
		}
		enumAttList = null;
	}

	/**
	 * @return the enumAttList
	 */
	public Collection<AttributeDiffImport> getEnumAttList()
	{
		if (enumAttList == null)
			enumAttList = new ArrayList<>();
		return this.enumAttList;
	}

}
