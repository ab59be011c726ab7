/*
 * Non-floatable toolbar that turns Swing actions into buttons. Every setAction overload ends in
 * setAction(boolean, Action, boolean). That method picks a toggle or a plain button, records
 * contextual actions, binds the accelerator key and adds the button. The visibleTextButton flag is
 * read on each call and chooses between Jide buttons that show their text and A3D variants whose
 * text is cleared. It must therefore be set before the buttons it should affect are added.
 */
package net.torlatix.mi.graphics.shared;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideToggleButton;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.shared.graphics.button.A3DJideButton;
import net.torlatix.shared.graphics.button.A3DJideToggleButton;

public class GenericTableToolbar extends JToolBar {

	private static final long serialVersionUID = 5991845310778851627L;

	private boolean visibleTextButton;
	
	/**
	 * When set, accelerator bindings go into this component's maps instead of the button's.
	 */
	private final JComponent component;
	
	private Collection<Action> actionCol;
	
	public GenericTableToolbar() {
		this(null);
	}
	
	public GenericTableToolbar(JComponent component) {
		initUI();			
		this.component = component;
		visibleTextButton = false;
		setFloatable(false);
		setRollover(true);
	}
	
	private void initUI(){
		// Runs the focus request later on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				GenericTableToolbar.this.requestFocus();
			}
		});
		setFloatable(false);
	}

	/**
	 * Created on first access; it holds the actions added with isContextual true.
	 */
	public Collection<Action> getActionLst() {		
		if(actionCol == null){
			actionCol = new ArrayList<Action>();
		}
		return actionCol;
	}
	
	private boolean isVisibleTextButton() {
		return visibleTextButton;
	}

	public void setVisibleTextButton(boolean visibleTextButton) {
		this.visibleTextButton = visibleTextButton;
	}
	
	public AbstractButton setAction(Action a){
		return setAction(false, a, false);
	}
	
	public AbstractButton setAction(Action a, boolean toogle){
		return setAction(false, a, toogle);
	}
	
	public AbstractButton setAction(Action a, boolean toogle, boolean focusable){
		AbstractButton res = setAction(a, toogle);
		res.setFocusable(focusable);
		return res;
	}
	
	public AbstractButton setAction(Action a, boolean toogle, boolean focusable, boolean isContextual){
		AbstractButton res = setAction(isContextual, a, toogle);
		res.setFocusable(focusable);
		return res;
	}
	
	public AbstractButton setAction(boolean isContextual, Action a, boolean toogle){
		AbstractButton button = null;
		// A null action adds nothing and returns null.
		if(a != null){
			if(toogle){
				if(isVisibleTextButton()){
					
					button = new JideToggleButton();
				}else{
					button = new A3DJideToggleButton();
				}
			}else{
				if(isVisibleTextButton()){
					button = new JideButton();
				}else{
					button = new A3DJideButton();
				}
			}
			button.setAction(a);
			button.setRolloverEnabled(true);										
			
			if(isContextual){
				getActionLst().add(a);
			}
			
			
			if(a.getValue(Action.ACCELERATOR_KEY) != null){
				// With no argument, getInputMap() returns the component's WHEN_FOCUSED map, so a
				// shortcut bound through the component fires only while that component has focus.
				// Without a component, the button's WHEN_IN_FOCUSED_WINDOW map makes the shortcut
				// work anywhere in the window.
				InputMap inputMap = component != null ? component.getInputMap() : button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
				
				// The action is stored under the key held in its CST_SHORTCUT_TAG value, and the
				// keystroke is mapped to that same key, which links the input map to the action
				// map.
				final Object key = a.getValue(GenericActionFactory.CST_SHORTCUT_TAG);
				final KeyStroke locateStroke = (KeyStroke) a.getValue(Action.ACCELERATOR_KEY);
				if(component != null){
					component.getActionMap().put(key, a);
				}else{
					button.getActionMap().put(key, a);
				}
				inputMap.put(locateStroke, key);
			}
			
			if(!isVisibleTextButton()){
				button.setText(null);
			}
			add(button);
		}
		return button;
	}
	
}
