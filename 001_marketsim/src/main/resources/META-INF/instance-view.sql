CREATE ALIAS IF NOT EXISTS SYSTEM_PROPERTY FOR "java.lang.System.getProperty(java.lang.String)"
CREATE VIEW IF NOT EXISTS v$instance("USER", host_name) AS SELECT USER(), SYSTEM_PROPERTY('jboss.host.name')
