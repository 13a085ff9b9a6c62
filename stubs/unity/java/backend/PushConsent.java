// Stand-in for the game's servers (see BackendServer): the push-consent mutations. The server keeps each device
// token registered with it; revoking succeeds only for a token that is registered.
package backend;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushConsent {
    private PushConsent() {
    }

    public static void register(BackendServer server) {
        Set<String> tokens = ConcurrentHashMap.newKeySet();
        server.graphql("NgpRegisterPushDeviceToken", request -> {
            String token = argument(request, "deviceToken");
            boolean success = token != null && !token.isEmpty();
            if (success) tokens.add(token);
            return reply("registerPushConsent", success);
        });
        server.graphql("NgpRevokePushConsent", request -> {
            String token = argument(request, "token");
            return reply("revokePushConsent", token != null && tokens.remove(token));
        });
    }

    /** The string argument written into the mutation's text (name: "value"). */
    private static String argument(JSONObject request, String name) {
        Matcher m = Pattern.compile("\\b" + name + ":\\s*\"([^\"]*)\"").matcher(request.optString("query"));
        return m.find() ? m.group(1) : null;
    }

    private static JSONObject reply(String field, boolean success) {
        try {
            return new JSONObject().put("data", new JSONObject().put(field,
                    new JSONObject().put("infos", new JSONArray().put(new JSONObject().put("success", success)))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
