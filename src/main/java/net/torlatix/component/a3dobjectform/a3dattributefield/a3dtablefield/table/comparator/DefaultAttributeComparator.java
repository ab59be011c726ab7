/*
 * Orders attributes for a JIDE grid's sorting, with the ComparatorContext letting the grid look
 * the comparator up by name. Null attributes sort before non-null ones. A pair of file attributes,
 * or a pair of enumeration-like attributes, first asks the values' own compareTo. Only if that
 * reports a difference does the pair fall back to comparing file names or visible text. Every
 * other pair, including mixed types, uses the value's compareTo directly.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.comparator;

import com.jidesoft.comparator.ComparatorContext;

import java.util.Comparator;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;

public class DefaultAttributeComparator implements Comparator<IGTPAttribute>
{
	public static final ComparatorContext CONTEXT = new ComparatorContext("DefaultAttributeComparator");
	
	public int compare(IGTPAttribute o1, IGTPAttribute o2) {
		// Two nulls are equal; a single null goes first, so compare(null, a) is -1 and compare(a,
		// null) is 1.
		if(o1==null&&o2==null)
			return 0;
		else if(o1==null||o2==null)
			return ((o1!=null)?1:-1);
		else{
			// Both sides must be file types; a file paired with any other type falls through to
			// the last branch.
			if(o1.getAttributeType().isFile()&&o2.getAttributeType().isFile()){
				if(o1.getValue().compareTo(o2.getValue())==0)
					return 0;
				else{
					// A missing value or file name counts as the empty string, so unnamed files
					// sort before named ones.
					String id1 = (o1.getValue()!=null&&o1.getValue().getFileName()!=null)?o1.getValue().getFileName():"";
					String id2 = (o2.getValue()!=null&&o2.getValue().getFileName()!=null)?o2.getValue().getFileName():"";
					return (id1.compareTo(id2));
				}								
			}else if ((o1.getAttributeType().isEnumeration()||o1.getAttributeType().isFilteredEnumeration()||o1.getAttributeType().isMultipleChoice())&&(o2.getAttributeType().isEnumeration()||o2.getAttributeType().isFilteredEnumeration()||o2.getAttributeType().isMultipleChoice())){
				if(o1.getValue().compareTo(o2.getValue())==0)
					return 0;
				else{
					// Ordered by the text shown to the user, with a missing value or missing text
					// counting as the empty string.
					String id1 = (o1.getValue()!=null&&o1.getValue().getVisibleAttributeValue()!=null)?o1.getValue().getVisibleAttributeValue():"";
					String id2 = (o2.getValue()!=null&&o2.getValue().getVisibleAttributeValue()!=null)?o2.getValue().getVisibleAttributeValue():"";
					return (id1.compareTo(id2));					
				}			
			}else{
				return o1.getValue().compareTo(o2.getValue());
			}
		}
	}
}
