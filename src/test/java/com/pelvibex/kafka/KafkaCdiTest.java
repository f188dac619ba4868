package com.pelvibex.kafka;

import com.pelvibex.kafka.cdi.annotation.Consumer;
import com.pelvibex.kafka.cdi.annotation.Producer;
import com.pelvibex.kafka.config.KafkaPropertiesResolver;

import java.util.Properties;

import javax.enterprise.util.AnnotationLiteral;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.Test;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.EmbeddedKafkaKraftBroker;
import org.springframework.kafka.test.utils.KafkaTestUtils;

/** Runs the jobs in Weld SE against an embedded broker; this bean resolves the properties. */
public class KafkaCdiTest implements KafkaPropertiesResolver {

    private static EmbeddedKafkaBroker broker;

    @Override
    public Properties consumerProperties(final Consumer consumerAnnotation) {
        final Properties properties = new Properties();
        properties.putAll(KafkaTestUtils.consumerProps(broker, "group", true));
        return properties;
    }

    @Override
    public Properties producerProperties() {
        final Properties properties = new Properties();
        properties.putAll(KafkaTestUtils.producerProps(broker));
        return properties;
    }

    @Test
    public void sendsThroughInjectedProducer() throws Exception {
        broker = new EmbeddedKafkaKraftBroker(1, 1, "topic");
        broker.afterPropertiesSet();
        try (WeldContainer weld = new Weld().initialize()) {
            final KafkaProducer<Integer, String> producer =
                    weld.select(KafkaProducer.class, new AnnotationLiteral<Producer>() {}).get();
            producer.send(new ProducerRecord<>("topic", 1, "one")).get();
        } finally {
            broker.destroy();
        }
    }
}
