package net.torlatix.common.natives;

/**
 * empty placeholder for no instance pointer. Indicates usage intention.
 */
public enum WithoutNativeObject {
    /**
     * Indicating constructor result will be deleted by java and not native
     * component.
     */
    I_WILL_DELETE_THIS_OBJECT,
    /**
     * Indicating constructor result will be disconnected by the caller.
     */
    I_WILL_DISCONNECT_THIS_OBJECT;
}
