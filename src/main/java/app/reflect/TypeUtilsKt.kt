/*
 * Extension that maps any reflective Type to its raw Class through Moshi.
 */
package app.reflect

import com.squareup.moshi.Types
import java.lang.reflect.Type

fun Type.rawType() : Class<*> {
    return Types.getRawType(this)
}
