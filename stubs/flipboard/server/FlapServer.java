/*
 * Stand-in for the app's remote API server, which can't be had: an in-process server behind the
 * app's own client interface, over in-memory state seeded from seed.json beside this file.
 */
package flipboard.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import flipboard.model.ConfigSetting;
import flipboard.service.FlapClient;
import flipboard.toolbox.usage.UsageEvent;

public class FlapServer implements FlapClient {

    private final Gson gson = new Gson();
    private final JsonObject seed;
    private final List<UsageEvent> usageEvents = Collections.synchronizedList(new ArrayList<>());

    public FlapServer() {
        try (Reader reader = new InputStreamReader(FlapServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, JsonObject.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("server seed data unreadable", e);
        }
    }

    @Override
    public ConfigSetting getConfigSetting() {
        return gson.fromJson(seed.get("config"), ConfigSetting.class);
    }

    @Override
    public void submitUsageEvent(UsageEvent event) {
        usageEvents.add(event);
    }

    /** The usage events received so far, oldest first. */
    public List<UsageEvent> getUsageEvents() {
        synchronized (usageEvents) {
            return new ArrayList<>(usageEvents);
        }
    }
}
