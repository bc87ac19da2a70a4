package com.ixrevan.sns.internal.core.data.model

import Qb.I0_2
import Qb.K_2
import Qb.x0_2
import Qb.y0_2

/**
 * Base of the message models; the only branch here, ClientMessage, carries a single "type" field.
 */
public abstract class SNSMessage {

    @Mb.j_2
    public open class ClientMessage(public val type: Type) : SNSMessage() {

        @Mb.j_2
        public class CouldNotMakeScreenshot : ClientMessage {

            // Fails on a missing "type" field before the parent constructor runs
            public constructor(seen1: Int, type: Type?, serializationConstructorMarker: I0_2?) : super(
                seen1.also {
                    // seen1 is a bit mask of decoded fields, bit 0 standing for "type". For
                    // example, 0 gives 0 and 1 = 0, so the check fails, while 1 or 3 pass because
                    // only bit 0 is tested.
                    if (1 != (seen1 and 1)) {
                        // Receives the actual mask, the required mask 1 and this class's
                        // descriptor, so the report names this structure and not the parent's.
                        x0_2.a(seen1, 1, CouldNotMakeScreenshotSerializer.descriptor)
                    }
                },
                type,
                serializationConstructorMarker
            )

            /**
             * Fixes the type for instances built in code. A decoded instance keeps whatever type
             * was read, and this constant is not compared with it.
             */
            public constructor() : super(Type.COULD_NOT_MAKE_SCREENSHOT)

            public companion object {

                @JvmStatic
                public fun writeSelf(self: CouldNotMakeScreenshot, output: Pb.d_2, serialDesc: Ob.f_2) {
                    ClientMessage.writeSelf(self, output, serialDesc)
                }

                public fun serializer(): Mb.c_2<CouldNotMakeScreenshot> = CouldNotMakeScreenshotSerializer
            }

            public object CouldNotMakeScreenshotSerializer : K_2<CouldNotMakeScreenshot> {

                /**
                 * Both paths leave seenFlags at 1 only if element 0 was read. The constructor then
                 * rejects 0, so a structure with no "type" never yields an instance.
                 */
                override fun deserialize(decoder: Pb.e_2): CouldNotMakeScreenshot {
                    val descriptor: Ob.f_2 = descriptor
                    val input: Pb.c_2 = decoder.c(descriptor)
                    var seenFlags: Int
                    var field0: Type?
                    if (input.r()) {
                        // Sequential input holds the single element in order
                        field0 = input.A(descriptor, 0, Type.ClientTypeSerializer, null)
                        // The element was just read, so bit 0 is set without any check.
                        seenFlags = 1
                    } else {
                        var readMore = true
                        seenFlags = 0
                        field0 = null
                        while (readMore) {
                            val index: Int = input.s(descriptor)
                            // -1 marks the end of the structure
                            if (index != -1) {
                                // The descriptor has only element 0, so any other index except the
                                // -1 end marker is out of range and Mb.r is thrown with that
                                // index.
                                if (index != 0) {
                                    throw Mb.r(index)
                                }
                                // A repeated index 0 reads again, and the last value read is the
                                // one kept.
                                field0 = input.A(descriptor, 0, Type.ClientTypeSerializer, field0)
                                seenFlags = 1
                                // Skips the readMore reset, so the loop ends only on -1.
                                continue
                            }
                            readMore = false
                        }
                    }
                    // Reached on both paths, after every element is read and before the object is
                    // built.
                    input.b(descriptor)
                    // No marker is passed. A seenFlags of 0 reaches the constructor check and
                    // fails there.
                    return CouldNotMakeScreenshot(seenFlags, field0, null)
                }

                /**
                 * One serializer per descriptor element, in the same order: index 0 is "type",
                 * decoded with Type.ClientTypeSerializer.
                 */
                override fun childSerializers(): Array<Mb.c_2<*>> = arrayOf(Type.ClientTypeSerializer)

