package com.netflix.nfgsdk.internal.graphql.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.apollographql.apollo3.api.Operations;
import com.apollographql.apollo3.api.json.BufferedSinkJsonWriter;
import com.netflix.nfgsdk.internal.graphql.data.fragment.Request;
import com.netflix.nfgsdk.internal.graphql.data.type.NgpSsoLoginFailureCause;
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileAvatarDimension;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okio.Buffer;

/** The SSO login as its request carries it: variables written into the request body, the reply parsed. */
@RunWith(RobolectricTestRunner.class)
public class NgpSSOLoginMutationTest {
    private final NgpSSOLoginMutation mutation =
            new NgpSSOLoginMutation("sso-token", ProfileAvatarDimension.AVATAR_SIZE_320, null);

    @Test
    public void writesItsVariablesIntoTheRequest() throws Exception {
        Buffer buffer = new Buffer();
        Operations.composeJsonRequest(mutation, new BufferedSinkJsonWriter(buffer));
        JSONObject request = new JSONObject(buffer.readUtf8());

        assertEquals("NgpSSOLogin", request.getString("operationName"));
        JSONObject variables = request.getJSONObject("variables");
        assertEquals("sso-token", variables.getString("ssoToken"));
        assertEquals("AVATAR_SIZE_320", variables.getString("avatarDimension"));
        assertTrue(variables.isNull("locale"));
    }

    @Test
    public void readsTheAccountOfASuccess() {
        NgpSSOLoginMutation.Data data = Operations.parseJsonResponse(mutation, "{\"data\":{\"ngpSSOLogin\":{"
                + "\"__typename\":\"NGPSSOLoginSuccess\",\"account\":{\"__typename\":\"Account\",\"ownerGuid\":\"owner\","
                + "\"profiles\":[{\"__typename\":\"Profile\",\"guid\":\"p1\",\"userId\":\"u1\",\"name\":\"Ann\","
                + "\"isAccountOwner\":true,\"isKids\":false,\"isPinLocked\":true,\"primaryLanguage\":\"en\","
                + "\"avatar\":{\"url\":\"http://127.0.0.1/a.png\"},\"publicIdentity\":{\"handle\":{\"fullHandle\":\"ann#1\"}},"
                + "\"publicIdentityConfiguration\":{\"__typename\":\"UPIConfiguration\",\"handleConfiguration\":{"
                + "\"__typename\":\"UPIHandleConfiguration\",\"handleMinLength\":3,\"handleMaxLength\":16,"
                + "\"handlePattern\":\"^[a-z]+$\",\"isHandleRequired\":false}}}]}}}}").data;

        assertNull(data.getNgpSSOLogin().getOnNGPSSOLoginFailure());
        NgpSSOLoginMutation.Account account = data.getNgpSSOLogin().getOnNGPSSOLoginSuccess().getAccount();
        assertEquals("owner", account.getAccountFields().getOwnerGuid());
        Request profile = account.getAccountFields().getProfiles().get(0).getProfileFields();
        assertEquals("p1", profile.getGuid());
        assertTrue(profile.isPinLocked());
        assertEquals("ann#1", profile.getPublicIdentity().getHandle().getFullHandle());
        assertEquals(Integer.valueOf(16), profile.getPublicIdentityConfiguration().getOnUPIConfiguration()
                .getHandleConfiguration().getOnUPIHandleConfiguration().getHandleMaxLength());
    }

    @Test
    public void readsTheCauseOfAFailure() {
        NgpSSOLoginMutation.NgpSSOLogin login = Operations.parseJsonResponse(mutation, "{\"data\":{\"ngpSSOLogin\":{"
                + "\"__typename\":\"NGPSSOLoginFailure\",\"cause\":\"TOKEN_INVALID\","
                + "\"localizedString\":{\"value\":\"Sign in again.\"}}}}").data.getNgpSSOLogin();

        assertNull(login.getOnNGPSSOLoginSuccess());
        assertEquals(NgpSsoLoginFailureCause.TOKEN_INVALID, login.getOnNGPSSOLoginFailure().getCause());
        assertEquals("Sign in again.", login.getOnNGPSSOLoginFailure().getLocalizedString().getValue());
    }
}
