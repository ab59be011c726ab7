/*
 * Wraps an IObjectWrapper as an expandable row of a tree table. Each column value comes from the
 * owning AbstractObjectWrapperTreeTableModel, which is passed this row and the column index. The
 * checked flag and the field key come from the wrapped object. The wasExpanded flag controls
 * hasChildren: an unexpanded row always reports children, and an expanded row reports them only if
 * it actually holds some.
 */
package net.torlatix.shared.graphics.treetable.model.object;

import com.jidesoft.grid.DefaultExpandableRow;

import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;

public class ObjectWrapperTreeTable extends DefaultExpandableRow implements ITreeTableObjectWrapper
{


	private boolean wasExpanded;

	private final IObjectWrapper objectWrapped;
	
	/**
	 * The root subclass passes null for this model, so only non-root rows have a model to supply
	 * column values.
	 */
	private final AbstractObjectWrapperTreeTableModel<ITreeTableObjectWrapper> model;

	public ObjectWrapperTreeTable(	IObjectWrapper objectWrapped, AbstractObjectWrapperTreeTableModel<ITreeTableObjectWrapper>model
			)
	{
		super();
		this.objectWrapped = objectWrapped;
		this.model=model;
		// A new row starts unexpanded, so hasChildren reports true before any children have been
		// added.
		setWasExpanded(false);
	}

	@Override
	public Object getValueAt(int columnIndex)
	{	
		return model.getValue(this, columnIndex);
		
	}

	@Override
	public boolean hasChildren()
	{	
		// Example: a fresh row with 0 children returns true. After setWasExpanded(true), the same
		// row returns false, and with 2 children it returns true.
		return (!isWasExpanded() ? true : getChildrenCount() > 0);
	}

	/**
	 * Checks if is expanded.
	 * 
	 * @return Retourne wasExpanded
	 */
	@Override
	public boolean isWasExpanded()
	{
		return wasExpanded;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper
	 * #getFieldKey()
	 */
	@Override
	public String getFieldKey()
	{
		return getObjectWrapped().getObjectTypeA3dId();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper
	 * #getObjectWrapped()
	 */
	@Override
	public IObjectWrapper getObjectWrapped()
	{
		return objectWrapped;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper
	 * #setWasExpanded(boolean)
	 */
	@Override
	public void setWasExpanded(boolean wasExpanded)
	{
		this.wasExpanded = wasExpanded;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper
	 * #getChecked()
	 */
	@Override
	public boolean getChecked()
	{
		return getObjectWrapped().getChecked();

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper
	 * #setChecked(boolean)
	 */
	@Override
	public void setChecked(boolean checked)
	{
		// The flag is stored on the wrapped object, not on this row, so getChecked reads whatever
		// the wrapped object holds.
		getObjectWrapped().setChecked(checked);

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper
	 * #isRoot()
	 */
	@Override
	public boolean isRoot()
	{
		return false;
	}
}
