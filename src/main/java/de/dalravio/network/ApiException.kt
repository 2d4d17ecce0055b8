package de.dalravio.network

import java.io.IOException

/**
 * A non-2xx answer of the server; message is the server's detail text when it sent one.
 */
class ApiException(val status: Int, override val message: String) : IOException(message)
