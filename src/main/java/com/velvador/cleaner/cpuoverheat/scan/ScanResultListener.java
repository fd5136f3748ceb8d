package com.velvador.cleaner.cpuoverheat.scan;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Told when a junk scan has finished.
 */
public interface ScanResultListener {
    /**
     * filesByKind holds the paths found for each kind, sizeByKind their total size in bytes, and
     * kinds the kind names in the order they are listed.
     */
    void onDataLoaded(HashMap<String, ArrayList<String>> filesByKind, HashMap<String, Long> sizeByKind, ArrayList<String> kinds);
}
