package net.torlatix.shared;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.JarURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.torlatix.shared.constants.A3DFileConstants;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Boite à outils pour la manipulation de fichiers. Comporte plusieurs méthodes
 * utilitaires.
 */
public final class A3DFileUtils {

    /**
     * Logger pour l'affichage des exceptions possibles.
     */
    private static final Logger logger = Logger.getLogger(A3DFileUtils.class);

    /**
     * Ajoute une extension à un nom de fichier s'il n'y est pas déjà.
     *
     * @param filename
     * @param ext
     * @return filename [+ .ext si pas déjà présent]
     */
    public static String addFileExt(final String filename, final String ext) {

        // Si le nom du fichier est nul pas d'extension possible
        if (filename == null) {
            return null;
        }

        // S'il n'y a pas d'extension à ajouter alors le nom du fichier reste
        // inchangé
        if (ext == null) {
            return filename;
        }

        // The suffix test ignores case, and a matching suffix is replaced by ext as given. For
        // example, "a.TXT" with ".txt" gives "a.txt", while "a" with ".txt" gives "a.txt".
        final String lc = filename.toLowerCase();

        String filepart = filename;

        if (lc.endsWith(ext.toLowerCase())) {
            filepart = filename.substring(0, filename.length() - ext.length());
        }

        return filepart + ext;
    }

    /**
     * Methode de purge d'un répertoire.
     *
     * @param dir
     */
    public static void clearDir(final File dir) {
        // on ne s'occupe que des répertoires
        if (dir.isDirectory()) {

            // On va purger que si le répertoire décrit contient des fichiers
            File[] files = dir.listFiles(getNonDirectoryFilter());
            // listFiles returns null when the directory cannot be read. Subdirectories are
            // excluded by the filter and are kept.
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // Delete results are ignored, so files that cannot be removed stay in place
                    // without any error.
                    files[i].delete();
                }
            }

