package com.syveza.printApp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.print.PrintJobId;
import android.print.PrintJobInfo;
import android.print.PrinterId;
import android.print.PrinterInfo;
import android.printservice.PrintService;
import android.printservice.PrinterDiscoverySession;
import android.printservice.PrintServiceInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import discoverystub.SnmpAgentStandIn;
import printerstub.PrinterStandIn;
import unnamed.Converter;
import unnamed.IntValue;
import unnamed.Result;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric from its launcher activity, as the manifest declares it, and
 * drives it as a user would. Not a test: run it with
 *   mvn -o -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.action=..]
 *       [-Dstart.file=PATH -Dstart.type=MIME] [-Dstart.extras=key=value,..] [-Dstart.steps="..;.."]
 *       [-Dstart.shots=DIR] [-Dstart.deviceid=ID] [-Dstart.printer.out=DIR]
 *       [-Dstart.printservice=settings|add|advanced]
 * It plays the phone's part: Wi-Fi is connected (DHCP on loopback), storage is mounted, the preview
 * service is bound by its action, and a printer answers on 127.0.0.1 (the printer stand-in over
 * LPR and raw socket, keeping its jobs in start.printer.out, default target/printer-out; the SNMP
 * agent stand-in with the device id start.deviceid), reached through net.redirect / net.port.N.
 * An activity started for a result hands its result back to its starter when it finishes.
 * With start.printservice it starts, in place of the launcher, the print service's screen that
 * Android's print settings open.
 * Steps, separated by ';': "tap:TEXT", "tap:#id_name" or "tap:@ClassName" (a view, list row,
 * dialog button or popup menu item by its text, id or class), "type:#id_name=TEXT" (into a field), "back", "wait:MS",
 * "notification" (a tap on the latest notification), "printdialog" (Android's print dialog lists the
 * print service's printers and the capabilities of the first; with "printdialog:print" it prints
 * start.file on the first printer the service finds). A job's advanced options handed
 * back (start.printservice=advanced) are queued, as the print spooler does, with start.file. After the start and
 * each step it prints the texts on the screen and saves a picture of it (start.shots, default
 * target/shots).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp", shadows = { StartApp.UsbCable.class, StartApp.UsbPermission.class,
        StartApp.BluetoothRadio.class, StartApp.BluetoothPrinter.class, StartApp.WifiDirectRadio.class, unnamed.WebViewStandIn.class })
public class StartApp {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** For each activity started for a result: the activity that started it and its intent. */
    private final Map<Activity, Object[]> callers = new HashMap<>();
    private int shot;
    private PrinterStandIn printer;
    private SnmpAgentStandIn agent;
    private int jobsSeen;
    private String lastToast;

    @Test
    public void run() throws Exception {
        phone();
        printer();
        scanner();
        bluetooth();
        windowsShare();
        wifiDirect();
        web();
        try {
            start();
        } finally {
            agent.close();
            printer.close();
        }
    }

