/*
 * Tests the SNSMessage wire format: ServerMessage.parse turning JSON lines into typed messages,
 * and the ClientMessage serializers turning messages into JSON. The server tests pass literal
 * texts through parse with one shared Json, then check each result's class, its payload and the
 * wire type it reports back. The logging test attaches a java.util.logging handler to the logger
 * named after ServerMessage.Companion, which is where these tests expect parse to write. The
 * client tests compare output as parsed JSON trees, so key order and spacing do not matter. When a
 * serializer writes the whole object as one JSON string, the tests unwrap that string first.
 */
package com.ixrevan.sns.internal.core.data.model

import com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage
import com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.CancelVerifyMobilePhoneTan
import com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.CouldNotMakeScreenshot
import com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.Hello
import com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.ScreenshotMade
import com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.UserVisibilityState
import com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.VerifyMobilePhoneTanRequested
import com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.VerifyMobilePhoneTanRetryCode
import com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage.VerifyMobilePhoneTanSuccess
import com.ixrevan.sns.internal.core.data.model.SNSMessage.ServerMessage
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.assertNotNull

class SNSMessageTest {

    /**
     * Shared by every test. With ignoreUnknownKeys set, a field that a message class does not
     * declare is skipped instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Compares JsonElement trees rather than raw strings, so {"a":1,"b":2} and {"b":2,"a":1} count
     * as equal.
     */
    private fun assertSameJson(expected: String, actual: String) =
        assertEquals(Json.parseToJsonElement(expected), Json.parseToJsonElement(actual))

    // ClientMessage.JsonSerializer and Hello.JsonSerializer write the JSON text as one string value
    private fun unwrap(encoded: String): String = Json.parseToJsonElement(encoded).jsonPrimitive.content

    @Test
    fun parseGivesEachKnownTypeItsClassAndPayload() {
        // Each result's type.type must equal the "type" field of its own text, so "stepChange"
        // must come back as "stepChange". This checks every wire name before any class is checked.
        val parsed = listOf(
            """{"type":"moderatorName","payload":{"name":"Anna"}}""",
            """{"type":"completed","payload":{"reviewAnswer":"GREEN"}}""",
            """{"type":"readyForScreenshot","payload":{"imageId":"7"}}""",
            """{"type":"makeScreenshot","payload":{"imageId":"8"}}""",
            """{"type":"cancelScreenshot"}""",
            """{"type":"updateRequiredIdDocs"}""",
            """{"type":"stepChange","payload":{"step":"SELFIE"}}""",
            """{"type":"verifyMobilePhoneTan"}""",
            """{"type":"cancelVerifyMobilePhoneTan"}""",
            """{"type":"applicantStatusChange","payload":{"status":"pending"}}""",
            """{"type":"applicantActionStatusChange","payload":{"sessionId":"s1","status":"completed","newToken":"t1"}}""",
            """{"type":"applicantLevelChange","payload":{"levelName":"basic","newToken":"t2"}}""",
            """{"type":"addedIdDoc","payload":{"imageId":"42","sessionId":"s2"}}""",
            """{"type":"welcome"}""",
            """{"type":"applicantImageReviewed","payload":{"newToken":"t3","sessionId":"s3"}}""",
            """{"type":"applicantQueueStatus","payload":{"waitTimeSec":90,"queuePlace":3}}""",
        ).map { text ->
            ServerMessage.parse(json, text).also { assertEquals(Json.parseToJsonElement(text).jsonObject["type"]!!.jsonPrimitive.content, it.type.type) }
        }

        // Whole objects are compared with equals only where a Payload constructor is used. For the
        // other types, only the class and a non-null payload are checked.
        assertEquals(ServerMessage.ModeratorName(ServerMessage.ModeratorName.Payload("Anna")), parsed[0])
        assertNotNull(assertIs<ServerMessage.Completed>(parsed[1]).payload)
        assertNotNull(assertIs<ServerMessage.ReadyForScreenshot>(parsed[2]).payload)
        assertNotNull(assertIs<ServerMessage.MakeScreenshot>(parsed[3]).payload)
        // Texts without a payload are checked by class alone.
        assertIs<ServerMessage.CancelScreenshot>(parsed[4])
        assertIs<ServerMessage.UpdateRequiredIdDocs>(parsed[5])
        assertNotNull(assertIs<ServerMessage.StepChange>(parsed[6]).payload)
        assertIs<ServerMessage.VerifyMobilePhoneTanRequested>(parsed[7])
        assertIs<ServerMessage.CancelVerifyMobilePhoneTan>(parsed[8])
        assertNotNull(assertIs<ServerMessage.ApplicantStatusChange>(parsed[9]).payload)
        assertEquals(
            ServerMessage.ApplicantActionStatusChange(ServerMessage.ApplicantActionStatusChange.Payload("s1", "completed", "t1")),
            parsed[10],
        )
        assertEquals(ServerMessage.ApplicantLevelChange(ServerMessage.ApplicantLevelChange.Payload("basic", "t2")), parsed[11])
        assertEquals(ServerMessage.AddedIdDoc(ServerMessage.AddedIdDoc.Payload("42", "s2")), parsed[12])
        assertIs<ServerMessage.Welcome>(parsed[13])
        assertEquals(ServerMessage.ApplicantImageReviewed(ServerMessage.ApplicantImageReviewed.Payload("t3", "s3")), parsed[14])
        // Numeric payload fields arrive as JSON numbers, so waitTimeSec 90 and queuePlace 3 must
        // give Payload(90, 3).
        assertEquals(ServerMessage.ApplicantQueueStatus(ServerMessage.ApplicantQueueStatus.Payload(90, 3)), parsed[15])
    }

