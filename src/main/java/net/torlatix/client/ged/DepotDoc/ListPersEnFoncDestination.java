package net.torlatix.client.ged.DepotDoc;

import java.util.Vector;

//%%Les objets Integer, ne peuvent etre modifier apres creation%%
public class ListPersEnFoncDestination
{
	// Destination du document
	 Vector<Object> destinationDoc;
	 
	 // ensemble des personnes travaillant sur un document et leurs groupProfil
	 Vector<Integer> listIntervCoAut;
	 
	 // ensemble des personnes travaillant sur un document et leurs groupProfil
	 Vector<Object> listIntervDest;
	 
	 // Constructeur
	 public ListPersEnFoncDestination(Vector<Object> d,Vector<Integer> l,Vector<Object> l2)
	 {			 
	   // Destination
	   destinationDoc = d;	 
       // The vectors are kept by reference; no copy is made.
       listIntervCoAut = l ;
       
       listIntervDest = l2;	   
	 }
	 
	 public Vector<Object> getDestinationDoc()
	 {	   
	   return(destinationDoc);
	 }
	 
	 public Vector<Integer> getListIntervCoAut()
	 {	   
	   return(listIntervCoAut);
	 }
	 
	 public Vector<Object> getListIntervDest()
	 {
	   return(listIntervDest);
	 }
	 
	 	 
	 // Méthodes de définition des variables lorsque les données sont modifiées
	 
	 public void setDestinationDoc(Vector<Object> d) 
	 {
	 	destinationDoc = d;
	 }
	 
	 // Méthodes de définition des variables lorsque les données sont modifiées
	 public void setListIntervCoAut(Vector<Integer> l) 
	 {
	 	listIntervCoAut = l;
	 }
	 
	 // Méthodes de définition des variables lorsque les données sont modifiées
	 public void setListIntervDest(Vector<Object> l) 
	 {
	 	listIntervDest = l;
	 }
};
