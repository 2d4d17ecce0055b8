// Stand-in for the app's own sync server: starts StubServer from the command line.
// Arguments: [port] [setup code] [release file, version name, version code]; without them a free
// port and a fresh code are used, and no release is offered.
package de.dalravio.stubserver

fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 0
    val server = args.getOrNull(1)?.let { StubServer(port, it) } ?: StubServer(port)
    if (args.size >= 5) server.release = Release(args[4].toInt(), args[3], java.io.File(args[2]).readBytes())
    server.start()
    println("Loadmetry-Adresse: ${server.address}")
    println("Einrichtungscode: ${server.setupCode}")
    println("Stop with Ctrl+C.")
    Thread.currentThread().join()
}
