// Stand-in for the game's player-identity server (a game's server is not rebuilt here): the two GraphQL operations
// of the handle screens, upiHandleAvailability and upiSetHandle, answered from the handles in use (a short seed list
// and every handle set since) and a short list of words the server refuses. A handle must be 3 to 16 Latin letters
// or digits; one in use (in any letter case) is unavailable; one with a refused word is moderated. Each failure
// carries its alert (title, message, error code, dismiss label) in the shape the screens read.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public final class Handles {
    /** Handles already in use when the server starts. */
    private static final String[] IN_USE = {"SassyCat", "PlayerOne"};
    /** Words the server's moderation refuses in a handle. */
    private static final String[] REFUSED_WORDS = {"cheat", "scam"};
    private static final Pattern VALID = Pattern.compile("^[\\p{IsLatin}0-9]{3,16}$");
    /** The error codes the screens know: pattern, moderation, unavailable. */
    private static final String VALIDATION_CODE = "-100", MODERATION_CODE = "-101", UNAVAILABLE_CODE = "-102";

    private final Set<String> inUse = ConcurrentHashMap.newKeySet();

    private Handles() {
        for (String handle : IN_USE) inUse.add(key(handle));
    }

    /** Adds the two operations to the server. */
    static void register(BackendServer server) {
        Handles handles = new Handles();
        server.graphql("upiHandleAvailability", handles::availability);
        server.graphql("upiSetHandle", handles::setHandle);
    }

    private static String key(String handle) {
        return handle.toLowerCase(Locale.ROOT);
    }

    private static String handleOf(JSONObject request) {
        return request.optJSONObject("variables") == null ? "" : request.optJSONObject("variables").optString("handle", "");
    }

    /** Why the handle cannot be had (its __typename and alert), or null when it is free. */
    private Object[] refusal(String handle) throws JSONException {
        if (!VALID.matcher(handle).matches()) {
            return new Object[] {"UPIHandleValidationError", alert("Handle not valid",
                    "Use 3 to 16 letters and numbers.", VALIDATION_CODE)};
        }
        for (String word : REFUSED_WORDS) {
            if (key(handle).contains(word)) {
                return new Object[] {"UPIHandleModerationError", alert("Handle not allowed",
                        "This handle is not allowed. Try another one.", MODERATION_CODE)};
            }
        }
        if (inUse.contains(key(handle))) {
            return new Object[] {"UPIHandleUnavailableError", alert("Handle taken",
                    "\"" + handle + "\" is already taken. Try another one.", UNAVAILABLE_CODE)};
        }
        return null;
    }

    private Object availability(JSONObject request) {
        try {
            String handle = handleOf(request);
            Object[] refused = refusal(handle);
            JSONObject outcome = refused == null
                    ? new JSONObject().put("__typename", "UPIHandleAvailable")
                            .put("localizedDescription", text(handle + " is available"))
                    // the query has one failure type: every refusal is an unavailable handle, with its own alert
                    : new JSONObject().put("__typename", "UPIHandleUnavailableError").put("alert", refused[1]);
            System.out.println("< server: upiHandleAvailability " + handle + " -> " + outcome.getString("__typename"));
            return new JSONObject().put("data", new JSONObject().put("upiHandleAvailability", outcome));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object setHandle(JSONObject request) {
        try {
            String handle = handleOf(request);
            Object[] refused = refusal(handle);
            JSONObject outcome;
            if (refused == null) {
                inUse.add(key(handle));
                Accounts.handleSet(handle);
                outcome = new JSONObject().put("__typename", "UPISetHandleSuccess").put("handle",
                        new JSONObject().put("__typename", "UPIHandle").put("fullHandle", handle));
            } else {
                outcome = new JSONObject().put("__typename", refused[0]).put("alert", refused[1]);
            }
            System.out.println("< server: upiSetHandle " + handle + " -> " + outcome.getString("__typename"));
            return new JSONObject().put("data", new JSONObject().put("upiSetHandle", outcome));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject text(String value) throws JSONException {
        return new JSONObject().put("__typename", "LocalizedString").put("value", value);
    }

    private static JSONObject alert(String title, String message, String errorCode) throws JSONException {
        return new JSONObject().put("__typename", "AlertDialog")
                .put("title", text(title))
                .put("message", text(message))
                .put("errorCode", errorCode)
                .put("dismissAction", new JSONObject().put("label", text("OK")))
                .put("secondaryAction", JSONObject.NULL);
    }
}
