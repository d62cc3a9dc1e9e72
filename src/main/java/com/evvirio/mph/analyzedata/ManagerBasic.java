/*
 * Base type whose subclasses provide a single startTask() entry point.
 */
package com.evvirio.mph.analyzedata;

abstract public class ManagerBasic {
	abstract public void startTask();
}
