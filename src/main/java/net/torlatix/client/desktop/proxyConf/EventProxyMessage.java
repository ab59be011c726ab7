package net.torlatix.client.desktop.proxyConf;

/**
 * Told by the network configuration panel whether the proxy / server message must be shown.
 */
public interface EventProxyMessage {

	/**
	 * True asks for the message to be shown, false for it to be hidden.
	 */
	public void setProxyMessage(boolean visible);
}
