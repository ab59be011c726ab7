package net.torlatix.client.ged.DepotDoc;

import java.util.Vector;

//%%Les objets Integer, ne peuvent etre modifier apres creation%%
public class PersMailing
{
	// ensemble des doc
	 Vector<String> listeDoc;
	 
	 // identifiant du destinataire
	 Integer IdDest;
	  
	 // mode d'urgence des documents
	 String ModeUrgence;
	 
	 // Constructeur
	 public PersMailing(Integer id , String mU , Vector<String> d)
	 {			 
	   // Destinataire
       IdDest = id;	   
                       
       // Liste doc
       listeDoc= d; 
       
       // Mode d'urgence
       ModeUrgence=mU;
	 }
	 
	/**
	 * Adds to the vector given to the constructor, which must not be null; the caller's vector is
	 * changed.
	 */
	public void addDoc(String NomDoc)
	{
		 listeDoc.addElement(NomDoc);
	}
	
	public Vector<String> getListeDoc()
	 {	   
	   return(listeDoc);
	 }
	 
	 public Integer getIdPers()
	 {
	   return(IdDest);
	 }
	 
	 public String getMurgence()
	 {
	  return(ModeUrgence);
	 }
	  	 
	 // Méthodes de définition des variables lorsque les données sont modifiées
	 
	 public void setListeDoc(Vector<String> d) 
	{
	 	listeDoc = d;
	}
	
	 // Ecriture
	 public String toString()
	 {
	  String StrTMP;
	  StrTMP="";
	  StrTMP="IDPERS = "+ IdDest;
	  StrTMP=StrTMP+" URGENCE = "+ ModeUrgence;
	  // Throws NullPointerException when the document list is null.
	  StrTMP=StrTMP+" LISTE DOC = "+ listeDoc.toString();
	  return(StrTMP);
	 }
	  	 
};
