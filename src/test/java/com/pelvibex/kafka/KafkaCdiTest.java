/*
 * End-to-end test that starts an embedded KRaft broker with one topic and boots Weld. Weld picks
 * up this class both as the @Consumer bean and as the properties resolver. A record is sent
 * through an injected @Producer KafkaProducer, and the test then waits for the consumer method to
 * complete the shared future. After the container closes, it checks that the producer obtained
 * earlier rejects sends.
 */
package com.pelvibex.kafka;

import com.pelvibex.kafka.cdi.annotation.Consumer;
import com.pelvibex.kafka.cdi.annotation.Header;
import com.pelvibex.kafka.cdi.annotation.Key;
import com.pelvibex.kafka.cdi.annotation.Producer;
import com.pelvibex.kafka.cdi.annotation.Value;
import com.pelvibex.kafka.config.KafkaPropertiesResolver;

import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import javax.enterprise.util.AnnotationLiteral;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.header.Headers;
import org.apache.kafka.common.header.internals.RecordHeaders;
import org.jboss.weld.environment.se.Weld;
import org.junit.Assert;
import org.junit.Test;
import org.springframework.kafka.test.EmbeddedKafkaKraftBroker;
import org.springframework.kafka.test.utils.KafkaTestUtils;

/** Runs the jobs; this bean is the resolver. */
public class KafkaCdiTest implements KafkaPropertiesResolver {

    /**
     * Static because consume runs on a container-made instance on a delegation thread, not on the
     * JUnit instance.
     */
    private static final CompletableFuture<String> RECEIVED = new CompletableFuture<>();
    private static final EmbeddedKafkaKraftBroker BROKER = new EmbeddedKafkaKraftBroker(1, 1, "topic");

    @Consumer(topics = "topic")
    public void consume(@Key final Integer key, @Value final String value, @Header final Headers headers) {
        // Key 1, value "one" and header bytes "v" concatenate to "1onev".
        RECEIVED.complete(key + value + new String(headers.lastHeader("h").value()));
    }

    @Override
    public Properties consumerProperties(final Consumer consumerAnnotation) {
        final var properties = new Properties();
        // The annotation is ignored, so every consumer method joins group "group" with auto-commit
        // on; the returned map is copied into Properties.
        properties.putAll(KafkaTestUtils.consumerProps(BROKER, "group", true));
        return properties;
    }

    @Override
    public Properties producerProperties() {
        final var properties = new Properties();
        properties.putAll(KafkaTestUtils.producerProps(BROKER));
        return properties;
    }

    @Test(timeout = 60000)
    public void recordSentThroughInjectedProducerReachesConsumerMethod() throws Exception {
        // Starts the broker before Weld, since starting the container launches the delegations
        // that connect to it.
        BROKER.afterPropertiesSet();
        final KafkaProducer first;
        try (var weld = new Weld().initialize()) {
            final var producers = weld.select(KafkaProducer.class, new AnnotationLiteral<Producer>() {});
            first = producers.get();
            // Waiting on the send future makes the broker acknowledge the record: null partition,
            // key 1, value "one", header h.
            producers.get().send(new ProducerRecord<>("topic", null, 1, "one", new RecordHeaders().add("h", "v".getBytes()))).get();
            // Blocks until consume runs; the test timeout bounds the wait.
            Assert.assertEquals("1onev", RECEIVED.get());
        } finally {
            BROKER.destroy();
        }
        // Outside the container's lifetime, the earlier producer must throw IllegalStateException
        // on send.
        Assert.assertThrows(IllegalStateException.class, () -> first.send(null));
    }
}
