/*
 * A single-method callback: an action run with one string parameter.
 */
package net.torlatix.client;

public interface Command {
    public void execute(String param);
}
