/*
 * Wraps one keyword; var lets it change after construction, unlike the other beans.
 */
package com.welbeno.wckc.model.bean

data class SearchRecord(
    var keyword: String?
)
