package com.jme.input;

import com.jme.input.action.InputActionEvent;
import com.jme.input.action.MouseInputAction;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.input.RelativeMouse} (jME 2 is served by no registry):
 * a mouse cursor whose local translation is the mouse's move since the previous update.
 */
public class RelativeMouse extends Mouse {

    private static final long serialVersionUID = 1L;

    public RelativeMouse(String name) {
        super(name);
    }

    @Override
    public void registerWithInputHandler(InputHandler inputHandler) {
        inputHandler.addAction(new MouseInputAction() {
            public void performAction(InputActionEvent evt) {
                getLocalTranslation().set(MouseInput.get().getXDelta(), MouseInput.get().getYDelta(), 0);
            }
        });
    }
}
