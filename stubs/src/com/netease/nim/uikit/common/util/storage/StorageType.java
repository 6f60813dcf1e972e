// Replacement for the NIM UIKit StorageType: only the members this app calls.
package com.netease.nim.uikit.common.util.storage;

public enum StorageType {
    TYPE_TEMP("temp");

    final String dir;

    StorageType(String dir) {
        this.dir = dir;
    }
}
