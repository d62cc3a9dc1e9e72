/*
 * Base for stream callbacks: each received stream records the sender's IP, device code, device
 * type and channel, so the subclass can reply through the same channel. Sends are silently dropped
 * until ChannelChanged or RevStream has supplied a channel.
 */
package org.zenlavia.mxdstream.streamip.rever;

import org.zenlavia.mxdstream.streamip.StreamIPChannel;
import org.zenlavia.mxdstream.streamip.StreamIPRever;

public abstract class AbStreamIPRever implements StreamIPRever {
	/**
	 * These defaults stay in place until the first RevStream overwrites the remote fields, and
	 * MyIP stays fixed after construction.
	 */
	private String MyIP = "0.0.0.0";
	private String RemoteIP = "0.0.0.0";
	private String RemoteDeviceCode = "0.0.0.0";
	private byte RemoteDeviceType = 0;
	private StreamIPChannel channel = null;

	public AbStreamIPRever(String myip) {
		this.MyIP = myip;
	}

	@Override
	public void ChannelChanged(StreamIPChannel channel) {
		this.channel = channel;
	}

	@Override
	public void RevStream(StreamIPChannel channel, String RemoteDeviceCode,
			byte RemoteDeviceType, String RemoteIP, String TargetIP,
			byte type, byte[] data) {
		// A subclass that overrides RevStream must call super, or replies keep going to a stale or
		// default remote IP.
		setRemoteIP(RemoteIP);
		setChannel(channel);
		setRemoteDeviceCode(RemoteDeviceCode);
		setRemoteDeviceType(RemoteDeviceType);
	}

	/**
	 * 发送码流，可以发给指定的IP
	 * @param TargetIP
	 * @param type
	 * @param data
	 */
	public void SendMxdStream(String TargetIP, byte type, byte[] data) {
		// With no channel yet, the data is discarded without error.
		if (channel != null) {
			channel.SendStream(getMyIP(), TargetIP, type, data);
		}
	}
	/**
	 * 发送码流 不指定TargetIP 就是把RemoteIP当成TargetIP
	 * @param type
	 * @param data
	 */
	public  void SendMxdStream( byte type, byte[] data){
		if (channel != null) {
			channel.SendStream(getMyIP(), getRemoteIP(), type, data);
		}
	}
	/**
	 * 获取远程的DeviceCode
	 * @return
	 */
	public String getRemoteDeviceCode() {
		return RemoteDeviceCode;
	}

	public void setRemoteDeviceCode(String remoteDeviceCode) {
		RemoteDeviceCode = remoteDeviceCode;
	}

	/**
	 * 获取远程的DeviceType
	 * @return
	 */
	public byte getRemoteDeviceType() {
		return RemoteDeviceType;
	}

	/**
	 * 设置远程的DeviceType
	 */
	public void setRemoteDeviceType(byte remoteDeviceType) {
		RemoteDeviceType = remoteDeviceType;
	}

	/**
	 * 获取通道信息
	 * @return
	 */
	public StreamIPChannel getChannel() {
		return channel;
	}

	/**
	 * 设置通道信息
	 */
	public void setChannel(StreamIPChannel channel) {
		this.channel = channel;
	}

	/**
	 * 获取远程的IP
	 * @return
	 */
	public String getRemoteIP() {
		return RemoteIP;
	}

	/**
	 * 设置远程的IP
	 */
	public void setRemoteIP(String remoteIP) {
		RemoteIP = remoteIP;
	}

	/**
	 * 获取本地IP
	 * @return
	 */
	public String getMyIP() {
		return MyIP;
	}

	
}
