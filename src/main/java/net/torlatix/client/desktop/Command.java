/*
 * A single-method callback that receives a text message to act on.
 */
package net.torlatix.client.desktop;

public interface Command {
    public void execute(String message);

}
