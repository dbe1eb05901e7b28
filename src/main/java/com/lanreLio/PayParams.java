/*
 * Carries one payment between the game and a pay agent: PayManager.pay hands it to the request
 * listener, and BasePayAgent.onPayFinish hands the same object to the result listener. The game
 * fills in the item, price and user data; the agent adds the outcome.
 */
package com.lanreLio;

public class PayParams {
	private String userData;
	private int payId;
	private int payPrice;
	private String payDesc;
	private int payType;
	private BasePayAgent payAgent;
	private String payName;
	/**
	 * Defaults to 0, the same value as a successful payment, until setPayResult is called.
	 */
	private int payResult;
	/**
	 * reason and reasonCode are free text; no format is checked here.
	 */
	private String reason;
	private String reasonCode;

	public String getUserData() {
		return userData;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	public int getPayId() {
		return payId;
	}

	public void setPayId(int payId) {
		this.payId = payId;
	}

	public int getPayPrice() {
		return payPrice;
	}

	public void setPayPrice(int payPrice) {
		this.payPrice = payPrice;
	}

	public String getPayDesc() {
		return payDesc;
	}

	public void setPayDesc(String payDesc) {
		this.payDesc = payDesc;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setPayAgent(BasePayAgent payAgent) {
		this.payAgent = payAgent;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	/** 0 paid, 1 failed, 2 cancelled, -2 agent not initialised */
	public int getPayResult() {
		return payResult;
	}

	public void setPayResult(int payResult) {
		this.payResult = payResult;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}
}
