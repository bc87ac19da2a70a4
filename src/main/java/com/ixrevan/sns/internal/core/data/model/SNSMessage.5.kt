package com.ixrevan.sns.internal.core.data.model

import com.ixrevan.sns.internal.log.SNSLogger
import com.ixrevan.sns.internal.log.logError
import com.ixrevan.sns.internal.log.logTag
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

sealed class SNSMessage {

    @Serializable
    open class ServerMessage(val type: Type) : SNSMessage() {

        /**
         * parse matches incoming text against the type property, so each entry's string must stay
         * equal to its SerialName.
         */
        @Serializable
        enum class Type(val type: String) {

            @SerialName("moderatorName") MODERATOR_NAME("moderatorName"),
            @SerialName("completed") COMPLETED("completed"),
            @SerialName("readyForScreenshot") READY_FOR_SCREENSHOT("readyForScreenshot"),
            @SerialName("makeScreenshot") MAKE_SCREENSHOT("makeScreenshot"),
            @SerialName("cancelScreenshot") CANCEL_SCREENSHOT("cancelScreenshot"),
            @SerialName("updateRequiredIdDocs") UPDATE_REQUIRED_ID_DOCS("updateRequiredIdDocs"),
            @SerialName("stepChange") STEP_CHANGE("stepChange"),
            @SerialName("verifyMobilePhoneTan") VERIFY_MOBILE_PHONE_TAN("verifyMobilePhoneTan"),
            @SerialName("cancelVerifyMobilePhoneTan") CANCEL_VERIFY_MOBILE_PHONE_TAN("cancelVerifyMobilePhoneTan"),
            @SerialName("applicantStatusChange") APPLICANT_STATUS_CHANGE("applicantStatusChange"),
            @SerialName("applicantActionStatusChange") APPLICANT_ACTION_STATUS_CHANGE("applicantActionStatusChange"),
            @SerialName("applicantLevelChange") APPLICANT_LEVEL_CHANGE("applicantLevelChange"),
            @SerialName("addedIdDoc") ADDED_ID_DOC("addedIdDoc"),
            @SerialName("welcome") WELCOME("welcome"),
            @SerialName("applicantImageReviewed") APPLICANT_IMAGE_REVIEWED("applicantImageReviewed"),
            @SerialName("applicantQueueStatus") APPLICANT_QUEUE_STATUS("applicantQueueStatus"),
            @SerialName("unknown") UNKNOWN("unknown"),
            @SerialName("empty") EMPTY("empty"),
        }

        @Serializable
        data class Unknown(
            private val messageType: String? = null,
        ) : ServerMessage(Type.UNKNOWN)

        class EmptyMessage : ServerMessage(Type.EMPTY)

