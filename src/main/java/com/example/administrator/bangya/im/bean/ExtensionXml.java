package com.example.administrator.bangya.im.bean;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * The GNCustField1 child of a chat message: &lt;GNCustField1 type="chat"&gt;body&lt;/GNCustField1&gt;,
 * where body is the URL-encoded JSON of a service control message.
 */
public class ExtensionXml implements ExtensionElement {
    private final static String NAMESPACE = "jabber:client";
    private final static String ELEMENT = "GNCustField1";
    private String gnCustField1Body;

    public ExtensionXml() {
    }

    public void setGnCustField1Body(String gnCustField1Body) {
        this.gnCustField1Body = gnCustField1Body;
    }

    @Override
    public CharSequence toXML(String enclosingNamespace) {
        XmlStringBuilder buf = new XmlStringBuilder();
        buf.halfOpenElement(ELEMENT);
        buf.attribute("type", "chat");
        buf.rightAngleBracket();
        buf.optEscape(gnCustField1Body);
        buf.closeElement(ELEMENT);
        return buf;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }
}