    @Test
    fun parseFallsBackOnEmptyUnknownAndBrokenMessages() {
        // Input that is only whitespace must give EmptyMessage rather than Unknown.
        assertIs<ServerMessage.EmptyMessage>(ServerMessage.parse(json, " \n"))
        // A readable type with no matching class keeps its name in Unknown.
        assertEquals(ServerMessage.Unknown("livenessResult"), ServerMessage.parse(json, """{"type":"livenessResult","payload":{}}"""))
        // Truncated JSON, here missing its closing brace, gives an Unknown with no name, because
        // no type could be read.
        assertEquals(ServerMessage.Unknown(), ServerMessage.parse(json, """{"type":"welcome""""))
        // Without a type field the result is also a nameless Unknown, even though the payload
        // would fit moderatorName.
        assertEquals(ServerMessage.Unknown(), ServerMessage.parse(json, """{"payload":{"name":"Anna"}}"""))
        // A known type whose payload is missing entirely keeps its name. The next case, a payload
        // missing only one field, gives a nameless Unknown instead.
        assertEquals(ServerMessage.Unknown("moderatorName"), ServerMessage.parse(json, """{"type":"moderatorName"}"""))
        // newToken must be present, though it may be null
        assertEquals(ServerMessage.Unknown(), ServerMessage.parse(json, """{"type":"applicantLevelChange","payload":{"levelName":"basic"}}"""))
        // An explicit null for newToken is accepted and kept as null in the payload.
        assertEquals(
            ServerMessage.ApplicantLevelChange(ServerMessage.ApplicantLevelChange.Payload("basic", null)),
            ServerMessage.parse(json, """{"type":"applicantLevelChange","payload":{"levelName":"basic","newToken":null}}"""),
        )
    }

    @Test
    fun parseLogsUnknownTypesAtVerboseAndFailuresAsErrors() {
        val records = mutableListOf<LogRecord>()
        // Logger.getLogger returns one shared logger per name, so this handler sees everything
        // logged under the companion's class name.
        val logger = Logger.getLogger(ServerMessage.Companion::class.java.name)
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { records += record }
            override fun flush() {}
            override fun close() {}
        }
        // Level.ALL lets FINE records reach the handler. Under the inherited default level, the
        // verbose record for the unknown type would be dropped first.
        logger.level = Level.ALL
        logger.addHandler(handler)
        try {
            ServerMessage.parse(json, """{"type":"livenessResult"}""")
            ServerMessage.parse(json, "{")
        } finally {
            logger.removeHandler(handler)
        }
        // Expected order: one FINE record for the unknown type, then one SEVERE record for the
        // unparsable "{".
        assertEquals(listOf(Level.FINE, Level.SEVERE), records.map { it.level })
        // Only the failure record carries the exception.
        assertNotNull(records[1].thrown)
    }

    @Test
    fun helloIsWrittenAsPlainJsonAndAsOneStringValue() {
        // params is itself a JSON text, so the expected output holds it as an escaped string
        // rather than a nested object.
        val hello = Hello("app-token", "1.4.0", "signature", Hello.Env.android, "14", "{\"lang\":\"en\"}")
        val expected = """{"type":"hello","appToken":"app-token","sdkVersion":"1.4.0","configSignature":"signature",
            "env":"android","osVersion":"14","params":"{\"lang\":\"en\"}"}"""

        // All three routes must produce the same object. serialize returns the plain text, while
        // Hello.JsonSerializer and the ClientMessage serializer wrap that text as a string value,
        // which unwrap removes.
        assertSameJson(expected, hello.serialize(json))
        assertSameJson(expected, unwrap(json.encodeToString(Hello.JsonSerializer, hello)))
        assertSameJson(expected, unwrap(json.encodeToString(ClientMessage.serializer(), hello)))
    }

    @Test
    fun visibilityAndScreenshotCarryTheirPayload() {
        // Encodes through the ClientMessage serializer and unwraps the result, so each assertion
        // sees the object itself.
        val send = { message: ClientMessage -> unwrap(json.encodeToString(ClientMessage.serializer(), message)) }

        // createVisible and createHidden must differ only in payload.visibilityState.
        assertSameJson("""{"type":"userVisibilityState","payload":{"visibilityState":"visible"}}""", send(UserVisibilityState.createVisible()))
        assertSameJson("""{"type":"userVisibilityState","payload":{"visibilityState":"hidden"}}""", send(UserVisibilityState.createHidden()))
        assertSameJson(
            """{"type":"screenshotMade","payload":{"imageId":"img-1"}}""",
            send(ScreenshotMade(ScreenshotMade.Payload("img-1"))),
        )
    }

    /**
     * Each row pairs a serializer with a message and the wire name it must write. The last row
     * builds a plain ClientMessage from a Type constant and expects the same name as
     * CouldNotMakeScreenshot.
     */
    private val typeOnly: List<Triple<KSerializer<out ClientMessage>, ClientMessage, String>> = listOf(
        Triple(CouldNotMakeScreenshot.serializer(), CouldNotMakeScreenshot(), "couldNotMakeScreenshot"),
        Triple(VerifyMobilePhoneTanRequested.serializer(), VerifyMobilePhoneTanRequested(), "verifyMobilePhoneTanRequested"),
        Triple(CancelVerifyMobilePhoneTan.serializer(), CancelVerifyMobilePhoneTan(), "cancelVerifyMobilePhoneTan"),
        Triple(VerifyMobilePhoneTanRetryCode.serializer(), VerifyMobilePhoneTanRetryCode(), "verifyMobilePhoneTanRetryCode"),
        Triple(VerifyMobilePhoneTanSuccess.serializer(), VerifyMobilePhoneTanSuccess(), "verifyMobilePhoneTanSuccess"),
        Triple(ClientMessage.ClientMessageSerializer, ClientMessage(ClientMessage.Type.COULD_NOT_MAKE_SCREENSHOT), "couldNotMakeScreenshot"),
    )

    @Test
    fun typeOnlyMessagesEncodeTheirTypeAndDecodeBack() {
        for ((serializer, message, wireType) in typeOnly) {
            // The rows hold out-projected serializers, but encodeToString needs a
            // KSerializer<ClientMessage>, hence the cast.
            @Suppress("UNCHECKED_CAST")
            val text = json.encodeToString(serializer as KSerializer<ClientMessage>, message)
            // These serializers write a plain object holding only type, and it is compared here as
            // an exact string, not as a tree.
            assertEquals("""{"type":"$wireType"}""", text)
            val decoded = json.decodeFromString(serializer, text)
            // Decoding must return the same class, not just an object with the same type value.
            assertEquals(message::class, decoded::class)
            assertEquals(message.type, decoded.type)
        }
    }

    @Test
    fun clientMessagesRefuseInputWithoutTypeAndTheJsonSerializerRefusesToDecode() {
        for ((serializer, _, _) in typeOnly) {
            // Every row must reject an object without type. The error message must contain the
            // descriptor's serial name, which shows which message was being read.
            val error = assertFailsWith<MissingFieldException> { json.decodeFromString(serializer, "{}") }
            assertContains(error.message!!, serializer.descriptor.serialName)
        }
        assertFailsWith<NotImplementedError> { json.decodeFromString(ClientMessage.serializer(), "\"{}\"") }
    }
}
