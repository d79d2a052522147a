package com.example.administrator.bangya.im.callback;

import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;

/**
 * Lets messages, presences and IQs of the chat connection through to XmppMessageListener.
 */
public class XmppStanzaFilter implements StanzaFilter {

    @Override
    public boolean accept(Stanza stanza) {
        return stanza instanceof Message || stanza instanceof Presence || stanza instanceof IQ;
    }
}
