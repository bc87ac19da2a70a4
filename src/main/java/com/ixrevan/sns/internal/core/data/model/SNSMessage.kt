package com.ixrevan.sns.internal.core.data.model

import kotlinx.serialization.Serializable

sealed class SNSMessage {

    /**
     * @property[type] message type.
     */
    @Serializable
    open class ServerMessage(
        val type: Type
    ) : SNSMessage() {

        /**
         * Each subclass fixes its own type, so callers never supply one.
         */
        @Serializable
        data class ModeratorName(
            val payload: Payload
        ) : ServerMessage(Type.MODERATOR_NAME) {

            @Serializable
            data class Payload(
                val name: String? = null
            )
        }

        /**
         * Payload defaults to null, so a message that arrives without a payload still
         * deserializes.
         */
        @Serializable
        data class ReadyForScreenshot(
            val payload: ScreenShotPayload? = null
        ) : ServerMessage(Type.READY_FOR_SCREENSHOT)

        @Serializable
        data class MakeScreenshot(
            val payload: ScreenShotPayload? = null
        ) : ServerMessage(Type.MAKE_SCREENSHOT)
    }
}
