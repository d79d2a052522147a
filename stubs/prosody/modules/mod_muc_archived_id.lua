-- Stands in for the vendor chat server's message archive ids: each group-chat message with a body
-- gets an <archived id='...'/> child (a number that grows with each message) before the room sends
-- it out. stubs/server keeps the room's history under these ids, and the app tells a live message
-- from the same message fetched again over HTTP by them.
local next_id = os.time() * 1000;

module:hook("muc-broadcast-message", function (event)
	local stanza = event.stanza;
	if stanza:get_child_text("body") then
		next_id = next_id + 1;
		stanza:tag("archived", { xmlns = "urn:xmpp:mam:tmp", by = event.room.jid, id = tostring(next_id) }):up();
	end
end, 10);
