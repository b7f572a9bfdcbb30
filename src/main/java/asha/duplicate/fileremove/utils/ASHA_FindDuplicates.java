/*
 * Everything runs on the calling thread. A recursive walk of external storage collects files whose
 * extension belongs to the requested kind, and the files are bucketed by length. Only buckets with
 * two or more members are read and hashed, and files sharing both length and hash form a group.
 * LinkedHashMaps keep groups in the order files were first met, which follows directory listing
 * order. Groups of one are dropped, so every returned group holds at least two paths.
 */
package asha.duplicate.fileremove.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds files of one kind under external storage whose content is identical: equal size first,
 * then an equal MD5 of the content.
 */
public class ASHA_FindDuplicates {

    public enum FORMAT_TYPE {PICTURES, VIDEOS, AUDIOS, DOCS}

    /**
     * Extensions are compared after lower-casing, so these entries must stay lower case.
     */
    private static final List<String> PICTURES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "avi", "webm", "mov");
    private static final List<String> AUDIOS = Arrays.asList("mp3", "wav", "m4a", "aac", "ogg", "flac", "amr");
    private static final List<String> DOCS = Arrays.asList("txt");

    /**
     * The key is the length, an underscore and the hex MD5. pathList starts empty, and getPathList
     * hands out the live list, so changes made by callers change the group itself.
     */
    public static class Duplicate {
        private String key;
        private ArrayList<String> pathList = new ArrayList<>();

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public ArrayList<String> getPathList() {
            return pathList;
        }

        public void setPathList(ArrayList<String> pathList) {
            this.pathList = pathList;
        }
    }

    public static ArrayList<Duplicate> getDuplicateList(FORMAT_TYPE formatType) {
        ArrayList<File> files = new ArrayList<>();
        listFiles(Environment.getExternalStorageDirectory(), extensions(formatType), files);

        Map<Long, ArrayList<File>> bySize = new LinkedHashMap<>();
        for (File file : files) {
            long length = file.length();
            if (!bySize.containsKey(length)) {
                bySize.put(length, new ArrayList<File>());
            }
            bySize.get(length).add(file);
        }

        Map<String, Duplicate> byHash = new LinkedHashMap<>();
        for (Map.Entry<Long, ArrayList<File>> sameSize : bySize.entrySet()) {
            // A file with a unique length cannot share content with another file, so it is never
            // opened.
            if (sameSize.getValue().size() < 2) {
                continue;
            }
            for (File file : sameSize.getValue()) {
                String hash = md5(file);
                if (hash == null) {
                    // Unreadable files are left out instead of failing the whole scan.
                    continue;
                }
                // Including the length keeps equal hashes of different lengths apart; two 7-byte
                // files with one hash share the key 7_ followed by that hash.
                String key = sameSize.getKey() + "_" + hash;
                if (!byHash.containsKey(key)) {
                    Duplicate duplicate = new Duplicate();
                    duplicate.setKey(key);
                    byHash.put(key, duplicate);
                }
                byHash.get(key).getPathList().add(file.getPath());
            }
        }

        ArrayList<Duplicate> duplicates = new ArrayList<>();
        for (Duplicate duplicate : byHash.values()) {
            // Files of the same length but different content leave single-path groups here, and
            // those are dropped.
            if (duplicate.getPathList().size() > 1) {
                duplicates.add(duplicate);
            }
        }
        return duplicates;
    }

    private static List<String> extensions(FORMAT_TYPE formatType) {
        switch (formatType) {
            case PICTURES:
                return PICTURES;
            case VIDEOS:
                return VIDEOS;
            case AUDIOS:
                return AUDIOS;
            // DOCS lands in this default branch.
            default:
                return DOCS;
        }
    }

    private static void listFiles(File dir, List<String> extensions, ArrayList<File> files) {
        File[] children = dir.listFiles();
        // listFiles gives null for a directory it cannot read, which simply ends this branch of
        // the walk.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                listFiles(child, extensions, files);
            } else {
                String name = child.getName();
                // The dot check skips names without an extension. Lower-casing means two.JPG
                // matches jpg.
                if (name.contains(".") && extensions.contains(ASHA_FileHelper.getExtension(name))) {
                    files.add(child);
                }
            }
        }
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reading in 8 KB chunks keeps memory use flat however large the file is.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lower-case hex digits, so the 16-byte digest becomes 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A read error partway through a file also ends up here, which drops that file from
            // grouping.
            return null;
        }
    }
}
