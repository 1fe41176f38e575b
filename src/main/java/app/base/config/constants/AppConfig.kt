package app.base.config.constants

/** 接口地址都在 ApiEndpoints 中，此名称沿用旧的调用方式 */
typealias AppConfig = app.endpoints.ApiEndpoints
