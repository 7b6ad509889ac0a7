/*
 * Builds directory listings as lists of string-keyed maps, one map per entry. getFiles reads the
 * directory at the stored path and passes each kept entry to getFile, which fills a fixed set of
 * keys (path, bitmap, name, type, size, extension, modified, checked, origin); getExtension and
 * convertBytes supply the derived extension and readable size. Directories get a trailing slash on
 * their name, size 0 and an empty extension.
 */
package com.Melrevio.filesfa4T;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

public class ListFile {

    /**
     * Directory listed by getFiles; it is set only by the one-argument constructor and stays null
     * with the no-argument one.
     */
    private String path;
    private int total;
    private String root = "/";

    ListFile() {
    }

    ListFile(String path) {
        this.path = path;
    }

    /**
     * Returns the entries of the path directory, or an empty list when it cannot be read.
     * Directories are kept whatever all is; other entries only when all is true. Names starting
     * with a dot are dropped unless showHiddenFiles is set. Order follows what listFiles returns.
     */
    public LinkedList<HashMap<String, Object>> getFiles(boolean all, boolean showHiddenFiles) {
        LinkedList<HashMap<String, Object>> listFile = new LinkedList<HashMap<String, Object>>();
        File f = new File(this.path);
        if (f.canRead()) {
            File[] files = f.listFiles();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (!(file.getName().substring(0, 1).equals(".")) || (showHiddenFiles)) {
                    if (file.isDirectory()) {
                        listFile.add(getFile(file));
                    } else if (all) {
                        listFile.add(getFile(file));
                    }
                }
            }
        }
        return listFile;
    }

    /**
     * Every map starts with bitmap null, checked false and origin empty; ListFileAdapter later
     * writes bitmap and checked into these same maps.
     */
    public static HashMap<String, Object> getFile(File file) {
        HashMap<String, Object> item;
        if (file.isDirectory()) {
            item = new HashMap<String, Object>();
            item.put("path", file.getPath());
            item.put("bitmap", null);
            item.put("name", file.getName() + "/");
            item.put("type", "directory");
            item.put("size", 0);
            item.put("extension", "");
            item.put("modified", file.lastModified());
            item.put("checked", false);
            item.put("origin", "");
        } else {
            item = new HashMap<String, Object>();
            item.put("path", file.getPath());
            item.put("bitmap", null);
            item.put("name", file.getName());
            item.put("type", "file");
            item.put("size", convertBytes(file.length()));
            item.put("extension", getExtension(file.getName()));
            item.put("modified", file.lastModified());
            item.put("checked", false);
            item.put("origin", "");
        }
        return item;
    }

    /**
     * Lowercases the text after the last dot: for "Photo.JPG" posPoint is 5 and the result is
     * "jpg". A name with no dot or ending in a dot gives "".
     */
    public static String getExtension(String name) {
        String ext = "";
        int posPoint = name.lastIndexOf(".");
        // If '.' is found, and there's a string to its right, it returns the suffix:
        if (posPoint >= 0 && posPoint + 1 < name.length()) {
            ext = name.substring(posPoint + 1);
        }
        return ext.toLowerCase();
    }

    /**
     * Scales by powers of 1024 and rounds to two decimals: 1536 bytes gives "1.5 KB", and 5000000
     * gives 5000000 / 1048576 ≈ 4.768, rounded to "4.77 MB". Below 1024 the raw count is printed
     * with " B".
     */
    private static String convertBytes(long bytes) {
        String result;
        double kb = 1024;
        double mb = kb * kb;
        double gb = kb * mb;
        if (bytes >= gb) {
            double val = (bytes / gb);
            val = Math.round(val * 100) / 100.0;
            result = val + " GB";
        } else if (bytes >= mb) {
            double val = (bytes / mb);
            val = Math.round(val * 100) / 100.0;
            result = val + " MB";
        } else if (bytes >= kb) {
            double val = (bytes / kb);
            val = Math.round(val * 100) / 100.0;
            result = val + " KB";
        } else {
            result = bytes + " B";
        }
        return result;
    }

}
