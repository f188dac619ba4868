/*
 * Delegation that, after initialize stores the annotation and executor, opens a Kafka consumer
 * with resolved properties and subscribes to the annotation's topics. It then polls in one-second
 * steps, handing each record to the executor, until its thread is interrupted. Call initialize
 * before run.
 */
package com.pelvibex.kafka.consumer;

import com.pelvibex.kafka.cdi.annotation.Consumer;
import com.pelvibex.kafka.config.KafkaPropertiesResolver;
import com.pelvibex.kafka.consumer.executor.MethodExecutor;

import java.time.Duration;
import java.util.List;

import javax.inject.Inject;

import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.errors.InterruptException;

/** Polls the topics until interrupted, executing each record. */
class PollingDelegation implements Delegation {

    @Inject
    private KafkaPropertiesResolver kafkaPropertiesResolver;
    private Consumer annotation;
    private MethodExecutor methodExecutor;

    @Override
    public void initialize(final Consumer annotation, final MethodExecutor methodExecutor) {
        this.annotation = annotation;
        this.methodExecutor = methodExecutor;
    }

    @Override
    public void run() {
        // try-with-resources closes the consumer however the loop ends.
        try (var consumer = new KafkaConsumer<>(kafkaPropertiesResolver.consumerProperties(annotation))) {
            consumer.subscribe(List.of(annotation.topics()));
            // The flag is checked between polls, while an interrupt during a poll surfaces as
            // Kafka's InterruptException, caught below so run returns quietly; an exception from
            // the executor leaves run.
            while (!Thread.currentThread().isInterrupted()) {
                consumer.poll(Duration.ofSeconds(1)).forEach(methodExecutor::execute);
            }
        } catch (final InterruptException e) {
        }
    }
}
