/*
 * Builds the single Aliyun OSS client bean from the oss.endpoint, oss.accessKeyId and
 * oss.accessKeySecret properties. Spring calls the client's shutdown method when the context
 * closes.
 */
package com.valdanix.dfs.config;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * OSS 客户端配置
 */
@Configuration
public class OssConfig {

    @Bean(destroyMethod = "shutdown")
    public OSS ossClient(@Value("${oss.endpoint}") String endpoint,
                         @Value("${oss.accessKeyId}") String accessKeyId,
                         @Value("${oss.accessKeySecret}") String accessKeySecret) {
        return new OSSClientBuilder().build(endpoint, accessKeyId, accessKeySecret);
    }
}
