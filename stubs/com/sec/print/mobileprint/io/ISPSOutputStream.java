// Stand-in for the Samsung print SDK (not on any registry): where the composer writes the job.
package com.sec.print.mobileprint.io;

public interface ISPSOutputStream {
    boolean open();

    boolean isConnect();

    boolean write(byte[] buffer, int length);

    boolean close();

    void cancel();
}
