package net.torlatix.utils.lempelziv;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class LempelZiv {
	
	/**
	 * Largest positive short, because node ids are written as shorts and their sign carries the
	 * bit.
	 */
	private static final int MAX_NODES = 32767;
	
	/**
	 * La taille max, codée sur 2 octets, est de 32767 nœuds
	 * 
	 * size,data,[terminator]
	 * 
	 * data=pair...pair
	 * pair=id,bit
	 * id <= 0 alors id=-id et si id==0 alors terminator
	 * (id est un short)
	 * 
	 */
	public static void lempelZivCompress(DataInputStream input, DataOutputStream output) throws IOException {
		LempelZivTree tree = new LempelZivTree(MAX_NODES);
		output.writeInt(MAX_NODES);
		// The loop reads until the end of the stream is reached.
		int nextByte;
		while ((nextByte = input.read()) != -1) {            // lire l'entree bit a bit
			byte eightBits = (byte) nextByte;
			for (int i=7; i>=0; i--){
				byte oneBit = (byte)((eightBits>>i) & 1);
			
				if (tree.addBit(oneBit)) {                  // on a trouve un nouveau noeud
					short pair = tree.getPair();
					output.writeShort(pair);                // ecrire la paire
				}
			}
		}

		// The input ended partway along an existing path; that node is written negated, then a 0
		// marks it as a whole node rather than a pair.
		if (tree.needTerminator()) {                         // il reste un index en attente
			short pair = tree.getPair();
			output.writeShort(pair);                          // ecrire la paire
			output.writeShort(0);                          // ecrire le terminator
		}
	}
	
	public static void lempelZivDecompress(DataInputStream input, DataOutputStream output) throws IOException {
		input = new DataInputStream(new ByteArrayInputStream(readRemaining(input)));
		// Streams of 4 bytes or fewer carry no pair and produce nothing.
		if(input.available()<=4) return; //Menu degagement
	    int maxNodes = input.readInt();
	    LempelZivTable table = new LempelZivTable(maxNodes);
		List<Boolean> bits = new LinkedList<Boolean>();
	  
	    // Stops with 4 bytes left so the final two shorts can be checked for the 0 terminator.
	    while ( input.available() >= 6 ) {
			short pair = input.readShort();
	        bits = table.getBitsOfPair(pair,bits);
	        writeBits(bits,output);
	    }

	    // The last two shorts are either node plus terminator or two ordinary pairs.
	    if (input.available() == 4){
	        short pairOrNode = input.readShort(); //si y a que 4 octet c'est que c'est un noeud...
	        short pairOrZero = input.readShort(); //Hyper bidouille, mais bon ça marche ma foi...
	  
	        if (pairOrZero == 0){           // il y a un terminateur 0 a la fin du flux
	        	// The node was written negated, so its id is recovered by negation.
	        	bits = table.getBitsOfNode(-pairOrNode,bits);
	        	writeBits(bits,output);
	        } else {         // pas de terminateur
	        	bits = table.getBitsOfPair(pairOrNode,bits);
	        	writeBits(bits,output);
	        	bits = table.getBitsOfPair(pairOrZero,bits);
	        	writeBits(bits,output);
	        }
	    }
	}
	
	private static byte[] readRemaining(DataInputStream input) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int count;
		while ((count = input.read(chunk)) != -1) {
			buffer.write(chunk, 0, count);
		}
		return buffer.toByteArray();
	}
	
	/**
	 * Writes whole bytes only; bits left over stay in the list and are prefixed to the next
	 * sequence by the table.
	 */
	private static void writeBits(List<Boolean> bits, DataOutputStream output) throws IOException{
		
		byte eightBits = 0;
		byte bitsCount = 0;
	  
		// Loop continues while enough bits remain to finish the current byte.
		while (bits.size() >= 8-bitsCount ){
			eightBits <<= 1;                                         // decaler
			if ( bits.remove(0).booleanValue() ) {// isoler et enlever le premier bit
				eightBits |= 0x00000001;                             // activer son LSB
			}
			bitsCount++;
			if ( bitsCount >= 8 ){  
				output.writeByte(eightBits);          // ecrire le caracteres
				eightBits = 0;
				bitsCount = 0;
			}
		}
	}
	  
	/**
	 * Recoit des donnees decompressees depuis l'entree standard, 
	 * les compresse et les envoie a la sortie standard
	 *
	 *@param args If any argument is "-x", then the flow
     *             is reversed: standard input is de-compressed to
     *             standard output using Lempel Ziv.
	 */
	  
	public static void main ( String[] args ) throws IOException {
		BufferedInputStream bufferedInput = new BufferedInputStream(System.in);
		BufferedOutputStream bufferedOutput = new BufferedOutputStream(System.out);
		DataInputStream input = new DataInputStream(bufferedInput);
		DataOutputStream output = new DataOutputStream(bufferedOutput);
		boolean compress = true;
		   
		for (int i = 0 ; i < args.length ; i++)
			if (args[i].equals("-x")) {
				compress = false;
				break;
			}
		   
		if (compress)
			lempelZivCompress(input, output);
		else
			lempelZivDecompress(input, output);

		output.close();
		input.close();
	}
}
