/*
 * Base type for row analyzers; ManagerDriversCars calls analyze() on each one it obtains.
 */
package com.evvirio.mph.analyzedata;

abstract public class Analyze {
	abstract public void analyze();
}
