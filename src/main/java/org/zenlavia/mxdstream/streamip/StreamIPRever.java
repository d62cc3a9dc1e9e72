package org.zenlavia.mxdstream.streamip;

/** A receiver of streams: told its channel, and each stream with its sender. */
public interface StreamIPRever {

	void ChannelChanged(StreamIPChannel channel);

	void RevStream(StreamIPChannel channel, String RemoteDeviceCode, byte RemoteDeviceType, String RemoteIP,
			String TargetIP, byte type, byte[] data);
}