            // on vide le tableau des fichiers
            files = null;
        }
    }

    /**
     * Donne l'extention d'un nom de fichier.
     *
     * @param fileName
     *            le nom du fichier
     *
     * @return l'extention du fichier
     */
    public static String getFileExtension(final String fileName) {
        // The dot is kept and the result is lower-cased, so "Photo.JPG" gives ".jpg". A name with
        // no dot gives "".
        String extension = new String();
        final int dotPos = fileName.lastIndexOf(".");
        if (dotPos != -1) {
            extension = fileName.substring(dotPos);
        }
        return extension.toLowerCase();
    }

    /**
     * Donne l'extention d'un nom de fichier.
     *
     * @param fileName
     *            le nom du fichier
     *
     * @return l'extention du fichier
     */
    public static String getFileExtensionWoDot(final String fileName) {
        // Same as getFileExtension but without the dot, so "Photo.JPG" gives "jpg".
        String extension = new String();
        final int dotPos = fileName.lastIndexOf(".");
        if (dotPos != -1) {
            extension = fileName.substring(dotPos + 1);
        }
        return extension.toLowerCase();
    }

    /**
     * Donne l'extention d'un nom de fichier d'après une URL.
     *
     * @param url
     *
     * @return l'extention du fichier
     */
    public static String getHttpFileExtension(final URL url) {
        String extension = new String();
        try {
            // URL.getPath leaves out the query string, so the extension is taken after the last
            // dot of the path.
            final String stgUrl = url.getPath();
            if (A3DStringUtils.stringNotNullOrEmpty(stgUrl)) {
                extension = getFileExtension(stgUrl);
            }
        } catch (final Exception e) {
            logger.error("Erreur lors de la détermination du type MIME de l'URL", e);
        }
        return extension;
    }

    /**
     * Donne l'extention d'un fichier.
     *
     * @param f
     *            le fichier
     *
     * @return l'extention du fichier
     */
    public static String getFileExtension(final File f) {
        return getFileExtension(f.getAbsolutePath());
    }

    /**
     * Renvoie le nom du fichier sans son extension.
     *
     * @param fileName
     *            le nom du fichier avec son extension
     *
     * @return sans l'extension
     */
    public static String getFileNameWithoutExtension(final String fileName) {
        String fn;

        /**
         * On teste si est testé un fichier windows ou sous Linux
         */
        if (fileName.contains("\\")) {
            // A backslash anywhere makes the whole name be treated as a Windows path, and only the
            // part after the last backslash is kept.
            fn = fileName.substring(fileName.lastIndexOf("\\") + 1);
        } else {
            fn = fileName.substring(fileName.lastIndexOf("/") + 1);
        }

        final int dotPos = fn.lastIndexOf(".");
        if (dotPos != -1) {
            fn = fn.substring(0, dotPos);
        }
        return fn;
    }

    /**
     * Renvoie le nom du fichier avec son extension.
     *
     * @param path
     *            nom du fichier avec son repertoire
     *
     * @return le nom du fichier avec son extension
     */
    public static String getFileName(final String path) {

        // The extension part comes from getFileExtension, so it is lower-cased. For example,
        // "dir/Photo.JPG" gives "Photo.jpg".
        return getFileNameWithoutExtension(path) + getFileExtension(path);
    }

    private static String validateUrlFileName(final String path, final String possibleNameFile) {
        final File aFile = new File(possibleNameFile);
        try {
            // The name is probed by creating it relative to the working directory. The file is
            // deleted only if this probe created it, so an existing file is left in place and its
            // name is still accepted.
            if (aFile.createNewFile()) {
                aFile.delete();
            }
            return possibleNameFile;
        } catch (final Exception e) {
            // A name the file system rejects is replaced by "file_tmp" plus a random UUID, keeping
            // the extension of the URL's path, without its query string.
            return "file_tmp" + UUID.randomUUID().toString() + getFileExtension(path.split("[?#]")[0]);
        }
    }

    private static String checkSygapName(final String path, final String possibleNameFile) {

        // sygap
        if (!path.contains("gtp-pfe-sygap")) {
            return validateUrlFileName(path, possibleNameFile);
        }

        // For these URLs the last segment holds ";"-separated parameters, and the value of the
        // first one containing "nomFichier" is used as the file name.
        final String[] queryParams = possibleNameFile.split(";");
        if (queryParams != null) {
            for (final String cParam : queryParams) {
                if (cParam.contains("nomFichier")) {
                    return cParam.replaceFirst("nomFichier=", "");
                }
            }
        }

        return "file_tmp" + UUID.randomUUID().toString() + getFileExtension(path.split("[?#]")[0]);
    }

    /**
     * Retourne le nom du fichier à partir d'une URL.
     *
     * @param path
     *            Path à analyser
     * @return
     */
    public static String getFileNameFromUrl(final String path) {
        final String[] urlParts = path.split("/");

        String nameOfFile = null;

        if (urlParts != null && urlParts.length > 0) {
            nameOfFile = urlParts[urlParts.length - 1];
        } else {
            nameOfFile = path.replace("http://", "");
        }

        // This cannot change the result of the split branch, since no segment can contain a "/".
        nameOfFile = nameOfFile.replace("/", "_");

        return checkSygapName(path, nameOfFile);
    }

    /**
     * Methode de copie de fichier depuis l'emplacement source vers l'emplacement cible.
     *
     * @param src
     * @param dst
     * @param bufferSize
     */
    public static void copy(final File src, final File dst, final int bufferSize) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            // The stream copy closes both streams itself. The closes below run again on streams
            // that are already closed.
            copy(in, out, bufferSize);
        } catch (final Exception e) {
            logger.error("Erreur de flux", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                in = null;
                out = null;
            } catch (final Exception e) {
                logger.error("Erreur de flux", e);
            } finally {
                in = null;
                out = null;
            }
        }
    }

    /**
     * Methode de copie d'un flux d'entrée vers un flux de sortie.
     *
     * @param in
     * @param out
     * @param bufferSize
     */
    public static void copy(InputStream in, OutputStream out, final int bufferSize) {

        byte[] buffer = null;
        Integer len = 0;
        try {
            buffer = new byte[bufferSize];
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (final Exception e) {
            logger.error("Erreur de flux", e);
        } finally {
            // Both streams are always closed, including ones passed in by the caller, so they
            // cannot be used after this call.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                in = null;
                out = null;
                buffer = null;
                len = null;
            } catch (final Exception e) {
                logger.error("Erreur de flux", e);
            } finally {
                in = null;
                out = null;
                buffer = null;
                len = null;
            }
        }
    }

    /**
     * Filtre non-directory.
     *
     * @return
     */
    public static FileFilter getNonDirectoryFilter() {

        class Filter implements FileFilter {
            @Override
            public boolean accept(final File f) {
                return !f.isDirectory();
            }
        }
        return new Filter();
    }

    /**
     * Filtre Directory seulement
     *
     * @return
     */
    public static FileFilter getOnlyDirectoryFilter() {

        class Filter implements FileFilter {

            @Override
            public boolean accept(final File f) {
                return f.isDirectory();
            }
        }

        return new Filter();
    }

    /**
     * Charge dans une chaine de caractere le contenu du fichier fourni.
     *
     * @param f
     *            le fichier
     * @param bufferSize
     *            taille du buffer à utiliser.
     * @return le contenu
     */
    public static String loadFile(final File f, final int bufferSize) {

        byte[] buffer = null;
        StringBuffer sb = null;
        FileInputStream in = null;
        Integer len = 0;
        try {

            in = new FileInputStream(f);

            buffer = new byte[bufferSize];

            // The file length only sets the initial capacity. Bytes are decoded with the platform
            // default charset.
            sb = new StringBuffer((int) f.length());

            final InputStreamReader reader = new InputStreamReader(in);
            final char[] chars = new char[bufferSize];
            while ((len = reader.read(chars)) != -1) {
                sb.append(chars, 0, len);
            }
        } catch (final Exception e) {
            logger.error("Erreur de flux", e);
        } finally {

            try {

                if (in != null) {
                    in.close();
                }
                in = null;
                buffer = null;
                len = null;
            } catch (final Exception e) {
                logger.error("Erreur de flux", e);
            } finally {
                in = null;
                buffer = null;
                len = null;
            }
        }
        // null is returned only when the buffer was never created, for example when the file
        // cannot be opened.
        return sb != null ? sb.toString() : null;
    }

    /**
     * Read File method -- Lit le contenu d'un fichier texte.
     *
     * @param file
     *            Le fichier qu'on souhaite lire
     * @return Le contenu du fichier
     */
    public static String readFile(final File file) {
        String fileString = null;
        FileReader in = null;
        BufferedReader dis = null;
        StringBuffer fileBuffer;

        try {
            // utilisation d'un FileReader, un BufferedReader offrant de
            // meilleures possibilites
            in = new FileReader(file);
            dis = new BufferedReader(in);

            // Declaration du buffer

            fileBuffer = new StringBuffer();

            // Lecture du fichier ligne a ligne
            String line;
            while ((line = dis.readLine()) != null) {
                // Every line, the last one included, ends with "\n", so "\r\n" endings come back
                // as "\n".
                fileBuffer.append(line + "\n");
            }
            fileString = fileBuffer.toString();
        } catch (final IOException e) {
            logger.error("Erreur de flux", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (dis != null) {
                    dis.close();
                }
                in = null;
                dis = null;
                fileBuffer = null;
            } catch (final IOException e) {
                logger.error("Erreur de flux", e);
            } finally {
                in = null;
                dis = null;
                fileBuffer = null;
            }
        }

        return fileString;
    }

    /**
     * Read File method -- Lit le contenu d'un fichier texte.
     *
     * @param file
     *            Le fichier qu'on souhaite lire
     * @return Le contenu du fichier
     */
    public static StringBuffer readFileToStringBuffer(final File file) {
        StringBuffer fileBuffer = null;
        FileReader in = null;
        BufferedReader dis = null;

        try {

            in = new FileReader(file);
            dis = new BufferedReader(in);

            fileBuffer = new StringBuffer();

            // Lecture du fichier ligne a ligne
            String line;
            while ((line = dis.readLine()) != null) {
                // Same line handling as readFile. On a read error, the lines already appended are
                // still returned.
                fileBuffer.append(line + "\n");
            }
        } catch (final IOException e) {
            logger.error("Erreur de flux", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (dis != null) {
                    dis.close();
                }
                in = null;
                dis = null;
            } catch (final IOException e) {
                logger.error("Erreur de flux", e);
            } finally {
                in = null;
                dis = null;
            }
        }

        return fileBuffer;
    }

    /**
     * Renvoie le nom du fichier sans son extension.
     *
     * @param filename
     * @return filename si le nom de ficchier vaut null ou le nom de fichier sans son extension
     */
    public static String removeExt(final String filename) {

        if (filename == null) {
            return null;
        }

        final int idx = filename.lastIndexOf(".");
        if (idx != -1) {
            return filename.substring(0, idx);
        }

        return filename;
    }

    /**
     * Ecrire une chaine dans un fichier
     *
     * @param file
     * @param dataString
     * @return
     */
    public static boolean writeFile(final File file, final String dataString) {
        boolean res = true;
        PrintWriter out = null;

        try {
            out = new PrintWriter(new BufferedWriter(new FileWriter(file)));

            out.print(dataString);
            out.flush();

        } catch (final Exception e) {
            // Failures are reported only through the false result and are not logged.
            res = false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                out = null;
            } catch (final Exception e) {
                logger.error("Erreur de flux", e);
            } finally {
                out = null;
            }
        }

        return res;
    }

    /**
     * Ecrire une chaine dans un fichier.
     *
     * @param file
     *            le fichier cible
     * @param dataString
     *            la donnée á ecrire
     * @return vrai ou faux si le fichier à été écrit
     */
    public static boolean writeFile(final File file, final StringBuffer dataString) {
        boolean res = true;
        PrintWriter out = null;

        try {
            out = new PrintWriter(new BufferedWriter(new FileWriter(file)));

            out.print(dataString);
            out.flush();

        } catch (final Exception e) {
            // As in the String variant, failures are reported only through the false result and
            // are not logged.
            res = false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                out = null;
            } catch (final Exception e) {
                logger.error("Erreur de flux", e);
            } finally {
                out = null;
            }
        }

        return res;
    }

    /**
     * Supprime le fichier ciblé.
     *
     * @param fileName
     *            , le nom du fichier
     *
     * @return Un boolean
     */
    public static Boolean deleteFile(final String fileName) {
        return deleteFile(new File(fileName));
    }

    /**
     * Supprime le fichier ciblé s'il existe.
     *
     * @param file
     *            , le fichier
     *
     * @return vrai si le fichier a été supprimé
     */
    public static Boolean deleteFile(final File file) {
        // A missing file returns false, the same result as a failed delete.
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Copie un fichier source vers un fichier destination.
     *
     * @param sourceFile
     * @param destinationFile
     * @throws IOException
     */
    public static void copy(final File sourceFile, final File destinationFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(sourceFile);
            out = new FileOutputStream(destinationFile);

            final byte[] buf = new byte[8192];
            int len;
            // read returns 0 only for an empty buffer, so the "> 0" test ends the loop at end of
            // stream like "!= -1".
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            if (logger.isDebugEnabled()) {
                logger.debug("File copied from " + sourceFile.getPath() + " to " + destinationFile.getPath());
            }
        } catch (final IOException ex) {
            logger.error("Erreur de flux", ex);
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                in = null;
                out = null;
            } catch (final Exception e) {
                logger.error("Erreur de flux", e);
            } finally {
                in = null;
                out = null;
            }
        }
    }

    /**
     * Donne l'extension d'un fichier en majuscules, sans le point.
     *
     * @param file
     * @return l'extension ou une chaine vide
     */
    public static String getExtension(final File file) {
        String extension = "";
        final String path = file.getAbsolutePath();
        final int index = path.lastIndexOf(".");
        // lastIndexOf never returns a value at or past the length, so only the -1 test matters. A
        // trailing dot gives "". Unlike getFileExtension, the result is upper-cased.
        if (index != -1 && index < path.length()) {
            extension = path.substring(index + 1).toUpperCase();
        }
        return extension;
    }

    /**
     * Copie un fichier source vers un fichier destination.
     *
     * @param src
     *            chemin du fichier source
     * @param dst
     *            chemin du fichier destination
     * @return vrai si la copie a réussi
     */
    public static boolean fileCopy(final String src, final String dst) {
        FileInputStream srcInputStream = null;
        FileOutputStream dstOutputStream = null;
        boolean res = false;
        try {
            srcInputStream = new FileInputStream(src);
            dstOutputStream = new FileOutputStream(dst);
            final int resCopy = IOUtils.copy(srcInputStream, dstOutputStream);
            // IOUtils.copy returns the byte count, or -1 when the count exceeds Integer.MAX_VALUE.
            res = resCopy > -1;
        } catch (final IOException e) {
            logger.error("Erreur de flux", e);
            res = false;
        } finally {
            try {
                if (srcInputStream != null) {
                    srcInputStream.close();
                }
                if (dstOutputStream != null) {
                    dstOutputStream.close();
                }
            } catch (final Exception e) {
                logger.error("Erreur de flux", e);
            }
        }
        return res;
    }

    /**
     * Copie un fichier dans un fichier temporaire supprimé à l'arrêt de la JVM.
     *
     * @param src
     *            chemin du fichier source
     * @param prefix
     * @param suffix
     * @return le chemin du fichier temporaire, ou null en cas d'échec
     */
    public static String copyFileToTempFile(final String src, final String prefix, final String suffix) {
        File tempFile = null;
        try {
            tempFile = File.createTempFile(prefix, suffix);
            // The temporary file is registered for deletion at JVM exit before the copy, so it is
            // cleaned up whether or not the copy succeeds.
            tempFile.deleteOnExit();
            if (!fileCopy(src, tempFile.getAbsolutePath())) {
                tempFile = null;
            }
        } catch (final IOException e) {
            logger.error("Erreur de flux", e);
            return null;
        }
        return tempFile != null ? tempFile.getAbsolutePath() : null;
    }

    /**
     * Renomme un fichier sans écraser un fichier existant.
     *
     * @param fileToRename
     * @param newName
     * @return le fichier renommé, ou le fichier d'origine en cas d'échec
     */
    public static File renameFile(final File fileToRename, final String newName) {
        return renameFile(fileToRename, newName, false);
    }

    /**
     * Renomme un fichier. Si le nom est déjà pris et qu'on n'écrase pas, un
     * compteur est ajouté au nom.
     *
     * @param fileToRename
     * @param newName
     * @param overwrite
     * @return le fichier renommé, ou le fichier d'origine en cas d'échec
     */
    public static File renameFile(final File fileToRename, final String newName, final boolean overwrite) {
        int fileCounter = 0;
        final File parentDir = fileToRename.getParentFile();
        // Renaming to the same name is a no-op and returns the same File.
        if (newName.equals(fileToRename.getName())) {
            return fileToRename;
        }
        // Without a parent directory there is nowhere to build the target, so the file is returned
        // unchanged.
        if (parentDir == null) {
            return fileToRename;
        }
        final String dir = parentDir.getAbsolutePath();
        File renamedFile = new File(dir, newName);
        // Overwriting happens only when the target exists, is writable and is actually deleted. In
        // every other case the method falls through to counter naming.
        if (overwrite && renamedFile.exists() && renamedFile.canWrite()) {
            final boolean deleteIt = renamedFile.delete();
            if (deleteIt) {
                // If the rename fails after the delete, the original file is returned, but the old
                // target has already been removed.
                final boolean renamed = fileToRename.renameTo(renamedFile);
                return renamed ? renamedFile : fileToRename;
            }
        }
        final String newFileName = dir + File.separator + newName;
        // getFileExtension returns the dot and lower-cases it, so the counter is inserted before
        // the extension. For example, with "Report.TXT" taken, the next name tried is
        // "Report1.txt".
        String ext = getFileExtension(newFileName);
        if (ext == null) {
            ext = "";
        }
        // The counter restarts from the base name each time, so the names tried are "report1.txt",
        // "report2.txt", and so on, until a free one is found.
        while (renamedFile.exists()) {
            fileCounter++;
            renamedFile = new File(dir, getFileNameWithoutExtension(newFileName) + fileCounter + ext);
        }
        if (fileToRename.renameTo(renamedFile)) {
            return renamedFile;
        }
        return fileToRename;
    }

    /**
     * Calcule le md5 du fichier fourni et le renvoit.
     *
     * @param file
     *            , l'objet File à analyser.
     *
     * @return Le MD5 correspondant
     */
    public static String checksumMD5(final File file) {
        String res = null;
        // A null or missing file returns null without reading anything.
        if ((file != null) && file.exists()) {
            MessageDigest md = null;
            FileInputStream fis = null;
            try {

                md = MessageDigest.getInstance("MD5");
                fis = new FileInputStream(file);

                final byte[] dataBytes = new byte[8192];
                int nread = 0;
                while ((nread = fis.read(dataBytes)) != -1) {
                    md.update(dataBytes, 0, nread);
                }
            } catch (final Exception e) {
                logger.error("Erreur de flux", e);
                return null;
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                    fis = null;
                } catch (final IOException e) {
                    logger.error("Erreur de flux", e);
                } finally {
                    fis = null;
                }
            }
            final byte[] mdbytes = md.digest();

            // convert the byte to hex format
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mdbytes.length; i++) {
                // Adding 256 forces a three-digit hex value and substring(1) keeps the last two
                // digits, so leading zeros survive. For example, byte 0x0a gives 10 + 256 = 266,
                // which is "10a" and becomes "0a". Each of the 16 digest bytes gives 2 characters,
                // 32 in all.
                sb.append(Integer.toString((mdbytes[i] & 0xff) + 256, 16).substring(1));
            }
            res = sb.toString();
        }
        return res;
    }

    /**
     * Lit l'intégralité d'un flux d'entrée texte et le ferme.
     *
     * @param is
     *            , le flux à lire
     * @return le contenu du flux
     */
    public static String readStream(final InputStream is) {

        // Lines are decoded with the platform default charset, and the stream passed in is closed
        // at the end.
        BufferedReader dataBuff = new BufferedReader(new InputStreamReader(is));
        String line;
        final StringBuilder stgBuffer = new StringBuilder();

        try {

            while ((line = dataBuff.readLine()) != null) {
                // Every line ends with "\n", the last one included.
                stgBuffer.append(line + "\n");
            }
        } catch (final Exception e) {
            logger.error("Erreur de flux", e);
        } finally {
            try {
                if (dataBuff != null) {
                    dataBuff.close();
                }
                dataBuff = null;
            } catch (final Exception e) {
                logger.error("Erreur de flux", e);
            } finally {
                dataBuff = null;
            }
        }

        return stgBuffer.toString();
    }

    /**
     * Methode de Renomage d'un fichier avec un nom aléatoire
     *
     * @param file
     *            A renommer
     * @return File renommé
     */
    public static File renameFileWithRandomName(File file) {
        final File dir = new File(file.getParentFile().getAbsolutePath());
        final Random random = new Random();
        File randomFile;
        do {
            // nextLong may be negative, so a name such as "-4821" can appear. The new name has no
            // extension.
            randomFile = new File(dir, String.valueOf(random.nextLong()));
        } while (randomFile.exists());
        // On a failed rename, the original File is returned.
        if (file.renameTo(randomFile)) {
            file = randomFile;
        }
        return file;
    }

    /**
     * Retourne un nom de fichier si le nom qu'on lui propose est déjà pris
     *
     * @param directory
     *            le répertoire de travail
     * @param fileName
     *            le nom du fichier ciblé
     *
     * @return le nouveau fichier
     */
    public static File findUnusedFileName(final String directory, final String fileName) {
        File file = null;
        if (fileName != null) {
            final String baseName = FilenameUtils.getBaseName(fileName);
            final String extention = FilenameUtils.getExtension(fileName);
            file = new File(directory, fileName);
            int iterator = 1;
            // With "a.txt" taken, the names tried are "a-1.txt", "a-2.txt", and so on. A null
            // fileName returns null.
            while ((file == null) || file.exists()) {
                file = new File(directory, baseName + "-" + iterator + "." + extention);
                iterator++;
            }
        }
        return file;
    }

    public static File createTempFile(final String prefix, final String suffix) {
        try {
            // The constant is prepended to the caller's prefix. Any IOException is turned into a
            // null result.
            return File.createTempFile(A3DFileConstants.CST_TMP + prefix, suffix);
        } catch (final IOException e) {
            return null;
        }
    }

    /**
     * Rechercher une liste de fichiers dans le classpath.
     *
     * @param clazz
     *            , la classe de référence
     * @param path
     *            , le chemin d'accées aux ressources
     *
     * @return la listes des fichiers
     */
    public static Map<String, byte[]> getResourceListing(final Class<?> clazz, final String path) {
        Map<String, byte[]> lstFiles = new HashMap<String, byte[]>();

        // On essaie de récupérer le chemin de la ressource
        // demandée : est-ce un fichier ou un répertoire?
        URL dirURL = clazz.getClassLoader().getResource(path);
        if ((dirURL != null) && dirURL.getProtocol().equals("file")) {
            /* Un objet File pointe vers un répertoire */
            try {
                final File[] lstContents = new File(dirURL.toURI()).listFiles();
                if (lstContents != null) {
                    InputStream readStream = null;
                    for (final File cFile : lstContents) {
                        if (cFile.isDirectory()) {
                            continue;
                        }
                        readStream = new FileInputStream(cFile);
                        // Keys are path followed by the bare file name. The HashMap keeps no
                        // order, and an entry listed twice keeps the last content read.
                        lstFiles.put(path + cFile.getName(), IOUtils.toByteArray(readStream));
                        try {
                            readStream.close();
                            readStream = null;
                        } catch (final Exception e) {
                            logger.error("Erreur dans la fermeture du flux", e);
                        } finally {
                            readStream = null;
                        }
                    }
                }
            } catch (final Exception e) {
                logger.error("Erreur dans la récupération du chemin", e);
                // Any failure while reading the directory discards what was already read, and the
                // caller gets null rather than a partial map.
                lstFiles = null;
            }

        }

        // Mode archive : on recherche des fichiers contenus
        // dans les JAR chargés par l'application
        if (dirURL == null) {
            // Test non concluant, on utilise un trick : on ajoute
            // à path le nom de la classe demandé,
            // et on charge en tant que classe
            final String me = clazz.getName().replace(".", "/") + ".class";
            dirURL = clazz.getClassLoader().getResource(me);
        }

        // A "file" URL found above never enters this branch, so the map filled from the directory
        // is returned as is.
        if (dirURL.getProtocol().equals("jar")) {
            /* A JAR path */
            JarURLConnection jarConnection = null;
            JarFile jar = null;

            try {

                jarConnection = (JarURLConnection) dirURL.openConnection();
                jar = jarConnection.getJarFile();

                final Enumeration<JarEntry> entries = jar.entries();
                JarEntry cEntry = null;
                InputStream readStream = null;

                // On parcourt la liste des fichiers contenus dans l'archive
                while (entries.hasMoreElements()) {
                    cEntry = entries.nextElement();
                    final String name = cEntry.getName();

                    // Matching is by plain string prefix, so path is expected to end with "/" for
                    // the keys path + entry to read as real paths.
                    if (name.startsWith(path)) {
                        /* Le fichier est-il trouvé ? */

                        final String entry = name.substring(path.length());
                        // Only direct children of path are kept. With path "conf/", "conf/a.xml"
                        // gives entry "a.xml" and is read, while "conf/sub/b.xml" contains a "/"
                        // and is skipped. The directory entry "conf/" itself gives an empty entry
                        // and is read too.
                        final int checkSubdir = entry.indexOf("/");
                        if (checkSubdir < 0) {
                            readStream = jar.getInputStream(cEntry);
                            lstFiles.put(path + entry, IOUtils.toByteArray(readStream));
                            try {
                                readStream.close();
                                readStream = null;
                            } catch (final Exception e) {
                                logger.error("Erreur dans la fermeture du flux", e);
                            } finally {
                                readStream = null;
                            }
                        }
                    }
                }
            } catch (final Exception e) {
                logger.error("Erreur dans la lecture de l'archive", e);
                // As in the directory case, a failure while reading the archive returns null and
                // drops the entries already collected.
                lstFiles = null;
            } finally {
                try {
                    // The archive handle comes from the JarURLConnection, and it is closed here
                    // after all entries have been read, unless the connection shares it through caches.
                    if (jar != null && !jarConnection.getUseCaches()) {
                        jar.close();
                    }
                    jar = null;
                } catch (final IOException e) {
                    logger.error("Erreur dans la fermeture de l'archive", e);
                } finally {
                    jar = null;
                }
            }
        }
        return lstFiles;
    }
}
