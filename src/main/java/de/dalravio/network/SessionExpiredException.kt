/*
 * Signals an expired session, and as an IOException it is also caught by generic I/O handlers.
 */
package de.dalravio.network

import java.io.IOException

class SessionExpiredException(override val message: String) : IOException(message)