    /** The phone: permissions granted, Wi-Fi connected with DHCP on loopback, storage mounted, services bound by their actions. */
    private void phone() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F; // 127.0.0.1, as Android stores it
        dhcp.netmask = 0x00FFFFFF;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A service bound by its action is resolved through the manifest and created, as Android does.
        System.setProperty("robolectric.bindRealServices", "true");
        InstalledApp.startPreviewProcess(app);
        Intent preview = new Intent(app.getString(R.string.AppName)).setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(preview,
                new ComponentName(app, com.syveza.printPreview.PreviewService.class),
                Robolectric.buildService(com.syveza.printPreview.PreviewService.class, preview).create().get().onBind(preview));
        // The notification service that the app bound at its start connects.
        Intent notifications = new Intent(app, PrintNotificationService.class);
        unnamed.PrintAppActivity.getInstance(app).onServiceConnected(new ComponentName(app, PrintNotificationService.class),
                Robolectric.buildService(PrintNotificationService.class, notifications).create().get().onBind(notifications));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The printer on loopback: the printer stand-in (its jobs in start.printer.out) and its SNMP
     * agent (interface type, MAC, the device id start.deviceid, the maker and model as the
     * printer's description, one alert: start.alert, default 1:Ready), on free ports
     * that net.port.515 / 9100 / 161 point the app's addresses at.
     */
    private void printer() throws Exception {
        printer = new PrinterStandIn(new File(System.getProperty("start.printer.out", "target/printer-out")), 0, 0);
        Map<String, Result> mib = new HashMap<String, Result>();
        mib.put("1.3.6.1.2.1.2.2.1.3.1", new IntValue(6));
        mib.put("1.3.6.1.2.1.2.2.1.6.1", new Converter(new String(new char[] { 0, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E })));
        String deviceId = System.getProperty("start.deviceid", "MFG:Office;MDL:Laser 4000;CMD:POSTSCRIPT;");
        mib.put("1.3.6.1.4.1.2699.1.2.1.2.1.1.3.1", new Converter(deviceId));
        // The host resources table: device 1 is a printer, described by its maker and model.
        mib.put("1.3.6.1.2.1.25.3.2.1.2.1", new unnamed.Descriptor2("1.3.6.1.2.1.25.3.1.5"));
        mib.put("1.3.6.1.2.1.25.3.2.1.3.1", new Converter(deviceId.replaceAll(".*MFG:([^;]*);.*", "$1") + " "
                + deviceId.replaceAll(".*MDL:([^;]*);.*", "$1")));
        // start.alert=SEVERITY:TEXT, RFC 3805's severity: 1 other, 3 critical, 4 warning
        String alert = System.getProperty("start.alert", "1:Ready");
        mib.put("1.3.6.1.2.1.43.18.1.1.2.1.1", new IntValue(Integer.parseInt(alert.substring(0, alert.indexOf(':')))));
        mib.put("1.3.6.1.2.1.43.18.1.1.8.1.1", new Converter(alert.substring(alert.indexOf(':') + 1)));
        agent = new SnmpAgentStandIn(mib, 0);
        System.setProperty("net.redirect", "127.0.0.1");
        System.setProperty("net.port.161", Integer.toString(agent.getPort()));
        System.setProperty("net.port.515", Integer.toString(printer.getLprPort()));
        System.setProperty("net.port.9100", Integer.toString(printer.getRawPort()));
    }

    /**
     * With start.web=DIR, a web server on loopback serves DIR's files (a folder's index.html) on a
     * free port that net.port.80 points the phone's http addresses at: the browser's start page
     * http://127.0.0.1/ is DIR/index.html. An address that nothing serves fails to load.
     */
    private void web() throws java.io.IOException {
        String dir = System.getProperty("start.web");
        if (dir == null) {
            return;
        }
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(dir, exchange.getRequestURI().getPath());
            file = file.isDirectory() ? new File(file, "index.html") : file;
            byte[] page = file.isFile() ? java.nio.file.Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, page.length > 0 ? page.length : -1);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        System.setProperty("net.port.80", Integer.toString(server.getAddress().getPort()));
    }

