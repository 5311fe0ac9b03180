/*
 * Holds a printer's connection details and capability flags and passes them between components as
 * a Parcelable. The no-argument constructor sets empty strings, ids of -1, a paper size of 0, and
 * all flags false except scanner, multi-feed error support and PCL. writeToParcel writes six
 * strings, two ints and a 17-entry boolean array. The Parcel constructor reads them back in the
 * same order, so a new field must go at the same position in both.
 */
package com.obvovan.mfc.brprint.generic;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BuildFlags;

public class PrinterConnectInfo implements Parcelable, BuildFlags {

	public PrinterConnectInfo() {
		connectionType = -1;

		// Strings start empty rather than null, so callers reading a fresh instance get empty
		// text.
		ipAddress = new String("");
		modelName = new String("");
		nodeName = new String("");
		location = new String("");
		hasPs = false;
		isPdlA3 = false;
		isPdlB4 = false;
		isPdlLedger = false;
		isPdlLegal = false;
		hasEs = false;
		hasDuplex = false;
		hasScanner = true;
		onlyScannerModel = false;
		hasMultiFeedErrorSupport = true;
		hasPdl = false;
		esModelName = new String("");
		esMac = new String("");
		connectionId = -1;
		hasPcl = true;
		hasAutoDocumentScan = false;
		hasScanDuplex = false;
		isColor = false;

		phoenixSupported = false;
		phoenixEnable = false;
		paperSizeId = 0;
	}

	/**
	 * Parcelable needs this static creator to rebuild single instances and typed arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<PrinterConnectInfo> CREATOR = new Parcelable.Creator() {
		@Override
		public PrinterConnectInfo createFromParcel(Parcel source) {
			return new PrinterConnectInfo(source);
		}

		@Override
		public PrinterConnectInfo[] newArray(int size) {
			return new PrinterConnectInfo[size];
		}
	};

	public PrinterConnectInfo(Parcel source) {
		// connectionType is not parcelled, so every rebuilt copy has -1.
		connectionType = -1;
		// The length must equal the 17 entries written, because readBooleanArray expects the
		// lengths to match.
		boolean[] flags = new boolean[17];

		// Reads follow writeToParcel exactly: model, node, IP address, location and the two ES
		// strings, then the connection and paper size ids.
		modelName = source.readString();
		nodeName = source.readString();
		ipAddress = source.readString();
		location = source.readString();
		esModelName = source.readString();
		esMac = source.readString();
		connectionId = source.readInt();
		paperSizeId = source.readInt();

		source.readBooleanArray(flags);
		hasPs = flags[0];
		hasScanner = flags[1];
		onlyScannerModel = flags[2];
		hasMultiFeedErrorSupport = flags[3];
		hasAutoDocumentScan = flags[4];
		hasScanDuplex = flags[5];
		isColor = flags[6];
		hasDuplex = flags[7];
		hasPcl = flags[8];
		hasPdl = flags[9];
		isPdlA3 = flags[10];
		isPdlB4 = flags[11];
		isPdlLedger = flags[12];
		isPdlLegal = flags[13];
		hasEs = flags[14];
		phoenixSupported = flags[15];
		phoenixEnable = flags[16];
	}

	@Override
	public void writeToParcel(
		Parcel dest,
		int flags
	) {
		// This order fixes each flag's index: the Parcel constructor reads index 0 as hasPs
		// through index 16 as phoenixEnable.
		boolean[] boolFlg = {
			hasPs,
			hasScanner,
			onlyScannerModel,
			hasMultiFeedErrorSupport,
			hasAutoDocumentScan,
			hasScanDuplex,
			isColor,
			hasDuplex,
			hasPcl,
			hasPdl,
			isPdlA3,
			isPdlB4,
			isPdlLedger,
			isPdlLegal,
			hasEs,
			phoenixSupported,
			phoenixEnable
		};

		dest.writeString(modelName);
		dest.writeString(nodeName);
		dest.writeString(ipAddress);
		dest.writeString(location);
		dest.writeString(esModelName);
		dest.writeString(esMac);
		dest.writeInt(connectionId);
		dest.writeInt(paperSizeId);

		dest.writeBooleanArray(boolFlg);
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors or other special objects.
		return 0;
	}

	private final String modelNameKey = "KeyModelName";
	private final String nodeNameKey = "KeyNodeName";
	private final String ipAddrKey = "KeyIPAddr";
	private final String locationKey = "KeyLocation";
	private final String hasPsKey = "KeyHasPS";
	private final String hasScannerKey = "KeyHasScanner";
	private final String onlyScannerModelKey = "KeyisOnlyScannerModel";
	private final String hasMultiFeedErrorSupportKey = "KeyHasMultiFeedErrorSupport";
	private final String hasAutoDocumentScanKey = "KeyHasAutoDocumentScan";
	private final String hasScanDuplexKey = "KeyHasScanDuplex";
	private final String isColorKey = "KeyIsColor";
	private final String hasDuplexKey = "KeyHasDuplex";
	private final String hasPclKey = "KeyHasPCL";
	private final String hasPdlKey = "KeyHasPDL";
	private final String isPdlA3Key = "KeyIsPDLA3";
	private final String isPdlB4Key = "KeyIsPDLB4";
	private final String isPdlLedgerKey = "KeyIsPDLLedger";
	private final String isPdlLegalKey = "KeyIsPDLLegal";
	private final String hasEsKey = "KeyHasES";
	private final String esModelNameKey = "KeyESModelName";
	private final String esMacKey = "KeyESMac";
	private final String esPrinterModelKey = "KeyESPrinterModel";
	private final String phoenixSupportedKey = "KeyPhoenixSupported";
	private final String phoenixEnableKey = "KeyPhoenixEnable";
	private final String phoenixVersionKey = "KeyPhoenixVersion";

	protected String modelName;
	protected String nodeName;
	protected String ipAddress;
	protected String location;

	protected String esModelName;
	/**
	 * Both constructors set this only to -1, and it is not parcelled.
	 */
	private int connectionType;
	protected String esMac;

	protected boolean phoenixSupported;
	protected boolean phoenixEnable;
	protected int connectionId;
	protected int paperSizeId;

	protected boolean hasPs;
	protected boolean hasScanner;
	protected boolean onlyScannerModel;
	protected boolean hasMultiFeedErrorSupport;
	protected boolean hasAutoDocumentScan;
	protected boolean hasScanDuplex;

	protected boolean isColor;
	protected boolean hasDuplex;
	protected boolean hasPcl;
	protected boolean hasPdl;
	protected boolean isPdlA3;
	protected boolean isPdlB4;
	protected boolean isPdlLedger;
	protected boolean isPdlLegal;
	protected boolean hasEs;

}
