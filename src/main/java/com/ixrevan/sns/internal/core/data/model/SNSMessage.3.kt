package com.ixrevan.sns.internal.core.data.model

import com.ixrevan.sns.internal.core.data.model.SNSMessage.ServerMessage.Type
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer

sealed class SNSMessage {

    abstract val type: Type

    @Serializable(with = ClientMessage.JsonSerializer::class)
    sealed class ClientMessage(
        @Transient
        override val type: Type,
    ) : SNSMessage() {

        @Serializable
        class Hello(
            val appToken: String,
            val sdkVersion: String,
            val configSignature: String,
            val env: env,
            val osVersion: String?,
            val params: String,
        ) : ClientMessage(Type.HELLO) {

            companion object

            @Serializable
            enum class env {
                ios,
                android
            }

            /**
             * Uses the generated serializer, so this string has no "type" field, unlike the output
             * of Hello.JsonSerializer.
             */
            fun serialize(json: Json): String {
                return json.encodeToString(serializer(), this)
            }

            object JsonSerializer : KSerializer<Hello> {

                private val helloSerializer = serializer<Hello>()

                override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
                    "com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.Hello.JsonSerializer",
                    PrimitiveKind.STRING,
                )

                override fun deserialize(decoder: Decoder): Hello {
                    throw NotImplementedError("Deserialization not supported")
                }

                override fun serialize(encoder: Encoder, value: Hello) {
                    val mHello = Hello(
                        value.appToken,
                        value.sdkVersion,
                        value.configSignature,
                        value.env,
                        value.osVersion,
                        value.params,
                    )
                    val jsonElement = encoder.asJsonOutput().json.encodeToJsonElement(helloSerializer, mHello)
                    // The message type is not a serialized property, so it is added to the object here
                    val mHelloJsonObject = jsonElement.jsonObject.toMutableMap()
                    // The type is @Transient and so absent from the generated output; it is
                    // written here in snake_case, e.g. ALL_LANDMARKS becomes "all_landmarks".
                    mHelloJsonObject["type"] = JsonPrimitive(value.type.toTypeName())
                    // The finished object is emitted as one string value, which matches the STRING
                    // descriptor, so an enclosing JSON document holds it as an escaped string.
                    encoder.encodeString(JsonObject(mHelloJsonObject).toString())
                }
            }

        }

        object JsonSerializer : KSerializer<ClientMessage> {

            override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
                "com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.JsonSerializer",
                PrimitiveKind.STRING,
            )

            @Suppress("UNUSED_VARIABLE")
            override fun serialize(encoder: Encoder, value: ClientMessage) {
                val json = encoder.asJsonOutput().json
                // The when is exhaustive over the sealed class, so a new ClientMessage subclass
                // will not compile until it gets a branch here.
                val jsonEncoded = when (value) {
                    is Hello -> value.serialize(json)
                }

                // The JSON text is written as a string primitive, not as a nested object.
                encoder.encodeString(jsonEncoded)
            }

            @Suppress("UNUSED_VARIABLE")
            @OptIn(ExperimentalSerializationApi::class)
            override fun deserialize(decoder: Decoder): ClientMessage {
                // Client messages are only ever sent, so decoding always throws.
                throw NotImplementedError("Deserialization not supported")
            }
        }
    }

    @Serializable
    open class ServerMessage(
        @SerialName("type")
        override val type: Type,
    ) : SNSMessage() {

        @Serializable
        enum class Type {
            DATA,
            BLUR,
            LANDMARK,
            ALL_LANDMARKS,
            AUTO_CAPTURE,
            WELCOME,
            HELLO,
            ADDED_MULTI_ID_DOC,
            REPLACED_MULTI_ID_DOC,
            ADDED_ID_DOC,
            ID_DOC_STATUS,
            COUNTDOWN_VALUE,
            LOW_BRIGHTNESS,
            HIGH_BRIGHTNESS,
            MSG_CLOSE;
        }

        @Serializable
        class Welcome : ServerMessage(Type.WELCOME)

        @Serializable
        data class AddedIdDoc(
            val payload: Payload? = null
        ) : ServerMessage(Type.ADDED_ID_DOC) {

            companion object

            @Serializable
            data class Payload(
                val imageId: String? = null,
                val sessionId: String? = null
            )
        }
    }
}

private fun Type.toTypeName(): String {
    // This when is exhaustive, so every new Type constant needs a wire name here.
    return when(this) {
        Type.DATA -> "data"
        Type.BLUR -> "blur"
        Type.LANDMARK -> "landmark"
        Type.ALL_LANDMARKS -> "all_landmarks"
        Type.AUTO_CAPTURE -> "auto_capture"
        Type.ADDED_MULTI_ID_DOC -> "added_multi_id_doc"
        Type.REPLACED_MULTI_ID_DOC -> "replaced_multi_id_doc"
        Type.ID_DOC_STATUS -> "id_doc_status"
        Type.MSG_CLOSE -> "msg_close"
        Type.WELCOME -> "welcome"
        Type.HELLO -> "hello"
        Type.ADDED_ID_DOC -> "added_id_doc"
        Type.COUNTDOWN_VALUE -> "countdown_value"
        Type.LOW_BRIGHTNESS -> "low_brightness"
        Type.HIGH_BRIGHTNESS -> "high_brightness"
    }
}
