package io.weldero.mobile.ads.pub

import ads.error.ConfigFetcher
import configservice.ConfigServer
import org.junit.rules.ExternalResource

/** Starts the config service stand-in on a free port and points the library at it. */
class ConfigServiceRule : ExternalResource() {
    lateinit var server: ConfigServer

    override fun before() {
        val json = javaClass.getResource("/config-service.json")!!.readText()
        server = ConfigServer(json, 0).start()
        System.setProperty(ConfigFetcher.HOST_PROPERTY, server.host())
    }

    override fun after() {
        server.stop()
        System.clearProperty(ConfigFetcher.HOST_PROPERTY)
    }
}