                /**
                 * The serial name is the fully qualified class name. The count of 1 must match the
                 * single element added below, or indices and the mask check no longer line up.
                 */
                override val descriptor: Ob.f_2 = y0_2("com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.CouldNotMakeScreenshot", CouldNotMakeScreenshotSerializer, 1).apply {
                    l("type", false)
                }

                /**
                 * Opens the structure, delegates the field writes to writeSelf, then closes it. A
                 * write that fails in between leaves the structure unclosed.
                 */
                override fun serialize(encoder: Pb.f_2, value: CouldNotMakeScreenshot) {
                    val descriptor: Ob.f_2 = descriptor
                    val output: Pb.d_2 = encoder.c(descriptor)
                    CouldNotMakeScreenshot.writeSelf(value, output, descriptor)
                    output.b(descriptor)
                }
            }
        }

        @Mb.j_2
        public class VerifyMobilePhoneTanRequested : ClientMessage {

            // Fails on a missing "type" field before the parent constructor runs
            public constructor(seen1: Int, type: Type?, serializationConstructorMarker: I0_2?) : super(
                seen1.also {
                    if (1 != (seen1 and 1)) {
                        x0_2.a(seen1, 1, VerifyMobilePhoneTanRequestedSerializer.descriptor)
                    }
                },
                type,
                serializationConstructorMarker
            )

            public constructor() : super(Type.VERIFY_MOBILE_PHONE_TAN_REQUESTED)

            public companion object {

                @JvmStatic
                public fun writeSelf(self: VerifyMobilePhoneTanRequested, output: Pb.d_2, serialDesc: Ob.f_2) {
                    ClientMessage.writeSelf(self, output, serialDesc)
                }

                public fun serializer(): Mb.c_2<VerifyMobilePhoneTanRequested> = VerifyMobilePhoneTanRequestedSerializer
            }

            public object VerifyMobilePhoneTanRequestedSerializer : K_2<VerifyMobilePhoneTanRequested> {

                /**
                 * Same decoding rules as CouldNotMakeScreenshot: an index other than 0 or -1
                 * throws, and a missing "type" fails in the constructor.
                 */
                override fun deserialize(decoder: Pb.e_2): VerifyMobilePhoneTanRequested {
                    val descriptor: Ob.f_2 = descriptor
                    val input: Pb.c_2 = decoder.c(descriptor)
                    var seenFlags: Int
                    var field0: Type?
                    if (input.r()) {
                        // Sequential input holds the single element in order
                        field0 = input.A(descriptor, 0, Type.ClientTypeSerializer, null)
                        seenFlags = 1
                    } else {
                        var readMore = true
                        seenFlags = 0
                        field0 = null
                        while (readMore) {
                            val index: Int = input.s(descriptor)
                            // -1 marks the end of the structure
                            if (index != -1) {
                                if (index != 0) {
                                    throw Mb.r(index)
                                }
                                field0 = input.A(descriptor, 0, Type.ClientTypeSerializer, field0)
                                seenFlags = 1
                                continue
                            }
                            readMore = false
                        }
                    }
                    input.b(descriptor)
                    return VerifyMobilePhoneTanRequested(seenFlags, field0, null)
                }

                override fun childSerializers(): Array<Mb.c_2<*>> = arrayOf(Type.ClientTypeSerializer)

                /**
                 * The element count 1 must stay in step with the mask 1 checked in the
                 * constructor.
                 */
                override val descriptor: Ob.f_2 = y0_2("com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.VerifyMobilePhoneTanRequested", VerifyMobilePhoneTanRequestedSerializer, 1).apply {
                    l("type", false)
                }

                override fun serialize(encoder: Pb.f_2, value: VerifyMobilePhoneTanRequested) {
                    val descriptor: Ob.f_2 = descriptor
                    val output: Pb.d_2 = encoder.c(descriptor)
                    VerifyMobilePhoneTanRequested.writeSelf(value, output, descriptor)
                    output.b(descriptor)
                }
            }
        }

