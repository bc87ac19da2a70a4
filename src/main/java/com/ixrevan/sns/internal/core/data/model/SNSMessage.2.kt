package com.ixrevan.sns.internal.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed class SNSMessage {

    @Serializable
    open class ServerMessage(val type: Type) : SNSMessage() {

        /**
         * The SerialName strings are the wire values, so changing them breaks decoding, while the
         * constant names can be renamed freely.
         */
        @Serializable
        enum class Type {

            @SerialName("applicantActionStatusChange")
            APPLICANT_ACTION_STATUS_CHANGE,

            @SerialName("applicantLevelChange")
            APPLICANT_LEVEL_CHANGE
        };

        /**
         * Each subclass passes a fixed Type to the parent constructor, so its type always matches
         * its class.
         */
        @Serializable
        data class ApplicantActionStatusChange(
            val payload: Payload? = null
        ): ServerMessage(Type.APPLICANT_ACTION_STATUS_CHANGE) {

            /**
             * Every field defaults to null, so input that omits any of them still decodes.
             */
            @Serializable
            data class Payload(
                val sessionId: String? = null,
                val status: String? = null,
                val newToken: String? = null
            )
        }

        @Serializable
        data class ApplicantLevelChange(
            val payload: Payload? = null
        ): ServerMessage(Type.APPLICANT_LEVEL_CHANGE) {

            // newToken has no default, so it must be present in the input, but it may be null
            @Serializable
            data class Payload(
                val levelName: String? = null,
                val newToken: String?
            )
        }
    }
}