    /**
     * With start.scan (a picture of a QR code, e.g. a printed page rendered by Ghostscript), the
     * phone has a camera and the barcode scanner app installed.
     */
    private void scanner() {
        if (System.getProperty("start.scan") == null) {
            return;
        }
        android.content.pm.PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packages).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        android.content.pm.ResolveInfo scanner = new android.content.pm.ResolveInfo();
        scanner.activityInfo = new android.content.pm.ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        shadowOf(packages).addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN")
                .addCategory(Intent.CATEGORY_DEFAULT), scanner);
    }

    /** The scanner app's answer: the text of the QR code it reads in the start.scan picture. */
    private void scan(Intent request) throws Exception {
        java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(new File(System.getProperty("start.scan")));
        int[] pixels = picture.getRGB(0, 0, picture.getWidth(), picture.getHeight(), null, 0, picture.getWidth());
        String text = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(
                        picture.getWidth(), picture.getHeight(), pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        System.out.println("[start] the scanner app reads: " + text);
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", text).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
    }

    /**
     * With start.usb=DEVICE_ID, a USB printer is plugged in (a printer-class interface, bulk OUT and
     * IN endpoints) before the app is started: the system starts the activity that the manifest
     * names for its attach, and the user allows the app to use it.
     */
    private Intent usb() {
        Application app = RuntimeEnvironment.getApplication();
        android.hardware.usb.UsbInterface printer = new android.hardware.usb.UsbInterface(0, 0, null, 7, 1, 2);
        printer.setEndpoints(new android.hardware.usb.UsbEndpoint[] { new android.hardware.usb.UsbEndpoint(0x01, 2, 512, 0),
                new android.hardware.usb.UsbEndpoint(0x81, 2, 512, 0) });
        android.hardware.usb.UsbConfiguration config = new android.hardware.usb.UsbConfiguration(1, null, 0x80, 50);
        config.setInterfaces(new android.hardware.usb.UsbInterface[] { printer });
        android.hardware.usb.UsbDevice device = new android.hardware.usb.UsbDevice.Builder("/dev/bus/usb/001/002", 0x04B8, 0x0005,
                0, 0, 0, "Office", "Printer", "1.0", new android.hardware.usb.UsbConfiguration[] { config }, null,
                false, false, false, false, false).build(new android.hardware.usb.IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return null;
                    }
                });
        shadowOf((android.hardware.usb.UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        Intent attach = new Intent(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_ATTACHED)
                .putExtra(android.hardware.usb.UsbManager.EXTRA_DEVICE, device);
        android.content.pm.ActivityInfo target = app.getPackageManager().resolveActivity(attach, 0).activityInfo;
        return attach.setComponent(new ComponentName(target.packageName, target.name));
    }

    /** The phone's USB host: the user allows the app to use the device it asks for. */
    @org.robolectric.annotation.Implements(android.hardware.usb.UsbManager.class)
    public static class UsbPermission extends org.robolectric.shadows.ShadowUsbManager {
        @org.robolectric.annotation.Implementation
        protected void requestPermission(android.hardware.usb.UsbDevice device, android.app.PendingIntent answer) throws Exception {
            answer.send(RuntimeEnvironment.getApplication(), 0, new Intent()
                    .putExtra(android.hardware.usb.UsbManager.EXTRA_DEVICE, device)
                    .putExtra(android.hardware.usb.UsbManager.EXTRA_PERMISSION_GRANTED, true));
        }
    }

    /**
     * The USB cable to the printer: the printer answers the printer class's GET_DEVICE_ID with
     * start.usb and GET_PORT_STATUS with selected, no error; what the app sends on the bulk OUT
     * endpoint goes on to the printer stand-in's raw port, one job per claim of the interface.
     */
    @org.robolectric.annotation.Implements(android.hardware.usb.UsbDeviceConnection.class)
    public static class UsbCable extends org.robolectric.shadows.ShadowUsbDeviceConnection {
        private java.net.Socket job;

        @org.robolectric.annotation.Implementation
        protected int controlTransfer(int type, int request, int value, int index, byte[] buffer, int length, int timeout) {
            if (type == 0xA1 && request == 0) {
                byte[] id = System.getProperty("start.usb", "").getBytes(java.nio.charset.StandardCharsets.US_ASCII);
                buffer[0] = (byte) ((id.length + 2) >> 8);
                buffer[1] = (byte) (id.length + 2);
                System.arraycopy(id, 0, buffer, 2, id.length);
                return id.length + 2;
            }
            if (type == 0xA1 && request == 1) {
                buffer[0] = 0x18;
                return 1;
            }
            return length;
        }

        @org.robolectric.annotation.Implementation
        protected boolean claimInterface(android.hardware.usb.UsbInterface intf, boolean force) {
            return true;
        }

        @org.robolectric.annotation.Implementation
        protected boolean releaseInterface(android.hardware.usb.UsbInterface intf) {
            try {
                if (job != null) {
                    job.close();
                }
            } catch (java.io.IOException e) {
                return false;
            }
            job = null;
            return true;
        }

        @org.robolectric.annotation.Implementation
        protected int bulkTransfer(android.hardware.usb.UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            if (endpoint.getDirection() != android.hardware.usb.UsbConstants.USB_DIR_OUT) {
                return 0;
            }
            try {
                if (job == null) {
                    job = new java.net.Socket("127.0.0.1", Integer.getInteger("net.port.9100"));
                }
                job.getOutputStream().write(buffer, 0, length);
                return length;
            } catch (java.io.IOException e) {
                return -1;
            }
        }
    }

    /**
     * With start.nfc=MAC the phone, which has NFC, touches the tag on a Bluetooth printer before
     * the app is started (a URI record of the printer's site, a text record with its Bluetooth
     * address): the system starts the activity that the manifest names for the tag's URI.
     */
    private Intent nfc() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        shadowOf(app).grantPermissions(android.Manifest.permission.NFC);
        org.robolectric.shadows.ShadowNfcAdapter.setNfcHardwareExists(true);
        android.nfc.NdefMessage tag = new android.nfc.NdefMessage(android.nfc.NdefRecord.createUri("https://printer.device.example"),
                android.nfc.NdefRecord.createTextRecord("en", System.getProperty("start.nfc")));
        Intent touched = new Intent(android.nfc.NfcAdapter.ACTION_NDEF_DISCOVERED, Uri.parse("https://printer.device.example"))
                .putExtra(android.nfc.NfcAdapter.EXTRA_NDEF_MESSAGES, new android.os.Parcelable[] { tag });
        android.content.pm.ActivityInfo target = app.getPackageManager().resolveActivity(touched, 0).activityInfo;
        return touched.setComponent(new ComponentName(target.packageName, target.name));
    }

    /**
     * With start.share=USER:PASSWORD, a Windows print server PRINTSRV on loopback shares the
     * printer Office to that user: the NetBIOS name service stand-in answers PRINTSRV (and node
     * status at 127.0.0.1), the SMB print server stand-in takes the logon and the spooler calls
     * (net.port.137 / 445). Office's driver is the PostScript driver of an Office Laser 4000 (its
     * PPD), for Windows x64, on the print processor winprint, which takes the data types
     * start.share.datatypes (default RAW,NT EMF 1.008,TEXT); each document that the server keeps
     * goes to start.printer.out as share-job-N.prn.
     */
    private void windowsShare() throws Exception {
        String account = System.getProperty("start.share");
        if (account == null) {
            return;
        }
        discoverystub.NetbiosNameServiceStandIn names = new discoverystub.NetbiosNameServiceStandIn(
                java.util.Collections.singletonMap("PRINTSRV", "127.0.0.1"), 0);
        discoverystub.SmbPrintServerStandIn server = new discoverystub.SmbPrintServerStandIn(account.substring(0, account.indexOf(':')),
                account.substring(account.indexOf(':') + 1), java.util.Collections.singletonList("Office"), 0);
        server.setDriver("Windows x64", "Office Laser 4000", "OFFLS4K.PPD", "OfficeLaser_4000");
        server.setPrintProcessor("winprint", System.getProperty("start.share.datatypes", "RAW,NT EMF 1.008,TEXT").split(","));
        share = server;
        System.setProperty("net.port.137", Integer.toString(names.getPort()));
        System.setProperty("net.port.445", Integer.toString(server.getPort()));
    }

    private discoverystub.SmbPrintServerStandIn share;
    private int shareJobsSeen;

    /** The printer stand-in, which the device shadows hand their connections to. */
    private static PrinterStandIn devicePrinter;

    /**
     * With start.bluetooth=NAME@MAC, Bluetooth is on and a Bluetooth printer is in range: a scan
     * finds it (an imaging device, printer, offering object transfer), and its object push
     * service is the printer stand-in's. The user has allowed the location access that a scan needs.
     */
    private void bluetooth() {
        if (System.getProperty("start.bluetooth") == null) {
            return;
        }
        devicePrinter = printer;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The phone's Bluetooth radio: a scan finds the start.bluetooth printer. */
    @org.robolectric.annotation.Implements(android.bluetooth.BluetoothAdapter.class)
    public static class BluetoothRadio extends org.robolectric.shadows.ShadowBluetoothAdapter {
        @org.robolectric.annotation.Implementation
        protected boolean startDiscovery() {
            boolean started = super.startDiscovery();
            String printer = System.getProperty("start.bluetooth");
            if (started && printer != null) {
                android.bluetooth.BluetoothDevice device = org.robolectric.shadows.ShadowBluetoothDevice.newInstance(
                        printer.substring(printer.indexOf('@') + 1));
                shadowOf(device).setName(printer.substring(0, printer.indexOf('@')));
                shadowOf(device).setBluetoothClass(org.robolectric.util.ReflectionHelpers.callConstructor(
                        android.bluetooth.BluetoothClass.class, org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 0x100680)));
                Application app = RuntimeEnvironment.getApplication();
                // An inquiry lasts about 12 s; the printer answers at its start.
                Thread inquiry = new Thread(() -> {
                    app.sendBroadcast(new Intent(android.bluetooth.BluetoothAdapter.ACTION_DISCOVERY_STARTED));
                    app.sendBroadcast(new Intent(android.bluetooth.BluetoothDevice.ACTION_FOUND)
                            .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, device));
                    try {
                        Thread.sleep(12000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    app.sendBroadcast(new Intent(android.bluetooth.BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
                });
                inquiry.setDaemon(true);
                inquiry.start();
            }
            return started;
        }
    }

    /**
     * A Bluetooth printer's connection, a new socket for each (Robolectric's device hands out one
     * socket for all): the printer stand-in serves object push on its far end.
     */
    @org.robolectric.annotation.Implements(android.bluetooth.BluetoothDevice.class)
    public static class BluetoothPrinter extends org.robolectric.shadows.ShadowBluetoothDevice {
        @org.robolectric.annotation.Implementation
        protected android.bluetooth.BluetoothSocket createInsecureRfcommSocketToServiceRecord(java.util.UUID uuid) throws java.io.IOException {
            return createRfcommSocketToServiceRecord(uuid);
        }

        @org.robolectric.annotation.Implementation
        protected android.bluetooth.BluetoothSocket createRfcommSocketToServiceRecord(java.util.UUID uuid) throws java.io.IOException {
            android.bluetooth.BluetoothSocket socket = org.robolectric.shadow.api.Shadow.newInstanceOf(android.bluetooth.BluetoothSocket.class);
            devicePrinter.serveObex(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
            return socket;
        }
    }

    /**
     * With start.wifidirect, the phone's network interfaces include its Wi-Fi Direct one (p2p-wlan0,
     * 192.168.49.2 once in a group), which the app binds its connections to the printer to: the
     * host has none, so the app's Wi-Fi backend is asked for it through a wrapper.
     */
    private void wifiDirect() {
        if (System.getProperty("start.wifidirect") == null) {
            return;
        }
        unnamed.WifiBackend installed = org.robolectric.util.ReflectionHelpers.getStaticField(unnamed.WifiService.class, "backend");
        unnamed.WifiService.setBackend((unnamed.WifiBackend) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { unnamed.WifiBackend.class }, (proxy, method, args) -> method.getName().equals("getDeviceId")
                        ? "192.168.49.2" : method.invoke(installed, args)));
    }

    /**
     * The phone's Wi-Fi Direct radio, with start.wifidirect=NAME@MAC a printer among its peers:
     * a discovery finds it, a connection forms a group that it owns, at the printer stand-in's
     * address (loopback).
     */
    @org.robolectric.annotation.Implements(android.net.wifi.p2p.WifiP2pManager.class)
    public static class WifiDirectRadio extends org.robolectric.shadows.ShadowWifiP2pManager {
        private static boolean grouped;

        private static android.net.wifi.p2p.WifiP2pDevice printer() {
            String printer = System.getProperty("start.wifidirect", "@");
            android.net.wifi.p2p.WifiP2pDevice device = new android.net.wifi.p2p.WifiP2pDevice();
            device.deviceName = printer.substring(0, printer.indexOf('@'));
            device.deviceAddress = printer.substring(printer.indexOf('@') + 1);
            device.primaryDeviceType = "3-0050F204-1"; // printer
            return device;
        }

        @org.robolectric.annotation.Implementation
        protected void discoverPeers(android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) {
            listener.onSuccess();
            if (System.getProperty("start.wifidirect") != null) {
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.wifi.p2p.WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
            }
        }

        @org.robolectric.annotation.Implementation
        protected void stopPeerDiscovery(android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) {
            if (listener != null) {
                listener.onSuccess();
            }
        }

        @org.robolectric.annotation.Implementation
        protected void requestPeers(android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.PeerListListener listener) {
            android.net.wifi.p2p.WifiP2pDeviceList peers = new android.net.wifi.p2p.WifiP2pDeviceList();
            if (System.getProperty("start.wifidirect") != null) {
                peers.update(printer());
            }
            listener.onPeersAvailable(peers);
        }

        @org.robolectric.annotation.Implementation
        protected void connect(android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pConfig config,
                android.net.wifi.p2p.WifiP2pManager.ActionListener listener) {
            if (!printer().deviceAddress.equals(config.deviceAddress)) {
                listener.onFailure(android.net.wifi.p2p.WifiP2pManager.ERROR);
                return;
            }
            listener.onSuccess();
            grouped = true;
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.wifi.p2p.WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
                    .putExtra(android.net.wifi.p2p.WifiP2pManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                            ConnectivityManager.TYPE_WIFI_P2P, 0, true, NetworkInfo.State.CONNECTED)));
        }

        @org.robolectric.annotation.Implementation
        protected void cancelConnect(android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) {
            listener.onSuccess();
        }

        @org.robolectric.annotation.Implementation
        protected void removeGroup(android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) {
            grouped = false;
            listener.onSuccess();
        }

        @org.robolectric.annotation.Implementation
        protected void requestGroupInfo(android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.GroupInfoListener listener) {
            android.net.wifi.p2p.WifiP2pGroup group = null;
            if (grouped) {
                group = new android.net.wifi.p2p.WifiP2pGroup();
                group.setOwner(printer());
            }
            listener.onGroupInfoAvailable(group);
        }

        @org.robolectric.annotation.Implementation
        protected void requestConnectionInfo(android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.ConnectionInfoListener listener) {
            android.net.wifi.p2p.WifiP2pInfo info = new android.net.wifi.p2p.WifiP2pInfo();
            info.groupFormed = grouped;
            try {
                info.groupOwnerAddress = grouped ? java.net.InetAddress.getByName("127.0.0.1") : null;
            } catch (java.net.UnknownHostException e) {
                throw new IllegalStateException(e);
            }
            listener.onConnectionInfoAvailable(info);
        }
    }

    /** Starts the launcher activity with the intent given, then runs the steps. */
    private void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String action = System.getProperty("start.action");
        if (action != null && !action.isEmpty()) {
            intent = new Intent(action);
            intent.setComponent(new ComponentName(app.getPackageName(), "com.syveza.printApp.SplashScreenLicenseCheck"));
        }
        String printService = System.getProperty("start.printservice");
        if (printService != null && !printService.isEmpty()) {
            intent = printSettings(printService);
        }
        String file = System.getProperty("start.file");
        if (file != null && file.contains(",")) {
            // Several files go as a list of streams, as apps share them (SEND_MULTIPLE, PRINT_MULTIPLE ...).
            ArrayList<Uri> uris = new ArrayList<>();
            for (String each : file.split(",")) {
                uris.add(Uri.fromFile(new File(each).getAbsoluteFile()));
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.setType(System.getProperty("start.type"));
        } else if (file != null && !file.isEmpty()) {
            Uri uri = Uri.fromFile(new File(file).getAbsoluteFile());
            String type = System.getProperty("start.type");
            if (Intent.ACTION_SEND.equals(intent.getAction())) {
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType(type);
            } else {
                intent.setDataAndType(uri, type);
            }
        }
        String extras = System.getProperty("start.extras");
        if (extras != null && !extras.isEmpty()) {
            for (String kv : extras.split(",")) {
                int eq = kv.indexOf('=');
                intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
            }
        }
        if (System.getProperty("start.usb") != null) {
            launch(usb(), null);
            report("USB printer plugged in");
        }
        if (System.getProperty("start.nfc") != null) {
            launch(nfc(), null);
            report("NFC tag touched");
        }
        launch(intent, null);
        report("start");
        String steps = System.getProperty("start.steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            step(step);
            report(step);
        }
    }

    /**
     * Android's print settings: the screen of the app's print service that its meta-data names,
     * "settings", "add" (add printers) or "advanced" (a job's advanced options, for a job on the
     * first printer that the service lists), as the system reads it.
     */
    private static Intent printSettings(String screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo service = app.getPackageManager().resolveService(new Intent(PrintService.SERVICE_INTERFACE)
                .setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        PrintServiceInfo info = PrintServiceInfo.create(app, service);
        String name = screen.equals("settings") ? info.getSettingsActivityName()
                : screen.equals("add") ? info.getAddPrintersActivityName() : info.getAdvancedOptionsActivityName();
        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(app.getPackageName(), name));
        if (screen.equals("advanced")) {
            PrinterInfo printer = firstPrinter(service.serviceInfo.name);
            PrintJobInfo job = new PrintJobInfo();
            job.setId(new PrintJobId());
            job.setPrinterId(printer.getId());
            job.setState(PrintJobInfo.STATE_CREATED);
            intent.putExtra(PrintService.EXTRA_PRINT_JOB_INFO, job).putExtra(PrintService.EXTRA_PRINTER_INFO, printer);
        }
        return intent;
    }

    /** The print service that the print spooler has bound, which its jobs go to. */
    private static PrintService spooler;

    /** Android's print spooler: a printer discovery session of the print service; the first printer it lists. */
    private static PrinterInfo firstPrinter(String serviceName) throws Exception {
        PrintService service = Robolectric.buildService(Class.forName(serviceName).asSubclass(PrintService.class)).create().get();
        spooler = service;
        PrinterDiscoverySession session = ReflectionHelpers.callInstanceMethod(service, "onCreatePrinterDiscoverySession");
        session.onStartPrinterDiscovery(new ArrayList<PrinterId>());
        for (int i = 0; i < 400 && session.getPrinters().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        System.out.println("[start] the print service lists " + session.getPrinters());
        return session.getPrinters().get(0);
    }

    /**
     * Android's print spooler: the print dialog's Print queues the job (A4, colour, start.copies
     * copies, its advanced options) on the print service, with start.file as its document.
     */
    private static void spool(PrintJobInfo info) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PRINTING, true);
        File file = new File(System.getProperty("start.file"));
        info.setLabel(file.getName());
        info.setState(PrintJobInfo.STATE_QUEUED);
        info.setCopies(Integer.parseInt(System.getProperty("start.copies", "1")));
        info.setAttributes(new android.print.PrintAttributes.Builder().setColorMode(android.print.PrintAttributes.COLOR_MODE_COLOR)
                .setMediaSize(android.print.PrintAttributes.MediaSize.ISO_A4).build());
        info.setDocumentInfo(new android.print.PrintDocumentInfo.Builder(file.getName()).build());
        android.printservice.IPrintServiceClient client = new android.printservice.IPrintServiceClient.Default() {
            @Override
            public boolean setPrintJobState(PrintJobId id, int state, String error) {
                System.out.println("[start] the print spooler's job: state " + state + (error == null ? "" : ", " + error));
                info.setState(state);
                return true;
            }

            @Override
            public void writePrintJobData(android.os.ParcelFileDescriptor fd, PrintJobId id) {
                try (java.io.OutputStream out = new android.os.ParcelFileDescriptor.AutoCloseOutputStream(fd.dup())) {
                    out.write(java.nio.file.Files.readAllBytes(file.toPath()));
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
        };
        System.out.println("[start] the print spooler queues " + file.getName() + " with the options " + info.getAdvancedOptions());
        android.printservice.PrintJob job = ReflectionHelpers.callConstructor(android.printservice.PrintJob.class,
                ReflectionHelpers.ClassParameter.from(Context.class, spooler), ReflectionHelpers.ClassParameter.from(PrintJobInfo.class, info),
                ReflectionHelpers.ClassParameter.from(android.printservice.IPrintServiceClient.class, client));
        ReflectionHelpers.callInstanceMethod(spooler, "onPrintJobQueued", ReflectionHelpers.ClassParameter.from(android.printservice.PrintJob.class, job));
    }

    /**
     * Android's print dialog, opened from another app a minute on (the print service probes a
     * printer it has not checked for 30 s): the spooler's discovery session of the app's print
     * service lists its printers and tracks the first, whose capabilities the dialog offers.
     */
    private static void printDialog(boolean print) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveService(new Intent(PrintService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0);
        if (print) {
            PrintJobInfo job = new PrintJobInfo();
            job.setId(new PrintJobId());
            job.setPrinterId(firstPrinter(info.serviceInfo.name).getId());
            spool(job);
            return;
        }
        PrintService service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(PrintService.class)).create().get();
        PrinterDiscoverySession session = ReflectionHelpers.callInstanceMethod(service, "onCreatePrinterDiscoverySession");
        ReflectionHelpers.callInstanceMethod(session, "setObserver", ReflectionHelpers.ClassParameter.from(
                android.printservice.IPrintServiceClient.class, new android.printservice.IPrintServiceClient.Default()));
        ReflectionHelpers.callInstanceMethod(session, "startPrinterDiscovery", ReflectionHelpers.ClassParameter.from(List.class, new ArrayList<PrinterId>()));
        ShadowLooper.idleMainLooper();
        System.out.println("[start] the print dialog lists " + session.getPrinters());
        if (!session.getPrinters().isEmpty()) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1));
            ReflectionHelpers.ClassParameter<PrinterId> shown = ReflectionHelpers.ClassParameter.from(PrinterId.class, session.getPrinters().get(0).getId());
            ReflectionHelpers.callInstanceMethod(session, "startPrinterStateTracking", shown);
            for (int i = 0; i < 200 && session.getPrinters().get(0).getCapabilities() == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            System.out.println("[start] the print dialog shows " + session.getPrinters().get(0));
            ReflectionHelpers.callInstanceMethod(session, "stopPrinterStateTracking", shown);
        }
    }

    /** Starts the activity an intent names (for caller's result if caller is given), then whatever it starts in turn. */
    private void launch(Intent intent, Activity caller) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        if (caller != null) {
            callers.put(controller.get(), new Object[] { caller, intent });
        }
        stack.add(controller.setup());
        settle();
    }

    /** Runs the main looper and follows the activities and services that were started. */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 20; round++) {
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = shadowOf(app).getNextStartedService();
            while (service != null) {
                if (service.getComponent() != null) {
                    Class<? extends android.app.Service> type = Class.forName(
                            service.getComponent().getClassName()).asSubclass(android.app.Service.class);
                    Robolectric.buildService(type, service).create().startCommand(0, 1);
                }
                service = shadowOf(app).getNextStartedService();
            }
            // Activities log what they start in one list, with the request code beside it.
            Intent next = shadowOf(app).getNextStartedActivity();
            ShadowActivity.IntentForResult forResult = next == null || top() == null ? null
                    : shadowOf(top()).getNextStartedActivityForResult();
            if (next == null) {
                if (!dropFinished()) {
                    return;
                }
                continue;
            }
            if (next.getComponent() == null && forResult != null && "com.google.zxing.client.android.SCAN".equals(next.getAction())) {
                scan(next);
                continue;
            }
            if (next.getComponent() == null) {
                System.out.println("[start] an intent for another app: " + next);
                continue;
            }
            launch(next, forResult != null && forResult.requestCode >= 0 ? top() : null);
            return;
        }
    }

    /** Destroys the finished activities and hands each one's result to its starter; false if none had finished. */
    private boolean dropFinished() throws Exception {
        boolean dropped = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                stack.get(i).pause().stop().destroy();
                stack.remove(i);
                dropped = true;
                Object[] caller = callers.remove(activity);
                if (caller != null) {
                    shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1],
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                } else if (shadowOf(activity).getResultIntent() != null
                        && shadowOf(activity).getResultIntent().hasExtra(PrintService.EXTRA_PRINT_JOB_INFO)) {
                    spool(shadowOf(activity).getResultIntent().getParcelableExtra(PrintService.EXTRA_PRINT_JOB_INFO));
                }
            }
        }
        return dropped;
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        Activity activity = top();
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    private void step(String step) throws Exception {
        if (step.equals("back")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.onBackPressed();
            } else if (top() != null) {
                top().onBackPressed();
            }
        } else if (step.startsWith("wait:")) {
            long ms = Long.parseLong(step.substring(5));
            long end = System.currentTimeMillis() + ms;
            while (System.currentTimeMillis() < end) {
                // The phone's clock runs on as the wait's does, so that delayed tasks come due.
                ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
        } else if (step.startsWith("tap:")) {
            View view = find(screen(), step.substring(4));
            if (view == null && tapMenuItem(step.substring(4))) {
                System.out.println("[start] menu item: " + step.substring(4));
            } else if (view == null && tapSpinnerItem(screen(), step.substring(4))) {
                System.out.println("[start] dropdown item: " + step.substring(4));
            } else if (view == null) {
                System.out.println("[start] nothing to tap: " + step.substring(4));
            } else {
                tap(view);
            }
        } else if (step.startsWith("type:")) {
            String rest = step.substring(5);
            int eq = rest.indexOf('=');
            View view = find(screen(), rest.substring(0, eq));
            if (view instanceof EditText) {
                ((EditText) view).setText(rest.substring(eq + 1));
            } else {
                System.out.println("[start] no field: " + rest.substring(0, eq));
            }
        } else if (step.equals("notification")) {
            // A tap on the latest notification in the status bar.
            List<android.app.Notification> posted = shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
            if (posted.isEmpty() || posted.get(posted.size() - 1).contentIntent == null) {
                System.out.println("[start] no notification to tap");
            } else {
                launch(shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent(), null);
            }
        } else if (step.equals("printdialog") || step.equals("printdialog:print")) {
            printDialog(step.endsWith(":print"));
        } else if (step.equals("enter")) {
            View focus = top() == null ? null : top().getCurrentFocus();
            if (focus != null) {
                focus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                focus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            }
        } else {
            System.out.println("[start] unknown step: " + step);
        }
        settle();
    }

    private static void tap(View view) {
        View v = view;
        while (v != null) {
            // A clickable view takes the tap before the list row it is in, as on a phone.
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        view.performClick();
    }

    private View find(View root, String key) {
        if (root == null) {
            return null;
        }
        if (key.startsWith("#")) {
            int id = root.getResources().getIdentifier(key.substring(1), "id", root.getContext().getPackageName());
            View view = id == 0 ? null : root.findViewById(id);
            // As on a phone, a view that is not shown (an invisible menu button) takes no tap.
            return view != null && view.isShown() ? view : null;
        }
        if (root instanceof TextView && root.isShown()
                && key.equalsIgnoreCase(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        // A view without text or id (a floating button made in code) by its class: "@FloatingActionButton".
        if (key.startsWith("@") && root.isShown() && root.getClass().getSimpleName().equals(key.substring(1))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the item of that title in the popup menu on the screen (a row's menu button opens one)
     * or else in the activity's options menu.
     */
    private boolean tapMenuItem(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        boolean popupShown = popup != null && shadowOf(popup).isShowing();
        Menu menu = popupShown ? popup.getMenu() : top() == null ? null : shadowOf(top()).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            if (title.equalsIgnoreCase(String.valueOf(menu.getItem(i).getTitle()))) {
                if (popupShown) {
                    popup.dismiss();
                    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
                } else {
                    top().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
                }
                return true;
            }
        }
        return false;
    }

    /** Picks the item of that text in the dropdown of a spinner on the screen (a tap on the spinner opens it). */
    private static boolean tapSpinnerItem(View root, String text) {
        if (root instanceof android.widget.Spinner && root.isShown()) {
            android.widget.Spinner spinner = (android.widget.Spinner) root;
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                View item = spinner.getAdapter().getDropDownView(i, null, spinner);
                if (item instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) item).getText()))) {
                    spinner.setSelection(i);
                    return true;
                }
            }
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tapSpinnerItem(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private void report(String step) throws Exception {
        Activity activity = top();
        System.out.println("== " + step + " -> " + (activity == null ? "(no activity)" : activity.getClass().getName()));
        jobs();
        View root = screen();
        if (root == null) {
            return;
        }
        texts(root, "  ");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            for (int i = 0; i < popup.getMenu().size(); i++) {
                System.out.println("  [menu] " + popup.getMenu().getItem(i).getTitle());
            }
        }
        File dir = new File(System.getProperty("start.shots", "target/shots"));
        dir.mkdirs();
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(dir, String.format("%02d.png", shot++));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  [picture] " + out.getPath());
    }

    /** Names each job that reached the printer stand-in since the last report. */
    private void jobs() throws java.io.IOException {
        List<File> jobs = printer.getJobs();
        for (; jobsSeen < jobs.size(); jobsSeen++) {
            System.out.println("  [printer] " + jobs.get(jobsSeen).getPath() + " (" + jobs.get(jobsSeen).length() + " bytes)");
        }
        for (; share != null && shareJobsSeen < share.getJobs().size(); shareJobsSeen++) {
            File job = new File(System.getProperty("start.printer.out", "target/printer-out"), "share-job-" + (shareJobsSeen + 1) + ".prn");
            java.nio.file.Files.write(job.toPath(), share.getJobs().get(shareJobsSeen));
            System.out.println("  [share] " + job.getPath() + " (" + job.length() + " bytes)");
        }
        Application app = RuntimeEnvironment.getApplication();
        for (android.app.Notification n : shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("  [notification] " + n.extras.get(android.app.Notification.EXTRA_TITLE) + ": " + n.extras.get(android.app.Notification.EXTRA_TEXT));
        }
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  [toast] " + toast);
        }
        lastToast = toast;
    }

    private static void texts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + (view instanceof EditText ? "[field] " : "") + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), indent);
            }
        }
    }
}
