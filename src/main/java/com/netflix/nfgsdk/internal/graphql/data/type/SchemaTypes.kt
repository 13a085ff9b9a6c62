/*
 * Gives schema types the names that selections, adapters and other holders refer to them by. Most
 * classes here forward to a compiled type object held under another name. BaseError, NGPUser,
 * AccountInterface, Failure, UnknownError and LoginError instead build their own InterfaceType or
 * ObjectType. Holders differ in how they are read: some have a type property set once when the
 * companion initializes, some a type() function, and GraphQLString, GraphQLID and MutationType
 * have both, so callers must use the form their holder offers. The TypeRef objects at the end each
 * wrap one named type for code that expects a type() call.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.CompiledNamedType
import com.apollographql.apollo3.api.InterfaceType
import com.apollographql.apollo3.api.ObjectType

// The schema types that the selections, adapters and other type holders name under these names:
// each stands for the schema type held above, or is declared here when no holder has it.

class GraphQLString {
    companion object {
        val type = StringType.type
        fun type() = type
    }
}

class GraphQLID {
    companion object {
        val type = IdType.type
        fun type() = type
    }
}

class MutationType {
    companion object {
        /**
         * Mutation.type() is called once, when the companion initializes, and type() returns that
         * stored value rather than calling it again.
         */
        val type = Mutation.type()
        fun type() = type
    }
}

class QueryType {
    companion object {
        /**
         * Nothing is stored here: each call reads Query.type.
         */
        fun type() = Query.type
    }
}

class BaseError {
    companion object {
        /**
         * Only this one Error interface object exists. Failure, UnknownError, LoginError and
         * ErrorInterface all reach it through type(), so they share the same instance.
         */
        private val value = InterfaceType(name = "Error")
        fun type() = value
    }
}

class ErrorInterface {
    companion object {
        val type = BaseError.type()
    }
}

class NGPUser {
    companion object {
        val type = InterfaceType(name = "NGPUser")
    }
}

class AccountInterface {
    companion object {
        val type = InterfaceType(name = "AccountInterface")
    }
}

class Failure {
    companion object {
        private val value = ObjectType(name = "Failure", implements = listOf(BaseError.type()))
        fun type() = value
    }
}

class UnknownError {
    companion object {
        private val value = ObjectType(name = "UnknownError", implements = listOf(BaseError.type()))
        fun type() = value
    }
}

class LoginError {
    companion object {
        private val value = ObjectType(name = "LoginError", implements = listOf(BaseError.type()))
        fun type() = value
    }
}

class SaveSlotError {
    companion object {
        /**
         * Despite the holder's name, this is the slot conflict error type; SaveSlotFailure below
         * gives the size-limit error type.
         */
        fun type() = NGPProgressSlotConflictError.type
    }
}

class SaveSlotFailure {
    companion object {
        fun type() = NGPProgressSizeLimitExceededError.type
    }
}

class SaveSlotSuccess {
    companion object {
        fun type() = NGPProgress_SaveSlotSuccess.type
    }
}

class DeleteSlotSuccess {
    companion object {
        fun type() = NGPProgress_DeleteSlotSuccess.type
    }
}

class NgpPublicUser {
    companion object {
        fun type() = NGPPublicUser.type
    }
}

class NgpPublicUserError {
    companion object {
        fun type() = NGPPublicUserLookupError.type
    }
}

class UpiSetHandleSuccess {
    companion object {
        fun type() = UPISetHandleSuccess.type
    }
}

class UpiHandleConfigurationSuccess {
    companion object {
        fun type() = UPIHandleConfiguration.type
    }
}

class UpiHandleConfigurationError {
    companion object {
        fun type() = ErrorOutcome.FeatureConfigurationUnavailable.type
    }
}

class ProfileSwitchOutcomeMember {
    companion object {
        val type = NgpProfileSwitchFailure.type()
    }
}

class UpiConfigurationOutcomeMember {
    companion object {
        val type = UpiConfiguration.type()
    }
}

class FetchSlotOutcomeMember {
    companion object {
        val type = NgpProgressSlotNotFoundError.type()
    }
}

