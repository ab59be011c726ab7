package net.torlatix.client.ged.RecupDoc.utilsTables;

/**
  * definit une version: comporte un nom de version
  * une longuer du document associe accessible
  */
public class VersionDoc
{
	String versionDoc;
	long tailleDoc;

	public VersionDoc(String version,long taille)
	{
			versionDoc=version;
			tailleDoc=taille;
	}
	public long getTailleDoc()
	{
		return tailleDoc;
	}
	public String getVersionDoc()
	{
		return versionDoc;
	}
	public void setTailleDoc(long l)
	{
		tailleDoc = l;
	}
	public void setVersionDoc(String s)
	{
		versionDoc = s;
	}
	public String toString()
	{
		return versionDoc;
	}
}
