/*
 * Holds scan settings on top of the inherited printer connection data, with one fixed key string
 * per stored setting. The only constructor is private, so instances come only from inside this
 * class.
 */
package com.obvovan.mfc.brprint.scan;

import com.obvovan.mfc.brprint.generic.PrinterConnectInfo;

import unnamed.BuildFlags;
import unnamed.EmptyTypes;

public class ScanSettingInfo extends PrinterConnectInfo implements BuildFlags
{
    /**
     * Key strings for corner type, scan type, paper size, duplex type and flags, auto scan,
     * default paper size, resolution and last duplex.
     */
    private final  String keyCornerType = "KeyCornerType";
    private final  String keyScanType = "KeyScantype";
    private final  String keyScanPaperSize = "KeyScanPaperSize";
    private final  String keyDuplexType = "KeyDuplexType";
    private final  String keyEnableDuplex = "KeyEnableDuplex";
    private final  String keyEnableAutoScan = "KeyEnableAutoScan";
    private final  String keyDefaultScanPaperSize = "KeyDefaultScanPaperSize";
    private final  String keyScanResolution = "KeyScanResolution";
    private final  String keyLastDuplex = "KeyLastDuplex";

    /**
     * Numeric settings paired with the keys above, plus the last file name, a scan count and an
     * auto-scan flag.
     */
    private  int cornerType;
    private  int scanType;
    private  int scanPaperSize;
    private  int duplexType;
    private  int enableDuplex;
    private  int enableAutoScan;
    private  int defaultScanPaperSize;
    private  int scanResolution;
    private  int lastDuplex;
    private  String lastFileName;
    private  int scanCount;
    private  boolean autoScanEnabled;

    private  EmptyTypes deviceSettings;

    private  EmptyTypes.ReservedB scanOptions;

    /**
     * cornerType starts at 1 and defaultScanPaperSize at 2, while the other numeric settings and
     * scanCount start at -1. lastFileName starts empty rather than null, autoScanEnabled false,
     * and both settings objects null.
     */
    private ScanSettingInfo()
    {
        this.cornerType = 1;
        this.scanType = -1;
        this.scanPaperSize = -1;
        this.duplexType = -1;
        this.enableDuplex = -1;
        this.enableAutoScan = -1;
        this.defaultScanPaperSize = 2;
        this.scanResolution = -1;
        this.lastDuplex = -1;
        this.lastFileName = "";
        this.scanCount = -1;
        this.autoScanEnabled = false;

        this.deviceSettings = (EmptyTypes) null;
        this.scanOptions = (EmptyTypes.ReservedB) null;
    }
}
