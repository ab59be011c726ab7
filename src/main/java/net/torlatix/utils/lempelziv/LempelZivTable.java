package net.torlatix.utils.lempelziv;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Decoder side: rebuilds the node table in the same order the tree created nodes, so ids match the
 * encoder.
 */
public class LempelZivTable {
	
//	le tableau servant à l'algorithme de décompression du Lempel-Ziv.
//	 Il s'agit d'un tableau de paires.
	
	private int maxNodes = 0;
//     le nombre maximal de nœud que l'algorithme peut stocker
	
	private int currentId = 0;
//     l'index du nœud qui sera ajouté par le prochain ajout.
	
	private List<Pair> pairs=null;           //le tableau de paires.
     
	public LempelZivTable(int maxNodes){
		super();
		this.maxNodes=maxNodes;
		currentId=1;
		// Slots 0 and 1 are null so that walking predecessors stops at the root, which has id 1.
		pairs=new ArrayList<Pair>(Math.max(0, Math.min(maxNodes, Short.MAX_VALUE)) + 2);
		pairs.add(0,null);
		pairs.add(1,null);
    }
	
//	Cette méthode reçoit une paire et retourne la séquence de bits qu'elle représente. Si le nombre maximal 
//	de nœuds n'est pas encore atteint, un nouveau nœud est ajouté.
  
    public List<Boolean> getBitsOfPair (short pair, List<Boolean> restBits){
    	List<Boolean> result = new LinkedList<Boolean>();
    	Pair currentPair = new Pair(pair);
    	checkNodeId(currentPair.predecessorId);
  
    	// Adds a node only while under the limit, mirroring LempelZivTree.addBit so both sides
    	// assign the same ids.
    	if ( maxNodes > currentId ) {
    		currentId++;
    		pairs.add(currentId, currentPair);
    	}
  
    	do {
    		// Bits are prepended while walking toward the root, giving them in forward order.
    		result.add(0,new Boolean(currentPair.bit));
	        currentPair = pairs.get(currentPair.predecessorId);
    	} while ( currentPair != null ); 
    	//fin quand on a la dernière de la liste de noeud
  
    	//Pour finir on merge les deux listes
    	result.addAll(0,restBits);
  
    	return result;
    }
  
//	Cette méthode reçoit l'ID d'un nœud existant, retourne la séquence de bits 
    public List<Boolean> getBitsOfNode (int nodeId, List<Boolean> restBits){
    	List<Boolean> result = new LinkedList<Boolean>();
  
    	checkNodeId(nodeId);
    	Pair currentPair = pairs.get(nodeId);
  
    	while ( currentPair != null ) {
    		result.add(0,new Boolean(currentPair.bit));
	        currentPair = pairs.get(currentPair.predecessorId);
    	}
    	//fin quand on a la dernière de la liste de noeud
  
    	//Pour finir on merge les deux listes
    	result.addAll(0,restBits);
  
    	return result;
    }
  
//	Vérifie que l'ID désigne un nœud déjà présent dans le tableau
    private void checkNodeId(int nodeId) {
    	// Rejects ids not yet in the table, which a corrupted stream would otherwise turn into an
    	// index error or a wrong walk.
    	if ( nodeId < 0 || nodeId >= pairs.size() ) {
    		throw new IllegalArgumentException("Identifiant de noeud invalide : " + nodeId);
    	}
    }
  
//    Cette classe interne représente une paire.
    private class Pair {
    	private boolean bit;
//      le bit d'une paire. 
   
    	private int predecessorId; 
 // le numéro du nœud d'index précédente dans la séquence.
   
    	private Pair(short pair) {
    		// A negative pair carries bit 1; its magnitude is the predecessor id. Example: -5
    		// means node 5 followed by 1.
    		bit = (pair < 0);
    		if ( bit ){
    			predecessorId=-pair; 
    		} else {
    			predecessorId=pair; //ID sur deux octet alors iden le short suffit
    		}
    	}
    }
}
