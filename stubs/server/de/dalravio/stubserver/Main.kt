// Stand-in for the app's own sync server: starts StubServer from the command line.
// Arguments: [port] [setup code]; without them a free port and a fresh code are used.
package de.dalravio.stubserver

fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 0
    val server = args.getOrNull(1)?.let { StubServer(port, it) } ?: StubServer(port)
    server.start()
    println("Loadmetry-Adresse: ${server.address}")
    println("Einrichtungscode: ${server.setupCode}")
    println("Stop with Ctrl+C.")
    Thread.currentThread().join()
}
