/*
 * Bare holder for a car's plate, engine, type and identity-card strings.
 */
package com.evvirio.mph.ui.datastruct;

public class SingleCarInfo
{
	protected String mPlateNum;
	protected String mEngineNum;
	protected String mCarType;
	protected String mIdentityCard;
}
