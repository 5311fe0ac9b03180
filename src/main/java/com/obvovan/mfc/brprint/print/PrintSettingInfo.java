/*
 * Holds print settings on top of the inherited printer connection data. The only constructor is
 * private, so instances come only from inside this class. It starts copies at 1, sourceTray at 0,
 * collate as false and the other numeric settings at -1, and leaves both settings objects null.
 */
package com.obvovan.mfc.brprint.print;

import com.obvovan.mfc.brprint.generic.PrinterConnectInfo;

import unnamed.BuildFlags;
import unnamed.EmptyTypes;

public class PrintSettingInfo extends PrinterConnectInfo implements BuildFlags
{
    /**
     * Fixed key strings, one each for paper size, paper type, duplex, color, copies and layout.
     */
    private final  String keyPaperSize = "KeyPaperSize";
    private final  String keyPaperType = "KeyPaperType";
    private final  String keyDuplex    = "KeyDuplex";
    private final  String keyColor     = "KeyColor";
    private final  String keyCopies    = "KeyCopies";
    private final  String keyLayout    = "KeyLayout";

    private int sourceTray ;
    private int paperSize;
    private int paperType;
    private int duplex;
    private int color;
    private int copies;
    private int layout;
    private  boolean collate;
    private  int    quality;
    private  EmptyTypes  deviceSettings;
    private  EmptyTypes.ReservedA    paperSettings;

    private PrintSettingInfo()
    {
        this.sourceTray = 0;
        this.paperSize = -1;
        this.paperType = -1;
        this.duplex = -1;
        this.color = -1;
        this.copies = 1;
        this.layout = -1;
        this.collate = false;
        this.quality = -1;

        this.deviceSettings = (EmptyTypes) null;
        this.paperSettings = (EmptyTypes.ReservedA) null;
    }
}
