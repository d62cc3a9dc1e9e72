/*
 * A plain holder of driver licence fields, with a getter and setter for each. Every value, counts
 * and dates included, is kept as a string, so nothing here parses or checks them.
 */
package com.evvirio.mph.ui.illegalquery;

/**
 * The user's driver licence as getUserDriver returns it.
 */
public class MyDrivceLicenceInfo {

	// 姓名
	private String name;
	// 准驾车型
	private String carType;
	// 状态
	private String status;
	// 档案编号
	private String number;
	// 累积记分
	private String integral;
	// 清分日期
	private String clearTime;
	// 换证日期
	private String changeLicenceTime;
	// 审验有效期止
	private String originaTime;
	// 审验日期
	private String physicalExaminationTime;
	// 违法条数
	private String illegalNumer;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getClearTime() {
		return clearTime;
	}

	public void setClearTime(String clearTime) {
		this.clearTime = clearTime;
	}

	public String getChangeLicenceTime() {
		return changeLicenceTime;
	}

	public void setChangeLicenceTime(String changeLicenceTime) {
		this.changeLicenceTime = changeLicenceTime;
	}

	public String getOriginaTime() {
		return originaTime;
	}

	public void setOriginaTime(String originaTime) {
		this.originaTime = originaTime;
	}

	public String getPhysicalExaminationTime() {
		return physicalExaminationTime;
	}

	public void setPhysicalExaminationTime(String physicalExaminationTime) {
		this.physicalExaminationTime = physicalExaminationTime;
	}

	/**
	 * The violation count is text, for example "3", so it must be parsed before any numeric
	 * comparison.
	 */
	public String getIllegalNumer() {
		return illegalNumer;
	}

	public void setIllegalNumer(String illegalNumer) {
		this.illegalNumer = illegalNumer;
	}
}
