package net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.hack;

import com.sun.jna.Native;
import com.sun.jna.platform.win32.Shell32;
import com.sun.jna.platform.win32.ShlObj;
import com.sun.jna.platform.win32.WinDef;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.filechooser.FileSystemView;

import org.apache.log4j.Logger;

/**
 * This file system view is used to browse through the windows file system, it
 * specifically handle the Windows Shortcuts (*.lnk files) by resolving them to
 * their real path.
 */
@SuppressWarnings("unchecked")
public class ShortcutFileSystemView extends FileSystemView {
    public static final String LNK_EXTENSION = ".lnk";
    private static final Logger logger = Logger.getLogger(ShortcutFileSystemView.class);

    /**
     * return files that are contained in the directory referenced by <code>dir</code>.
     *
     * @param dir           the directory containing the files
     * @param useFileHiding whether to ignore hidden files or not
     * @see FileSystemView#isFileSystem(java.io.File)
     */
    @Override
    public File[] getFiles(File dir, boolean useFileHiding) {
        // A directory link is swapped for its target before listing. The target may be null if
        // resolving failed, and it is passed on to the superclass listing unchanged.
        if (isDirLink(dir)) {
            dir = getRealFile(dir);
        }
        else if (isLibraryFolder(dir)) {
            File tmpDir = getClosestLibraryFolder(dir);

            // Identity check: the dir is unchanged only when its path names none of Documents,
            // Pictures, Videos or Music, or when the shell lookup threw.
            if (tmpDir == dir) {
                // Children of an unmapped library folder are listed as is, but each child that is
                // itself a library folder is swapped for its user folder, so browsing lands on a
                // real path.
                File tmpChildren[] = super.getFiles(dir, useFileHiding);
                File resChildren[] = new File[tmpChildren.length];
                File cSub = null;
                for (int i = 0; i < tmpChildren.length; i++) {
                    cSub = tmpChildren[i];
                    resChildren[i] = isLibraryFolder(cSub) ? getClosestLibraryFolder(cSub) : cSub;
                }
                return resChildren;
            }
            else {
                dir = tmpDir;
            }
        }
        return super.getFiles(dir, useFileHiding);
    }

    /**
     * Check if the file or directory represented by this object is a Windows
     * shell library folder (its path contains a "::{" shell identifier).
     * @param f the file to check
     */
    public boolean isLibraryFolder(File f) {
        // Any path holding a "::{" shell identifier counts, wherever it appears in the path.
        return f.getPath().contains("::{");
    }

    /**
     * Check if the file or directory represented by this object is a symbolic
     * link to another file or directory.
     * @param f the file to check
     */
    public boolean isDirLink(File f) {
        try {
            // Shell namespace paths are not real file system paths, so toPath would fail or
            // mislead on them. They are never treated as links.
            if (f.getPath().startsWith("::{")) {

                return false;
            }
            else {
                Path currentPath = f.toPath();

                if (Files.isSymbolicLink(currentPath)) {
                    return true;
                }
                else {
                    // Only files ending in .lnk are parsed, with no regard to case. Any other
                    // regular file is not a link.
                    if (!f.getName().toLowerCase().endsWith(LNK_EXTENSION)) {
                        return false;
                    }

                    LnkParser lParser = new LnkParser(f);

                    // A shortcut counts as a directory link only when its target is traversable.
                    // Shortcuts to plain files are left to be handled as files.
                    return isTraversable(new File(lParser.getRealFilename()));
                }
            }
        }
        catch (Exception e) {
            logger.error("Erreur lors du parsing du lien", e);
            // Any parsing failure is logged, and the file is then treated as an ordinary file
            // rather than a link.
            return false;
        }
    }

    /**
     * Resolves a symbolic link or a .lnk shortcut to its target. Returns null for any other file
     * or when resolving throws.
     */
    public File getRealFile(File file) {
        File linkedTo = null;

        try {
            Path currentPath = file.toPath();
            Path realPathLinked = null;

            if (Files.isSymbolicLink(currentPath)) {
                realPathLinked = currentPath.resolveSibling(java.nio.file.Files.readSymbolicLink(file.toPath()));
                linkedTo = realPathLinked.toFile();
            }
            else {
                if (file.getName().toLowerCase().endsWith(LNK_EXTENSION)) {
                    LnkParser lParser = new LnkParser(file);
                    linkedTo = new File(lParser.getRealFilename());
                }
            }
        }
        catch (Exception ex) {
            logger.error("Erreur dans la détermination des fichiers", ex);
        }
        return linkedTo;
    }

    /*
     * 	Libraries handling, will convert library folder to user folders..
     */

    public File getClosestLibraryFolder(File file) {
        // Falls back to the input file when no known folder matches or when the lookup fails.
        File linkedTo = file;

        try {
            char[] pszPath = new char[WinDef.MAX_PATH];
            int closestFolder = -1;
            String libFolderName = file.getPath();

            // Matching is by substring and checked in this order, so a path holding both
            // "Documents" and "Music" maps to the documents folder.
            if (libFolderName.contains("Documents")) {
                closestFolder = ShlObj.CSIDL_PERSONAL;
            }
            else {
                if (libFolderName.contains("Pictures")) {
                    closestFolder = ShlObj.CSIDL_MYPICTURES;
                }
                else {
                    if (libFolderName.contains("Videos")) {
                        closestFolder = ShlObj.CSIDL_MYVIDEO;
                    }
                    else {
                        if (libFolderName.contains("Music")) {
                            closestFolder = ShlObj.CSIDL_MYMUSIC;
                        }
                    }
                }
            }

            if (closestFolder > -1) {
                Shell32.INSTANCE.SHGetFolderPath(null, closestFolder, null, ShlObj.SHGFP_TYPE_CURRENT, pszPath);
                // SHGetFolderPath fills the fixed MAX_PATH buffer. Native.toString keeps only the
                // characters before the first NUL terminator.
                linkedTo = new File(Native.toString(pszPath));
            }
        }
        catch (Exception ex) {
            logger.error("Erreur dans la détermination des fichiers", ex);
        }
        return linkedTo;
    }

    @Override
    public File createNewFolder(File containingDir) {
        // Returns null, so no new folder is ever created through this view.
        return null;
    }
}
