/*
 * Describes a template by id and name, two field lists (contact and company) and a userMode
 * string. Each list entry is a Map of String keys to String values. The setters keep the given
 * list reference and the getters hand the same reference back, so changing a returned list changes
 * the stored one.
 */
package com.example.administrator.bangya.im.bean;

import java.util.List;
import java.util.Map;

public class ImCustomerFieldInfo {
	private String templateId;
	private String templateName;
	private List<Map<String,String>> contactFieldList;
	private List<Map<String,String>> companyFieldList;
	private String userMode;

	public List<Map<String, String>> getCompanyFieldList() {
		return companyFieldList;
	}

	public void setCompanyFieldList(List<Map<String, String>> companyFieldList) {
		this.companyFieldList = companyFieldList;
	}

	public List<Map<String, String>> getContactFieldList() {
		return contactFieldList;
	}

	public String getUserMode() {
		return userMode;
	}

	public void setUserMode(String userMode) {
		this.userMode = userMode;
	}

	public void setContactFieldList(List<Map<String, String>> contactFieldList) {
		this.contactFieldList = contactFieldList;
	}

	public String getTemplateId() {
		return templateId;
	}
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	public String getTemplateName() {
		return templateName;
	}
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	
}
