/*
 * Describes a device's firmware state: an overall version, whether an update is needed, the device
 * type, and for each of the ie, wg and ui packages a version, package type and description, plus a
 * kernel description. All fields are public, so callers can use them directly or through the
 * accessors, which read and write the same fields without checks.
 */
package com.mobile.common.po;

/**
 * 类说明：设备版本信息
 */
public class DeviceVersion {

	public String version;//记录版本

	public boolean needUpdate;//是否需要更新

	public int dev_type;//设备类型

	public String ie_version;//IE版本

	public int ie_type;//ie包类型

	public String wg_version;//wg版本

	public int wg_type;//wg包类型

	public String ui_version;//ui版本

	public int ui_type;//ui包类型

	public String kernelDescription;//内核包描述

	public String ieDescription;//ie包描述

	public String wgDescription;//wg包描述

	public String uiDescription;//ui包描述

	/**
	 * The needUpdate flag is reached through setUpdate and getUpdate, not through accessors named
	 * after the field.
	 */
	public void setUpdate(boolean bl) {
		needUpdate = bl;
	}

	public boolean getUpdate() {
		return needUpdate;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getDev_type() {
		return dev_type;
	}

	public void setDev_type(int dev_type) {
		this.dev_type = dev_type;
	}

	/**
	 * Package accessors use camel-case names such as getIeVersion and setWgType, while the fields
	 * keep underscores, such as ie_version and wg_type.
	 */
	public String getIeVersion() {
		return ie_version;
	}

	public void setIeVersion(String version) {
		this.ie_version = version;
	}

	public int getIeType() {
		return ie_type;
	}

	public void setIeType(int type) {
		this.ie_type = type;
	}

	public String getWgVersion() {
		return wg_version;
	}

	public void setWgVersion(String version) {
		this.wg_version = version;
	}

	public int getWgType() {
		return wg_type;
	}

	public void setWgType(int type) {
		this.wg_type = type;
	}

	public String getUiVersion() {
		return ui_version;
	}

	public void setUiVersion(String version) {
		this.ui_version = version;
	}

	public int getUiType() {
		return ui_type;
	}

	public void setUiType(int type) {
		this.ui_type = type;
	}

	public String getKernelDescription() {
		return kernelDescription;
	}

	public void setKernelDescription(String kernelDescription) {
		this.kernelDescription = kernelDescription;
	}

	public String getIeDescription() {
		return ieDescription;
	}

	public void setIeDescription(String ieDescription) {
		this.ieDescription = ieDescription;
	}

	public String getWgDescription() {
		return wgDescription;
	}

	public void setWgDescription(String wgDescription) {
		this.wgDescription = wgDescription;
	}

	public String getUiDescription() {
		return uiDescription;
	}

	public void setUiDescription(String uiDescription) {
		this.uiDescription = uiDescription;
	}

}
