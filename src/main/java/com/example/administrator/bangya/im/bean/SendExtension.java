/*
 * Smack extension element that serializes to a single sendby element whose text is the resource
 * name. It reports the jabber:client namespace through getNamespace.
 */
package com.example.administrator.bangya.im.bean;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class SendExtension implements ExtensionElement {
	private final static String NAMESPACE = "jabber:client";
	private final static String ELEMENT = "sendby";
	private String resourceName;

	public SendExtension() {
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	/**
	 * Builds fresh output on each call from the current resourceName, so setResourceName must run
	 * before the packet is sent. The enclosingNamespace argument is not used, and no xmlns
	 * attribute is written.
	 */
	public CharSequence toXML(String enclosingNamespace) {
		XmlStringBuilder buf = new XmlStringBuilder();
		// 设置包元素
		buf.element(ELEMENT, resourceName);
		return buf;
	}

	public String getElementName() {
		return ELEMENT;
	}

	public String getNamespace() {
		return NAMESPACE;
	}

}
