package net.torlatix.client.ged.DepotDoc;

import java.util.Vector;

public class DestinationDoc {
	 // Destination du document
	 Vector<Object> destinationDoc;
	 
	 // Constructeur
	 public DestinationDoc(Vector<Object> v) {
	   destinationDoc = v;
	 }
	 
	 public Vector<Object> getDestinationDoc() {
	   return(destinationDoc);
	 }
	 
	 
	 // Méthodes de définition des variables lorsque les données sont modifiées
	 
	 public void setDestinationDoc(Vector<Object> vector) {
	 	destinationDoc = vector;
	 }
	 
	 // Chemin de destination sans le premier élément, séparé par des "/"
	 public String toString() {
	    // Returns null when there is no destination, and "" when the vector holds only its first
	    // element.
	    String retStr = null;
	 	  if (destinationDoc != null) {
              StringBuffer destinationFich = new StringBuffer("");
              
              // Starts at 1 so the first element is left out; for [root, A, B] the result is
              // "A/B".
              for(int i = 1; i < destinationDoc.size(); i++){
                  destinationFich.append(destinationDoc.elementAt(i));
                  if (i < destinationDoc.size()-1) {
                     destinationFich.append("/");
                  }
              }
              retStr = destinationFich.toString();
        }
        return (retStr);
      }
};
