package flipboard.service

import flipboard.model.ConfigService

/** The services the server's config knows of, by id. */
object ServiceRegistry {
    /**
     * Builds a new map on each call; of two services with one id, the later one wins.
     */
    @JvmStatic
    fun getServices(): Map<String, ConfigService> = FlipboardManager.instance.flap.configServices.associateBy { it.id }
}
