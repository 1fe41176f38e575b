package com.welbeno.wckc.httputils;

import com.welbeno.wckc.config.ApiConfig;

/** The older name of config.ApiConfig. */
public class APPConfig extends ApiConfig {
}
