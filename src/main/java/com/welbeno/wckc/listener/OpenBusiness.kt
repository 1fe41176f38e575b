/*
 * Fieldless event class; only its type tells receivers what happened.
 */
package com.welbeno.wckc.listener

class OpenBusiness
