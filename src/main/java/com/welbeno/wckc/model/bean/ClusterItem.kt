/*
 * An empty marker interface with no members, so implementing it adds no behavior.
 */
package com.welbeno.wckc.model.bean

interface ClusterItem
