/*
 * Wraps a single read-only NetworkType value.
 */
package app.network

class NetworkTypeHolder(val type: NetworkType) {

}
