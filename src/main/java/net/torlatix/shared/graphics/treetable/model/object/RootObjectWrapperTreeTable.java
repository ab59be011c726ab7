/*
 * Root row of the tree, built without a model and marked expanded so that hasChildren follows its
 * real child count.
 */
package net.torlatix.shared.graphics.treetable.model.object;

import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;

public class RootObjectWrapperTreeTable extends ObjectWrapperTreeTable 
{


	public RootObjectWrapperTreeTable(IObjectWrapper objectWrapper)
	{
		super(objectWrapper, null);
		setWasExpanded(true);
	}
	
	@Override
	public boolean isRoot()
	{
		return true;
	}
}
