package server;

import com.google.gson.JsonObject;

/**
 * Stand-in for the app's API server: the "basic" group of the start path.
 * <ul>
 * <li>basic/get_api_config (ui/app/ApiConfigManager): data.api_url, this server's own host.</li>
 * <li>basic/activate_app (ui/app/ActivateAppViewModel): user_id, os_version; recorded.</li>
 * <li>basic/get_version_push_info (UpdateManager): the newest version, the seed's "version"
 * (version, must_update, content, download_url).</li>
 * </ul>
 */
public class BasicApi {

    @Route("basic/get_api_config")
    static Object getApiConfig(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("api_url", call.base);
        return data;
    }

    @Route("basic/activate_app")
    static Object activateApp(Call call) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", call.param("user_id", ""));
        row.addProperty("os_version", call.param("os_version", ""));
        row.addProperty("time", Store.now());
        call.store.add("activations", null, row);
        return new JsonObject();
    }

    @Route("basic/get_version_push_info")
    static Object getVersionPushInfo(Call call) {
        return call.store.record("version");
    }
}
