-- Stands in for the vendor's XMPP servers: the chat server im.ticketdesk.example (with its group-chat
-- service conference.im.ticketdesk.example) and the notice server notify.ticketdesk.example, both on
-- 127.0.0.1 port 7222, served by Debian's prosody. Start it from the project directory:
--     prosody -F --config stubs/prosody/prosody.cfg.lua
-- (the tests' runner, stubserver.StubServerRunner, does that when nothing answers on port 7222).
-- Accounts are plain files under target/prosody that stubs/server writes: the agents' one-time chat
-- passwords (handed out by its /otp endpoint), their notice passwords, the visitors' accounts (its
-- web-chat /enqueue endpoint) and its own service accounts bw8adminwork and notice_center.
-- STARTTLS is offered, with stubs/server's certificate (target/stub-server.crt
-- and .key, which stubs/server/make-cert.sh writes); it is not required, so that plain clients still log in.

local project = require("lfs").currentdir() -- the directory prosody was started in

run_as_root = true
data_path = project .. "/target/prosody"
pidfile = project .. "/target/prosody/prosody.pid"
log = { info = project .. "/target/prosody/prosody.log"; error = project .. "/target/prosody/prosody.err" }
certificates = project .. "/stubs/prosody"
ssl = { certificate = project .. "/target/stub-server.crt"; key = project .. "/target/stub-server.key" }
plugin_paths = { project .. "/stubs/prosody/modules" }

c2s_ports = { 7222 }
c2s_interfaces = { "127.0.0.1" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
s2s_ports = { }
http_ports = { }
https_ports = { }

authentication = "internal_plain"
storage = "internal"

modules_enabled = {
    "roster"; "saslauth"; "tls"; "disco"; "vcard"; "ping"; "groups";
}
-- No offline storage: a control message for an agent who is not logged in is dropped, as the
-- app fetches its state over HTTP when it logs in.
modules_disabled = { "offline"; "s2s"; "s2s_auth_certs" }

VirtualHost "im.ticketdesk.example"
    -- Every account has the service account in its roster, so the agents' presences (their online
    -- state, as a status) reach stubs/server.
    groups_file = "groups.txt"

Component "conference.im.ticketdesk.example" "muc"
    restrict_room_creation = false
    muc_room_default_public = true
    muc_room_default_persistent = false
    muc_room_default_history_length = 0
    modules_enabled = { "muc_archived_id" }

VirtualHost "notify.ticketdesk.example"
