#!/bin/sh
# Makes the backend stand-in's https key (backend.p12) and the client trust store (truststore.p12); run in stubs/.
cd "$(dirname "$0")" && rm -f backend.p12 truststore.p12 backend.crt
keytool -genkeypair -keystore backend.p12 -storetype PKCS12 -storepass skycall -keypass skycall -alias backend -keyalg RSA -keysize 2048 -validity 10000 -dname CN=app.callservice.example -ext SAN=dns:app.callservice.example,dns:app.voip.example,dns:app.voiceline.example,dns:app.login-service.example,dns:app.skycall.example,dns:app.example,dns:sip.skycall.example,dns:localhost
keytool -exportcert -keystore backend.p12 -storepass skycall -alias backend -file backend.crt
keytool -importcert -noprompt -keystore truststore.p12 -storetype PKCS12 -storepass skycall -alias backend -file backend.crt && rm backend.crt
