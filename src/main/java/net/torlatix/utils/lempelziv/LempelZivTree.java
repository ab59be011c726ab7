package net.torlatix.utils.lempelziv;

/**
 * Encoder side: walks the trie bit by bit and signals each time a path ends in a new bit.
 */
public class LempelZivTree {
	private int maxNodes = 0;   //le nombre maximal de nœuds que l'algorithme stockera
	private Node root = null;               //la racine de cet arbre
	private int currentId = 0;  //l'index du nœud qui sera ajouté par le prochain ajout.
	private Node currentNode = null;        //le nœud courant (dans l'arbre)
	private Node lastNode = null;           //le dernier nœud trouvé dans l'arbre (plus proche nœud de currentNode) lors de l'exécution de la méthode addBit()
	private byte lastBit = 0;   //le dernier bit traite par l'appel de la méthode addBit() précèdent
  
	//Ce contructeur recoit le nombre maximal a stocker (+1)
	public LempelZivTree(int maxNodes ){
		super();
		this.maxNodes = maxNodes;
		currentId = 1;
		root = new Node(currentId);
		currentNode = root;
		lastNode = null;
		lastBit = 0;  
	}
  
   //	Cette méthode reçoit un bit et l'ajoute à l'arbre
	public boolean addBit(byte oneBit) {
		lastNode=currentNode;
		// The bit value, 0 or 1, indexes the child directly.
		currentNode=lastNode.children[oneBit];
		lastBit=oneBit;
		if (currentNode==null){
			// When the table is full no node is added but the pair is still emitted, keeping the
			// decoder in step.
			if (maxNodes>currentId) {
				currentId++;
				currentNode = new Node(currentId);
				lastNode.children[oneBit]=currentNode;
			}
			// Restart at the root after each pair so the next phrase begins fresh.
			currentNode=root;
			return true;
		} else {
			// Null marks that the input stopped on an existing node, which getPair and
			// needTerminator rely on.
			lastNode = null;
			return false;
		}
	}
  
  //	Cette méthode renvoie la paire pour le nœud courant ou le nœud parent.
	public short getPair() {
		short result = 0;
		if(lastNode == null) {
			// Negated because after the input ends this is a node id rather than a pair; the 0
			// terminator tells the decoder which.
			result = (short) currentNode.id;
			result *=-1;
		} else {
			result = (short) lastNode.id;
			// Bit 1 is encoded as a negative id; bit 0 stays positive.
			if ( lastBit == 1 ) { // comme boolean ne peut pas etre interpreté comme un 0 ou 1 alors on le fait avec un byte
				result*=-1; 
			}
		}
		return result;
	}
  
  //	Cette méthode renvoie true si la dernière paire renvoyée était associée à un nœud parent, 
  //	c-à-d si le prochain véritable appel de addBit() ajoutera un nœud à l'arbre.
	public boolean needTerminator() {
		return lastNode == null;
	}
  
  //    Cette classe interne représente un noeud de l'arbre.
   private class Node {
     
	   private int id = 0;
    //le numéro d'index du nœud. Il s'agit d'un identifiant unique
	   private Node[] children = null;
   //le sous-arbre des nœuds qui suivent celui-ci.

       private Node(int id) { 
         this.id = id; 
         children = new Node[2]; //Autant qu'il y a de valeur possible
       }                       
     }
}
