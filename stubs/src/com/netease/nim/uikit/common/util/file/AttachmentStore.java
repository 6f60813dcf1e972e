// Replacement for the NIM UIKit AttachmentStore: only the members this app calls.
package com.netease.nim.uikit.common.util.file;

import java.io.File;

public class AttachmentStore {
    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }
}
