/*
 * Callbacks a FileTransferPanel fires to reorder or cancel its transfer, each receiving the
 * clicked panel.
 */
package net.torlatix.shared.communication.graphics;

public interface FileTransferControler 
{
	public void up(FileTransferPanel ftp);
	public void down(FileTransferPanel ftp);
	public void first(FileTransferPanel ftp);
	public void last(FileTransferPanel ftp);
	public void remove(FileTransferPanel ftp);
}
