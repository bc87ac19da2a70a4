/*
 * Models the JSON messages exchanged with the server. For incoming text, ServerMessage.parse turns
 * it into one typed subclass. For outgoing objects, the ClientMessage serializers turn them into
 * JSON text. Parsing first decodes a loose envelope whose type is a plain string and matches that
 * string against the wire values of ServerMessage.Type. Only then does it decode the payload with
 * the matching Payload serializer, falling back to EmptyMessage or Unknown instead of throwing.
 * ClientMessage.JsonSerializer picks a serializer by runtime class and writes the resulting JSON
 * text as one string value. The payload-less client messages share a hand-written serializer
 * layout whose only element is "type", written by ClientMessage.writeSelf and checked on decode by
 * the seen-flags constructors.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("DEPRECATION_ERROR", "INVISIBLE_REFERENCE")

package com.ixrevan.sns.internal.core.data.model

import com.ixrevan.sns.internal.log.SNSLogger
import com.ixrevan.sns.internal.log.logError
import com.ixrevan.sns.internal.log.logTag
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer

/**
 * Base of the message models: ServerMessage is what the server sends and ClientMessage what the
 * client sends; each carries a "type" field.
 */
sealed class SNSMessage {

    /**
     * Each branch narrows this to its own enum, ServerMessage.Type or ClientMessage.Type, so code
     * holding a plain SNSMessage must check which enum it gets.
     */
    abstract val type: Enum<*>

    /**
     * @property[type] message type.
     */
    @Serializable
    open class ServerMessage(
        @SerialName("type")
        override val type: Type,
    ) : SNSMessage() {

        /**
         * parse matches incoming text against the type property, so each entry's string must stay
         * equal to its SerialName.
         * The SerialName strings are the wire values, so changing them breaks decoding, while the
         * constant names can be renamed freely.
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
            /**
             * Neither "unknown" nor "empty" is matched in parse, so a message whose type string is
             * one of these falls into the else branch and becomes Unknown carrying that string;
             * EmptyMessage comes only from blank text.
             */
            @SerialName("unknown") UNKNOWN("unknown"),
            @SerialName("empty") EMPTY("empty"),
        }

        // Unlike the other payload types, parse requires a payload here: {"type":"moderatorName"}
        // becomes Unknown("moderatorName"), while {"type":"moderatorName","payload":{}} gives
        // ModeratorName(Payload(name = null)).
        @Serializable
        data class ModeratorName(
            val payload: Payload
        ) : ServerMessage(Type.MODERATOR_NAME) {

            @Serializable
            data class Payload(
                val name: String? = null
            )
        }

        // ReadyForScreenshot and MakeScreenshot share ScreenShotPayload, and parse passes null
        // when the envelope has no payload.
        @Serializable
        data class ReadyForScreenshot(
            val payload: ScreenShotPayload? = null
        ) : ServerMessage(Type.READY_FOR_SCREENSHOT)

        @Serializable
        data class MakeScreenshot(
            val payload: ScreenShotPayload? = null
        ) : ServerMessage(Type.MAKE_SCREENSHOT)

        // Has no properties, so only an empty JSON object decodes into it unless the Json ignores
        // unknown keys. A payload with fields, or a payload that is not an object, makes parse
        // throw internally and return Unknown().
        @Serializable
        class ScreenShotPayload

        @Serializable
        data class Completed(
            val payload: Payload? = null
        ) : ServerMessage(Type.COMPLETED) {

            /**
             * Empty like ScreenShotPayload, so the same decoding rule applies: {} or an absent
             * payload is accepted, and a non-empty object fails unless unknown keys are ignored.
             */
            @Serializable
            class Payload
        }

        // parse builds it from the type alone and never reads the payload, so any payload sent
        // with "cancelScreenshot", even a malformed one, is ignored.
        @Serializable
        class CancelScreenshot : ServerMessage(Type.CANCEL_SCREENSHOT)

        // Built from the type alone in parse; any payload is dropped unread.
        @Serializable
        class UpdateRequiredIdDocs : ServerMessage(Type.UPDATE_REQUIRED_ID_DOCS)

        @Serializable
        data class StepChange(
            val payload: Payload? = null
        ) : ServerMessage(Type.STEP_CHANGE) {

            /**
             * Empty payload class; see ScreenShotPayload for which inputs decode.
             */
            @Serializable
            class Payload
        }

        // Server-side namesake of ClientMessage.VerifyMobilePhoneTanRequested; parse creates it
        // for the wire value "verifyMobilePhoneTan" and ignores any payload.
        @Serializable
        class VerifyMobilePhoneTanRequested : ServerMessage(Type.VERIFY_MOBILE_PHONE_TAN)

        // Server-side namesake of ClientMessage.CancelVerifyMobilePhoneTan; both sides use the
        // same wire value "cancelVerifyMobilePhoneTan".
        @Serializable
        class CancelVerifyMobilePhoneTan : ServerMessage(Type.CANCEL_VERIFY_MOBILE_PHONE_TAN)

        @Serializable
        data class ApplicantStatusChange(
            val payload: Payload? = null
        ) : ServerMessage(Type.APPLICANT_STATUS_CHANGE) {

            /**
             * Empty payload class; see ScreenShotPayload for which inputs decode.
             */
            @Serializable
            class Payload
        }

