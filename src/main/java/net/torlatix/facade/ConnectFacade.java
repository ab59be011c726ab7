/*
 * Declares connection, file transfer, database and version checks, plus ImAlive.
 */
package net.torlatix.facade;

public interface ConnectFacade {
    
	public boolean connectTest();
    public boolean sendFileTest();
    public boolean receiveFileTest();
    public int dBTest();
    public String validVersion(String version);
    void ImAlive();
}
