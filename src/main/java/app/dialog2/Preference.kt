/*
 * Holds a preference type code with its optional list of tags.
 */
package app.dialog2

data class Preference(var type: Int,var tags:List<PreferenceTag>?)
