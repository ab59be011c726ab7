/*
 * Modal dialog that shows a MultipleCustomFilterEditorPanel as its content pane and passes that
 * panel's ok and cancel events on to its own observers. The dialog observes the panel. onOk
 * validates before hiding, while onCancel hides at once, and each sets its flag before hiding. If
 * the dialog is hidden with neither flag set, such as by the close button under JDialog's default
 * hide-on-close, the panel's filters are restored. Both flags are cleared each time the dialog is
 * shown.
 */
package net.torlatix.shared.graphics.customfiltereditor.dialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.interfaces.IValidationPanelObserver;

public class MultipleCustomFilterEditorDialog extends JDialog implements IValidationPanelObserver {
	private static final long						serialVersionUID	= -2085644451759560329L;
	private final MultipleCustomFilterEditorPanel	filterPanel;
	private boolean									okClicked;
	private boolean									cancelClicked;
	protected List<IValidationPanelObserver>		lstObservers;

	public MultipleCustomFilterEditorDialog( Frame parent, MultipleCustomFilterEditorPanel panel ) {
		super( parent );
		this.setLayout( new BorderLayout() );
		this.filterPanel = panel;
		okClicked = false;
		cancelClicked = false;
		this.setContentPane( panel );
		this.setModal( true );
		this.initEvents( panel );
	}

	public MultipleCustomFilterEditorDialog( MultipleCustomFilterEditorPanel panel ) {
		this( DeskTopFrame.getThiss(), panel );
	}

	private void initEvents( MultipleCustomFilterEditorPanel panel ) {
		this.addComponentListener( new ComponentAdapter() {

			@Override
			public void componentHidden( ComponentEvent e ) {
				onHide();
			}

			// Clearing both flags here means a reused dialog still restores filters on a later
			// plain close, even after an earlier ok or cancel.
			public void componentShown( ComponentEvent e ) {
				okClicked = false;
				cancelClicked = false;
			}
		} );
		if( panel != null )
			panel.addObserver( this );
	}

	public MultipleCustomFilterEditorPanel getFilterPanel() {
		return filterPanel;
	}

	protected void onHide() {
		if( okClicked || cancelClicked )
			return;
		if( filterPanel != null )
			filterPanel.restoreFilters();
	}

	/**
	 * Creates the list on first use and ignores an observer that is already present, so each
	 * observer is notified once per event.
	 */
	public void addObserver( IValidationPanelObserver obs ) {
		if( lstObservers == null )
			lstObservers = new ArrayList<IValidationPanelObserver>();
		if( !lstObservers.contains( obs ) )
			lstObservers.add( obs );
	}

	public void removeObserver( IValidationPanelObserver obs ) {
		if( lstObservers != null )
			lstObservers.remove( obs );
	}

	@Override
	public void onOk() {
		if( getFilterPanel().isValidForSave() ) {
			// This flag is set before setVisible(false) so that the componentHidden callback that
			// follows returns early instead of restoring the filters.
			okClicked = true;
			setVisible( false );
			if( lstObservers != null ) {
				for( IValidationPanelObserver obs : lstObservers ) {
					obs.onOk();
				}
			}
		} else {
			// Invalid input leaves the dialog open, shows an error message and notifies no
			// observers.
			A3DOptionPane.showMessageDialog( OCUtils.getJFrame( this ), "Une ou plusieurs valeurs du filtre ne sont pas valides." );
		}
	}

	@Override
	public void onCancel() {
		cancelClicked = true;
		setVisible( false );
		if( lstObservers != null ) {
			for( IValidationPanelObserver obs : lstObservers ) {
				obs.onCancel();
			}
		}
	}
}
