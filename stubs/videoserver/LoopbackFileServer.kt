// Stand-in for the liveness intro video server and the SDK configuration server: serves a folder's files on 127.0.0.1.
package videoserver

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class LoopbackFileServer(private val root: File) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val requests = CopyOnWriteArrayList<String>()
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            requests += exchange.requestURI.path
            val file = File(root, exchange.requestURI.path.removePrefix("/"))
            if (!file.isFile) exchange.sendResponseHeaders(404, -1)
            else {
                exchange.responseHeaders.add("Content-Type", if (file.name.endsWith(".json")) "application/json" else "application/octet-stream")
                exchange.sendResponseHeaders(200, file.length())
                exchange.responseBody.use { out -> file.inputStream().use { it.copyTo(out) } }
            }
            exchange.close()
        }
        server.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        server.start()
    }

    override fun close() = server.stop(0)
}
