/*
 * Combo box of comparison operators whose list is refilled to suit the kind of value a condition
 * tests. The constructor builds fixed operator sets from entries of the shared ConditionTypeAndIds
 * id and text tables. One of the init methods then replaces the items with one set, after which
 * getOperator reads the chosen id and setItem selects an item by id.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import javax.swing.JComboBox;

import net.torlatix.gtp2.objects.gtprequest.ConditionTypeAndIds;

public class JConditionComboBox extends JComboBox
{
	private static final long serialVersionUID = 1248132423686119183L;

	/**
	 * Pairs an operator id with its display text; toString returns the text, so the combo box
	 * shows the text while callers read the id.
	 */
	public class ComboBoxElem
	{
		String id;
		String text;
		public ComboBoxElem(String id, String text)
		{
			super();
			this.id = id;
			this.text = text;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
		
	    @Override
	    public String toString()
	    {
	        return text;
	    }
		
		
	};
	
	
	/**
	 * Text operators use table entries 0 to 3 and 11 to 14, numeric ones 0 and 4 to 7, the single
	 * enum set entry 8 and the multiple enum set entries 9 and 10; entry 0 is shared by the text,
	 * numeric and boolean sets.
	 */
	protected ComboBoxElem[] listOperatorText=new ComboBoxElem[8];
	protected ComboBoxElem[] listOperatorNumeric;
	protected ComboBoxElem[] listOperatorEnum;
	protected ComboBoxElem[] listOperatorEnumMulitple;
	
	public JConditionComboBox()
	{
		listOperatorText[0]=new ComboBoxElem(ConditionTypeAndIds.tabOperatorId[0],ConditionTypeAndIds.tabOperatorText[0]);
		listOperatorText[1]=new ComboBoxElem(ConditionTypeAndIds.tabOperatorId[1],ConditionTypeAndIds.tabOperatorText[1]);
		listOperatorText[2]=new ComboBoxElem(ConditionTypeAndIds.tabOperatorId[2],ConditionTypeAndIds.tabOperatorText[2]);
		listOperatorText[3]=new ComboBoxElem(ConditionTypeAndIds.tabOperatorId[3],ConditionTypeAndIds.tabOperatorText[3]);
		listOperatorText[4]=new ComboBoxElem(ConditionTypeAndIds.tabOperatorId[11],ConditionTypeAndIds.tabOperatorText[11]);
		listOperatorText[5]=new ComboBoxElem(ConditionTypeAndIds.tabOperatorId[12],ConditionTypeAndIds.tabOperatorText[12]);
		listOperatorText[6]=new ComboBoxElem(ConditionTypeAndIds.tabOperatorId[13],ConditionTypeAndIds.tabOperatorText[13]);
		listOperatorText[7]=new ComboBoxElem(ConditionTypeAndIds.tabOperatorId[14],ConditionTypeAndIds.tabOperatorText[14]);
		System.out.println("tt");
		listOperatorNumeric=new ComboBoxElem[5];
		listOperatorNumeric[0]=new ComboBoxElem(ConditionTypeAndIds.tabOperatorId[0],ConditionTypeAndIds.tabOperatorText[0]);
		listOperatorNumeric[1]=new ComboBoxElem(ConditionTypeAndIds.tabOperatorId[4],ConditionTypeAndIds.tabOperatorText[4]);
		listOperatorNumeric[2]=new ComboBoxElem(ConditionTypeAndIds.tabOperatorId[5],ConditionTypeAndIds.tabOperatorText[5]);
		listOperatorNumeric[3]=new ComboBoxElem(ConditionTypeAndIds.tabOperatorId[6],ConditionTypeAndIds.tabOperatorText[6]);
		listOperatorNumeric[4]=new ComboBoxElem(ConditionTypeAndIds.tabOperatorId[7],ConditionTypeAndIds.tabOperatorText[7]);
		listOperatorEnum=new ComboBoxElem[1];
		listOperatorEnum[0]=new ComboBoxElem(ConditionTypeAndIds.tabOperatorId[8],ConditionTypeAndIds.tabOperatorText[8]);
		listOperatorEnumMulitple=new ComboBoxElem[2];
		listOperatorEnumMulitple[0]=new ComboBoxElem(ConditionTypeAndIds.tabOperatorId[9],ConditionTypeAndIds.tabOperatorText[9]);
		listOperatorEnumMulitple[1]=new ComboBoxElem(ConditionTypeAndIds.tabOperatorId[10],ConditionTypeAndIds.tabOperatorText[10]);
	}
	
	public void initForNumeric()
	{
		// Clearing first makes each init call replace the list instead of appending to it, so
		// switching type many times leaves no duplicates.
		removeAllItems();
		for(int i=0;i!=listOperatorNumeric.length;i++)
		{
			addItem(listOperatorNumeric[i]);
		}
	}
	
	public void initForString()
	{
		removeAllItems();
		for(int i=0;i!=listOperatorText.length;i++)
		{
			addItem(listOperatorText[i]);
		}
	}
	
	public void initForBoolean()
	{
		removeAllItems();
		// The boolean set holds only entry 0 and builds a new element on each call instead of
		// keeping a stored array.
		addItem(new ComboBoxElem(ConditionTypeAndIds.tabOperatorId[0],ConditionTypeAndIds.tabOperatorText[0]));
	}
	
	public void initForEnum()
	{
		removeAllItems();
		for(int i=0;i!=listOperatorEnum.length;i++)
		{
			addItem(listOperatorEnum[i]);
		}
	}
	
	public void initForEnumMultiple()
	{
		removeAllItems();
		for(int i=0;i!=listOperatorEnumMulitple.length;i++)
		{
			addItem(listOperatorEnumMulitple[i]);
		}
	}
	
	public String getOperator()
	{
		// Needs a selected item: with an empty list getSelectedItem returns null, so one of the
		// init methods must have filled the list first.
		return ((ComboBoxElem)getSelectedItem()).getId();
	}
	
	public void setItem(String operator)
	{
		// Compares ids exactly; if several items share the id the last one is selected, and if
		// none matches the selection stays as it was. operator must not be null, since compareTo
		// is called with it.
		for(int i=0;i!=getItemCount();i++)
		{
			if (((ComboBoxElem)getItemAt(i)).getId().compareTo(operator)==0) setSelectedIndex(i);
		}
	}
	
}
