package net.torlatix.inout.common;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Outils communs aux imports et exports : trace d'une exception datée pour les logs, suppression
 * d'un répertoire de sortie, méthode appelante pour les messages d'erreur génériques.
 */
public class InOutUtils {

	/**
	 * Date suivie de la pile de l'exception.
	 */
	public static String getTraceString(Throwable e, Date date) {
		// With a null throwable the trace part stays empty, so only the date prefix, or an empty
		// string, is returned.
		StringWriter trace = new StringWriter();
		if (e != null) {
			e.printStackTrace(new PrintWriter(trace));
		}
		// The pattern gives day/month/year and a 24-hour time, followed by " : ". A null date
		// drops the prefix entirely.
		String res = date != null ? new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(date) + " : " : "";
		return res + trace.toString();
	}

	/**
	 * Supprime le répertoire et tout son contenu ; false si un fichier n'a pu être supprimé.
	 */
	public static boolean removeDirectory(File directory) {
		// listFiles gives null when the path is not a directory or cannot be read; then only the
		// final delete of the path itself is tried.
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					if (!removeDirectory(file)) {
						// The walk stops at the first failure, so the entries before it are
						// already gone and the rest remain.
						return false;
					}
				} else if (!file.delete()) {
					return false;
				}
			}
		}
		return directory.delete();
	}

	/**
	 * Classe et méthode qui ont appelé la méthode appelant celle-ci.
	 */
	public static String getCallingParentMethod() {
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		// 0 getStackTrace, 1 cette méthode, 2 la méthode appelante, 3 son appelant
		if (stack.length > 3) {
			return stack[3].getClassName() + "." + stack[3].getMethodName();
		}
		return "";
	}
}
