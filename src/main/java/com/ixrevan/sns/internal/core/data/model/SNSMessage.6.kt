package com.ixrevan.sns.internal.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed class SNSMessage {

    @Serializable
    open class ClientMessage(
        val type: Type
    ) : SNSMessage() {

        /**
         * Each subclass fixes its own type, so callers never pass one.
         */
        @Serializable
        data class ScreenshotMade(
            val payload: Payload
        ) : ClientMessage(Type.SCREENSHOT_MADE) {

            /**
             * The name field is read and written under the JSON key imageId, and defaults to null.
             */
            @Serializable
            data class Payload(
                @SerialName("imageId")
                val name: String? = null,
            )

        }

        @Serializable
        class UserVisibilityState(
            val payload: Payload
        ) : ClientMessage(Type.USER_VISIBILITY_STATE) {

            @Serializable
            data class Payload(
                val visibilityState: String
            )

            /**
             * Payload holds the plain value string rather than the enum, so each SerialName should
             * stay equal to its value to keep both encodings the same.
             */
            @Serializable
            enum class Visibility(val value: String) {
                @SerialName("visible")
                VISIBLE("visible"),

                @SerialName("hidden")
                HIDDEN("hidden")
            }

            companion object {

                fun createVisible(): UserVisibilityState {
                    return UserVisibilityState(Payload(Visibility.VISIBLE.value))
                }

                fun createHidden(): UserVisibilityState {
                    return UserVisibilityState(Payload(Visibility.HIDDEN.value))
                }
            }
        }
    }
}
