package com.pelvibex.kafka.config;

import com.pelvibex.kafka.cdi.annotation.Consumer;

import java.util.Properties;

/**
 * Implement this class as a bean to resolve Kafka properties using a custom approach
 */
public interface KafkaPropertiesResolver {
    /**
     * Consumer properties get the annotation so each consumer can differ; producer properties take
     * none.
     */
    Properties consumerProperties(Consumer consumerAnnotation);
    Properties producerProperties();
}
