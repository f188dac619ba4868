/*
 * Creates Kafka producers for injection from the properties given by the injected resolver, and
 * enables transactions when a transactional id is set. CDI disposes each producer by closing it
 * with a two-second timeout, and the last one created is closed again when this bean is destroyed.
 */
package com.pelvibex.kafka.producer;

import com.pelvibex.kafka.cdi.annotation.Producer;
import com.pelvibex.kafka.config.KafkaPropertiesResolver;

import java.time.Duration;
import java.util.Properties;

import javax.annotation.PreDestroy;
import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Disposes;
import javax.enterprise.inject.Produces;
import javax.inject.Inject;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;

@ApplicationScoped
class KafkaProducerProducer {

    @Inject
    private KafkaPropertiesResolver kafkaPropertiesResolver;
    /**
     * Holds only the most recently created producer, since each call overwrites it.
     */
    private KafkaProducer kafkaProducer;

    @Produces
    @Producer
    public <K, V> KafkaProducer<K, V> kafkaProducer() {
        final Properties properties = kafkaPropertiesResolver.producerProperties();
        kafkaProducer = new KafkaProducer(properties);
        // Kafka rejects initTransactions when no transactional id is configured, so the call is
        // guarded by this check.
        if (properties.containsKey(ProducerConfig.TRANSACTIONAL_ID_CONFIG)) {
            // caller can "beginTransaction", "send" to one or many Producer topics, then
            // "commitTransaction" or "abortTransaction"
            kafkaProducer.initTransactions();
        }
        return kafkaProducer;
    }

    void close(@Disposes @Producer final KafkaProducer producer) {
        producer.close(Duration.ofSeconds(2));
    }

    @PreDestroy
    public void beforeDestroy() {
        if (kafkaProducer != null) {
            kafkaProducer.close(Duration.ofSeconds(2));
        }
    }
}
