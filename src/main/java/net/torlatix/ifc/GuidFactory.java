package net.torlatix.ifc;

import java.util.UUID;

/**
 * Identifiants globaux des objets IFC : un UUID aleatoire ecrit sur 22 caracteres dans l'alphabet
 * en base 64 du format IFC (IfcGloballyUniqueId).
 */
public class GuidFactory {

	private static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_$";

	private GuidFactory() {
	}

	/** Un nouvel identifiant IFC 2x de 22 caracteres. */
	public static String next2x() {
		UUID u = UUID.randomUUID();
		byte[] b = new byte[16];
		long hi = u.getMostSignificantBits(), lo = u.getLeastSignificantBits();
		for (int i = 0; i < 8; i++) {
			// Big-endian, so b[0] is the top byte of the UUID. The cast keeps the low 8 bits of
			// each shift.
			b[i] = (byte) (hi >>> (56 - 8 * i));
			b[8 + i] = (byte) (lo >>> (56 - 8 * i));
		}
		StringBuilder sb = new StringBuilder(22);
		// premier octet : 2 caracteres (8 bits), puis 5 groupes de 3 octets : 4 caracteres chacun
		append(sb, b[0] & 0xff, 2);
		// Steps through 1, 4, 7, 10 and 13, so the last group reads b[13] to b[15].
		for (int i = 1; i < 16; i += 3)
			append(sb, ((b[i] & 0xff) << 16) | ((b[i + 1] & 0xff) << 8) | (b[i + 2] & 0xff), 4);
		return sb.toString();
	}

	private static void append(StringBuilder sb, int value, int nbCar) {
		char[] c = new char[nbCar];
		for (int i = nbCar - 1; i >= 0; i--) {
			// Fills from the right, so the highest 6 bits come first. For example, 255 with 2
			// characters gives "3$".
			c[i] = ALPHABET.charAt(value & 63);
			value >>>= 6;
		}
		sb.append(c);
	}
}