        @Serializable
        data class ApplicantActionStatusChange(
            val payload: Payload? = null
        ): ServerMessage(Type.APPLICANT_ACTION_STATUS_CHANGE) {

            /**
             * Every field is optional, so {"status":"x"} decodes to Payload(sessionId = null,
             * status = "x", newToken = null).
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

        // Created from the type alone; parse ignores any payload of a "welcome" message.
        @Serializable
        class Welcome : ServerMessage(Type.WELCOME)

        @Serializable
        data class AddedIdDoc(
            val payload: Payload? = null
        ) : ServerMessage(Type.ADDED_ID_DOC) {

            /**
             * Declared explicitly so the serialization plugin has a companion to attach
             * AddedIdDoc.serializer() to.
             */
            companion object

            @Serializable
            data class Payload(
                val imageId: String? = null,
                val sessionId: String? = null
            )
        }

        @Serializable
        data class ApplicantImageReviewed(
            val payload: Payload? = null
        ) : ServerMessage(Type.APPLICANT_IMAGE_REVIEWED) {

            @Serializable
            data class Payload(
                val newToken: String? = null,
                val sessionId: String? = null
            )
        }

        @Serializable
        data class ApplicantQueueStatus(
            val payload: Payload? = null
        ) : ServerMessage(Type.APPLICANT_QUEUE_STATUS) {

            /**
             * Both values are Long, so {"waitTimeSec":30,"queuePlace":2} decodes to Payload(30,
             * 2). A fractional number such as 2.5 does not decode as a Long, so parse returns
             * Unknown() for it.
             */
            @Serializable
            data class Payload(
                val waitTimeSec: Long? = null,
                val queuePlace: Long? = null
            )
        }

        // messageType is null when the text could not be decoded at all and holds the raw type
        // string when the type was merely unmatched. As a data class, equality and toString
        // include it.
        @Serializable
        data class Unknown(
            private val messageType: String? = null,
        ) : ServerMessage(Type.UNKNOWN)

        // Not serializable: only parse creates it, for text that is empty or whitespace only.
        class EmptyMessage : ServerMessage(Type.EMPTY)

        // Keeps type as a plain String rather than the enum, so an unrecognized type still decodes
        // and reaches the else branch instead of failing. A missing "type" field throws and ends
        // as Unknown(). payload is kept raw so it can be decoded later with the serializer chosen
        // by type.
        @Serializable
        data class ServerMessageEnvelope(
            val type: String,
            val payload: JsonElement? = null,
        )