class SsoLoginOutcomeFirstMember {
    companion object {
        val type = NGPSSOLoginSuccess.type
    }
}

class SsoLoginOutcomeSecondMember {
    companion object {
        val type = NgpSsoLoginFailure.type()
    }
}

/**
 * The three availability members map, in order, to the available type, the unavailable-error type
 * and the validation-error type.
 */
class UpiHandleAvailabilityFirstMember {
    companion object {
        val type = UPIHandleAvailable.type
    }
}

class UpiHandleAvailabilitySecondMember {
    companion object {
        val type = UpiHandleUnavailableError.type()
    }
}

class UpiHandleAvailabilityThirdMember {
    companion object {
        val type = UpiHandleValidationError.type()
    }
}

class ProfileType {
    companion object {
        val type = Profile.type
    }
}

class AvatarType {
    companion object {
        val type = Image.type()
    }
}

class HandleType {
    companion object {
        val type = UpiHandle.type()
    }
}

class HandleConfigurationType {
    companion object {
        val type = UpiHandleConfigurationOutcome.type()
    }
}

class PublicIdentityType {
    companion object {
        val type = PublicIdentity.type
    }
}

class PublicIdentityConfigurationType {
    companion object {
        /**
         * The UPI configuration outcome type is reached through the holder nested inside
         * NGPProgressSizeLimitExceededError.
         */
        val type = NGPProgressSizeLimitExceededError.UPIConfigurationOutcome.type
    }
}

class DirectDownloadType {
    companion object {
        val type = DirectDownload.type
    }
}

class LoginResult {
    companion object {
        /**
         * LoginResult stores LoginOutcome.type() once, while NgpLoginResult below calls it on
         * every type() call. Both hand back whatever that call returns.
         */
        val type = LoginOutcome.type()
    }
}

class NgpLoginResult {
    companion object {
        fun type() = LoginOutcome.type()
    }
}

class SsoLoginResult {
    companion object {
        fun type() = NGPSSOLoginOutcome.type
    }
}

class SsoLoginFailureCause {
    companion object {
        fun type() = NgpSsoLoginFailureCause.type()
    }
}

class SaveSlotResponse {
    companion object {
        val type = NgpProgressSaveSlotOutcome.type()
    }
}

class ProfileSwitchResult {
    companion object {
        fun type() = NGPProfileSwitchOutcome.type
    }
}

class AccessToken {
    companion object {
        fun type() = NGPAccessToken.type
    }
}

class AuthenticatedUser {
    companion object {
        fun type() = NGPAuthenticatedUser.type
    }
}

class NgpProfile {
    companion object {
        fun type() = NGPProfile.type
    }
}

class PublicUserResult {
    companion object {
        fun type() = NgpPublicUserOutcome.type()
    }
}

class PublicHandle {
    companion object {
        /**
         * Same type as HandleType.type, offered in the function form.
         */
        fun type() = UpiHandle.type()
    }
}

class DeleteSlotResult {
    companion object {
        val type = NgpProgressDeleteSlotOutcome.type()
    }
}

class ProgressSnapshot {
    companion object {
        val type = NGPProgress_Snapshot.type
    }
}

/** Groups of the types above, as the slot, account and snapshot selections name them. */
class TypeRef(private val value: CompiledNamedType) {
    /**
     * Returns the wrapped type unchanged, so each object below exposes its type as a call.
     */
    fun type() = value
}

/**
 * Each of these objects creates its TypeRef once, when the object is first used.
 */
object GqlTypes {
    val string = TypeRef(StringType.type)
}

object ScalarTypes {
    val id = TypeRef(IdType.type)
}

object AccountTypes {
    val account = TypeRef(Account.type)
}

object SnapshotTypes {
    val snapshot = TypeRef(NGPProgress_Snapshot.type)
}

object SlotTypes {
    val slot = TypeRef(NGPProgress_Slot.type)
}

object ProgressTypes {
    val progress = TypeRef(NGPProgress_FetchSlotOutcome.type)
}
