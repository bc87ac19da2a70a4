// Reads server messages from standard input, one JSON text a line, and prints what
// ServerMessage.parse made of each; then prints the text a client sends for a hello and for a
// visible user.
import com.ixrevan.sns.internal.core.data.model.SNSMessage.ClientMessage
import com.ixrevan.sns.internal.core.data.model.SNSMessage.ServerMessage
import kotlinx.serialization.json.Json

fun main() {
    val json = Json { ignoreUnknownKeys = true }
    generateSequence(::readLine).forEach { line -> println(ServerMessage.parse(json, line)) }

    val hello = ClientMessage.Hello("app-token", "1.0.0", "signature", ClientMessage.Hello.Env.android, "14", "{}")
    println(json.encodeToString(ClientMessage.serializer(), hello))
    println(json.encodeToString(ClientMessage.serializer(), ClientMessage.UserVisibilityState.createVisible()))
}