        @Mb.j_2
        public class CancelVerifyMobilePhoneTan : ClientMessage {

            // Fails on a missing "type" field before the parent constructor runs
            public constructor(seen1: Int, type: Type?, serializationConstructorMarker: I0_2?) : super(
                seen1.also {
                    if (1 != (seen1 and 1)) {
                        x0_2.a(seen1, 1, CancelVerifyMobilePhoneTanSerializer.descriptor)
                    }
                },
                type,
                serializationConstructorMarker
            )

            public constructor() : super(Type.CANCEL_VERIFY_MOBILE_PHONE_TAN)

            public companion object {

                @JvmStatic
                public fun writeSelf(self: CancelVerifyMobilePhoneTan, output: Pb.d_2, serialDesc: Ob.f_2) {
                    ClientMessage.writeSelf(self, output, serialDesc)
                }

                public fun serializer(): Mb.c_2<CancelVerifyMobilePhoneTan> = CancelVerifyMobilePhoneTanSerializer
            }

            public object CancelVerifyMobilePhoneTanSerializer : K_2<CancelVerifyMobilePhoneTan> {

                /**
                 * Same decoding rules. The last "type" read wins if the index repeats.
                 */
                override fun deserialize(decoder: Pb.e_2): CancelVerifyMobilePhoneTan {
                    val descriptor: Ob.f_2 = descriptor
                    val input: Pb.c_2 = decoder.c(descriptor)
                    var seenFlags: Int
                    var field0: Type?
                    if (input.r()) {
                        // Sequential input holds the single element in order
                        field0 = input.A(descriptor, 0, Type.ClientTypeSerializer, null)
                        seenFlags = 1
                    } else {
                        var readMore = true
                        seenFlags = 0
                        field0 = null
                        while (readMore) {
                            val index: Int = input.s(descriptor)
                            // -1 marks the end of the structure
                            if (index != -1) {
                                if (index != 0) {
                                    throw Mb.r(index)
                                }
                                field0 = input.A(descriptor, 0, Type.ClientTypeSerializer, field0)
                                seenFlags = 1
                                continue
                            }
                            readMore = false
                        }
                    }
                    input.b(descriptor)
                    return CancelVerifyMobilePhoneTan(seenFlags, field0, null)
                }

                override fun childSerializers(): Array<Mb.c_2<*>> = arrayOf(Type.ClientTypeSerializer)

                /**
                 * The element count 1 must stay in step with the mask 1 checked in the
                 * constructor.
                 */
                override val descriptor: Ob.f_2 = y0_2("com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.CancelVerifyMobilePhoneTan", CancelVerifyMobilePhoneTanSerializer, 1).apply {
                    l("type", false)
                }

                override fun serialize(encoder: Pb.f_2, value: CancelVerifyMobilePhoneTan) {
                    val descriptor: Ob.f_2 = descriptor
                    val output: Pb.d_2 = encoder.c(descriptor)
                    CancelVerifyMobilePhoneTan.writeSelf(value, output, descriptor)
                    output.b(descriptor)
                }
            }
        }

        @Mb.j_2
        public class VerifyMobilePhoneTanRetryCode : ClientMessage {

            // Fails on a missing "type" field before the parent constructor runs
            public constructor(seen1: Int, type: Type?, serializationConstructorMarker: I0_2?) : super(
                seen1.also {
                    if (1 != (seen1 and 1)) {
                        x0_2.a(seen1, 1, VerifyMobilePhoneTanRetryCodeSerializer.descriptor)
                    }
                },
                type,
                serializationConstructorMarker
            )

            public constructor() : super(Type.VERIFY_MOBILE_PHONE_TAN_RETRY_CODE)

