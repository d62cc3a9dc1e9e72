package com.evvirio.disk.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Finds the storage mount points in the kernel's mount table: the built-in (emulated) storage
 * and a removable card, read again on each getInstance(). A point that is not found has a null
 * mount point.
 */
public class Dev_MountInfo implements IDev {

	private static final String MOUNTS = "/proc/mounts";

	private static Dev_MountInfo mInstance;

	private DevInfo mInternal = new DevInfo();
	private DevInfo mExternal = new DevInfo();

	public static class DevInfo {
		private String mount_point;

		public String getMount_point() {
			return mount_point;
		}
	}

	private void scan() {
		DevInfo internal = new DevInfo();
		DevInfo external = new DevInfo();
		try (BufferedReader reader = new BufferedReader(new FileReader(MOUNTS))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split("\\s+");
				if (fields.length < 3 || !isStorage(fields[1], fields[2])) {
					continue;
				}
				DevInfo info = fields[1].contains("emulated") || fields[1].endsWith("/sdcard") ? internal : external;
				if (info.mount_point == null) {
					info.mount_point = fields[1];
				}
			}
		} catch (IOException e) {
			// No mount table: both points stay unknown.
		}
		mInternal = internal;
		mExternal = external;
	}

	private static boolean isStorage(String point, String type) {
		if (!point.startsWith("/storage/") && !point.startsWith("/mnt/")) {
			return false;
		}
		if (point.startsWith("/mnt/asec") || point.startsWith("/mnt/obb") || point.startsWith("/mnt/secure")) {
			return false;
		}
		return (type.equals("vfat") || type.equals("exfat") || type.equals("fuse") || type.equals("sdcardfs"))
				&& new File(point).isDirectory();
	}

	public static synchronized Dev_MountInfo getInstance() {
		if (mInstance == null) {
			mInstance = new Dev_MountInfo();
		}
		mInstance.scan();
		return mInstance;
	}

	@Override
	public DevInfo getInternalInfo() {
		return mInternal;
	}

	@Override
	public DevInfo getExternalInfo() {
		return mExternal;
	}
}
