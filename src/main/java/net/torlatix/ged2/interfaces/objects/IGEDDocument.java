/*
 * Read-only view of a document's metadata, where every value, including size and creation date, is
 * returned as a String.
 */
package net.torlatix.ged2.interfaces.objects;

/**
 * Interface objet ged
 */
public interface IGEDDocument extends IObjGEDCore
{
	public String getUploadUserId();
	public String getExtension();
	public String getTitle();
	public String getCreationDate();
	public String getVersion();
	public String getVersionComment();
	public String getUploadComment();
	public String getSize();
	public String getParentId();
}