        // parse needs no instance; callers pass the Json to use, and its settings, such as whether
        // unknown keys are ignored, decide which payloads decode.
        companion object {

            /**
             * Parses a raw server message. Blank text gives [EmptyMessage]; unrecognized or
             * unparsable messages give [Unknown].
             */
            fun parse(json: Json, text: String): ServerMessage = try {
                // isBlank treats both "" and "  \n" as empty, so neither reaches the JSON decoder.
                if (text.isBlank()) {
                    EmptyMessage()
                } else {
                    // Failures here and in the payload decoding below all propagate to the catch
                    // at the end of parse.
                    val envelope = json.decodeFromString<ServerMessageEnvelope>(text)
                    // Compares the raw string with each entry's type property; matching is
                    // case-sensitive, so "Welcome" falls through to Unknown("Welcome").
                    when (envelope.type) {
                        // Here an absent payload yields Unknown(envelope.type) through the elvis
                        // operator, while a present but undecodable payload throws and ends as
                        // Unknown().
                        Type.MODERATOR_NAME.type -> envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(ModeratorName.Payload.serializer(), payload)?.let(::ModeratorName)
                        } ?: Unknown(envelope.type)
                        // Payload-optional branches: a missing payload becomes a message with
                        // payload = null, and a present payload must decode with that type's
                        // Payload serializer or the catch returns Unknown().
                        Type.COMPLETED.type -> (envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(Completed.Payload.serializer(), payload)
                        }).let(::Completed)
                        Type.READY_FOR_SCREENSHOT.type -> (envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(ScreenShotPayload.serializer(), payload)
                        }).let(::ReadyForScreenshot)
                        Type.MAKE_SCREENSHOT.type -> (envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(ScreenShotPayload.serializer(), payload)
                        }).let(::MakeScreenshot)
                        // The payload-less types below are built directly, so the envelope's
                        // payload, if any, is never decoded for them.
                        Type.CANCEL_SCREENSHOT.type -> CancelScreenshot()
                        Type.UPDATE_REQUIRED_ID_DOCS.type -> UpdateRequiredIdDocs()
                        Type.STEP_CHANGE.type -> (envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(StepChange.Payload.serializer(), payload)
                        }).let(::StepChange)
                        Type.VERIFY_MOBILE_PHONE_TAN.type -> VerifyMobilePhoneTanRequested()
                        Type.CANCEL_VERIFY_MOBILE_PHONE_TAN.type -> CancelVerifyMobilePhoneTan()
                        Type.APPLICANT_STATUS_CHANGE.type -> (envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(ApplicantStatusChange.Payload.serializer(), payload)
                        }).let(::ApplicantStatusChange)
                        Type.APPLICANT_ACTION_STATUS_CHANGE.type -> (envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(ApplicantActionStatusChange.Payload.serializer(), payload)
                        }).let(::ApplicantActionStatusChange)
                        // newToken has no default, so
                        // {"type":"applicantLevelChange","payload":{"levelName":"a"}} throws a
                        // missing-field error and parse returns Unknown() instead of
                        // ApplicantLevelChange.
                        Type.APPLICANT_LEVEL_CHANGE.type -> (envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(ApplicantLevelChange.Payload.serializer(), payload)
                        }).let(::ApplicantLevelChange)
                        Type.ADDED_ID_DOC.type -> (envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(AddedIdDoc.Payload.serializer(), payload)
                        }).let(::AddedIdDoc)
                        Type.WELCOME.type -> Welcome()
                        Type.APPLICANT_IMAGE_REVIEWED.type -> (envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(ApplicantImageReviewed.Payload.serializer(), payload)
                        }).let(::ApplicantImageReviewed)
                        // Example:
                        // {"type":"applicantQueueStatus","payload":{"waitTimeSec":30,"queuePlace":2}}
                        // returns ApplicantQueueStatus(Payload(waitTimeSec = 30, queuePlace = 2)).
                        Type.APPLICANT_QUEUE_STATUS.type -> (envelope.payload?.let { payload ->
                            json.decodeFromJsonElement(ApplicantQueueStatus.Payload.serializer(), payload)
                        }).let(::ApplicantQueueStatus)
                        else -> {
                            // Logs the whole raw text at verbose level. The text was valid JSON
                            // with a type string, just not one listed above.
                            SNSLogger.v(logTag(this), "unknown message: $text")
                            // Keeps the unmatched string, e.g. {"type":"foo"} gives
                            // Unknown(messageType = "foo").
                            Unknown(messageType = envelope.type)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any Exception, from malformed JSON, a missing type or a payload that does not
                // fit, is logged with the raw text instead of being rethrown.
                SNSLogger.logError(logTag(this), "Can't parse server message=$text", e)
                // messageType stays null here, which separates undecodable text from an
                // unrecognized but well-formed type.
                Unknown()
            }
        }
    }

    /**
     * The class-level serializer is JsonSerializer, which emits a string. KeepGeneratedSerializer
     * keeps a plugin serializer alongside it, and ClientMessageSerializer supplies the object form
     * that writes only "type".
     */
    @Serializable(with = ClientMessage.JsonSerializer::class)
    @KeepGeneratedSerializer
    open class ClientMessage(
        override val type: Type,
    ) : SNSMessage() {

        // Fails on a missing "type" field, as the subclasses' constructors do. The marker is taken
        // as Any? so that this constructor does not clash with the plugin's own.
        constructor(seen1: Int, type: Type?, serializationConstructorMarker: Any?) : this(
            seen1.let {
                // seen1 is a bit mask of decoded elements, with bit 0 for "type": seen1 = 0 gives
                // 0 and 1 = 0, which throws; seen1 = 1 passes.
                if (1 != (seen1 and 1)) {
                    throwMissingFieldException(seen1, 1, ClientMessageSerializer.descriptor)
                }
                // Reached only when bit 0 was set, which the decoders here do only after reading
                // type through the non-null enum serializer.
                type!!
            }
        )

        /**
         * All fields but osVersion are non-null. osVersion is nullable yet has no default, so it
         * is always written, as null when absent. ClientMessage.JsonSerializer sends Hello through
         * serialize(json) rather than through Hello.JsonSerializer.
         */
        @Serializable
        class Hello(
            val appToken: String,
            val sdkVersion: String,
            val configSignature: String,
            val env: Env,
            val osVersion: String?,
            val params: String,
        ) : ClientMessage(Type.HELLO) {

            // Declared explicitly; the plugin adds Hello.serializer() here, which serialize(json)
            // calls.
            companion object

            // The constant names are the serialized values, so renaming ios or android changes
            // what is sent.
            @Serializable
            enum class Env {
                ios,
                android
            }

            /**
             * Uses the generated serializer, so this string is the plain JSON object, "type"
             * included, while Hello.JsonSerializer writes it as one string value.
             */
            fun serialize(json: Json): String {
                // Inside Hello, serializer() resolves to Hello's generated serializer, so the
                // result is the object as JSON text, not a quoted string.
                return json.encodeToString(serializer(), this)
            }

            // Writes a Hello as a single JSON string whose content is the object, with "type" set
            // explicitly. Only encoding is supported.
            object JsonSerializer : KSerializer<Hello> {

                /**
                 * serializer<Hello>() resolves to Hello's generated serializer, not to this
                 * object, so encoding below does not recurse into itself.
                 */
                private val helloSerializer = serializer<Hello>()

                /**
                 * Declared as a STRING primitive because serialize writes exactly one
                 * encodeString; the name only has to be unique among descriptors.
                 */
                override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
                    "com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.Hello.JsonSerializer",
                    PrimitiveKind.STRING,
                )

                override fun deserialize(decoder: Decoder): Hello {
                    // Decoding through this serializer always throws, so it must not be used to
                    // read messages back.
                    throw NotImplementedError("Deserialization not supported")
                }

                override fun serialize(encoder: Encoder, value: Hello) {
                    // asJsonOutput casts, so this works only under a Json encoder. The outer
                    // encoder's Json is reused, so its settings also shape the inner object.
                    val jsonElement = encoder.asJsonOutput().json.encodeToJsonElement(helloSerializer, value)
                    // toMutableMap gives an insertion-ordered map, so setting "type" replaces an
                    // existing key in place or, if none exists, appends it last.
                    val helloFields = jsonElement.jsonObject.toMutableMap()
                    // The message type is set here from its entry's wire value, e.g. "hello".
                    helloFields["type"] = JsonPrimitive(value.type.value)
                    // The rebuilt object is written as text, e.g. a Hello becomes the string
                    // literal "{\"appToken\":...,\"type\":\"hello\"}" rather than a nested object.
                    encoder.encodeString(JsonObject(helloFields).toString())
                }
            }

        }

        /**
         * Serializer for every outgoing client message: it first builds the message's own JSON
         * text, then writes that text as one string value. For example, CouldNotMakeScreenshot()
         * becomes the string literal "{\"type\":\"couldNotMakeScreenshot\"}".
         */
        object JsonSerializer : KSerializer<ClientMessage> {

            override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
                "com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.JsonSerializer",
                PrimitiveKind.STRING,
            )

            override fun serialize(encoder: Encoder, value: ClientMessage) {
                // Requires a Json encoder; the same Json is used for the inner encoding so
                // settings match.
                val json = encoder.asJsonOutput().json
                // The messages with a payload go through their own serializers, every other one
                // through ClientMessageSerializer, which writes its type alone.
                val jsonEncoded = when (value) {
                    is Hello -> value.serialize(json)
                    is ScreenshotMade -> json.encodeToString(ScreenshotMade.serializer(), value)
                    is UserVisibilityState -> json.encodeToString(UserVisibilityState.serializer(), value)
                    else -> json.encodeToString(ClientMessageSerializer, value)
                }

                // Writes the inner JSON text as one string; it must stay a string to match the
                // STRING descriptor above.
                encoder.encodeString(jsonEncoded)
            }

            override fun deserialize(decoder: Decoder): ClientMessage {
                // Decoding is not supported; reading a ClientMessage through this serializer
                // always throws.
                throw NotImplementedError("Deserialization not supported")
            }
        }

        /**
         * Each entry's SerialName drives the enum serializer, while value is what
         * Hello.JsonSerializer writes. Both must stay equal or the two paths send different type
         * strings.
         */
        @Serializable
        enum class Type(val value: String) {

            @SerialName("userVisibilityState") USER_VISIBILITY_STATE("userVisibilityState"),
            @SerialName("screenshotMade") SCREENSHOT_MADE("screenshotMade"),
            @SerialName("couldNotMakeScreenshot") COULD_NOT_MAKE_SCREENSHOT("couldNotMakeScreenshot"),
            @SerialName("verifyMobilePhoneTanSuccess") VERIFY_MOBILE_PHONE_TAN_SUCCESS("verifyMobilePhoneTanSuccess"),
            @SerialName("cancelVerifyMobilePhoneTan") CANCEL_VERIFY_MOBILE_PHONE_TAN("cancelVerifyMobilePhoneTan"),
            @SerialName("verifyMobilePhoneTanRequested") VERIFY_MOBILE_PHONE_TAN_REQUESTED("verifyMobilePhoneTanRequested"),
            @SerialName("verifyMobilePhoneTanRetryCode") VERIFY_MOBILE_PHONE_TAN_RETRY_CODE("verifyMobilePhoneTanRetryCode"),
            @SerialName("hello") HELLO("hello");

            companion object {

                // The enum's own generated serializer, under the name the serializers below use
                val ClientTypeSerializer: KSerializer<Type> get() = serializer()
            }
        }

        /**
         * payload is required when decoding, but its imageId may be null.
         */
        @Serializable
        data class ScreenshotMade(
            val payload: Payload
        ) : ClientMessage(Type.SCREENSHOT_MADE) {

            /**
             * name goes on the wire under the key "imageId" because of its SerialName, so the
             * property can be renamed without changing the JSON.
             */
            @Serializable
            data class Payload(
                @SerialName("imageId")
                val name: String? = null,
            )

        }

        /**
         * Not a data class, so two instances with equal payloads are not equal.
         */
        @Serializable
        class UserVisibilityState(
            val payload: Payload
        ) : ClientMessage(Type.USER_VISIBILITY_STATE) {

            /**
             * Holds a plain string rather than Visibility, so any string can be sent; the
             * factories below fill it from Visibility.value.
             */
            @Serializable
            data class Payload(
                val visibilityState: String
            )

            /**
             * Only value is read in this file; the SerialNames match those strings in case the
             * enum is serialized itself.
             */
            @Serializable
            enum class Visibility(val value: String) {
                @SerialName("visible")
                VISIBLE("visible"),

                @SerialName("hidden")
                HIDDEN("hidden")
            }

            /**
             * createVisible() gives a payload of {"visibilityState":"visible"}, and createHidden()
             * gives {"visibilityState":"hidden"}.
             */
            companion object {

                fun createVisible(): UserVisibilityState {
                    return UserVisibilityState(Payload(Visibility.VISIBLE.value))
                }

                fun createHidden(): UserVisibilityState {
                    return UserVisibilityState(Payload(Visibility.HIDDEN.value))
                }
            }
        }


        /**
         * Payload-less client message with a hand-written serializer whose only element is "type".
         * The four classes after it repeat this layout with a different Type entry. Through
         * ClientMessage.JsonSerializer it falls into the ClientMessageSerializer branch, not this
         * serializer.
         */
        @Serializable(with = CouldNotMakeScreenshot.CouldNotMakeScreenshotSerializer::class)
        public class CouldNotMakeScreenshot : ClientMessage {

            // Fails on a missing "type" field before the parent constructor runs
            public constructor(seen1: Int, type: Type?, serializationConstructorMarker: SerializationConstructorMarker?) : super(
                seen1.also {
                    if (1 != (seen1 and 1)) {
                        throwMissingFieldException(seen1, 1, CouldNotMakeScreenshotSerializer.descriptor)
                    }
                },
                type,
                serializationConstructorMarker
            )

            /**
             * The constructor for building a message to send; it fixes type to
             * COULD_NOT_MAKE_SCREENSHOT.
             */
            public constructor() : super(Type.COULD_NOT_MAKE_SCREENSHOT)

            public companion object {

                @JvmStatic
                public fun writeSelf(self: CouldNotMakeScreenshot, output: CompositeEncoder, serialDesc: SerialDescriptor) {
                    // Adds no elements of its own, so the output is exactly the parent's single
                    // "type" element, e.g. {"type":"couldNotMakeScreenshot"}.
                    ClientMessage.writeSelf(self, output, serialDesc)
                }
            }

            /**
             * Reads and writes a JSON object with one required "type" element and builds instances
             * through the seen-flags constructor.
             */
            public object CouldNotMakeScreenshotSerializer : GeneratedSerializer<CouldNotMakeScreenshot> {

                /**
                 * The decoded type is passed through unchanged, so {"type":"hello"} yields a
                 * CouldNotMakeScreenshot whose type is HELLO; the class fixes the type only when
                 * built with the no-arg constructor.
                 */
                override fun deserialize(decoder: Decoder): CouldNotMakeScreenshot {
                    val descriptor: SerialDescriptor = descriptor
                    val input: CompositeDecoder = decoder.beginStructure(descriptor)
                    // Tracks which elements were read; only bit 0 is used, and the constructor
                    // checks it.
                    var seenFlags: Int
                    var field0: Type?
                    if (input.decodeSequentially()) {
                        // Sequential input holds the single element in order
                        field0 = input.decodeSerializableElement(descriptor, 0, Type.ClientTypeSerializer, null)
                        // Sequential decoding presents element 0 exactly once, so the flag can be
                        // set without checking an index.
                        seenFlags = 1
                    } else {
                        var readMore = true
                        // Starts at 0 so an object without "type" leaves bit 0 clear and the
                        // constructor throws.
                        seenFlags = 0
                        field0 = null
                        while (readMore) {
                            val index: Int = input.decodeElementIndex(descriptor)
                            // -1 marks the end of the structure
                            if (index != CompositeDecoder.DECODE_DONE) {
                                // The descriptor has only element 0, so any other index except the
                                // -1 end marker is out of range and UnknownFieldException is thrown with that
                                // index.
                                if (index != 0) {
                                    throw UnknownFieldException(index)
                                }
                                // field0 is passed as the previous value, so a second "type"
                                // element replaces the first and the last one read wins.
                                field0 = input.decodeSerializableElement(descriptor, 0, Type.ClientTypeSerializer, field0)
                                seenFlags = 1
                                continue
                            }
                            // Reached only on the end marker; each decoded element jumps back to
                            // the loop through continue instead.
                            readMore = false
                        }
                    }
                    // The structure is closed before construction, so the decoder has checked the
                    // whole object before the missing-field check runs.
                    input.endStructure(descriptor)
                    // With seenFlags 0, for example from {}, this constructor throws a
                    // missing-field error for "type"; with 1 it builds the instance.
                    return CouldNotMakeScreenshot(seenFlags, field0, null)
                }

                /**
                 * One child serializer, at index 0, which must line up with the single "type"
                 * element added to the descriptor.
                 */
                override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Type.ClientTypeSerializer)

                /**
                 * One element, "type", added with isOptional = false so format checks treat it as
                 * required; the serial name is the class's full name.
                 */
                override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.CouldNotMakeScreenshot", CouldNotMakeScreenshotSerializer, 1).apply {
                    addElement("type", false)
                }

                /**
                 * Opens one structure, writes "type" through writeSelf and closes it, giving
                 * {"type":"couldNotMakeScreenshot"} under Json.
                 */
                override fun serialize(encoder: Encoder, value: CouldNotMakeScreenshot) {
                    val descriptor: SerialDescriptor = descriptor
                    val output: CompositeEncoder = encoder.beginStructure(descriptor)
                    CouldNotMakeScreenshot.writeSelf(value, output, descriptor)
                    output.endStructure(descriptor)
                }
            }
        }

        /**
         * Same layout as CouldNotMakeScreenshot; the no-arg instance carries
         * VERIFY_MOBILE_PHONE_TAN_REQUESTED, written as "verifyMobilePhoneTanRequested".
         */
        @Serializable(with = VerifyMobilePhoneTanRequested.VerifyMobilePhoneTanRequestedSerializer::class)
        public class VerifyMobilePhoneTanRequested : ClientMessage {

            // Fails on a missing "type" field before the parent constructor runs
            public constructor(seen1: Int, type: Type?, serializationConstructorMarker: SerializationConstructorMarker?) : super(
                seen1.also {
                    if (1 != (seen1 and 1)) {
                        throwMissingFieldException(seen1, 1, VerifyMobilePhoneTanRequestedSerializer.descriptor)
                    }
                },
                type,
                serializationConstructorMarker
            )

            /**
             * The constructor for building a message to send; it fixes type to
             * VERIFY_MOBILE_PHONE_TAN_REQUESTED.
             */
            public constructor() : super(Type.VERIFY_MOBILE_PHONE_TAN_REQUESTED)

            public companion object {

                @JvmStatic
                public fun writeSelf(self: VerifyMobilePhoneTanRequested, output: CompositeEncoder, serialDesc: SerialDescriptor) {
                    ClientMessage.writeSelf(self, output, serialDesc)
                }
            }

            public object VerifyMobilePhoneTanRequestedSerializer : GeneratedSerializer<VerifyMobilePhoneTanRequested> {

                override fun deserialize(decoder: Decoder): VerifyMobilePhoneTanRequested {
                    val descriptor: SerialDescriptor = descriptor
                    val input: CompositeDecoder = decoder.beginStructure(descriptor)
                    var seenFlags: Int
                    var field0: Type?
                    if (input.decodeSequentially()) {
                        // Sequential input holds the single element in order
                        field0 = input.decodeSerializableElement(descriptor, 0, Type.ClientTypeSerializer, null)
                        seenFlags = 1
                    } else {
                        var readMore = true
                        seenFlags = 0
                        field0 = null
                        while (readMore) {
                            val index: Int = input.decodeElementIndex(descriptor)
                            // -1 marks the end of the structure
                            if (index != CompositeDecoder.DECODE_DONE) {
                                if (index != 0) {
                                    throw UnknownFieldException(index)
                                }
                                // A repeated "type" element overwrites the earlier one, since the
                                // current field0 is passed as the previous value.
                                field0 = input.decodeSerializableElement(descriptor, 0, Type.ClientTypeSerializer, field0)
                                seenFlags = 1
                                continue
                            }
                            readMore = false
                        }
                    }
                    input.endStructure(descriptor)
                    // Throws for input without "type"; otherwise keeps whichever type entry was
                    // read.
                    return VerifyMobilePhoneTanRequested(seenFlags, field0, null)
                }

                override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Type.ClientTypeSerializer)

                override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.VerifyMobilePhoneTanRequested", VerifyMobilePhoneTanRequestedSerializer, 1).apply {
                    addElement("type", false)
                }

                override fun serialize(encoder: Encoder, value: VerifyMobilePhoneTanRequested) {
                    val descriptor: SerialDescriptor = descriptor
                    val output: CompositeEncoder = encoder.beginStructure(descriptor)
                    VerifyMobilePhoneTanRequested.writeSelf(value, output, descriptor)
                    output.endStructure(descriptor)
                }
            }
        }

        /**
         * Same layout as CouldNotMakeScreenshot, carrying CANCEL_VERIFY_MOBILE_PHONE_TAN, the same
         * wire value the server's namesake uses.
         */
        @Serializable(with = CancelVerifyMobilePhoneTan.CancelVerifyMobilePhoneTanSerializer::class)
        public class CancelVerifyMobilePhoneTan : ClientMessage {

            // Fails on a missing "type" field before the parent constructor runs
            public constructor(seen1: Int, type: Type?, serializationConstructorMarker: SerializationConstructorMarker?) : super(
                seen1.also {
                    if (1 != (seen1 and 1)) {
                        throwMissingFieldException(seen1, 1, CancelVerifyMobilePhoneTanSerializer.descriptor)
                    }
                },
                type,
                serializationConstructorMarker
            )

            /**
             * The constructor for building a message to send; it fixes type to
             * CANCEL_VERIFY_MOBILE_PHONE_TAN.
             */
            public constructor() : super(Type.CANCEL_VERIFY_MOBILE_PHONE_TAN)

            public companion object {

                @JvmStatic
                public fun writeSelf(self: CancelVerifyMobilePhoneTan, output: CompositeEncoder, serialDesc: SerialDescriptor) {
                    ClientMessage.writeSelf(self, output, serialDesc)
                }
            }

            public object CancelVerifyMobilePhoneTanSerializer : GeneratedSerializer<CancelVerifyMobilePhoneTan> {

                override fun deserialize(decoder: Decoder): CancelVerifyMobilePhoneTan {
                    val descriptor: SerialDescriptor = descriptor
                    val input: CompositeDecoder = decoder.beginStructure(descriptor)
                    var seenFlags: Int
                    var field0: Type?
                    if (input.decodeSequentially()) {
                        // Sequential input holds the single element in order
                        field0 = input.decodeSerializableElement(descriptor, 0, Type.ClientTypeSerializer, null)
                        seenFlags = 1
                    } else {
                        var readMore = true
                        seenFlags = 0
                        field0 = null
                        while (readMore) {
                            val index: Int = input.decodeElementIndex(descriptor)
                            // -1 marks the end of the structure
                            if (index != CompositeDecoder.DECODE_DONE) {
                                if (index != 0) {
                                    throw UnknownFieldException(index)
                                }
                                field0 = input.decodeSerializableElement(descriptor, 0, Type.ClientTypeSerializer, field0)
                                seenFlags = 1
                                continue
                            }
                            readMore = false
                        }
                    }
                    input.endStructure(descriptor)
                    // Throws a missing-field error when bit 0 of seenFlags is clear.
                    return CancelVerifyMobilePhoneTan(seenFlags, field0, null)
                }

                override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Type.ClientTypeSerializer)

                override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.CancelVerifyMobilePhoneTan", CancelVerifyMobilePhoneTanSerializer, 1).apply {
                    addElement("type", false)
                }

                override fun serialize(encoder: Encoder, value: CancelVerifyMobilePhoneTan) {
                    val descriptor: SerialDescriptor = descriptor
                    val output: CompositeEncoder = encoder.beginStructure(descriptor)
                    CancelVerifyMobilePhoneTan.writeSelf(value, output, descriptor)
                    output.endStructure(descriptor)
                }
            }
        }

        /**
         * Same layout as CouldNotMakeScreenshot, carrying VERIFY_MOBILE_PHONE_TAN_RETRY_CODE,
         * written as "verifyMobilePhoneTanRetryCode".
         */
        @Serializable(with = VerifyMobilePhoneTanRetryCode.VerifyMobilePhoneTanRetryCodeSerializer::class)
        public class VerifyMobilePhoneTanRetryCode : ClientMessage {

            // Fails on a missing "type" field before the parent constructor runs
            public constructor(seen1: Int, type: Type?, serializationConstructorMarker: SerializationConstructorMarker?) : super(
                seen1.also {
                    if (1 != (seen1 and 1)) {
                        throwMissingFieldException(seen1, 1, VerifyMobilePhoneTanRetryCodeSerializer.descriptor)
                    }
                },
                type,
                serializationConstructorMarker
            )

            /**
             * The constructor for building a message to send; it fixes type to
             * VERIFY_MOBILE_PHONE_TAN_RETRY_CODE.
             */
            public constructor() : super(Type.VERIFY_MOBILE_PHONE_TAN_RETRY_CODE)

            public companion object {

                @JvmStatic
                public fun writeSelf(self: VerifyMobilePhoneTanRetryCode, output: CompositeEncoder, serialDesc: SerialDescriptor) {
                    ClientMessage.writeSelf(self, output, serialDesc)
                }
            }

            public object VerifyMobilePhoneTanRetryCodeSerializer : GeneratedSerializer<VerifyMobilePhoneTanRetryCode> {

                override fun deserialize(decoder: Decoder): VerifyMobilePhoneTanRetryCode {
                    val descriptor: SerialDescriptor = descriptor
                    val input: CompositeDecoder = decoder.beginStructure(descriptor)
                    var seenFlags: Int
                    var field0: Type?
                    if (input.decodeSequentially()) {
                        // Sequential input holds the single element in order
                        field0 = input.decodeSerializableElement(descriptor, 0, Type.ClientTypeSerializer, null)
                        seenFlags = 1
                    } else {
                        var readMore = true
                        seenFlags = 0
                        field0 = null
                        while (readMore) {
                            val index: Int = input.decodeElementIndex(descriptor)
                            // -1 marks the end of the structure
                            if (index != CompositeDecoder.DECODE_DONE) {
                                if (index != 0) {
                                    throw UnknownFieldException(index)
                                }
                                field0 = input.decodeSerializableElement(descriptor, 0, Type.ClientTypeSerializer, field0)
                                seenFlags = 1
                                continue
                            }
                            readMore = false
                        }
                    }
                    input.endStructure(descriptor)
                    // Throws a missing-field error when bit 0 of seenFlags is clear.
                    return VerifyMobilePhoneTanRetryCode(seenFlags, field0, null)
                }

                override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Type.ClientTypeSerializer)

                override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.VerifyMobilePhoneTanRetryCode", VerifyMobilePhoneTanRetryCodeSerializer, 1).apply {
                    addElement("type", false)
                }

                override fun serialize(encoder: Encoder, value: VerifyMobilePhoneTanRetryCode) {
                    val descriptor: SerialDescriptor = descriptor
                    val output: CompositeEncoder = encoder.beginStructure(descriptor)
                    VerifyMobilePhoneTanRetryCode.writeSelf(value, output, descriptor)
                    output.endStructure(descriptor)
                }
            }
        }

        /**
         * Same layout as CouldNotMakeScreenshot, carrying VERIFY_MOBILE_PHONE_TAN_SUCCESS, written
         * as "verifyMobilePhoneTanSuccess".
         */
        @Serializable(with = VerifyMobilePhoneTanSuccess.VerifyMobilePhoneTanSuccessSerializer::class)
        public class VerifyMobilePhoneTanSuccess : ClientMessage {

            // Fails on a missing "type" field before the parent constructor runs
            public constructor(seen1: Int, type: Type?, serializationConstructorMarker: SerializationConstructorMarker?) : super(
                seen1.also {
                    if (1 != (seen1 and 1)) {
                        throwMissingFieldException(seen1, 1, VerifyMobilePhoneTanSuccessSerializer.descriptor)
                    }
                },
                type,
                serializationConstructorMarker
            )

            /**
             * The constructor for building a message to send; it fixes type to
             * VERIFY_MOBILE_PHONE_TAN_SUCCESS.
             */
            public constructor() : super(Type.VERIFY_MOBILE_PHONE_TAN_SUCCESS)

            public companion object {

                @JvmStatic
                public fun writeSelf(self: VerifyMobilePhoneTanSuccess, output: CompositeEncoder, serialDesc: SerialDescriptor) {
                    ClientMessage.writeSelf(self, output, serialDesc)
                }
            }

            public object VerifyMobilePhoneTanSuccessSerializer : GeneratedSerializer<VerifyMobilePhoneTanSuccess> {

                override fun deserialize(decoder: Decoder): VerifyMobilePhoneTanSuccess {
                    val descriptor: SerialDescriptor = descriptor
                    val input: CompositeDecoder = decoder.beginStructure(descriptor)
                    var seenFlags: Int
                    var field0: Type?
                    if (input.decodeSequentially()) {
                        // Sequential input holds the single element in order
                        field0 = input.decodeSerializableElement(descriptor, 0, Type.ClientTypeSerializer, null)
                        seenFlags = 1
                    } else {
                        var readMore = true
                        seenFlags = 0
                        field0 = null
                        while (readMore) {
                            val index: Int = input.decodeElementIndex(descriptor)
                            // -1 marks the end of the structure
                            if (index != CompositeDecoder.DECODE_DONE) {
                                if (index != 0) {
                                    throw UnknownFieldException(index)
                                }
                                field0 = input.decodeSerializableElement(descriptor, 0, Type.ClientTypeSerializer, field0)
                                seenFlags = 1
                                continue
                            }
                            readMore = false
                        }
                    }
                    input.endStructure(descriptor)
                    // Throws a missing-field error when bit 0 of seenFlags is clear.
                    return VerifyMobilePhoneTanSuccess(seenFlags, field0, null)
                }

                override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Type.ClientTypeSerializer)

                override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.VerifyMobilePhoneTanSuccess", VerifyMobilePhoneTanSuccessSerializer, 1).apply {
                    addElement("type", false)
                }

                override fun serialize(encoder: Encoder, value: VerifyMobilePhoneTanSuccess) {
                    val descriptor: SerialDescriptor = descriptor
                    val output: CompositeEncoder = encoder.beginStructure(descriptor)
                    VerifyMobilePhoneTanSuccess.writeSelf(value, output, descriptor)
                    output.endStructure(descriptor)
                }
            }
        }

        public companion object {

            /**
             * Writes "type" as element 0, the one element of every client message's descriptor.
             */
            @JvmStatic
            public fun writeSelf(self: ClientMessage, output: CompositeEncoder, serialDesc: SerialDescriptor) {
                // Encodes the enum through its SerialName, e.g. HELLO becomes "hello", at index 0;
                // serialDesc must have "type" as element 0.
                output.encodeSerializableElement(serialDesc, 0, Type.ClientTypeSerializer, self.type)
            }
        }

        /**
         * Object serializer for the base class. JsonSerializer's fallback branch uses it for every
         * client message without a payload, so it writes only {"type":...}.
         */
        public object ClientMessageSerializer : GeneratedSerializer<ClientMessage> {

            /**
             * Always produces a plain ClientMessage, never a subclass: {"type":"hello"} decodes to
             * ClientMessage(HELLO), not Hello.
             */
            override fun deserialize(decoder: Decoder): ClientMessage {
                val descriptor: SerialDescriptor = descriptor
                val input: CompositeDecoder = decoder.beginStructure(descriptor)
                var seenFlags: Int
                var field0: Type?
                if (input.decodeSequentially()) {
                    // Sequential input holds the single element in order
                    field0 = input.decodeSerializableElement(descriptor, 0, Type.ClientTypeSerializer, null)
                    seenFlags = 1
                } else {
                    var readMore = true
                    seenFlags = 0
                    field0 = null
                    while (readMore) {
                        val index: Int = input.decodeElementIndex(descriptor)
                        // -1 marks the end of the structure
                        if (index != CompositeDecoder.DECODE_DONE) {
                            if (index != 0) {
                                throw UnknownFieldException(index)
                            }
                            field0 = input.decodeSerializableElement(descriptor, 0, Type.ClientTypeSerializer, field0)
                            seenFlags = 1
                            continue
                        }
                        readMore = false
                    }
                }
                input.endStructure(descriptor)
                // Passes null as the marker, which the Any? parameter of the seen-flags
                // constructor accepts; missing "type" throws there.
                return ClientMessage(seenFlags, field0, null)
            }

            override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Type.ClientTypeSerializer)

            /**
             * Same single required "type" element as the subclass descriptors, under the base
             * class's full name.
             */
            override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage", ClientMessageSerializer, 1).apply {
                addElement("type", false)
            }

            /**
             * Writes the runtime object's type, so a subclass passed here still produces only
             * {"type":...}, with no payload.
             */
            override fun serialize(encoder: Encoder, value: ClientMessage) {
                val descriptor: SerialDescriptor = descriptor
                val output: CompositeEncoder = encoder.beginStructure(descriptor)
                ClientMessage.writeSelf(value, output, descriptor)
                output.endStructure(descriptor)
            }
        }
    }
}

/**
 * An unchecked cast: under any format other than Json it throws ClassCastException, so the
 * serializers that call it work only with Json.
 */
private fun Encoder.asJsonOutput(): JsonEncoder = this as JsonEncoder
