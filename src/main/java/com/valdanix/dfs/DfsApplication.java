/*
 * Boots the Spring application. It registers servlet components under com.valdanix.dfs, scans
 * beans across all com.valdanix packages, and enables both service discovery registration and JPA
 * auditing.
 */
package com.valdanix.dfs;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;

@ServletComponentScan(basePackages = {"com.valdanix.dfs"})
@Configuration
@EnableDiscoveryClient
@EnableJpaAuditing
@SpringBootApplication
@ComponentScan(basePackages = {"com.valdanix"})
public class DfsApplication {

    public static void main(String[] args) {
        // Starts the context and passes the command-line arguments through.
        SpringApplication.run(DfsApplication.class, args);
    }
}
