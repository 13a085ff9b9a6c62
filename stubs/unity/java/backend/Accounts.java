// Stand-in for the game's account servers (a game's server is not rebuilt here): the user agent's GraphQL
// operations, answered from accounts.json (accounts with their login ids, password, single sign-on token and
// profiles) and from what was sent before (the account signed in). Sign-in failures and
// profile-switch failures carry the causes the SDK maps: an unknown login id or phone number, a wrong password,
// a token no account holds, a missing or wrong profile PIN.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.function.Function;

/**
 * Answers the account GraphQL operations from accounts.json, which is read once when register
 * runs; register also makes the new instance the one handleSet writes to. Each handler runs
 * through answer, so all operations and handleSet hold the lock on Accounts.class, and a
 * JSONException turns into an IllegalArgumentException. The shared state is the signed-in account
 * and the selected profile. login and ssoLogin set the account, switchProfile needs that account
 * and sets the selected profile, checkAccess and handleSet need a selected profile, and logout
 * clears both. A successful sign-in reply carries a top-level mslUserIdToken flag, which
 * BackendServer removes before it sends the reply. A handle that handleSet records is written into
 * the loaded profile object, so later Account and PublicUsers replies show it.
 */
public final class Accounts {
    private final JSONObject data;
    /** The account signed in, or null. */
    private JSONObject account;
    /** The profile selected last, or null. */
    private JSONObject selected;
    /** The server's accounts, for the handle server to record a handle set. */
    private static Accounts instance;
    /** The most users one player look-up takes. */
    private static final int LOOKUP_LIMIT = 10;

    private Accounts(JSONObject data) {
        this.data = data;
    }

    /** Answers the user agent's operations on the server. */
    public static void register(BackendServer server) {
        Accounts accounts = new Accounts(load());
        instance = accounts;
        server.graphql("ngpLoginConfiguration", answer(accounts::loginConfiguration));
        server.graphql("NgpLogin", answer(accounts::login));
        server.graphql("NgpSSOLogin", answer(accounts::ssoLogin));
        server.graphql("Account", answer(accounts::fetchAccount));
        server.graphql("ProfileSwitch", answer(accounts::switchProfile));
        server.graphql("NgpLogout", answer(accounts::logout));
        server.graphql("PublicUsers", answer(accounts::publicUsers));
        server.graphql("NgpCheckAccess", answer(accounts::checkAccess));
    }

