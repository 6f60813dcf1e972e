// Replacement for the NIM UIKit StorageUtil: files go under the app's temporary directory (java.io.tmpdir); only the members this app calls.
package com.netease.nim.uikit.common.util.storage;

import java.io.File;

public class StorageUtil {
    public static String getWritePath(String fileName, StorageType type) {
        File dir = new File(System.getProperty("java.io.tmpdir"), "nim/" + type.dir);
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }
}