        companion object {

            /**
             * Parses a raw server message. Blank text gives [EmptyMessage]; unrecognized or
             * unparsable messages give [Unknown].
             */
            fun parse(json: Json, text: String): ServerMessage = try {
                // Whitespace-only text counts as blank and never reaches the decoder. It gives
                // EmptyMessage, not Unknown.
                if (text.isBlank()) {
                    EmptyMessage()
                } else {
                    // The type is compared as a raw string against each entry's type property
                    // rather than decoded as an enum. A type this client does not know reaches the
                    // else branch instead of throwing.
                    val envelope = json.decodeFromString<ServerMessageEnvelope>(text)
                    when (envelope.type) {
                        // Only this branch falls back to Unknown when the payload is absent. The
                        // payload-carrying branches below pass a null payload straight to their
                        // constructor.
                        Type.MODERATOR_NAME.type -> envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(ModeratorName.ModeratorNamePayload.serializer(), payload)?.let(::ModeratorName)
                        } ?: Unknown(envelope.type)
                        // A missing payload still yields Completed, built with a null payload.
                        Type.COMPLETED.type -> (envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(Completed.CompletedPayload.serializer(), payload)
                        }).let(::Completed)
                        Type.READY_FOR_SCREENSHOT.type -> (envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(ScreenShotPayload.serializer(), payload)
                        }).let(::ReadyForScreenshot)
                        Type.MAKE_SCREENSHOT.type -> (envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(ScreenShotPayload.serializer(), payload)
                        }).let(::MakeScreenshot)
                        // These types take no payload. Any payload sent with them is ignored.
                        Type.CANCEL_SCREENSHOT.type -> CancelScreenshot()
                        Type.UPDATE_REQUIRED_ID_DOCS.type -> UpdateRequiredIdDocs()
                        Type.STEP_CHANGE.type -> (envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(StepChange.StepChangePayload.serializer(), payload)
                        }).let(::StepChange)
                        Type.VERIFY_MOBILE_PHONE_TAN.type -> VerifyMobilePhoneTanRequested()
                        Type.CANCEL_VERIFY_MOBILE_PHONE_TAN.type -> CancelVerifyMobilePhoneTan()
                        Type.APPLICANT_STATUS_CHANGE.type -> (envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(ApplicantStatusChange.ApplicantStatusChangePayload.serializer(), payload)
                        }).let(::ApplicantStatusChange)
                        Type.APPLICANT_ACTION_STATUS_CHANGE.type -> (envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(ApplicantActionStatusChange.ApplicantActionStatusChangePayload.serializer(), payload)
                        }).let(::ApplicantActionStatusChange)
                        Type.APPLICANT_LEVEL_CHANGE.type -> (envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(ApplicantLevelChange.ApplicantLevelChangePayload.serializer(), payload)
                        }).let(::ApplicantLevelChange)
                        Type.ADDED_ID_DOC.type -> (envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(AddedIdDoc.AddedIdDocPayload.serializer(), payload)
                        }).let(::AddedIdDoc)
                        Type.WELCOME.type -> Welcome()
                        Type.APPLICANT_IMAGE_REVIEWED.type -> (envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(ApplicantImageReviewed.ApplicantImageReviewedPayload.serializer(), payload)
                        }).let(::ApplicantImageReviewed)
                        Type.APPLICANT_QUEUE_STATUS.type -> (envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(ApplicantQueueStatus.ApplicantQueueStatusPayload.serializer(), payload)
                        }).let(::ApplicantQueueStatus)
                        else -> {
                            // Unrecognized types are logged at verbose level only and keep their
                            // type string. An incoming "unknown" or "empty" type also lands here,
                            // because neither has its own branch.
                            SNSLogger.v(logTag(this), "unknown message: $text")
                            Unknown(messageType = envelope.type)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure, whether malformed JSON, a missing type or a payload that does not
                // match its serializer, ends here. The result is Unknown with a null messageType,
                // so the received type is not kept.
                SNSLogger.logError(logTag(this), "Can't parse server message=$text", e)
                Unknown()
            }
        }
    }

    @Serializable
    open class ClientMessage(val type: Type) : SNSMessage() {

        /**
         * This enum exposes its string as value, while ServerMessage.Type uses type.
         */
        @Serializable
        enum class Type(val value: String) {

            @SerialName("userVisibilityState") USER_VISIBILITY_STATE("userVisibilityState"),
            @SerialName("screenshotMade") SCREENSHOT_MADE("screenshotMade"),
            @SerialName("couldNotMakeScreenshot") COULD_NOT_MAKE_SCREENSHOT("couldNotMakeScreenshot"),
            @SerialName("verifyMobilePhoneTanSuccess") VERIFY_MOBILE_PHONE_TAN_SUCCESS("verifyMobilePhoneTanSuccess"),
            /**
             * This uses the same string as the server-side CANCEL_VERIFY_MOBILE_PHONE_TAN type.
             */
            @SerialName("cancelVerifyMobilePhoneTan") CANCEL_VERIFY_MOBILE_PHONE_TAN("cancelVerifyMobilePhoneTan"),
            @SerialName("verifyMobilePhoneTanRequested") VERIFY_MOBILE_PHONE_TAN_REQUESTED("verifyMobilePhoneTanRequested"),
            @SerialName("verifyMobilePhoneTanRetryCode") VERIFY_MOBILE_PHONE_TAN_RETRY_CODE("verifyMobilePhoneTanRetryCode"),
        }

    }

}
