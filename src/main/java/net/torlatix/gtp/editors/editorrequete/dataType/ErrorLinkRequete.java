/*
 * Records a link between two object types that no longer exists, keeping the link, source and
 * destination ids and names, and turns it into an HTML error message in French.
 */
package net.torlatix.gtp.editors.editorrequete.dataType;

public class ErrorLinkRequete 
{
	private int idLink;
	private int idSource;
	private int idDest;	
	private String sourceName;
	private String destName;
	
	/**
	 * Every field is set through its setter, so any logic added to a setter also runs at
	 * construction.
	 */
	public ErrorLinkRequete(int id_Link, int source, String source_Name, int dest, String dest_Name)
	{
		setIdLink(id_Link);
		setIdSource(source);
		setIdDest(dest);
		setSourceName(source_Name);
		setDestName(dest_Name);
	}

	public void setIdLink(int idLink) {
		this.idLink = idLink;
	}

	public int getIdLink() {
		return idLink;
	}

	public void setIdSource(int idSource) {
		this.idSource = idSource;
	}

	public int getIdSource() {
		return idSource;
	}

	public void setIdDest(int idDest) {
		this.idDest = idDest;
	}

	public int getIdDest() {
		return idDest;
	}
	
	public String toString(){
        // The detailed message naming both object types needs both names; if either is null, only
        // the generic message saying an object type is gone is returned.
        if(getSourceName()!=null && getDestName()!=null)
            return "<html>Erreur : la relation entre les objets types <b>"
                            +getSourceName()
                            +"</b>  et <b>"
                            +getDestName()
                            +"</b> n'existe plus.</html>";
        else
            return "<html>Erreur sur une relation: Un objet type n'existe plus.</html>";	
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setDestName(String destName) {
		this.destName = destName;
	}

	public String getDestName() {
		return destName;
	}	
	
	
}
