package com.Melrevio.filesfa4T;

import java.util.HashMap;

/**
 * The English texts of the app, by key.
 */
public class Words {

    private static final HashMap<String, String> words = new HashMap<String, String>();

    static {
        words.put("accept", "OK");
        words.put("cancel", "Cancel");
        words.put("enterpassword", "Enter a password");
        words.put("enteryourpassword", "Enter your password");
        words.put("rewritepassword", "Type the password again");
        words.put("messagecreatepassword", "Create your master password: 6 characters or more, typed twice");
        words.put("passwordincorrect", "Incorrect password");
        words.put("passwordsdifferent", "The passwords are different");
        words.put("minimumpassword6characters", "The password needs 6 characters or more");
        words.put("automatic", "Automatic");
        words.put("manual", "Manual");
        words.put("usemasterpassword", "use the master password");
        words.put("encryption", "Encryption mode");
        words.put("decryption", "Decryption mode");
        words.put("removesource", "Remove source");
        words.put("removesource_full", "Delete the original file once it is hidden");
        words.put("removeencrypted", "Remove encrypted");
        words.put("removeencrypted_full", "Delete the encrypted file once it is unhidden");
        words.put("showhiddenfiles", "Show hidden files");
        words.put("showhiddenfiles_full", "List the files and folders whose name starts with a dot");
        words.put("moveencrypted", "Move encrypted");
        words.put("moveencrypted_full", "Keep the encrypted files in the private folder");
        words.put("public", "Public");
        words.put("private", "Private");
        words.put("sdcard", "SD card");
        words.put("back", "Back");
        words.put("hide", "Hide");
        words.put("unhide", "Unhide");
        words.put("options", "Settings");
        words.put("selectfiles", "Tick the files first");
    }

    public static String get(String key) {
        return words.get(key);
    }
}
