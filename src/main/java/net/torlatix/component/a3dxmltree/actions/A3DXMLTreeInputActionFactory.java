/*
 * Builds Swing actions that each forward to one callback of an A3DXMLTreeInputMapEvent observer,
 * tagged with an accelerator key stroke and a command name taken from the constants. Every factory
 * method follows the same steps. It wraps the observer in an AbstractAction, parses the MNE_
 * string with KeyStroke.getKeyStroke, stores the result under ACCELERATOR_KEY, and stores the ACT_
 * name under ACTION_COMMAND_KEY.
 */
package net.torlatix.component.a3dxmltree.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

import net.torlatix.component.a3dxmltree.event.A3DXMLTreeInputMapEvent;

public class A3DXMLTreeInputActionFactory {
	
	/*KEY EVENT MNEMONIC*/
	public static final String MNE_CTRL_O="control O";
	public static final String MNE_CTRL_I="control I";
	public static final String MNE_CTRL_C="control C";
	public static final String MNE_CTRL_X="control X";
	
	/**
	 * Alt combinations, written in the same KeyStroke syntax as the control strings above:
	 * modifier name first, then the key.
	 */
	public static final String MNE_ALT_E="alt E";
	public static final String MNE_ALT_C="alt C";
	
	
	/**
	 * Command names stored under ACTION_COMMAND_KEY. A button built from the action uses them as
	 * its ActionEvent command, so listeners can tell the actions apart by string.
	 */
	public static final String ACT_DEFAULT="DEFAULT_ACTION";
	public static final String ACT_EXT_PROPS="EXTENDED_PROPERTIES";
	public static final String ACT_TREE_EXPAND="EXPAND_TREE";
	public static final String ACT_TREE_COLLAPSE="COLLAPSE_TREE";
	public static final String ACT_TREE_COPY="COPY_TREE";
	public static final String ACT_TREE_MOVE="MOVE_TREE";
	
	public static AbstractAction createDefaultAction(final A3DXMLTreeInputMapEvent inputObserver) {
		// The anonymous class captures the observer. A null observer is only noticed when the
		// action fires, as a NullPointerException.
		AbstractAction action= new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				inputObserver.fireDefaultAction();
			}
		};
		// Components built from the action read the accelerator, as a JMenuItem does. A tree
		// reacts to the key only if its own input map also binds it.
		action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(MNE_CTRL_O));
		action.putValue(Action.ACTION_COMMAND_KEY, ACT_DEFAULT);
		return action;
	}
	
	public static AbstractAction createNodePropertiesAction(final A3DXMLTreeInputMapEvent inputObserver) {
		AbstractAction action= new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				inputObserver.fireInformationEvent();
			}
		};
		action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(MNE_CTRL_I));
		action.putValue(Action.ACTION_COMMAND_KEY, ACT_EXT_PROPS);
		return action;
	}
	
	public static AbstractAction createTreeExpandAction(final A3DXMLTreeInputMapEvent inputObserver) {
		AbstractAction action= new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				inputObserver.fireExpandAll();
			}
		};
		action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(MNE_ALT_E));
		action.putValue(Action.ACTION_COMMAND_KEY, ACT_TREE_EXPAND);
		return action;
	}
	
	public static AbstractAction createTreeCollapseAction(final A3DXMLTreeInputMapEvent inputObserver) {
		AbstractAction action= new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				inputObserver.fireCollapseAll();
			}
		};
		action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(MNE_ALT_C));
		action.putValue(Action.ACTION_COMMAND_KEY, ACT_TREE_COLLAPSE);
		return action;
	}
	
	public static AbstractAction createTreeCopyAction(final A3DXMLTreeInputMapEvent inputObserver) {
		AbstractAction action= new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				inputObserver.fireCopyAction();
			}
		};
		action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(MNE_CTRL_C));
		action.putValue(Action.ACTION_COMMAND_KEY, ACT_TREE_COPY);
		return action;
	}
	
	/**
	 * Ctrl+X triggers the move callback, pairing with Ctrl+C for copy.
	 */
	public static AbstractAction createTreeMoveAction(final A3DXMLTreeInputMapEvent inputObserver) {
		AbstractAction action= new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				inputObserver.fireMoveAction();
			}
		}; action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(MNE_CTRL_X));
		action.putValue(Action.ACTION_COMMAND_KEY, ACT_TREE_MOVE);
		return action;
	}
}
