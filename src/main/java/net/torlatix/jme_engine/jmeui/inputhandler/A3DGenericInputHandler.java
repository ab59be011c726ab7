/*
 * Empty abstract subtype of InputHandler; it adds no fields or behavior.
 */
package net.torlatix.jme_engine.jmeui.inputhandler;

import com.jme.input.InputHandler;

public abstract class A3DGenericInputHandler extends InputHandler {
}