            public companion object {

                @JvmStatic
                public fun writeSelf(self: VerifyMobilePhoneTanRetryCode, output: Pb.d_2, serialDesc: Ob.f_2) {
                    ClientMessage.writeSelf(self, output, serialDesc)
                }

                public fun serializer(): Mb.c_2<VerifyMobilePhoneTanRetryCode> = VerifyMobilePhoneTanRetryCodeSerializer
            }

            public object VerifyMobilePhoneTanRetryCodeSerializer : K_2<VerifyMobilePhoneTanRetryCode> {

                /**
                 * Same decoding rules. An absent "type" leaves seenFlags at 0 and is rejected by
                 * the constructor.
                 */
                override fun deserialize(decoder: Pb.e_2): VerifyMobilePhoneTanRetryCode {
                    val descriptor: Ob.f_2 = descriptor
                    val input: Pb.c_2 = decoder.c(descriptor)
                    var seenFlags: Int
                    var field0: Type?
                    if (input.r()) {
                        // Sequential input holds the single element in order
                        field0 = input.A(descriptor, 0, Type.ClientTypeSerializer, null)
                        seenFlags = 1
                    } else {
                        var readMore = true
                        seenFlags = 0
                        field0 = null
                        while (readMore) {
                            val index: Int = input.s(descriptor)
                            // -1 marks the end of the structure
                            if (index != -1) {
                                if (index != 0) {
                                    throw Mb.r(index)
                                }
                                field0 = input.A(descriptor, 0, Type.ClientTypeSerializer, field0)
                                seenFlags = 1
                                continue
                            }
                            readMore = false
                        }
                    }
                    input.b(descriptor)
                    return VerifyMobilePhoneTanRetryCode(seenFlags, field0, null)
                }

                override fun childSerializers(): Array<Mb.c_2<*>> = arrayOf(Type.ClientTypeSerializer)

                /**
                 * The element count 1 must stay in step with the mask 1 checked in the
                 * constructor.
                 */
                override val descriptor: Ob.f_2 = y0_2("com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.VerifyMobilePhoneTanRetryCode", VerifyMobilePhoneTanRetryCodeSerializer, 1).apply {
                    l("type", false)
                }

                override fun serialize(encoder: Pb.f_2, value: VerifyMobilePhoneTanRetryCode) {
                    val descriptor: Ob.f_2 = descriptor
                    val output: Pb.d_2 = encoder.c(descriptor)
                    VerifyMobilePhoneTanRetryCode.writeSelf(value, output, descriptor)
                    output.b(descriptor)
                }
            }
        }

        @Mb.j_2
        public class VerifyMobilePhoneTanSuccess : ClientMessage {

            // Fails on a missing "type" field before the parent constructor runs
            public constructor(seen1: Int, type: Type?, serializationConstructorMarker: I0_2?) : super(
                seen1.also {
                    if (1 != (seen1 and 1)) {
                        x0_2.a(seen1, 1, VerifyMobilePhoneTanSuccessSerializer.descriptor)
                    }
                },
                type,
                serializationConstructorMarker
            )

            public constructor() : super(Type.VERIFY_MOBILE_PHONE_TAN_SUCCESS)

            public companion object {

                @JvmStatic
                public fun writeSelf(self: VerifyMobilePhoneTanSuccess, output: Pb.d_2, serialDesc: Ob.f_2) {
                    ClientMessage.writeSelf(self, output, serialDesc)
                }

                public fun serializer(): Mb.c_2<VerifyMobilePhoneTanSuccess> = VerifyMobilePhoneTanSuccessSerializer
            }

            public object VerifyMobilePhoneTanSuccessSerializer : K_2<VerifyMobilePhoneTanSuccess> {

