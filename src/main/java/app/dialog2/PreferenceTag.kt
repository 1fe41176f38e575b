/*
 * Holds one preference tag's id, value, type code and display text.
 */
package app.dialog2

data class PreferenceTag(var id: Int, var value: String, var type: Int, var text: String)