    /** The handle server set a handle: it is the selected profile's from now on. */
    static void handleSet(String handle) {
        synchronized (Accounts.class) {
            if (instance != null && instance.selected != null) {
                try {
                    instance.selected.put("handle", handle);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static JSONObject load() {
        try {
            return new JSONObject(Files.readString(Path.of("stubs/unity/java/backend/accounts.json"), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("accounts.json cannot be read", e);
        }
    }

    private interface Operation {
        JSONObject answer(JSONObject request) throws JSONException;
    }

    private static Function<JSONObject, Object> answer(Operation operation) {
        return request -> {
            try {
                synchronized (Accounts.class) {
                    return operation.answer(request);
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        };
    }

    private static JSONObject variables(JSONObject request) {
        JSONObject variables = request.optJSONObject("variables");
        return variables != null ? variables : new JSONObject();
    }

    private static JSONObject reply(String field, Object value) throws JSONException {
        return new JSONObject().put("data", new JSONObject().put(field, value));
    }

    private JSONObject loginConfiguration(JSONObject request) throws JSONException {
        JSONArray countries = new JSONArray();
        JSONArray known = data.getJSONArray("countries");
        for (int i = 0; i < known.length(); i++) {
            JSONObject country = known.getJSONObject(i);
            countries.put(new JSONObject().put("phoneCodePrefix", country.getString("phoneCodePrefix"))
                    .put("code", country.getString("code"))
                    .put("name", new JSONObject().put("value", country.getString("name"))));
        }
        return new JSONObject().put("data", new JSONObject()
                .put("ngpLoginConfiguration", data.getJSONObject("loginConfiguration")).put("countries", countries));
    }

    /** E-mail or phone number (alone, or after its country's calling code) and password. */
    private JSONObject login(JSONObject request) throws JSONException {
        JSONObject credentials = variables(request).getJSONObject("credentials");
        String loginId = credentials.getString("userLoginId").trim();
        String countryCode = credentials.isNull("countryCode") ? "" : credentials.optString("countryCode", "");
        JSONObject found = findByLoginId(loginId, callingCode(countryCode));
        if (found == null) {
            return reply("ngpLogin", new JSONObject().put("__typename", "LoginFailure").put("cause",
                    loginId.matches("[+0-9 ()-]+") ? "INCORRECT_PHONE_NUMBER" : "INCORRECT_USER_LOGIN_ID"));
        }
        if (!found.getString("password").equals(credentials.optString("password"))) {
            return reply("ngpLogin", new JSONObject().put("__typename", "LoginFailure").put("cause", "INCORRECT_PASSWORD"));
        }
        signIn(found);
        return reply("ngpLogin", new JSONObject().put("__typename", "LoginSuccess").put("account", accountJson(found)))
                .put("mslUserIdToken", true);
    }

    private JSONObject ssoLogin(JSONObject request) throws JSONException {
        String token = variables(request).optString("ssoToken");
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject candidate = accounts.getJSONObject(i);
            if (token.equals(candidate.optString("ssoToken", null))) {
                signIn(candidate);
                return reply("ngpSSOLogin", new JSONObject().put("__typename", "NGPSSOLoginSuccess")
                        .put("account", accountJson(candidate))).put("mslUserIdToken", true);
            }
        }
        return reply("ngpSSOLogin", new JSONObject().put("__typename", "NGPSSOLoginFailure").put("cause", "TOKEN_INVALID")
                .put("localizedString", new JSONObject().put("value", "This sign-in is no longer valid. Sign in again.")));
    }

    private JSONObject fetchAccount(JSONObject request) throws JSONException {
        return reply("account", account != null ? accountJson(account) : JSONObject.NULL);
    }

    /** Only a profile of the signed-in account; a locked one needs its PIN. */
    private JSONObject switchProfile(JSONObject request) throws JSONException {
        JSONObject variables = variables(request);
        if (account == null) {
            return switchFailure("AUTHORIZATION_FAILURE", "Sign in first.");
        }
        JSONObject profile = findProfile(variables.optString("profileGuid"));
        if (profile == null) {
            return switchFailure("CUSTOMER_NOT_FOUND", "This profile is not on the account.");
        }
        String pin = variables.isNull("profileAccessPin") ? "" : variables.optString("profileAccessPin", "");
        if (profile.optBoolean("pinLocked")) {
            if (pin.isEmpty()) {
                return switchFailure("PROFILE_ACCESS_PIN_NOT_SUPPLIED", "Enter the profile's PIN.");
            }
            if (!pin.equals(profile.getString("pin"))) {
                return switchFailure("PROFILE_ACCESS_PIN_INCORRECT", "Incorrect PIN.");
            }
        }
        String guid = profile.getString("guid");
        selected = profile;
        return reply("ngpProfileSwitch", new JSONObject().put("__typename", "NGPProfileSwitchSuccess")
                .put("accessToken", new JSONObject().put("token", "gamer-access-" + UUID.randomUUID()))
                .put("ngpProfile", new JSONObject().put("id", "gamer-" + guid).put("loggingId", "logging-" + guid))
                .put("ngpAuthenticatedUser", new JSONObject().put("id", profile.getString("userId"))));
    }

    private JSONObject logout(JSONObject request) throws JSONException {
        if (account == null) {
            return reply("ngpLogout", new JSONObject().put("__typename", "NGPLogoutFailure").put("reason", "NOT_SIGNED_IN"));
        }
        account = null;
        selected = null;
        return reply("ngpLogout", new JSONObject().put("__typename", "NGPLogoutSuccess").put("message", "Signed out."));
    }

    /** Players by user id: with their handle, without one (no public identity), or not found; too many ids at once fail. */
    private JSONObject publicUsers(JSONObject request) throws JSONException {
        JSONArray ids = variables(request).optJSONArray("userIds");
        if (ids == null || ids.length() > LOOKUP_LIMIT) {
            return new JSONObject().put("data", JSONObject.NULL).put("errors", new JSONArray().put(new JSONObject()
                    .put("message", "At most " + LOOKUP_LIMIT + " users at once.")
                    .put("extensions", new JSONObject().put("reason", "INPUT_EXCEEDED_SIZE_LIMIT"))));
        }
        JSONArray users = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            String id = ids.getString(i);
            JSONObject profile = findUser(id);
            if (profile == null) {
                users.put(new JSONObject().put("__typename", "NGPPublicUserNotFoundError").put("userId", id)
                        .put("localizedDescription", new JSONObject().put("value", "No such player.")));
            } else {
                String handle = profile.optString("handle", null);
                users.put(new JSONObject().put("__typename", "NGPPublicUser").put("id", id)
                        .put("publicIdentity", handle == null ? JSONObject.NULL : new JSONObject()
                                .put("__typename", "UPIPublicIdentity")
                                .put("handle", new JSONObject().put("fullHandle", handle))));
            }
        }
        return reply("ngpPublicUsers", users);
    }

    /** The selected profile's access: allowed, with its access token renewed and a play token. */
    private JSONObject checkAccess(JSONObject request) throws JSONException {
        if (selected == null) {
            return reply("ngpCheckAccess", new JSONObject().put("__typename", "NGPAccessDeniedError")
                    .put("action", "LOGOUT_SUGGESTED").put("localizedString", new JSONObject().put("value", "Sign in again.")));
        }
        return reply("ngpCheckAccess", new JSONObject().put("__typename", "NGPAccess")
                .put("renewedAccessToken", new JSONObject().put("token", "gamer-access-" + UUID.randomUUID()))
                .put("limits", new JSONObject().put("__typename", "NGPLimits").put("ngpToken", "ngp-" + UUID.randomUUID())));
    }

    private JSONObject findUser(String userId) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONArray profiles = accounts.getJSONObject(i).getJSONArray("profiles");
            for (int j = 0; j < profiles.length(); j++) {
                if (profiles.getJSONObject(j).getString("userId").equals(userId)) {
                    return profiles.getJSONObject(j);
                }
            }
        }
        return null;
    }

    private JSONObject switchFailure(String reason, String message) throws JSONException {
        return reply("ngpProfileSwitch", new JSONObject().put("__typename", "NGPProfileSwitchFailure").put("reason", reason)
                .put("localizedString", new JSONObject().put("value", message)));
    }

    private void signIn(JSONObject signedIn) {
        account = signedIn;
    }

    /** "+44" stays as it is; a country code ("GB") gives its calling code; anything else none. */
    private String callingCode(String countryCode) throws JSONException {
        if (countryCode.startsWith("+")) {
            return countryCode;
        }
        JSONArray countries = data.getJSONArray("countries");
        for (int i = 0; i < countries.length(); i++) {
            if (countries.getJSONObject(i).getString("code").equalsIgnoreCase(countryCode)) {
                return countries.getJSONObject(i).getString("phoneCodePrefix");
            }
        }
        return "";
    }

    private JSONObject findByLoginId(String loginId, String callingCode) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONArray ids = accounts.getJSONObject(i).getJSONArray("loginIds");
            for (int j = 0; j < ids.length(); j++) {
                String id = ids.getString(j);
                if (id.equalsIgnoreCase(loginId) || (!callingCode.isEmpty() && id.equals(callingCode + loginId))) {
                    return accounts.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private JSONObject findProfile(String guid) throws JSONException {
        JSONArray profiles = account.getJSONArray("profiles");
        for (int i = 0; i < profiles.length(); i++) {
            if (profiles.getJSONObject(i).getString("guid").equals(guid)) {
                return profiles.getJSONObject(i);
            }
        }
        return null;
    }

    /** The account as the accountFields and profileFields fragments select it. */
    private JSONObject accountJson(JSONObject source) throws JSONException {
        JSONArray profiles = new JSONArray();
        JSONArray own = source.getJSONArray("profiles");
        JSONObject handleConfiguration = new JSONObject(data.getJSONObject("handleConfiguration").toString())
                .put("__typename", "UPIHandleConfiguration");
        for (int i = 0; i < own.length(); i++) {
            JSONObject profile = own.getJSONObject(i);
            String handle = profile.optString("handle", null);
            profiles.put(new JSONObject().put("__typename", "Profile")
                    .put("guid", profile.getString("guid"))
                    .put("userId", profile.getString("userId"))
                    .put("name", profile.getString("name"))
                    .put("isAccountOwner", profile.getString("guid").equals(source.getString("ownerGuid")))
                    .put("isKids", profile.optBoolean("kids"))
                    .put("isPinLocked", profile.optBoolean("pinLocked"))
                    .put("primaryLanguage", profile.optString("language", null))
                    .put("avatar", JSONObject.NULL)
                    .put("publicIdentity", handle == null ? JSONObject.NULL
                            : new JSONObject().put("handle", new JSONObject().put("fullHandle", handle)))
                    .put("publicIdentityConfiguration", new JSONObject().put("__typename", "UPIConfiguration")
                            .put("handleConfiguration", handleConfiguration)));
        }
        return new JSONObject().put("__typename", "Account").put("ownerGuid", source.getString("ownerGuid"))
                .put("profiles", profiles);
    }
}
