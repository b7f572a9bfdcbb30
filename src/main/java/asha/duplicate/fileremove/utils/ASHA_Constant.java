/*
 * All fields are public, mutable statics with no locking or reset here, so one screen's writes
 * stay visible to every later screen until something overwrites them.
 */
package asha.duplicate.fileremove.utils;

import java.util.ArrayList;

/**
 * State that the screens hand each other: the groups of the last scan and their kind, the paths
 * ticked for deletion with their total size, and the file that the detail screen shows.
 */
public class ASHA_Constant {

    public static ArrayList<String> delPathList = new ArrayList<>();
    public static long total_size = 0;
    public static ArrayList<ASHA_FindDuplicates.Duplicate> duplicatImgList = new ArrayList<>();
    public static ASHA_FindDuplicates.FORMAT_TYPE formatType;
    public static String path;
}
