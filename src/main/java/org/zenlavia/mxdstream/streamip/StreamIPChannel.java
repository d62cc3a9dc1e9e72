package org.zenlavia.mxdstream.streamip;

/** The way back into the stream service: sends data from one stream IP to another. */
public interface StreamIPChannel {

	int SendStream(String MyIP, String TargetIP, byte type, byte[] data);
}
