-- Stand-in XMPP server for IMService: Debian's prosody on loopback, plain TCP, PLAIN auth, in-band registration.
-- standin.XmppServer runs it with XMPP_PORT (a free port), XMPP_DATA (a temp dir) and XMPP_LOG (target/).
run_as_root = true
daemonize = false
data_path = ENV_XMPP_DATA
certificates = ENV_XMPP_DATA
pidfile = ENV_XMPP_LOG .. "/prosody.pid"
log = { info = ENV_XMPP_LOG .. "/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_XMPP_PORT) }
modules_enabled = { "roster", "saslauth", "disco", "ping", "register", "posix" }
modules_disabled = { "s2s", "tls" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
authentication = "internal_hashed"

VirtualHost "im.example"
