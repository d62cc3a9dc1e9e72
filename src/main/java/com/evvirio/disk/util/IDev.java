package com.evvirio.disk.util;

/**
 * Source of storage device info for external and internal storage.
 */
public interface IDev {
	
	//Get the external storage device info
    Dev_MountInfo.DevInfo getExternalInfo();
    //Get the internal storage device info
    Dev_MountInfo.DevInfo getInternalInfo();

}
