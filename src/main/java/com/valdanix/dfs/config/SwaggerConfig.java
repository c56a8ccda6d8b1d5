/*
 * Empty configuration class that declares no beans or settings.
 */
package com.valdanix.dfs.config;

import org.springframework.context.annotation.Configuration;

@Configuration
public class SwaggerConfig {
}
