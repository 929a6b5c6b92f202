/*
 * Serializable value object describing an app update: its content text, an int minVersion, a
 * specifiedVersion string and a flag for forcing the update. It only stores these values through
 * getters and setters.
 */
package com.meldavan.qiguanbang.entity;

import java.io.Serializable;

public class MerchantUpdateInfo implements Serializable {
	private String content;
	private int minVersion;
	private String specifiedVersion;
	private boolean isNeedForceUpdate;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getMinVersion() {
		return minVersion;
	}

	public void setMinVersion(int minVersion) {
		this.minVersion = minVersion;
	}

	public String getSpecifiedVersion() {
		return specifiedVersion;
	}

	public void setSpecifiedVersion(String specifiedVersion) {
		this.specifiedVersion = specifiedVersion;
	}

	public boolean isNeedForceUpdate() {
		return isNeedForceUpdate;
	}

	public void setIsNeedForceUpdate(boolean isNeedForceUpdate) {
		this.isNeedForceUpdate = isNeedForceUpdate;
	}

}
