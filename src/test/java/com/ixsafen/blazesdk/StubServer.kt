package com.ixsafen.blazesdk

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.Socket

/** Runs stubs/BlazeStubServer.java on [port] for a test class, as the README starts it. */
class StubServer(val port: Int) {
    val baseUrl = "http://localhost:$port"
    private val process: Process = ProcessBuilder(
        File(System.getProperty("java.home"), "bin/java").path, "stubs/BlazeStubServer.java", "$port",
    ).redirectErrorStream(true).redirectOutput(File("target/stub-server-$port.log")).start()

    init {
        var tries = 0
        while (runCatching { Socket("localhost", port).close() }.isFailure) {
            check(tries++ < 100) { "stub server did not start on $port" }
            Thread.sleep(100)
        }
    }

    fun stop() {
        process.destroy()
        process.waitFor()
    }

    companion object {
        /** Runs the main looper until [done] holds, for callbacks the SDK posts to the main thread. */
        fun awaitMain(done: () -> Boolean) {
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                Thread.sleep(50)
            }
            error("timed out")
        }
    }
}