                /**
                 * Same decoding rules as the other subclasses.
                 */
                override fun deserialize(decoder: Pb.e_2): VerifyMobilePhoneTanSuccess {
                    val descriptor: Ob.f_2 = descriptor
                    val input: Pb.c_2 = decoder.c(descriptor)
                    var seenFlags: Int
                    var field0: Type?
                    if (input.r()) {
                        // Sequential input holds the single element in order
                        field0 = input.A(descriptor, 0, Type.ClientTypeSerializer, null)
                        seenFlags = 1
                    } else {
                        var readMore = true
                        seenFlags = 0
                        field0 = null
                        while (readMore) {
                            val index: Int = input.s(descriptor)
                            // -1 marks the end of the structure
                            if (index != -1) {
                                if (index != 0) {
                                    throw Mb.r(index)
                                }
                                field0 = input.A(descriptor, 0, Type.ClientTypeSerializer, field0)
                                seenFlags = 1
                                continue
                            }
                            readMore = false
                        }
                    }
                    input.b(descriptor)
                    return VerifyMobilePhoneTanSuccess(seenFlags, field0, null)
                }

                override fun childSerializers(): Array<Mb.c_2<*>> = arrayOf(Type.ClientTypeSerializer)

                /**
                 * The element count 1 must stay in step with the mask 1 checked in the
                 * constructor.
                 */
                override val descriptor: Ob.f_2 = y0_2("com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.VerifyMobilePhoneTanSuccess", VerifyMobilePhoneTanSuccessSerializer, 1).apply {
                    l("type", false)
                }

                override fun serialize(encoder: Pb.f_2, value: VerifyMobilePhoneTanSuccess) {
                    val descriptor: Ob.f_2 = descriptor
                    val output: Pb.d_2 = encoder.c(descriptor)
                    VerifyMobilePhoneTanSuccess.writeSelf(value, output, descriptor)
                    output.b(descriptor)
                }
            }
        }

        public companion object {

            public fun serializer(): Mb.c_2<ClientMessage> = ClientMessageSerializer
        }

        /**
         * Serializes the base class under its own serial name. Subclass instances written through
         * it produce this name, not the subclass's.
         */
        public object ClientMessageSerializer : K_2<ClientMessage> {

            /**
             * Same single-element reading as the subclasses. The decoded type does not select a
             * subclass here.
             */
            override fun deserialize(decoder: Pb.e_2): ClientMessage {
                val descriptor: Ob.f_2 = descriptor
                val input: Pb.c_2 = decoder.c(descriptor)
                var seenFlags: Int
                var field0: Type?
                if (input.r()) {
                    // Sequential input holds the single element in order
                    field0 = input.A(descriptor, 0, Type.ClientTypeSerializer, null)
                    seenFlags = 1
                } else {
                    var readMore = true
                    seenFlags = 0
                    field0 = null
                    while (readMore) {
                        val index: Int = input.s(descriptor)
                        // -1 marks the end of the structure
                        if (index != -1) {
                            if (index != 0) {
                                throw Mb.r(index)
                            }
                            field0 = input.A(descriptor, 0, Type.ClientTypeSerializer, field0)
                            seenFlags = 1
                            continue
                        }
                        readMore = false
                    }
                }
                input.b(descriptor)
                // Always builds a plain ClientMessage, whatever type was read.
                return ClientMessage(seenFlags, field0, null)
            }

            override fun childSerializers(): Array<Mb.c_2<*>> = arrayOf(Type.ClientTypeSerializer)

            /**
             * The element count 1 must match the one element added and the mask 1 used by the
             * subclasses.
             */
            override val descriptor: Ob.f_2 = y0_2("com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage", ClientMessageSerializer, 1).apply {
                l("type", false)
            }

            /**
             * Writes only the fields known to ClientMessage, so any subclass value serialized here
             * loses its own serial name.
             */
            override fun serialize(encoder: Pb.f_2, value: ClientMessage) {
                val descriptor: Ob.f_2 = descriptor
                val output: Pb.d_2 = encoder.c(descriptor)
                ClientMessage.writeSelf(value, output, descriptor)
                output.b(descriptor)
            }
        }
    }
}
