/*
 * Builds the diff view of an array attribute from an XML element: each child element named after
 * the attribute's source tag is a row, keyed by an AttributeDiffImport of its line-id attribute
 * and holding one AttributeDiffImport per mapped column found on that row. The rows live in a
 * lazily created map, which equals compares row by row and clean tears down.
 */
package net.torlatix.inout.formats.xml.differentiel.attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.inout.common.mapping.ArrayAttributeMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.shared.A3DUtils;

import org.jdom.Element;

public class ArrayAttributeDiffImport extends AttributeDiffImport
{

	/**
	 * Row map from line-id attribute to that row's columns; it has no field initializer because
	 * initAttributeData fills it during the superclass constructor, and an initializer would run
	 * afterwards and wipe the rows.
	 */
	private Map<AttributeDiffImport, Collection<AttributeDiffImport>> arrayAttmap;

	public ArrayAttributeDiffImport(Element element, AttributeMapping<?> attMapping, boolean isId)
	{
		super(element, attMapping, isId);
	}

	@Override
	protected void initAttributeData(Element element, boolean isId)
	{
		setAttId(getAttMap().getSrcTag());
		List<Element> rowList = A3DUtils.uncheckedCast(element.getChildren(getAttMap().getSrcTag()));
		for (Element arrayNode : rowList)
		{
			ArrayAttributeMapping arrayMap = (ArrayAttributeMapping) getAttMap();
			// Rows without a line-id attribute are skipped; a row with LID="1" and A="x", where
			// columns A and B are mapped, gives key LID="1" and list [A="x"].
			if (arrayNode.getAttributeValue(arrayMap.getLineId().getSrcTag()) != null)
			{
				AttributeDiffImport arrayAtId = new AttributeDiffImport(arrayNode, arrayMap.getLineId(), true);
				Collection<AttributeDiffImport> arrayAttLst = new ArrayList<>();
				for (AttributeMapping<?> arrayAtt : arrayMap.getAttributeTables().values())
				{
					if (arrayNode.getAttributeValue(arrayAtt.getSrcTag()) != null)
						arrayAttLst.add(new AttributeDiffImport(arrayNode, arrayAtt, false));
				}
				getArrayAttMap().put(arrayAtId, arrayAttLst);
			}
		}
	}

	@Override
	public boolean isArrayAttribute()
	{
		return true;
	}

	/**
	 * An array has no single value of its own; its content is compared through the row map
	 * instead.
	 */
	@Override
	public String getAttValue()
	{
		return "";
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean res = false;
		if (obj != null && obj instanceof ArrayAttributeDiffImport)
		{
			ArrayAttributeDiffImport array = (ArrayAttributeDiffImport) obj;
			if (array.getAttId().equals(getAttId()))
			{
				if (array.getArrayAttMap().size() == getArrayAttMap().size())
				{
					// Each row of the other array must find a row here with an equal key, the same
					// column count and each column equal to some column here; rows and columns
					// match in any order.
					for (Map.Entry<AttributeDiffImport, Collection<AttributeDiffImport>> arrayEntry : array
							.getArrayAttMap().entrySet())
					{
						boolean rowOk = false;
						// on cherche la ligne équivalente
						for (Map.Entry<AttributeDiffImport, Collection<AttributeDiffImport>> crtEntry : this
								.getArrayAttMap().entrySet())
						{
							if (arrayEntry.getKey().equals(crtEntry.getKey()))
							{
								rowOk = true;
								if (arrayEntry.getValue().size() == crtEntry.getValue().size())
								{
									for (AttributeDiffImport arrayAtt : arrayEntry.getValue())
									{
										boolean columnOk = false;
										for (AttributeDiffImport crtAtt : crtEntry.getValue())
										{
											// on cherche la colonne éq
											if (arrayAtt.equals(crtAtt))
											{
												columnOk = true;
												break;
											}
										}
										if (!columnOk)
										{
											rowOk = false;
											break;
										}
									}
								}
								else
								{
									rowOk = false;
								}
							}
						}
						if (!rowOk)
							return false;
					}
					res = true;
				}
			}
		}
		return res;
	}

	@Override
	public void clean()
	{
		super.clean();
		if (arrayAttmap != null)
		{
			for (Map.Entry<AttributeDiffImport, Collection<AttributeDiffImport>> entry : arrayAttmap.entrySet())
			{
				if (entry.getKey() != null)
					entry.getKey().clean();
				if (entry.getValue() != null)
				{
					for (AttributeDiffImport attToClean : entry.getValue())
					{
						if (attToClean != null)
							attToClean.clean();
					}
					entry.getValue().clear();
				}
			}
			arrayAttmap.clear();
		}
		// Nulling the field lets a later getArrayAttMap call start from a fresh empty map.
		arrayAttmap = null;
	}

	/**
	 * @return the arrayAttmap
	 */
	public Map<AttributeDiffImport, Collection<AttributeDiffImport>> getArrayAttMap()
	{
		if (arrayAttmap == null)
			arrayAttmap = new HashMap<>();
		return this.arrayAttmap;
	}

}
