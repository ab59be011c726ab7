/*
 * Places a domain checkbox list in a scroll pane below a header row holding a labelled select-all
 * checkbox. The box and the list are kept in step both ways: clicking the box selects all rows or
 * none, and each change the list reports sets the box from isAllSelected. initData and setEnabled
 * are passed on to the list.
 */
package net.torlatix.mi.graphics.configuration.coordinator.common.detail.domain;

import com.jidesoft.list.QuickListFilterField;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.shared.A3DUtils;

public class DomainPanelContainer extends JPanel
{
	private static final long serialVersionUID = 4777947996910842509L;

	private JCheckBox selectAll;
	private JScrollPane scrollPane;
	private QuickListFilterField filterField;
	private final AbstractDomainListPanel domainList;
	
	public DomainPanelContainer(AbstractDomainListPanel domainList)
	{
		super(new BorderLayout());
		this.domainList = domainList;
		this.initUI();
		// initUI must run first, because initEvent uses the selectAll checkbox that it creates.
		this.initEvent();
	}
	
	private void initUI(){

		
		this.selectAll = new JCheckBox();
		this.selectAll.setFocusable(false);
		this.selectAll.setHorizontalTextPosition(SwingConstants.LEFT);
		
		JPanel subPanel = new JPanel(new GridBagLayout());
		subPanel.add(new JLabel("Tout cocher"),
				A3DUtils.createGridBagConstraint(0, 0, 0, 5, 0, 0, 0, 0, 0));
		subPanel.add(this.selectAll,
				A3DUtils.createGridBagConstraint(1, 0, 0, 5, 0, 0, 0, 0, 0));
		subPanel.add(Box.createGlue(),
				A3DUtils.createGridBagConstraint(2, 0, 0, 0, 0, 0, 2, 0.80, 0));
		this.add(subPanel, BorderLayout.NORTH);
		this.add(this.getScrollPane(), BorderLayout.CENTER);
	}

	private void initEvent(){
		this.selectAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                manageSelectAll();
            }
        });
		// Keeps the box checked only while every row is checked. setSelected fires no ActionEvent,
		// so this does not call manageSelectAll again.
		this.getDomainList().addObserver(new ObjectChoiceAdapterObserver(){
			@Override
			public void onCheckBoxStateChanged(Set<?> lstSelectedObj) {
				
				selectAll.setSelected(getDomainList().isAllSelected());
			}
		});
	}

	private JScrollPane getScrollPane(){
		if (this.scrollPane == null)
		{
			this.scrollPane = new JScrollPane();
			// The list itself is the viewport view, so it scrolls once it grows taller than the
			// panel.
			this.scrollPane.setViewportView(this.getDomainList());
		}

		return this.scrollPane;
	}
	
	public AbstractDomainListPanel getDomainList(){
		return this.domainList;
	}
	
	@SuppressWarnings("unchecked")
	private QuickListFilterField getFilterField(){
		if (this.filterField == null)
		{
			this.filterField = new QuickListFilterField(getDomainList().getModel());
			getDomainList().setModel(this.filterField.getDisplayListModel());
			this.filterField.setList(getDomainList());
		}
		return this.filterField;
	}
	
	private void manageSelectAll(){
		if (this.selectAll.isSelected()) this.getDomainList().selectAll();
		else this.getDomainList()
				.selectNone();
	}
	
	/**
	 * Brings the box back in step after a caller uses setSelection, which blocks the notifications
	 * that the observer above depends on.
	 */
	public void checkBox() {
		this.selectAll.setSelected(this.getDomainList().isAllSelected());
	}

	public Map<String, List<IGTPEnumValue>> initData(Coordinator c) {
		return this.getDomainList().initData(c);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The header checkbox and the list are set explicitly, because Swing does not pass a
		// container's enabled state down to its children.
		super.setEnabled(enabled);
		this.selectAll.setEnabled(enabled);
		this.getDomainList().setEnabled(enabled);
	}
}
